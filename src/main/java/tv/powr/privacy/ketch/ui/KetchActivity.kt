package tv.powr.privacy.ketch.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.cytero.videoapp.R
import tv.powr.privacy.ketch.domain.KetchConfig
import tv.powr.privacy.ketch.ui.mobile.KetchFragment

/**
 * "Your privacy choices" on the phone: the Ketch consent page of the config passed as
 * "ketch_config". Opened sliding up, closed sliding down.
 */
class KetchActivity : AppCompatActivity(R.layout.activity_ketch) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra(EXTRA_KETCH_CONFIG) as? KetchConfig
        if (config == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, KetchFragment.newInstance(config))
                .commit()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down)
    }

    private companion object {
        const val EXTRA_KETCH_CONFIG = "ketch_config"
    }
}
