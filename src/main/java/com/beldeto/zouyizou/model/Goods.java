/*
 * A bookable item with its prices, buying rules, per-date prices and room details. DetailInfo
 * extends this class, so these fields also appear on detail objects. All scalar values are
 * strings; flags and prices are parsed by callers.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/**
 * 可预订的商品
 */
public class Goods {

    private String goodsId;
    private String goodsName;
    /**
     * price and preferentialPrice are separate text fields; nothing here ties one to the other.
     */
    private String price;
    private String preferentialPrice;
    /**
     * Free text that is stored and returned unchanged.
     */
    private String buyRule;
    /**
     * The is* fields are string flags; this class does not interpret them.
     */
    private String isBuy;
    /**
     * Date kept as text in whatever format it was given.
     */
    private String orderEndDate;
    private String isCombine;
    private String isValidateCredent;
    /**
     * One PriceList per date; null until set, and the setter keeps the given list reference.
     */
    private List<PriceList> datePriceList;
    /**
     * roomType, proportion, storey, isNet and isBreakfast describe rooms; for other goods they may
     * stay null.
     */
    private String roomType;
    private String proportion;
    private String storey;
    private String isNet;
    private String isBreakfast;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getBuyRule() {
        return buyRule;
    }

    public void setBuyRule(String buyRule) {
        this.buyRule = buyRule;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public void setOrderEndDate(String orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public String getIsCombine() {
        return isCombine;
    }

    public void setIsCombine(String isCombine) {
        this.isCombine = isCombine;
    }

    public String getIsValidateCredent() {
        return isValidateCredent;
    }

    public void setIsValidateCredent(String isValidateCredent) {
        this.isValidateCredent = isValidateCredent;
    }

    public List<PriceList> getDatePriceList() {
        return datePriceList;
    }

    public void setDatePriceList(List<PriceList> datePriceList) {
        // Stores the reference as given, with no copy and no null check.
        this.datePriceList = datePriceList;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getIsNet() {
        return isNet;
    }

    public void setIsNet(String isNet) {
        this.isNet = isNet;
    }

    public String getIsBreakfast() {
        return isBreakfast;
    }

    public void setIsBreakfast(String isBreakfast) {
        this.isBreakfast = isBreakfast;
    }
}
