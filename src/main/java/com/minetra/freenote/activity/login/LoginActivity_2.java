/*
 * Phone-number login screen: the user types an 11-character number and a 5-character code and must
 * tick the agreement box, and the filled LoginInfo then goes to LoginPresenter. Results come back
 * through the LoginView callbacks onLoginSuccess, onStringResult, onUserInfoLoaded and
 * onMsgInfoLoaded. Two TextWatchers keep phoneNumber, vcode and phoneValid in step with the
 * fields. validatePhoneNumber copies the number into msgReqInfo and loginInfo before either
 * request is sent. A 60-second countdown on timerHandler gates repeated code requests through
 * canRequestCode. Launch extras or a VIEW URI set needHideBack, wcxMode, comeFrom and pageFrom,
 * which decide where back presses and a successful login navigate.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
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

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.minetra.freenote.other.Const;
import app.note.core.handler.TimerHandler;
import note.app.core.login.LoginManager;
import app.notes.core.login.LoginView;
import app.note.core.net.ResponseCallback;
import app.net.api.DeviceInfoApi;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import app.note.core.util.ToastUtils2;

import java.util.UUID;

/**
 * 登录界面
 */
public class LoginActivity_2 extends PresenterActivity<LoginView, LoginPresenter> implements LoginView {

    /**
     * Assigned from the layout by LoginActivity_2_ViewBinding, which also sets them back to null
     * on unbind.
     */
    public EditText input_phone_num;
    public EditText input_vcode_num;
    public TextView get_vcode, login_btn;

    //是否隐藏返回键
    public boolean needHideBack;
    /**
     * Set from the isWcx extra or URI query; when true, back and a successful login also open
     * ToolMainActivity.
     */
    public boolean wcxMode;
    /**
     * Passed on unchanged as the UnAppId extra when ToolMainActivity is opened.
     */
    public String uniAppId;

    public ImageView login_back;
    /**
     * Mirrors the phone field through its TextWatcher; it starts empty rather than null so the
     * length checks always have a string.
     */
    public String phoneNumber = "";
    public String vcode = "";
    /**
     * Created at the end of initViews and used only by uploadDeviceInfo after a successful login.
     */
    public DeviceInfoApi deviceInfoModel;
    /**
     * phoneValid is true while the field holds exactly 11 characters; canRequestCode is false
     * while a countdown is running.
     */
    public boolean phoneValid, canRequestCode;
    public TimerHandler timerHandler;
    public Runnable countdownTask;
    /**
     * Seconds left before another code can be requested; it is 60 at rest and goes back to 60 when
     * it reaches 0.
     */
    public int countdown;
    /**
     * Created lazily by showLoadingDialog and reused for every later show.
     */
    public ProgressDialog loadingDialog;

    //绑定手机号请求码
    public int bindMobileRequestCode = 300;

    public TextView second_num;
    /**
     * Request bodies reused across attempts; validatePhoneNumber writes the current mobile into
     * them each time it passes.
     */
    public LoginInfo loginInfo;
    public MsgReqInfo msgReqInfo;
    public TextView activityLoginUserAgreement;
    public TextView activityLoginPrivacyAgreement;
    //上级页面传入参数
    public String pageFrom;
    /**
     * Guards against double submission. It is set before validation, cleared again on each
     * validation failure or refused login, and reset in onResume.
     */
    public boolean loginInProgress = false;//登录中
    public LinearLayout lgoin_wx_logo, quick_login_logo;

    /**
     * Agreement checkbox whose image follows agreed through updateAgreementIcon.
     */
    public ImageView imageView11;

    @Override
    public int getLayout() {
        return R.layout.activity_login_2;
    }

    @Override
    public void onExtraLoaded() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        // Drops the pending tick so the countdown cannot touch views after destroy; countdownTask
        // stays null until the first code request.
        if (timerHandler != null && countdownTask != null) {
            timerHandler.removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // 获取页面跳转参数
        pageFrom = getIntent().getStringExtra("page_from");
        MobclickAgent.onEvent(this, "freenote_enter_login_page");

        Intent intent = getIntent();
        comeFrom = intent.getStringExtra("comefrom");
        // needHideBack defaults to true when read from the extras, but to false when read from a
        // URI below.
        needHideBack = getIntent().getBooleanExtra("isNeedHideBack", true);
        wcxMode = getIntent().getBooleanExtra("isWcx", false);
        uniAppId = getIntent().getStringExtra("uniAppId");

        // For a VIEW intent the URI query values replace the extras for these two flags.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                needHideBack = uri.getBooleanQueryParameter("isNeedHideBack", false);
                wcxMode = uri.getBooleanQueryParameter("isWcx", false);

                boolean isChildApp = uri.getBooleanQueryParameter("isChildApp", false);
            }
        }

        // Initial state shows 60s and allows a code request.
        countdown = 60;
        canRequestCode = true;
        second_num.setText(countdown + "s");
        timerHandler = new TimerHandler(this);

        loginInfo = new LoginInfo();
        msgReqInfo = new MsgReqInfo();

        //输入手机号监听
        input_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumber = s.toString();
                // Only the length is checked, so any 11 characters count as valid and turn the
                // code button blue; any other length greys it.
                if (phoneNumber.length() == 11) {

                    phoneValid = true;
                    get_vcode.setTextColor(getResources().getColor(R.color.color_6296E8));
                } else {
                    phoneValid = false;
                    get_vcode.setTextColor(getResources().getColor(R.color.common_gray_cc));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入验证码监听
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

        //获取验证码按钮监听
        get_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the number is not 11 characters long or a countdown is
                // running.
                if (phoneValid) {

                    if (canRequestCode) {
                        // Validation also copies the number and app name into msgReqInfo, so it
                        // must run before requestVcode.
                        if (validatePhoneNumber()) return;

                        presenter.requestVcode(msgReqInfo);

                        // canRequestCode is cleared right after the request is sent, so further
                        // clicks during the 60 seconds do nothing whether or not the request
                        // succeeded.
                        startCountdown();
                        canRequestCode = false;
                        LogUtils.log("get_vcode" + canRequestCode);
                    }
                }

            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    if (!loginInProgress) {
                        loginInProgress = true;
                        // validatePhoneNumber returns true for an invalid number after showing its
                        // own toast; on success it sets loginInfo's mobile, which the comparison
                        // below relies on.
                        if (validatePhoneNumber()) {
                            loginInProgress = false;
                            return;
                        }

                        // The code must be exactly 5 characters; an empty code or any other length
                        // is rejected and login re-enabled.
                        if (TextUtils.isEmpty(vcode) || vcode.length() != 5) {
                            ToastUtils2.show(LoginActivity_2.this, "验证码有误", Toast.LENGTH_SHORT);
                            loginInProgress = false;
                            return;
                        }

                        loginInfo.setVcode(vcode);
                        loginInfo.setPkgName(getPackageName());
                        boolean isNewId = false;
                        // A stored user JSON in the freenote_new_user prefs decides the TId. If
                        // its mobile differs from the typed one, a fresh random UUID is used. If
                        // it matches, or nothing is stored, the app-wide userId is reused.
                        String userInfoStr = DensityUtils.getString(FreenoteApplication.getAppContext(), "freenote_new_user", "userinfo", "");
                        if (!TextUtils.isEmpty(userInfoStr)) {
                            String mobile = new Gson().fromJson(userInfoStr, UserInfo.class).getDetail().getMobile();
                            if (!loginInfo.getMobile().equals(mobile)) {
                                isNewId = true;
                            } else {
                                isNewId = false;
                            }

                        }
                        if (isNewId) {
                            loginInfo.setTId(UUID.randomUUID().toString());

                        } else {
                            loginInfo.setTId(FreenoteApplication.userId);
                        }
                        loginInfo.setVersion("1.0.4");
                        // The token is set only when a reward token exists; otherwise whatever the
                        // reused loginInfo already held stays.
                        if (!TextUtils.isEmpty(FreenoteApplication.rewardToken)) {
                            loginInfo.setToken(FreenoteApplication.rewardToken);
                        }
                        presenter.loginWithInfo(loginInfo);

                        // The dialog is hidden again by onLoginSuccess or onStringResult.
                        showLoadingDialog("正在登录中...");
                    }
                } else {
                    Toast.makeText(LoginActivity_2.this, "请同意隐私协议。", Toast.LENGTH_SHORT).show();
                }


            }
        });

        //返回按钮监听
        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from HaveDeviceInfoActivity takes precedence: that screen is closed and
                // MainActivity is started in its place.
                if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
                    ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
                    ActivityUtils.startActivity(MainActivity.class);
                    finish();
                    return;
                }
                // Opening the tool page does not return, so the comeFrom check below still runs
                // and either finishes this screen or shows the launcher.
                if (wcxMode) {
                    openToolMain();
                }
                if (!TextUtils.isEmpty(comeFrom)) {
                    // From splash or setting the launcher is shown instead, and this activity is
                    // not finished.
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

        //微信登录按钮点击事件监听
        lgoin_wx_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the WeChat login call so that its result callbacks can hide it.
                showLoadingDialog("正在登录中...");
                presenter.loginWithWechat();
            }
        });

        quick_login_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到一键登录
                presenter.startLogin(2);
                MobclickAgent.onEvent(LoginActivity_2.this, "freenote_other_to_onelogin");
            }
        });


        activityLoginUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity_2.this, CommonWebViewActivity.class);
                // Agreement pages are loaded from the server base URL in the shared web view
                // screen, passed through its url extra.
                intent.putExtra("url", Const.getServerUrl() + "content/agreement/user_qcagreement.html");
                startActivity(intent);
            }
        });
        activityLoginPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity_2.this, CommonWebViewActivity.class);
                intent.putExtra("url", Const.getServerUrl() + "content/agreement/privacy_qcagreement.html");
                startActivity(intent);
            }
        });


        // Called once before the listener is set, so the checkbox starts with the unticked image
        // because agreed starts false.
        updateAgreementIcon();
        //协议复选框按钮监听
        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                } else {
                    agreed = true;
                }
                updateAgreementIcon();
            }
        });
        // The back icon is only made visible here; when needHideBack is true its visibility from
        // the layout is left unchanged.
        if (!needHideBack) {
            login_back.setVisibility(View.VISIBLE);
        }

        deviceInfoModel = new DeviceInfoApi();

        // The prefill runs after the phone watcher is registered, so setText updates phoneNumber
        // and phoneValid as if the number had been typed.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mobile"))) {
            input_phone_num.setText(getIntent().getStringExtra("mobile"));

        }
    }


    //验证手机号，无效时返回true
    public final boolean validatePhoneNumber() {

        // On failure nothing is copied, so msgReqInfo and loginInfo keep whatever mobile they held
        // before.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtils2.show(LoginActivity_2.this, "无效手机号", Toast.LENGTH_SHORT);
            return true;
        }
        msgReqInfo.setMobile(phoneNumber);
        msgReqInfo.setAppName(DensityUtils.getAppName(getApplicationContext()));
        loginInfo.setMobile(phoneNumber);

        return false;
    }

    /**
     * Shows the seconds label and ticks once a second on timerHandler. From 60 the first tick
     * shows 59s, and the 60th tick reaches 0, hides the label, restores 60s and allows a new
     * request. Each tick posts itself again only while the count is still above 0.
     */
    public final void startCountdown() {
        second_num.setVisibility(View.VISIBLE);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown == 0) {
                    second_num.setText(countdown + "s");
                    second_num.setVisibility(View.INVISIBLE);
                    countdown = 60;
                    second_num.setText(countdown + "s");
                    canRequestCode = true;
                    LogUtils.log("doTimer" + canRequestCode);
                } else {
                    second_num.setText(countdown + "s");
                    timerHandler.postDelayed(this, 1000);
                }
            }
        };
        timerHandler.postDelayed(countdownTask, 1000);
    }

    // 返回键监听
    @Override
    public void onBackPressed() {
        // Checks run in this order: a HaveDeviceInfoActivity origin, then needHideBack shows the
        // launcher without finishing, then wcxMode opens the tool page, else finish. Unlike the
        // back icon, wcxMode here does not also finish the screen.
        if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
            ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }
        if (needHideBack) {
            //返回键退到桌面
            goHome();
        } else if (wcxMode) {
            openToolMain();
        } else {
            finish();
        }


    }

    /**
     * Starts the launcher's home screen in a new task; this activity is not finished and stays in
     * its task.
     */
    public final void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新获得登录权限
        loginInProgress = false;

    }

    //打开小程序工具主页
    public final void openToolMain() {
        Intent intent = new Intent(this, ToolMainActivity.class);
        // The userId extra is added only when LoginManager reports a logged-in user.
        if (LoginManager.getInstance().isLogin()) {
            intent.putExtra("userId", LoginManager.getInstance().getUserInfo().getDetail().getUserId());
        }
        intent.putExtra("channelId", "<CHANNEL_ID>");
        intent.putExtra("UnAppId", uniAppId);
        startActivity(intent);
    }

    @Override
    public LoginPresenter createPresenter() {
        LoginPresenter loginPresenter = new LoginPresenter();
        // Links the presenter to this activity before it is returned.
        loginPresenter.attachActivity(this);
        return loginPresenter;
    }


    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Null results are ignored. Code 200 with a bound mobile completes the synced login
        // directly. Code 200 without one opens BindMobileActivity for a result, and
        // onActivityResult continues the same path. Any other code only shows the server message.
        if (userInfo != null) {
            if (userInfo.getCode() == 200) {
                //检查是否绑定手机号

                if (!TextUtils.isEmpty(userInfo.getDetail().getBindMobile())) {

                    presenter.handleSyncedLogin(userInfo);
                } else {
                    //跳转到绑定手机号
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivityForResult(intent, bindMobileRequestCode);
                }
            } else {
                ToastUtils2.show(LoginActivity_2.this, userInfo.getMsg(), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void onMsgInfoLoaded(MsgInfo msgInfo) {
        if (msgInfo != null) {
            // Only code 1 produces a toast; other codes and null results are silent.
            if (msgInfo.getCode() == 1) {
                ToastUtils2.show(LoginActivity_2.this, msgInfo.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The dialog is hidden before the result is checked. A non-200 code clears loginInProgress
        // so the user can retry; a null result leaves it set until onResume.
        hideLoadingDialog();
        if (userInfo != null) {
            if (userInfo.getCode() == 200) {
                handleLoginSuccess(userInfo);
            } else {
                loginInProgress = false;
                ToastUtils2.show(LoginActivity_2.this, userInfo.getMsg(), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void onStringResult(String errorMsg) {
        hideLoadingDialog();
        loginInProgress = false;
        // Failure path, which always re-enables login. Without a network connection a fixed
        // message replaces errorMsg.
        if (NetworkUtils.isConnected()) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showLoadingDialog(String msg) {
        // The dialog is created once and reused. It is cancelable, so the back key can dismiss it
        // while the request is still running. Exceptions from showing it are printed and ignored.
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
            // Does nothing if the dialog was never created; exceptions are printed and ignored.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bindMobileRequestCode) {
            // Only RESULT_OK from the bind screen continues, and data is then expected to carry
            // the bound UserInfo under the userInfo key.
            if (resultCode == RESULT_OK) {
                UserInfo userInfo = (UserInfo) data.getSerializableExtra("userInfo");
                presenter.handleSyncedLogin(userInfo);

            }
        }
    }

    /**
     * Starts false, so login is refused until the box is ticked.
     */
    public boolean agreed = false;
    public String comeFrom;//跳转来源：splash、setting、historyUser

    public final void updateAgreementIcon() {
        if (agreed) {
            imageView11.setImageResource(R.drawable.agreement_img);
        } else {
            imageView11.setImageResource(R.drawable.unagreement_img);
        }

    }

    /**
     * Order matters. presenter.onLoginSucceeded saves the user and makes it the current one, so
     * openToolMain's userId extra is the new user's. finish comes last, after every navigation has
     * been started.
     */
    public final void handleLoginSuccess(UserInfo userInfo) {

        presenter.onLoginSucceeded();

        ToastUtils2.show(LoginActivity_2.this, "登录成功", Toast.LENGTH_SHORT);
        LogUtils.log("userBean " + "登录成功" + (userInfo.toString()));
        // Records in the freenote_config prefs that a login has happened.
        DensityUtils.putBoolean(LoginActivity_2.this, "freenote_config", "isLogInApp", true);
        // comeFrom picks how MainActivity starts: splash starts it without extras, setting and
        // historyUser start it with isLoginToMain, and other or empty values start nothing here.
        if (!TextUtils.isEmpty(comeFrom)) {
            if ("splash".equals(comeFrom)) {
                Intent intent = new Intent(LoginActivity_2.this, MainActivity.class);
                startActivity(intent);
            } else if ("setting".equals(comeFrom)) {
                Intent intent = new Intent(LoginActivity_2.this, MainActivity.class);
                intent.putExtra("isLoginToMain", true);
                startActivity(intent);
            } else if ("historyUser".equals(comeFrom)) {
                Intent intent = new Intent(LoginActivity_2.this, MainActivity.class);
                intent.putExtra("isLoginToMain", true);
                startActivity(intent);
            }
        }
        MobclickAgent.onEvent(this, "person_login");
        if (wcxMode) {
            openToolMain();
        }

        // This check is independent of comeFrom, so both may start MainActivity.
        if (StringUtils.equals("HaveDeviceInfoActivity", pageFrom)) {
            ActivityUtils.finishActivity(HaveDeviceInfoActivity.class);
            Intent intent = new Intent(LoginActivity_2.this, MainActivity.class);
            startActivity(intent);

        }

        // The upload is sent before LoginManager stores the user, and its outcome is not used.
        uploadDeviceInfo(userInfo);
        LoginManager.getInstance().setUserInfo(userInfo);

        LoginActivity_2.this.finish();
    }

    /**
     * Sends the device id saved under freenote_oaid together with the user's mobile and id; both
     * callbacks are empty, so neither success nor failure affects the screen.
     */
    public final void uploadDeviceInfo(UserInfo userInfo) {
        UploadDeviceInfoBean bean = new UploadDeviceInfoBean();
        bean.setDeviceId(SPStaticUtils.getString("freenote_oaid"));
        bean.setMobile(userInfo.getDetail().getMobile());
        bean.setUserId(userInfo.getDetail().getUserId());
        deviceInfoModel.request(bean, new ResponseCallback<DeviceUserInfoResp>() {
            @Override
            public void successed(DeviceUserInfoResp detail) {

            }

            @Override
            public void failed() {

            }
        });


    }


}
