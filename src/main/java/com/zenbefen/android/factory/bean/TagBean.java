/*
 * One tab of a column bar / pager: the column id and name (from the "column_url" navigation), an
 * optional link (an outlink tab opens through Go2Util instead of a page), keywords, and for fixed
 * tab sets a sign and title (e.g. "program"/"节目单").
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String id;
    private String name;
    private String linkUrl;
    private String keyword;
    private String sign;
    private String title;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
