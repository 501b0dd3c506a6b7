/*
 * Shows a video's description as a text widget inside the player's widget container. The ViewModel
 * sets the text once, when it is constructed. Disposing the ViewModel destroys the View, which
 * hides the parent and detaches the inflated text view.
 */
package co.cytero.videoapp.ui.viewmodel.playback.widgets

import android.view.ViewGroup
import android.widget.TextView

import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.inflate
import co.cytero.extenstions.show
import co.cytero.videoapp.R

import io.reactivex.disposables.Disposable

object DescriptionWidget {

    interface View {

        fun setDescription(text: String)
        fun destroy()

        class Impl(private val parent: ViewGroup) : DescriptionWidget.View {

            // Looked up inside parent, so the layout must contain widgets_container.
            private val widgetsContainer = parent.find<ViewGroup>(R.id.widgets_container)

            private val view = widgetsContainer.inflate(R.layout.view_playback_widget_description) as TextView

            // Constructing the View immediately shows parent and attaches the inflated text view.
            init {
                parent.show()
                widgetsContainer.addView(view)
            }

            override fun setDescription(text: String) {
                view.text = text
            }

            // Reverses init: parent is hidden and the text view is removed from the container.
            override fun destroy() {
                parent.hide()
                widgetsContainer.removeView(view)
            }
        }
    }

    interface ViewModel : Disposable {
        class Impl(video: VideoInfoEntity,
                   private val view: View) : DescriptionWidget.ViewModel, BaseViewModel() {

            init {
                // A null description is shown as empty text.
                view.setDescription(video.description ?: "")
            }

            /**
             * The base dispose runs first, then the view is torn down.
             */
            override fun dispose() {
                super.dispose()
                view.destroy()
            }
        }
    }
}
