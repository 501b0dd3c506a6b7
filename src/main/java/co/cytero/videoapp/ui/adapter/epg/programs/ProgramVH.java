/*
 * Binds one programme cell of an EPG row: it shows the title, builds an accessibility description
 * with start and stop times in the device's time format, and sets the cell width in proportion to
 * the programme's duration. Selection styling comes from the abstract isSelectedChannel and
 * getTextColor, which the owning adapter supplies. A payload bind refreshes only that styling and
 * leaves text and width alone.
 */
package co.cytero.videoapp.ui.adapter.epg.programs;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.Constants;

import java.text.DateFormat;
import java.util.List;

public abstract class ProgramVH extends RecyclerView.ViewHolder implements IBinder {
    private final DateFormat timeFormatter;

    private final TextView name;

    public ProgramVH(View itemView) {
        super(itemView);
        timeFormatter = android.text.format.DateFormat.getTimeFormat(itemView.getContext());

        name = itemView.findViewById(R.id.epg_program_name);
    }

    public void bind(Object item, int index) {
        // The cast needs item to be a LiveChannel.Entry. The adapter routes only Entry items to
        // this holder through its view type.
        LiveChannel.Entry program = (LiveChannel.Entry) item;
        name.setText(program.title);

        Resources res = itemView.getResources();
        itemView.setContentDescription(itemView.getContext().getString(R.string.hint_program_description, program.title, timeFormatter.format(program.getStartTime()),
            timeFormatter.format(program.getStopTime())));
        // Calculate item width for time interval (program stop - start time)
        long startTime = program.getStartTime();
        long endTime = program.getStopTime();

        // Number of half-hour slots (HALF_HOUR is 1.8E06 ms)
        double halfHourSlots = (endTime - startTime) / (double) Constants.HALF_HOUR;
        // Width is the slot count times the per-half-hour pixel width, truncated to an int. A
        // 75-minute programme is 4,500,000 / 1,800,000 = 2.5 slots, so with a 201 px slot width it
        // gets 502 px.
        int width = (int) (halfHourSlots * res.getDimensionPixelSize(R.dimen.epg_half_hour_width));

        // Update item size
        itemView.getLayoutParams().width = width;
        // Layout params exist because the adapter inflates the item against its parent.
        // requestLayout makes the new width take effect on recycled cells.
        itemView.requestLayout();

        refreshSelectedState();
    }

    private void refreshSelectedState() {
        name.setBackgroundResource(isSelectedChannel()
            ? R.color.epg_item_selected
            : R.color.epg_item_not_selected);
        name.setTextColor(getTextColor(isSelectedChannel()));
    }

    @Override
    public void bindPayloads(Object item, int position, List<Object> payloads) {
        // Any other payload is ignored here, so a payload-only update without this marker leaves
        // the cell as it was.
        if (payloads.contains("SELECTION_UPDATED")) {
            refreshSelectedState();
        }
    }

    protected abstract boolean isSelectedChannel();

    public abstract int getTextColor(boolean selection);
}
