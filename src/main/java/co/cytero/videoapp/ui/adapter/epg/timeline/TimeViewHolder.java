/*
 * Shows one half-hour mark of the EPG timeline: its label text plus a progress line that appears
 * once the slot's start time has been reached. A full bind sets both. A payload bind with the
 * time-changed marker recomputes only the progress, so the adapter can tick the timeline without
 * rewriting labels.
 */
package co.cytero.videoapp.ui.adapter.epg.timeline;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.fragment.epg.TimesUtils;
import co.cytero.videoapp.ui.view.ProgressLine;

import java.util.List;

public class TimeViewHolder extends RecyclerView.ViewHolder {
    private final TextView timeView;
    private final ProgressLine progress;

    public TimeViewHolder(View itemView) {
        super(itemView);

        timeView = itemView.findViewById(R.id.time);
        progress = itemView.findViewById(R.id.progress);

        progress.setColor(ContextCompat.getColor(itemView.getContext(), R.color.epg_selection_mark));
    }

    public void bind(Long time) {
        timeView.setText(TimesUtils.formatEpgTime(time));
        refreshProgress(time);
    }

    public void bindPayloads(Long time, List<Object> payloads) {
        if (payloads.contains(TimesAdapter.NOTIFY_ACTION_TIME_CHANGED)) {
            refreshProgress(time);
        }
    }

    public void refreshProgress(Long time) {
        long nowMillis = System.currentTimeMillis();
        // Slots that start after now hide the line; it is visible for every slot whose start is
        // now or earlier.
        boolean isCurrent = time <= nowMillis;
        progress.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        // The fraction is the time elapsed since the slot start over half an hour. Twelve minutes
        // in gives 0.4, and a slot that began 45 minutes ago gives 1.5.
        if (isCurrent) {
            // Progress within the half hour (1.8E06 ms)
            progress.setProgress((System.currentTimeMillis() - time) / 1.8E06F);
        }
    }
}
