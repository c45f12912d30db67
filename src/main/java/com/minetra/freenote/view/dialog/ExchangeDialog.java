/*
 * Shows a message popup with a close icon and a second dismissing text view, and reports show and
 * dismiss events to a state listener. onCreate inflates the layout and points both clickable views
 * at dismiss(). It also registers show and dismiss listeners that forward to the state listener
 * when one is set. Because onCreate runs during the first show(), before the show callback fires,
 * the onShow forward is already in place for that first show. show() then copies a non-empty
 * message into its view and sizes the window to 302 by 336 dp.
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

public class ExchangeDialog extends AlertDialog {
    /**
     * Optional. It is read when each callback fires, so it can be set after creation; when null,
     * show and dismiss are not reported.
     */
    public SignDialog.DialogStateListener listener;
    public String message;
    public TextView messageView;
    public TextView moreRewardView;
    public ImageView closeButton;
    public ExchangeDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_exchange, null);
        setContentView(contentView);
        messageView=contentView.findViewById(R.id.dialog_exchange_txt);
        moreRewardView=contentView.findViewById(R.id.more_reward_txt);
        closeButton=contentView.findViewById(R.id.sign_dialog_close);
        moreRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text view only dismisses the dialog; the dismiss listener below still
                // reports it as a dismissal.
                ExchangeDialog.this.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeDialog.this.dismiss();
            }
        });
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener!=null){
                    listener.onShow();
                }
            }
        });
        // Every dismissal, from either view or from a back-press cancel, reaches onDismiss here.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!=null){
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The message is set only after super.show(), because messageView is assigned in onCreate.
        // An empty message keeps the layout's text.
        if (!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(this.getContext(), 302);
        attributes.height = DensityUtils.dp2px(this.getContext(),336);
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    public void setMessage(String message) {
        this.message = message;
    }
}
