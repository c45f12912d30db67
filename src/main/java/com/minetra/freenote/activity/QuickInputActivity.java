/*
 * Runs a quick-capture screen that gathers text, photos and dictated speech into one new note.
 * Text and image paths that are not saved as a note are written to the "quickInput" preferences in
 * onDestroy, then restored and cleared by the next onCreate. A long press on the speak button
 * checks the remaining monthly speech allowance and fetches a token. It then starts a recording
 * transcriber and a countdown timer. Releasing the button, the timer reaching the allowance, or a
 * final result arriving after release stops the session and reports the seconds used. Adding a
 * note builds a NoteBean with text and image attachments and stores it, with its index, through
 * NotePresenter.
 */
package com.minetra.freenote.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.alibaba.idst.util.SpeechTranscriberWithRecorderCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.minetra.freenote.R;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.bean.SpeechTimeRequest;
import com.minetra.freenote.bean.SpeechTokenRep;
import com.minetra.freenote.presenter.NotePresenter;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DoubleUtils;
import permission.PermissionFragmentHelper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import note.app.core.login.LoginManager;
import note.app.core.adapter.QuickInputImageAdapter;
import note.app.core.floating.window.QuickSwitchManager;
import app.note.core.net.ResponseCallback;
import note.app.core.api.VoiceDurationApi;
import note.app.core.api.SpeechTimeApi;
import note.app.core.api.SpeechTokenApi;
import app.note.core.util.DensityUtils;
import note.app.core.util.PictureEngine;
import note.app.core.util.SpaceHelper;
import app.note.core.util.TimeUtil;
import app.note.core.util.ToastUtils2;
import app.note.core.util.event.EventMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickInputActivity extends FragmentActivity {

    /**
     * Set true on long press and cleared on every finger lift or gesture cancel. It is static so
     * the static SpeechHandler can read whether the button is still held.
     */
    public static boolean isRecording;
    /**
     * Replaced in initData for each new instance. The static SpeechCallback reaches the screen
     * only through this field.
     */
    public static SpeechHandler speechHandler;
    @BindView(R.id.activity_quick_input_root)
    public ConstraintLayout activityQuickInputRoot;
    @BindView(R.id.activity_quick_input_recyclerview)
    public RecyclerView activityQuickInputRecyclerview;
    @BindView(R.id.activity_quick_input_camera)
    public ImageView activityQuickInputCamera;
    @BindView(R.id.activity_quick_input_img)
    public ImageView activityQuickInputImg;
    @BindView(R.id.activity_quick_input_clear)
    public TextView activityQuickInputClear;
    @BindView(R.id.activity_quick_input_speak)
    public ImageView activityQuickInputSpeak;
    @BindView(R.id.activity_quick_input_findMore)
    public TextView activityQuickInputFindMore;
    @BindView(R.id.activity_quick_input_addnote)
    public TextView activityQuickInputAddnote;
    @BindView(R.id.activity_quick_input_content)
    public EditText activityQuickInputContent;
    @BindView(R.id.activity_quick_time_tip_time)
    public TextView activityQuickTimeTipTime;
    @BindView(R.id.activity_quick_time_tip_layout)
    public ConstraintLayout activityQuickTimeTipLayout;
    /**
     * Local file paths of attached images, in display order. The adapter, saveQuickNote and the
     * draft snapshot in onDestroy all read this same list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public QuickInputImageAdapter imageAdapter;
    public EditTaskDialog clearDialog;
    /**
     * Set by launchCamera and read back in onActivityResult for request code 100.
     */
    public Uri imageUri;
    /**
     * Target file for the camera capture, named from the launch time in milliseconds.
     */
    public File cameraFile;
    /**
     * Built by initNote when the screen is created, and filled with text and attachments only when
     * a note is added.
     */
    public NoteBean noteBean;
    public long noteTime;
    public NoteIndex noteIndex;
    public String noteDate;
    public String noteWeek;
    public NotePresenter notePresenter;
    public NlsClient nlsClient;
    public SpeechTranscriberWithRecorder transcriber;
    /**
     * Set when the countdown ends. Once it is true, the release handler skips its stop, because
     * onFinish has already stopped the session.
     */
    public boolean isTimeUp;
    /**
     * Remaining allowance in seconds from the server, used as the cap that elapsedSeconds is
     * compared against.
     */
    public int maxDuration;
    /**
     * Seconds shown in the time tip. It starts at the allowance and drops by one on each tick.
     */
    public int countdownSeconds;
    /**
     * Seconds used in this session. It goes up by one on each tick and is the value reported by
     * uploadSpeechTime.
     */
    public int elapsedSeconds;
    public CountDownTimer timer;
    /**
     * Set in checkSpeechTime once allowance and permission are confirmed. The touch listener runs
     * its stop path only after this is set.
     */
    public boolean isRecordStarted;
    /**
     * True from startTranscription until stopRecording. It keeps a second transcriber from
     * starting and tells onDestroy whether a stop is needed.
     */
    public boolean isTranscribing;
    /**
     * Set before opening the camera or the gallery so that the next onStop keeps the screen alive.
     * onStop consumes the flag.
     */
    public boolean isLaunchingCamera;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST is the code pickPhoto passes to the picker. Picked paths are appended
        // after any images already present.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                imagePaths.add(selectList.get(i).getPath());
            }
            imageAdapter.setList(imagePaths);
        }
        // Request code 100 is the one launchCamera uses. On N and later the path comes from
        // cameraFile, because File's string form is its path while a FileProvider uri's path is
        // not a file path. Earlier versions use the file uri's encoded path.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imagePath = cameraFile + "";
            } else {
                imagePath = imageUri.getEncodedPath();
            }
            imagePaths.add(imagePath);
            imageAdapter.setList(imagePaths);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from forcing portrait is ignored so setup continues.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_quick_input);
        ButterKnife.bind(this);
        initData();
        // Restores draft text that onDestroy saved when the previous screen closed without adding
        // a note.
        if (!StringUtils.isEmpty(SPUtils.getInstance("quickInput").getString("quickInputContent"))) {
            activityQuickInputContent.setText(SPUtils.getInstance("quickInput").getString("quickInputContent"));
        }
        // The image draft is the list's toString form, e.g. "[/a/1.jpg, /a/2.jpg]". Stripping the
        // brackets, splitting on commas and trimming gives "/a/1.jpg" and "/a/2.jpg". A value of
        // length 2 or less, such as "[]", adds nothing.
        String quickInputImgStr = SPUtils.getInstance("quickInput").getString("quickInputImg");
        if (!StringUtils.isEmpty(quickInputImgStr)) {
            if (quickInputImgStr.length() > 2) {
                quickInputImgStr = quickInputImgStr.substring(1, quickInputImgStr.length() - 1);
                String[] imgStr = quickInputImgStr.split(",");
                for (int i = 0; i < imgStr.length; i++) {
                    imagePaths.add(imgStr[i].trim());
                }
            }
        }
        // The draft is restored once and then the preferences are cleared. onDestroy writes the
        // draft again only if it is still unsaved.
        imageAdapter.setList(imagePaths);
        //清除Sp；
        SPUtils.getInstance("quickInput").clear();

        // Posts an EventMessage of type 1022 to the default EventBus each time this screen is
        // created.
        EventMessage mQuickNoteEvent = new EventMessage();
        mQuickNoteEvent.type = 1022;
        EventBus.getDefault().post(mQuickNoteEvent);
        //长按事件
        activityQuickInputSpeak.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_longpress_speak");
                // Marked before the network check so that the touch listener and
                // startTranscription can tell the press is still held.
                isRecording = true;
                //检查网络连接状态
                if (NetworkUtils.isConnected()) {
                    // Counters are reset for each session. checkSpeechTime then fills maxDuration
                    // and countdownSeconds from the server response.
                    maxDuration = 0;
                    countdownSeconds = 0;
                    elapsedSeconds = 0;
                    //check语音时间
                    checkSpeechTime();
                } else {
                    ToastUtils2.show(QuickInputActivity.this, "请检查您的网络！", Toast.LENGTH_LONG);
                }
                // Returning true consumes the long press, so a click does not also fire on
                // release.
                return true;
            }
        });
        //语音button的listener
        activityQuickInputSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release or cancel, a session that got past the allowance check is stopped,
                // unless the countdown has already stopped it. isRecording is cleared in every
                // case, so a token that arrives after release makes startTranscription do nothing.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (isRecording && isRecordStarted) {
                        if (!isTimeUp) {
                            if (!ObjectUtils.isEmpty(transcriber)) {
                                //隐藏时间提示
                                hideTimeTip();
                                //停止识别
                                stopRecording();
                                //取消计时器
                                cancelTimer();
                            }
                        }
                    }
                    isRecording = false;
                }
                // Returning false leaves the event to the view, so long-press and click detection
                // still run.
                return false;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isTranscribing) {
            stopRecording();
        }
        cancelTimer();
        nlsClient.release();
        if (SPUtils.getInstance().getBoolean("isShowQuickSwitch", false)) {
            QuickSwitchManager.getInstance().show(this);
        }
        // Text or images left here become the draft for the next onCreate. The addnote path clears
        // both before finishing, so nothing is kept after a save.
        if (StringUtils.isEmpty(activityQuickInputContent.getText().toString())
                && imagePaths.size() == 0) {
        } else {
            //未手动添加笔记,保存到SP中
            SPUtils.getInstance("quickInput").put("quickInputContent", activityQuickInputContent.getText().toString());
            // Stored in the list's toString form, which onCreate parses back by stripping the
            // brackets and splitting on commas.
            SPUtils.getInstance("quickInput").put("quickInputImg", imagePaths.toString());
        }
        SPUtils.getInstance().put("isQuickInputChoicePhotoAndTake", false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The floating quick switch stays hidden while this screen is in front. onDestroy shows it
        // again when the isShowQuickSwitch preference is true.
        QuickSwitchManager.getInstance().hide();
        SPUtils.getInstance().put("isQuickInputChoicePhotoAndTake", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Opening the camera or the picker stops this activity. The flag lets that one stop pass,
        // and any other stop finishes the screen.
        if (isLaunchingCamera) {
            isLaunchingCamera = false;
        } else {
            //拍照或选图时不关闭页面
            ActivityUtils.finishActivity(QuickInputActivity.class);
        }
    }

    @OnClick({R.id.activity_quick_input_root, R.id.activity_quick_input_camera, R.id.activity_quick_input_img, R.id.activity_quick_input_clear, R.id.activity_quick_input_speak, R.id.activity_quick_input_findMore, R.id.activity_quick_input_addnote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the root view closes the screen, and onDestroy then keeps any draft.
            case R.id.activity_quick_input_root://空白
                finish();
                break;
            case R.id.activity_quick_input_camera://相机
                MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_carera");
                //权限申请
                requestCameraPermission();
                break;
            case R.id.activity_quick_input_img://相册
                MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_photo");
                pickPhoto();
                break;
            case R.id.activity_quick_input_clear://清除
                // Clear asks for confirmation only when the text is not blank. It never touches
                // the attached images.
                if (StringUtils.isTrimEmpty(activityQuickInputContent.getText().toString())) {
                    return;
                } else {
                    showClearDialog();
                }
                break;
            case R.id.activity_quick_input_speak://语音
                // A short tap only shows a hint, because recording starts on a long press.
                // DoubleUtils suppresses repeated hints from fast taps, and no hint appears while
                // recording.
                if (!DoubleUtils.isFastDoubleClick() && !isRecording) {
                    ToastUtils2.show(QuickInputActivity.this, "长按开始语音说话！", Toast.LENGTH_SHORT);
                    MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_click_speak");
                }
                break;
            case R.id.activity_quick_input_findMore:
                MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_findmore");
                Intent intent = new Intent(QuickInputActivity.this, MainActivity.class);
                // The extra tells MainActivity that it was opened from this screen. The quick
                // screen then finishes, keeping any draft through onDestroy.
                intent.putExtra("isFromQuickInput", "quickInput");
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.activity_quick_input_addnote:

                // A note needs non-blank text or at least one image. After saving, text and images
                // are cleared before finish so that onDestroy writes no draft.
                if (StringUtils.isTrimEmpty(activityQuickInputContent.getText().toString())
                        && imagePaths.size() == 0) {
                    ToastUtils2.show(this, "输入内容不能为空!", Toast.LENGTH_SHORT);
                } else {
                    MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_create");
                    //保存笔记
                    saveQuickNote();
                    activityQuickInputContent.setText("");
                    imagePaths.clear();
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the attachment list: first a txt entry with the full text and the field's current
     * color and pixel size, then one image entry per path. An image's name is its last path
     * segment, e.g. "/sdcard/123.jpg" gives "123.jpg". Image entries also go into imgList. The
     * toast is shown before the save runs.
     */
    public final void saveQuickNote() {
        ToastUtils2.show(this, "笔记已保存至备忘录", Toast.LENGTH_SHORT);
        EditDataBean title = new EditDataBean();
        title.attachId = UUID.randomUUID().toString();
        title.attachName = UUID.randomUUID().toString();
        title.editTextStr = activityQuickInputContent.getText().toString();
        title.textColor = activityQuickInputContent.getCurrentTextColor();
        title.textSize = (int) activityQuickInputContent.getTextSize();
        title.attachMentType = "txt";
        ArrayList<EditDataBean> editDataBeanList = new ArrayList<>();
        editDataBeanList.add(title);
        //存储文字
        noteBean.title = "速记笔记";
        noteBean.content = activityQuickInputContent.getText().toString();

        ArrayList<EditDataBean> imgLists = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            EditDataBean editDataBean = new EditDataBean();
            editDataBean.attachId = UUID.randomUUID().toString();
            editDataBean.attachMentType = "image";
            String mImgUrl = imagePaths.get(i);
            String[] split = mImgUrl.split("/");
            editDataBean.attachName = split[split.length - 1];
            editDataBean.localPath = mImgUrl;
            editDataBean.createDT = System.currentTimeMillis();
            imgLists.add(editDataBean);
            editDataBeanList.add(editDataBean);
        }
        //存储图片
        noteBean.editDataBeanList = editDataBeanList;
        noteBean.imgList = imgLists;
        saveNote();
    }

    public final void saveNote() {
        notePresenter = new NotePresenter("");
        // The version is parsed as an integer and raised by one on each save, so a fresh note from
        // initNote is saved as "1". fillNoteIndex must run after the bump so that the index
        // carries the same version as the note.
        int version = Integer.parseInt(noteBean.version) + 1;
        noteBean.version = version + "";
        fillNoteIndex(noteBean);
        notePresenter.saveNote(noteIndex, noteBean);
        notePresenter.addIndex(noteIndex);
        //更新刷新时间
        SpaceHelper.updateRefreshTime(System.currentTimeMillis());
    }

    //初始化
    public final void initData() {
        MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_page_open");
        // A new speech client is created per instance and released in onDestroy.
        nlsClient = new NlsClient();
        // The handler holds only a weak reference, so a message handled after this instance is
        // collected appends nothing.
        speechHandler = new SpeechHandler(QuickInputActivity.this);
        //RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activityQuickInputRecyclerview.setLayoutManager(manager);
        // The adapter starts with no data, and onCreate fills it from imagePaths.
        imageAdapter = new QuickInputImageAdapter(R.layout.item_quick_input_img, null);
        activityQuickInputRecyclerview.setAdapter(imageAdapter);
        imageAdapter.addChildClickViewIds(R.id.item_quick_input_close);
        imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // The close icon on an item removes the path at that position and refreshes the
                // adapter from the same list.
                if (view.getId() == R.id.item_quick_input_close) {
                    imagePaths.remove(position);
                    imageAdapter.setList(imagePaths);
                }
            }
        });
        //笔记初始化
        initNote();
    }
    //更新剩余时间提示
    public final void updateTimeTip() {
        // Formats countdownSeconds as hours, minutes and seconds, leaving out hours when there is
        // less than one. For example, 3725 gives 1时2分5秒 and 125 gives 2分5秒. The division is
        // already integer, so Math.floor does not change the value.
        int hours = (int) Math.floor(countdownSeconds / 3600);
        if (hours > 0) {
            int minutes = (int) Math.floor((countdownSeconds % 3600) / 60);
            int seconds = countdownSeconds % 60;
            activityQuickTimeTipTime.setText(hours + "时" + minutes + "分" + seconds + "秒");
        } else {
            int minutes = (int) Math.floor((countdownSeconds % 3600) / 60);
            int seconds = countdownSeconds % 60;
            activityQuickTimeTipTime.setText(minutes + "分" + seconds + "秒");
        }
    }
    //清空文本弹窗
    public final void showClearDialog() {
        // Confirming clears only the text field, and any attached images stay in place.
        clearDialog = new EditTaskDialog(this);
        clearDialog.setTitle("温馨提示");
        clearDialog.setContent("是否确定丢弃本次文字编辑内容?");
        clearDialog.setCancelText("取消");
        clearDialog.setSureText("确定");
        clearDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onSure(View view) {
                MobclickAgent.onEvent(QuickInputActivity.this, "freenote_quick_record_delete");
                activityQuickInputContent.setText("");
                clearDialog.dismiss();
            }
            @Override
            public void onCancel(View view) {
                clearDialog.dismiss();
            }
        });
        clearDialog.show();
    }
    //显示时间提示
    public final void showTimeTip() {
        activityQuickTimeTipLayout.setVisibility(View.VISIBLE);
    }
    //取消计时器
    public final void cancelTimer() {
        // Nulling the field lets the next startCountdown build a new timer with that session's
        // duration, because it creates one only when the field is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    //停止识别
    public void stopRecording() {
        // Clears state and the tip first, then reports elapsedSeconds, then stops the transcriber.
        // Exceptions from the stop are swallowed so they do not reach the timer or touch callbacks
        // that call this method.
        isTranscribing = false;
        hideTimeTip();
        cancelTimer();
        uploadSpeechTime();
        try {
            transcriber.stop();
        } catch (Exception e) {
        }
    }
    //上传语音时间
    public final void uploadSpeechTime() {
        // Reports the seconds used to two endpoints, and both responses are ignored.
        // VoiceDurationApi gets the user id when one is stored plus the device id. SpeechTimeApi
        // gets elapsedSeconds as the voice time, where checkSpeechTime sends 0.
        HashMap<String, Object> uploadSpeechParams = new HashMap<>();
        // An empty stored id leaves the userid key out of the map entirely.
        String freenote_userId = DensityUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
        if (!TextUtils.isEmpty(freenote_userId)) {
            uploadSpeechParams.put("userid", freenote_userId);
        }
        uploadSpeechParams.put("duration", elapsedSeconds);
        uploadSpeechParams.put("deviceid", DeviceUtils.getUniqueDeviceId());
        new VoiceDurationApi().request(uploadSpeechParams, new ResponseCallback<ResponseBody>() {
            @Override
            public void successed(ResponseBody body) {

            }
            @Override
            public void failed() {

            }
        });
        SpeechTimeRequest speechTimeRequest = new SpeechTimeRequest();
        // Logged-in users are identified by the stored user id, and others by the DeviceUtils.getUniqueDeviceId() value.
        if (LoginManager.getInstance().isLogin()) {
            String userId = DensityUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
            if (!TextUtils.isEmpty(userId)) {
                speechTimeRequest.setUserId(userId);
            }
        } else {
            speechTimeRequest.setUserId(DeviceUtils.getUniqueDeviceId());
        }
        speechTimeRequest.setVoiceTime(elapsedSeconds);
        new SpeechTimeApi().request(speechTimeRequest, new ResponseCallback<SpeechTimeRep>() {
            @Override
            public void successed(SpeechTimeRep speechTimeRep) {

            }
            @Override
            public void failed() {

            }
        });
    }
    //开始转录
    public void startTranscription(String token) {
        // The guard keeps a second press from creating another transcriber or timer while one is
        // running, and starts nothing once the button has been released.
        if (!isTranscribing && isRecording) {
            //开始计时
            startCountdown(maxDuration);
            // The tip is shown before the transcriber starts, and updateTimeTip fills it on each
            // tick.
            showTimeTip();
            isTranscribing = true;
            // The callback has no reference to this instance. Its results arrive only through the
            // static speechHandler.
            transcriber = nlsClient.createTranscriberWithRecorder(new SpeechCallback());
            transcriber.setToken(token);
            transcriber.setAppkey("YOUR_APP_KEY");
            // Intermediate results are enabled, but only final ones change the text.
            // onTranscriptionResultChanged only logs, and the handler appends only when the
            // payload time is not -1.
            transcriber.enableIntermediateResult(true);
            transcriber.enablePunctuationPrediction(true);
            transcriber.enableInverseTextNormalization(true);
            transcriber.start();
        }
    }
    //计时
    public final void startCountdown(final int durationInSeconds) {
        // Reuses an existing timer and builds one only when none is held. The total is given in
        // milliseconds with 1000 ms ticks, e.g. 90 seconds of allowance gives 90000.
        if (timer == null) {
            timer = new CountDownTimer(durationInSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // On each tick a second is added to the count used and one is removed from the
                    // tip. With maxDuration 3, the third tick sets elapsedSeconds to 3 and calls
                    // onFinish there, which cancels and nulls the timer.
                    elapsedSeconds++;
                    if (elapsedSeconds >= maxDuration) {
                        onFinish();
                    }
                    countdownSeconds--;
                    //时间提示
                    updateTimeTip();
                }
                @Override
                public void onFinish() {
                    // Stops the session when the allowance runs out and sets isTimeUp so the
                    // release handler does not stop it a second time.
                    isTimeUp = true;
                    //提示
                    showMonthLimitTip();
                    //隐藏时间提示
                    hideTimeTip();
                    //停止识别
                    stopRecording();
                    //取消计时
                    cancelTimer();
                }
            };
        }
        timer.start();
    }
    //本月时长用完
    public void showMonthLimitTip() {
        // Shown both when the allowance is already zero and when the countdown runs out
        // mid-session.
        ToastUtils2.show(this, "本月时长已用完，下月自动刷新。", Toast.LENGTH_SHORT);
    }
    //隐藏时间提示
    public final void hideTimeTip() {
        activityQuickTimeTipLayout.setVisibility(View.GONE);
    }
    //请求AccessToken接口
    public void requestSpeechToken() {
        // Code 200 with a non-empty token starts transcription, and 201 shows the server's
        // message. Any other code does nothing, and a failure shows a retry toast.
        final HashMap<String, Object> getSpeechTokenParams = new HashMap<>();
        getSpeechTokenParams.put("uid", FreenoteApplication.userId);
        getSpeechTokenParams.put("pkg", AppUtils.getAppPackageName());
        getSpeechTokenParams.put("androidid", DeviceUtils.getAndroidID());
        new SpeechTokenApi().request(getSpeechTokenParams, new ResponseCallback<SpeechTokenRep>() {
            @Override
            public void successed(SpeechTokenRep repBody) {
                if (repBody.getCode() == 200) {
                    if (!StringUtils.isEmpty(repBody.getData().getToken())) {
                        startTranscription(repBody.getData().getToken());
                    }
                } else if (repBody.getCode() == 201) {
                    ToastUtils2.show(QuickInputActivity.this, repBody.getMsg(), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void failed() {
                ToastUtils2.show(QuickInputActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            }
        });
    }
    //判断语音时间是否超限
    public final void checkSpeechTime() {
        // Queries the remaining allowance by sending voice time 0. On code 200, the surplus
        // seconds become both the cap and the countdown start. Zero or less shows the limit tip.
        // Otherwise recording proceeds only when RECORD_AUDIO is already granted, and if it is
        // not, permission is requested without starting.
        SpeechTimeRequest speechTimeRequest = new SpeechTimeRequest();
        if (LoginManager.getInstance().isLogin()) {
            String userId = DensityUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
            if (!TextUtils.isEmpty(userId)) {
                speechTimeRequest.setUserId(userId);
            }
        } else {
            speechTimeRequest.setUserId(DeviceUtils.getUniqueDeviceId());
        }
        speechTimeRequest.setVoiceTime(0);
        new SpeechTimeApi().request(speechTimeRequest, new ResponseCallback<SpeechTimeRep>() {
            @Override
            public void successed(SpeechTimeRep speechTimeRep) {
                // Any exception while handling the response, such as a null surplus being unboxed,
                // is printed and the press does nothing further.
                try {
                    if (!ObjectUtils.isEmpty(speechTimeRep)) {
                        if (!ObjectUtils.isEmpty(speechTimeRep.getCode())) {
                            if (speechTimeRep.getCode() == 200) {
                                Integer surplus = speechTimeRep.getData().getSurplus();
                                maxDuration = surplus;
                                countdownSeconds = surplus;
                                if (maxDuration <= 0) {
                                    //提示时长已用完
                                    showMonthLimitTip();
                                } else {
                                    //可使用，录制
                                    if (PermissionUtils.isGranted(new String[]{Manifest.permission.RECORD_AUDIO})) {
                                        // isRecordStarted is set before the token request, so
                                        // releasing the button from this point on goes through the
                                        // stop path in the touch listener.
                                        MobclickAgent.onEvent(QuickInputActivity.this, "speech_to_text_long_press");                                        isRecordStarted = true;
                                        //请求AccessToken
                                        requestSpeechToken();
                                    } else {
                                        //未授权
                                        requestRecordPermission();
                                    }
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
                ToastUtils2.show(QuickInputActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        });
    }
    //相机启动
    public final void launchCamera() {
        try {
            // Set before the intent starts so that the onStop it causes keeps the screen open.
            isLaunchingCamera = true;
            //标识-正在拍照
            DensityUtils.putBoolean(this, "camera_file", "isCamera", true);
            //创建图片路径
            cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The FileProvider authority is the package name plus ".FreenoteProvider". The
                // read grant lets the camera app use the content uri.
                imageUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".FreenoteProvider", cameraFile);
                //添加权限
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(cameraFile);
            }
            //设置拍照后图片保存的URL地址
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 100 is matched in onActivityResult to add the captured file.
            startActivityForResult(camera, 100);
            QuickSwitchManager.getInstance().hide();
            // The preference set here is reset to false by both onResume and onDestroy.
            SPUtils.getInstance().put("isQuickInputChoicePhotoAndTake", true);
            FreenoteApplication.isSelelctPhoto = true;
        } catch (Exception e) {
            // Any failure, including no activity resolving the capture intent, is only printed.
            e.printStackTrace();
        }
    }

    public final void initNote() {
        // Stamps the note with the current time and its formatted date parts. If formatting gives
        // an empty date, makeTime and the date fields stay unset.
        noteTime = System.currentTimeMillis();
        noteDate = TimeUtil.formatTime(this, noteTime);
        noteWeek = TimeUtil.getWeek(noteDate);
        noteBean = new NoteBean();
        noteBean.categoryName = "随记";
        noteBean.createTime = noteTime;
        if (TextUtils.isEmpty(noteDate)) {
        } else {
            noteBean.makeTime = noteDate;
            noteBean.year = Integer.parseInt(TimeUtil.getYear(noteDate));
            noteBean.month = Integer.parseInt(TimeUtil.getMonth(noteDate));
            noteBean.day = Integer.parseInt(TimeUtil.getDay(noteDate));
            noteBean.hour = Integer.parseInt(TimeUtil.getHour(noteDate));
            noteBean.min = Integer.parseInt(TimeUtil.getMinute(noteDate));
            noteBean.week = noteWeek;
        }
        // The versions start at "0" and the root version at 1, so the first saveNote stores
        // version "1".
        noteBean.setLastVersion("0");
        noteBean.setVersion("0");
        noteBean.setRootVersion(1);
    }
    //相机申请
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestCameraPermission() {
        // The camera opens only when the helper emits true. A denial leaves the screen unchanged.
        new PermissionFragmentHelper(QuickInputActivity.this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    launchCamera();
                }
            }
        });
    }
    //相册申请
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void pickPhoto() {
        // Storage permission is requested before the picker opens.
        new PermissionFragmentHelper(QuickInputActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // The camera flag is reused for the gallery so that the picker's onStop does
                    // not finish this screen. isCamera(false) keeps the picker from offering its
                    // own capture.
                    isLaunchingCamera = true;
                    PictureSelectionModel selectionModel = PictureSelector.create(QuickInputActivity.this)
                            .openGallery(PictureMimeType.ofImage());
                    selectionModel.isCamera(false);
                    selectionModel.imageEngine(PictureEngine.create());
                    selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
                    SPUtils.getInstance().put("isQuickInputChoicePhotoAndTake", true);
                    FreenoteApplication.isSelelctPhoto = true;
                }
            }
        });
    }
    //语音权限申请
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestRecordPermission() {
        // Only asks for RECORD_AUDIO and does not start a session. The next long press then finds
        // the permission granted in checkSpeechTime.
        new PermissionFragmentHelper(QuickInputActivity.this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                } else {
                }
            }
        });
    }

    /**
     * Reuses one NoteIndex per instance, creating it on first use. It copies the listing fields
     * from the note, including the version just raised, so the index and the note are saved with
     * matching values.
     */
    public void fillNoteIndex(NoteBean noteBean) {
        if (ObjectUtils.isEmpty(noteIndex)) {
            noteIndex = new NoteIndex();
        }
        noteIndex.setNoteId(noteBean.token);
        noteIndex.setTitle(noteBean.title);
        noteIndex.setContent(noteBean.content);
        noteIndex.setWeek(noteBean.week);
        noteIndex.setImgList(noteBean.imgList);
        noteIndex.setLabelBeanList(noteBean.labelBeanList);
        noteIndex.setAudioBeanList(noteBean.audioBeanList);
        noteIndex.setIsDone(noteBean.isDone);
        noteIndex.setIsDel(noteBean.isDel);
        noteIndex.setIsLock(noteBean.isLock);
        noteIndex.setCategoryName(noteBean.categoryName);
        noteIndex.setMakeTime(noteBean.makeTime);
        noteIndex.setCreateTime(noteBean.createTime);
        noteIndex.setYear(noteBean.year);
        noteIndex.setMonth(noteBean.month);
        noteIndex.setDay(noteBean.day);
        noteIndex.setIsFavourite(noteBean.isFavourite);
        noteIndex.setRemindTime(noteBean.remindTime);
        noteIndex.setRemindTimeLong(noteBean.remindTimeLong);
        noteIndex.setVersion(noteBean.version);
        noteIndex.setLastVersion(noteBean.lastVersion);
        noteIndex.setIsRemove(noteBean.isRemove);
    }

    /**
     * Static and stateless, it forwards transcriber events to the static speechHandler. That
     * handler was created on the main thread in initData, so the text field is updated on that
     * thread.
     */
    public static class SpeechCallback implements SpeechTranscriberWithRecorderCallback {
        @Override
        public void onTranscriptionStarted(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionStarted " + result + ": " + status);
        }

        @Override
        public void onTranscriptionCompleted(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionCompleted " + result + ": " + status);
            // Completion delivers the final JSON the same way each sentence end does.
            Message message = new Message();
            message.obj = result;
            speechHandler.sendMessage(message);
            speechHandler.onTranscriptionDone();
        }
        @Override
        public void onTranscriptionResultChanged(String result, int status) {
            Log.d("MyCallback", "OnTranscriptionResultChanged " + result + ": " + status);
        }

        @Override
        public void onSentenceBegin(String result, int status) {
            Log.i("MyCallback", "Sentence begin");
        }

        @Override
        public void onSentenceEnd(String result, int status) {
            Log.d("MyCallback", "OnSentenceEnd " + result + ": " + status);
            Message message = new Message();
            message.obj = result;
            speechHandler.sendMessage(message);
        }

        @Override
        public void onTaskFailed(String result, int status) {
            Log.d("MyCallback", "OnTaskFailed " + result + ": " + status);
            // A failure sends a message with a null obj, which handleMessage ignores.
            speechHandler.sendEmptyMessage(0);
        }

        @Override
        public void onChannelClosed(String result, int status) {
            Log.d("MyCallback", "OnChannelClosed " + result + ": " + status);
        }

        @Override
        public void onVoiceData(byte[] data, int length) {

        }

        @Override
        public void onVoiceVolume(int volume) {
        }
    }
    public static class SpeechHandler extends Handler {
        private final WeakReference<QuickInputActivity> activityRef;

        public SpeechHandler(QuickInputActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null or empty obj returns before any parsing, which covers the failure message.
            String text = (String) msg.obj;

            if (msg.obj == null) {
                return;
            }

            if (text == null || text.equals("")) {
                return;
            }

            try {
                // Expects payload.result and payload.time, and a time other than -1 marks the text
                // as final. For example, {"payload":{"result":"hello","time":1200}} appends
                // "hello". JSON errors are printed and the message is dropped.
                JSONObject jsonObject = new JSONObject(text);
                JSONObject payload = jsonObject.getJSONObject("payload");
                String result = payload.getString("result");
                writeToEditText(result, payload.getInt("time") != -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends only final text, and only while the activity is still alive. If the button was
         * released while transcription is still active, this final text ends the session.
         */
        private void writeToEditText(String text, boolean isFinish) {
            QuickInputActivity activity = activityRef.get();
            if (isFinish && activity != null) {
                activity.activityQuickInputContent.append(text);
                //停止识别
                if (!isRecording && activity.isTranscribing) {
                    activity.stopRecording();
                    //取消计时器
                    activity.cancelTimer();
                }
            }
        }

        public void onTranscriptionDone() {
        }
    }
}
