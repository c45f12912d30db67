/*
 * Small checks of shared helpers. They cover preference files and keys, dp/px conversion at xhdpi,
 * and the swap-then-shift that moves one column. They also cover time formatting, EventBus
 * notifications, and a presenter dropping its view on destroy. The only state shared between tests
 * is received, which fills only while this instance is registered with EventBus.
 */
package app.note.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.util.event.EventMessage;
import app.note.core.util.event.NotifyUtils;
import note.app.core.util.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceIsReadBackUnderItsFileAndKeyOnly() {
        DensityUtils.putString(context, "freenote_config", "lock_box_pwd", "1234");
        DensityUtils.putBoolean(context, "freenote_config", "load_guide_page", false);
        // The editor reads the lock password through PrefUtils: the same store.
        assertEquals("1234", PrefUtils.getString(context, "freenote_config", "lock_box_pwd", ""));
        assertFalse(DensityUtils.getBoolean(context, "freenote_config", "load_guide_page", true));
        // The same key under a different file name is not found, so the default comes back.
        assertEquals("", DensityUtils.getString(context, "freenote_userId", "lock_box_pwd", ""));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsWithTheScreenDensity() {
        // xhdpi has a density of 2, so 250 dp gives 500 px and 20 px gives 10 dp.
        assertEquals(500, lib.app.common.util.DensityUtils.dp2px(context, 250));
        assertEquals(10, lib.app.common.util.DensityUtils.px2dp(context, 20));
    }

    @Test
    public void swapAndShiftMoveOneColumn() {
        // ColumnAdapter.onItemMove: swap, then shift the items between.
        List<String> left = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E"));
        // Moving E from index 4 to 1: the swap gives A E C D B, then shifting C D B backward gives
        // B C D, which yields A E B C D.
        java.util.Collections.swap(left, 4, 1);
        ListUtils.shiftBackward(0, left.subList(2, 5));
        assertEquals(Arrays.asList("A", "E", "B", "C", "D"), left);
        List<String> right = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E"));
        // Moving B from index 1 to 4: the swap gives A E C D B, then shifting E C D forward gives
        // C D E, which yields A C D E B.
        java.util.Collections.swap(right, 1, 4);
        ListUtils.shiftForward(0, right.subList(1, 4));
        assertEquals(Arrays.asList("A", "C", "D", "E", "B"), right);
    }

    @Test
    public void noteTimeTextReadsBack() {
        // Forces the 24-hour setting so the round trip prints 14:30 and not a 12-hour form.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        long millis = TimeUtil.parseTime(context, "2024/03/15 14:30");
        assertEquals("2024/03/15 14:30", TimeUtil.formatTime(context, millis));
        assertEquals("03", TimeUtil.getMonth("2024/03/15 14:30"));
        assertEquals("星期五", TimeUtil.getWeek("2024/03/15 14:30"));
        // 90000 ms is 90 seconds, split into one minute and 30 seconds.
        assertEquals("1分钟30秒", TimeUtil.formatDuration(90000));
    }

    List<EventMessage> received = new ArrayList<>();

    @Subscribe
    public void onMessage(EventMessage message) {
        received.add(message);
    }

    @Test
    public void notifyPostsTypeAndData() {
        EventBus.getDefault().register(this);
        // EventBus delivers to a default-mode subscriber on the posting thread, so the message is
        // recorded before unregister.
        NotifyUtils.send(1008, true);
        EventBus.getDefault().unregister(this);
        assertEquals(1, received.size());
        assertEquals(1008, received.get(0).type);
        assertEquals(true, received.get(0).data);
    }

    @Test
    public void presenterLetsGoOfADestroyedView() {
        LifecycleOwner[] owner = new LifecycleOwner[1];
        // The registry needs its owner and the owner needs the registry. The one-element array
        // lets the lambda read the owner after it is built.
        LifecycleRegistry registry = new LifecycleRegistry(() -> owner[0].getLifecycle());
        owner[0] = new ViewOwner(registry);
        // The lifecycle is moved forward first so that the later ON_DESTROY is a real transition
        // the presenter can observe.
        registry.setCurrentState(Lifecycle.State.RESUMED);
        BasePresenter<Object> presenter = new BasePresenter<Object>() {
            @Override
            public void initData() {
            }
        };
        presenter.attachView(owner[0]);
        assertTrue(presenter.isViewAttached());
        // Only the destroy event is sent; no detach call is made, so this is what clears the view.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertFalse(presenter.isViewAttached());
        assertNull(presenter.getView());
    }

    public static class ViewOwner implements LifecycleOwner {
        final LifecycleRegistry registry;

        ViewOwner(LifecycleRegistry registry) {
            this.registry = registry;
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
