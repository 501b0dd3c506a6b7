package co.cytero.videoapp.util

import android.view.Gravity
import android.view.View
import android.widget.Toast
import co.cytero.extenstions.hideKeyboard
import co.cytero.videoapp.CyteroApplication

object Utils {

    fun hideKeyboard(view: View) {
        view.hideKeyboard()
    }

    /**
     * A centred toast, shown from the application context, so it outlives the screen that asked
     * for it.
     */
    fun showStyledToast(message: String) {
        val toast = Toast.makeText(CyteroApplication.getInstance(), message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
