package note.app.core.util;

import android.content.Context;

import com.jalbedor.oaid.DevicesUtil;
import com.jalbedor.sdk.oaid.OaidSdkInitializer;
import com.minetra.freenote.application.FreenoteApplication;

import app.reward.RewardManager;

/**
 * Starts what reads device identifiers, once the user accepted the privacy terms: the OAID
 * SDK's library entry, the OAID query and the device's registration with the reward server
 * (its token is FreenoteApplication.rewardToken).
 */
public class PrivacyUtils {

    public static void init(Context context) {
        new OaidSdkInitializer(null).initLibrary(context);
        DevicesUtil.init(context);
        RewardManager.getInstance().registerDevice(new RewardManager.Callback<String>() {
            @Override
            public void successed(String token) {
                FreenoteApplication.rewardToken = token;
            }

            @Override
            public void failed() {
            }
        });
    }
}
