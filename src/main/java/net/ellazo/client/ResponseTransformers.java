/*
 * Supplies RxJava transformers for use with compose. One moves a stream's work onto the IO
 * scheduler and its results onto the Android main thread. The other turns an ApiResponse whose
 * code is not 0 into an ApiException error.
 */
package net.ellazo.client;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiResponse;

public class ResponseTransformers {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Subscription and disposal run on IO threads, and only the emissions are handed
                // to the main thread for UI code.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static ObservableTransformer<ApiResponse, ApiResponse> apiResponseTransformer() {
        return new ObservableTransformer<ApiResponse, ApiResponse>() {
            @Override
            public ObservableSource<ApiResponse> apply(Observable<ApiResponse> upstream) {
                return upstream.map(new Function<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
                        // Throwing inside map ends the stream with onError. For example, code -4
                        // gives an ApiException with code "-4" and that code's fixed message.
                        if (!apiResponse.isSuccess()) {
                            throw new ApiException(String.valueOf(apiResponse.getCode()),apiResponse.getMessage());
                        }
                        return apiResponse;
                    }
                });

            }
        };

    }
}
