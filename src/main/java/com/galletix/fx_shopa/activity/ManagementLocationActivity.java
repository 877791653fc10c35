/*
 * Lists the user's saved addresses and lets them pick one, delete one or set the default, with tap
 * behaviour chosen by the "ManagementLocationActivity" intent extra. initDate uses views found in
 * initView, so it must run after it. When opened from order confirmation, a tap sends the chosen
 * address back with result code 300; when opened from the team system screen, a tap asks to send a
 * gift there and posts gift_num × 5 to the server. The adapter calls cleanLocation and
 * defaultLocation, and those actions, like coming back from another screen, reload the list
 * through queryAddresss.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.ManagementLocationAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.ManagementLocationBean;
import com.galletix.fx_shopa.bean.UpdateIntegralBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.dialog.RxDialogSureCancel;
import com.galletix.fx_shopa.until.ConstantData;


public class ManagementLocationActivity extends BaseActivity implements View.OnClickListener, ManagementLocationAdapter.ManagementLocationInterface {

    private TextView runbill_tv_title;
    private Button add_location;
    private ListView management_lv;
    private ImageButton management_btn_finish;
    private MyApp myApp;
    /**
     * state holds the caller tag from the intent; it must be present, because initDate and the
     * item listener call equals on it.
     */
    private String userId, token,state;
    private ManagementLocationAdapter mManagementLocationAdapter;
    private RelativeLayout management_bg;
    private TextView null_tv_management;
    /**
     * Read only when state is "TeamSystemActivity"; otherwise it stays 0, so the value posted
     * would be "0".
     */
    private int gift_num;

    @Override
    public int initLayout() {
        return R.layout.activity_managementlocation;
    }

    @Override
    public void initView() {
        add_location = (Button) findViewById(R.id.add_location);
        management_lv = (ListView) findViewById(R.id.management_lv);
        management_btn_finish = (ImageButton) findViewById(R.id.management_btn_finish);
        management_bg = (RelativeLayout) findViewById(R.id.management_bg);
        runbill_tv_title = (TextView) findViewById(R.id.runbill_tv_title);
        null_tv_management = (TextView) findViewById(R.id.null_tv_management);
    }

    @Override
    public void initDate() {
        add_location.setOnClickListener(this);
        management_btn_finish.setOnClickListener(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        mManagementLocationAdapter = new ManagementLocationAdapter(this);
        mManagementLocationAdapter.setManagementLocationInterface(this);
        // The caller has to supply this string extra. "confirmOrderActivity" switches the header
        // to a black background with a white title and a white back icon.
        state = getIntent().getStringExtra("ManagementLocationActivity");
        if (state.equals("confirmOrderActivity")) {
            management_bg.setBackgroundColor(Color.parseColor("#000000"));
            runbill_tv_title.setTextColor(Color.parseColor("#ffffff"));
            management_btn_finish.setBackgroundColor(Color.parseColor("#000000"));
            management_btn_finish.setImageResource(R.mipmap.fanhui_icon_baise);
        } else if (state.equals("TeamSystemActivity")){
            // Falls back to 0 when the extra is missing.
            gift_num = getIntent().getIntExtra("gift_num",0);
        }
        queryAddresss();
    }

    private void queryAddresss() {
        HttpUtils.getInstance(this).queryAddress(ConstantData.MY_LOCATION, userId, token, new GsonCallBack<ManagementLocationBean>(ManagementLocationActivity.this, ManagementLocationBean.class) {
            @Override
            public void onSuccessDo(Response<ManagementLocationBean> response) {
                final ManagementLocationBean managementLocationBean = response.body();
                // On "200" the whole bean goes to the adapter, the adapter is attached to the
                // ListView again and gets state so its rows can follow the caller; the empty text
                // shows only when the list has zero entries. Any other code shows the server
                // message.
                if (managementLocationBean.getCode().equals("200")) {
                    mManagementLocationAdapter.setManagementLocationBean(response.body());
                    management_lv.setAdapter(mManagementLocationAdapter);
                    mManagementLocationAdapter.setState(state);
                    // The listener captures this reply's bean, so a tapped position is looked up
                    // in the list that was just loaded; each reload installs a new listener.
                    management_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (state.equals("confirmOrderActivity")) {
                                Intent intent = new Intent();
                                intent.setClass(ManagementLocationActivity.this, ConfirmOrderActivity.class);
                                // The chosen address entry goes back to the caller under
                                // "addLocation" with result code 300, and this screen closes.
                                intent.putExtra("addLocation", managementLocationBean.getData().get(position));
                                setResult(300, intent);
                                finish();
                            } else if (state.equals("TeamSystemActivity")) {
                                // Passes the tapped address id as a string to the gift
                                // confirmation dialog.
                                updateIntegral(String.valueOf(managementLocationBean.getData().get(position).getAddressId()));
                            }
                        }
                    });
                    if (managementLocationBean.getData().size() == 0) {
                        null_tv_management.setVisibility(View.VISIBLE);
                    } else {
                        null_tv_management.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(myApp, "" + managementLocationBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<ManagementLocationBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.management_btn_finish:
                finish();
                break;
            case R.id.add_location:
                Intent intent = new Intent(this, AddLocationActivity.class);
                // The add screen gets "visibility" set to "gone"; a newly added address appears
                // because onRestart reloads the list on return.
                intent.putExtra("visibility","gone");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after coming back from another activity, such as the add-address screen, so the
        // list reflects changes made there.
        queryAddresss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateIntegral(final String addId) {
        // Confirming posts the integral value as gift_num × 5, e.g. gift_num 3 gives "15",
        // together with the address id and token; cancelling only closes the dialog.
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
        rxDialogSureCancel.getIv_logo().setVisibility(View.GONE);
        rxDialogSureCancel.setContent("确认往这个地址发送礼品么?");
        rxDialogSureCancel.getTvSure().setTextColor(Color.parseColor("#FF350C"));
        rxDialogSureCancel.getTvCancel().setTextColor(Color.parseColor("#2176FF"));
        rxDialogSureCancel.getTvSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.getInstance(ManagementLocationActivity.this).updateIntegral(ConstantData.updateIntegral,
                        userId, String.valueOf(gift_num * 5), addId, token, new GsonCallBack<UpdateIntegralBean>(
                                ManagementLocationActivity.this, UpdateIntegralBean.class) {
                            @Override
                            public void onSuccessDo(Response<UpdateIntegralBean> response) {
                                // On "200" a success toast shows and the dialog and activity
                                // close; the server message toast after it shows for every reply,
                                // including success.
                                if (response.body().getCode().equals("200")) {
                                    Toast.makeText(myApp, "领取成功", Toast.LENGTH_SHORT).show();
                                    rxDialogSureCancel.dismiss();
                                    finish();
                                }
                                Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Response<UpdateIntegralBean> response) {
                                // On a network error the dialog is dismissed and the activity
                                // closes anyway, with a network-error toast.
                                super.onError(response);
                                rxDialogSureCancel.dismiss();
                                finish();
                                Toast.makeText(myApp, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        rxDialogSureCancel.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * 删除地址
     */
    @Override
    public void cleanLocation(int addressId) {
        // Deletion waits for confirmation; a "200" reply reloads the list, the dialog is cancelled
        // whatever the code, and a network error shows net_work_error.
        final String id = String.valueOf(addressId);
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
        rxDialogSureCancel.getIv_logo().setVisibility(View.GONE);
        rxDialogSureCancel.setContent("确定要删除该地址吗?");
        rxDialogSureCancel.getTvSure().setTextColor(Color.parseColor("#FF350C"));
        rxDialogSureCancel.getTvCancel().setTextColor(Color.parseColor("#2176FF"));
        rxDialogSureCancel.getTvSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.getInstance(ManagementLocationActivity.this).deleteAddress(ConstantData.LOCATION_DELETE, userId, id,
                        token, new GsonCallBack<BaseBean>(ManagementLocationActivity.this, BaseBean.class) {
                            @Override
                            public void onSuccessDo(Response<BaseBean> response) {
                                BaseBean baseBean = response.body();
                                if (baseBean.getCode().equals("200")) {
                                    Toast.makeText(ManagementLocationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    queryAddresss();
                                }
                                rxDialogSureCancel.cancel();
                            }

                            @Override
                            public void onError(Response<BaseBean> response) {
                                super.onError(response);
                                rxDialogSureCancel.cancel();
                                Toast.makeText(ManagementLocationActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        rxDialogSureCancel.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    @Override
    public void defaultLocation(int addressId) {
        // Runs without confirmation; a "200" reply reloads the list so the new default shows, any
        // other code shows the server message, and a network error shows net_work_error.
        String id = String.valueOf(addressId);
        HttpUtils.getInstance(this).updateDefaultAddress(ConstantData.UP_DATA_DEFAULT_ADDRESS, userId, id, token, new GsonCallBack<BaseBean>(ManagementLocationActivity.this, BaseBean.class) {
            @Override
            public void onSuccessDo(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean.getCode().equals("200")) {
                    queryAddresss();
                } else {
                    Toast.makeText(ManagementLocationActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                Toast.makeText(ManagementLocationActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
