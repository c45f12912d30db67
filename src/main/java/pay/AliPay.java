/*
 * Runs one Alipay payment as a cold Observable. setParams stores the activity and signed order
 * string, and each subscription to pay() validates them, builds a PayTask and maps its payV2
 * result map into an ApiResult2. Bad input ends the stream with an ApiException before the SDK is
 * called, and the result then passes through the checked-result and scheduler transformers.
 */
package pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import net.ellazo.client.ResultTransformers;
import net.ellazo.error.ApiException;
import net.ellazo.result.ApiResult2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.Map;

public class AliPay {

    public String paySign;
    public Activity activity;

    //populate params for aliPay
    public AliPay setParams(Activity activity, String paySign) {
        this.activity = activity;
        this.paySign = paySign;
        return this;
    }

    //exec aliPay for result
    public Observable<ApiResult2> pay() {
        return Observable.create(new ObservableOnSubscribe<PayTask>() {
            @Override
            public void subscribe(ObservableEmitter<PayTask> e) {
                if (e.isDisposed()) {
                    return;
                }

                // Activity is checked before paySign, so with both missing the error is -902. An
                // empty paySign counts as missing and gives -901.
                if (activity == null) {
                    e.onError(new ApiException(String.valueOf(-902), "activity cannot be null"));
                    e.onComplete();
                    return;
                }

                if (paySign == null || ("").equals(paySign)) {
                    e.onError(new ApiException(String.valueOf(-901), "paySign cannot be null"));
                    e.onComplete();
                    return;
                }

                e.onNext(new PayTask(activity));
                e.onComplete();
            }
        }).map(new Function<PayTask, ApiResult2>() {
            @Override
            public ApiResult2 apply(PayTask payTask) {
                // Each subscription creates a new PayTask and calls payV2 again, so resubscribing
                // starts a second payment.
                Map<String, String> result = payTask.payV2(paySign, true);
                return new ApiResult2(result);
            }
        }).compose(ResultTransformers.checkedApiResultTransformer())
                .compose(ResultTransformers.schedulersTransformer());
    }
}
