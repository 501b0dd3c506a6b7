/*
 * Leanback row presenter for the details screen's info block: it inflates the block layout and
 * binds MovieInfo items to the view holder it creates. A full bind goes through Leanback's own
 * onBindViewHolder into onBindRowViewHolder. A bind that carries payloads skips that chain and
 * calls the view holder's partial bind with the payload keys. Both paths look up the progress
 * state of the item's video in the history progress repository. Watch-later clicks from every view
 * holder are pushed into one subject and exposed as watchLaterClicked.
 */
package co.cytero.tvapp.ui.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MovieDetailsInfoBlockPresenter : RowPresenter() {

    /**
     * Payload keys for partial updates; the view holder checks the payload list for each string
     * separately, so one update may carry several of them.
     */
    companion object {
        const val WATCH_LATER_VISIBLE = "watch_later_visible"
        const val WATCH_LATER_INVISIBLE = "watch_later_invisible"
        const val WATCH_LATER_ACTIVE = "watch_later_active"
        const val WATCH_LATER_NOT_ACTIVE = "watch_later_not_active"
        const val UPDATE_PLAY_BUTTON = "play_button_update"
    }

    @Inject
    lateinit var mCacheRepository: ICacheRepository

    @Inject
    lateinit var mHistoryProgressRepository: IHistoryProgressRepository

    /**
     * Shared by every view holder this presenter creates; as a PublishSubject it delivers only
     * clicks made after a subscriber attaches to watchLaterClicked.
     */
    private val watchLaterClickedEmitter = PublishSubject.create<VideoItem>()
    val watchLaterClicked: Observable<VideoItem> = watchLaterClickedEmitter

    /**
     * Rows get no header and no selection dimming; both repositories are taken straight from the
     * application component.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
        val appComponent = CyteroApplication.getInstance().appComponent
        mCacheRepository = appComponent.provideCacheRepository()
        mHistoryProgressRepository = appComponent.provideHistoryProgressRepository()
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tv_movie_details_info_block, parent, false)

        return MovieDetailsInfoBlockViewHolder(view, { watchLaterClickedEmitter.onNext(it) })
    }

    // Non-empty payloads trigger a partial update of the already bound row
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // A payload bind whose item is not a MovieInfo is dropped without changing the view.
            val movieInfo = item as? MovieInfo ?: return
            (viewHolder as? MovieDetailsInfoBlockViewHolder)?.bind(
                    movieInfo,
                    mHistoryProgressRepository.getProgressState(movieInfo.video),
                    payloads)
        } else {
            // An empty payload list means a full bind, which Leanback routes on to
            // onBindRowViewHolder.
            super.onBindViewHolder(viewHolder, item, payloads)
        }
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        // Unlike the payload path, this cast throws if the item is not a MovieInfo; the row's
        // parent is then stretched to full width.
        val movieInfo: MovieInfo = item as MovieInfo
        (vh.view.parent as? ViewGroup)?.layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        (vh as MovieDetailsInfoBlockViewHolder).bind(
                movieInfo,
                mHistoryProgressRepository.getProgressState(movieInfo.video))
    }
}
