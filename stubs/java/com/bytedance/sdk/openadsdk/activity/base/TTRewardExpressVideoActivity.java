// Stands in for the Pangle/CSJ ad SDK's TTRewardExpressVideoActivity (com.bytedance.sdk.openadsdk): the SDK's reward video screen; the stand-in never opens it.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTRewardExpressVideoActivity extends Activity {
}
