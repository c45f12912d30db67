/*
 * Exercises the note editor as users reach it: MainActivity's add button, the add_huaban dynamic
 * shortcut, and a row in HomeFragment's column list, all against a FreenoteServer started for each
 * test. Pictures come in through PictureSelector results and drawings through PaintActivity's
 * paint_path result. Saved notes are read back through NoteIndexManager, NoteManager and GreenDao.
 * Helpers count the editor's picture rows and text fields, build test PNGs, and open a column tab
 * once its list has loaded. setUp clears the stores and grants the camera, storage and calendar
 * permissions, so each test starts empty and no permission prompt appears.
 */
package com.minetra.freenote.activity.home;

import static testsupport.MainLooperWait.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.my.settings.ShareActivity;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.fragment.HomeFragment;
import com.minetra.freenote.fragment.home.TypeNameTasksFragment;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.view.paintview.PaintActivity;

import freenote.server.FreenoteServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewProcess;

/**
 * The note editor, paint and share, opened as MainActivity and the note list open
 * them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {

    Application app;
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Clearing the stores makes the storedIndexes().get(0) calls and the zero counts refer
        // only to the notes this test saves.
        NewProcess.clearStores();
        // the permissions MainActivity and the editor ask for, accepted
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Text, a gallery picture and a label saved; the note opened again from the 随记 list shows them and takes an edit. */
    @Test
    public void noteWithTextImageAndLabelSavedAndReadBack() throws Exception {
        NewNoteActivity editor = openNewNote();
        editor.ct_sub_title.setText("周末计划");
        type(editor, "买菜，做饭");

        editor.ct_photos_btn.performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(picture("market.png").getPath());
        // The picker result is sent back to the same intent that was started for a result, which
        // is how the editor matches the pick to its request.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The picture row is added asynchronously, so the test advances time until the editor's
        // container holds one RelativeLayout row.
        awaitAdvancing(() -> imageRows(editor) == 1);

        editor.ct_label_btn.performClick();
        // The label dialog is read as the latest dialog shown, which is the one just opened by
        // ct_label_btn.
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.label_name_edit)).setText("家务");
        label.findViewById(R.id.label_icon_3).performClick();
        label.findViewById(R.id.label_yes).performClick();
        assertEquals(1, editor.label_container.getChildCount());

        editor.ct_title_bar.saveButton.performClick();
        assertTrue(editor.isFinishing());
        // A save with content finishes with RESULT_OK; compare emptyNoteNotSaved, which finishes
        // with RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        NoteIndex index = storedIndexes().get(0);
        // The index's noteId is the token under which NoteManager stores the note's body.
        NoteBean note = NoteManager.getInstance().findNotesByToken(index.getNoteId()).get(0);
        assertEquals("周末计划", note.title);
        assertEquals("买菜，做饭", note.content);
        assertEquals(1, note.imgList.size());
        assertTrue(new File(note.imgList.get(0).localPath).exists());
        assertEquals("家务", note.labelBeanList.get(0).title);
        // Icon label_icon_3 is stored as labelNum 2, as this assertion records.
        assertEquals(2, note.labelBeanList.get(0).labelNum);

        // opened again from the note list, as its row does
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the column that lists the saved note; openTab returns once that page has
        // finished loading.
        TypeNameTasksFragment notes = openTab((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home"), 1);
        awaitAdvancing(() -> notes.task_list.getChildCount() == 1);
        notes.task_list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), open.getComponent().getClassName());
        NewNoteActivity again = Robolectric.buildActivity(NewNoteActivity.class, open).setup().get();
        // isNoteLoaded is checked together with the picture row, so the fields read below are the
        // loaded note's and not an empty form.
        awaitAdvancing(() -> again.isNoteLoaded && imageRows(again) == 1);
        assertEquals("周末计划", again.ct_sub_title.getText().toString());
        assertTrue(texts(again).contains("买菜，做饭"));
        assertEquals(1, again.label_container.getChildCount());
        assertEquals("家务", again.labelBeans.get(0).title);

        again.ct_sub_title.setText("周日计划");
        again.ct_title_bar.saveButton.performClick();
        assertEquals("周日计划", storedIndexes().get(0).getTitle());
        // Editing the title updates both the index and the stored note body under the same token.
        assertEquals("周日计划", NoteManager.getInstance().findNotesByToken(index.getNoteId()).get(0).title);
    }

    /** The paint shortcut (MainActivity places it) opens a note on the board; the saved drawing comes back as paint_path into the note. */
    @Test
    public void drawingReturnedIntoNote() {
        // Setting up MainActivity once places the dynamic shortcuts; the add_huaban shortcut's
        // intent is then run by building MainActivity a second time.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals("add_huaban")) {
                Robolectric.buildActivity(MainActivity.class, shortcut.getIntent()).setup();
            }
        }
        // The shortcut makes MainActivity start the editor through the application, so its intent
        // is read from the application's shadow.
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Opened this way, the editor starts the drawing board for a result right away, with no
        // tap needed.
        Intent board = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PaintActivity.class.getName(), board.getComponent().getClassName());

        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, board).setup().get();
        long t = SystemClock.uptimeMillis();
        // The three events share downTime t and draw a single stroke from (20,20) to (120,90),
        // which gives the board something to save.
        paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        paint.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        paint.titleBar.saveButton.performClick();
        assertTrue(paint.isFinishing());
        Intent result = shadowOf(paint).getResultIntent();
        String drawing = result.getStringExtra("paint_path");
        assertTrue(new File(drawing).exists());

        // The paint result goes back under the board intent, the way the editor's own request
        // would receive it.
        shadowOf(editor).receiveResult(board, shadowOf(paint).getResultCode(), result);
        awaitAdvancing(() -> imageRows(editor) == 1);
        // buildNote turns the editor's current contents into a NoteBean, so this checks the
        // picture without saving the note.
        NoteBean note = editor.rich_editor.buildNote();
        assertEquals(1, note.imgList.size());
        assertTrue(new File(note.imgList.get(0).localPath).exists());
    }

    /** The pen draws at the board's starting width, also after the pen is tapped again. */
    @Test
    public void penKeepsItsWidth() {
        NewNoteActivity editor = openNewNote();
        editor.drawing_board.performClick();
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // The width is compared with delta 0, so it must be exactly 10, both at start and after
        // the pen button is tapped.
        assertEquals(10f, paint.paintView.getPaintSize(), 0f);
        paint.paintButton.performClick();
        assertEquals(10f, paint.paintView.getPaintSize(), 0f);
    }

    /** In a reopened note (picture, text, picture) the picture deleted in the viewer is the only one removed. */
    @Test
    public void pictureDeletedInViewerRemovesOnlyIt() throws Exception {
        NewNoteActivity editor = openNewNote();
        pick(editor, picture("first.png"));
        awaitAdvancing(() -> imageRows(editor) == 1);
        editor.ct_title_bar.saveButton.performClick();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypeNameTasksFragment notes = openTab((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home"), 1);
        awaitAdvancing(() -> notes.task_list.getChildCount() == 1);
        notes.task_list.getChildAt(0).performClick();
        NewNoteActivity again = Robolectric.buildActivity(NewNoteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        awaitAdvancing(() -> again.isNoteLoaded && imageRows(again) == 1);
        type(again, "中间的字");
        pick(again, picture("second.png"));
        awaitAdvancing(() -> imageRows(again) == 2);

        // Row 0 is the first picture; its image view opens ImagePagerActivity, and deleting there
        // changes this editor's rows.
        again.rich_editor.container.getChildAt(0).findViewById(again.rich_editor.imageViewId).performClick();
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.image_delete).performClick();
        // No wait is needed: the delete in the viewer removes the row at once, and the text typed
        // between the pictures stays.
        assertEquals(1, imageRows(again));
        assertTrue(texts(again).contains("中间的字"));
    }

    /** The share button makes the note's image and opens the share screen with it; no WeChat is reported. */
    @Test
    public void shareScreenGivenNoteImage() {
        NewNoteActivity editor = openNewNote();
        editor.ct_sub_title.setText("分享");
        type(editor, "今天的笔记");
        editor.ct_title_bar.shareButton.performClick();
        // Sharing renders the note image before it starts ShareActivity, so the test advances time
        // until a start is queued.
        awaitAdvancing(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        String image = started.getStringExtra("share_src_path");
        assertTrue(new File(image).length() > 0);
        // Sharing also saves the note, leaving exactly one stored index.
        assertEquals(1, storedIndexes().size());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        assertEquals(image, share.shareSrcPath);
        Bitmap sent = share.getShareBitmap();
        // The shared bitmap has the same width as the note container it was drawn from.
        assertEquals(editor.ct_task_container.getWidth(), sent.getWidth());
        share.share_haoyou.performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // With WeChat not installed, the share only shows a toast and nothing is left pending.
        assertFalse(share.sharePending);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0102")};
        // Installing a package named com.tencent.mm with a signature is enough for the screen to
        // treat WeChat as present.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        share.share_pengyouquan.performClick();
        // The moments share now leaves a share pending instead of showing the not-installed toast.
        assertTrue(share.sharePending);
    }

    /** Saving a note with nothing in it closes the editor and stores nothing. */
    @Test
    public void emptyNoteNotSaved() {
        NewNoteActivity editor = openNewNote();
        editor.ct_title_bar.saveButton.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(0, storedIndexes().size());
        // Both stores are checked: no index and no NoteBean row.
        assertEquals(0, GreenDaoManager.getInstance().getDaoSession().getNoteBeanDao().count());
    }

    /** MainActivity's add button (on the 随记 column). */
    NewNoteActivity openNewNote() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.add_btn_main.performClick();
        // The editor is built from the intent the add button started, so it receives
        // MainActivity's extras for the 随记 column.
        return Robolectric.buildActivity(NewNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The photo button, and the picture chosen in the picker. */
    void pick(NewNoteActivity editor, File file) throws InterruptedException {
        // the picker opens only for a tap 800 ms (by the wall clock) after its last one
        Thread.sleep(800);
        editor.ct_photos_btn.performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The picked file's path goes back in PictureSelector's own result format as a one-item
        // list.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    static void type(NewNoteActivity editor, String text) {
        EditText field = editor.rich_editor.currentEditText;
        field.setText(text);
        // The cursor is moved to the end of the text so later inserts such as a picture go after
        // it.
        field.setSelection(text.length());
    }

    static int imageRows(NewNoteActivity editor) {
        int rows = 0;
        for (int i = 0; i < editor.rich_editor.container.getChildCount(); i++) {
            // Pictures sit in RelativeLayout rows of the container, so counting those counts
            // pictures.
            if (editor.rich_editor.container.getChildAt(i) instanceof RelativeLayout) {
                rows++;
            }
        }
        return rows;
    }

    static String texts(NewNoteActivity editor) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < editor.rich_editor.container.getChildCount(); i++) {
            View child = editor.rich_editor.container.getChildAt(i);
            if (child instanceof EditText) {
                // Each EditText's text is followed by a newline, so contains checks work on any
                // one field.
                all.append(((EditText) child).getText()).append('\n');
            }
        }
        return all.toString();
    }

    File picture(String name) throws Exception {
        // A 64×48 image filled with one colour is enough for a real PNG; the quality 100 has no
        // effect because PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Files go in the app's cache directory, and a second call with the same name overwrites
        // the first.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static List<NoteIndex> storedIndexes() {
        // Clearing the DAO session drops cached entities, so the list is read fresh from the
        // database and not from earlier objects.
        GreenDaoManager.getInstance().getDaoSession().clear();
        return NoteIndexManager.getInstance().listByCategory(null);
    }

    static TypeNameTasksFragment openTab(HomeFragment home, int index) {
        // Columns load asynchronously, and the title view for index must exist before it can be
        // clicked.
        awaitAdvancing(() -> home.columns.size() > index);
        ((View) ((CommonNavigator) home.note_indecator_M.getNavigator()).getPagerTitleView(index)).performClick();
        String name = home.columns.get(index).columnName;
        // A one-item array holds the result because the lambda can only assign through an
        // effectively final reference.
        TypeNameTasksFragment[] page = new TypeNameTasksFragment[1];
        awaitAdvancing(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TypeNameTasksFragment && f.isResumed()
                        && name.equals(((TypeNameTasksFragment) f).column.columnName)) {
                    page[0] = (TypeNameTasksFragment) f;
                }
            }
            // The page is returned only once it is resumed, belongs to the chosen column, and has
            // hidden its loading container, so its task_list reflects the stored notes.
            return page[0] != null && page[0].loading_container.getVisibility() == View.GONE;
        });
        return page[0];
    }
}
