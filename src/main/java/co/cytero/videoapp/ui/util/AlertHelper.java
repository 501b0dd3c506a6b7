/*
 * Shows toasts and dialogs, and maps request failures to messages. Throwables go through
 * getErrorResId, which both the throwable toast and showRequestError use. showModalLoading returns
 * a dialog that the caller owns, and confirm wraps a two-button dialog in an Observable.
 */
package co.cytero.videoapp.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import co.cytero.videoapp.R;

import io.reactivex.Observable;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class AlertHelper {
    /**
     * The Fragment overloads go through the host activity, so the fragment must be attached when
     * they are called.
     */
    public static void toast(Fragment fragment, int messageId) {
        toast(fragment.getActivity(), messageId);
    }

    public static void toast(Fragment fragment, String message) {
        toast(fragment.getActivity(), message);
    }

    public static void toast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same short toast as the resource-id overload, but centred on screen rather than in
     * the default position.
     */
    public static void toastCenter(Context context, int messageId) {
        Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toast(Context context, Throwable exception) {
        Toast.makeText(context, getErrorResId(exception), Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRequestError(final Activity activity, Throwable exc) {
        showRequestError(activity, getErrorResId(exc));
    }

    /**
     * The dialog can't be cancelled by back or an outside touch, so the user must pick a button.
     * Both buttons finish the activity, and the neutral one first opens Wi-Fi settings.
     */
    public static void showRequestError(final Activity activity, int messageId) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setCancelable(false)
                .setNegativeButton(R.string.btn_close, (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .setNeutralButton(R.string.btn_network_settings, (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    activity.finish();
                }).show();
    }

    /**
     * Chooses a message by exception type. HttpException gives the server message,
     * UnknownHostException gives the network-unavailable message, and anything else, including
     * null, gives the generic request-failed message.
     */
    public static int getErrorResId(final Throwable exc) {
        int messageId = R.string.error_request_failed;
        if (exc instanceof HttpException) {
            messageId = R.string.error_server_failed;
        } else if (exc instanceof UnknownHostException) {
            messageId = R.string.error_network_unavailable;
        }
        return messageId;
    }

    /**
     * The dialog is indeterminate, has no title and can't be cancelled, so the caller must keep it
     * and dismiss it.
     */
    public static ProgressDialog showModalLoading(Context context) {
        return ProgressDialog.show(context, null,
                context.getString(R.string.loading),
                true, false);
    }

    /**
     * Each subscription builds and shows its own dialog. OK emits true and Cancel emits false, and
     * each then completes before the dialog is dismissed.
     */
    public static Observable<Boolean> confirm(Context context, final int message) {
        return Observable.create(emitter -> new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    emitter.onNext(false);
                    emitter.onComplete();
                    dialog.dismiss();
                })
                .create()
                .show());
    }
}
