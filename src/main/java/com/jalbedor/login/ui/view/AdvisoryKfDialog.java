/*
 * Offers a customer-service contact in a dialog and copies it to the clipboard when the user
 * confirms. With no number it only shows a toast. The number and context are fixed at
 * construction. showDialog builds the dialog and reads the clipboard service from the activity
 * passed in, not the stored context, and shows its toasts there.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * The online customer service: shows the service's WeChat number, which the user copies to add it
 * in WeChat.
 */
public class AdvisoryKfDialog {

    public Context context;
    public String kfNumber;

    public AdvisoryKfDialog(Context context, String kfNumber) {
        this.context = context;
        this.kfNumber = kfNumber;
    }

    public void showDialog(final Activity activity) {
        // A null or empty number shows a toast instead of a dialog.
        if (TextUtils.isEmpty(kfNumber)) {
            Toast.makeText(activity, "暂无在线客服", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("在线客服")
                .setMessage("客服微信号：" + kfNumber + "\n复制后在微信中添加好友即可咨询")
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy happens only on the positive button; the negative button has no
                        // listener and just closes the dialog.
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("kfNumber", kfNumber));
                        Toast.makeText(activity, "已复制客服微信号", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
