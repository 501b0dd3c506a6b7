/*
 * Email and password login screen. onCreate injects the dependencies and builds the
 * forgot-password link span, and onViewCreated binds the views and labels. onActivityCreated then
 * attaches text watchers to the inherited email and password fields, so the submit button is
 * enabled only while both are non-empty. Submitting runs the login request and routes its result
 * to the base class's request handlers or to the reset-password callbacks.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.data.network.NetworkException;
import co.cytero.core.data.network.NetworkResult;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class EmailLoginFragment extends BaseAuthFragment {

    /**
     * Left non-private because the generated injector assigns it directly.
     */
    @Inject
    public AuthInteractorPhone authInteractorPhone;

    @Inject
    ScreenAnalytics screenAnalytics;

    private TextView title;
    private TextView forgotPassword;
    private Button submitButton;
    private ClickableSpan forgotPasswordSpan;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email_login;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before any view or visibility callback that uses
        // authInteractorPhone or screenAnalytics.
        CyteroApplication.getInstance().getAppComponent().inject(EmailLoginFragment.this);
        // Built once per fragment and reused each time the view is set up again.
        forgotPasswordSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onForgotPassword();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link's colour but removes the default underline.
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        submitButton = view.findViewById(R.id.btn_submit);
        forgotPassword = view.findViewById(R.id.side_action);

        title.setText(getString(R.string.email_login));
        submitButton.setText(getString(R.string.btn_login));
        // This plain label is replaced straight away by the clickable version in
        // setupForgotPassword.
        forgotPassword.setText(getString(R.string.btn_forgot_password));
        setupForgotPassword();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupEvents();
    }

    @Override
    protected void onSubmit() {
        onLoginClick();
    }

    private void setupForgotPassword() {
        // getText keeps any styling in the string resource, which getString would drop.
        CharSequence textWithClickableSpan = getText(R.string.btn_forgot_password);
        SpannableString spannableString = new SpannableString(textWithClickableSpan);
        // The span covers the whole string, so the entire label is clickable.
        spannableString.setSpan(forgotPasswordSpan, 0, textWithClickableSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan gets clicks only when the TextView uses a link movement method.
        forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
        ViewCompat.enableAccessibleClickableSpanSupport(forgotPassword);
        forgotPassword.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void onLoginClick() {
        // Repeats the button's check, so an empty field never sends a request.
        boolean isValid = !TextUtils.isEmpty(getEmail()) && !TextUtils.isEmpty(getPassword());
        if (!isValid) return;
        onRequestStarted();
        // Results are observed on the main thread because the handlers update the UI, and the
        // subscription is disposed when the fragment detaches.
        disposeOnDetach(authInteractorPhone.login(getEmail(), getPassword())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res instanceof NetworkResult.Success) {
                        onRequestSuccess(false);
                    } else if (res instanceof NetworkResult.Error) {
                        Throwable t = ((NetworkResult.Error) res).getException();
                        // A business error with code "pwdExpired" leads to a forced password
                        // reset, any other business error shows its message, and any other
                        // throwable goes to onRequestFailure.
                        if (t instanceof NetworkException.Business.Other) {
                            if ("pwdExpired".equals(((NetworkException.Business.Other) t).getCode()))
                                onRequestRequiredPasswordReset(t.getMessage());
                            else
                                onRequestFailed(t.getMessage());
                        } else
                            onRequestFailure(t);
                    }
                }));
    }

    private void onRequestRequiredPasswordReset(String message) {
        // Ends the running-request state first, then asks for the reset screen with the server
        // message.
        if (mRequestCallbacks != null) mRequestCallbacks.onRequestFinished();
        if (mCallbacks != null) mCallbacks.onRequiredResetPasswordRequested(message);
    }

    private void onForgotPassword() {
        if (mCallbacks != null) mCallbacks.onResetPasswordRequested();
    }

    private void setupEvents() {
        // emailView and passwordView come from the base class and must exist already, which is why
        // this runs from onActivityCreated.
        emailView.addTextChangedListener(mTextViewWatcher);
        passwordView.addTextChangedListener(mTextViewWatcher);
    }

    private void updateLoginButtonEnabled() {
        boolean isValid = !TextUtils.isEmpty(getEmail()) && !TextUtils.isEmpty(getPassword());
        submitButton.setEnabled(isValid);
    }

    private final TextWatcher mTextViewWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks both fields again on every keystroke in either one.
            updateLoginButtonEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Records the screen view only when the fragment becomes visible, not when it is hidden.
        if (isVisible) screenAnalytics.trackScreen(Screen.Login.INSTANCE);
    }
}
