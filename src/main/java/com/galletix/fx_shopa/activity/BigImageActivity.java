/*
 * Shows one image full screen: initLayout switches to a translucent theme before returning the
 * layout, initDate loads the "url_image" extra with Glide and closes the screen on a tap, and
 * finish adds a custom transition.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;

/**
 * 查看大图
 */
public class BigImageActivity extends BaseActivity{
    private ImageView big_iv;
    /**
     * Static, so it holds the URL of the most recently opened image, shared across all instances.
     */
    public static String url_image;

    @Override
    public int initLayout() {
        this.setTheme(R.style.TranslucentTheme);
        return R.layout.activity_image_big;
    }

    @Override
    public void initView() {
        big_iv = (ImageView) findViewById(R.id.big_iv);
    }

    @Override
    public void initDate() {
        url_image = getIntent().getStringExtra("url_image");
        Glide.with(this).load(url_image).into(big_iv);
        big_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Called right after finish: the screen returned to gets activity_ani, and 0 gives this
        // screen's exit no animation.
        overridePendingTransition(R.anim.activity_ani, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
