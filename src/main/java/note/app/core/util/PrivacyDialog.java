/*
 * Builds the message as spannable text in which the two document titles become links, puts it in a
 * TextView inside an AlertDialog and reports the user's choice to a Listener. show() returns the
 * dialog already shown, so the caller can keep it and dismiss it later. Each link opens the in-app
 * web screen at an address built from the server base address.
 */
package note.app.core.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.minetra.freenote.other.Const;

/**
 * The first-run dialog asking to accept the user agreement and privacy policy (both pages
 * open from its text). Left button declines, right accepts; it can't be dismissed otherwise.
 */
public class PrivacyDialog {
    public static final String TITLE = "用户协议和隐私政策";
    public static final String DECLINE = "不同意";
    public static final String ACCEPT = "同意";

    /**
     * onLeftClick hears the decline button and onRight the accept button; the dialog closes after
     * either one.
     */
    public interface Listener {
        void onLeftClick();

        void onRight();
    }

    public static AlertDialog show(final Activity activity, final Listener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("欢迎使用随手记！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        appendLink(activity, text, "《用户协议》", Const.getServerUrl() + "content/agreement/user_qcagreement.html");
        text.append("和");
        appendLink(activity, text, "《隐私政策》", Const.getServerUrl() + "content/agreement/privacy_qcagreement.html");
        text.append("。我们会使用设备信息用于云同步、积分奖励和统计分析。点击“同意”即表示您已阅读并同意上述条款。");

        TextView message = new TextView(activity);
        // 20 dp in pixels: at density 3.0 this gives 60 px on the sides and 30 px on top.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad / 2, pad, 0);
        message.setTextSize(14);
        message.setText(text);
        // Without a LinkMovementMethod the ClickableSpans receive no taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setView(message)
                .setCancelable(false)
                .setNegativeButton(DECLINE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLeftClick();
                    }
                })
                .setPositiveButton(ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRight();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** A link opening the page in the app's web page screen. */
    public static void appendLink(final Activity activity, SpannableStringBuilder text, String label, final String url) {
        // The span covers exactly the label's characters, from the text length before the append
        // to the length after it.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                // The screen is named by a class-name string inside this app's own package, and
                // the url extra carries the address.
                intent.setClassName(activity, "com.minetra.freenote.activity.home.CommonWebViewActivity");
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
