package com.jalbedor.lib.utils;

import android.app.Activity;
import android.content.Context;

import app.note.core.util.event.NotifyUtils;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.login.ui.interFace.Logininterface;

/**
 * The member screen's hooks when VideoHelpAdUtils.goToVIP opened it (a reward video, the "my"
 * tab): the login hook starts the app's own login, the other hooks only report their event.
 */
public class SlVideoSDKCallBack implements Logininterface {

    @Override
    public boolean doMemberLogin(Activity activity) {
        ApiUtils.report("videoVipLogin");
        // MainActivity logs in on 1014, as for the "my" tab's header; LoginManager tells the screen.
        NotifyUtils.send(1014, null);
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
