/*
 * Orders LeftMenuItem objects by ascending getOrder() value.
 */
package co.cytero.core.api.model.util;

import co.cytero.core.api.model.LeftMenuItem;

import java.util.Comparator;

public class LeftMenuItemComparator implements Comparator<LeftMenuItem> {

    @Override
    public int compare(LeftMenuItem c1, LeftMenuItem c2) {
        if(c1 != null && c2 != null) {
            // For example, orders 7 and 4 give 3, so c2 sorts first.
            return c1.getOrder() - c2.getOrder();
        }
        // Any null argument on either side yields -1.
        return -1;
    }

}
