/*
 * Common fields of a content list item as the list APIs send them (id, title, module_id, outlink,
 * index picture, column info, counters ...). List beans such as Mix10ItemBean extend it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is private and all but child_datas, isAd and response are strings, so counters such
 * as click_num and flags such as is_output are held as text. Subclasses reach the fields only
 * through the accessors below. Being Serializable, an item can be passed whole as an extra,
 * without response.
 */
public class ItemBaseBean implements Serializable {
    /**
     * id and content_id are independent fields; nothing here fills one from the other.
     */
    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String module_id;
    private String content_id;
    private String outlink;
    private String publish_time;
    private String source;
    private String cssid;
    private String content_fromid;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String author;
    private String comment_num;
    private String click_num;
    private String time_status_text;
    private String keywords;
    private String isTop;
    private String content_type_info_name;
    private String column_info_name;
    private String is_output;
    private String column_info_index_pic;
    private String imgUrl;
    private String video;
    private String content_url;
    private List<String> child_datas;//组图地址
    /**
     * Defaults to false, so an item counts as ordinary content until setAd(true) is called.
     */
    private boolean isAd;//是否广告
    /**
     * Java serialization skips transient fields, so a copy passed as a Serializable extra comes
     * back with response null, and the SDK object need not be serializable.
     */
    private transient Object response;//广告 SDK 返回的数据

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getContent_type_info_name() {
        return content_type_info_name;
    }

    public void setContent_type_info_name(String content_type_info_name) {
        this.content_type_info_name = content_type_info_name;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getIs_output() {
        return is_output;
    }

    public void setIs_output(String is_output) {
        this.is_output = is_output;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public Object getResponse() {
        return response;
    }

    /**
     * Accepts any object, so the value from getResponse has to be cast back by the caller.
     */
    public void setResponse(Object response) {
        this.response = response;
    }
}
