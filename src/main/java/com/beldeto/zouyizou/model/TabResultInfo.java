/*
 * Holds one tag name as a plain bean, with no checks on the value.
 */
package com.beldeto.zouyizou.model;

/**
 * 标签
 */
public class TabResultInfo {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
