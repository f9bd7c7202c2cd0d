/*
 * Holds one item's identifiers and title as plain strings with no checks, so unset fields read as
 * null. Its fields match AudioHistoryBean except that it has no _id or url, and id stands where
 * audioid does there. Being Serializable, an instance can be passed whole as a Bundle or Intent
 * extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * 统计/分享用的内容信息, 由 VodUtil.getCloudBean 从节目生成
 */
public class CloudStatisticsShareBean implements java.io.Serializable {
    private String id;
    private String title;
    private String content_id;
    private String module_id;
    private String bundle_id;
    private String column_id;
    private String content_fromid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }
}
