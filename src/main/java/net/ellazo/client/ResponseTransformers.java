package net.ellazo.client;

import f.b.i_2;
import f.b.l_2;
import f.b.m;
import f.b.u.f_2;
import net.ellazo.error.ApiException;
import net.ellazo.response.ApiResponse;

public class ResponseTransformers {
    /**
     * Uses the same scheduler chain as ResultTransformers.schedulersTransformer, so keep the two
     * in step.
     */
    public static <T> m<T, T> applySchedulers() {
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
     * Turns any ApiResponse whose code is not 0 into an ApiException error carrying the code as
     * text, e.g. -4 becomes "-4". Successful responses pass through unchanged.
     */
    public static m<ApiResponse, ApiResponse> apiResponseTransformer() {
        return new m<ApiResponse, ApiResponse>() {
            @Override
            public l_2<ApiResponse> a(i_2<ApiResponse> upstream) {
                return upstream.b(new f_2<ApiResponse, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse apiResponse) throws Exception {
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
