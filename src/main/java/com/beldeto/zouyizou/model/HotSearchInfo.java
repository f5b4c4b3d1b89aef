/*
 * Holds one hot search term as a string.
 */
package com.beldeto.zouyizou.model;

/**
 * 热门搜索词
 */
public class HotSearchInfo {

    private String feature;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
