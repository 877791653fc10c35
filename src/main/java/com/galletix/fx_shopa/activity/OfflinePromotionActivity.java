/*
 * Lists offline promotion entries for the logged-in user and copies an entry's address URL to the
 * clipboard when it is tapped. initDate reads the user id and token from the application and
 * requests rows 0 to 10000. The success callback fills the adapter and installs the item listener,
 * which reads from the same response field. downLoadMessage queues a file download through the
 * system DownloadManager.
 */
package com.galletix.fx_shopa.activity;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.OfflinePromotionAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.OfflinePromotionBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

/**
 * 线下推广
 */
public class OfflinePromotionActivity extends BaseActivity implements View.OnClickListener {

    private ListView offline_lv;
    private Button finish_btn;
    private MyApp myApp;
    private String userId, token;
    private OfflinePromotionAdapter offlinePromotionAdapter;
    private OfflinePromotionBean offlinePromotionBean;

    @Override
    public int initLayout() {
        return R.layout.activity_offlinepromotion;
    }

    @Override
    public void initView() {
        offline_lv = (ListView) findViewById(R.id.offline_lv);
        finish_btn = (Button) findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        offlinePromotionAdapter = new OfflinePromotionAdapter(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        selectOfflinePromotion();
    }

    /**
     * The row range sent with the request, held as integers.
     */
    private int startRowNum = 0, endRowNum = 10000;

    private void selectOfflinePromotion() {
        HttpUtils.getInstance(this).selectOfflinePromotion(ConstantData.selectOfflinePromotion, userId, startRowNum, endRowNum, token, new GsonCallBack<OfflinePromotionBean>(this, OfflinePromotionBean.class) {
            @Override
            public void onSuccessDo(Response<OfflinePromotionBean> response) {
                offlinePromotionBean = response.body();
                // A code other than "200" shows the server's message; a "200" reply with null data
                // leaves the list empty and adds no item listener.
                if (offlinePromotionBean.getCode().equals("200")) {
                    if (offlinePromotionBean.getData() != null) {
                        offlinePromotionAdapter.setDataBeanList(offlinePromotionBean.getData());
                        offline_lv.setAdapter(offlinePromotionAdapter);
                        offline_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same data list handed to the adapter, and
                                // the field is read at tap time, so it reflects the latest
                                // response.
                                copyText(offlinePromotionBean.getData().get(position).getAddressUrl());
                            }
                        });
                    }
                } else {
                    Toast.makeText(myApp, offlinePromotionBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<OfflinePromotionBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void copyText(String url) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; the URL is the text that a paste returns.
        ClipData mClipData = ClipData.newPlainText("Label", url);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(this, "复制下载链接成功", Toast.LENGTH_SHORT).show();
    }

    DownloadManager downManager;

    public void downLoadMessage(String url) {
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));//设置下载链接
        // The download is allowed on mobile data and Wi-Fi but not while roaming, and its
        // notification stays visible during the download and after it completes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("文件下载");//通知栏标题
        request.setDescription("文件正在下载");//通知栏描述
        request.setAllowedOverRoaming(false);
        // The file name is the text after the last underscore, so "a_b_report.pdf" is saved as
        // "report.pdf", and a URL without an underscore uses the whole URL as the name.
        String[] urls = url.split("_");
        String path = urls[urls.length - 1];
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, path);//设置下载路径
        // enqueue returns the download id, which is stored in the id field; each call overwrites
        // the previous value.
        id = downManager.enqueue(request);//加入下载队列
    }

    long id;

    @Override
    public void onClick(View v) {
        // Only the finish button is registered with this listener.
        switch (v.getId()) {
            case R.id.finish_btn:
                finish();
                break;
        }
    }
}
