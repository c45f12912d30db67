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
        while (a.find()) {
            String n = a.group(1);
            if (n.startsWith(".")) n = "com.minetra.freenote" + n;
            if (only != null && !n.contains(only)) continue;
            out.add(new Object[]{n});
        }
        if (only == null || only.equals("LAYOUTS")) out.add(new Object[]{"LAYOUTS"});
        return out;
    }

    private final String name;

    public SmokeTest(String name) {
        this.name = name;
    }

    static synchronized void log(String s) {
        try (PrintWriter w = new PrintWriter(new FileWriter("/tmp/smoke-report.txt", true))) {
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

    static Intent extras(Application app, Class<?> cls) {
        Intent i = new Intent(app, cls);
        return i;
    }

    @Test
    public void open() throws Exception {
        FreenoteServer server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (name.equals("LAYOUTS")) {
                int style = Class.forName("com.minetra.freenote.R$style").getField("AppTheme").getInt(null);
                ContextThemeWrapper ctx = new ContextThemeWrapper(app, style);
                for (Field f : Class.forName("com.minetra.freenote.R$layout").getFields()) {
                    String ln = f.getName();
                    if (!Files.exists(Paths.get("src/main/res/layout/" + ln + ".xml"))) continue;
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
            try {
                cls = Class.forName(name);
            } catch (Throwable t) {
                log("ACT " + name + " NOTCOMPILED " + t);
                return;
            }
            try {
                @SuppressWarnings("unchecked")
                Activity act = Robolectric.buildActivity((Class<Activity>) cls, extras(app, cls)).setup().get();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                log("ACT " + name + " OK");
            } catch (Throwable t) {
                log("ACT " + name + " FAIL" + top(t));
            }
        } finally {
            server.stop();
        }
    }
}
