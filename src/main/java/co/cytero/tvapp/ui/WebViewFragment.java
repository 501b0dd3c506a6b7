/*
 * Builds a full-size WebView in code, with a start margin, and loads the URL that the hosting
 * activity received under the WebViewActivity.TAG extra.
 */
package co.cytero.tvapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    String urlToLoad;
    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMarginStart takes pixels, so this margin's size on screen varies with display
        // density.
        params.setMarginStart(32);

        mWebview = new WebView(getActivity());
        // With a WebViewClient set, links followed inside the page load in this WebView rather
        // than being handed to another app.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        layout.addView(mWebview, params);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mWebview is already built. The URL is read from whichever
        // activity hosts the fragment, not from fragment arguments.
        urlToLoad = requireActivity().getIntent().getStringExtra(WebViewActivity.TAG);
        mWebview.loadUrl(urlToLoad);
    }
}
