/*
 * Two GET calls about one organization, both keyed by its id in the path: the first page of its
 * groups and its own details.
 */
package app.api;

import com.welbetec.android.model.GroupInfo;
import com.welbetec.android.model.OrgInfo;
import com.welbetec.android.model.PageResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Organization and group calls.
 */
public interface GroupApi {

    @GET("organizations/{organization_id}/groups/")
    Call<PageResult<GroupInfo>> getGroups(@Path("organization_id") String organizationId);

    @GET("organizations/{organization_id}/")
    Call<OrgInfo> getOrganization(@Path("organization_id") String organizationId);
}
