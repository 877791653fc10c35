/*
 * Holds the shopping cart screen, whose layout supplies the list that initView looks up; initData
 * loads nothing yet.
 */
package com.galletix.fx_shopa.fragment;

import android.view.View;
import android.widget.ListView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseFragment;

/**
 * 功能：购物车Fragment类
 */
public class ShopCarFragment extends BaseFragment {
    private ListView shopCarLv;

    @Override
    public int setLayout() {
        return R.layout.fragment_shopcar;
    }

    @Override
    public void initView(View view) {
        // The id lookup needs the view inflated from the layout that setLayout returns.
        shopCarLv = view.findViewById(R.id.shopcar_lv);
    }

    @Override
    public void initData() {
    }
}
