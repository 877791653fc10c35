/*
 * Shows a web page in a WebView with a title bar, a close button and an optional share button.
 * BaseActivity runs initView before initDate, so the views found in initView are ready when
 * initDate reads the Intent extras playUrl, title and shareUrl. onClick later reads the shareUrl
 * that initDate stored, and onDestroy releases the WebView.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;

/**
 * 播放页：WebView 打开 playUrl，分享按钮把 shareUrl 发给其他应用。
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener {
    private WebView play_webview;
    private TextView play_tv_title;
    private Button play_btn_share;
    /**
     * Kept from initDate for the share click. When it is empty, the share button is hidden, so
     * onClick can never send it.
     */
    private String shareUrl;

    @Override
    public int initLayout() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initView() {
        play_webview = (WebView) findViewById(R.id.play_webview);
        play_tv_title = (TextView) findViewById(R.id.play_tv_title);
        play_btn_share = (Button) findViewById(R.id.play_btn_share);
        findViewById(R.id.play_btn_finish).setOnClickListener(this);
        play_btn_share.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        shareUrl = getIntent().getStringExtra("shareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            play_btn_share.setVisibility(View.GONE);
        }
        // Declared final so the anonymous WebChromeClient below can read it. A non-empty title
        // here takes the place of the page's own title.
        final String title = getIntent().getStringExtra("title");
        play_tv_title.setText(title);
        play_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        play_webview.setWebViewClient(new WebViewClient());
        //未传标题时显示网页标题
        play_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    play_tv_title.setText(pageTitle);
                }
            }
        });
        String playUrl = getIntent().getStringExtra("playUrl");
        // A null or empty playUrl loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(playUrl)) {
            play_webview.loadUrl(playUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn_finish:
                finish();
                break;
            case R.id.play_btn_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(intent, "分享"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        play_webview.destroy();
        super.onDestroy();
    }
}
