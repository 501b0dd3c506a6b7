/*
 * Connects a Leanback browse fragment's headers panel to a view model. View.Impl turns the
 * fragment's headers transition callbacks into an Observable and sets the header state on the
 * fragment. ViewModel.Impl shares that stream and reports visibility from finished transitions.
 * Once the headers hide, it optionally disables them and turns off back-to-headers. While the
 * headers count as visible, a back press from the FragmentHolder finishes it, and disposing the
 * view model calls view.destroy().
 */
package co.cytero.tvapp.ui.viewmodel.leftMenu

import androidx.leanback.app.BrowseSupportFragment
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.FragmentHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.BaseBrowseSupportFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object LeftMenu {
    interface View {
        fun setHidden()
        fun setGone()
        fun startTransition(isHeadersVisible: Boolean)
        fun setHeadersBackPressedEnabled(isEnabled: Boolean)
        val transitionStatus: Observable<Transition>
        fun destroy()

        sealed class Transition {
            abstract val isHeadersVisible: Boolean

            data class Start(override val isHeadersVisible: Boolean) : Transition()
            data class End(override val isHeadersVisible: Boolean) : Transition()
        }

        class Impl(
            private val fragment: BaseBrowseSupportFragment?
        ) : View {

            /**
             * Each subscriber adds its own listener and removes it on dispose. With a null
             * fragment the stream never emits.
             */
            override val transitionStatus: Observable<Transition> = Observable.create { em ->
                val listener = object : BrowseSupportFragment.BrowseTransitionListener() {
                    override fun onHeadersTransitionStart(withHeaders: Boolean) {
                        em.onNext(Transition.Start(withHeaders))
                    }

                    override fun onHeadersTransitionStop(withHeaders: Boolean) {
                        em.onNext(Transition.End(withHeaders))
                    }
                }
                this.fragment?.addTransitionListener(listener)
                em.setCancellable { this.fragment?.removeTransitionListener(listener) }
            }

            override fun setHidden() {
                fragment?.headersState = BrowseSupportFragment.HEADERS_HIDDEN
            }

            override fun setGone() {
                fragment?.headersState = BrowseSupportFragment.HEADERS_DISABLED
            }

            override fun startTransition(isHeadersVisible: Boolean) {
                fragment?.startHeadersTransition(isHeadersVisible)
            }

            override fun setHeadersBackPressedEnabled(isEnabled: Boolean) {
                fragment?.isHeadersTransitionOnBackEnabled = isEnabled
            }

            /**
             * Re-enables back-to-headers, which the view model turns off after the headers hide,
             * so teardown does not leave it disabled.
             */
            override fun destroy() = setHeadersBackPressedEnabled(true)
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        fun show()
        val visibility: Observable<Visibility>

        enum class Visibility {
            Visible, Gone
        }

        class Impl(private val view: View, fragmentHolder: FragmentHolder, disableHeader: Boolean = true) : BaseViewModel(),
            ViewModel {

            /**
             * share() lets the three subscriptions below use one listener registration instead of
             * one each.
             */
            private val headersTransition = view.transitionStatus.share()

            /**
             * Start events are dropped, so visibility changes only when a transition ends.
             */
            override val visibility: Observable<Visibility> = headersTransition
                .ofType(View.Transition.End::class.java)
                .map { if (it.isHeadersVisible) Visibility.Visible else Visibility.Gone }

            init {
                plusAssign(Observables.doOnDispose { view.destroy() })

                // Once the headers have been hidden, optionally disable them and stop back from reopening them
                plusAssign(headersTransition
                    .filterTrue { it is View.Transition.End && !it.isHeadersVisible }
                    .subscribeNoErrors {
                        if (disableHeader) {
                            view.setGone()
                        }

                        view.setHeadersBackPressedEnabled(false)
                    })

                // Start and End(false) both map to false, so back handling pauses during any
                // transition. startWith(true) treats the headers as visible before the first
                // event.
                val isHeaderVisibleWithDefaultTrue = headersTransition
                    .map { it is View.Transition.End && it.isHeadersVisible }
                    .startWith(true)

                // switchMap drops the back-press subscription as soon as the value turns false and
                // subscribes again on the next true.
                val onBackPressed = isHeaderVisibleWithDefaultTrue
                    .switchMap { if (it) fragmentHolder.onBackPressed else Observable.never() }

                plusAssign(onBackPressed.subscribeNoErrors {
                    fragmentHolder.finish()
                })
            }

            /**
             * setHidden() runs first so the headers leave the disabled state that setGone() may
             * have set before the transition to visible starts.
             */
            override fun show() {
                view.setHidden()
                view.startTransition(true)
                view.setHeadersBackPressedEnabled(true)
            }
        }
    }
}
