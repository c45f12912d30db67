package app.note.core.api;

import com.minetra.freenote.bean.NoteIndexInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.SignResult;
import com.minetra.freenote.bean.reward.CurPointTransInfo;
import com.minetra.freenote.bean.reward.DevRegistResult;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardTaskList;
import com.minetra.freenote.bean.reward.RewardTransInfo;
import com.minetra.freenote.bean.reward.SignInfo;
import com.minetra.freenote.bean.reward.TotalPointsInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Points, sign-ins, tasks and exchanges of a device, and the note indexes of a user.
 */
public interface ApiService {

    @POST("reward/deviceRegister")
    Observable<DevRegistResult> deviceRegister(@Body RequestBody body);

    @POST("reward/totalPoints")
    Observable<TotalPointsInfo> totalPoints(@Body RequestBody body);

    @POST("reward/signInfo")
    Observable<SignInfo> signIn(@Body RequestBody body);

    @POST("reward/sign")
    Observable<SignResult> sign(@Body RequestBody body);

    @POST("reward/taskList")
    Observable<RewardTaskList> rewardTaskList(@Body RequestBody body);

    @POST("reward/pointAction")
    Observable<PointActionResult> pointAction(@Body RequestBody body);

    @POST("reward/exchange")
    Observable<PointActionResult> pointActionSimple(@Body RequestBody body);

    @POST("reward/trans")
    Observable<RewardTransInfo> rewardTrans(@Body RequestBody body);

    @POST("reward/exchangeTrans")
    Observable<RewardTransInfo> rewardTransAlt(@Body RequestBody body);

    @POST("reward/todayTrans")
    Observable<CurPointTransInfo> curPointTrans(@Body RequestBody body);

    @GET("noteindex/list")
    Observable<NoteIndexInfo> getNoteIndex(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("noteindex/report")
    Observable<ResultInfo> reportNote(@FieldMap Map<String, Object> params);
}
