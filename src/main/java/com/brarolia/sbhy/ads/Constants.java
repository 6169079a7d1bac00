/*
 * Defines one shared, flat set of string constants and no behaviour, so there is no state to
 * manage and no call order to follow. Most camelCase values repeat their own field name, such as
 * login holding "login". Most KEY_-prefixed values are upper-case words. A few values are
 * path-like strings such as "index/index/detail?id=123". Some fields have a value unlike their
 * name's style, such as selKeyLat holding "SEL_KEY_LAT", so read the value, not the name, when
 * deciding which set a constant belongs to.
 */
package com.brarolia.sbhy.ads;

/**
 * Every field here is implicitly public, static and final, and each is initialised with a string
 * literal, so each is a compile-time constant that Java copies into the classes that use it; after
 * changing a value, recompile those classes. Some pairs hold the same string:
 * getDynamicClassLabelList and getDynamicClassLabelListAlt, operateSponsor and
 * operateSponsorAction, operateLotteryAwardsLibrary and operateLotteryAwardsLibraryAction, and
 * indexDetailId127 and indexDetailId127Copy. A check by value cannot tell the two fields of a pair
 * apart, and editing one field of a pair leaves the other unchanged.
 */
public interface Constants {

    //用户关注
    String userAttention = "userAttention";
    //互动记录列表
    String getMoveLinkRecord = "getMoveLinkRecord";
    //设置抽奖功能说明
    String operateLotteryExplain = "operateLotteryExplain";
    //购买极速成功
    String keyGetGoodSuccess = "KEY_GET_GOOD_SUCCESS";
    //供货商底部的icon
    String keySupplyIcon = "KEY_SUPPLY_ICON";
    //动态详情页面
    String dynamicDetails = "dynamicDetails";
    //删除互动
    String delMoveLink = "delMoveLink";
    //发布抽奖
    String releaseLottery = "releaseLottery";
    //注销图片
    String keyZhuxiaoImg = "KEY_ZHUXIAO_IMG";
    //个人身份标签标题
    String keyPersonalTitle = "KEY_PERSONAL_TITLE";
    //设置昵称备注
    String userSetNicknameRemark = "userSetNicknameRemark";
    //设置互动链接
    String operateMoveLink = "operateMoveLink";
    //抽奖任务详情
    String lotteryTaskDetails = "lotteryTaskDetails";
    //登录图片
    String keyLoginImg = "KEY_LOGIN_IMG";
    //个人 - 身份标签描述
    String keyPersonalHint = "KEY_PERSONAL_HINT";
    //获取用户收藏动态
    String getFavoritesDynamicList = "getFavoritesDynamicList";
    //获取党口分类
    String getDangkouClassList = "getDangkouClassList";
    //设置抽奖奖品
    String operateLotteryAwards = "operateLotteryAwards";
    //服务 图片
    String keyServiceImg = "KEY_SERVICE_IMG";
    //企业 - 身份标签标题
    String keyCompanyTitle = "KEY_COMPANY_TITLE";
    //获取用户收藏分类
    String getFavoritesFolderList = "getFavoritesFolderList";
    //获取登录账号
    String getLoginAccountList = "getLoginAccountList";
    //获取抽奖奖品
    String showLotteryAwards = "showLotteryAwards";
    //分享是否开启
    String keyIsShareOpen = "KEY_IS_SHARE_OPEN";
    //企业 - 身份标签描述
    String keyCompanyHint = "KEY_COMPANY_HINT";
    //创建用户收藏分类
    String createFavoritesFolder = "createFavoritesFolder";
    //删除登录账号
    String delLoginAccount = "delLoginAccount";
    //获取抽奖管理列表
    String getLotteryManageList = "getLotteryManageList";
    //华为动态广告是否开启
    String keyIsHuaweiAdOpen = "KEY_IS_HUAWEI_AD_OPEN";
    //供货商服务 图片
    String keySupplyIconDk = "KEY_SUPPLY_ICON_DK";
    //删除用户收藏分类
    String delFavoritesFolder = "delFavoritesFolder";
    //添加登录账号
    String addLoginAccount = "addLoginAccount";
    //获取参与抽奖列表
    String getLotterTaskJoinList = "getLotterTaskJoinList";
    //Oppo动态广告是否开启
    String keyIsOppoAdOpen = "KEY_IS_OPPO_AD_OPEN";
    //微信的AppId
    String keyWxAppId = "KEY_WX_APP_ID";
    //编辑用户收藏分类名称
    String editFavoritesFolder = "editFavoritesFolder";
    //获取党口市场列表
    String getDangkouMarketList = "getDangkouMarketList";
    //获取浏览任务列表
    String getLotterTaskBrowseList = "getLotterTaskBrowseList";
    //供货商服务版本
    String keyServiceVersion = "KEY_SERVICE_VERSION";
    //微信的AppSecret
    String keyWxAppSecrete = "KEY_WX_APP_SECRETE";
    //编辑用户资料
    String editUserData = "editUserData";
    //获取党口销售服务列表
    String getDangkouSellServiceList = "getDangkouSellServiceList";
    //点击抽奖
    String clickLottery = "clickLottery";
    //是否是Vip
    String keyIsVip = "KEY_IS_VIP";
    //微信的用户id
    String keyWxAppUserId = "KEY_WX_APP_USER_ID";
    //上传用户头像
    String uploadHeadImg = "uploadHeadImg";
    //党口服务设置
    String dangkouServiceSeting = "dangkouServiceSeting";
    //获取抽奖码列表 (仅我自己可看)
    String getLotteryUserCodeList = "getLotteryUserCodeList";
    //广告设置是否开启
    String keyAdSettingOpen = "KEY_AD_SETTING_OPEN";
    //领奖截止时间
    String keyPrizeTime = "KEY_PRIZE_TIME";
    //退出登录
    String logoutUser = "logoutUser";
    //支付党口保证金订单
    String payDangkouGuaranteeOrder = "payDangkouGuaranteeOrder";
    //获取中奖信息列表
    String getHitPrizeList = "getHitPrizeList";
    //我的-推荐设置
    String keySettingTuijian = "KEY_SETTING_TUIJIAN";
    //参与号码
    String keyPrizeCodeNum = "KEY_PRIZE_CODE_NUM";
    //获取市场列表
    String getMarketList = "getMarketList";
    //获取党口保障权威列表
    String getDangKouGuaranteeAuthorityList = "getDangKouGuaranteeAuthorityList";
    //获取获奖列表
    String getPrizeUserList = "getPrizeUserList";
    //我的-搜索设置
    String keySettingSearch = "KEY_SETTING_SEARCH";
    //奖品说明
    String keyPrizeMzsm = "KEY_PRIZE_MZSM";
    //获取销售服务列表
    String getSellServiceList = "getSellServiceList";
    //获取党口保障服务列表
    String getDangKouGuaranteeServiceList = "getDangKouGuaranteeServiceList";
    //获取抽奖排行列表
    String getLotterRankingList = "getLotterRankingList";
    //我的-浏览设置
    String keySettingBrowse = "KEY_SETTING_BROWSE";
    //抽奖规则
    String keyPrizeCjgz = "KEY_PRIZE_CJGZ";
    //店铺设置
    String shopSeting = "shopSeting";
    //党口首页配置
    String dangkouIndex = "dangkouIndex";
    //获取抽奖规则说明
    String getLotteryRuleExplainList = "getLotteryRuleExplainList";
    //Vip 图片
    String keyVipImg = "KEY_VIP_IMG";
    //抽奖流程
    String keyPrizeCjlc = "KEY_PRIZE_CJLC";
    //店铺设置显示
    String shopSetingShow = "shopSetingShow";
    //党口商家申请入驻
    String dangkouApplySettled = "dangkouApplySettled";
    //获取用户参与的抽奖列表
    String getUserJoinLotterList = "getUserJoinLotterList";
    //开通vip  Vip现价
    String keyVipNowPrice = "KEY_VIP_NOW_PRICE";
    //参与次数
    String keyPrizeJoinNum = "KEY_PRIZE_JOIN_NUM";
    //设置店铺管理入口
    String shopManagementShow = "shopManagementShow";
    //获取党口主页信息
    String dangkouHome = "dangkouHome";
    //获取用户开奖的抽奖列表
    String getUserDrawLotterList = "getUserDrawLotterList";
    //开通vip  Vip原价
    String keyVipOriPrice = "KEY_VIP_ORI_PRICE";
    //看视频获得的参与号码
    String keyPrizeCodeNumVideo = "KEY_PRIZE_CODE_NUM_VIDEO";
    //动态置顶/取消置顶
    String dynamicTop = "dynamicTop";
    //党口设置显示
    String dangkouSetingShow = "dangkouSetingShow";
    //显示物流信息
    String showLogistics = "showLogistics";
    //首页Vip 权益图片
    String keyHomeVipImg = "KEY_HOME_VIP_IMG";
    //页面底部保障图片
    String keyDanbaoImg = "KEY_DANBAO_IMG";
    //删除本人动态
    String deleteDynamic = "deleteDynamic";
    //修改上传党口用户头像
    String uploadDankouHeadImg = "uploadDankouHeadImg";
    //获取收货地址列表
    String getUserAddressList = "getUserAddressList";
    //支持图片
    String keySupportImg = "KEY_SUPPORT_IMG";
    //奖品时间 1
    String keyPrizeTimeP1 = "KEY_PRIZE_TIME_P1";
    //动态刷新
    String dynamicRefresh = "dynamicRefresh";
    //上传党口二维码
    String uploadDankouPhotoCode = "uploadDankouPhotoCode";
    //设置默认收货地址
    String setDefaultAddress = "setDefaultAddress";
    //详情 -- 保证金内容
    String keyDanbaoContent = "KEY_DANBAO_CONTENT";
    //奖品时间 2
    String keyPrizeTimeP2 = "KEY_PRIZE_TIME_P2";
    //动态下架
    String dynamicDown = "dynamicDown";
    //保存编辑党口信息
    String editDangkouData = "editDangkouData";
    //删除用户收货地址
    String delUserAddress = "delUserAddress";
    //详情 -- 七天无理由内容
    String keySevenContent = "KEY_SEVEN_CONTENT";
    //奖品时间 3
    String keyPrizeTimeP3 = "KEY_PRIZE_TIME_P3";
    //复制联系方式
    String copyContact = "copyContact";
    //获取商家登录账号列表
    String getMerchantLoginAccountList = "getMerchantLoginAccountList";
    //添加编辑用户收货地址
    String operateUserAddress = "operateUserAddress";
    //详情 -- 换码方式内容
    String keyHuanmaContent = "KEY_HUANMA_CONTENT";
    //最大参与次数
    String keyMaxJoinNum = "KEY_MAX_JOIN_NUM";
    //动态移动
    String dynamicMove = "dynamicMove";
    //删除商家登录账号
    String delMerchantLoginAccount = "delMerchantLoginAccount";
    //获取全部奖品
    String getPrizeList = "getPrizeList";
    //详情 -- 换款时间内容
    String keyHuankuanContent = "KEY_HUANKUAN_CONTENT";
    //奖品封面
    String keyPrizeBg = "KEY_PRIZE_BG";
    //获取动态分类标签列表
    String getDynamicClassLabelList = "getDynamicClassLabelList";
    //添加商家登录账号
    String addMerchantLoginAccount = "addMerchantLoginAccount";
    //用户兑换奖品详情
    String userExchangePrizeDetails = "userExchangePrizeDetails";
    //登录id
    String keyLoginUserid = "KEY_LOGIN_USERID";
    //奖品详情页面广告id
    String keyGmPrizeDetailAdId = "KEY_GM_PRIZE_DETAIL_AD_ID";
    //设置动态分类标签
    String setingDynamicClassLabel = "setingDynamicClassLabel";
    //通知公告详细
    String noticeDetailed = "noticeDetailed";
    //设置兑换奖品
    String setExchangePrize = "setExchangePrize";
    //供货商底部的图片1
    String keySupplyImg1 = "KEY_SUPPLY_IMG1";
    //获取banner设置成功
    String keyGetBannerSettingSuccess = "KEY_GET_BANNER_SETTING_SUCCESS";
    //编辑动态分类标签
    String editDynamicClassLabel = "editDynamicClassLabel";
    //通知公告列表
    String getNoticeList = "getNoticeList";
    //设置收货
    String setReceiving = "setReceiving";
    //供货商底部的图片2
    String keySupplyImg2 = "KEY_SUPPLY_IMG2";
    //删除动态分类标签
    String delDynamicClassLabel = "delDynamicClassLabel";
    //获取目录列表
    String getCatalogList = "getCatalogList";
    //添加物流
    String addLogistics = "addLogistics";
    //供货商底部的图片3
    String keySupplyImg3 = "KEY_SUPPLY_IMG3";
    //获取动态浏览列表
    String getDynamicBrowseList = "getDynamicBrowseList";
    //动态分类标签置顶/取消置顶
    String dynamicClassLabelTop = "dynamicClassLabelTop";
    //获取文章列表
    String getArticleList = "getArticleList";
    //获取快递公司列表
    String getDeliveryList = "getDeliveryList";
    //商家弹窗是否开启
    String keyShopDialogOpen = "KEY_SHOP_DIALOG_OPEN";
    //获取系统配置
    String getSystemConfig = "getSystemConfig";
    //动态分类标签排序
    String dynamicClassLabelSort = "dynamicClassLabelSort";
    //文章详情
    String articleDetails = "articleDetails";
    //获取抽奖分享背景图
    String getLotteryShareBackgroundImg = "getLotteryShareBackgroundImg";
    //商家弹窗显示天数
    String keyShopDialogDay = "KEY_SHOP_DIALOG_DAY";
    //获取启动页
    String getStartPage = "getStartPage";
    //获取动态分类列表
    String getDynamicClassList = "getDynamicClassList";
    //获取品牌资质类型列表
    String getBrandQualificationTypeList = "getBrandQualificationTypeList";
    //获取用户收藏的动态数量显示
    String favoritesBrowseDynamicCount = "favoritesBrowseDynamicCount";
    //购买党口极速成功
    String keyGetGoodDkSuccess = "KEY_GET_GOOD_DK_SUCCESS";
    //获取分享设置
    String getAppShareSet = "getAppShareSet";
    //删除动态分类
    String delDynamicClass = "delDynamicClass";
    //获取品牌授权列表
    String getBrandAuthList = "getBrandAuthList";
    //全部动态列表
    String getNewToTopDynamicList = "getNewToTopDynamicList";
    //党口是否开启
    String keyIsDk = "KEY_IS_DK";
    //获取背景图设置
    String getAppBgSet = "getAppBgSet";
    //新增动态分类
    String addDynamicClass = "addDynamicClass";
    //提交主体认证
    String sendSubjectAuthBody = "sendSubjectAuthBody";
    //详情页面 id=123
    String indexDetailId123 = "index/index/detail?id=123";
    //党口 -- 保证金内容
    String keyDanbaoContentDk = "KEY_DANBAO_CONTENT_DK";
    //发送短信验证码
    String getCode = "getCode";
    //动态上下架列表
    String getDynamicUpperDownList = "getDynamicUpperDownList";
    //显示主体认证详情
    String showSubjectAuthDetails = "showSubjectAuthDetails";
    //详情页面 id=126
    String indexDetailId126 = "index/index/detail?id=126";
    //党口 -- 七天无理由内容
    String keySevenContentDk = "KEY_SEVEN_CONTENT_DK";
    //用户登录
    String login = "login";
    //动态批量删除
    String dynamicBatchDel = "dynamicBatchDel";
    //消息列表
    String getMessageList = "getMessageList";
    //详情页面 id=121
    String indexDetailId121 = "index/index/detail?id=121";
    //党口 -- 换码方式内容
    String keyHuanmaContentDk = "KEY_HUANMA_CONTENT_DK";
    //获取版本号
    String versionUpdate = "versionUpdate";
    //动态批量上架/下架
    String dynamicBatchUpperDown = "dynamicBatchUpperDown";
    //获取品牌列表
    String getBrandList = "getBrandList";
    //详情页面 id=127
    String indexDetailId127 = "index/index/detail?id=127";
    //党口 -- 换款时间内容
    String keyHuankuanContentDk = "KEY_HUANKUAN_CONTENT_DK";
    //退出登录
    String logout = "logout";
    //获取我的动态列表
    String getMydynamicList = "getMydynamicList";
    //显示资质认证详情
    String showQualificationAuthDetails = "showQualificationAuthDetails";
    //选择详情页面
    String indexSelectDetail = "index/index/selectdetail";
    //七天无理由图片
    String keySevenImg = "KEY_SEVEN_IMG";
    //修改密码
    String changePassword = "changePassword";
    //获取服务列表
    String getServiceList = "getServiceList";
    //提交资质认证
    String sendQualificationAuthBody = "sendQualificationAuthBody";
    //详情页面 id=128
    String indexDetailId128 = "index/index/detail?id=128";
    //换码方式图片
    String keyHuanmaImg = "KEY_HUANMA_IMG";
    //收藏动态
    String dynamicFavorites = "dynamicFavorites";
    //获取动态分类标签列表
    String getDynamicClassLabelListAlt = "getDynamicClassLabelList";
    //获取小程序配置信息
    String getAppletsConfig = "getAppletsConfig";
    //详情页面 id=129
    String indexDetailId129 = "index/index/detail?id=129";
    //换款时间图片
    String keyHuankuanImg = "KEY_HUANKUAN_IMG";
    //获取轮播图
    String getCarouselMap = "getCarouselMap";
    //获取权益列表
    String getAuthorityList = "getAuthorityList";
    //获取抽奖首页列表
    String getLotteryHomeList = "getLotteryHomeList";
    //详情页面 id=127
    String indexDetailId127Copy = "index/index/detail?id=127";
    //认证图片
    String keyAuthImg = "KEY_AUTH_IMG";
    //获取商家首页广告设置
    String getMerchantAdvertSet = "getMerchantAdvertSet";
    //保证金的权益列表
    String getGuaranteeAuthorityList = "getGuaranteeAuthorityList";
    //抽奖结束
    String lotteryClose = "lotteryClose";
    //详情页面 id=130
    String indexDetailId130 = "index/index/detail?id=130";
    //广告id
    String keyGmAdId = "KEY_GM_AD_ID";
    //绑定手机号
    String bindPhone = "bindPhone";
    //支付Vip订单
    String payVipOrder = "payVipOrder";
    //获取赞助商列表
    String getSponsorList = "getSponsorList";
    //极光推送id
    String keyJpushId = "KEY_JPUSH_ID";
    //广告名称
    String keyGmAdName = "KEY_GM_AD_NAME";
    //更换手机号
    String replacePhone = "replacePhone";
    //支付保证金订单
    String payGuaranteeOrder = "payGuaranteeOrder";
    //删除赞助商
    String delSponsor = "delSponsor";
    //下载
    String keyDownload = "KEY_DOWNLOAD";
    //开屏广告id
    String keyGmSplashAdId = "KEY_GM_SPLASH_AD_ID";
    //获取我关注的人列表
    String getUserAttentionList = "getUserAttentionList";
    //首页关注的动态列表
    String getAttentionDynamicList = "getAttentionDynamicList";
    //操作赞助商
    String operateSponsor = "operateSponsor";
    //别名
    String keyAlias = "KEY_ALIAS";
    //动态流广告id
    String keyGmTrendAdId = "KEY_GM_TREND_AD_ID";
    //获取动态转发列表
    String getDynamicForwardList = "getDynamicForwardList";
    //用户其他信息
    String userDetails = "userDetails";
    //操作赞助商
    String operateSponsorAction = "operateSponsor";
    //版本号
    String keyVersion = "KEY_VERSION";
    //用户动态流广告id
    String keyGmUserTrendAdId = "KEY_GM_USER_TREND_AD_ID";
    //分类列表
    String getClassList = "getClassList";
    //上传商家头像
    String uploadMerchantHeadImg = "uploadMerchantHeadImg";
    //获取草稿箱任务列表
    String getImportDraftTaskList = "getImportDraftTaskList";
    //登录令牌
    String keyToken = "KEY_TOKEN";
    //动态详情广告id
    String keyGmTrendDetailAdId = "KEY_GM_TREND_DETAIL_AD_ID";
    //首页
    String index = "index";
    //上传背景图
    String uploadCoverHeadImg = "uploadCoverHeadImg";
    //删除草稿任务
    String delDraftTask = "delDraftTask";
    //设备id
    String keyDeviceId = "KEY_DEVICE_ID";
    //关注动态广告id
    String keyGmAttentionTrendAdId = "KEY_GM_ATTENTION_TREND_AD_ID";
    //首页动态列表
    String getDynamicHomeList = "getDynamicHomeList";
    //保存编辑商家信息
    String editMerchantData = "editMerchantData";
    //获取抽奖奖品库列表
    String getLotteryAwardsLibraryList = "getLotteryAwardsLibraryList";
    //纬度
    String selKeyLat = "SEL_KEY_LAT";
    //我的页面广告id
    String keyGmMineAdId = "KEY_GM_MINE_AD_ID";
    //获取用户动态列表，（对方信息)
    String getUserDynamicList = "getUserDynamicList";
    //获取须知，协议等
    String getAgreement = "getAgreement";
    //删除抽奖奖品库
    String delLotteryAwardsLibrary = "delLotteryAwardsLibrary";
    //经度
    String selKeyLon = "SEL_KEY_LON";
    //关注店铺广告id
    String keyGmAttentionShopAdId = "KEY_GM_ATTENTION_SHOP_AD_ID";
    //动态转发
    String dynamicForward = "dynamicForward";
    //商家开屏显示
    String showMerchantOpenScreen = "showMerchantOpenScreen";
    //操作抽奖奖品库
    String operateLotteryAwardsLibrary = "operateLotteryAwardsLibrary";
    //用户手机号
    String keyMobile = "KEY_MOBILE";
    //店铺首页广告id
    String keyGmHomeShopAdId = "KEY_GM_HOME_SHOP_AD_ID";
    //发布动态
    String releaseDynamic = "releaseDynamic";
    //获取商家 发布/刷新 次数
    String getMerchantReleaseOrRefreshNumber = "getMerchantReleaseOrRefreshNumber";
    //操作抽奖奖品库
    String operateLotteryAwardsLibraryAction = "operateLotteryAwardsLibrary";
    //城市名称
    String keyCityName = "KEY_CITY_NAME";
    //视频广告id
    String keyGmVideoAdId = "KEY_GM_VIDEO_AD_ID";
    //意见反馈
    String feedbackPost = "feedbackPost";
    //获取广告媒体id
    String getAdMediaId = "getAdMediaId";
    //获取抽奖功能说明列表
    String getLotteryExplainList = "getLotteryExplainList";
    //是否登录
    String keyIsLogin = "KEY_IS_LOGIN";
    //特殊id数量
    String specialIdNum = "SPECIAL_ID_NUM";
    //申请供货
    String applySupply = "applySupply";
    //点击开屏
    String clickOpenScreen = "clickOpenScreen";
    //删除功能说明
    String delLotteryExplain = "delLotteryExplain";
    //第一次进入app
    String keyFirstInter = "KEY_FIRST_INTER";
    //客服版本号
    String versionService = "VERSION_SERVICE";
    //获取商家主页
    String getMerchantHome = "getMerchantHome";
    //发送收藏链接
    String sendCollectionUrl = "sendCollectionUrl";
    //显示抽奖功能说明
    String showLotteryExplain = "showLotteryExplain";
    //客服微信
    String keyWxService = "KEY_WX_SERVICE";
    //主账号id
    String keyMainUserId = "KEY_MAIN_USER_ID";

}
