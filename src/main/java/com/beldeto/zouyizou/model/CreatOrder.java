/*
 * Data holder for one goods line in an order: quantity, record id, goods name and price.
 */
package com.beldeto.zouyizou.model;

/**
 * 订单中的一项商品
 */
public class CreatOrder {

    /**
     * Quantity kept as text, so callers must parse it before doing arithmetic.
     */
    private String num;
    private String recordId;
    private String goodsName;
    private String price;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
