/*
 * Holds the remote settings as plain strings. There is no constructor or setter, so values arrive
 * only through reflection-based parsing, and a key absent from the answer leaves its getter
 * returning null. Nothing here interprets a value.
 */
package com.lanvorix.recoverdeletedchat.modal;

/**
 * The app's remote settings ("appdetail" in the server's answer), filled by Gson.
 */
public class AppDetailHBT {
    private String bannerurl;
    private String admobnew;
    private String admobadstatus;
    private String adstatus;
    private String privacy;
    private String fbreward;
    private String admobbanner;
    private String admobnative;
    private String admobreward;
    private String admobinter;
    /**
     * Kept as text like the rest, so a caller needing a number must parse it and handle null.
     */
    private String counter;

    public String getBannerurl() {
        return this.bannerurl;
    }

    public String getAdmobnew() {
        return this.admobnew;
    }

    public String getAdmobadstatus() {
        return this.admobadstatus;
    }

    public String getAdstatus() {
        return this.adstatus;
    }

    public String getPrivacy() {
        return this.privacy;
    }

    public String getFbreward() {
        return this.fbreward;
    }

    public String getAdmobbanner() {
        return this.admobbanner;
    }

    public String getAdmobnative() {
        return this.admobnative;
    }

    public String getAdmobreward() {
        return this.admobreward;
    }

    public String getAdmobinter() {
        return this.admobinter;
    }

    public String getCounter() {
        return this.counter;
    }
}
