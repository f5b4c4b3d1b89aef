/*
 * Detail data for a shop or spot. It extends Goods, so one object carries both the detail fields
 * here and the bookable goods fields it inherits. Every value is a string except imgList, so
 * flags, counts and coordinates are parsed by whoever uses them.
 */
package com.beldeto.zouyizou.model;

import java.util.ArrayList;

/**
 * 店铺/景点详情，也用作店铺商品
 */
public class DetailInfo extends Goods {

    private String shopName;
    private String recommendReason;
    private String address;
    /**
     * Starts as an empty list, so getImgList does not return null unless setImgList(null) was
     * called.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * A count stored as text; callers parse it before comparing.
     */
    private String goodAppraiseNum;
    private String shopHours;
    private String introduce;
    /**
     * Latitude and longitude are text; the map screens in this code parse such strings with
     * Double.parseDouble, which throws on null or non-numeric values.
     */
    private String latitude;
    private String longitude;
    private String contactNumber;
    /**
     * The three roadmap fields hold separate route texts for the three kinds of travel their names
     * give.
     */
    private String selfdrivingRoadmap;
    private String transitRoadmap;
    private String undergroundRoadmap;
    /**
     * The is* fields are flags kept as strings; this class holds no rule for which values mean
     * yes.
     */
    private String isPay;
    private String isSound;
    private String isGuideMap;
    private String shopSeq;
    /**
     * Stored as given; nothing here parses it.
     */
    private String viewspotBroadcast;
    private String keyword;
    /**
     * A single image field kept apart from imgList; the two are not kept in sync.
     */
    private String img1;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        // Replaces the list reference and makes no copy, so later changes to the caller's list
        // show here.
        this.imgList = imgList;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getSelfdrivingRoadmap() {
        return selfdrivingRoadmap;
    }

    public void setSelfdrivingRoadmap(String selfdrivingRoadmap) {
        this.selfdrivingRoadmap = selfdrivingRoadmap;
    }

    public String getTransitRoadmap() {
        return transitRoadmap;
    }

    public void setTransitRoadmap(String transitRoadmap) {
        this.transitRoadmap = transitRoadmap;
    }

    public String getUndergroundRoadmap() {
        return undergroundRoadmap;
    }

    public void setUndergroundRoadmap(String undergroundRoadmap) {
        this.undergroundRoadmap = undergroundRoadmap;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsSound() {
        return isSound;
    }

    public void setIsSound(String isSound) {
        this.isSound = isSound;
    }

    public String getIsGuideMap() {
        return isGuideMap;
    }

    public void setIsGuideMap(String isGuideMap) {
        this.isGuideMap = isGuideMap;
    }

    public String getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getViewspotBroadcast() {
        return viewspotBroadcast;
    }

    public void setViewspotBroadcast(String viewspotBroadcast) {
        this.viewspotBroadcast = viewspotBroadcast;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

}
