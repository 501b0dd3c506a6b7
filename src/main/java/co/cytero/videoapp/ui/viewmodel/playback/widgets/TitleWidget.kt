/*
 * Shows a video's title in a text view found inside the parent. The view makes the text view
 * visible when it is built, the view model sets the title once, and disposing the view model hides
 * the text view again.
 */
package co.cytero.videoapp.ui.viewmodel.playback.widgets

import android.view.ViewGroup
import android.widget.TextView
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

object TitleWidget {

	interface ViewModel : Disposable {

		class Impl(video: VideoInfoEntity, private val view: View) : BaseViewModel(), ViewModel {

			init {
				view.setTitle(video.title)
			}

			/**
			 * The base disposal runs first, then the title view is hidden.
			 */
			override fun dispose() {
				super.dispose()
				view.destroy()
			}
		}
	}

	interface View {
		fun setTitle(text: String)
		fun destroy()

		class Impl(parent: ViewGroup) : View {

			private val view = ViewUtils.find<TextView>(parent, R.id.video_title)

			init {
				ViewUtils.show(view)
			}

			override fun setTitle(text: String) {
				view.text = text
			}

			override fun destroy() {
				ViewUtils.hide(view)
			}
		}

	}

}
