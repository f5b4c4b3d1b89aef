/*
 * A parking lot: id, name, total and free space counts, a created date and its coordinates, all as
 * strings.
 */
package com.beldeto.zouyizou.model;

/**
 * 停车场
 */
public class ParkingInfo {

    private String parkId;
    private String name;
    /**
     * num and surplusNum are counts kept as text; parse both before comparing, for example "120"
     * total and "35" free.
     */
    private String num;
    private String surplusNum;
    /**
     * Date kept in whatever text form it was given.
     */
    private String createDate;
    /**
     * Coordinates are strings; they need numeric parsing before use on a map.
     */
    private String latitude;
    private String longitude;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
