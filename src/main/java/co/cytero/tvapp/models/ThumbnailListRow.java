package co.cytero.tvapp.models;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import tv.powr.core.ui.adapters.SectionViewData;

/**
 * A row of thumbnails built from one section.
 */
public class ThumbnailListRow extends ListRow {

    /**
     * The section this row was built from.
     */
    private final SectionViewData section;

    public ThumbnailListRow(HeaderItem header, ObjectAdapter adapter, SectionViewData section) {
        super(header, adapter);
        this.section = section;
    }
}
