/*
 * Shows a paged list of capital bill entries, with the endpoint and title chosen from an intent
 * extra. initDate reads the extra, sets the first request to 10 rows from offset 0 and sends it.
 * onloadMore moves the offset forward and asks for 5 rows at a time. On the first page, the reply
 * switches between the list and an empty-state layout; on later pages it appends to the adapter.
 * Errors move the offset back on later pages, and both paths call setLoadCompleted after a
 * two-second delay.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.RunBillAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.RunBillBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;

/**
 * 流水账单
 */
public class RunBillActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private ImageButton run_btn_finish;
    private LoadMoreListView runbill_lv;
    private RunBillAdapter runBillAdapter;
    /**
     * Key under which callers pass the bill type; only the value "selectCapitalBill" sets the url
     * and title.
     */
    public static String EXTRA_RUN_PARAMETER = "run_parameter";
    private String content = null;
    private MyApp myApp;
    private int startRowNum, endRowNum;
    private TextView runbill_tv_title;
    private LinearLayout runbill_linear;
    private ImageView runbill_iv;
    private TextView runbill_tv;
    private String url;
    private String title;
    /**
     * Decides whether a reply replaces the list or appends to it; the first onloadMore clears it.
     */
    boolean isFirstPage = true;

    @Override
    public int initLayout() {
        return R.layout.activity_runbill;
    }

    @Override
    public void initView() {
        runbill_lv = findViewById(R.id.runbill_lv);
        runbill_tv_title = findViewById(R.id.runbill_tv_title);
        runbill_linear = findViewById(R.id.runbill_linear);
        runbill_iv = findViewById(R.id.runbill_iv);
        runbill_tv = findViewById(R.id.runbill_tv);
        run_btn_finish = findViewById(R.id.run_btn_finish);
    }

    @Override
    public void initDate() {
        run_btn_finish.setOnClickListener(this);
        runbill_lv.setOnLoadMoreListener(this);
        runBillAdapter = new RunBillAdapter(this);
        myApp = (MyApp) getApplication();
        content = getIntent().getStringExtra(EXTRA_RUN_PARAMETER);
        startRowNum = 0;
        endRowNum = 10;
        // The raw extra is shown first and then replaced by the mapped title a few lines below.
        runbill_tv_title.setText(content);
        // This single match is where url, the title and the empty-state text get their values; the
        // request below sends whatever url holds.
        if (content.equals("selectCapitalBill")) {
            url = ConstantData.RUN_BILL;
            title = "流水账单";
            runbill_tv.setText("亲，你还有没有账单哦");
        }
        runbill_tv_title.setText(title);
        selectCapitalBill();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.run_btn_finish:
                finish();
                break;
        }
    }

    private void selectCapitalBill() {
        HttpUtils.getInstance(RunBillActivity.this).selectCapitalBill(url, myApp.getLoginUserId(), startRowNum, endRowNum, myApp.getUserToken(), new GsonCallBack<RunBillBean>(RunBillActivity.this, RunBillBean.class) {
            @Override
            public void onSuccessDo(Response<RunBillBean> response) {
                if (isFirstPage) {
                    // A first page counts as filled only with code "200" and at least one row;
                    // otherwise the empty-state layout is shown and the list is hidden.
                    if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                        runBillAdapter.setRunBillBean(response.body());
                        runbill_lv.setAdapter(runBillAdapter);
                        runbill_lv.setVisibility(View.VISIBLE);
                        runbill_linear.setVisibility(View.GONE);

                    } else {
                        runbill_linear.setVisibility(View.VISIBLE);
                        runbill_lv.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages are added to the same adapter, and notifyDataSetChanged redraws
                    // the list with the added rows.
                    if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                        runBillAdapter.addRunBillBean(response.body());
                        runBillAdapter.notifyDataSetChanged();
                    }
                    // Waits two seconds off the main thread, then posts setLoadCompleted to the UI
                    // thread; the interruption is ignored and the finally block still posts it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                            } finally {
                                //使用handler或者runOnUiThread都可以
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runbill_lv.setLoadCompleted();
                                    }
                                });
                            }
                        }
                    }).start();

                }
            }

            @Override
            public void onError(Response<RunBillBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                // A failed later page takes back its offset step, so the next load-more asks again.
                if (!isFirstPage) startRowNum -= endRowNum;
                // This delay is not limited to later pages, so a failed first request also calls
                // setLoadCompleted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        } finally {
                            //使用handler或者runOnUiThread都可以
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runbill_lv.setLoadCompleted();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void onloadMore() {
        // Adds the previous page size to the start offset before endRowNum becomes 5. Example:
        // 0+10 gives 10, then 10+5 gives 15. A failed page takes its step back (onError).
        startRowNum = endRowNum + startRowNum;
        // Every page after the first asks for 5 rows, so the offset moves by 5 from then on.
        endRowNum = 5;
        isFirstPage = false;
        selectCapitalBill();
    }

}
