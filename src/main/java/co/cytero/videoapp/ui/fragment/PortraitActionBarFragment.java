/*
 * An action bar fragment that inflates the action bar layout and sets it up for portrait use: it
 * hides the close button and shows the side menu button, the right-hand buttons and the logo.
 * onCreateView must look up the views before initViews runs, because initViews uses them without
 * null checks.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.AnimUtil;

public class PortraitActionBarFragment extends BaseActionBarFragment {
    protected View rightButtons;
    protected View mLogoView;
    protected AppCompatImageView mCloseButton;

    public PortraitActionBarFragment() {
    }

    /**
     * Passes an empty Bundle, so the fragment carries no arguments.
     */
    public static PortraitActionBarFragment newInstance() {
        Bundle args = new Bundle();
        PortraitActionBarFragment fragment = new PortraitActionBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_bar, container, false);

        rightButtons = view.findViewById(R.id.right_buttons);
        mCloseButton = view.findViewById(R.id.btn_close);
        mLogoView = view.findViewById(R.id.logo);

        // Must come after the findViewById calls above, because initViews dereferences
        // mCloseButton and rightButtons directly.
        initViews(view);

        return view;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mCloseButton.setVisibility(View.GONE);

        // Only the base-class lookups are null-checked; rightButtons below is used exactly as
        // found in this fragment's layout.
        ImageButton btnSideMenu = getMenuButton();
        if (btnSideMenu != null) {
            btnSideMenu.setVisibility(View.VISIBLE);
        }
        ViewGroup rightButtonsContainer = getRightButtonsContainer();
        if (rightButtonsContainer != null) {
            rightButtonsContainer.setVisibility(View.VISIBLE);
        }
        rightButtons.setVisibility(View.VISIBLE);
        AnimUtil.showWithFade(mLogoView);
    }
}
