/*
 * Ties the context menu view model to its hosting activity. The root view model gets a menu from
 * the factory, binds it to a newly created menu view and takes ownership of it. The view side
 * creates that menu view and finishes the activity. Disposing either the root or the menu closes
 * the activity.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels

import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.factories.ContextMenuFactory
import io.reactivex.disposables.Disposable

object ContextMenuRoot {

    interface ViewModel: Disposable, AddDisposable {

        class Impl(
            view: View,
            factory: ContextMenuFactory
        ) : BaseViewModel(), ViewModel {

            init {
                factory.provideMenu().apply {
                    bind(view.provideMenuView())
                    // Registered on the menu, so the activity finishes whenever the menu is
                    // disposed, including after its own close request.
                    plusAssign(Observables.doOnDispose { view.close() })
                    // this@Impl is needed because plain this inside apply is the menu; adding the
                    // menu here makes disposing the root dispose it too.
                    this@Impl.plusAssign(this)
                }
            }
        }
    }

    interface View {

        fun provideMenuView(): ContextMenu.View
        fun close()

        class Impl(
            private val activityHolder: ActivityHolder
        ) : View {

            override fun provideMenuView(): ContextMenu.View {
                return ContextMenu.View.Impl(activityHolder)
            }

            override fun close() {
                with(activityHolder) {
                    finish()
                    // Zero animations match the way the activity was opened, so it disappears
                    // without a transition.
                    activity.overridePendingTransition(0, 0)
                }
            }
        }
    }
}
