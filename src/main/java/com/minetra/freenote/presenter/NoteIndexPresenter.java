/*
 * Loads note indexes for a SearchView, either for one category or for all notes when the category
 * is "全部", and refreshes the view when sync events arrive. Each instance registers with the
 * default EventBus. uploadFinish receives events on a background thread and forwards them as
 * messages to MessageHandler, which either shows one updated index or reruns initData. The filter
 * helpers split a list by its done, locked and favourite flags. Queries go through the shared
 * NoteIndexManager, whose mode is set to 0 before a load and to 1 once it is requested.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LifecycleOwner;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.SearchView;
import app.note.index.NoteIndexManager;
import app.note.importer.NoteManager;
import app.note.core.util.event.EventMessage;
import app.note.core.util.LogUtils;
import app.note.core.util.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The instance registered with EventBus.getDefault() in the constructor is unregistered in onDestroy.
 */
public class NoteIndexPresenter extends BasePresenter<SearchView> {
    public String category;
    public NoteIndexManager noteIndexRepository;

    /**
     * It is created in the constructor without a Looper argument, so it dispatches on the looper
     * of the thread that builds the presenter.
     */
    public MessageHandler uiHandler;

    public NoteIndexPresenter(String category) {
        this.category = category;
        noteIndexRepository = NoteIndexManager.getInstance();
        NoteManager noteRepository = NoteManager.getInstance();
        noteIndexRepository.setMode(0);
        uiHandler = new MessageHandler(this);
        EventBus.getDefault().register(this);

    }


    /**
     * A failure partway, e.g. a null list or element, is printed, and the indexes collected so far
     * are returned; the result is never null.
     */
    public List<NoteIndex> filterDone(List<NoteIndex> indexes) {

        List<NoteIndex> done = new ArrayList<>();
        try {

            for (NoteIndex index : indexes) {
                if (index.getIsDone()) {
                    done.add(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return done;
    }

    /**
     * Same contract as filterDone with the test inverted: a null input gives an empty list.
     */
    public List<NoteIndex> filterUndone(List<NoteIndex> indexes) {
        List<NoteIndex> undone = new ArrayList<>();
        try {
            for (NoteIndex index : indexes) {
                if (!index.getIsDone()) {
                    undone.add(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return undone;
    }

    /**
     * Keeps the locked entries and sorts them by NoteIndex's natural order. An exception mid-loop
     * still sorts and returns what was gathered.
     */
    public List<NoteIndex> filterLocked(List<NoteIndex> undone) {
        List<NoteIndex> lockedTasks = new ArrayList<>();
        try {
            for (NoteIndex index : undone) {
                if (index.getIsLock()) {
                    lockedTasks.add(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(lockedTasks);
        return lockedTasks;
    }

    public List<NoteIndex> filterFavourite(List<NoteIndex> tasks) {
        List<NoteIndex> favourites = new ArrayList<>();
        // Null or empty input returns an empty list. A null element would throw, since this filter
        // has no catch.
        if (tasks != null && tasks.size() > 0) {
            for (NoteIndex task : tasks) {
                if (task.getIsFavourite()) {
                    favourites.add(task);
                }
            }
        }
        return favourites;
    }


    @Override
    public void initData() {

        // 全部就加载所有的note
        final boolean loadAll = "全部".equals(category);
        // Nulling the field is permanent, so later reload calls and MessageHandler reruns load
        // every note without checking the name again.
        if (loadAll) {
            category = null;
        }
        LogUtils.log("dataloadMethod" + this);
        noteIndexRepository.loadByCategory(category, new NoteIndexManager.LoadCallback() {

            @Override
            public void onStart() {
                // The view shows its empty state as loading starts, before onLoaded supplies the
                // notes.
                if (isViewAttached()) getView().showEmpty();

            }

            @Override
            public void onLoaded(List<NoteIndex> noteIndexes) {
                if (isViewAttached()) {
                    // Deleted notes are filtered out, but the statistics event uses the unfiltered
                    // count. For example, 40 indexes with 3 deleted shows 37 notes but tracks
                    // userDataCount_40.
                    getView().showNotes(noteIndexRepository.selectNotDeleted(noteIndexes));
                    if (loadAll) {
                        StatisticsUtils.track("userDataCount_" + noteIndexes.size());  //统计用户数据量
                    }
                }


            }
        });
        noteIndexRepository.setMode(1);

    }

    /**
     * Returns 0 when queryPendingReminders yields null.
     */
    public int countNotes() {
        List<NoteIndex> noteIndexes = noteIndexRepository.queryPendingReminders();
        if (noteIndexes == null) {
            return 0;
        } else {
            return noteIndexes.size();
        }


    }

    public void reload() {
        // Mode goes back to 0 before initData, which sets it to 1 again once the load is
        // requested.
        noteIndexRepository.setMode(0);
        initData();
    }

    public void loadFavourites() {
        // A null category loads every note, and the results pass through selectDeleted before display.
        noteIndexRepository.loadByCategory(null, new NoteIndexManager.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(List<NoteIndex> noteIndexes) {
                if (isViewAttached())
                    getView().showNotes(noteIndexRepository.selectDeleted(noteIndexes));
            }
        });
        noteIndexRepository.setMode(1);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Without this call, EventBus keeps a strong reference to the presenter and goes on
        // delivering events to it after the screen is gone.
        super.onDestroy(owner);
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so view work is handed to uiHandler
     * instead of being done here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void uploadFinish(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.type) {

                case 1003:
                    // Event 1003 carries the changed NoteIndex in data. It travels as msg.obj and
                    // must be a NoteIndex, or the cast in handleMessage fails.
                    Message message = uiHandler.obtainMessage();
                    message.what = 1;
                    message.obj = eventMessage.data;
                    uiHandler.sendMessage(message);
                    break;
                case 1002:
                    // Event 1002 carries no payload and triggers a full reload through initData.
                    Message message1 = uiHandler.obtainMessage();
                    message1.what = 2;
                    uiHandler.sendMessage(message1);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The class is static and holds the presenter only weakly, so queued messages do not keep a
     * destroyed presenter reachable.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<NoteIndexPresenter> presenterRef;

        public MessageHandler(NoteIndexPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // If the presenter has been collected, or getView() returns null, the message
                    // is dropped silently.
                    BasePresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        NoteIndex noteIndex = (NoteIndex) msg.obj;
                        if (presenter.getView() != null) {
                            ((SearchView) presenter.getView()).showNoteIndex(noteIndex);
                        }

                    }
                    break;
                case 2:
                    NoteIndexPresenter indexPresenter = presenterRef.get();
                    if (indexPresenter != null) {
                        indexPresenter.initData();
                    }

                    break;
                default:
                    break;

            }
        }
    }
}
