package app.api;

import com.welbetec.android.model.BUserProfile;
import com.welbetec.android.model.MessageInfo;
import com.welbetec.android.model.PageResult;

import java.util.Map;

import http.StatusResult;
import json.JsonObj;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Account, profile, push and message calls. Calls other than login carry the stored token in the
 * Authorization header (AuthInterceptor).
 */
public interface UserApi {

    /**
     * Sent form-encoded, not as JSON. The reply is read as a JsonObj.
     */
    @FormUrlEncoded
    @POST("auth/login/")
    Call<JsonObj> login(@Field("email") String email, @Field("password") String password);

    @GET("auth/me/")
    Call<JsonObj> getCurrentUser();

    @GET("users/{user_id}/profile/")
    Call<BUserProfile> getUserProfile(@Path("user_id") String userId);

    /**
     * First page only. Later pages come through getUnreadMessages.
     */
    @GET("users/{user_id}/notifications/")
    Call<PageResult<MessageInfo>> getMessages(@Path("user_id") String userId);

    /**
     * The next page of messages, by the address the previous page gave.
     */
    @GET
    Call<PageResult<MessageInfo>> getUnreadMessages(@Url String nextPageUrl);

    @POST("push/devices/")
    Call<StatusResult> registerDevice(@Body Map<String, Object> body);

    /**
     * A notification is named by both its timestamp and its id. The map holds only the fields to
     * change.
     */
    @PATCH("users/{user_id}/notifications/{notification_ts}/{notification_id}/")
    Call<MessageInfo> updateMessage(@Path("user_id") String userId, @Path("notification_ts") String notificationTs,
                                    @Path("notification_id") String notificationId, @Body Map<String, Object> body);
}
