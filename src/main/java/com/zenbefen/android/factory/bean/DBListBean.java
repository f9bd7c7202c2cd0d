/*
 * Cached response row stored through FinalDb: the request url, the raw response data and the time
 * (milliseconds, as text) it was saved.
 */
package com.zenbefen.android.factory.bean;

public class DBListBean {
    private int _id;
    private String url;
    private String data;
    private String save_time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
