package zzscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;

import com.minetra.freenote.view.*;
import com.minetra.freenote.view.freenote_bar.*;
import com.minetra.freenote.view.badgeview.QBadgeView;
import com.minetra.freenote.view.picker.DateTimePickerView;
import com.minetra.freenote.view.font_color_selector.FontColorSelector;
import com.minetra.freenote.view.editbgview.FnEditBgView;
import com.minetra.freenote.view.player_view.PlayerView;
import com.minetra.freenote.view.record_audio_view.*;
import com.minetra.freenote.view.paintview.color.FontColorListener;
import app.note.core.view.badge.Badge;
import app.note.core.view.widget.span.LinkSpan;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsSmokeTest {
    @Test
    public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        a.setContentView(root);
        FreenoteBar bar = new FreenoteBar(a); root.addView(bar);
        FreenoteNavigationBar nav = new FreenoteNavigationBar(a); root.addView(nav);
        List<String> ev = new ArrayList<>();
        nav.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            public void onBack() { ev.add("back"); }
            public void onSave() { ev.add("save"); }
        });
        nav.backButton.performClick(); nav.saveButton.performClick();
        FreenoteImgBtnSelectorBar sel = new FreenoteImgBtnSelectorBar(a); root.addView(sel);
        sel.setTitleList(Arrays.asList("随记", "待办"));
        sel.setSelectIndex(1);
        assertEquals("待办 ▾", sel.selectorView.getText().toString());
        sel.setOnImageClickListener(new FreenoteImgBtnSelectorBar.OnImageClickListener() {
            public void onShareClick() { ev.add("share"); }
            public void onLockChanged(boolean l) { ev.add("lock" + l); }
        });
        sel.lockButton.performClick();
        sel.enableTodoMode();
        sel.setOnItemSelectedListener((i, d) -> ev.add("sel" + i + d));
        sel.selectorView.performClick();
        SelectButton sb = new SelectButton(a); root.addView(sb);
        sb.setOnSelectedListener((v, c) -> ev.add("sb" + c));
        sb.performClick(); sb.performClick();
        TextView target = new TextView(a); target.setText("x"); root.addView(target);
        Badge b = new QBadgeView(a).bindTarget(target).setBadgeText("new");
        b.setGravityOffset(35, 13, true);
        b.setBadgeGravity(Gravity.TOP | Gravity.END);
        root.addView(new RoundRectImageView(a));
        FreenoteScrollView sv = new FreenoteScrollView(a); root.addView(sv);
        DateTimePickerView dp = new DateTimePickerView(a); root.addView(dp); dp.setType(2);
        assertNotNull(dp.getSelectedDate());
        FontColorSelector fcs = new FontColorSelector(a); root.addView(fcs);
        fcs.setFontInterface(new FontColorListener() {
            public void onColorChanged(int c) { ev.add("color" + Integer.toHexString(c)); }
            public void onSizeChanged(int s) { ev.add("size" + s); }
        });
        fcs.setCurrentSize(20); fcs.setCurrentTextColor(0xFF333333);
        LinearLayout row = (LinearLayout) fcs.getChildAt(1);
        row.getChildAt(2).performClick();
        FnEditBgView bg = new FnEditBgView(a); root.addView(bg);
        bg.setOnEditBgClickListener(new note.app.core.widget.bg.EditBgListener() {
            public void onColorSelected(String c) { ev.add(c); }
            public void onPickImage() { ev.add("pick"); }
        });
        bg.getChildAt(1).performClick(); bg.getChildAt(8).performClick();
        PlayerView pv = new PlayerView(a); root.addView(pv);
        RecordAudioBean rb = new RecordAudioBean(); rb.audioDuration = 65000; pv.setmRecordAudioBean(rb);
        RecordAudioView rav = new RecordAudioView(a); root.addView(rav);
        LinkSpan span = new LinkSpan(a, "重试");
        span.setColor(0xff4b8ced);
        span.setOnSpanClickListener(() -> ev.add("span"));
        span.onClick(target);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("EVENTS " + ev);
    }
}
