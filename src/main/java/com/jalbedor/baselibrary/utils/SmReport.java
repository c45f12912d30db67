/*
 * Sends analytics reports over Retrofit and keeps failed messages in an MMKV store so they can be
 * sent again later. report(msg, cache) posts a message along with device and app fields. If it
 * fails, the message is stored under a timestamp key, and for connection-type errors the static
 * userNetWork flag is cleared and the one-shot netWorkRun hook runs. If it succeeds with cache
 * set, stored messages are replayed through reportRetry. report(key, event, action) posts an event
 * only after the privacy-dialog preference is true, and it ignores failures.
 */
package com.jalbedor.baselibrary.utils;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.jalbedor.baselibrary.api.APIService;
import com.jalbedor.baselibrary.bean.ApiResult;
import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.xuexiang.xui.widget.toast.XToast;
import com.minetra.freenote.other.Const;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public class SmReport {
    public static String REPORT_TYPE_SHOW = "显示";
    public static String REPORT_TYPE_CLICK = "点击";
    public static String REPORT_TYPE_QUIT = "退出";
    public static String REPORT_TYPE_QUIT_BACK = "返回键";
    public static String REPORT_TYPE_QUIT_HOME = "Home键退后台";
    public static String REPORT_TYPE_QUIT_RECENT = "Recent键退后台";
    /**
     * Built once at class load and used as the base URL by every Retrofit builder below; Retrofit
     * needs a base URL ending in "/", which the "te/tk/" suffix provides.
     */
    public static final String URL_API_REPORT = Const.getServerUrl() + "te/tk/";

    /**
     * Starts true, becomes false only when report's onFailure sees a connection, timeout or
     * unknown-host error, and becomes true again on any onResponse; showNetWorkErr shows nothing
     * while it is true.
     */
    public static boolean userNetWork = true;
    /**
     * One-shot hook that runs on the next network-type failure and is then cleared; a success
     * clears it without running it.
     */
    public static Runnable netWorkRun;

    /**
     * Keys are millisecond timestamps and values are the report messages that failed to send.
     */
    public MMKV logCache = MMKV.mmkvWithID("logCache");

    /**
     * Shows at most one centered toast per 10-second window: showNetErr is set before posting, and
     * a delayed main-thread task resets it 10 s later, so any call inside that window returns
     * early.
     */
    public static void showNetWorkErr(){
        if(userNetWork){
            return;
        }
        if(showNetErr){
            return;
        }
        showNetErr = true;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because a successful report may have set the flag
                // back to true between posting and running.
                if(userNetWork){
                    return;
                }
                String msg = "网络连接异常，避免数据丢失请检查网络设置";
                Toast toast = XToast.normal(Utils.getApp(), msg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNetErr = false;
            }
        },10*1000);
    }
    /**
     * True from the moment a toast is scheduled until the 10-second reset runs.
     */
    public static boolean showNetErr;

    /**
     * Each entry is removed before it is re-sent with cache=false, so a replay never starts
     * another drain; a replay that fails is stored again by saveReportCache under a new key.
     */
    private void reportRetry(){
        String[] keys = logCache.allKeys();
        if(keys == null){
            return;
        }
        for (String k:keys){
            String value = logCache.getString(k, null);
            logCache.remove(k);
            if(!TextUtils.isEmpty(value)){
                report(value, false);
                Log.d("report_cache",value);
            }
        }
    }

    private void saveReportCache(String msg){
        String key = String.valueOf(System.currentTimeMillis());
        // Example: "abc" becomes abc={"api_timeout":"<now as yyyy_MM_dd_HH_mm_ss>"}; a message
        // that fails again already contains the marker, so it keeps its first failure time and
        // gets no second suffix.
        if(!msg.contains("api_timeout\":")){
            HashMap<String, Object> map = new HashMap<>();
            String date = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss"));
            map.put("api_timeout",date);

            String json = GsonUtils.toJson(map);
            msg = msg+"="+json;
        }

        logCache.encode(key, msg);
    }

    /**
     * Same as report with an empty action.
     */
    public void snmiReport(String key,String event){
        report(key, event, "");
    }

    public void report(String key,String event,String action){
        // Nothing is sent until this preference is true; the call does not touch the cache or
        // userNetWork, and a failure is dropped.
        boolean isShowPrivacyDialog = SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false);
        if(!isShowPrivacyDialog){
            return;
        }

        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(URL_API_REPORT);
            // This factory turns every response body into an empty string, so the callbacks act
            // only on whether a response arrived, never on its content.
            builder.addConverterFactory(new Factory());
            Retrofit retrofit = builder.build();

            APIService apiService = retrofit.create(APIService.class);
            Call<ApiResult<Object>> call = apiService.snmiReport(
                    DeviceUtils.getAndroidID(),
                    AppUtils.getAppVersionName(),
                    AppUtils.getAppPackageName(),
                    System.currentTimeMillis()+"",
                    key,
                    event,
                    action);
            call.enqueue(new Callback<ApiResult<Object>>() {
                @Override
                public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                    Log.i("snmiReport",key+"    "+event);
                }

                @Override
                public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void report(String msg) {
        report(msg,false);
    }

    /**
     * With cache true, a successful send also replays stored messages; report(msg) passes false,
     * so a plain send never drains the store.
     */
    public void report(String msg, boolean cache) {
        try {
            final String finalMsg = msg;
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(URL_API_REPORT);
            builder.addConverterFactory(new Factory());
            Retrofit retrofit = builder.build();

            APIService apiService = retrofit.create(APIService.class);
            Call<ApiResult<Object>> call = apiService.report(
                    DeviceUtils.getAndroidID(),
                    AppUtils.getAppVersionName(),
                    AppUtils.getAppPackageName(), DeviceUtils.getManufacturer(), DeviceUtils.getModel(), msg);
            call.enqueue(new Callback<ApiResult<Object>>() {
                @Override
                public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                    if(cache){
                        reportRetry();
                    }
                    userNetWork = true;
                    netWorkRun = null;
                }

                @Override
                public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                    // Every failure is cached whatever its cause; only the listed network
                    // exception types also clear userNetWork and fire netWorkRun.
                    saveReportCache(finalMsg);
                    if(t instanceof ConnectException
                            ||t instanceof TimeoutException
                            ||t instanceof SocketTimeoutException
                            ||t instanceof NetworkErrorException
                            ||t instanceof UnknownHostException){
                        userNetWork = false;
                        if(netWorkRun != null){
                            netWorkRun.run();
                            netWorkRun = null;
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自定义Converter.Factory, 忽略返回内容
     */
    public class Factory extends Converter.Factory {

        /**
         * Factory is a non-static inner class with a private constructor, so it can only be
         * created from SmReport code.
         */
        private Factory() {}

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new NullStringConverter();
        }

        /**
         * 自定义String类型的Converter
         */
        public class NullStringConverter implements Converter<ResponseBody, String> {
            /**
             * Closes the body so the connection is released, and returns "" whatever the server
             * sent.
             */
            @Override
            public String convert(ResponseBody value) {
                // 忽略返回内容, 返回空字符串
                value.close();
                return "";
            }
        }
    }

}
