/*
 * Shows a coin-reward dialog. The constructor stores the title, content, ad flag and listener, and
 * onCreate builds the views from them. onCreate also keeps the content TextView so setContent can
 * change the shown amount later. The collect button notifies the listener, if there is one, before
 * dismissing.
 */
package com.jalbedor.sm_fl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalbedor.sm_fl.R;

import ad.banner.GdtBannerAd;

/**
 * The welfare page's "coins earned" dialog: a title, the content (the coins), and the collect
 * button, which tells the listener and closes the dialog; when isAdOrder, a banner ad below.
 */
public class GetCoinDialog extends Dialog {
    public Activity activity;
    public String title;
    public String content;
    public boolean isAdOrder;
    public OnCoinClickListener listener;
    public TextView contentView;

    public interface OnCoinClickListener {
        void onCoinClick();
    }

    /**
     * The parameter order puts isAdOrder before content, which differs from the order of the
     * fields.
     */
    public GetCoinDialog(Activity activity, String title, boolean isAdOrder, String content, OnCoinClickListener listener) {
        super(activity, R.style.ad_message_dialog);
        this.activity = activity;
        this.title = title;
        this.isAdOrder = isAdOrder;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_fl_dialog_get_coin);
        ((TextView) findViewById(R.id.sm_fl_coin_title)).setText(title);
        // Kept in a field so setContent can update the text after the dialog is showing.
        contentView = findViewById(R.id.sm_fl_coin_content);
        contentView.setText(content);
        findViewById(R.id.sm_fl_coin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCoinClick();
                }
                dismiss();
            }
        });
        if (isAdOrder) {
            FrameLayout container = findViewById(R.id.sm_fl_coin_ad_container);
            GdtBannerAd.loadBanner(activity, container);
        }
    }

    /**
     * Before onCreate runs, contentView is still null, so only the stored content changes and
     * onCreate later shows it. After onCreate, the visible text is updated as well.
     */
    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
