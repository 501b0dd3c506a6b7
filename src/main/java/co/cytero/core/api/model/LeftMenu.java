/*
 * Keeps the application's menu items in a linked list ordered by each item's order value; addItem
 * keeps that order on insertion, while setItems replaces the list wholesale.
 */
package co.cytero.core.api.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds information about menu items for the application.
 */
public class LeftMenu implements Serializable {
    private LinkedList<LeftMenuItem> mItems;

    public LeftMenu() {
        mItems = new LinkedList<>();
    }

    /**
     * Inserts before the first item with a strictly greater order, so equal orders keep arrival
     * order: orders 1, 3 plus a new 3 yield 1, 3, new 3.
     */
    public void addItem(final LeftMenuItem leftMenuItem) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getOrder() > leftMenuItem.getOrder()) {
                mItems.add(i, leftMenuItem);
                return;
            }
        }

        mItems.add(leftMenuItem);
    }

    /**
     * Copies newItems as given without sorting, so later addItem calls only place correctly if
     * this list was already in order.
     */
    public void setItems(final List<LeftMenuItem> newItems) {
        mItems = new LinkedList<>(newItems);
    }

    public LinkedList<LeftMenuItem> getItems() {
        return mItems;
    }

    public LeftMenuItem getItem(final int index) {
        return mItems.get(index);
    }
}
