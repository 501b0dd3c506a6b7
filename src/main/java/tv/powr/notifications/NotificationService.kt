/*
 * Receives Firebase pushes and shows them as system notifications, but only when the parental-gate
 * rules allow it. Both handleIntent and onMessageReceived check isShowPush. Allowed messages get a
 * channel whose importance is mapped from the message priority, and a notification that opens
 * PreSplashActivity with the message data as extras, plus a big picture when an image URL loads in
 * time.
 */
package tv.powr.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import co.cytero.core.CoreApplication
import co.cytero.extenstions.Component
import co.cytero.extenstions.immutablePendingIntent
import co.cytero.videoapp.PreSplashActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.util.AppSettings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class NotificationService : FirebaseMessagingService() {

    private companion object {

        private const val TIMEOUT_TO_LOAD_IMAGE = 5000L

        /**
         * Seeded from uptime and incremented for each notification, so every PendingIntent gets
         * its own request code and keeps its own extras.
         */
        private val intentRequestCode = AtomicInteger(SystemClock.elapsedRealtime().toInt())
    }

    private val requestManager: RequestManager by lazy(LazyThreadSafetyMode.NONE) {
        Glide.with(this)
    }

    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * These are lambdas, so settings and session are read at the moment of each check rather than
     * once.
     */
    private val isParentalGateEnabled = { CoreApplication.config.settings.parentalGateEnabled }
    private val isUserAuth = { !Session.getInstance().isAnonymous }
    private val isUserAllowedNotification = { AppSettings.isNotificationsEnabled() }

    override fun onCreate() {
        super.onCreate()
        val channelId = getString(R.string.push_notification_channel_id)
        createNotificationChannel(channelId, NotificationManager.IMPORTANCE_DEFAULT)
    }

    /**
     * Skipping super drops the intent entirely, so blocked pushes never reach onMessageReceived or
     * the default display.
     */
    override fun handleIntent(intent: Intent) {
        if (isShowPush()) {
            super.handleIntent(intent)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages, which have no notification block, are ignored.
        if (message.notification != null && isShowPush()) {
            sendNotification(message)
        }
    }

    /**
     * With the gate off every push shows; with it on, the user must be signed in and must have
     * notifications enabled.
     */
    private fun isShowPush(): Boolean {
        return when {
            !isParentalGateEnabled() -> true
            isUserAuth() && isUserAllowedNotification() -> true
            else -> false
        }
    }

    private fun sendNotification(message: RemoteMessage) {
        val channelId = getString(R.string.push_notification_channel_id)
        createNotificationChannel(channelId, toImportance(message.notification?.notificationPriority))
        showNotification(channelId, message)
    }

    /**
     * For example, PRIORITY_MAX maps to IMPORTANCE_HIGH, and a null priority falls to
     * IMPORTANCE_DEFAULT.
     */
    private fun toImportance(priority: Int?): Int = when (priority) {
        NotificationCompat.PRIORITY_MIN -> NotificationManager.IMPORTANCE_MIN
        NotificationCompat.PRIORITY_LOW -> NotificationManager.IMPORTANCE_LOW
        NotificationCompat.PRIORITY_HIGH, NotificationCompat.PRIORITY_MAX -> NotificationManager.IMPORTANCE_HIGH
        else -> NotificationManager.IMPORTANCE_DEFAULT
    }

    private fun createNotificationChannel(channelId: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(channelId, getString(R.string.push_notification_channel_name), importance)
                .apply { setShowBadge(false) }
                .let(notificationManager::createNotificationChannel)
        }
    }

    private fun showNotification(channelId: String, message: RemoteMessage) {
        val notification = message.notification ?: return
        val intent = Intent(this, PreSplashActivity::class.java)
        // Each data entry becomes a string extra for the launched activity.
        message.data.keys.forEach { intent.putExtra(it, message.data[it]) }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = immutablePendingIntent(Component.ACTIVITY, this, intentRequestCode.incrementAndGet(), intent)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.pw_notification)
            .setColor(ContextCompat.getColor(this, R.color.accent1))

        notification.imageUrl?.let { url ->
            val bitmap = runCatching {
                // Blocks for up to 5000 ms; a timeout or load error yields null and the
                // notification is shown without an image.
                requestManager.asBitmap().load(url).submit().get(TIMEOUT_TO_LOAD_IMAGE, TimeUnit.MILLISECONDS)
            }.getOrNull()

            if (bitmap != null) {
                // Passing a null Bitmap hides the large icon in expanded view so the picture is
                // not shown twice; the cast selects the Bitmap overload.
                val style = NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?)
                // This option exists only on Android 12 (API 31) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    style.showBigPictureWhenCollapsed(true)
                }

                notificationBuilder.setLargeIcon(bitmap).setStyle(style)
            }
        }
        // The id comes from the message id's hash, so a repeated id replaces the earlier
        // notification; a null id hashes to 0.
        notificationManager.notify(message.messageId.hashCode(), notificationBuilder.build())
    }
}
