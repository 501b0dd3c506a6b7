/*
 * Binds one channel row of a programme grid: logo, zero-padded channel number, a spoken
 * description and a horizontal list of programmes driven by a ProgramsAdapter. Selection is not
 * stored here. The row asks ChannelCallback whether its position is selected and sends clicks from
 * both the row and its programmes to that callback. A SELECTION_UPDATED payload restyles only the
 * selection state instead of rebinding. While the row is attached, its programme list is
 * registered with the callback for scrolling.
 */
package co.cytero.videoapp.ui.adapter.epg.channels;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.extenstions.Accessibility;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.adapter.epg.programs.ProgramsAdapter;
import co.cytero.videoapp.ui.fragment.epg.CategoryLiveChannel;
import co.cytero.videoapp.ui.fragment.epg.EpgRefresher;
import co.cytero.videoapp.util.ImageUtil;

import java.util.List;
import java.util.Locale;

public class EpgChannelViewHolder extends EpgRowViewHolder<CategoryLiveChannel> {
	/**
	 * Payload marker; bindPayloads reacts only when this exact string is in the payload list, and
	 * it is forwarded to the programme items too.
	 */
	private static final String SELECTION_UPDATED = "SELECTION_UPDATED";

	private final ChannelCallback channelCallback;
	private final AppCompatImageView channelIcon;
	private final TextView channelNumber;
	private final RecyclerView programs;
	private final ProgramsAdapter programsAdapter;
	private final View leftPanel;
	private final View selectionMark;
	private final int textSelectedColor;
	private final int textUnselectedColor;

	/**
	 * Keeps the listener returned on attach so the same object can be removed on detach; stays
	 * null until the first attach.
	 */
	private EpgRefresher.AutoScrollListener autoScrollListener = null;

	public EpgChannelViewHolder(View itemView, ChannelCallback channelCallback, Boolean hideChannelNumber) {
		super(itemView);
		channelIcon = itemView.findViewById(R.id.channel_icon);
		channelNumber = itemView.findViewById(R.id.channel_number);
		programs = itemView.findViewById(R.id.programs);
		leftPanel = itemView.findViewById(R.id.left_panel);
		selectionMark = itemView.findViewById(R.id.selection_mark);
		textSelectedColor = ContextCompat.getColor(itemView.getContext(), R.color.epg_text_color);
		textUnselectedColor = ContextCompat.getColor(itemView.getContext(), R.color.epg_text_name_unselected);
		this.channelCallback = channelCallback;
		programs.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
		// The programme adapter reads getAdapterPosition at call time instead of capturing one, so
		// it follows the row after moves, but it can get NO_POSITION while the row is being
		// removed.
		programsAdapter = new ProgramsAdapter(itemView.getContext()) {
			@Override
			public boolean isSamePositionSelected() {
				return channelCallback.isSamePositionSelected(EpgChannelViewHolder.this.getAdapterPosition());
			}

			@Override
			public void onChannelClicked(CategoryLiveChannel liveChannel) {
				channelCallback.onChannelClicked(liveChannel, EpgChannelViewHolder.this.getAdapterPosition());
			}

			@Override
			public int getTextColor(boolean isSelected) {
				return isSelected ? textSelectedColor : textUnselectedColor;
			}
		};
		programs.setAdapter(programsAdapter);
		// hideChannelNumber is a boxed Boolean unboxed here, so passing null throws.
		channelNumber.setVisibility(hideChannelNumber ? View.GONE : View.VISIBLE);
	}

	@Override
	public void bind(CategoryLiveChannel e, int position) {
		// A null thumbnail URL is turned into a null Thumbnail, leaving the choice of fallback to
		// ImageUtil.
		String poster = e.getChannel().thumbnails.get();
		LiveChannel liveChannel = e.getChannel();
		String channelDescription;
		// The description includes the current programme name when there is one and uses the
		// shorter string otherwise.
		if (liveChannel.getCurrentProgramName() != null) {
			channelDescription = itemView.getContext().getString(R.string.hint_channel_description,
					liveChannel.siteOptions.channelNumber,
					liveChannel.name,
					liveChannel.getCurrentProgramName()
			);
		} else {
			channelDescription = itemView.getContext().getString(R.string.hint_channel_description_no_program,
					liveChannel.siteOptions.channelNumber,
					liveChannel.name
			);
		}
		itemView.setContentDescription(channelDescription);
		ImageUtil.builder()
				.setView(channelIcon)
				.setThumbnail(poster != null ? new Thumbnail.Fixed(poster) : null)
				.setLogSubject(EpgChannelViewHolder.class.getSimpleName())
				.show();
		// Pads to at least three digits: 7 shows as 007, 42 as 042, and 1234 stays 1234.
		channelNumber.setText(String.format(Locale.US, "%03d", e.getChannel().siteOptions.channelNumber));
		programsAdapter.setData(e, e.getChannel().epg.modifiedEntries);
		// The row click sends the position captured at bind time, while programme clicks send the
		// position read when the click happens.
		itemView.setOnClickListener(v -> channelCallback.onChannelClicked(e, position));
		refreshSelectedState(e, position);
	}

	private void refreshSelectedState(@NonNull CategoryLiveChannel e, int position) {
		boolean isSelected = channelCallback.isSamePositionSelected(position);
		leftPanel.setBackgroundResource(isSelected ? R.color.epg_item_selected : R.color.epg_item_not_selected);
		channelNumber.setTextColor(isSelected ? textSelectedColor : textUnselectedColor);
		// INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
		// selection changes.
		selectionMark.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		Accessibility.accessibilityChecked(itemView, isSelected);
	}

	@Override
	public void bindPayloads(CategoryLiveChannel e, int position, @NonNull List<?> payloads) {
		if (payloads.contains(SELECTION_UPDATED)) {
			refreshSelectedState(e, position);
			// Sends the payload to every programme item so they recolour their text without a full
			// rebind.
			programsAdapter.notifyItemRangeChanged(0, programsAdapter.getItemCount(), SELECTION_UPDATED);
		}
	}

	@Override
	public void onViewAttached() {
		// Each attach replaces the stored listener, so a detach always removes the one added by
		// the latest attach.
		autoScrollListener = channelCallback.addScrollListener(programs);
	}

	@Override
	public void onViewDetached() {
		channelCallback.removeScrollListener(autoScrollListener);
	}

	/**
	 * Supplies selection state, click handling and scroll registration, so rows share one
	 * selection owned outside the holder.
	 */
	public interface ChannelCallback {
		boolean isSamePositionSelected(int position);

		void onChannelClicked(CategoryLiveChannel liveChannel, int position);

		EpgRefresher.AutoScrollListener addScrollListener(RecyclerView rv);

		void removeScrollListener(EpgRefresher.AutoScrollListener autoScrollListener);
	}
}
