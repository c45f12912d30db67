package app.api;

import com.minetra.freenote.bean.ColumnInfo;
import com.minetra.freenote.bean.NoteInfo;
import com.minetra.freenote.bean.ResultInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Notes and columns of a user on the server.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("column/save")
    Observable<ResultInfo> saveColumn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("column/update")
    Observable<ResultInfo> updateColumn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("column/delete")
    Observable<ResultInfo> deleteColumn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("column/batchSave")
    Observable<ColumnInfo> saveColumnBatch(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("column/batchUpdate")
    Observable<ResultInfo> updateColumnBatch(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("note/delete")
    Observable<ResultInfo> deleteNote(@FieldMap Map<String, Object> params);

    @GET("note/query")
    Observable<NoteInfo> queryNote(@QueryMap Map<String, Object> params);

    @POST("note/update")
    Observable<ResultInfo> updateNote(@QueryMap Map<String, Object> params);

    @Multipart
    @POST("note/create")
    Call<ResultInfo> createNote(@PartMap Map<String, RequestBody> params, @PartMap Map<String, RequestBody> files);

    @Multipart
    @POST("note/modify")
    Call<ResultInfo> modifyNote(@PartMap Map<String, RequestBody> params, @PartMap Map<String, RequestBody> files);
}
