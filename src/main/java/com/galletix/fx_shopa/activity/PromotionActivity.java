/*
 * Shows the user's promotion-award records in a LoadMoreListView, fetched in pages by row offset.
 * initDate requests the first page of 10 rows. Each load-more call advances the offset, switches
 * to 5-row pages, and requests again. isFirstPage decides whether a response replaces the list (or
 * shows the empty view) or is appended. After a later page succeeds or fails, the list's loading
 * state is cleared following a 2-second delay. On failure the offset is stepped back so the next
 * load-more asks for the same rows.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.PromotionAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.PromotionBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;

public class PromotionActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private ImageButton promotion_btn_finish;

    private LoadMoreListView promotion_lv;
    private PromotionAdapter promotionAdapter;
    private String userId;
    /**
     * startRowNum is the offset sent with each request; endRowNum is sent alongside it and serves
     * both as the page size and as the offset step.
     */
    private int startRowNum;
    private int endRowNum;
    private String token;
    /**
     * Starts true; onloadMore sets it false and nothing sets it back.
     */
    private boolean isFirstPage = true;
    private MyApp myApp;
    private TextView promotion_tv_null;

    @Override
    public int initLayout() {
        return R.layout.activity_promotion;
    }

    @Override
    public void initView() {
        promotion_btn_finish = (ImageButton) findViewById(R.id.promotion_btn_finish);
        promotion_lv = (LoadMoreListView) findViewById(R.id.promotion_lv);
        promotion_tv_null = (TextView) findViewById(R.id.promotion_tv_null);
    }

    @Override
    public void initDate() {
        promotion_btn_finish.setOnClickListener(this);
        promotion_lv.setOnLoadMoreListener(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        // The first request asks for offset 0 with 10 rows.
        startRowNum = 0;
        endRowNum = 10;
        token = myApp.getUserToken();
        promotionAdapter = new PromotionAdapter(this);
        selectUpGrade();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotion_btn_finish:
                finish();
                break;
        }

    }

    private void selectUpGrade() {


        HttpUtils.getInstance(this).selectUpGrade(ConstantData.PROMOTION_AWARD, userId, startRowNum, endRowNum, token, new GsonCallBack<PromotionBean>(this, PromotionBean.class) {


            @Override
            public void onSuccessDo(final Response<PromotionBean> response) {
                PromotionBean promotionBean = response.body();
                // On the first page, a "200" code with rows attaches the adapter and shows the
                // list. Any other result shows the empty-state text and hides the list.
                if (isFirstPage) {
                    if (promotionBean.getCode().equals("200") && promotionBean.getData().size() != 0) {
                        promotionAdapter.setPromotionBean(response.body());
                        promotion_lv.setAdapter(promotionAdapter);
                        promotion_tv_null.setVisibility(View.GONE);
                        promotion_lv.setVisibility(View.VISIBLE);

                    } else {
                        promotion_tv_null.setVisibility(View.VISIBLE);
                        promotion_lv.setVisibility(View.GONE);

                    }
                } else {
                    // Later pages are appended only when they contain rows; an empty page leaves
                    // the list as it was.
                    if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                        promotionAdapter.addPromotion(response.body());
                        promotionAdapter.notifyDataSetChanged();
                    }

                    // The loading indicator is cleared after a 2-second wait, whether or not rows
                    // were added. The sleep runs on a background thread and the view call is
                    // posted back to the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promotion_lv.setLoadCompleted();
                                }
                            });
                        }
                    }).start();

                }

            }

            @Override
            public void onError(Response<PromotionBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                // A failed first page only shows the toast. A failed later page undoes its offset
                // step, for example 15 - 5 = 10, so the next load-more requests rows from 15
                // again.
                if (!isFirstPage) {
                    startRowNum -= endRowNum;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promotion_lv.setLoadCompleted();
                                }
                            });
                        }
                    }).start();
                }
            }


        });
    }

    @Override
    public void onloadMore() {
        // Row range for the next request: after the first page, 0 and 10 give start 10 with end 5.
        // Then 10 + 5 = 15, then 20, each step adding endRowNum; a failed page takes its step back.
        startRowNum = startRowNum + endRowNum;
        // Every page after the first asks for 5 rows.
        endRowNum = 5;
        isFirstPage = false;
        selectUpGrade();
    }
}
