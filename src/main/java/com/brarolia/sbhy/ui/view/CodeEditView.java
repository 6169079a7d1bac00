/*
 * Draws six bordered boxes in a row and lays a full-size EditText over them in the same
 * FrameLayout, so taps reach the field and its input is copied into the boxes. The field's text is
 * transparent, its cursor hidden and long-click off, so only the boxes are seen. afterTextChanged
 * is the only place that redraws the boxes and calls the callback; without a callback the boxes
 * still update.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of an SMS code: a row of boxes, one digit each, typed into a hidden field laid over them.
 * Every change reaches onInputChange; once all boxes are filled onInputEnd gets the code.
 */
public class CodeEditView extends FrameLayout {

    /** Number of digits of a code. */
    private static final int CODE_LENGTH = 6;

    /**
     * Holds one box per digit position; the constructor fills it in order.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnInputEndCallBack onInputEndCallBack;

    public CodeEditView(Context context) {
        // Delegates with null attributes, so code-created and XML-inflated views are built the
        // same way.
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels: at density 3 each box is 144 px tall with 15 px margins
        // and a 3 px border.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xFF222222);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(4 * density);
            border.setStroke((int) density, 0xFFDDDDDD);
            box.setBackground(border);
            // Zero width with weight 1 makes the six boxes share the row width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        // The row is added before the input, so the input lies above the boxes and gets the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at six characters at most, so charAt below never goes
        // past the boxes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackground(null);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Typing "123" shows 1, 2 and 3 in the first three boxes and clears the last
                    // three, so a deletion also blanks the boxes behind it.
                    boxes[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
                }
                if (onInputEndCallBack != null) {
                    onInputEndCallBack.onInputChange(content);
                    // onInputEnd comes after onInputChange each time the text reaches six digits,
                    // so deleting and retyping the last digit fires it again.
                    if (content.length() == CODE_LENGTH) {
                        onInputEndCallBack.onInputEnd(content);
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputEndCallBack(OnInputEndCallBack onInputEndCallBack) {
        // Passing null stops all callbacks, while the boxes keep updating.
        this.onInputEndCallBack = onInputEndCallBack;
    }

    public interface OnInputEndCallBack {
        /** All boxes are filled; content is the code. */
        void onInputEnd(String content);

        /** The typed text changed; content is what is typed so far. */
        void onInputChange(String content);
    }
}
