// Stands in for XUI's XToast (com.xuexiang.xui): makes a plain short toast with the message, for the caller to place and show.
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class XToast {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
