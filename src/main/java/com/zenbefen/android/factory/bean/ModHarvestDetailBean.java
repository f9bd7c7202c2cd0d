/*
 * One item type for every subscription list, grid and search result, with all server values held
 * as strings. getAccount_name is the only accessor that replaces null, and subscribing is a
 * boolean that is kept next to the text is_subscribe.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 订阅模块条目(列表、宫格、搜索结果共用)
 */
public class ModHarvestDetailBean implements Serializable {
    private String id;
    private String name;
    private String account_name;
    private String indexpic;
    private String linkurl;
    private String current_num;
    /**
     * Held as text, so the subscribed state is read by comparing strings.
     */
    private String is_subscribe;
    private String is_outlink;
    private String mcrosite_url;
    private String app_uuid;
    private String css_id;
    // 订阅请求进行中
    private boolean subscribing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_name() {
        // Example: after setAccount_name(null) this returns "", so callers can append or measure
        // it without a null check.
        return account_name == null ? "" : account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public boolean isSubscribing() {
        return subscribing;
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }
}
