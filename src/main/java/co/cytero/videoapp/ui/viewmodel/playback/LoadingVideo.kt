/*
 * Shows a loading view with a fade-in while its view model is alive, and leaves the screen when
 * the system back button is pressed during that time.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.disposables.Disposable

object LoadingVideo {

    interface View {
        fun destroy()

        class Impl(private val view: android.view.View): View{

            init {
                ViewUtils.setVisibilityWithFade(view, true)
            }

            override fun destroy() {
                ViewUtils.setVisibilityWithFade(view, false)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable{
        class Impl(
                view: View,
                activityHolder: ActivityHolder
        ) : BaseViewModel(), ViewModel {

            init {
                // Disposing the view model runs this hook, so the fade-out happens exactly once,
                // when the loading phase ends.
                plusAssign(Observables.doOnDispose { view.destroy() })
                // back press while the video is loading leaves the screen
                plusAssign(activityHolder.systemBackPressed.subscribeNoErrors { activityHolder.activity?.finish() })
            }

        }
    }
}
