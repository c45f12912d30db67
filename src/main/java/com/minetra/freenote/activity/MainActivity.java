/*
 * Hosts the app's two bottom tabs (home and "my") and routes every way into the app to the right
 * screen. initViews prepares the note stores and views and registers for EventBus events; launcher
 * shortcuts, widget taps and share intents are then turned into NewNoteActivity launches both at
 * creation and in onNewIntent. Login runs as a chain: an EventBus event starts it, then
 * onUserInfoLoaded, an optional phone-binding screen, and onLoginSuccess. The activity also
 * watches for screenshots to show a five-second thumbnail, shows daily-capped interstitial ads and
 * plays one-time animations for the add button. SharedPreferences flags make several of these
 * steps run only once.
 */
package com.minetra.freenote.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.jalbedor.baselibrary.activity.SmBaseActivity;
import com.jalbedor.lib.ad.InteractionExpressUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.activity.login.BindMobileActivity;
import com.minetra.freenote.activity.login.LoginActivity_2;
import com.minetra.freenote.activity.my.CloudSpaceActivity;
import com.minetra.freenote.activity.my.reward.RewardActivity;
import com.minetra.freenote.activity.my.settings.GestureLockActivity;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.DeviceUserInfoResp;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.UploadDeviceInfoBean;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.fragment.HomeFragment;
import com.minetra.freenote.fragment.MyFragment;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.ocr.camera.CameraActivity;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.presenter.LoginPresenter;
import com.minetra.freenote.receiver.FreenoteWidgetProvider;
import com.minetra.freenote.service.FreenoteRemindService;
import com.minetra.freenote.view.RoundRectImageView;
import com.minetra.freenote.view.badgeview.QBadgeView;
import com.minetra.freenote.view.dialog.CommentDialog;
import com.minetra.freenote.view.dialog.DataLoadingDialog;
import permission.PermissionFragmentHelper;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import note.app.core.floating.window.QuickSwitchManager;
import lib.app.common.feature.ui.widget.layout.metrics.DpConverter;
import app.note.base.ColumnManager;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import app.note.core.net.ResponseCallback;
import app.net.api.DeviceInfoApi;
import lib.note.app.screenshot.ScreenshotManager;
import note.app.core.login.LoginManager;
import app.notes.core.login.LoginView;
import app.note.core.util.DensityUtils;
import lib.note.app.utils.LogUtil;
import app.note.core.util.ToastUtils2;
import app.note.core.util.event.EventMessage;
import app.note.core.view.badge.Badge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own LoginView, so the presenter built in createPresenter reports login progress back
 * through the callbacks below.
 */
public class MainActivity extends PresenterActivity<LoginView, LoginPresenter> implements LoginView, SmBaseActivity {

    public FragmentManager fragmentManager;
    public RadioGroup bottom_nav;
    /**
     * The current column; its columnName becomes the "type" extra when the add button opens a new
     * note. It starts as "随记" and is replaced by each ColumnBean event.
     */
    public ColumnBean columnBean;
    /**
     * Back-press toggle: false means the next back press shows an ad, true means it sends the user
     * to the launcher; only goToLauncherHome resets it.
     */
    public boolean exitPressed;

    /**
     * One spinner dialog, created lazily and reused by every showLoadingDialog call.
     */
    public ProgressDialog loadingDialog;
    public AnimationDrawable addButtonAnimation;
    public boolean isNewFunction;
    /**
     * Screenshot watcher started in initHomeScreenAd and stopped in onDestroy.
     */
    public ScreenshotManager splashAdManager;
    public ConstraintLayout fragmentHomeScreenLayout;
    public RoundRectImageView fragmentHomeScreenImg;
    public ImageView fragmentHomeScreenClose;
    public PermissionFragmentHelper permissionRequester;
    /**
     * Path of the latest screenshot; a non-empty value lets onResume restart the thumbnail's hide
     * timer.
     */
    public String screenImagePath;
    public DeviceInfoApi deviceInfoPresenter;
    /**
     * Non-null only when isNewFunction was true in initNewFunctionBadge, which is why the "my" tab
     * checks isNewFunction before hiding it.
     */
    public Badge badgeView;
    public CountDownTimer homeScreenTimer;
    /**
     * Request code for BindMobileActivity; onActivityResult matches on it to finish the login.
     */
    public int loginRequestCode = 300;
    /**
     * Set from the "isLoginToMain" extra in onNewIntent and consumed once by onResume to switch
     * back to the home tab.
     */
    public boolean isLoginToMain;
    /**
     * When true, onResume leaves an open loading dialog alone instead of dismissing it.
     */
    public boolean isLoadingPending;
    public FrameLayout frg_container;
    public RadioButton rb_home;
    public ImageView add_btn_main, add_btn_first, my_badge_remind;
    public MyFragment myFragment;
    public HomeFragment homeFragment;

    //----------------------------------- Presenter callbacks -------------------------------------

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // All setup runs inside one try, so an exception in any step skips every step after it and
        // is only printed.
        try {
            ColumnBean columnBean = new ColumnBean();
            columnBean.columnName = "随记";
            this.columnBean = columnBean;
            // Registration here is paired with the unregister in onDestroy; clickLogin and both
            // getCurrentPageType methods only receive events in between.
            EventBus.getDefault().register(this);
            // Old data imported once (before onResume's DataLoadingDialog check), default columns;
            // the note indexes from the server too when logged in.
            NoteIndexManager.getInstance().switchStore(LoginManager.getInstance().isLogin() ? 1 : 0);
            NoteManager.getInstance().init();
            NoteIndexManager.getInstance().initStore();
            ColumnManager.getInstance().init();
            // The widget is restarted only when the stored "widget_conut" value is non-zero and
            // FreenoteRemindService is not running.
            if (DensityUtils.getInt(this, "freenote_widget", "widget_conut", 0) != 0 &&
                    !DensityUtils.isServiceRunning(this, FreenoteRemindService.class.getName())) {
                sendWidgetRestart(this);
            }
            // Must come before initNewFunctionBadge and the handlers below, because it attaches
            // the tab listener and selects the home tab that they rely on.
            setupBottomNav();
            setAddButtonListeners();
            initNewFunctionBadge();
            //设置用户签到指导
            scheduleSignGuide();
            //获取读写权限
            initPermission();
            //保存版本信息
            saveVersionCode();
            //监听widget跳转
            handleWidgetJump(getIntent());
            //监听shutcut跳转
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                createShortcuts();
                handleShortcutIntent(getIntent());
            }
            initHomeScreenAd();
            // Built before handleShareIntent and before any login can succeed, since
            // uploadDeviceInfo uses it.
            deviceInfoPresenter = new DeviceInfoApi();
            //监听分享页面跳转
            handleShareIntent(getIntent());
            // Runs last, so the add button always starts with the "caliang" animation whatever an
            // earlier step set.
            resetAddButtonAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("AutoDispose")
    private void initPermission() {
        permissionRequester = new PermissionFragmentHelper(this);
        // The callback below runs whatever the user answers; the granted flag is not read.
        permissionRequester.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // The crash-reporting channel is taken from the analytics channel, so both report
                // under the same distribution channel.
                String channel = AnalyticsConfig.getChannel(MainActivity.this);
                Bugly.setAppChannel(MainActivity.this, channel);
                Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
                if (LoginManager.getInstance().isLogin()) {
                    DensityUtils.handleLoggedIn();
                } else {
                    DensityUtils.handleLoggedOut();
                }
                // The interstitial is therefore shown only after the permission prompt has been
                // answered, not during it.
                showInterstitialAd();
            }
        });
    }

    @SuppressLint("NewApi")
    private void createShortcuts() {
        // Each intent targets this activity with from="app_shut_cut" and a "type", and
        // handleShortcutIntent maps that type to a screen. The "channel" and "status" extras are
        // not read by that handler.
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        //添加备忘
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "app_shut_cut");
        intent.putExtra("type", "随记");
        intent.putExtra("channel", "main");
        intent.putExtra("status", 0);
        intent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcuts1 = new ShortcutInfo.Builder(this, "add_note")
                .setShortLabel("添加备忘")
                .setLongLabel("添加备忘")
                .setIcon(Icon.createWithResource(this, R.drawable.shutcut_suiji))
                .setIntent(intent)
                .build();
        //待办提醒
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.setAction(Intent.ACTION_VIEW);
        intent2.putExtra("from", "app_shut_cut");
        intent2.putExtra("type", "待办");
        intent2.putExtra("channel", "main");
        intent2.putExtra("status", 0);
        ShortcutInfo shortcuts2 = new ShortcutInfo.Builder(this, "add_tixing")
                .setShortLabel("待办提醒")
                .setLongLabel("待办提醒")
                .setIcon(Icon.createWithResource(this, R.drawable.shutcut_todo))
                .setIntent(intent2)
                .build();
        //创立画板
        Intent intent3 = new Intent(this, MainActivity.class);
        intent3.setAction(Intent.ACTION_VIEW);
        intent3.putExtra("from", "app_shut_cut");
        intent3.putExtra("type", "画板");
        intent3.putExtra("channel", "main");
        intent3.putExtra("status", 0);
        ShortcutInfo shortcuts3 = new ShortcutInfo.Builder(this, "add_huaban")
                .setShortLabel("手绘画板")
                .setLongLabel("手绘画板")
                .setIcon(Icon.createWithResource(this, R.drawable.shutcut_paint))
                .setIntent(intent3)
                .build();
        //云服务
        Intent intent4 = new Intent(this, MainActivity.class);
        intent4.setAction(Intent.ACTION_VIEW);
        intent4.putExtra("from", "app_shut_cut");
        intent4.putExtra("type", "云服务");
        // The cloud shortcut only needs "from" and "type", because handleShortcutIntent opens
        // CloudSpaceActivity for it without reading other extras.
        ShortcutInfo shortcuts4 = new ShortcutInfo.Builder(this, "add_calendar")
                .setShortLabel("登录送3G免费空间")
                .setLongLabel("登录送3G免费空间")
                .setIcon(Icon.createWithResource(this, R.drawable.shutcut_cloud))
                .setIntent(intent4)
                .build();
        // setDynamicShortcuts replaces the whole dynamic set, so calling this on every initViews
        // does not pile up duplicates.
        shortcutManager.setDynamicShortcuts(Arrays.asList(shortcuts1, shortcuts2, shortcuts3, shortcuts4));
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in the back
     * stack.
     */
    private void goToLauncherHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        // Reset so the following back press shows the ad again: presses alternate between ad and
        // leaving.
        exitPressed = false;
    }

    private void openLoginActivity() {
        Intent intent = new Intent(MainActivity.this, LoginActivity_2.class);
        intent.putExtra("isNeedHideBack", false);
        ActivityUtils.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickLogin(EventMessage eventMessage) {
        switch (eventMessage.type) {
            case 1014: {
                showLoadingDialog("正在登录中...");
                // Depending on NetworkUtils.isConnected(), the login goes through the presenter or falls
                // back to the login screen. The loading dialog is shown in both cases.
                if (NetworkUtils.isConnected()) {
                    presenter.startLogin(LoginPresenter.FROM_MAIN);
                } else {
                    openLoginActivity();
                }
                break;
            }
            case 1016:
                playFlyingRecognizeAnimation();
                break;
            case 1017: {
                showCommentDialog();
                break;
            }
            case 1020: {//初始化加号按钮动画
                // Grows the add button to 80dp with the "bolang" animation until
                // playFirstAddAnimation stores isShowFirstAnim=true. After that this branch never
                // runs again.
                if (!SPUtils.getInstance().getBoolean("isShowFirstAnim", false)) {
                    add_btn_first.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) add_btn_main.getLayoutParams();
                    params.height = DpConverter.dp2px(this, 80);
                    params.width = DpConverter.dp2px(this, 80);
                    add_btn_main.setBackgroundResource(R.drawable.anim_add_bolang);
                    add_btn_main.setLayoutParams(params);
                    addButtonAnimation = (AnimationDrawable) add_btn_main.getBackground();
                    addButtonAnimation.start();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Both listener callbacks are empty, so the dialog's own buttons are the only effect.
     */
    private void showCommentDialog() {
        CommentDialog commentDialog = new CommentDialog(this);
        commentDialog.setListener(new CommentDialog.CommentActionListener() {
            @Override
            public void onRefuse() {
            }

            @Override
            public void onComment() {
            }
        });
        commentDialog.show();
    }

    private void showInterstitialAd() {
        // Nothing happens unless the stored "is_open_ad" flag is true.
        if (SPStaticUtils.getBoolean("is_open_ad", false)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String date = TimeUtils.getNowString(simpleDateFormat);
            String oldTime = SPStaticUtils.getString("interstitial_time");
            // A new calendar day, compared as a yyyy/MM/dd string, resets the daily counter. For
            // example, if "interstitial_time" holds yesterday's date, the count goes back to 0 and
            // today's date is stored.
            if (!date.equals(oldTime)) {
                SPStaticUtils.put("showInDayCount", 0);
                SPStaticUtils.put("interstitial_time", date);
            }
            int showCount = SPStaticUtils.getInt("showInDayCount", 0);
            // Caps this path at two ads a day: calls with counts 0 and 1 show an ad and store 1
            // and 2, and a third call sees 2 and shows nothing. onBackPressed shows ads without
            // this counter.
            if (showCount < 2) {
                InteractionExpressUtils.showExpressAdByDay(MainActivity.this, 300, 300, false, "YOUR_AD_CODE_ID", "YOUR_AD_POS_ID", 0L);
                showCount++;
                SPStaticUtils.put("showInDayCount", showCount);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onSessionResume();
        // 手势密码：未通过时先验证
        if (Const.GESTURE_LOCK_IS_CHECK && DensityUtils.getBoolean(this, "app_data", Const.GESTURE_LOCK_ON_OFF, false)) {
            Intent intent = new Intent(this, GestureLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("gestrue_lock_type", "1");
            startActivity(intent);
        }
        // 恢复旧数据
        if (!DensityUtils.getBoolean(MainActivity.this, "freenote_config", "loading_old_data", false)) {
            // A null category lists the notes in every category; the dialog appears only if at
            // least one exists.
            List<NoteIndex> noteIndices = NoteIndexManager.getInstance().listByCategory(null);
            if (noteIndices != null && noteIndices.size() > 0) {
                DataLoadingDialog loadingDialog = new DataLoadingDialog(MainActivity.this);
                loadingDialog.show();
            }
            // Set even when no dialog was shown, so this check runs once per install's stored
            // data.
            DensityUtils.putBoolean(MainActivity.this, "freenote_config", "loading_old_data", true);
        }
        // 登录后回到首页
        if (isLoginToMain && homeFragment != null) {
            showFragment(homeFragment);
            rb_home.setChecked(true);
            isLoginToMain = false;
        }
        if (!isLoadingPending) {
            hideLoadingDialog();
        }
        // Restarts the thumbnail countdown that initHomeScreenAd skips while the app is in the
        // background.
        if (!StringUtils.isEmpty(screenImagePath) && fragmentHomeScreenLayout.getVisibility() == View.VISIBLE) {
            startHomeScreenTimer();
        }
        showQuickSwitchGuide();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // The dialog stays open while the presenter or BindMobileActivity continues. On a null
        // userInfo nothing here closes it.
        showLoadingDialog("正在登录中...");
        if (userInfo != null) {
            if (userInfo.getCode() == 200) {
                // A user without a bound mobile number must bind one first. BindMobileActivity's
                // result comes back through onActivityResult with loginRequestCode and then
                // reaches handleSyncedLogin, the same call as the bound branch.
                if (!TextUtils.isEmpty(userInfo.getDetail().getBindMobile())) {
                    presenter.handleSyncedLogin(userInfo);
                } else {
                    Intent intent = new Intent(MainActivity.this, BindMobileActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivityForResult(intent, loginRequestCode);
                }
            } else {
                ToastUtils2.show(MainActivity.this, userInfo.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // Closes the dialog opened by clickLogin or onUserInfoLoaded whether or not login
        // succeeded.
        hideLoadingDialog();
        if (userInfo != null) {
            if (userInfo.getCode() == 200) {
                ToastUtils2.show(MainActivity.this, "登录成功", Toast.LENGTH_SHORT);
                LogUtil.log("userBean 登录成功");
                DensityUtils.putBoolean(MainActivity.this, "freenote_config", "isLogInApp", true);
                // Relaunches this activity with a plain intent. Its "isLoginToMain" extra is
                // absent, so onNewIntent reads false.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                //上传设备信息
                uploadDeviceInfo(userInfo);
                LoginManager.getInstance().setUserInfo(userInfo);
                MobclickAgent.onEvent(MainActivity.this, "person_login");
            } else {
                ToastUtils2.show(MainActivity.this, userInfo.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    public void onMsgInfoLoaded(MsgInfo msgInfo) {
    }

    @Override
    public void onStringResult(String result) {

    }


    @Override
    public void setAutoSizeEnable(boolean enable) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public String getName() {
        return "main";
    }

    @Override
    public boolean isOpenAd() {
        return true;
    }

    @Override
    public void onExtraLoaded() {

    }

    @Override
    public void onBackPressed() {
        // First press shows an ad and arms exitPressed; the second press goes to the launcher.
        if (exitPressed) {
            goToLauncherHome();
        } else {
            exitPressed = true;
            LogUtil.log("csjad isShowInter");
            InteractionExpressUtils.showExpressAdByDay(MainActivity.this, 300, 300, false, "YOUR_AD_CODE_ID", "YOUR_AD_POS_ID", 0L);
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Reuses one dialog and only swaps its message. Cancelable lets the user dismiss it with
        // back. Exceptions thrown by show are caught and printed.
        try {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDialog() {
        try {
            // Safe to call before any dialog exists; the null check makes it a no-op.
            if (loadingDialog != null) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSessionResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read before the routing calls below, and applied later by onResume.
        isLoginToMain = intent.getBooleanExtra("isLoginToMain", false);
        // The same three routers run in initViews for the launching intent, so a tap reaches the
        // same screen whether the activity is new or reused.
        handleWidgetJump(intent);
        handleShortcutIntent(intent);
        handleShareIntent(intent);
        // The quick-input return switches to the home tab and creates the fragment if needed. Only
        // inside this branch can "gotoReward" also open RewardActivity.
        if (StringUtils.equals("quickInput", intent.getStringExtra("isFromQuickInput"))) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            showFragment(homeFragment);
            MobclickAgent.onEvent(MainActivity.this, "freenote_home");
            // If the tab was not already checked, this also fires the tab listener, which shows
            // the same fragment again.
            rb_home.setChecked(true);
            if (StringUtils.equals("gotoReward", intent.getStringExtra("gotoReward"))) {
                startActivity(new Intent(this, RewardActivity.class));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // All three cleanup calls share one try, so an exception from one skips the ones after it.
        // super.onDestroy runs in every case.
        try {
            EventBus.getDefault().unregister(this);
            splashAdManager.stop();
            cancelHomeScreenTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * POSTING mode runs the handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getCurrentPageType(TaskType event) {
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getCurrentPageType(ColumnBean event) {
        // Updated on the posting thread; openNewNoteFromColumn reads the latest value when the add
        // button is pressed.
        columnBean = event;
    }
    /***
     * 监听widget启动APP
     */
    private void handleWidgetJump(Intent intent) {
        System.out.println("-----setAppWidgetJump");
        // Only intents with from="app_widget_speak" are handled. "status" defaults to -1, so a
        // missing extra matches neither the add (0) nor the edit (1) branch.
        if (StringUtils.equals("app_widget_speak", intent.getStringExtra("from"))) {
            if (StringUtils.equals("随记", intent.getStringExtra("type"))) {
                if (intent.getIntExtra("status", -1) == 0) {//添加
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "随记");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("status", 0);
                    ActivityUtils.startActivity(intent2);
                }
                if (intent.getIntExtra("status", -1) == 1) {//编辑
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "随记");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("status", 1);
                    // Editing passes the widget's NoteIndex on as "task_bean" so NewNoteActivity
                    // can open the existing note.
                    intent2.putExtra("task_bean", (NoteIndex) intent.getSerializableExtra("task_bean"));
                    ActivityUtils.startActivity(intent2);
                }
            }
            if (StringUtils.equals("待办", intent.getStringExtra("type"))) {
                if (intent.getIntExtra("status", -1) == 0) {//添加
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "待办");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("status", 0);
                    ActivityUtils.startActivity(intent2);
                }
                if (intent.getIntExtra("status", -1) == 1) {//编辑
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "待办");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("status", 1);
                    intent2.putExtra("task_bean", (NoteIndex) intent.getSerializableExtra("task_bean"));
                    ActivityUtils.startActivity(intent2);
                }
            }
        }
    }

    /**
     * 监听Shortcut启动APP
     */
    private void handleShortcutIntent(Intent intent) {
        // Each type maps to one screen. "画板" opens a "随记" note with openPaint=1, and "待办" adds
        // openCalendar=1 so the new note starts on its calendar.
        if (StringUtils.equals("app_shut_cut", intent.getStringExtra("from"))) {
            if (StringUtils.equals("随记", intent.getStringExtra("type"))) {
                MobclickAgent.onEvent(MainActivity.this, "freenote_shutcut_note");
                Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                intent2.putExtra("type", "随记");
                intent2.putExtra("channel", "main");
                intent2.putExtra("status", 0);
                ActivityUtils.startActivity(intent2);
            }
            if (StringUtils.equals("待办", intent.getStringExtra("type"))) {
                MobclickAgent.onEvent(MainActivity.this, "freenote_shutcut_todo");
                Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                intent2.putExtra("type", "待办");
                intent2.putExtra("channel", "main");
                intent2.putExtra("status", 0);
                intent2.putExtra("openCalendar", 1);
                ActivityUtils.startActivity(intent2);
            }
            if (StringUtils.equals("云服务", intent.getStringExtra("type"))) {
                MobclickAgent.onEvent(MainActivity.this, "freenote_shutcut_cloud");
                ActivityUtils.startActivity(new Intent(MainActivity.this, CloudSpaceActivity.class));
            }
            if (StringUtils.equals("画板", intent.getStringExtra("type"))) {
                MobclickAgent.onEvent(MainActivity.this, "freenote_shutcut_paint");
                Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                intent2.putExtra("type", "随记");
                intent2.putExtra("channel", "main");
                intent2.putExtra("status", 0);
                intent2.putExtra("openPaint", 1);
                ActivityUtils.startActivity(intent2);
            }
        }
    }


    private void uploadDeviceInfo(UserInfo userInfo) {
        UploadDeviceInfoBean bean = new UploadDeviceInfoBean();
        // The device id is the value stored under "freenote_oaid". Both callbacks only log, so a
        // failed upload does not affect the login.
        bean.setDeviceId(SPStaticUtils.getString("freenote_oaid"));
        bean.setMobile(userInfo.getDetail().getMobile());
        bean.setUserId(userInfo.getDetail().getUserId());
        deviceInfoPresenter.request(bean, new ResponseCallback<DeviceUserInfoResp>() {
            @Override
            public void successed(DeviceUserInfoResp infoResp) {
                LogUtils.d("wqwqdwqw", "成功");
            }

            @Override
            public void failed() {
                LogUtils.d("wqwqdwqw", "失败");
            }
        });
    }

    private View createFlyingView(int[] startPoint, ViewGroup decorView) {
        ImageView iv = new ImageView(this);
        // The view is added to the window's decor view so it can fly over every other layout. Its
        // layout params are FrameLayout ones because the decor view is a FrameLayout.
        decorView.addView(iv);
        Drawable drawable = getResources().getDrawable(R.drawable.recognize_anmi_image);
        // The image is drawn at half its drawable's minimum size, placed by margins at the start
        // point.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        iv.setImageDrawable(drawable);
        layoutParams.leftMargin = startPoint[0];
        layoutParams.topMargin = startPoint[1];
        iv.setLayoutParams(layoutParams);
        return iv;
    }

    private void playFlyingRecognizeAnimation() {
        // If ScreenUtils.getScreenWidth() returns 1080 and getScreenHeight() returns 1920, the start point is (500, 920) and
        // the end point is (960, 30). The view then travels by (460, -890).
        int[] start = {ScreenUtils.getScreenWidth() / 2 - 40, ScreenUtils.getScreenHeight() / 2 - 40};
        int[] end = {ScreenUtils.getScreenWidth() - 120, 30};
        // The translations are offsets from the margins set in createFlyingView, so they are end
        // minus start.
        int xDiffer = end[0] - start[0];
        int yDiffer = end[1] - start[1];
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final View view = createFlyingView(start, decorView);
        //水平方向的移动轨迹
        ObjectAnimator trans_x = ObjectAnimator.ofFloat(view, "translationX", 0, xDiffer);
        trans_x.setDuration(1000);
        ObjectAnimator trans_y = new ObjectAnimator();
        //垂直方向加速移动
        trans_y.setInterpolator(new AccelerateInterpolator());
        trans_y.setPropertyName("translationY");
        trans_y.setTarget(view);
        trans_y.setFloatValues(0, yDiffer);
        trans_y.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run for 1000 ms together. The temporary view is removed from the decor view
        // when the set ends.
        animatorSet.playTogether(trans_x, trans_y);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    decorView.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void saveVersionCode() {
        // Overwritten on every start, so "versioncode" always holds the version that last
        // launched.
        int versionCode = AppUtils.getAppVersionCode();
        SPUtils.getInstance("version_info").put("versioncode", versionCode);
    }

    private void scheduleSignGuide() {
        if (LoginManager.getInstance().isLogin()) {//已登录用户 判断是否第一次进入引导
            // Only logged-in users who have not had the guide are scheduled.
            if (!SPStaticUtils.getBoolean("sign_guide_func")) {
                //引导延迟10秒触发
                Timer timer = new Timer();
                // java.util.Timer runs the task on its own background thread after 10 seconds. If
                // the process ends first, nothing is stored and the guide is scheduled again on
                // the next start.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        SPStaticUtils.put("isOpen", true);
                        SPStaticUtils.put("sign_guide_func", true);
                        LogUtil.log("sign_open");
                    }
                };
                timer.schedule(task, 10000);
            }
        }
    }

    private void playFirstAddAnimation() {
        // Reverses the 1020 event's setup: hides add_btn_first, shrinks the button back to 60dp,
        // switches to the "caliang" animation, then stores the flag so the first-run animation
        // never comes back.
        if (!SPUtils.getInstance().getBoolean("isShowFirstAnim", false)) {
            add_btn_first.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) add_btn_main.getLayoutParams();
            layoutParams.height = DpConverter.dp2px(this, 60);
            layoutParams.width = DpConverter.dp2px(this, 60);
            add_btn_main.setBackgroundResource(R.drawable.anim_add_caliang);
            // The background is set before the drawable is read back, because getBackground
            // returns the drawable from that resource.
            addButtonAnimation = (AnimationDrawable) add_btn_main.getBackground();
            add_btn_main.setLayoutParams(layoutParams);
            addButtonAnimation.start();
            SPUtils.getInstance().put("isShowFirstAnim", true);
        }
    }

    private void initNewFunctionBadge() {
        // The badge exists only while "isNewFunction" is stored true. It has empty text and is
        // hidden the first time the "my" tab is opened.
        isNewFunction = DensityUtils.getBoolean(getApplicationContext(), "freenote_config", "isNewFunction", false);
        if (isNewFunction) {
            badgeView = new QBadgeView(this).bindTarget(my_badge_remind).setBadgeText("");
            badgeView.setBadgeBackground(getResources().getDrawable(R.drawable.badge));
            //设置角标的坐标
            badgeView.setGravityOffset(70, 5, true);
        }
    }

    private void setupBottomNav() {
        bottom_nav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Fragments are created on first selection and kept, so switching tabs hides and
                // shows instead of recreating them.
                switch (checkedId) {
                    case R.id.rb_home:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                        }
                        showFragment(homeFragment);
                        MobclickAgent.onEvent(MainActivity.this, "freenote_home");
                        break;
                    case R.id.rb_my:
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                        }
                        showFragment(myFragment);
                        MobclickAgent.onEvent(MainActivity.this, "freenote_my");
                        if (isNewFunction) {
                            badgeView.hide(false);
                        }
                        // Opening the "my" tab also ends the add button's first-run animation.
                        playFirstAddAnimation();
                        break;
                    default:
                        break;
                }
            }
        });
        // Called after the listener is attached, so a checked-state change here goes through it
        // and shows the home fragment.
        rb_home.setChecked(true);
    }

    private void startHomeScreenTimer() {
        if (homeScreenTimer == null) {
            // A 5-second countdown with 1-second ticks; the ticks do nothing, only onFinish hides
            // the thumbnail.
            homeScreenTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (fragmentHomeScreenLayout != null) {
                        fragmentHomeScreenLayout.setVisibility(View.GONE);
                    }
                    // Clears the field so the next startHomeScreenTimer call builds a fresh timer.
                    cancelHomeScreenTimer();
                }
            };
        }
        homeScreenTimer.start();
    }

    private void cancelHomeScreenTimer() {
        if (homeScreenTimer != null) {
            homeScreenTimer.cancel();
            // Nulling the field is what lets startHomeScreenTimer create a new timer later.
            homeScreenTimer = null;
        }
    }

    // 截屏后在首页显示截图入口
    private void initHomeScreenAd() {
        splashAdManager = ScreenshotManager.create(this);
        splashAdManager.setOnScreenshotListener(new ScreenshotManager.OnScreenshotListener() {
            @Override
            public void setScreenImagePath(String path) {
                // Each new screenshot replaces the stored path and shows its image in the
                // thumbnail layout.
                screenImagePath = path;
                fragmentHomeScreenLayout.setVisibility(View.VISIBLE);
                Uri uri = UriUtils.file2Uri(FileUtils.getFileByPath(path));
                fragmentHomeScreenImg.setImageURI(uri);
                // The auto-hide countdown starts here only when AppUtils.isAppForeground() is true. Otherwise
                // the thumbnail is restarted from onResume.
                if (AppUtils.isAppForeground()) {
                    startHomeScreenTimer();
                }
            }
        });
        splashAdManager.start();
        fragmentHomeScreenLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainActivity.this, "freenote_ocr_click_screenshot");
                //申请相机和读写权限
                permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted == null || !granted) {
                            return;
                        }
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        // CameraActivity receives the path of the latest screenshot, so a later
                        // screenshot replaces what a tap opens.
                        intent.putExtra("screenImgPath", screenImagePath);
                        intent.putExtra("comeFrom", "home");
                        startActivity(intent);
                        fragmentHomeScreenLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        fragmentHomeScreenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentHomeScreenLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showQuickSwitchGuide() {
        // Shown on every resume, but only while the manager reports it enabled and
        // "isShowQuickSwitch" is stored true.
        if (QuickSwitchManager.getInstance().isEnabled(this)) {
            if (SPUtils.getInstance().getBoolean("isShowQuickSwitch", false)) {
                QuickSwitchManager.getInstance().show(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openNewNoteFromColumn; a saved note returns the user to the
        // home tab.
        if (requestCode == 1 && resultCode == RESULT_OK) {//点击新增按钮
            rb_home.setChecked(true);
            return;
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            return;
        }
        // The bind-phone result must carry a "userInfo" extra in data; the login then finishes the
        // same way as for an already bound user.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            UserInfo userInfo = (UserInfo) data.getSerializableExtra("userInfo");
            presenter.handleSyncedLogin(userInfo);
        }
    }

    /***
     * 监听APP分享跳转
     */
    private void handleShareIntent(Intent intent) {
        try {
            String action = intent.getAction();
            String type = intent.getType();
            // Only ACTION_SEND intents with a MIME type are handled. Failures such as a URI that
            // does not resolve to a file are caught and printed.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                // Any MIME type containing "image" is turned into a file path and passed to a new
                // "随记" note as needAddImage.
                if (type.contains("image")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    File imageFile = UriUtils.uri2File(imageUri);
                    String imagePath = imageFile.getAbsolutePath();
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "随记");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("needAddImage", imagePath);
                    intent2.putExtra("status", 0);
                    ActivityUtils.startActivity(intent2);
                }
                // Only plain text is accepted; the shared text becomes needAddText in a new "随记"
                // note.
                if ("text/plain".equals(type)) {
                    String taskText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    Intent intent2 = new Intent(MainActivity.this, NewNoteActivity.class);
                    intent2.putExtra("type", "随记");
                    intent2.putExtra("channel", "main");
                    intent2.putExtra("needAddText", taskText);
                    intent2.putExtra("status", 0);
                    ActivityUtils.startActivity(intent2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFragment(Fragment fragment) {
        // The fragment manager is fetched lazily on first use.
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Any fragment that is not a HomeFragment is treated as the "my" tab. Each fragment is
        // added once under its tag and later only shown or hidden. Example: the first switch to
        // "my" adds myFragment tagged "my", hides homeFragment and shows myFragment in one commit.
        if (fragment instanceof HomeFragment) {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.frg_container, fragment, "home");
            }
            if (myFragment != null) {
                fragmentTransaction.hide(myFragment).show(fragment).commit();
            } else {
                fragmentTransaction.show(fragment).commit();
            }
        } else {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.frg_container, fragment, "my");
            }
            if (homeFragment != null) {
                fragmentTransaction.hide(homeFragment).show(fragment).commit();
            } else {
                fragmentTransaction.show(fragment).commit();
            }
        }
    }

    private void sendWidgetRestart(Context context) {
        Intent updateIntent = new Intent("com.freenote.widget.RESTART");
        // The explicit component means only FreenoteWidgetProvider receives this restart action.
        updateIntent.setComponent(new ComponentName(this.getBaseContext(), FreenoteWidgetProvider.class));
        sendBroadcast(updateIntent);
    }

    private void setAddButtonListeners() {
        // Both add buttons open the same new-note screen.
        add_btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewNoteFromColumn();
            }
        });
        add_btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewNoteFromColumn();
            }
        });
    }

    private void openNewNoteFromColumn() {
        Intent intent = new Intent(this, NewNoteActivity.class);
        // The note type is the name of the column last reported through a ColumnBean event, or
        // "随记" before any event arrives.
        intent.putExtra("type", columnBean.columnName);
        intent.putExtra("channel", "main");
        intent.putExtra("status", 0);
        intent.putExtra("from_class", MainActivity.class.getName());
        // Request code 1 lets onActivityResult switch back to the home tab after a save.
        startActivityForResult(intent, 1);
        MobclickAgent.onEvent(this, "freenote_main_add");
        //增加首次点击加号按钮的逻辑
        playFirstAddAnimation();
    }

    private void resetAddButtonAnimation() {
        // Clears "isQuickInputChoicePhotoAndTake" each time the activity is created, before the
        // add button animation restarts.
        SPUtils.getInstance().put("isQuickInputChoicePhotoAndTake", false);
        add_btn_main.setBackgroundResource(R.drawable.anim_add_caliang);
        // The AnimationDrawable is read back from the newly set background before it is started.
        addButtonAnimation = (AnimationDrawable) add_btn_main.getBackground();
        addButtonAnimation.start();
    }


    @Override
    public LoginPresenter createPresenter() {
        LoginPresenter presenter = new LoginPresenter();
        // The presenter is bound to this activity, which receives its callbacks as the LoginView.
        presenter.attachActivity(this);
        return presenter;
    }
}
