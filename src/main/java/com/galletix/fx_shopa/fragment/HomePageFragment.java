/*
 * Builds the home screen: a banner of images and a list of goods, both filled from one home-data
 * request. initView finds the banner and the list and creates the adapter. initData reads the user
 * id and token from the application and sends the request, so initView must have run before the
 * response arrives. On success the banner gets every banner entry's image URL, and the list gets
 * the whole response bean plus a tap listener that opens one of two screens by the tapped entry's
 * jumpType. On failure only a toast appears.
 */
package com.galletix.fx_shopa.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.ShopDetailActivity;
import com.galletix.fx_shopa.activity.ShopTypeActivity;
import com.galletix.fx_shopa.adapter.HomePageAdapter;
import com.galletix.fx_shopa.base.BaseFragment;
import com.galletix.fx_shopa.bean.HomeBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GlideImageLoader;
import com.galletix.fx_shopa.until.ToolListView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    private Banner banner;
    /**
     * Raw list of image URL strings. It is recreated in each initData, so a repeated load does not
     * stack old images.
     */
    private List banner_img;
    private ToolListView homepageLv;
    private HomePageAdapter homePageAdapter;
    private HomeBean homeBean;
    /**
     * One Intent is reused for every tap, and each branch sets its target class and extras before
     * starting it.
     */
    private Intent intent;
    private MyApp myApp;
    private  String userId,token;

    @Override
    public int setLayout() {

        return R.layout.fragment_homepage;
    }

    @Override
    public void initView(View view) {
        //轮播图
        banner = (Banner) view.findViewById(R.id.homepage_banner);
        //数据
        homePageAdapter = new HomePageAdapter(context);
        //list布局
        homepageLv = (ToolListView) view.findViewById(R.id.homepage_lv);

    }

    @Override
    public void initData() {
        // getActivity() is only non-null while the fragment is attached, so initData must run
        // after the fragment is added.
        myApp = (MyApp) getActivity().getApplication();
        intent = new Intent();
        banner_img = new ArrayList();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        queryHome();

    }

    //首页数据获取
    private void queryHome() {
        HttpUtils.getInstance(context).queryHome(ConstantData.HOME, userId, token, new GsonCallBack<HomeBean>(context, HomeBean.class) {
            @Override
            public void onSuccessDo(Response<HomeBean> response) {
                homeBean = response.body();
                // A missing data object skips both the banner and the list, with no message.
                if(homeBean.getData() != null){
                if (homeBean.getData().getCfList() != null && homeBean.getData().getCfList().size() != 0 ){
                    for (int i = 0; i < homeBean.getData().getCfList().size(); i++) {
                        banner_img.add(homeBean.getData().getCfList().get(i).getImgurl());
                    }
                    // start() comes last, after the images, the Glide loader and the delay of 1500
                    // are set.
                    banner.setImages(banner_img)
                            .setImageLoader(new GlideImageLoader())
                            .setDelayTime(1500)
                            .start();

                }
                if (homeBean.getData().getGoodsList() != null) {
                    homePageAdapter.setHomeBean(homeBean);
                    // The adapter and the click listener are attached only when goodsList is
                    // present; otherwise the list stays empty.
                    homepageLv.setAdapter(homePageAdapter);


                    homepageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes goodsList directly. For example, a tap on row 2
                            // with jumpType 0 opens the detail screen with that entry's id as a
                            // String.
                            if(homeBean.getData().getGoodsList().get(position).getJumpType() == 0){
                                intent.setClass(getActivity(), ShopDetailActivity.class);
                                intent.putExtra(ShopDetailActivity.SHOP_DETAIL,String.valueOf(homeBean.getData().getGoodsList().get(position).getId()));
                                intent.putExtra("singlePurchaseType",homeBean.getData().getGoodsList().get(position).getSinglePurchaseType());
                                intent.putExtra("commodityType",homeBean.getData().getGoodsList().get(position).getCommodityType());
                                getActivity().startActivity(intent);
                            }else{
                                intent.setClass(getActivity(), ShopTypeActivity.class);
                                intent.putExtra("goodsListBean", homeBean.getData().getGoodsList().get(position));
                                getActivity().startActivity(intent);
                            }



                        }
                    });
                }

            }
            }
            @Override
            public void onError(Response<HomeBean> response) {
                super.onError(response);
                // Shows the network error text after GsonCallBack's own error handling; nothing
                // else on screen changes.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
