/*
 * Shows one product image full size, taken from the "url" intent extra. initDate clears Glide's
 * disk cache on a worker thread, then switches to the UI thread to download the original-size file
 * through a ProgressTarget. The file is handed to the LargeImageView for tiled display. A loading
 * dialog is shown as soon as the thread starts, and the ready and failed callbacks both dismiss
 * it.
 */
package com.galletix.fx_shopa.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.until.WaitUI;
import com.galletix.fx_shopa.until.glide.ProgressTarget;

import java.io.File;

/**
 * 大图框放大
 */
public class LookGoodsBigImgActiviity extends BaseActivity {

    /**
     * getStringExtra returns null when the "url" extra is absent, and that value is passed to
     * Glide as is.
     */
    private String url;

    /**
     * Displays the downloaded file through a decoder factory instead of one decoded bitmap, so
     * very large images can be panned and zoomed.
     */
    private LargeImageView largeImageView;

    @Override
    public int initLayout() {
        return R.layout.activity_goods_loook_big;
    }

    @Override
    public void initView() {
        largeImageView = (LargeImageView) findViewById(R.id.networkDemo_photoView);
    }

    @Override
    public void initDate() {
        url = getIntent().getStringExtra("url");

        // Glide's clearDiskCache has to run off the main thread, so it runs on a plain worker
        // thread. The download starts on the UI thread once the clear is done, so the clear
        // cannot delete the file being downloaded.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Glide.get(getApplicationContext()).clearDiskCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen closed while the cache was cleared starts no download.
                        if (isDestroyed()) return;
                        // downloadOnly delivers the cached File instead of a decoded Drawable;
                        // ProgressTarget gets the url as its model and no wrapped target.
                        Glide.with(LookGoodsBigImgActiviity.this).load(url).downloadOnly(new ProgressTarget<String, File>(url, null) {

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }


                            @Override
                            public void onProgress(long bytesRead, long expectedLength) {
                                // Percent done, with 100 * bytesRead computed in long before the
                                // cast. For example, 250000 of 1000000 bytes gives 25. An unknown
                                // or zero length keeps 0, which avoids dividing by zero.
                                int progress = 0;
                                if (expectedLength > 0) {
                                    progress = (int) (100 * bytesRead / expectedLength);
                                }
                                Log.e("LOOK", "onProgress: " + progress);
                            }

                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                                super.onResourceReady(resource, animation);
                                WaitUI.Cancel();
                                // The factory decodes regions straight from the downloaded file as
                                // the view needs them.
                                largeImageView.setImage(new FileBitmapDecoderFactory(resource));

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                WaitUI.Cancel();
                            }

                            @Override
                            public void getSize(SizeReadyCallback cb) {
                                //按原图尺寸下载
                                cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);

                            }

                        });
                    }
                });
            }
        }.start();
        // The loading dialog stays up until onResourceReady or onLoadFailed dismisses it.
        WaitUI.Show(LookGoodsBigImgActiviity.this, "加载中。。。");
    }
}
