package app.note.core.util;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * Short messages on screen, and copying a text for the user.
 */
public class ToastUtils2 {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    /**
     * Puts the text on the clipboard and says so.
     */
    public static void copyText(String text) {
        ClipboardUtils.copyText(text);
        com.blankj.utilcode.util.ToastUtils.showShort("已复制");
    }
}
