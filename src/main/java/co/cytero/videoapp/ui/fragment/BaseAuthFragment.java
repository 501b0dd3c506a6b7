/*
 * Shared base for email and password screens. It looks up the email, password, show-password and
 * submit views, sends submit taps to the onSubmit hook, and lets the checkbox switch the password
 * between masked and plain text. While a request runs, the whole view is taken out of focus and
 * accessibility. Success, failure and failed outcomes restore it and report to the input-level
 * RequestCallbacks, and success also reports to the host's Callbacks. The host activity has to
 * implement Callbacks.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ViewUtil;

public abstract class BaseAuthFragment extends BaseInputFragment {
    /**
     * Implemented by the host activity, which is cast to this type in onActivityCreated.
     */
    public interface Callbacks {
        /**
         * Called on requesting reset password.
         * */
        void onResetPasswordRequested();

        void onRequiredResetPasswordRequested(String email);

        void onLoginRequested();

        void onSkipClick();

        boolean isEnabledSkipButton();

        void onAuthorized(boolean success);
    }
    protected Callbacks mCallbacks;

    protected Button submitButton;
    protected EditText emailView;
    protected EditText passwordView;
    private CheckBox showPasswordButton;
    protected Button mSkipButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSkipButton = view.findViewById(R.id.skipButton);
        passwordView = view.findViewById(R.id.password);
        emailView = view.findViewById(R.id.email);
        showPasswordButton = view.findViewById(R.id.show_password);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(button -> onSubmit());
        setupPasswordField();

        // Increase touch area
        int marginDef = getResources().getDimensionPixelOffset(R.dimen.default_margin);
        ViewUtils.setTouchArea((View) showPasswordButton.getParent(), showPasswordButton, 0, 0, 0, marginDef);
    }

    private void setupPasswordField() {
        showPasswordButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Holds the cursor end before the switch. It is -1 when the field has no
                // selection, and is then not restored.
                int selectionStart = passwordView.getSelectionEnd();
                if (isChecked) {
                    // A null transformation shows the password as typed; the password
                    // transformation masks it again.
                    passwordView.setTransformationMethod(null);
                } else {
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (selectionStart >= 0) {
                    // Reapplies the saved cursor position after the text is re-rendered, so
                    // toggling does not move the cursor.
                    passwordView.setSelection(selectionStart);
                }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) getActivity();

        if (mSkipButton != null) {
            // The button is shown only when a host is present and allows skipping. Its click
            // listener is set even when it is hidden.
            mSkipButton.setVisibility(mCallbacks != null && mCallbacks.isEnabledSkipButton() ? View.VISIBLE : View.GONE);
            mSkipButton.setOnClickListener(v -> mCallbacks.onSkipClick());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        if (mSkipButton != null) {
            // Clearing the listener also drops its lambda, which reads mCallbacks at click time.
            mSkipButton.setOnClickListener(null);
        }
    }

    /**
     * Empty by default; subclasses override it to act on a submit tap.
     */
    protected void onSubmit() {
    }

    @Override
    protected EditText getFirstEditText() {
        return emailView;
    }

    protected String getEmail() {
        return ViewUtil.getText(emailView);
    }

    protected String getPassword() {
        return ViewUtil.getText(passwordView);
    }

    @Override
    protected void onRequestStarted() {
        super.onRequestStarted();
        // Blocks focus while the request runs. onRequestSuccess, onRequestFailure and
        // onRequestFailed each turn it back on.
        setFocusable(false);
    }

    protected void onRequestSuccess(boolean success) {
        setFocusable(true);
        // Reports that the request finished before reporting authorization, so the host sees the
        // request end first.
        if (mRequestCallbacks != null) {
            mRequestCallbacks.onRequestFinished();
        }
        if (mCallbacks != null) {
            mCallbacks.onAuthorized(success);
        }
    }

    @Override
    protected void onRequestFailure(Throwable e) {
        super.onRequestFailure(e);
        // The base call has already logged the error, shown the mapped message and reported the
        // request finished.
        setFocusable(true);
    }

    /**
     * Unlike onRequestFailure, this shows the given message text as is instead of one mapped from
     * an exception.
     */
    protected void onRequestFailed(String message) {
        setFocusable(true);
        showError(message);
        if (mRequestCallbacks != null) {
            mRequestCallbacks.onRequestFinished();
        }
    }

    private void setFocusable(boolean focusable) {
        // requireView throws if the view is gone, so outcome callbacks must arrive while the view
        // exists.
        ViewGroup groupView = (ViewGroup) requireView();
        if (focusable) {
            groupView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            groupView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        } else {
            groupView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            groupView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
