/*
 * Lists the logged-in user's orders page by page in a LoadMoreListView, showing an empty-view text
 * when the first page has nothing. initDate reads the user id and token, sets the paging window to
 * 0 and 10, and makes the first request. Each load-more from the list moves the window and calls
 * selectMyOrder again. The callbacks use isFirstPage to tell the first page from later ones: the
 * first page installs the adapter and the item click, and later pages append to the adapter. After
 * a later page, whether it succeeds or fails, the list's loading state is cleared one second later
 * on the UI thread.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.MyOrderAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;


/**
 * @功能: 我的订单
 */

public class MyOrderActivity extends BaseActivity implements View.OnClickListener ,
        LoadMoreListView.OnLoadMoreListener
    {
        private LoadMoreListView my_order_lv;
        private MyOrderAdapter myOrderAdapter;
        private ImageButton myorder_btn_finish;
        public String userId;
        /**
         * Offset sent to the server; endRowNum goes alongside it and each load-more adds it to
         * this offset, so it acts as the page size.
         */
        private int startRowNum;
        private int endRowNum;
        /**
         * Starts true and turns false on the first load-more. Nothing sets it back, so every later
         * reply takes the append path.
         */
        boolean isFirstPage = true;
        public String token;
        public MyApp myApp;
        /**
         * Shown in place of the list when the first page fails or comes back empty.
         */
        private TextView order_tv_null;

        @Override
        public int initLayout() {
            return R.layout.activity_my_order;
        }

        @Override
        public void initView() {

            // Only the back button and the empty text are found here; the list is found in
            // initDate, just before the first request.
            myorder_btn_finish = (ImageButton) findViewById(R.id.myorder_btn_finish);
            myorder_btn_finish.setOnClickListener(this);

            order_tv_null = (TextView) findViewById(R.id.order_tv_null);
        }

        @Override
        public void initDate() {
            myApp = (MyApp) getApplication();
            userId = myApp.getLoginUserId();
            token = myApp.getUserToken();

            startRowNum = 0;
            endRowNum = 10;

            myOrderAdapter = new MyOrderAdapter(this);
            my_order_lv = (LoadMoreListView) this.findViewById(R.id.my_order_lv);
            // This activity is the listener, so reaching the end of the list calls onloadMore.
            my_order_lv.setOnLoadMoreListener(this);
            // The first request is made only after the adapter exists and the window is 0/10,
            // because the reply uses both.
            selectMyOrder();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.myorder_btn_finish:   //返回
                    finish();
                    break;
            }
        }

        /**
         * Sends userId, offset, page size and token to MY_ORDER. Which branch handles the reply
         * depends on isFirstPage at the time the reply arrives.
         */
        private void selectMyOrder() {
            HttpUtils.getInstance(this).selectMyOrder(
                    ConstantData.MY_ORDER,
                    userId,
                    startRowNum,
                    endRowNum,
                    token,
                    new GsonCallBack<MyOrderBean>(this, MyOrderBean.class) {
                        @Override
                        public void onSuccessDo(final Response<MyOrderBean> response) {
                            final MyOrderBean myOrderBean = response.body();
                            if (isFirstPage) {
                                // A first page counts only when the code is "200" and the list is
                                // not empty; any other reply hides the list and shows the empty
                                // text.
                                if (myOrderBean.getCode().equals("200") && myOrderBean.getData().size() != 0) {
                                    my_order_lv.setVisibility(View.VISIBLE);
                                    order_tv_null.setVisibility(View.GONE);
                                    // Only the first page sets the adapter's data, attaches the
                                    // adapter and sets the click listener; later pages just
                                    // append.
                                    myOrderAdapter.setMyOrderBean(myOrderBean);
                                    my_order_lv.setAdapter(myOrderAdapter);
                                    my_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(MyOrderActivity.this, OrderDetailsActivity.class);
                                            // Passes the order at the tapped position in this
                                            // first-page bean to OrderDetailsActivity under the
                                            // "MyOrder" extra.
                                            intent.putExtra("MyOrder", myOrderBean.getData().get(position));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    my_order_lv.setVisibility(View.GONE);
                                    order_tv_null.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A later page with a non-200 code or no orders leaves the list
                                // unchanged but still clears the loading state below. The offset
                                // is not rolled back here, so the next load-more asks for the rows
                                // after it.
                                if (myOrderBean.getCode().equals("200") && myOrderBean.getData().size() != 0) {
                                    my_order_lv.setVisibility(View.VISIBLE);
                                    order_tv_null.setVisibility(View.GONE);
                                    myOrderAdapter.addMyOrderBean(myOrderBean);
                                    myOrderAdapter.notifyDataSetChanged();
                                }
                                // Sleeps one second on a background thread, then posts
                                // setLoadCompleted to the UI thread, because views may only be
                                // changed on that thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        MyOrderActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                my_order_lv.setLoadCompleted();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onError(Response<MyOrderBean> response) {
                            super.onError(response);
                            // A failed first page hides the list and shows the empty-view text; a
                            // failed later page keeps the loaded orders. The load state is reset
                            // only for later pages, as in onSuccessDo.
                            if (isFirstPage) {
                                my_order_lv.setVisibility(View.GONE);
                                order_tv_null.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                            if (!isFirstPage) {
                                // Subtracts the current page size. For example, if the first
                                // load-more at offset 10 fails, the offset becomes 10 − 5 = 5, and
                                // the next load-more adds 5 to get back to 10, so the same rows
                                // are requested again.
                                startRowNum -= endRowNum;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        MyOrderActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                my_order_lv.setLoadCompleted();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    }
            );
        }

        @Override
        public void onloadMore() {
            // Set before the request so that its reply takes the append branch rather than
            // replacing the adapter.
            isFirstPage = false;
            // The first request sends 0 and 10. Each load-more adds endRowNum to startRowNum, then
            // sets endRowNum to 5, giving 10/5, then 15/5, then 20/5. A failed page takes its
            // step back (onError), so it is asked for again.
            startRowNum = endRowNum + startRowNum;
            endRowNum = 5;
            selectMyOrder();
        }
    }
