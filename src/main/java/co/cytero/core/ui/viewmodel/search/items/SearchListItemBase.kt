/*
 * Binds one search result row: the view model's bind shows the item's thumbnail in the view, turns
 * view clicks into a callback carrying the item, and shows a lock icon from a shared flag.
 * Subscriptions made in bind go into a child disposable that unbind clears, so bind and unbind
 * should alternate as views are reused.
 */
package co.cytero.core.ui.viewmodel.search.items

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object SearchListItemBase {
    interface ViewModel<T : SearchItem, V : View> : Disposable {
        fun bind(view: V, onItemClick: (T) -> Unit)
        fun unbind()

        abstract class Impl<T : SearchItem, V : View>(
            protected val searchItem: T,
            private val lockIconEnabled: Observable<Boolean>,
            private val schedulers: SchedulersSet
        ) : BaseViewModel(), ViewModel<T, V> {

            // Collects the subscriptions made by bind so that unbind can drop them all at once.
            private val innerDisposable = newChildDisposable()

            override fun bind(view: V, onItemClick: (T) -> Unit) {
                view.setThumbnail(searchItem.thumbnail)
                // Each bind adds another click subscription, so without an unbind in between one
                // click would call onItemClick more than once.
                innerDisposable += view.onClicked.subscribeNoErrors { onItemClick(searchItem) }
                // distinctUntilChanged skips repeated flag values, and observeOn moves the
                // visibility update onto the main scheduler, since the flag may emit on another
                // thread.
                innerDisposable += lockIconEnabled
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        // The icon shows only when the flag is true and freeToWatch equals false;
                        // for example, a true flag with freeToWatch true hides it.
                        view.setLockIconVisibility(it && searchItem.freeToWatch == false)
                    }
            }

            override fun unbind() {
                innerDisposable.clear()
            }
        }
    }

    interface View {
        val onClicked: Observable<Unit>

        fun setThumbnail(thumbnail: Thumbnail?)
        fun setLockIconVisibility(visible: Boolean)

        /**
         * Wraps an Android view whose layout must contain the thumbnail and lock_icon ids, both
         * looked up once at construction.
         */
        abstract class Impl(protected val view: android.view.View) : View {

            // The layout's thumbnail must be an CyteroImageView, or construction fails with a
            // ClassCastException.
            private val thumbnailView = ViewUtils.find(view, R.id.thumbnail) as CyteroImageView
            private val lockIconView = ViewUtils.find<android.view.View>(view, R.id.lock_icon)

            override val onClicked = view.clicks()

            override fun setThumbnail(thumbnail: Thumbnail?) {
                thumbnailView.showThumbnail(thumbnail)
            }

            override fun setLockIconVisibility(visible: Boolean) {
                ViewUtils.setVisible(lockIconView, visible)
            }
        }
    }
}
