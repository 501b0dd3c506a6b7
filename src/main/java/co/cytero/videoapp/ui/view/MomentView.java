/*
 * A horizontal wheel row that shows a ticker message, a timing label and two markers. populate and
 * populateEmpty switch all four child views between visible and invisible. The WheelItemView
 * callbacks then blend the text colour and the selected marker's alpha by how highlighted the row
 * is, and start or stop the message's scroll.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ColorUtil;
import co.cytero.videoapp.ui.util.WheelItemView;

public class MomentView extends LinearLayout implements WheelItemView {

        private static final int TEXT_HIGHLIGHT_COLOR = Color.WHITE;
        /**
         * Near-white at alpha 127 of 255, roughly half transparent, used for text that is not
         * highlighted.
         */
        private static final int TEXT_GRAYED_COLOR = Color.argb(127, 250, 250, 250);

        private final TickerView mMessageView;
        private final TextView mTimingView;
        private final ImageView mMarkerView;
        private final ImageView mSelectedMarkerView;

        public MomentView(Context context) {
            this(context, null);
        }

        public MomentView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            // Inflating with this view as root attaches the layout's children directly, so the
            // findViewById calls below must come after it.
            LayoutInflater.from(context).inflate(R.layout.view_moment, this);

            mMessageView = findViewById(R.id.message);
            mTimingView = findViewById(R.id.timing);
            mMarkerView = findViewById(R.id.marker);
            mSelectedMarkerView = findViewById(R.id.marker_selected);
        }

        public void populate(final String message, final String timing) {
            mMessageView.setText(message);
            mTimingView.setText(timing);

            mMessageView.setVisibility(View.VISIBLE);
            mTimingView.setVisibility(View.VISIBLE);
            mMarkerView.setVisibility(View.VISIBLE);
            mSelectedMarkerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void setIsEdge(final boolean isEdge) {
            // Edge rows hide only the message. The timing turns gray and the selected marker
            // becomes fully transparent, while the visibility of the other views stays as it was.
            mMessageView.setVisibility(isEdge ? View.INVISIBLE : View.VISIBLE);
            mTimingView.setTextColor(TEXT_GRAYED_COLOR);
            mSelectedMarkerView.setAlpha(0.0F);
        }

        @Override
        public void setHighlightPercentage(int percentage) {
            // The same percentage sets the text colour blend between gray and white and the marker
            // alpha; for example, 50 gives an alpha of 0.5.
            int textColor = ColorUtil.interpolateColor(TEXT_GRAYED_COLOR, TEXT_HIGHLIGHT_COLOR, percentage);
            mMessageView.setTextColor(textColor);
            mTimingView.setTextColor(textColor);
            mSelectedMarkerView.setAlpha(percentage / 100.0F);
        }

        @Override
        public void startScroll() {
            mMessageView.startScroll();
        }

        @Override
        public void pauseScroll() {
            mMessageView.stopScroll();
        }

        public void populateEmpty() {
            // INVISIBLE rather than GONE keeps the empty row's size, so the wheel's spacing holds.
            mMessageView.setText("");
            mTimingView.setText("");

            mMessageView.setVisibility(View.INVISIBLE);
            mTimingView.setVisibility(View.INVISIBLE);
            mMarkerView.setVisibility(View.INVISIBLE);
            mSelectedMarkerView.setVisibility(View.INVISIBLE);
        }
    }
