/*
 * Keeps the current user's profile, admin level, organization list, selected group and device list
 * in static fields, each backed by a key in AppConfig's persistent store. Getters use the static
 * field when it is set and otherwise read the stored value, so the data outlives a process
 * restart; setters update both the field and the store. clear() wipes AppConfig, nulls every field
 * and clears the ApiClient cache.
 */
package app.session;

import com.welbetec.android.model.BUserProfile;

public abstract class UserSession extends config.AppConfig
{

    private static com.welbetec.android.model.BUserProfile userProfile;

    private static java.util.List deviceList;

    private static String adminLevel;

    private static java.util.List orgList;

    private static String groupId;
    private static String groupName;

    public static void clear()
    {
        config.AppConfig.clearAll();
        adminLevel = null;
        userProfile = null;
        orgList = null;
        groupId = null;
        groupName = null;
        deviceList = null;

        repository.ApiClient.clearCache();
    }

    public static boolean isOrgAdmin()
    {
        return "1".equals(getAdminLevel());
    }

    public static String getAdminLevel()
    {
        // While the field is null the stored value is read on every call and never copied into the
        // field, unlike the profile and list getters, which cache what they load.
        return adminLevel == null ? config.AppConfig.getString("currOrgAdminLevel") :
            adminLevel;
    }

    public static BUserProfile getUserProfile()
    {
        // The first call after a restart loads the profile from the store and keeps it in the
        // field; if the store yields null the field stays null and the next call reads the store
        // again.
        return userProfile == null ?
            userProfile = (BUserProfile) config.AppConfig.getObject("buser_profile") :
            userProfile;
    }

    public static String getGroupId()
    {
        return groupId == null ?
            config.AppConfig.getString("selectedGroupID") :
            groupId;
    }

    public static String getGroupName()
    {
        return groupName == null ?
            config.AppConfig.getString("selectedGroupName") :
            groupName;
    }

    /**
     * The device list and map read the selected group as their scope.
     */
    public static String getScopeKey()
    {
        return getGroupId();
    }

    public static java.util.List getDevices()
    {
        return getDeviceList();
    }

    public static void saveDevices(final java.util.List deviceList)
    {
        setDeviceList(deviceList);
    }

    public static java.util.List getDeviceList()
    {
        // Loads once and caches, falling back to a new empty list; after setDeviceList with an
        // empty or null list the field already holds an empty list, so the store is not consulted.
        return deviceList == null ?
            deviceList = (java.util.List) config.AppConfig.getObjectOrDefault(
                "device_list",
                new java.util.ArrayList()) :
            deviceList;
    }

    public static java.util.List<BUserProfile.OrganizationsBean> getOrgList()
    {
        return orgList == null ?
            orgList = (java.util.List) config.AppConfig.getObjectOrDefault("org_list", new java.util.ArrayList()) :
            orgList;
    }

    public static void setUserProfile(final BUserProfile userProfile)
    {
        // A null profile removes the stored key rather than storing null.
        if (userProfile != null)
        {
            UserSession.userProfile = userProfile;
            config.AppConfig.putObject("buser_profile", UserSession.userProfile);
        }
        else
        {
            UserSession.userProfile = null;
            config.AppConfig.remove("buser_profile");
        }
    }

    public static void setAdminLevel(final String adminLevel)
    {
        UserSession.adminLevel = adminLevel;
        config.AppConfig.putString("currOrgAdminLevel", UserSession.adminLevel);
    }

    public static void setDeviceList(final java.util.List deviceList)
    {
        if (app.util.StringUtils.isNotEmptyList(deviceList))
        {
            // The list is copied, so later changes to the caller's list reach neither the session
            // nor the store; an empty or null list becomes a fresh empty list and its stored key
            // is removed.
            UserSession.deviceList = new java.util.ArrayList(
                deviceList);
            config.AppConfig.putObject(
                "device_list",
                UserSession.deviceList);
        }
        else
        {
            UserSession.deviceList = new java.util.ArrayList();
            config.AppConfig.remove("device_list");
        }
    }

    public static void setOrgList(final java.util.List orgList)
    {
        if (app.util.StringUtils.isNotEmptyList(orgList))
        {
            UserSession.orgList = new java.util.ArrayList(
                orgList);
            config.AppConfig.putObject(
                "org_list",
                UserSession.orgList);
        }
        else
        {
            UserSession.orgList = new java.util.ArrayList();
            config.AppConfig.remove("org_list");
        }
    }

    public static void setGroupId(final String groupId)
    {
        UserSession.groupId = groupId;
        config.AppConfig.putString("selectedGroupID", UserSession.groupId);
    }

    public static void setGroupName(final String groupName)
    {
        UserSession.groupName = groupName;
        config.AppConfig.putString("selectedGroupName", UserSession.groupName);
    }
}
