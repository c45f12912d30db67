/*
 * Calls the app server for H5 payments. requestToken gets or reuses a device token, pay creates an
 * order and yields a trade number and pay link, and queryOrder looks up an order. Each posts
 * through OkHttpClientUtils and answers through PayCallback hooks that default to no-ops.
 * requestToken and pay each refuse overlapping runs with a static AtomicBoolean that is cleared
 * when the request ends, and the token is cached in ConfigUtils so that later calls skip the
 * network.
 */
package h5pay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalbedor.oaid.DevicesUtil;
import com.minetra.freenote.other.Const;

import common.util.AppInfo;
import common.util.ConfigUtils;
import common.util.JsonUtils;
import app.note.core.util.LogUtils;
import net.http.OkHttpClientUtils;
import net.http.callback.StringCallback;
import h5pay.model.PayNoBean;
import h5pay.model.PayResponseBean;
import h5pay.model.UserTokenBean;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

public class PayManager {
    /**
     * Static flags shared by all callers; each is true while its request is running.
     */
    public static AtomicBoolean tokenInFlight = new AtomicBoolean(false);
    public static AtomicBoolean payInFlight = new AtomicBoolean(false);

    public static String goodsName = "aixi";

    public static AtomicBoolean getTokenInFlight() {
        return tokenInFlight;
    }

    public static AtomicBoolean getPayInFlight() {
        return payInFlight;
    }

    public static void requestToken(PayCallback callback) {
        // A caller that arrives while a request is running is dropped without any callback.
        if (getTokenInFlight().get()) {
            //  无需重复token申请
            return;
        }
        getTokenInFlight().set(true);

        // A token cached by an earlier successful registration skips the network. The flag is
        // cleared right after the callback, so this path never leaves it set.
        String token = ConfigUtils.getString("h5_pay_token", "");
        if (!TextUtils.isEmpty(token)) {
            callback.onToken(token);
            getTokenInFlight().set(false);
            return;
        }

        // Registers the device by package name and OAID, sending whatever DevicesUtil holds at
        // this moment.
        OkHttpClientUtils.post()
                .url(Const.getServerUrl() + "user/DeviceRegist")
                .addParam("PkgName", AppInfo.getPackageName())
                .addParam("DeviceId", DevicesUtil.getOaid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getTokenInFlight().set(false);
                        LogUtils.log(new Object[]{callback, e, id});
                        callback.onToken(null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared before parsing, so a malformed body cannot leave it
                        // stuck at true.
                        getTokenInFlight().set(false);

                        UserTokenBean tokenBean;
                        try {
                            tokenBean = JsonUtils.fromJson(response, UserTokenBean.class);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onToken(null);
                            }
                            return;
                        }

                        LogUtils.log(new Object[]{response, id});
                        if (callback != null) {
                            // Only a non-empty token is cached. A null bean or an empty token
                            // reports null and leaves the cache empty, so the next call asks the
                            // server again.
                            String token = tokenBean != null ? tokenBean.getToken() : null;
                            if (TextUtils.isEmpty(token)) {
                                callback.onToken(null);
                            } else {
                                ConfigUtils.putString("h5_pay_token", token);
                                callback.onToken(token);
                            }
                        }
                    }
                });
    }

    public static void pay(PayChannel payChannel, String useToken, String useMoney, PayCallback callback) {
        if (getPayInFlight().get()) {
            return;
        }
        getPayInFlight().set(true);

        LogUtils.log(new Object[]{payChannel, useMoney});

        // The token and money strings are sent as given, and goodsName is read from the mutable
        // static field at call time.
        OkHttpClientUtils.post()
                .url(payChannel.url)
                .addParam("token", useToken)
                .addParam("goodsName", goodsName)
                .addParam("goodsId", "40fbe58f-183d-4c7b-93e4-fa1aa1219121")
                .addParam("pkgname", "com.example.h5pay")
                .addParam("remark", AppInfo.getPackageName())
                .addParam("money", useMoney)
                .addParam("tradetype", "h5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getPayInFlight().set(false);

                        LogUtils.log(new Object[]{call, e, id});
                        if (callback != null) {
                            callback.onPayLink(null);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log(new Object[]{response, id});
                        // The flag is cleared first, so the failure paths below also release it.
                        getPayInFlight().set(false);

                        PayNoBean payNoBean;
                        try {
                            payNoBean = JsonUtils.fromJson(response, PayNoBean.class);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onPayLink(null);
                            }
                            return;
                        }

                        if (callback != null) {
                            String payLink = payNoBean != null ? payNoBean.buildRedirectUrl() : null;
                            String payNo = payNoBean != null ? payNoBean.getTradeNo() : null;
                            // onPayNo fires only for a non-empty trade number. When a callback
                            // exists, onPayLink fires exactly once on every path, passing null
                            // when no link could be built, so it marks the end of the step.
                            if (!TextUtils.isEmpty(payNo)) {
                                callback.onPayNo(payNo);
                            }

                            if (!TextUtils.isEmpty(payLink)) {
                                callback.onPayLink(payLink);
                            } else {
                                callback.onPayLink(null);
                            }
                        }
                    }
                });
    }

    public static void queryOrder(String transNo, PayCallback callback) {
        // No in-flight guard applies here, so queries may overlap.
        OkHttpClientUtils.post()
                .url(Const.getServerUrl() + "pay/QueryTran?transno=" + transNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(new Object[]{call, e, id});
                        if (callback != null) {
                            callback.onQueryResult(null);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log(new Object[]{response, id});

                        PayResponseBean responseBean;
                        try {
                            responseBean = JsonUtils.fromJson(response, PayResponseBean.class);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onQueryResult(null);
                            }
                            return;
                        }

                        if (callback != null) {
                            PayResponseBean.ResponseDetail detail = responseBean != null ? responseBean.getDetail() : null;
                            // A missing bean or detail gives null, and a present detail may still
                            // carry a null payUrl.
                            if (detail != null) {
                                callback.onQueryResult(detail.getPayUrl());
                            } else {
                                callback.onQueryResult(null);
                            }
                        }
                    }
                });
    }

    /**
     * Every hook is an empty default, so subclasses override only the steps they use.
     */
    public abstract static class PayCallback {
        public void onToken(@Nullable String token) {
        }

        public void onPayNo(@Nullable String payNo) {
        }

        public void onPayLink(@Nullable String payUrl) {
        }

        public void onQueryResult(@Nullable String payNo) {
        }
    }

    public enum PayChannel {
        /**
         * Each URL is built once, when the enum initialises, from the server URL at that moment. A
         * later change to the server URL does not reach these values.
         */
        Wx(Const.getServerUrl() + "pay/WXVIPPayOut"), Ali(Const.getServerUrl() + "pay/AliWapVIPPayOut");

        public String url;

        PayChannel(String url) {
            this.url = url;
        }
    }
}
