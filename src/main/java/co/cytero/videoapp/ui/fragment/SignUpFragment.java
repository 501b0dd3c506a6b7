/*
 * Email sign-up screen that enables submit only while both fields have text, rejects a malformed
 * email locally and otherwise sends the pair to the phone auth interactor. onActivityCreated runs
 * after onViewCreated has bound the views, and turns the annotated part of the have-an-account
 * text into a login link and attaches the text watcher. Request results are mapped onto the base
 * class callbacks, and the screen is reported to analytics each time it becomes visible.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.data.network.NetworkException;
import co.cytero.core.data.network.NetworkResult;
import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class SignUpFragment extends BaseAuthFragment {

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    protected Button submitButton;
    protected Button backButton;
    private static final String LOG_IN = "logIn";

    @Inject
    public AuthInteractorPhone authInteractorPhone;

    private ClickableSpan signInSpan;

    @Inject
    ScreenAnalytics screenAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so authInteractorPhone and screenAnalytics are set
        // before any later lifecycle callback can use them.
        CyteroApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Login link span; a click forwards to the host callbacks only when mCallbacks is
        // non-null, otherwise it does nothing.
        signInSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.onLoginRequested();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
    }

    protected TextView haveAnAccountView;
    private TextView title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        haveAnAccountView = view.findViewById(R.id.side_action);
        submitButton = view.findViewById(R.id.btn_submit);
        backButton = view.findViewById(R.id.btn_back);
        title = view.findViewById(R.id.title);
        // The plain have-an-account text set here is replaced by the spannable version in
        // setupHaveAnAccountView, which runs later from onActivityCreated.
        title.setText(getString(R.string.email_sign_up));
        submitButton.setText(getString(R.string.btn_signup));
        haveAnAccountView.setText(getString(R.string.have_an_account));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email_signup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHaveAnAccountView();
        setupEvents();
    }

    private void updateSignupButtonEnabled() {
        final String username = getEmail();
        final String password = getPassword();

        // TextUtils.isEmpty treats only null and zero length as empty, so a single space counts as
        // filled; email "a" with an empty password disables the button.
        boolean enabled = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        submitButton.setEnabled(enabled);
    }

    private void setupEvents() {
        // One watcher serves both fields; button state is recomputed only when either text
        // changes, never at setup.
        emailView.addTextChangedListener(mTextViewWatcher);
        passwordView.addTextChangedListener(mTextViewWatcher);
    }

    @Override
    protected void onSubmit() {
        signUp();
    }

    private void signUp() {
        //контроль пустоты полей
        boolean cancel = TextUtils.isEmpty(getEmail()) || TextUtils.isEmpty(getPassword());
        if (cancel) {
            return;
        }
        ViewUtils.hideKeyboard(requireView());

        final String email = getEmail();
        final String password = getPassword();

        // A malformed email shows an error and sends no request.
        if (!isEmailValid(getEmail())) {
            showError(R.string.error_invalid_email);
        } else {
            signup(email, password);
        }
    }

    private void setupHaveAnAccountView() {
        // The cast needs the string resource to carry markup, since a resource without styling
        // comes back as a plain String. Its Annotation spans mark which range becomes clickable.
        final SpannedString text = (SpannedString) getText(R.string.have_an_account);
        // SpannedString is immutable, so the text is copied into a SpannableString that can take
        // the new span.
        final SpannableString spannable = new SpannableString(text);

        final int length = text.length();
        final Annotation[] annotations = text.getSpans(0, length, Annotation.class);

        for (final Annotation annotation : annotations) {

            // Only an annotation with key action and value logIn gets the login span, over exactly
            // that annotation's start and end; other annotations are left as they are.
            if (annotation.getKey().equals("action") && LOG_IN.equals(annotation.getValue())) {
                spannable.setSpan(signInSpan, text.getSpanStart(annotation), text.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan;
        // the ViewCompat call also exposes the span to accessibility services.
        haveAnAccountView.setMovementMethod(LinkMovementMethod.getInstance());
        ViewCompat.enableAccessibleClickableSpanSupport(haveAnAccountView);
        haveAnAccountView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void signup(final String email, final String password) {

        // Called before subscribing; the subscription is handed to disposeOnDetach from the base
        // class.
        onRequestStarted();
        disposeOnDetach(
            authInteractorPhone.signUp(email, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkResult -> {
                    // Success reports with false; a Business.Other error passes only its message
                    // to onRequestFailed, any other error passes the whole throwable to
                    // onRequestFailure. Other result types cause no callback.
                    if (networkResult instanceof NetworkResult.Success) {
                        onRequestSuccess(false);
                    } else if (networkResult instanceof NetworkResult.Error) {

                        Throwable exception = ((NetworkResult.Error) networkResult).getException();

                        if (exception instanceof NetworkException.Business.Other) {
                            onRequestFailed(exception.getMessage());
                        } else {
                            onRequestFailure(exception);
                        }
                    }
                })
        );
    }

    private final TextWatcher mTextViewWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start, int before, int count) {
            updateSignupButtonEnabled();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Tracking happens on each change to visible, so returning to the screen logs it again;
        // hiding logs nothing.
        if (visible) {
            screenAnalytics.trackScreen(Screen.Signup.INSTANCE);
        }
    }
}
