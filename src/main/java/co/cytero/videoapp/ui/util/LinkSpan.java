/*
 * A clickable text span drawn in a fixed colour with a transparent background and no underline;
 * subclasses supply the click handling.
 */
package co.cytero.videoapp.ui.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {

    private final int mLinkTextColor;

    public LinkSpan(int linkTextColor) {
        mLinkTextColor = linkTextColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mLinkTextColor);
        ds.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
