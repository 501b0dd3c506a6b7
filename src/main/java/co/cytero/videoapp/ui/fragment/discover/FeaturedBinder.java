/*
 * bind builds a fresh pager adapter, ties a page indicator to the pager and subscribes two streams
 * into the inherited disposables: one starts or stops auto-advance, the other refreshes the pages
 * on download changes. unbind stops auto-advance and detaches the indicator. The mediator is the
 * only state this class keeps between bind and unbind.
 */
package co.cytero.videoapp.ui.fragment.discover;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.core.data.platform.TouchExplorationStateProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import tv.powr.downloads.data.repository.DownloadRepository;

/**
 * Binds the featured row: a pager of the featured videos with a page indicator. The pager
 * advances by itself while autoScroll is true (the screen is resumed), but not while touch
 * exploration is on, so a screen reader user is not moved along. Download changes rebind the
 * pages.
 */
public class FeaturedBinder extends VideoGroupBinder {

    private final FeaturedVideoItem[] featuredItems;
    private final TouchExplorationStateProvider touchExplorationStateProvider;
    private final Observable<Boolean> autoScroll;
    private final DownloadRepository downloadRepository;
    private TabLayoutMediator pageIndicatorMediator = null;

    FeaturedBinder(FeaturedVideoItem[] featuredItems,
                   TouchExplorationStateProvider touchExplorationStateProvider,
                   Observable<Boolean> autoScroll,
                   DownloadRepository downloadRepository) {
        super(TYPE_FEATURED);
        this.featuredItems = featuredItems;
        this.touchExplorationStateProvider = touchExplorationStateProvider;
        this.autoScroll = autoScroll;
        this.downloadRepository = downloadRepository;
    }

    @Override
    void bind(RecyclerView.ViewHolder vh, InnerDiscoveryCallbacks discoveryCallbacks) {
        // VideoGroupAdapter creates a FeaturedViewHolder for TYPE_FEATURED.
        final FeaturedViewHolder holder = (FeaturedViewHolder) vh;
        // A new adapter per bind, so the pages show featuredItems with the current callbacks.
        final FeaturedPagerAdapter adapter = new FeaturedPagerAdapter(featuredItems, holder.itemView.getContext(), discoveryCallbacks);
        holder.viewPager.setAdapter(adapter);

        // A mediator left from an earlier bind is detached first so it stops tracking the old
        // pager.
        if (pageIndicatorMediator != null) {
            pageIndicatorMediator.detach();
        }
        // The tab callback sets nothing, so the tabs are bare page markers.
        // TabLayoutMediator.attach needs the pager's adapter, hence it follows setAdapter.
        pageIndicatorMediator = new TabLayoutMediator(holder.pageIndicator, holder.viewPager, (tab, position) -> { });
        pageIndicatorMediator.attach();

        // Auto-advance needs both streams to have emitted. With autoScroll true and touch
        // exploration off the result is true and scrolling starts; turning touch exploration on
        // gives false and only cancels. distinctUntilChanged keeps repeats from restarting it, and
        // each start follows a cancel. An error ends the stream silently.
        disposables.add(Observable.combineLatest(
                        autoScroll,
                        touchExplorationStateProvider.isEnabled(),
                        (scroll, touchExploration) -> scroll && !touchExploration)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> {
                    holder.cancelFeaturedAutoScroll();
                    if (enabled) {
                        holder.startFeaturedAutoScroll();
                    }
                }, error -> { }));

        // skip(1) ignores the first downloads emission; each later one redraws every page.
        disposables.add(downloadRepository.getDownloads()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloads -> adapter.notifyDataSetChanged(), error -> { }));
    }

    @Override
    public void unbind(RecyclerView.ViewHolder vh) {
        super.unbind(vh);
        final FeaturedViewHolder holder = (FeaturedViewHolder) vh;
        holder.cancelFeaturedAutoScroll();
        if (pageIndicatorMediator != null) {
            pageIndicatorMediator.detach();
            pageIndicatorMediator = null;
        }
    }
}
