/*
 * Signs a user in and builds the session around it. login stores the token, then loadCurrentUser
 * fetches the account and saves id, email and name in AppConfig. getUserProfile then picks the
 * active organization, fills UserSession and registers the push token. That whole chain runs
 * inside login's try, so a failure anywhere in it ends as a failed login holder. The message
 * listing and read-marking calls stand apart from this chain, and every call blocks on execute().
 */
package repository;

import com.welbetec.android.model.BUserProfile;
import com.welbetec.android.model.MessageInfo;
import com.welbetec.android.model.PageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import app.api.UserApi;

import config.AppConfig;

import app.session.UserSession;

import app.util.Logger;
import app.util.StringUtils;

import exception.AuthException;

import http.StatusResult;

import json.JsonObj;

import result.ResponseParser;
import result.ResultHolder;

public abstract class UserRepository {

    public final Logger logger = new Logger(15, UserRepository.class.getSimpleName());
    /**
     * Assigned by a subclass: unspecifiedErrorMessage for exceptions, defaultErrorMessage as the
     * toDisplayString fallback, and fetchErrorMessage for exceptions while reading messages.
     */
    String unspecifiedErrorMessage;
    String defaultErrorMessage;
    String fetchErrorMessage;

    /**
     * Its holder is local and only carries failure text into the AuthException thrown at the end;
     * a successful run returns nothing.
     */
    private void loadCurrentUser() throws AuthException {
        ResultHolder resultHolder = new ResultHolder();
        Call<JsonObj> call = ApiClient.user().getCurrentUser();
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                JsonObj jsonObj = (JsonObj) response.body();
                // An empty id counts as failure, and AppConfig is left untouched for that
                // response.
                if (StringUtils.isEmptyString(jsonObj.getString("id"))) {
                    resultHolder.setMessage("authme fail, Null user id ");
                    resultHolder.setSuccess(false);
                } else {
                    AppConfig.setUserId(jsonObj.getString("id"));
                    AppConfig.setUserEmail(jsonObj.getString("email"));
                    AppConfig.setUserName(jsonObj.getString("username"));
                    // The profile result is ignored, and getUserProfile catches its own
                    // exceptions, so a profile failure does not fail this step.
                    getUserProfile(jsonObj.getString("id"));
                    resultHolder.setSuccess(true);
                }
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // Only non_field_errors is read; when it is empty, no message is set, and the
                // AuthException gets the holder's unset message.
                String message = error.getFirstString("non_field_errors");
                if (StringUtils.isNotEmptyString(message)) {
                    resultHolder.setMessage(message);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed here and raised again below as an AuthException with the
            // generic text.
            resultHolder.setMessage(unspecifiedErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        if (!resultHolder.isSuccess()) {
            throw new AuthException(resultHolder.getMessage());
        }
    }

    /**
     * Loads the profile for userId and stores it, with its organizations, in UserSession. Any 2xx
     * status ends by registering the push token, even when the body was null.
     */
    public ResultHolder getUserProfile(String userId) {
        ResultHolder resultHolder = new ResultHolder();
        Call<BUserProfile> call = ApiClient.user().getUserProfile(userId);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                BUserProfile userProfile = (BUserProfile) response.body();
                if (userProfile == null) {
                    resultHolder.setMessage("getUserProfile fail");
                    resultHolder.setSuccess(false);
                } else {
                    List<BUserProfile.OrganizationsBean> orgList = userProfile.getOrganizations();
                    if (StringUtils.isNotEmptyList(orgList)) {
                        // With no stored organization, the first one in the list becomes active.
                        // Example: nothing stored and list [A, B] makes A the organization, with
                        // A's name and admin level.
                        if (StringUtils.isEmptyString(AppConfig.getOrganizationId())) {
                            AppConfig.setOrganizationId(orgList.get(0).getOrganizationId());
                            AppConfig.setOrganizationName(orgList.get(0).getOrganizationName());
                            UserSession.setAdminLevel(orgList.get(0).getAdminLevel());
                        } else {//有id
                            // With a stored id, only a matching entry updates the name and admin
                            // level. If none matches, the stored id stays as it is, and only the
                            // list below is replaced.
                            for (BUserProfile.OrganizationsBean organizationsBean : orgList) {
                                if (AppConfig.getOrganizationId().equals(organizationsBean.getOrganizationId())) {
                                    AppConfig.setOrganizationName(organizationsBean.getOrganizationName());
                                    UserSession.setAdminLevel(organizationsBean.getAdminLevel());
                                    break;
                                }
                            }
                        }
                        UserSession.setOrgList(orgList);
                    }
                    resultHolder.setData(userProfile);
                    resultHolder.setSuccess(true);
                    UserSession.setUserProfile(userProfile);
                }
                // The registration result is not checked and does not change this method's result.
                registerPushToken(AppConfig.getDeviceToken());
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // The failure text here comes from the detail key, not from non_field_errors.
                String message = error.getFirstString("detail");
                if (StringUtils.isNotEmptyString(message)) {
                    resultHolder.setMessage(message);
                }
            }
        } catch (Exception e) {
            resultHolder.setMessage(unspecifiedErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Only a 2xx status or an exception changes the holder; any other status returns it as
     * constructed.
     */
    public ResultHolder getMessages(String userId) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<MessageInfo>> call = ApiClient.user().getMessages(userId);
        try {
            Response<PageResult<MessageInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(fetchErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Takes a page URL instead of a user id; the holder rules are the same as in getMessages.
     */
    public ResultHolder getUnreadMessages(String nextPageUrl) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<MessageInfo>> call = ApiClient.user().getUnreadMessages(nextPageUrl);
        try {
            Response<PageResult<MessageInfo>> response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            resultHolder.setMessage(fetchErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Sends the credentials; with a 2xx body and a non-empty auth_token, it stores the token in
     * AppConfig and then calls loadCurrentUser.
     */
    public ResultHolder login(String userEmail, String userPassword) {
        ResultHolder resultHolder = new ResultHolder();
        Call<JsonObj> call = ApiClient.user().login(userEmail, userPassword);
        try {
            Response<JsonObj> response = call.execute();
            if (response.isSuccessful()) {
                JsonObj jsonObj = response.body();
                String accessToken = jsonObj.getString("auth_token");
                if (StringUtils.isEmptyString(accessToken)) {
                    resultHolder.setMessage("Null access token");
                    resultHolder.setSuccess(false);
                } else {
                    resultHolder.setData(accessToken);
                    // Success and data are set before loadCurrentUser runs. If that step throws,
                    // the catch below turns the result into a failure with
                    // unspecifiedErrorMessage, while the data still holds the token.
                    resultHolder.setSuccess(true);
                    AppConfig.setAccessToken(accessToken);
                    loadCurrentUser();
                }
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                // The server's error fields become display text, with defaultErrorMessage as the
                // fallback.
                String message = StringUtils.toDisplayString(error, defaultErrorMessage);
                resultHolder.setMessage(message);
            }
        } catch (Exception e) {
            resultHolder.setMessage(unspecifiedErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Sends deviceToken with device_os fixed to "android"; the outcome is reported only through
     * the returned holder.
     */
    public ResultHolder registerPushToken(String deviceToken) {
        ResultHolder resultHolder = new ResultHolder();
        UserApi userApi = ApiClient.user();
        Map<String, Object> body = new HashMap<>();
        body.put("device_os", "android");
        body.put("device_token", deviceToken);
        Call<StatusResult> call = userApi.registerDevice(body);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                String message = StringUtils.toDisplayString(error, defaultErrorMessage);
                resultHolder.setMessage(message);
            }
        } catch (Exception e) {
            resultHolder.setMessage(unspecifiedErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    /**
     * Sends has_read=true for one message; the two int ids are passed as decimal strings, so 42
     * becomes "42".
     */
    public ResultHolder markMessageRead(int messageId, int senderId, String toWhom) {
        ResultHolder resultHolder = new ResultHolder();
        UserApi userApi = ApiClient.user();
        Map<String, Object> body = new HashMap<>();
        body.put("has_read", true);
        Call<MessageInfo> call = userApi.updateMessage(String.valueOf(messageId), String.valueOf(senderId),
                toWhom, body);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                resultHolder.setSuccess(true);
            } else {
                resultHolder.setSuccess(false);
                JsonObj error = ResponseParser.parseError(response);
                String message = StringUtils.toDisplayString(error, defaultErrorMessage);
                resultHolder.setMessage(message);
            }
        } catch (Exception e) {
            resultHolder.setMessage(unspecifiedErrorMessage);
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

}
