/*
 * Lists video or audio entries of one kind in a plain list and opens a player for the tapped
 * entry. The "state" extra from the launching intent picks the title ("3" gives the video title,
 * any other value the audio one). It is sent with the user id and token in a single request. A
 * reply with code "200" fills the adapter and enables item taps. Any other code shows the server's
 * message, and a failed request shows the network error text.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.VideoMoreAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.VideoMoreBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

public class VideoMoreActivity extends BaseActivity implements View.OnClickListener {

    private Button video_btn_finish;
    private TextView title_tv;
    private String userId;
    private String token;
    private ListView video_lv;
    private VideoMoreAdapter videoMoreAdapter;
    private MyApp myApp;
    /**
     * Must be present in the launching intent, because initDate calls equals on it before anything
     * else runs.
     */
    private String state;

    @Override
    public int initLayout() {
        return R.layout.activity_video_more;
    }

    @Override
    public void initView() {

        video_btn_finish = (Button) findViewById(R.id.video_btn_finish);
        video_lv = (ListView) findViewById(R.id.video_lv);
        title_tv = (TextView) findViewById(R.id.title_tv);

        video_btn_finish.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        state = getIntent().getStringExtra("state");
        //设置标题
        title_tv.setText(state.equals("3") ? "视频列表" : "音频列表");
        token = myApp.getUserToken();
        videoMoreAdapter = new VideoMoreAdapter(VideoMoreActivity.this);
        tFflinePromotionByStateInfo();
    }

    public void tFflinePromotionByStateInfo() {
        // Sent only once, from initDate. There is no paging or reload, so the list shows whatever
        // this single reply holds.
        HttpUtils.getInstance(this).tFflinePromotionByStateInfo(ConstantData.RECOMMEND_MORE, userId, state, token, new GsonCallBack<VideoMoreBean>(VideoMoreActivity.this, VideoMoreBean.class) {
            @Override
            public void onSuccessDo(Response<VideoMoreBean> response) {
                // Final so the tap listener below can read this same reply. Position i maps to the
                // i-th entry of its data list.
                final VideoMoreBean videoMoreBean = response.body();
                if (videoMoreBean.getCode().equals("200")) {
                    videoMoreAdapter.setVideoMoreBean(response.body());
                    video_lv.setAdapter(videoMoreAdapter);
                    video_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent();
                            intent.setClass(VideoMoreActivity.this, PlayVideoActivity.class);
                            // The entry's link and share URLs are passed on, and the title is
                            // always sent as an empty string.
                            intent.putExtra("playUrl", videoMoreBean.getData().get(i).getLinkUrl());
                            intent.putExtra("shareUrl", videoMoreBean.getData().get(i).getShareUrl());
                            intent.putExtra("title", "");
                            startActivity(intent);
                        }
                    });
                } else {
                    // The toast text comes from the reply body's message, not from a local string
                    // resource.
                    Toast.makeText(myApp, videoMoreBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<VideoMoreBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_btn_finish:
                finish();
                break;
        }
    }
}
