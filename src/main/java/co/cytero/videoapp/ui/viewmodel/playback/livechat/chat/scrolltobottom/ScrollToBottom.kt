/*
 * Pairs a scroll-to-bottom button, which exposes its clicks and fades in and out, with a view
 * model that passes those clicks on.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom

import co.cytero.extenstions.setVisibilityWithFade
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

object ScrollToBottom {
    interface View {
        val clicks: Observable<Unit>

        fun setVisibility(isVisible: Boolean)

        class Impl(private val button: android.view.View) : View {
            // share lets several subscribers use the single click listener that the binding
            // installs on the button.
            override val clicks: Observable<Unit> = button.clicks().share()

            override fun setVisibility(isVisible: Boolean) {
                button.setVisibilityWithFade(isVisible)
            }
        }
    }

    interface ViewModel : tv.powr.arch.ViewModel {
        val clicks: Observable<Unit>
    }
}
