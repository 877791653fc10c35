/*
 * Shows the goods of one commodity type in a grid. The caller passes a serialized goods entry
 * under "goodsListBean", and initDate takes its name as the title and its commodity type, with the
 * stored user id and token, as the query for a single request. A wait dialog covers the request
 * and is closed at the start of both the success and the error callback. Once a reply with code
 * "200" and a non-null data list arrives, the grid gets its adapter, and a tap on a cell opens the
 * detail screen for that item.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.ShopTypeAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.HomeBean;
import com.galletix.fx_shopa.bean.ShopListBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;

public class ShopTypeActivity extends BaseActivity {

    private TextView title_tv;
    private GridView gridView;
    private ShopTypeAdapter shopTypeAdapter;
    /**
     * Must be present in the launching intent, because initDate reads its name and commodity type
     * right away.
     */
    private HomeBean.DataBean.GoodsListBean goodsListBean;
    private String userId;
    private String commodityType;
    private String token;
    private ShopListBean shopListBean;
    private Button btn_finish;
    /**
     * One intent is reused by every grid tap. Each tap sets the same target class and overwrites
     * the same three extras, so no value from an earlier tap is left behind.
     */
    private Intent intent;

    @Override
    public int initLayout() {
        return R.layout.activity_shop_type;
    }

    @Override
    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        gridView = (GridView) findViewById(R.id.gridView);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initDate() {
        intent = new Intent();
        shopTypeAdapter = new ShopTypeAdapter(ShopTypeActivity.this);
        goodsListBean = (HomeBean.DataBean.GoodsListBean) getIntent().getSerializableExtra("goodsListBean");
        title_tv.setText(goodsListBean.getGoodsname());//设置标题文字
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        commodityType = goodsListBean.getCommodityType();

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs last so that userId, token and commodityType are all set before the request is
        // built.
        queryCommodityTypeGoodsInfo();

    }

    /**
     * 获取该商品分类下的商品列表
     */
    private void queryCommodityTypeGoodsInfo() {
        // The dialog opened here is closed at the start of both onSuccessDo and onError.
        WaitUI.Show(this);
        HttpUtils.getInstance(ShopTypeActivity.this).queryCommodityTypeGoodsInfo(ConstantData.queryCommodityTypeGoodsInfo, userId, commodityType, token, new GsonCallBack<ShopListBean>(ShopTypeActivity.this, ShopListBean.class) {
            @Override
            public void onSuccessDo(Response<ShopListBean> response) {
                WaitUI.Cancel();
                shopListBean = response.body();
                // The code is compared as a string. Any other code, or a null data list, leaves
                // the grid with no adapter and shows no message.
                if (shopListBean.getCode().equals("200")) {
                    if (shopListBean.getData() != null) {
                        shopTypeAdapter.setShopListBean(shopListBean);
                        gridView.setAdapter(shopTypeAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                intent.setClass(ShopTypeActivity.this, ShopDetailActivity.class);
                                // The goods id passes through String.valueOf, so the detail screen
                                // receives it as a string under its SHOP_DETAIL key.
                                intent.putExtra(ShopDetailActivity.SHOP_DETAIL, String.valueOf(shopListBean.getData().get(i).getGoodsId()));
                                intent.putExtra("singlePurchaseType", shopListBean.getData().get(i).getSinglePurchaseType());
                                intent.putExtra("commodityType", shopListBean.getData().get(i).getCommodityType());
                                startActivity(intent);
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(Response<ShopListBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
