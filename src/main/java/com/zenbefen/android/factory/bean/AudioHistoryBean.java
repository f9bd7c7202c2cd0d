/*
 * Last played audio/vod program, stored through FinalDb.
 */
package com.zenbefen.android.factory.bean;

/**
 * All string fields read as null until set, and nothing here checks or converts them.
 */
public class AudioHistoryBean {
    /**
     * As an int it reads 0 until set, unlike the string fields, which read null.
     */
    private int _id;
    /**
     * A separate field from _id, so the stored row's key and this program value never overwrite
     * each other.
     */
    private String audioid;
    private String title;
    /**
     * Kept as plain text, and content_id, module_id and the other ids are likewise strings and may
     * be null.
     */
    private String url;
    private String content_id;
    private String module_id;
    private String bundle_id;
    private String content_fromid;
    private String column_id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }
}
