/*
 * Shows one channel: a header with title, optional thumbnail and optional clickable artwork, plus
 * a grid of its videos that asks for more near the end of the list. The channel arrives either
 * serialized in the arguments or as an id, which is looked up in the cache and, failing that,
 * fetched from the data repository; once known, bindChannelDetails hands it to the view model,
 * builds the header and grid and starts loading videos. Column count depends on whether the
 * channel is a movie or series and on orientation, and is reapplied on configuration changes. Rx
 * subscriptions go into one CompositeDisposable that lives from onCreateView to onDestroyView.
 */
package co.cytero.videoapp.ui.fragment.channeldetails;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.util.DPLog;
import co.cytero.di.modules.app.ArtworkUrlPlaceholders;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ui.adapter.SpacesItemDecoration;
import co.cytero.videoapp.ui.fragment.BaseSelectChannelFragment;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.ui.view.CyteroImageView;
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.util.ImageUtil;
import co.cytero.videoapp.util.LogTags;
import co.cytero.videoapp.util.ShareUrlHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.powr.common.ads.UserIdProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import tv.powr.channel.ui.adapter.ChannelDetailsAdapter;
import tv.powr.core.data.playback.url.UrlPlaceholder;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.discover.data.ChannelDataSource;
import tv.powr.viewdata.VideoViewData;

public class ChannelDetailsFragment extends BaseSelectChannelFragment {

    /**
     * Argument keys; each newInstance factory fills exactly one of them.
     */
    public static final String ARG_CHANNEL_DETAILS = "channel_details";
    public static final String ARG_CHANNEL_ID = "channel_id";

    @Inject
    public IDataRepository mDataRepository;

    @Inject
    PermissionsProvider permissionsProvider;

    @Inject
    public ICacheRepository mCacheRepository;

    @Inject
    public ChannelViewModelFactory channelViewModelFactory;

    @Inject
    public ChannelDataSource channelDataSource;

    @Inject
    MenuRouter menuRouter;

    @ArtworkUrlPlaceholders
    @Inject
    UrlPlaceholdersProcessor urlPlaceholdersProcessor;

    @Inject
    UserIdProvider userIdProvider;

    @Inject
    ScreenAnalytics screenAnalytics;

    protected View mTitleContainer;
    protected RecyclerView mVideosGrid;
    protected CyteroImageView mArtworkView;
    protected ImageView mThumbView;
    protected TextView mTitleView;
    protected View mShare;
    protected View mLoadingProgressView;
    protected View mLandFakeActionBar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Channel mChannelDetails;
    /**
     * Starting span count for the first GridLayoutManager; updateGridLayout replaces it from
     * mColCountConfig right after binding.
     */
    private int mColCount = 2;
    private ChannelViewModel viewModel;
    private CompositeDisposable mCompositeDisposable;

    public static ChannelDetailsFragment newInstance(final Channel channelDetails) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHANNEL_DETAILS, channelDetails);

        final ChannelDetailsFragment fragment = new ChannelDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is stored; onViewCreated tries the cache first and otherwise requests the
     * channel.
     */
    public static ChannelDetailsFragment newInstance(final String channelId) {
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);

        final ChannelDetailsFragment fragment = new ChannelDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Columns per orientation for regular video channels: 2 in portrait, 3 in landscape. Only
     * these two keys exist, so updateGridLayout needs the orientation to be one of them.
     */
    private static final Map<Integer, Integer> VIDEO_COLS = new HashMap<Integer, Integer> () {{
        put(Configuration.ORIENTATION_PORTRAIT, 2);
        put(Configuration.ORIENTATION_LANDSCAPE, 3);
    }};

    /**
     * Used for movie and series channels: 3 columns in portrait, 4 in landscape.
     */
    private static final Map<Integer, Integer> MOVIE_COLS = new HashMap<Integer, Integer> () {{
        put(Configuration.ORIENTATION_PORTRAIT, 3);
        put(Configuration.ORIENTATION_LANDSCAPE, 4);
    }};

    /**
     * Set to MOVIE_COLS in bindChannelDetails and never back, so it stays there for the life of
     * this instance.
     */
    private Map<Integer, Integer> mColCountConfig = VIDEO_COLS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channel_details, container, false);

        mTitleContainer = v.findViewById(R.id.channel_title_container);
        mVideosGrid = v.findViewById(R.id.grid);
        mTitleView = v.findViewById(R.id.title);
        mThumbView = v.findViewById(R.id.thumbnail);
        mArtworkView = v.findViewById(R.id.artwork);
        mLoadingProgressView = v.findViewById(R.id.progress);
        mLandFakeActionBar = v.findViewById(R.id.fake_action_bar);
        mShare = v.findViewById(R.id.share);
        collapsingToolbarLayout = v.findViewById(R.id.collapsing_toolbar);

        // The lambda reads mChannelDetails at click time, so a channel fetched after view creation
        // is shared too.
        mShare.setOnClickListener(view -> ShareUrlHelper.shareChannelDetails(this, mChannelDetails));

        // Created per view because a disposed CompositeDisposable immediately disposes anything
        // added later, and onDestroyView disposes this one.
        mCompositeDisposable = new CompositeDisposable();

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DPLog.checkpoint(LogTags.LIFECYCLE);

        super.onConfigurationChanged(newConfig);

        adjustOrientation(newConfig.orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A serialized channel takes priority over an id when both are present.
        if (args != null && args.containsKey(ARG_CHANNEL_DETAILS)) {
            mChannelDetails = (Channel) args.getSerializable(ARG_CHANNEL_DETAILS);
        } else if (args != null && args.containsKey(ARG_CHANNEL_ID)) {
            // May yield null when the cache has no such channel, which sends the flow to
            // requestChannelDetails below. With neither key set, requestChannelDetails does
            // nothing.
            mChannelDetails = mCacheRepository.getChannelByUid(args.getString(ARG_CHANNEL_ID, null));
        }

        // Scoped to this fragment and created through the injected factory.
        viewModel = new ViewModelProvider(this, channelViewModelFactory).get(ChannelViewModel.class);

        if (mChannelDetails != null) {
            bindChannelDetails();
        } else {
            requestChannelDetails();
        }

        if (permissionsProvider.isContentSharingEnabled()) {
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }
        // Each lock-icon emission redraws the whole grid; the null checks cover the time before
        // bindChannelDetails has set an adapter.
        mCompositeDisposable.add(
                viewModel.getLockIconsToShow().subscribe(integers -> {
                    if(mVideosGrid != null && mVideosGrid.getAdapter() != null) {
                        mVideosGrid.getAdapter().notifyDataSetChanged();
                    }
                }));
        // Sends a channel-details screen event with title and id for every channel the view model
        // emits.
        mCompositeDisposable.add(
                viewModel.getChannelSelected().
                        subscribe(item -> screenAnalytics.trackScreen(
                                new Screen.ChannelDetails(item.title, item.getChannelId()))));
    }

    private ChannelDetailsAdapter getVideosAdapter() {
        return (ChannelDetailsAdapter) mVideosGrid.getAdapter();
    }

    /**
     * Progress stays visible on success: bindChannelDetails starts requestChannelVideos, which
     * hides it when the video load finishes. On failure progress is hidden and a toast shown,
     * leaving the header and grid unbound.
     */
    private void requestChannelDetails() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_CHANNEL_ID)) {
            showLoadingProgress();
            String channelId = args.getString(ARG_CHANNEL_ID);
            // requireNonNull throws if the key was stored with a null value, since containsKey
            // alone does not exclude that.
            mCompositeDisposable.add(mDataRepository
                .getChannelDetails(Objects.requireNonNull(channelId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                        mChannelDetails = channel;
                        bindChannelDetails();
                        viewModel.setChannel(channel);
                    }, error -> {
                        hideLoadingProgress();
                        AlertHelper.toast(getActivity(), R.string.error_request_failed);
                    }
                )
            );
        }
    }

    /**
     * Applies the same small_margin pixel offset on all four sides of each item.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        int dimenResId = R.dimen.small_margin;
        int offset = getResources().getDimensionPixelSize(dimenResId);

        Rect rect = new Rect(offset, offset, offset, offset);
        return new SpacesItemDecoration(rect);
    }

    private void bindChannelDetails() {
        DPLog.d("Content type: [%s]", mChannelDetails.getContentType());
        if (mChannelDetails != null) {
            viewModel.setChannel(mChannelDetails);
        }
        // Movie and series channels switch to the wider MOVIE_COLS table; anything else keeps
        // VIDEO_COLS.
        if (mChannelDetails != null && mChannelDetails.getContentType() != null &&
            (mChannelDetails.isMovie() || mChannelDetails.isSeries())) {
            mColCountConfig = MOVIE_COLS;
        }

        mTitleContainer.setVisibility(View.VISIBLE);

        mTitleView.setText(mChannelDetails.getTitle());

        bindHeader();

        // Built with the current mColCount; adjustOrientation at the end of this method sets the
        // span count for the real orientation.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), mColCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mVideosGrid.setLayoutManager(layoutManager);

        mVideosGrid.setAdapter(new ChannelDetailsAdapter(new ChannelsVideoItemCallback() {
            @Override
            public void onChannelVideoSelected(final int mIndex, final VideoItem videoItem) {

                // The cached list is used only when the tapped index exists in it and holds the
                // same uid; index 5 in a cache of 3 items falls back to sending just the tapped
                // video, while a match sends the whole list with the index.
                final ArrayList<VideoItem> items = mCacheRepository
                    .getChannelsItems(mChannelDetails.getChannelId());

                if (items != null && items.size() > mIndex &&
                    items.get(mIndex).getUid().equals(videoItem.getUid())) {
                    sendChannelSelected(null, mChannelDetails, mIndex, items);
                } else {
                    sendChannelSelected(null, mChannelDetails, videoItem);
                }
            }

            @Override
            public void onMoreActionsClicked(VideoItem video) {
                menuRouter.showMenu(new ContextVideoItem(mChannelDetails, video));
            }
        }));
        // The decoration and scroll listener are added on every bind; onDestroyView removes the
        // listener.
        mVideosGrid.addItemDecoration(createItemDecoration());
        mVideosGrid.addOnScrollListener(mScrollListener);

        requestChannelVideos();

        // onConfigurationChanged fires only on later changes, so the current orientation is
        // applied here once.
        Configuration config = getResources().getConfiguration();
        adjustOrientation(config.orientation);
    }

    private void bindHeader() {
        String thumb = mChannelDetails.getThumbnail();
        String artwork = mChannelDetails.getArtwork();

        // A flag alone is not enough: an empty URL also hides that image.
        boolean isShowThumbnail = mChannelDetails.isThumbnailShown() && !TextUtils.isEmpty(thumb);
        boolean isShowArtwork = mChannelDetails.isArtworkShown() && !TextUtils.isEmpty(artwork);

        // With a thumbnail, the artwork view is always given a value, null when artwork is hidden,
        // and click handling is attached either way; without one, the thumbnail view is hidden and
        // the artwork is either shown with click handling or hidden.
        if (isShowThumbnail) {

            ImageUtil.builder()
                    .setView(mThumbView)
                    .setThumbnail(new Thumbnail.Fixed(thumb))
                    .setLogSubject("Channel details thumb")
                    .setTransformationType(ImageUtil.Builder.TransformationType.CENTER_CROP)
                    .show();

            mArtworkView.showImage(isShowArtwork ? artwork : null);
            handleArtworkClicks();
        } else {
            mThumbView.setVisibility(View.GONE);

            if (isShowArtwork) {
                mArtworkView.showImage(artwork);
                handleArtworkClicks();
            } else {
                mArtworkView.setVisibility(View.GONE);
            }
        }
    }

    private void handleArtworkClicks() {
        // No link URL means the artwork gets no click subscription at all.
        if (TextUtils.isEmpty(mChannelDetails.getArtworkLinkUrl())) {
            return;
        }

        // For each click the user id is fetched, and switchMapSingle drops a pending lookup when a
        // newer click arrives. The UserId placeholder in the link is filled with it, and the view
        // intent starts only if some activity can handle it. An error is logged and, as with any
        // Rx error, ends the subscription so later clicks are ignored.
        mCompositeDisposable.add(
                RxView
                        .clicks(mArtworkView)
                        .switchMapSingle(o -> userIdProvider.provideId())
                        .map(userId -> urlPlaceholdersProcessor.process(
                                mChannelDetails.getArtworkLinkUrl(),
                                Collections.singletonMap(UrlPlaceholder.UserId, userId)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(url -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }, DPLog::e)
        );
    }

    @Override
    protected View getLoadingProgressView() {
        return mLoadingProgressView;
    }

    private void adjustOrientation(final int orientation) {
        updateLandActionBarVisibility(orientation);
        updateGridLayout(orientation);
    }

    @Override
    protected void updateLandActionBarVisibility(int orientation) {
        super.updateLandActionBarVisibility(orientation);

        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();

        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        // Any orientation other than portrait lets the collapsing toolbar scroll and exit until
        // collapsed; portrait pins it with no scroll.
        params.setScrollFlags(Configuration.ORIENTATION_PORTRAIT != orientation
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
    }

    private void updateGridLayout(final int orientation) {
        // Example: a series channel in landscape gets 4 columns, a regular channel in portrait 2.
        mColCount = mColCountConfig.get(orientation);

        GridLayoutManager layoutManager = getLayoutManager();
        // Layout manager and adapter are null until bindChannelDetails runs, as on a rotation
        // while the channel is still being fetched.
        if (layoutManager != null) {
            layoutManager.setSpanCount(mColCount);
        }

        ChannelDetailsAdapter adapter = getVideosAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestChannelVideos() {
            // Progress is hidden on both outcomes; success hands the list to the adapter, failure
            // logs and toasts.
            showLoadingProgress();
            mCompositeDisposable.add(
                channelDataSource
                    .loadChannel(mChannelDetails)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videos -> {
                            hideLoadingProgress();
                            bindVideos(videos);
                        }, error -> {
                            DPLog.e(error);
                            hideLoadingProgress();
                            AlertHelper.toast(getActivity(), R.string.error_request_failed);
                        }
                    )
            );
    }

    @Override
    public void onDestroyView() {
        // Disposed first so no pending callback reaches the views that are cleared below.
        mCompositeDisposable.dispose();
        mVideosGrid.removeOnScrollListener(mScrollListener);
        mShare.setOnClickListener(null);
        mTitleContainer = null;
        mVideosGrid = null;
        mTitleView = null;
        mThumbView = null;
        mArtworkView = null;
        mLoadingProgressView = null;
        mLandFakeActionBar = null;
        mShare = null;
        super.onDestroyView();
    }

    private void bindVideos(List<VideoViewData> videos) {
        getVideosAdapter().submitList(videos);
    }

    /**
     * synchronized on this fragment instance, so calls into the repository run one at a time.
     */
    private synchronized void loadMoreVideos() {
        mDataRepository.loadMoreChannelItemsIfNeeded(mChannelDetails);
    }

    @Override
    protected View getLandActionBarView() {
        return mLandFakeActionBar;
    }

    private GridLayoutManager getLayoutManager() {
        return (GridLayoutManager) mVideosGrid.getLayoutManager();
    }

    /**
     * Checks only when the scroll state changes, not on every scrolled pixel. Fewer than 10 items
     * past the last visible one triggers a load: with 40 items, last visible 31 gives 9 and loads,
     * 30 gives 10 and does not. With nothing visible the position is -1, so an empty list gives 1
     * and loads.
     */
    private final RecyclerView.OnScrollListener mScrollListener =
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = getLayoutManager().findLastVisibleItemPosition();
                if (getVideosAdapter().getItemCount() - lastVisibleItemPosition < 10) {
                    loadMoreVideos();
                }
            }
        };

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The view model is told each time the screen becomes visible; hiding sends nothing.
            viewModel.screenVisible();
        }
    }

    @Override
    protected int getAvailableOrientations() {
        return 3;
    }
}
