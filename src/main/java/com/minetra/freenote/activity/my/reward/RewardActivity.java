/*
 * Runs the points reward page: it shows the point total, a sign-in calendar and three task lists
 * (newcomer, daily and exchange), all filled by RewardPresenter callbacks that call back into this
 * view. A tap on a task turns its point action id into a LoginEvent type code and hands it to
 * LoginManager.dispatch with this activity as listener; onLoginEvent then routes each code to
 * signing, to another screen or to an exchange. Signing, exchanges and the app-market rating each
 * build a PointAction, and their success paths ask the presenter to reload the total and the task
 * data. State shared across calls includes pointsBalance, currentAction, the three task lists,
 * ratePending and loadFailReported.
 */
package com.minetra.freenote.activity.my.reward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.jalbedor.snmi_sugg.SuggestionActivity;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.QuickInputActivity;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.activity.home.SimpleMarkActivity;
import com.minetra.freenote.activity.my.settings.ShareActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.LoginEvent;
import com.minetra.freenote.bean.reward.GoldBean;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardTask;
import com.minetra.freenote.bean.reward.SignInfo;
import com.minetra.freenote.ocr.camera.CameraActivity;
import com.minetra.freenote.presenter.RewardPresenter;
import com.minetra.freenote.view.FreenoteScrollView;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.minetra.freenote.view.dialog.ExchangeDialog;
import com.minetra.freenote.view.dialog.SignDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import permission.PermissionFragmentHelper;
import io.reactivex.functions.Consumer;
import lib.freenote.core.adapter.DailyTaskAdapter;
import lib.freenote.core.adapter.ExchangeTaskAdapter;
import lib.freenote.core.adapter.SignCalendarAdapter;
import lib.freenote.core.feature.feedback.suggest.source.FeedbackSource;
import note.app.core.floating.window.QuickSwitchManager;
import note.app.core.login.LoginEventListener;
import note.app.core.login.LoginManager;
import app.reward.RewardManager;
import base.note.app.view.RewardView;
import app.note.core.view.widget.span.LinkSpan;
import lib.freenote.core.util.LogHelper;
import app.note.core.util.StatisticsUtils;
import lib.freenote.core.util.ToastHelper;
import app.note.core.util.event.EventMessage;
import lib.freenote.core.view.decoration.HorizontalSpaceDecoration;
import lib.freenote.core.view.decoration.VerticalSpaceDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城页面
 */
public class RewardActivity extends PresenterActivity<RewardView, RewardPresenter> implements RewardView, LoginEventListener {

    /**
     * pointsBalance changes only in showTotalPoints, and handleExchangeEvent checks against it,
     * so it holds the last loaded total until loadTotalPoints answers again.
     */
    public RelativeLayout reward_bar;
    public FreenoteScrollView reward_scoller;
    public LinearLayout reward_bar_container;
    public RelativeLayout reward_num_container;
    public ImageView reward_back;
    public TextView reward_bar_title, reward_detail, reward_num, reward_num_title, sign_on_date;
    public int pointsBalance = 0;
    public TextView reward_regulation_txt;
    public TextView reload_text;
    public ConstraintLayout loading_container;
    public FrameLayout load_fail_container, load_no_net_container;
    public TextView set_net_text;
    /**
     * Set true once the load-fail panel has been shown, so later non-202 errors in showError do
     * not show it again; only the reload span resets it to false.
     */
    public boolean loadFailReported;

    /**
     * Height of the bar container, read after layout by measureBarContainer; it stays 0 until that
     * posted runnable runs.
     */
    public int barContainerHeight;
    public GridView reward_sign_list;
    /**
     * Action ids already signed, filled from SignInfo point lists and extended by onSignSuccess;
     * the same list object is given to SignCalendarAdapter.
     */
    public ArrayList<String> signedActionIds;
    public RecyclerView reward_daily_list;
    public ArrayList<SignInfo.DetailBean.TotalActionBean> totalActions;
    public SignCalendarAdapter signAdapter;
    public DailyTaskAdapter dailyAdapter;
    public List<RewardTask> dailyTasks;
    public RecyclerView reward_exchange_list;
    public List<RewardTask> exchangeTasks;
    public ExchangeTaskAdapter exchangeAdapter;
    public RelativeLayout reward_sign_login;
    public TextView reward_sign_btn;
    /**
     * Pending sign action from the last SignInfo; null means there is nothing to sign, which
     * doSign reports as already signed today.
     */
    public SignInfo.DetailBean.CurrentActionBean currentAction;
    /**
     * Read from the "auto_sign" intent extra; cleared after the first automatic sign request in
     * showSignInfo so a later refresh does not sign again.
     */
    public boolean autoSign;
    public RecyclerView reward_newcomer_list;
    public DailyTaskAdapter newcomerAdapter;
    public List<RewardTask> newcomerTasks;
    public LoginManager loginManager;
    /**
     * Set when the market page was opened, so the next onResume claims the rating reward once and
     * clears it.
     */
    public boolean ratePending;
    /**
     * Frame animation taken from the sign button background; showSignFinished stops it before
     * swapping in the finished background.
     */
    public AnimationDrawable signAnimation;


    public final void measureBarContainer() {
        // Posting to the view queue delays the read until after layout, when getHeight returns the
        // measured value instead of 0.
        reward_bar.post(new Runnable() {
            @Override
            public void run() {
                barContainerHeight = reward_bar_container.getHeight();
            }
        });
    }

    public final void setupScrollListener() {
        reward_scoller.setScrollViewListener(new FreenoteScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(FreenoteScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Strictly greater: with a height of 120, y = 120 keeps the transparent style and
                // y = 121 switches to the white bar with dark back icon and text; before
                // measurement any y above 0 switches.
                if (y > barContainerHeight) {
                    reward_bar_container.setBackgroundColor(Color.WHITE);
                    reward_back.setImageResource(R.drawable.back_btn_2);
                    reward_bar_title.setTextColor(Color.parseColor("#515151"));
                    reward_detail.setTextColor(Color.parseColor("#515151"));
                } else {
                    reward_bar_container.setBackgroundColor(Color.TRANSPARENT);
                    reward_back.setImageResource(R.drawable.back_btn);
                    reward_bar_title.setTextColor(Color.parseColor("#ffffff"));
                    reward_detail.setTextColor(Color.parseColor("#ffffff"));
                }

            }
        });
    }

    public final void setupSignAdapter() {
        // Both lists are created here and kept as the same objects for the activity's life;
        // showSignInfo refills them in place instead of replacing them.
        signedActionIds = new ArrayList<>();
        totalActions = new ArrayList<>();
        signAdapter = new SignCalendarAdapter(this, null, signedActionIds, totalActions);
        reward_sign_list.setAdapter(signAdapter);
    }


    public final void setupSignButton() {
        // The button starts animating before sign data arrives; updateSignButtonState later either
        // keeps animating or shows the finished background.
        startSignAnimation();
        reward_sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSignIn();
                MobclickAgent.onEvent(RewardActivity.this, "freenote_sign");
            }
        });
    }

    public final void refreshLoginState() {
        // Called from onResume so the total and the login prompt swap whenever the page returns,
        // e.g. after logging in elsewhere.
        if (LoginManager.getInstance().isLogin()) {
            reward_num_container.setVisibility(View.VISIBLE);
            reward_sign_login.setVisibility(View.GONE);
        } else {
            reward_num_container.setVisibility(View.GONE);
            reward_sign_login.setVisibility(View.VISIBLE);
        }
    }

    public final void setupNetworkLink() {
        LinkSpan networkSpan = new LinkSpan(this, "设置网络");
        networkSpan.setColor(Color.parseColor("#4B8CED"));
        networkSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                // Opens the system settings screen so the user can turn on a network.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        SpannableString networkLink = new SpannableString("设置网络");
        // The span covers characters 0 to 4, the whole four-character text, so the full label is
        // clickable; LinkMovementMethod below is what makes span clicks reach the listener.
        networkLink.setSpan(networkSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        set_net_text.setText(networkLink);
        set_net_text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public final void claimShareReward() {
        // Nothing happens when logged out; the reward is only submitted for a logged-in user.
        if (LoginManager.getInstance().isLogin()) {
            PointAction pointAction = new PointAction();
            pointAction.token = FreenoteApplication.rewardToken;
            pointAction.channelId = "YOUR_REWARD_CHANNEL_ID";
            // The same action id that handleNewcomerItemClick maps to type 1003, the case
            // onLoginEvent routes to openAppMarket, so this submits the reward for that task with
            // a fixed 15 points.
            pointAction.actionId = "def67c32-f22e-4fe3-9aea-09a20ea54746";
            pointAction.desc = "去应用市场为随记打call";
            pointAction.point = "15";
            pointAction.vname = AppUtils.getAppVersionName();
            pointAction.vcode = AppUtils.getAppVersionCode();
            RewardManager.getInstance().submitPointAction(
                    pointAction,
                    new RewardManager.Callback<PointActionResult>() {
                        @Override
                        public void successed(PointActionResult pointActionResult) {
                            // Only code 200 counts as success; any other code in a successful
                            // response does nothing, not even the failure toast.
                            if (pointActionResult.getCode() == 200) {
                                EventMessage event = new EventMessage();
                                // Posts an EventMessage of type 1011 carrying a GoldBean with 15
                                // gold and this class name, for subscribers elsewhere, then
                                // reloads the total and the task lists.
                                event.type = 1011;
                                GoldBean goldBean = new GoldBean();
                                goldBean.fromClass = RewardActivity.this.getClass().getName();
                                goldBean.goldNum = 15;
                                event.data = goldBean;
                                EventBus.getDefault().post(event);
                                presenter.loadTotalPoints();
                                presenter.loadRewardSituation();
                            }
                        }

                        @Override
                        public void failed() {
                            ToastHelper.show(RewardActivity.this, "积分获得失败", Toast.LENGTH_SHORT);
                        }
                    });
        }


    }

    public final void showSignFinished() {
        // The null check covers a call before startSignAnimation has ever run.
        if (signAnimation != null) {
            if (signAnimation.isRunning()) {
                signAnimation.stop();
            }
        }
        reward_sign_btn.setBackgroundResource(R.drawable.reward_finished_bg);
    }

    public final void startSignAnimation() {
        reward_sign_btn.setBackgroundResource(R.drawable.anim_sign);
        // The cast assumes R.drawable.anim_sign is an animation-list drawable; setting the
        // resource first makes getBackground return that new drawable.
        signAnimation = (AnimationDrawable) reward_sign_btn.getBackground();
        signAnimation.start();
    }

    public void showLoadFail() {
        // The three panel methods below each set exactly one of loading, fail and no-network
        // visible, or none for hideLoading, so the states never overlap.
        LogHelper.debug("showLoadFail___"+loadFailReported);
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.VISIBLE);
        load_no_net_container.setVisibility(View.GONE);
    }

    public void showLoading() {
        loading_container.setVisibility(View.VISIBLE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.GONE);
    }

    public void showNoNet() {
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // This call is paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        loginManager = LoginManager.getInstance();
        // 处理自动签到的逻辑
        autoSign = getIntent().getBooleanExtra("auto_sign", false);
        // The sign adapter and the three task lists are created here; the presenter callbacks
        // clear and refill these lists, so they must exist before data arrives.
        setupSignAdapter();
        measureBarContainer();
        setupScrollListener();
        setupNewcomerList();
        setupDailyList();
        setupExchangeList();
        setupSignButton();
        setupClickListeners();
        setupReloadText();
        setupNetworkLink();
        setupRegulationText();
        reward_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reward_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RewardActivity.this, ExchangeDetailActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RewardActivity.this, "freenote_reward_detail");
            }
        });
    }


    public final void openNewNote() {
        Intent noteIntent = new Intent(RewardActivity.this, NewNoteActivity.class);
        // Extras tell the note screen its type, the "reward" channel and the calling class.
        noteIntent.putExtra("type", "随记");
        noteIntent.putExtra("channel", "reward");
        noteIntent.putExtra("from_class", RewardActivity.class.getName());
        RewardActivity.this.startActivity(noteIntent);
    }

    public final void requestSignIn() {
        LoginEvent event = new LoginEvent();
        event.type = 1001;
        // onLoginEvent maps type 1001 to doSign.
        loginManager.dispatch(event, this);
    }

    public final void openAppMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String channel = AnalyticsConfig.getChannel(this);
        // The huawei package is the start value, so the "baidu" case, which only breaks, keeps it;
        // any channel not listed sets an empty string.
        String packageName = "com.huawei.appmarket";
        switch (channel) {
            case "wandoujia":
                packageName = "com.wandoujia.phoenix2";
                break;
            case "vivo":
                packageName = "com.bbk.appstore";
                break;
            case "baidu":
                break;
            case "xiaomi":
                packageName = "com.xiaomi.market";
                break;
            case "huawei":
                packageName = "com.huawei.appmarket";
                break;
            case "oppo":
                packageName = "com.oppo.market";
                break;
            case "yingyongbao":
                packageName = "com.tencent.android.qqdownloader";
                break;
            case "qihu360":
                packageName = "com.qihoo.appstore";
                break;
            case "meizu":
                packageName = "com.meizu.mstore";
                break;
            case "sanxing":
                packageName = "com.sec.android.app.samsungapps";
                break;
            case "lianxiang":
                packageName = "com.lenovo.leos.appstore";
                break;
            case "jinli":
                packageName = "com.gionee.aora.market";
                break;
            default:
                packageName = "";
                break;
        }
        // With an empty package the intent is not tied to one store, so the system picks any app
        // that handles market links.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            startActivity(intent);
            // Marked only after startActivity returns without throwing; onResume then calls
            // claimShareReward when the user comes back.
            ratePending = true;
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(this, "尚未安装应用市场，无法评分", Toast.LENGTH_SHORT);
            ratePending = false;
        }


    }

    public final void openQuickInput() {
        // With the floating quick switch enabled, the "isShowQuickSwitch" preference is stored as
        // true before opening the quick input screen; otherwise the simple mark screen opens.
        if (QuickSwitchManager.getInstance().isEnabled(this)) {
            SPUtils.getInstance().put("isShowQuickSwitch", true);
            ActivityUtils.startActivity(QuickInputActivity.class);
        } else {
            ActivityUtils.startActivity(SimpleMarkActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(EventMessage eventMessage) {
        // Only type 1012 is handled. When NetworkUtils.isConnected() is false, the no-network panel is
        // shown; otherwise all data is reloaded through initData.
        if (eventMessage.type == 1012) {
            // Only the no-network panel is made visible here; the loading and fail panels keep
            // their current state.
            if (!NetworkUtils.isConnected()) {
                load_no_net_container.setVisibility(View.VISIBLE);
            } else {
                presenter.initData();
            }
        }
    }

    public final void shareApp() {
        Intent shareIntent = new Intent(this, ShareActivity.class);
        // Request code 201 comes back to onActivityResult, which only passes it to the superclass.
        startActivityForResult(shareIntent, 201);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This call is paired with EventBus.getDefault().register(this) in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        // The flag is cleared right after the claim, so a reward is submitted at most once per
        // market launch.
        if (ratePending) {
            claimShareReward();
            ratePending = false;
        }
    }


    public final void doSign() {
        // onSignSuccess sets currentAction to null, so a second tap after signing shows the
        // already-signed toast without a request.
        if (currentAction == null) {
            ToastHelper.show(this, "今日已签到", Toast.LENGTH_SHORT);
        } else {
            PointAction pointAction = new PointAction();
            // The point is sent as text, e.g. an action point of 5 gives "5" and the description
            // "签到送5M".
            pointAction.point = currentAction.getActionPoint() + "";
            pointAction.desc = "签到送" + pointsFromAction(currentAction.getActionPoint()) + "M";
            pointAction.actionId = currentAction.getPointActionId();
            pointAction.channelId = "YOUR_REWARD_CHANNEL_ID";
            pointAction.token = FreenoteApplication.rewardToken;
            pointAction.userId = FreenoteApplication.userId;
            pointAction.vname = AppUtils.getAppVersionName();
            pointAction.vcode = AppUtils.getAppVersionCode();
            // The result comes back through onSignSuccess or onSignFailed.
            presenter.signPoint(pointAction);
            StatisticsUtils.track("doSign");
        }
    }

    public final void openSuggestion() {
        Intent intent = new Intent(this, SuggestionActivity.class);
        intent.putExtra("clzName", FeedbackSource.class.getName());
        intent.putExtra("kfNumber", "kefusj0");
        // Request code 202 reaches onActivityResult, which only calls the superclass; the extras
        // name the feedback source class and a service number.
        startActivityForResult(intent, 202);
    }

    @SuppressLint({"CheckResult", "AutoDispose"})
    public final void openCamera() {
        // Both camera and storage permissions are requested together; the consumer gets one
        // Boolean, and on false nothing happens.
        new PermissionFragmentHelper(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(RewardActivity.this, CameraActivity.class);
                    // "comeFrom" is set to "home" for the camera screen even though it opens from
                    // here.
                    intent.putExtra("comeFrom", "home");
                    startActivity(intent);
                }
            }

        });

    }

    public final void setupDailyList() {
        dailyTasks = new ArrayList<>();
        dailyAdapter = new DailyTaskAdapter(dailyTasks);
        dailyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                handleDailyItemClick(position);
            }
        });
        // The daily list is given a fixed size and has nested scrolling turned off, so it scrolls
        // with the outer scroll view.
        reward_daily_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        reward_daily_list.addItemDecoration(new VerticalSpaceDecoration());
        reward_daily_list.setHasFixedSize(true);
        reward_daily_list.setNestedScrollingEnabled(false);
        reward_daily_list.setAdapter(dailyAdapter);
    }

    public final void setupExchangeList() {
        exchangeTasks = new ArrayList<>();
        exchangeAdapter = new ExchangeTaskAdapter(exchangeTasks);
        exchangeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Exchange items go through handleSignItemClick, which maps their ids to types
                // 1008 to 1010.
                handleSignItemClick(position);
            }
        });
        LinearLayoutManager exchangeLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The exchange list scrolls sideways, unlike the other two vertical lists.
        exchangeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reward_exchange_list.setLayoutManager(exchangeLayoutManager);
        reward_exchange_list.addItemDecoration(new HorizontalSpaceDecoration());
        reward_exchange_list.setAdapter(exchangeAdapter);
    }

    public final void setupNewcomerList() {
        newcomerTasks = new ArrayList<>();
        newcomerAdapter = new DailyTaskAdapter(newcomerTasks);
        newcomerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Newcomer items map to types 1002 to 1004 in handleNewcomerItemClick.
                handleNewcomerItemClick(position);
            }
        });
        reward_newcomer_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        reward_newcomer_list.addItemDecoration(new VerticalSpaceDecoration());
        reward_newcomer_list.setAdapter(newcomerAdapter);

    }

    public final void setupReloadText() {
        LinkSpan reloadSpan = new LinkSpan(this, "重试");
        reloadSpan.setColor(Color.parseColor("#4B8CED"));
        reloadSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                // Shows loading and resets loadFailReported before reloading, so a failed retry
                // can show the fail panel again.
                showLoading();
                loadFailReported = false;
                presenter.initData();
            }
        });

        SpannableString reloadString = new SpannableString("重试");
        // The span covers characters 0 to 2, the whole two-character label.
        reloadString.setSpan(reloadSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        reload_text.setText(reloadString);
        reload_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setupClickListeners() {
        reward_num_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 积分兑换详情
                Intent intent = new Intent(RewardActivity.this, ExchangeDetailActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RewardActivity.this, "freenote_reward_detail");
            }
        });

        reward_sign_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginEvent event = new LoginEvent();
                // Type 1011 has no case in onLoginEvent.
                event.type = 1011;
                loginManager.dispatch(event, RewardActivity.this);
            }
        });

    }

    public final void setupRegulationText() {
        LinkSpan regulationSpan = new LinkSpan(this, "《积分规则说明》");
        regulationSpan.setColor(Color.parseColor("#4B8CED"));
        regulationSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent(RewardActivity.this, RegulationActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RewardActivity.this, "freenote_reward_regulation");
            }
        });
        SpannableString regulationString = new SpannableString("《积分规则说明》");
        // The span covers characters 0 to 8, all eight characters of the bracketed title.
        regulationString.setSpan(regulationSpan, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        reward_regulation_txt.setText(regulationString);
        reward_regulation_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public final void handleDailyItemClick(final int pos) {
        // Ends the method when pos is past the end, e.g. 3 tasks and pos 3 gives 2 < 3.
        if (dailyTasks == null || dailyTasks.size() - 1 < (pos)) {
            return;
        }
        String pointActionId = dailyTasks.get(pos).getPointActionId();
        LoginEvent event = new LoginEvent();
        // Maps the task's action id to a LoginEvent type that onLoginEvent routes: 1005 new note,
        // 1006 share, 1007 suggestion, 1021 quick input.
        switch (pointActionId) {
            case "699cec09-2957-4078-a5f4-dd17edaba54b":
                event.type = 1005;
                break;
            case "bbefd46c-04f7-47b8-864f-d9ace239ff9c":
                event.type = 1006;
                break;
            case "f931ab24-b6c8-4ae5-825e-646e6aeb23e4":
                event.type = 1007;
                break;
            case "cf82803d-1f63-4768-b749-277890dfbabb":
                event.type = 1021;
                break;
        }
        // An id not listed above leaves event.type unassigned, and onLoginEvent has no case
        // for it.
        loginManager.dispatch(event, this);


    }

    public final void handleExchangeEvent(LoginEvent event) {
        // Reached from onLoginEvent for types 1008 to 1010 after an exchange item tap.
        if (exchangeTasks == null) {
            return;
        }
        // findTaskByType turns the type back into an action id and looks it up in exchangeTasks;
        // null means the list holds no task with that id.
        RewardTask task = findTaskByType(event.type);
        if (task != null) {
            PointAction pointAction = new PointAction();
            pointAction.token = FreenoteApplication.rewardToken;
            pointAction.channelId = "YOUR_REWARD_CHANNEL_ID";
            pointAction.actionId = task.getPointActionId();
            pointAction.desc = task.getActionDescription() + task.getActionLongDescription();
            pointAction.longDesc = task.getActionLongDescription();
            pointAction.point = task.getActionPoint() + "";
            // flag is the task's position in exchangeTasks, found by indexOf on the same object
            // the lookup returned.
            pointAction.flag = exchangeTasks.indexOf(task);
            pointAction.vname = AppUtils.getAppVersionName();
            pointAction.vcode = AppUtils.getAppVersionCode();
            /**
             * 上报友盟
             */
            reportTaskEvent(pointAction);
            // Goes ahead when balance plus the task point is zero or more; with a balance of 100 a
            // point of -80 gives 20 and shows the dialog, while -150 gives -50 and shows "积分不足".
            if (pointsBalance + task.getActionPoint() >= 0) {
                EditTaskDialog dialog = new EditTaskDialog(this);
                dialog.setCancelText("取消");
                dialog.setSureText("确定");
                dialog.setContent("加油包兑换成功后将会自动发放至您的账户且即刻生效，是否兑换");
                dialog.setListener(new EditTaskDialog.TaskActionListener() {
                    @Override
                    public void onCancel(View view) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(RewardActivity.this, "freenote_exchange_cancel");
                    }

                    @Override
                    public void onSure(View view) {
                        // The exchange is only submitted on confirm, with code 1001; the result
                        // comes back through onPointActionSuccess or onPointActionFailed.
                        presenter.doPointAction(1001, pointAction);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ToastHelper.show(this, "积分不足", Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    public void showType4Tasks(List<RewardTask> tasks) {
        hideLoading();
        // Refills the list given to exchangeAdapter in place, then tells the adapter to redraw.
        exchangeTasks.clear();
        exchangeTasks.addAll(tasks);
        exchangeAdapter.notifyDataSetChanged();
    }

    public final void showExchangeDialog(PointAction action) {
        ExchangeDialog exchangeDialog = new ExchangeDialog(this);
        exchangeDialog.setMessage(action.desc);
        exchangeDialog.show();
    }

    public final void showSignDialog(PointAction action) {
        SignDialog signDialog = new SignDialog(this);
        signDialog.setPoints(action.point);
        // The dialog is only shown while the activity is not finishing, since the sign result can
        // arrive after the user has left.
        if (!isFinishing()) {
            signDialog.show();
        }
    }

    public final void updateSignButtonState(SignInfo.DetailBean.CurrentActionBean currentAction) {
        // null means nothing left to sign, so the finished background replaces the animation.
        if (currentAction == null) {
            showSignFinished();
        } else {
            startSignAnimation();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_reward;
    }

    @Override
    public RewardPresenter createPresenter() {
        return new RewardPresenter();
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {
        hideLoading();
        // Both lists are cleared before refilling so repeated loads do not add duplicate entries.
        signedActionIds.clear();
        totalActions.clear();
        // getDetail is used without a null check, so each SignInfo passed in must carry a detail
        // object.
        currentAction = signInfo.getDetail().getCurrentAction();
        List<String> pointLists = signInfo.getDetail().getPointLists();
        if (pointLists != null) {
            // The day count is the number of signed entries, e.g. 3 ids shows "3天"; with null
            // point lists the label keeps its old text.
            sign_on_date.setText(pointLists.size() + "天");
        }
        List<SignInfo.DetailBean.TotalActionBean> totalAction = signInfo.getDetail().getTotalAction();
        if (pointLists != null && pointLists.size() > 0) {
            signedActionIds.addAll(pointLists);
        }
        if (totalAction != null && totalAction.size() > 0) {
            totalActions.addAll(totalAction);
        }
        updateSignButtonState(signInfo.getDetail().getCurrentAction());
        signAdapter.setTodayActionId(signInfo.getDetail().getTodayActionId());
        signAdapter.notifyDataSetChanged();
        // The sign request is made here, after currentAction is set, because doSign reads it. It
        // is made once, on the first showSignInfo call with the auto_sign extra true and the user
        // logged in.
        if (autoSign && LoginManager.getInstance().isLogin()) {
            autoSign = false;
            requestSignIn();
        }
    }

    @Override
    public void onSignFailed(int code) {
        // Code 201 is shown as already signed today; any other code gives the general failure
        // toast.
        if (code == 201) {
            ToastHelper.show(this, "今日已签到", Toast.LENGTH_SHORT);
        } else {
            ToastHelper.show(this, "签到失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPointActionFailed(int code) {
        // For exchanges the same code 201 means insufficient points instead.
        if (code == 201) {
            ToastHelper.show(this, "积分不足", Toast.LENGTH_SHORT);
        } else {
            ToastHelper.show(this, "兑换失败", Toast.LENGTH_SHORT);
        }
    }

    public int pointsFromAction(int point) {
        // Converts to double and back; for any int the result equals the input, e.g. 5 to 5.0 to
        // 5.
        double v = point * 1.0;
        return (int) v;
    }

    /**
     * 友盟统计：积分兑换
     */
    public final void reportTaskEvent(PointAction pointAction) {
        // Matches the long description exactly; any other value, such as "1GB", sends no analytics
        // event.
        switch (pointAction.longDesc) {
            case "2min":
                MobclickAgent.onEvent(RewardActivity.this, "freenote_audio_two_min");
                break;
            case "10min":
                MobclickAgent.onEvent(RewardActivity.this, "freenote_audio_ten_min");
                break;
            case "500MB":
                MobclickAgent.onEvent(RewardActivity.this, "freenote_space_500");
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // Starts the full load; the presenter answers through the show* callbacks and showError.
        presenter.initData();
    }

    @Override
    public void showType0Tasks(List<RewardTask> tasks) {
        hideLoading();
        dailyTasks.clear();
        dailyTasks.addAll(tasks);
        dailyAdapter.notifyDataSetChanged();

    }

    public final void handleSignItemClick(final int pos) {
        // Same end-of-list guard as the daily list: an index at or past the size ends the method.
        if (exchangeTasks == null || exchangeTasks.size() - 1 < pos)
            return;
        String pointActionId = exchangeTasks.get(pos).getPointActionId();
        LoginEvent event = new LoginEvent();
        // Ids not listed here leave the event type unset before dispatch.
        switch (pointActionId) {
            case "677bec57-b58d-4631-a41e-da82252f5477":
                event.type = 1008;
                break;
            case "1dfe9d1a-7ace-4108-8130-8d35d6a2b457":
                event.type = 1009;
                break;
            case "6308c574-b0bf-4e21-baae-32638cd906a3":
                event.type = 1010;
                break;
        }
        loginManager.dispatch(event, this);

    }

    public final RewardTask findTaskByType(int type) {
        // Starts from the 1008 id, so any type other than 1009 or 1010 looks up that task.
        String actionId = "677bec57-b58d-4631-a41e-da82252f5477";
        switch (type) {
            case 1008:
                actionId = "677bec57-b58d-4631-a41e-da82252f5477";
                break;
            case 1009:
                actionId = "1dfe9d1a-7ace-4108-8130-8d35d6a2b457";
                break;
            case 1010:
                actionId = "6308c574-b0bf-4e21-baae-32638cd906a3";
                break;
        }
        // Linear search that returns the first task whose action id matches; getPointActionId must
        // not return null for any task, or equals fails.
        for (int i = 0; i < exchangeTasks.size(); i++) {
            RewardTask rewardTask = exchangeTasks.get(i);
            if (rewardTask.getPointActionId().equals(actionId)) {
                return rewardTask;
            }
        }
        return null;
    }

    @Override
    public void onPointActionSuccess(PointAction action) {
        // Reloads the total and the task lists, then shows the exchange description from the
        // submitted action.
        presenter.loadTotalPoints();
        presenter.loadRewardSituation();
        showExchangeDialog(action);
    }

    @Override
    public void showTotalPoints(String totalPoints) {
        hideLoading();
        // Empty or null text falls to the else branch and shows 0.
        if (!TextUtils.isEmpty(totalPoints)) {
            reward_num.setText(totalPoints);
            // totalPoints must be decimal integer text such as "120". Null or empty shows 0 and
            // sets the balance to 0.
            pointsBalance = Integer.parseInt(totalPoints);
        } else {
            reward_num.setText("0");
            pointsBalance = 0;
        }
    }

    @Override
    public void showError(int code) {
            LogHelper.debug("showLoadFail___"+code);
        // Code 202 means no network: the panel is only switched when it is not already visible;
        // other codes show the fail panel once until a retry.
        if (202 == code) {
            if (load_no_net_container.getVisibility() == View.GONE) {
                showNoNet();
            }
        } else {
            if (!loadFailReported) {
                showLoadFail();
                loadFailReported = true;
                LogHelper.debug("showLoadFail___call"+loadFailReported);
            }
        }
    }

    @Override
    public void showType1Tasks(List<RewardTask> tasks) {
        hideLoading();
        // Refills the newcomer list in place for newcomerAdapter.
        newcomerTasks.clear();
        newcomerTasks.addAll(tasks);
        newcomerAdapter.notifyDataSetChanged();
    }


    public final void handleNewcomerItemClick(final int pos) {
        if (newcomerTasks == null || newcomerTasks.size() - 1 < pos)
            return;
        String pointActionId = newcomerTasks.get(pos).getPointActionId();
        LoginEvent event = new LoginEvent();
        switch (pointActionId) {
            case "f0d431c2-d239-47b1-af8d-b018b3231e2f":
                // Type 1002 only shows an already-logged-in toast in onLoginEvent.
                event.type = 1002;
                break;
            case "def67c32-f22e-4fe3-9aea-09a20ea54746":
                event.type = 1003;
                break;
            case "5789b336-79b0-4783-8359-728cdd87264b":
                event.type = 1004;
                break;
        }
        loginManager.dispatch(event, this);
    }

    @Override
    public void onSignSuccess(PointAction action) {
        // The total is reloaded but the task lists are not, unlike the exchange success path.
        presenter.loadTotalPoints();
        // Cleared so a later tap is stopped in doSign without another request.
        currentAction = null;
        showSignDialog(action);
        // The contains check keeps the signed id from being added twice if it was already loaded.
        if (!signedActionIds.contains(action.actionId)) {
            signedActionIds.add(action.actionId);
            signAdapter.notifyDataSetChanged();
        }
        showSignFinished();
        MobclickAgent.onEvent(this, "freenote_finish_sign");
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        // Each type maps to one action; types without a case, such as 1011, do nothing.
        switch (event.type) {
            case 1001:
                doSign();
                break;
            case 1002:
                ToastHelper.show(this, "已经登录了", Toast.LENGTH_SHORT);

                break;
            case 1003:
                openAppMarket();
                break;
            case 1004:
                openCamera();
                break;
            case 1005:
                openNewNote();
                break;
            case 1006:
                shareApp();
                break;
            case 1007:
                openSuggestion();
                break;
            case 1021:
                openQuickInput();
                break;
            // The three exchange types share one handler, which finds the task from the type.
            case 1008:
            case 1009:
            case 1010:
                handleExchangeEvent(event);
                break;

        }
    }
}
