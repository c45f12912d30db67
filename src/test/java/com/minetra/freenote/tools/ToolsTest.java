/*
 * Drives the app's tool screens end to end under Robolectric with native graphics, against a local
 * FreenoteServer whose url the app reads from a system property. Each test builds activities from
 * the intents that earlier screens fire, clicks their views, and asserts on saved notes, the
 * quick-input draft in shared preferences, toasts and the server's monthly counters. Setup starts
 * a fresh server and clears stores and FileProvider's cached roots; teardown idles the main looper
 * before stopping the server. Some speech tests route RxJava's io scheduler to one single thread
 * so that server calls keep their order, and reset it before asserting.
 */
package com.minetra.freenote.tools;

import static testsupport.MainLooperWait.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.note.core.net.ResponseCallback;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.QuickInputActivity;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.appwidget.UpdateWidgetService;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.OcrCountRequest;
import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.bean.SpeechTimeRequest;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.ocr.OcrResultActivity;
import com.minetra.freenote.ocr.camera.CameraActivity;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.receiver.FreenoteWidgetProvider;
import com.minetra.freenote.service.FreenoteRemindService;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import freenote.server.FreenoteServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import lib.app.common.net.OcrCountModel;
import note.app.core.api.SpeechTimeApi;
import note.app.core.floating.window.QuickSwitchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewProcess;

/** Quick input, OCR, speech input and the widget, each from where the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    /**
     * Started anew in each test; its url goes into Const.SERVER_PROPERTY and stopServer shuts it
     * down.
     */
    FreenoteServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the url has to be read from it after
        // start, as the next line does.
        server = FreenoteServer.start(0);
        // Set before any activity is built, so every network call the screens make reaches this
        // test's server.
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        NewProcess.clearStores();
        // FileProvider keeps the roots it read first, and each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click debouncing (static) take clicks again before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Cleared so no later test reaches the url of a server that is already stopped.
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    /** The floating switch opens the quick input; a closed sheet keeps its text as a draft, "add" saves it as a note and leaves no draft. */
    @Test
    public void quickNoteSavedAndDraftCleared() {
        // The floating switch is drawn over other apps, so the overlay permission is granted
        // before it is shown.
        ShadowSettings.setCanDrawOverlays(true);
        QuickSwitchManager.getInstance().show(app);
        QuickSwitchManager.getInstance().floatView.performClick();
        // This one intent is used to build both QuickInputActivity instances below, so each opens
        // the same way.
        Intent open = shadowOf(app).getNextStartedActivity();

        ActivityController<QuickInputActivity> first = Robolectric.buildActivity(QuickInputActivity.class, open).setup();
        first.get().activityQuickInputContent.setText("买牛奶");
        // A click on the root, outside the sheet, closes it; the draft is then read from the
        // quickInput preferences under quickInputContent.
        first.get().activityQuickInputRoot.performClick();
        // The draft is read only after the first instance has been taken all the way through
        // destroy.
        first.pause().stop().destroy();
        assertEquals("买牛奶", SPUtils.getInstance("quickInput").getString("quickInputContent"));

        // A second instance from the same intent must show the draft again in the input field.
        ActivityController<QuickInputActivity> second = Robolectric.buildActivity(QuickInputActivity.class, open).setup();
        assertEquals("买牛奶", second.get().activityQuickInputContent.getText().toString());
        second.get().activityQuickInputAddnote.performClick();
        second.pause().stop().destroy();
        // After "add" the draft is an empty string, not a missing key, which is what getString
        // returns here.
        assertEquals("", SPUtils.getInstance("quickInput").getString("quickInputContent"));
        // onlyNote fails unless exactly one note is stored, so this also proves that "add" saved
        // the note only once.
        NoteBean note = onlyNote();
        assertEquals("速记笔记", note.title);
        assertEquals("买牛奶", note.content);
        assertEquals("随记", note.categoryName);
    }

    /** From the editor, a gallery picture of a line of text, cropped and recognised (compressed, sent to the OCR), puts that line into the note. */
    @Test
    public void pictureTextFromEditorPutIntoNote() throws Exception {
        // the permissions MainActivity and the editor ask for, accepted
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // MainActivity's add button fires the editor's intent; a controller is kept so the editor
        // can be stopped and later restarted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.add_btn_main.performClick();
        ActivityController<NewNoteActivity> editor = Robolectric.buildActivity(NewNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        editor.get().ct_ocr_btn.performClick();
        // The OCR button starts the camera screen asynchronously, so the looper is advanced until
        // a started activity shows up.
        awaitAdvancing(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The editor goes to the background while the camera is in front; restart().resume() below
        // brings it back.
        editor.pause().stop();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        camera.imgButton.performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        // The gallery result carries the file Uri of a freshly drawn picture of the line to
        // recognise.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("买牛奶和面包"))));

        // lastClickTime is static, so it is reset before each click to keep CameraActivity from
        // treating the click as a repeat of the one before.
        CameraActivity.lastClickTime = 0;
        camera.cropLayout.performClick();
        // The crop screen is started for a result, and the same intent is later handed back with
        // that result.
        Intent cropping = shadowOf(camera).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        GestureCropImageView cropView = crop.findViewById(R.id.image_view_crop);
        // The crop menu is clicked only after the crop view has loaded its bitmap.
        awaitAdvancing(() -> cropView.getViewBitmap() != null);
        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        // Cropping finishes asynchronously; once the activity is finishing, its result code and
        // intent are set.
        awaitAdvancing(crop::isFinishing);
        // The crop's own result code and data go back to the camera under the intent that started
        // the crop.
        shadowOf(camera).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        CameraActivity.lastClickTime = 0;
        camera.textRecognizeLayout.performClick();
        // Recognition compresses the picture and calls the OCR server before OcrResultActivity
        // starts, so the start is awaited.
        awaitAdvancing(() -> shadowOf(app).peekNextStartedActivity() != null);
        OcrResultActivity result = Robolectric.buildActivity(OcrResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.ocr_result_save).performClick();
        editor.restart().resume();
        List<String> texts = new ArrayList<>();
        for (EditDataBean bean : editor.get().rich_editor.getAllDataBeans()) {
            // String.valueOf turns a null editTextStr into "null" instead of throwing; removing
            // whitespace keeps spaces or line breaks in the recognised text out of the comparison.
            texts.add(String.valueOf(bean.editTextStr).replaceAll("\\s", ""));
        }
        // The whole list is the failure message, so a missing line shows what every block held.
        assertTrue(texts.toString(), texts.contains("买牛奶和面包"));
    }

    /** A gallery that answers with a content Uri and no file path: that picture is the one to recognise. */
    @Test
    public void galleryPictureWithoutAPathTaken() throws Exception {
        // The camera opens on one picture and a different one is then picked, so imageUri must
        // change to the picked Uri.
        CameraActivity camera = openCamera(picture("截图"));
        camera.imgButton.performClick();
        // file2Uri gives a content Uri for the file, the kind of Uri that has no file path of its
        // own.
        Uri picked = UriUtils.file2Uri(picture("相册"));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, camera.imageUri);
        assertTrue(camera.photoSelected);
    }

    /** With this month's OCR calls used up the picture is not sent and the user is told. */
    @Test
    public void ocrRefusedWhenMonthUsedUp() throws Exception {
        // Reports this device's whole monthly allowance, FreenoteServer.OCR_CALLS, as already
        // used.
        OcrCountRequest used = new OcrCountRequest();
        used.setUserId(DeviceUtils.getUniqueDeviceId());
        used.setOCRCount(FreenoteServer.OCR_CALLS);
        boolean[] done = new boolean[1];
        new OcrCountModel().requestOcrCount(used, new ResponseCallback<SpeechTimeRep>() {
            public void successed(SpeechTimeRep rep) { done[0] = true; }
            public void failed() { }
        });
        // The camera screen is opened only after the server has acknowledged the count, so its
        // check sees no calls left.
        awaitAdvancing(() -> done[0]);

        CameraActivity camera = openCamera(picture("不会发出"));
        camera.textRecognizeLayout.performClick();
        awaitAdvancing(() -> "本月识别次数已用完，每月1号刷新次数！".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started, so no recognition screen opened and the picture was not sent.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** The held speak button checks the month's seconds, gets a token, writes the words heard, and they are saved with the quick note. */
    @Test
    public void transcriptionPutIntoQuickNote() {
        // RECORD_AUDIO is granted up front, so the long press goes on to the time check and the
        // token.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuickInputActivity quick = Robolectric.buildActivity(QuickInputActivity.class).setup().get();
        quick.activityQuickInputSpeak.performLongClick();
        // The transcriber exists only once the month's seconds are checked and the token has
        // arrived, so it is awaited, not asserted.
        awaitAdvancing(() -> quick.transcriber != null);
        assertEquals(View.VISIBLE, quick.activityQuickTimeTipLayout.getVisibility());
        SpeechTranscriberWithRecorder.speak("明天九点开会");
        // The heard sentence reaches the input asynchronously, so the test waits for the field to
        // hold it.
        awaitAdvancing(() -> "明天九点开会".equals(quick.activityQuickInputContent.getText().toString()));
        // A bare ACTION_UP is the release; the time tip must hide at once.
        quick.activityQuickInputSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, quick.activityQuickTimeTipLayout.getVisibility());

        quick.activityQuickInputAddnote.performClick();
        // Only the spoken sentence was typed, so the saved note's content is exactly that
        // sentence.
        assertEquals("明天九点开会", onlyNote().content);
    }

    /** A session held for some seconds takes those seconds, once, from the month's speech time, also when its last sentence comes after the release (quick input, then the editor). */
    @Test
    public void speechSessionCountedOnce() throws Exception {
        // the calls in the order they are made (this test's own query comes last)
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuickInputActivity quick = Robolectric.buildActivity(QuickInputActivity.class).setup().get();
        quick.activityQuickInputSpeak.performLongClick();
        awaitAdvancing(() -> quick.transcriber != null);
        // idleFor moves the main looper's clock 3 seconds on, which drives the session's second
        // counter read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int seconds = quick.elapsedSeconds;
        SpeechTranscriberWithRecorder.speak("明天"); // handled on the main thread after the release
        quick.activityQuickInputSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A second session runs from the editor, opened through MainActivity's add button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.add_btn_main.performClick();
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        editor.speakGifImage.performLongClick();
        awaitAdvancing(() -> editor.speechTranscriber != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Total of both sessions; for example 3 plus 2 gives 5 when each counter matches the time
        // idled, which the later seconds >= 5 check expects.
        seconds += editor.voiceDuration;
        SpeechTranscriberWithRecorder.speak("开会");
        editor.speakGifImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Running the pending work delivers the quick input's late sentence, which must land there
        // even though the button was released.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天", quick.activityQuickInputContent.getText().toString());

        SpeechTimeRequest ask = new SpeechTimeRequest();
        ask.setUserId(DeviceUtils.getUniqueDeviceId());
        // -1 marks "no answer yet", because the surplus the server returns is never negative.
        int[] left = {-1};
        new SpeechTimeApi().request(ask, new ResponseCallback<SpeechTimeRep>() {
            public void successed(SpeechTimeRep rep) { left[0] = rep.getData().getSurplus(); }
            public void failed() { }
        });
        awaitAdvancing(() -> left[0] >= 0);
        // Reset only after the test's own query, which is the last call queued on the single
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertTrue(seconds >= 5);
        // Each session must be subtracted exactly once; if one were counted twice, the surplus
        // would be lower by that session's seconds.
        assertEquals(FreenoteServer.SPEECH_SECONDS - seconds, left[0]);
    }

    /** A speak button let go before the token comes starts no recording and no countdown. */
    @Test
    public void speechLetGoEarlyNotRecorded() {
        // the calls in the order they are made (this test's own query comes last)
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuickInputActivity quick = Robolectric.buildActivity(QuickInputActivity.class).setup().get();
        quick.activityQuickInputSpeak.performLongClick();
        // Released straight after the long press, before the token request can answer.
        quick.activityQuickInputSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        awaitAdvancing(() -> quick.isRecordStarted);
        boolean[] done = new boolean[1];
        // Queued on the same single thread after the app's own calls, so its answer means those
        // have finished; failure also ends the wait, because only the order matters here.
        new SpeechTimeApi().request(new SpeechTimeRequest(), new ResponseCallback<SpeechTimeRep>() {
            public void successed(SpeechTimeRep rep) { done[0] = true; }
            public void failed() { done[0] = true; }
        });
        awaitAdvancing(() -> done[0]);
        RxJavaPlugins.setIoSchedulerHandler(null);
        // No transcriber was made and the countdown tip stays hidden.
        assertNull(quick.transcriber);
        assertEquals(View.GONE, quick.activityQuickTimeTipLayout.getVisibility());
    }

    /** With this month's speech seconds used up nothing records and the user is told. */
    @Test
    public void speechRefusedWhenMonthUsedUp() {
        SpeechTimeRequest used = new SpeechTimeRequest();
        used.setUserId(DeviceUtils.getUniqueDeviceId());
        // Reports SPEECH_SECONDS as used, which leaves no seconds for the month.
        used.setVoiceTime(FreenoteServer.SPEECH_SECONDS);
        boolean[] done = new boolean[1];
        new SpeechTimeApi().request(used, new ResponseCallback<SpeechTimeRep>() {
            public void successed(SpeechTimeRep rep) { done[0] = true; }
            public void failed() { }
        });
        awaitAdvancing(() -> done[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuickInputActivity quick = Robolectric.buildActivity(QuickInputActivity.class).setup().get();
        quick.activityQuickInputSpeak.performLongClick();
        awaitAdvancing(() -> "本月时长已用完，下月自动刷新。".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal stops the flow before any transcriber is made.
        assertNull(quick.transcriber);
    }

    /** A placed widget shows the note just saved in the editor (opened from its "+"), and a tap opens that note. */
    @Test
    public void widgetShowsLatestNote() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update, so the widget's empty-state title is already
        // drawn.
        int id = shadowOf(widgets).createWidget(FreenoteWidgetProvider.class, R.layout.freenote_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("还没有随记", text(widget, R.id.widget_note_title));
        // The provider counts placed widgets in the freenote_widget preferences under the key
        // widget_conut, spelled as stored.
        assertEquals(1, app.getSharedPreferences("freenote_widget", 0).getInt("widget_conut", 0));

        widget.findViewById(R.id.widget_note_add).performClick();
        // MainActivity, launched by the widget, restarts the reminder service and opens a new 随记 in the editor
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The reminder service is the first service started, so it is taken before the widget
        // update is looked for.
        assertEquals(FreenoteRemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        editor.rich_editor.getLastFocusEditText().setText("买菜");
        editor.ct_title_bar.saveButton.performClick();
        // Saving the note starts UpdateWidgetService; Robolectric only records that start, so the
        // test runs the service itself.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), update.getComponent().getClassName());
        // startCommand with flags 0 and startId 1, as for a first plain start.
        Robolectric.buildService(UpdateWidgetService.class, update).create().startCommand(0, 1);

        // The view is fetched again, because the update puts new views into the widget.
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals("买菜", text(widget, R.id.widget_note_title));
        widget.findViewById(R.id.widget_note_item).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The note opens with status extra 1 and a NoteIndex whose note id is the saved note's
        // token.
        assertEquals(1, open.getIntExtra("status", -1));
        assertEquals(onlyNote().token, ((NoteIndex) open.getSerializableExtra("task_bean")).getNoteId());
    }

    static String text(View widget, int id) {
        // Casts the found view to TextView, so it is meant only for ids of text views in the
        // widget layout.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** MainActivity's screenshot entry: the camera screen on the screenshot, from home. */
    CameraActivity openCamera(File picture) {
        // The extras screenImgPath and comeFrom are the ones this entry passes in.
        Intent open = new Intent(app, CameraActivity.class).putExtra("screenImgPath", picture.getPath()).putExtra("comeFrom", "home");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        // The static lastClickTime survives from earlier tests and clicks, so it is reset before
        // the caller's first click.
        CameraActivity.lastClickTime = 0;
        return camera;
    }

    /** A 4:3 picture of one line of text drawn large. */
    File picture(String text) throws Exception {
        // 800 by 600 is 4:3; with text size 80 drawn at x 40 on baseline 330, the line sits around
        // the vertical middle.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        new Canvas(bitmap).drawText(text, 40, 330, paint);
        // Written under external storage, whose folders are separate for each test.
        File dir = new File(Environment.getExternalStorageDirectory(), "Screenshots");
        dir.mkdirs();
        // nanoTime in the name keeps two pictures in one test, such as the screenshot and the
        // gallery pick, in different files.
        File file = new File(dir, "shot" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static NoteBean onlyNote() {
        // Clearing the session's cached entities makes loadAll read the rows as stored, not
        // objects kept in memory earlier.
        GreenDaoManager.getInstance().getDaoSession().clear();
        List<NoteBean> notes = GreenDaoManager.getInstance().getDaoSession().loadAll(NoteBean.class);
        assertEquals(1, notes.size());
        return notes.get(0);
    }
}
