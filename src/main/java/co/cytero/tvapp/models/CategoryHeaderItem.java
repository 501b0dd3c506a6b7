package co.cytero.tvapp.models;

import androidx.leanback.widget.HeaderItem;

/**
 * Header of a discover category in the browse menu; it keeps the category id its page loads.
 */
public class CategoryHeaderItem extends HeaderItem {

    private final String categoryId;

    public CategoryHeaderItem(long id, String name, String categoryId) {
        super(id, name);
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
