package com.brarolia.sbhy.pay;

import android.content.Context;

import com.brarolia.sbhy.rxbus.RxBus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat app payment. The server's order (JSON with appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign) is handed to WeChat; WeChat reports the outcome to the WXPayEntryActivity,
 * which posts its errCode on RxBus 154. When the order cannot be read or WeChat does not take the
 * request, -1 (failed) is posted on 154 here.
 */
public class WxPayHelper {
    private static final int PAY_RESULT_CODE = 154;

    private final Context context;

    public WxPayHelper(Context context) {
        this.context = context;
    }

    public void subWXPayInfo(String payInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject order = new JSONObject(payInfo);
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
        } catch (JSONException e) {
            RxBus.getDefault().post(PAY_RESULT_CODE, -1);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            RxBus.getDefault().post(PAY_RESULT_CODE, -1);
        }
    }
}
