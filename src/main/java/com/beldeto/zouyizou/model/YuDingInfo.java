/*
 * Plain bean for one order: ids, dates, contact and credential details, pickup and flag fields,
 * plus the list of ordered goods. Every scalar field is a String, so dates, flags and types keep
 * whatever text they were given and nothing converts or checks them. The goods list is held by
 * reference; its getter returns that same list, so changes through it reach this order.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/**
 * 订单
 */
public class YuDingInfo {

    private String orderId;
    /**
     * The creation, reservation start and end, and order end dates are kept as strings, so callers
     * must compare or format them themselves.
     */
    private String createDate;
    private String categoryId;
    private String comments;
    /**
     * The field names getPerson and getWay produce accessors named getGetPerson and getGetWay.
     */
    private String getPerson;
    private String contactPhone;
    private String credentialsCode;
    private String credentialsType;
    private String getWay;
    private String reserveStartDate;
    private String reserveEndDate;
    private String orderEndDate;
    /**
     * isCombine and isValidateCredent are string flags, not booleans, so callers test their text.
     */
    private String isCombine;
    private String isValidateCredent;
    private String shopSeq;
    private String orderType;
    /**
     * Null until set; an order with no goods may therefore return null rather than an empty list.
     */
    private List<CreatOrder> orderGoodsList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGetPerson() {
        return getPerson;
    }

    public void setGetPerson(String getPerson) {
        this.getPerson = getPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCredentialsCode() {
        return credentialsCode;
    }

    public void setCredentialsCode(String credentialsCode) {
        this.credentialsCode = credentialsCode;
    }

    public String getCredentialsType() {
        return credentialsType;
    }

    public void setCredentialsType(String credentialsType) {
        this.credentialsType = credentialsType;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public String getReserveStartDate() {
        return reserveStartDate;
    }

    public void setReserveStartDate(String reserveStartDate) {
        this.reserveStartDate = reserveStartDate;
    }

    public String getReserveEndDate() {
        return reserveEndDate;
    }

    public void setReserveEndDate(String reserveEndDate) {
        this.reserveEndDate = reserveEndDate;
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

    public String getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<CreatOrder> getOrderGoodsList() {
        // Returns the stored list itself, not a copy.
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<CreatOrder> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
