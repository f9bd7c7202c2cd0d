/*
 * Serializable record for one VOD item, used both for a column from sub_column and for a programme
 * from vod; VodJsonParse fills a different subset of fields for each. For a column it sets id,
 * name, title, brief, indexpic, is_audio and content_update_time. For a programme, title and name
 * carry the same text, content_id, module_id and bundle_id get defaults, and ratioWidth and
 * ratioHeight give the display aspect. Every field except the two ratio ints is a String, so
 * values such as is_audio and the timestamps are stored unparsed.
 */
package com.zenbefen.android.factory.bean;

/**
 * 点播栏目/节目: sub_column 与 vod 接口的一条数据, 也作为当前频道存入 FinalDb
 */
public class VodBean implements java.io.Serializable {
    /**
     * Column id or programme id; Vod11ProgramFragment compares it with its own column_id to mark
     * the selected channel.
     */
    private String id;
    private String title;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * Play address of a programme; getVodList does not set it, so it stays null for column
     * entries.
     */
    private String video;
    private String content_url;
    /**
     * getVodDetailList falls back to id when the response has no content_id.
     */
    private String content_id;
    /**
     * getVodDetailList defaults this to "vod" when absent, and bundle_id in the same way.
     */
    private String module_id;
    private String bundle_id;
    private String content_fromid;
    private String column_id;
    /**
     * String flag that getVodList defaults to "0" when the key is absent.
     */
    private String is_audio;
    /**
     * Kept as the raw string from the response, with no conversion to a number.
     */
    private String publish_time_stamp;
    private String content_update_time;
    /**
     * Aspect-ratio parts that getVodDetailList defaults to 4 and 3; in a bean that parser did not
     * fill, both stay 0.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * JSON text of the programme's "ad" object, or null when the response had none; it is held as
     * a string, not as a parsed object.
     */
    private String ad_basebean;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo() {
        return video;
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

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getAd_basebean() {
        return ad_basebean;
    }

    public void setAd_basebean(String ad_basebean) {
        this.ad_basebean = ad_basebean;
    }
}
