/*
 * Plain data holder for a city: its id, its name and its background image, all kept as strings
 * with one getter and setter each.
 */
package com.beldeto.zouyizou.model;

/**
 * 城市：编号、名称、首页背景图
 */
public class AreaInfo {

    private String cityId;
    private String cityName;
    /**
     * Kept as a string; this class never loads or checks it.
     */
    private String backgroundImg;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
