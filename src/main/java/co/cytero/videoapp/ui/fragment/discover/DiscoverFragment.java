/*
 * Shows a discover screen with category tabs taken from the LeftMenuItem argument. For the
 * selected category it shows a vertical list of rows: featured videos, playlists, then one
 * ChannelBinder per channel. Tab changes push the index into currentCategory. A chain restarted
 * for each session type follows the latest index, takes that category's content from
 * DiscoverModel's cache or from the repository, and renders it in showCategoryContent. Each
 * channel row, when bound, calls back through mInnerCallbacks into showOrRequestChannel, which
 * loads the channel's items into the row's ChannelAdapter. Callbacks are created in
 * onActivityCreated and cleared in onDestroyView, so they exist only while the view does.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.CategoryContent;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.api.model.Playlist;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ui.fragment.BaseSelectChannelFragment;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.ui.view.TabSelector;
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.util.LogTags;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import tv.powr.discover.data.ChannelDataSource;
import tv.powr.discover.ui.channel.ChannelAdapter;
import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.viewdata.VideoViewData;

public class DiscoverFragment extends BaseSelectChannelFragment {

    /**
     * Bundle key for the serialized LeftMenuItem whose tabs become the categories.
     */
    private static final String ARG_DISCOVER_ITEM = "discover";
    private static final String ARG_SELECTED_CATEGORY = "arg_selected_category";

    @Inject
    public DiscoverViewModelFactory discoverViewModelFactory;

    protected RecyclerView mVideosSuperview;
    protected View mLandFakeActionBar;
    protected TabSelector mCategoriesTabView;

    /**
     * Final and owned by the fragment, so it survives onDestroyView. A recreated view finds its
     * categories, selection and cached content already present.
     */
    private final DiscoverModel mModel = new DiscoverModel();
    private DiscoveryScreenCallbacks mCallbacks;
    private InnerDiscoveryCallbacks mInnerCallbacks;
    protected View mLoadingProgressView;

    private final CompositeDisposable disposable = new CompositeDisposable();

    @Inject
    ChannelDataSource channelDataSource;

    @Inject
    DownloadRepository downloadRepository;

    @Inject
    MenuRouter menuRouter;

    @Inject
    ScreenAnalytics screenAnalytics;

    @Inject
    SessionTypeSource sessionSource;

    @Inject
    public TouchExplorationStateProvider touchExplorationStateProvider;

    /**
     * BehaviorSubject replays its latest value, so a later subscriber such as a new FeaturedBinder
     * first gets the current state: true after onResume, false after onPause.
     */
    private final Subject<Boolean> autoScroll = BehaviorSubject.create();
    /**
     * Replays the last selected index to each new subscriber, which lets the session chain reload
     * the current category when it resubscribes.
     */
    private final Subject<Integer> currentCategory = BehaviorSubject.create();

    @Inject
    public IDataRepository mDataRepository;

    public static DiscoverFragment newInstance(LeftMenuItem item) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_DISCOVER_ITEM, item);

        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onConfigurationChanged(newConfig);
        updateLandActionBarVisibility(newConfig.orientation);
        // Forces every row to rebind for the new configuration.
        if(mVideosSuperview != null && mVideosSuperview.getAdapter() != null) {
            mVideosSuperview.getAdapter().notifyDataSetChanged();
        }

        int selectedCategory = mModel.getSelectedCategoryIndex();
        // Skipped while the selected index is negative.
        if(selectedCategory >= 0) {
            mCategoriesTabView.onConfigurationChanged(selectedCategory);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        View v = inflater.inflate(R.layout.fragment_discover, container, false);

        mVideosSuperview = v.findViewById(R.id.videos_superview);
        mLoadingProgressView = v.findViewById(R.id.progress);
        mLandFakeActionBar = v.findViewById(R.id.fake_action_bar);
        mCategoriesTabView = v.findViewById(R.id.categories_tabs);

        // Injection happens here, before onViewCreated uses discoverViewModelFactory and before
        // onActivityCreated uses the other injected fields.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DiscoverViewModel model = new ViewModelProvider(this, discoverViewModelFactory).get(DiscoverViewModel.class);
        // Any emission redraws every row; the emitted channels themselves are not inspected.
        disposable.add(
                model.getLockIconsToShow().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(channels -> {
                    if(mVideosSuperview != null && mVideosSuperview.getAdapter() != null) {
                        mVideosSuperview.getAdapter().notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    protected View getLoadingProgressView() {
        return mLoadingProgressView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement DiscoveryScreenCallbacks, otherwise this cast throws
        // ClassCastException.
        mCallbacks = (DiscoveryScreenCallbacks) requireActivity();
        mInnerCallbacks = new InnerDiscoveryCallbacks() {
            @Override
            public void onChannelDetailsClick(Channel channel) {
                DiscoverFragment.this.mCallbacks.onChannelDetailsClick(channel);
            }

            @Override
            public void onPlaylistSelected(Playlist playlist) {
                DiscoverFragment.this.mCallbacks.onPlaylistSelected(playlist);
            }

            @Override
            public void onFeaturedVideoClick(FeaturedVideoItem item) {
                DiscoverFragment.this.onFeaturedVideoClick(item);
            }

            @Override
            public void onMoreActionsClicked(Channel channel, int itemIndex) {
                final ArrayList<VideoItem> items = mModel.getVideos(channel);
                // An index outside the channel's loaded list, or a missing or empty list, is
                // silently ignored.
                if (items == null || items.isEmpty() || itemIndex < 0 || itemIndex >= items.size()) {
                    return;
                }

                final VideoItem selectedVideoItem = items.get(itemIndex);

                if (selectedVideoItem == null) {
                    return;
                }

                showContextMenu(channel, selectedVideoItem);
            }

            private void showContextMenu(Channel channel, VideoItem item) {
                menuRouter.showMenu(new ContextVideoItem(channel, item));
            }

            @Override
            public void onContextMenuClicked(FeaturedVideoItem item) {
                // Only the channel part of the pair is used; the video index is ignored for the
                // context menu.
                Pair<Channel, Integer> channelWithVideoIndex = mModel.getChannelWithVideoIndex(item);
                Channel channel = channelWithVideoIndex.getFirst();

                showContextMenu(channel, item);
            }

            @Override
            public void sendChannelSelected(Channel channel, Integer index) {
                final ArrayList<VideoItem> items = mModel.getVideos(channel);
                DiscoverFragment.this.sendChannelSelected(mModel.getSelectedCategory(), channel,
                        index, items);
            }

            @Override
            public void loadMoreVideosIfNeeded(RecyclerView videos, Channel channel) {
                DiscoverFragment.this.loadMoreVideosIfNeeded(channel);
            }

            @Override
            public void showOrRequestChannel(Channel channel, ShelfViewHolder holder, ChannelBinder binder) {
                DiscoverFragment.this.showOrRequestChannel(channel, holder, binder);
            }
        };

        setupEvents();

        mCategoriesTabView.setHorizontalScrollBarEnabled(false);

        updateLandActionBarVisibility(getResources().getConfiguration().orientation);

        // On a recreated view the model already holds categories, so the argument is not read
        // again. With two or more categories, showCategories emits no index itself; content then
        // loads once the tab listener reports a selection.
        if(mModel.hasCategories()) {
            showCategories();
        }  else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                LeftMenuItem discoverItem = (LeftMenuItem) arguments.getSerializable(ARG_DISCOVER_ITEM);
                bindTabs(discoverItem);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable for the next view's subscriptions.
        disposable.clear();
        // mVideosSuperview is set in onCreateView, so it is non-null here.
        final VideoGroupAdapter adapter = (VideoGroupAdapter) mVideosSuperview.getAdapter();
        if (adapter != null) {
            adapter.clear();
        }

        mVideosSuperview = null;
        mLoadingProgressView = null;

        mLandFakeActionBar = null;
        mCategoriesTabView = null;
        mCallbacks = null;
        mInnerCallbacks = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onResume();
        autoScroll.onNext(true);
    }

    @Override
    public void onPause() {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onPause();
        autoScroll.onNext(false);
    }

    private void setupEvents() {
        // The adapter is reset only on a real change, so old rows vanish until new content
        // arrives. Analytics and the index emission run even when the same tab is reported again.
        // Re-emitting the same index restarts the switchMap below and reloads from cache or
        // network.
        mCategoriesTabView.setOnCheckedChangeListener((buttonView, radioButtonIdx) -> {
            if(mModel.getSelectedCategoryIndex() != radioButtonIdx) {
                mModel.setSelectedCategoryIndex(radioButtonIdx);
                mVideosSuperview.setAdapter(null);
                mCategoriesTabView.startSelectAnimation(radioButtonIdx);
            }

            sendSelectedCategory();
            currentCategory.onNext(mModel.getSelectedCategoryIndex());
        });

        // Each session type emission resubscribes to currentCategory, which replays the last
        // index, so the current category is shown again after a session change. switchMap drops
        // any pending request when a newer index arrives.
        disposable.add(sessionSource.getSessionType()
                .switchMap(sessionType -> currentCategory)
                .switchMap(categoryIndex -> {
                    String categoryId = mModel.getCategoryId(categoryIndex);
                    // Cached content is reused without a network call or a progress indicator.
                    if(mModel.hasCategoryContent(categoryId)) {
                        return Observable.just(mModel.getCategoryContent(categoryId));
                    }
                    else {
                        // Progress shows on subscribe and hides in doFinally, which also runs when
                        // switchMap cancels the request. The result is cached under its id even if
                        // the user has moved on. Errors are shown as a toast and then turned into
                        // an empty stream, so the outer chain keeps running.
                        return mDataRepository.getCategoryContent(categoryId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(sub -> showLoadingProgress())
                                .doFinally(() -> hideLoadingProgress())
                                .doOnSuccess(categoryContent -> {
                                    mModel.saveCategoryContent(categoryId, categoryContent);
                                    hideLoadingProgress();
                                })
                                .filter(categoryContent -> categoryIndex == mModel.getSelectedCategoryIndex())
                                .doOnError(error -> AlertHelper.toast(getActivity(), error))
                                .toObservable()
                                .onErrorResumeNext(Observable.empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCategoryContent));
    }

    /**
     * Replaces the model's categories with the item's tabs; nothing is shown when it has none.
     */
    private void bindTabs(LeftMenuItem discoverItem) {
        mModel.setCategories(discoverItem.getTabs());
        if(mModel.hasCategories()) {
            showCategories();
        }
    }

    private void showCategoryContent(CategoryContent categoryContent) {
        // Content can arrive after the fragment is detached; in that case it is dropped.
        if (!isAdded()) {
            return;
        }

        List<VideoGroupBinder> data = new ArrayList<>();
        if (categoryContent.hasFeaturedVideos()) {
            FeaturedVideoItem[] featuredVideoItems = categoryContent.getFeaturedVideos();
            FeaturedBinder featuredBinder = new FeaturedBinder(featuredVideoItems,
                    touchExplorationStateProvider, autoScroll, downloadRepository);
            data.add(featuredBinder);
        }
        if (categoryContent.hasPlaylists()) {
            Playlist[] playlists = categoryContent.getPlaylists();
            PlaylistsBinder playlistsBinder = new PlaylistsBinder(playlists);
            data.add(playlistsBinder);
        }
        // Rows follow the content order: featured first, then playlists, then channels. A dynamic
        // channel is replaced by Channel.getDynamicChannel for its type.
        for (Channel channel : categoryContent.getChannels()) {
            if (channel.isDynamic()) {
                data.add(new ChannelBinder(Channel.getDynamicChannel(channel.type)));
            } else {
                data.add(new ChannelBinder(channel));
            }
        }

        // Each call installs a fresh layout manager and adapter, replacing every row of the
        // previous category.
        mVideosSuperview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mVideosSuperview.setAdapter(new VideoGroupAdapter(
                data, getContext(), mInnerCallbacks));
    }

    private void showCategories() {
        mCategoriesTabView.clearTabs();
        LayoutInflater li = requireActivity().getLayoutInflater();

        int categoriesCount = mModel.getCategoriesCount();
        // With zero or one category the tab strip is hidden and index 0 is selected and emitted
        // directly.
        if(categoriesCount < 2) {
            mCategoriesTabView.setVisibility(View.GONE);
            mModel.setSelectedCategoryIndex(0);
            currentCategory.onNext(0);
        } else {
            int selectedIndex = 0;
            // The previous selection is restored by id, not by position. For example, with
            // categories a, b and c and b selected before, tab 1 is checked. If the id is not
            // found, tab 0 is checked, but the model's index is left unchanged.
            Category selectedCategory = mModel.getSelectedCategory();
            if(selectedCategory != null) {
                for (int i = 0; i < categoriesCount; i++) {
                    if (selectedCategory.getId().equals(mModel.getCategoryId(i))) {
                        selectedIndex = i;
                        mModel.setSelectedCategoryIndex(i);
                        break;
                    }
                }
            }

            for(int i = 0; i< categoriesCount; i++) {
                mCategoriesTabView.addTab(li, mModel.getCategory(i).getLabel(), i, i == selectedIndex);
            }
        }
    }

    private void showOrRequestChannel(Channel channel, final ShelfViewHolder viewHolder,
                                      final ChannelBinder binder) {

        // Marks which channel the recycled holder now shows. The callbacks below compare against
        // it to drop results for a channel the row no longer displays.
        viewHolder.setChannel(channel);
        viewHolder.setProgressVisible(true);
        viewHolder.setEmptyViewVisible(false);

        // Making request
        disposeOnDetach(
                channelDataSource.loadChannel(channel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(channelItems -> {
                            // If the holder was rebound to another channel meanwhile, this
                            // channel's items are ignored.
                            if (viewHolder.getChannel().equals(channel)) {
                                viewHolder.progress.setVisibility(View.GONE);
                                showChannel(viewHolder, channel, channelItems);
                            }
                        }, e -> {
                            // On failure the row shows its empty view instead of the progress,
                            // unless it was rebound to another channel meanwhile.
                            DPLog.e(e);
                            if (viewHolder.getChannel().equals(channel)) {
                                viewHolder.setProgressVisible(false);
                                viewHolder.setEmptyViewVisible(true);
                            }
                        }));
    }

    private boolean isRemovableDynamicChannel(final Channel channel) {
        return channel.isDynamic() && (
                "continue".equals(channel.type) ||
                        "watchList".equals(channel.type)
        );
    }

    private void loadMoreVideosIfNeeded(Channel channel) {
        // The repository decides whether more items are needed.
        mDataRepository.loadMoreChannelItemsIfNeeded(channel);
    }

    private void showChannel(ShelfViewHolder viewHolder, Channel channel, List<VideoViewData> items) {
        // The row's inner list must hold a ChannelAdapter or nothing. An existing adapter is
        // reused so submitList can diff against the previous items.
        ChannelAdapter adapter = (ChannelAdapter) viewHolder.videos.getAdapter();
        if (adapter == null) {
            adapter = new ChannelAdapter(channel, mChannelSelectedListener, mInnerCallbacks);
            viewHolder.videos.setAdapter(adapter);
        }
        adapter.submitList(items);

        // The empty view shows exactly when the channel has no items.
        viewHolder.setEmptyViewVisible(items.isEmpty());
        viewHolder.setProgressVisible(false);
    }

    private void onFeaturedVideoClick(FeaturedVideoItem item) {
        // Movies open with their dynamic channel from the model. Other items are looked up among
        // the loaded channels. A non-negative index opens the channel at that position. A negative
        // index means the item is not in the list, so episodes open by item alone and other items
        // open with the channel's video list.
        if (item.isMovie()) {
            Channel dynamicChannel = mModel.getChannel(item);
            mChannelSelectedListener.onMovieSelected(dynamicChannel, item);
        } else {
            Pair<Channel, Integer> channelWithVideoIndex = mModel.getChannelWithVideoIndex(item);
            Channel channel = channelWithVideoIndex.getFirst();
            int videoIndex = channelWithVideoIndex.getSecond();
            ArrayList<VideoItem> items = mModel.getVideos(channel);

            if (videoIndex >= 0) {
                sendChannelSelected(mModel.getSelectedCategory(), channel, videoIndex, items);
            } else {
                if (item.isEpisode()) {
                    sendChannelSelected(mModel.getSelectedCategory(), channel, item);
                } else {
                    sendChannelSelected(mModel.getSelectedCategory(), channel, item, items);
                }
            }
        }
    }

    @Override
    protected View getLandActionBarView() {
        return mLandFakeActionBar;
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The screen is tracked again whenever visibility changes.
        sendSelectedCategory();
    }

    private void sendSelectedCategory() {
        Category category = mModel.getSelectedCategory();
        // Tracked only while the screen is visible and a category is selected.
        if(isScreenVisible() && category != null) {
            screenAnalytics.trackScreen(new Screen.DiscoverCategory(category.getLabel(), category.getId()));
        }
    }
}
