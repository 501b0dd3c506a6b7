/*
 * Binds one moment to a reusable row view. On each bind the view model subscribes to the
 * selected-moment stream, the row tap and the share tap. unbind or a later bind clears those
 * subscriptions, so a recycled row stops reacting to the previous moment. Share links are built
 * per tap from the playing video and the moment's timestamp, and are sent through a plain-text
 * ACTION_SEND intent.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.moments.MomentShareUrlProvider
import co.cytero.core.data.moments.MomentViewData
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.PlayerUtils
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * One row of the moments list: the time of the moment, its text and a share action.
 */
object Moment {

    interface View {

        val clicks: Observable<Unit>
        val shareClicks: Observable<Unit>

        fun setText(text: String)
        /**
         * PlayerUtils turns the time into display text and a separate spoken form for
         * accessibility services.
         */
        fun setTimestamp(time: Long)
        fun setSelected(selected: Boolean)
        fun share(link: String)

        class Impl(
            private val itemView: android.view.View
        ) : View {

            private val timing: TextView = itemView.find(R.id.timing)
            private val message: TextView = itemView.find(R.id.message)
            private val shareButton: android.view.View = itemView.find(R.id.share)

            override val clicks: Observable<Unit> = itemView.clicks()
            override val shareClicks: Observable<Unit> = shareButton.clicks()

            override fun setText(text: String) {
                message.text = text
            }

            override fun setTimestamp(time: Long) {
                val accessibilityText = PlayerUtils
                    .getStringForTimeWithAccessibility(itemView.resources, time)

                timing.text = accessibilityText.time
                timing.contentDescription = accessibilityText.accessibility
            }

            override fun setSelected(selected: Boolean) {
                itemView.isSelected = selected
            }

            // The link goes out as plain text to any app that handles ACTION_SEND. Starting it
            // needs the row's context to be an Activity.
            override fun share(link: String) {
                val sendIntent = Intent()
                    .setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, link)
                    .setType("text/plain")

                runCatching { (itemView.context as Activity).startActivity(sendIntent) } // failures while starting the share activity are ignored
            }
        }
    }

    interface ViewModel : Disposable {

        /**
         * Shows the moment in the given row until unbind; a tap on the row reports the moment
         * through onItemSelected.
         */
        fun bind(view: View, onItemSelected: (MomentViewData) -> Unit)

        fun unbind()

        class Impl(
            private val item: MomentViewData,
            private val entity: PlayingVideoEntity,
            private val selectedMoment: Observable<MomentViewData>,
            private val shareUrlProvider: MomentShareUrlProvider,
            private val schedulers: SchedulersSet
        ) : BaseViewModel(), ViewModel {

            /**
             * Holds the subscriptions of the row currently bound.
             */
            private val bound = newChildDisposable()

            // Clears first, so binding to another row leaves no subscription on the old one. The
            // row starts unselected until selectedMoment emits a matching moment.
            override fun bind(view: View, onItemSelected: (MomentViewData) -> Unit) {
                bound.clear()

                view.setText(item.text)
                view.setTimestamp(item.timestamp)

                // Moments in the same second count as one selection, so each of them is marked.
                bound += selectedMoment
                    .map { it.timestamp / MS_IN_SEC == item.timestamp / MS_IN_SEC }
                    .startWith(false)
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setSelected)

                // Each row tap calls onItemSelected with this moment's data.
                bound += view.clicks
                    .subscribeNoErrors { onItemSelected(item) }

                // The URL is built on every share tap from the playing video and this moment's
                // timestamp.
                bound += view.shareClicks
                    .map { shareUrlProvider.provideShareUrl(entity, item.timestamp) }
                    .subscribeNoErrors(view::share)
            }

            // Only the row's subscriptions are cleared, so the view model can be bound again
            // later.
            override fun unbind() {
                bound.clear()
            }

            private companion object {
                /**
                 * Timestamps are in milliseconds. 65400 and 65900 both divide to 65 and match,
                 * while 66000 gives 66 and does not.
                 */
                const val MS_IN_SEC = 1000L
            }
        }
    }
}
