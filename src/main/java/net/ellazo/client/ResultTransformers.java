package net.ellazo.client;

import f.b.i_2;
import f.b.l_2;
import f.b.m;
import f.b.u.f_2;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiStatus;
import net.ellazo.result.ApiResult2;

public class ResultTransformers {

    /**
     * Uses the same chain as ResponseTransformers.applySchedulers, so change both together.
     */
    public static <T> m<T, T> schedulersTransformer() {
        return new m<T, T>() {
            @Override
            public l_2<T> a(i_2<T> upstream) {
                return upstream.b(f.b.y.b_2.b())
                        .c(f.b.y.b_2.b())
                        .a(f.b.r.b.a_2.a());
            }
        };
    }

    /**
     * 检查 ApiResult 数据
     */
    public static m<ApiResult2, ApiResult2> checkedApiResultTransformer() {
        // Fails the stream with ApiException when isSuccess() is false. Otherwise the same object
        // is emitted unchanged.
        return new m<ApiResult2, ApiResult2>() {
            @Override
            public l_2<ApiResult2> a(i_2<ApiResult2> upstream) {
                return upstream.b(new f_2<ApiResult2, ApiResult2>() {
                    @Override
                    public ApiResult2 apply(ApiResult2 apiResult) throws Exception {
                        if (!apiResult.isSuccess()) {
                            throw new ApiException(apiResult.getMessage(), apiResult.getCode());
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
    public static m<ApiStatus, ApiStatus> checkedApiStatusTransformer() {
        // Fails the stream with ApiException when isSuccess() is false. Otherwise the same object
        // is emitted unchanged.
        return new m<ApiStatus, ApiStatus>() {
            @Override
            public l_2<ApiStatus> a(i_2<ApiStatus> upstream) {
                return upstream.b(new f_2<ApiStatus, ApiStatus>() {
                    @Override
                    public ApiStatus apply(ApiStatus apiResultStatus) throws Exception {
                        if (!apiResultStatus.isSuccess()) {
                            // String.valueOf turns the status code into the text that
                            // ApiException.getCode returns, e.g. 3 becomes "3".
                            throw new ApiException(String.valueOf(apiResultStatus.getCode()),apiResultStatus.getMessage());
                        }
                        return apiResultStatus;
                    }
                });
            }
        };

    }
}
