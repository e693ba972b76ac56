/*
 * Wraps the device endpoints of ApiClient in blocking calls that return a fresh ResultHolder
 * holding a success flag, optional data and a user-facing message. Each method checks its input
 * first, then calls execute(), and turns any exception raised while running the request or reading
 * its response into a failed holder. Error texts come from the package-private message fields,
 * which this abstract class never assigns, so a subclass must fill them before a request runs.
 * Failed responses go through ResponseParser.parseError; a few known server error keys map to
 * specific messages and the rest go through StringUtils.toDisplayString. The three history methods
 * return a plain list instead of a holder.
 */
package repository;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.Forecast;
import com.welbetec.android.model.HistoryData;
import com.welbetec.android.model.PageResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import json.JsonObj;

import result.ResponseParser;
import result.ResultHolder;

import event.DeviceListEvent;
import org.greenrobot.eventbus.EventBus;

import app.util.DateUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceRepository {

    /**
     * Package-private so a subclass in this package can assign them; each stays null until then,
     * and a null here reaches the caller as a null message.
     */
    String requestExceptionMessage;
    String unspecifiedErrorMessage;
    String nullDataMessage;
    String deviceNameTakenMessage;
    String rainAlreadyBoundMessage;
    String rainBoundOtherSpotMessage;

    /**
     * Binds a part device to the spot spotSdpId: all five strings are sent as a JSON body, and on
     * success the parsed response body becomes the holder's data.
     */
    public ResultHolder bindRainBucket(String accessToken, String spotSdpId,
                                       String partDeviceId, String partDeviceName,
                                       String partDeviceModel) {
        ResultHolder resultHolder = new ResultHolder();
        // Any empty argument fails at once with nullDataMessage, and nothing is sent.
        if (!StringUtils.isNotEmptyString(accessToken)
                || !StringUtils.isNotEmptyString(spotSdpId)
                || !StringUtils.isNotEmptyString(partDeviceId)
                || !StringUtils.isNotEmptyString(partDeviceName)
                || !StringUtils.isNotEmptyString(partDeviceModel)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
            return resultHolder;
        }

        // spot_sdp_id
        // part_device_id, part_device_name, part_device_model
        JSONObject jsonObject = new JSONObject();
        // put declares the checked JSONException, which is why the catch is here; if one put
        // threw, the body would be sent without the keys after it.
        try {
            jsonObject.put("spot_sdp_id", spotSdpId);
            jsonObject.put("part_device_id", partDeviceId);
            jsonObject.put("part_device_name", partDeviceName);
            jsonObject.put("part_device_model", partDeviceModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object's JSON text is sent as a UTF-8 JSON body, using the create overload that
        // takes the media type first.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        Call<JsonObj> call = ApiClient.device().bindPartDevice(accessToken, requestBody);
        try {
            // execute() runs the request synchronously on the calling thread, so this method
            // blocks and must not run on Android's main thread.
            Response<JsonObj> response = call.execute();
            // isSuccessful means a 2xx status; DeviceListEvent is posted only in this branch,
            // after the server has accepted the bind.
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
                // notify
                EventBus.getDefault().post(new DeviceListEvent(null));
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // The error keys are checked in a fixed order, and only the first match sets the
                // message. Example: {"HAS_SPOT_ERROR": {"spot_sdp_id": "S1"}} gives
                // rainBoundOtherSpotMessage + "(SDPID:S1)".
                if (error.has("HAS_SPOT_ERROR")) {
                    String alreadyBindSdpId = error.getJsonObj("HAS_SPOT_ERROR").getString("spot_sdp_id");
                    resultHolder.setMessage(rainBoundOtherSpotMessage + "(SDPID:" + alreadyBindSdpId + ")");
                } else if (error.has("HAS_RAINBUCKET_ERROR")) {
                    // Both ids come from the same nested object. A part device sdp id P and device
                    // id D give rainAlreadyBoundMessage + "(SDPID:P, DEVICEID:D)".
                    String alreadyBindSdpId = error.getJsonObj("HAS_RAINBUCKET_ERROR").getString("part_device_sdp_id");
                    String alreadyBindDeviceId = error.getJsonObj("HAS_RAINBUCKET_ERROR").getString("part_device_id");
                    resultHolder.setMessage(rainAlreadyBoundMessage + "(SDPID:" + alreadyBindSdpId + ", DEVICEID:" + alreadyBindDeviceId + ")");
                } else if (error.has("non_field_errors")) {
                    // Only the first entry of non_field_errors is shown.
                    resultHolder.setMessage(error.getFirstString("non_field_errors"));
                } else {
                    // Any other error object becomes display text through toDisplayString, with
                    // unspecifiedErrorMessage as the fallback.
                    resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
                }
            }
        } catch (Exception e) {
            // This catch also covers anything thrown while reading the error object above. It
            // reports the exception's own text, which can be null, instead of
            // requestExceptionMessage.
            resultHolder.setMessage(e.getMessage());
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Creates a device. It needs a non-null deviceInfo and a non-empty token, and it returns a new
     * DeviceInfo that carries only device_id and channel from the response.
     */
    public ResultHolder addDevice(String accessToken, DeviceInfo deviceInfo) {
        ResultHolder resultHolder = new ResultHolder();
        if (deviceInfo == null || !StringUtils.isNotEmptyString(accessToken)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
            return resultHolder;
        }
        Call<JsonObj> call = ApiClient.device().addDevice(accessToken, deviceInfo);
        try {
            Response<JsonObj> response = call.execute();
            if (response.isSuccessful()) {
                // A null response body makes the next getString throw, and the catch below reports
                // that as a failure.
                JsonObj returnDeviceInfo = response.body();
                DeviceInfo result = new DeviceInfo();
                result.setDeviceId(returnDeviceInfo.getString("device_id"));
                result.setChannel(returnDeviceInfo.getString("channel"));
                resultHolder.setData(result);
                resultHolder.setSuccess(true);

                // trigger
                EventBus.getDefault().post(new DeviceListEvent(null));
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // Matches the server's exact English text; any other reason, or another key, is
                // shown as the server gave it.
                if ("Device already exists.".equals(error.getFirstString("non_field_errors"))) {
                    resultHolder.setMessage(deviceNameTakenMessage);
                } else {
                    resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
                }
            }
        } catch (Exception e) {
            // As in bindRainBucket, the exception's own message is reported here.
            resultHolder.setMessage(e.getMessage());
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Builds a one-entry query map under the key gatectype, which queryDevices then validates and
     * sends.
     */
    public ResultHolder queryByGateType(String accessToken, String gateType) {
        Map<String, String> query = new HashMap<>(1);
        query.put("gatectype", gateType);
        return queryDevices(accessToken, query);
    }

    /**
     * Deletes deviceId. Success needs only a 2xx status, and the response body is never read.
     */
    public ResultHolder removeDevice(String accessToken, String deviceId) {
        ResultHolder resultHolder = new ResultHolder();
        if (!StringUtils.isNotEmptyString(accessToken) || !StringUtils.isNotEmptyString(deviceId)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
            return resultHolder;
        }
        Call<DeviceInfo> call = ApiClient.device().deleteDevice(accessToken, deviceId);
        try {
            Response<DeviceInfo> response = call.execute();
            if (response.isSuccessful()) {
                // The event carries an empty string here, whereas bind, add and unbind pass null.
                resultHolder.setSuccess(true);
                // trigger
                EventBus.getDefault().post(new DeviceListEvent(""));
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
            }
        } catch (Exception e) {
            // From here on, exceptions report the fixed requestExceptionMessage instead of the
            // exception text.
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Fetches the token's device page without checking any input. Only a 2xx response or an
     * exception changes the holder; any other status returns it as constructed, with no message.
     */
    public ResultHolder listDevices(String accessToken) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<DeviceInfo>> call = ApiClient.device().getDevices(accessToken);
        try {
            Response<PageResult<DeviceInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Same holder rules as listDevices, for the devices of spotSdpId.
     */
    public ResultHolder listDevicesInSpot(String accessToken, String spotSdpId) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<DeviceInfo>> call = ApiClient.device().getSpotDevices(accessToken, spotSdpId);
        try {
            Response<PageResult<DeviceInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Same holder rules as listDevices, using the getAllDevices endpoint.
     */
    public ResultHolder listAllDevices(String accessToken) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<DeviceInfo>> call = ApiClient.device().getAllDevices(accessToken);
        try {
            Response<PageResult<DeviceInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Unlike the list methods, a non-2xx status here is parsed and reported through
     * toDisplayString.
     */
    public ResultHolder getForecast(String accessToken) {
        ResultHolder resultHolder = new ResultHolder();
        Call<Forecast> call = ApiClient.device().getForecast(accessToken);
        try {
            Response<Forecast> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setMessage(StringUtils.toDisplayString(ResponseParser.parseError(response), unspecifiedErrorMessage));
                resultHolder.setSuccess(false);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Asks for daily history over 14 days ending one day before now. Example: called at 10:00, the
     * end is yesterday at 10:00 and the start is 15 days ago at 10:00, both formatted with the
     * device's utc value. A null device gives an empty list without a request.
     */
    public List getDailyHistory(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Date endDate = DateUtils.addDays(new Date(), -1); // yesterday
            Date startDate = DateUtils.addDays(endDate, -14); // 14day ago
            // getTime() gives milliseconds, so dividing by 1000 passes epoch seconds to
            // formatTime.
            String end = formatTime(endDate.getTime() / 1000, deviceInfo.getUtc());
            String start = formatTime(startDate.getTime() / 1000, deviceInfo.getUtc());
            return loadHistory("daily", deviceInfo, start, end);
        } else {
            return new ArrayList();
        }
    }

    /**
     * Covers 48 hours ending one hour ago: called at 10:00, it runs from 09:00 two days earlier to
     * 09:00 today.
     */
    public List getHourlyHistory(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Date endDate = DateUtils.addHours(new Date(), -1);
            Date startDate = DateUtils.addHours(endDate, -48);
            String end = formatTime(endDate.getTime() / 1000, deviceInfo.getUtc());
            String start = formatTime(startDate.getTime() / 1000, deviceInfo.getUtc());
            return loadHistory("hourly", deviceInfo, start, end);
        } else {
            return new ArrayList();
        }
    }

    /**
     * Covers 24 hours ending 30 minutes ago: called at 10:00, it runs from 09:30 the day before to
     * 09:30 today.
     */
    public List getMinutelyHistory(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Date endDate = DateUtils.addMinutes(new Date(), -30);
            Date startDate = DateUtils.addHours(endDate, -24);
            String end = formatTime(endDate.getTime() / 1000, deviceInfo.getUtc());
            String start = formatTime(startDate.getTime() / 1000, deviceInfo.getUtc());
            return loadHistory("minutely", deviceInfo, start, end);
        } else {
            return new ArrayList();
        }
    }

    /**
     * A failed response gives an empty list with no error reported, so callers cannot tell "no
     * data" from "failed".
     */
    private List loadHistory(String frequency, DeviceInfo deviceInfo, String start, String end) {
        // Shared by the three history calls. The frequency string picks the resolution, and
        // "metric" is always the last argument. A null body makes addAll throw, and the catch
        // turns that into the same empty list.
        List historyDataList = new ArrayList();
        Call<List<HistoryData>> call = ApiClient.device().getHistory(frequency, deviceInfo.getOrganizationId(),
                deviceInfo.getSdpId(), start, end, "metric");
        try {
            Response<List<HistoryData>> response = call.execute();
            if (response.isSuccessful()) {
                List<HistoryData> data = response.body();
                historyDataList.addAll(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyDataList;
    }

    /**
     * Looks up a device by deviceUid; a failure status is parsed into a display message.
     */
    public ResultHolder getDevice(String accessToken, String deviceUid) {
        ResultHolder resultHolder = new ResultHolder();
        Call<DeviceInfo> call = ApiClient.device().getDevice(accessToken, deviceUid);
        try {
            Response<DeviceInfo> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setMessage(StringUtils.toDisplayString(ResponseParser.parseError(response), unspecifiedErrorMessage));
                resultHolder.setSuccess(false);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Same flow as getDevice, but the lookup key is deviceSn.
     */
    public ResultHolder getDeviceByCode(String accessToken, String deviceSn) {
        ResultHolder resultHolder = new ResultHolder();
        Call<DeviceInfo> call = ApiClient.device().getDeviceByCode(accessToken, deviceSn);
        try {
            Response<DeviceInfo> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setMessage(StringUtils.toDisplayString(ResponseParser.parseError(response), unspecifiedErrorMessage));
                resultHolder.setSuccess(false);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Renames through updateDeviceFields, passing sdpId as the device id and sdp_name as the only
     * field. Validation, error mapping and the lack of a DeviceListEvent all come from that
     * method.
     */
    public ResultHolder setSdpName(String accessToken, String sdpId, String deviceName) {
        Map<String, String> changes = new HashMap<>(1);
        changes.put("sdp_name", deviceName);
        return updateDeviceFields(accessToken, sdpId, changes);
    }

    /**
     * Formats the seconds with the device's utc value using the pattern yyyy-MM-dd-HH-mm; a long
     * from a caller is boxed into the Long parameter.
     */
    private String formatTime(Long time, String utc) {
        return DateUtils.formatTime(time, utc, "yyyy-MM-dd-HH-mm");
    }

    /**
     * Sends keyValues as the query. An empty token or an empty map fails with nullDataMessage
     * before any request, and the raw map is passed on untyped.
     */
    public ResultHolder queryDevices(String accessToken, Map keyValues) {
        ResultHolder resultHolder = new ResultHolder();
        if (!StringUtils.isNotEmptyString(accessToken) || !StringUtils.isNotEmptyMap(keyValues)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
            return resultHolder;
        }

        Call<JsonObj> call = ApiClient.device().queryDevices(accessToken, keyValues);
        try {
            Response<JsonObj> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setMessage(StringUtils.toDisplayString(ResponseParser.parseError(response), unspecifiedErrorMessage));
                resultHolder.setSuccess(false);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Sends the whole deviceInfo for deviceId. Invalid input fails with unspecifiedErrorMessage,
     * not the nullDataMessage used by the add and bind checks.
     */
    public ResultHolder updateDevice(String accessToken, String deviceId,
                                     DeviceInfo deviceInfo) {
        ResultHolder resultHolder = new ResultHolder();
        if (deviceInfo == null
                || !StringUtils.isNotEmptyString(accessToken)
                || !StringUtils.isNotEmptyString(deviceId)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(unspecifiedErrorMessage);
            return resultHolder;
        }
        Call<DeviceInfo> call = ApiClient.device().updateDevice(accessToken, deviceId, deviceInfo);
        try {
            Response<DeviceInfo> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
                //trigger
                EventBus.getDefault().post(new DeviceListEvent(""));
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // Same exact-text mapping of "Device already exists." as in addDevice.
                if ("Device already exists.".equals(error.getFirstString("non_field_errors"))) {
                    resultHolder.setMessage(deviceNameTakenMessage);
                } else {
                    resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
                }
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Same flow as updateDevice but through the replaceDevice endpoint; both post
     * DeviceListEvent("") on success.
     */
    public ResultHolder replaceDevice(String accessToken, String deviceId,
                                      DeviceInfo deviceInfo) {
        ResultHolder resultHolder = new ResultHolder();
        if (deviceInfo == null
                || !StringUtils.isNotEmptyString(accessToken)
                || !StringUtils.isNotEmptyString(deviceId)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(unspecifiedErrorMessage);
            return resultHolder;
        }
        Call<DeviceInfo> call = ApiClient.device().replaceDevice(accessToken, deviceId, deviceInfo);
        try {
            Response<DeviceInfo> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
                //trigger
                EventBus.getDefault().post(new DeviceListEvent(""));
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                if ("Device already exists.".equals(error.getFirstString("non_field_errors"))) {
                    resultHolder.setMessage(deviceNameTakenMessage);
                } else {
                    resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
                }
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Sends only the given fields through patchDevice and sets the response body as data. Unlike
     * updateDevice and replaceDevice, it posts no DeviceListEvent on success.
     */
    public ResultHolder updateDeviceFields(String accessToken, String deviceId, Map fields) {
        ResultHolder resultHolder = new ResultHolder();
        if (!StringUtils.isNotEmptyMap(fields)
                || !StringUtils.isNotEmptyString(accessToken)
                || !StringUtils.isNotEmptyString(deviceId)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(unspecifiedErrorMessage);
            return resultHolder;
        }
        Call<JsonObj> call = ApiClient.device().patchDevice(accessToken, deviceId, fields);
        try {
            Response<JsonObj> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                if ("Device already exists.".equals(error.getFirstString("non_field_errors"))) {
                    resultHolder.setMessage(deviceNameTakenMessage);
                } else {
                    resultHolder.setMessage(StringUtils.toDisplayString(error, unspecifiedErrorMessage));
                }
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Detaches the part device partDeviceSdpId/partDeviceId from the spot spotSdpId; all four
     * strings must be non-empty.
     */
    public ResultHolder unbindDevice(String accessToken, String spotSdpId,
                                     String partDeviceSdpId, String partDeviceId) {
        ResultHolder resultHolder = new ResultHolder();
        if (!StringUtils.isNotEmptyString(accessToken)
                || !StringUtils.isNotEmptyString(spotSdpId)
                || !StringUtils.isNotEmptyString(partDeviceSdpId)
                || !StringUtils.isNotEmptyString(partDeviceId)) {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
            return resultHolder;
        }

        Call<JsonObj> call = ApiClient.device().unbindPartDevice(accessToken, spotSdpId, partDeviceSdpId, partDeviceId);
        try {
            // The raw Response type is enough because only the status is checked.
            Response response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setSuccess(true);
                // trigger
                EventBus.getDefault().post(new DeviceListEvent(null));
            } else {
                // The error body is not parsed, so any non-2xx status reports
                // unspecifiedErrorMessage.
                resultHolder.setSuccess(false);
                resultHolder.setMessage(unspecifiedErrorMessage);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Keyword search with the same holder rules as listDevices: a non-2xx status leaves the holder
     * as constructed.
     */
    public ResultHolder searchDevices(String accessToken, String keyword) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<DeviceInfo>> call = ApiClient.device().searchDevices(accessToken, keyword);
        try {
            Response<PageResult<DeviceInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(requestExceptionMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;

    }

}
