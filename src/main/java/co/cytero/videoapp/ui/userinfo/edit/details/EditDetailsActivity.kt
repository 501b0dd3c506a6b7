package co.cytero.videoapp.ui.userinfo.edit.details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.cytero.videoapp.R

/**
 * Asks for the user's name before they can chat: the details form in its short, name-only form.
 * Saving or cancelling closes it.
 */
class EditDetailsActivity : AppCompatActivity(R.layout.activity_edit_details) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, EditDetailsFragment.newInstance(isShort = true))
                .commit()
        }
    }
}
