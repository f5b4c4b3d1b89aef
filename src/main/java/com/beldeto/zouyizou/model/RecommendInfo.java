package com.beldeto.zouyizou.model;

import java.io.Serializable;

/**
 * 首页推荐
 */
public class RecommendInfo implements Serializable {

    /**
     * Data for one home page recommendation. It is Serializable, so it can be passed in a Bundle.
     * relateType and relateContent say where the card leads. The but* fields describe an optional
     * button, which isShowBut switches on or off. All values are strings, and no mapping from type
     * to target is kept here.
     */
    private String title;
    private String imgUrl;
    private String recommendDesc;
    /**
     * relateType picks how relateContent is read; the two are set and used as a pair.
     */
    private String relateType;
    private String relateContent;
    /**
     * Stored alongside relateContent; this class does not link the two.
     */
    private String activityId;
    /**
     * A string flag; this class does not check which values mean the button is shown.
     */
    private String isShowBut;
    private String butContent;
    /**
     * butRelateType and butRelateContent mirror relateType and relateContent, but for the button.
     */
    private String butRelateType;
    private String butRelateContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateContent() {
        return relateContent;
    }

    public void setRelateContent(String relateContent) {
        this.relateContent = relateContent;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getIsShowBut() {
        return isShowBut;
    }

    public void setIsShowBut(String isShowBut) {
        this.isShowBut = isShowBut;
    }

    public String getButContent() {
        return butContent;
    }

    public void setButContent(String butContent) {
        this.butContent = butContent;
    }

    public String getButRelateType() {
        return butRelateType;
    }

    public void setButRelateType(String butRelateType) {
        this.butRelateType = butRelateType;
    }

    public String getButRelateContent() {
        return butRelateContent;
    }

    public void setButRelateContent(String butRelateContent) {
        this.butRelateContent = butRelateContent;
    }
}
