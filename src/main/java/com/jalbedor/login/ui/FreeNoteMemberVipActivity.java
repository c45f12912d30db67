/*
 * Runs the member VIP purchase screen. It loads a price list, a benefit list and two agreement
 * links from the server, shows the user's login and VIP state, and starts an order through one of
 * two payment paths. initData reads the intent extras, starts the price and agreement requests,
 * registers with EventBus and wires the click listeners, then initUserDate picks which panels are
 * visible from isUserLogin and userVIPExpired. Login, payment and click-count hooks are handed by
 * reflection to the class named in clsName. select_vipPrices and isOnItem are shared between the
 * price adapter and the two pay methods, and after a paid order getUserinfo refreshes the stored
 * VIP flags.
 */
package com.jalbedor.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.adapter.ByVipAdapter;
import com.jalbedor.login.ui.adapter.PrerogativeVipAdapter;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.AilPayResultBean;
import com.jalbedor.login.ui.bean.FreeNoteUserInfo;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.PrerogativeBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.bean.VipPrices;
import com.jalbedor.login.ui.bean.WeChatResponse;
import com.jalbedor.login.ui.interFace.LoginMessageEvent;
import com.jalbedor.login.ui.interFace.Logininterface;
import com.jalbedor.login.ui.utils.AppLoginUtils;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.DisplayUtilSDK;
import app.note.core.view.widget.span.LinkSpan;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.login.ui.utils.StatusBarUtilSDK;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;
import com.jalbedor.login.ui.view.CommonWebViewSDKActivity;
import com.jalbedor.login.ui.view.GiveUpVipDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.minetra.freenote.other.Const;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.ellazo.error.ApiException;
import net.ellazo.response.ApiStatus;
import net.ellazo.result.ApiResult2;

import pay.AliPay;
import pay.WxPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Screen state lives in public fields that several asynchronous callbacks read and overwrite.
 * initData uses views bound in initViews, such as toolbar_title, the radio buttons and
 * recycler_prerogativeview, so initViews has to run before it.
 */
public class FreeNoteMemberVipActivity extends BaseActivity {
    /**
     * View references bound once in initViews. agreement_textspan and agreement_textspan1 get the
     * same VIP agreement span, and privacy_agree and privacy_agree1 get the same privacy span, so
     * a tap on either copy of each pair opens the same page.
     */
    public TextView toolbar_title,user_name,vip_title_text,vip_money_number,text_line_1,agreement_textspan,agreement_textspan1,privacy_agree,vip_time,privacy_agree1;
    public Button buy_vip_btn;
    public RadioButton wechat_radibtn,alpay_radibtn;
    public RecyclerView recycler_view,recycler_prerogativeview;
    public LinearLayout month_menu,vipdate_list_menu,bottom_pay_menu,zsvip_bottom_menu,user_login_menu;
    public RelativeLayout zsvip_title_menu,recycler_prerogativeview_menu,alpay_menu,wechat_menu,title_menu;
    public ImageView iv_back,privacy_img,user_img;
    /**
     * String state copied from intent extras in initData, and any of it may be null. The login
     * EventBus handler overwrites userToken, userNickName, userVIPExpired and userImg. clsName
     * names the Logininterface class that every reflective hook below instantiates.
     */
    public String user_WxAppid,kfNumber,AuthSDKInfoStr,userToken,userNickName,userVIPExpired,userImg,clsName;
    /**
     * isOnItem is true only after a price item was tapped since the last successful price load.
     * isUserLogin decides whether the header and buy button start a login or a payment.
     */
    public boolean isOnItem,isUserLogin;
    public UserBean.User mUser;
    /**
     * getSelectVip replaces vipPrices_list as a whole on each good response, and does not append
     * to it. getPrivileges or getVipPermendeatil replaces prerogativeList the same way, and it is
     * handed to GiveUpVipDialog when a payment is cancelled.
     */
    public List<VipPrices.Prices> vipPrices_list = new ArrayList<>();
    public List<PrerogativeBean.Prerogative> prerogativeList = new ArrayList<>();
    public VipPrices.Prices select_vipPrices ;//当期选中的vip数据
    /**
     * Written after each benefit-list load with the measured height of recycler_prerogativeview,
     * taken from the first layout pass after the new adapter is set.
     */
    public int RecHeight = 0;//权益列表的高度
    public ViewTreeObserver viewTreeObserver;
    public String VipAgreementUrl,PrivacyPolicyUrl;
    public View view_isvgone;
    /**
     * Prepay id from the latest Wx_Pay order reply. getQueryTran sends it as transno, so it has to
     * be set before a status code of 0 triggers that query.
     */
    public String tranNumber;
    /**
     * Product name of the order in progress. The success paths compare it with "终身VIP会员" to switch
     * to the lifetime panels, and pass it to paySuccessNumber.
     */
    public String selectGoodsName;
    /**
     * Looks up the platform dimen named status_bar_height. When no such resource exists the id is
     * 0 and the method returns 0, so title_menu then gets no extra top margin.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
        if(resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_membervip_sdk;
    }
    //Eventbus写法获取登陆成功的信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginMessageEvent event) {
        // Only an event whose message equals "登录成功" is handled. Any other message, or a bean or
        // detail that is null, leaves the user fields and isUserLogin unchanged. getUserInfoBean
        // is cast to FreeNoteUserInfo, and getIcon to String, so other runtime types would throw
        // ClassCastException here.
        if (!TextUtils.isEmpty(event.getResultMsg()) && "登录成功".equals(event.getResultMsg())){
            FreeNoteUserInfo infonbean = (FreeNoteUserInfo) event.getUserInfoBean();//用户信息
            if (infonbean != null && infonbean.getDetail() != null){
                userToken = infonbean.getDetail().getToken();
                userNickName = infonbean.getDetail().getTName();
                userVIPExpired = infonbean.getDetail().getVIPExpired();
                userImg = (String) infonbean.getDetail().getIcon();
                isUserLogin = true;
                // Redraws the header and panels from the fields just set. Depending on the expiry
                // date, this can fetch prices or permanent benefits again.
                initUserDate();//设置用户登录信息
            }
        }
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtilSDK.addActionBar(this);
        title_menu=findViewById(R.id.title_menu);
        // The cast requires title_menu's parent to lay it out with RelativeLayout.LayoutParams.
        // The top margin equals getStatusBarHeight(), or 0 when that dimen is missing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title_menu.getLayoutParams();
        layoutParams.setMargins(0,getStatusBarHeight(), 0, 0);
        title_menu.setLayoutParams(layoutParams);
        toolbar_title = findViewById(R.id.toolbar_title);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_prerogativeview = findViewById(R.id.recycler_prerogativeview);
        agreement_textspan = findViewById(R.id.user_agree);
        agreement_textspan1 = findViewById(R.id.user_agree1);
        privacy_agree = findViewById(R.id.privacy_agree);
        privacy_agree1 = findViewById(R.id.privacy_agree1);
        wechat_radibtn = findViewById(R.id.wechat_radibtn);
        alpay_radibtn = findViewById(R.id.alpay_radibtn);
        privacy_img = findViewById(R.id.privacy_img);
        user_img=findViewById(R.id.user_img);
        user_name=findViewById(R.id.user_name);
        user_login_menu=findViewById(R.id.user_login_menu);
        month_menu=findViewById(R.id.month_vip_menu);
        vip_title_text=findViewById(R.id.vip_title_text);
        vip_money_number=findViewById(R.id.vip_money_number);
        text_line_1=findViewById(R.id.text_line_1);
        buy_vip_btn=findViewById(R.id.buy_vip_btn);
        vip_time=findViewById(R.id.vip_time);
        iv_back=findViewById(R.id.iv_back);
        vipdate_list_menu=findViewById(R.id.vipdate_list_menu);
        zsvip_title_menu=findViewById(R.id.zsvip_title_menu);
        bottom_pay_menu=findViewById(R.id.bottom_pay_menu);
        zsvip_bottom_menu=findViewById(R.id.zsvip_bottom_menu);
        recycler_prerogativeview_menu=findViewById(R.id.recycler_prerogativeview_menu);
        alpay_menu=findViewById(R.id.alpay_menu);
        wechat_menu=findViewById(R.id.wechat_menu);
        view_isvgone=findViewById(R.id.view_isvgone);
        // The price list scrolls horizontally. recycler_prerogativeview gets its own vertical
        // manager later, in initData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向排列
        recycler_view.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // Each extra may be absent, and getStringExtra then yields null. isUserLogin defaults to
        // false, which sends initUserDate to the logged-out layout and makes the buy button start
        // a login.
        user_WxAppid = getIntent().getStringExtra("user_WxAppid");
        kfNumber = getIntent().getStringExtra("kfNumber");
        AuthSDKInfoStr = getIntent().getStringExtra("AuthSDKInfoStr");
        userToken = getIntent().getStringExtra("userToken");
        userNickName = getIntent().getStringExtra("userNickName");
        userVIPExpired = getIntent().getStringExtra("userVIPExpired");
        userImg = getIntent().getStringExtra("userImg");
        isUserLogin = getIntent().getBooleanExtra("isUserLogin",false);
        clsName = getIntent().getStringExtra("clsName");
        // Both calls only start asynchronous requests. Until their replies arrive, vipPrices_list
        // stays empty and VipAgreementUrl and PrivacyPolicyUrl stay null. initUserDate, called
        // further down, may start another price request of its own.
        getSelectVip();//获取购买VIP的数据
        initHttpChnnallByPkg();//获取用户协议和vip协议
        //在每一次设置代码时，需要判断当前的Activity是否已经注册了eventbus，如果没有，需要注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this );
        }
        toolbar_title.setText("会员中心");
        // Vertical scrolling is switched off and nested scrolling disabled, so the benefit list
        // does not scroll by itself. The global layout listeners in the benefit loaders record its
        // height into RecHeight.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向排列
        recycler_prerogativeview.setLayoutManager(linearLayoutManager);
        recycler_prerogativeview.setNestedScrollingEnabled(false);
        initPrivacySpan();//隐私协议span
        initVipSpan();//Vip会员协议span
        // Each radio button's listener unchecks the other, so the two act as a pair. The buy
        // button treats anything other than wechat_radibtn checked as the alpay path, including
        // the case where neither is checked.
        wechat_radibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alpay_radibtn.setChecked(false);
            }
        });
        alpay_radibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(false);
            }
        });
        privacy_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a support dialog with kfNumber taken from the intent, which is null when
                // that extra was not passed.
                AdvisoryKfDialog advisoryKfDialog = new AdvisoryKfDialog(FreeNoteMemberVipActivity.this,kfNumber);
                advisoryKfDialog.showDialog(FreeNoteMemberVipActivity.this);
            }
        });
        toolbar_title.setText("会员中心");
        initUserDate();
        // Tapping the header starts a login only while logged out. Once isUserLogin is true, the
        // tap does nothing.
        user_login_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUserLogin){
                    doMemberLogin(clsName);
                }
            };
        });
        buy_vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Work is done only when AppUtilsDevices.isFastClick() returns true.
                // payClickNumber then runs before the network and login checks, so it also counts
                // taps that stop at those checks. After that, there are four outcomes: no network
                // shows a toast, logged out starts a login, wechat_radibtn requires the package
                // com.tencent.mm to be present, and every other case goes to alpay.
                if (AppUtilsDevices.isFastClick()) {
                    payClickNumber(clsName);
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort("当前网络不可用~");
                    } else {
                        if (!isUserLogin) {
                            doMemberLogin(clsName);
                        } else {
                            // doMemberVipPay is called just before each order request on both
                            // paths. When the required package is missing, neither the hook nor
                            // Wx_Pay runs.
                            if (wechat_radibtn.isChecked()) {
                                if (AppUtilsDevices.isQQClientAvailable(FreeNoteMemberVipActivity.this, "com.tencent.mm")) {
                                    doMemberVipPay(clsName);
                                    Wx_Pay();
                                } else {
                                    Toast.makeText(FreeNoteMemberVipActivity.this, "检查到您手机没有安装微信客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                doMemberVipPay(clsName);
                                alpay();
                            }
                        }
                    }
                }
            }
        });
        // Closes the screen. onDestroy then unregisters from EventBus.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the whole row checks its radio button and clears the other, the same result as
        // tapping the buttons themselves.
        wechat_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(true);
                alpay_radibtn.setChecked(false);
            }
        });
        alpay_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(false);
                alpay_radibtn.setChecked(true);
            }
        });
    }

    //设置会员协议Span的点击事件
    private void initVipSpan() {
        // The click handler reads VipAgreementUrl when tapped, not when the span is built, so it
        // picks up the URL that initHttpChnnallByPkg sets later.
        LinkSpan linkSpan = new LinkSpan(this,"《VIP会员服务协议》");
        linkSpan.setColor(Color.parseColor("#C6A07A"));
        linkSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                intent.setClass(FreeNoteMemberVipActivity.this, CommonWebViewSDKActivity.class);
                intent.putExtra("title_name","VIP会员服务协议");
                intent.putExtra("url",VipAgreementUrl);
                startActivity(intent);
            }
        });
        SpannableString ss = new SpannableString("《VIP会员服务协议》");
        // 《VIP会员服务协议》 has 11 characters, so the range 0 to 11 covers the whole string.
        // LinkMovementMethod is needed for taps on the span to reach its listener.
        ss.setSpan(linkSpan, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_textspan.setText(ss);
        agreement_textspan1.setText(ss);
        agreement_textspan.setMovementMethod(LinkMovementMethod.getInstance());
        agreement_textspan1.setMovementMethod(LinkMovementMethod.getInstance());
    }
    //设置隐私协议Span的点击事件
    private void initPrivacySpan() {
        // Same pattern as initVipSpan. PrivacyPolicyUrl is read when tapped, so a value loaded
        // after this call is still used.
        LinkSpan linkSpan = new LinkSpan(this,"《隐私政策》");
        linkSpan.setColor(Color.parseColor("#C6A07A"));
        linkSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                intent.setClass(FreeNoteMemberVipActivity.this, CommonWebViewSDKActivity.class);
                intent.putExtra("title_name","隐私协议");
                intent.putExtra("url",PrivacyPolicyUrl);
                startActivity(intent);
            }
        });
        SpannableString ss = new SpannableString("《隐私政策》");
        // 《隐私政策》 has 6 characters, so the span runs over the whole text.
        ss.setSpan(linkSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy_agree.setText(ss);
        privacy_agree1.setText(ss);
        privacy_agree.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_agree1.setMovementMethod(LinkMovementMethod.getInstance());
    }
    //调用支付宝支付
    public void alpay(){
        // Posts goodsId, pkgname, goodsName, token and money to pay/AliVIPPay, and a reply with
        // code 200 goes on to payTheOrder. selectGoodsName is captured first, so the later success
        // callback knows which product was bought even if the selection changes in between.
        try {
            if (vipPrices_list != null&&!isOnItem){
                // Unless a list item has been tapped since the list was last loaded, the first
                // price is used. getSelectVip clears isOnItem whenever it loads a new list. An
                // empty list makes get(0) throw. The catch below
                // absorbs that, so no order is requested.
                select_vipPrices =vipPrices_list.get(0);//默认是第一个
            }
            // Null here means no price was ever tapped or defaulted. The method then sends nothing
            // and shows no message.
            if (select_vipPrices ==null){
                return;
            }
        selectGoodsName  = select_vipPrices.getGoodsName();
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("goodsId", select_vipPrices.getGoodsId());
        mapparams.put("pkgname", AppUtils.getAppPackageName());
        mapparams.put("goodsName", select_vipPrices.getGoodsName());
        mapparams.put("token", userToken);
        // money is made by string concatenation. For example, a priceNow of 30 is sent as "30",
        // exactly as the loaded price entry holds it.
        mapparams.put("money",select_vipPrices.getPriceNow()+"");
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(Const.getServerUrl() + "pay/AliVIPPay");
        postBuilder.params(mapparams);
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, and the user sees no message.
                Log.d("mrs","============getPayQQonError===========");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs","============onResponse==========="+response);
                if(!TextUtils.isEmpty(response)){
                    AilPayResultBean ailPayResultBean = GsonUtils.fromJson(response,AilPayResultBean.class);
                    // Code 200 hands the order string in detail to payTheOrder. Any other code
                    // passes msg to ToastUtils.showShort. An unparsable reply does nothing.
                    if (ailPayResultBean != null&&ailPayResultBean.getCode() == 200){
                        String propertyKey = ailPayResultBean.getDetail();
                        payTheOrder(propertyKey);
                    }else if (ailPayResultBean != null) {
                        ToastUtils.showShort(ailPayResultBean.getMsg());
                    }
                }
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // 调用支付宝支付的方法
    public  void  payTheOrder(String propertyKey){
        // Hands the order string from pay/AliVIPPay to AliPay and subscribes for the outcome.
        // onNext counts the success, fetches the user again through getUserinfo, and for the
        // "终身VIP会员" product stores the lifetime flag and swaps to the lifetime panels. onError
        // with code 6001 offers GiveUpVipDialog, whose buy button runs alpay again with the
        // current selection.
        AliPay aliPay = new AliPay();
        aliPay.setParams(this,propertyKey);
        aliPay.pay().subscribe(new Observer<ApiResult2>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResult2 o) {
                // paySuccessNumber and getUserinfo run for every successful payment. The panel
                // swap below happens only when the product name matches exactly.
                paySuccessNumber(clsName,selectGoodsName);
                getUserinfo(userToken);
                // The lifetime layout hides the price list, the pay bar and view_isvgone and shows
                // both zsvip panels. The 220 dp bottom margin is converted to pixels by
                // DisplayUtilSDK.dip2px.
                if("终身VIP会员".equals(selectGoodsName)){
                    SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,true);//设置当前是终身会员
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
                    recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                    vip_time.setText("终身VIP会员");
                    vipdate_list_menu.setVisibility(View.GONE);
                    zsvip_title_menu.setVisibility(View.VISIBLE);
                    bottom_pay_menu.setVisibility(View.GONE);
                    zsvip_bottom_menu.setVisibility(View.VISIBLE);
                    view_isvgone.setVisibility(View.GONE);
                }
                Toast.makeText(FreeNoteMemberVipActivity.this,"支付成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is cast to ApiException, so another error type would throw
                // ClassCastException here. Code "6001" shows the give-up dialog only while the
                // activity is not finishing. Every error, 6001 included, then logs its code and
                // toasts e.getMessage().
                ApiException exception = (ApiException) e;
                Log.d("mrs","=========支付宝返回============"+exception.getCode());
                if ("6001".equals(exception.getCode())){
                    try {
                        if (!FreeNoteMemberVipActivity.this.isFinishing()){
                            GiveUpVipDialog giveUpVipDialog = new GiveUpVipDialog(FreeNoteMemberVipActivity.this,prerogativeList);
                            giveUpVipDialog.showDialog(FreeNoteMemberVipActivity.this);
                            giveUpVipDialog.setbuy_vip(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry checks the network first. When connected, it
                                    // closes the dialog and calls alpay again, which reuses
                                    // select_vipPrices and isOnItem as they stand and requests a
                                    // fresh order.
                                    if (!NetworkUtils.isConnected()) {
                                        ToastUtils.showShort("当前网络不可用~");
                                    }else {
                                        giveUpVipDialog.cloaseDialog();
                                        alpay();
                                    }
                                }
                            });
                            giveUpVipDialog.setOnleave_btn(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Leaving shows "残忍拒绝" and only closes the dialog, so the
                                    // screen stays as it was.
                                    ToastUtils.showShort("残忍拒绝");
                                    giveUpVipDialog.cloaseDialog();
                                }
                            });
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();}
                }
                Log.e("ErrCode:", exception.getCode());
                Toast.makeText(FreeNoteMemberVipActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    //调用微信支付
    public void Wx_Pay() {
        // Posts the same five form fields as alpay, but to pay/wxvippay. The reply's detail is
        // itself a JSON string, which is parsed a second time into WeChatBean. That bean's appid,
        // partnerid, noncestr, timestamp, prepayid and sign fill a WxPay.AppConfig, with the
        // timestamp turned into a string.
        try {
            if (vipPrices_list != null&&!isOnItem){
                // Same selection rule as alpay: index 0 until an item is tapped. An empty list
                // throws here and ends in the catch at the bottom, which passes a retry message to
                // ToastUtils.showShort.
                select_vipPrices =vipPrices_list.get(0);//默认是第一个
            }
            if (select_vipPrices ==null){
                return;
            }
            selectGoodsName = select_vipPrices.getGoodsName();
            String pkgname = AppUtils.getAppPackageName();
            String goodsId = select_vipPrices.getGoodsId();
            String goodsName = select_vipPrices.getGoodsName();
            String token = userToken;
            String money = select_vipPrices.getPriceNow() + "";
            // TextUtils.isEmpty treats null and "" alike. For example, a logged-in user with a
            // null token returns here without any request or message. money is built by
            // concatenation, so it is not empty even for a null price.
            if (TextUtils.isEmpty(goodsId)||TextUtils.isEmpty(goodsName)||TextUtils.isEmpty(token)||TextUtils.isEmpty(money)){
                return;
            }
            HashMap<String, String> mapparams = new HashMap<>();
            mapparams.put("goodsId", goodsId);
            mapparams.put("pkgname", pkgname);
            mapparams.put("goodsName", goodsName);
            mapparams.put("token", token);
            mapparams.put("money", money);
            PostFormBuilder postBuilder = OkHttpUtils.post();
            postBuilder.url(Const.getServerUrl() + "pay/wxvippay");
            postBuilder.params(mapparams);
            postBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("mrs", "============Wx_PayonError===========");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!   TextUtils.isEmpty(response)) {
                        Log.d("mrs", "============onResponse===========" + response);
                        WeChatResponse weChatResponse = GsonUtils.fromJson(response, WeChatResponse.class);
                        if (weChatResponse != null) {
                            // An unparsable detail makes weChatBean null, and the method then
                            // stops without a message.
                            WeChatResponse.WeChatBean weChatBean = GsonUtils.fromJson(weChatResponse.getDetail(), WeChatResponse.WeChatBean.class);
                            if (weChatBean != null) {
                                // tranNumber is stored before paying, so getQueryTran can look up
                                // this exact order once the status callback reports code 0.
                                tranNumber = weChatBean.getPrepayid();
                                WxPay.AppConfig builder = new WxPay.AppConfig(weChatBean.getAppid(),
                                        weChatBean.getPartnerid(),
                                        weChatBean.getNoncestr(),
                                        String.valueOf(weChatBean.getTimestamp()),
                                        weChatBean.getPrepayid(),
                                        weChatBean.getSign());
                                WxPay wxPay = WxPay.getInstance();
                                // setConfig is called before pay() so the payment uses this
                                // order's parameters.
                                wxPay.setConfig(builder);
                                wxPay.pay()
                                        .subscribe(new Observer<ApiStatus>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // Only an error whose message equals "支付取消" opens
                                                // the give-up dialog. Every error then passes its
                                                // message to ToastUtils.showShort.
                                                if (e.getMessage().equals("支付取消")) {
                                                    try {
                                                        if (!FreeNoteMemberVipActivity.this.isFinishing()) {

                                                            GiveUpVipDialog giveUpVipDialog = new GiveUpVipDialog(FreeNoteMemberVipActivity.this, prerogativeList);
                                                            giveUpVipDialog.showDialog(FreeNoteMemberVipActivity.this);
                                                            giveUpVipDialog.setbuy_vip(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Like the retry in payTheOrder, this requires a
                                                                    // network, closes the dialog and runs Wx_Pay again,
                                                                    // which posts a new order and replaces tranNumber.
                                                                    if (!NetworkUtils.isConnected()) {
                                                                        ToastUtils.showShort("当前网络不可用~");
                                                                    } else {
                                                                        giveUpVipDialog.cloaseDialog();
                                                                        Wx_Pay();
                                                                    }
                                                                }
                                                            });
                                                            giveUpVipDialog.setOnleave_btn(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    ToastUtils.showShort("残忍拒绝");
                                                                    giveUpVipDialog.cloaseDialog();
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                                ToastUtils.showShort(e.getMessage());
                                            }

                                            @Override
                                            public void onNext(ApiStatus status) {
                                                // The status message is toasted before the code is
                                                // checked, so a successful status shows its message
                                                // as well.
                                                ToastUtils.showShort(status.getMessage());
                                                // Only a status.getCode() of 0 leads on to getQueryTran.
                                                // Any other status only passes status.getMessage() to ToastUtils.showShort.
                                                if (status.getCode() == 0) {
                                                    getQueryTran();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onSubscribe(Disposable b) {

                                            }
                                        });
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            // An exception thrown before the request is sent, such as get(0) on an empty price
            // list, ends here with a toast asking the user to pay again. Exceptions thrown later
            // inside the asynchronous callbacks are outside this try block.
            ToastUtils.showShort("当前网络不佳,请重新支付");
            e.printStackTrace();
        }
    }
    //查询微信订单的支付结果
    public void getQueryTran() {
        // Asks pay/QueryTran about the order named by tranNumber. A non-empty reply with code 200
        // does what payTheOrder's onNext does: it counts the success, refreshes through
        // getUserinfo, and switches to the lifetime panels when selectGoodsName is "终身VIP会员".
        // Other codes, and request errors, change nothing on screen.
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("transno", tranNumber);
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get();
        getBuilder.url(Const.getServerUrl() + "pay/QueryTran");
        getBuilder.params(mapparams);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "============onResponse===========" + response);
                if (!TextUtils.isEmpty(response) && GsonUtils.fromJson(response, HttpResoneBean.class).getCode() == 200) {
                    paySuccessNumber(clsName,selectGoodsName);
                    getUserinfo(userToken);
                    if("终身VIP会员".equals(selectGoodsName)){
                        SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,true);//设置当前是终身会员
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
                        recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                        vip_time.setText("终身VIP会员");
                        vipdate_list_menu.setVisibility(View.GONE);
                        zsvip_title_menu.setVisibility(View.VISIBLE);
                        bottom_pay_menu.setVisibility(View.GONE);
                        zsvip_bottom_menu.setVisibility(View.VISIBLE);
                        view_isvgone.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Chooses one of five layouts: logged out, logged in without an expiry date, expired, active
     * timed, or active lifetime. Every branch except lifetime calls getSelectVip, shows the pay
     * bar and the price list, and sets a 220 dp bottom margin on the benefit list. The lifetime
     * branch loads permanent benefits instead and clears that margin. Only the logged-in branches
     * write the VIP and lifetime flags through SharedPUtils.
     */
    public void initUserDate() {
        if (isUserLogin){
            toolbar_title.setText("会员中心");
            RequestOptions requestOptions = new RequestOptions().circleCrop();
            if (!TextUtils.isEmpty(userImg)){
                // A value containing "http" is loaded as a URL. Anything else is treated as an
                // encoded image string and converted by AppLoginUtils.stringToBitmap. An empty
                // userImg leaves user_img as it was.
                if(userImg.contains("http")||userImg.contains("https")){
                    Glide.with(FreeNoteMemberVipActivity.this).load(Uri.parse(userImg)).apply(requestOptions).into(user_img);
                }else {
                    Glide.with(FreeNoteMemberVipActivity.this).load(AppLoginUtils.stringToBitmap(userImg)).apply(requestOptions).into(user_img);
                }
            }
            user_name.setText(userNickName);
            if (!TextUtils.isEmpty(userVIPExpired)) {
                // A true result from DateTimeSP takes the expired branch. Both stored flags are
                // cleared, prices are fetched again, and vip_time shows the old date formatted by
                // Date2ms.
                if (AppUtilsDevices.DateTimeSP(userVIPExpired)) {//true为过期
                    SharedPUtils.setIsVip(FreeNoteMemberVipActivity.this,false);
                    SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,false);
                    getSelectVip();//获取购买VIP的数据
                    zsvip_bottom_menu.setVisibility(View.GONE);
                    bottom_pay_menu.setVisibility(View.VISIBLE);
                    vipdate_list_menu.setVisibility(View.VISIBLE);
                    zsvip_title_menu.setVisibility(View.GONE);
                    view_isvgone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userVIPExpired)) {
                        vip_time.setText("您的会员已在"+AppUtilsDevices.Date2ms(userVIPExpired)+"过期");
                    }else {
                        vip_time.setText("基础版本");
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
                    recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                    bottom_pay_menu.setVisibility(View.VISIBLE);

                } else {
                    // The active branch stores the expiry date and the VIP flag before calling
                    // DateTimeSPYear, so a timed member and a lifetime member both save them.
                    SharedPUtils.setVipExpire(FreeNoteMemberVipActivity.this,userVIPExpired);
                    SharedPUtils.setIsVip(FreeNoteMemberVipActivity.this,true);
                    //检查是否为永久会员，是永久会员要及时更改会员权益
                    if (AppUtilsDevices.DateTimeSPYear(userVIPExpired)){
                        SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,true);//设置当前是终身会员
                        // Lifetime members get the permanent benefit list. The zsvip panels
                        // replace the price list and pay bar, and the bottom margin is 0.
                        getVipPermendeatil();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                        vip_time.setText("终身会员");
                        vipdate_list_menu.setVisibility(View.GONE);
                        zsvip_title_menu.setVisibility(View.VISIBLE);
                        bottom_pay_menu.setVisibility(View.GONE);
                        view_isvgone.setVisibility(View.GONE);
                        zsvip_bottom_menu.setVisibility(View.VISIBLE);
                    }else {
                        // Timed member: prices are shown so the membership can be extended, and
                        // vip_time shows the current expiry date followed by the extension note.
                        getSelectVip();//获取购买VIP的数据
                        zsvip_bottom_menu.setVisibility(View.GONE);
                        bottom_pay_menu.setVisibility(View.VISIBLE);
                        vipdate_list_menu.setVisibility(View.VISIBLE);
                        zsvip_title_menu.setVisibility(View.GONE);
                        view_isvgone.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userVIPExpired)) {
                            vip_time.setText(AppUtilsDevices.Date2ms(userVIPExpired)+"到期,购买后有效期将顺延");
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
                        recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                    }
                }

            }else {
                // Logged in with no expiry date: treated as the basic version. Both stored flags
                // are cleared, and the purchase panels are shown.
                vip_time.setText("基础版本");
                SharedPUtils.setIsVip(FreeNoteMemberVipActivity.this,false);
                SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,false);
                getSelectVip();//获取购买VIP的数据
                zsvip_bottom_menu.setVisibility(View.GONE);
                bottom_pay_menu.setVisibility(View.VISIBLE);
                vipdate_list_menu.setVisibility(View.VISIBLE);
                zsvip_title_menu.setVisibility(View.GONE);
                view_isvgone.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
                recycler_prerogativeview_menu.setLayoutParams(layoutParams);
                bottom_pay_menu.setVisibility(View.VISIBLE);
            }
        }else {
            // Logged out: shows the placeholder name, text and icon with the purchase panels.
            // Nothing is written through SharedPUtils here.
            getSelectVip();//获取购买VIP的数据
            user_name.setText("未登录");
            vip_time.setText("查看会员特权");
            RequestOptions requestOptions = new RequestOptions().circleCrop();
            Glide.with(FreeNoteMemberVipActivity.this).load(R.mipmap.user_nologin_icon).apply(requestOptions).into(user_img);
            zsvip_bottom_menu.setVisibility(View.GONE);
            bottom_pay_menu.setVisibility(View.VISIBLE);
            vipdate_list_menu.setVisibility(View.VISIBLE);
            zsvip_title_menu.setVisibility(View.GONE);
            view_isvgone.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(FreeNoteMemberVipActivity.this, 220));
            recycler_prerogativeview_menu.setLayoutParams(layoutParams);
        }
    }
    /**
     * Every listener is attached in initData, so this override is left empty.
     */
    @Override
    public void initListener() {

    }
    //    获取权益详情
    public void getPrivileges(String levelid) {
        // Posts levelid, which is a goods id from the price list, to vip/GetVIP_DetailByLevelId. A
        // reply with a non-null detail replaces prerogativeList and installs a new
        // PrerogativeVipAdapter. A null detail keeps the previous list on screen.
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("levelid", levelid);
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(Const.getServerUrl() + "vip/GetVIP_DetailByLevelId");
        postBuilder.params(mapparams);
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String responseregis, int id) {
                Log.d("mrs", "============onResponse===========" + responseregis);
                if (!TextUtils.isEmpty(responseregis)) {
                    PrerogativeBean prerogativeBean = GsonUtils.fromJson(responseregis, PrerogativeBean.class);
                    if (prerogativeBean != null && prerogativeBean.getDetail() != null) {
                        prerogativeList = prerogativeBean.getDetail();
                        PrerogativeVipAdapter prerogativeVipAdapter = new PrerogativeVipAdapter(FreeNoteMemberVipActivity.this,prerogativeList);
                        recycler_prerogativeview.setAdapter(prerogativeVipAdapter);
                        // A one-shot global layout listener records the list height after the new
                        // adapter has been laid out, because the height is not known until then.
                        viewTreeObserver = recycler_prerogativeview.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener is removed through a fresh getViewTreeObserver()
                                // call, because an observer obtained earlier can stop being alive.
                                // Removing it here means RecHeight is written once for each load.
                                recycler_prerogativeview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                RecHeight = recycler_prerogativeview.getHeight();
                                Log.d("zz","=============获取到的高度是==========="+RecHeight);
                            }
                        });//监听layout的刷新,因为recyclerview的改变不知道其层叠占据的宽高
                    }
                }
            }
        });
    }
    //    获取永久权益详情
    public void getVipPermendeatil() {
        // Handles the reply the same way as getPrivileges, but asks
        // vip/GetVIP_PermanentDetailByPkgName, keyed by package name. For a lifetime member,
        // getSelectVip skips its own getPrivileges call, so the lifetime benefits shown come from
        // here.
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("pkgName", AppUtils.getAppPackageName());
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(Const.getServerUrl() + "vip/GetVIP_PermanentDetailByPkgName");
        postBuilder.params(mapparams);
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String responseregis, int id) {
                Log.d("mrs", "============onResponse===========" + responseregis);
                if (!TextUtils.isEmpty(responseregis)) {
                    PrerogativeBean prerogativeBean = GsonUtils.fromJson(responseregis, PrerogativeBean.class);
                    if (prerogativeBean != null && prerogativeBean.getDetail() != null) {
                        prerogativeList = prerogativeBean.getDetail();
                        PrerogativeVipAdapter prerogativeVipAdapter = new PrerogativeVipAdapter(FreeNoteMemberVipActivity.this,prerogativeList);
                        recycler_prerogativeview.setAdapter(prerogativeVipAdapter);
                        viewTreeObserver = recycler_prerogativeview.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                recycler_prerogativeview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                RecHeight = recycler_prerogativeview.getHeight();
                                Log.d("zz","=============获取到的高度是==========="+RecHeight);
                            }
                        });//监听layout的刷新,因为recyclerview的改变不知道其层叠占据的宽高
                    }
                }
            }
        });
    }
    //获取最新会员的信息
    public void getUserinfo(String token) {
        // Refreshes the VIP state after a payment. An expired token, where DateTimeSP returns
        // true, only clears the stored user-success flag. Otherwise an expired VIP clears both
        // flags, and a live VIP stores the new date and the flag. Unlike initUserDate, it changes
        // only the vip_time text and the stored flags, not which panels are visible.
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get();
        getBuilder.url(Const.getServerUrl() + "user/GetUserInfo");
        getBuilder.addParams("token", token);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String responseregis, int id) {
                Log.d("mrs", "============onResponse===========" + responseregis);
                if (!TextUtils.isEmpty(responseregis)) {
                    UserInfoBean userInfoBean = GsonUtils.fromJson(responseregis, UserInfoBean.class);
                    if (userInfoBean != null && userInfoBean.getDetail() != null) {
                        // An empty token-expiry value skips every check, so neither the flags nor
                        // vip_time change.
                        if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())) {
                            if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getTokenExpired())) {//true为过期
                                SharedPUtils.setUserSuccess(FreeNoteMemberVipActivity.this,false);
                            }else {
                                // 检查会员是否过期
                                if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())) {
                                    // The second DateTimeSP call checks the VIP date rather than
                                    // the token. A true result takes the expired branch.
                                    if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getVIPExpired())) {
                                        SharedPUtils.setIsVip(FreeNoteMemberVipActivity.this,false);
                                        SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,false);
                                        vip_time.setText("您的会员已在"+AppUtilsDevices.Date2ms(userInfoBean.getDetail().getVIPExpired())+"过期");
                                    } else {//VIP到期时间
                                        SharedPUtils.setVipExpire(FreeNoteMemberVipActivity.this,userInfoBean.getDetail().getVIPExpired());
                                        SharedPUtils.setIsVip(FreeNoteMemberVipActivity.this,true);
                                        vip_time.setText(AppUtilsDevices.Date2ms(userInfoBean.getDetail().getVIPExpired())+"到期,购买后有效期将顺延");
                                        //检查是否为永久会员，是永久会员要及时更改会员权益
                                        if (AppUtilsDevices.DateTimeSPYear(userInfoBean.getDetail().getVIPExpired())){
                                            SharedPUtils.setIsVipLife(FreeNoteMemberVipActivity.this,true);
                                            vip_time.setText("终身会员");
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
    }
    //    获取VIP的价目表
    public void getSelectVip() {
        // Posts appVersion and pkgname to pay/getprices. Only a reply with code 200 and a
        // non-empty detail is used, and any other reply leaves the previous list and selection in
        // place.
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("appVersion", AppUtils.getAppVersionName());
        mapparams.put("pkgname", AppUtils.getAppPackageName());
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(Const.getServerUrl() + "pay/getprices");
        postBuilder.params(mapparams);
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String responseregis, int id) {
                if(!TextUtils.isEmpty(responseregis)){
                    VipPrices vipPrices = GsonUtils.fromJson(responseregis,VipPrices.class);
                    // Resetting isOnItem makes the next payment default to index 0 of the new
                    // list, even if an item of the old list was tapped before.
                    if (vipPrices != null&& vipPrices.getCode() == 200&&vipPrices.getDetail() != null&&vipPrices.getDetail().size()>0){
                        vipPrices_list =  vipPrices.getDetail();
                        isOnItem = false;
                        // The button always starts with the first price. For example, a priceNow
                        // of 30 reads "立即支付30元" until another item is tapped.
                        buy_vip_btn.setText("立即支付"+vipPrices_list.get(0).getPriceNow()+"元");
                        // With one price, month_menu shows its description, current price and
                        // struck-through original price. With two or more, recycler_view shows
                        // every entry through ByVipAdapter.
                        if (vipPrices_list.size() <= 1) {//如果只有一个填写到相应位置上
                            month_menu.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                            vip_title_text.setText(vipPrices_list.get(0).getGoodsDescription());
                            vip_money_number.setText(vipPrices_list.get(0).getPriceNow()+"");
                            text_line_1.setText(vipPrices_list.get(0).getPrice()+"");
                            text_line_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }else {
                            month_menu.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                            // A new adapter and click listener are created for each load, so a tap
                            // always indexes the current vipPrices_list.
                            ByVipAdapter byVipAdapter = new ByVipAdapter(FreeNoteMemberVipActivity.this,vipPrices_list);
                            recycler_view.setAdapter(byVipAdapter);
                            byVipAdapter.setOnItemClickListener(new ByVipAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // Setting isOnItem makes alpay and Wx_Pay use this entry
                                    // instead of index 0 until the list is loaded again.
                                    isOnItem = true;
                                    select_vipPrices = vipPrices_list.get(position);
                                    payTypeClickNumber(clsName,select_vipPrices.getGoodsName());
                                    buy_vip_btn.setText("立即支付"+vipPrices_list.get(position).getPriceNow()+"元");
                                    getPrivileges(vipPrices_list.get(position).getGoodsId());
                                }
                            });
                        }
                        // Benefits for the first price load only when SharedPUtils does not report
                        // a lifetime member. For lifetime members, the benefits come from
                        // getVipPermendeatil.
                        if (!SharedPUtils.getIsVipLife(FreeNoteMemberVipActivity.this)) {//先看是否终身会员
                            getPrivileges(vipPrices_list.get(0).getGoodsId());
                        }
                    }
                }
            }
        });
    }
    //    判断是否是WiFi可用并且有无流量
    public void user_Login() {
        // When NetworkUtils.getMobileDataEnabled() is true, the phone verification screen opens whether or not WiFi
        // is on. Otherwise UserLoginActivity opens. Both use request code 10010, which
        // onActivityResult handles.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用~");
        } else {
            // 判断WiFi是否打开
            if (AppUtilsDevices.isWiFiEnable(this)&&NetworkUtils.getMobileDataEnabled()) {
                Intent intent = new Intent(FreeNoteMemberVipActivity.this, UVerifyPhoneActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                intent.putExtra("AuthSDKInfoStr", AuthSDKInfoStr);
                startActivityForResult(intent,10010);
            }else if (!AppUtilsDevices.isWiFiEnable(this)&&NetworkUtils.getMobileDataEnabled()) {
                Intent intent = new Intent(FreeNoteMemberVipActivity.this, UVerifyPhoneActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                intent.putExtra("AuthSDKInfoStr", AuthSDKInfoStr);
                startActivityForResult(intent,10010);
            }else{
                // Without mobile data, UserLoginActivity opens and receives only user_WxAppid, not
                // AuthSDKInfoStr.
                Intent intent = new Intent(FreeNoteMemberVipActivity.this, UserLoginActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                startActivityForResult(intent, 10010);
            }
        }
    }
    //调用登陆接口
    public boolean doMemberLogin(String clsName){
        // Loads clsName by reflection and calls its no-argument constructor on every call, so that
        // class needs an accessible no-argument constructor. A null or unknown name, a failing
        // constructor, or a class that does not implement Logininterface returns false, and any
        // exception is only printed.
        try {
            Class<?> aClass = Class.forName(clsName);
            Object o = aClass.newInstance();
            if (o instanceof Logininterface) {
                Logininterface loginInterface = (Logininterface)o;
                return loginInterface.doMemberLogin(this);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }
    //调用购买会员接口
    public boolean doMemberVipPay(String clsName){
        // Uses the same reflective lookup as doMemberLogin but calls doMemberVipPay, which takes
        // no context. Its result is passed straight back, and any failure returns false.
        try {
            Class<?> aClass = Class.forName(clsName);
            Object o = aClass.newInstance();
            if (o instanceof Logininterface) {
                Logininterface loginInterface = (Logininterface)o;
                return loginInterface.doMemberVipPay();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }
    //调用点击支付事件的统计接口
    public void payClickNumber(String clsName){
        // Each hook call builds a new instance of clsName, so the hook object keeps no state from
        // one tap to the next. Failures are printed and otherwise ignored.
        try {
            Class<?> aClass = Class.forName(clsName);
            Object o = aClass.newInstance();
            if (o instanceof Logininterface) {
                Logininterface loginInterface = (Logininterface)o;
                loginInterface.payClickNumber(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //调用支付成功的接口
    public void paySuccessNumber(String clsName,String goodsName){
        // Called from both success paths, the AliPay onNext and a QueryTran reply with code 200,
        // with the product name captured when the order was made.
        try {
            Class<?> aClass = Class.forName(clsName);
            Object o = aClass.newInstance();
            if (o instanceof Logininterface) {
                Logininterface loginInterface = (Logininterface)o;
                loginInterface.paySuccessNumber(this,goodsName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //调用点击选择支付事件的统计接口
    public void payTypeClickNumber(String clsName,String goodsName){
        // Called from the price item listener with the tapped entry's goods name, before the
        // button text and benefits are updated.
        try {
            Class<?> aClass = Class.forName(clsName);
            Object o = aClass.newInstance();
            if (o instanceof Logininterface) {
                Logininterface loginInterface = (Logininterface)o;
                loginInterface.payTypeClickNumber(this,goodsName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取是否有用户协议和用户协议的地址
    public void initHttpChnnallByPkg() {
        // Requests user/GetChannalByPkg with pkgName. A reply with a non-null detail sets
        // VipAgreementUrl from getServiceTerms and PrivacyPolicyUrl from getPrivacyPolicyUrl.
        // Otherwise both stay as they were, null at first.
        HashMap<String, String> mapparams = new HashMap<>();
        mapparams.put("pkgName", AppUtils.getAppPackageName());
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(Const.getServerUrl() + "user/GetChannalByPkg");
        getBuilder.params(mapparams);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                Log.d("mrs", "============onError===========");
            }

            @Override
            public void onResponse(String response, int id) {
                if(!TextUtils.isEmpty(response)){
                    Log.d("zzz","============response========"+response);
                    UserAgreementBean userAgreementBean = GsonUtils.fromJson(response,UserAgreementBean.class);
                    if (userAgreementBean != null && userAgreementBean.getDetail() != null){
                        VipAgreementUrl = userAgreementBean.getDetail().getServiceTerms();
                        PrivacyPolicyUrl = userAgreementBean.getDetail().getPrivacyPolicyUrl();
                    }
                }
            }
        });
    }
    /**
     * 登录页返回后刷新用户信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request code 10010, which user_Login uses. A result carrying back=true
        // returns early. Any other result, including a null data intent or any resultCode, runs
        // initUserDate again with the current fields.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010) {
            Log.d("zzz","===========requestCode========");
            if (data != null) {
                boolean back = data.getBooleanExtra("back", false);
                if (back) {
                    return;
                }
            }
            initUserDate();
        }
    }
    //解绑事件
    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the guarded register in initData. Without
        // this, EventBus would keep a reference to the destroyed activity and keep delivering
        // login events to it.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
