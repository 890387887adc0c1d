/*
 * Pairs a list of AdsDetailHBT entries with one AppDetailHBT. The list starts empty rather than
 * null, while appdetail stays null until setAppdetail is called.
 */
package com.lanvorix.recoverdeletedchat.modal;

import java.util.ArrayList;

public class ResponseAppHBT {
    private ArrayList<AdsDetailHBT> adsdetail = new ArrayList<>();
    private AppDetailHBT appdetail;

    public ArrayList<AdsDetailHBT> getAdsdetail() {
        return this.adsdetail;
    }

    public AppDetailHBT getAppdetail() {
        return this.appdetail;
    }

    public void setAdsdetail(ArrayList<AdsDetailHBT> adsdetail) {
        this.adsdetail = adsdetail;
    }

    public void setAppdetail(AppDetailHBT appdetail) {
        this.appdetail = appdetail;
    }
}
