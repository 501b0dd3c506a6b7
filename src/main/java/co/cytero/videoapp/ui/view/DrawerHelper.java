/*
 * Drives a left navigation drawer. init stores the drawer, content and menu views, sizes the menu
 * and registers a listener. That listener slides the content along with the menu and reports open
 * and closed states to the NavigationViewModel. Callers open or close the drawer directly with
 * animation, or from a NavigationState that also decides whether swiping is allowed. init must run
 * before any other method, since the fields it sets are used unguarded.
 */
package co.cytero.videoapp.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel;
import co.cytero.videoapp.util.LogTags;

public class DrawerHelper {

    private DrawerLayout mDrawerLayout;

    private View ltMain;
    private View mSliderLt;

    private int menuWidth;

    private NavigationViewModel navigationViewModel;

    public void init(final DrawerLayout drawerLayout, final NavigationViewModel navigationViewModel) {
        this.navigationViewModel = navigationViewModel;
        mDrawerLayout = drawerLayout;
        ltMain = drawerLayout.findViewById(R.id.content);
        mSliderLt = mDrawerLayout.findViewById(R.id.left_menu);

        mDrawerLayout.addDrawerListener(drawerListener);

        // The cast requires the layout passed in to be a CustomDrawerLayout; any other
        // DrawerLayout throws ClassCastException here.
        final CustomDrawerLayout customDrawerLayout = (CustomDrawerLayout) mDrawerLayout;
        customDrawerLayout.setCurrentDrawerView(mSliderLt);
        // The transparent scrim and shadow leave the content undimmed, since the listener moves it
        // aside rather than covering it.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setDrawerShadow(R.drawable.transparent, Gravity.START);
        refreshMenuSize();
    }

    private void refreshMenuSize() {
        // The width is three quarters of the shorter screen side, so it is the same in both
        // orientations. For example, 1080 by 1920 pixels gives 810.
        menuWidth = Math.min(mSliderLt.getResources().getDisplayMetrics().widthPixels,
                mSliderLt.getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        mSliderLt.getLayoutParams().width = menuWidth;
        mSliderLt.requestLayout();
    }

    /**
     * Locking closed blocks the user's swipe. openDrawer calls from code still work, which is how
     * refreshByState can open a locked drawer.
     */
    public void lock(boolean lock) {
        mDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void openMenu() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        updateMenuState(true, true);
    }

    public void closeMenu() {
        DPLog.checkpoint(LogTags.NAVIGATION);
        updateMenuState(false, true);
    }

    /**
     * Moves to the given state without animation and without the navigation checkpoint log.
     */
    public void refreshByState(final boolean isOpened) {
        updateMenuState(isOpened, false);
    }

    public void refreshByState(final NavigationState state) {
        switch (state) {
            case LEFT_MENU:
            case CONTENT_MENU:
            case EPG_PORTRAIT:
                lock(false);
                break;
            default:
                lock(true);
                break;
        }
        // Only LEFT_MENU opens the drawer. CONTENT_MENU and EPG_PORTRAIT leave it closed but
        // swipeable, and every other state closes and locks it.
        updateMenuState(NavigationState.LEFT_MENU == state, false);
    }

    private void updateMenuState(final boolean isOpen, final boolean animated) {
        if (isOpen) {
            mDrawerLayout.openDrawer(Gravity.START, animated);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START, animated);
        }
    }

    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {
            // The content follows the menu edge. slideOffset runs from 0 to 1, so 0.5 with an
            // 810-pixel menu shifts the content 405 pixels.
            ltMain.setTranslationX(slideOffset * menuWidth);
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            // The final offset is pinned to the full menu width in case the last slide callback
            // stopped short of 1.
            navigationViewModel.toggleLeftMenu(true);
            ltMain.setTranslationX(menuWidth);
        }

        @Override
        public void onDrawerClosed(final View drawerView) {
            DPLog.dt(LogTags.NAVIGATION, "Left menu closed");
            navigationViewModel.toggleLeftMenu(false);
            ltMain.setTranslationX(0);
        }

        @Override
        public void onDrawerStateChanged(final int newState) {

        }
    };
}
