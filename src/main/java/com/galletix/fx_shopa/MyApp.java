/*
 * Application subclass that starts SDKs and keeps login data. onCreate opens a private
 * SharedPreferences file and initializes JPush in every process. Only in the process named after
 * the package does it also initialize RongIM, the Rong push client, SealAppContext and OkGo.
 * Phone, token and user id are saved to that file, and their getters return "" when a key is
 * absent. The two Rong ids live only in memory fields.
 */
package com.galletix.fx_shopa;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.galletix.fx_shopa.rong.SealAppContext;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.push.RongPushClient;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MyApp extends Application {
    /**
     * Name of the preferences file. It is read when init runs, so changing it later points nothing
     * at a new file.
     */
    public static String DATA = "UserData"; // share空间名称

    /**
     * Kept only in memory; it is not saved to preferences, so it is lost when the process ends.
     */
    private String rongCustomerId;
    private String rongTokenId;

    /**
     * Null until onCreate runs, so the user-data methods below need onCreate to have run first.
     */
    private SharedPreferences sharedPreferences = null; // 引用SharedPreferences
    private String mUserPhone = "userPhone"; // 用户手机号
    private String mUserId = "userId"; // 用户id
    private String mUserToken = "userToken"; // 登陆令牌

    public String getRongTokenId() {
        return rongTokenId;
    }

    public void setRongTokenId(String rongTokenId) {
        this.rongTokenId = rongTokenId;
    }

    public String getRongCustomerId() {
        return rongCustomerId;
    }

    public void setRongCustomerId(String rongCustomerId) {
        this.rongCustomerId = rongCustomerId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        sharedPreferences = getSharedPreferences(DATA,MODE_PRIVATE);
        // Runs before the process check, so JPush is initialized in every process of the app.
        JPushInterface.init(this);            // 初始化 JPush

        //如果在主进程中
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.init(getApplicationContext());

            /**
             * 推送模块初始化
             */
            RongPushClient.init(this, getString(R.string.RONG_CLOUD_APP_KEY)); // RONG_CLOUD_APP_KEY

            /**
             * 融云SDK事件监听处理。
             */
            SealAppContext.init(this);
            // OkGo is configured only in the main process; other processes never call initOkGo.
            this.initOkGo();
        }
    }

    /**
     * 存储用户手机号、用户Token和用户Id
     * @param phone 手机号
     * @param userToken 令牌
     * @param userId 用户id
     */
    public void saveUserData(String phone,String userToken,String userId){
        // commit writes synchronously and returns a boolean, which is ignored here.
        sharedPreferences.edit()
                .putString(mUserPhone,phone)
                .putString(mUserToken,userToken)
                .putString(mUserId,userId)
                .commit();
    }

    /**
     * 修改绑定手机号
     * @param phone 手机号
     */
    public void changePone(String phone){
        sharedPreferences.edit().putString(mUserPhone,phone).commit();
    }

    /**
     * 获取用户手机号
     * @return 用户手机号
     */
    public String getUserPhone(){
        return sharedPreferences.getString(mUserPhone,"");
    }

    /**
     * 获取用户Token
     * @return user_token
     */
    public String getUserToken(){
        return sharedPreferences.getString(mUserToken,"");
    }

    /**
     * 清除用户数据
     */
    public void cleanUserData(){
        // Removes every key in the file, not just the three user keys.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 获取用户Id
     * @return 用户id
     */
    public String getLoginUserId(){
        return sharedPreferences.getString(mUserId,"");
    }

    private void initOkGo() {

        // Headers and params stay empty, so the common headers and params added below add nothing.
        HttpHeaders headers = new HttpHeaders();

        HttpParams params = new HttpParams();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("");
        // BODY level logs full request and response bodies.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // Each timeout is 15000 ms, which is 15 seconds.
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);

        // The client built above replaces OkGo's default client. Caching is off, and a failed
        // request is retried once.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())           //全局的网络配置，见上
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(1)
                .addCommonHeaders(headers)                    //全局公共头
                .addCommonParams(params);                    //全局公共参数
    }
}
