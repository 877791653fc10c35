/*
 * Holds the server base address, every endpoint address built from it, and two local broadcast
 * action names. BASE_URL is read once from the system property fx_shopa.server when the class
 * initializes, with a local default. Each endpoint is concatenated onto it at that same time.
 */
package com.galletix.fx_shopa.until;

/**
 * 服务器地址与广播常量。服务器地址取系统属性 fx_shopa.server，默认本机。
 */
public class ConstantData {
    /**
     * The value must end in a slash, because each endpoint appends a bare path such as user/login.
     * Without the slash, the last path segment and the appended path run together.
     */
    public static final String BASE_URL = System.getProperty("fx_shopa.server", "http://127.0.0.1:8090/");

    /**
     * These constants are built from a non-constant expression, so they are not inlined at compile
     * time. They are fixed when the class initializes, and changing the property afterwards has no
     * effect on them.
     */
    public static final String ADD_LOCATION = BASE_URL + "address/insert";
    public static final String CHANGE_PHONE = BASE_URL + "user/changePhone";
    public static final String CONFIRM_ORDER = BASE_URL + "order/insert";
    public static final String CONFIRM_ORDER_LOCATION = BASE_URL + "address/default";
    public static final String GET_RONG_INFO = BASE_URL + "rong/info";
    /**
     * With no property set, this is the default base followed by home. With a property ending in
     * /api/, it is that base followed by home.
     */
    public static final String HOME = BASE_URL + "home";
    public static final String LOCATION_DELETE = BASE_URL + "address/delete";
    public static final String LOGIN_GET_CODE = BASE_URL + "sms/sendCode";
    public static final String LOGIN_LOGIN = BASE_URL + "user/login";
    public static final String LOOK_ORDER = BASE_URL + "order/look";
    public static final String LOOK_OVER_LOGISTICS = BASE_URL + "order/logistics";
    public static final String MY = BASE_URL + "user/my";
    public static final String MY_LOCATION = BASE_URL + "address/list";
    public static final String MY_MESSAGE = BASE_URL + "message/list";
    public static final String MY_ORDER = BASE_URL + "order/list";
    public static final String MY_TEAM = BASE_URL + "team/list";
    public static final String ORDER_DETAIL = BASE_URL + "order/detail";
    public static final String PROMOTION_AWARD = BASE_URL + "promotion/award";
    public static final String QUERY_GIVE_ADDRESS = BASE_URL + "gift/address";
    public static final String QUERY_SEND_RED_COUNT = BASE_URL + "withdraw/info";
    /**
     * This resolves to user/uploadJpushId. When matching server routes, go by the path rather than
     * the constant name.
     */
    public static final String QUETYGRADE_NUM = BASE_URL + "user/uploadJpushId";
    public static final String RANK_APP_INFO = BASE_URL + "rank/list";
    public static final String RECOMMEND = BASE_URL + "recommend";
    public static final String RECOMMEND_MORE = BASE_URL + "recommend/more";
    public static final String RUN_BILL = BASE_URL + "bill/list";
    public static final String SAVE_GIVE_ADDRESS = BASE_URL + "gift/saveAddress";
    public static final String SELECT_COMMISSION_ORDER = BASE_URL + "commission/orders";
    public static final String SELECT_TEAM_SHARE = BASE_URL + "team/share";
    public static final String SEND_RED = BASE_URL + "withdraw/sendRed";
    public static final String SHOP_DETAIL = BASE_URL + "goods/detail";
    public static final String UPDATA_LOCATION = BASE_URL + "address/update";
    public static final String UP_DATA_DEFAULT_ADDRESS = BASE_URL + "address/setDefault";
    public static final String UP_DATA_STATE = BASE_URL + "message/read";
    public static final String UP_DATE_BY_IS_SIGN = BASE_URL + "user/sign";
    public static final String WITHDRAW_RECORD = BASE_URL + "withdraw/records";
    public static final String WX_APP_PAY = BASE_URL + "pay/app";
    /**
     * getAlipayInfo and the lower-camel-case names after it are String fields, not methods, and
     * are built the same way.
     */
    public static final String getAlipayInfo = BASE_URL + "alipay/bind";
    public static final String getAlipaySign = BASE_URL + "alipay/sign";
    public static final String queryCommodityTypeGoodsInfo = BASE_URL + "goods/byType";
    public static final String queryIntegral = BASE_URL + "gift/integral";
    public static final String query_grade_num = BASE_URL + "team/gradeNum";
    public static final String selectFreight = BASE_URL + "order/freight";
    public static final String selectOfflinePromotion = BASE_URL + "promotion/offline";
    public static final String updateIntegral = BASE_URL + "gift/claim";

    /** 通知各页面重新加载（无网络页恢复后） */
    public static final String REFRESH_FRAGMENT = "com.galletix.fx_shopa.REFRESH_FRAGMENT";
    /** 微信支付结果 */
    public static final String WECHAT_RESULT = "com.galletix.fx_shopa.WECHAT_RESULT";
}
