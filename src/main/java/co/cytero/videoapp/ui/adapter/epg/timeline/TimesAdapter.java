/*
 * Feeds a list of half-hour start times to the EPG timeline, with one TimeViewHolder per entry.
 * Callers that only need the progress marks moved can notify a range with
 * NOTIFY_ACTION_TIME_CHANGED as the payload. An empty payload list takes the full-bind path.
 */
package co.cytero.videoapp.ui.adapter.epg.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.videoapp.R;

import java.util.ArrayList;
import java.util.List;

public class TimesAdapter extends RecyclerView.Adapter<TimeViewHolder> {
    /**
     * Payload marker checked by TimeViewHolder.bindPayloads; other payloads do not trigger the
     * progress refresh.
     */
    public static final String NOTIFY_ACTION_TIME_CHANGED = "NOTIFY_ACTION_TIME_CHANGED";

    private final LayoutInflater inflater;
    private ArrayList<Long> times = new ArrayList<>();

    public TimesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeViewHolder(inflater.inflate(R.layout.item_epg_timeline_half_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        holder.bind(times.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            // The base implementation forwards to the two-argument onBindViewHolder, which rebinds
            // both label and progress.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.bindPayloads(times.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public void setData(ArrayList<Long> times) {
        // Keeps the given list itself and redraws all items.
        this.times = times;
        notifyDataSetChanged();
    }
}
