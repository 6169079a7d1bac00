/*
 * A link movement method that makes a tap on a TextView's non-link text count as a click on its
 * parent ViewGroup; one lazily created instance is shared.
 */
package com.brarolia.sbhy.ui.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class NonLinkClickMovementMethod extends LinkMovementMethod {
    private static NonLinkClickMovementMethod instance;

    public static NonLinkClickMovementMethod getInstance() {
        if (instance == null) {
            instance = new NonLinkClickMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean touch = super.onTouchEvent(widget, buffer, event);
        // When the superclass leaves the event unhandled and the finger lifts, the parent's
        // performClick runs. The superclass result is returned unchanged.
        if (touch == false && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).performClick();
            }
        }
        return touch;
    }
}
