/*
 * Launch screen that checks for a hotfix on every create and, on first run, shows a privacy dialog
 * together with guide pages. Accepting the dialog stores consent and initialises the privacy,
 * analytics and ad helpers in the main process. It also uploads device info keyed by an OAID or a
 * generated device id. The mobile number returned by that upload later decides whether the guide's
 * enter button opens HaveDeviceInfoActivity or goes home. Navigation to the main screen is
 * indirect: gotoMain and sendHomeEvent dispatch a LoginEvent through LoginManager with this
 * activity as the listener, and onLoginEvent starts MainActivity.
 */
package com.minetra.freenote.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.home.HaveDeviceInfoActivity;
import com.minetra.freenote.bean.DeviceUserInfoResp;
import com.minetra.freenote.bean.FixVersionRep;
import com.minetra.freenote.bean.LoginEvent;
import com.minetra.freenote.bean.UploadDeviceInfoBean;
import com.taobao.sophix.SophixManager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import note.app.core.api.DeviceApi;
import app.note.core.net.ResponseCallback;
import note.app.core.api.VersionApi;
import note.app.core.login.LoginEventListener;
import note.app.core.login.LoginManager;
import note.app.core.ui.guide.GuidePages;
import note.app.core.util.AdUtils;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import note.app.core.util.OaidHelper;
import note.app.core.util.PrivacyDialog;
import note.app.core.util.PrivacyUtils;
import note.app.core.util.UmengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends com.jalbedor.lib.ui.splash.SplashActivity implements LoginEventListener {
    public RelativeLayout webMenu;
    public RelativeLayout startMenu;
    /**
     * Set in onCreate and again in onNewIntent, so relaunching an existing instance with a new
     * extra changes the branch gotoMain takes.
     */
    public boolean backToForeground ;

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        LogUtils.log("isBackToForeground oncreate");

        webMenu = findViewById(R.id.web_menu);
        startMenu = findViewById(R.id.start_menu);
        startMenu.setBackgroundColor(Color.WHITE);
        startMenu.setVisibility(View.GONE);
        Intent intent = getIntent();
        backToForeground = intent.getBooleanExtra("backToForeground", false);

        // Runs on every create, independent of the first-run check below; the result arrives
        // asynchronously in the callback.
        checkFixVersion();

        // load_guide_page defaults to true and is set to false only when the user accepts the
        // privacy dialog, so declining shows both again on the next launch.
        if(DensityUtils.getBoolean(this,"freenote_config","load_guide_page",true)){
            showPrivacyDialog();
            showGuidePages();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        backToForeground = intent.getBooleanExtra("backToForeground", false);
        LogUtils.log("isBackToForeground onNewIntent" + backToForeground);
    }

    @Override
    public void onVipNoAdClick() {
    }


    @Override
    public void gotoMain() {

        // This branch dispatches BACK_TO_FOREGROUND and, unlike sendHomeEvent, never calls finish().
        if(backToForeground) {
            LoginEvent event = new LoginEvent();
            event.type = LoginEvent.BACK_TO_FOREGROUND;
            LoginManager.getInstance().dispatch(event, this);
            LogUtils.log("isBackToForeground  backToFore" + backToForeground);

        }else {
            sendHomeEvent();
            LogUtils.log("isBackToForeground  gotoMain" + backToForeground);
        }

    }

    @Override
    public boolean useForegroundBackground() {
        return false;
    }

    @Override
    public boolean isTest() {

        // Mirrors the first-run flag: true until the privacy dialog is accepted, with true as the
        // default when the flag was never written.
        if (DensityUtils.getBoolean(this, "freenote_config", "load_guide_page",true)) {
            return true;
        }
        return false;
    }


    /**
     * Left empty and without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    public final void showGuidePages() {
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.splash_guide_1);
        images.add(R.drawable.splash_guide_2);
        images.add(R.drawable.splash_guide_3);
        GuidePages.Builder builder = new GuidePages.Builder();
        builder.setButtonColor(Color.rgb(98, 150, 231));
        builder.setButtonText("立即体验");
        builder.setTextColor(Color.WHITE);
        builder.setIndicatorColor(Color.rgb(98, 150, 231));
        builder.setUnselectedIndicatorColor(SplashActivity.this.getResources().getColor(R.color.color_c2c6cc));
        builder.setImages(images);
        // The guide pages are mounted into web_menu and sized to fill it.
        builder.setContainer(webMenu);
        builder.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        builder.setOnEnterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // device_mobile is written only by uploadDeviceInfo after a successful upload that
                // returned a non-empty mobile; an empty value, the default, goes home.
                String mobile = DensityUtils.getString(SplashActivity.this, "freenote_config", "device_mobile","");
                if(StringUtils.isEmpty(mobile)) {
                    sendHomeEvent();
                }else {
                    ActivityUtils.startActivity(HaveDeviceInfoActivity.class);
                    // This branch must close the screen itself, while the other branch closes it
                    // inside sendHomeEvent.
                    SplashActivity.this.finish();
                }
            }
        });
        builder.build().show(this, getSupportFragmentManager());
    }

    /**
     * Builds the upload body from the stored userId, which is an empty string when absent, plus a
     * device id. It reuses the cached freenote_oaid when present and otherwise waits for
     * OaidHelper before uploading.
     */
    public final void prepareDeviceInfo() {
        UploadDeviceInfoBean body = new UploadDeviceInfoBean();
        body.setUserId(DensityUtils.getString(getApplicationContext(),"freenote_userId","userId", ""));
        String oaid = SPStaticUtils.getString("freenote_oaid");
        if(!TextUtils.isEmpty(oaid)) {
            body.setDeviceId(SPStaticUtils.getString("freenote_oaid"));
            uploadDeviceInfo(body);
        } else {
            OaidHelper helper = new OaidHelper(new OaidHelper.OaidListener() {
                @Override
                public void onOaid(@NonNull String id) {
                    Log.d("oaid_oaid", "oaid=" + id);
                    if(!TextUtils.isEmpty(id)) {
                        // When the helper returns an empty id, DeviceUtils.getUniqueDeviceId is
                        // cached instead, so freenote_oaid is filled either way and later calls
                        // skip the helper.
                        SPStaticUtils.put("freenote_oaid",id);
                    }else {
                        DeviceUtils.getUniqueDeviceId();
                        SPStaticUtils.put("freenote_oaid",DeviceUtils.getUniqueDeviceId());
                    }

                    // Reading the value back from preferences lets both branches above feed the
                    // same source into the body.
                    body.setDeviceId(SPStaticUtils.getString("freenote_oaid"));
                    uploadDeviceInfo(body);
                }
            });
            helper.request(getApplication());
        }

    }

    public void sendHomeEvent() {
        LoginEvent event = new LoginEvent();
        event.type = LoginEvent.GO_HOME;
        LoginManager.getInstance().dispatch(event, this);
        // Finishes right after dispatching, whatever the listener does with GO_HOME.
        finish();
    }

    public final void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    public final void showPrivacyDialog() {
        PrivacyDialog.show(this, new PrivacyDialog.Listener() {

            @Override
            public void onLeftClick() {
                // Declining keeps the first-run flag true, clears the version_info preferences and
                // closes the splash without going home.
                DensityUtils.putBoolean(SplashActivity.this,"freenote_config","load_guide_page",true);
                SPUtils.getInstance("version_info").clear();
                finish();
            }

            @Override
            public void onRight() {
                SPStaticUtils.put("is_do_privacy", true);
                prepareDeviceInfo();
                String processname = DensityUtils.getProcessName(SplashActivity.this);
                // Helper initialisation is limited to the process whose name equals the package
                // name; the consent flags below are stored whatever the process.
                boolean applicationRunProcess = SplashActivity.this.getPackageName().equals(processname);
                if (applicationRunProcess) {
                    PrivacyUtils.init(SplashActivity.this.getApplicationContext());
                    UmengUtils.init(SplashActivity.this.getApplicationContext());
                    AdUtils.init(SplashActivity.this.getApplicationContext());
                }
                SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
                // Storing false here makes isTest return false and skips the dialog and guide
                // pages on later launches.
                DensityUtils.putBoolean(SplashActivity.this,"freenote_config","load_guide_page",false);
            }
        });
    }

    public void checkFixVersion() {
        HashMap params = new HashMap<>();
        VersionApi api = new VersionApi();
        api.fetchFixVersions(params, new ResponseCallback<FixVersionRep>() {
            @Override
            public void successed(FixVersionRep rsp) {
                try {
                    // Non-200 codes and an empty or null list do nothing; a list entry that is not
                    // a CharSequence throws ClassCastException, which the catch prints and
                    // swallows.
                    if(rsp.getCode()==200) {
                        List list = rsp.getData();
                        if (!ObjectUtils.isEmpty(list)) {
                            // load the hotfix patch when the running version is listed
                            for (int i = 0; i < list.size(); i++) {
                                // Each entry is compared with "V" followed by AppUtils.getAppVersionName(). Duplicate
                                // matching entries call queryAndLoadNewPatch once per match.
                                String version =  "V"+AppUtils.getAppVersionName();
                                if (StringUtils.equals(version, (CharSequence) list.get(i))){
                                    SophixManager.getInstance().queryAndLoadNewPatch();
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed() {
            }
        });
    }

    /**
     * 设备信息上传
     */
    public final void uploadDeviceInfo(UploadDeviceInfoBean body) {
        DeviceApi api = new DeviceApi();
        api.upload(body,new ResponseCallback<DeviceUserInfoResp>() {
            @Override
            public void successed(DeviceUserInfoResp rsp) {
                try {
                    // userId and mobile are stored only together and only when mobile is
                    // non-empty; a success with an empty mobile stores nothing.
                    if(rsp.getCode() == 200) {
                        String userId = rsp.getData().getUserId();
                        String mobile = rsp.getData().getMobile();
                        if (!StringUtils.isEmpty(mobile)) {
                            DensityUtils.putString(SplashActivity.this,"freenote_config","device_mobile",mobile);
                            SPUtils.getInstance().put("huixing_userid", userId);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void failed() {

            }
        });
    }

    @Override
    public void onLoginEvent(LoginEvent event) {

        // gotoMain and sendHomeEvent pass this activity as the second argument to dispatch; event
        // types other than these two are ignored.
        switch (event.type) {
            case LoginEvent.GO_HOME:
                // GO_HOME starts MainActivity every time, even if one is already in the stack,
                // unlike the BACK_TO_FOREGROUND case below.
                startMainActivity();
                break;
            case LoginEvent.BACK_TO_FOREGROUND:
                // BACK_TO_FOREGROUND starts MainActivity only when ActivityUtils.isActivityExistsInStack(MainActivity.class) returns false.
                if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                    ActivityUtils.startActivity(MainActivity.class);
                }
                break;
        }
    }

}
