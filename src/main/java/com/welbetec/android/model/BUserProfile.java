/*
 * Holds one user's profile as Gson decodes it from JSON, and lets it pass between Android
 * components as a Parcelable. The @SerializedName keys tie each snake_case JSON key to a field.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR is how Android rebuilds an instance from that stream. The nested organization beans
 * travel inside the parcel through Java serialization, not as Parcelables.
 */
package com.welbetec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BUserProfile implements Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implements Serializable rather than Parcelable, so when the enclosing profile calls
     * writeList, each element is written with Java serialization. Its three Strings stay null when
     * the JSON omits their keys.
     */
    public static class OrganizationsBean implements java.io.Serializable {

        @SerializedName("admin_level")
        private String adminLevel;
        @SerializedName("organization_id")
        private String organizationId;
        @SerializedName("organization_name")
        private String organizationName;

        public String getAdminLevel() {
            return adminLevel;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setAdminLevel(String adminLevel) {
            this.adminLevel = adminLevel;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }
    }


    /**
     * Numbers and flags are boxed types, so a key missing from the JSON leaves the field null
     * rather than 0 or false.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("username")
    private String username;
    @SerializedName("created_at")
    private Integer createdAt;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("bio")
    private String bio;
    @SerializedName("is_business_user")
    private Boolean isBusinessUser;
    @SerializedName("work_phone")
    private String workPhone;
    @SerializedName("work_email")
    private String workEmail;
    @SerializedName("title")
    private String title;
    @SerializedName("organizations")
    private List<OrganizationsBean> organizations;

    public String getAvatar() {
        return avatar;
    }

    public String getBio() {
        return bio;
    }

    /**
     * Returns the boxed flag as stored; unboxing it into a boolean throws NullPointerException
     * when the JSON had no is_business_user key.
     */
    public Boolean getBusinessUser() {
        return isBusinessUser;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Hands back the stored list itself, not a copy, so adding to or removing from it changes this
     * profile.
     */
    public List<OrganizationsBean> getOrganizations() {
        return organizations;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBusinessUser(Boolean businessUser) {
        isBusinessUser = businessUser;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrganizations(List<OrganizationsBean> organizations) {
        this.organizations = organizations;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }


    public BUserProfile() {
    }


    /**
     * Boxed values go through writeValue, which records a type tag and keeps null, while Strings
     * use writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.userId);
        dest.writeString(this.username);
        dest.writeValue(this.createdAt);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatar);
        dest.writeString(this.bio);
        dest.writeValue(this.isBusinessUser);
        dest.writeString(this.workPhone);
        dest.writeString(this.workEmail);
        dest.writeString(this.title);
        // writeList records the element count and then each element; a null list is written as a
        // count of -1.
        dest.writeList(this.organizations);
    }

    /**
     * Mirrors writeToParcel field by field. If createdAt and isBusinessUser were swapped on the
     * write side only, readValue would return a Boolean where an Integer is cast, and the
     * constructor would throw ClassCastException.
     */
    protected BUserProfile(Parcel in) {
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.username = in.readString();
        this.createdAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatar = in.readString();
        this.bio = in.readString();
        this.isBusinessUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.workPhone = in.readString();
        this.workEmail = in.readString();
        this.title = in.readString();
        // The list is created empty before readList fills it. A count of -1 adds nothing, so a
        // profile sent with a null organizations list comes back with an empty one.
        this.organizations = new ArrayList<OrganizationsBean>();
        in.readList(this.organizations, OrganizationsBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild one profile and newArray when it needs a typed
     * array of them.
     */
    public static final Parcelable.Creator<BUserProfile> CREATOR = new Parcelable.Creator<BUserProfile>() {
        @Override
        public BUserProfile createFromParcel(Parcel source) {
            return new BUserProfile(source);
        }

        @Override
        public BUserProfile[] newArray(int size) {
            return new BUserProfile[size];
        }
    };
}
