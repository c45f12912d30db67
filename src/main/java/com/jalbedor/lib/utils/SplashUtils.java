/*
 * Stores launch settings and fetches a remote configuration that decides whether ads run and
 * caches ad slot data. init copies up to three strings into static ADConstant fields.
 * initSpalshAdDate asks AdHttpHolderUtils for the config, identifying the device by OAID, Android
 * ID and the manifest channel. It parses the reply with Gson, writes the switches and a per-day
 * counter into SharedPreferences, then hands the order list to loadAdList. An empty body, a parse
 * error or any exception while reading it falls into onFailure, which turns both ad switches off.
 */
package com.jalbedor.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.oaid.DevicesUtil;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;

import java.util.List;

public class SplashUtils {
    /**
     * If all three are empty, one toast is shown and nothing is set. Otherwise each non-empty
     * value is assigned, and each empty one gets its own toast and leaves the old ADConstant value
     * in place.
     */
    public static void init(String weChatId,String loginKey,String kfNumber){
        if (TextUtils.isEmpty(weChatId)&&TextUtils.isEmpty(loginKey)&&TextUtils.isEmpty(kfNumber)){
            ToastUtils.allShow("参数异常");
            return;
        }
        if (!TextUtils.isEmpty(weChatId)){
            ADConstant.WE_CHAT_ID = weChatId ;
        }else {
            ToastUtils.allShow("微信id初始化失败");
        }
        if (!TextUtils.isEmpty(loginKey)){
            ADConstant.ONE_LOGIN = loginKey ;
        }else {
            ToastUtils.allShow("一键登录key初始化失败");
        }
        if (!TextUtils.isEmpty(kfNumber)){
            ADConstant.KF_NUMBER = kfNumber ;
        }else {
            ToastUtils.allShow("客服号初始化失败");
        }
    }
    public static void initSpalshAdDate() {
        String KEY = "YOUR_APP_KEY";
        long times =System.currentTimeMillis();
        // The current time in milliseconds is sent with the key; the channel comes from the app's
        // manifest meta-data.
        AdHttpHolderUtils.getOderList(KEY, times, DevicesUtil.getOaid(), DeviceUtils.getAndroidID(), MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"), new AdHttpHolderUtils.OnApiResult() {
            @Override
            public void onResponse(String body) {
                // An empty body skips parsing and goes straight to the onFailure call below.
                if (!TextUtils.isEmpty(body)){
                    try {
                        // Any exception here, including a null timesControl, is caught and
                        // printed, and control then reaches onFailure.
                        NewHttpResultBean adConfig = new Gson().fromJson(body, NewHttpResultBean.class);
                        if (adConfig!=null){
                            NewHttpResultBean.AdResult result = adConfig.getData();
                            if (result!=null){
                                //是否开广告
                                SPStaticUtils.put("is_open_ad",result.getIsopenad());

                                //App开屏高级开关
                                SPStaticUtils.put("Close_App_isOpen_ad",result.isCloseAppAdResult());
                                //时间控制实体类配置
                                String dateStr = com.jalbedor.lib.ui.splash.DateUtil.getCurrentDateStr(com.jalbedor.lib.ui.splash.DateUtil.FORMAT_TYPE_DATE2);
                                // The counter key carries today's date, so each day keeps its own
                                // count. When the server says update, its number overwrites the
                                // count. Otherwise the number is written only if no value exists
                                // yet, shown by the -2 default. For example, a stored count of 3
                                // stays 3 even if the server sends 5.
                                if (result.getTimesControl().isUpdatePrecept()){
                                    //是否立即更新后台获取的配置
                                    SPStaticUtils.put("Close_App_isOpen_ad_Num"+dateStr,result.getTimesControl().getAdNumber());
                                }else{
                                    //本地配置是否等于默认值
                                    int todayAdNumber = SPStaticUtils.getInt("Close_App_isOpen_ad_Num"+dateStr,-2);
                                    //如果等于默认值就用服务器的
                                    if (todayAdNumber==-2) {
                                        SPStaticUtils.put("Close_App_isOpen_ad_Num"+dateStr,result.getTimesControl().getAdNumber());
                                    }
                                }

                                // The return keeps a successful parse from falling through to
                                // onFailure.
                                loadAdList(result.getIsOreder());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // This reuses the failure path so every bad reply turns the switches off the same
                // way.
                onFailure("body error");
            }
            @Override
            public void onFailure(String error) {
                Log.d("mrs","initHttp:err:"+error);
                // Both switches are forced off, so a failed fetch disables ads until a later fetch
                // succeeds.
                SPStaticUtils.put("is_open_ad", false);
                SPStaticUtils.put("Close_App_isOpen_ad",false);
            }
        });
    }
    //将广告数据缓存起来
    public static void loadAdList(List<NewHttpResultBean.Isoreder> isOrederList) {
        // A null list leaves every cached entry unchanged.
        if (isOrederList==null){
            return;
        }
        for (int i = 0; i < isOrederList.size(); i++) {
            String type;
            // The type is assigned inside the condition. FullScreen entries are skipped, and types
            // that match no branch are ignored.
            if(!"FullScreen".equals(type = isOrederList.get(i).getAdtype())){//全屏不预加载
                if ("Interstitial".equals(type)){
                    //插屏是否加入内存缓存  //插屏的广告位
                    if(isOrederList.get(i).getData()!=null&&isOrederList.get(i).getData().size()>0) {
                        //自己封装的插屏广告id
                        String json = GsonUtils.toJson(isOrederList.get(i).getData());
                        // A later entry of the same type overwrites an earlier one, and a null or
                        // empty data list keeps whatever was cached before.
                        SPUtils.getInstance().put("InterstitialData", json);
                    }
                }else if ("NewsFeed".equals(type)){
                    //信息流是否加入内存缓存  //信息流的广告位
                    if(isOrederList.get(i).getData()!=null&&isOrederList.get(i).getData().size()>0) {
                        //自己封装的信息流广告id
                        String json = GsonUtils.toJson(isOrederList.get(i).getData());
                        SPUtils.getInstance().put("NewsFeedData", json);
                    }
                }else if ("IncentiveVideo".equals(type)){
                    //激励视频是否加入内存缓存  //激励视频的广告位
                    if(isOrederList.get(i).getData()!=null&&isOrederList.get(i).getData().size()>0) {
                        //自己封装的激励视频广告id
                        String json = GsonUtils.toJson(isOrederList.get(i).getData());
                        SPUtils.getInstance().put("IncentiveVideoData", json);
                    }
                }
            }
        }
    }
}
