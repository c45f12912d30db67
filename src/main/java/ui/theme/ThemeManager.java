/*
 * Lazily creates one shared holder of a default drawable and a ThemeSettings store. The
 * constructor loads the drawable through XuiConfig's context, so XuiConfig.init must run before
 * the first getInstance call or checkInit throws.
 */
package ui.theme;

import android.graphics.drawable.Drawable;

import ui.theme.settings.store.ThemeSettings;
import ui.theme.util.DrawableLoader;

public class ThemeManager {
    public static volatile ThemeManager instance;
    public Drawable defaultDrawable;


    public ThemeManager() {
        defaultDrawable = DrawableLoader.loadDrawable(XuiConfig.getContext());
    }



    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }

    public    ThemeSettings store = new ThemeSettings();

    public ThemeSettings getStore() {
        return store;
    }
}
