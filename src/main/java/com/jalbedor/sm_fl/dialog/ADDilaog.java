/*
 * Shows a styled message dialog over an Activity. The constructor only stores the message, ad flag
 * and listener. onCreate reads those fields once to fill the layout, so changing a field after the
 * dialog has been created does not change the views. Each button calls its listener method first
 * and then dismisses, so the listener runs while the dialog is still showing.
 */
package com.jalbedor.sm_fl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalbedor.sm_fl.R;

import ad.banner.CsjBannerAd;

/**
 * The welfare page's message dialog: the message, a left and a right button (each closes the
 * dialog after telling the listener) and, when isAdOrder, a banner ad under the message.
 */
public class ADDilaog extends Dialog {
    public Activity activity;
    public String msg;
    public boolean isAdOrder;
    public OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onLeftClick();

        void onRight();
    }

    public ADDilaog(Activity activity, String msg, boolean isAdOrder, OnDialogClickListener listener) {
        super(activity, R.style.ad_message_dialog);
        this.activity = activity;
        this.msg = msg;
        this.isAdOrder = isAdOrder;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_fl_dialog_ad);
        ((TextView) findViewById(R.id.sm_fl_ad_msg)).setText(msg);
        findViewById(R.id.sm_fl_ad_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; in that case the button only closes the dialog.
                if (listener != null) {
                    listener.onLeftClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.sm_fl_ad_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRight();
                }
                dismiss();
            }
        });
        // A banner is loaded into sm_fl_ad_container only when isAdOrder is true; otherwise the
        // container is left as the layout defines it.
        if (isAdOrder) {
            FrameLayout container = findViewById(R.id.sm_fl_ad_container);
            CsjBannerAd.loadBanner(activity, container);
        }
    }
}
