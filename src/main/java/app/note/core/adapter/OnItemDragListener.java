package app.note.core.adapter;

/**
 * A view holder that shows it is being dragged: picked up, then dropped.
 */
public interface OnItemDragListener {
    void onDragSelected();

    void onDragFinished();
}
