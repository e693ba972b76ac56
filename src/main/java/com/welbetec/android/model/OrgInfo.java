/*
 * Holds one organization's profile and counts as read from JSON by Gson, keyed by the
 * SerializedName strings, with plain getters and setters and no logic of its own.
 */
package com.welbetec.android.model;

import com.google.gson.annotations.SerializedName;

public class OrgInfo {

	/**
	 * A boxed Long, so a missing created_at stays null; callers unboxing it to long must check for
	 * null first.
	 */
	@SerializedName("created_at")
	private Long createdAt;


	@SerializedName("description")
	private String description;


	@SerializedName("email")
	private String email;


	/**
	 * groupCount, memberCount, sdpCount and tier are primitive ints, so when the JSON omits them
	 * they read as 0 rather than null.
	 */
	@SerializedName("group_count")
	private int groupCount;


	@SerializedName("location")
	private String location;


	@SerializedName("member_count")
	private int memberCount;


	/**
	 * Mapped from the same JSON key, organization_id, as the organizationId field of GroupInfo.
	 */
	@SerializedName("organization_id")
	private String organizationId;


	@SerializedName("organization_name")
	private String organizationName;


	@SerializedName("phone")
	private String phone;


	@SerializedName("sdp_count")
	private int sdpCount;


	@SerializedName("tier")
	private int tier;


	@SerializedName("url")
	private String url;

	public Long getCreatedAt() {
		return createdAt;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public String getLocation() {
		return location;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getPhone() {
		return phone;
	}

	public int getSdpCount() {
		return sdpCount;
	}

	public int getTier() {
		return tier;
	}

	public String getUrl() {
		return url;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSdpCount(int sdpCount) {
		this.sdpCount = sdpCount;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
