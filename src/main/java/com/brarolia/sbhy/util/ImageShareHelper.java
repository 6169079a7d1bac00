package com.brarolia.sbhy.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares an image or a web page to a WeChat chat, or to the timeline (朋友圈) after timeline(). The
 * callback hears whether the request was handed to WeChat.
 */
public class ImageShareHelper {
    /**
     * The platform reported to the callback.
     */
    public static final int PLATFORM_WECHAT = 0;

    private final ImageShareCallback callback;
    private final IWXAPI api;
    private int scene = SendMessageToWX.Req.WXSceneSession;

    public interface ImageShareCallback {
        /**
         * result is a Boolean: true when WeChat accepted the request.
         */
        void onResult(int platform, Object result);
    }

    public ImageShareHelper(ImageShareCallback callback, Activity activity) {
        this.callback = callback;
        this.api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    }

    /** Sends the following shares to the WeChat timeline instead of a chat. */
    public ImageShareHelper timeline() {
        scene = SendMessageToWX.Req.WXSceneTimeline;
        return this;
    }

    public void shareImage(Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        send("img", message);
    }

    /**
     * A web page card: title and description as given, the thumbnail sent as JPEG.
     */
    public void shareWeb(String title, String description, String url, Bitmap thumb) {
        shareWebPage(title, description, url, thumb, "");
    }

    /**
     * shareWeb for a merchant's page; the merchant's user id goes into the request's transaction.
     */
    public void shareWebPage(String title, String description, String url, Bitmap thumb, String userId) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
            message.thumbData = out.toByteArray();
        }
        send("webpage" + userId, message);
    }

    private void send(String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        callback.onResult(PLATFORM_WECHAT, api.sendReq(req));
    }
}
