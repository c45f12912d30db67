/*
 * Asks the user to rate the app and logs each choice as an analytics event. The rate button tries,
 * through openAppMarket(), to open the app's page in a store app chosen by distribution channel.
 * It notifies the listener only when a store actually opened. The decline button notifies the
 * listener every time. Both buttons dismiss the dialog whatever the outcome, and show() sizes the
 * window to 250 by 200 dp.
 */
package com.minetra.freenote.view.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import lib.app.common.util.DensityUtils;

public class CommentDialog extends Dialog {

    public Button refuseButton;
    public Button commentButton;


    /**
     * Optional. With none set, both buttons still log their event and dismiss.
     */
    public CommentActionListener listener;

    public CommentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        View contentView = View.inflate(getContext(), R.layout.comment_dialog, null);
        setContentView(contentView);
        refuseButton=contentView.findViewById(R.id.refuse);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onRefuse();
                }
                // Dismissal and logging happen whether or not a listener is set.
                CommentDialog.this.dismiss();
                MobclickAgent.onEvent(getContext(), "freenote_comment_cancel");
            }
        });
        commentButton=contentView.findViewById(R.id.comment);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onComment fires only when a store activity was started. When no store is found,
                // openAppMarket shows a toast and the callback is skipped, yet the click is still
                // logged and the dialog closed.
                if (openAppMarket()){
                    if (listener!=null) {
                        listener.onComment();
                    }
                }
                MobclickAgent.onEvent(getContext(), "freenote_comment_go");
                CommentDialog.this.dismiss();
            }
        });
    }



    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(this.getContext(), 250);
        attributes.height = DensityUtils.dp2px(this.getContext(), 200);
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }



    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public final boolean openAppMarket(){
        // The URI is built from the running package name, so each build points to the store page
        // of its own application id.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the store be started even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The channel string comes from the analytics configuration and is matched exactly, case
        // included, against the labels below.
        String channel = AnalyticsConfig.getChannel(getContext());
        String packageName = "";
        // Pick the store app matching the distribution channel; unknown channels use the system chooser
        switch (channel) {
            case "huawei":
                packageName = "com.huawei.appmarket";
                break;
            case "xiaomi":
                packageName = "com.xiaomi.market";
                break;
            case "oppo":
                packageName = "com.oppo.market";
                break;
            case "vivo":
                packageName = "com.bbk.appstore";
                break;
            case "qihu360":
                packageName = "com.qihoo.appstore";
                break;
            case "yingyongbao":
                packageName = "com.tencent.android.qqdownloader";
                break;
            case "wandoujia":
                packageName = "com.wandoujia.phoenix2";
                break;
            case "baidu":
                packageName = "com.huawei.appmarket";
                break;
            case "meizu":
                packageName = "com.meizu.mstore";
                break;
            case "lianxiang":
                packageName = "com.lenovo.leos.appstore";
                break;
            case "jinli":
                packageName = "com.gionee.aora.market";
                break;
            case "sanxing":
                packageName = "com.sec.android.app.samsungapps";
                break;
            default:

                break;
        }
        // The intent is narrowed to one package only when a channel matched; otherwise it stays
        // open to every app that handles the market scheme.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // If the chosen store is not installed, or no app handles the scheme, startActivity throws
        // ActivityNotFoundException. It is caught here, a toast says no store is installed, and
        // false is returned. For example, a matched channel whose store app is absent returns
        // false, even if another store could have opened the link.
        try {
            getContext().startActivity(intent);
            return true;
        }catch (ActivityNotFoundException e){
            Toast.makeText(getContext(), "尚未安装应用市场，无法评分", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * onRefuse runs on every decline click; onComment runs only after a store was launched.
     */
    public interface CommentActionListener{
       public void onRefuse();
       public void onComment();
    }
}
