package co.cytero.videoapp.ui.adapter.epg.programs;

import java.util.List;

/**
 * A cell of a channel's programme row, bound from its entry.
 */
public interface IBinder {
    void bind(Object item, int index);

    /**
     * Updates the cell from change payloads instead of a full bind.
     */
    void bindPayloads(Object item, int position, List<Object> payloads);
}
