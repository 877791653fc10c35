/*
 * Shows one message passed in through the intent, then sends its id with the logged-in user's id
 * and token to the UP_DATA_STATE endpoint. initDate depends on the views and the credentials that
 * initView sets up, so those must exist before it runs. The message's state number picks the
 * title, and its date and content are shown as given.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.MyMessageBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;

/**
 * @功能:消息详情
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView message_detail_title, message_detail_tv_data, message_detail_tv_content;
    private Button message_detail_btn_finish;
    /**
     * Intent extra key under which the caller must put a serializable MyMessageBean.DataBean;
     * initDate reads it back with this same key.
     */
    public static String MESSAGE_DETAIL = "MessageDetailActivity";
    private MyApp myApp;
    private MyMessageBean.DataBean messageDetail;
    /**
     * userId and token come from the application in initView and are sent with the state update.
     */
    private String sign, token, userId;

    @Override
    public int initLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        myApp = (MyApp) getApplication();

        message_detail_title = (TextView) findViewById(R.id.message_detail_title);
        message_detail_tv_data = (TextView) findViewById(R.id.message_detail_tv_data);
        message_detail_tv_content = (TextView) findViewById(R.id.message_detail_tv_content);
        message_detail_btn_finish = (Button) findViewById(R.id.message_detail_btn_finish);

        message_detail_btn_finish.setOnClickListener(this);

        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
    }

    @Override
    public void initDate() {
        // The cast requires the extra to be a MyMessageBean.DataBean, and the update request later
        // uses this object's id.
        messageDetail = (MyMessageBean.DataBean) getIntent().getSerializableExtra(MESSAGE_DETAIL);
        message_detail_tv_data.setText(messageDetail.getCreatetime());
        message_detail_tv_content.setText(messageDetail.getContent());

        // Each state picks one fixed title string. Some states share a title (5 and 6; 8, 10, 11
        // and 12). A state outside 0 to 13 matches no case and leaves the title as the layout set
        // it.
        switch (messageDetail.getState()) {

            case 0:
                message_detail_title.setText("注册消息");
                break;
            case 1:
                message_detail_title.setText("订单消息");
                break;
            case 2:
                message_detail_title.setText("提现消息");
                break;
            case 3:
                message_detail_title.setText("晋级消息");
                break;
            case 4:
                message_detail_title.setText("创客绩效");
                break;
            case 5:
                message_detail_title.setText("分享奖励");
                break;
            case 6:
                message_detail_title.setText("分享奖励");
                break;
            case 7:
                message_detail_title.setText("距5单消息");
                break;
            case 8:
                message_detail_title.setText("通知");
                break;
            case 9:
                message_detail_title.setText("下级追平消息");
                break;
            case 10:
                message_detail_title.setText("通知");
                break;
            case 11:
                message_detail_title.setText("通知");
                break;
            case 12:
                message_detail_title.setText("通知");
                break;
            case 13:
                message_detail_title.setText("追回消息");
                break;
        }

        // The update runs only after the fields are filled, so it sends the id of the message just
        // shown, and it does so each time initDate runs.
        upDataState();
    }

    /**
     * Shows the wait dialog, then posts the message id, user id and token. Both callbacks cancel
     * the dialog. A reply whose code is not "200" shows the server's own message, while a "200"
     * reply changes nothing on screen.
     */
    private void upDataState() {
        WaitUI.Show(this);
        HttpUtils.getInstance(this).updateState(
                ConstantData.UP_DATA_STATE,
                messageDetail.getId(),
                userId,
                token,
                new GsonCallBack<BaseBean>(this, BaseBean.class) {
                    @Override
                    public void onSuccessDo(Response<BaseBean> response) {
                        WaitUI.Cancel();
                        BaseBean baseBean = response.body();
                        if (!baseBean.getCode().equals("200")) {
                            Toast.makeText(myApp, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // The parent's error handling runs first, then the dialog is closed and a
                        // generic network-error toast is shown.
                        super.onError(response);
                        WaitUI.Cancel();
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The finish button only closes this screen and sets no result.
            case R.id.message_detail_btn_finish:
                finish();
                break;
        }
    }
}
