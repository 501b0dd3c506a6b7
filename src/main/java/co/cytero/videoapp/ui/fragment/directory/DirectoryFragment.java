/*
 * Shows the channels of one directory in a grid whose column count follows the screen orientation.
 * newInstance puts the directory item in the arguments, onCreate injects the repositories and
 * reads the item back, onCreateView finds the views, and onActivityCreated sets up the grid and
 * takes the host activity as the tap callback. onStart loads channels only when the grid has no
 * adapter yet, first from the cache and otherwise from the data repository, and each result
 * replaces the adapter. Rotations resize the cells through adjustOrientation, and onDestroyView
 * drops the view references and detaches the adapter's callback.
 */
package co.cytero.videoapp.ui.fragment.directory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.util.CoreLogTags;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ui.fragment.FragmentWithLandActionBar;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.util.LogTags;
import co.cytero.videoapp.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import javax.inject.Inject;

public class DirectoryFragment extends FragmentWithLandActionBar {

    @Inject
    public ICacheRepository mCacheRepository;
    @Inject
    public IDataRepository mDataRepository;
    @Inject
    ScreenAnalytics screenAnalytics;
    private LeftMenuItem mDirectoryItem;
    private ChannelCallback mCallbacks;
    private RecyclerView mChannelsGrid;
    private View mLoadingProgressView;
    private View mLandFakeActionBar;
    private static final String ARG_DIRECTORY_ITEM = "directory_item";
    private int mItemSize;

    public static DirectoryFragment newInstance(LeftMenuItem directoryItem){
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIRECTORY_ITEM, directoryItem);

        DirectoryFragment fragment = new DirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Injection happens before the arguments are read, so the repositories are set by the time
        // onStart can call requestChannels.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        final Bundle args = getArguments();
        if(args != null){
            mDirectoryItem = (LeftMenuItem)args.getSerializable(ARG_DIRECTORY_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        DPLog.checkpoint(LogTags.LIFECYCLE);
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        mChannelsGrid = view.findViewById(R.id.channels_grid);
        mLoadingProgressView = view.findViewById(R.id.progress);
        mLandFakeActionBar = view.findViewById(R.id.fake_action_bar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ChannelCallback, or this cast throws
        // ClassCastException.
        mCallbacks = (ChannelCallback) getActivity();

        // This is a first two-column size. adjustOrientation below recomputes it from the actual
        // span count. For example, a screen 1080 px wide in portrait gives 1080 / 2 = 540.
        mItemSize = ScreenUtil.getScreenWidth(getActivity()) / 2;

        final ChannelsAdapter adapter = getChannelsAdapter();
        if (adapter != null) {
            adapter.setItemSize(mItemSize);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mChannelsGrid.setLayoutManager(layoutManager);

        adjustOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DPLog.checkpoint(LogTags.LIFECYCLE);
        super.onConfigurationChanged(newConfig);
        adjustOrientation(newConfig.orientation);
    }

    // Portrait and landscape
    @Override
    protected int getAvailableOrientations() {
        return 3;
    }

    @Override
    public void onStart(){
        super.onStart();
        // A view recreated after onDestroyView starts with no adapter, so channels are fetched
        // again. While the view lives, returning to the screen reuses the list already bound.
        if (getChannelsAdapter() == null)
            requestChannels();
    }

    @Override
    protected View getLoadingProgressView() {
        return mLoadingProgressView;
    }

    public boolean containsDiscoverItem(LeftMenuItem directoryItem){
        // Compares labels only, not ids. It needs mDirectoryItem, which is read from the arguments
        // in onCreate.
        return mDirectoryItem.getLabel().equals(directoryItem.getLabel());
    }

    private void adjustOrientation(int screenOrientation) {
        updateLandActionBarVisibility(screenOrientation);
        updateGridLayout(screenOrientation);
    }

    private void updateGridLayout(int screenOrientation) {
        int gridLayoutSpanCount;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridLayoutSpanCount = 3;
        } else {
            gridLayoutSpanCount = 2;
        }

        final GridLayoutManager layoutManager = (GridLayoutManager) mChannelsGrid.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(gridLayoutSpanCount);
        }
        // Cell height is the screen width divided by the column count, for example 1920 / 3 = 640
        // in landscape. notifyDataSetChanged makes cells already bound take the new height.
        mItemSize = ScreenUtil.getScreenWidth(getActivity()) / gridLayoutSpanCount;

        final ChannelsAdapter adapter = getChannelsAdapter();
        if (adapter != null) {
            adapter.setItemSize(mItemSize);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getLandActionBarView() {
        return mLandFakeActionBar;
    }

    private void requestChannels(){
        showLoadingProgress();
        final String id = mDirectoryItem.getId();

        // A null result is a cache miss. An empty list counts as a hit and shows an empty grid
        // without a network request.
        final List<Channel> cached = mCacheRepository.getChannelsByDirectoryId(id);
        if(cached != null){
            hideLoadingProgress();
            bindChannels(cached);
        } else {
            // Results are delivered on the main thread because they touch views, and the
            // subscription is handed to disposeOnDetach. On error the failure is logged, the
            // spinner is hidden and a toast is shown. The grid then stays without an adapter, so
            // the next onStart tries again.
            disposeOnDetach(
                    mDataRepository.getDirectoryChannels(id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(channelsList -> {
                        hideLoadingProgress();
                        bindChannels(channelsList);
                    }, e -> {
                        DPLog.et(CoreLogTags.API, e);
                        hideLoadingProgress();
                        AlertHelper.toast(getActivity(), R.string.error_request_failed);
                    }));
        }
    }

    private ChannelsAdapter getChannelsAdapter(){
        return (ChannelsAdapter) mChannelsGrid.getAdapter();
    }

    private void bindChannels(List<Channel> channelsList) {
        // A result that arrives after the fragment is detached is dropped instead of being bound.
        if (!isAdded()) {
            return;
        }
        // Each load builds a new adapter with the current callback and cell size rather than
        // updating the old one.
        final ChannelsAdapter adapter = new ChannelsAdapter(channelsList, mCallbacks, mItemSize);
        mChannelsGrid.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        mCallbacks = null;

        // Clearing the adapter's callback stops taps from reaching the activity after the view is
        // gone.
        final ChannelsAdapter channelsAdapter = getChannelsAdapter();
        if(channelsAdapter != null){
            channelsAdapter.clearCallbacks();
        }
        mChannelsGrid = null;
        mLoadingProgressView = null;
        mLandFakeActionBar = null;
        super.onDestroyView();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Every time the fragment becomes visible, the screen is reported with the directory's
        // label and id.
        if (visible) {
            screenAnalytics.trackScreen(new Screen.Directory(mDirectoryItem.getLabel(), mDirectoryItem.getId()));
        }
    }
}
