/*
 * A timeline row whose node icon, title and date views are looked up after inflation, with setters
 * that fill in the title and its colour, the date, and the node's top drawable.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brarolia.sbhy.R;

public class ItemWuLiuTimeLine extends RelativeLayout {
    TextView nodeIcon;
    MyTextView titleTv;
    MyTextView dateTv;
    Context context;
    public ItemWuLiuTimeLine(Context context) {
        super(context);
        this.context=context;
    }

    public void setTitle(String title,int c){
        // The colour value goes through MyTextView.setTextColorTv before the text is set.
        titleTv.setTextColorTv(c);
        titleTv.setText(title);
    }
    @Override
    protected void onFinishInflate() {
        // The three view fields are null until inflation ends, so any setter called before this
        // point fails.
        super.onFinishInflate();
        nodeIcon = (TextView)findViewById(R.id.item_wuliu_node);
        titleTv = (MyTextView) findViewById(R.id.item_wuliu_title);
        dateTv = (MyTextView) findViewById(R.id.item_wuliu_date);
    }

    public void setDateTv(String date){
        dateTv.setText(date);
    }
    public void setNodeTv(int res){
        // The resource becomes the top drawable, and the other sides are cleared with 0.
        nodeIcon.setCompoundDrawablesWithIntrinsicBounds(0,res,0,0);
    }

    public ItemWuLiuTimeLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ItemWuLiuTimeLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
}
