/*
 * Shows one product's detail and lets the user order it. initDate reads the goods id, purchase
 * limit and commodity type from the intent and the user id and token from MyApp, then fetches
 * goods info. A successful fetch fills a list header with banner, name, price, struck original
 * price and a free-shipping label, and loads the description image into the list. Every successful
 * fetch then also fetches the default address, whose callback closes the wait spinner. The buy
 * button checks personal info, then opens a quantity popup; confirming signs and inserts an order,
 * then opens ConfirmOrderActivity. initView must run before initDate, which uses the buy button it
 * finds.
 */
package com.galletix.fx_shopa.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.ShopDetailAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.ConfirmOrderLocationBean;
import com.galletix.fx_shopa.bean.GetOrderBean;
import com.galletix.fx_shopa.bean.Image;
import com.galletix.fx_shopa.bean.MyBean;
import com.galletix.fx_shopa.bean.ShopDetailBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GlideImageLoader;
import com.galletix.fx_shopa.until.MD5;
import com.galletix.fx_shopa.until.WaitUI;
import com.youth.banner.Banner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for its own buttons and for the popup's controls, so
 * onClick dispatches on view id.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener{
    private Button shop_detail_btn_finish;
    private Button shop_detail_btn_buy;
    private ListView shop_detail_lv;
    private PopupWindow popupWindow;
    private ImageView popup_shop_detail_iv_close;
    private ImageView popup_shop_detail_iv;
    private TextView popup_shop_detail_tv_money;
    private TextView popup_shop_detail_tv_num;
    private String userId;
    private String token;
    private TextView popup_add;
    private TextView popup_remove;
    private TextView popup_shop_detail_tv_bugnumber;
    /**
     * Gets one Image per loaded description bitmap and is handed whole to the adapter.
     */
    private List<Image> images;
    private ShopDetailAdapter shopDetailAdapter;
    private ImageView heard_iv;
    //轮播图片
    private List banner_img;
    //顶部轮播
    private Banner banner_shop_detail;
    private TextView shop_name_tv;
    private TextView price_tv;
    /**
     * The list header, inflated in initView but attached to the list only after a successful goods
     * fetch.
     */
    private View view;
    private ShopDetailBean shopDetailBean;
    /**
     * Intent extra key whose value is the goods id, kept in ShopDetail and sent by queryGoodsInfo.
     */
    public static String SHOP_DETAIL = "ShopDetail";
    private String ShopDetail;
    private MyApp myApp;
    /**
     * Inflated once in initDate and reused each time the popup opens, so the chosen quantity text
     * stays from one opening to the next.
     */
    private View viewPopup;
    /**
     * Stays null until getDefaultLocation succeeds; it is passed on as an extra either way.
     */
    private ConfirmOrderLocationBean confirmOrderLocationBean;
    private TextView tv_baoyou;
    //弹出框确定按钮
    private Button popup_btn_confirm;
    /**
     * When this extra is null, initDate sends no request and the buy button gets no listener.
     */
    private String commodityType;
    private TextView rv_original_price;
    /**
     * A value of 1 caps the quantity at one; the intent default is 2.
     */
    private int singlePurchaseType;

    @Override
    public int initLayout() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void initView() {
        shop_detail_btn_finish = (Button) findViewById(R.id.shop_detail_btn_finish);
        shop_detail_btn_buy = (Button) findViewById(R.id.shop_detail_btn_buy);
        shop_detail_lv = (ListView) findViewById(R.id.shop_detail_lv);
        // Opens the large image of goodsdesc; shopDetailBean is set only after a successful goods
        // fetch.
        shop_detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 startActivity(new Intent(ShopDetailActivity.this,LookGoodsBigImgActiviity.class).putExtra("url",shopDetailBean.getData().getGoodsdesc()));
            }
        });
        // Not yet added to the list here; queryGoodsInfo attaches it after the data arrives.
        view = LayoutInflater.from(this).inflate(R.layout.heard_shop_detail_view, null);
        heard_iv = (ImageView) view.findViewById(R.id.heard_iv);
        shop_name_tv = (TextView) view.findViewById(R.id.shop_name_tv);
        price_tv = (TextView) view.findViewById(R.id.price_tv);
        //顶部轮播图
        banner_shop_detail = (Banner) view.findViewById(R.id.banner_shop_detail);
        //是否包邮
        tv_baoyou = (TextView) view.findViewById(R.id.rv_baoyou);
        //原始价格
        rv_original_price = (TextView) view.findViewById(R.id.rv_original_price);
        // Draws a line through the original price text.
        rv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //加横线
        shop_detail_btn_finish.setOnClickListener(this);
    }
    @Override
    public void initDate() {
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        // Both values go into every request below and into the order signature.
        token = myApp.getUserToken();
        //获取商品id
        ShopDetail = getIntent().getStringExtra(SHOP_DETAIL);
        //是否限单购
        singlePurchaseType = getIntent().getIntExtra("singlePurchaseType", 2);
        commodityType = getIntent().getStringExtra("commodityType");
        if(commodityType != null) {
            shopDetailAdapter = new ShopDetailAdapter(this);
            shop_detail_btn_buy.setOnClickListener(this);
            shop_detail_btn_finish.setOnClickListener(this);
            viewPopup = LayoutInflater.from(this).inflate(R.layout.pupup_shop_detail, null);

            // Only the button label depends on whether commodityType contains this text; the click
            // path that follows is the same.
            if (commodityType.contains("奖励领取")) {
                shop_detail_btn_buy.setText("立即领取");
            } else {
                shop_detail_btn_buy.setText("立即购买");
            }
            images = new ArrayList<>();
            banner_img = new ArrayList<>();
            shopDetailAdapter = new ShopDetailAdapter(this);
            queryGoodsInfo();
        }
    }

    /** 请求商品详情接口*/
    private void queryGoodsInfo() {
        // The spinner is closed by either callback of getDefaultLocation or by this request's
        // onError.
        WaitUI.Show(this,60000);
        HttpUtils.getInstance(this).queryGoodsInfo(ConstantData.SHOP_DETAIL,ShopDetail,userId,token,new GsonCallBack<ShopDetailBean>(this,ShopDetailBean.class) {
            @Override
            public void onSuccessDo(Response<ShopDetailBean> response) {
                // The code is compared as the string "200"; any other code skips filling the
                // screen but still falls through to getDefaultLocation.
                if(response.body().getCode().equals("200")){
                    if(response.body().getData() != null) {
                        shopDetailBean = response.body();
                        DecimalFormat df = new DecimalFormat("0.00");
                        //商品名
                        shop_name_tv.setText(response.body().getData().getGoodsadvertising());

                        //新的商品价格（单位：分）
                         float newPrice = response.body().getData().getNewPrice()/100f;
                        //商品单价（单位：分）
                        float goodsCapital = response.body().getData().getGoodscapital()/100f;
                        //商品资金
                        price_tv.setText("¥" + df.format(goodsCapital));
                        //商品的原始价格
                        float goodsoriginalcapital = response.body().getData().getGoodsoriginalcapital()/100f;
                        // The raw cents value is tested, so only an original price of exactly zero
                        // hides the struck-through text.
                        if(response.body().getData().getGoodsoriginalcapital() == 0){
                            //隐藏中横线
                            rv_original_price.setVisibility(View.GONE);
                        }else{
                            rv_original_price.setVisibility(View.VISIBLE);
                        }
                        //商品的原始价格
                        rv_original_price.setText("¥" + df.format(goodsoriginalcapital));
                        //隐藏是否包邮
                        if(shopDetailBean.getData().getIsmailing() == 1){
                            tv_baoyou.setVisibility(View.VISIBLE);
                        }else{
                            tv_baoyou.setVisibility(View.GONE);
                        }
                        //顶部轮播
                        shop_detail_lv.addHeaderView(view);
                        if (response.body().getData().getImgList() != null) {
                            // Copies each image URL into the banner list; the banner starts only
                            // when the image list is non-null.
                            for (int i = 0; i < response.body().getData().getImgList().size(); i++) {
                                banner_img.add(response.body().getData().getImgList().get(i).getImg());
                            }
                            // Slides change every 1500 ms, with GlideImageLoader drawing each URL.
                            banner_shop_detail.setImages(banner_img).setImageLoader(new GlideImageLoader()).setDelayTime(1500).start();
                        }
                        final String urlIv = response.body().getData().getGoodsdesc();
                        //Glide加载商品详情，并取尺寸值
                        Glide.with(ShopDetailActivity.this).load(urlIv).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // bitmap就是返回的位图对象
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // One image is added per successful load, after which the adapter
                                // is set on the list.
                                images.add(new Image(urlIv, width, height));
                                shopDetailAdapter.setImages(images);
                                shop_detail_lv.setAdapter(shopDetailAdapter);
                                // The bitmap belongs to Glide, which reuses it; it is not recycled here.
                            }
                        });
                    }
                }
                // Runs after any successful HTTP response, whatever its code, because its
                // callbacks close the spinner shown above.
                getDefaultLocation();
            }
            @Override
            public void onError(Response<ShopDetailBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                Toast.makeText(myApp,R.string.net_work_error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Popup controls reach here too, since showPopupwindow registers this activity as their
        // listener.
        switch (view.getId()){
            case R.id.shop_detail_btn_finish:
                finish();
                break;
            case R.id.shop_detail_btn_buy:
                getNetworkPersonalInfo();
                break;
            case R.id.popup_shop_detail_iv_close:
                popupWindow.dismiss();
                break;
            case R.id.popup_add:
                // 加
                if (Integer.valueOf(popup_shop_detail_tv_bugnumber.getText().toString()) != 0 && singlePurchaseType == 1 ) {
                    Toast.makeText(myApp,"只能购买一个商品",Toast.LENGTH_SHORT).show();
                    break;
                }
                int add_number = Integer.valueOf(popup_shop_detail_tv_bugnumber.getText().toString());
                add_number++;
                popup_shop_detail_tv_bugnumber.setText(String.valueOf(add_number));
                // The label repeats the new count, e.g. 2 becomes "已选择2套".
                popup_shop_detail_tv_num.setText("已选择" + popup_shop_detail_tv_bugnumber.getText().toString() + "套");
                break;
            case R.id.opup_remove:
                //减
                if(!popup_shop_detail_tv_bugnumber.getText().toString().equals("0")) {
                    int remove_number = Integer.valueOf(popup_shop_detail_tv_bugnumber.getText().toString());
                    remove_number--;
                    popup_shop_detail_tv_bugnumber.setText(String.valueOf(remove_number));
                    popup_shop_detail_tv_num.setText("已选择" + popup_shop_detail_tv_bugnumber.getText().toString() + "套");
                }
                break;
            case R.id.popup_btn_confirm:
                // A zero quantity blocks ordering with a prompt and leaves the popup open.
                if(popup_shop_detail_tv_bugnumber.getText().toString().equals("0")){
                    Toast.makeText(myApp,"请添加数量",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(shopDetailBean != null && shopDetailBean.getData() != null) {
                        //确定按钮初始化
                        popup_btn_confirm.setClickable(true);
                        //金额等于单价乘以数量

                        String total_money = String.valueOf(shopDetailBean.getData().getGoodscapital() * Integer.valueOf(popup_shop_detail_tv_bugnumber.getText().toString()));
                        //商品id
                        String goodsId = String.valueOf(shopDetailBean.getData().getGoodsId());
                        //单价
                        String goodsCapital = String.valueOf(shopDetailBean.getData().getGoodscapital());
                        //数量
                        String goods_num = popup_shop_detail_tv_bugnumber.getText().toString();
                        //签名
                        String signs = MD5.encrypt(total_money + "&cxd&" + userId + "&cxd&" + goodsId + "&cxd&" + goodsCapital + "&cxd&" + goods_num + "&cxd&" + 1 + "&cxd&" + token , true);
                        getNetWorkInsertOrder(total_money, userId, goodsId, goodsCapital, goods_num, token, signs);
                        // The popup closes as soon as the request is sent, without waiting for its
                        // reply; closing it triggers the listener that restores window alpha.
                        if (popupWindow != null) {
                            try {
                                popupWindow.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                }else{
                        //商品数据为空禁止点击
                        popup_btn_confirm.setClickable(false);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /** 获取个人信息接口 */
    public void getNetworkPersonalInfo() {
        WaitUI.Show(this);
        // The popup opens only after this request comes back, so the recommender check always runs
        // first.
        HttpUtils.getInstance(this).queryMyInfo(ConstantData.MY ,String.valueOf(userId),token,new GsonCallBack<MyBean>(this,MyBean.class) {
            @Override
            public void onSuccessDo(Response<MyBean> response) {
                MyBean myBean = response.body();
                if (myBean.getData() != null) {
                    //推荐人为"平台"时提示二维码失效，否则弹出购买框正常下单
                    if(myBean.getData().getRecommendperson().equals("平台")){
                        Toast.makeText(ShopDetailActivity.this,"您扫的二维码失效，请重新扫码购买。",Toast.LENGTH_SHORT).show();
                    }else{
                        // Any exception while building the popup, such as from goods data not yet
                        // loaded, is caught and printed here.
                        try {
                            showPopupwindow(viewPopup);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The spinner closes on every successful response, even when data is null.
                WaitUI.Cancel();
            }
            @Override
            public void onError(Response<MyBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                Toast.makeText(myApp,R.string.net_work_error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /** 请求添加订单接口*/
    private void getNetWorkInsertOrder(String total_money, String userId, String goodsId, String goodsCapital, String goods_num, String token, String signs) {
        // No spinner is shown for this request; the popup is already dismissed when the reply
        // arrives.
        HttpUtils.getInstance(this).insertOrder(ConstantData.CONFIRM_ORDER,total_money,userId,goodsId,goodsCapital,goods_num,token,signs,new GsonCallBack<GetOrderBean>(this,GetOrderBean.class) {
            @Override
            public void onSuccessDo(Response<GetOrderBean> response) {
                 // On code "200" the order id from the reply is forwarded with the goods details
                 // to the confirm screen.
                 if(response.body().getCode().equals("200")){
                     //确定按钮开启可点击
                     popup_btn_confirm.setClickable(true);
                     //订单id
                     int orderId = response.body().getData().getOrderId();
                     //跳转到确认订单并将参数带过去
                     Intent intent = new Intent();
                     intent.setClass(ShopDetailActivity.this, ConfirmOrderActivity.class);
                     intent.putExtra("image",shopDetailBean.getData().getGoodsImg());
                     // Passes the popup label text, e.g. "已选择3套", rather than a number.
                     intent.putExtra("taocan",popup_shop_detail_tv_num.getText().toString());
                     intent.putExtra("num", popup_shop_detail_tv_bugnumber.getText().toString());
                     intent.putExtra("danjia", String.valueOf(shopDetailBean.getData().getGoodscapital()));
                     intent.putExtra("goodname",shopDetailBean.getData().getGoodsname());
                     intent.putExtra("goodid",String.valueOf(shopDetailBean.getData().getGoodsId()));
                     intent.putExtra("orderId",String.valueOf(orderId));
                     // New price is passed as raw cents, unlike the formatted yuan shown in the
                     // popup.
                     intent.putExtra("newPrice",String.valueOf(shopDetailBean.getData().getNewPrice()));
                     // May be null if the default-address request failed or has not returned.
                     intent.putExtra("confirmOrderLocationBean",confirmOrderLocationBean);
                     startActivity(intent);
                  }else{
                        // Other codes show the server message in a dialog whose two buttons only
                        // close it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ShopDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setTitle("温馨提示:").setMessage(response.body().getMsg()).setNegativeButton("取消",null).setPositiveButton("确定",null).create();
                        builder.show();
                     }
            }

            @Override
            public void onError(Response<GetOrderBean> response) {
                super.onError(response);
                Toast.makeText(myApp,R.string.net_work_error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /** 获取默认地址*/
    private void getDefaultLocation() {
        HttpUtils.getInstance(this).queryDefaultAddress(ConstantData.CONFIRM_ORDER_LOCATION,userId,token,new GsonCallBack<ConfirmOrderLocationBean>(this,ConfirmOrderLocationBean.class) {
            @Override
            public void onSuccessDo(Response<ConfirmOrderLocationBean> response) {
                // The body is kept whatever its code, so the confirm screen gets the server reply
                // as returned.
                confirmOrderLocationBean = response.body();
                // This cancel is what closes the spinner opened by queryGoodsInfo.
                WaitUI.Cancel();
            }
            @Override
            public void onError(Response<ConfirmOrderLocationBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                Toast.makeText(myApp,R.string.net_work_error,Toast.LENGTH_SHORT).show();
            }

        });
    }
    public void showPopupwindow(View view) {
        // Focusable, with a background drawable and outside touch enabled, lets taps outside or
        // back dismiss the popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(shop_detail_btn_buy, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.showAsDropDown(view);
        //初始化弹出框控件
        popup_shop_detail_iv_close = (ImageView) view.findViewById(R.id.popup_shop_detail_iv_close);
        popup_shop_detail_iv = (ImageView) view.findViewById(R.id.popup_shop_detail_iv);
        popup_shop_detail_tv_money = (TextView) view.findViewById(R.id.popup_shop_detail_tv_money);
        popup_shop_detail_tv_num = (TextView) view.findViewById(R.id.popup_shop_detail_tv_num);
        popup_shop_detail_tv_bugnumber = (TextView) view.findViewById(R.id.popup_shop_detail_tv_bugnumber);
        popup_add = (TextView) view.findViewById(R.id.popup_add);
        popup_remove = (TextView) view.findViewById(R.id.opup_remove);
        popup_btn_confirm = (Button) view.findViewById(R.id.popup_btn_confirm);

        //加载控件点击事件
        popup_btn_confirm.setOnClickListener(this);
        popup_add.setOnClickListener(this);
        popup_remove.setOnClickListener(this);
        popup_shop_detail_iv_close.setOnClickListener(this);

        // Needs shopDetailBean set; before a successful goods fetch getData is called on null and
        // the exception surfaces in getNetworkPersonalInfo's catch.
        Glide.with(this).load(shopDetailBean.getData().getGoodsImg()).into(popup_shop_detail_iv);
        //商品资金(传回的价格单位是分,需要除100
        float num = shopDetailBean.getData().getNewPrice()/100f;
        DecimalFormat df=new DecimalFormat("0.00");
        //商品资金
        popup_shop_detail_tv_money.setText("¥" + df.format(num));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Empties Glide's memory cache before the activity is torn down.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
