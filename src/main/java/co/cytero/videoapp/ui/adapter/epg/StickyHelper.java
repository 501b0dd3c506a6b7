/*
 * Keeps a copy of a section header pinned over a RecyclerView. It builds one extra view holder of
 * the sticky view type through the list's own adapter and adds that view to the RecyclerView's
 * parent. On every scroll it rebinds that view to the nearest header at or above the first visible
 * row. When the next header reaches it, the copy is shifted upward so it looks pushed off.
 * refreshStickyHeader runs once at construction and can be called again to reset visibility and
 * binding.
 */
package co.cytero.videoapp.ui.adapter.epg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class StickyHelper {
	private final RecyclerView.ViewHolder viewHolder;
	private final RecyclerView.Adapter adapter;
	private final int mStickyViewType;
	private final LinearLayoutManager linearLayoutManager;

	@NonNull
	public static StickyHelper init(@NonNull RecyclerView recyclerView, int stickyViewType) {
		return new StickyHelper(recyclerView, stickyViewType);
	}

	private StickyHelper(@NonNull RecyclerView recyclerView, final int stickyViewType) {
		mStickyViewType = stickyViewType;
		linearLayoutManager = Objects.requireNonNull((LinearLayoutManager) recyclerView.getLayoutManager());
		adapter = Objects.requireNonNull(recyclerView.getAdapter());
		// The parent is cast to ViewGroup, so a RecyclerView without a ViewGroup parent fails
		// here.
		ViewGroup parent = (ViewGroup) recyclerView.getParent();
		viewHolder = adapter.onCreateViewHolder(parent, stickyViewType);
		parent.addView(viewHolder.itemView);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int first = linearLayoutManager.findFirstVisibleItemPosition();
				// The first fully visible row is the only candidate for the next header that
				// pushes the pinned copy.
				int last = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
				if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

				adapter.getItemViewType(first);
				int secondType = adapter.getItemViewType(last);

				boolean twoStickies = secondType == stickyViewType;
				int firstChildPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
				if (first != last && twoStickies) {
					// Push the sticky header up as the next header approaches it
					View view = recyclerView.getChildAt(last - firstChildPosition);
					int offSet = view.getTop() - viewHolder.itemView.getHeight();
					// With a 60 px copy and the next header's top at 40, offSet is -20 and the
					// copy moves up 20 px; at top 100 offSet is 40, clamped to 0.
					int delta = offSet <= 0 ? offSet : 0;
					viewHolder.itemView.setTranslationY(delta);
				} else {
					viewHolder.itemView.setTranslationY(0);
				}
				bindStickyHeader();
			}
		});

		refreshStickyHeader();
	}

	/**
	 * Walks back from the first visible row to row 0; returns -1 when no header is found,
	 * including when the first visible position is NO_POSITION, since the loop then never runs.
	 */
	private int getHeaderPosition() {
		int headerPosition = -1;
		int childCount = linearLayoutManager.findFirstVisibleItemPosition();
		for (int i = childCount; i >= 0; i--) {
			if (adapter.getItemViewType(i) == mStickyViewType) {
				headerPosition = i;
				break;
			}
		}
		return headerPosition;
	}

	private void bindStickyHeader() {
		int headerPosition = getHeaderPosition();
		if (headerPosition != -1) {
			adapter.onBindViewHolder(viewHolder, headerPosition);
		}
	}

	public void refreshStickyHeader() {
		View headerView = viewHolder.itemView;
		// Shown only for a non-empty list where row 0 is a header or a header lies at or above the
		// first visible row.
		boolean visible = adapter.getItemCount() > 0
				&& (adapter.getItemViewType(0) == mStickyViewType
				|| getHeaderPosition() != -1 && adapter.getItemViewType(getHeaderPosition()) == mStickyViewType);
		headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (adapter.getItemCount() > 0) {
			bindStickyHeader();
		}
	}
}
