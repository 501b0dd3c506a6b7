/*
 * Creates a media session for a given player; the result may be null.
 */
package tv.powr.videoplayer

import androidx.media3.common.Player
import androidx.media3.session.MediaSession

fun interface MediaSessionFactory {
    fun create(player: Player): MediaSession?
}
