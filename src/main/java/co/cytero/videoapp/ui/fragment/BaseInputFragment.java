/*
 * Base for form screens. It inflates the subclass layout, wires its back button and an error text
 * view, raises the keyboard on the first input field when started, and hides it when stopped.
 * Request hooks hide the keyboard and any earlier error when a request starts, and show a message
 * on failure. Both ends of a request are forwarded to a host activity that implements
 * RequestCallbacks.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import co.cytero.core.util.DPLog;
import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.base.BaseFragment;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.util.ActivityUtil;

import java.util.regex.Pattern;

public abstract class BaseInputFragment extends BaseFragment {
    protected abstract int getLayoutResId();
    protected abstract EditText getFirstEditText();

    protected RequestCallbacks mRequestCallbacks;
    private TextView mErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain views with the error and back-button ids; a missing back button
        // makes the listener call fail.
        View root = inflater.inflate(getLayoutResId(), container, false);

        mErrorView = root.findViewById(R.id.error);

        root.findViewById(R.id.btn_back).setOnClickListener(v -> ActivityUtil.goBack(getActivity()));

        return root;
    }

    @Override
    protected View getLoadingProgressView() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the host activity does not implement RequestCallbacks.
        mRequestCallbacks = (RequestCallbacks) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRequestCallbacks = null;
    }

    public interface RequestCallbacks {
        void onRequestStarted();
        void onRequestFinished();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the subclass's onViewCreated, so getFirstEditText already returns its
        // looked-up field.
        ViewUtils.showKeyboard(getFirstEditText());
    }

    @Override
    public void onStop() {
        super.onStop();
        ViewUtils.hideKeyboard(requireView());
    }

    protected void onRequestStarted() {
        ViewUtils.hideKeyboard(requireView());
        // Any previous error is hidden at the start of each request.
        mErrorView.setVisibility(View.GONE);
        if (mRequestCallbacks != null) {
            mRequestCallbacks.onRequestStarted();
        }
    }

    protected boolean isEmailValid(String email) {
        // The whole string must match. The part after the last dot must be at least 2 letters.
        // Null and empty input are rejected before matching.
        Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        return !TextUtils.isEmpty(email) && emailPattern.matcher(email).matches();
    }

    protected void showError(@StringRes int messageResId) {
        showError(getString(messageResId));
    }

    protected void showError(String message) {
        mErrorView.setText(message);
        mErrorView.setVisibility(View.VISIBLE);
    }

    protected void onRequestFailure(Throwable throwable) {
        DPLog.e(throwable);
        // The exception is logged and turned into a string resource by AlertHelper before the host
        // is told the request finished.
        showError(AlertHelper.getErrorResId(throwable));
        if (mRequestCallbacks != null) {
            mRequestCallbacks.onRequestFinished();
        }
    }
}
