/*
 * An ImageView that passes the start and end of any animation run on it to a listener set through
 * setAnimationListener, along with the view's current animation. With no listener set, these hooks
 * do only the default work.
 */
package com.brarolia.sbhy.ui.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class MyCircleImageView extends AppCompatImageView {

    private Animation.AnimationListener animationListener = null;

    public MyCircleImageView(Context context) {
        super(context);
    }


    public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The superclass handling runs first and the listener runs after it, so the listener sees the
     * view once the framework's own end-of-animation work is done.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }


    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

}
