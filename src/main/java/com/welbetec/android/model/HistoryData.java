/*
 * Holds one weather history record mapped from JSON by Gson and turns its readings into display
 * strings. Each String getter returns ResourceStrings.EMPTY_VALUE for unusable input: NaN floats,
 * or text and levels that DeviceValidator rejects. Temperature, rain and wind speed are rounded to
 * one decimal through roundValue, humidity to a whole number through roundValue2Int, and pressure
 * follows AppConfig.useIntegerPressure. The plain getters and setters pass the stored values
 * through unchanged.
 */
package com.welbetec.android.model;

import config.AppConfig;

import app.util.NumberUtils;

import validator.DeviceValidator;

import com.google.gson.annotations.SerializedName;

import constants.ResourceStrings;

public class HistoryData {

	/**
	 * Kept as the raw date_time text; this class does no parsing of it.
	 */
	@SerializedName("date_time")
	private String DateTime;


	/**
	 * Float fields left out of the JSON stay 0.0 and display as "0"; only a NaN value yields
	 * EMPTY_VALUE.
	 */
	@SerializedName("humidity")
	private float Humidity;


	@SerializedName("humidity_max")
	private float HumidityMax;


	@SerializedName("humidity_min")
	private float HumidityMin;


	@SerializedName("pressure")
	private float Pressure;


	@SerializedName("rain")
	private float Rain;


	/**
	 * RainMax, RainMaxTime and TS have no display getter and are exposed only raw.
	 */
	@SerializedName("rain_max")
	private float RainMax;


	@SerializedName("rain_max_time")
	private String RainMaxTime;


	/**
	 * Timestamp held as a long; no conversion is applied here.
	 */
	@SerializedName("ts")
	private long TS;


	@SerializedName("temperature")
	private float Temperature;


	@SerializedName("temperature_max")
	private float TemperatureMax;


	@SerializedName("temperature_min")
	private float TemperatureMin;


	@SerializedName("wind_direction")
	private String WindDirection;


	@SerializedName("wind_direction_max")
	private String WindDirectionMax;


	@SerializedName("wind_speed")
	private float WindSpeed;


	/**
	 * Filled from the JSON key wind_level, not wind_speed_level.
	 */
	@SerializedName("wind_level")
	private int WindSpeedLevel;


	@SerializedName("wind_speed_max")
	private float WindSpeedMax;


	@SerializedName("wind_level_max")
	private int WindSpeedMaxLevel;


	/**
	 * Rounds to one decimal through NumberUtils.roundFloat and formats the result, so a rounded
	 * 21.0 prints as "21.0". A value that rounds to zero returns the literal "0", and any
	 * exception from rounding yields EMPTY_VALUE.
	 */
	private String roundValue(float value) {
		try {
			value = NumberUtils.roundFloat(value, 1);

			// Comparing with != treats -0.0 as zero as well, so a rounded negative zero prints as
			// "0" rather than "-0.0".
			if (value != 0) {

				return String.valueOf(NumberUtils.roundFloat(value, 1));
			} else {

				return "0";
			}
		} catch (Exception exception) {
			return ResourceStrings.EMPTY_VALUE;
		}
	}


	/**
	 * Rounds to a whole number and drops the decimal by casting to int, so a rounded 56.0 prints
	 * as "56" rather than "56.0". Zero and exceptions behave as in roundValue.
	 */
	private String roundValue2Int(float value) {
		try {
			value = NumberUtils.roundFloat(value, 0);

			if (value != 0) {

				return String.valueOf((int)NumberUtils.roundFloat(value, 0));
			} else {

				return "0";
			}
		} catch (Exception exception) {
			return ResourceStrings.EMPTY_VALUE;
		}
	}

	/**
	 * Humidity getters share the NaN guard and whole-number formatting, so a humidity of 64.0
	 * shows as "64".
	 */
	public String getHumidityMaxString() {

		return Float.isNaN(getHumidityMax()) ? ResourceStrings.EMPTY_VALUE : roundValue2Int(getHumidityMax());
	}

	public String getHumidityMinString() {

		return Float.isNaN(getHumidityMin()) ? ResourceStrings.EMPTY_VALUE : roundValue2Int(getHumidityMin());
	}

	public String getHumidityString() {

		return Float.isNaN(getHumidity()) ? ResourceStrings.EMPTY_VALUE : roundValue2Int(getHumidity());
	}

	public String getPressureString() {

		// NaN is tested first because pressure skips the rounding helpers and would otherwise
		// print as "NaN". The integer form truncates by cast, so 1013.7 gives "1013"; the other
		// form prints the float unrounded.
		if (Float.isNaN(getPressure()))
			return ResourceStrings.EMPTY_VALUE;

		// Some pressure units are shown without decimals
		if (AppConfig.useIntegerPressure())
			return String.valueOf((int)getPressure());
		else
			return String.valueOf(getPressure());
	}

	/**
	 * Rain, temperature and wind speed getters use the same NaN guard with one-decimal formatting.
	 */
	public String getRainString() {
		return Float.isNaN(getRain()) ? ResourceStrings.EMPTY_VALUE : roundValue(getRain());
	}

	public String getTemperatureMaxString() {
		return Float.isNaN(getTemperatureMax()) ? ResourceStrings.EMPTY_VALUE : roundValue(getTemperatureMax());
	}

	public String getTemperatureMinString() {
		return Float.isNaN(getTemperatureMin()) ? ResourceStrings.EMPTY_VALUE : roundValue(getTemperatureMin());
	}

	public String getTemperatureString() {
		return Float.isNaN(getTemperature()) ? ResourceStrings.EMPTY_VALUE : roundValue(getTemperature());
	}

	public String getWindDirectionMaxString() {
		// The direction text is passed through unchanged only when DeviceValidator accepts it.
		return DeviceValidator.isValidText(WindDirectionMax) ? WindDirectionMax : ResourceStrings.EMPTY_VALUE;
	}

	public String getWindDirectionString() {
		return DeviceValidator.isValidText(WindDirection) ? WindDirection : ResourceStrings.EMPTY_VALUE;
	}

	public String getWindSpeedLevelString() {
		// The level is shown between LEVEL_PREFIX and LEVEL_SUFFIX only when DeviceValidator
		// accepts it. The int field defaults to 0 if JSON leaves it out.
		return DeviceValidator.isValidLevel(WindSpeedLevel) ?
				ResourceStrings.LEVEL_PREFIX+WindSpeedLevel+ResourceStrings.LEVEL_SUFFIX
				: ResourceStrings.EMPTY_VALUE;
	}

	/**
	 * Same validator and prefix/suffix rule as getWindSpeedLevelString, applied to the maximum
	 * level.
	 */
	public String getWindSpeedMaxLevelString() {
		return DeviceValidator.isValidLevel(WindSpeedMaxLevel) ?
				ResourceStrings.LEVEL_PREFIX+WindSpeedMaxLevel+ResourceStrings.LEVEL_SUFFIX
				: ResourceStrings.EMPTY_VALUE;
	}


	public String getWindSpeedMaxString() {
		return Float.isNaN(getWindSpeedMax()) ? ResourceStrings.EMPTY_VALUE : roundValue(getWindSpeedMax());
	}

	public String getWindSpeedString() {
		return Float.isNaN(getWindSpeed()) ? ResourceStrings.EMPTY_VALUE : roundValue(getWindSpeed());
	}

	public String getDateTime() {
		return DateTime;
	}

	public float getHumidity() {
		return Humidity;
	}

	public float getHumidityMax() {
		return HumidityMax;
	}

	public float getHumidityMin() {
		return HumidityMin;
	}

	public float getPressure() {
		return Pressure;
	}

	public float getRain() {
		return Rain;
	}

	public float getRainMax() {
		return RainMax;
	}

	public String getRainMaxTime() {
		return RainMaxTime;
	}

	public long getTS() {
		return TS;
	}

	public float getTemperature() {
		return Temperature;
	}

	public float getTemperatureMax() {
		return TemperatureMax;
	}

	public float getTemperatureMin() {
		return TemperatureMin;
	}

	public String getWindDirection() {
		return WindDirection;
	}

	public String getWindDirectionMax() {
		return WindDirectionMax;
	}

	public float getWindSpeed() {
		return WindSpeed;
	}

	public int getWindSpeedLevel() {
		return WindSpeedLevel;
	}

	public float getWindSpeedMax() {
		return WindSpeedMax;
	}

	public int getWindSpeedMaxLevel() {
		return WindSpeedMaxLevel;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public void setHumidity(float humidity) {
		Humidity = humidity;
	}

	public void setHumidityMax(float humidityMax) {
		HumidityMax = humidityMax;
	}

	public void setHumidityMin(float humidityMin) {
		HumidityMin = humidityMin;
	}

	public void setPressure(float pressure) {
		Pressure = pressure;
	}

	public void setRain(float rain) {
		Rain = rain;
	}

	public void setRainMax(float rainMax) {
		RainMax = rainMax;
	}

	public void setRainMaxTime(String rainMaxTime) {
		RainMaxTime = rainMaxTime;
	}

	public void setTS(long tS) {
		TS = tS;
	}

	public void setTemperature(float temperature) {
		Temperature = temperature;
	}

	public void setTemperatureMax(float temperatureMax) {
		TemperatureMax = temperatureMax;
	}

	public void setTemperatureMin(float temperatureMin) {
		TemperatureMin = temperatureMin;
	}

	public void setWindDirection(String windDirection) {
		WindDirection = windDirection;
	}

	public void setWindDirectionMax(String windDirectionMax) {
		WindDirectionMax = windDirectionMax;
	}

	public void setWindSpeed(float windSpeed) {
		WindSpeed = windSpeed;
	}

	public void setWindSpeedLevel(int windSpeedLevel) {
		WindSpeedLevel = windSpeedLevel;
	}

	public void setWindSpeedMax(float windSpeedMax) {
		WindSpeedMax = windSpeedMax;
	}

	public void setWindSpeedMaxLevel(int windSpeedMaxLevel) {
		WindSpeedMaxLevel = windSpeedMaxLevel;
	}

}
