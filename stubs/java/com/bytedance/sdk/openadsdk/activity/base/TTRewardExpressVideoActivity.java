// Stands in for the Pangle/CSJ ad SDK's TTRewardExpressVideoActivity (com.bytedance.sdk.openadsdk): the SDK's reward video screen, shown over the caller; it plays through at once, reports shown, watched, rewarded and closed to the ad shown, and closes.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardExpressVideoActivity extends Activity {
    /** The listener of the reward video being shown (set by the ad that opens this screen). */
    public static TTRewardVideoAd.RewardAdInteractionListener listener;

    @Override
    protected void onResume() {
        super.onResume();
        TTRewardVideoAd.RewardAdInteractionListener l = listener;
        listener = null;
        if (l != null) {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, 0, "", 0, "");
            l.onAdClose();
        }
        finish();
    }
}
