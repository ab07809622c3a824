/*
 * Carries one app release as a numeric code, a display name, release notes and a download address.
 */
package com.calvetor.bean;

/**
 * App版本信息
 */
public class Version {

    /**
     * Primitive, so it reads 0 when it was never set, while the three string fields read null.
     */
    private int versionCode;

    private String versionName;

    /** 版本说明 */
    private String versionDescription;

    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
