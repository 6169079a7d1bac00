/*
 * Shows a bottom-sheet dialog describing one of four seller service guarantees, selected by type 1
 * to 4. Each type sets an icon, a label and a subtitle, and loads HTML saved in preferences under
 * a key specific to that type. Before loading, jsoup rewrites the HTML: a reset style is added to
 * the head, and every image is stretched to full width. Any other type leaves the texts and the
 * web view untouched. The object registers with RxBus when built, and only dismiss() unregisters
 * it.
 */
package com.brarolia.sbhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.ProgressWebView;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class RightsDialog implements ItemClickListener {

    private Context context;
    private Dialog dialog;
    private View view;
    ImageView closeIv;
    TextView typeTv,shopTitleTv;
    ProgressWebView webView;
    TextView closeTv;
    /**
     * Chooses the switch branch in initView, and with it the icon, the texts and the preference
     * key.
     */
    int type;


    public RightsDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        initView();
    }


    private void initView() {
        RxBus.getDefault().register(this);

        dialog = new Dialog(context, R.style.dialogTancStyle);
        view = LinearLayout.inflate(context, R.layout.dialog_quanyi_content, null);
        typeTv = view.findViewById(R.id.type_tv);
        shopTitleTv=view.findViewById(R.id.shop_title);
        closeTv=view.findViewById(R.id.close_tv);
        closeIv=view.findViewById(R.id.close_iv);
        webView = view.findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));

        // This UTF-8 default and the charset in each loadData MIME type both apply to the same
        // content.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Cases 2 to 4 repeat case 1's HTML processing step for step and differ only in icon,
        // texts and preference key, so any change to the rewriting must be made in all four
        // branches.
        switch (type){
            case 1:
                typeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.db_icon,0,0,0);
                typeTv.setText("官方担保");
                shopTitleTv.setText("该商家已缴纳担保金");
                // A missing key falls back to "", which parses into an empty document. Jsoup.parse
                // always creates a head element, so get(0) on the next line still finds one. The
                // cast assumes the stored value is a String.
                org.jsoup.nodes.Element document =org.jsoup.Jsoup.parse((String) PreferenceUtils.getValue("KEY_DANBAO_CONTENT",""));
                // The appended style zeroes the border, margin and padding of every element, so
                // the content reaches the edges of the web view.
                document.getElementsByTag("head").get(0).append("<style>*,body,html,div,p,img{border:0;margin:0;padding:0}</style>");
                List<org.jsoup.nodes.Element>e=document.getElementsByTag("img");
                for(org.jsoup.nodes.Element ee : e){
                    // Width 100% with height auto scales each image to the web view's width while
                    // keeping its aspect ratio. For example, a 1200x600 image in a 360-pixel-wide
                    // view is drawn at 360x180.
                    ee .attr("width","100%").attr("height","auto");
                }


                // toString serializes the modified tree, so the injected style and image
                // attributes become part of the loaded HTML.
                webView.loadData(document.toString(),
                        "text/html; charset=UTF-8", null);
                break;
            case 2:
                typeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qt_icon,0,0,0);
                typeTv.setText("7天无理由退换");
                shopTitleTv.setText("该商家已开通“7天无理由退换”售后服务");
                // document and e were declared in case 1. Because the whole switch shares one
                // scope, later cases assign them again, and removing case 1 would mean moving
                // those declarations.
                document =org.jsoup.Jsoup.parse((String) PreferenceUtils.getValue("KEY_SEVEN_CONTENT",""));
                document.getElementsByTag("head").get(0).append("<style>*,body,html,div,p,img{border:0;margin:0;padding:0}</style>");
                e=document.getElementsByTag("img");
                for(org.jsoup.nodes.Element ee : e){
                    ee .attr("width","100%").attr("height","auto");
                }

                webView.loadData(document.toString(),
                        "text/html; charset=UTF-8", null);
                break;
            case 3:
                typeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.hk_icon,0,0,0);
                typeTv.setText("支持换款");
                shopTitleTv.setText("该商家已开通“支持换款”售后服务");
                document =org.jsoup.Jsoup.parse((String) PreferenceUtils.getValue("KEY_HUANKUAN_CONTENT",""));
                document.getElementsByTag("head").get(0).append("<style>*,body,html,div,p,img{border:0;margin:0;padding:0}</style>");
                e=document.getElementsByTag("img");
                for(org.jsoup.nodes.Element ee : e){
                    ee .attr("width","100%").attr("height","auto");
                }

                webView.loadData(document.toString(),
                        "text/html; charset=UTF-8", null);
                break;
            case 4:
                typeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.hm_icon,0,0,0);
                typeTv.setText("支持换码");
                shopTitleTv.setText("该商家已开通“支持换码”售后服务");
                document =org.jsoup.Jsoup.parse((String) PreferenceUtils.getValue("KEY_HUANMA_CONTENT",""));
                document.getElementsByTag("head").get(0).append("<style>*,body,html,div,p,img{border:0;margin:0;padding:0}</style>");
                e=document.getElementsByTag("img");
                for(org.jsoup.nodes.Element ee : e){
                    ee .attr("width","100%").attr("height","auto");
                }

                webView.loadData(document.toString(),
                        "text/html; charset=UTF-8", null);
                break;
        }


        // The close text is given a rounded background in code. Both close views are then routed
        // through ViewClickUtils to onItemClick.
        ViewBackgroundUtils.setRoundBackground(closeTv, 0, 0, 2, R.color.color_ff8484);

        ViewClickUtils.setOnClick(closeTv, this);
        ViewClickUtils.setOnClick(closeIv, this);
    }



    @Override
    public void onItemClick(View view, Object obj) {
        // The two close ids fall through to the same dismiss() call.
        switch (view.getId()) {
            case R.id.close_iv:
            case R.id.close_tv:
                dismiss();
                break;
        }
    }


    /**
     * This is the only place that unregisters. A cancel from back press or outside touch closes
     * the dialog without calling it.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable e) {

        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setNotCancelable() {
        if (dialog != null)
            dialog.setCancelable(false);
    }

    /**
     * The window is set to full width with wrapped height, bottom gravity and the slide animation.
     * Exceptions are swallowed, so the dialog simply does not appear.
     */
    public void show() {
        try {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();
        } catch (Throwable e) {

        }
    }


}
