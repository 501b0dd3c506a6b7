/*
 * Small helpers that read an EditText's text and fill TextViews with a relative time or with HTML.
 */
package co.cytero.videoapp.ui.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.cytero.videoapp.util.FormatUtil;

import java.util.Date;

public class ViewUtil {
    public static String getText(EditText ed) {
        return ed.getText().toString();
    }

    /**
     * A null date hides the view as GONE. Otherwise the text is set and the view is made visible
     * again.
     */
    public static void bindTimeAgo(Date creationDate, TextView timeAgoView, Resources res) {
        if (creationDate != null) {
            timeAgoView.setText(FormatUtil.formatTimestampAsTimeAgo(res, creationDate.getTime()));
            timeAgoView.setVisibility(View.VISIBLE);
        } else {
            timeAgoView.setVisibility(View.GONE);
        }
    }

    /**
     * Null clears the text. On API 24 and above the flag-taking fromHtml is called with legacy
     * mode, and older versions use the single-argument call.
     */
    public static void showHtmlText(TextView ed, @Nullable String src) {
        if (src == null) {
            ed.setText(null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ed.setText(Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                ed.setText(Html.fromHtml(src));
            }
        }
    }
}
