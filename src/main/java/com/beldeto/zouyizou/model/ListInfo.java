/*
 * One flat type used for several kinds of list rows: shop, goods or sound point. Fields that do
 * not apply to a row stay null. The nearby-shops map reads shopName, distance, latitude and
 * longitude from it. Every field is a string, including prices, counts and coordinates.
 */
package com.beldeto.zouyizou.model;

/**
 * 列表项：店铺、商品或讲解点
 */
public class ListInfo {

    /**
     * shopId, mainPic, shopName and keyword describe the shop side of a row.
     */
    private String shopId;
    private String mainPic;
    private String shopName;
    private String keyword;
    /**
     * The price fields are text and are never computed or compared here.
     */
    private String averagePrice;
    private String businessHours;
    /**
     * Shown as is in a marker snippet, so it keeps whatever units and format it was given.
     */
    private String distance;
    private String img1;
    /**
     * goodsName and categoryName apply to goods rows.
     */
    private String goodsName;
    private String categoryName;
    private String preferentialPrice;
    private String price;
    /**
     * A count stored as text; parse it before comparing.
     */
    private String goodAppraiseNum;
    /**
     * The map screen passes latitude and longitude to Double.parseDouble, so rows drawn there need
     * numeric text in both fields.
     */
    private String latitude;
    private String longitude;
    /**
     * Audio address for sound point rows; null for other rows.
     */
    private String soundUrl;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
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

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }
}
