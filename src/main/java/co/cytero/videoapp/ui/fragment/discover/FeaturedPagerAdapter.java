/*
 * Binds an array of featured videos into RecyclerView pages, one array element per position. Each
 * bind loads the preview and title, sets the accessibility text, shows or hides the publish date
 * and lock icon, and wires a page click to the discovery callbacks. When featured video info is
 * enabled, it also wires a context menu click to the same callbacks. The info setting is read once
 * per adapter, while the publish-date setting is read on every bind.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.core.util.DPLog;
import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ViewUtil;
import co.cytero.videoapp.util.AppSettings;

public class FeaturedPagerAdapter extends RecyclerView.Adapter<FeaturedVideoHolder> {
    private final LayoutInflater mInflater;
    private final InnerDiscoveryCallbacks mDiscoveryCallbacks;
    private final FeaturedVideoItem[] mVideos;
    /**
     * Read once when the adapter is created, so a later change to the setting only shows once a
     * new adapter is built.
     */
    private final boolean showVideoInfo = AppSettings.isFeaturedVideoInfoEnabled();

    FeaturedPagerAdapter(FeaturedVideoItem[] videos, Context context,
                         InnerDiscoveryCallbacks discoveryCallbacks) {
        mInflater = LayoutInflater.from(context);
        mVideos = videos;
        mDiscoveryCallbacks = discoveryCallbacks;
    }

    @NonNull
    @Override
    public FeaturedVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_featured_video, parent, false);
        return new FeaturedVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedVideoHolder holder, int position) {
        // The position indexes straight into the array, and getItemCount returns its length, so
        // positions stay in range.
        final FeaturedVideoItem item = mVideos[position];
        holder.loadPreview(item);
        ViewUtil.showHtmlText(holder.title, item.getTitle());
        // The title is a format argument of the hint, so screen readers say which video the menu
        // belongs to.
        String contextMenuDescription = holder.itemView.getResources().getString(R.string.hint_context_menu, item.getTitle());
        holder.contextMenu.setContentDescription(contextMenuDescription);
        // Runs on every bind, so a reused view gets a fresh delegate with the click hint.
        setupPageAccessibilityDelegate(holder.itemView);

        // The menu's touch area is fixed to a pixel size taken from a dimension resource.
        int touchAreaWidth = holder.itemView.getResources().getDimensionPixelSize(R.dimen.context_menu_touch_area);
        ViewUtils.setFixedTouchArea(holder.itemView, holder.contextMenu, touchAreaWidth);
        // With publish dates on, the time-ago text is bound and shown; otherwise it is set to GONE
        // so it takes no space.
        if(AppSettings.showPublishDate()) {
            ViewUtil.bindTimeAgo(item.getCreationDate(), holder.timeAgo, holder.itemView.getResources());
            holder.timeAgo.setVisibility(View.VISIBLE);
        } else {
            holder.timeAgo.setVisibility(View.GONE);
        }

        holder.featuredLockIcon.setVisibility(item.isLockIconVisible() ? View.VISIBLE : View.GONE);

        // The listener captures this bind's item, so a recycled view reports the item it was last
        // bound to; a null callbacks object makes the click a no-op.
        holder.itemView.setOnClickListener(v -> {
            DPLog.d("Featured video clicked");
            if (mDiscoveryCallbacks != null) {
                mDiscoveryCallbacks.onFeaturedVideoClick(item);
            }
        });

        // The menu click calls the callbacks directly, so a non-null callbacks object is needed
        // whenever info is enabled.
        if (showVideoInfo) {
            holder.contextMenu.setVisibility(View.VISIBLE);
            holder.contextMenu.setOnClickListener(v -> {
                DPLog.checkpoint();
                mDiscoveryCallbacks.onContextMenuClicked(item);
            });
        } else {
            holder.contextMenu.setVisibility(View.GONE);
        }
    }

    /**
     * After super fills the default node info, this adds a click action with a custom hint so
     * accessibility services announce what a tap on the page does.
     */
    private void setupPageAccessibilityDelegate(View v) {
        ViewCompat.setAccessibilityDelegate(v, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String clickHint = host.getResources().getString(R.string.hint_featured_videos_click_action);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, clickHint);
                info.addAction(action);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mVideos.length;
    }
}
