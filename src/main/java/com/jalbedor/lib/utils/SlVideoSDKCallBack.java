package com.jalbedor.lib.utils;

import android.app.Activity;
import android.content.Context;

import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.login.ui.interFace.Logininterface;

/**
 * The member screen's hooks when a reward video opened it (VideoHelpAdUtils.goToVIP): the ad
 * library has no sign-in or pay of its own, so each hook only reports its event.
 */
public class SlVideoSDKCallBack implements Logininterface {

    @Override
    public boolean doMemberLogin(Activity activity) {
        ApiUtils.report("videoVipLogin");
        return false;
    }

    @Override
    public boolean doMemberVipPay() {
        ApiUtils.report("videoVipPay");
        return false;
    }

    @Override
    public void payClickNumber(Context context) {
        ApiUtils.report("videoVipPayClick");
    }

    @Override
    public void paySuccessNumber(Context context, String goodsName) {
        ApiUtils.report("videoVipPaySuccess_" + goodsName);
    }

    @Override
    public void payTypeClickNumber(Context context, String goodsName) {
        ApiUtils.report("videoVipPayType_" + goodsName);
    }
}
