/*
 * Plain bean for one 3D tour entry: shop id, shop name and image string, each stored and returned
 * as given, with no validation; fields stay null until set.
 */
package com.beldeto.zouyizou.model;

/**
 * 3D 导览景点
 */
public class ThreeDInfo {

    private String shopId;
    private String shopName;
    private String img;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
