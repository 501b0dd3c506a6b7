package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer layout. The drawer in use takes the touches that land on it, so they
 * never reach the content that slides beside it.
 */
public class CustomDrawerLayout extends DrawerLayout {

    @Nullable
    private View currentDrawerView;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentDrawerView(View drawerView) {
        currentDrawerView = drawerView;
        drawerView.setClickable(true);
    }
}
