/*
 * Shows a confirmation screen for a single-item order and starts payment for it. initDate reads
 * the goods image, name, package text, quantity, unit prices in cents and an optional
 * saved-address bean from the launching intent, and renders the prices in yuan. Whenever an
 * address is known, from the bean or from the address picker's result, addressId is set and
 * selectFreight fetches shipping and redraws the totals from money_total and new_price. Confirming
 * asks the server for a WeChat or Alipay payment request. The WeChat outcome comes back through a
 * broadcast that initDate registers and onDestroy removes, and initView must have found the views
 * before initDate wires them.
 */
package com.galletix.fx_shopa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.AliPayBean;
import com.galletix.fx_shopa.bean.ConfirmOrderLocationBean;
import com.galletix.fx_shopa.bean.ManagementLocationBean;
import com.galletix.fx_shopa.bean.SelectFreightBean;
import com.galletix.fx_shopa.bean.WxPayBean;
import com.galletix.fx_shopa.broadcast.BroadcastManager;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;
import com.galletix.fx_shopa.until.alipayUntil.AliPayAndShouQuan;

import java.text.DecimalFormat;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirm_location_phone, confirm_tv_add_location;
    private ImageView confirm_iv_icon;
    private TextView confirm_tv_shop_name;
    private TextView confirm_tv_taocan;
    private TextView confirm_tv_money, confirm_location_name, confirm_tv_location;
    private TextView confirm_tv_num, confirm_tv_gon_num;
    private TextView confirm_tv_gong_money, confirm_tv_discounts_money;
    private Button confirm_btm_confirm;
    private RelativeLayout confirm_management_relative;
    private MyApp myApp;
    private String userId, token;
    private ConfirmOrderLocationBean mConfirmOrderLocationBean;
    private Button confirm_order_btn_finish;
    private TextView confirm_tv_total_money, freight_tv;
    /**
     * Two-decimal formatter built in initDate and shared by every total and freight label,
     * including those set later by selectFreight and onActivityResult.
     */
    DecimalFormat total_df;


    /**
     * Raw string extras from the intent; num is the quantity and danjia and newPrice are unit
     * prices in cents, all parsed with Integer.valueOf in initDate, so a null or non-numeric value
     * throws there.
     */
    private String image, taocan, num, danjia, goodname, goodid;
    private String orderId;
    private String newPrice;
    /**
     * Order amounts in yuan, computed once in initDate and reused as the base whenever freight
     * changes, so redrawing never adds freight twice.
     */
    float money_total, new_price;
    /**
     * Freight in yuan; it is only assigned when the server reports a nonzero price.
     */
    private Float freight;

    /**
     * Negative means no delivery address chosen yet; onClick refuses to start payment while it
     * stays below zero.
     */
    private int addressId = -100;
    private EditText order_detail_et;
    private ImageButton delete_ivbtn;
    private CheckBox chb_wx;
    private CheckBox chb_zfb;
    /**
     * Buyer's note text, captured from order_detail_et only at the moment the confirm button is
     * pressed.
     */
    private String orderDetailInfo = "";
    AliPayAndShouQuan aliPayAndShouQuan = new AliPayAndShouQuan();
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //appid
    /**
     * Shared WeChat API handle; initDate creates it with APP_ID and wxPay replaces it with one
     * built from the app id the server returns.
     */
    public static IWXAPI wx_api;

    @Override
    public int initLayout() {
        return R.layout.activity_confirmorder;
    }

    @Override
    public void initView() {
        confirm_order_btn_finish = (Button) findViewById(R.id.confirm_order_btn_finish);
        confirm_location_name = (TextView) findViewById(R.id.confirm_location_name);
        confirm_tv_location = (TextView) findViewById(R.id.confirm_tv_location);
        confirm_location_phone = (TextView) findViewById(R.id.confirm_location_phone);
        confirm_iv_icon = (ImageView) findViewById(R.id.confirm_iv_icon);
        confirm_tv_shop_name = (TextView) findViewById(R.id.confirm_tv_shop_name);
        confirm_tv_taocan = (TextView) findViewById(R.id.confirm_tv_taocan);
        confirm_tv_money = (TextView) findViewById(R.id.confirm_tv_money);
        confirm_tv_num = (TextView) findViewById(R.id.confirm_tv_num);
        confirm_tv_gon_num = (TextView) findViewById(R.id.confirm_tv_gon_num);
        confirm_tv_gong_money = (TextView) findViewById(R.id.confirm_tv_gong_money);
        confirm_btm_confirm = (Button) findViewById(R.id.confirm_btm_confirm);
        confirm_tv_total_money = (TextView) findViewById(R.id.confirm_tv_total_money);
        confirm_management_relative = (RelativeLayout) findViewById(R.id.confirm_management_relative);
        confirm_tv_add_location = (TextView) findViewById(R.id.confirm_tv_add_location);
        confirm_tv_discounts_money = (TextView) findViewById(R.id.confirm_tv_discounts_money);
        freight_tv = (TextView) findViewById(R.id.freight_tv);
        order_detail_et = (EditText) findViewById(R.id.order_detail_et);
        delete_ivbtn = (ImageButton) findViewById(R.id.delete_ivbtn);
        chb_wx = findViewById(R.id.chb_wx);
        chb_zfb = findViewById(R.id.chb_zfb);

        // Together with the listener below this keeps the two payment boxes exclusive: checking
        // one unchecks the other and unchecking one checks the other. Because a CompoundButton
        // only notifies on a real change, the reflected setChecked call stops after one bounce
        // instead of looping.
        chb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chb_zfb.setChecked(false);
                } else {
                    chb_zfb.setChecked(true);
                }
            }
        });
        chb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chb_wx.setChecked(false);
                } else {
                    chb_wx.setChecked(true);
                }
            }
        });
    }

    @Override
    public void initDate() {
        delete_ivbtn.setOnClickListener(this);
        confirm_order_btn_finish.setOnClickListener(this);
        confirm_btm_confirm.setOnClickListener(this);
        confirm_management_relative.setOnClickListener(this);
        confirm_tv_add_location.setOnClickListener(this);
        // Registers this app's id with the WeChat SDK so payment requests can later be handed to
        // the WeChat app.
        wx_api = WXAPIFactory.createWXAPI(this, APP_ID); //app_id 微信平台申请自己注册
        wx_api.registerApp(APP_ID);
        total_df = new DecimalFormat("0.00");
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        image = getIntent().getStringExtra("image");
        taocan = getIntent().getStringExtra("taocan");
        num = getIntent().getStringExtra("num");
        danjia = getIntent().getStringExtra("danjia");
        goodname = getIntent().getStringExtra("goodname");
        goodid = getIntent().getStringExtra("goodid");
        orderId = getIntent().getStringExtra("orderId");
        newPrice = getIntent().getStringExtra("newPrice");
        mConfirmOrderLocationBean = (ConfirmOrderLocationBean) getIntent().getSerializableExtra("confirmOrderLocationBean");
        // Converts the unit price from cents to yuan for display, e.g. danjia "1250" gives 12.5,
        // shown as "¥12.50".
        float money_danjia = (float) Integer.valueOf(danjia) / 100;
        DecimalFormat money_df = new DecimalFormat("0.00");

        confirm_tv_taocan.setText(taocan);
        confirm_tv_money.setText("¥" + money_df.format(money_danjia));
        confirm_tv_num.setText("x" + num);
        confirm_tv_gon_num.setText("合计:");
        // The product is computed in int arithmetic before the float division, e.g. num "3" and
        // danjia "1250" give 3750 / 100 = 37.5; a product past the int range wraps before
        // dividing.
        money_total = Integer.valueOf(num) * Integer.valueOf(danjia) / (float) 100;
        // Same calculation on newPrice; this amount is shown as the discounted price and as the
        // payable total until freight is known.
        new_price = Integer.valueOf(num) * Integer.valueOf(newPrice) / (float) 100;
        confirm_tv_gong_money.setText("¥" + total_df.format(money_total));
        confirm_tv_discounts_money.setText("¥" + total_df.format(new_price));
        confirm_tv_total_money.setText("¥" + total_df.format(new_price)
        );


        Glide.with(this).load(image).into(confirm_iv_icon);
        confirm_tv_shop_name.setText(goodname);

        // The saved-address bean is used only when its code is "200" and it holds at least one
        // entry; the first entry becomes the delivery address and triggers a freight lookup,
        // otherwise the add-address prompt is shown instead.
        if (mConfirmOrderLocationBean != null && mConfirmOrderLocationBean.getCode().equals("200")) {
            if (mConfirmOrderLocationBean.getData().size() != 0) {
                confirm_location_name.setText(mConfirmOrderLocationBean.getData().get(0).getName());
                confirm_tv_location.setText(mConfirmOrderLocationBean.getData().get(0).getProvince() + mConfirmOrderLocationBean.getData().get(0).getCity() + mConfirmOrderLocationBean.getData().get(0).getCounty() + "  " + mConfirmOrderLocationBean.getData().get(0).getDetail());
                confirm_location_phone.setText(mConfirmOrderLocationBean.getData().get(0).getMoblie());
                addressId = mConfirmOrderLocationBean.getData().get(0).getAddressId();
                selectFreight();
                confirm_management_relative.setVisibility(View.VISIBLE);
                confirm_tv_add_location.setVisibility(View.GONE);
            } else {
                confirm_management_relative.setVisibility(View.GONE);
                confirm_tv_add_location.setVisibility(View.VISIBLE);
            }
        } else {
            confirm_management_relative.setVisibility(View.GONE);
            confirm_tv_add_location.setVisibility(View.VISIBLE);
        }
        // Receives the WeChat payment outcome as the "String" extra; "0" counts as success and
        // returns to MainActivity, any other value re-enables the confirm button and shows a
        // failure toast.
        BroadcastManager.getInstance(this).
                addAction(ConstantData.WECHAT_RESULT, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String result = intent.getStringExtra("String");
                        confirm_btm_confirm.setClickable(true);
                        Toast.makeText(ConfirmOrderActivity.this, "0".equals(result) ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                        if ("0".equals(result)){
                            Intent intent1 = new Intent();
                            intent1.setClass(ConfirmOrderActivity.this,MainActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 300 is checked regardless of the request code; if no address comes back, the
        // totals fall back to the freight-free amount while addressId keeps its earlier value.
        if (resultCode == 300) {
            ManagementLocationBean.DataBean addLocation = (ManagementLocationBean.DataBean) data.getSerializableExtra("addLocation");
            if (addLocation != null) {
                confirm_management_relative.setVisibility(View.VISIBLE);
                confirm_tv_add_location.setVisibility(View.GONE);
                confirm_location_name.setText(addLocation.getName());
                confirm_tv_location.setText(addLocation.getProvince() + addLocation.getCity() + addLocation.getCounty() + " " + addLocation.getDetail());
                confirm_location_phone.setText(addLocation.getMoblie());
                addressId = addLocation.getAddressId();
                // Freight depends on the address, so the totals are refreshed after each new
                // selection.
                selectFreight();
            } else {
                confirm_tv_total_money.setText("¥" + total_df.format(new_price));
                freight_tv.setText("包邮");
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Closes the screen without creating a payment.
            case R.id.confirm_order_btn_finish:
                finish();
                break;
            case R.id.confirm_btm_confirm:
                orderDetailInfo = order_detail_et.getText().toString();
                // Payment needs a delivery address; addressId is still the initial negative
                // sentinel until one is set from the bean or the picker.
                if (addressId < 0) {
                    Toast.makeText(myApp, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {

                    // Alipay is used whenever WeChat is not checked, so the pair's state alone
                    // picks the channel. The button stays disabled until the pay request answers.
                    confirm_btm_confirm.setClickable(false);
                    if (chb_wx.isChecked()){
                        wxPay();
                    }else {
                        aLiPay();
                    }
                }
                break;

            // Both the address row and the add-address prompt open the same picker, tagging the
            // caller so it can reply with result code 300.
            case R.id.confirm_management_relative:
                intent.setClass(this, ManagementLocationActivity.class);
                intent.putExtra("ManagementLocationActivity", "confirmOrderActivity");
                startActivityForResult(intent, 300);
                break;

            case R.id.confirm_tv_add_location:
                intent.setClass(this, ManagementLocationActivity.class);
                intent.putExtra("ManagementLocationActivity", "confirmOrderActivity");
                startActivityForResult(intent, 300);
                break;
            // Clears only the note field; orderDetailInfo is read again on the next confirm.
            case R.id.delete_ivbtn:
                order_detail_et.setText("");
                break;
            default:
                break;
        }
    }

    private void wxPay() {
        // Posts the order, user, address, token and note to the WX_APP_PAY endpoint with the
        // literal "2", where aLiPay sends "3" to the same endpoint.
        HttpUtils.getInstance(this).wxPay(ConstantData.WX_APP_PAY, orderId, userId, addressId, "2", token, orderDetailInfo, new GsonCallBack<WxPayBean>(this, WxPayBean.class) {
            @Override
            public void onSuccessDo(Response<WxPayBean> response) {
                // The button is re-enabled as soon as the server answers, before the WeChat app
                // reports any payment result.
                confirm_btm_confirm.setClickable(true);
                WxPayBean wxPayBean = response.body();
                if (wxPayBean != null) {
                    if (wxPayBean.getCode().equals("200")) {
                        if (wxPayBean.getData() != null) {
                            // The handle is rebuilt with the app id from the server response so
                            // the PayReq below is sent under the same id it was signed for.
                            wx_api = WXAPIFactory.createWXAPI(ConfirmOrderActivity.this, wxPayBean.getData().getAppid(), false);
                            PayReq req = new PayReq();
                            req.appId = wxPayBean.getData().getAppid();//微信开放平台审核通过的应用APPID
                            req.partnerId = wxPayBean.getData().getPartnerid();//微信支付分配的商户号
                            req.prepayId = wxPayBean.getData().getPrepayid();//微信返回的支付交易会话ID
                            req.packageValue = wxPayBean.getData().getPackages();

                            req.nonceStr = wxPayBean.getData().getNoncestr();
                            req.timeStamp = wxPayBean.getData().getTimestamp();//微信返回的取值时间戳
                            req.sign = wxPayBean.getData().getSign();//微信返回的根据前面参数总的签名值结果
                            // Hands the signed request to the WeChat app; the outcome arrives
                            // later through the WECHAT_RESULT broadcast registered in initDate.
                            wx_api.sendReq(req);
                        }
                    } else {
                        Toast.makeText(myApp, wxPayBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response<WxPayBean> response) {
                super.onError(response);
                confirm_btm_confirm.setClickable(true);
                Toast.makeText(myApp, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void aLiPay() {
        // Uses the same endpoint constant as wxPay but with "3"; the response data is passed as-is
        // to the Alipay helper.
        HttpUtils.getInstance(this).aLiPay(ConstantData.WX_APP_PAY, orderId, userId, addressId, "3", token, orderDetailInfo, new GsonCallBack<AliPayBean>(this, AliPayBean.class) {
            @Override
            public void onSuccessDo(Response<AliPayBean> response) {
                confirm_btm_confirm.setClickable(true);
                AliPayBean aLiPay = response.body();
                if (aLiPay != null) {
                    if (aLiPay.getCode().equals("200")) {
                        // The helper is bound to this activity before payV2 is called with the
                        // order string from the server.
                        aliPayAndShouQuan.onCreate(ConfirmOrderActivity.this);
                        aliPayAndShouQuan.payV2(aLiPay.getData());
                    } else {
                        Toast.makeText(myApp, aLiPay.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response<AliPayBean> response) {
                super.onError(response);
                confirm_btm_confirm.setClickable(true);
                Toast.makeText(myApp, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a wait dialog that each callback cancels, then asks the server for the freight of this
     * order to addressId. The price arrives in cents: zero shows "包邮" and the freight-free totals,
     * otherwise it is added to each total, e.g. 800 gives 8.00 and new_price 37.50 becomes 45.50.
     */
    private void selectFreight() {
        WaitUI.Show(this);
        HttpUtils.getInstance(this).selectFreight(ConstantData.selectFreight, userId, orderId, addressId, token, new GsonCallBack<SelectFreightBean>(this, SelectFreightBean.class) {
            @Override
            public void onSuccessDo(Response<SelectFreightBean> response) {
                WaitUI.Cancel();
                SelectFreightBean selectFreightBean = response.body();
                if (selectFreightBean.getCode().equals("200")) {
                    if (selectFreightBean.getData().getPrice() == 0) {
                        freight_tv.setText("包邮");
                        confirm_tv_gong_money.setText("¥" + total_df.format(money_total));
                        confirm_tv_discounts_money.setText("¥" + total_df.format(new_price));
                        confirm_tv_total_money.setText("¥" + total_df.format(new_price));
                    } else {
                        // Totals are always rebuilt from money_total and new_price, never from the
                        // text already shown, so repeated lookups for different addresses stay
                        // correct.
                        freight = (float) selectFreightBean.getData().getPrice() / 100;
                        freight_tv.setText("¥" + total_df.format(freight));
                        confirm_tv_gong_money.setText("¥" + total_df.format(money_total + freight));
                        confirm_tv_discounts_money.setText("¥" + total_df.format(new_price + freight));
                        confirm_tv_total_money.setText("¥" + total_df.format(new_price + freight));
                    }

                } else {
                    Toast.makeText(myApp, selectFreightBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<SelectFreightBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                // On a network error the toast shows only the HTTP status code of the response.
                Toast.makeText(myApp, response.code() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WECHAT_RESULT receiver added in initDate so a later broadcast does not reach
        // this finished screen.
        BroadcastManager.getInstance(this).destroy(ConstantData.WECHAT_RESULT);
    }
}
