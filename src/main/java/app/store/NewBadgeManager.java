/*
 * Same badge tracking as BadgeManager, but each badge has the text new and a fixed gravity offset
 * instead of a custom background. Each view gets one badge appended to the shared list. hideBadges
 * hides all of them, and resetBadges clears the list and builds a fresh set.
 */
package app.store;

import android.view.View;

import com.minetra.freenote.view.badgeview.QBadgeView;

import app.note.core.view.badge.Badge;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理new badge
 */
public class NewBadgeManager {
    public static NewBadgeManager instance;
    public List<Badge> badges = new ArrayList<>();


    public static NewBadgeManager getInstance() {

        if (instance == null) {
            synchronized (NewBadgeManager.class) {
                if (instance == null) {
                    instance = new NewBadgeManager();
                }
            }
        }

        return instance;
    }


    public final void addBadges(List<View> views) {
        try {
            // An exception on any view stops the loop after printing it; earlier badges stay
            // listed.
            for (View view : views) {
                Badge badge = new QBadgeView(view.getContext()).bindTarget(view).setBadgeText("new");
                badge.setGravityOffset(35, 13, true);
                badges.add(badge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideBadges() {
        try {
            if (badges != null && badges.size() > 0) {
                for (Badge badge : badges) {
                    badge.hide(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetBadges(List<View> views) {
        try {
            // Old badges are dropped from the list but not hidden by this call.
            badges.clear();
            addBadges(views);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
