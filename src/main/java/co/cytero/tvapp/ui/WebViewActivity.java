/*
 * Shows a single WebViewFragment in R.id.webViewFragment and stops early when the base class
 * reports a task recreation. The fragment is added only on first creation, so a restored one is
 * not duplicated.
 */
package co.cytero.tvapp.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.cytero.tvapp.ui.activity.base.NonRecoverableActivity;
import co.cytero.videoapp.R;

public class WebViewActivity extends NonRecoverableActivity {

    /**
     * Also used as the intent extra key under which WebViewFragment reads the URL to load.
     */
    public static final String TAG = "WebViewActivity";
    private static final String TAG_PRIVACY_POLICY = "privacyPolicy";
    private static final String TAG_TERMS_OF_SERVICE = "termsOfService";

    public WebViewActivity() {
        super(R.layout.tv_activity_web_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRecreating()) {
            return;
        }
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            WebViewFragment fragment = new WebViewFragment();
            // If not retained (or first creation)
            transaction.add(R.id.webViewFragment, fragment, TAG_TERMS_OF_SERVICE);
            transaction.commit();
        }
    }
}
