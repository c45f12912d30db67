/*
 * Exposes methods that page JavaScript can call through the WebView bridge, and answers the page
 * by calling named JavaScript functions through agentWeb's quickCallJs. Most methods forward their
 * arguments unchanged to the optional JsCallback in the callback field and do nothing while it is
 * null. Query methods read config, app or device values and push them back to the page. A reading
 * timer is kept in startTime, endTime and reading across ReadNowStart and ReadNowEnd, and download
 * starts a polling loop in progressHandler. Login requests go to the static loginListener, which
 * is shared by all instances.
 */
package app.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.just.agentweb.AgentWeb;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.oaid.DevicesUtil;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.dialog.ADDilaog;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;

import ad.loader.RewardAdManager;
import ad.reward.ApkInstaller;
import ad.reward.RewardVideoManager;
import ad.reward.SpHelper;
import ad.reward.VideoPathHolder;
import common.util.AppInfo;
import common.util.ConfigUtils;
import app.note.core.util.ToastUtils2;

public class AndroidJsInterface {

  public Activity activity;
  @NonNull
  public AgentWeb agentWeb;
  public ADDilaog adDialog;
  public GetCoinDialog coinDialog;
  /**
   * Both handlers post to the main looper, because bridge methods are invoked on a WebView
   * background thread rather than the UI thread.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Optional receiver for forwarded page calls; while it is null, every forwarding method silently
   * drops the call.
   */
  public JsCallback callback;
  /**
   * Set by ReadNowing, cleared by ReadNowEnd, and read back by the page through getIsReading.
   */
  public boolean reading;
  public boolean inBaidu;
  /**
   * Epoch milliseconds; ReadNowEnd resets both this and endTime to -1 once a duration is reported.
   */
  public long startTime;
  public long endTime;
  public RewardAdManager rewardAd;
  /**
   * Static, so the listener set through any instance serves every bridge instance.
   */
  public static LoginCallback loginListener;


  // what == 1 polls the download progress; any other message reports it to the page
  @SuppressLint("HandlerLeak")
  public Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        ApkInstaller.watchProgress(activity, progressHandler, ApkInstaller.getDownloadId());
      } else {
        if (agentWeb != null) {
          // The progress value in arg1 is sent to the page as a string, for example "42".
          agentWeb.getJsAccessEntrace().quickCallJs("updateProgressCount", msg.arg1 + "");
          Log.d("下载进度", msg.arg1 + "");
        }
        if (msg.arg1 != 100) {
          sendEmptyMessage(1);
        }
      }
    }
  };

  /**
   * The callback and login listener are not set here and must be assigned afterwards.
   */
  public AndroidJsInterface(AgentWeb agentWeb, Activity activity) {
    this.agentWeb = agentWeb;
    this.activity = activity;
    Log.d("mrs", "------------AndroidJavaScriptInterface----------------");

  }

  @JavascriptInterface
  public void useApp(String name) {
    Log.d("zz", "useApp");
    if (callback != null) {
      callback.onUseApp(name);
    }
  }

  @JavascriptInterface
  public void getUserSignStatus(String data) {
    Log.d("zz", "getUserSignStatus" + data);
    if (callback != null) {
      callback.onGetUserSignStatus(data);
    }
  }

  @JavascriptInterface
  public void startSeparateModule() {
    if (callback != null) {
      callback.onStartSeparateModule();
    }
  }

  @JavascriptInterface
  public void getActivityFlag(String data) {
    Log.d("zz", "getActivityFlag" + data);
    if (callback != null) {
      callback.onActivityFlag(data);
    }
  }

  @JavascriptInterface
  public void getOnPageScrollFlag(String data) {
    Log.d("zz", "getOnPageScrollFlag");
    if (callback != null) {
      callback.onPageScroll(data);
    }
  }

  @JavascriptInterface
  public void MsgLoadUserInfoData() {
    Log.d("zz", "===>MsgLoadUserInfoDate=");
  }

  @JavascriptInterface
  public void getPhoneBaseInfo() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Log.d("zz", "===>getPhoneBaseInfo=");
      }
    });
  }

  @JavascriptInterface
  public void payPhoneTopUp(String phone, String coin, String token) {
    Log.d("zz", "payPhoneTopUp");
    if (callback != null) {
      callback.onPayPhoneTopUp(phone, coin, token);
    }
  }

  @JavascriptInterface
  public void payQCoinTopUp(String phone, String coin, String token) {
    Log.d("zz", "payPhoneTopUp");
    if (callback != null) {
      callback.onPayQCoinTopUp(phone, coin, token);
    }
  }

  @JavascriptInterface
  public void startNews() {
    if (callback != null) {
      callback.onStartNews();
    }
  }


  @JavascriptInterface
  public void startFristActivity() {
    Log.d("zz", "startFristActivity");
    if (callback != null) {
      callback.onStartFirst();
    }
  }

  @JavascriptInterface
  public void ApkDownload(String url, String name, String title, String content) {
    if (callback != null) {
      callback.onApkDownload(url, name, title, content);
    }
  }

  @JavascriptInterface
  public void getCaptcha(String phone, String toke) {
    if (callback != null) {
      callback.onGetCaptcha(phone, toke);
    }
  }

  @JavascriptInterface
  public void loginByThirdParty(String p3, String p4) {
    if (callback != null) {
      callback.onLoginByThirdParty(p3, p4);
    }
  }

  @JavascriptInterface
  public void AppStartsmallProgram(String originId, String path, int type) {
    if (callback != null) {
      callback.onStartMiniProgram(originId, path, type);
    }
  }

  @JavascriptInterface
  public void openMiniProgram(String originId) {
    if (callback != null) {
      callback.onOpenMiniProgram(originId);
    }
  }

  @JavascriptInterface
  public void onStartGame() {
    if (callback != null) {
      callback.onStartGame2();
    }
  }

  @JavascriptInterface
  public void appDownload(String url) {
    Log.d("zz", "appDownload");
    if (callback != null) {
      callback.onAppDownload(url);
    }
  }

  /**
   * Records the start time and marks reading through ReadNowing; any exception is only logged, so
   * the page gets no error.
   */
  @JavascriptInterface
  public void ReadNowStart() {
    try {
      startTime = System.currentTimeMillis();
      Log.d("timeCount", String.valueOf(startTime));
      ReadNowing();
    } catch (Exception e) {
      Log.d("timeCount", e.toString());
    }
  }

  @JavascriptInterface
  public void callAndroid(final String action, final String title, final String content, final String url, final int flag) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(title)) {
          if ("shareWechat".equals(action)) {
            AndroidJsInterface.this.dispatchShare(title, content, true, url, flag);
          }else if("shareMoments".equals(action)){
            AndroidJsInterface.this.dispatchShare(title, content, false, url, flag);
          }else if ("shareQQ".equals(action)) {
            if (callback != null) {
              callback.onShareQQ(action, title, content, url, flag);
            }
          } else if ("shareQzone".equals(action)) {
            if (callback != null) {
              callback.onShareQzone(action, title, content, url, flag);
            }
          } else if ("shareWeibo".equals(action)) {
            try {
              if (callback != null) {
                callback.onShareWeibo(title, content, url, flag);
              }
            } catch (Exception e) {
              Toast.makeText(activity, "检查到您手机没有安装微博客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    });
  }

  @JavascriptInterface
  public void ReadNowing() {
    reading = true;
  }

  @JavascriptInterface
  public void ReadNowEnd() {
    endTime = System.currentTimeMillis();
    Log.d("timeCount", String.valueOf(endTime));
    // The duration is in whole seconds by integer division: start 10000 and end 15500 give 5500
    // ms, which becomes 5. If no start was recorded since the last end, startTime is -1, or 0
    // before any start, so the value is roughly the current epoch time in seconds.
    long time = (endTime - startTime);
    time = time / 1000;
    Log.d("timeCount", String.valueOf(time) + " s");
    if (agentWeb != null) {
      agentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(time));
    }
    // The reset means a later ReadNowEnd without a new ReadNowStart does not reuse this session's
    // start.
    endTime = -1;
    startTime = -1;
    reading = false;
  }

  @JavascriptInterface
  public boolean getIsReading() {
    return reading;
  }

  @JavascriptInterface
  public void getToken() {
    // Defaults to an empty string when no token is stored; the log records only whether a token is
    // present, not its value.
    String tokenStr = ConfigUtils.getString("android_token", "");
    Log.d("androidToken", TextUtils.isEmpty(tokenStr) ? "token empty" : "token present");
    if (agentWeb != null) {
      agentWeb.getJsAccessEntrace().quickCallJs("getToken", tokenStr);
    }

  }

  @JavascriptInterface
  public void getLevel() {
    String lv = ConfigUtils.getString("android_level", "");
    Log.d("androidLevel", lv);
    if (agentWeb != null) {
      agentWeb.getJsAccessEntrace().quickCallJs("getLevel", lv);
    }
  }

  @JavascriptInterface
  public void gotoBaidu() {
    if (agentWeb != null) {
      agentWeb.getUrlLoader().loadUrl(ADConstant.BAIDU_URL);
    }
  }

  @JavascriptInterface
  public void hideAd() {
    Log.d("mtta", "hideAd");
    // Precondition: activity must be a HomaMainActivity, or the cast throws ClassCastException.
    HomaMainActivity mainActivity = (HomaMainActivity) activity;
    mainActivity.runOnUiThread(() -> mainActivity.removeOverlay());
  }

  @JavascriptInterface
  public void setInBaiduTrue() {
    inBaidu = true;

  }

  @JavascriptInterface
  public void setInInBaiduFalse() {
    inBaidu = false;
  }

  @JavascriptInterface
  public void GoToWeb() {
    activity.startActivity(new Intent(activity, MyWebViewActivity.class));

  }

  @JavascriptInterface
  public boolean getInBaidu() {
    return inBaidu;
  }

  @JavascriptInterface
  public void getAppName() {
    // Returns before the app name is looked up when there is no agentWeb to receive it.
    if (agentWeb == null) {
      return;
    }
    String appName = AppUtils.getAppName(activity);
    Log.d("getappname", appName);
    agentWeb.getJsAccessEntrace().quickCallJs("getAppName", appName);
  }

  @JavascriptInterface
  public void getVersionName() {
    String name = AppUtils.getVersionName(activity);
    Log.d("getVersionName", name);
    if (agentWeb != null) {
      agentWeb.getJsAccessEntrace().quickCallJs("getVersionName", name);
    }

  }

  @JavascriptInterface
  public void getPkg() {
    if (agentWeb == null) {
      return;
    }
    // A non-empty VideoPathHolder.path takes precedence and is reported to the page as the package
    // name; otherwise the real package name is sent.
    if (!TextUtils.isEmpty(VideoPathHolder.path)) {

      agentWeb.getJsAccessEntrace().quickCallJs("getPackageName", VideoPathHolder.path);
    } else {
      String name = AppInfo.getPackageName();
      Log.d("getpkg", name);
      agentWeb.getJsAccessEntrace().quickCallJs("getPackageName", name);
    }

  }

  @JavascriptInterface
  public void getDevicedId() {
    String name = DevicesUtil.getOaid();
    Log.d("getDevicedId", name);
    if (agentWeb != null) {
      agentWeb.getJsAccessEntrace().quickCallJs("getDeviceid", name);
    }

  }

  /**
   * 广告弹窗
   */
  @JavascriptInterface
  public void ADialog(String msg) {
    // Dialog creation must happen on the UI thread, so it is posted there; the "is_ad_order" flag
    // is passed into the dialog, and both click handlers do nothing.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adDialog = new ADDilaog(activity, msg, ConfigUtils.getBoolean("is_ad_order"), new ADDilaog.OnDialogClickListener() {
          @Override
          public void onLeftClick() {

          }

          @Override
          public void onRight() {
          }
        });
        adDialog.show();

      }
    });
  }

  @JavascriptInterface
  public void GetCoinDialog(String title, String content) {

    // Builds and shows the dialog on the UI thread; its button action calls the page's
    // CoinBtnAction, and the content is set again after show.
    activity.runOnUiThread(() -> {
      coinDialog = new GetCoinDialog(activity, title, ConfigUtils.getBoolean("is_ad_order"), content, () -> {
        if (agentWeb != null) {
          agentWeb.getJsAccessEntrace().quickCallJs("CoinBtnAction");
        }
      });
      coinDialog.show();
      coinDialog.setContent(content);
    });
  }

  @JavascriptInterface
  public void toMarket() {
    openMarket(activity, AppUtils.getPackageName(activity));
  }

  public static void openMarket(Context context, String pkg) {
    Uri uri = Uri.parse("market://details?id=" + pkg);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException anf) {
      anf.printStackTrace();
    }
  }


  @JavascriptInterface
  public void installApk() {
    Log.d("installApk", "installApk");
    ApkInstaller.install(activity);
  }

  /**
   * An empty url shows a toast and returns. Otherwise the download is set to avoid mobile data and
   * save as app.apk, and a what==1 message starts progress polling. Any exception from the builder
   * or start shows a failure toast.
   */
  @JavascriptInterface
  public void download(String url) {
    Log.d("urlllll", url);
    if (TextUtils.isEmpty(url)) {
      ToastUtils.allShow("下载链接未配置");
      return;
    }
    ToastUtils.allShow("正在下载");
    try {
      ApkInstaller.DownloadBuilder downloadBuilder = new ApkInstaller.DownloadBuilder();
      downloadBuilder.setAllowMobile(false);
      downloadBuilder.setStorageState(Environment.getExternalStorageState());
      downloadBuilder.setFileName("app.apk");
      downloadBuilder.setUrl(url);
      downloadBuilder.setTitle("下载任务");
      downloadBuilder.setDescription("下载中");
      downloadBuilder.setActivity(activity).start();
      progressHandler.sendEmptyMessage(1);
    } catch (Exception e) {
      Log.d("errorrr", e.toString());
      ToastUtils.allShow("下载失败");
    }

  }

  @JavascriptInterface
  public void islogin() {
    // Copies the static field into a local so that the null check and the call use the same
    // reference even if another thread replaces the listener in between.
    LoginCallback listener = loginListener;
    if (listener != null) {
      listener.checkLogin();
    }
  }

  @JavascriptInterface
  public void login() {
    LoginCallback listener = loginListener;
    if (listener != null) {
      listener.startLogin();
    }
  }

  public interface LoginCallback {
    void startLogin();

    void checkLogin();
  }


  @JavascriptInterface
  public void setLogContent(String content) {
    if (callback != null) {
      callback.onSetLogContent(content);
    }
  }

  /**
   * Returns without action if there is no activity. A reward video is requested only after
   * RewardVideoManager reports that its interval has passed; otherwise the call is silently
   * ignored.
   */
  @JavascriptInterface
  public void watchAd(int type, String content) {
    Log.d("mrs", "============开始调用watchAd=========");
    if (activity == null) {
      return;
    }
    if (RewardVideoManager.isIntervalPassed()) {
      Log.d("mrs", "============开始请求播放激励视频watchAd=========");
      RewardVideoManager.initRewardVideo(activity, "", agentWeb, type, content);
    }
  }


  /**
   * Unlike watchAd, there is no interval check here.
   */
  @JavascriptInterface
  public void watchAdLocal(int type, String content) {
    RewardVideoManager.showNotInit(activity, "", agentWeb, type, content);
  }


  /**
   * content is the name of the page function to call once the reward completes. rewardAd is
   * created only if absent; the static RewardAdManager.callback is replaced on each call and
   * clears rewardAd, so the next call creates a fresh manager. Nothing happens before the interval
   * has passed.
   */
  @JavascriptInterface
  public void watchAd2CB(String content) {
    if (RewardVideoManager.isIntervalPassed()) {
      if (rewardAd == null) {
        rewardAd = RewardAdManager.create(ADConstant.CSJ_REWARD_TASK_CODE_ID_NEW_NUMBER, activity);
      }
      RewardAdManager.callback = () -> {
        if (agentWeb != null) {
          agentWeb.getJsAccessEntrace().quickCallJs(content);
        }
        rewardAd = null;
      };
    }
  }

  @JavascriptInterface
  public void total() {
    try {
      // The total is stored as a long under "total" and defaults to 0 when absent.
      long total = (long) SpHelper.getSpValue(activity, "total", 0L);
      Log.d("totalll", total + "");
      if (agentWeb != null) {
        agentWeb.getJsAccessEntrace().quickCallJs("total", String.valueOf(total));
      }
    } catch (Exception e) {
      Log.d("js", "js" + e.toString());
    }
  }

  @JavascriptInterface
  @Deprecated
  public void sign(int count, int total) {
    try {
      // Adds total to the stored sum; for example, a stored 30 plus total 5 stores 35.
      SpHelper.putSpValue(activity, "total", (long) SpHelper.getSpValue(activity, "total", 0L) + total);
      ToastUtils.allShow("签到成功" + total);
    } catch (Exception e) {
      Log.d("js", "js" + e.toString());
    }
  }

  @JavascriptInterface
  public void VueTest() {
    ToastUtils.allShow("vue Test ok");
  }


  @JavascriptInterface
  public void finish() {
    activity.finish();
  }

  @JavascriptInterface
  public static void handleEditBtnText(String text) {
    ToastUtils2.copyText(text);
  }


  /**
   * Writes the static field, so the listener set here replaces the one used by every instance.
   */
  public void setLoginListener(LoginCallback listener) {
    loginListener = listener;
  }

  /**
   * Chooses the WeChat callback when isWeixin is true and the moments callback otherwise; the call
   * is dropped while callback is null.
   */
  public final void dispatchShare(String title, String content, boolean isWeixin, String url, int flag) {
    if (callback != null) {
      if (isWeixin) {
        callback.onShareWechat(title, content, url, flag);
      } else {
        callback.onShareMoments(title, content, url, flag);
      }
    }
  }

  /**
   * Receives the page calls forwarded by the bridge. Arguments keep the bridge's order, so
   * onApkDownload gets url, name, title and content in its apkUrl, PkgName, activityName and
   * VersionName slots.
   */
  public interface JsCallback {
    void onGetUserSignStatus(String data);

    void onPageScroll(String data);

    void onActivityFlag(String data);

    void onStartNews();

    void onStartFirst();

    void onUseApp(String data);

    void onStartMiniProgram(String originId, String path, int type);

    void onOpenMiniProgram(String originId);

    void onPayPhoneTopUp(String phone, String coin, String token);

    void onAppDownload(String url);

    void onLoginByThirdParty(String p3, String p4);

    void onShareQQ(String action, String title, String content, String url, int flag);

    void onShareWechat(String title, String content, String url, int flag);

    void onShareMoments(String title, String content, String url, int flag);

    void onShareWeibo(String title, String content, String url, int flag);

    void onSetLogContent(String title);

    void onShareQzone(String action, String title, String content, String url, int flag);

    void onStartSeparateModule();

    void onStartGame2();

    void onApkDownload(String apkUrl, String PkgName, String activityName, String VersionName);

    void onPayQCoinTopUp(String phone, String money, String type);

    void onGetCaptcha(String phone, String type);

  }
}
