/*
 * Plain bean for city weather: two temp strings and a weather string, each kept as text with no
 * parsing.
 */
package com.beldeto.zouyizou.model;

/**
 * 城市天气
 */
public class WeatherInfo {

    private String temp1;
    private String temp2;
    private String weather;

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
