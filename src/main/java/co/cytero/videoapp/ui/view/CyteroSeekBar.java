/*
 * An AppCompatSeekBar subclass that adds no behaviour. Its three constructors pass their arguments
 * straight to the matching superclass constructors, so layouts can name it as its own type.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CyteroSeekBar extends AppCompatSeekBar {

    public CyteroSeekBar(Context context) {
        super(context);
    }

    public CyteroSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CyteroSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
