/*
 * Offers a bottom sheet of share targets plus a save option, turning each share choice into an
 * RxBus event for other code to act on rather than sharing anything itself. The constructor only
 * stores the context, so initView() must be called before show(); otherwise show() hits a null
 * dialog inside its try block and silently does nothing. Saving first asks for the storage
 * permission with request code 52, and the answer is handled by the method subscribed to code 52.
 * That method either posts the save event or opens a BaseDialog prompt built with 41 and "2", the
 * code and value that locationFaile1 subscribes to and checks before opening the app settings.
 */
package com.brarolia.sbhy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.AppUtils;
import com.brarolia.sbhy.util.PermissionUtils;
import com.brarolia.sbhy.util.ToastUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/* @noinspection ALL */
public class PrizeShareDialog implements ItemClickListener {
    private Context context;
    private Dialog dialog;
    RelativeLayout wxShareLayout;
    RelativeLayout momentsShareLayout;
    RelativeLayout qqShareLayout;
    RelativeLayout saveShareLayout;
    private TextView cancelTextView;
    LinearLayout shareLayout;
    ScrollView scrollView;
    private View view;
    private ArrayList<Uri> imageUris;
    private ItemClickListener listener;

    public PrizeShareDialog(Context context) {
        super();
        this.context = context;
    }

    private void dismiss() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Throwable throwable) {
        }
    }

    private void captureAndSave()
    {
        Bitmap bitmap = captureScrollView(scrollView);
        saveBitmap(bitmap);
    }
    /**
     * Renders the whole scroll content, not only the visible part: the height is the sum of the
     * children's heights, so one 1800 px child in a 1080 px wide view gives a 1080 x 1800 bitmap.
     * The view must already be laid out, since a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    public static Bitmap captureScrollView(ScrollView scrollView)
    {
        int h = 0;
        Bitmap bitmap = null;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++)
        {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The translucent dark fill is painted first, so it shows through wherever the drawn view
        // is transparent.
        canvas.drawColor(Color.parseColor("#60000000"));
        scrollView.draw(canvas);

        return bitmap;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Each share row first checks that its target app is installed and stops with a hint toast
        // if not; otherwise it posts its own event code with an empty payload and closes, leaving
        // the sharing to subscribers.
        final int i = view.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.rl_share_wx) {
            if (!AppUtils.isWeChatInstalled(context)) {
                ToastUtils.show(context.getResources().getString(R.string.install_wx_hint));
                return;
            }
            RxBus.getDefault().post(283, "");
            dismiss();
        } else if (i == R.id.rl_share_pyq) {
            if (!AppUtils.isWeChatInstalled(context)) {
                ToastUtils.show(context.getResources().getString(R.string.install_wx_hint));
                return;
            }
            RxBus.getDefault().post(282, "");
            dismiss();
        } else if (i == R.id.rl_share_qq) {
            // This target is detected by package name through the general install check instead of
            // a dedicated helper.
            if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                ToastUtils.show( R.string.install_qq_hint);
                return;
            }
            RxBus.getDefault().post(281, "");
            dismiss();
        } else if (i == R.id.rl_share_save) {
            // Only the permission request happens here; the sheet stays open until the code-52
            // result arrives. The context must be an Activity, or the cast throws
            // ClassCastException.
            PermissionUtils.requestPermissions((Activity) context, 52, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

    }

    /**
     * Must run before show(), because it creates the Dialog and inflates the view that show()
     * attaches; the cancel text and all four rows send their clicks to onItemClick.
     */
    public void initView() {
        view = LinearLayout.inflate(context, R.layout.dialog_share_prize, null);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        cancelTextView=view.findViewById(R.id.tv_cancel);
        wxShareLayout=view.findViewById(R.id.rl_share_wx);
        momentsShareLayout=view.findViewById(R.id.rl_share_pyq);
        qqShareLayout=view.findViewById(R.id.rl_share_qq);
        saveShareLayout=view.findViewById(R.id.rl_share_save);
        shareLayout=view.findViewById(R.id.share_ll);
        scrollView=view.findViewById(R.id.sc);
        ViewClickUtils.setOnClick(cancelTextView, this);
        ViewClickUtils.setOnClick(wxShareLayout, this);
        ViewClickUtils.setOnClick(momentsShareLayout, this);
        ViewClickUtils.setOnClick(qqShareLayout, this);
        ViewClickUtils.setOnClick(saveShareLayout, this);
        ViewBackgroundUtils.setCornerBackground(shareLayout,0,0,10,10,0,0,R.color.color_fafafa);

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Writes a full-quality JPEG into a pthy_share folder at the root of external storage,
     * creating the folder when needed; naming by current milliseconds gives each save a new file
     * unless two land in the same millisecond.
     */
    public void saveBitmap(Bitmap bm) {
        //判断指定文件夹的路径是否存在
        File file = new File(Environment.getExternalStorageDirectory(), "pthy_share");
        if (!file.exists()) {
            file.mkdirs();
        }
        //指定我们想要存储文件的名字
        String fileName = System.currentTimeMillis() + ".jpg";
        //获取到文件夹的路径名+图片的名称
        file = new File(file, fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            //压缩格式为JPEG图像，质量100
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            //通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.show( "保存成功");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void disableCancel() {
        if (dialog != null) dialog.setCancelable(false);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        try {
            // requestWindowFeature has to come before setContentView, so the title bar is removed
            // first; the sheet is then full width, as tall as its content and anchored at the
            // bottom, with errors swallowed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window wn = dialog.getWindow();
            wn.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wn.setGravity(Gravity.BOTTOM);
            wn.setWindowAnimations(R.style.picker_view_slide_anim);
            dialog.show();

        } catch (Throwable throwable) {
        }
    }

    /**
     * 弹出提示框
     */
    public void showMessage(int title , String content, String btLeftStr, String btRightStr, Object showONclick, boolean singleBtn) {
        // Builds the prompt for this context, hands it showONclick as its result value and shows
        // it at once.
        BaseDialog customDialog = new BaseDialog(context ,title, content, btLeftStr, btRightStr,singleBtn);
        customDialog.setResult(showONclick);
        customDialog.show();
    }

    @RxSubscribe(code = 41, observeOnThread = EventThread.MAIN)
    public void locationFaile1(String mes) {
        // Acts only on payload "2", opening the app's settings screen; any other payload is
        // ignored.
        if(TextUtils.equals("2",mes)){
            ActivityUtils.openAppSettings((Activity) context);
        }
    }
    // 写入内存开始分享
    @RxSubscribe(code = 52, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission_wx(String location) {
        // Payload "1" posts the save event and closes the sheet; anything else keeps the sheet
        // open and asks whether to go to settings.
        if ("1".equals(location)) {
            RxBus.getDefault().post(280, "");
            dismiss();
        } else {
            showMessage(41, "存储权限被拒绝,是否去设置", context.getString(R.string.dialog_cancel),context.getString(R.string.admin_setting) ,"2",true);
        }
    }
}
