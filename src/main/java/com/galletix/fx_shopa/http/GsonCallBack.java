/*
 * Parses an HTTP response body into a bean with Gson, then routes it on the code the bean carries.
 * convertResponse builds the bean from either the Type or the Class that a constructor stored.
 * onSuccess sends the success codes to the subclass hook onSuccessDo, and handles the rest itself
 * with a message, a forced logout, or an update check. onError sends 404 and 502 failures to the
 * no-network screen.
 */
package com.galletix.fx_shopa.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.NullNetworkActivity;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.until.ToastUntil;
import com.galletix.fx_shopa.updata.UpdateManager;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 功能：Gson解析网络数据
 */
public abstract class GsonCallBack<T extends BaseBean> extends AbsCallback<T> {

    /**
     * Each constructor sets only one of clazz and type; the other stays null, which is how
     * convertResponse picks its parse path.
     */
    private Class<T> clazz;//解析数据的Class
    private Type type;//解析数据的Type
    private Context context;//上下文
    private UpdateManager updateManager;

    /**
     * 按Type解析返回数据
     */
    public GsonCallBack(Context context, Type type) {
        this.type = type;
        this.context = context;
    }

    /**
     * Builds a fresh UpdateManager on each call, runs getXml before checkUpdate, and keeps the
     * instance in the field; only the default branch of onSuccess calls it.
     */
    public void upData() {
        updateManager = new UpdateManager(context);
        updateManager.getXml();
        updateManager.checkUpdate();
    }

    /**
     * 按Class解析返回数据
     */
    public GsonCallBack(Context context, Class<T> clazz) {
        this.clazz = clazz;
        this.context = context;
    }


    @Override
    public void onSuccess(Response<T> response) {

        BaseBean reponse = response.body();

        // A null bean comes from convertResponse when the body is missing; a message shows the
        // HTTP status with the error text.
        if (reponse == null) {
            Toast.makeText(context, response.code() + ":数据异常", Toast.LENGTH_SHORT).show();
        } else {

            // The code is parsed from the bean's value, so a non-numeric code throws
            // NumberFormatException here instead of reaching any branch.
            int code = Integer.valueOf(reponse.getCode());
            // Codes 200, 205, 300 and 335 all go to onSuccessDo; 303 only shows the server
            // message.
            switch (code) {
                case 200:
                    onSuccessDo(response);
                    break;
                case 205:
                    onSuccessDo(response);
                    break;
                case 300:
                    onSuccessDo(response);
                    break;
                case 303:
                    ToastUntil.showToastByTime(context, reponse.getMsg());
                    break;
                // The application context is cast to MyApp to clear the stored user, and the
                // RongIM session ends before the login screen opens.
                case 306:

                    ((MyApp) context.getApplicationContext()).cleanUserData();
                    RongIM.getInstance().logout();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK makes the login screen the root of a fresh task, so
                    // Back cannot return to the closed session's screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToastUntil.showToastByTime(context, "登录超时，请重新登录");
                    context.startActivity(intent);
                    break;
                case 335:
                    onSuccessDo(response);
                    break;

                // Any code not listed, for example 500, starts an update check and then shows the
                // server message.
                default:
                    upData();
                    ToastUntil.showToastByTime(context, reponse.getMsg());
                    break;
            }
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // Only 404 and 502 open the no-network screen; other errors get only the default handling.
        // A context that is no activity starts it in a new task.
        if (response.code() == 404 || response.code() == 502) {
            Intent nullNetworkIntent = new Intent(context, NullNetworkActivity.class);
            if (!(context instanceof Activity)) nullNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(nullNetworkIntent);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T temp = null;
        ResponseBody body = response.body();
        // A missing body yields null, which onSuccess reports as a data error.
        if (body == null)
            return temp;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        // Only one branch parses, because only one field is set; both read from the same reader,
        // which a first parse would already have used up.
        if (type != null)
            temp = gson.fromJson(jsonReader, type);
        if (clazz != null)
            temp = gson.fromJson(jsonReader, clazz);
        return temp;
    }

    /**
     * Subclasses get the parsed response here only for the success codes routed in onSuccess.
     */
    abstract public void onSuccessDo(Response<T> response);
}
