/*
 * Shows the user's messages in a list that asks for more rows when scrolled to its end. initData
 * resets the row window and requests the first page, and each onloadMore call moves the window
 * forward and requests the next page. Both go through queryMessage, whose one callback either
 * installs a fresh result or appends to the adapter. For later pages it then ends the list's
 * loading state one second later from a background thread. The user id and token are read once in
 * initData and sent with every request.
 */
package com.galletix.fx_shopa.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.MessageAdapter;
import com.galletix.fx_shopa.base.BaseFragment;
import com.galletix.fx_shopa.bean.MyMessageBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;

/**
 * Message list with load-more paging. downLoad is true from each first-page request (initData)
 * until its response, success or error, arrives.
 */
public class MessageFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView message_lv;
    private MyApp myApp;
    private MessageAdapter mMessageAdapter;
    boolean downLoad = true;
    /**
     * Row to start from in the next request. onloadMore advances it by endRowNum.
     */
    private int startRowNum;
    /**
     * Acts as the row count: it is sent with the request and also added to startRowNum to reach
     * the next window.
     */
    private int endRowNum;
    private String userId, token;
    private TextView null_tv_message;

    @Override
    public int setLayout() {

        return R.layout.fragment_message;
    }

    @Override

    public void initView(View view) {
        message_lv = (LoadMoreListView) view.findViewById(R.id.message_lv);
        null_tv_message = (TextView) view.findViewById(R.id.null_tv_message);
        message_lv.setOnLoadMoreListener(this);

    }

    @Override
    public void initData() {
        // A new adapter is made each time, so a reload shows only the first-page rows once
        // setAdapter runs.
        mMessageAdapter = new MessageAdapter(getContext());
        myApp = (MyApp) getActivity().getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        // initData always restarts from row 0, however far load-more had got.
        startRowNum = 0;
        endRowNum = 10;
        downLoad = true;
        queryMessage();

    }

    @Override
    public void onloadMore() {
        // Offsets go 0/10, then 10/5, 15/5, 20/5. The offset advances before the request; a failed
        // page takes its step back (onError), so it is asked for again.
        startRowNum = endRowNum + startRowNum;
        endRowNum = 5;
        queryMessage();
    }


    private void queryMessage() {
        // Fully qualified because the imported HttpUtils is the okgo utility, which is used here
        // only for runOnUiThread.
        com.galletix.fx_shopa.http.HttpUtils.getInstance(context).queryMessage(ConstantData.MY_MESSAGE, userId, startRowNum, endRowNum, token, new GsonCallBack<MyMessageBean>(context, MyMessageBean.class) {
            @Override
            public void onSuccessDo(Response<MyMessageBean> response) {
                if(downLoad == true){
                    // A first page counts as content only with code "200" and a non-empty list.
                    // Anything else shows the empty-state text.
                    if (response.body().getCode().equals("200") && response.body().getData().size() !=0){
                        mMessageAdapter.setMyMessageBeen(response.body());
                        message_lv.setAdapter(mMessageAdapter);
                        null_tv_message.setVisibility(View.GONE);
                    }else {
                        null_tv_message.setVisibility(View.VISIBLE);
                    }
                    downLoad = false;
                }else{
                    // Later pages are appended. An empty page leaves the list unchanged; when the
                    // first page showed nothing, the page fills and attaches the adapter.
                    if (response.body().getCode().equals("200") && response.body().getData().size() !=0){
                    if (message_lv.getAdapter() == null) {
                        mMessageAdapter.setMyMessageBeen(response.body());
                        message_lv.setAdapter(mMessageAdapter);
                    } else
                    mMessageAdapter.addMyMessageBeen(response.body());
                    // Called after both setAdapter and the append, so the list redraws with the
                    // new rows.
                    mMessageAdapter.notifyDataSetChanged();
                    null_tv_message.setVisibility(View.GONE);
                    }
                    // Runs for every later-page response, empty or not, so the list always leaves
                    // its loading state. The one-second sleep happens off the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //使用runOnUiThread()方法去执行主线程中的任务
                            HttpUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    message_lv.setLoadCompleted();
                                }
                            });

                        }
                    }).start();
                }
            }

            @Override
            public void onError(Response<MyMessageBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                // Only later pages roll back. A failed 15/5 request returns startRowNum to 10, and
                // the next onloadMore asks for 15 again. A failed first page changes no offsets
                // and leaves the empty-state text as it was.
                if(downLoad == false){
                    startRowNum -= endRowNum;
                    // Same delayed end of loading as on success, so a failed page does not leave
                    // the list in its loading state.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //使用runOnUiThread()方法去执行主线程中的任务
                            HttpUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    message_lv.setLoadCompleted();
                                }
                            });

                        }
                    }).start();
                }
                // Set even after a failed first page, so a load-more response is appended; a
                // reload through initData replaces the data.
                downLoad = false;
            }
        });
    }
}
