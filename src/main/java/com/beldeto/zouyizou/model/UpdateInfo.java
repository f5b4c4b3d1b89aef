/*
 * Carries the latest version's number, name, download address, change notes and force flag.
 */
package com.beldeto.zouyizou.model;

/**
 * 最新版本信息；fourced 为 "1" 时强制更新
 */
public class UpdateInfo {

    private int versionCode;
    /**
     * versionName and apkFileUrl are public, and versionName has no accessor, so callers read that
     * field directly.
     */
    public String versionName;
    public String apkFileUrl;
    private String modifyDesc;
    private String fourced;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getModifyDesc() {
        return modifyDesc;
    }

    public void setModifyDesc(String modifyDesc) {
        this.modifyDesc = modifyDesc;
    }

    /**
     * Returns the raw flag string, not a boolean; callers compare it to "1", and null means it was
     * never set.
     */
    public String isFourced() {
        return fourced;
    }

    public void setFourced(String fourced) {
        this.fourced = fourced;
    }
}
