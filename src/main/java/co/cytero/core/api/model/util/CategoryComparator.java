/*
 * Orders Category objects by ascending getOrder() value, and is Serializable.
 */
package co.cytero.core.api.model.util;

import co.cytero.core.api.model.Category;

import java.io.Serializable;
import java.util.Comparator;

public class CategoryComparator implements Comparator<Category>, Serializable {

    @Override
    public int compare(Category c1, Category c2) {
        if (c1 != null && c2 != null) {
            // The difference of the order values sets the sign; for example, orders 2 and 5 give
            // -3, so c1 sorts first.
            return c1.getOrder() - c2.getOrder();
        }
        // Any null argument yields -1, whichever side is null.
        return -1;
    }

}
