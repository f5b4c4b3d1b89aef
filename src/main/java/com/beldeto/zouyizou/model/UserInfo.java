/*
 * Plain bean for the logged-in user: id, name, mobile, credential code and a count of draw
 * chances. LoginTask stores a refreshed copy of it through the application's setUser.
 */
package com.beldeto.zouyizou.model;

/**
 * 用户
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String mobile;
    private String credentialsCode;
    /**
     * An int, so it reads 0 until set, not null.
     */
    private int drawChance;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCredentialsCode() {
        return credentialsCode;
    }

    public void setCredentialsCode(String credentialsCode) {
        this.credentialsCode = credentialsCode;
    }

    public int getDrawChance() {
        return drawChance;
    }

    public void setDrawChance(int drawChance) {
        this.drawChance = drawChance;
    }
}
