/*
 * A horizontally scrolling row of radio-button tabs, inflated into an inner RadioGroup from a
 * configurable item layout. After each changed layout it posts a margin recalculation that centers
 * the group when it is narrower than the view. It also scrolls toward the value last given to
 * selectTab. Checked-change events go to a listener the caller supplies. onConfigurationChanged
 * and startSelectAnimation adjust the scroll to bring a given tab into view.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;

public class TabSelector extends HorizontalScrollView {

	protected final RadioGroup mTabsView;
	private int mItemLayout = R.layout.item_selector_tab;
	/**
	 * Set by selectTab and read as a child index on the next changed layout; a value of 0 skips
	 * the forced scroll.
	 */
	private int mForceScrollIndex;

	public TabSelector(final Context context) {
		this(context, null);
	}

	public TabSelector(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_categories, this);
		mTabsView = findViewById(R.id.tabs);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabSelector);
		// With no itemLayout attribute mItemLayout keeps its item_selector_tab default. The same
		// fallback applies when the attribute is present but not a resource.
		if (a.hasValue(R.styleable.TabSelector_itemLayout)) {
			mItemLayout = a.getResourceId(R.styleable.TabSelector_itemLayout, R.layout.item_selector_tab);
		}
		a.recycle();
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			// Posted so the recalculation runs after this layout pass, when the measured widths of
			// the group and the container are final.
			mTabsView.post(mRecalculateCategoriesMarginRunnable);

			final View selectedView = mTabsView.getChildAt(mForceScrollIndex);
			if (selectedView != null && mForceScrollIndex != 0) {
				// The scroll target is the tab's horizontal center; for example, a tab spanning
				// 300 to 500 scrolls to 400.
				final int centerX = (selectedView.getLeft() + selectedView.getRight()) / 2;
				smoothScrollTo(centerX, 0);
			}
		}
	}

	private final Runnable mRecalculateCategoriesMarginRunnable = new Runnable() {
		@Override
		public void run() {
			final int categoriesWidth = mTabsView.getMeasuredWidth();
			final int containerWidth = TabSelector.this.getMeasuredWidth();
			final int margin;
			// Equal side margins center a narrow group. A 1000-pixel container with a 600-pixel
			// group gives 200 on each side, and a wider group gets 0 and scrolls instead.
			if (containerWidth > categoriesWidth) {
				margin = (containerWidth - categoriesWidth) / 2;
			} else {
				margin = 0;
			}
			DPLog.d("Categories width: [%d], container: [%d], margin: [%d]", categoriesWidth, containerWidth, margin);
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTabsView.getLayoutParams();
			params.leftMargin = margin;
			params.rightMargin = margin;
			// Setting the params again requests a new layout with the margins applied.
			mTabsView.setLayoutParams(params);
		}
	};

	public void setOnCheckedChangeListener(final RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		mTabsView.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void selectTab(final int position) {
		// RadioGroup.check takes a view id and notifies the checked-change listener when the
		// checked id changes.
		mTabsView.check(position);
		mForceScrollIndex = position;
	}

	public void addTab(final LayoutInflater inflater, final String title, int id, boolean isChecked) {
		DPLog.checkpoint();
		// The item is inflated with the group as parent but not attached, so it gets RadioGroup
		// layout params. The cast requires the item layout's root to be a RadioButton.
		final RadioButton itemView = (RadioButton) inflater.inflate(mItemLayout, mTabsView, false);
		itemView.setId(View.generateViewId());
		itemView.setText(title);
		// This caller-supplied id is what RadioGroup reports to the checked-change listener and
		// what check expects.
		itemView.setId(id);
		itemView.setChecked(isChecked);
		mTabsView.addView(itemView);
	}

	public void clearTabs() {
		mTabsView.removeAllViews();
	}

	public void onConfigurationChanged(final int selectedPosition) {
		// Posted so the child widths reflect the new configuration before they are summed.
		this.post(() -> {
			final View view = getChildAt(0);
			int scrollWidth = 0;
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				View selectedChild =
						group.getChildAt(selectedPosition);
				if (selectedChild != null) {
					// The tabs before the one preceding the selected tab are scrolled past, so one
					// tab stays visible before it. Positions 0 and 1 scroll to 0.
					for (int i = 1; i < selectedPosition; i++) {
						scrollWidth += group.getChildAt(i - 1).getWidth();
					}

					scrollTo(scrollWidth, 0);
				}
			}
		});
	}

	public void startSelectAnimation(final int i) {
		final Rect scrollBounds = new Rect();
		final View scrollChild = getChildAt(0);
		scrollChild.getGlobalVisibleRect(scrollBounds);
		if (scrollChild instanceof ViewGroup) {
			final View selectedView = ((ViewGroup) scrollChild).getChildAt(i);
			if (selectedView == null) {
				return;
			}
			Rect bounds = new Rect();
			selectedView.getGlobalVisibleRect(bounds);
			// The visible part of the tab inside the viewport. The hidden rest is how far to
			// scroll to show all of it.
			int visibleWidth = bounds.right - bounds.left;
			int invisibleWidth = selectedView.getWidth() - visibleWidth;
			int scrollDirection = 1;
			// A tab whose visible left edge matches the viewport's left edge is clipped on the
			// left, so the scroll goes back; otherwise it goes forward. For example, a 200-pixel
			// tab showing 150 scrolls by -50 or 50.
			if (bounds.left == scrollBounds.left) {
				scrollDirection = -1;
			}
			int translation = invisibleWidth * scrollDirection;
			scrollBy(translation, 0);
		}
	}
}
