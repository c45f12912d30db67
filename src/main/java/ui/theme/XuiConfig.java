/*
 * Keeps the Application passed to init and derives from it a cached screen size class, a theme for
 * each Activity and typefaces loaded from the app's assets. init must be called before getContext,
 * and so before any method that uses it, or an ExceptionInInitializerError is thrown. The screen
 * class is computed once and reused on every later call.
 */
package ui.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xuexiang.xui.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

public class XuiConfig {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static boolean initialized;

    public static int screenType;

    public static String defaultFontPath;

    public static void init(Application app) {
        application = app;

    }

    public static int getScreenType() {
        // After the first computation the cached value is returned, even if the device
        // configuration changes later.
        if (initialized) {
            return screenType;
        }
        screenType = computeScreenType(getContext());
        initialized = true;
        return screenType;
    }

    public static void checkInit() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 XUI.init() 初始化！");
        }
    }

    public static Context getContext() {
        checkInit();
        return application;
    }

    @Nullable
    public static Typeface loadDefaultTypeface() {
        if (!TextUtils.isEmpty(defaultFontPath)) {
            return TypefaceUtils.load(getContext().getAssets(), defaultFontPath);
        } else {
            return null;
        }
    }

    @Nullable
    public static Typeface loadTypeface(String typefaceName) {
        // A null or empty name falls back to defaultFontPath, and if that is also empty the method
        // returns null without loading anything.
        if (TextUtils.isEmpty(typefaceName)) {
            typefaceName = defaultFontPath;
        }
        if (!TextUtils.isEmpty(typefaceName)) {
            return TypefaceUtils.load(getContext().getAssets(), typefaceName);
        } else {
            return null;
        }
    }

    public static int computeScreenType(@NonNull Context context) {
        // Masking keeps only the size bits of screenLayout: XLARGE and above give 3, LARGE gives
        // 2, and small or normal give 1.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return 3; //大屏幕 -- 平板
            }
            return 2; //中等尺寸 -- 小平板
        }
        return 1; //正常的尺寸 -- 实体手机
    }


    public static void applyTheme(Activity context) {
        int screenType = getScreenType();
        // Type 1 gets the phone theme, 2 the small tablet theme, and any other value the big
        // tablet theme.
        if (screenType == 1) {
            context.setTheme(R.style.XUITheme_Phone);
        } else if (screenType == 2) {
            context.setTheme(R.style.XUITheme_Tablet_Small);
        } else {
            context.setTheme(R.style.XUITheme_Tablet_Big);
        }
    }
}
