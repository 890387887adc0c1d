/*
 * Holds one ad entry: an icon string, a name string, a URL string and a float id. The strings
 * start as null and the id as 0.0 until their setters are called, and nothing here checks the
 * values.
 */
package com.lanvorix.recoverdeletedchat.modal;

public class AdsDetailHBT {
    private String app_icon;
    private String app_name;
    private String app_url;
    private float id;

    public String getApp_icon() {
        return this.app_icon;
    }

    public String getApp_name() {
        return this.app_name;
    }

    public String getApp_url() {
        return this.app_url;
    }

    public float getId() {
        return this.id;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setId(float id) {
        this.id = id;
    }
}
