/*
 * Builds a Material alert dialog from an optional title, an optional message and up to two
 * buttons, and ties the dialog's lifetime to a disposable view model. A factory builds a View.Impl
 * from a context or from a fragment's activity, then hands it to ViewModel.Impl. The
 * ViewModel.Impl constructor configures the view and shows it at once. A button press or a cancel
 * disposes the view model, and disposing dismisses the dialog, so an outside dispose call closes
 * it too.
 */
package co.cytero.core.ui.viewmodel

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.DO_NOTHING
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.runOnMainThread
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object Dialog {

    data class Button(
        val title: String,
        val action: () -> Unit = DO_NOTHING
    )

    interface Factory {
        fun createDialog(
            title: String? = null,
            message: String? = null,
            positiveButton: Button? = null,
            negativeButton: Button? = null
        ): Dialog.ViewModel

        class Impl(private val context: Context) : Factory {
            override fun createDialog(
                title: String?,
                message: String?,
                positiveButton: Button?,
                negativeButton: Button?
            ) = ViewModel.Impl(
                view = View.Impl(context),
                title = title,
                message = message,
                positiveButton = positiveButton,
                negativeButton = negativeButton
            )
        }

        /**
         * The activity is looked up on each createDialog call, so the fragment must be attached
         * then, because requireActivity throws otherwise.
         */
        class FragmentImpl(private val fragment: Fragment) : Factory {
            override fun createDialog(
                title: String?,
                message: String?,
                positiveButton: Button?,
                negativeButton: Button?
            ) = ViewModel.Impl(
                view = View.Impl(fragment.requireActivity()),
                title = title,
                message = message,
                positiveButton = positiveButton,
                negativeButton = negativeButton
            )
        }
    }

    interface ViewModel : Disposable, AddDisposable {

        class Impl(
            private val view: View,
            title: String?,
            message: String?,
            positiveButton: Button?,
            negativeButton: Button?
        ) : BaseViewModel(), Dialog.ViewModel {
            /**
             * The view is fully configured before show is called, and constructing the view model
             * is enough to display the dialog, with no separate show step.
             */
            init {
                view.setTitle(title)
                view.setMessage(message)
                positiveButton?.let {
                    // The caller's action runs first, and then dispose releases the view model and
                    // dismisses the view.
                    view.setPositiveButton(it.title) { it.action(); dispose() }
                }
                negativeButton?.let {
                    view.setNegativeButton(it.title) { it.action(); dispose() }
                }
                // A cancel does not pass through either button, so this subscription is what
                // disposes the view model in that case; it is registered with plusAssign, and its
                // disposal removes the cancel listener.
                plusAssign(view.onCancelled.subscribeNoErrors { dispose() })
                view.show()
            }

            /**
             * The parent dispose runs before the dialog is dismissed.
             */
            override fun dispose() {
                super.dispose()
                view.dismiss()
            }
        }
    }

    interface View {
        val onCancelled: Observable<Unit>
        fun setTitle(title: String?)
        fun setMessage(message: String?)
        fun setPositiveButton(title: String, action: () -> Unit)
        fun setNegativeButton(title: String, action: () -> Unit)
        fun show()
        fun dismiss()

        class Impl(context: Context) : View {

            // One dialog is created per view, and every setter changes this same instance before
            // it is shown.
            private val dialog = MaterialAlertDialogBuilder(context).create()

            // Each subscription sets the dialog's single cancel listener, replacing any earlier
            // one, so only the latest subscriber gets cancel events; unsubscribing clears the
            // listener.
            override val onCancelled = Observable.create<Unit> { emitter ->
                dialog.setOnCancelListener { emitter.onNext(Unit) }
                emitter.setCancellable { dialog.setOnCancelListener(null) }
            }

            override fun setTitle(title: String?) {
                dialog.setTitle(title)
            }

            override fun setMessage(message: String?) {
                dialog.setMessage(message)
            }

            override fun setPositiveButton(
                title: String,
                action: () -> Unit
            ) {
                // The dialog and button-index arguments of the click listener are ignored, and
                // only the given action runs.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, title) { _, _ -> action() }
            }

            override fun setNegativeButton(
                title: String,
                action: () -> Unit
            ) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, title) { _, _ -> action() }
            }

            override fun dismiss() {
                runOnMainThread { dialog.dismiss() }
            }

            override fun show() {
                runOnMainThread { dialog.show() }
            }
        }
    }
}
