/*
 * Defines the TV search card and the view model that drives it. The view model reuses the base
 * implementation with the lock icon fixed to false. On bind it sets the card title and, on the
 * first bind only, asks the card for focus. The view finds the title text in the card layout and
 * scales the whole card up when it gains focus and back when it loses it.
 */
package co.cytero.tvapp.ui.viewmodel.search.items

import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase
import co.cytero.extenstions.animateScale
import co.cytero.extenstions.find
import co.cytero.videoapp.R

import io.reactivex.Observable

object SearchListItemTv {

    interface ViewModel<T : SearchItem> : SearchListItemBase.ViewModel<T, View> {
        class Impl<T : SearchItem>(
            searchItem: T,
            schedulers: SchedulersSet,
            focusItemOnBind: Boolean
        ) : SearchListItemBase.ViewModel.Impl<T, View>(
            searchItem = searchItem,
            lockIconEnabled = Observable.just(false),
            schedulers = schedulers
        ), ViewModel<T> {

            /**
             * A one-shot flag: it is cleared on the first bind so that later rebinds do not pull
             * focus again. For example, if it starts true, the first bind requests focus and sets
             * it false, and the second bind skips that step.
             */
            private var focusItemOnBindOneTime = focusItemOnBind

            override fun bind(view: View, onItemClick: (T) -> Unit) {
                // The base bind runs first, then the title is set, then focus is requested last.
                super.bind(view, onItemClick)
                view.setTitle(searchItem.title)
                if (focusItemOnBindOneTime) {
                    focusItemOnBindOneTime = false
                    view.requestFocus()
                }
            }
        }
    }

    interface View : SearchListItemBase.View {

        fun setTitle(title: String)

        fun requestFocus()

        class Impl(
            view: android.view.View
        ) : SearchListItemBase.View.Impl(view), View {

            private val titleView = view.find<TextView>(R.id.title)

            init {
                // Scale the card up while it has focus and back down when it loses it
                view.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        // A target of 1.15 enlarges the card by 15 percent on both axes while it
                        // is focused.
                        v.animateScale(
                            targetX = SCALE_UP_ANIM,
                            targetY = SCALE_UP_ANIM
                        )
                    } else {
                        // A target of 1.0 returns the card to its natural size.
                        v.animateScale(
                            targetX = SCALE_DOWN_ANIM,
                            targetY = SCALE_DOWN_ANIM
                        )
                    }
                }
            }

            override fun setTitle(title: String) {
                titleView.text = title
            }

            override fun requestFocus() {
                // Focus is requested on the card's root view, the one carrying the focus listener,
                // so gaining focus here also starts the scale-up.
                view.also { view ->
                    view.requestFocus()
                }
            }

            private companion object {
                private const val SCALE_DOWN_ANIM = 1.0f
                private const val SCALE_UP_ANIM = 1.15f
            }
        }
    }
}
