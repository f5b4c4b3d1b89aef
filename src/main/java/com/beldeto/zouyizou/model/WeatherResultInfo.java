/*
 * Wraps one WeatherInfo; getWeatherinfo returns null until it is set.
 */
package com.beldeto.zouyizou.model;

/**
 * 天气应答
 */
public class WeatherResultInfo {

    private WeatherInfo weatherinfo;

    public WeatherInfo getWeatherinfo() {
        return weatherinfo;
    }

    public void setWeatherinfo(WeatherInfo weatherinfo) {
        this.weatherinfo = weatherinfo;
    }
}
