/*
 * Shows a reset-password form with one email field and a submit button. The button is enabled only
 * while the text passes the email check. Pressing it sends the email to the data repository's
 * resetPassword call, and the reply is handled on the main thread. On a successful reply the base
 * request callbacks are told the request finished, and then the host activity is told through
 * Callbacks that the email went out. On an unsuccessful reply the message is shown and the request
 * ends.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.response.ResetPasswordResponse;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ui.util.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class ResetPasswordFragment extends BaseInputFragment {
    protected EditText mEmailView;
    protected Button mSubmitButton;
    @Inject
    public IDataRepository mDataRepository;
    @Inject
    ScreenAnalytics screenAnalytics;

    private Callbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the @Inject fields are set before any base-class
        // code in onCreate can reach them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmailView = view.findViewById(R.id.email);

        mSubmitButton = view.findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener((v) -> onSubmit());
    }

    @Override
    protected EditText getFirstEditText() {
        return mEmailView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement Callbacks, or this cast throws; setupEvents runs here,
        // after onViewCreated has found mEmailView.
        mCallbacks = (Callbacks) getActivity();
        setupEvents();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a reply arriving after detach does not reach the old activity;
        // onRequestSuccess checks for null.
        mCallbacks = null;
    }

    private void onSubmit() {
        // Each tap starts a new request and subscription; errors from the stream go to
        // onRequestFailure, not to onRequestSuccess.
        onRequestStarted();
        String email = getEmail();

        disposeOnDetach(mDataRepository.resetPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestSuccess, this::onRequestFailure)
        );
    }

    private void onRequestSuccess(ResetPasswordResponse response) {
        if (response.isSuccess()) {
            if (mRequestCallbacks != null) {
                mRequestCallbacks.onRequestFinished();
            }

            if (mCallbacks != null) {
                mCallbacks.onResetPasswordEmailSent();
            }
        } else {
            // The error is shown before the request is marked finished, and the host activity's
            // callback is not called.
            showError(response.getMessage());
            if (mRequestCallbacks != null) {
                mRequestCallbacks.onRequestFinished();
            }
        }
    }

    private String getEmail() {
        return ViewUtil.getText(mEmailView);
    }

    private void updateSubmitButtonEnabled() {
        String email = getEmail();
        // An empty email short-circuits to disabled without calling isEmailValid. The button state
        // changes only as the text changes, not when the view is first shown.
        boolean enabled = !TextUtils.isEmpty(email) && isEmailValid(email);
        mSubmitButton.setEnabled(enabled);
    }

    private void setupEvents() {
        mEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Tracked each time the fragment becomes visible, not just once per creation.
            screenAnalytics.trackScreen(Screen.ForgotPassword.INSTANCE);
        }
    }

    public interface Callbacks {
        void onResetPasswordEmailSent();
    }
}
