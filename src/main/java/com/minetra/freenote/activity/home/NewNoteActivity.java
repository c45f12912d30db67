/*
 * Runs the note editor screen, both for a new note (status 0) and for a stored one (status 1),
 * which the presenter loads and showNote binds. Both paths set up the title bar, rich editor,
 * toolbar, pickers, labels and background in the same order. Shared fields such as title,
 * categoryName, labelBeans, bgColor, isLock and isContentChanged gather edits until persistNote
 * copies them into noteBean and passes it to the presenter with a refreshed noteIndex. Pictures
 * from the camera, gallery, drawing board, sharing and OCR are compressed into a per-note cache
 * folder before the editor inserts them. Holding the speak button checks the remaining monthly
 * speech time, fetches a token and streams transcribed sentences into the focused text field until
 * release, time-out or destroy, while onStop saves automatically unless isSaving says a save or an
 * outside screen already covers it.
 */
package com.minetra.freenote.activity.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.alibaba.idst.util.SpeechTranscriberWithRecorderCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.my.LockBoxActivity;
import com.minetra.freenote.activity.my.settings.LockBoxPasswordActivity;
import com.minetra.freenote.activity.my.settings.ShareActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.appwidget.UpdateWidgetService;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.bean.SpeechTimeRequest;
import com.minetra.freenote.bean.SpeechTokenRep;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.ocr.camera.CameraActivity;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.presenter.NotePresenter;
import com.minetra.freenote.view.SelectButton;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.minetra.freenote.view.dialog.LabelDialog;
import com.minetra.freenote.view.editbgview.FnEditBgView;
import com.minetra.freenote.view.font_color_selector.FontColorSelector;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteImgBtnSelectorBar;
import com.minetra.freenote.view.freenote_bar.FreenoteSelectorBar;
import com.minetra.freenote.view.paintview.PaintActivity;
import com.minetra.freenote.view.picker.DateTimePickerView;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;
import com.minetra.freenote.view.record_audio_view.RecordAudioView;
import com.minetra.freenote.view.richer_editor.RichTextEditor;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import permission.PermissionFragmentHelper;

import io.reactivex.functions.Consumer;
import note.app.core.login.LoginManager;
import note.app.core.adapter.LabelAdapter;
import app.note.core.net.ResponseCallback;
import note.app.core.api.SpeechTimeApi;
import note.app.core.api.SpeechTokenApi;
import note.app.core.api.VoiceDurationApi;
import app.store.BadgeManager;
import app.note.base.ColumnManager;
import note.app.core.dialog.SpeechDialog;
import lib.app.common.util.DensityUtils;
import app.note.core.contract.NoteView;
import app.note.core.view.widget.span.LinkSpan;
import com.minetra.freenote.util.FileUtil;
import note.app.core.util.ImageCompressor;
import note.app.core.util.KeyboardUtils;
import app.note.core.util.LogUtils;
import note.app.core.util.PictureEngine;
import note.app.core.util.PrefUtils;
import app.note.core.util.ReminderUtil;
import note.app.core.util.SpaceHelper;
import app.note.core.util.TimeUtil;
import app.note.core.util.ToastUtils2;
import app.note.core.util.event.EventMessage;
import note.app.core.widget.bg.EditBgListener;
import com.minetra.freenote.view.paintview.color.FontColorListener;
import note.app.core.widget.record.AudioRecordHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NoteView, so the presenter calls showNote and showError back into this screen. Most
 * fields are public mutable state that the setup, save, share and speech paths all read and write.
 */
public class NewNoteActivity extends PresenterActivity<NoteView, NotePresenter> implements NoteView {

    // 语音按钮是否处于按住状态
    public static boolean speechActive;
    /**
     * Static so the static SpeechCallback can post sentence results to it; initViews replaces it
     * with a new handler each time this screen is created.
     */
    public static SpeechResultHandler speechHandler;

    /**
     * Set by each explicit save path and before the camera, gallery, drawing board or password
     * screen is launched; onStop skips autoSave while it is true and then clears it, so each such
     * event suppresses exactly one automatic save.
     */
    public boolean isSaving;
    /**
     * Only read in this class, as the "isreward" result extra for the "main" and "reward"
     * channels.
     */
    public boolean isRewarded;
    /**
     * Summary record stored next to the note. It comes from the "task_bean" extra or is created
     * empty, and syncNoteIndex rewrites it from noteBean before each store.
     */
    public NoteIndex noteIndex;
    /**
     * Replaced with the result of rich_editor.buildNote() on every save path, and by the loaded
     * note in readNoteFields.
     */
    public NoteBean noteBean;
    /**
     * Last character count seen by updateTextCounter; any later count that differs marks the note
     * as changed.
     */
    public int allTxtCount;
    /**
     * Dirty flag read by isSaveNeeded and by the version bump in persistNote; set by nearly every
     * edit listener and by every activity result.
     */
    public boolean isContentChanged;
    /**
     * Set by isSaveNeeded when an opened note is no longer found by its token; while it stays
     * false, persistNote bumps the version on every store.
     */
    public boolean needNewVersion;
    /**
     * Optional preset creation time from the "addNoteTime" extra; initNewNote parses it back into
     * millis.
     */
    public String addNoteTime;
    /**
     * Lets loadData fetch an opened note from the presenter only once.
     */
    public boolean isFirstLoad;
    /**
     * When true, the next loadData dismisses progressDialog and clears the flag.
     */
    public boolean needDismissDialog;
    /**
     * Remaining speech seconds reported by the time service; it sets the countdown length and is
     * the cap that onTick compares voiceDuration against.
     */
    public int speechTimeLimit;
    /**
     * Seconds spoken in the current session, one per timer tick; reset on each long press and sent
     * by uploadVoiceDuration.
     */
    public int voiceDuration;
    /**
     * Set once a token request starts; the release handler stops recognition only after this is
     * set.
     */
    public boolean isSpeechRequested;
    public SpeechDialog speechDialog;
    public CountDownTimer speechTimer;
    /**
     * Set when the countdown ends a session, so the release handler does not stop a session that
     * onFinish already stopped.
     */
    public boolean isTimeUp;
    /**
     * Created once in initViews; each speech session builds its own transcriber from it.
     */
    public NlsClient nlsClient;
    public SpeechTranscriberWithRecorder speechTranscriber;
    /**
     * Armed by the share button. createShareImage does nothing unless it is set, which lets the
     * keyboard-hide callback complete a share that waited for the keyboard to close.
     */
    public boolean isLongShotReady;
    public boolean isKeyboardShown;
    /**
     * True for a new note and after showNote; while false, a network event either reloads the note
     * or shows the no-network view.
     */
    public boolean isNoteLoaded;
    /**
     * Set when OCR content is inserted at creation; finishEditing then returns to the main screen
     * instead of only finishing this one.
     */
    public boolean isFromOcr;
    /**
     * True from startSpeechRecognition until stopSpeech; blocks a second session and tells
     * onDestroy and the result handler that a session is live.
     */
    public boolean isRecognizing;
    /**
     * The slide-in and slide-out animators are created on first use and reused afterwards.
     */
    public ObjectAnimator speakHideAnimator;
    public ObjectAnimator speakShowAnimator;
    public ImageView activityCreateTaskSpeakGuide;
    public TextView all_text_counter;
    public FnEditBgView bg_selector;
    /**
     * 0 for a new note and 1 for an opened one, from the "status" extra; it chooses between
     * presenter.update and presenter.saveNote and decides whether a load is needed.
     */
    public int status;
    public TextView create_time_text;
    public ImageView ctRealtimeBtn;
    public ImageView ct_camera_btn;
    public SelectButton ct_font_btn;
    public ImageView ct_label_btn;
    public ImageView ct_ocr_btn;
    public ImageView ct_photos_btn;
    public ImageView ct_record_btn;
    public RecordAudioView ct_record_function_box;
    public EditText ct_sub_title;
    public ScrollView ct_task_container;
    public FreenoteImgBtnSelectorBar ct_title_bar;
    /**
     * Entry-point tag from the intent that decides what follows a save: a result for "main", a
     * reward finish for "reward", nothing more for "lock", "favourite" and "calendar", and the
     * main screen for any other non-empty value.
     */
    public String channel;
    public TextView date_cancel;
    public TextView date_confirm;
    public DateTimePickerView date_picker;
    public LinearLayout date_selector;
    public TextView date_text;
    public Button drawing_board;
    /**
     * Output target handed to the camera; insertCameraPhoto reads back this file from Android N
     * on, and the Uri's encoded path before that.
     */
    public File cameraFile;
    public SelectButton edit_bg_btn;
    public Uri cameraUri;
    public FontColorSelector font_color_selector;
    /**
     * Path of the image being inserted; the failure callbacks of the insert helpers fall back to
     * it when compression fails.
     */
    public String photoPath;
    public TaskType taskType;
    /**
     * Current column name. It may differ from the category stored in noteBean until persistNote
     * compares the two and copies it across.
     */
    public String categoryName;
    /**
     * The same list object as noteBean.labelBeanList after initNewNote or readNoteFields; the
     * adapter shows it, the dialog edits it in place, and the add button allows at most three
     * entries.
     */
    public List<LabelBean> labelBeans;
    public LabelAdapter labelAdapter;
    /**
     * Displayed time string; TimeUtil splits it into the year, month, day, hour and minute stored
     * on noteBean.
     */
    public String makeTime;
    public TagFlowLayout label_container;
    public FrameLayout load_fail_container;
    public FrameLayout load_no_net_container;
    public FrameLayout loading_container;
    public String week;
    public LinearLayout mul_nav;
    /**
     * Note title from the sub-title field; when it is empty at save time it is filled from the
     * content or a placeholder.
     */
    public String title;
    public RelativeLayout new_note_container;
    public long createTime;
    /**
     * Reminder picked in the date picker, kept as a string and in millis.
     */
    public String remindTime;
    public long remindTimeLong;
    public String selectedDate;
    public TextView reload_text;
    public LinearLayout remind_container;
    public ImageView remind_img;
    public RichTextEditor rich_editor;
    public long selectedTimeMillis;
    public TextView set_net_text;
    public ImageView speakClose;
    public ImageView speakGifImage;
    public ConstraintLayout speakLayout;
    /**
     * Column names for the title bar, which includes every stored column except "全部".
     */
    public List<String> columnTitles;
    public RecordAudioBean recordAudio;
    public AudioRecordHelper recordHelper;
    /**
     * Holds either a "#RRGGBB" colour or a local image path; applyBackground tells them apart by
     * the leading '#'.
     */
    public String bgColor;
    public boolean isLock;
    /**
     * Shown when the user asks to lock the note before any lock-box password is stored.
     */
    public EditTaskDialog lockDialog;
    /**
     * Only dismissed in this class; loadData closes it when needDismissDialog is set.
     */
    public EditTaskDialog progressDialog;
    /**
     * Collects every gallery path picked in insertSelectedImages, across selections.
     */
    public List<String> photoPaths = new ArrayList<>();

    /**
     * Setup order for a new note. initNewNote must come first because the title bar, editor and
     * toolbar read makeTime, noteBean and labelBeans; bindNote repeats the same calls after
     * readNoteFields for a loaded note. OCR content is added last, once the editor is ready.
     */
    public final void initNewNoteViews() {
        initNewNote();
        loadColumnTitles();
        applyBackground();
        initTitleBar();
        initRichEditor();
        updateTextCounter();
        initSubTitle();
        initToolbar();
        initDatePicker();
        initFontSelector();
        initBgSelector();
        initLabels();
        initDrawingBoard();
        updateNewFunctionBadge();
        // An "ocrImgPath" extra means the screen was opened from an OCR result.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("ocrImgPath"))) {
            insertOcrContent();
        }
    }

    /**
     * Builds a blank noteBean for a new note with version "0", last version "0", root version 1, a
     * zero text count and an empty label list, timed from the intent or from now.
     */
    public final void initNewNote() {
        addNoteTime = getIntent().getStringExtra("addNoteTime");
        //判断是否传入了笔记时间
        if (addNoteTime == null) {
            // Without a preset time the current moment is formatted by TimeUtil; with one, the
            // string is parsed back to millis using the user's hour setting.
            createTime = System.currentTimeMillis();
            makeTime = TimeUtil.formatTime(this, createTime);
        } else {
            makeTime = addNoteTime;
            SimpleDateFormat format;
            // The parse pattern has to match how the preset string was formatted, "hh" for the
            // 12-hour setting and "HH" otherwise, or string2Millis cannot read it.
            if ("12".equals(TimeUtil.getHourFormat(getApplicationContext()))) {
                format = new SimpleDateFormat("yyyy/MM/dd hh:mm");//12小时
            } else {
                format = new SimpleDateFormat("yyyy/MM/dd HH:mm");//24小时
            }
            createTime = TimeUtils.string2Millis(makeTime, format);
        }
        week = TimeUtil.getWeek(makeTime);
        allTxtCount = 0;
        noteBean = new NoteBean();
        noteBean.taskType = taskType;
        noteBean.categoryName = categoryName;
        noteBean.createTime = createTime;
        noteBean.allTxtCount = allTxtCount;
        // Each date part is converted with Integer.parseInt, which throws if TimeUtil returns
        // something other than a plain number.
        if (!TextUtils.isEmpty(makeTime)) {
            noteBean.makeTime = makeTime;
            noteBean.year = Integer.parseInt(TimeUtil.getYear(makeTime));
            noteBean.month = Integer.parseInt(TimeUtil.getMonth(makeTime));
            noteBean.day = Integer.parseInt(TimeUtil.getDay(makeTime));
            noteBean.hour = Integer.parseInt(TimeUtil.getHour(makeTime));
            noteBean.min = Integer.parseInt(TimeUtil.getMinute(makeTime));
            noteBean.week = week;
        }
        // A new note starts at version "0"; persistNote increments it before the first store,
        // giving "1".
        noteBean.setLastVersion("0");
        noteBean.setVersion("0");
        noteBean.setRootVersion(1);
        labelBeans = new ArrayList<>();
        noteBean.labelBeanList = labelBeans;
    }

    /**
     * An opened note gets a presenter bound to its note id, or an empty id when the index has
     * none; a new note always gets an empty id.
     */
    @Override
    public NotePresenter createPresenter() {
        if (status == 1) {
            String noteId = "";
            if (!TextUtils.isEmpty(noteIndex.getNoteId())) {
                noteId = noteIndex.getNoteId();
            }
            return new NotePresenter(noteId);
        } else {
            return new NotePresenter("");
        }
    }

    /**
     * Called by showRecordPanel each time the panel opens, so each opening binds a fresh helper to
     * the record view. Starting a recording marks the note as changed; deleting, finishing,
     * pausing, resuming and playing are passed straight to the helper.
     */
    public final void initRecordAudio() {
        recordHelper = new AudioRecordHelper(this, ct_record_function_box);
        ct_record_function_box.setOnRecordAudioViewActionListener(new RecordAudioView.OnRecordAudioViewActionListener() {
            @Override
            public void onRecordStart() {
                recordHelper.startRecord();
                isContentChanged = true;
            }

            @Override
            public void onRecordDelete() {
                recordHelper.deleteRecord();
            }

            @Override
            public void onRecordFinish() {
                recordHelper.stopRecord();
            }

            @Override
            public void onRecordUse() {
                // The recording is taken from the helper and paused, not stopped, after being
                // handed to the editor.
                recordAudio = recordHelper.getRecordAudio();
                recordHelper.pauseRecord();
                //插入录音到富文本编辑框内
                rich_editor.insertAudio(recordAudio);
            }

            @Override
            public void onRecordResume() {
                recordHelper.resumeRecord();
            }

            @Override
            public void onRecordPause() {
                recordHelper.pauseRecord();
            }

            @Override
            public void onPlayStart() {
                recordHelper.playRecord();
            }
        });
    }

    /**
     * Turns the word "重试" in reload_text into a link that shows the loading view and asks the
     * presenter to load again. LinkMovementMethod is needed for clicks on the span to reach its
     * listener.
     */
    public final void initReloadText() {
        LinkSpan span = new LinkSpan(this, "重试");
        span.setColor(Color.parseColor("#4B8CED"));
        span.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                //重新加载数据
                showLoading();
                presenter.initData();
            }
        });

        String retry = "重试";//重试
        SpannableString reloadStr = new SpannableString(retry);
        // The span covers the whole string, from index 0 to its length.
        reloadStr.setSpan(span, 0, retry.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        reload_text.setText(reloadStr);
        reload_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Hands noteBean to the editor, wires its count, image-delete and audio-delete callbacks, and
     * then loads the body; deleting an image or audio only marks the note changed once the user
     * confirms.
     */
    public final void initRichEditor() {
        rich_editor.setNoteBean(noteBean);
        rich_editor.setOnTextCountChangeListener(new RichTextEditor.OnTextCountChangeListener() {
            @Override
            public void onTextChanged2() {
                // The counter refresh is sent from a new thread back to the UI thread, so it runs
                // from the message queue after the current edit event returns, not inside it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NewNoteActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NewNoteActivity.this.updateTextCounter();
                            }
                        });
                    }
                }).start();
            }
        });
        rich_editor.setOnImageDeleteListener(new RichTextEditor.OnImageDeleteListener() {
            @Override
            public void onConfirm() {
                isContentChanged = true;
                ToastUtils.showShort("删除了图片");
            }

            @Override
            public void onCancel() {
            }
        });

        rich_editor.setOnAudioDeleteListener(new RichTextEditor.OnAudioDeleteListener() {
            @Override
            public void onConfirm() {
                isContentChanged = true;
            }

            @Override
            public void onCancel() {
            }
        });

        // Loads the body from the noteBean set above, so it must follow setNoteBean.
        rich_editor.loadNoteContent();

    }

    /**
     * Same link pattern as initReloadText, here opening the system settings screen.
     */
    public final void initSetNetText() {
        LinkSpan span = new LinkSpan(this, "设置网络");
        span.setColor(Color.parseColor("#4B8CED"));
        span.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                NewNoteActivity.this.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });

        String setNet = "设置网络";//设置网络
        SpannableString setNetStr = new SpannableString(setNet);
        setNetStr.setSpan(span, 0, setNet.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        set_net_text.setText(setNetStr);
        set_net_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Press-and-hold control: a short tap only shows a hint, a long press starts the time check
     * and session, and ACTION_UP or ACTION_CANCEL ends it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initSpeakButton() {
        speakGifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!speechActive) {
                    ToastUtils2.show(NewNoteActivity.this, "长按开始说话！", Toast.LENGTH_SHORT);
                }
            }
        });
        speakGifImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before the network check, so the release handler and the result handler both
                // see the button as held even when offline.
                speechActive = true;
                //判断网络状态
                if (NetworkUtils.isConnected()) {
                    // Both counters restart on each press; checkSpeechTime fills the limit in
                    // again from the server.
                    speechTimeLimit = 0;
                    voiceDuration = 0;
                    checkSpeechTime();
                } else {
                    ToastUtils2.show(NewNoteActivity.this, "请检查您的网络！", Toast.LENGTH_LONG);
                }
                return true;
            }
        });
        speakGifImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 松开按钮时结束识别
                    if (speechActive && isSpeechRequested && !isTimeUp && !ObjectUtils.isEmpty(speechTranscriber)) {
                        // Stops only a session that was requested, has a transcriber and was not
                        // already ended by the countdown.
                        stopSpeech();
                    }
                    speechActive = false;
                }
                // Returning false lets the event continue, so the click and long-click listeners
                // still fire.
                return false;
            }
        });
    }

    /**
     * Shows any existing title and keeps title in step with the field.
     */
    public final void initSubTitle() {
        if (!TextUtils.isEmpty(title)) {
            ct_sub_title.setText(title);
        }
        // Attached after the initial setText, so filling in a stored title does not count as an
        // edit.
        ct_sub_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                title = ct_sub_title.getText().toString();
                isContentChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the editor's current character count and marks the note changed when it differs from
     * the last one seen. The first call after loading compares against the stored allTxtCount:
     * stored 120 and editor 120 leaves the flag alone, while 120 and 125 sets it and stores 125.
     */
    public final void updateTextCounter() {
        int textCount = rich_editor.getTextCount();
        all_text_counter.setText("" + textCount);
        LogUtils.log("textCount_init : " + allTxtCount);
        LogUtils.log("textCount_current : " + textCount);
        if (textCount != allTxtCount) {
            isContentChanged = true;
        }
        allTxtCount = textCount;
    }

    /**
     * Fills the title bar with the time, the columns and the lock state, and installs its share,
     * lock, back, save and column listeners.
     */
    public final void initTitleBar() {
        create_time_text.setText(makeTime);
        ct_title_bar.setTitleList(columnTitles);
        // indexOf gives -1 when categoryName is not among the column titles, and that -1 is passed
        // on as the selected index.
        ct_title_bar.setSelectIndex(columnTitles.indexOf(categoryName));
        ct_title_bar.setIsLocked(isLock);
        ct_title_bar.setOnImageClickListener(new FreenoteImgBtnSelectorBar.OnImageClickListener() {
            @Override
            public void onShareClick() {
                // Sharing waits for the keyboard: the flag is armed and onKeyboardHide, registered
                // in initViews, calls createShareImage once it closes; with no keyboard showing
                // the image is built at once.
                if (isKeyboardShown) {//如果键盘打开，先关闭键盘，关闭后再生成分享图片
                    isLongShotReady = true;
                    KeyboardUtils.hideKeyboard(ct_sub_title);
                } else {
                    isLongShotReady = true;
                    createShareImage();
                }
            }

            @Override
            public void onLockChanged(boolean isLocked) {
                // Locking needs a stored lock_box_pwd. Without one, the dialog offers to set it,
                // and the lock applies only when that screen returns with REQUEST_SET_PASSWORD.
                if (isLocked) {
                    // The password is read from the "freenote_config" preferences under
                    // "lock_box_pwd"; any non-empty value counts as set.
                    if (!TextUtils.isEmpty(PrefUtils.getString(NewNoteActivity.this, "freenote_config", "lock_box_pwd", ""))) {
                        isLock = true;
                        isContentChanged = true;
                        MobclickAgent.onEvent(getApplicationContext(), "freenote_lock_note_in_note");
                    } else {
                        showLockDialog();
                    }
                } else {
                    isLock = false;
                    isContentChanged = true;
                }
            }
        });
        // Replaces the listener set in initViews: back saves and closes the keyboard, save saves
        // and exits.
        ct_title_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                saveAndCloseKeyboard();
                MobclickAgent.onEvent(getApplicationContext(), "freenote_edit_back");
            }

            @Override
            public void onSave() {
                saveAndExit();
                KeyboardUtils.hideKeyboard(ct_sub_title);
                MobclickAgent.onEvent(getApplicationContext(), "freenote_edit_save");
            }
        });
        //选择Column
        ct_title_bar.setOnItemSelectedListener(new FreenoteSelectorBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String data) {
                // Choosing "待办" shows the reminder row and to-do mode, while any other column
                // hides them. Only categoryName changes here; persistNote copies it into noteBean
                // later.
                if ("待办".equals(data)) {
                    remind_container.setVisibility(View.VISIBLE);
                    ct_title_bar.enableTodoMode();
                } else {
                    remind_container.setVisibility(View.GONE);
                    ct_title_bar.disableTodoMode();
                }
                setCategoryName(data);
            }
        });

        // Applies the same mode choice to the starting category, which the selection listener does
        // not report.
        if ("待办".equals(categoryName)) {
            ct_title_bar.enableTodoMode();
        } else {
            ct_title_bar.disableTodoMode();
        }
    }

    /**
     * Rebuilds columnTitles from the stored columns, skipping "全部"; a null or empty query result
     * leaves the list empty.
     */
    public final void loadColumnTitles() {
        try {
            List<Column> columns = ColumnManager.getInstance().queryColumns(null);
            columnTitles = new ArrayList<>();
            if (columns != null && columns.size() > 0) {
                for (Column column : columns) {
                    if (!"全部".equals(column.columnName)) {
                        columnTitles.add(column.columnName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void insertCameraPhoto() {
        // From Android N the camera wrote through a FileProvider Uri, so the path comes from the
        // original File; before that the file Uri's encoded path is the file path itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoPath = String.valueOf(cameraFile);
        } else {
            photoPath = cameraUri.getEncodedPath();
        }
        // The compressed copy is inserted at the editor's measured width, or the original photo
        // when compression fails.
        compressImage(photoPath, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                rich_editor.insertLocalImage(file.getAbsolutePath(), rich_editor.getMeasuredWidth());
            }

            @Override
            public void onFailed() {
                rich_editor.insertLocalImage(photoPath, rich_editor.getMeasuredWidth());
            }
        });
    }

    /**
     * Releases the recorder before leaving.
     */
    public final void finishEditing() {
        if (recordHelper != null) {
            recordHelper.release();
        }
        //从识别结果进入时回到主界面
        if (isFromOcr) {
            returnToMain();
        } else {
            finish();
        }
    }

    /**
     * Both calendar permissions must be granted before the date picker opens, because confirming a
     * date goes on to addCalendarReminder.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestCalendarPermission() {
        new PermissionFragmentHelper(this).request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    NewNoteActivity.this.showDatePicker();
                }
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestCameraPermission() {
        // The camera opens only after the CAMERA permission is granted.
        new PermissionFragmentHelper(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    NewNoteActivity.this.openCamera();
                }
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestOcrPermission() {
        // Camera and storage permissions are asked for together; CameraActivity is told it came
        // from this screen, and onResume later picks up any "ocrResult" and "ocrImgPath" left in
        // preferences.
        new PermissionFragmentHelper(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(NewNoteActivity.this, CameraActivity.class);
                    intent.putExtra("comeFrom", "NewNoteActivity");
                    startActivity(intent);
                }
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestPhotoPermission() {
        new PermissionFragmentHelper(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // The picker result comes back with request code CHOOSE_REQUEST.
                    PictureSelectionModel model = PictureSelector.create(NewNoteActivity.this)
                            .openGallery(PictureMimeType.ofImage());
                    // The picker lists images only, without the take-photo tile.
                    model.isCamera(false);
                    model.imageEngine(PictureEngine.create());
                    model.forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestRecordPermission() {
        // The record panel is shown only once RECORD_AUDIO is granted.
        new PermissionFragmentHelper(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            NewNoteActivity.this.showRecordPanel();
                        }
                    }
                });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestSpeechPermission() {
        // Only asks for RECORD_AUDIO; the grant is not acted on, so a session starts on the next
        // long press.
        new PermissionFragmentHelper(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        granted.booleanValue();
                    }
                });
    }

    /**
     * Saves and leaves. The order is: a "systeminit" note closes without saving; an editor result
     * with no title, text, images or audio closes without saving; an empty title is filled in;
     * then persistNote, the save counter, the channel result and finishEditing.
     * saveAndCloseKeyboard and saveNote repeat this check and fill.
     */
    public final void saveAndExit() {
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getNoteServiceType())) {
            if (noteBean.getNoteServiceType().equals("systeminit")) {
                finish();
                return;
            }
        }
        // Set before building, so the onStop that follows finish() does not run autoSave as well.
        isSaving = true;
        noteBean = rich_editor.buildNote();
        if (!(noteBean == null)) {
            // Example: no title and content "buy milk" gives the title "buy milk"; no title and
            // only an image gives "无标题笔记" followed by makeTime.
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(noteBean.content) && (noteBean.imgList == null || noteBean.imgList.size() == 0) && (noteBean.audioBeanList == null || noteBean.audioBeanList.size() == 0)) {
                    MobclickAgent.onEvent(this, "freenote_empty_title_content");
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(noteBean.content)) {
                    title = "无标题笔记" + makeTime;
                } else {
                    title = noteBean.content;
                }
                isContentChanged = true;
            }
            persistNote();
            updateSaveNoteCount();
            // A null or empty channel skips this block, so nothing extra happens besides
            // finishEditing.
            if (!TextUtils.isEmpty(channel)) {
                if ("main".equals(channel)) {
                    Intent intent = new Intent();
                    intent.putExtra("isreward", isRewarded);
                    setResult(RESULT_OK, intent);
                } else if ("lock".equals(channel)) {
                } else if ("favourite".equals(channel)) {
                } else if ("reward".equals(channel)) {
                    // finishWithReward sets the result and finishes; finishEditing below still
                    // runs after it.
                    finishWithReward();
                } else if ("calendar".equals(channel)) {
                } else {
                    startMainActivity();//启动主界面
                }
            }
            finishEditing();

        } else {
            finish();
        }
    }

    /**
     * Same save sequence as saveAndExit, except the keyboard is hidden before finishing; the title
     * bar's back button and the system back key both use it.
     */
    public final void saveAndCloseKeyboard() {
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getNoteServiceType())) {
            if (noteBean.getNoteServiceType().equals("systeminit")) {
                finish();
                return;
            }
        }
        isSaving = true;
        noteBean = rich_editor.buildNote();
        if (!(noteBean == null)) {
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(noteBean.content) && (noteBean.imgList == null || noteBean.imgList.size() == 0) && (noteBean.audioBeanList == null || noteBean.audioBeanList.size() == 0)) {
                    MobclickAgent.onEvent(this, "freenote_empty_title_content");
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(noteBean.content)) {
                    title = "无标题笔记" + makeTime;
                } else {
                    title = noteBean.content;
                }
                isContentChanged = true;
            }
            persistNote();
            updateSaveNoteCount();
            if (!TextUtils.isEmpty(channel)) {
                if ("main".equals(channel)) {
                    Intent intent = new Intent();
                    intent.putExtra("isreward", isRewarded);
                    setResult(RESULT_OK, intent);
                } else if ("lock".equals(channel)) {
                } else if ("favourite".equals(channel)) {
                } else if ("reward".equals(channel)) {
                    finishWithReward();
                } else if ("calendar".equals(channel)) {
                } else {
                    startMainActivity();//启动主界面
                }
            }
            KeyboardUtils.hideKeyboard(ct_sub_title);
            finishEditing();
        } else {
            finish();
        }
    }

    /**
     * Same system-note, empty and title checks as saveAndExit but stays on screen: nothing
     * finishes, and the save counter and channel handling are skipped. createShareImage calls it
     * before drawing, and since it sets isSaving, the next onStop skips autoSave.
     */
    public void saveNote() {
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getNoteServiceType())) {
            if (noteBean.getNoteServiceType().equals("systeminit")) {
                return;
            }
        }
        isSaving = true;
        noteBean = rich_editor.buildNote();
        if (!(noteBean == null)) {
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(noteBean.content) && (noteBean.imgList == null || noteBean.imgList.size() == 0) && (noteBean.audioBeanList == null || noteBean.audioBeanList.size() == 0)) {
                    MobclickAgent.onEvent(this, "freenote_empty_title_content");
                    return;
                }
                if (TextUtils.isEmpty(noteBean.content)) {
                    title = "无标题笔记" + makeTime;
                } else {
                    title = noteBean.content;
                }
                isContentChanged = true;
            }
            persistNote();
        }
    }

    /**
     * Writes the screen state into noteBean and stores it. A category change marks the note
     * changed, and leaving "待办" cancels the reminder by title and clears the reminder and done
     * fields. Fields are copied, the version bumped, the index synced and the note stored only
     * when isSaveNeeded agrees; the editor is released and the refresh time stamped either way.
     */
    public final void persistNote() {
        String oldCategoryName = noteBean.getCategoryName();
        if (!oldCategoryName.equals(categoryName)) {
            isContentChanged = true;
            if ("待办".equals(oldCategoryName)) {
                deleteCalendarReminder(noteBean.title);
                noteBean.setRemindTime("");
                noteBean.setRemindTimeLong(0L);
                noteBean.setIsDone(false);
            }
        }

        if (isSaveNeeded()) {
            // Notes in "工作" or "待办" are always stored as not favourite.
            if ("工作".equals(noteBean.categoryName) || "待办".equals(noteBean.categoryName)) {
                noteBean.isFavourite = false;
            }
            // The date parts are recomputed only when makeTime differs from the one noteBean
            // already holds.
            if (!TextUtils.isEmpty(makeTime) && !makeTime.equals(noteBean.makeTime)) {
                noteBean.makeTime = makeTime;
                noteBean.year = Integer.parseInt(TimeUtil.getYear(makeTime));
                noteBean.month = Integer.parseInt(TimeUtil.getMonth(makeTime));
                noteBean.day = Integer.parseInt(TimeUtil.getDay(makeTime));
                noteBean.hour = Integer.parseInt(TimeUtil.getHour(makeTime));
                noteBean.min = Integer.parseInt(TimeUtil.getMinute(makeTime));
                noteBean.week = TimeUtil.getWeek(makeTime);
            }
            noteBean.title = title;
            noteBean.setCategoryName(categoryName);
            noteBean.createTime = createTime;
            noteBean.remindTime = remindTime;
            noteBean.remindTimeLong = remindTimeLong;
            noteBean.bgColorStr = bgColor;
            noteBean.isLock = isLock;
            noteBean.allTxtCount = allTxtCount;
            noteBean.labelBeanList = labelBeans;

            // While needNewVersion is false every store adds one, so "3" becomes "4"; after an
            // opened note was found missing, only a changed note is bumped. The version string
            // must hold an integer or parseInt throws.
            if (!needNewVersion) {
                noteBean.version = (Integer.parseInt(noteBean.version) + 1) + "";
            } else {
                if (isContentChanged) {
                    noteBean.version = (Integer.parseInt(noteBean.version) + 1) + "";
                }
            }
            // Synced after every field is set, so the index mirrors the stored note.
            syncNoteIndex(noteBean);
            if (status == 1) {
                // An opened note is updated and a new one saved; either way the index is added
                // right after.
                presenter.update(noteIndex, noteBean);
            } else {
                presenter.saveNote(noteIndex, noteBean);
            }
            //保存index
            presenter.addIndex(noteIndex);
            MobclickAgent.onEvent(this, "freenote_note_save");
        }
        rich_editor.release();
        SpaceHelper.updateRefreshTime(System.currentTimeMillis());
    }

    /**
     * Fetches an opened note once, showing the loading view, and closes the progress dialog when
     * needDismissDialog asks for it.
     */
    @Override
    public void loadData() {
        if (status == 1 && isFirstLoad) {
            LogUtils.log("newNoteAc load");
            showLoading();
            presenter.initData();
            isFirstLoad = false;
        }
        if (needDismissDialog) {
            dismissProgressDialog();
            needDismissDialog = false;
        }
    }

    @Override
    public void showError(int type) {
        // With a connection any error shows the failure view; offline, only types 1 and 2 show the
        // no-network view, and other types leave the views as they are.
        if (NetworkUtils.isConnected()) {
            showLoadFail();
        } else {
            if (type == 2 || type == 1) {
                showNoNet();
            }
        }
    }

    @Override
    public void showNote(NoteBean noteBean) {
        LogUtils.log("newNoteAc showNote");
        hideLoadViews();
        // Marking the note loaded stops later network events from reloading it.
        isNoteLoaded = true;
        bindNote(noteBean);
    }

    public void showMonthlyLimitToast() {
        ToastUtils2.show(this, "本月时长已用完，下月自动刷新。", Toast.LENGTH_SHORT);
    }

    /**
     * Puts the OCR image and text into a new note: the image is inserted with width 0, the
     * recognised text goes at index 0 ahead of it when not blank, and an empty text entry is added
     * at the last index.
     */
    public final void insertOcrContent() {
        String ocrImgPath = getIntent().getStringExtra("ocrImgPath");
        String ocrResult = getIntent().getStringExtra("ocrResult");
        rich_editor.insertLocalImage(ocrImgPath, 0);
        if (!StringUtils.isTrimEmpty(ocrResult)) {
            rich_editor.insertTextAt(0, ocrResult);
        }
        rich_editor.insertTextAt(rich_editor.getLastIndex(), "");
        isFromOcr = true;
    }

    /**
     * Loaded-note counterpart of initNewNoteViews: readNoteFields takes the place of initNewNote,
     * and then the same setup runs in the same order.
     */
    public void bindNote(NoteBean data) {
        logDefaultNoteClick(data);
        readNoteFields(data);
        loadColumnTitles();
        applyBackground();
        initTitleBar();
        initRichEditor();
        updateTextCounter();
        initSubTitle();
        initToolbar();
        initDatePicker();
        initFontSelector();
        initBgSelector();
        initLabels();
        initDrawingBoard();
        updateNewFunctionBadge();
    }

    /**
     * Background save run from onStop when no explicit save happened, and it does not set
     * isSaving. It skips a note with no text, images, audio or title, names an untitled note "随记",
     * and stores "无内容" as content for a titled but otherwise empty note outside "待办". Example:
     * title "Plan", empty body, column "工作" gives content "无内容".
     */
    public void autoSave() {
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getNoteServiceType())) {
            if (noteBean.getNoteServiceType().equals("systeminit")) {
                finish();
                return;
            }
        }
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getNoteServiceType())) {
            if (noteBean.getNoteServiceType().equals("systeminit")) {
                finish();
                return;
            }
        }
        noteBean = rich_editor.buildNote();
        if (!(noteBean == null)) {
            if (TextUtils.isEmpty(noteBean.content)
                    && (noteBean.imageList == null || noteBean.imageList.size() <= 0)
                    && (noteBean.recordAudioBeanList == null || noteBean.recordAudioBeanList.size() <= 0)) {
                if (TextUtils.isEmpty(title)) {
                    return;
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = "随记";
            } else if (TextUtils.isEmpty(noteBean.content) && (noteBean.imageList == null || noteBean.imageList.size() == 0) && (noteBean.recordAudioBeanList == null || noteBean.recordAudioBeanList.size() == 0) && !"待办".equals(noteBean.categoryName)) {
                noteBean.content = "无内容";
            }
            persistNote();
            MobclickAgent.onEvent(getApplicationContext(), "freenote_bg_save");

        }
    }

    /**
     * Adopts a loaded note as the screen state; labelBeans now points at the note's own list, so
     * label edits change noteBean directly.
     */
    public final void readNoteFields(NoteBean data) {
        noteBean = data;
        title = noteBean.title;
        labelBeans = noteBean.labelBeanList;
        makeTime = noteBean.makeTime;
        week = noteBean.week;
        createTime = noteBean.createTime;
        remindTimeLong = noteBean.remindTimeLong;
        remindTime = noteBean.remindTime;
        taskType = noteBean.taskType;
        bgColor = noteBean.bgColorStr;
        isLock = noteBean.isLock;
        allTxtCount = noteBean.allTxtCount;
    }

    /**
     * Copies the summary fields into noteIndex, with the note's token as its id.
     */
    public void syncNoteIndex(NoteBean note) {
        noteIndex.setNoteId(note.token);
        noteIndex.setTitle(note.title);
        noteIndex.setContent(note.content);
        noteIndex.setWeek(note.week);
        noteIndex.setImgList(note.imgList);
        noteIndex.setLabelBeanList(note.labelBeanList);
        noteIndex.setAudioBeanList(note.audioBeanList);
        noteIndex.setIsDone(note.isDone);
        noteIndex.setIsDel(note.isDel);
        noteIndex.setIsLock(note.isLock);
        noteIndex.setCategoryName(note.categoryName);
        noteIndex.setMakeTime(note.makeTime);
        noteIndex.setCreateTime(note.createTime);
        noteIndex.setYear(note.year);
        noteIndex.setMonth(note.month);
        noteIndex.setDay(note.day);
        noteIndex.setIsFavourite(note.isFavourite);
        noteIndex.setRemindTime(note.remindTime);
        noteIndex.setRemindTimeLong(note.remindTimeLong);
        noteIndex.setVersion(note.version);
        noteIndex.setLastVersion(note.lastVersion);
        noteIndex.setIsRemove(note.isRemove);
        // Only explicit saves set isSaving, so autoSave leaves the widget slots alone. Slot 0
        // holds the last saved "待办" note and slot 1 the last saved note of any other column.
        if (isSaving) {
            if (StringUtils.equals("待办", noteIndex.getCategoryName())) {
                SPUtils.getInstance("widget_note_item").put("title0", noteIndex.getTitle());
                SPUtils.getInstance("widget_note_item").put("time0", noteIndex.getMakeTime());
                SPUtils.getInstance("widget_note_item").put("todoTime0", noteIndex.getRemindTime());
                SPUtils.getInstance("widget_note_item").put("category0", noteIndex.getCategoryName());
                SPUtils.getInstance("widget_note_item").put("note0id", noteIndex.getNoteId());
            } else {
                SPUtils.getInstance("widget_note_item").put("title1", noteIndex.getTitle());
                SPUtils.getInstance("widget_note_item").put("time1", noteIndex.getMakeTime());
                SPUtils.getInstance("widget_note_item").put("todoTime1", noteIndex.getRemindTime());
                SPUtils.getInstance("widget_note_item").put("category1", noteIndex.getCategoryName());
                SPUtils.getInstance("widget_note_item").put("note1id", noteIndex.getNoteId());
            }
            //刷新桌面小部件
            if (!ServiceUtils.isServiceRunning(UpdateWidgetService.class)) {
                // The widget service is started only if it is not already running.
                Intent updateService = new Intent(this, UpdateWidgetService.class);
                // From Android O the service is started with startForegroundService; earlier
                // versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(updateService);
                } else {
                    startService(updateService);
                }
            }
        }
    }

    /**
     * Counts the first three saves in preferences: the first posts event 1017, the second 1018,
     * the third only records 3, and later saves change nothing.
     */
    public final void updateSaveNoteCount() {
        if (SPUtils.getInstance().getInt("save_note_count", 0) == 0) {
            SPUtils.getInstance().put("save_note_count", 1);
            EventMessage message = new EventMessage();
            message.type = 1017;
            EventBus.getDefault().post(message);
        } else if (SPUtils.getInstance().getInt("save_note_count", 0) == 1) {
            SPUtils.getInstance().put("save_note_count", 2);
            EventMessage message = new EventMessage();
            message.type = 1018;
            EventBus.getDefault().post(message);
        } else if (SPUtils.getInstance().getInt("save_note_count", 0) == 2) {
            SPUtils.getInstance().put("save_note_count", 3);

        }
    }

    /**
     * A new note is stored only when changed. An opened note is stored when changed, or whenever
     * its token is no longer found, which also sets needNewVersion; an opened note with a null
     * noteBean is never stored.
     */
    public boolean isSaveNeeded() {
        if (status == 1) {
            if (noteBean != null) {
                NoteBean note = presenter.getNoteById(noteBean.token);
                if (note == null) {
                    needNewVersion = true;
                    return true;
                } else {
                    return isContentChanged;
                }
            } else {
                return false;
            }
        } else {
            return isContentChanged;
        }
    }

    public final void initPreviewImageListener() {
        rich_editor.setPreviewImageListener(new RichTextEditor.OnPreviewImageListener() {
            @Override
            public void onPreviewImage(int position) {
                // Each image uses its local file when it exists and its cache path otherwise,
                // keeping the list in editor order so the tapped position opens the matching page.
                ArrayList<EditDataBean> images = rich_editor.getAllPreviewImageList();
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    if (FileUtils.isFileExists(images.get(i).localPath)) {
                        imagePaths.add(images.get(i).localPath);
                    } else {
                        imagePaths.add(images.get(i).cachePath);
                    }
                }
                ImagePagerActivity.startImagePagerActivity(NewNoteActivity.this, imagePaths, position, null);
            }
        });

    }

    /**
     * 分享过来的图片和文本
     */
    public final void handleSharedContent() {
        // The image, when present, is inserted first, and the text is then appended at the end
        // followed by an empty text entry.
        String imgPath = getIntent().getStringExtra("needAddImage");
        String textContent = getIntent().getStringExtra("needAddText");
        if (!StringUtils.isEmpty(imgPath)) {
            insertImage(imgPath);
            MobclickAgent.onEvent(this, "freenote_image_share_to_freenote");
        }
        if (!StringUtils.isEmpty(textContent)) {
            MobclickAgent.onEvent(this, "freenote_text_share_to_freenote");
            rich_editor.insertTextAt(rich_editor.getLastIndex(), textContent);
            rich_editor.insertTextAt(rich_editor.getLastIndex(), "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes correspond to openCamera (1), openPaint (4), background pickImage (5), the
        // lock password screen and the photo picker.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //拍照
            insertCameraPhoto();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //选择图片
            insertPickedImage(data);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Gallery picker results: every selected picture is compressed and inserted.
            insertSelectedImages(data);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            addLabelFromIntent(data);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            //返回绘画结果
            insertPaintImage(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {//背景图片
            setBgImage(data);
        } else if (requestCode == LockBoxActivity.REQUEST_SET_PASSWORD && resultCode == RESULT_OK) {//隐私箱密码设置完成
            // The password was just set, so the lock request that opened the dialog now takes
            // effect.
            dismissLockDialog();
            isLock = true;
            ct_title_bar.setIsLocked(isLock);
        }
        // Every result, including a cancelled one, marks the note as changed.
        isContentChanged = true;
    }

    @Override
    public void onBackPressed() {
        // Back saves the same way as the title bar's back button instead of just finishing.
        saveAndCloseKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.getInstance().unregister();
        EventBus.getDefault().unregister(this);
        // A running session is stopped so its duration is reported and the transcriber ends.
        if (isRecognizing) {
            stopSpeech();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // OCR output left in preferences by another screen is appended, text first and then the
        // image, and both keys are cleared so each result is inserted only once.
        String ocrResult = SPUtils.getInstance().getString("ocrResult");
        String ocrImgPath = SPUtils.getInstance().getString("ocrImgPath");
        if (!StringUtils.isTrimEmpty(ocrResult)) {
            rich_editor.insertTextAt(rich_editor.getLastIndex(), ocrResult);
        }
        if (!StringUtils.isEmpty(ocrImgPath)) {
            this.insertImage(ocrImgPath);
            rich_editor.insertTextAt(rich_editor.getLastIndex(), "");
        }
        SPUtils.getInstance().put("ocrResult", "");
        SPUtils.getInstance().put("ocrImgPath", "");
    }

    @Override
    public void onStop() {
        // isSaving is used up here: one explicit save or outside launch skips exactly one
        // autoSave.
        if (!isSaving) {
            autoSave();
        }
        isSaving = false;
        super.onStop();
    }

    /**
     * Event 1012 reloads a note not yet loaded when the network returns, or shows the no-network
     * view when it drops; event 1019 carries the index of an image to remove from the editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(EventMessage event) {

        if (event.type == 1012) {
            if (NetworkUtils.isConnected()) {
                if (!isNoteLoaded) {
                    presenter.initData();
                }
            } else {
                if (!isNoteLoaded) {
                    showNoNet();
                }
            }

        }
        if (event.type == 1019) {
            rich_editor.removeImageAt((Integer) event.data);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_create_task;
    }

    @Override
    public void initViews() {
        // Reads the intent extras, registers the keyboard listener and the speak button, and
        // builds every view at once for a new note; an opened note's views are built later in
        // bindNote, once the presenter returns it.
        Intent intent = getIntent();
        isFirstLoad = true;
        noteIndex = (NoteIndex) intent.getSerializableExtra("task_bean");
        if (noteIndex == null) {
            noteIndex = new NoteIndex();
        }
        channel = intent.getStringExtra("channel");
        categoryName = (String) intent.getSerializableExtra("type");
        status = intent.getIntExtra("status", 0);
        // Only an opened note is loaded; a new one has nothing to load.
        isNoteLoaded = status != 1;
        // The retry link is set again by initReloadText further down, whose version also shows the
        // loading view.
        initLockDialog();
        initRetryText();
        // Showing the keyboard folds away every bottom panel; hiding it completes a pending share.
        KeyboardUtils.getInstance().register(this, new KeyboardUtils.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                hideDatePicker();
                hideRecordPanel();
                hideFontSelector();
                hideBgSelector();
                isKeyboardShown = true;
            }

            @Override
            public void onKeyboardHide() {
                createShareImage();
                isKeyboardShown = false;
            }
        });

        // Temporary back handler until initTitleBar installs the saving one; for an opened note
        // that happens only after binding, so back before loading just finishes.
        ct_title_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                NewNoteActivity.this.finish();
            }

            @Override
            public void onSave() {
            }
        });
        initSpeakButton();

        if (status == 0) { //新建笔记
            initNewNoteViews();
            // The speak guide shows until it is tapped, which stores "first_add_note" as false.
            if (PrefUtils.getBoolean(this, "freenote_config", "first_add_note", true)) {
                activityCreateTaskSpeakGuide.setVisibility(View.VISIBLE);
            }
        }

        //新建语音识别client实例
        nlsClient = new NlsClient();
        //语音识别回调
        speechHandler = new SpeechResultHandler(this);
        //直接开始作画
        if (getIntent().getIntExtra("openPaint", 0) == 1) {
            // The "openPaint" and "openCalendar" extras open the drawing board or the reminder
            // date picker straight away.
            openPaint();
        }
        if (getIntent().getIntExtra("openCalendar", 0) == 1) {
            this.requestCalendarPermission();
        }
        hideSpeakLayoutIfNeeded();
        //重试按钮
        initReloadText();
        //设置网络
        initSetNetText();

        initPreviewImageListener();

        handleSharedContent();
        // netWorkChanged hears network changes (1012) and pictures deleted in the viewer (1019).
        EventBus.getDefault().register(this);
    }

    // 语音面板相关按钮的点击
    public void onViewClicked(View view) {
        // The speak panel slides along translationX: 0 shows it and DensityUtils.dp2px(this, 120)
        // pushes it off to the side. Each choice is stored under "hideSpeakLayout" and replayed by
        // hideSpeakLayoutIfNeeded on the next opening.
        switch (view.getId()) {
            case R.id.ct_realtime_btn:
                if (speakShowAnimator == null) {
                    speakShowAnimator = ObjectAnimator.ofFloat(speakLayout, "translationX", 0.0F);
                    speakShowAnimator.setDuration(500L);
                }
                speakShowAnimator.start();
                ctRealtimeBtn.setVisibility(View.GONE);
                PrefUtils.putBoolean(this, "freenote_config", "hideSpeakLayout", false);
                break;
            case R.id.speak_close:
                if (speakHideAnimator == null) {
                    speakHideAnimator = ObjectAnimator.ofFloat(speakLayout, "translationX", DensityUtils.dp2px(this, 120.0F));
                    speakHideAnimator.setDuration(500L);
                }
                speakHideAnimator.start();
                ctRealtimeBtn.setVisibility(View.VISIBLE);
                PrefUtils.putBoolean(this, "freenote_config", "hideSpeakLayout", true);
                break;
            case R.id.activity_create_task_speak_guide:
                activityCreateTaskSpeakGuide.setVisibility(View.GONE);
                PrefUtils.putBoolean(this, "freenote_config", "first_add_note", false);
                break;
        }
    }

    /**
     * 按上次的设置隐藏语音助手
     */
    public final void hideSpeakLayoutIfNeeded() {
        // Uses the same lazily built hide animator as the close button.
        if (PrefUtils.getBoolean(this, "freenote_config", "hideSpeakLayout", false)) {
            if (speakHideAnimator == null) {
                speakHideAnimator = ObjectAnimator.ofFloat(speakLayout, "translationX", DensityUtils.dp2px(this, 120.0F));
                speakHideAnimator.setDuration(500L);
            }
            speakHideAnimator.start();
            ctRealtimeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成带logo和落款的笔记长图并分享
     */
    public final void createShareImage() {
        try {
            if (isLongShotReady) {
                // The editor views are saved, measured and drawn, so this runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saves first through saveNote, which also sets isSaving.
                        saveNote();
                        // The width is the scroll view's and the height is its first child's,
                        // which is the full content height including the part scrolled out of
                        // view.
                        int width = ct_task_container.getWidth();
                        int height = ct_task_container.getChildAt(0).getHeight();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.img_logo, options);
                        int logoWidth = logo.getWidth();
                        int logoHeight = logo.getHeight();
                        // From the top: logo at SizeUtils.dp2px(10), content at SizeUtils.dp2px(20) plus the logo
                        // height, then the separator line and signature below. The extra SizeUtils.dp2px(75)
                        // holds that footer. RGB_565 has no alpha, so both canvases are filled
                        // white before drawing.
                        Bitmap shareBitmap = Bitmap.createBitmap(width, height + logoHeight + SizeUtils.dp2px(75.0F),
                                Bitmap.Config.RGB_565);
                        // Worked size: with a logo 100 px high and content 2000 px high, the
                        // bitmap is 2100 px plus SizeUtils.dp2px(75) tall.
                        Canvas canvas = new Canvas(shareBitmap);
                        canvas.drawColor(Color.WHITE);
                        // The logo is centred: its left edge is width/2 minus logoWidth/2, so a
                        // 1080 px width and a 200 px logo give 440.
                        canvas.drawBitmap(logo, width / 2 - logoWidth / 2, SizeUtils.dp2px(10.0F), new Paint(Paint.ANTI_ALIAS_FLAG));
                        Bitmap contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        Canvas contentCanvas = new Canvas(contentBitmap);
                        contentCanvas.drawColor(Color.WHITE);
                        ct_task_container.draw(contentCanvas);
                        canvas.drawBitmap(contentBitmap, 0.0F, SizeUtils.dp2px(20.0F) + logoHeight, new Paint(Paint.ANTI_ALIAS_FLAG));
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextSize(30.0F);
                        paint.setColor(Color.parseColor("#B4B6BB"));
                        // The separator runs from SizeUtils.dp2px(20) at each side, at
                        // SizeUtils.dp2px(20) plus the logo and content heights, which is exactly
                        // the content's bottom edge; the signature's baseline lies
                        // SizeUtils.dp2px(30) below it, drawn at 30 px text size.
                        canvas.drawLine(SizeUtils.dp2px(20.0F), SizeUtils.dp2px(10.0F) + logoHeight + height + SizeUtils.dp2px(10.0F), width - SizeUtils.dp2px(20.0F),
                                SizeUtils.dp2px(10.0F) + logoHeight + height + SizeUtils.dp2px(10.0F), paint);
                        canvas.drawText("@由随记备忘录发送", SizeUtils.dp2px(20.0F),
                                SizeUtils.dp2px(15.0F) + logoHeight + height + SizeUtils.dp2px(35.0F), paint);
                        // Temporary JPEG in the cache "tmp" folder, named by the current millis.
                        // After compression it is deleted and the compressed file is shared; if
                        // compression fails the temporary file itself is shared, and if saving
                        // fails a null path is shared.
                        final String tmpPath = FreenoteApplication.getAppContext().getCacheDir() + "/tmp/"
                                + System.currentTimeMillis() + ".jpg";
                        if (ImageUtils.save(shareBitmap, tmpPath, Bitmap.CompressFormat.JPEG)) {
                            compressShareImage(tmpPath, new ImageCompressor.CompressCallback() {
                                @Override
                                public void onSuccess(File file) {
                                    shareImage(file.getAbsolutePath());
                                    File tmpFile = new File(tmpPath);
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    shareImage(tmpPath);
                                }
                            });
                        } else {
                            shareImage(null);
                        }
                        // Cleared at the end, so later keyboard hides do nothing
                        // until the share button is pressed again.
                        isLongShotReady = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading, failure and no-network views are exclusive; each of these show methods leaves
     * exactly one of them visible.
     */
    public void showLoadFail() {
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.VISIBLE);
        load_no_net_container.setVisibility(View.GONE);
    }

    public void showLoading() {
        loading_container.setVisibility(View.VISIBLE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.GONE);
    }

    public final void showLockDialog() {
        if (lockDialog != null) {
            lockDialog.show();
        }
    }

    public void showNoNet() {
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the other panels, builds a new recorder helper and shows the record view.
     */
    public final void showRecordPanel() {
        hideDatePicker();
        hideFontSelector();
        hideBgSelector();
        initRecordAudio();
        ct_record_function_box.setVisibility(View.VISIBLE);
    }

    public final void showSpeechDialog() {
        // One dialog is reused, with its remaining time updated before each show.
        if (ObjectUtils.isEmpty(speechDialog)) {
            speechDialog = new SpeechDialog();
        }
        speechDialog.setSurplusTime(speechTimeLimit);
        speechDialog.show(getSupportFragmentManager(), "dialog");
    }

    public final void showDatePicker() {
        // Closes the other panels before showing the date picker, so only one bottom panel is open
        // at a time.
        hideRecordPanel();
        hideFontSelector();
        hideBgSelector();
        date_selector.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(getApplicationContext(), "freenote_time_picker");
    }

    /**
     * 获取照片结果
     *
     * @param data
     */
    public final void insertSelectedImages(Intent data) {
        List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
        for (int i = 0, len = select.size(); i < len; i++) {
            photoPaths.add(select.get(i).getPath());
        }
        for (int i = 0, len = select.size(); i < len; i++) {
            // Each failure callback keeps its own picked path, so a failed compression inserts the
            // matching original.
            final String picked = select.get(i).getPath();
            compressImage(picked, new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(File file) {
                    LogUtils.log("photo compressImg :" + file.getAbsolutePath());
                    rich_editor.insertLocalImage(file.getAbsolutePath(), rich_editor.getMeasuredWidth());
                }

                @Override
                public void onFailed() {
                    rich_editor.insertLocalImage(picked, rich_editor.getMeasuredWidth());
                }
            });
        }
    }

    public final void cancelSpeechTimer() {
        // Nulling the timer lets startSpeechTimer build a new one with the next limit; a second
        // call does nothing.
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
    }

    public final void hideDatePicker() {
        // Only acts when the picker is showing.
        if (date_selector.getVisibility() == View.VISIBLE) {
            date_selector.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the session and reports its voiceDuration once; onDestroy calls it only while a session
     * runs.
     */
    public void stopSpeech() {
        // Cleared first, so the result handler does not start a second stop for the same session.
        isRecognizing = false;
        dismissSpeechDialog();
        cancelSpeechTimer();
        uploadVoiceDuration();
        //结束录音文件识别
        try {
            // Any exception from stop is caught and dropped, so the caller carries on.
            speechTranscriber.stop();
        } catch (Exception e) {
        }

    }

    /**
     * Reports the session length to two services. The duration service gets userid (when stored),
     * duration and deviceid. The time service gets the same user rule as checkSpeechTime. Replies and
     * failures are ignored.
     */
    public final void uploadVoiceDuration() {
        // Sent as an untyped map, with duration in the whole seconds counted by the timer.
        HashMap params = new HashMap<>();
        String userId = PrefUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        params.put("duration", voiceDuration);
        params.put("deviceid", DeviceUtils.getUniqueDeviceId());
        new VoiceDurationApi().request(params, new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody body) {
            }

            @Override
            public void failed() {
            }
        });
        SpeechTimeRequest request = new SpeechTimeRequest();
        if (LoginManager.getInstance().isLogin()) {
            String loginUserId = PrefUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
            if (!TextUtils.isEmpty(loginUserId)) {
                request.setUserId(loginUserId);
            }
        } else {
            // A logged-out user is identified by the device id, matching checkSpeechTime.
            request.setUserId(DeviceUtils.getUniqueDeviceId());
        }
        request.setVoiceTime(voiceDuration);
        new SpeechTimeApi().request(request, new ResponseCallback<SpeechTimeRep>() {
            @Override
            public void successed(SpeechTimeRep response) {
            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Built in initViews with the no-argument Handler constructor, so it runs on the main thread
     * and may edit the editor's fields. It reads payload.result and payload.time from each JSON
     * message and, for a time other than -1, inserts the text at the cursor of the focused field.
     */
    public class SpeechResultHandler extends Handler {

        public StringBuilder resultBuilder = new StringBuilder();

        public SpeechResultHandler(NewNoteActivity context) {
        }

        /**
         * Starts a fresh builder; onTranscriptionCompleted calls it after posting its result.
         */
        public void resetBuilder() {
            resultBuilder = new StringBuilder();
        }

        @Override
        public void handleMessage(Message msg) {
            // onTaskFailed sends an empty message, which ends here.
            if (msg.obj == null) {
                return;
            }
            String content = (String) msg.obj;
            if (content != null && !content.equals("")) {
                try {
                    JSONObject payload = new JSONObject(content).getJSONObject("payload");
                    String result = payload.getString("result");
                    int time = payload.getInt("time");
                    if ((time != -1)) {
                        // 把识别结果插入到当前光标位置
                        if (!ObjectUtils.isEmpty(rich_editor.getFocusEditText())) {
                            // With no focused field the sentence is dropped, but the
                            // end-of-session check below still runs.
                            EditText editText = rich_editor.getFocusEditText();
                            int cursorPosition = editText.getSelectionStart();
                            Editable editable = editText.getEditableText();
                            // A cursor inside the text inserts there, so cursor 3 in "hello" gives
                            // "hel", then the result, then "lo"; a cursor at the end or unset
                            // appends.
                            if (cursorPosition >= 0 && cursorPosition < editable.length()) {
                                editable.insert(cursorPosition, result);
                            } else {
                                editable.append(result);
                            }
                        }
                        // If the button was released before this sentence arrived, a session
                        // the release has not already ended ends here.
                        if (!speechActive && isRecognizing) {
                            // Ends the session from here when the button was released before this
                            // sentence arrived.
                            stopSpeech();
                            cancelSpeechTimer();
                        }
                    } else {
                        String pending = resultBuilder.toString() + result;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Bridges transcriber events to speechHandler: sentence ends and the final completion post
     * their JSON result, a failure posts an empty message, and the other events are only logged.
     */
    public static class SpeechCallback implements SpeechTranscriberWithRecorderCallback {

        @Override
        public void onTranscriptionResultChanged(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionResultChanged " + result + ": " + String.valueOf(status));
        }

        @Override
        public void onTranscriptionStarted(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionStarted " + result + ": " + String.valueOf(status));
        }

        @Override
        public void onChannelClosed(String result, int status) {
            Log.d("MyCallback", "OnChannelClosed " + result + ": " + String.valueOf(status));
        }

        @Override
        public void onSentenceBegin(String result, int status) {
            Log.i("MyCallback", "Sentence begin");
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        @Override
        public void onVoiceData(byte[] data, int length) {
        }

        @Override
        public void onSentenceEnd(String result, int status) {
            Log.d("MyCallback", "OnSentenceEnd " + result + ": " + String.valueOf(status));
            Message message = new Message();
            message.obj = result;
            speechHandler.sendMessage(message);
        }

        @Override
        public void onTranscriptionCompleted(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionCompleted " + result + ": " + String.valueOf(status));
            Message message = new Message();
            message.obj = result;
            speechHandler.sendMessage(message);
            speechHandler.resetBuilder();
        }

        @Override
        public void onTaskFailed(String result, int status) {
            Log.d("MyCallback", "OnTaskFailed " + result + ": " + String.valueOf(status));
            speechHandler.sendEmptyMessage(0);
        }
    }

    public void startSpeechRecognition(String token) {
        // Ignored while a session runs. The countdown and dialog start before the transcriber is
        // built and started with the token, intermediate results, punctuation and inverse text
        // normalization.
        if (!isRecognizing) {
            startSpeechTimer(speechTimeLimit);
            showSpeechDialog();
            isRecognizing = true;
            //新建语音识别实例
            speechTranscriber = nlsClient.createTranscriberWithRecorder(new SpeechCallback());
            //设置token
            speechTranscriber.setToken(token);
            //设置appKey
            speechTranscriber.setAppkey("YOUR_APP_KEY");
            //设置返回中间值
            speechTranscriber.enableIntermediateResult(true);
            //设置是否给出标点符号
            speechTranscriber.enablePunctuationPrediction(true);
            //设置是否在后处理中执行ITN
            speechTranscriber.enableInverseTextNormalization(true);
            //开始语音识别
            speechTranscriber.start();
        }
    }

    public void requestSpeechToken() {
        // Asks for a speech token using the user id, package name and Android id.
        HashMap params = new HashMap<>();
        params.put("uid", FreenoteApplication.userId);
        params.put("pkg", AppUtils.getAppPackageName());
        params.put("androidid", DeviceUtils.getAndroidID());
        new SpeechTokenApi().request(params, new ResponseCallback<SpeechTokenRep>() {

            @Override
            public void successed(SpeechTokenRep response) {
                // Code 200 with a non-empty token starts recognition; 201 shows the server's
                // message; any other code does nothing.
                if (response.getCode() == 200) {
                    if (!StringUtils.isEmpty(response.getData().getToken())) {
                        startSpeechRecognition(response.getData().getToken());
                    }
                } else if (response.getCode() == 201) {
                    ToastUtils2.show(NewNoteActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failed() {
                ToastUtils2.show(NewNoteActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Asks the time service for the remaining seconds, sending a voice time of 0. The user id is
     * the stored login id when logged in (left unset if empty), otherwise DeviceUtils.getUniqueDeviceId(). A surplus of 0
     * or less only shows the limit toast. Otherwise, with RECORD_AUDIO granted, the session is
     * marked requested and a token fetched. Without the permission, it is asked for and nothing
     * starts.
     */
    public final void checkSpeechTime() {
        SpeechTimeRequest request = new SpeechTimeRequest();
        if (LoginManager.getInstance().isLogin()) {
            final String userId = PrefUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
            if (!TextUtils.isEmpty(userId)) {
                request.setUserId(userId);
            }
        } else {
            request.setUserId(DeviceUtils.getUniqueDeviceId());
        }
        request.setVoiceTime(0);
        new SpeechTimeApi().request(request, new ResponseCallback<SpeechTimeRep>() {
            @Override
            public void successed(SpeechTimeRep response) {
                try {
                    // Both the response and its code must be present; a code other than 200 ends
                    // without a message.
                    if (!ObjectUtils.isEmpty(response) && !ObjectUtils.isEmpty(response.getCode())) {
                        if (response.getCode().intValue() == 200) {
                            speechTimeLimit = response.getData().getSurplus();
                            if (speechTimeLimit <= 0) {
                                showMonthlyLimitToast();
                            } else {
                                // The permission is checked again here because it may have been
                                // revoked since the last session.
                                if (PermissionUtils.isGranted(new String[]{Manifest.permission.RECORD_AUDIO})) {
                                    MobclickAgent.onEvent(NewNoteActivity.this, "speech_to_text_long_press");
                                    isSpeechRequested = true;
                                    requestSpeechToken();
                                } else {
                                    requestSpeechPermission();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed() {
                ToastUtils2.show(NewNoteActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        });
    }

    public final boolean hasAudioAttachment() {
        // True as soon as any editor item has the attachment type "audio"; an editor with no items
        // gives false.
        for (EditDataBean dataItem : rich_editor.getAllDataBeans()) {
            if ("audio".equals(dataItem.attachMentType)) {
                return true;
            }
        }
        return false;
    }

    public final void dismissLockDialog() {
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void dismissSpeechDialog() {
        if (!ObjectUtils.isEmpty(speechDialog)) {
            speechDialog.dismiss();
        }
    }

    public void startMainActivity() {
        // Opens the main screen with a plain intent; finishEditing still runs afterwards.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
    }

    public final void finishWithReward() {
        // Returns the "isreward" flag to the caller, then finishes.
        Intent intent = new Intent();
        intent.putExtra("isreward", isRewarded);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void returnToMain() {
        if (isFromOcr) {
            // Finishes the screens above MainActivity and keeps MainActivity itself, since the
            // second argument is false.
            ActivityUtils.finishToActivity(MainActivity.class, false);
        }
    }

    public final void openLockBoxPassword() {
        Intent intent = new Intent(this, LockBoxPasswordActivity.class);
        // isSaving keeps onStop from saving when leaving for the password screen; the answer
        // arrives with request code REQUEST_SET_PASSWORD.
        isSaving = true;
        startActivityForResult(intent, LockBoxActivity.REQUEST_SET_PASSWORD);
    }

    public final void openPaint() {
        // The drawing board answers on request code 4 with the image path in the "paint_path"
        // extra.
        Intent intent = new Intent(this, PaintActivity.class);
        isSaving = true;
        startActivityForResult(intent, 4);
        MobclickAgent.onEvent(this, "freenote_draw_board");
    }

    /**
     * 打开相机拍照
     */
    public final void openCamera() {
        try {
            //标识为相机
            PrefUtils.putBoolean(NewNoteActivity.this, "camera_file", "isCamera", true);
            // Named by the current millis in the root of external storage.
            cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(NewNoteActivity.this, getApplicationInfo().packageName + ".FreenoteProvider", cameraFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraUri = Uri.fromFile(cameraFile);
            }
            // OutputUri
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Set before launching, so leaving for the camera does not trigger autoSave.
            isSaving = true;
            startActivityForResult(cameraIntent, 1);
            FreenoteApplication.isSelelctPhoto = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void insertImage(String imgPath) {
        // Used for shared images and OCR images; on compression failure the original path in
        // photoPath is inserted.
        photoPath = imgPath;
        LogUtils.log("photo soruce :" + photoPath);
        compressImage(photoPath, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                LogUtils.log("photo compressImg :" + file.getAbsolutePath());
                rich_editor.insertLocalImage(file.getAbsolutePath(), rich_editor.getMeasuredWidth());
            }

            @Override
            public void onFailed() {
                rich_editor.insertLocalImage(photoPath, rich_editor.getMeasuredWidth());
            }
        });
    }

    public final void insertPickedImage(@Nullable Intent data) {
        // The picked content Uri is turned into a file path with FileUtil.getPath before
        // compressing.
        photoPath = FileUtil.getPath(this, data.getData());
        LogUtils.log("photo soruce :" + photoPath);
        compressImage(photoPath, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                LogUtils.log("photo compressImg :" + file.getAbsolutePath());
                rich_editor.insertLocalImage(file.getAbsolutePath(), rich_editor.getMeasuredWidth());
            }

            @Override
            public void onFailed() {
                rich_editor.insertLocalImage(photoPath, rich_editor.getMeasuredWidth());
            }
        });
    }

    public final void insertPaintImage(@Nullable Intent data) {
        // The drawing arrives as a file path in "paint_path" and is inserted like a photo.
        photoPath = data.getStringExtra("paint_path");
        compressImage(photoPath, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                rich_editor.insertLocalImage(file.getAbsolutePath(), rich_editor.getMeasuredWidth());
            }

            @Override
            public void onFailed() {
                rich_editor.insertLocalImage(photoPath, rich_editor.getMeasuredWidth());
            }
        });
    }

    public final void setCategoryName(String type) {
        categoryName = type;
    }

    public final void startSpeechTimer(int seconds) {
        if (speechTimer == null) {
            // Ticks once a second for seconds×1000 ms, so a limit of 60 gives a 60000 ms timer.
            // onTick also ends the session as soon as voiceDuration reaches the limit, while
            // onFinish marks time up, shows the limit toast and stops. An existing timer is only
            // restarted, not rebuilt.
            speechTimer = new CountDownTimer(seconds * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    voiceDuration = voiceDuration + 1;
                    if (voiceDuration >= speechTimeLimit) {
                        this.onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    isTimeUp = true;
                    showMonthlyLimitToast();
                    dismissSpeechDialog();
                    stopSpeech();
                    cancelSpeechTimer();
                }
            };
        }
        speechTimer.start();
    }

    public final void setBgImage(@Nullable Intent data) {
        // bgColor becomes the picked image's path. On compression success the compressed file is
        // shown while bgColor keeps the original path; on failure the original is shown and also
        // copied by saveBgImage.
        bgColor = FileUtil.getPath(this, data.getData());
        compressImage(bgColor, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        ct_task_container.setBackground(new BitmapDrawable(getResources(), bitmap));
                        hideBgSelector();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (!TextUtils.isEmpty(bgColor)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(bgColor);
                    if (bitmap != null) {
                        ct_task_container.setBackground(new BitmapDrawable(getResources(), bitmap));
                        saveBgImage(bgColor);
                        hideBgSelector();
                    }
                }
            }
        });
    }

    public final void addLabelFromIntent(@Nullable Intent data) {
        LabelBean labelBean = (LabelBean) data.getSerializableExtra("label");
        // contains relies on LabelBean equality; a match is updated in place at the incoming
        // label's index, otherwise the label is appended.
        if (labelBeans.contains(labelBean)) {
            LabelBean change = labelBeans.get(labelBean.index);
            change.title = labelBean.title;
            change.labelNum = labelBean.labelNum;
            change.index = labelBean.index;
        } else {
            labelBeans.add(labelBean);
        }
        labelAdapter.notifyDataChanged();
        isContentChanged = true;
    }

    public final void shareImage(String path) {
        // 图片大于1MB时逐步加大采样率压缩
        try {
            if (!TextUtils.isEmpty(path)) {
                File src = FileUtils.getFileByPath(path);
                int sampleSize = 2;
                while (!FileUtils.getSize(src).contains("KB") && !FileUtils.getSize(src).contains("B")) {
                    ImageUtils.save(ImageUtils.compressBySampleSize(ImageUtils.getBitmap(src), sampleSize), src, Bitmap.CompressFormat.JPEG);
                    sampleSize++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the share screen with the image path, whether the note has audio, and the note's
        // token when there is a note.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share_src_path", path);
        intent.putExtra("isHasAudio", hasAudioAttachment());
        if (noteBean != null) {
            intent.putExtra("nodeId", noteBean.getToken());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        MobclickAgent.onEvent(this, "freenote_share_wx");
    }

    public final void pickImage(int requestCode) {
        // Gallery pick whose request code tells onActivityResult what the image is for, for
        // example 5 for a background.
        PrefUtils.putBoolean(this, "camera_file", "isCamera", true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        isSaving = true;
        startActivityForResult(intent, requestCode);
        FreenoteApplication.isSelelctPhoto = true;
    }

    /**
     * 保存背景图片
     *
     * @param path
     */
    public final void saveBgImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // The saved name is the text after the last '/', so ".../a/b.jpg" gives "b.jpg".
                int index = path.lastIndexOf("/");
                String bgName = path.substring(index + 1, path.length());
                if (bitmap != null) {
                    FileUtil.saveBitmap(NewNoteActivity.this.getApplication(), bitmap, bgName);
                }
            }
        }).start();
    }

    public final void updateLabel(LabelBean labelBean) {
        // Same update-or-append rule as addLabelFromIntent, fed by the label dialog.
        if (labelBeans.contains(labelBean)) {
            LabelBean change = labelBeans.get(labelBean.index);
            change.title = labelBean.title;
            change.labelNum = labelBean.labelNum;
            change.index = labelBean.index;
        } else {
            labelBeans.add(labelBean);
        }
        labelAdapter.notifyDataChanged();
        isContentChanged = true;
    }

    public final void compressImage(String path, ImageCompressor.CompressCallback callback) {
        // Compressed copies go under Const.IMGCACHE, then the note's token, then "image", so each
        // note keeps its own image folder; the folder is created when missing.
        String outputDir = Const.IMGCACHE + "/" + noteBean.getToken() + "/image";
        File dirFile = new File(outputDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ImageCompressor.compressTo(this, path, outputDir, callback);
    }

    public final void compressShareImage(String path, ImageCompressor.CompressCallback callback) {
        // Share images are compressed without a target folder, unlike note images.
        ImageCompressor.compress(this, path, callback);
    }

    public final void showLabelDialog(LabelBean labelBean, int index) {
        // index is the label's slot: the list size for a new label, or the tapped position for an
        // edit.
        hideFontSelector();
        hideDatePicker();
        hideRecordPanel();
        hideBgSelector();
        LabelDialog prompt = new LabelDialog(NewNoteActivity.this);
        prompt.setLabel(labelBean, index);
        prompt.setOnLabelListener(new LabelDialog.OnLabelListener() {
            @Override
            public void onConfirm(LabelBean labelBean) {
                updateLabel(labelBean);
            }

            @Override
            public void onCancel() {
            }
        });
        prompt.show();
    }

    public final boolean checkRemindTime(long time) {
        // Accepts only future times and shows how far away they are: a time 90 minutes ahead
        // passes 5400000 ms to TimeUtil.formatDuration, followed by "后提醒"; a past or current time
        // shows "提醒时间已过时" and returns false.
        long delay = time - System.currentTimeMillis();
        if (delay > 0) {
            ToastUtils2.show(this, TimeUtil.formatDuration(delay) + "后提醒", Toast.LENGTH_SHORT);
            return true;
        } else {
            ToastUtils2.show(this, "提醒时间已过时", Toast.LENGTH_SHORT);
            return false;
        }
    }

    public final void addCalendarReminder(String date, String alarmTitle) {
        // Adds a reminder whose title and description are both alarmTitle, with request code 0;
        // below Android N nothing is added, and exceptions are only logged.
        try {
            long targetTime = TimeUtil.parseTime(this, date);
            int requestCode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ReminderUtil.addReminder(this, alarmTitle, alarmTitle, targetTime, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteCalendarReminder(String alarmTitle) {
        // Reminders are cancelled by title, so the title here must match the one used when adding;
        // an empty title cancels nothing.
        try {
            if (!TextUtils.isEmpty(alarmTitle) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ReminderUtil.cancelReminder(this, alarmTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideBgSelector() {
        // Also unchecks the background button so its toggle state matches the hidden panel.
        if (bg_selector.getVisibility() == View.VISIBLE) {
            bg_selector.setVisibility(View.GONE);
            edit_bg_btn.setChecked(false);
        }
    }

    public final void hideFontSelector() {
        if (font_color_selector.getVisibility() == View.VISIBLE) {
            font_color_selector.setVisibility(View.GONE);
            ct_font_btn.setChecked(false);
        }
    }

    public void hideLoadViews() {
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.GONE);
        load_no_net_container.setVisibility(View.GONE);
    }

    public final void hideRecordPanel() {
        // A recording in progress is stopped before the panel hides.
        if (ct_record_function_box.getVisibility() == View.VISIBLE) {
            if (recordHelper != null) {
                recordHelper.stopRecord();
            }
            ct_record_function_box.setVisibility(View.GONE);
        }
    }

    public final void updateNewFunctionBadge() {
        // A pending "isEditNewFunction" flag resets the badges once and clears the flag; otherwise
        // the badges are hidden.
        boolean showBadge = PrefUtils.getBoolean(this, "freenote_config", "isEditNewFunction", false);
        BadgeManager manager = BadgeManager.getInstance();
        if (showBadge) {
            manager.resetBadges(new ArrayList());
            PrefUtils.putBoolean(this, "freenote_config", "isEditNewFunction", false);
        } else {
            manager.hideBadges();
        }
    }

    public final void applyBackground() {
        // White "#FFFFFF" and grey "#656565" swap to suit the current mode, and any other colour
        // is used as is. A value without a leading '#' is decoded as an image file and ignored if
        // it cannot be decoded.
        if (!TextUtils.isEmpty(this.bgColor)) {//此处判断黑暗模式 和 普通模式的替换问题
            if (this.bgColor.startsWith("#")) {
                if (PrefUtils.isDarkMode()) {
                    if (this.bgColor.equals("#FFFFFF")) {
                        this.bgColor = "#656565";
                    }
                } else {
                    if (this.bgColor.equals("#656565")) {
                        this.bgColor = "#FFFFFF";
                    }
                }

                this.ct_task_container.setBackgroundColor(Color.parseColor(this.bgColor));
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(this.bgColor);
                if (bitmap != null) {
                    this.ct_task_container.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        }
    }

    public final void initRetryText() {
        // Puts the same "重试" link into reload_text as initReloadText, but without showing the
        // loading view; initViews calls initReloadText afterwards, which replaces this text and
        // span.
        LinkSpan span = new LinkSpan(this, "重试");
        span.setColor(Color.parseColor("#4B8CED"));
        span.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                //重新加载数据
                presenter.initData();
            }
        });

        String retry = "重试";//重试
        SpannableString reloadStr = new SpannableString(retry);
        reloadStr.setSpan(span, 0, retry.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        reload_text.setText(reloadStr);
        reload_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void initDatePicker() {
        date_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_selector.setVisibility(View.GONE);
            }
        });
        date_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm formats the picked date, converts it to millis and goes on only for a
                // future time. An existing reminder is first cancelled under the note's title,
                // then a new one is added under the current title, or "随记" when the title is
                // blank.
                selectedDate = TimeUtil.formatDate(date_picker.getSelectedDate());
                selectedTimeMillis = TimeUtil.parseTime(NewNoteActivity.this, selectedDate);
                if (checkRemindTime(selectedTimeMillis)) {
                    if (!TextUtils.isEmpty(remindTime)) {
                        deleteCalendarReminder(noteBean.title);
                    }
                    remindTime = selectedDate;
                    remindTimeLong = selectedTimeMillis;
                    if (StringUtils.isTrimEmpty(title)) {
                        addCalendarReminder(selectedDate, "随记");
                    } else {
                        addCalendarReminder(selectedDate, title);
                    }
                    MobclickAgent.onEvent(getApplicationContext(), "freenote_time_picker_confirm");
                    date_text.setText(remindTime);
                    if (date_text.getVisibility() != View.VISIBLE) {
                        date_text.setVisibility(View.VISIBLE);
                    }
                    isContentChanged = true;
                    date_selector.setVisibility(View.GONE);
                }
            }
        });
        date_picker.setType(2);
    }

    public final void initDrawingBoard() {
        // The drawing-board button opens the drawing screen, whose result comes back on request
        // code 4.
        drawing_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaint();
            }
        });
    }

    public final void initBgSelector() {
        // A colour choice applies at once and is kept in bgColor; picking an image goes through
        // request code 5 and setBgImage.
        bg_selector.setOnEditBgClickListener(new EditBgListener() {
            @Override
            public void onColorSelected(String color) {
                bgColor = color;
                ct_task_container.setBackgroundColor(Color.parseColor(color));
                isContentChanged = true;
            }

            @Override
            public void onPickImage() {
                pickImage(5);
            }
        });
    }

    public final void initFontSelector() {
        // Colour and size changes apply to the editor at once and mark the note as changed.
        font_color_selector.setFontInterface(new FontColorListener() {
            @Override
            public void onColorChanged(int color) {
                rich_editor.setRichEditTextColor(color);
                isContentChanged = true;
            }

            @Override
            public void onSizeChanged(int size) {
                rich_editor.setRichEditTextSize(size);
                isContentChanged = true;
            }
        });
    }

    public final void initLabels() {
        // The adapter shows labelBeans itself, so in-place edits appear after notifyDataChanged.
        // The add button opens an empty dialog for slot labelBeans.size() while fewer than three
        // labels exist; tapping a tag edits that label.
        labelAdapter = new LabelAdapter(labelBeans);
        label_container.setAdapter(labelAdapter);
        ct_label_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelBeans != null && labelBeans.size() < 3) {
                    showLabelDialog(null, labelBeans.size());
                } else {
                    ToastUtils2.show(NewNoteActivity.this, "标签最多三个", Toast.LENGTH_SHORT);
                }

                MobclickAgent.onEvent(getApplicationContext(), "freenote_label");
            }
        });
        label_container.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                showLabelDialog(labelBeans.get(position), position);
                return true;
            }
        });
    }

    public final void initLockDialog() {
        // Cancel turns the lock toggle back off; confirm opens the password setup, whose result
        // completes the lock in onActivityResult.
        lockDialog = new EditTaskDialog(this);
        lockDialog.setContent("未激活隐私箱，请前往激活：我的-隐私箱");
        lockDialog.setSureText("前往设置");
        lockDialog.setCancelText("确认退出");
        lockDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onCancel(View view) {
                lockDialog.dismiss();
                ct_title_bar.setIsLocked(false);
                isLock = false;
            }

            @Override
            public void onSure(View view) {
                openLockBoxPassword();
            }
        });
    }

    public final void initToolbar() {//提醒事项，只有为“待办”分类的时候才会显示，否则隐藏
        if ("待办".equals(noteBean.categoryName)) {
            remind_container.setVisibility(View.VISIBLE);
        } else {
            remind_container.setVisibility(View.GONE);
        }
        // date_text mirrors remindTime and is hidden when there is none.
        if (!TextUtils.isEmpty(remindTime)) {
            date_text.setVisibility(View.VISIBLE);
        } else {
            date_text.setVisibility(View.GONE);
        }
        date_text.setText(remindTime);
        remind_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                requestCalendarPermission();
            }
        });
        // Opening the font panel loads the editor's current size and colour, closes the other
        // panels and the keyboard; unchecking only hides it.
        ct_font_btn.setOnSelectedListener(new SelectButton.OnSelectedListener() {
            @Override
            public void onSelected(View v, boolean isChecked) {
                if (isChecked) {
                    font_color_selector.setVisibility(View.VISIBLE);
                    font_color_selector.setCurrentSize(rich_editor.getRichEditTextSize());
                    font_color_selector.setCurrentTextColor(rich_editor.getRichEditTextColor());
                    hideDatePicker();
                    hideRecordPanel();
                    hideBgSelector();
                    KeyboardUtils.hideKeyboard(v);
                    MobclickAgent.onEvent(NewNoteActivity.this, "freenote_edit_font");
                } else {
                    font_color_selector.setVisibility(View.GONE);
                }
            }
        });

        // Camera, photo, record and OCR buttons each ask for their permissions first and continue
        // only once granted.
        ct_camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
                MobclickAgent.onEvent(getApplicationContext(), "freenote_camera");
            }
        });

        ct_photos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhotoPermission();
                MobclickAgent.onEvent(getApplicationContext(), "freenote_photo");
            }
        });
        ct_record_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                requestRecordPermission();
                MobclickAgent.onEvent(getApplicationContext(), "freenote_record_audio");
            }
        });
        // Opening the background panel closes the other panels and the keyboard; unchecking only
        // hides it.
        edit_bg_btn.setOnSelectedListener(new SelectButton.OnSelectedListener() {
            @Override
            public void onSelected(View v, boolean isChecked) {
                if (isChecked) {

                    hideDatePicker();
                    hideFontSelector();
                    hideRecordPanel();
                    bg_selector.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(v);
                    MobclickAgent.onEvent(NewNoteActivity.this, "freenote_edit_bg");
                } else {
                    bg_selector.setVisibility(View.GONE);
                }
            }
        });

        ct_ocr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(NewNoteActivity.this, "freenote_ocr_edit_enter");
                requestOcrPermission();
            }
        });
    }

    public final void logDefaultNoteClick(NoteBean data) {
        // Logs an analytics event when a "systeminit" note is opened.
        if ("systeminit".equals(data.getNoteServiceType())) {
            MobclickAgent.onEvent(this, "freenote_default_note_click");
        }
    }

}
