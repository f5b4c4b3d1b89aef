/*
 * The price for one date, with both values as strings. It is Serializable, so lists of it can be
 * put into a Bundle.
 */
package com.beldeto.zouyizou.model;

import java.io.Serializable;

/**
 * 某天的价格
 */
public class PriceList implements Serializable {

    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
