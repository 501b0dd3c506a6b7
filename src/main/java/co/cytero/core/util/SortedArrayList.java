/*
 * An ArrayList that stays in comparator order only while every element is added through
 * insertSorted; the inherited add methods do not sort.
 */
package co.cytero.core.util;

import java.util.ArrayList;
import java.util.Comparator;

public class SortedArrayList<T> extends ArrayList<T> {

    private final Comparator<T> mComparator;

    public SortedArrayList(Comparator<T> comparator) {
        super();
        mComparator = comparator;
    }

    /**
     * A linear scan inserts before the first element that compares greater, so equal values land
     * after existing equals; for example, inserting 3 into [1,3,5] stops at index 2 and gives
     * [1,3,3,5].
     */
    public void insertSorted(T value) {
        for (int i = 0; i < size(); i++) {
            if (mComparator.compare(value, get(i)) < 0) {
                add(i, value);
                return;
            }
        }
        // Reached for an empty list or when no element is greater, so the value is appended.
        add(value);
    }

}
