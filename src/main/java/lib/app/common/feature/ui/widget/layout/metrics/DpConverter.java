package lib.app.common.feature.ui.widget.layout.metrics;

import android.content.Context;

import lib.app.common.util.DensityUtils;

/**
 * dp to pixels for layout sizes.
 */
public class DpConverter {

    public static int dp2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }
}
