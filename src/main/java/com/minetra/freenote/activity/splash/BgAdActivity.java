/*
 * Splash screen built on the library SplashActivity. initCode writes the ad identifiers into the
 * static ADConstant fields. onCreate hides start_menu and reads the backToForeground extra. When
 * gotoMain is called, the screen either stays open (backToForeground true) or moves on. It goes to
 * LoginActivity when the isLogInApp flag is set and LoginManager reports no login, and otherwise
 * to MainActivity.
 */
package com.minetra.freenote.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.login.LoginActivity;

import com.blankj.utilcode.util.ProcessUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import note.app.core.login.LoginManager;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;

public class BgAdActivity extends com.jalbedor.lib.ui.splash.SplashActivity {
    public RelativeLayout startMenu;
    /**
     * Read once from the launching intent in onCreate; when true, gotoMain only logs and this
     * screen stays open.
     */
    public boolean backToForeground;

    @Override
    public void initCode() {
        ADConstant.GDT_APPID = "GDT_APP_ID_PLACEHOLDER";
        ADConstant.GDT_POSID = "GDT_POS_ID_PLACEHOLDER";
        ADConstant.CSJ_APPID = "CSJ_APP_ID_PLACEHOLDER";
        ADConstant.CSJ_CODEID = "CSJ_CODE_ID_PLACEHOLDER";
        ADConstant.SM_APPID = "SM_APP_ID_PLACEHOLDER";
        ADConstant.START_SCREEN = "START_SCREEN_ID_PLACEHOLDER";
        ADConstant.LOCK_START_SCREEN = "LOCK_START_SCREEN_ID_PLACEHOLDER";
        ADConstant.CONFIG_ID = "CONFIG_ID_PLACEHOLDER";
        ADConstant.REGISTER_ID = "REGISTER_ID_PLACEHOLDER";
        ADConstant.BANNER_ONE = "";
    }

    @Override
    public boolean isTest() {

        // The freenote_config flag defaults to true when it was never written, so a fresh install
        // reports true until something stores false.
        if (DensityUtils.getBoolean(this, "freenote_config", "load_guide_page",true)) {
            return true;
        }
        return false;
    }

    @Override
    public void gotoMain() {

        if(backToForeground) {
            LogUtils.log("isBackToForeground" + backToForeground + ProcessUtils.getCurrentProcessName());
        }else {
            goNextScreen();
            LogUtils.log("isBackToForeground" + backToForeground + ProcessUtils.getCurrentProcessName());
        }

    }

    public void goNextScreen() {
        // isLogInApp defaults to false, so without a stored value the login check is skipped and
        // MainActivity starts directly.
        if(DensityUtils.getBoolean(this, "freenote_config", "isLogInApp", false)){

            if(LoginManager.getInstance().isLogin()) {
                startMainActivity();
            }else {
                Intent intent = new Intent(this, LoginActivity.class);
                // The comefrom extra tells LoginActivity it was opened from the splash.
                intent.putExtra("comefrom","splash");
                startActivity(intent);
            }

        }else {
            startMainActivity();
        }
        // finish runs on every branch after startActivity, so this screen leaves the back stack
        // whichever screen was started.
        finish();
    }

    public final void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        LogUtils.log("isBackToForeground oncreate");

        startMenu = findViewById(R.id.start_menu);
        startMenu.setBackgroundColor(Color.WHITE);
        startMenu.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing extra yields false, which makes gotoMain route onward through goNextScreen.
        backToForeground = intent.getBooleanExtra("backToForeground", false);

    }

}
