package com.jalbedor.lib.ui.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.minetra.freenote.R;

/**
 * The splash: shows the splash ad (unless isTest) and then calls gotoMain. The ad area is
 * web_menu, the start picture start_menu. Subclasses say where to go next.
 */
public abstract class SplashActivity extends AppCompatActivity {
    public View vipNoAdView;
    public boolean adDone;

    /** Whether the status bar stays visible over the splash. */
    public boolean isShowBar() {
        return true;
    }

    /** In test mode no splash ad loads and gotoMain is left to the subclass. */
    public boolean isTest() {
        return false;
    }

    /** Whether this splash itself shows again (with its ad) each time the app comes back from the background. */
    public boolean useForegroundBackground() {
        return true;
    }

    /** Sets the ad ids (ADConstant) before the ad loads. */
    public void initCode() {
    }

    /** The "VIP: no ads" button on the ad was clicked. */
    public void onVipNoAdClick() {
    }

    /** The splash is done: go on. */
    public abstract void gotoMain();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isShowBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_splash);
        vipNoAdView = createVipNoAdView();
        vipNoAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVipNoAdClick();
            }
        });
        initCode();
        if (useForegroundBackground()) {
            ForegroundWatcher.register(getApplication(), new ForegroundWatcher(getClass().getName()));
        }
        if (!isTest()) {
            loadSplashAd();
        }
    }

    /** The "VIP: no ads" button, top right over the ad, hidden until an ad shows. */
    public View createVipNoAdView() {
        float density = getResources().getDisplayMetrics().density;
        TextView view = new TextView(this);
        view.setText(R.string.splash_vip_no_ad);
        view.setTextColor(Color.WHITE);
        view.setTextSize(13);
        view.setBackgroundColor(0x66000000);
        view.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        view.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.topMargin = (int) (36 * density);
        params.rightMargin = (int) (16 * density);
        ((ViewGroup) findViewById(android.R.id.content)).addView(view, params);
        return view;
    }

    /**
     * The splash ad: only when the ad config turned ads on and a splash slot is set; the ad SDKs
     * here fill no slot, so the splash goes on at once either way (on the next main-loop turn, so
     * the subclass's onCreate has run).
     */
    public void loadSplashAd() {
        boolean adOn = SPStaticUtils.getBoolean("is_open_ad", false) && !ADConstant.CSJ_CODEID.isEmpty();
        if (adOn) {
            vipNoAdView.setVisibility(View.VISIBLE);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashAdDone();
            }
        });
    }

    /** The ad closed, was skipped or none came. */
    public void onSplashAdDone() {
        if (adDone || isFinishing()) {
            return;
        }
        adDone = true;
        vipNoAdView.setVisibility(View.GONE);
        gotoMain();
        // Shown on coming back from the background, the splash only covers the screen left: it
        // closes itself.
        if (getIntent().getBooleanExtra("backToForeground", false)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!isTest()) {
            adDone = false;
            loadSplashAd();
        }
    }
}
