/*
 * Both methods throw NullPointerException on every call, since throw null raises one.
 */
package app.store;

import android.content.Context;

public class BadgeDelegate {

    public void showBadgeAt(Context context, int number) {
        throw null;
    }

    public boolean isBadgeVisible() {
        throw null;
    }
}
