package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;

/**
 * Title bar of the screens and dialogs (id public_title_fl in their layouts): a back icon
 * (public_title_left), the title, and a right button (public_title_right) that stays hidden until
 * setRightText gives it a text or an icon. Clicks are wired by the users and told apart by these
 * ids.
 */
public class PublicTitle extends RelativeLayout {

    private final ImageView leftIv;
    private final TextView titleTv;
    private final TextView rightTv;

    public PublicTitle(Context context) {
        this(context, null);
    }

    public PublicTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_public_title, this);
        leftIv = findViewById(R.id.public_title_left);
        titleTv = findViewById(R.id.widget_public_title_tv);
        rightTv = findViewById(R.id.public_title_right);
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    /**
     * Shows the right button with text and, left of the text, the icon iconRes (0: no icon).
     */
    public void setRightText(int iconRes, String text) {
        rightTv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * Replaces the back icon with iconRes and gives it the visibility (View.VISIBLE, GONE, ...).
     */
    public void setLeftIcon(int iconRes, int visibility) {
        leftIv.setImageResource(iconRes);
        leftIv.setVisibility(visibility);
    }

    /**
     * White bar with the dark bold title.
     */
    public void setDefaultStyle() {
        setBackgroundColor(Color.WHITE);
        titleTv.setTextColor(0xFF222222);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }
}
