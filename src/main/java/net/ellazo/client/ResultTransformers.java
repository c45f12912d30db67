/*
 * Provides the same scheduler transformer as the response variant, plus two checks that turn a
 * failed ApiResult2 or ApiStatus into an ApiException. Each check passes successful items through
 * unchanged. On the first failed item it ends the stream with that exception, so downstream
 * subscribers never see later items.
 */
package net.ellazo.client;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiStatus;
import net.ellazo.result.ApiResult2;

public class ResultTransformers {

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Upstream work and disposal run on the IO scheduler, and downstream observers
                // receive items on the Android main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 检查 ApiResult 数据
     */
    public static ObservableTransformer<ApiResult2, ApiResult2> checkedApiResultTransformer() {
        return new ObservableTransformer<ApiResult2, ApiResult2>() {
            @Override
            public ObservableSource<ApiResult2> apply(Observable<ApiResult2> upstream) {
                return upstream.map(new Function<ApiResult2, ApiResult2>() {
                    @Override
                    public ApiResult2 apply(ApiResult2 apiResult) throws Exception {
                        if (!apiResult.isSuccess()) {
                            // The code is handed to ApiException unchanged, so ApiResult2.getCode
                            // must yield a String; the message becomes the exception message.
                            throw new ApiException(apiResult.getCode(), apiResult.getMessage());
                        }
                        return apiResult;
                    }
                });
            }
        };

    }

    /**
     * 检查 ApiStatus 数据
     */
    public static ObservableTransformer<ApiStatus, ApiStatus> checkedApiStatusTransformer() {
        return new ObservableTransformer<ApiStatus, ApiStatus>() {
            @Override
            public ObservableSource<ApiStatus> apply(Observable<ApiStatus> upstream) {
                return upstream.map(new Function<ApiStatus, ApiStatus>() {
                    @Override
                    public ApiStatus apply(ApiStatus apiResultStatus) throws Exception {
                        if (!apiResultStatus.isSuccess()) {
                            // Here String.valueOf turns the code into text before it is stored, so
                            // the exception's getCode always returns a String.
                            throw new ApiException(String.valueOf(apiResultStatus.getCode()),apiResultStatus.getMessage());
                        }
                        return apiResultStatus;
                    }
                });
            }
        };

    }
}
