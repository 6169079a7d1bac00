/*
 * Declares the app's remote calls as a Retrofit interface. Each method names a path relative to
 * the base URL of the Retrofit instance that builds it, and returns an RxJava 2 Observable that
 * decodes the reply into HttpResponse. That wrapper is typed with the expected bean when the
 * caller needs data, and left raw when only the status matters. Reads use GET with single @Query
 * values or a @QueryMap of string pairs. Writes POST either form-encoded @Field/@FieldMap data or
 * a prebuilt RequestBody sent as given, as the upload, releaseDynamic and operateLotteryAwards
 * calls do. Nothing here holds state, and each subscription to a returned Observable sends its own
 * HTTP request.
 */
package com.brarolia.sbhy.api;

import com.brarolia.sbhy.bean.ActivityBean;
import com.brarolia.sbhy.bean.AdBean;
import com.brarolia.sbhy.bean.AddressBean;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.bean.AuthDetailBean;
import com.brarolia.sbhy.bean.BannerBean;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.bean.Brand;
import com.brarolia.sbhy.bean.CodeBean;
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.bean.CollectSeeNumBean;
import com.brarolia.sbhy.bean.DkUserInfo;
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.bean.FenLeiAddSucBean;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.bean.HeadBean;
import com.brarolia.sbhy.bean.HitPrizeBean;
import com.brarolia.sbhy.bean.HttpResponse;
import com.brarolia.sbhy.bean.IndexImg;
import com.brarolia.sbhy.bean.MarketBean;
import com.brarolia.sbhy.bean.MessageBean;
import com.brarolia.sbhy.bean.MoveSucBean;
import com.brarolia.sbhy.bean.PayInfo;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.bean.PrizeCodeBean;
import com.brarolia.sbhy.bean.PrizeHit;
import com.brarolia.sbhy.bean.PrizeJieSao;
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.bean.PrizePeople;
import com.brarolia.sbhy.bean.PrizeSucBean;
import com.brarolia.sbhy.bean.PrizeWebBean;
import com.brarolia.sbhy.bean.PublishAndRefreshBean;
import com.brarolia.sbhy.bean.RankBean;
import com.brarolia.sbhy.bean.SellServiceBean;
import com.brarolia.sbhy.bean.ShareBg;
import com.brarolia.sbhy.bean.ShareSettingBean;
import com.brarolia.sbhy.bean.ShopManagerBean;
import com.brarolia.sbhy.bean.ShopSettingBean;
import com.brarolia.sbhy.bean.SupportBean;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserBgSettingBean;
import com.brarolia.sbhy.bean.UserHead;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.bean.VersionInfo;
import com.brarolia.sbhy.bean.VipQuanYi;
import com.brarolia.sbhy.bean.WsUrlSearchBean2;
import com.brarolia.sbhy.bean.WuLiuInfo;
import com.brarolia.sbhy.bean.WuLiuType;
import com.brarolia.sbhy.bean.WxAppBean;
import com.brarolia.sbhy.bean.ZiZhiBean;
import com.brarolia.sbhy.bean.ZiZhiDetailBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    //发送验证码
    @GET("getCode")
    Observable<HttpResponse> getCode(@QueryMap Map<String, String> map);

    //登录
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResponse<UserInfo>> login(@FieldMap Map<String, String> map);

    //修改密码
    @FormUrlEncoded
    @POST("changePassword")
    Observable<HttpResponse> modifPassword(@FieldMap Map<String, String> map);

    //注册/完善信息
    @FormUrlEncoded
    @POST("editUserData")
    Observable<HttpResponse<UserInfo>> perfectUserInfo(@FieldMap Map<String, String> map);

    //替换手机号
    @FormUrlEncoded
    @POST("replacePhone")
    Observable<HttpResponse> replacePhone(@FieldMap Map<String, String> map);

    //获取背景设置
    @GET("getAppBgSet")
    Observable<HttpResponse<UserBgSettingBean>> getAppBgSet();

    //版本更新
    @GET("versionUpdate")
    Observable<HttpResponse<VersionInfo>> versionUpdate(@Query("cur_version") String cur_version, @Query("platform") String platform);

    //文章详情
    @GET("articleDetails")
    Observable<HttpResponse<Agreement>> articleDetails(@Query("type") String type, @Query("id") String id);

    //协议详情
    @GET("getAgreement")
    Observable<HttpResponse<Agreement>> getAgreement(@Query("id") String id);

    //个人中心我的传播背景设置
    @GET("getAppShareSet")
    Observable<HttpResponse<ShareSettingBean>> getAppShareSet();

    //弹出广告图
    @FormUrlEncoded
    @POST("clickOpenScreen")
    Observable<HttpResponse> clickOpenScreen(@Field("merchant_id") String merchant_id);

    //showMerchantOpenScreen
    @GET("showMerchantOpenScreen")
    Observable<HttpResponse<ActivityBean>> getActivityList();

    //弹出广告图
    @GET("getAdMediaId")
    Observable<HttpResponse<List<AdBean>>> getAdMediaId();

    //获取微信小程序配置
    @GET("getAppletsConfig")
    Observable<HttpResponse<WxAppBean>> getAppletsConfig();

    //公告列表
    @GET("getNoticeList")
    Observable<HttpResponse<List<Agreement>>> getNoticeList();

    //公告详情
    @GET("noticeDetailed")
    Observable<HttpResponse<Agreement>> noticeDetailed(@Query("id") String id);

    //获取分类列表
    @GET("getDynamicClassLabelList")
    Observable<HttpResponse<List<FenLei>>> getDynamicClassLabelList(@QueryMap Map<String, String> map);

    //获取分类列表
    @GET("getDynamicClassLabelList")
    Observable<HttpResponse<List<FenLei>>> getFenLeiList(@QueryMap Map<String, String> map);

    //获取订单物流类型列表
    @GET("getDeliveryList")
    Observable<HttpResponse<List<WuLiuType>>> getDeliveryList();

    //显示用户物流信息
    @GET("showLogistics")
    Observable<HttpResponse<List<WuLiuInfo>>> wuliuInfo(@QueryMap Map<String, String> map);

    //uploadCoverHeadImg
    @POST("uploadCoverHeadImg")
    Observable<HttpResponse<HeadBean>> modifShopCoverImg(@Body RequestBody body);

    //获取权益列表
    @GET("getAuthorityList")
    Observable<HttpResponse<List<VipQuanYi>>> getAuthorityList();

    //获取担保权益列表
    @GET("getGuaranteeAuthorityList")
    Observable<HttpResponse<List<VipQuanYi>>> getDanBaoAuthorityList();

    //获取档口担保权益列表
    @GET("getDangKouGuaranteeAuthorityList")
    Observable<HttpResponse<List<VipQuanYi>>> getDkDanBaoAuthorityList();

    //获取担保支持服务列表
    @GET("getServiceList")
    Observable<HttpResponse<List<SupportBean>>> getGuaranteeServiceList();

    //个人认证
    @POST("sendSubjectAuthBody")
    Observable<HttpResponse> personalAuth(@Body RequestBody body);

    //品牌列表
    @GET("getBrandList")
    Observable<HttpResponse<List<Brand>>> getBrandList();

    //品牌授权列表
    @GET("getBrandAuthList")
    Observable<HttpResponse<List<Brand>>> getBrandAuthList(@QueryMap Map<String, String> map);

    //品牌资质分类列表
    @GET("getBrandQualificationTypeList")
    Observable<HttpResponse<List<ZiZhiBean>>> getZiZhiList();

    //品牌资质认证
    @POST("sendQualificationAuthBody")
    Observable<HttpResponse> sendQualificationAuthBody(@Body RequestBody body);

    //uploadHeadImg
    @POST("uploadHeadImg")
    Observable<HttpResponse<HeadBean>> modifUserHeadImg(@Body RequestBody body);

    //showSubjectAuthDetails
    @GET("showSubjectAuthDetails")
    Observable<HttpResponse<AuthDetailBean>> authDetails();

    //showQualificationAuthDetails
    @GET("showQualificationAuthDetails")
    Observable<HttpResponse<ZiZhiDetailBean>> showQualificationAuthDetails(@Query("id") String id);

    //支付会员
    @FormUrlEncoded
    @POST("payVipOrder")
    Observable<HttpResponse<PayInfo>> payVipOrder(@Field("pay_type") String pay_type);

    //支付担保
    @FormUrlEncoded
    @POST("payGuaranteeOrder")
    Observable<HttpResponse<PayInfo>> payGuaranteeOrder(@Field("pay_type") String pay_type);

    //微信绑定手机号
    @FormUrlEncoded
    @POST("bindPhone")
    Observable<HttpResponse<UserInfo>> wxBindPhone(@FieldMap Map<String, String> map);

    //用户登出
    @POST("logout")
    Observable<HttpResponse> loginOut();

    //发布动态
    @POST("releaseDynamic")
    Observable<HttpResponse> release(@Body RequestBody body);

    //宝贝分类列表
    @GET("getClassList")
    Observable<HttpResponse<List<Goods>>> getGoodsClass();

    //表单提交
    @POST("feedbackPost")
    Observable<HttpResponse> complain(@Body RequestBody body);

    //申请提供
    @FormUrlEncoded
    @POST("applySupply")
    Observable<HttpResponse> applyGoods(@Field("wx") String wx, @Field("phone") String phone);

    //动态加入分类
    @FormUrlEncoded
    @POST("addDynamicClass")
    Observable<HttpResponse> addDynamicClass(@Field("dynamic_id_str") String dynamic_id_str, @Field("dynamic_class_label_id") String dynamic_class_label_id);


    //删除动态分类
    @FormUrlEncoded
    @POST("delDynamicClass")
    Observable<HttpResponse> delDynamicClass(@Field("dynamic_id_str") String dynamic_id_str, @Field("dynamic_class_label_id") String dynamic_class_label_id);

    //首页系统配置设置
    @GET("getSystemConfig")
    Observable<HttpResponse<IndexImg>> getIndexImg(@QueryMap Map<String, String> map);

    //getStartPage
    @GET("getStartPage")
    Observable<HttpResponse<IndexImg>> getIndexImg2();

    //关注对象
    @FormUrlEncoded
    @POST("userAttention")
    Observable<HttpResponse> userAttention(@Field("user_id_to") String user_id_to);

    //dynamicForward
    @POST("dynamicForward")
    Observable<HttpResponse> dynamicForward(@Body RequestBody body);

    //链接分享
    @GET("sendCollectionUrl")
    Observable<HttpResponse> supplyLink(@Query("url") String url);

    //编辑动态分类
    @POST("editDynamicClassLabel")
    Observable<HttpResponse> editDynamicClassLabel(@Body RequestBody body);

    //添加动态分类
    @POST("setingDynamicClassLabel")
    Observable<HttpResponse<FenLeiAddSucBean>> setingDynamicClassLabel(@Body RequestBody body);

    //uploadMerchantHeadImg
    // 商户上传头像
    @POST("uploadMerchantHeadImg")
    Observable<HttpResponse<HeadBean>> modifShopHeadImg(@Body RequestBody body);

    //addLoginAccount
    @FormUrlEncoded
    @POST("addLoginAccount")
    Observable<HttpResponse> addAccount(@FieldMap Map<String, String> map);

    //delLoginAccount
    @FormUrlEncoded
    @POST("delLoginAccount")
    Observable<HttpResponse> delAccount(@Field("main_user_id") String main_user_id, @Field("user_id") String user_id);

    //getLoginAccountList
    @GET("getLoginAccountList")
    Observable<HttpResponse<List<UserInfo>>> getAccountList(@QueryMap Map<String, String> map);

    //addMerchantLoginAccount
    @FormUrlEncoded
    @POST("addMerchantLoginAccount")
    Observable<HttpResponse> addShopAccount(@FieldMap Map<String, String> map);

    //delMerchantLoginAccount
    @FormUrlEncoded
    @POST("delMerchantLoginAccount")
    Observable<HttpResponse> delShopAccount(@Field("main_user_id") String main_user_id, @Field("user_id") String user_id);

    //getMerchantLoginAccountList
    @GET("getMerchantLoginAccountList")
    Observable<HttpResponse<List<UserInfo>>> getShopAccountList(@QueryMap Map<String, String> map);

    //index
    @GET("index")
    Observable<HttpResponse<List<UserInfo>>> getShopList(@QueryMap Map<String, String> map);

    //getUserAttentionList
    @GET("getUserAttentionList")
    Observable<HttpResponse<List<UserInfo>>> getAttentionList(@QueryMap Map<String, String> map);

    //userDetails
    @GET("userDetails")
    Observable<HttpResponse<UserInfo>> getUserDetail(@QueryMap Map<String, String> map);

    //logoutUser
    @POST("logoutUser")
    Observable<HttpResponse> logoutUser();

    //editMerchantData
    @FormUrlEncoded
    @POST("editMerchantData")
    Observable<HttpResponse<UserInfo>> editMerchantData(@FieldMap Map<String, String> map);

    //getDynamicUpperDownList
    @GET("getDynamicUpperDownList")
    Observable<HttpResponse<List<Trend>>> getDynamicUpperDownList(@QueryMap Map<String, String> map);

    //getMessageList
    @GET("getMessageList")
    Observable<HttpResponse<MessageBean>> getMessageList();

    //动态批量上架下架
    @FormUrlEncoded
    @POST("dynamicBatchUpperDown")
    Observable<HttpResponse> dynamicBatchUpperDown(@Field("dynamic_id_str") String dynamic_id_str);

    //动态批量删除
    @FormUrlEncoded
    @POST("dynamicBatchDel")
    Observable<HttpResponse> dynamicBatchDel(@Field("dynamic_id_str") String dynamic_id_str);

    //删除动态
    @FormUrlEncoded
    @POST("deleteDynamic")
    Observable<HttpResponse> deleteDynamic(@Field("dynamic_id") String dynamic_id);

    //下架动态
    @FormUrlEncoded
    @POST("dynamicDown")
    Observable<HttpResponse> dynamicDown(@Field("dynamic_id") String dynamic_id);

    //刷新动态
    @FormUrlEncoded
    @POST("dynamicRefresh")
    Observable<HttpResponse> dynamicRefresh(@Field("dynamic_id") String dynamic_id);

    //置顶动态
    @FormUrlEncoded
    @POST("dynamicTop")
    Observable<HttpResponse> dynamicTop(@Field("dynamic_id") String dynamic_id);

    //动态加入删除收藏
    @FormUrlEncoded
    @POST("dynamicFavorites")
    Observable<HttpResponse> dynamicFavorites(@FieldMap Map<String, String> map);

    //addLogistics
    @FormUrlEncoded
    @POST("addLogistics")
    Observable<HttpResponse> addLogistics(@FieldMap Map<String, String> map);

    //dynamicMove
    @FormUrlEncoded
    @POST("dynamicMove")
    Observable<HttpResponse<MoveSucBean>> move(@FieldMap Map<String, String> map);

    //getMydynamicList
    @GET("getMydynamicList")
    Observable<HttpResponse<List<Trend>>> getMydynamicList(@QueryMap Map<String, String> map);

    //getCarouselMap
    @GET("getCarouselMap")
    Observable<HttpResponse<List<BannerBean>>> getBanner(@QueryMap Map<String, String> map);

    //getFavoritesFolderList
    @GET("getFavoritesFolderList")
    Observable<HttpResponse<List<CollectPacket>>> getCollectPacketList(@QueryMap Map<String, String> map);

    //createFavoritesFolder
    @FormUrlEncoded
    @POST("createFavoritesFolder")
    Observable<HttpResponse> addCollect(@FieldMap Map<String, String> map);

    //delFavoritesFolder
    @FormUrlEncoded
    @POST("delFavoritesFolder")
    Observable<HttpResponse> delCollect(@FieldMap Map<String, String> map);

    //getMarketList
    @GET("getMarketList")
    Observable<HttpResponse<List<MarketBean>>> getMarketList(@QueryMap Map<String, String> map);

    //editFavoritesFolder
    @FormUrlEncoded
    @POST("editFavoritesFolder")
    Observable<HttpResponse> editCollect(@FieldMap Map<String, String> map);

    //dangkouHome
    @GET("dangkouHome")
    Observable<HttpResponse<DkUserInfo>> getDkUserInfo(@Query("user_id") String user_id);


    //shopSetingShow
    @GET("shopSetingShow")
    Observable<HttpResponse<ShopSettingBean>> shopSetingShow();

    //dangkouSetingShow
    @GET("dangkouSetingShow")
    Observable<HttpResponse<ShopSettingBean>> shopDkSetingShow();

    //shopManagementShow
    @GET("shopManagementShow")
    Observable<HttpResponse<ShopManagerBean>> shopManagementShow();

    //uploadDankouHeadImg
    // 商户上传头像
    @POST("uploadDankouHeadImg")
    Observable<HttpResponse<HeadBean>> uploadDkHead(@Body RequestBody body);

    //uploadDankouPhotoCode
    @POST("uploadDankouPhotoCode")
    Observable<HttpResponse<CodeBean>> uploadDkCode(@Body RequestBody body);

    //shopSeting
    @FormUrlEncoded
    @POST("shopSeting")
    Observable<HttpResponse> shopSeting(@FieldMap Map<String, String> map);

    //获取商城列表
    @GET("getDangkouMarketList")
    Observable<HttpResponse<List<MarketBean>>> getDKMarketList(@QueryMap Map<String, String> map);

    //获取出售服务列表
    @GET("getDangkouSellServiceList")
    Observable<HttpResponse<List<SellServiceBean>>> getDKSellServiceList(@QueryMap Map<String, String> map);

    //getDangkouClassList
    @GET("getDangkouClassList")
    Observable<HttpResponse<List<Goods>>> getGoodsDKClass();

    //getDangKouGuaranteeServiceList
    @GET("getDangKouGuaranteeServiceList")
    Observable<HttpResponse<List<SupportBean>>> getDkGuaranteeServiceList();

    //dangkouServiceSeting
    @FormUrlEncoded
    @POST("dangkouServiceSeting")
    Observable<HttpResponse> shopSetingDK(@FieldMap Map<String, String> map);

    //delMoveLink
    @FormUrlEncoded
    @POST("delMoveLink")
    Observable<HttpResponse> delLink(@Field("id") String url);

    //operateMoveLink
    @FormUrlEncoded
    @POST("operateMoveLink")
    Observable<HttpResponse> addLink(@FieldMap Map<String, String> map);

    //getMoveLinkRecord
    @GET("getMoveLinkRecord")
    Observable<HttpResponse<List<WsUrlSearchBean2>>> getLinkList(@QueryMap Map<String, String> map);

    //getAttentionDynamicList
    @FormUrlEncoded
    @POST("getAttentionDynamicList")
    Observable<HttpResponse<List<Trend>>> getAttentionTrendList(@FieldMap Map<String, String> map);

    //getDynamicClassList
    @GET("getDynamicClassList")
    Observable<HttpResponse<List<Trend>>> getDynamicClassList(@QueryMap Map<String, String> map);

    //getFavoritesDynamicList
    @GET("getFavoritesDynamicList")
    Observable<HttpResponse<List<Trend>>> getCollectList(@QueryMap Map<String, String> map);

    //operateUserAddress
    @FormUrlEncoded
    @POST("operateUserAddress")
    Observable<HttpResponse> addAddress(@FieldMap Map<String, String> map);

    //getUserAddressList
    @GET("getUserAddressList")
    Observable<HttpResponse<List<AddressBean>>> getAddress(@QueryMap Map<String, String> map);

    //delUserAddress
    @FormUrlEncoded
    @POST("delUserAddress")
    Observable<HttpResponse> delAddress(@FieldMap Map<String, String> map);

    //setDefaultAddress
    @FormUrlEncoded
    @POST("setDefaultAddress")
    Observable<HttpResponse> setAddressDefault(@FieldMap Map<String, String> map);

    //dynamicClassLabelTop
    @FormUrlEncoded
    @POST("dynamicClassLabelTop")
    Observable<HttpResponse> dynamicClassLabelTop(@Field("dynamic_class_label_id") String dynamic_class_label_id);

    //delDynamicClassLabel
    @FormUrlEncoded
    @POST("delDynamicClassLabel")
    Observable<HttpResponse> delDynamicClassLabel(@Field("dynamic_class_label_id") String dynamic_class_label_id);

    //getSellServiceList
    @GET("getSellServiceList")
    Observable<HttpResponse<List<SellServiceBean>>> getSellServiceList(@QueryMap Map<String, String> map);

    //dynamicClassLabelSort
    @FormUrlEncoded
    @POST("dynamicClassLabelSort")
    Observable<HttpResponse> dynamicClassLabelSort(@Field("dynamic_class_label_id_json") String dynamic_class_label_id_json);

    //dangkouApplySettled
    @FormUrlEncoded
    @POST("dangkouApplySettled")
    Observable<HttpResponse> applyDkGoods(@Field("wx") String wx, @Field("phone") String phone);

    //payDangkouGuaranteeOrder
    @FormUrlEncoded
    @POST("payDangkouGuaranteeOrder")
    Observable<HttpResponse<PayInfo>> payDkGuaranteeOrder(@Field("pay_type") String pay_type);

    //dangkouIndex
    @GET("dangkouIndex")
    Observable<HttpResponse<List<UserInfo>>> getDkShopList(@QueryMap Map<String, String> map);

    //editDangkouData
    @FormUrlEncoded
    @POST("editDangkouData")
    Observable<HttpResponse<DkUserInfo>> editDangkouData(@FieldMap Map<String, String> map);

    //getDynamicHomeList
    @FormUrlEncoded
    @POST("getDynamicHomeList")
    Observable<HttpResponse<List<Trend>>> getShopTrendList(@FieldMap Map<String, String> map);

    //userSetNicknameRemark
    @FormUrlEncoded
    @POST("userSetNicknameRemark")
    Observable<HttpResponse> userSetNicknameRemark(@Field("user_id_to") String user_id_to, @Field("remark_name") String remark_name);

    //copyContact
    @FormUrlEncoded
    @POST("copyContact")
    Observable<HttpResponse> copyContact(@Field("type") String type, @Field("user_id_to") String user_id_to);

    //getPrizeUserList
    @GET("getPrizeUserList")
    Observable<HttpResponse<List<Prize>>> getPrizeUserList(@QueryMap Map<String, String> map);

    //getLotteryManageList
    @GET("getLotteryManageList")
    Observable<HttpResponse<List<Prize>>> getUserPrizeList(@QueryMap Map<String, String> map);

    //getMerchantReleaseOrRefreshNumber
    @GET("getMerchantReleaseOrRefreshNumber")
    Observable<HttpResponse<PublishAndRefreshBean>> getMerchantReleaseOrRefreshNumber();

    //dynamicDetails
    @GET("dynamicDetails")
    Observable<HttpResponse<Trend>> dynamicDetails(@Query("dynamic_id") String dynamic_id);

    //getNewToTopDynamicList
    @GET("getNewToTopDynamicList")
    Observable<HttpResponse<List<Trend>>> getNewToTopDynamicList(@QueryMap Map<String, String> map);

    //getDynamicBrowseList
    @GET("getDynamicBrowseList")
    Observable<HttpResponse<List<Trend>>> getSeeList(@QueryMap Map<String, String> map);

    //getDynamicForwardList 获取原始动态的被转发列表
    @GET("getDynamicForwardList")
    Observable<HttpResponse<List<Trend>>> getShareList(@QueryMap Map<String, String> map);

    //商品收藏分类被收藏动态总浏览量
    @GET("favoritesBrowseDynamicCount")
    Observable<HttpResponse<CollectSeeNumBean>> favoritesBrowseDynamicCount();

    //获取广告设置
    @GET("getMerchantAdvertSet")
    Observable<HttpResponse<List<BannerSettingBean>>> getMerchantAdvertSet();

    //商户奖券管理
    //getLotteryHomeList
    @GET("getLotteryHomeList")
    Observable<HttpResponse<List<Prize>>> getPrizeList(@QueryMap Map<String, String> map);

    //getLotteryShareBackgroundImg
    @GET("getLotteryShareBackgroundImg")
    Observable<HttpResponse<ShareBg>> getLotteryShareBackgroundImg(@Query("id") String id);

    //releaseLottery
    @FormUrlEncoded
    @POST("releaseLottery")
    Observable<HttpResponse<PrizeSucBean>> releasePrize(@FieldMap Map<String, String> map);

    //lotteryClose
    @FormUrlEncoded
    @POST("lotteryClose")
    Observable<HttpResponse> closePrize(@Field("id") String id);

    /**
     * Fetches one PrizeManager record by id from userExchangePrizeDetails. getPrizeManagerList,
     * which comes next, reads a List<PrizeManager> from getPrizeList, so both paths decode into
     * the same bean. A change to that class's fields affects both screens' parsing. If id is null,
     * Retrofit drops the query parameter and the request goes out with no id at all.
     */
    @GET("userExchangePrizeDetails")
    Observable<HttpResponse<PrizeManager>> getPrizeManagerDetail(@Query("id") String id);

    //getPrizeList
    @GET("getPrizeList")
    Observable<HttpResponse<List<PrizeManager>>> getPrizeManagerList(@QueryMap Map<String, String> map);

    //setExchangePrize
    @FormUrlEncoded
    @POST("setExchangePrize")
    Observable<HttpResponse> setExchangePrize(@FieldMap Map<String, String> map);

    //lotteryTaskDetails
    @GET("lotteryTaskDetails")
    Observable<HttpResponse<Prize>> prizeDetail(@Query("id") String id);

    //getLotteryAwardsLibraryList
    @GET("getLotteryAwardsLibraryList")
    Observable<HttpResponse<List<Prize>>> prizeGoodList(@QueryMap Map<String, String> map);

    //setReceiving
    @FormUrlEncoded
    @POST("setReceiving")
    Observable<HttpResponse> setReceiving(@FieldMap Map<String, String> map);

    //operateLotteryAwardsLibrary
    @POST("operateLotteryAwardsLibrary")
    Observable<HttpResponse> addPrizeGood(@Body RequestBody body);

    //getImportDraftTaskList
    @GET("getImportDraftTaskList")
    Observable<HttpResponse<List<Prize>>> prizeCaoGaoList(@QueryMap Map<String, String> map);

    /**
     * Deletes one draft task through delDraftTask, using a single form field named id. The
     * response is the untyped HttpResponse, so callers learn only whether it succeeded and must
     * refresh prizeCaoGaoList themselves to see the change.
     */
    @FormUrlEncoded
    @POST("delDraftTask")
    Observable<HttpResponse> delPrizeCaoGao(@Field("id") String id);

    @FormUrlEncoded
    @POST("operateLotteryAwardsLibrary")
    Observable<HttpResponse> addPrizeGoodAuto(@Field("trend_id") String id);

    //delLotteryAwardsLibrary
    @FormUrlEncoded
    @POST("delLotteryAwardsLibrary")
    Observable<HttpResponse> delPrizeGood(@Field("id") String id);

    //getSponsorList
    @GET("getSponsorList")
    Observable<HttpResponse<List<PrizePeople>>> prizePeopleList(@QueryMap Map<String, String> map);

    //operateSponsor
    @FormUrlEncoded
    @POST("operateSponsor")
    Observable<HttpResponse> addPrizePeople(@FieldMap Map<String, String> map);

    //operateSponsor
    @FormUrlEncoded
    @POST("operateSponsor")
    Observable<HttpResponse> editPrizePeople(@FieldMap Map<String, String> map);

    //delSponsor
    @FormUrlEncoded
    @POST("delSponsor")
    Observable<HttpResponse> delPrizePeople(@Field("id") String id);

    //showLotteryAwards
    @GET("showLotteryAwards")
    Observable<HttpResponse<List<Prize>>> prizeJiangList(@Query("ids") String ids);

    //operateLotteryAwards
    @POST("operateLotteryAwards")
    Observable<HttpResponse<List<Prize>>> addPrizeJiang(@Body RequestBody body);

    //getLotteryExplainList
    @GET("getLotteryExplainList")
    Observable<HttpResponse<List<PrizeJieSao>>> prizeJieSaoList(@QueryMap Map<String, String> map);

    //getHitPrizeList
    @GET("getHitPrizeList")
    Observable<HttpResponse<HitPrizeBean>> getHitPrizeList(@Query("task_id") String task_id);

    //operateLotteryExplain 添加奖券解析
    @POST("operateLotteryExplain")
    Observable<HttpResponse> addPrizeJieSao(@Body RequestBody body);

    //delLotteryExplain
    @FormUrlEncoded
    @POST("delLotteryExplain")
    Observable<HttpResponse> delPrizeJieSao(@Field("id") String id);

    //showLotteryExplain
    @GET("showLotteryExplain")
    Observable<HttpResponse<List<PrizeJieSao>>> prizeJieSaoDetail(@Query("id") String id);

    //getLotteryRuleExplainList
    @GET("getLotteryRuleExplainList")
    Observable<HttpResponse<List<PrizeWebBean>>> getLotteryRuleExplainList();

    //getHitPrizeList
    @GET("getHitPrizeList")
    Observable<HttpResponse<List<PrizeHit>>> getHitPrizeListList(@QueryMap Map<String, String> map);

    //getLotteryUserCodeList
    @GET("getLotteryUserCodeList")
    Observable<HttpResponse<List<Prize>>> getLotteryUserCodeList(@QueryMap Map<String, String> map);

    //clickLottery
    @FormUrlEncoded
    @POST("clickLottery")
    Observable<HttpResponse<PrizeCodeBean>> clickLottery(@FieldMap Map<String, String> map);

    //getUserDrawLotterList
    @GET("getUserDrawLotterList")
    Observable<HttpResponse<List<Prize>>> getLotterTaskHitAllList(@QueryMap Map<String, String> map);

    //getLotterTaskJoinAllList
    @GET("getUserJoinLotterList")
    Observable<HttpResponse<List<Prize>>> getLotterTaskJoinAllList(@QueryMap Map<String, String> map);

    //getUserDynamicList
    @FormUrlEncoded
    @POST("getUserDynamicList")
    Observable<HttpResponse<List<Trend>>> getUserTrendList(@FieldMap Map<String, String> map);

    //getMerchantHome
    @GET("getMerchantHome")
    Observable<HttpResponse<UserHead>> getMerchantHome(@Query("user_id") String user_id);

    //getLotterTaskJoinList 我参与的
    @GET("getLotterTaskJoinList")
    Observable<HttpResponse<List<Prize>>> getLotterTaskJoinList(@QueryMap Map<String, String> map);

    //getCatalogList
    @GET("getCatalogList")
    Observable<HttpResponse<List<Agreement>>> getCatalogList(@Query("type") String type);

    //getLotterRankingList
    @GET("getLotterRankingList")
    Observable<HttpResponse<RankBean>> getLotterRankingList(@QueryMap Map<String, String> map);
    //getLotterTaskBrowseList
    @GET("getLotterTaskBrowseList")
    Observable<HttpResponse<List<Prize>>> getLotterTaskBrowseList(@QueryMap Map<String, String> map);

    //getArticleList
    @GET("getArticleList")
    Observable<HttpResponse<List<Agreement>>> getArticleList(@Query("type") String type, @Query("catalog_id") String catalog_id);
}
