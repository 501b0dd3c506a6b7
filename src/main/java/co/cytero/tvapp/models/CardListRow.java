package co.cytero.tvapp.models;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import co.cytero.core.api.model.Channel;

/**
 * A browse row that keeps the cards it was built from and the channel whose items fill it; the
 * channel is null for rows that no channel feeds.
 */
public class CardListRow extends ListRow {

    public final Channel channel;

    private final CardRow cardRow;

    public CardListRow(HeaderItem header, ObjectAdapter adapter, CardRow cardRow, Channel channel) {
        super(header, adapter);
        this.cardRow = cardRow;
        this.channel = channel;
    }

    public CardRow getCardRow() {
        return cardRow;
    }
}
