package note.app.core.widget.bg;

/**
 * Hears FnEditBgView: a background colour as "#RRGGBB", or a request to pick a picture.
 */
public interface EditBgListener {
    void onColorSelected(String color);

    void onPickImage();
}
