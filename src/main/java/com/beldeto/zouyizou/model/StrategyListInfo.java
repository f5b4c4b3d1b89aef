/*
 * A strategy (guide) article: id, name, description, source, image, publish date and a position.
 */
package com.beldeto.zouyizou.model;

/**
 * 攻略
 */
public class StrategyListInfo {

    private String activityId;
    private String activityName;
    private String activityDesc;
    private String activitySource;
    private String imgUrl;
    /**
     * Date kept as text; this class does not parse it.
     */
    private String publishDate;
    /**
     * Boxed Double, unlike the string coordinates in other models: null means no position, and
     * unboxing a null value throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivitySource() {
        return activitySource;
    }

    public void setActivitySource(String activitySource) {
        this.activitySource = activitySource;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Takes null; callers reading it into a double must check for null first.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
