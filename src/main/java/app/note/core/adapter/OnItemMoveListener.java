package app.note.core.adapter;

/**
 * An adapter whose rows can be dragged to another place: told each step of a drag, from the
 * row's current position to the one it is dragged over.
 */
public interface OnItemMoveListener {
    void onItemMove(int currentPosition, int targetPosition);
}
