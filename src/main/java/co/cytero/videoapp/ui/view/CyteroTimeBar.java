package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;

/**
 * The player's seek bar: media3's DefaultTimeBar, so the controls drive it through TimeBar
 * (addListener/removeListener, setDuration, setPosition).
 */
public class CyteroTimeBar extends DefaultTimeBar {

    public CyteroTimeBar(Context context) {
        super(context);
    }

    public CyteroTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CyteroTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
