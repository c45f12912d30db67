/*
 * Asks the user for a category name in a text field and hands a non-empty result to a
 * ColumnListener. onCreate inflates the layout and raises the soft keyboard once the dialog is
 * shown. A text watcher keeps columnName in step with every edit, and the confirm and cancel
 * handlers read that field, clear the input and dismiss. show() sizes the window to 267 by 162 dp
 * and keeps the keyboard visible by panning the window. Outside taps cannot dismiss it.
 */
package com.minetra.freenote.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;

import com.blankj.utilcode.util.StringUtils;
import lib.app.common.util.DensityUtils;
import note.app.core.util.KeyboardUtils;
import app.note.core.util.ToastUtils2;

public class ColumnDialog extends Dialog {


    public EditText nameEdit;


    /**
     * Mirror of the text field's content, updated on every change. It stays null until the user
     * first types.
     */
    public String columnName;
    public TextView sureView;
    public TextView cancelView;

    public ColumnListener listener;

    public ColumnDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(this.getContext(), R.layout.column_dialog_2, null);
        this.setContentView(contentView);
        nameEdit = contentView.findViewById(R.id.column_name_edit);
        // Showing the keyboard is posted to the view's message queue so it runs after the shown
        // window has been laid out.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(nameEdit);
                    }
                });
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field with setText("") also passes through here, which resets
                // columnName to an empty string for the next use.
                columnName=s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sureView=findViewById(R.id.column_name_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or never-typed name only shows a short toast saying the name cannot be
                // empty, and the dialog stays open.
                if (StringUtils.isEmpty(columnName)) {
                    ToastUtils2.show(getContext(),"分类名不能为空",Toast.LENGTH_SHORT);
                }else {
                    // Without a listener, confirm does nothing at all: the text is kept and the
                    // dialog stays open.
                    if (listener!=null){
                        // The name is handed over before the field is cleared. Clearing then
                        // resets columnName, but the String already passed is not affected.
                        listener.onConfirm(columnName);
                        nameEdit.setText("");
                        ColumnDialog.this.dismiss();
                    }
                }

            }
        });
        cancelView=findViewById(R.id.column_name_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also requires a listener. With none set, the button neither clears the
                // field nor dismisses the dialog.
                if (listener!=null){
                    nameEdit.setText("");
                    listener.onCancel();
                    ColumnDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(this.getContext(), 267);
        attributes.height = DensityUtils.dp2px(this.getContext(), 162);
        this.getWindow().setAttributes(attributes);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard appears.
        // STATE_VISIBLE requests the keyboard on entry, alongside the posted showSoftInput call.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public void setListener(ColumnListener listener) {
        this.listener = listener;
    }

    /**
     * Callback pair for the two buttons. onConfirm is only ever called with a non-empty name.
     */
    public interface ColumnListener {
        public void onConfirm( String name);

        public void onCancel();
    }
}
