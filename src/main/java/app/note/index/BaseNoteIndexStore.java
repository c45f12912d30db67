/*
 * Holds the shared state and helpers for note index stores: a main-thread Handler, the app
 * context, the greenDAO session, and the request and note-manager singletons, all obtained in the
 * constructor. convertTaskBeans is the migration path. It fills in a category and attachment lists
 * on each legacy TaskBean, turns the bean into a NoteIndex through toNoteIndex, and persists it.
 * toNoteIndex relies on the subclass's writeIndex and also appends each converted index to the
 * shared noteIndexList. deliverLoaded and deliverFailed hand results back to a RestoreCallback on
 * the main thread, so callers can use them from a worker thread.
 */
package app.note.index;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.note.importer.NoteManager;
import app.net.noteindex.NoteIndexRequest;
import app.request.note.NoteUpdateRequest;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("ALL")
public abstract class BaseNoteIndexStore implements NoteIndexStore {
    public String token;
    public int mode = 0; // 模式
    public Handler mainHandler;
    public Context appContext;
    public GreenDaoManager greenDaoManager;
    public DaoSession daoSession;
    public NoteIndexRequest noteIndexRequest;
    /**
     * Collects every index built by toNoteIndex while this store lives; nothing in these files
     * ever clears it.
     */
    public List<NoteIndex> noteIndexList = new ArrayList<>();
    public NoteManager syncManager;
    public NoteUpdateRequest noteUpdateRequest;


    public BaseNoteIndexStore() {

        // The Handler is bound to the main looper, so the deliver methods run their callbacks on
        // the UI thread whichever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = FreenoteApplication.getAppContext();
        greenDaoManager = GreenDaoManager.getInstance();
        daoSession = greenDaoManager.getDaoSession();
        noteIndexRequest = new NoteIndexRequest();
        noteIndexList = new ArrayList<>();
        syncManager = NoteManager.getInstance();
        noteUpdateRequest = new NoteUpdateRequest();
    }

    //将旧的TaskBean转换为NoteIndex，并把editData转换为EditDataBean
    public void convertTaskBeans(List<TaskBean> taskBeans) {
        // For each bean, a missing category is filled and a missing attachment list is rebuilt
        // from editDataList; then the bean is converted and stored. A bean that already has both
        // is only converted.
        for (TaskBean bean : taskBeans) {
            ColumnBean typeName;
            if (bean.typeName == null) {
                typeName = new ColumnBean();
                if (bean.taskType == TaskType.FREENOTE) {
                    typeName.columnName = "随记";
                    bean.typeName = typeName;
                } else if (bean.taskType == TaskType.WORK) {
                    typeName.columnName = "工作";
                    bean.typeName = typeName;
                } else if (bean.taskType == TaskType.TODO) {
                    typeName.columnName = "待办";
                    bean.typeName = typeName;
                } else {
                    typeName.columnName = "随记";
                    bean.typeName = typeName;
                }
            }
            if (bean.editDataBeanList == null) {
                List<EditData> editData = bean.editDataList;
                // editdataBeanList
                List<EditDataBean> editDataBeans = new ArrayList<>();
                List<EditDataBean> imgBeans = new ArrayList<>();
                List<EditDataBean> audioBeans = new ArrayList<>();
                // Each EditData entry yields at most one bean per kind. An entry with empty text,
                // an empty image path and no recordAudioBean adds nothing.
                for (EditData data : editData) {
                    EditDataBean editDataBean = new EditDataBean();
                    if (!TextUtils.isEmpty(data.editTextStr)) {
                        // Text entries get random UUIDs for both id and name, and the continue
                        // skips the audio check for them.
                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachName = UUID.randomUUID().toString();
                        editDataBean.editTextStr = data.editTextStr;
                        editDataBean.textColor = data.textColor;
                        editDataBean.textSize = data.textSize;
                        editDataBean.attachMentType = "txt";
                        editDataBeans.add(editDataBean);
                        continue;
                    } else if (!TextUtils.isEmpty(data.imgPathStr)) {
                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachMentType = "image";
                        String path = data.imgPathStr;
                        // The attachment name is the last path segment: "/sdcard/pics/a.jpg" gives
                        // "a.jpg", and a path with no slash is used whole.
                        String split[] = path.split("/");
                        editDataBean.attachName = split[split.length - 1];
                        editDataBean.localPath = path;
                        // Images are stamped with the conversion time, whereas audio keeps its
                        // recorded creation time below.
                        editDataBean.createDT = System.currentTimeMillis();
                        editDataBeans.add(editDataBean);
                        imgBeans.add(editDataBean);
                    }

                    RecordAudioBean recordAudioBean = data.recordAudioBean;
                    if (recordAudioBean != null) {
                        long audioDuration = recordAudioBean.audioDuration;
                        long createTime = recordAudioBean.audioCreatedTime;
                        String audioPath = recordAudioBean.audioPath;
                        editDataBean.attachId = UUID.randomUUID().toString();
                        editDataBean.attachMentType = "audio";
                        String split[] = audioPath.split("/");
                        editDataBean.attachName = split[split.length - 1];
                        editDataBean.localPath = audioPath;
                        editDataBean.createDT = createTime;
                        editDataBean.durationTime = audioDuration;
                        editDataBeans.add(editDataBean);
                        audioBeans.add(editDataBean);
                    }
                }
                // editDataBeanList keeps all beans in source order; imgList and audioBeanList hold
                // the same objects split by kind.
                bean.editDataBeanList = editDataBeans;
                bean.imgList = imgBeans;
                bean.audioBeanList = audioBeans;
            }
            //list<NoteIndex> index->  convert 过程
            NoteIndex index = toNoteIndex(bean);
            daoSession.insertOrReplace(index);
        }
    }

    public void deliverLoaded(NoteIndexManager.RestoreCallback callback, List<NoteIndex> noteIndexList) {
        // Posting to the main looper means onLoaded always runs on the UI thread, after this
        // method has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(noteIndexList);
            }
        });
    }

    public void deliverFailed(NoteIndexManager.RestoreCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reports through the callback's onStart, posted to the main thread the same way
                // as deliverLoaded.
                callback.onStart();
            }
        });
    }

    /**
     * typeName must be non-null here; convertTaskBeans fills it before calling. Besides building
     * the index, this also stores it through writeIndex and appends it to noteIndexList.
     */
    public NoteIndex toNoteIndex(TaskBean taskBean) {
        NoteIndex noteIndex = new NoteIndex();
        // The noteId comes from the bean's token, which is the key that clearByToken and
        // queryByNoteId later look up.
        noteIndex.setNoteId(taskBean.token);
        noteIndex.setMakeTime(taskBean.makeTime);
        noteIndex.setTitle(taskBean.title);
        noteIndex.setContent(taskBean.content);
        noteIndex.setCreateTime(taskBean.createTime);
        noteIndex.setWeek(taskBean.week);
        noteIndex.setImgList(taskBean.imgList);
        noteIndex.setAudioBeanList(taskBean.audioBeanList);
        noteIndex.setIsDel(taskBean.isDel);
        noteIndex.setIsDone(taskBean.isDone);
        noteIndex.setIsFavourite(taskBean.isFavourite);
        noteIndex.setIsLock(taskBean.isLock);
        noteIndex.setIsRemove(taskBean.isRemove);
        noteIndex.setCategoryName(taskBean.typeName.columnName);
        noteIndex.setLabelBeanList(taskBean.labelBeanList);
        // Migrated rows start at version "1". recycleCategory parses and increments this value, so it
        // must stay numeric.
        noteIndex.setVersion("1");
        noteIndex.setLastVersion("0");
        noteIndex.setRootVersion(1);
        writeIndex(noteIndex);
        noteIndexList.add(noteIndex);
        return noteIndex;
    }
}
