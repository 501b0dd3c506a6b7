/*
 * Two ways an ad can fail: while loading or while playing.
 */
package co.cytero.core.data.playback.ads.events

sealed class AdError {
  object Play : AdError()
  object Load : AdError()
}
