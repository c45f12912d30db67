/*
 * Shows a two-button confirmation popup on the fn_dialog layout and declares TaskActionListener,
 * the callback type it shares with BindPhoneDialog. Callers store the title, content and button
 * texts with the setters, then call show(). On the first show() the platform runs onCreate, which
 * inflates the layout and wires the buttons. show() then copies each non-empty text into its view
 * and sizes the window to 250 by 200 dp. Clicks are only forwarded, so the listener decides
 * whether to dismiss.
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

public class EditTaskDialog extends Dialog {

    /**
     * When null, clicks are ignored and the dialog does not close by itself.
     */
    public TaskActionListener listener;


    public TextView contentView;

    public TextView titleView;

    public String title;
    public String content;

    public Button sureButton;

    public Button cancelButton;


    public String cancelText;
    public String sureText;


    public EditTaskDialog(@NonNull Context context) {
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

        // Texts are copied only after super.show(), because the view fields are assigned in
        // onCreate. A null or empty value keeps whatever the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            // The content color changes only when custom content is set; otherwise the layout's
            // color stays.
            this.contentView.setText(content);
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
        attributes.height = DensityUtils.dp2px(this.getContext(), 200);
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

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the clicked Button, and neither is called when no listener is set.
     */
    public interface TaskActionListener{
         void onSure(View view);
         void onCancel(View view);
    }
}
