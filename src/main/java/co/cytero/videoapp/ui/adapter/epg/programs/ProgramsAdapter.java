/*
 * Adapts one channel's list of interval entries to a horizontal EPG row, mixing programme cells
 * and blank-space cells chosen by each entry's runtime type. setData replaces the list and the
 * channel together and redraws everything. Each cell's click reports that channel rather than the
 * tapped entry. Subclasses decide selection and text colour for the whole row, and the anonymous
 * ProgramVH created here forwards its abstract hooks to them, so every programme cell in a row
 * shares one selection state.
 */
package co.cytero.videoapp.ui.adapter.epg.programs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.fragment.epg.CategoryLiveChannel;

import java.util.ArrayList;
import java.util.List;

public abstract class ProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;

    /**
     * Holds the list given to setData itself rather than a copy, so a caller that changes it must
     * notify afterwards.
     */
    private ArrayList<LiveChannel.IntervalEntry> programs = new ArrayList<>();
    private CategoryLiveChannel mLiveChannel;

    private static final int VIEW_TYPE_PROGRAM = 1;
    private static final int VIEW_TYPE_SPACE = 2;

    public ProgramsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract void onChannelClicked(CategoryLiveChannel channel);

    public abstract boolean isSamePositionSelected();

    public abstract int getTextColor(boolean selection);


    @Override
    public int getItemViewType(int position) {
        Object item = programs.get(position);
        // Entry maps to a programme cell and Space to a blank cell; any other type falls back to
        // the base view type.
        if (item instanceof LiveChannel.Entry) {
            return VIEW_TYPE_PROGRAM;
        } else if (item instanceof LiveChannel.Space) {
            return VIEW_TYPE_SPACE;
        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PROGRAM:
                return new ProgramVH(inflater.inflate(R.layout.item_epg_program, parent, false)) {
                    @Override
                    protected boolean isSelectedChannel() {
                        return isSamePositionSelected();
                    }

                    @Override
                    public int getTextColor(boolean selection) {
                        return ProgramsAdapter.this.getTextColor(selection);
                    }
                };
            case VIEW_TYPE_SPACE:
                return new SpaceVH(inflater.inflate(R.layout.item_epg_space, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IBinder) {
            IBinder binder = (IBinder) holder;
            binder.bind(programs.get(position), position);
        }
        // The lambda reads mLiveChannel at click time, so it reports whatever channel the last
        // setData stored.
        holder.itemView.setOnClickListener(v -> onChannelClicked(mLiveChannel));
    }

    /**
     * Change payloads update the cell through its payload bind instead of a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload bind skips the click-listener step; the listener from the holder's last full
        // bind stays in place.
        if (!payloads.isEmpty() && holder instanceof IBinder) {
            ((IBinder) holder).bindPayloads(programs.get(position), position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public void setData(CategoryLiveChannel liveChannel, ArrayList<LiveChannel.IntervalEntry> programs) {
        this.mLiveChannel = liveChannel;
        this.programs = programs;
        notifyDataSetChanged();
    }
}
