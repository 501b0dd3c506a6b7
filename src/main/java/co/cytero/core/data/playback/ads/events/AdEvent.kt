/*
 * The ad lifecycle events the playback layer reacts to, as singleton cases.
 */
package co.cytero.core.data.playback.ads.events

sealed class AdEvent {
  object Loaded : AdEvent()
  object Tapped : AdEvent()
  object ContentResume : AdEvent()
  object ContentPause : AdEvent()
  object Paused : AdEvent()
  object Resumed : AdEvent()
  object Started : AdEvent()
  object Completed : AdEvent()
}
