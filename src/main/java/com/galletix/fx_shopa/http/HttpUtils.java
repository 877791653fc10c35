/*
 * Builds signed GET requests for the mobile client's server endpoints. Each public request method
 * copies its arguments into a parameter map and adds a sign: the MD5 of selected values joined by
 * the connect separator. It then hands the map to getOkHttp, which sends an OkGo request tagged
 * with the shared static context, and the outcome reaches the caller's GsonCallBack. The Inner
 * holder keeps one shared instance, and getInstance replaces the static context on every call. So
 * the most recent caller's context tags requests, shows the error toast, and is the context cancel
 * needs. makeSign produces the same joined-and-hashed form for callers that pass a ready sign, as
 * insertOrder requires.
 */
package com.galletix.fx_shopa.http;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.GetAlipaySignBean;
import com.galletix.fx_shopa.bean.QueryIntegralBean;
import com.galletix.fx_shopa.bean.UpdateIntegralBean;
import com.galletix.fx_shopa.until.MD5;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机端接口工具类
 */
@SuppressWarnings("ALL")
public class HttpUtils {

    /**
     * Sent as clientType by appLogin, insertOrder and the first querygradenum. Only appLogin signs
     * it, as the last joined field.
     */
    private String type = "1";
    /**
     * Placed between every pair of fields before hashing, both in the fixed methods and in
     * makeSign. It is public and not final, so reassigning it changes every sign produced
     * afterwards.
     */
    public String connect = "&cxd&";
    /**
     * Static, so the single instance and any directly constructed one share it. The constructor
     * and each getInstance call overwrite it, and getOkHttp reads it at send time for the request
     * tag and the toast.
     */
    private static Context context;

    /**
     * Calling this directly also replaces the shared static context, because the field belongs to
     * the class rather than to the new object.
     */
    public HttpUtils(Context context) {
        HttpUtils.context = context;
    }

    private static class Inner{
        /**
         * Holder idiom: class initialization runs this once, on the first access to HTTP_UTILS, so
         * the instance is created lazily and only once even if several threads make the first call
         * together.
         */
        private static final HttpUtils HTTP_UTILS = new HttpUtils(HttpUtils.context);
    }

    // Requests are tagged with the caller's context, which the error toast uses too.
    public static HttpUtils getInstance(Context context){
        // Assigned before Inner is touched, so on the very first call the constructor receives
        // this context rather than null. Later calls only swap the context; the instance stays the
        // same.
        HttpUtils.context = context;
        return Inner.HTTP_UTILS;
    }


    /**
     * Every public request ends here. All map values built in this class are Strings and are
     * passed to OkGo as request parameters; OkGo then delivers the result or the error to
     * callback.
     */
    private <T extends BaseBean> void getOkHttp(String url, Map map,
                                                GsonCallBack<T> callback) {
        try{
            // Tagging with the current static context lets cancel(context) stop this request
            // later. execute runs asynchronously, so only exceptions thrown while building or
            // dispatching reach the catch below.
            OkGo.<T>get(url)
                    .tag(context)
                    .params(map)
                    .execute(callback);
        }catch (Exception e){
            e.printStackTrace();
            // Network and response failures go to the callback, not here. This "system error"
            // toast covers only synchronous failures and uses the same static context.
            Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
        }

    }

    // 登录
    public <T extends BaseBean> void appLogin(String url, String username,
                                              String varification, String jpushId, GsonCallBack<T> callBack) {
        // Four fields are joined in order. For example, username "u", varification "1234", jpushId
        // "j" and type "1" give "u&cxd&1234&cxd&j&cxd&1", which is hashed as the sign.
        String sing = MD5.encrypt(username + connect + varification + connect
                + jpushId + connect + type, true);
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("varification", varification);
        map.put("jpushId", jpushId);
        map.put("clientType", type);
        map.put("sign", sing);
        getOkHttp(url, map, callBack);

    }

    // 首页
    public <T extends BaseBean> void queryHome(String url, String userId, String token, GsonCallBack<T> callback) {
        // The sign covers userId then token only, e.g. "42&cxd&t". The same two-field form recurs
        // in queryMyInfo, the address queries and other per-user lookups.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callback);
    }

    // 我的订单
    public <T extends BaseBean> void selectMyOrder(String url, String userId, int startRowNum,
                                                   int endRowNum, String token, GsonCallBack<T> callBack) {
        // The page bounds are ints. Concatenation renders them in decimal, the same text
        // String.valueOf puts in the map, so signed and sent values match. Example: userId "42",
        // 0, 10, token "t" give "42&cxd&0&cxd&10&cxd&t".
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    // 订单确认状态
    public <T extends BaseBean> void updateByIsSign(String url, String userId, String userToken, GsonCallBack<T> callBack) {
        // userToken is signed and sent exactly like token elsewhere, in the userId-then-token
        // form.
        String sign = MD5.encrypt(userId + connect + userToken, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", userToken);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    //清除角标
    public <T extends BaseBean> void updateState(String url, int id, String userId, String token, GsonCallBack<T> callBack) {
        // id comes before userId in the sign, unlike most methods. For id 5, userId "42" and token
        // "t" the joined text is "5&cxd&42&cxd&t".
        String sign = MD5.encrypt(id + connect + userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    /**
     * No sign is computed here: the caller supplies it as signs, and makeSign yields the same
     * joined-and-hashed form. The map also carries clientType from the type field.
     */
    public <T extends BaseBean> void insertOrder(String url, String orderprice, String userId, String goodsId,
                                                 String goodsidprice, String goodsnum, String token, String signs, GsonCallBack<T> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderprice", orderprice);
        map.put("userId", userId);
        map.put("goodsId", goodsId);
        map.put("goodsidprice", goodsidprice);
        map.put("goodsnum", goodsnum);
        map.put("clientType", type);
        map.put("token", token);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    // 短信验证码
    public <T extends BaseBean> void sendSmsValCode(String url, String mobile, String smsTypes, GsonCallBack<T> callBack) {
        // No userId or token is involved. The sign covers mobile then the SMS type, which is sent
        // under the key "type".
        String sings = MD5.encrypt(mobile + connect + smsTypes, true);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", smsTypes);
        map.put("sign", sings);
        getOkHttp(url, map, callBack);
    }

    // 修改手机号
    public <T extends BaseBean> void changePhone(String url, String varification, String userId,
                                                    String mobile, String phone, String token, GsonCallBack<T> callBack) {
        // Five fields, in argument order, form the sign. mobile and phone are separate parameters,
        // each signed at its own position, so swapping them changes both the sign and the request.
        String singes = MD5.encrypt(varification + connect + userId + connect + mobile + connect + phone
                + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("varification", varification);
        map.put("userId", userId);
        map.put("mobile", mobile);
        map.put("phone", phone);
        map.put("token", token);
        map.put("sign", singes);
        getOkHttp(url, map, callBack);
    }

    // 我的团队
    public <T extends BaseBean> void selectMyTeam(String url, String userId, String startRowNum,
                                                  String endRowNum, String token, GsonCallBack<T> callBack) {
        // Same paging sign as selectMyOrder, but the bounds arrive as Strings.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The String bounds go into the map unchanged, so the caller's exact text is both sent and
        // signed; "05" and "5" would give different signs.
        map.put("startRowNum", startRowNum);
        map.put("endRowNum", endRowNum);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查看个人信息
    public <T extends BaseBean> void queryMyInfo(String url, String userId, String token, GsonCallBack<T> callBack) {
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 修改个人信息
    public <T extends BaseBean> void updateMyInfo(String url, String userId, String userInfoStr, String token
            , GsonCallBack<T> callBack) {
        // The one-argument URLDecoder.decode uses the platform default charset. The decoded text
        // is both signed and sent, so the sign matches the parameter value rather than the encoded
        // input. A malformed percent sequence makes decode throw IllegalArgumentException before
        // any request is built.
        String userInfo = URLDecoder.decode(userInfoStr);
        String sign = MD5.encrypt(userId + connect + userInfo + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userInfoStr", userInfo);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    //查询等级数量
    public <T extends BaseBean> void querygradenum(String url, String userId,
                                                   String jpushId, String token, GsonCallBack<T> callBack) {
        // jpushId and clientType are sent but left out of the sign, which covers only userId and
        // token. The three-argument overload of the same name further down sends neither.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("jpushId", jpushId);
        map.put("clientType", type);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    //分享帮助
    public <T extends BaseBean> void queryGoodsInfo(String url, String shopDetail,
                                                    String userId, String token, GsonCallBack<T> callBack) {
        // shopDetail leads the sign and is sent under the key "id".
        String signs = MD5.encrypt(shopDetail + connect + userId + connect
                + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("id", shopDetail);
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    // 查询收益金
    public <T extends BaseBean> void selectCapitalBill(String url, String userId, int startRowNum,
                                                       int endRowNum, String token, GsonCallBack<T> callBack) {
        // Same int paging sign as selectMyOrder: userId, start, end, token.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查询团队分享
    public <T extends BaseBean> void selectTeamShare(String url, String userId, int startRowNum,
                                                     int endRowNum, String token, GsonCallBack<T> callBack) {
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    // 确认金额
    public <T extends BaseBean> void selectCashRegister(String url, String userId, String startRowNum,
                                                        String endRowNum, String token, GsonCallBack<T> callBack) {
        // Same shape as selectMyTeam, with String bounds passed through as given.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", startRowNum);
        map.put("endRowNum", endRowNum);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查询商品分类
    public <T extends BaseBean> void queryCommodityTypeGoodsInfo(String url, String userId, String commodityType, String token,
                                                                 GsonCallBack<T> callBack) {
        // commodityType sits between userId and token in the sign.
        String sign = MD5.encrypt(userId + connect + commodityType + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("commodityType", commodityType);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 我的优惠劵
        public <T extends BaseBean> void queryMessage(String url, String userId, int startRowNum,
                                                  int endRowNum, String token, GsonCallBack<T> callBack) {
        // Sent and signed like the other int-paged queries. Rows 10 to 20 for userId "42" and
        // token "t" sign "42&cxd&10&cxd&20&cxd&t".
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

        //自定义拼接sign
    public String makeSign(Object... objects) {
        // Each argument is appended after a leading separator, then the first separator is cut
        // off. Objects "42", 0, "t" build "&cxd&42&cxd&0&cxd&t" and hash "42&cxd&0&cxd&t", the
        // same text the fixed methods form.
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            // append(Object) goes through String.valueOf, so a null argument contributes the text
            // "null" and numbers contribute their decimal form.
            sb.append(connect).append(object);
        }
        // With no arguments the builder is empty and substring(connect.length()) throws
        // StringIndexOutOfBoundsException, so at least one value is required.
        return MD5.encrypt(sb.substring(connect.length()), true);
    }


    // 注册查询默认收货地址
    public <T extends BaseBean> void queryDefaultAddress(String url, String userId, String token, GsonCallBack<T> callBack) {
        String signs = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    // 添加地址
    public <T extends BaseBean> void insertAddress(String url, String userId, String name,
                                                   String province, String city, String county, String detail,
                                                   String moblie, String status, String token, GsonCallBack<T> callBack) {
        // Nine fields are joined in argument order, with token last.
        String sign = MD5.encrypt(userId + connect + name + connect + province + connect + city + connect
                + county + connect + detail + connect + moblie + connect + status + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("detail", detail);
        // The map key is spelled "moblie", like the argument; changing the key alters the
        // parameter name sent.
        map.put("moblie", moblie);
        map.put("status", status);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    public <T extends BaseBean> void queryAddress(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Signed with the two-field userId/token form, like queryDefaultAddress.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 删除地址
    public <T extends BaseBean> void deleteAddress(String url, String userId, String addressId,
                                                   String token, GsonCallBack<T> callBack) {
        // addressId sits between userId and token in the sign.
        String sign = MD5.encrypt(userId + connect + addressId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("addressId", addressId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }


    // 更新地址
    public <T extends BaseBean> void updateAddress(String url, String userId, int id,
                                                   String name, String province, String city, String county,
                                                   String detail, String moblie, String status, String token,
                                                   GsonCallBack<T> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Same layout as insertAddress, with the int id inserted after userId. Creating the map
        // before the sign has no effect on the result.
        String sign = MD5.encrypt(userId + connect + id + connect + name + connect + province + connect + city
                + connect + county + connect + detail + connect + moblie + connect + status + connect + token, true);
        map.put("userId", userId);
        // id is signed as decimal text by concatenation and sent as the same text via
        // String.valueOf.
        map.put("id", String.valueOf(id));
        map.put("name", name);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("detail", detail);
        map.put("moblie", moblie);
        map.put("status", status);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    //修改默认地址
    public <T extends BaseBean> void updateDefaultAddress(String url, String userId,
                                                          String id, String token, GsonCallBack<T> callBack) {
        // The id argument is signed in the middle and sent under the key "addressId", not "id".
        String signs = MD5.encrypt(userId + connect + id + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("addressId", id);
        map.put("token", token);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    //积分给地址
    public <T extends BaseBean> void insertGiveAddress(String url, String userId, String name,
                                                       String province, String city, String county, String detail,
                                                       String moblie, int goodsType, String token, GsonCallBack<T> callBack) {
        // Mirrors insertAddress, but goodsType takes the place of status. Being an int, it is
        // signed in decimal and sent via String.valueOf.
        String sigss = MD5.encrypt(userId + connect + name + connect + province + connect + city + connect
                + county + connect + detail + connect + moblie + connect + goodsType + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("detail", detail);
        map.put("moblie", moblie);
        //积分商品方式
        map.put("goodsType", String.valueOf(goodsType));
        map.put("token", token);
        map.put("sign", sigss);
        getOkHttp(url, map, callBack);
    }

    //积分给地址
    public <T extends BaseBean> void queryGiveAddress(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Two-field userId/token sign, as in queryAddress.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    //微信下单
    public <T extends BaseBean> void wxPay(String url, String orderId, String userId,
                                           int addressId, String clientType, String token, String orderDetailInfo,
                                           GsonCallBack<T> callBack) {
        // clientType comes from the argument here, not from the type field. orderDetailInfo is
        // signed last but sent as "remarks", and addressId 3 contributes "3" to both sign and map.
        String signs = MD5.encrypt(orderId + connect + userId + connect + addressId + connect +
                clientType + connect + token + connect + orderDetailInfo, true);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        map.put("addressId", String.valueOf(addressId));
        map.put("clientType", clientType);
        map.put("token", token);
        map.put("remarks", orderDetailInfo);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    //支付宝下单
    public <T extends BaseBean> void aLiPay(String url, String orderId, String userId,
                                            int addressId, String clientType, String token, String orderDetailInfo,
                                            GsonCallBack<T> callBack) {
        // Builds exactly the same parameters and sign as wxPay; only the url chosen by the caller
        // differs.
        String signs = MD5.encrypt(orderId + connect + userId + connect + addressId + connect +
                clientType + connect + token + connect + orderDetailInfo, true);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        map.put("addressId", String.valueOf(addressId));
        map.put("clientType", clientType);
        map.put("token", token);
        map.put("remarks", orderDetailInfo);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);
    }

    //运费选择接口
    public <T extends BaseBean> void selectFreight(String url, String userId, String orderId,
                                                   int addressId, String token, GsonCallBack<T> callBack) {
        // The sign puts addressId before orderId, the reverse of their argument order. userId
        // "42", orderId "o1", addressId 3 and token "t" give "42&cxd&3&cxd&o1&cxd&t".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(userId);
        stringBuffer.append(connect);
        stringBuffer.append(String.valueOf(addressId));
        stringBuffer.append(connect);
        stringBuffer.append(orderId);
        stringBuffer.append(connect);
        stringBuffer.append(token);
        String selectFreightSign = MD5.encrypt(stringBuffer.toString(), true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        map.put("addressId", String.valueOf(addressId));
        map.put("token", token);
        map.put("sign", selectFreightSign);
        getOkHttp(url, map, callBack);
    }

    // 获取物流队列
    public <T extends BaseBean> void selectOrderLog(String url, String orderId, String kd100Id, String userId
            , String token, GsonCallBack<T> callBack) {
        // Four fields are signed, orderId first and token last.
        String sign = MD5.encrypt(orderId + connect + kd100Id + connect + userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("kd100Id", kd100Id);
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 线下赠送
    public <T extends BaseBean> void tFflinePromotionByStateInfo(String url, String userId, String state, String token, GsonCallBack<T> callBack) {
        // state is signed between userId and token.
        String sign = MD5.encrypt(userId + connect + state + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("state", state);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 红包次数
    public <T extends BaseBean> void querySendRedCount(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Two-field userId/token sign.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    /**
     * Cancels pending OkGo requests tagged with this context. Because getOkHttp tags with the
     * static field, only requests sent while this context was the current one are matched.
     */
    public void cancel(Context context) {
        try{
            OkGo.getInstance().cancelTag(context);
        }catch (Exception e){
            // Failures while cancelling are printed and otherwise ignored, so the caller gets no
            // signal either way.
            e.printStackTrace();
        }

    }

    /**
     * capital is signed as decimal text, while clientType is sent but not signed. For example,
     * userId "42", capital 100 and token "t" sign "42&cxd&100&cxd&t".
     */
    public <T extends BaseBean> void sendRed(String url, String userId, int capital, String token,
                                             String clientType, GsonCallBack<T> callBack) {
        String sign = MD5.encrypt(userId + connect + capital + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("capital", String.valueOf(capital));
        map.put("token", token);
        map.put("sign", sign);
        map.put("clientType", clientType);
        getOkHttp(url, map, callBack);

    }

    // 周年庆
    public <T extends BaseBean> void rankAppInfo(String url, String userId, String dates,
                                                 String state, String token, GsonCallBack<T> callBack) {
        // dates is signed in second position and sent under the key "date".
        String sign = MD5.encrypt(userId + connect + dates + connect + state + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("date", dates);
        map.put("state", state);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查看线下促销
    public <T extends BaseBean> void tFflinePromotionInfo(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Two-field userId/token sign.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查融云token
    public <T extends BaseBean> void queryRongYun(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Two-field userId/token sign; the token argument is both signed and sent.
        String sign = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查询升级
    public <T extends BaseBean> void selectUpGrade(String url, String userId, int startRowNum, int endRowNum,
                                                   String token, GsonCallBack<T> callBack) {
        // Same int paging sign and String.valueOf bounds as selectMyOrder.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    // 查询佣金订单
    public <T extends BaseBean> void selectCommissionOrder(String url, String userId, int startRowNum, int endRowNum,
                                                           String token, GsonCallBack<T> callBack) {
        // Same int paging sign and parameters as selectUpGrade.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect + endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    //线下订单详情
    public <T extends BaseBean> void selectOfflinePromotion(String url, String userId, int startRowNum,
                                                            int endRowNum, String token, GsonCallBack<T> callBack) {
        // Uses a StringBuffer instead of concatenation. The appends produce the same decimal text,
        // so the sign equals the usual userId/start/end/token form.
        Map<String, Object> map = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(userId);
        stringBuffer.append(connect);
        stringBuffer.append(startRowNum);
        stringBuffer.append(connect);
        stringBuffer.append(endRowNum);
        stringBuffer.append(connect);
        stringBuffer.append(token);
        String sign = MD5.encrypt(stringBuffer.toString(), true);
        map.put("userId", userId);
        map.put("startRowNum", String.valueOf(startRowNum));
        map.put("endRowNum", String.valueOf(endRowNum));
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);

    }

    // 我的代理查看订单
    public <T extends BaseBean> void querygradenum(String url, String userId, String token, GsonCallBack<T> callBack) {
        // Overload of the earlier querygradenum without jpushId: only userId, token and sign are
        // sent, with no clientType.
        String signs = MD5.encrypt(userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", signs);
        getOkHttp(url, map, callBack);

    }

    // 代理查看订单详情
    public <T extends BaseBean> void selectMyOrderInfo(String url, String orderId, String userId, String token, GsonCallBack<T> callBack) {

        // orderId leads the sign, followed by userId and token.
        String sign = MD5.encrypt(orderId + connect + userId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 支付宝查询用户与账户绑定信息
    public <T extends BaseBean> void getAlipayInfo(String url, String userId, String alipay_userid, String token
            , GsonCallBack<BaseBean> callBack) {
        // The callback is fixed to BaseBean whatever T is. alipay_userid is signed between userId
        // and token.
        String sign = MD5.encrypt(userId + connect + alipay_userid + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("alipay_userid", alipay_userid);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    // 查询支付宝提供给商家标识
    public <T extends BaseBean> void getAlipaySign(String url, String userId, GsonCallBack<GetAlipaySignBean> callBack) {
        // Only userId is hashed, with no separator and no token, so userId "42" signs just "42".
        String sign = MD5.encrypt(userId, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

    /**
     * 查询积分
     */
    public <T extends BaseBean> void queryIntegral(String url, String userId,
                                                   String startRowNum, String endRowNum, String token,
                                                   GsonCallBack<QueryIntegralBean> gsonCallBack) {
        // String bounds are signed and sent as given, like selectMyTeam. The callback is typed to
        // QueryIntegralBean.
        String sign = MD5.encrypt(userId + connect + startRowNum + connect +
                endRowNum + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startRowNum", startRowNum);
        map.put("endRowNum", endRowNum);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, gsonCallBack);
    }

    /**
     * 积分兑换提现
     */
    public <T extends BaseBean> void updateIntegral(String url, String userId,
                                                    String integralNum, String addressId, String token,
                                                    GsonCallBack<UpdateIntegralBean> callBack) {
        // integralNum and then addressId sit between userId and token in the sign. All four are
        // Strings sent unchanged.
        String sign = MD5.encrypt(userId + connect + integralNum + connect +
                addressId + connect + token, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("integralNum", integralNum);
        map.put("addressId", addressId);
        map.put("token", token);
        map.put("sign", sign);
        getOkHttp(url, map, callBack);
    }

}
