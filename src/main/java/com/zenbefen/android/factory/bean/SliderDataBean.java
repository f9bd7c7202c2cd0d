/*
 * What a slider page needs to know besides its image: its title and, for an ad page, the ad
 * SDK's response object.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SliderDataBean implements Serializable {
    private boolean isAd;
    private String title;
    private transient Object response;

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
