/*
 * Models one weather-station device as Gson builds it from JSON, with its site, location and
 * firmware details, the latest readings in a nested DeviceData, and an optional rain bucket in
 * RainBucketData. Raw getters read those nested objects and fall back to DEFAULT_NUMBER when any
 * link is null. Display getters then gate each value on isOffline or isRainDataValid plus a
 * DeviceValidator check, and use AppConfig to pick metric or imperial. Each value string has a
 * matching unit string behind the same gate. getItemType maps the type and model to a view code
 * for a multi-item list adapter, and writeToParcel with the Parcel constructor passes the object
 * between Android components.
 */
package com.welbetec.android.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import app.util.DateUtils;
import app.util.StringUtils;

import config.AppConfig;
import validator.DeviceValidator;

import java.util.ArrayList;
import java.util.List;

import static constants.ResourceStrings.CELSIUS_UNIT;
import static constants.ResourceStrings.DEFAULT_NUMBER;
import static constants.ResourceStrings.DEFAULT_UPDATE_TIME;
import static constants.ResourceStrings.DEGREE_SYMBOL;
import static constants.ResourceStrings.EMPTY_VALUE;
import static constants.ResourceStrings.FAHRENHEIT_UNIT;
import static constants.ResourceStrings.INCH_UNIT;
import static constants.ResourceStrings.KMH_UNIT;
import static constants.ResourceStrings.LEVEL_UNIT;
import static constants.ResourceStrings.MM_UNIT;
import static constants.ResourceStrings.MPH_UNIT;
import static constants.ResourceStrings.PRESSURE_INCH_UNIT;
import static constants.ResourceStrings.PRESSURE_MBAR_UNIT;
import static constants.ResourceStrings.UNKNOWN_VALUE;
import static constants.ResourceStrings.UPDATE_TIME_FORMAT;
import static constants.ResourceStrings.UPDATE_TIME_SUFFIX;
import static app.util.NumberUtils.roundFloat;

/**
 * Implements MultiItemEntity so a multi-item list adapter can ask getItemType for the row layout,
 * and Parcelable so an instance can be put into an Intent or Bundle.
 */
public class DeviceInfo implements MultiItemEntity, Parcelable {
	
	/**
	 * Constant keys for this entity; SDP_ID is the same string as the JSON name of sdpId.
	 */
	public static class Key {
		public static final String ENTITY = "deviceinfo";
		public static final String SDP_ID = "sdp_id";
	}
	
	/**
	 * The letters are compared case-insensitively with deviceType by the isSpot methods, and the
	 * codes are what getItemType returns. HDR is recognised from deviceModel in isSpotHDR, not
	 * from a type letter.
	 */
	public static class Type {
		public static final String P_NAME = "P";
		public static final String S_NAME = "S";
		public static final String B_NAME = "B";
		public static final String R_NAME = "R";
		public static final String HDR_NAME = "H";
		
		public static final int P_CODE = 1;
		public static final int S_CODE = 2;
		public static final int B_CODE = 3;
		public static final int R_CODE = 4;
		public static final int HDR_CODE = 5;
	}
	
	/**
	 * Model strings are compared case-insensitively with deviceModel; B6, C7 and C5 are the ones
	 * isSpotHDR treats as HDR.
	 */
	public static class Model {
		public static final String P = "SPOT1-P-A1";
		public static final String S = "SPOT1-S-B1";
		public static final String B = "SPOT1-B-D3";
		public static final String R = "SPOT1-R-R3";
		
		public static final String B6 = "SPOT1-P-B6";
		public static final String C7 = "SPOT1-P-C7";
		public static final String C5 = "SPOT1-P-C5";
		public static final String D5 = "SPOT1-P-D5";
	}
	
	@SerializedName("organization_id")
	private String organizationId;
	@SerializedName("sdp_id")
	private String sdpId;
	@SerializedName("sdp_name")
	private String sdpName;
	@SerializedName("sdp_type")
	private String sdpType;
	@SerializedName("device_type")
	private String deviceType;
	@SerializedName("device_model")
	private String deviceModel;
	@SerializedName("created_at")
	private Long createdAt;
	@SerializedName("neighborhood")
	private Integer neighborhood;
	@SerializedName("surface_type")
	private Integer surfaceType;
	@SerializedName("street")
	private String street;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("country")
	private String country;
	@SerializedName("full_address")
	private String fullAddress;
	@SerializedName("lat")
	private Double lat;
	@SerializedName("lon")
	private Double lon;
	@SerializedName("elevation")
	private String elevation;
	@SerializedName("height_above_ground")
	private String heightAboveGround;
	@SerializedName("utc")
	private String utc;
	@SerializedName("dst")
	private Integer dst;
	@SerializedName("device_id")
	private String deviceId;
	@SerializedName("notification")
	private Boolean notification;
	@SerializedName("has_data")
	private Boolean hasData;
	@SerializedName("channel")
	private String channel;
	/**
	 * Stored boxed so a missing JSON key stays null; isNight() turns null into false, while
	 * getNight() returns the raw value.
	 */
	@SerializedName("is_night")
	private Boolean isNight;
	/**
	 * The JSON object "device_info" lands here; it supplies the comma list of gatec type codes and
	 * the data and image intervals.
	 */
	@SerializedName("device_info")
	private DeviceFirmware deviceFirmware;
	@SerializedName("replace_device")
	private Boolean replaceDevice;
	/**
	 * Kept apart from the gatec type inside data: getGatectype returns this field, while
	 * getGatecType, is4G and the icon and name getters read data.
	 */
	@SerializedName("gatectype")
	private String gatectype;
	
	/**
	 * Gson fills data from either the "data" or the "spot" key; if both appear, the one Gson
	 * processes last wins.
	 */
	@SerializedName(value = "data", alternate = "spot")
	private DeviceData data;
	/**
	 * Only read after hasAttachedRainbucket has checked it for null, so a missing bucket never
	 * causes a dereference.
	 */
	@SerializedName("rainbucket")
	private RainBucketData rainBucketData;
	
	/**
	 * An explicit no-arg constructor is needed because declaring the Parcel constructor removes
	 * Java's implicit default one; Gson and plain callers use this.
	 */
	public DeviceInfo() {
	
	}
	
	public boolean isSpotP() {
		return deviceType != null && deviceType.equalsIgnoreCase(Type.P_NAME);
	}
	
	public boolean isSpotS() {
		return deviceType != null && deviceType.equalsIgnoreCase(Type.S_NAME);
	}
	
	public boolean isSpotB() {
		return deviceType != null && deviceType.equalsIgnoreCase(Type.B_NAME);
	}
	
	public boolean isSpotR() {
		return deviceType != null && deviceType.equalsIgnoreCase(Type.R_NAME);
	}
	
	/**
	 * Uses only deviceModel, so a device whose type letter is P still counts as HDR when its model
	 * is one of the three listed.
	 */
	public boolean isSpotHDR() {
		return deviceModel != null && (deviceModel.equalsIgnoreCase(Model.B6) || deviceModel.equalsIgnoreCase(Model.C7) || deviceModel.equalsIgnoreCase(Model.C5));
	}
	
	/**
	 * Unboxes rssi only when both data and the field exist; otherwise it returns DEFAULT_NUMBER,
	 * so validators downstream get a sentinel rather than a null.
	 */
	public int getSignalStrengthLevel() {
		return (data != null) && (data.getRssi() != null) ? data.getRssi() : DEFAULT_NUMBER;
	}
	
	public int getSignalStrengthRaw() {
		return (data != null) && (data.getRssiRaw() != null) ? data.getRssiRaw() : DEFAULT_NUMBER;
	}
	
	public int getBatteryLevel() {
		return (data != null) && (data.getBatt() != null) ? data.getBatt() : DEFAULT_NUMBER;
	}
	
	public int getBatteryRaw() {
		return (data != null) && (data.getBattRaw() != null) ? data.getBattRaw() : DEFAULT_NUMBER;
	}
	
	/**
	 * hasAttachedRainbucket has already checked rainBucketData for null, and && stops before
	 * getRssi when it is false.
	 */
	public int getRainLoraLevel() {
		return hasAttachedRainbucket() && (rainBucketData.getRssi() != null) ? rainBucketData.getRssi() : DEFAULT_NUMBER;
	}
	
	public int getRainLoraRaw() {
		return hasAttachedRainbucket() && (rainBucketData.getRssiRaw() != null) ? rainBucketData.getRssiRaw() : DEFAULT_NUMBER;
	}

	private int getRainBatteryRaw() {
		return hasAttachedRainbucket() && (rainBucketData.getBattRaw() != null) ? rainBucketData.getBattRaw() : DEFAULT_NUMBER;
	}
	
	/**
	 * hasAttached is a Boolean, so it is null-checked before unboxing; null counts as not
	 * attached.
	 */
	public boolean hasAttachedRainbucket() {
		return rainBucketData != null && rainBucketData.hasAttached() != null && rainBucketData.hasAttached();
	}
	
	/**
	 * A missing data object or a missing offline flag both count as offline. Every display getter
	 * gated on !isOffline() can therefore dereference data without its own null check.
	 */
	public boolean isOffline() {
		return data == null || data.getOffline() == null || data.getOffline();
	}
	
	/**
	 * Main-device offline wins first. Otherwise, with a bucket attached and offline=false: !(true
	 * && true) || false gives false, so the bucket is online. With a null flag: !(true && false)
	 * gives true, so it is offline. getOffline() is only unboxed once it is known to be non-null.
	 */
	public boolean isRainOffline() {
		if (isOffline())
			return true;
		
		return !(hasAttachedRainbucket() && (rainBucketData.getOffline() != null)) || rainBucketData.getOffline();
	}
	
	/**
	 * Gate for every rain display getter; it also guarantees rainBucketData is non-null for the
	 * dereferences that follow it.
	 */
	public boolean isRainDataValid() {
		return hasAttachedRainbucket() && !isRainOffline();
	}
	
	public boolean isNight() {
		return isNight != null ? isNight : false;
	}
	
	/**
	 * Splits the firmware's comma list with limit -1, which keeps trailing empty pieces; those and
	 * any unrecognised codes map to "" and are dropped. Example: "0,2," gives ["0","2",""], which
	 * becomes ["WiFi","Ethernet"]. Pieces are not trimmed, so " 1" is dropped too.
	 */
	public CharSequence[] getAvailableGatecTypeNames() {
		List<CharSequence> gatecTypes = new ArrayList<>();
		
		if (deviceFirmware != null) {
			String availableGatecTypes = deviceFirmware.getAvailableGatecType();
			if (StringUtils.isNotEmptyString(availableGatecTypes)) {
				String[] gates = availableGatecTypes.split(",", -1);
				for (String gate : gates) {
					String gateType = getGatecTypeName(gate);
					if (StringUtils.isNotEmptyString(gateType)) {
						gatecTypes.add(gateType);
					}
				}
			}
		}
		
		return gatecTypes.toArray(new CharSequence[gatecTypes.size()]);
	}
	
	/**
	 * Inverse of getGatecTypeName with exact, case-sensitive matching; any other name, including
	 * null, gives "". The three name strings must stay the same as in both name getters below.
	 */
	public String getGatecTypeCode(String name) {
		if ("WiFi".equals(name)) {
			return "0";
		} else if ("4G".equals(name)) {
			return "1";
		} else if ("Ethernet".equals(name)) {
			return "2";
		}
		
		return "";
	}
	
	private String getGatecTypeName(String code) {
		if ("0".equals(code)) {
			return "WiFi";
		} else if ("1".equals(code)) {
			return "4G";
		} else if ("2".equals(code)) {
			return "Ethernet";
		}
		
		return "";
	}
	
	public boolean is4G() {
		return "1".equals(getGatecType());
	}
	
	/**
	 * The whole && chain is the ternary condition, so the charger flag is unboxed only when the
	 * device is online and the flag is present; otherwise the result is false.
	 */
	public boolean isCharger() {
		return !isOffline() && (data != null) && (data.getCharger() != null) ? data.getCharger() : false;
	}
	
	/**
	 * The private Float getters return the nested value or DEFAULT_NUMBER as a float, so callers
	 * can pass the result straight to roundFloat without null checks.
	 */
	private Float getPressureInch() {
		return data != null && data.getPressureInch() != null ? data.getPressureInch() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getPressureMbar() {
		return data != null && data.getPressureMbar() != null ? data.getPressureMbar() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getDewPointF() {
		return data != null && data.getTempDewpointF() != null ? data.getTempDewpointF() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getDewPointC() {
		return data != null && data.getTempDewpointC() != null ? data.getTempDewpointC() : DEFAULT_NUMBER.floatValue();
	}
	
	private Integer getHumidity() {
		return data != null && data.getHumidity() != null ? data.getHumidity() : DEFAULT_NUMBER;
	}
	
	/**
	 * Rounds to one decimal here, so every caller that reads temperature sees the rounded value.
	 */
	private Float getTemperatureF() {
		return data != null && data.getTempF() != null ? roundFloat(data.getTempF(), 1) : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getTemperatureC() {
		return data != null && data.getTempC() != null ? roundFloat(data.getTempC(), 1) : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getWindSpeed() {
		return data != null && data.getWindSpeed() != null ? data.getWindSpeed() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getWindGust() {
		return data != null && data.getWindGust() != null ? data.getWindGust() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getWindSpeedMph() {
		return data != null && data.getWindSpeedMph() != null ? data.getWindSpeedMph() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getWindGustMph() {
		return data != null && data.getWindGustMph() != null ? data.getWindGustMph() : DEFAULT_NUMBER.floatValue();
	}
	
	/**
	 * The rain getters fall back to the sentinel when no bucket is attached; the short-circuit
	 * keeps rainBucketData from being dereferenced when it is null.
	 */
	private Float getRainDailyMm() {
		return hasAttachedRainbucket() && rainBucketData.getDailyRainMm() != null ? rainBucketData.getDailyRainMm() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainDailyInch() {
		return hasAttachedRainbucket() && rainBucketData.getDailyRainInch() != null ? rainBucketData.getDailyRainInch() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainHourlyMm() {
		return hasAttachedRainbucket() && rainBucketData.getHourlyRainMm() != null ? rainBucketData.getHourlyRainMm() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainHourlyInch() {
		return hasAttachedRainbucket() && rainBucketData.getHourlyRainInch() != null ? rainBucketData.getHourlyRainInch() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainLast60minsMm() {
		return hasAttachedRainbucket() && rainBucketData.getLast60minsRainMm() != null ? rainBucketData.getLast60minsRainMm() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainLast60minsInch() {
		return hasAttachedRainbucket() && rainBucketData.getLast60minsRainInch() != null ? rainBucketData.getLast60minsRainInch() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainTodayMm() {
		return hasAttachedRainbucket() && rainBucketData.getTodayRainMm() != null ? rainBucketData.getTodayRainMm() : DEFAULT_NUMBER.floatValue();
	}
	
	private Float getRainTodayInch() {
		return hasAttachedRainbucket() && rainBucketData.getTodayRainInch() != null ? rainBucketData.getTodayRainInch() : DEFAULT_NUMBER.floatValue();
	}
	
	/**
	 * Returns the URL only when it is non-empty and Uri.parse does not yield Uri.EMPTY; in every
	 * other case it returns "", never null.
	 */
	public String getImageUrl() {
		return data != null && StringUtils.isNotEmptyString(data.getImageUrl()) && !Uri.parse(data.getImageUrl()).equals(Uri.EMPTY) ? data.getImageUrl() : "";
	}
	
	public String getChannel() {
		return channel;
	}
	
	/**
	 * Get the battery icon name
	 */
	public String getBatteryIcon() {
		// Builds the icon token from the level, e.g. level 3 gives "{icon-battery3}". When offline
		// or the level is invalid it falls back to the zero icon.
		boolean rightLevel = !isOffline() && DeviceValidator.isValidBatteryLevel(getBatteryLevel());
		return rightLevel ? "{icon-battery" + getBatteryLevel() + "}" : "{icon-battery0}";
	}
	
	/**
	 * Get the battery raw value
	 */
	public String getBatteryString() {
		// Unlike getBatteryIcon there is no offline check, so the last valid raw value still shows
		// while the device is offline.
		boolean rightRaw = DeviceValidator.isValidBatteryRaw(getBatteryRaw());
		return rightRaw ? (getBatteryRaw() + "") : UNKNOWN_VALUE;
	}
	
	/**
	 * Get the battery unit
	 */
	public String getBatteryUnit() {
		// Uses the same gate as getBatteryString, so the number and "%" appear or disappear
		// together.
		boolean rightRaw = DeviceValidator.isValidBatteryRaw(getBatteryRaw());
		return rightRaw ? "%" : "";
	}
	
	/**
	 * Get Temperature string int value
	 */
	public String getTemperatureIntString() {
		boolean show = !isOffline() && DeviceValidator.isValidTemperature(data);
		// Math.round on a Float returns an int rounded half up, e.g. 21.5 gives "22" and -0.5
		// gives "0". Hidden values show UNKNOWN_VALUE.
		return show ? AppConfig.isCelsius() ? String.valueOf(Math.round(getTemperatureC())) : String.valueOf(Math.round(getTemperatureF())) : UNKNOWN_VALUE;
	}
	
	/**
	 * Get Temperature string value
	 */
	public String getTemperatureString() {
		boolean show = !isOffline() && DeviceValidator.isValidTemperature(data);
		// String.valueOf on the rounded Float always keeps one decimal place, e.g. 21.0 gives
		// "21.0".
		return show ? (AppConfig.isCelsius() ? String.valueOf(getTemperatureC()) : String.valueOf(getTemperatureF())) : UNKNOWN_VALUE;
	}
	
	/**
	 * Get Temperature unit name
	 */
	public String getTemperatureUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidTemperature(data);
		return show ? (AppConfig.isCelsius() ? CELSIUS_UNIT : FAHRENHEIT_UNIT) : "";
	}
	
	/**
	 * Get Temperature unit degree character
	 */
	public String getTemperatureUnitDegree() {
		boolean show = !isOffline() && DeviceValidator.isValidTemperature(data);
		return show ? DEGREE_SYMBOL : "";
	}
	
	/**
	 * Has no gate of its own, so when the temperature is hidden the unit is appended to
	 * UNKNOWN_VALUE.
	 */
	public String getTemperatureWithUnit() {
		return AppConfig.isCelsius() ? (getTemperatureString() + CELSIUS_UNIT) : (getTemperatureString() + FAHRENHEIT_UNIT);
	}
	
	/**
	 * Get the Humidity string value
	 */
	public String getHumidityString() {
		// Hidden humidity shows EMPTY_VALUE, while hidden temperature shows UNKNOWN_VALUE.
		boolean show = !isOffline() && DeviceValidator.isValidHumidity(getHumidity());
		return show ? getHumidity() + "" : EMPTY_VALUE;
	}
	
	/**
	 * Get the Humidity unit name
	 */
	public String getHumidityUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidHumidity(getHumidity());
		return show ? "%" : "";
	}
	
	/**
	 * Get the dew point string value
	 */
	public String getDewPointString() {
		boolean show = !isOffline() && DeviceValidator.isValidDewPoint(data);
		// Rounds again to one decimal at display time, and float concatenation keeps the ".0",
		// e.g. 12 gives "12.0".
		return show ? (AppConfig.isCelsius() ? (roundFloat(getDewPointC(), 1) + "") : (roundFloat(getDewPointF(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the dew point unit name
	 */
	public String getDewPointUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidDewPoint(data);
		return show ? (AppConfig.isCelsius() ? CELSIUS_UNIT : FAHRENHEIT_UNIT) : "";
	}
	
	/**
	 * Get the pressure string value
	 */
	public String getPressureString() {
		boolean show = !isOffline() && DeviceValidator.isValidPressure(data);
		// Millibars keep one decimal and inches two, e.g. 1013.27 gives "1013.3" and 29.923 gives
		// "29.92".
		return show ? (AppConfig.isPressureMetric() ? (roundFloat(getPressureMbar(), 1) + "") : (roundFloat(getPressureInch(), 2) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the pressure unit name
	 */
	public String getPressureUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidPressure(data);
		return show ? (AppConfig.isPressureMetric() ? PRESSURE_MBAR_UNIT : PRESSURE_INCH_UNIT) : "";
	}
	
	/**
	 * Get the wind direction string value
	 */
	public String getWindDirectionString() {
		boolean show = !isOffline() && DeviceValidator.isValidWind(data);
		// data.getWindDirection() cannot fail on a null data here, because !isOffline() already
		// implies data is non-null.
		return show ? DeviceValidator.toWindDirectionName(data.getWindDirection()) : EMPTY_VALUE;
	}
	
	/**
	 * Get the Wind speed string value
	 */
	public String getWindSpeedString() {
		// Validity is always checked on the metric speed, even when the mph value is the one
		// shown.
		boolean show = !isOffline() && DeviceValidator.isValidWindSpeed(getWindSpeed());
		return show ? (AppConfig.isWindMetric() ? (roundFloat(getWindSpeed(), 1) + "") : (roundFloat(getWindSpeedMph(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the Wind speed unit name
	 */
	public String getWindSpeedUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidWindSpeed(getWindSpeed());
		return show ? (AppConfig.isWindMetric() ? KMH_UNIT : MPH_UNIT) : "";
	}
	
	/**
	 * Get the Wind gust string value
	 */
	public String getWindGustString() {
		// The cast truncates toward zero, e.g. a gust of 12.9 is checked as 12, and it is always
		// the metric gust that gets validated.
		boolean show = !isOffline() && DeviceValidator.isValidLevel((int) getWindGust().floatValue());
		return show ? (AppConfig.isWindMetric() ? (roundFloat(getWindGust(), 1) + "") : (roundFloat(getWindGustMph(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the Wind gust unit name
	 */
	public String getWindGustUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidLevel((int) getWindGust().floatValue());
		return show ? (AppConfig.isWindMetric() ? KMH_UNIT : MPH_UNIT) : "";
	}
	
	/**
	 * Get the Wind level string value
	 */
	public String getWindLevelString() {
		// The Beaufort-style level is an Integer and is shown as is, with LEVEL_UNIT from the
		// matching unit getter.
		boolean show = !isOffline() && DeviceValidator.isValidLevel(getWindLevel());
		return show ? getWindLevel() + "" : EMPTY_VALUE;
	}
	
	/**
	 * Get the Wind level unit name
	 */
	public String getWindLevelUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidLevel(getWindLevel());
		return show ? LEVEL_UNIT : "";
	}
	
	/**
	 * Get the Wind gust level string value
	 */
	public String getWindGustLevelString() {
		boolean show = !isOffline() && DeviceValidator.isValidLevel(getWindGustLevel());
		return show ? getWindGustLevel() + "" : EMPTY_VALUE;
	}
	
	/**
	 * Get the Wind gust level unit name
	 */
	public String getWindGustLevelUnit() {
		boolean show = !isOffline() && DeviceValidator.isValidLevel(getWindGustLevel());
		return show ? LEVEL_UNIT : "";
	}
	
	/**
	 * Get the gate type icon name
	 */
	public String getGatecTypeIcon() {
		// Code "2" gives "" just like an unknown code. When data lacks a gatec type, getGatecType
		// supplies a fallback string that matches none of the codes, so the result is also "".
		if (DeviceValidator.isValidString(getGatecType())) {
			if ("0".equals(getGatecType())) {
				return "{icon-wifi}";
			} else if ("1".equals(getGatecType())) {
				return "{icon-4g}";
			} else if ("2".equals(getGatecType())) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Get the gate type name
	 */
	public String getGatecTypeName() {
		// A code that passes isValidString but is not 0, 1 or 2 gives UNKNOWN_VALUE, the same as
		// an invalid one.
		if (DeviceValidator.isValidString(getGatecType())) {
			if ("0".equals(getGatecType())) {
				return "WiFi";
			} else if ("1".equals(getGatecType())) {
				return "4G";
			} else if ("2".equals(getGatecType())) {
				return "Ethernet";
			}
			return UNKNOWN_VALUE;
		}
		return UNKNOWN_VALUE;
	}
	
	/**
	 * Get the rain LoRa icon name
	 */
	public String getRainLoraIcon() {
		// Same pattern as the battery icon, but gated on rain validity, e.g. level 2 gives
		// "{icon-lora2}"; otherwise it gives "{icon-lora0}".
		boolean rightLevel = isRainDataValid() && DeviceValidator.isValidLoraLevel(getRainLoraLevel());
		return rightLevel ? "{icon-lora" + getRainLoraLevel() + "}" : "{icon-lora0}";
	}
	
	/**
	 * Get the rain LoRa signal string value
	 */
	public String getRainLoraString() {
		boolean rightRaw = isRainDataValid() && DeviceValidator.isValidLevel(getRainLoraRaw());
		// The minus sign is added in front of the stored number, e.g. raw 87 gives "-87db".
		return rightRaw ? "-" + getRainLoraRaw() + "db" : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain battery string value
	 */
	public String getRainBatteryString() {
		boolean rightRaw = isRainDataValid() && DeviceValidator.isValidBatteryRaw(getRainBatteryRaw());
		// Puts "%" into the value itself; there is no separate unit getter for rain battery.
		return rightRaw ? (getRainBatteryRaw() + "%") : UNKNOWN_VALUE;
	}
	
	/**
	 * Get the rain device name
	 */
	public String getRainDeviceName() {
		// Needs only an attached bucket, not an online one, so the name and id still show while
		// the bucket is offline.
		return hasAttachedRainbucket() && rainBucketData.getSdpName() != null ? rainBucketData.getSdpName() : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain device id
	 */
	public String getRainDeviceId() {
		return hasAttachedRainbucket() && rainBucketData.getDeviceId() != null ? rainBucketData.getDeviceId() : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain hourly string value
	 */
	public String getRainHourlyString() {
		// Hourly, last-60-minutes, daily and today each have their own validator and fields; a
		// value getter and its unit getter share one gate.
		boolean show = isRainDataValid() && DeviceValidator.isValidRainHourly(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (roundFloat(getRainHourlyMm(), 1) + "") : (roundFloat(getRainHourlyInch(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain hourly level string value
	 */
	public String getRainHourlyLevelString() {
		// Passes the bucket's level text through unchanged, or "" when rain data is invalid or the
		// text fails isValidString.
		return isRainDataValid() && rainBucketData != null && DeviceValidator.isValidString(rainBucketData.getHourlyRainLevel()) ? rainBucketData.getHourlyRainLevel() : "";
	}
	
	/**
	 * Get the rain hourly unit name
	 */
	public String getRainHourlyUnit() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainHourly(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (MM_UNIT + "/h") : (INCH_UNIT + "/h")) : "";
	}
	
	/**
	 * Get the rain last 60 mins string value
	 */
	public String getRainLast60minsString() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainLast60mins(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (roundFloat(getRainLast60minsMm(), 1) + "") : (roundFloat(getRainLast60minsInch(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain last 60 mins level string value
	 */
	public String getRainLast60minsLevelString() {
		return isRainDataValid() && DeviceValidator.isValidString(rainBucketData.getLast60minsRainLevel()) ? rainBucketData.getLast60minsRainLevel() : "";
	}
	
	/**
	 * Get the rain last 60 mins unit name
	 */
	public String getRainLast60minsUnit() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainLast60mins(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (MM_UNIT + "/h") : (INCH_UNIT + "/h")) : "";
	}
	
	/**
	 * Get the rain last 60 mins update time string value
	 */
	public String getRainLast60minsUpdateTimeString() {
		if (isRainDataValid()) {
			// Formats the bucket timestamp in the device's utc offset. If the result is empty this
			// returns "", unlike getRainTodayUpdateTimeString, which falls back to
			// DEFAULT_UPDATE_TIME.
			String updateTime = DateUtils.formatUpdateTime(rainBucketData.getLast60minsUpdateTs(), utc);
			return StringUtils.isNotEmptyString(updateTime) ? updateTime + UPDATE_TIME_SUFFIX : "";
		}
		return "";
	}
	
	/**
	 * Get the rain daily string value
	 */
	public String getRainDailyString() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainDaily(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (roundFloat(getRainDailyMm(), 1) + "") : (roundFloat(getRainDailyInch(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain daily unit name
	 */
	public String getRainDailyUnit() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainDaily(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? MM_UNIT : INCH_UNIT) : "";
	}
	
	/**
	 * Get the rain today string value
	 */
	public String getRainTodayString() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainToday(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? (roundFloat(getRainTodayMm(), 1) + "") : (roundFloat(getRainTodayInch(), 1) + "")) : EMPTY_VALUE;
	}
	
	/**
	 * Get the rain today unit name
	 */
	public String getRainTodayUnit() {
		boolean show = isRainDataValid() && DeviceValidator.isValidRainToday(rainBucketData);
		return show ? (AppConfig.isRainMetric() ? MM_UNIT : INCH_UNIT) : "";
	}
	
	/**
	 * Get the rain today update time string value
	 */
	public String getRainTodayUpdateTimeString() {
		// Starts from the default and replaces it only with a non-empty formatted time. It uses
		// the fixed UPDATE_TIME_FORMAT pattern and adds no suffix.
		String updateTime = DEFAULT_UPDATE_TIME;
		
		if (isRainDataValid()) {
			String updateTimeString = DateUtils.formatUpdateTimeWithPattern(rainBucketData.getTodayRainUpdateTs(), utc, UPDATE_TIME_FORMAT);
			if (StringUtils.isNotEmptyString(updateTimeString)) {
				updateTime = updateTimeString;
			}
		}
		
		return updateTime;
	}
	
	/**
	 * Get the wind gust level
	 */
	public Integer getWindGustLevel() {
		// Returns a boxed Integer with DEFAULT_NUMBER as the fallback, so it is never null.
		return data != null && data.getWindGustLevel() != null ? data.getWindGustLevel() : DEFAULT_NUMBER;
	}
	
	/**
	 * Get the wind level
	 */
	public Integer getWindLevel() {
		return data != null && data.getWindLevel() != null ? data.getWindLevel() : DEFAULT_NUMBER;
	}
	
	/**
	 * Get the signal strength icon name
	 */
	public String getSignalStrengthIcon() {
		// Has no offline gate, and an invalid level gives "" rather than a zero-level icon.
		boolean rightLevel = DeviceValidator.isValidSignalLevel(getSignalStrengthLevel());
		return rightLevel ? "{icon-signal" + getSignalStrengthLevel() + "}" : "";
	}
	
	/**
	 * Get the signal strength raw string value
	 */
	public String getSignalStrengthRawString() {
		boolean rightRaw = DeviceValidator.isValidLevel(getSignalStrengthRaw());
		// The minus sign is added to the stored raw value, and the unit getter below adds "dBm"
		// under the same gate.
		return rightRaw ? "-" + getSignalStrengthRaw() : EMPTY_VALUE;
	}
	
	/**
	 * Get the signal strength raw unit name
	 */
	public String getSignalStrengthRawUnit() {
		boolean rightRaw = DeviceValidator.isValidLevel(getSignalStrengthRaw());
		return rightRaw ? "dBm" : "";
	}
	
	/**
	 * Get the update time string value
	 */
	public String getUpdateTimeString() {
		String updateTime = DEFAULT_UPDATE_TIME;
		// The suffix is added only to a successfully formatted time; offline devices and empty
		// results keep DEFAULT_UPDATE_TIME.
		if (!isOffline() && data != null) {
			String time = DateUtils.formatUpdateTime(data.getTs(), utc);
			if (StringUtils.isNotEmptyString(time)) {
				updateTime = time + UPDATE_TIME_SUFFIX;
			}
		}
		return updateTime;
	}
	
	public String getGatecType() {
		// Reads the gatec type from data, not from the gatectype field; the fallback literal
		// matches none of the codes used above.
		return data != null && data.getGatecType() != null ? data.getGatecType() : "9999";
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getSdpId() {
		return sdpId;
	}
	
	public String getSdpName() {
		return sdpName;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public Long getCreatedAt() {
		return createdAt;
	}
	
	public Integer getNeighborhood() {
		return neighborhood;
	}
	
	public Integer getSurfaceType() {
		return surfaceType;
	}
	
	public String getStreet() {
		return street;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getState() {
		return state;
	}
	
	public String getCountry() {
		return country;
	}
	
	public Double getLat() {
		return lat;
	}
	
	public Double getLon() {
		return lon;
	}
	
	public String getHeightAboveGround() {
		return heightAboveGround;
	}
	
	public Boolean getHasData() {
		return hasData;
	}
	
	public String getDeviceModel() {
		return deviceModel;
	}
	
	public String getUtc() {
		return utc;
	}
	
	public String getFullAddress() {
		return fullAddress;
	}
	
	public Integer getDst() {
		return dst;
	}
	
	public String getOrganizationId() {
		return organizationId;
	}
	
	public String getElevation() {
		return elevation;
	}
	
	public Boolean getNotification() {
		return notification;
	}
	
	public Boolean getNight() {
		return isNight;
	}
	
	public String getSdpType() {
		return sdpType;
	}
	
	public DeviceFirmware getDeviceFirmware() {
		return deviceFirmware;
	}
	
	public Boolean isReplaceDevice() {
		return replaceDevice;
	}
	
	public Integer getIntervalData() {
		// 300 is used only when the firmware object is missing; when it exists, its value is
		// returned as is.
		return deviceFirmware != null ? deviceFirmware.getIntervalData() : 300;
	}
	
	public Integer getIntervalImage() {
		return deviceFirmware != null ? deviceFirmware.getIntervalImage() : 300;
	}
	
	public DeviceData getData() {
		return data;
	}
	
	public RainBucketData getRainBucketData() {
		return rainBucketData;
	}
	
	public boolean needShowForecast() {
		// A forecast needs the nested data to carry its own sdpId and the device to be online.
		return data != null && data.getSdpId() != null && !isOffline();
	}
	
	@Override
	public int getItemType() {
		if (isSpotHDR()) {
			return Type.HDR_CODE;
		} else if (isSpotP()) {
			return Type.P_CODE;
		} else if (isSpotS()) {
			return Type.S_CODE;
		} else if (isSpotB()) {
			return Type.B_CODE;
		} else if (isSpotR()) {
			return Type.R_CODE;
		} else {
			return Type.B_CODE;
		}
	}
	
	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
	
	public void setSdpId(String sdpId) {
		this.sdpId = sdpId;
	}
	
	public void setSdpName(String sdpName) {
		this.sdpName = sdpName;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	
	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}
	
	public void setNeighborhood(Integer neighborhood) {
		this.neighborhood = neighborhood;
	}
	
	public void setSurfaceType(Integer surfaceType) {
		this.surfaceType = surfaceType;
	}
	
	public void setStreet(String street) {
		this.street = street;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
	
	public void setLat(Double lat) {
		this.lat = lat;
	}
	
	public void setLon(Double lon) {
		this.lon = lon;
	}
	
	public void setElevation(String elevation) {
		this.elevation = elevation;
	}
	
	public void setHeightAboveGround(String heightAboveGround) {
		this.heightAboveGround = heightAboveGround;
	}
	
	public void setUtc(String utc) {
		this.utc = utc;
	}
	
	public void setDst(Integer dst) {
		this.dst = dst;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public void setNotification(Boolean notification) {
		this.notification = notification;
	}
	
	public void setHasData(Boolean hasData) {
		this.hasData = hasData;
	}
	
	public void setNight(Boolean night) {
		this.isNight = night;
	}
	
	public void setSdpType(String sdpType) {
		this.sdpType = sdpType;
	}
	
	public void setDeviceFirmware(DeviceFirmware deviceFirmware) {
		this.deviceFirmware = deviceFirmware;
	}
	
	public void setReplaceDevice(Boolean replaceDevice) {
		this.replaceDevice = replaceDevice;
	}
	
	public void setData(DeviceData data) {
		this.data = data;
	}
	
	public void setRainBucketData(RainBucketData rainBucketData) {
		this.rainBucketData = rainBucketData;
	}
	
	/**
	 * Differs from getGatecType only in letter case; this one returns the top-level gatectype
	 * field.
	 */
	public String getGatectype() {
		return gatectype;
	}
	
	public void setGatectype(String gatectype) {
		this.gatectype = gatectype;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Field order here must match the Parcel constructor exactly, since Parcel reads positionally.
	 * Adding, removing or reordering a field on one side only shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.organizationId);
		dest.writeString(this.sdpId);
		dest.writeString(this.sdpName);
		dest.writeString(this.sdpType);
		dest.writeString(this.deviceType);
		dest.writeString(this.deviceModel);
		// writeValue is used for the boxed Long, Integer, Double and Boolean fields because it
		// writes a type tag and round-trips null, which writeLong or writeInt cannot.
		dest.writeValue(this.createdAt);
		dest.writeValue(this.neighborhood);
		dest.writeValue(this.surfaceType);
		dest.writeString(this.street);
		dest.writeString(this.city);
		dest.writeString(this.state);
		dest.writeString(this.country);
		dest.writeString(this.fullAddress);
		dest.writeValue(this.lat);
		dest.writeValue(this.lon);
		dest.writeString(this.elevation);
		dest.writeString(this.heightAboveGround);
		dest.writeString(this.utc);
		dest.writeValue(this.dst);
		dest.writeString(this.deviceId);
		dest.writeValue(this.notification);
		dest.writeValue(this.hasData);
		dest.writeString(this.channel);
		dest.writeValue(this.isNight);
		// writeParcelable records null as well, so a device without firmware, data or a rain
		// bucket survives the round trip; each nested class must itself be Parcelable.
		dest.writeParcelable(this.deviceFirmware, flags);
		dest.writeValue(this.replaceDevice);
		dest.writeParcelable(this.data, flags);
		dest.writeParcelable(this.rainBucketData, flags);
		dest.writeString(this.gatectype);
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Protected so outside code
	 * goes through CREATOR, while subclasses can still chain to it.
	 */
	protected DeviceInfo(Parcel in) {
		this.organizationId = in.readString();
		this.sdpId = in.readString();
		this.sdpName = in.readString();
		this.sdpType = in.readString();
		this.deviceType = in.readString();
		this.deviceModel = in.readString();
		// readValue returns Object, so each result is cast back; the class loader passed in lets
		// nested Parcelables and boxed values be resolved.
		this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
		this.neighborhood = (Integer) in.readValue(Integer.class.getClassLoader());
		this.surfaceType = (Integer) in.readValue(Integer.class.getClassLoader());
		this.street = in.readString();
		this.city = in.readString();
		this.state = in.readString();
		this.country = in.readString();
		this.fullAddress = in.readString();
		this.lat = (Double) in.readValue(Double.class.getClassLoader());
		this.lon = (Double) in.readValue(Double.class.getClassLoader());
		this.elevation = in.readString();
		this.heightAboveGround = in.readString();
		this.utc = in.readString();
		this.dst = (Integer) in.readValue(Integer.class.getClassLoader());
		this.deviceId = in.readString();
		this.notification = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasData = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.channel = in.readString();
		this.isNight = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.deviceFirmware = in.readParcelable(DeviceFirmware.class.getClassLoader());
		this.replaceDevice = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.data = in.readParcelable(DeviceData.class.getClassLoader());
		this.rainBucketData = in.readParcelable(RainBucketData.class.getClassLoader());
		this.gatectype = in.readString();
	}
	
	/**
	 * Android looks up a public static field named CREATOR to rebuild instances; newArray lets it
	 * create typed arrays when unparceling lists.
	 */
	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
		@Override
		public DeviceInfo createFromParcel(Parcel source) {
			return new DeviceInfo(source);
		}
		
		@Override
		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}
	};
}
