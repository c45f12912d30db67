package app.note.core.util;

import java.util.List;

/**
 * Turns a swap of two list items into a move, by rotating the items between them by one place.
 */
public class ListUtils {

    /**
     * The last item goes to index, the items from index on move one place back.
     */
    public static <T> void shiftBackward(int index, List<T> list) {
        if (list.size() > 1) {
            list.add(index, list.remove(list.size() - 1));
        }
    }

    /**
     * The item at index goes to the end, the items after it move one place forward.
     */
    public static <T> void shiftForward(int index, List<T> list) {
        if (list.size() > 1) {
            list.add(list.remove(index));
        }
    }
}
