/*
 * One city of the city picker (baseset/locationList). Also stored in FinalDb as the "recently
 * picked" history, ordered by the auto-increment _id.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One bean type serves both real cities and the hint row; is_no_open_location defaults to false,
 * so a bean counts as a city unless that flag is set.
 */
public class Mix10CityBean implements Serializable {
    private int _id;//数据库主键
    /**
     * The city's own string id, kept apart from the int _id, so row numbering never changes it.
     */
    private String id;
    private String name;
    /**
     * order_id is text, so any ordering by it compares strings unless the reader parses it first.
     */
    private String order_id;
    private String group_name;//吸顶分组名
    private boolean is_no_open_location;//未开启定位时的提示行

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * The getter is named isIs_ because the boolean field itself already starts with is_.
     */
    public boolean isIs_no_open_location() {
        return is_no_open_location;
    }

    public void setIs_no_open_location(boolean is_no_open_location) {
        this.is_no_open_location = is_no_open_location;
    }
}
