/*
 * Builds the main browse screen of the TV app. After injection on attach, the category list from
 * CategoriesLab becomes one header row per usable entry plus a final settings row. A factory maps
 * each row type to the page fragment shown beside the headers. A header-selection listener on the
 * headers fragment turns the search action on or off as the user moves between rows. The fragment
 * also saves the frame's focus search listener so navigation can be switched off and back on, and
 * ties a tutorial view model to a CompositeDisposable that is cleared with the view and disposed
 * with the fragment.
 */
package co.cytero.tvapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.api.model.CategoryContent;
import co.cytero.core.api.model.Content;
import co.cytero.core.api.model.EpgCategoryContent;
import co.cytero.core.api.model.LiveScheduleCategoryContent;
import co.cytero.core.api.model.MyLibraryCategoryContent;
import co.cytero.tvapp.CategoriesLab;
import co.cytero.tvapp.models.CategoryHeaderItem;
import co.cytero.tvapp.ui.activity.SearchActivity;
import co.cytero.tvapp.ui.fragment.EpgFragment;
import co.cytero.tvapp.ui.fragments.ChannelRowsFragment;
import co.cytero.tvapp.ui.liveSchedule.LiveScheduleRootFragment;
import co.cytero.tvapp.ui.settings.SettingsFragment;
import co.cytero.tvapp.ui.viewmodel.tutorial.Tutorial;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

public class MainFragment extends BaseBrowseSupportFragment {

    public static final int LOGIN_REQUEST = 1;
    @Inject
    SchedulersSet schedulers;
    @Inject
    CategoriesLab categoriesLab;

    /**
     * Holds the tutorial view model added in observeTutorialNotification. It is cleared in
     * onDestroyView so it can be reused if the view is created again, and disposed only in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each loadRows call builds a new adapter and hands it to setAdapter; headers appear in the
     * order rows are added.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private BrowseFrameLayout browseFrame;
    private BrowseFrameLayout.OnFocusSearchListener focusSearchListener;

    // Search is only available on rows other than library, settings and live schedule
    private final HeadersFragment.OnInterceptHeaderViewSelection rowChangedListener =
            (viewHolderCurrent, row) -> {
                // Checked on every header selection, so the search action follows the selected
                // row. All other rows, EPG and plain categories included, get the listener that
                // opens SearchActivity.
                if (row instanceof LibraryRow || row instanceof SettingsRow || row instanceof LiveScheduleRow) {
                    clearSearchListener();
                } else {
                    setupSearchListener();
                }
            };

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so schedulers and categoriesLab are set before any
        // later callback reads them, such as initialize via onActivityCreated.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // clear() drops the subscription tied to the old view but leaves the container usable if
        // the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After dispose() the container accepts no more additions. The header listener is removed
        // here so the headers fragment stops calling back into this instance.
        disposables.dispose();
        clearOnRowChangedListener();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keep the original focus search listener so navigation can be turned back on
        browseFrame = view.findViewById(R.id.browse_frame);
        // Saved before turnOffNavigation() can null it, so turnOnNavigation() can restore it. Both
        // methods need the view to exist, since browseFrame is set only here.
        focusSearchListener = browseFrame.getOnFocusSearchListener();
        enableMainFragmentScaling(false);
    }

    @Override
    public HeadersSupportFragment onCreateHeadersSupportFragment() {
        // The listener is attached where the headers fragment is created, before any header can be
        // selected, and removed again in onDestroy.
        HeadersSupportFragment f = new HeadersFragment();
        ((HeadersFragment) f).addOnInterceptHeaderViewSelection(rowChangedListener);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so browseFrame is set and requireView() in
        // observeTutorialNotification has a view.
        initialize();
    }

    public void turnOffNavigation() {
        // With no listener the frame falls back to the standard focus search instead of the browse
        // fragment's header/content routing, until turnOnNavigation restores the saved one.
        browseFrame.setOnFocusSearchListener(null);
    }

    public void turnOnNavigation() {
        browseFrame.setOnFocusSearchListener(focusSearchListener);
    }

    /**
     * The order matters: the UI elements and the row adapter come first, and the tutorial binding
     * needs the view to exist.
     */
    public void initialize() {
        setupUIElements();
        loadRows();
        observeTutorialNotification();
    }

    private void loadRows() {
        PageRowFragmentFactory fragmentFactory = new PageRowFragmentFactory();
        // The registry is keyed by row class, so each PageRow subclass needs its own entry. All
        // entries get a factory with the same behavior, which branches on the row's type.
        BrowseSupportFragment.MainFragmentAdapterRegistry registry = getMainFragmentRegistry();
        registry.registerFragment(PageRow.class, fragmentFactory);
        registry.registerFragment(SettingsRow.class, new PageRowFragmentFactory());
        registry.registerFragment(EpgRow.class, new PageRowFragmentFactory());
        registry.registerFragment(LibraryRow.class, new PageRowFragmentFactory());
        registry.registerFragment(LiveScheduleRow.class, new PageRowFragmentFactory());

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // Example: [CategoryContent "Movies", EpgCategoryContent id "tv"] gives a PageRow with
        // header id 0 and an EpgRow with header id "tv".hashCode(). Entries of any other type are
        // skipped.
        List<Content> contentList = categoriesLab.getCategoryContents();
        for (int i = 0; i < contentList.size(); i++) {
            Content content = contentList.get(i);
            if (content instanceof CategoryContent) {
                // Plain categories use the list index as header id and keep the category id in the
                // header for ChannelRowsFragment.
                CategoryHeaderItem categoryHeaderItem = new CategoryHeaderItem(i, content.getTitle(), content.getCategoryId());
                PageRow pageRow = new PageRow(categoryHeaderItem);
                mRowsAdapter.add(pageRow);
            } else if (content instanceof EpgCategoryContent) {
                EpgCategoryContent epgCategoryContent = (EpgCategoryContent) content;
                // EPG entries with an empty id or title get no row. Otherwise the header id is the
                // id's hashCode, and the id is stored for EpgFragment.
                if (!TextUtils.isEmpty(epgCategoryContent.getCategoryId()) && !TextUtils.isEmpty(epgCategoryContent.getTitle())) {
                    int stringId = epgCategoryContent.getCategoryId() != null ? epgCategoryContent.getCategoryId().hashCode() : 0;
                    mRowsAdapter.add(new EpgRow(new HeaderItem(stringId, epgCategoryContent.getTitle()), epgCategoryContent.getCategoryId()));
                }
            } else if (content instanceof MyLibraryCategoryContent) {
                MyLibraryCategoryContent libraryCategoryContent = (MyLibraryCategoryContent) content;
                // Library rows store no id; the category id only seeds the header id, or 0 when it
                // is null. The title is not checked here.
                int stringId = libraryCategoryContent.getCategoryId() != null ? libraryCategoryContent.getCategoryId().hashCode() : 0;
                mRowsAdapter.add(new LibraryRow(new HeaderItem(stringId, libraryCategoryContent.getTitle())));
            } else if (content instanceof LiveScheduleCategoryContent) {
                LiveScheduleCategoryContent liveScheduleCategoryContent = (LiveScheduleCategoryContent) content;
                int stringId = liveScheduleCategoryContent.getCategoryId() != null ? liveScheduleCategoryContent.getCategoryId().hashCode() : 0;
                HeaderItem header = new HeaderItem(stringId, liveScheduleCategoryContent.getTitle());
                String assetId = liveScheduleCategoryContent.getCategoryId();
                // The category id is stored as the asset id, which LiveScheduleRootFragment
                // receives along with the header title.
                mRowsAdapter.add(new LiveScheduleRow(header, assetId));
            }
        }
        // Add settings row
        addSettingsRow();

        // Settings is added after the loop, so it is always the last header. The adapter is set
        // only once all rows are in place.
        setAdapter(mRowsAdapter);
    }

    private void addSettingsRow() {
        // Header id 0, the same value the first plain category gets from its index.
        HeaderItem gridHeader = new HeaderItem(0, getResources().getString(R.string.menu_settings));
        SettingsRow row = new SettingsRow(gridHeader);
        mRowsAdapter.add(row);
    }

    private void setupUIElements() {
        // requireActivity() throws if the fragment is not attached to an activity.
        setBadgeDrawable(requireActivity().getResources().getDrawable(
                R.drawable.tv_logo));
        ////Set the headers to show initially
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or headers) background color
        setBrandColor(Color.BLACK);
        // set search icon color
        setSearchAffordanceColor(getResources().getColor(R.color.accent1));
    }



    private void setupSearchListener() {
        // Each call replaces the previous listener, so moving between rows toggles it without
        // stacking listeners.
        setOnSearchClickedListener(view -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        });
    }

    private void clearSearchListener() {
        setOnSearchClickedListener(null);
    }

    private void observeTutorialNotification() {
        // The view model goes into disposables, so it is Disposable itself. Because it is bound to
        // a view made from requireView(), clearing it in onDestroyView keeps it from outliving
        // that view.
        Tutorial.ViewModel vm = new Tutorial.ViewModel.Impl(schedulers);
        Tutorial.View view = new Tutorial.View.Impl(requireView(), this);
        vm.bind(view);
        disposables.add(vm);
    }

    private void clearOnRowChangedListener() {
        HeadersSupportFragment fragment = getHeadersSupportFragment();
        // instanceof is false both for null and for any other headers type, so teardown skips
        // removal in those cases.
        if (fragment instanceof HeadersFragment) {
            ((HeadersFragment) fragment).removeOnInterceptHeaderViewSelection(rowChangedListener);
        }
    }

    private static class PageRowFragmentFactory extends BrowseSupportFragment.FragmentFactory {

        @Override
        public Fragment createFragment(Object rowObj) {
            // Asked for the page fragment of a header row. The branch order checks the subclasses
            // before the plain-category case.
            Row row = (Row) rowObj;
            Fragment fragment;
            if (row instanceof SettingsRow) {
                fragment = SettingsFragment.Companion.newInstance();
            } else if (row instanceof EpgRow) {
                String id = ((EpgRow) row).getEpgId();
                fragment = EpgFragment.Companion.newInstance(id);
            } else if (row instanceof LibraryRow) {
                fragment = MyLibraryFragment.Companion.newInstance();
            } else if (row instanceof LiveScheduleRow) {
                String assetId = ((LiveScheduleRow) row).getAssetId();
                String title = row.getHeaderItem().getName();
                fragment = LiveScheduleRootFragment.Companion.newInstance(assetId, title);
            } else {
                // Plain category rows
                String categoryId = ((CategoryHeaderItem) row.getHeaderItem()).getCategoryId();
                // Only rows built from CategoryContent reach here, and their header is a
                // CategoryHeaderItem, as the cast above expects.
                fragment = ChannelRowsFragment.newInstance(categoryId);
            }
            return fragment;
        }
    }

    /**
     * Carries no data; its class alone selects SettingsFragment in the factory and turns search
     * off in the header listener.
     */
    public static class SettingsRow extends PageRow {

        public SettingsRow(HeaderItem headerItem) {
            super(headerItem);
        }
    }

    public static class EpgRow extends PageRow {

        /**
         * EPG category id passed to EpgFragment. loadRows only builds this row when the id is
         * non-empty.
         */
        private final String epgId;

        public EpgRow(HeaderItem headerItem, String epgId) {
            super(headerItem);
            this.epgId = epgId;
        }

        public final String getEpgId() {
            return epgId;
        }
    }

    /**
     * Carries no data; its class selects MyLibraryFragment and turns search off.
     */
    public static class LibraryRow extends PageRow {

        public LibraryRow(HeaderItem headerItem) {
            super(headerItem);
        }
    }

    public static class LiveScheduleRow extends PageRow {

        /**
         * The category id of the live schedule entry, taken without a check in loadRows, so it can
         * be null or empty.
         */
        private final String assetId;

        public LiveScheduleRow(HeaderItem headerItem, String assetId) {
            super(headerItem);
            this.assetId = assetId;
        }

        public final String getAssetId() {
            return assetId;
        }
    }
}
