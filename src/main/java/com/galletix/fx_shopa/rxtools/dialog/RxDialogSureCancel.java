/*
 * Dialog with a logo, content text, and sure and cancel buttons. The constructor inflates the
 * layout and looks up each view; callers reach the buttons through the getters to attach
 * listeners.
 */
package com.galletix.fx_shopa.rxtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.fx_shopa.R;

/**
 * 内容加确定、取消两个按钮的对话框
 */
public class RxDialogSureCancel extends Dialog {
    private final ImageView ivLogo;
    private final TextView tvContent, tvSure, tvCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rx_dialog_sure_cancel);
        ivLogo = findViewById(R.id.rx_iv_logo);
        tvContent = findViewById(R.id.rx_tv_content);
        tvSure = findViewById(R.id.rx_tv_sure);
        tvCancel = findViewById(R.id.rx_tv_cancel);
    }

    /**
     * This only sets text; dismissing the dialog is left to the listeners that callers attach to
     * the buttons.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }

    public ImageView getIv_logo() {
        return ivLogo;
    }

    public TextView getTvSure() {
        return tvSure;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }
}
