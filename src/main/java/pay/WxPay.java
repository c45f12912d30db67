/*
 * Drives WeChat login and payment through the WeChat open SDK and turns each result into a
 * one-item Observable. init must store the Application before login or pay is subscribed;
 * otherwise both fail with -904. setConfig supplies the AppConfig. Each subscription registers a
 * fresh IWXAPI and sends the request, and when sending succeeds it waits on RxBus for a BaseResp
 * posted from elsewhere and completes with that response's errCode. The bus subscription is
 * registered under the config object, which unregister later hands back to RxBus.
 */
package pay;

import android.app.Application;
import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ellazo.client.ConfigFetcher;
import net.ellazo.client.ResponseTransformers;
import net.ellazo.client.ResultTransformers;
import net.ellazo.client.RxBus;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiResponse;
import net.ellazo.response.ApiStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WxPay {

    /**
     * Static, so every WxPay shares the Application set by init.
     */
    public static Application application;
    public AppConfig config;
    public static WxPay instance;
    /**
     * Mirrors config.appId so that login can rebuild a config after unregister has cleared it.
     */
    public String appId;

    public static WxPay getInstance() {
        if (instance == null) {
            synchronized (AliPay.class) {
                if (instance == null) {
                    instance = new WxPay();
                }
            }
        }
        return instance;
    }

    public static void init(Application app, String appId, String version, String pkg) {
        application = app;
        // Passes the app id, version, package and the label "WxLoginSdK" to ConfigFetcher; WxPay
        // reads nothing back from this call.
        ConfigFetcher.fetchConfig(appId, version, pkg, "WxLoginSdK");
    }

    //populate params for wxPay
    public WxPay setConfig(AppConfig config) {
        this.config = config;
        appId = config.appId;
        return this;
    }

    //exec weChat auth for result
    public Observable<ApiResponse> login() {
        if (config == null) {
            // no config set, build one from the current appId
            config = new AppConfig(appId);
            appId = config.appId;
        }
        return Observable.create(new ObservableOnSubscribe<ApiResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<ApiResponse> e) {
                if (e.isDisposed()) {
                    return;
                }

                if (application == null) {
                    //initial first for this class, before init, will be failed.
                    e.onError(new ApiException(String.valueOf(-904), "you have not init the WxPay in your Application!"));
                    e.onComplete();
                    return;
                }

                // The API object is created and registered on every subscription, using the appId
                // of the current config.
                IWXAPI api = WXAPIFactory.createWXAPI(application, null);
                api.registerApp(config.getAppId());

                // installed weChat does not support this API level
                if (api.getWXAppSupportAPI() < 570425345) {
                    // Reported as a normal item with code -900 and an empty code, not through
                    // onError.
                    e.onNext(new ApiResponse(-900, ""));
                    e.onComplete();
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "sym";

                // If sendReq returns false, WeChat was not opened, so the stream ends at once with
                // -1 and waits for nothing.
                if (!api.sendReq(req)) {//go to weChat.
                    e.onNext(new ApiResponse(-1, ""));
                    e.onComplete();
                } else {
                    Disposable disposable = RxBus.getInstance().subscribe(
                            BaseResp.class,
                            new Consumer<BaseResp>() {
                                @Override
                                public void accept(BaseResp data) {
                                    // The cast requires the BaseResp posted for a login to be a
                                    // SendAuth.Resp. Its code field is the authorization code
                                    // passed on with errCode.
                                    e.onNext(new ApiResponse(data.errCode, ((SendAuth.Resp) data).code));
                                    e.onComplete();
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Bus errors are only logged and are not passed to the
                                    // emitter.
                                    Log.e("NewsMainPresenter", throwable.toString());
                                }
                            }
                    );
                    // Registering under config lets unregister(config) reach this subscription.
                    // setDisposable ties it to the returned stream, so disposing that stream also
                    // disposes the bus subscription.
                    RxBus.getInstance().register(config, disposable);
                    e.setDisposable(disposable);
                }
            }
        }).compose(ResponseTransformers.apiResponseTransformer())
                .compose(ResponseTransformers.applySchedulers());
    }

    //exec weChat pay for result
    public Observable<ApiStatus> pay() {
        return Observable.create(new ObservableOnSubscribe<ApiStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<ApiStatus> e) {
                if (e.isDisposed()) {
                    return;
                }

                if (application == null) {
                    e.onError(new ApiException(String.valueOf(-904), "you have not init the WxPay in your Application!"));
                    e.onComplete();
                    return;
                }

                IWXAPI api = WXAPIFactory.createWXAPI(application, null);
                // pay reads config without a null check, so setConfig must run before subscribing.
                // Unlike login, pay does not rebuild the config from appId.
                api.registerApp(config.getAppId());

                // WeChat missing, or too old to pay: -900, as in login
                if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                    e.onNext(new ApiStatus(-900, payMessage(-900)));
                    e.onComplete();
                    return;
                }
                PayReq req = new PayReq();
                // Every field except packageValue comes from the AppConfig given to setConfig.
                // packageValue is always the fixed text "Sign=WXPay".
                req.appId = config.appId;
                req.partnerId = config.partnerId;
                req.prepayId = config.prepayId;
                req.nonceStr = config.nonceStr;
                req.timeStamp = config.timeStamp;
                req.packageValue = "Sign=WXPay";
                req.sign = config.sign;

                if (!api.sendReq(req)) {//go to weChat.
                    e.onNext(new ApiStatus(-1, payMessage(-1)));
                    e.onComplete();
                } else {
                    // WeChat's answer (a PayResp) is posted to RxBus by the app's pay result screen.
                    Disposable disposable = RxBus.getInstance().subscribe(
                            BaseResp.class,
                            new Consumer<BaseResp>() {
                                @Override
                                public void accept(BaseResp data) {
                                    // The errCode becomes an ApiStatus with text from payMessage.
                                    // For example, -2 gives the cancel text and 0 the success
                                    // text.
                                    e.onNext(new ApiStatus(data.errCode, payMessage(data.errCode)));
                                    e.onComplete();
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    Log.e("NewsMainPresenter", throwable.toString());
                                }
                            }
                    );
                    RxBus.getInstance().register(config, disposable);
                    e.setDisposable(disposable);
                }
            }
        }).compose(ResultTransformers.checkedApiStatusTransformer())
                .compose(ResultTransformers.schedulersTransformer());
    }

    /**
     * The text shown for a WeChat pay result code; a cancel is "支付取消".
     */
    private static String payMessage(int code) {
        // Every code other than 0, -2 and -900 falls to the generic failure text, including the -1
        // used when sendReq fails.
        switch (code) {
            case 0:
                return "支付成功";
            case -2:
                return "支付取消";
            case -900:
                return "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本";
            default:
                return "支付失败";
        }
    }

    /**
     * The one-argument constructor covers login, which needs only appId. Pay needs all six fields.
     */
    public static class AppConfig {
        public String appId;
        public String partnerId;
        public String nonceStr;
        public String timeStamp;
        public String prepayId;
        public String sign;

        public AppConfig(String appId) {
            this.appId = appId;
        }

        public AppConfig(String appId, String partnerId, String nonceStr, String timeStamp, String prepayId, String sign) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.prepayId = prepayId;
            this.sign = sign;
        }

        public String getAppId() {
            return appId;
        }
    }

    /**
     * Hands config to RxBus.unregister and then clears it. A later login builds a new AppConfig
     * from the kept appId, but pay needs setConfig again.
     */
    public void unregister() {
        if (config != null) {
            RxBus.getInstance().unregister(config);
            config = null;
        }
    }

}
