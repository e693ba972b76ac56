/*
 * Models a forecast API response made of the device's location details plus daily and hourly
 * forecast entries, which Gson fills by the @SerializedName keys. Beyond plain getters, the daily
 * and hourly beans build display strings on each call from their raw fields, using DateUtils for
 * dates, NumberUtils for rounding, WeatherUtils for value checks and wind direction text,
 * SkyconUtils for sky conditions and ResourceStrings for units. Nothing is cached, so a setter's
 * change shows in the next formatted string. The daily isToday flag starts false and is set
 * through setToday.
 */
package com.welbetec.android.model;

import app.util.DateUtils;

import app.util.NumberUtils;

import weather.WeatherUtils;

import skycon.SkyconUtils;

import constants.ResourceStrings;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * API response holding the device information and its daily and hourly forecast lists, each mapped
 * from JSON through @SerializedName names.
 */
public class Forecast {
    
    /**
     * Filled from the nested "device_info" object, and left null when that key is absent because
     * Gson leaves unmatched fields untouched.
     */
    @SerializedName("device_info")
    private DeviceInfoBean deviceInfo;
    @SerializedName("forecast")
    private ForecastBean   forecast;

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public ForecastBean getForecast() {
        return forecast;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setForecast(ForecastBean forecast) {
        this.forecast = forecast;
    }

    /**
     * Identifies the device and where it sits; lat and lon are doubles, so they read 0.0 when the
     * response leaves them out.
     */
    public static class DeviceInfoBean {
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("lat")
        private double lat;
        @SerializedName("lon")
        private double lon;
        @SerializedName("sdp_id")
        private String sdpId;
        @SerializedName("sdp_name")
        private String sdpName;

        public String getDeviceId() {
            return deviceId;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getSdpId() {
            return sdpId;
        }

        public String getSdpName() {
            return sdpName;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setSdpId(String sdpId) {
            this.sdpId = sdpId;
        }

        public void setSdpName(String sdpName) {
            this.sdpName = sdpName;
        }
    }

    /**
     * Holds the two forecast series, and either list stays null if its key is missing, so callers
     * must check before iterating.
     */
    public static class ForecastBean {
        @SerializedName("daily")
        private List<DailyBean>  daily;
        @SerializedName("hourly")
        private List<HourlyBean> hourly;

        public List<DailyBean> getDaily() {
            return daily;
        }

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public void setDaily(List<DailyBean> daily) {
            this.daily = daily;
        }

        public void setHourly(List<HourlyBean> hourly) {
            this.hourly = hourly;
        }

        /**
         * One day's summary, giving average, maximum and minimum for each measure, with the
         * precipitation and wind speed levels arriving as strings next to their numbers.
         */
        public static class DailyBean {
            @SerializedName("date")
            private String date;
            @SerializedName("humidity_avg")
            private float  humidityAvg;
            @SerializedName("humidity_max")
            private float  humidityMax;
            @SerializedName("humidity_min")
            private float  humidityMin;
            @SerializedName("precipitation_avg")
            private float  precipitationAvg;
            @SerializedName("precipitation_avg_level")
            private String precipitationAvgLevel;
            @SerializedName("precipitation_max")
            private float  precipitationMax;
            @SerializedName("precipitation_max_level")
            private String precipitationMaxLevel;
            @SerializedName("precipitation_min")
            private float  precipitationMin;
            @SerializedName("precipitation_min_level")
            private String precipitationMinLevel;
            @SerializedName("skycon")
            private int    skycon;
            @SerializedName("sunrise")
            private String sunrise;
            @SerializedName("sunset")
            private String sunset;
            @SerializedName("temperature_avg")
            private float  temperatureAvg;
            @SerializedName("temperature_max")
            private float  temperatureMax;
            @SerializedName("temperature_min")
            private float  temperatureMin;

            private boolean isToday = false;
            @SerializedName("wind_direction_avg")
            private String windDirectionAvg;
            @SerializedName("wind_direction_max")
            private String windDirectionMax;
            @SerializedName("wind_direction_min")
            private String windDirectionMin;
            @SerializedName("wind_speed_avg")
            private float  windSpeedAvg;
            @SerializedName("wind_speed_avg_level")
            private String windSpeedAvgLevel;
            @SerializedName("wind_speed_max")
            private float  windSpeedMax;
            @SerializedName("wind_speed_max_level")
            private String windSpeedMaxLevel;
            @SerializedName("wind_speed_min")
            private float  windSpeedMin;
            @SerializedName("wind_speed_min_level")
            private String windSpeedMinLevel;
            /**
             * week and weatherDesc carry no @SerializedName, so they are not filled from the
             * response and stay null unless set in code.
             */
            private String week;
            private String weatherDesc;
            /**
             * Parses the raw date string and reformats it to month and day with a dot, so a date
             * parsed as 15 March reads "03.15".
             */
            public String getDateString(){
                return DateUtils.formatDate(DateUtils.parseDate(date),"MM.dd");
            }
            
            /**
             * Tests the rounded value, not the raw one, and returns an empty string when
             * WeatherUtils reports no value. A precipitationAvg of 0.83 rounds to 0.8 and yields
             * "0.8" followed by the precipitation unit.
             */
            public String getPrecipitationString() {
                float number = getPrecipitationFloat();
                if (WeatherUtils.hasValue(number)) {
                    return String.valueOf(number) + getPrecipitationUnit();
                } else {
                    return "";
                }
            }

            /**
             * Daily temperatures use dailyTemperatureUnit, while HourlyBean uses
             * hourlyTemperatureUnit, so the two can show different unit text.
             */
            private String getTempUnit() {
                return ResourceStrings.dailyTemperatureUnit;
            }

            public String getDate() {
                return date;
            }

            public float getHumidityAvg() {
                return humidityAvg;
            }

            public float getHumidityMax() {
                return humidityMax;
            }

            public float getHumidityMin() {
                return humidityMin;
            }

            public float getPrecipitationAvg() {
                return precipitationAvg;
            }

            public String getPrecipitationAvgLevel() {
                return precipitationAvgLevel;
            }

            /**
             * Rounds the average precipitation to one decimal place; with roundFloat rounding to
             * that many places, 2.46 gives 2.5.
             */
            public float getPrecipitationFloat() {
                return NumberUtils.roundFloat(precipitationAvg, 1);
            }

            public float getPrecipitationMax() {
                return precipitationMax;
            }

            public String getPrecipitationMaxLevel() {
                return precipitationMaxLevel;
            }

            public float getPrecipitationMin() {
                return precipitationMin;
            }

            public String getPrecipitationMinLevel() {
                return precipitationMinLevel;
            }

            public String getPrecipitationUnit() {
                return ResourceStrings.precipitationUnit;
            }

            public int getSkycon() {
                return skycon;
            }

            /**
             * Turns the numeric skycon code into a string key through SkyconUtils; getWeatherName
             * passes that key on to get a weather name.
             */
            public String getSkyconString() {
                return SkyconUtils.toSkyconString(skycon);
            }
            public String getSunrise() {
                return sunrise;
            }

            public String getSunset() {
                return sunset;
            }

            public float getTemperatureAvg() {
                return temperatureAvg;
            }

            /**
             * Keeps one decimal place, unlike the max and min strings; an average of 21.36 gives
             * "21.4" followed by the daily unit.
             */
            public String getTemperatureAvgString() {
                return String.valueOf(NumberUtils.roundFloat(temperatureAvg, 1)) + getTempUnit();
            }

            public float getTemperatureMax() {
                return temperatureMax;
            }

            public String getTemperatureMaxString() {
                // Math.round on a float gives a whole number before the unit is appended, rounding
                // halves upward, so 21.5 becomes "22" and -3.5 becomes "-3" ahead of the unit.
                return String.valueOf(Math.round(temperatureMax) + getTempUnit());
            }

            public float getTemperatureMin() {
                return temperatureMin;
            }

            public String getTemperatureMinString() {
                // Rounds the same way as the maximum, so a minimum of 4.49 shows as "4" followed
                // by the daily unit.
                return String.valueOf(Math.round(temperatureMin) + getTempUnit());
            }
            /**
             * Goes in two steps: skycon code to skycon string, then string to weather name, so
             * both SkyconUtils mappings must know the code.
             */
            public String getWeatherName(){
                return SkyconUtils.getWeatherName(getSkyconString());
            }

            public String getWeek() {
                return week;
            }

            public String getWindDirectionAvg() {
                return windDirectionAvg;
            }

            public String getWindDirectionMax() {
                return windDirectionMax;
            }

            public String getWindDirectionMin() {
                return windDirectionMin;
            }

            /**
             * Builds its text from the average direction only; the max and min directions are not
             * used here.
             */
            public String getWindDirectionString() {
                return WeatherUtils.getWindDirectionText(windDirectionAvg);
            }

            public float getWindSpeedAvg() {
                return windSpeedAvg;
            }

            public String getWindSpeedAvgLevel() {
                return windSpeedAvgLevel;
            }

            public float getWindSpeedMax() {
                return windSpeedMax;
            }

            public String getWindSpeedMaxLevel() {
                return windSpeedMaxLevel;
            }

            public float getWindSpeedMin() {
                return windSpeedMin;
            }

            public String getWindSpeedMinLevel() {
                return windSpeedMinLevel;
            }

            /**
             * Joins the wind speed level string, not the numeric speed, with the unit; a null
             * level turns into the text "null" before the unit through string concatenation.
             */
            public String getWindSpeedString() {
                return windSpeedAvgLevel + ResourceStrings.windSpeedUnit;
            }

            public boolean isToday() {
                return isToday;
            }
            public void setDate(String date) {
                this.date = date;
            }

            public void setHumidityAvg(float humidityAvg) {
                this.humidityAvg = humidityAvg;
            }

            public void setHumidityMax(float humidityMax) {
                this.humidityMax = humidityMax;
            }

            public void setHumidityMin(float humidityMin) {
                this.humidityMin = humidityMin;
            }

            public void setPrecipitationAvg(float precipitationAvg) {
                this.precipitationAvg = precipitationAvg;
            }

            public void setPrecipitationAvgLevel(String precipitationAvgLevel) {
                this.precipitationAvgLevel = precipitationAvgLevel;
            }

            public void setPrecipitationMax(float precipitationMax) {
                this.precipitationMax = precipitationMax;
            }

            public void setPrecipitationMaxLevel(String precipitationMaxLevel) {
                this.precipitationMaxLevel = precipitationMaxLevel;
            }

            public void setPrecipitationMin(float precipitationMin) {
                this.precipitationMin = precipitationMin;
            }

            public void setPrecipitationMinLevel(String precipitationMinLevel) {
                this.precipitationMinLevel = precipitationMinLevel;
            }

            public void setSkycon(int skycon) {
                this.skycon = skycon;
            }

            public void setSunrise(String sunrise) {
                this.sunrise = sunrise;
            }

            public void setSunset(String sunset) {
                this.sunset = sunset;
            }

            public void setTemperatureAvg(float temperatureAvg) {
                this.temperatureAvg = temperatureAvg;
            }

            public void setTemperatureMax(float temperatureMax) {
                this.temperatureMax = temperatureMax;
            }

            public void setTemperatureMin(float temperatureMin) {
                this.temperatureMin = temperatureMin;
            }

            public void setToday(boolean today) {
                isToday = today;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public void setWindDirectionAvg(String windDirectionAvg) {
                this.windDirectionAvg = windDirectionAvg;
            }

            public void setWindDirectionMax(String windDirectionMax) {
                this.windDirectionMax = windDirectionMax;
            }

            public void setWindDirectionMin(String windDirectionMin) {
                this.windDirectionMin = windDirectionMin;
            }

            public void setWindSpeedAvg(float windSpeedAvg) {
                this.windSpeedAvg = windSpeedAvg;
            }

            public void setWindSpeedAvgLevel(String windSpeedAvgLevel) {
                this.windSpeedAvgLevel = windSpeedAvgLevel;
            }

            public void setWindSpeedMax(float windSpeedMax) {
                this.windSpeedMax = windSpeedMax;
            }

            public void setWindSpeedMaxLevel(String windSpeedMaxLevel) {
                this.windSpeedMaxLevel = windSpeedMaxLevel;
            }

            public void setWindSpeedMin(float windSpeedMin) {
                this.windSpeedMin = windSpeedMin;
            }

            public void setWindSpeedMinLevel(String windSpeedMinLevel) {
                this.windSpeedMinLevel = windSpeedMinLevel;
            }
        }

        /**
         * One hour's readings, a single value for each measure instead of the daily average,
         * maximum and minimum.
         */
        public static class HourlyBean {
            @SerializedName("datetime")
            private String datetime;
            @SerializedName("humidity")
            private float  humidity;
            @SerializedName("precipitation")
            private float  precipitation;
            @SerializedName("precipitation_level")
            private String precipitationLevel;
            @SerializedName("skycon")
            private int    skycon;
            @SerializedName("temperature")
            private float  temperature;
            @SerializedName("wind_speed")
            private float  windSpeed;
            @SerializedName("wind_direction")
            private String windDirection;

            @SerializedName("wind_speed_level")
            private String windSpeedLevel;
            
            /**
             * Checks the raw precipitation before rounding and returns 0 when there is no value;
             * 1.27 gives 1.3.
             */
            public float getPrecipitationFloat() {
                if(WeatherUtils.hasValue(precipitation)){
                    return NumberUtils.roundFloat(precipitation, 1);
                }else {
                    return 0;
                }
            }
            
            /**
             * Returns just the rounded number with no unit, unlike the daily version; callers add
             * getPrecipitationUnit if they need it. No value gives an empty string.
             */
            public String getPrecipitationString() {
                if(WeatherUtils.hasValue(precipitation)){
                    return String.valueOf(getPrecipitationFloat());
                }else {
                    return "";
                }
            }
            
            /**
             * Parses the raw datetime and shows it as 24-hour hours and minutes, so 2:05 pm reads
             * "14:05".
             */
            public String getTimeString(){
                return DateUtils.formatDate(DateUtils.parseDate(datetime),"HH:mm");
            }

            public String getDatetime() {
                return datetime;
            }

            public float getHumidity() {
                return humidity;
            }

            public float getPrecipitation() {
                return precipitation;
            }

            public String getPrecipitationLevel() {
                return precipitationLevel;
            }
            
            public String getPrecipitationUnit() {
                return ResourceStrings.precipitationUnit;
            }
            public int getSkycon() {
                return skycon;
            }

            public String getSkyconString(){
                return SkyconUtils.toSkyconString(skycon);
            }
            
            public float getTemperature() {
                return temperature;
            }

            /**
             * Rounds to one decimal place, so 18.04 gives 18.0, and getTemperatureString adds the
             * hourly unit to that result.
             */
            public float getTemperatureFloat(){
                return NumberUtils.roundFloat(temperature, 1);
            }
            public String getTemperatureString() {
                return String.valueOf(getTemperatureFloat()) + ResourceStrings.hourlyTemperatureUnit;
            }

            public String getWindDirection() {
                return windDirection;
            }

            public String getWindDirectionString(){
                return WeatherUtils.getWindDirectionText(windDirection);
            }

            public float getWindSpeed() {
                return windSpeed;
            }
            
            public String getWindSpeedLevel() {
                return windSpeedLevel;
            }
            /**
             * Like the daily version, shows the wind speed level string with the unit, not the
             * numeric windSpeed.
             */
            public String getWindSpeedString(){

                return windSpeedLevel+ResourceStrings.windSpeedUnit;
            }
            
            /**
             * Puts speed and direction text together with one space, e.g. the level and unit
             * followed by the direction text from WeatherUtils.
             */
            public String getWindString() {
                return getWindSpeedString() + " " + getWindDirectionString();
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public void setHumidity(float humidity) {
                this.humidity = humidity;
            }

            public void setPrecipitation(float precipitation) {
                this.precipitation = precipitation;
            }

            public void setPrecipitationLevel(String precipitationLevel) {
                this.precipitationLevel = precipitationLevel;
            }

            public void setSkycon(int skycon) {
                this.skycon = skycon;
            }

            public void setTemperature(float temperature) {
                this.temperature = temperature;
            }

            public void setWindDirection(String windDirection) {
                this.windDirection = windDirection;
            }

            public void setWindSpeed(float windSpeed) {
                this.windSpeed = windSpeed;
            }

            public void setWindSpeedLevel(String windSpeedLevel) {
                this.windSpeedLevel = windSpeedLevel;
            }
        }
    }
}
