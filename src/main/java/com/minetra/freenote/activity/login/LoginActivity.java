/*
 * Runs the phone-number login screen, where the user types an 11-digit number, requests a code,
 * then logs in with a 5-digit code through LoginPresenter, or signs in again from a saved history
 * entry. The presenter reports back through the LoginView callbacks, mainly onLoginSuccess,
 * onMsgInfoLoaded and onStringResult. Intent extras or a VIEW deep link set comeFrom, pageFrom,
 * isWcx and isNeedHideBack, and these choose where back, success and history login lead. A
 * TimerHandler countdown of 60 one-second ticks keeps the code button disabled until it runs out.
 * loginInfo and msgReqInfo are filled step by step across the text watchers, validatePhone and the
 * click handlers.
 */
package com.minetra.freenote.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalbedor.smmicroprogram.ToolMainActivity;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.home.CommonWebViewActivity;
import com.minetra.freenote.activity.home.HaveDeviceInfoActivity;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.DeviceUserInfoResp;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.UploadDeviceInfoBean;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.presenter.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

import app.note.core.handler.TimerHandler;
import note.app.core.login.LoginManager;
import app.notes.core.login.LoginView;
import app.reward.RewardManager;
import app.note.core.net.ResponseCallback;
import app.net.api.DeviceInfoApi;
import app.note.core.util.DensityUtils;
import note.app.core.util.ImageUtils;
import app.note.core.util.LogUtils;
import app.note.core.util.ToastUtils2;

import butterknife.BindView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.minetra.freenote.other.Const;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.UUID;

public class LoginActivity extends PresenterActivity<LoginView, LoginPresenter> implements LoginView {


    @BindView(R.id.input_phone_num)
    public EditText input_phone_num;
    @BindView(R.id.second_num)
    public TextView second_num;
    @BindView(R.id.input_vcode_num)
    public EditText input_vcode_num;
    @BindView(R.id.get_vcode)
    public TextView get_vcode;
    @BindView(R.id.login_btn)
    public TextView login_btn;
    @BindView(R.id.login_back)
    public ImageView login_back;

    private String phoneNumber = "";
    private String vcode = "";
    /**
     * Set by the phone watcher when the text is exactly 11 characters long; the code button does
     * nothing while it is false.
     */
    private boolean phoneValid;
    private boolean isNeedHideBack;
    /**
     * Cleared when a code is requested and set again only when the countdown reaches zero, so no
     * second request can go out during the 60 seconds.
     */
    private boolean canGetVcode;
    private Runnable countdownRunnable;
    private TimerHandler handler;
    /**
     * Seconds left on the resend countdown; reset to 60 both at start-up and each time the
     * countdown finishes.
     */
    private int secondsLeft;

    private LoginInfo loginInfo;
    private MsgReqInfo msgReqInfo;
    private ProgressDialog loadingDialog;
    private DeviceInfoApi deviceInfoApi;

    /**
     * Passed unchanged to RewardManager when a login succeeds.
     */
    String fromClass;
    /**
     * Only "splash" and "setting" get special handling: they decide where back and a successful
     * login lead.
     */
    String comeFrom;
    /**
     * When it equals "HaveDeviceInfoActivity", back and success close that activity and go on to
     * MainActivity.
     */
    String pageFrom;
    private boolean isWcx;
    private String uniAppId;
    @BindView(R.id.activity_login_history_img)
    public CircleImageView activityLoginHistoryImg;
    @BindView(R.id.activity_login_history_click)
    public ConstraintLayout activityLoginHistoryClick;
    @BindView(R.id.activity_login_history_layout)
    public ConstraintLayout activityLoginHistoryLayout;
    @BindView(R.id.activity_login_history_name)
    public TextView activityLoginHistoryName;
    @BindView(R.id.activity_login_history_login)
    public ImageView activityLoginHistoryLogin;
    @BindView(R.id.activity_login_user_agreement)
    public TextView activityLoginUserAgreement;
    @BindView(R.id.activity_login_privacy_agreement)
    public TextView activityLoginPrivacyAgreement;
    @BindView(R.id.activity_login_one_click)
    public TextView activityLoginOneClick;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        pageFrom = getIntent().getStringExtra("page_from");

        MobclickAgent.onEvent(LoginActivity.this, "freenote_enter_login_page");
        Intent intent = getIntent();
        fromClass = intent.getStringExtra("fromclass");
        comeFrom = intent.getStringExtra("comefrom");
        // Defaults to true, so the back arrow stays hidden unless the caller passes false.
        isNeedHideBack = getIntent().getBooleanExtra("isNeedHideBack", true);
        isWcx = getIntent().getBooleanExtra("isWcx", false);
        uniAppId = getIntent().getStringExtra("uniAppId");
        // For a VIEW deep link, the URI query overrides both flags, and a missing parameter means
        // false here rather than the extra's default.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
            Uri uri = getIntent().getData();
            if(uri != null){
                isNeedHideBack = uri.getBooleanQueryParameter("isNeedHideBack", false);
                isWcx = uri.getBooleanQueryParameter("isWcx", false);
                uri.getBooleanQueryParameter("isChildApp", false);
            }
        }
        // Starts the countdown state fresh so the label shows "60s" before any request.
        secondsLeft = 60;
        canGetVcode = true;
        second_num.setText(String.valueOf(secondsLeft)+"s");
        handler = new TimerHandler(LoginActivity.this);
        loginInfo = new LoginInfo();
        msgReqInfo = new MsgReqInfo();
        // A stored user name means an earlier login exists, so the one-tap history entry is shown
        // with that name and the saved avatar.
        String userTName = DensityUtils.getString(this, "freenote_config", "userTName", "");
        if (!StringUtils.isEmpty(userTName)) {
            activityLoginHistoryName.setText(userTName);
            activityLoginHistoryLayout.setVisibility(View.VISIBLE);
            String userInfoStr = DensityUtils.getString(this, "freenote_new_user", "userinfo", "");
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            if(!ObjectUtils.isEmpty(userInfo)){
                // An icon containing "http" loads from the network through Glide; any other
                // non-empty value is decoded as an encoded bitmap string; an empty icon uses the
                // default drawable.
                String icon = (String) userInfo.getDetail().getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    if (icon.contains("http") || icon.contains("https")) {
                        Glide.with(this).load(Uri.parse(icon)).into(activityLoginHistoryImg);
                    } else {
                        activityLoginHistoryImg.setImageBitmap(ImageUtils.stringToBitmap(icon));
                    }
                } else {
                    activityLoginHistoryImg.setImageResource(R.drawable.img1);
                }
            }
        }

        input_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumber = s.toString();
                // The only check here is length: for example "1381234567" (10 chars) greys the
                // code button and leaves phoneValid false, while one more digit turns it blue.
                if (phoneNumber.length() != 11) {
                    phoneValid = false;
                    get_vcode.setTextColor(getResources().getColor(R.color.common_gray_cc));
                } else {
                    phoneValid = true;
                    get_vcode.setTextColor(getResources().getColor(R.color.color_6296E8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_vcode_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vcode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        get_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a valid length, then an open cooldown, then validatePhone,
                // which must run before the request because it copies the number and app name into
                // msgReqInfo.
                if (!phoneValid) {
                    return;
                }
                if (!canGetVcode) {
                    return;
                }
                if (validatePhone()) {
                    return;
                }
                // The countdown and lock start right after the request is sent, without waiting
                // for the presenter's reply, so a failed send still blocks resending for 60
                // seconds.
                presenter.requestVcode(msgReqInfo);
                startCountdown();
                canGetVcode = false;
                LogUtils.log("get_vcode" + canGetVcode);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validatePhone also writes the mobile into loginInfo, which the mobile comparison
                // below depends on.
                if (validatePhone()) {
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    ToastUtils2.show(LoginActivity.this, "验证码有误", Toast.LENGTH_SHORT);
                    return;
                }
                // Only codes of exactly 5 characters go on; empty and wrong-length codes get the
                // same error toast.
                if (vcode.length() != 5) {
                    ToastUtils2.show(LoginActivity.this, "验证码有误", Toast.LENGTH_SHORT);
                    return;
                }
                loginInfo.setVcode(vcode);
                loginInfo.setPkgName(getPackageName());
                // If a saved user exists but has a different mobile, the login gets a fresh random
                // tId; the same mobile, or no saved user, reuses the app-wide userId.
                String userInfoStr = DensityUtils.getString(FreenoteApplication.getAppContext(), "freenote_new_user", "userinfo", "");
                if(!TextUtils.isEmpty(userInfoStr)){
                    UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
                    String mobile = userInfo.getDetail().getMobile();
                    if(!loginInfo.getMobile().equals(mobile)){
                        loginInfo.setTId(UUID.randomUUID().toString());
                    } else {
                        loginInfo.setTId(FreenoteApplication.userId);
                    }
                } else {
                    loginInfo.setTId(FreenoteApplication.userId);
                }
                loginInfo.setVersion("1.0.4");
                // The reward token is attached only when one exists; otherwise loginInfo keeps
                // whatever token it already had.
                if(!TextUtils.isEmpty(FreenoteApplication.rewardToken)) {
                    loginInfo.setToken(FreenoteApplication.rewardToken);
                }
                // The dialog is closed again in onLoginSuccess or onStringResult, whichever
                // callback the presenter makes.
                presenter.login(loginInfo);
                showLoadingDialog("正在登录中...");
            }
        });
        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from HaveDeviceInfoActivity takes priority: that screen is closed,
                // MainActivity is opened and nothing else runs.
                if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
                    ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
                    ActivityUtils.startActivity(MainActivity.class);
                    finish();
                    return;
                }
                // This is not exclusive: after opening the tool activity, the comeFrom branch
                // below still runs and either goes to the home screen or finishes.
                if (isWcx) {
                    openToolMain();
                }
                if (!TextUtils.isEmpty(comeFrom)) {
                    if ("splash".equals(comeFrom) || "setting".equals(comeFrom)) {
                        goHome();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        activityLoginHistoryClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and finish happen at once after the presenter call, without waiting
                // for any login callback.
                presenter.loginWithHistory();
                if (isWcx) {
                    openToolMain();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        activityLoginOneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startLogin(2);
            }
        });
        activityLoginUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", Const.getServerUrl() + "content/agreement/user_qcagreement.html");
                startActivity(intent);
            }
        });
        activityLoginPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", Const.getServerUrl() + "content/agreement/privacy_qcagreement.html");
                startActivity(intent);
            }
        });

        // The back arrow is shown only when the caller asked not to hide it.
        if (!isNeedHideBack) {
            login_back.setVisibility(View.VISIBLE);
        }
        deviceInfoApi = new DeviceInfoApi();
        // Setting the text fires the phone watcher, so a prefilled 11-digit number also updates
        // phoneNumber and enables the code button.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("mobile"))){
            input_phone_num.setText(getIntent().getStringExtra("mobile"));
        }
    }

    /**
     * Returns true when the number is invalid, so callers stop on true. On success it copies the
     * number into msgReqInfo and loginInfo as a side effect.
     */
    private boolean validatePhone() {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtils2.show(LoginActivity.this, "无效手机号", Toast.LENGTH_SHORT);
            return true;
        }
        msgReqInfo.setMobile(phoneNumber);
        msgReqInfo.setAppName(DensityUtils.getAppName(getApplicationContext()));
        loginInfo.setMobile(phoneNumber);
        return false;
    }

    private void startCountdown() {
        second_num.setVisibility(View.VISIBLE);
        // Each run takes one second off and posts itself again, so 60 runs take about 60 seconds;
        // on the run that reaches 0 it hides the label, resets to 60 and re-enables the code
        // button without posting again.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft == 0) {
                    second_num.setText(String.valueOf(secondsLeft) + "s");
                    second_num.setVisibility(View.INVISIBLE);
                    secondsLeft = 60;
                    second_num.setText(String.valueOf(secondsLeft) + "s");
                    canGetVcode = true;
                    LogUtils.log("doTimer" + canGetVcode);
                } else {
                    second_num.setText(String.valueOf(secondsLeft) + "s");
                    handler.postDelayed(this, 1000);
                }
            }
        };
        //开始计数
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * 跳转到系统的桌面
     */
    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openToolMain() {
        Intent openWxIntent = new Intent(this, ToolMainActivity.class);
        // A user id is sent only when LoginManager already reports a login; otherwise the activity
        // starts without one.
        if(LoginManager.getInstance().isLogin()){
            openWxIntent.putExtra("userId", LoginManager.getInstance().getUserInfo().getDetail().getUserId());
        }
        openWxIntent.putExtra("channelId","YOUR_CHANNEL_ID");
        openWxIntent.putExtra("UnAppId", uniAppId);
        startActivity(openWxIntent);
    }

    @Override
    public LoginPresenter createPresenter() {
        LoginPresenter loginPresenter = new LoginPresenter();

        // The presenter needs the activity attached before it can call the LoginView methods here.
        loginPresenter.attachActivity(this);
        return loginPresenter;
    }

    @Override
    public void onExtraLoaded() {
    }

    @Override
    public void onMsgInfoLoaded(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        // Only code 1 is shown to the user, as the server message; every other code is ignored.
        if (msgInfo.getCode() == 1) {
            ToastUtils2.show(this, msgInfo.getMsg(), Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The dialog is hidden before the null check, so a null result still clears the spinner.
        hideLoadingDialog();
        if (userInfo == null) {
            return;
        }
        // Any code other than 200 is treated as failure and its server message is shown, leaving
        // the screen open for another try.
        if (userInfo.getCode() == 200) {
            presenter.onLoginSucceeded();
            ToastUtils2.show(this, "登录成功", Toast.LENGTH_SHORT);
            LogUtils.log("userBean 登录成功" + userInfo.toString());
            // Saves that a login happened in the app config preferences.
            DensityUtils.putBoolean(this, "freenote_config", "isLogInApp", true);
            // "splash" opens MainActivity plainly and "setting" adds isLoginToMain; any other
            // value opens nothing here.
            if (!TextUtils.isEmpty(comeFrom)) {
                if ("splash".equals(comeFrom)) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else if ("setting".equals(comeFrom)) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("isLoginToMain", true);
                    startActivity(intent);
                }
            }
            MobclickAgent.onEvent(this, "person_login");
            if (isWcx) {
                openToolMain();
            }
            if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
                ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
            // The device upload, the reward claim and finish run after every successful login,
            // whatever navigation took place above.
            uploadDeviceInfo(userInfo);
            RewardManager.getInstance().claimLoginReward(fromClass);
            finish();
        } else {
            ToastUtils2.show(this, userInfo.getMsg(), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onBackPressed() {
        // Back follows a different order from the back arrow: after the HaveDeviceInfoActivity
        // case, a hidden back button sends the user to the home screen, and the tool activity
        // opens only when back is visible.
        if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
            ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }
        if (isNeedHideBack) {
            goHome();
        } else if (isWcx){
            openToolMain();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the countdown from touching views after the activity is
        // destroyed.
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStringResult(String result) {
        hideLoadingDialog();
        // With no network the presenter's text is replaced by a fixed "no network" message.
        if (NetworkUtils.isConnected()) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        try {
            // The dialog is created once and reused, so later calls only change the message and
            // show it again.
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
            // Safe to call before any dialog exists; the null check makes it do nothing then.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadDeviceInfo(UserInfo user) {
        UploadDeviceInfoBean bean = new UploadDeviceInfoBean();
        // The device id comes from the "freenote_oaid" static preference; mobile and userId come
        // from the login result.
        bean.setDeviceId(SPStaticUtils.getString("freenote_oaid"));
        bean.setMobile(user.getDetail().getMobile());
        bean.setUserId(user.getDetail().getUserId());
        // Both callbacks are empty, so neither the upload's result nor its failure has any effect
        // on this screen.
        deviceInfoApi.request(bean, new ResponseCallback<DeviceUserInfoResp>() {
            @Override
            public void successed(DeviceUserInfoResp data) {

            }

            @Override
            public void failed() {

            }
        });
    }
}
