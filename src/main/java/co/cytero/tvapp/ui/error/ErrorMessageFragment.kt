/*
 * Shows one string resource as the error text on a branded layout. newInstance stores the resource
 * id in the arguments, and onViewCreated puts it into the error_message view.
 */
package co.cytero.tvapp.ui.error

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import co.cytero.tvapp.ui.brand.BaseBrandFragment
import co.cytero.videoapp.R

class ErrorMessageFragment : BaseBrandFragment(R.layout.tv_error) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early without changing the text when the fragment has no arguments.
        val messageRes = arguments?.getInt(MESSAGE) ?: return
        view.findViewById<TextView>(R.id.error_message).setText(messageRes)
    }

    companion object {
        private const val MESSAGE = "MESSAGE_KEY"

        fun newInstance(@StringRes messageRes: Int): ErrorMessageFragment = ErrorMessageFragment().apply {
            arguments = bundleOf(MESSAGE to messageRes)
        }
    }
}
