/*
 * Lets the user create or edit a single task note. initViews reads the intent, then either builds
 * a fresh TaskBean stamped with the current time or restores fields from the passed one, and wires
 * the title bar, rich text editor, title watcher, media buttons, reminder picker and label chips.
 * Activity fields such as title, remindTime, remindTimeLong and labelList hold the edits in
 * memory; labelList is the same list object as taskBean.labelBeanList, so label changes land in
 * the task directly. Camera, gallery and label editing come back through onActivityResult with
 * request codes 1, 2 and 3. Saving runs buildNote on the editor, copies the note and the in-memory
 * fields into taskBean through updateTask, writes it through TaskStore and finishes; back saves
 * without toasts and may finish without saving.
 */
package com.minetra.freenote.activity.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.minetra.freenote.R;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;
import com.minetra.freenote.view.picker.DateTimePickerView;
import com.minetra.freenote.view.richer_editor.RichTextEditor;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.TagFlowLayout;

import note.app.core.adapter.LabelAdapter;
import app.store.TaskStore;
import app.note.core.util.DensityUtils;
import app.note.core.util.ReminderUtil;
import app.note.core.util.TimeUtil;
import com.minetra.freenote.util.FileUtil;
import note.app.core.util.KeyboardUtils;
import app.note.core.util.ToastUtils2;
import permission.PermissionFragmentHelper;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields prefixed favour_ are assigned by FavouriteNoteActivity_ViewBinding and nulled by its
 * unbind; initViews dereferences them, so they must be bound before it runs.
 */
public class FavouriteNoteActivity extends BaseActivity {

    /**
     * Working note shared with the editor: loadNoteIntoEditor seeds it from taskBean, and each
     * save replaces it with the editor's buildNote result before updateTask copies it into the
     * task.
     */
    public NoteBean note;
    public ColumnBean column;
    /**
     * Mirrors the subtitle EditText on every change; both save paths, the reminder button and
     * reminder naming read this field instead of the view.
     */
    public String title;
    /**
     * Formatted creation time shown in the header; for an existing task it is the stored makeTime,
     * and updateTask re-derives the date fields only when it differs from taskBean.makeTime.
     */
    public String createTimeText;

    public FreenoteNavigationBar favour_title_bar;

    public EditText favour_sub_title;

    public RichTextEditor favour_rich_editor;

    public ImageView favour_label_btn;

    public ImageView favour_camera_btn;

    public ImageView favour_photos_btn;

    public TagFlowLayout favour_label_container;

    public TextView favour_date_text;

    public LinearLayout favour_date_selector;

    public DateTimePickerView favour_date_picker;

    public TextView favour_date_cancel;

    public TextView favour_date_confirm;

    public LinearLayout favour_mul_nav;

    public LinearLayout favour_remind_container;

    public ImageView favour_remind_img;

    public TextView favour_create_time_text;

    /**
     * First read from the intent extra "type", then replaced by the stored task's type when
     * editing; the save paths use it to decide whether an empty body is allowed.
     */
    public TaskType type;
    public TaskBean taskBean;
    public String imagePath;
    /**
     * cameraFile and cameraUri are set by openCamera and read in onActivityResult for request code
     * 1, so they must still hold the capture target when the camera returns.
     */
    public File cameraFile;
    public Uri cameraUri;

    public String selectedDate;
    /**
     * Picked reminder time in millis plus TaskStore's remind offset; copied into remindTimeLong on
     * confirm.
     */
    public long selectedTimeMillis;
    /**
     * remindTime holds the picked date string and remindTimeLong the offset millis; both stay in
     * memory until updateTask copies them into taskBean.
     */
    public String remindTime;
    public long remindTimeLong;
    public long createTime;
    public String week;

    public LabelAdapter labelAdapter;
    /**
     * The same list instance as taskBean.labelBeanList and the list behind labelAdapter, so adds
     * and edits reach the task and the chips without copying.
     */
    public List<LabelBean> labelList;
    public List<String> typeNames;

    /**
     * Order matters: createTime and its text are computed before createNewTask copies them into
     * the new task, taskBean must be set before setupButtonListeners and loadNoteIntoEditor
     * dereference it, and labelList must exist before setupLabelListeners builds the adapter on
     * it.
     */
    @Override
    public void initViews() {

        //读取类型资源数据
        loadNoteTypes();

        //初始化键盘监听
        KeyboardUtils.getInstance().register(this, new KeyboardUtils.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                // The reminder picker is hidden whenever the keyboard appears; this listener stays
                // registered on the shared KeyboardUtils instance until onDestroy.
                closeDateSelector();
            }

            @Override
            public void onKeyboardHide() {
            }
        });
        //接收传进来的参数
        Intent intent = getIntent();
        type = (TaskType) intent.getSerializableExtra("type");
        column = intent.getSerializableExtra("type") instanceof ColumnBean ? (ColumnBean) intent.getSerializableExtra("type") : null;
        taskBean = (TaskBean) intent.getSerializableExtra("task_bean");

        //设置创建时间
        createTime = System.currentTimeMillis();
        createTimeText = TimeUtil.formatTime(this, createTime);
        week = TimeUtil.getWeek(createTimeText);
        // With no task_bean extra this is a new note; otherwise the stored values replace the
        // fresh creation time and the type and column taken from the intent.
        if (taskBean == null) {
            //生成task
            createNewTask();
        } else {
            title = taskBean.title;
            labelList = taskBean.labelBeanList;
            createTimeText = taskBean.makeTime;
            week = taskBean.week;
            createTime = taskBean.createTime;
            remindTimeLong = taskBean.remindTimeLong;
            remindTime = taskBean.remindTime;
            type = taskBean.taskType;
            column = taskBean.typeName;
        }
        // 标题栏
        setupTitleBar();
        // 富文本内容设置
        loadNoteIntoEditor();
        // 标题的监听
        setupSubTitleWatcher();
        // Camera
        setupButtonListeners();
        // 时间选择器监听
        setupDateListeners();
        // 标签监听
        setupLabelListeners();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_favour_note;
    }

    // Camera & photos & remind
    public final void setupButtonListeners() {
        //提醒
        if (taskBean.taskType == TaskType.TODO) {
            favour_remind_container.setVisibility(View.VISIBLE);
        } else {
            favour_remind_container.setVisibility(View.GONE);
        }

        // The reminder text is visible only when a reminder string exists; setText still runs with
        // null or empty text.
        if (!TextUtils.isEmpty(remindTime)) {
            favour_date_text.setVisibility(View.VISIBLE);
        } else {
            favour_date_text.setVisibility(View.GONE);
        }
        favour_date_text.setText(remindTime);
        favour_remind_container.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(v);
            // A reminder needs a non-empty title because the calendar event is added and later
            // cancelled under that title; only then is calendar permission requested, and the
            // picker opens once it is granted.
            if (!TextUtils.isEmpty(title)) {
                requestCalendarPermission();
            } else {
                ToastUtils2.show(FavouriteNoteActivity.this, "标题不能为空", Toast.LENGTH_SHORT);
            }
        });
        // Camera
        favour_camera_btn.setOnClickListener(v -> {
            // The camera opens only after the permission callback reports a grant, while the
            // analytics event is sent on every tap.
            requestCameraPermission();
            MobclickAgent.onEvent(getApplicationContext(), "freenote_camera");
        });
        // Photos
        favour_photos_btn.setOnClickListener(v -> {
            openGallery();
            MobclickAgent.onEvent(getApplicationContext(), "freenote_photo");
        });
    }

    //拍照和相册的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three codes: 1 is the capture from
        // openCamera, 2 the pick from openGallery, 3 a label from LabelActivity.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // On N and above cameraUri is a FileProvider content URI, so the file's own path
            // string is used; below N the file URI's encoded path is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imagePath = String.valueOf(this.cameraFile);
            } else {
                imagePath = this.cameraUri.getEncodedPath();
            }
            // The image is inserted at the editor's current measured width.
            favour_rich_editor.insertLocalImage(imagePath, favour_rich_editor.getMeasuredWidth());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // FileUtil turns the picked content URI into a file path that the editor can load.
            imagePath = FileUtil.getPath(this, data.getData());
            favour_rich_editor.insertLocalImage(imagePath, favour_rich_editor.getMeasuredWidth());
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // 添加标签
            LabelBean labelBean = (LabelBean) data.getSerializableExtra("label");
            //如果已存在，就修改而不需要添加了
            if (labelList.contains(labelBean)) {
                // A known label is updated in place at the position it carries in index; for
                // example, editing the second chip returns index 1 and overwrites labelList[1].
                // contains relies on LabelBean's equality.
                LabelBean temp = labelList.get(labelBean.index);
                temp.title = labelBean.title;
                temp.labelNum = labelBean.labelNum;
                temp.index = labelBean.index;
            } else {
                // A new label is appended; the add button passed labelList.size() as its index, so
                // that index matches the slot it lands in.
                labelList.add(labelBean);
            }
            // Refreshes the chips from the shared list after either branch.
            labelAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the KeyboardUtils registration made in initViews.
        KeyboardUtils.getInstance().unregister();
    }

    //笔记内容加载
    public final void loadNoteIntoEditor() {
        // The editor works on a note with the task's token and stored content.
        note = new NoteBean();
        // The note takes the task's editDataBeanList reference, so the editor starts from the
        // stored blocks; taskBean must already be set.
        note.token = taskBean.token;
        note.editDataBeanList = taskBean.editDataBeanList;
        favour_rich_editor.setNoteBean(note);
        favour_rich_editor.loadNoteContent();
    }

    public final void setupSubTitleWatcher() {
        // The text is set before the watcher is attached, so prefilling doesn't run onTextChanged.
        if (!TextUtils.isEmpty(title)) {
            favour_sub_title.setText(title);
        }
        favour_sub_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field on each change, so title always equals the current text.
                title = favour_sub_title.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void setupTitleBar() {

        favour_create_time_text.setText("创建时间 ：" + createTimeText);

        favour_title_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                saveWithoutValidation();
                MobclickAgent.onEvent(getApplicationContext(), "freenote_edit_back");
            }

            @Override
            public void onSave() {
                // On a failed check, save stays on the screen with a toast; the keyboard hide and
                // event below still run after a successful save, because finish does not return
                // early.
                saveWithValidation();
                KeyboardUtils.hideKeyboard(favour_sub_title);
                MobclickAgent.onEvent(getApplicationContext(), "freenote_edit_save");
            }
        });
    }

    //加载笔记类型
    public final void loadNoteTypes() {
        // Any exception leaves typeNames as an empty or partly filled list instead of failing
        // initViews.
        try {
            typeNames = new ArrayList<>();
            String[] array = getResources().getStringArray(R.array.freenote_type);
            if (array != null && array.length > 0) {
                for (String type : array) {
                    typeNames.add(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //申请读写日历权限
    public final void requestCalendarPermission() {
        // Read and write calendar permissions are requested together; the picker opens only when
        // the helper reports them granted, and a denial does nothing.
        new PermissionFragmentHelper(this)
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showDateSelector();
                        }
                    }
                });
    }

    //申请摄像头权限
    public final void requestCameraPermission() {
        // The capture intent starts only when the helper reports the camera permission granted.
        new PermissionFragmentHelper(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openCamera();
                        }
                    }
                });
    }

    //保存数据
    public void saveData() {
        // Persists the task object that updateTask has just filled, so it belongs after
        // updateTask.
        TaskStore.getInstance().saveTask(taskBean);
    }

    /**
     * 用户点击保存按钮
     */
    public final void saveWithValidation() {
        // An empty title blocks saving entirely and leaves the activity open.
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.show(this, "标题不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (type == TaskType.TODO) {
            note = favour_rich_editor.buildNote();
            updateTask();
        } else {
            note = favour_rich_editor.buildNote();
            // For example, an editor with no text and an empty imgList shows a toast and returns
            // without saving.
            if (TextUtils.isEmpty(note.content)
                    && (note.imgList == null || note.imgList.size() == 0)) {
                ToastUtils2.show(this, "内容不能为空", Toast.LENGTH_SHORT);
                return;
            }
            updateTask();
        }
        // Saving and finishing happen only after validation passed and updateTask copied the
        // editor state.
        saveData();
        this.finish();
    }

    /**
     * 用户点击返回
     */
    public final void saveWithoutValidation() {

        // With an empty title nothing is saved and the activity simply closes.
        if (!TextUtils.isEmpty(title)) {
            if (type == TaskType.TODO) {
                note = favour_rich_editor.buildNote();
                updateTask();
            } else {
                note = favour_rich_editor.buildNote();
                if (TextUtils.isEmpty(note.content)
                        && (note.imgList == null || note.imgList.size() == 0)) {
                    this.finish();
                    return;
                }
                updateTask();
            }
            saveData();
            this.finish();
        } else {
            this.finish();
        }
    }

    //打开时间选择器
    public final void showDateSelector() {
        // Only shows the picker; the chosen time is applied by the confirm listener in
        // setupDateListeners.
        favour_date_selector.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(getApplicationContext(), "freenote_time_picker");
    }

    /**
     * 更新数据
     */
    public final void updateTask() {
        if (taskBean.taskType != type) {
            if (taskBean.taskType == TaskType.TODO) {
                createTitleShortcut(taskBean.title);
            }
            onTaskTypeChanged(taskBean.taskType, type, taskBean);
        }
        // Date fields are re-derived only when the creation text is non-empty and differs from the
        // stored makeTime; each part goes through Integer.parseInt, which throws on a non-numeric
        // part.
        if (!TextUtils.isEmpty(createTimeText)
                && !createTimeText.equals(taskBean.makeTime)) {
            taskBean.makeTime = createTimeText;
            taskBean.year = Integer.parseInt(TimeUtil.getYear(taskBean.makeTime));
            taskBean.month = Integer.parseInt(TimeUtil.getMonth(createTimeText));
            taskBean.day = Integer.parseInt(TimeUtil.getDay(createTimeText));
            taskBean.hour = Integer.parseInt(TimeUtil.getHour(createTimeText));
            taskBean.min = Integer.parseInt(TimeUtil.getMinute(createTimeText));
            taskBean.week = TimeUtil.getWeek(createTimeText);
        }
        // These fields are overwritten on every save, whether or not they changed.
        taskBean.title = title;
        // The note built from the editor holds the text and attachments.
        taskBean.content = note.content;
        taskBean.editDataBeanList = note.editDataBeanList;
        taskBean.imgList = note.imgList;
        taskBean.audioBeanList = note.audioBeanList;
        taskBean.createTime = createTime;
        taskBean.remindTime = remindTime;
        taskBean.remindTimeLong = remindTimeLong;
    }

    /**
     * 适配类型改变
     */
    public final void onTaskTypeChanged(TaskType oldType, TaskType newType, TaskBean task) {
    }

    /**
     * Cancels the calendar reminder keyed by the given title on N and above; an empty title or an
     * older version does nothing, and any exception is printed and swallowed.
     */
    public final void createTitleShortcut(String title) {
        try {
            if (!TextUtils.isEmpty(title)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    ReminderUtil.cancelReminder(this, title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开相册
    public final void openGallery() {
        // Stores a flag under camera_file/isCamera before leaving for the picker, as openCamera
        // does.
        DensityUtils.putBoolean(this, "camera_file", "isCamera", true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 routes the picked image back to onActivityResult.
        startActivityForResult(intent, 2);
    }

    // 打开摄像机
    public final void openCamera() {
        try {
            DensityUtils.putBoolean(this, "camera_file", "isCamera", true);
            // The capture file sits in the external storage root and is named by the current
            // millis plus .jpg, so captures in different milliseconds get different names.
            this.cameraFile = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must be the package name plus ".FreenoteProvider". The read
            // grant lets the camera app access the content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.cameraUri = FileProvider.getUriForFile(this,
                        this.getApplicationInfo().packageName + ".FreenoteProvider",
                        this.cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                this.cameraUri = Uri.fromFile(this.cameraFile);
            }

            // The camera writes the full image to cameraUri; onActivityResult reads it back under
            // request code 1.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraUri);
            this.startActivityForResult(intent, 1);
        } catch (Exception e) {
            // A failure is only printed, so no camera opens and the user sees no message.
            e.printStackTrace();
        }
    }

    // 隐藏时间选择器
    public final void closeDateSelector() {
        // Only hides a visible picker; calling it when the picker is already hidden changes
        // nothing.
        if (favour_date_selector.getVisibility() == View.VISIBLE) {
            favour_date_selector.setVisibility(View.GONE);
        }
    }

    // 创建笔记 task
    public final void createNewTask() {
        // The new task takes its type and column from the intent and its creation time from
        // initViews.
        taskBean = new TaskBean();
        taskBean.taskType = type;
        taskBean.typeName = column;
        taskBean.createTime = createTime;
        // With a non-empty creation text the date parts are parsed from it as in updateTask; week
        // was already computed in initViews.
        if (!TextUtils.isEmpty(createTimeText)) {
            taskBean.makeTime = createTimeText;
            taskBean.year = Integer.parseInt(TimeUtil.getYear(taskBean.makeTime));
            taskBean.month = Integer.parseInt(TimeUtil.getMonth(createTimeText));
            taskBean.day = Integer.parseInt(TimeUtil.getDay(createTimeText));
            taskBean.hour = Integer.parseInt(TimeUtil.getHour(createTimeText));
            taskBean.min = Integer.parseInt(TimeUtil.getMinute(createTimeText));
            taskBean.week = week;
        }
        // One list instance is shared by labelList and the task, so later label edits need no copy
        // back.
        labelList = new ArrayList<>();
        taskBean.labelBeanList = labelList;
    }

    //设置时间编辑器监听
    public final void setupDateListeners() {
        // Cancel hides the picker and keeps any previous reminder.
        favour_date_cancel.setOnClickListener(v -> favour_date_selector.setVisibility(View.GONE));
        favour_date_confirm.setOnClickListener(v -> {
            favour_date_selector.setVisibility(View.GONE);
            // The picker's date is formatted into the string later stored in remindTime;
            // selectedTimeMillis adds TaskStore's remind offset, so an offset of 600000 turns a
            // picked time T into T + 600000.
            selectedDate = TimeUtil.formatDate(favour_date_picker.getSelectedDate());
            selectedTimeMillis = TimeUtil.parseTime(this, selectedDate)
                    + TaskStore.getInstance().getRemindOffset();
            // An existing reminder's event is removed under taskBean.title, which changes only on
            // save, or under the current title while the task has no stored title yet. The new
            // event uses the current title.
            if (!TextUtils.isEmpty(remindTime)) {
                createTitleShortcut(TextUtils.isEmpty(taskBean.title) ? title : taskBean.title);
            }
            remindTime = selectedDate;
            remindTimeLong = selectedTimeMillis;
            // The calendar event is added right away at the picked time without the offset and is
            // named with the current title; the task gets the new values only when a save copies
            // them.
            scheduleCalendarEvent(selectedDate, title);
            MobclickAgent.onEvent(getApplicationContext(), "freenote_time_picker_confirm");
            // The toast counts down to the offset-adjusted millis, not to the calendar event's
            // start.
            showRemindToast(selectedTimeMillis);
            favour_date_text.setText(remindTime);
            if (favour_date_text.getVisibility() != View.VISIBLE) {
                favour_date_text.setVisibility(View.VISIBLE);
            }
        });
        favour_date_picker.setType(2);
    }

    //设置编辑标签监听
    public final void setupLabelListeners() {
        // The adapter wraps labelList directly, so notifyDataChanged after a change to the list
        // refreshes the chips.
        labelAdapter = new LabelAdapter(labelList);
        favour_label_container.setAdapter(labelAdapter);
        //添加标签
        favour_label_btn.setOnClickListener(v -> {
            // At most three labels: with two, LabelActivity opens with index 2; with three, a
            // toast shows instead.
            if (labelList != null && labelList.size() < 3) {
                Intent intent = new Intent(FavouriteNoteActivity.this, LabelActivity.class);
                intent.putExtra("index", labelList.size());
                startActivityForResult(intent, 3);
            } else {
                ToastUtils2.show(FavouriteNoteActivity.this, "标签最多三个", Toast.LENGTH_SHORT);
            }
            MobclickAgent.onEvent(getApplicationContext(), "freenote_label");
        });
        //编辑标签
        favour_label_container.setOnTagClickListener((view, position, parent) -> {
            // Editing passes the chip's label and position, which come back as the label's index
            // under request code 3.
            LabelBean labelBean = labelList.get(position);
            Intent intent = new Intent(FavouriteNoteActivity.this, LabelActivity.class);
            intent.putExtra("label_bean", labelBean);
            intent.putExtra("index", position);
            startActivityForResult(intent, 3);
            // Returning true marks the tag click as handled.
            return true;
        });
    }

    // 添加日历提醒
    public final void scheduleCalendarEvent(String startTime, String title) {
        try {
            // parseTime converts the date string back to millis; below N no event is added, and
            // exceptions are printed and swallowed.
            long startMillis = TimeUtil.parseTime(this, startTime);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ReminderUtil.addReminder(this, title, title, startMillis, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //日历提醒toast
    public final void showRemindToast(long resultMillis) {
        // Example: a reminder 90000 ms ahead gives remain 90000 and a countdown toast built by
        // formatDuration; a remain of zero or less shows the past-time toast.
        long remain = resultMillis - System.currentTimeMillis();
        if (remain > 0) {
            ToastUtils2.show(FavouriteNoteActivity.this, TimeUtil.formatDuration(remain) + "后提醒", Toast.LENGTH_SHORT);
        } else {
            ToastUtils2.show(FavouriteNoteActivity.this, "提醒时间已过时", Toast.LENGTH_SHORT);
        }
    }

}
