package pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import net.ellazo.client.ResultTransformers;
import net.ellazo.error.ApiException;
import lib.social.pay.api.result.ApiResult2;

import f.b.i_2;
import f.b.j_2;
import f.b.k_2;
import f.b.u.f_2;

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
    public i_2<ApiResult2> pay() {
        return i_2.a(new k_2<PayTask>() {
            @Override
            public void a(j_2<PayTask> e) {
                if (e.a()) {
                    return;
                }

                if (activity == null) {
                    e.onError(new ApiException(String.valueOf(-902), "activity cannot be null"));
                    e.onComplete();
                    return;
                }

                // Both null and empty paySign fail with -901. Activity is checked first, so a
                // missing activity reports -902 even when paySign is also missing.
                if (paySign == null || ("").equals(paySign)) {
                    e.onError(new ApiException(String.valueOf(-901), "paySign cannot be null"));
                    e.onComplete();
                    return;
                }

                e.onNext(new PayTask(activity));
                e.onComplete();
            }
        }).b(new f_2<PayTask, ApiResult2>() {
            @Override
            public ApiResult2 apply(PayTask payTask) {
                // payV2 blocks until the payment flow ends, so this step must not run on the main
                // thread.
                Map<String, String> result = payTask.payV2(paySign, true);
                return new ApiResult2(result);
            }
        }).a(ResultTransformers.checkedApiResultTransformer())
                .a(ResultTransformers.schedulersTransformer());
    }
}
