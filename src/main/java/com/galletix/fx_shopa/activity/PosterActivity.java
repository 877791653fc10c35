/*
 * Lists share posters in a horizontal RecyclerView and shares the one the user taps to WeChat.
 * Posters are fetched with state "1". Tapping an item stores its QR-code image URL in imgUlr. Each
 * share button downloads that image as a bitmap on a new thread and passes it to WechatUtils with
 * a target flag. The circle button disables itself after a share, and onRestart re-enables both
 * share buttons.
 */
package com.galletix.fx_shopa.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.PosterAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.PosterBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.BitmapUtil;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WechatUtils;

public class PosterActivity extends BaseActivity implements View.OnClickListener {
    private Button poster_btn_finish;
    private Button poster_btn_wx_friend;
    private Button poster_btn_wx_circle;
    private PosterAdapter posterAdapter;
    private RecyclerView poster_recycler;
    private String userId;
    private String token;
    private MyApp myApp;
    private String state;
    /**
     * Empty means no poster has been tapped yet; both share buttons check this before sharing.
     */
    private String imgUlr = "";
    Animation anim;

    @Override
    public int initLayout() {
        return R.layout.activity_poster;
    }

    @Override
    public void initView() {
        poster_btn_finish = (Button) findViewById(R.id.poster_btn_finish);
        poster_btn_wx_friend = (Button) findViewById(R.id.poster_btn_wx_friend);
        poster_btn_wx_circle = (Button) findViewById(R.id.poster_btn_wx_circle);
        poster_recycler = (RecyclerView) findViewById(R.id.poster_recycler);


        poster_btn_finish.setOnClickListener(this);
        poster_btn_wx_circle.setOnClickListener(this);
        poster_btn_wx_friend.setOnClickListener(this);


    }

    @Override
    public void initDate() {
        posterAdapter = new PosterAdapter(this);
        // With fillAfter set, the animation's final state stays on the view after it ends.
        anim = AnimationUtils.loadAnimation(this, R.anim.image_fada);
        anim.setFillAfter(true);

        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();

        // The state value "1" is sent as a request parameter for the poster list.
        state = "1";
        tFflinePromotionByStateInfo();
    }

    private void tFflinePromotionByStateInfo() {


        HttpUtils.getInstance(this).tFflinePromotionByStateInfo(ConstantData.RECOMMEND_MORE, userId, state, token, new GsonCallBack<PosterBean>(this, PosterBean.class) {
            @Override
            public void onSuccessDo(final Response<PosterBean> response) {
                // The adapter and layout manager are attached only when a non-null body has at
                // least one poster, so an empty result leaves the list blank without any message.
                if (response.body() != null && response.body().getData().size() != 0) {
                    posterAdapter.setPosterBean(response.body());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PosterActivity.this);
                    // Horizontal orientation makes the posters scroll side by side.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


                    posterAdapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(View v, PosterAdapter.PosterViewHolder holder, int position) {
                            // A tap refreshes the adapter with the same response and then records
                            // the tapped poster's QR-code URL as the image to share.
                            posterAdapter.updateData(response.body());

                            imgUlr = response.body().getData().get(position).getQrCode();
                        }
                    });


                    poster_recycler.setLayoutManager(linearLayoutManager);
                    poster_recycler.setAdapter(posterAdapter);

                }
            }

            @Override
            public void onError(Response<PosterBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example after the share screen closes, makes both share
        // buttons usable again.
        poster_btn_wx_circle.setClickable(true);
        poster_btn_wx_friend.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poster_btn_finish:
                finish();
                break;
            case R.id.poster_btn_wx_friend:
                if (imgUlr.equals("")) {
                    Toast.makeText(PosterActivity.this, "请选择分享图片", Toast.LENGTH_SHORT).show();
                } else {
                    // The bitmap is fetched and shared on a new thread. imgUlr is read when the
                    // thread runs, so a tap on another poster before that point changes which
                    // image is shared. The friend button passes 0 as the flag.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WechatUtils.getInstance(PosterActivity.this).shareImageBitmap(BitmapUtil.getBitmapFromUrl(imgUlr), 0);
                        }
                    }).start();
                }
                poster_btn_wx_friend.setClickable(true);
                break;
            case R.id.poster_btn_wx_circle:
                if (imgUlr.equals("")) {
                    Toast.makeText(PosterActivity.this, "请选择分享图片", Toast.LENGTH_SHORT).show();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The moments (circle) button passes 1 as the flag; otherwise it
                            // follows the same path as the friend button.
                            WechatUtils.getInstance(PosterActivity.this).shareImageBitmap(BitmapUtil.getBitmapFromUrl(imgUlr), 1);
                        }
                    }).start();
                    // Once shared, stays disabled until onRestart. The friend button above is
                    // left clickable.
                    poster_btn_wx_circle.setClickable(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class's onDestroy.
        super.onDestroy();
    }
}
