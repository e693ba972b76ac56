/*
 * Holds one group as mapped from JSON by Gson through the SerializedName keys, with plain getters
 * and setters and a Key class of matching name constants.
 */
package com.welbetec.android.model;

import com.google.gson.annotations.SerializedName;

public class GroupInfo {

	/**
	 * An int, so a missing created_at reads as 0, unlike the nullable Long used in OrgInfo.
	 */
	@SerializedName("created_at")
	private int createdAt;


	@SerializedName("group_id")
	private String groupId;


	@SerializedName("group_name")
	private String groupName;


	@SerializedName("organization_id")
	private String organizationId;

	public int getCreatedAt() {
		return createdAt;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	/**
	 * ENTITY names the record type; GROUP_ID and GROUP_NAME repeat the JSON keys mapped above.
	 */
	public static class Key {
		public static final String	ENTITY	= "groupinfo";
		public static final String	GROUP_ID	= "group_id";
		public static final String	GROUP_NAME	= "group_name";
	}

}
