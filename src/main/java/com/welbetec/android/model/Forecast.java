package com.welbetec.android.model;

import app.util.MapOptions;

import app.util.NumberUtils;

import weather.WeatherUtils;

import skycon.SkyconUtils;

import resources.ResourceStrings;

import java.util.List;

import json.ApiField;

/**
 * API response holding the device information and its daily and hourly forecast lists, each mapped
 * from JSON through ApiField names.
 */
public class Forecast {
    
    @ApiField("device_info")
    private DeviceInfoBean deviceInfo;
    @ApiField("forecast")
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
     * Location and identifiers of the device the forecast was made for.
     */
    public static class DeviceInfoBean {
        @ApiField("device_id")
        private String deviceId;
        @ApiField("lat")
        private double lat;
        @ApiField("lon")
        private double lon;
        @ApiField("sdp_id")
        private String sdpId;
        @ApiField("sdp_name")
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

    public static class ForecastBean {
        @ApiField("daily")
        private List<DailyBean>  daily;
        @ApiField("hourly")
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
         * One forecast day; the numeric fields hold average, max and min values, and the string
         * getters turn them into display text with resource units.
         */
        public static class DailyBean {
            @ApiField("date")
            private String date;
            @ApiField("humidity_avg")
            private float  humidityAvg;
            @ApiField("humidity_max")
            private float  humidityMax;
            @ApiField("humidity_min")
            private float  humidityMin;
            @ApiField("precipitation_avg")
            private float  precipitationAvg;
            @ApiField("precipitation_avg_level")
            private String precipitationAvgLevel;
            @ApiField("precipitation_max")
            private float  precipitationMax;
            @ApiField("precipitation_max_level")
            private String precipitationMaxLevel;
            @ApiField("precipitation_min")
            private float  precipitationMin;
            @ApiField("precipitation_min_level")
            private String precipitationMinLevel;
            @ApiField("skycon")
            private int    skycon;
            @ApiField("sunrise")
            private String sunrise;
            @ApiField("sunset")
            private String sunset;
            @ApiField("temperature_avg")
            private float  temperatureAvg;
            @ApiField("temperature_max")
            private float  temperatureMax;
            @ApiField("temperature_min")
            private float  temperatureMin;

            /**
             * Not mapped from the API; it defaults to false until setToday is called.
             */
            private boolean isToday = false;
            @ApiField("wind_direction_avg")
            private String windDirectionAvg;
            @ApiField("wind_direction_max")
            private String windDirectionMax;
            @ApiField("wind_direction_min")
            private String windDirectionMin;
            @ApiField("wind_speed_avg")
            private float  windSpeedAvg;
            @ApiField("wind_speed_avg_level")
            private String windSpeedAvgLevel;
            @ApiField("wind_speed_max")
            private float  windSpeedMax;
            @ApiField("wind_speed_max_level")
            private String windSpeedMaxLevel;
            @ApiField("wind_speed_min")
            private float  windSpeedMin;
            @ApiField("wind_speed_min_level")
            private String windSpeedMinLevel;
            /**
             * week and weatherDesc carry no ApiField, so they are not filled from the response and
             * stay null unless set in code.
             */
            private String week;
            private String weatherDesc;
            /**
             * Parses the raw date and reformats it as month.day, so an input for March 5 becomes
             * "03.05".
             */
            public String getDateString(){
                return MapOptions.formatDate(MapOptions.parseDate(date),"MM.dd");
            }
            
            /**
             * Adds the unit only when WeatherUtils.hasValue accepts the rounded value; otherwise
             * an empty string is returned, so the UI shows nothing instead of a bare unit.
             */
            public String getPrecipitationString() {
                float number = getPrecipitationFloat();
                if (WeatherUtils.hasValue(number)) {
                    return String.valueOf(number) + getPrecipitationUnit();
                } else {
                    return "";
                }
            }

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
             * Rounds the average precipitation to one decimal place; with roundTo rounding to that
             * many places, 2.46 gives 2.5.
             */
            public float getPrecipitationFloat() {
                float number =NumberUtils.roundTo( precipitationAvg, 1);
                return number;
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
             * The average keeps one decimal place, for example 21.37 becomes "21.4" plus the unit,
             * while the max and min strings below round to whole numbers.
             */
            public String getTemperatureAvgString() {
                return String.valueOf(NumberUtils.roundTo(temperatureAvg, 1)) + getTempUnit();
            }

            public float getTemperatureMax() {
                return temperatureMax;
            }

            public String getTemperatureMaxString() {
                // Math.round on a float gives an int, so 21.6 shows as "22" plus the unit; the
                // concatenation happens inside valueOf, which leaves the result unchanged.
                return String.valueOf(Math.round(temperatureMax) + getTempUnit());
            }

            public float getTemperatureMin() {
                return temperatureMin;
            }

            public String getTemperatureMinString() {
                return String.valueOf(Math.round(temperatureMin) + getTempUnit());
            }
            /**
             * Maps the day's skycon code to its skycon string first, then to a display name.
             */
            public String getWeatherName(){
                String str = SkyconUtils.getWeatherName(getSkyconString());
                return str;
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
             * Built from the speed level text, not the numeric average speed; a null level is
             * shown as the text "null" in front of the unit.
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
         * One forecast hour; unlike the daily forecast it carries single values instead of
         * average, max and min.
         */
        public static class HourlyBean {
            @ApiField("datetime")
            private String datetime;
            @ApiField("humidity")
            private float  humidity;
            @ApiField("precipitation")
            private float  precipitation;
            @ApiField("precipitation_level")
            private String precipitationLevel;
            @ApiField("skycon")
            private int    skycon;
            @ApiField("temperature")
            private float  temperature;
            @ApiField("wind_speed")
            private float  windSpeed;
            @ApiField("wind_direction")
            private String windDirection;

            @ApiField("wind_speed_level")
            private String windSpeedLevel;
            
            /**
             * Returns 0 when WeatherUtils.hasValue rejects the raw value, so callers always get a
             * number to plot; otherwise it is rounded to one decimal place.
             */
            public float getPrecipitationFloat() {
                if(WeatherUtils.hasValue(precipitation)){
                    return NumberUtils.roundTo(precipitation, 1);
                }else {
                    return 0;
                }
            }
            
            /**
             * Checks the raw value, not the rounded one, and returns an empty string when there is
             * no value, so a 0 is never shown in its place.
             */
            public String getPrecipitationString() {
                if(WeatherUtils.hasValue(precipitation)){
                    return String.valueOf(getPrecipitationFloat());
                }else {
                    return "";
                }
            }
            
            /**
             * Keeps only the hour and minute of the timestamp, for example a 14:30 reading becomes
             * "14:30".
             */
            public String getTimeString(){
                return MapOptions.formatDate(MapOptions.parseDate(datetime),"HH:mm");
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

            public float getTemperatureFloat(){
                float number = NumberUtils.roundTo(temperature, 1);
                return number;
            }
            /**
             * One decimal place followed by the hourly unit, which is a separate resource from the
             * daily temperature unit.
             */
            public String getTemperatureString() {
                float number = getTemperatureFloat();
                return String.valueOf(number) + ResourceStrings.hourlyTemperatureUnit;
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
             * As in the daily forecast, this uses the level text rather than the numeric wind
             * speed.
             */
            public String getWindSpeedString(){

                return windSpeedLevel+ResourceStrings.windSpeedUnit;
            }
            
            /**
             * Speed text and direction text joined by a single space.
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
