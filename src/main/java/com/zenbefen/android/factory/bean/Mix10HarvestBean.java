/*
 * One entry of a city's harvest list (baseset/harvestList): a name, a picture and either a
 * micro-site url (is_outlink) or another app's uuid to switch to.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Every field is a string. is_outlink is a text flag rather than a boolean and must be compared as
 * text, and current_num is likewise text. Nothing here stops both mcrosite_url and app_uuid from
 * being set at once, so the reader decides which one applies from is_outlink.
 */
public class Mix10HarvestBean implements Serializable {
    private String id;
    private String name;
    private String app_uuid;
    private String current_num;
    /**
     * May be null when the entry switches by app_uuid instead.
     */
    private String mcrosite_url;
    private String is_outlink;
    private String indexpic;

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

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
