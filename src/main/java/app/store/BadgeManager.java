/*
 * Builds and tracks badges on a set of views: one per view, with empty text, the badge drawable as
 * background and top-end gravity. The singleton's badge list is shared. addBadges appends to it,
 * hideBadges hides each entry, and resetBadges clears the list before building a fresh set.
 */
package app.store;

import android.view.Gravity;
import android.view.View;

import com.qctool.freenote.R;
import com.minetra.freenote.view.badgeview.QBadgeView;

import app.note.core.view.badge.Badge;

import java.util.ArrayList;
import java.util.List;

/*
    此类用来管理badge
 */
public class BadgeManager {


    public List<Badge> badges = new ArrayList<>();


    public static BadgeManager instance;

    public static BadgeManager getInstance() {

        if (instance == null) {
            // Locks on NewBadgeManager.class, the monitor NewBadgeManager.getInstance also uses,
            // so creating either manager can wait on the other.
            synchronized (NewBadgeManager.class) {
                if (instance == null) {
                    instance = new BadgeManager();
                }
            }
        }

        return instance;
    }


    public final void addBadges(List<View> views) {
        // One exception stops the loop and is only printed; badges built before it stay in the
        // list, and later views get none.
        try {
            for (View view : views) {
                Badge badge = new QBadgeView(view.getContext()).bindTarget(view).setBadgeText("");
                badge.setBadgeBackground(view.getContext().getResources().getDrawable(R.drawable.badge));
                badge.setBadgeGravity(Gravity.TOP | Gravity.END);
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
            // clear only drops the references; badges already shown are not hidden here, so call
            // hideBadges first if they should disappear.
            badges.clear();
            addBadges(views);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
