/*
 * A LinearLayoutManager whose horizontal scrolling can be turned off for movie or series content,
 * with a second flag that lifts that block again.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {

    private boolean isContentMovieOrSeries = false;
    private boolean ignoreScrollRules = false;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setContentMovieOrSeries(boolean contentMovieOrSeries) {
        isContentMovieOrSeries = contentMovieOrSeries;
    }

    @Override
    public boolean canScrollHorizontally() {
        final boolean scrollInGeneral = super.canScrollHorizontally();
        // Scrolling first needs the base permission. Then, for example, movie content with
        // ignoreScrollRules false gives false, and setting ignoreScrollRules to true allows
        // scrolling again.
        return scrollInGeneral && (ignoreScrollRules || !isContentMovieOrSeries);
    }

    public void setIgnoreScrollRules(boolean ignoreScrollRules) {
        this.ignoreScrollRules = ignoreScrollRules;
    }
}
