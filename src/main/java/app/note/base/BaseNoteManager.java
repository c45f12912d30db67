/*
 * Supplies the database session and the four column request objects that the note managers build
 * on, and writes column rows. The constructor wires everything up, so insertColumn and any
 * subclass query depend on it having run. It first writes the note_index preference, then takes
 * the session from the GreenDaoManager singleton.
 */
package app.note.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.request.column.ColumnBatchUpdateRequest;
import app.request.column.ColumnDeleteRequest;
import app.request.column.ColumnSaveRequest;
import app.request.column.ColumnUpdateRequest;
import app.note.core.util.DensityUtils;

/**
 * Shared state for both column repositories. Each subclass builds its own instance, so these
 * fields belong to each repository separately.
 */
public abstract class   BaseNoteManager implements ColumnRepository {
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context = FreenoteApplication.getAppContext();
    public GreenDaoManager greenDaoManager;
    public DaoSession daoSession;
    //网络
    public ColumnSaveRequest saveRequest;
    public ColumnDeleteRequest deleteRequest;
    public ColumnBatchUpdateRequest batchUpdateRequest;
    public ColumnUpdateRequest updateRequest;


    public BaseNoteManager() {
        // Runs on every construction, so creating any manager overwrites index_version with an
        // empty string.
        DensityUtils.putString(context, "note_index", "index_version","");
        greenDaoManager = GreenDaoManager.getInstance();
        // Must be set before any insert; insertColumn and subclass queries use it without a null
        // check.
        daoSession = greenDaoManager.getDaoSession();
        saveRequest = new ColumnSaveRequest();
        deleteRequest = new ColumnDeleteRequest();
        batchUpdateRequest = new ColumnBatchUpdateRequest();
        updateRequest = new ColumnUpdateRequest();

    }

    /**
     * A row with the same primary key is replaced.
     */
    public void insertColumn(String categoryName,String categoryId,int sort,boolean selected){
        Column category = new Column();
        category.setColumnName(categoryName);
        category.setColumnId(categoryId);
        category.setSort(sort);
        category.setSelected(selected);
        daoSession.insertOrReplace(category);
    }
}
