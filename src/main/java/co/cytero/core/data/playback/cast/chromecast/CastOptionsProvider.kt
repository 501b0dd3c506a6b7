/*
 * Supplies the Cast framework's configuration. It sets the receiver application id from the app
 * config. It sets a media notification with four transport buttons. It sets PlaybackActivity as
 * the target both for the notification and for the expanded controller. An image picker selects
 * artwork from the media metadata.
 */
package co.cytero.core.data.playback.cast.chromecast

import android.content.Context

import co.cytero.core.CoreApplication
import co.cytero.videoapp.ui.activity.PlaybackActivity

import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

class CastOptionsProvider : OptionsProvider {
    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {
        // The order matters, because the compact indices below refer to positions in this list.
        val buttonActions = listOf(MediaIntentReceiver.ACTION_REWIND, MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_FORWARD, MediaIntentReceiver.ACTION_STOP_CASTING)
        // Indices 1 and 3 select toggle-playback and stop-casting for the compact notification
        // view.
        var compatButtonActionsIndices:IntArray  = intArrayOf(1, 3)
        val notificationOptions = NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setTargetActivityClassName(PlaybackActivity::class.java.name)
                .build()
        val mediaOptions = CastMediaOptions.Builder()
                .setImagePicker(ImagePickerImpl())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(PlaybackActivity::class.java.name)
                .build()
        // The receiver id comes from the same config value that ChromeCastContextProvider requires
        // to be non-empty.
        return CastOptions.Builder()
                .setReceiverApplicationId(CoreApplication.config.chromecastAppId)
                .setCastMediaOptions(mediaOptions)
                .build()
    }


    /**
     * Picks which metadata image the Cast UI shows for a given hint type.
     */
    private class ImagePickerImpl : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            val type = hints.type

            return when {
                // Returns null, meaning no image, when there is no metadata or it has no images.
                mediaMetadata == null || !mediaMetadata.hasImages() -> null
                // A single image is used for every hint type.
                mediaMetadata.images.size == 1 -> mediaMetadata.images[0]
                // Hint type 0 gets the first image and any other type gets the second.
                type == 0 -> mediaMetadata.images.get(0)
                else -> mediaMetadata.images.get(1)
            }

        }
    }

}
