/*
 * Hosts ItemDetailsFragment and handles context menu events while started. On first creation it
 * builds the fragment from the intent: it caches the item or the resolved channel and passes on
 * only their ids. If the intent holds neither an item nor a reference, the activity finishes at
 * once. Between onStart and onStop it subscribes to the shared MenuRouter on the main thread. It
 * shows and closes the guided context menu, starts playback for Play and Resume, and opens sign-in
 * for ShowAuth. Subscriptions are cleared on stop and disposed on destroy.
 */
package co.cytero.tvapp.ui

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.activity.base.NonRecoverableActivity
import co.cytero.tvapp.ui.contextmenu.ContextMenuGuidedFragment
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef
import co.cytero.tvapp.ui.viewmodel.search.MovieRef
import co.cytero.tvapp.ui.viewmodel.search.SearchRef
import co.cytero.tvapp.ui.viewmodel.search.SeriesRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Hosts the details of a movie or a series. It is opened either with the item itself ("item",
 * "itemType" movie/series/movie_featured/series_featured, "channel") or with a reference to it
 * ("extra_item", a MovieRef or SeriesRef). It also shows the context menu for the items on it.
 */
class DetailsActivity : NonRecoverableActivity(R.layout.tv_activity_details) {

    private val menuRouter: MenuRouter by lazy {
        CyteroApplication.getInstance().appComponent.provideMenuRouter()
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the inherited isTaskRecreating flag is set, no fragment is added here and no
        // subscriptions are made in onStart.
        if (isTaskRecreating) return

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            val fragment = createDetailsFragment()
            // No item and no reference means there is nothing to show.
            if (fragment == null) {
                finish()
                return
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.details_fragment, fragment)
                .commit()
        }
    }

    private fun createDetailsFragment(): ItemDetailsFragment? {
        val cacheRepository = CyteroApplication.getInstance().appComponent.provideCacheRepository()
        val item = intent.getSerializableExtra(EXTRA_ITEM) as? VideoItem
        if (item != null) {
            // A missing extra, or one that is not a Channel, falls back to Channel.SEARCH.
            val channel = intent.getSerializableExtra(EXTRA_CHANNEL) as? Channel ?: Channel.SEARCH
            cacheRepository.putItem(item)
            cacheRepository.putItem(channel)
            // The itemType prefix decides: "movie" and "movie_featured" give true, the series
            // types give false. Without the extra, the item's own isMovie is used.
            val isMovie = intent.getStringExtra(EXTRA_ITEM_TYPE)?.startsWith("movie") ?: item.isMovie
            return ItemDetailsFragment.newInstance(item.uid, channel.channelId, isMovie)
        }
        val ref: SearchRef = intent.getParcelableExtra(EXTRA_REF) ?: return null
        // The channel is the cached one with the reference's code, or the search channel.
        val channelCode = (ref as? MovieRef)?.channelCode
        val channel = cacheRepository.getChannels().find { it.code == channelCode } ?: Channel.SEARCH
        cacheRepository.putItem(channel)
        // Any reference other than a SeriesRef is opened as a movie.
        return ItemDetailsFragment.newInstance(ref.uid, channel.channelId, ref !is SeriesRef)
    }

    override fun onStart() {
        super.onStart()
        if (isTaskRecreating) return
        // These subscriptions exist only from onStart to onStop, so only a started activity reacts
        // to menu events.
        disposables += menuRouter.showMenu
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNoErrors {
                GuidedStepSupportFragment.add(supportFragmentManager, ContextMenuGuidedFragment.newInstance())
            }
        disposables += menuRouter.close
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNoErrors {
                GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(supportFragmentManager)?.let {
                    // A flags value of 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the
                    // current guided step is popped along with everything above it.
                    it.popBackStackToGuidedStepSupportFragment(it.javaClass, 1)
                }
            }
        // Here the router itself is the event source. Events other than Play, Resume and ShowAuth
        // are ignored.
        disposables += Observable.wrap(menuRouter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNoErrors { event ->
                when (event) {
                    is MenuRouter.Event.Play -> play(event.video)
                    is MenuRouter.Event.Resume -> play(event.video)
                    MenuRouter.Event.ShowAuth -> AuthByCodeActivity.startForResult(this, AUTH_REQUEST_CODE, false)
                    else -> Unit
                }
            }
    }

    override fun onStop() {
        // clear keeps the container reusable for the next onStart. dispose in onDestroy ends it
        // for good.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The items listed here are episodes and extras; the player resumes them where they were left.
     */
    private fun play(video: ContextVideoItem) {
        // A video whose group is not a Channel plays under the search channel's code.
        val channelCode = (video.group as? Channel)?.code ?: Channel.SEARCH.code
        val item = video.videoItem
        // An episode gets an EpisodeRef and anything else a VideoRef, both keyed by uid and
        // channel code.
        val ref = if (item.isEpisode) EpisodeRef(item.uid, channelCode) else VideoRef(item.uid, channelCode)
        startActivity(Intent(this, VideoExampleActivity::class.java).putExtra(VideoExampleActivity.EXTRA_SEARCH_REF, ref))
    }

    companion object {
        private const val EXTRA_ITEM = "item"
        private const val EXTRA_ITEM_TYPE = "itemType"
        private const val EXTRA_CHANNEL = "channel"
        private const val EXTRA_REF = "extra_item"
        private const val AUTH_REQUEST_CODE = 1098
    }
}
