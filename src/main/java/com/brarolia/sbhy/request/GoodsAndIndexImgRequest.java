/*
 * Loads the goods class list and then the index image settings in one concatenated stream. It
 * saves the goods into GoodsDao, copies the index image fields into preferences and then tells the
 * view. Observable.concat subscribes the index-image call only after the goods call completes, so
 * the List arrives before the IndexImg. The observer is kept in helper so its own callbacks can
 * dispose it.
 */
package com.brarolia.sbhy.request;

import android.text.TextUtils;

import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.bean.IndexImg;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.http.ApiObserver;
import com.brarolia.sbhy.http.HttpTransformer;
import com.brarolia.sbhy.http.ResponseObjectFunction;
import com.brarolia.sbhy.util.ChannelUtil;
import com.brarolia.sbhy.util.PreferenceUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAndIndexImgRequest {
    String tag;
    com.brarolia.sbhy.view.base.ResultCallback view;
    /**
     * Holds the current observer so onSuccess and onFailure can dispose it, and each load replaces
     * it with a new one.
     */
    ApiObserver helper;
    /**
     * Sent with the index-image call. It only gets the channel name for huawei or oppo, and it is
     * never cleared between calls.
     */
    Map<String, String> params = new HashMap<>();

    public GoodsAndIndexImgRequest(String tag, com.brarolia.sbhy.view.base.ResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    /**
     * A fresh observer is assigned to helper before subscribing, because the callbacks reach the
     * observer through that field.
     */
    public void loadGoodsAndIndexImg() {
        // Two responses arrive on one observer; it is disposed by hand once the index images are stored
        (helper = new ApiObserver<Object>(tag) {
            @Override
            public void onSuccess(String requestTag, Object data) {
                // The goods List marks the goods load as done and is inserted without calling the
                // view, because the index image is still to come.
                if (data instanceof List) {
                    PreferenceUtils.putValue("KEY_GET_GOOD_SUCCESS", true);
                    GoodsDao.getInstance().insert((List) data);
                } else if (data instanceof IndexImg) {
                    // The IndexImg fields are written to preferences before the view is told, so
                    // the view can read them in its callback.
                    IndexImg img = (IndexImg) data;
                    // The "" + value concatenation turns each value into a String, and a null
                    // value becomes the text "null".
                    PreferenceUtils.putValue("KEY_WX_SERVICE", "" + img.getWx_service());
                    PreferenceUtils.putValue("KEY_ZHUXIAO_IMG", "" + img.getLogout_img());
                    PreferenceUtils.putValue("KEY_LOGIN_IMG", "" + img.getLogin_img());
                    PreferenceUtils.putValue("KEY_SERVICE_IMG", "" + img.getService_img());
                    PreferenceUtils.putValue("KEY_SUPPLY_IMG1", "" + img.getMerchant_settle_img_url());
                    PreferenceUtils.putValue("KEY_SUPPLY_IMG2", "" + img.getSupply_img());
                    PreferenceUtils.putValue("KEY_IS_SHARE_OPEN", img.getIs_share_switch());
                    PreferenceUtils.putValue("KEY_IS_HUAWEI_AD_OPEN", img.getIs_ad_switch());
                    PreferenceUtils.putValue("KEY_IS_OPPO_AD_OPEN", img.getIs_ad_switch_oppo());
                    PreferenceUtils.putValue("KEY_IS_VIP", img.getIs_vip());
                    PreferenceUtils.putValue("KEY_IS_DK", img.getDk_is_vip());
                    PreferenceUtils.putValue("VERSION_SERVICE", "" + img.getVersion_service_android());
                    // This is the same version text with every dot stripped, so "2.1.0" is stored
                    // as "210".
                    PreferenceUtils.putValue("KEY_SERVICE_VERSION", ("" + img.getVersion_service_android()).replaceAll("\\.", ""));
                    PreferenceUtils.putValue("SPECIAL_ID_NUM", img.getSpecial_id());
                    PreferenceUtils.putValue("KEY_SUPPLY_ICON", "" + img.getGuarantee_icon_url());
                    PreferenceUtils.putValue("KEY_SUPPLY_ICON_DK", "" + img.getDangkou_guarantee_icon_url());
                    PreferenceUtils.putValue("KEY_DANBAO_IMG", "" + img.getGuarantee_page_img_url());
                    PreferenceUtils.putValue("KEY_DANBAO_CONTENT", "" + img.getGuarantee_content());
                    PreferenceUtils.putValue("KEY_SEVEN_CONTENT", "" + img.getSeven_content());
                    PreferenceUtils.putValue("KEY_HUANMA_CONTENT", "" + img.getHuanma_content());
                    PreferenceUtils.putValue("KEY_HUANKUAN_CONTENT", "" + img.getHuankuan_content());
                    PreferenceUtils.putValue("KEY_SEVEN_IMG", "" + img.getSeven_img_url());
                    PreferenceUtils.putValue("KEY_HUANMA_IMG", "" + img.getHuanma_img_url());
                    PreferenceUtils.putValue("KEY_HUANKUAN_IMG", "" + img.getHuankuan_img_url());
                    PreferenceUtils.putValue("KEY_AUTH_IMG", "" + img.getAuth_img_url());
                    PreferenceUtils.putValue("KEY_PRIZE_BG", "" + img.getLottery_img_url());
                    PreferenceUtils.putValue("KEY_PERSONAL_TITLE", "" + img.getPersonal_auth_title());
                    PreferenceUtils.putValue("KEY_PERSONAL_HINT", "" + img.getPersonal_auth_content());
                    PreferenceUtils.putValue("KEY_COMPANY_TITLE", "" + img.getEnterprise_auth_title());
                    PreferenceUtils.putValue("KEY_COMPANY_HINT", "" + img.getEnterprise_auth_content());
                    PreferenceUtils.putValue("KEY_VIP_IMG", "" + img.getOpen_member_img_url());
                    PreferenceUtils.putValue("KEY_HOME_VIP_IMG", "" + img.getOpen_member_img_url_min());
                    PreferenceUtils.putValue("KEY_SUPPORT_IMG", "" + img.getGuarantee_img_url());
                    PreferenceUtils.putValue("KEY_VIP_ORI_PRICE", img.getSource_member_price());
                    PreferenceUtils.putValue("KEY_VIP_NOW_PRICE", img.getMember_price());
                    PreferenceUtils.putValue("KEY_SHOP_DIALOG_OPEN", img.getIs_remind_expire());
                    PreferenceUtils.putValue("KEY_SUPPLY_IMG3", img.getMerchant_settle_img_url1());
                    PreferenceUtils.putValue("KEY_SHOP_DIALOG_DAY", img.getRemind_days());
                    // hideLoading comes before onSuccess and balances the showLoading from
                    // onStart.
                    view.hideLoading(requestTag);
                    view.onSuccess(requestTag, data);
                    // Auto-dispose is off, so disposing here ends the subscription once the last
                    // expected response is handled.
                    if (helper != null)
                        helper.dispose();
                }
            }

            @Override
            public void onFailure(String requestTag, String eCode, String eMsg) {
                // An error from the goods call ends the concatenated stream, so the index-image
                // call is not made.
                view.hideLoading(requestTag);
                view.onFailure(requestTag, eCode, eMsg);
                if (helper != null)
                    helper.dispose();
            }

            @Override
            public void onStart(String tag) {
                view.showLoading(tag);
            }
        }).setAutoDispose(false);
        // Only the huawei and oppo channels add channal_name, and it stays in params for later
        // calls on this instance.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei") || TextUtils.equals(ChannelUtil.getChannel(), "oppo")) {
            params.put("channal_name", ChannelUtil.getChannel());
        }
        // Both responses pass through ResponseObjectFunction and HttpTransformer into the same
        // observer, in source order.
        Observable.concat(
                ApiClient.getService().getGoodsClass(),
                ApiClient.getService().getIndexImg(params)
        )
                .map(new ResponseObjectFunction())
                .compose(new HttpTransformer<>())
                .subscribe(helper);
    }
}
