/*
 * Holds saved keywords as one string in the array field.
 */
package com.beldeto.zouyizou.model;

/**
 * 保存的关键字（搜索历史、自定义标签）
 */
public class KeyItemArray {

    private String array;

    /**
     * The no-argument constructor leaves array null until setArray is called.
     */
    public KeyItemArray() {
    }

    public KeyItemArray(String array) {
        this.array = array;
    }

    public String getArray() {
        return array;
    }

    public void setArray(String array) {
        this.array = array;
    }
}
