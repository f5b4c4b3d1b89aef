/*
 * Plain bean for one route or photo item, listed by RoadListAdapter in HandsPhotoFragMent. The
 * image, name, description, source and creation date are all kept as strings and returned
 * unchanged.
 */
package com.beldeto.zouyizou.model;

/**
 * 线路/照片
 */
public class TravelNews {

    private String img;
    private String activityName;
    private String activityDesc;
    private String activitySource;
    /**
     * Kept as the text received; nothing here parses or checks the date format.
     */
    private String createDate;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
