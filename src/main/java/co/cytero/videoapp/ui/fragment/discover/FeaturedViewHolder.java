/*
 * Holds the views of the featured carousel row and advances its pager on a timer.
 * startFeaturedAutoScroll posts a runnable to a main-thread handler with a five second delay. Each
 * run fake-drags the pager one page forward, wrapping from the last page to the first, and then
 * reposts itself. cancelFeaturedAutoScroll removes pending runs and stops any drag already under
 * way.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    final ViewPager2 viewPager;
    final TabLayout pageIndicator;
    final View container;
    private final long FEATURED_AUTO_SCROLL_INTERVAL = TimeUnit.SECONDS.toMillis(5);
    private static final long FEATURE_SCROLL_DURATION = 500;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFeaturedAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // With zero or one page the runnable does not repost itself, so the loop stays
                // stopped until startFeaturedAutoScroll is called again.
                if (itemCount > 1) {
                    // For example, with 3 pages and the current page at 2, next is (2 + 1) % 3 =
                    // 0, which returns to the first page.
                    int next = (viewPager.getCurrentItem() + 1) % itemCount;
                    ViewUtils.fakeDragToItem(viewPager, next, FEATURE_SCROLL_DURATION);
                    mHandler.postDelayed(this, FEATURED_AUTO_SCROLL_INTERVAL);
                }
            }
        }
    };

    FeaturedViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.featured_container);
        viewPager = itemView.findViewById(R.id.featured_videos);
        pageIndicator = itemView.findViewById(R.id.featured_count);
    }

    /**
     * Every call posts one more pending run.
     */
    void startFeaturedAutoScroll() {
        mHandler.postDelayed(mFeaturedAutoScrollRunnable, FEATURED_AUTO_SCROLL_INTERVAL);

    }

    void cancelFeaturedAutoScroll() {
        // removeCallbacks drops every pending post of this runnable, and stopping the drag keeps a
        // half-finished animation from leaving the pager between pages.
        mHandler.removeCallbacks(mFeaturedAutoScrollRunnable);
        ViewUtils.stopFakeDragToItem(viewPager);
    }
}
