package app.api;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.Forecast;
import com.welbetec.android.model.HistoryData;
import com.welbetec.android.model.PageResult;

import java.util.List;
import java.util.Map;

import json.JsonObj;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Device calls. The "Account" header carries what the screen hands in as its account (the token or
 * the user id); the server knows the user by the Authorization header (AuthInterceptor).
 */
public interface DeviceApi {

    /**
     * Paths are relative, so Retrofit needs a base URL ending in "/". A null account leaves the
     * Account header out.
     */
    @POST("devices/parts/")
    Call<JsonObj> bindPartDevice(@Header("Account") String account, @Body RequestBody body);

    @POST("devices/")
    Call<JsonObj> addDevice(@Header("Account") String account, @Body DeviceInfo deviceInfo);

    @DELETE("devices/{sdp_id}/")
    Call<DeviceInfo> deleteDevice(@Header("Account") String account, @Path("sdp_id") String sdpId);

    /**
     * Returns the first page only. Later pages are fetched with getAllDevices.
     */
    @GET("organizations/{organization_id}/devices/")
    Call<PageResult<DeviceInfo>> getDevices(@Path("organization_id") String organizationId);

    @GET("organizations/{organization_id}/groups/{group_id}/devices/")
    Call<PageResult<DeviceInfo>> getSpotDevices(@Path("organization_id") String organizationId,
                                                @Path("group_id") String groupId);

    /**
     * The next page of a device list, by the address the previous page gave.
     */
    @GET
    Call<PageResult<DeviceInfo>> getAllDevices(@Url String nextPageUrl);

    @GET("devices/{sdp_id}/forecast/")
    Call<Forecast> getForecast(@Path("sdp_id") String sdpId);

    /**
     * Retrofit leaves a null query value out of the URL, so each filter may be omitted. start and
     * end are sent as the text given.
     */
    @GET("history/{frequency}/")
    Call<List<HistoryData>> getHistory(@Path("frequency") String frequency,
                                       @Query("organization_id") String organizationId,
                                       @Query("sdp_id") String sdpId, @Query("start") String start,
                                       @Query("end") String end, @Query("unit") String unit);

    /**
     * By sdp id or device id.
     */
    @GET("devices/{id}/")
    Call<DeviceInfo> getDevice(@Header("Account") String account, @Path("id") String id);

    @GET("devices/code/{sdp_id}/")
    Call<DeviceInfo> getDeviceByCode(@Header("Account") String account, @Path("sdp_id") String sdpId);

    /**
     * Sets the given configuration values (the gateway type) of a device.
     */
    @POST("devices/{device_id}/config/")
    Call<JsonObj> queryDevices(@Path("device_id") String deviceId, @Body Map<String, String> keyValues);

    /**
     * Same address as patchDevice. This call sends a whole DeviceInfo, while patchDevice sends
     * only the map's keys.
     */
    @PATCH("devices/{sdp_id}/")
    Call<DeviceInfo> updateDevice(@Header("Account") String account, @Path("sdp_id") String sdpId,
                                  @Body DeviceInfo deviceInfo);

    /**
     * Puts the new station in place of the one registered under the sdp id.
     */
    @PUT("devices/{sdp_id}/")
    Call<DeviceInfo> replaceDevice(@Header("Account") String account, @Path("sdp_id") String sdpId,
                                   @Body DeviceInfo deviceInfo);

    /**
     * The body holds only the keys in the map.
     */
    @PATCH("devices/{sdp_id}/")
    Call<JsonObj> patchDevice(@Header("Account") String account, @Path("sdp_id") String sdpId,
                              @Body Map<String, Object> fields);

    /**
     * All three ids are needed to name one part, with the spot's sdp id first in the path.
     */
    @DELETE("devices/{spot_sdp_id}/parts/{part_sdp_id}/{part_device_id}/")
    Call<JsonObj> unbindPartDevice(@Header("Account") String account, @Path("spot_sdp_id") String spotSdpId,
                                   @Path("part_sdp_id") String partSdpId,
                                   @Path("part_device_id") String partDeviceId);

    /**
     * Same address as getDevices, with a "search" filter. A null keyword drops the filter and
     * gives the plain first page.
     */
    @GET("organizations/{organization_id}/devices/")
    Call<PageResult<DeviceInfo>> searchDevices(@Path("organization_id") String organizationId,
                                               @Query("search") String keyword);
}
