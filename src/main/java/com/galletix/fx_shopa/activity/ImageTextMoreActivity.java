/*
 * Requests a list of image/text items from the server using a fixed state value of "2" and shows
 * the result in a ListView through ImgTvAdapter. The adapter and the item-click handler are
 * attached only after a response with code "200". Tapping an item opens PlayVideoActivity with
 * that item's link and share URLs and an empty title. Other codes show the server's message, and a
 * request failure shows a network error toast.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.ImgTvAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.ImgTvBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

/**
 * 图文更多
 */

public class ImageTextMoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView img_tv_btn_finish;
    private ListView img_tv_lv;
    private String token;
    private String userId;
    private MyApp myApp;
    private ImgTvAdapter imgTvAdapter;
    private String state;
    @Override
    public int initLayout() {
        return R.layout.activity_image_text;
    }

    @Override
    public void initView() {
        img_tv_btn_finish = (TextView) findViewById(R.id.img_tv_btn_finish);
        img_tv_lv = (ListView) findViewById(R.id.img_tv_lv);
    }

    @Override
    public void initDate() {
        img_tv_btn_finish.setOnClickListener(this);
        imgTvAdapter = new ImgTvAdapter(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        // Fixed filter value passed as the state parameter of the request.
        state = "2";
        token = myApp.getUserToken();
        tFflinePromotionByStateInfo();
    }

    private void tFflinePromotionByStateInfo() {
        HttpUtils.getInstance(this).tFflinePromotionByStateInfo(ConstantData.RECOMMEND_MORE, userId, state, token, new GsonCallBack<ImgTvBean>(this, ImgTvBean.class) {
            @Override
            public void onSuccessDo(Response<ImgTvBean> response) {
                final ImgTvBean imgTvBean = response.body();
                // The server code is compared as the string "200"; any other code shows the
                // server's message and no list is shown.
                if (imgTvBean.getCode().equals("200")) {
                    imgTvAdapter.setImgTvBean(response.body());
                    img_tv_lv.setAdapter(imgTvAdapter);
                    // The tapped position i is used directly as an index into the response data,
                    // so the list rows must follow the data order.
                    img_tv_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(ImageTextMoreActivity.this,PlayVideoActivity.class);
                            intent.putExtra("playUrl",imgTvBean.getData().get(i).getLinkUrl());
                            intent.putExtra("shareUrl",imgTvBean.getData().get(i).getShareUrl());
                            // An empty title is passed on purpose to the video screen.
                            intent.putExtra("title","");
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(myApp, imgTvBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<ImgTvBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_tv_btn_finish:
                finish();
                break;
        }
    }
}
