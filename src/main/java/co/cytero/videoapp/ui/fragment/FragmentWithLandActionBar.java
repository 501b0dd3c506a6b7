/*
 * Fragment base that hides a landscape-only action bar view in portrait orientation and shows it
 * for every other orientation value.
 */
package co.cytero.videoapp.ui.fragment;

import android.content.res.Configuration;
import android.view.View;

public abstract class FragmentWithLandActionBar extends BaseOverlayFragment {

    protected void updateLandActionBarVisibility(int screenOrientation){
        getLandActionBarView().setVisibility(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
    }
    protected abstract View getLandActionBarView();
}
