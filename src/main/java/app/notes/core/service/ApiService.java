/*
 * Declares Retrofit endpoints relative to the base URL given to RetrofitClient.getApi. Each
 * returns an RxJava2 Observable that makes the HTTP call when subscribed. Most take a prebuilt
 * RequestBody, so the caller picks the content type, such as the JSON body built in JsonBodyApi.
 * The gson converter turns each answer into the named bean.
 */
package app.notes.core.service;

import com.minetra.freenote.bean.BdMobileRpBean;
import com.minetra.freenote.bean.DeviceUserInfoResp;
import com.minetra.freenote.bean.FixVersionRep;
import com.minetra.freenote.bean.MsgBean;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.bean.SpeechTokenRep;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.bean.UserSpaceInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Accounts, devices, feedback, cloud space, speech and OCR quotas and the version list.
 */
public interface ApiService {

    @POST("user/login")
    Observable<UserInfo> login(@Body RequestBody body);

    @POST("user/rewardLogin")
    Observable<UserInfo> rewardLogin(@Body RequestBody body);

    @POST("user/sendCode")
    Observable<MsgInfo> getMsgInfo(@Body RequestBody body);

    @POST("user/detail")
    Observable<MsgInfo> postUserDetail(@Body RequestBody body);

    @POST("user/bindMobile")
    Observable<BdMobileRpBean> requestBdMobile(@Body RequestBody body);

    @POST("user/sync")
    Observable<ResultInfo> syncUser(@Body RequestBody body);

    /**
     * Form encoded: each map entry becomes a field of the form body, its value written as text.
     */
    @FormUrlEncoded
    @POST("user/space")
    Observable<UserSpaceInfo> getUserSpace(@FieldMap Map<String, Object> params);

    /**
     * The raw ResponseBody comes back unconverted, so the subscriber must read and close it.
     */
    @FormUrlEncoded
    @POST("user/compare")
    Observable<ResponseBody> uploadCompareUserId(@FieldMap Map<String, Object> params);

    @POST("device/upload")
    Observable<DeviceUserInfoResp> uploadDeviceInfo(@Body RequestBody body);

    @POST("feedback/submit")
    Observable<MsgBean> feedBack(@Body RequestBody body);

    /**
     * A GET, so the params go into the query string instead of a body.
     */
    @GET("version/fix")
    Observable<FixVersionRep> getFixVersions(@QueryMap Map<String, Object> params);

    @POST("speech/time")
    Observable<SpeechTimeRep> speechTime(@Body RequestBody body);

    @POST("speech/token")
    Observable<SpeechTokenRep> speechToken(@Body RequestBody body);

    @POST("speech/duration")
    Observable<ResponseBody> voiceDuration(@Body RequestBody body);

    @POST("ocr/count")
    Observable<SpeechTimeRep> ocrCount(@Body RequestBody body);
}
