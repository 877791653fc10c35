/*
 * Shows a fixed layout in which the only wired action is the back button closing the activity;
 * initDate and onDestroy add nothing beyond BaseActivity.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;

public class RelationActivity extends BaseActivity {
    private ImageView customer_iv;

    @Override
    public int initLayout() {
        return R.layout.activity_relation;
    }

    @Override
    public void initView() {
        // An anonymous listener is used because the class does not implement OnClickListener.
        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customer_iv = (ImageView) findViewById(R.id.customer_iv);
    }

    @Override
    public void initDate() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
