package app.note.core.view.badge;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A badge drawn over a target view: a dot when its text is empty, else the text in a pill.
 */
public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeText(String text);

    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeGravity(int gravity);

    /**
     * Distance from the edges the gravity names, in dp when isDpValue, else in pixels.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
