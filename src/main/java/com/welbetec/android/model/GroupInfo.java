package com.welbetec.android.model;

import p4.JsonField;

public class GroupInfo {

	/**
	 * Held in an int, so a millisecond timestamp would not fit here.
	 */
	@JsonField("created_at")
	private int createdAt;


	@JsonField("group_id")
	private String groupId;


	@JsonField("group_name")
	private String groupName;


	@JsonField("organization_id")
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

	public static class Key {
		public static final String	ENTITY	= "groupinfo";
		public static final String	GROUP_ID	= "group_id";
		public static final String	GROUP_NAME	= "group_name";
	}

}
