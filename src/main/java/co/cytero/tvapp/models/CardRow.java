package co.cytero.tvapp.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of cards, the content of one browse row.
 */
public class CardRow {

    private final String title;
    private List<Card> cards = new ArrayList<>();

    public CardRow(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
