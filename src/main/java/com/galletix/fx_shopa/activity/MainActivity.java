/*
 * Provides the app's main screen with bottom tabs, where a RadioGroup swaps one fragment at a time
 * into main_frame, starting with the home page. On creation it reads the push registration id,
 * builds the permission dialog, loads the login user id and token from MyApp, starts an update
 * check and requests chat credentials from the server. A successful credential reply both uploads
 * the registration id and connects the chat client, and a failed request still uploads the id.
 * Storage permission is requested last; if it is denied, the prepared dialog either opens the
 * app's system settings or closes the activity.
 */
package com.galletix.fx_shopa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.GetRongInfoBean;
import com.galletix.fx_shopa.fragment.HomePageFragment;
import com.galletix.fx_shopa.fragment.MessageFragment;
import com.galletix.fx_shopa.fragment.PersonalFragment;
import com.galletix.fx_shopa.fragment.RankingFragment;
import com.galletix.fx_shopa.fragment.RecommendFragment;
import com.galletix.fx_shopa.fragment.ShopCarFragment;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.RxActivityUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.MyYAnimation;
import com.galletix.fx_shopa.updata.UpdateManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private MyApp myApp;
    private String userId, token;
    /**
     * rid starts as "" and is overwritten in onCreate with the push registration id; rongTokenId
     * and rongCustomerId are filled only after a usable credential reply and are also copied into
     * MyApp.
     */
    private String rongTokenId, rid = "", rongCustomerId;
    private UpdateManager updateManager;
    private RadioButton mainRbnHome;
    private RadioButton mainRbnRecommend;
    private RadioButton mainRbnRanking;
    private RadioButton mainRbnMessage;
    private RadioButton mainRbnPersonal;
    private RadioButton mainRbnShopCar;
    private RadioGroup mainRgp;

    //动态获取SD卡读写权限相关代码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together under REQUEST_EXTERNAL_STORAGE, but only the
     * write permission is checked before asking, and only the first result is looked at in
     * onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Built once in initDialog_quxian and shown from onRequestPermissionsResult, so it has to
     * exist before the permission request; that is why onCreate builds it before calling
     * verifyStoragePermissions.
     */
    private AlertDialog.Builder builder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_main);
        RxActivityUtils.addActivity(this);
        // Read before initData starts the network calls, so that upLoadRid, reached from the
        // chat-info callbacks, has the registration id to send.
        rid = JPushInterface.getRegistrationID(this);
        initView();
        initDialog_quxian();
        initData();
        verifyStoragePermissions(this);
    }

    private void initView() {
        mainRgp = (RadioGroup) findViewById(R.id.mainRgp);
        mainRbnHome = (RadioButton) findViewById(R.id.mainRbnHome);
        mainRbnRecommend = (RadioButton) findViewById(R.id.mainRbnRecommend);
        mainRbnRanking = (RadioButton) findViewById(R.id.mainRbnRanking);
        mainRbnMessage = (RadioButton) findViewById(R.id.mainRbnMessage);
        mainRbnPersonal = (RadioButton) findViewById(R.id.mainRbnPersonal);
        mainRbnShopCar = (RadioButton) findViewById(R.id.mainRbnShopCar);

        mainRgp.setOnCheckedChangeListener(this);
        // The home fragment is placed directly because the checked-change listener runs only when
        // the selection changes, not for the button checked at start.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomePageFragment()).commit();
    }

    private void initData() {
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        // Both requests start at once; getRongInfo's callbacks depend on userId and token having
        // been read just above.
        upData();
        getRongInfo();
    }

    /**
     * 检测更新操作
     */
    public void upData() {
        updateManager = new UpdateManager(this);
        updateManager.getXml(); //获取xml里面的新版本信息
        updateManager.checkUpdate(); //判断是否更新
    }

    /**
     * Sends the user id, registration id and token to QUETYGRADE_NUM; a reply whose code is not
     * "200" is shown as a toast with the server message, and network errors get only
     * GsonCallBack's default handling. If the registration id were null, String.valueOf would send
     * the text "null".
     */
    private void upLoadRid() {
        HttpUtils.getInstance(this).querygradenum(ConstantData.QUETYGRADE_NUM, myApp.getLoginUserId(), String.valueOf(rid), token, new GsonCallBack<BaseBean>(this, BaseBean.class) {
            @Override
            public void onSuccessDo(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (!baseBean.getCode().equals("200")) {
                    Toast.makeText(myApp, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.mainRbnHome:
                ExecuteAnimator(mainRbnHome);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomePageFragment()).commit();
                break;
            case R.id.mainRbnRecommend:
                ExecuteAnimator(mainRbnRecommend);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new RecommendFragment()).commit();
                break;
            case R.id.mainRbnShopCar:
                ExecuteAnimator(mainRbnShopCar);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new ShopCarFragment()).commit();
                break;
            case R.id.mainRbnRanking:
                ExecuteAnimator(mainRbnRanking);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new RankingFragment()).commit();
                break;
            case R.id.mainRbnMessage:
                ExecuteAnimator(mainRbnMessage);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new MessageFragment()).commit();
                break;
            case R.id.mainRbnPersonal:
                ExecuteAnimator(mainRbnPersonal);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new PersonalFragment()).commit();
                break;
        }
    }

    /**
     * 底部导航动画
     */
    private void ExecuteAnimator(RadioButton rbn) {
        // The button is put on a hardware layer before MyYAnimation starts on it, and the layer
        // type is not reset afterwards.
        rbn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        rbn.startAnimation(new MyYAnimation());
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");

        // The request is made only while write permission is missing; the answer comes back
        // through onRequestPermissionsResult with request code 1.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 判断网络情况
     *
     * @param context 上下文
     * @return false 表示没有网络 true 表示有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service cannot be obtained; otherwise it returns
        // true at the first network that getAllNetworkInfo reports as CONNECTED, and false when
        // the array is null or empty or no network is connected.
        if (connectivityManager == null) {
            return false;
        } else {
            // 建立网络数组
            NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();

            if (net_info != null) {
                for (NetworkInfo network : net_info) {
                    // 判断当前网络状态是否为连接状态
                    if (network.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always more than 2000 ms after it.
     */
    private long exitTime = 0;

    //短时间按两次返回键，退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 is
            // 1500 ms later, not over 2000, so the process exits; a press at 12500 would be 2500
            // ms later and would instead show the hint again and restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process rather than only finishing this activity; because the
                // back key always returns true, the default back handling never runs here.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取融云
    public void getRongInfo() {
        HttpUtils.getInstance(this).queryRongYun(ConstantData.GET_RONG_INFO, userId, token, new GsonCallBack<GetRongInfoBean>(this, GetRongInfoBean.class) {
            @Override
            public void onSuccessDo(Response<GetRongInfoBean> response) {
                GetRongInfoBean getRongInfoBean = response.body();
                // Needs both a body and data; a code of "306" skips everything, including
                // upLoadRid. Any other code uploads the registration id, stores the chat token and
                // customer id in MyApp and then connects with that token.
                if (getRongInfoBean != null && getRongInfoBean.getData() != null) {
                    if (!getRongInfoBean.getCode().equals("306")) {
                        Log.e("???????", "onSuccessDo");
                        upLoadRid();
                        rongTokenId = getRongInfoBean.getData().getTokenId();
                        rongCustomerId = getRongInfoBean.getData().getCustomerId();
                        myApp.setRongCustomerId(rongCustomerId);
                        myApp.setRongTokenId(rongTokenId);
                        // The connection result is only logged, and onTokenIncorrect does nothing,
                        // so a failed connection is not retried or shown to the user.
                        RongIM.connect(rongTokenId, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("PersonalFragment", "onSuccess: " + s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e("PersonalFragment", "onError: " + errorCode);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Response<GetRongInfoBean> response) {
                super.onError(response);
                // On a failed request the registration id is still uploaded, so it reaches the
                // server even without chat credentials.
                upLoadRid();
            }
        });
    }

    //初始化权限询问框
    private void initDialog_quxian() {
        // The positive button opens this app's details page in system settings through a "package"
        // URI with request code 600; the negative button shows a toast and finishes the activity.
        builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setInverseBackgroundForced(true);
        builder.setTitle("是否去设置权限？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 600);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(myApp, "请到设置中打开手机存储权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                //当权限被拒时grantResults的值为-1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean isAlert = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!isAlert) {
                        Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                        builder.show();
                    } else {
                        Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                        builder.show();
                    }
                }
                break;
        }
    }
}
