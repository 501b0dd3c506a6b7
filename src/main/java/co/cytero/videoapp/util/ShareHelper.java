package co.cytero.videoapp.util;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {

    /**
     * Opens the system share sheet with the link as plain text; the result comes back to the
     * activity under requestCode.
     */
    public static void share(Activity activity, int requestCode, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
