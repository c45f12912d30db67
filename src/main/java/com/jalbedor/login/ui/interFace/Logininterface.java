package com.jalbedor.login.ui.interFace;

import android.app.Activity;
import android.content.Context;

/**
 * Hooks of the app that opens the member screen (named by its "clsName" extra, made by reflection):
 * sign-in, the purchase report and the pay statistics.
 */
public interface Logininterface {

    boolean doMemberLogin(Activity activity);

    boolean doMemberVipPay();

    void payClickNumber(Context context);

    void paySuccessNumber(Context context, String goodsName);

    void payTypeClickNumber(Context context, String goodsName);
}
