/*
 * Groups goods under one name, with an average price and the list of Goods in the group.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/**
 * 商品分组（门票、房型等）
 */
public class ClassifyInfo {

    private String classifyName;
    /**
     * A string set from outside; it is never computed from goodsList here.
     */
    private String averagePrice;
    /**
     * Null until setGoodsList is called; the setter keeps the given list reference.
     */
    private List<Goods> goodsList;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
