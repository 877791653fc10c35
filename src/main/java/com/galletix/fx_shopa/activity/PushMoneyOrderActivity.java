/*
 * Shows the user's commission orders in a list that loads more rows as the user scrolls. initDate
 * asks for the first 8 rows from offset 0, and onloadMore moves the offset forward, switches to 5
 * rows and clears isFirstPage. The request callback fills the adapter on the first page and
 * appends to it on later pages. On later pages, both success and error wait one second on a
 * background thread and then call setLoadCompleted on the UI thread. onError moves the offset back
 * so a failed page is asked for again.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.PushMoneyOrderAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.PushMoneyOrderBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;

public class PushMoneyOrderActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView push_money_order_lv;
    private PushMoneyOrderAdapter pushMoneyOrderAdapter;
    private ImageButton push_money_order_btn_finish;
    /**
     * startRowNum is the offset sent with each request and endRowNum is the row count sent with
     * it; onloadMore and onError shift the offset by endRowNum.
     */
    private int startRowNum, endRowNum;
    private MyApp myApp;
    private String userId;
    private String token;
    private TextView push_money_tv_null;
    /**
     * Chooses whether a successful reply replaces the list or appends to it; the first onloadMore
     * sets it to false and nothing sets it back.
     */
    private Boolean isFirstPage = true;

    @Override
    public int initLayout() {
        return R.layout.activity_push_money_order;
    }

    @Override
    public void initView() {
        push_money_order_lv = findViewById(R.id.push_money_order_lv);
        push_money_order_btn_finish = findViewById(R.id.push_money_order_btn_finish);
        push_money_tv_null = findViewById(R.id.push_money_tv_null);
        push_money_order_btn_finish.setOnClickListener(this);
        push_money_order_lv.setOnLoadMoreListener(this);
    }

    @Override
    public void initDate() {
        // The adapter exists before the first request, so the first-page callback only has to fill
        // it and attach it.
        pushMoneyOrderAdapter = new PushMoneyOrderAdapter(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        startRowNum = 0;
        endRowNum = 8;
        token = myApp.getUserToken();
        selectCommissionOrder();
    }

    private void selectCommissionOrder() {
        // The user id and token are read from MyApp at call time, so each page uses the current
        // login values.
        HttpUtils.getInstance(PushMoneyOrderActivity.this).selectCommissionOrder(ConstantData.SELECT_COMMISSION_ORDER, myApp.getLoginUserId(), startRowNum, endRowNum, myApp.getUserToken(), new GsonCallBack<PushMoneyOrderBean>(PushMoneyOrderActivity.this, PushMoneyOrderBean.class) {
            @Override
            public void onSuccessDo(Response<PushMoneyOrderBean> response) {
                PushMoneyOrderBean pushMoneyOrderBean = response.body();
                if (isFirstPage) {
                    // A first page with null or empty data shows the empty-state text instead of
                    // attaching the adapter.
                    if (pushMoneyOrderBean.getData() == null || pushMoneyOrderBean.getData().size() == 0) {
                        push_money_tv_null.setVisibility(View.VISIBLE);
                    } else {
                        pushMoneyOrderAdapter.setPushMoneyOrderBean(response.body());
                        push_money_order_lv.setAdapter(pushMoneyOrderAdapter);
                        push_money_tv_null.setVisibility(View.GONE);

                    }
                } else {
                    // A later page is appended only when its code is "200" and it has rows;
                    // otherwise the list stays as it was, but loading is still marked complete
                    // below.
                    if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                        pushMoneyOrderAdapter.addPushMoneyOrderBean(response.body());
                        pushMoneyOrderAdapter.notifyDataSetChanged();
                    }
                    // Sleeps one second off the main thread, then posts setLoadCompleted back to
                    // the UI thread; the finally block posts it even if the sleep is interrupted.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                //使用handler或者runOnUiThread都可以
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        push_money_order_lv.setLoadCompleted();
                                    }
                                });
                            }
                        }
                    }).start();

                }

            }

            @Override
            public void onError(Response<PushMoneyOrderBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                if (!isFirstPage) {
                    // Example: a failed load at offset 13 with 5 rows returns the offset to 8, so
                    // the next scroll asks for offset 13 again.
                    startRowNum -= endRowNum;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                //使用handler或者runOnUiThread都可以
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        push_money_order_lv.setLoadCompleted();
                                    }
                                });
                            }
                        }
                    }).start();

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it closes the activity.
        switch (view.getId()) {
            case R.id.push_money_order_btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onloadMore() {
        // endRowNum is used as a page size, and it must be added to startRowNum before it is
        // overwritten. Example: 0+8 gives start 8, then 8+5 gives 13. A failed page takes its
        // step back.
        startRowNum += endRowNum;
        // Every page after the first asks for 5 rows.
        endRowNum = 5;
        token = myApp.getUserToken();
        isFirstPage = false;
        selectCommissionOrder();
    }
}
