/*
 * Checks under Robolectric that RxBus delivers a posted event only to a subscriber of its type
 * once the main looper runs, and that unregistering the owner removes its observer. It also checks
 * that the result transformers turn a failed ApiStatus or ApiResponse into an ApiException whose
 * code is the number as a string, while code 0 passes through.
 */
package net.ellazo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiResponse;
import net.ellazo.response.ApiStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void postedEventReachesSubscriberOnMainThreadOfItsTypeOnly() throws Exception {
        RxBus bus = new RxBus();
        List<String> got = new ArrayList<>();
        bus.register(this, bus.subscribe(String.class, got::add, Throwable::printStackTrace));
        // The subscriber may attach to mBus some time after subscribe returns, so wait up to 200
        // rounds of 10 ms for it before posting.
        for (int i = 0; i < 200 && !bus.mBus.hasObservers(); i++) {
            Thread.sleep(10);
        }
        bus.post(42);
        bus.post("saved");
        // Delivery waits on the main looper, which Robolectric runs only when idled, so each round
        // sleeps and then drains it.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("saved"), got);

        bus.unregister(this);
        // Unregistering the same owner object must leave mBus with no observer.
        assertTrue(!bus.mBus.hasObservers());
    }

    @Test
    public void failedStatusAndResponseBecomeApiExceptionsWithTheirCodes() {
        TestObserver<ApiStatus> status = Observable.just(new ApiStatus(3, "busy"))
                .compose(ResultTransformers.checkedApiStatusTransformer()).test();
        status.assertError(e -> e instanceof ApiException && "3".equals(((ApiException) e).getCode())
                && "busy".equals(e.getMessage()));

        TestObserver<ApiResponse> response = Observable.just(new ApiResponse(-4, null))
                .compose(ResponseTransformers.apiResponseTransformer()).test();
        // For -4 the message is a fixed text, not taken from the response, whose data is null
        // here.
        response.assertError(e -> "-4".equals(((ApiException) e).getCode()) && "发送被拒绝".equals(e.getMessage()));

        Observable.just(new ApiResponse(0, "ok")).compose(ResponseTransformers.apiResponseTransformer())
                .test().assertValue(r -> "ok".equals(r.getData()));
    }
}
