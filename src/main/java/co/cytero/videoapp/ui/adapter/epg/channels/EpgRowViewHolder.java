package co.cytero.videoapp.ui.adapter.epg.channels;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row of the EPG list. Rows learn when they are attached to and detached from the window.
 */
public abstract class EpgRowViewHolder<T> extends RecyclerView.ViewHolder {

    public EpgRowViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position);

    /**
     * By default a change rebinds the whole row.
     */
    public void bindPayloads(T item, int position, @NonNull List<?> payloads) {
        bind(item, position);
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }
}
