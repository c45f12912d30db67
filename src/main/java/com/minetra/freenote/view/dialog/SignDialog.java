/*
 * A sign-in reward popup. setPoints stores the text, and onCreate, run on the first show, finds
 * the views and wires the two dismiss taps and the show and dismiss hooks. show then writes the
 * points and sizes the window. A listener set before showing hears each show and each dismiss,
 * whatever closed the dialog.
 */
package com.minetra.freenote.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minetra.freenote.R;

import lib.app.common.util.DensityUtils;

/**
 * Shown after a sign-in with the points it gave. Both the more-reward text and the close icon
 * only dismiss it.
 */
public class SignDialog extends AlertDialog {

    /**
     * Told when a dialog of the points page shows and when it goes.
     */
    public interface DialogStateListener {
        void onShow();

        void onDismiss();
    }

    public DialogStateListener listener;
    public String points;
    public TextView pointsView;
    public TextView moreRewardView;
    public ImageView closeButton;

    public SignDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_sign, null);
        setContentView(contentView);
        pointsView = contentView.findViewById(R.id.dialog_sign_txt);
        moreRewardView = contentView.findViewById(R.id.sign_more_reward_txt);
        closeButton = contentView.findViewById(R.id.sign_dialog_close);
        moreRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignDialog.this.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignDialog.this.dismiss();
            }
        });
        // Registered in onCreate, which runs inside the first show call before the window appears,
        // so the first show is still reported.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so a later setPoints takes effect the next time. With null or empty
        // points the layout's own text stays. For example, points "5" shows "+5" followed by the
        // suffix.
        if (!TextUtils.isEmpty(points)) {
            pointsView.setText("+" + points + "积分");
        }
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // A fixed 302 by 336 dp box. The transparent background lets the layout's own shape show
        // without the default dialog frame.
        attributes.width = DensityUtils.dp2px(this.getContext(), 302);
        attributes.height = DensityUtils.dp2px(this.getContext(), 336);
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
