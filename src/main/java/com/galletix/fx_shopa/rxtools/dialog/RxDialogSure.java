/*
 * Dialog with a logo, title, content and one sure button. The constructor inflates the layout and
 * looks up each view; callers set the text through setTitle and setContent and attach a listener
 * through getTvSure.
 */
package com.galletix.fx_shopa.rxtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.fx_shopa.R;

/**
 * 标题、内容和一个确定按钮的对话框
 */
public class RxDialogSure extends Dialog {
    private final ImageView ivLogo;
    private final TextView tvTitle, tvContent, tvSure;

    public RxDialogSure(Context context) {
        super(context);
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rx_dialog_sure);
        ivLogo = findViewById(R.id.rx_iv_logo);
        tvTitle = findViewById(R.id.rx_tv_title);
        tvContent = findViewById(R.id.rx_tv_content);
        tvSure = findViewById(R.id.rx_tv_sure);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only String
     * arguments reach tvTitle.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public TextView getTvSure() {
        return tvSure;
    }
}
