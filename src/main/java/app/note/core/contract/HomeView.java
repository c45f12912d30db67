package app.note.core.contract;

import com.minetra.freenote.bean.Column;

import java.util.List;

/**
 * A screen that shows the note columns.
 */
public interface HomeView {

    void showColumns(List<Column> columns);
}
