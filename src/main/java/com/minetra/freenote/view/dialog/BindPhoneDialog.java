/*
 * Shows a two-button confirmation popup that reuses the fn_dialog layout and the listener type
 * declared by EditTaskDialog. Callers store the title, content and button texts through the
 * setters, then call show(). The platform runs onCreate during the first show(); it inflates the
 * layout and wires the buttons. show() then copies the stored texts into the views and sizes the
 * window to 250 by 250 dp. Button clicks are only forwarded to the listener, so closing the dialog
 * is left to it.
 */
package com.minetra.freenote.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;

import lib.app.common.util.DensityUtils;

public class BindPhoneDialog extends Dialog {

    /**
     * Receives each button click with the clicked button as argument. When it is null, clicks do
     * nothing and the dialog stays open.
     */
    public EditTaskDialog.TaskActionListener listener;


    public TextView contentView;

    public TextView titleView;

    public String title;
    public String content;

    public Button sureButton;

    public Button cancelButton;


    public String cancelText;
    public String sureText;


    public BindPhoneDialog(@NonNull Context context) {
        super(context);
    }


    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        View contentView = View.inflate(getContext(), R.layout.fn_dialog, null);
        setContentView(contentView);
        titleView =contentView.findViewById(R.id.fn_dialog_title);
        this.contentView =contentView.findViewById(R.id.fn_dialog_content);
        cancelButton=contentView.findViewById(R.id.cancel_back);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCancel(cancelButton);
                }
            }
        });
        sureButton=contentView.findViewById(R.id.sure_exit);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onSure(sureButton);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Texts are applied only after super.show(), because the view fields are assigned in
        // onCreate, which the first show() triggers. A null or empty string keeps the text defined
        // in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            this.contentView.setText(content);
            // The text color is switched only when custom content is given, so the layout's
            // default content keeps its own color.
            this.contentView.setTextColor(getContext().getResources()
                    .getColor(R.color.fn_textcolor));
        }
        if (!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(sureText)){
            sureButton.setText(sureText);
        }
        // The window is sized after it is shown so these values replace the size it had when it
        // was attached.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(this.getContext(), 250);
        attributes.height = DensityUtils.dp2px(this.getContext(), 250);
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public void setListener(EditTaskDialog.TaskActionListener listener) {
        this.listener = listener;
    }
}
