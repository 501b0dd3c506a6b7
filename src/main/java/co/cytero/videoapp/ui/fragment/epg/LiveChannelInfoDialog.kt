/*
 * Displays the title, category with time and description of a live channel's current programme.
 * ViewModel.Impl asks EpgRepository for the channel identified by the EPG id and channel id,
 * switches to the main scheduler, and fills View.Impl from the result. A network error, or a
 * current entry that is not a LiveChannel.Entry, shows a no-info message in the title field
 * instead.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.text.SpannedString
import android.view.ViewGroup
import co.cytero.common.data.epg.EpgRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.LiveChannel
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroTextView
import co.cytero.videoapp.util.EpgFormatter
import io.reactivex.disposables.Disposable

object LiveChannelInfoDialog {

    interface View {
        fun setTitle(title: String?)
        fun setCategory(category: SpannedString)
        fun setDescription(description: String?)
        fun setNoInfoError()

        class Impl(parent: ViewGroup) : View {

            private val tvTitle = parent.find<CyteroTextView>(R.id.tv_title)
            private val tvCategory = parent.find<CyteroTextView>(R.id.tv_category_with_time)
            private val tvDescription = parent.find<CyteroTextView>(R.id.tv_description)

            override fun setTitle(title: String?) {
                tvTitle.text = title
            }

            override fun setCategory(category: SpannedString) {
                tvCategory.text = category
            }

            override fun setDescription(description: String?) {
                tvDescription.text = description
            }

            override fun setNoInfoError() {
                // Only the title changes, so category and description keep whatever text they
                // already had.
                tvTitle.setText(R.string.mr_controller_no_info_available)
            }

        }
    }

    interface ViewModel : Disposable, AddDisposable {
        class Impl(
                view: View,
                epgFormatter: EpgFormatter,
                epgRepository: EpgRepository,
                schedulersSet: SchedulersSet,
                epgId: String,
                channelId: String
        ) : BaseViewModel(), ViewModel {
            init {
                val channelData = epgRepository.getLiveChannel(epgId, channelId)
                        .observeOn(schedulersSet.main)
                // Every emitted result updates the view, so a repository that emits more than once
                // refreshes the dialog each time.
                plusAssign(channelData.subscribeNoErrors {
                    when (it) {
                        is NetworkResult.Error -> view.setNoInfoError()
                        is NetworkResult.Success -> (it.data.currentEntry as? LiveChannel.Entry)?.let {
                            view.setTitle(it.title)
                            view.setCategory(epgFormatter.formatCategoryWithTime(it))
                            view.setDescription(it.description)
                        } ?: view.setNoInfoError()
                    }
                })
            }
        }
    }
}
