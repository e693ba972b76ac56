/*
 * Blocking wrappers for the group and organization endpoints. Each call returns a new ResultHolder
 * with a success flag, data and message. The three message fields are package-private and are
 * assigned by a subclass.
 */
package repository;

import com.welbetec.android.model.GroupInfo;
import com.welbetec.android.model.OrgInfo;
import com.welbetec.android.model.PageResult;

import retrofit2.Call;
import retrofit2.Response;

import result.ResultHolder;

import app.util.StringUtils;

public abstract class GroupRepository {

    String unspecifiedErrorMessage;
    String nullDataMessage;
    String getDataFailMessage;

    public ResultHolder listGroups(String accessToken) {
        ResultHolder resultHolder = new ResultHolder();
        Call<PageResult<GroupInfo>> call = ApiClient.group().getGroups(accessToken);
        try {
            Response<PageResult<GroupInfo>> response = call.execute();
            // Only a 2xx status fills the holder; any other status returns it as constructed, with
            // no message.
            if (response.isSuccessful()) {
                resultHolder.setData(response.body());
                resultHolder.setSuccess(true);
            }
        } catch (Exception e) {
            // The exception's own text is shown here, and getMessage can return null.
            resultHolder.setMessage(e.getMessage());
            resultHolder.setSuccess(false);
            e.printStackTrace();
        }
        return resultHolder;
    }

    public ResultHolder getOrganization(String orgId) {
        ResultHolder resultHolder = new ResultHolder();
        // An empty orgId fails at once with nullDataMessage and makes no request. This method
        // takes no access token argument.
        if (StringUtils.isNotEmptyString(orgId)) {
            Call<OrgInfo> call = ApiClient.group().getOrganization(orgId);
            try {
                Response<OrgInfo> response = call.execute();
                if (response.isSuccessful()) {
                    resultHolder.setData(response.body());
                    resultHolder.setSuccess(true);
                } else {
                    // The error body is not parsed, so every non-2xx status reads
                    // getDataFailMessage.
                    resultHolder.setMessage(getDataFailMessage);
                    resultHolder.setSuccess(false);
                }
            } catch (Exception e) {
                resultHolder.setMessage(e.getMessage());
                resultHolder.setSuccess(false);
                e.printStackTrace();
            }
        } else {
            resultHolder.setSuccess(false);
            resultHolder.setMessage(nullDataMessage);
        }
        return resultHolder;
    }
}
