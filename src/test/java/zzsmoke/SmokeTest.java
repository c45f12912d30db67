package zzsmoke;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import freenote.server.FreenoteServer;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class SmokeTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> names() throws Exception {
        String m = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        Matcher a = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"").matcher(m);
        List<Object[]> out = new ArrayList<>();
        String only = System.getProperty("smoke.only");
        if (System.getProperty("smoke.report") == null) {
            out.add(new Object[]{"NONE"});
            return out;
        }
        while (a.find()) {
            String n = a.group(1);
            if (n.startsWith(".")) n = "com.minetra.freenote" + n;
            if (only != null && !n.contains(only)) continue;
            out.add(new Object[]{n});
        }
        String[] variants = {
            "com.minetra.freenote.activity.home.NewNoteActivity#todo",
            "com.minetra.freenote.activity.home.NewNoteActivity#paint",
            "com.minetra.freenote.activity.home.NewNoteActivity#calendar",
            "com.minetra.freenote.activity.home.NewNoteActivity#text",
            "com.minetra.freenote.activity.home.NewNoteActivity#reward",
            "com.minetra.freenote.activity.my.settings.GestureLockActivity#1",
            "com.minetra.freenote.activity.my.settings.GestureLockActivity#2",
        };
        for (String v : variants) if (only == null || v.contains(only)) out.add(new Object[]{v});
        if (only == null || only.equals("LAYOUTS")) out.add(new Object[]{"LAYOUTS"});
        if (System.getProperty("freenote.server") == null) {
            System.setProperty("freenote.server", FreenoteServer.start(0).url());
        }
        return out;
    }

    private final String name;

    public SmokeTest(String name) {
        this.name = name;
    }

    static synchronized void log(String s) {
        try (PrintWriter w = new PrintWriter(new FileWriter(System.getProperty("smoke.report"), true))) {
            w.println(s);
        } catch (Exception ignored) {
        }
    }

    static String top(Throwable t) {
        StringBuilder b = new StringBuilder();
        Throwable c = t;
        while (c != null) {
            b.append("\n    ").append(c.getClass().getName()).append(": ").append(c.getMessage());
            StackTraceElement[] st = c.getStackTrace();
            int n = 0;
            for (StackTraceElement e : st) {
                String cl = e.getClassName();
                if (n < 3 || (n < 14 && !cl.startsWith("org.robolectric") && !cl.startsWith("java.") && !cl.startsWith("jdk.") && !cl.startsWith("sun.") && !cl.startsWith("org.junit"))) {
                    b.append("\n      at ").append(e);
                }
                n++;
            }
            c = c.getCause() == c ? null : c.getCause();
        }
        return b.toString();
    }

    static Intent extras(Application app, Class<?> cls, String v) {
        Intent i = new Intent(app, cls);
        String n = cls.getSimpleName();
        String url = System.getProperty("freenote.server");
        if (n.equals("NewNoteActivity")) {
            i.putExtra("type", v.equals("todo") || v.equals("calendar") ? "待办" : "随记");
            i.putExtra("channel", v.equals("reward") ? "reward" : "main");
            i.putExtra("status", 0);
            if (v.equals("paint")) i.putExtra("openPaint", 1);
            if (v.equals("calendar")) i.putExtra("openCalendar", 1);
            if (v.equals("text")) i.putExtra("needAddText", "hello");
            if (v.equals("reward") || v.isEmpty()) i.putExtra("from_class", "com.minetra.freenote.activity.MainActivity");
        } else if (n.equals("GestureLockActivity")) {
            i.putExtra("gestrue_lock_type", v.isEmpty() ? "0" : v);
        } else if (n.equals("LabelActivity")) {
            i.putExtra("index", 0);
        } else if (n.equals("ImagePagerActivity")) {
            i.putStringArrayListExtra("image_urls", new ArrayList<>(java.util.Arrays.asList(url + "attachment/1/a.png")));
            i.putExtra("image_index", 0);
        } else if (n.equals("CommonWebViewActivity") || n.equals("MyWebViewActivity") || n.equals("CommonWebViewSDKActivity") || n.equals("PayWebViewActivity")) {
            i.putExtra("url", url + "content/agreement/user_qcagreement.html");
            i.putExtra("title_name", "t");
        } else if (n.equals("OcrResultActivity")) {
            i.putExtra("ocrImgPath", "/tmp/none.png");
            i.putExtra("result", "text");
        } else if (n.startsWith("ColumnActivity")) {
            i.putExtra("selected_type", "随记");
        } else if (n.equals("SuggestionDetailsActivity")) {
            i.putExtra("SubjectId", "1");
            i.putExtra("feedback_token", "fb-1");
            i.putExtra("mKfNumber", "");
        } else if (n.equals("UCropActivity")) {
            try {
                java.io.File src = new java.io.File(app.getCacheDir(), "src.png");
                try (java.io.FileOutputStream o = new java.io.FileOutputStream(src)) {
                    android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
                }
                com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
                options.setFreeStyleCropEnabled(true);
                i = com.yalantis.ucrop.UCrop.of(android.net.Uri.fromFile(src), android.net.Uri.fromFile(new java.io.File(app.getCacheDir(), "dst.jpg")))
                        .withOptions(options).withAspectRatio(4f, 3f).getIntent(app);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        } else if (n.equals("BindMobileActivity")) {
            i.putExtra("userInfo", new com.minetra.freenote.bean.UserInfo());
        }
        return i;
    }

    @Test
    public void open() throws Exception {
        if (name.equals("NONE")) return;
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (name.equals("LAYOUTS")) {
                int style = Class.forName("com.minetra.freenote.R$style").getField("AppTheme").getInt(null);
                ContextThemeWrapper ctx = new ContextThemeWrapper(app, style);
                for (Field f : Class.forName("com.minetra.freenote.R$layout").getFields()) {
                    String ln = f.getName();
                    if (!Files.exists(Paths.get("src/main/res/layout/" + ln + ".xml"))) continue;
                    System.err.println("SMOKE-LAYOUT " + ln);
                    try {
                        try {
                            LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), false);
                        } catch (android.view.InflateException e) {
                            if (e.getMessage() != null && e.getMessage().contains("merge")) {
                                LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), true);
                            } else throw e;
                        }
                    } catch (Throwable t) {
                        log("LAYOUT " + ln + " FAIL" + top(t));
                    }
                }
                return;
            }
            Class<?> cls;
            String cn = name.contains("#") ? name.substring(0, name.indexOf('#')) : name;
            String v = name.contains("#") ? name.substring(name.indexOf('#') + 1) : "";
            try {
                cls = Class.forName(cn);
            } catch (Throwable t) {
                log("ACT " + name + " NOTCOMPILED " + t);
                return;
            }
            System.err.println("SMOKE-ACT " + name);
            try {
                @SuppressWarnings("unchecked")
                org.robolectric.android.controller.ActivityController<Activity> ctl = Robolectric.buildActivity((Class<Activity>) cls, extras(app, cls, v)).setup();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                for (int k = 0; k < 25; k++) {
                    Thread.sleep(100);
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                }
                log("ACT " + name + " OK");
                try {
                    ctl.pause().stop().destroy();
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                } catch (Throwable t) {
                    log("CLOSE " + name + " FAIL" + top(t));
                }
            } catch (Throwable t) {
                log("ACT " + name + " FAIL" + top(t));
            }
        } finally {
        }
    }
}
