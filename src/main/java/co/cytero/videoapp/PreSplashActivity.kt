package co.cytero.videoapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Entry of a tapped push notification. The notification's data came as extras (contentType,
 * channelId, videoId, url...); the app starts over from the splash with them, which routes them
 * like a deep link.
 */
class PreSplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splash = Intent(this, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.extras?.let { splash.putExtras(it) }
        startActivity(splash)
        finish()
        overridePendingTransition(0, 0)
    }
}
