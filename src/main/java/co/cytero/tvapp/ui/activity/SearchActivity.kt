/*
 * Hosts the search screen. onInit builds the search root view model from the app component, which
 * must also be a SearchDependencies or the cast throws. It wires in the ActivityHolder's
 * configuration and visibility streams plus a query panel factory, and returns the resulting
 * Disposable to BaseActivity. Chosen results come back through onSearchItemSelected, which turns
 * the item's kind into a navigation intent tagged with the SEARCH channel code. Back from the view
 * model closes the activity.
 */
package co.cytero.tvapp.ui.activity

import android.content.Intent
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.ui.viewmodel.search.SearchViewModelFactory
import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.extenstions.find
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef
import co.cytero.tvapp.ui.viewmodel.search.MovieRef
import co.cytero.tvapp.ui.viewmodel.search.SearchQueryPanelImpl
import co.cytero.tvapp.ui.viewmodel.search.SearchRootViewImpl
import co.cytero.tvapp.ui.viewmodel.search.SeriesRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

class SearchActivity : BaseActivity(R.layout.tv_activity_search) {
    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        return SearchViewModelFactory.Impl(
            component as SearchDependencies,
            activityHolder.onConfigurationChange,
            activityHolder.visibility,
            SearchQueryPanelImpl.ViewModelFactoryImpl(component)
        ).createSearchRoot(
            view = SearchRootViewImpl(find(R.id.screen_container)),
            onBackClicked = { finish() },
            onSearchSelectedItem = { onSearchItemSelected(it) },
        )
    }

    private fun onSearchItemSelected(item: VideoItem) {
        // Branches are tested in order and the first true flag wins, so an item flagged as both a
        // movie and a video opens DetailsActivity.
        val intent = when {
            item.isLiveEvent -> {
                val liveEvent = item.liveEvent
                // A live-event item without liveEvent data opens nothing.
                if (liveEvent == null) return
                // Events not yet started or already ended go to InactiveLiveEventActivity. Only an
                // event that has started and not ended opens the player directly.
                if (!liveEvent.isEventStarted || liveEvent.isEventEnded) {
                    // The inactive screen reads its channel from the cache.
                    CyteroApplication.getInstance().appComponent.provideCacheRepository().putItem(Channel.SEARCH)
                    InactiveLiveEventActivity.createIntent(this, item.uid, Channel.SEARCH.code)
                } else {
                    // For example, isEventStarted true and isEventEnded false lands here and opens
                    // the player with a VideoRef.
                    Intent(this, VideoExampleActivity::class.java)
                        .putExtra(
                            "extra_nav_arg_item",
                            VideoRef(uid = item.uid, channelCode = Channel.SEARCH.code)
                        )
                }
            }
            item.isMovie -> {
                Intent(this, DetailsActivity::class.java)
                    .putExtra(
                        "extra_item",
                        MovieRef(uid = item.uid, channelCode = Channel.SEARCH.code)
                    )
            }
            item.isSeries -> {
                // SeriesRef carries only the uid, unlike the other refs, which also carry the
                // channel code.
                Intent(this, DetailsActivity::class.java).putExtra(
                    "extra_item",
                    SeriesRef(uid = item.uid)
                )
            }
            item.isVideo -> {
                Intent(this, VideoExampleActivity::class.java)
                    .putExtra(
                        "extra_nav_arg_item",
                        VideoRef(uid = item.uid, channelCode = Channel.SEARCH.code)
                    )
            }
            item.isEpisode -> {
                // Episodes open the player directly, but with an EpisodeRef instead of a VideoRef
                // under the same extra key.
                Intent(this, VideoExampleActivity::class.java)
                    .putExtra(
                        "extra_nav_arg_item",
                        EpisodeRef(uid = item.uid, channelCode = Channel.SEARCH.code)
                    )
            }
            else -> {
                // Items matching none of the flags yield null, and the check below then starts
                // nothing.
                null
            }
        }
        if (intent == null) return
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
