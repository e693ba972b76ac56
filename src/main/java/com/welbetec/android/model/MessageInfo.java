/*
 * Represents one notification message. Gson fills the fields from JSON keys, Parcelable lets it
 * travel between Android components, and MultiItemEntity exposes msgType as the list item type so
 * an adapter can choose a layout per message kind. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel is read back by position. Key lists the
 * JSON field names and MsgType the known msgType values.
 */
package com.welbetec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

public class MessageInfo implements MultiItemEntity, Parcelable {

	@SerializedName("user_id")
	private int userId;


	@SerializedName("notification_ts")
	private int notificationTs;


	@SerializedName("notification_id")
	private String notificationId;


	@SerializedName("date")
	private String date;


	@SerializedName("msg_type")
	private int msgType;


	@SerializedName("title")
	private String title;


	@SerializedName("alert")
	private String alert;


	@SerializedName("redirect_url")
	private String redirectUrl;


	@SerializedName("sdp_id")
	private String sdpId;


	@SerializedName("sdp_type")
	private String sdpType;


	/**
	 * Carried through the parcel as a single byte, 1 for true and 0 for false.
	 */
	@SerializedName("has_read")
	private boolean hasRead;

	/**
	 * Empty constructor kept alongside the protected Parcel constructor so instances can still be
	 * created without a Parcel.
	 */
	public MessageInfo() {
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields in declaration order; any field added here must be read at the same
		// position in MessageInfo(Parcel).
		dest.writeInt(this.userId);
		dest.writeInt(this.notificationTs);
		dest.writeString(this.notificationId);
		dest.writeString(this.date);
		dest.writeInt(this.msgType);
		dest.writeString(this.title);
		dest.writeString(this.alert);
		dest.writeString(this.redirectUrl);
		dest.writeString(this.sdpId);
		dest.writeString(this.sdpType);
		dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote; a mismatch would shift every later
	 * value.
	 */
	protected MessageInfo(Parcel in) {
		this.userId = in.readInt();
		this.notificationTs = in.readInt();
		this.notificationId = in.readString();
		this.date = in.readString();
		this.msgType = in.readInt();
		this.title = in.readString();
		this.alert = in.readString();
		this.redirectUrl = in.readString();
		this.sdpId = in.readString();
		this.sdpType = in.readString();
		// Any nonzero byte restores hasRead as true.
		this.hasRead = in.readByte() != 0;
	}

	/**
	 * Static CREATOR that Android requires to rebuild MessageInfo objects and arrays from a
	 * Parcel.
	 */
	public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
		@Override
		public MessageInfo createFromParcel(Parcel source) {
			return new MessageInfo(source);
		}

		@Override
		public MessageInfo[] newArray(int size) {
			return new MessageInfo[size];
		}
	};

	public static class Key {
		public static final String	ENTITY	= "messageinfo";
		public static final String	TITLE	= "title";
		public static final String	ALERT	= "alert";
		public static final String	DATE	= "date";
		public static final String	MSG_TYPE	= "msg_type";
		public static final String	SDP_ID	= "sdp_id";
		public static final String	HAS_READ	= "has_read";
		public static final String	SDP_TYPE	= "sdp_type";
		public static final String	REDIRECT_URL	= "redirect_url";
		public static final String	ORGANIZATION_ID	= "organization_id";

	}

	/**
	 * Values compared against msgType, which getItemType also returns as the adapter's item type.
	 */
	public static class MsgType {
		public final static int	WEATHER_REPORT	= 1;


		public final static int	OPEN_DETAIL	= 2;
	}

	public String getAlert() {
		return alert;
	}

	public String getDate() {
		return date;
	}

	@Override
	public int getItemType() {
		return getMsgType();
	}

	public int getMsgType() {
		return msgType;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public int getNotificationTs() {
		return notificationTs;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getSdpId() {
		return sdpId;
	}

	public String getSdpType() {
		return sdpType;
	}

	public String getTitle() {
		return title;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public void setNotificationTs(int notificationTs) {
		this.notificationTs = notificationTs;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setSdpId(String sdpId) {
		this.sdpId = sdpId;
	}

	public void setSdpType(String sdpType) {
		this.sdpType = sdpType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
