package lib.app.base.ui.mine.settings.lock.model;

/**
 * One of the nine points of a gesture pattern: where it is drawn, how far a touch reaches it, and
 * its state (1 normal, 2 passed by the pattern, 3 part of a pattern that was refused).
 */
public class LockNode {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_SELECTED = 2;
    public static final int STATUS_ERROR = 3;

    public int centerX;
    public int centerY;
    public int areaRadius;
    public int status = STATUS_NORMAL;
    /** Row-major, 0 top-left to 8 bottom-right. */
    public int index;

    /** Whether the point (x, y) lies within this node's touch area. */
    public boolean contains(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= (float) areaRadius * areaRadius;
    }
}
