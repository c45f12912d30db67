/*
 * Chains the H5 payment steps: get a token, create an order on the chosen channel with that token,
 * then open the returned pay link in PayWebViewActivity. One anonymous PayCallback carries the
 * whole flow. It keeps the trade number from onPayNo so that onPayLink can check it, and each
 * failing step reports its matching PayStatus to the listener.
 */
package h5pay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalbedor.h5pay.ui.PayWebViewActivity;

public class PayLauncher {
    public static void launch(String useMoney, final PayManager.PayChannel payChannel, final int useHandler, final PayListener listener) {
        // If a token request is already running, requestToken returns without calling back, so
        // this listener receives no result.
        PayManager.requestToken(new PayManager.PayCallback() {
            public String payNo;

            @Override
            public void onToken(@Nullable String token) {
                if (TextUtils.isEmpty(token)) {
                    listener.onResult(PayStatus.TOKEN);
                } else {
                    // Passing this same callback routes the order reply back to onPayNo and
                    // onPayLink below.
                    PayManager.pay(payChannel, token, useMoney, this);
                }
            }

            @Override
            public void onPayNo(@Nullable String payNo) {
                this.payNo = payNo;
            }

            @Override
            public void onPayLink(@Nullable String payLink) {
                // PayManager.pay calls onPayNo before onPayLink, and only when a trade number
                // exists, so an empty payNo means the reply lacked one. Because it is checked
                // first, a reply missing both reports PAYNO.
                if (TextUtils.isEmpty(payNo)) {
                    listener.onResult(PayStatus.PAYNO);
                } else if (TextUtils.isEmpty(payLink)) {
                    listener.onResult(PayStatus.PAYLINK);
                } else {
                    // The listener is stored in a static field of the activity, so a later launch
                    // replaces the listener of an earlier one.
                    PayWebViewActivity.payCallback = listener;
                    PayWebViewActivity.pay(payLink, payNo, useHandler);
                }
            }
        });
    }

    public interface PayListener {
        void onResult(PayStatus status);
    }

    public enum PayStatus {
        TOKEN, PAYNO, PAYLINK, RESULT, SUCCESS
    }

}
