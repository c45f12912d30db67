/*
 * Imports task records as stored notes: importTaskBeans walks each TaskBean, fills in a default
 * column and an attachment list when they are missing, converts it with convertToNote and writes
 * the result through the shared DaoSession. The task objects are changed in place before
 * conversion, so callers see the filled-in fields afterwards. convertToNote copies field
 * references and adds fixed version stamps plus a category name taken from the column.
 */
package app.note.importer;

import android.content.Context;
import android.text.TextUtils;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import app.request.note.NoteBeanFetchRequest;
import app.request.note.NoteBeanSubmitRequest;
import app.request.note.NoteDeleteRequest;
import app.request.note.NoteQueryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class TaskNoteImporter implements NoteService {
    public Context context;
    public GreenDaoManager greenDaoManager;
    public DaoSession daoSession;

    public NoteQueryRequest noteQueryRequest;
    public NoteDeleteRequest noteDeleteRequest;



    /**
     * The context, DAO manager and session come from app-wide singletons once per instance;
     * importTaskBeans writes only through daoSession.
     */
    public TaskNoteImporter(){
        context = FreenoteApplication.getAppContext();
        greenDaoManager = GreenDaoManager.getInstance();
        daoSession = greenDaoManager.getDaoSession();


        noteQueryRequest = new NoteQueryRequest();
        new NoteBeanSubmitRequest();
        new NoteBeanFetchRequest();
        noteDeleteRequest = new NoteDeleteRequest();

    }

    /**
     * A null list throws NullPointerException at the loop, and a failure part way leaves the
     * earlier tasks already written.
     */
    public void importTaskBeans(List<TaskBean> taskBeans){
        for (TaskBean taskBean : taskBeans) {


            // Only a missing column is filled, so an existing one is kept; FREENOTE and every
            // unlisted task type get the same column name.
            if (taskBean.typeName == null){
                ColumnBean columnBean = new ColumnBean();
                if (taskBean.taskType == TaskType.FREENOTE){
                    columnBean.columnName = "随记";
                    taskBean.typeName = columnBean;
                }else if (taskBean.taskType == TaskType.WORK){
                    columnBean.columnName = "工作";
                    taskBean.typeName = columnBean;
                }else if (taskBean.taskType == TaskType.TODO){
                    columnBean.columnName = "待办";
                    taskBean.typeName = columnBean;
                }else{
                    columnBean.columnName = "随记";
                    taskBean.typeName = columnBean;
                }

            }



            // The attachment list is rebuilt only when absent, and editDataList must then be
            // non-null or the inner loop throws.
            if (taskBean.editDataBeanList == null){
                List<EditData> editDataList = taskBean.editDataList;
                ArrayList<EditDataBean> editDataBeanList = new ArrayList<>();
                ArrayList<EditDataBean> imgList = new ArrayList<>();
                ArrayList<EditDataBean> audioList = new ArrayList<>();
                EditDataBean editDataBean;
                for (EditData editData : editDataList) {

                    editDataBean = new EditDataBean();

                    // Text wins over image and audio: the continue skips the audio check, so a
                    // text entry is added exactly once, with random values for both its id and its
                    // name.
                    if (!TextUtils.isEmpty(editData.editTextStr)){
                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachName = UUID.randomUUID().toString();
                        editDataBean.editTextStr = editData.editTextStr;
                        editDataBean.textColor = editData.textColor;
                        editDataBean.textSize = editData.textSize;
                        editDataBean.attachMentType = "txt";
                        editDataBeanList.add(editDataBean);
                        continue;
                    }else if (!TextUtils.isEmpty(editData.imgPathStr)){
                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachMentType = "image";
                        String localPath = editData.imgPathStr;
                        String[] strings = localPath.split("/");
                        editDataBean.attachName = strings[strings.length - 1];
                        editDataBean.localPath = localPath;
                        editDataBean.createDT = System.currentTimeMillis();
                        editDataBeanList.add(editDataBean);
                        imgList.add(editDataBean);
                    }

                    // Reached for any entry without text, so a bean built here gets the
                    // recording's own creation time as createDT instead of the current time.
                    RecordAudioBean recordAudioBean = editData.recordAudioBean;
                    if (recordAudioBean != null){
                        long audioDuration = recordAudioBean.audioDuration;
                        // created time of the recording
                        long audioCreatedTime = recordAudioBean.audioCreatedTime;
                        String localPath = recordAudioBean.audioPath;

                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachMentType = "audio";
                        String[] strings = localPath.split("/");
                        editDataBean.attachName = strings[strings.length - 1];
                        editDataBean.localPath = localPath;
                        editDataBean.createDT = audioCreatedTime;
                        editDataBean.durationTime = audioDuration;
                        editDataBeanList.add(editDataBean);
                        audioList.add(editDataBean);
                    }


                }
                // editDataBeanList keeps every attachment in the order of editDataList, while
                // imgList and audioBeanList hold the same objects filtered by kind.
                taskBean.editDataBeanList = editDataBeanList;
                taskBean.imgList = imgList;
                taskBean.audioBeanList = audioList;
            }



            NoteBean noteBean = convertToNote(taskBean);
            // insertOrReplace overwrites a stored row with the same key, so importing the same
            // task again replaces it instead of adding a copy.
            daoSession.insertOrReplace(noteBean);
        }
    }

    /**
     * Lists are assigned by reference, so the note and the task share the same list objects after
     * conversion.
     */
    public NoteBean convertToNote(TaskBean taskBean){
        NoteBean noteBean = new NoteBean();
        noteBean.token = taskBean.token;
        noteBean.taskType = taskBean.taskType;
        noteBean.title = taskBean.title;
        noteBean.content = taskBean.content;
        noteBean.makeTime = taskBean.makeTime;
        noteBean.createTime = taskBean.createTime;
        noteBean.remindTime = taskBean.remindTime;
        noteBean.remindTimeLong = taskBean.remindTimeLong;
        noteBean.imageList = taskBean.imageList;
        noteBean.imgList = taskBean.imgList;
        noteBean.labelBeanList = taskBean.labelBeanList;
        noteBean.editDataList = taskBean.editDataList;
        noteBean.editDataBeanList = taskBean.editDataBeanList;

        noteBean.recordAudioBeanList = taskBean.recordAudioBeanList;
        noteBean.audioBeanList = taskBean.audioBeanList;
        noteBean.year = taskBean.year;
        noteBean.month = taskBean.month;
        noteBean.day = taskBean.day;
        noteBean.hour = taskBean.hour;
        noteBean.min = taskBean.min;
        noteBean.week = taskBean.week;
        noteBean.isDone = taskBean.isDone;
        noteBean.isDel = taskBean.isDel;
        noteBean.delTime = taskBean.delTime;
        noteBean.isFavourite = taskBean.isFavourite;
        noteBean.bgColorStr = taskBean.bgColorStr;
        noteBean.isLock = taskBean.isLock;
        noteBean.typeName = taskBean.typeName;
        noteBean.isRemove = taskBean.isRemove;

        // Every converted note starts with the same stamps: version "1", lastVersion "0" and
        // rootVersion 1.
        noteBean.version = "1";
        noteBean.lastVersion = "0";
        // typeName must be non-null here. importTaskBeans sets it first, but direct callers must set
        // it themselves.
        noteBean.categoryName = noteBean.typeName.columnName;
        noteBean.rootVersion = 1;
        return noteBean;
    }


}
