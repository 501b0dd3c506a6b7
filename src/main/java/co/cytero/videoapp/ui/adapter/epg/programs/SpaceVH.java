/*
 * Binds a gap between programmes in an EPG row: it sets an accessibility description with the
 * gap's start and stop times and widens the cell in proportion to the gap's length, the same way
 * programme cells are sized. It keeps no selection state, so its payload bind does nothing and
 * payload updates leave these cells unchanged.
 */
package co.cytero.videoapp.ui.adapter.epg.programs;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.Constants;

import java.text.DateFormat;
import java.util.List;

public class SpaceVH extends RecyclerView.ViewHolder implements IBinder {
    private final DateFormat timeFormatter;

    public SpaceVH(View itemView) {
        super(itemView);
        timeFormatter = android.text.format.DateFormat.getTimeFormat(itemView.getContext());
    }

    public void bind(Object item, int index) {
        LiveChannel.Space space = (LiveChannel.Space) item;

        Resources res = itemView.getResources();
        itemView.setContentDescription(itemView.getContext().getString(R.string.hint_space_description, timeFormatter.format(space.startTime), timeFormatter.format(space.stopTime)));

        // Calculate item width for time interval (space stop - start time)
        long startTime = space.getStartTime();
        long endTime = space.getStopTime();

        // Number of half-hour slots (HALF_HOUR is 1.8E06 ms)
        float halfHourSlots = (endTime - startTime) / (float) Constants.HALF_HOUR;
        // The ratio is a float here. For a 30-minute gap it is exactly 1, so the width equals one
        // slot width; a 45-minute gap gives 1.5 slots.
        int width = (int) (halfHourSlots * res.getDimensionPixelSize(R.dimen.epg_half_hour_width));

        // Update item size
        itemView.getLayoutParams().width = width;
        itemView.requestLayout();

    }

    @Override
    public void bindPayloads(Object item, int position, List<Object> payloads) {

    }
}
