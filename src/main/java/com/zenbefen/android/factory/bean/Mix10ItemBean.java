/*
 * Holds one item of a mixed content list, adding group, column and status fields to the fields
 * inherited from ItemBaseBean, and it is Serializable so it can be passed as a whole object. Items
 * can nest, because child_item_beans is a list of this same type, which lets one item act as a
 * group for its sub-items. Accessors return and store the field references as given, with no
 * copying or defaults: objects are null, numbers are 0 and the flag is false until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class Mix10ItemBean extends ItemBaseBean implements Serializable {

    private String group_index_pic;
    private String cid;
    private int resource_id;
    private String column_info_index_pic;
    private String time_status_text;
    private String content_type_info_name_color;
    private String group_name;

    /**
     * Sub-items of the same type, so an item can head a group; the getter hands out this list
     * reference itself, so changes made through it affect this item.
     */
    private List<Mix10ItemBean> child_item_beans;

    public String getGroup_index_pic() {
        return group_index_pic;
    }

    public void setGroup_index_pic(String group_index_pic) {
        this.group_index_pic = group_index_pic;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    /**
     * Overrides the base class accessor but reads the field declared in this class, and its setter
     * writes that same field.
     */
    @Override
    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    @Override
    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    /**
     * Like the column picture accessors, this pair overrides the base class and uses this class's
     * own field.
     */
    @Override
    public String getTime_status_text() {
        return time_status_text;
    }

    @Override
    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getContent_type_info_name_color() {
        return content_type_info_name_color;
    }

    public void setContent_type_info_name_color(String content_type_info_name_color) {
        this.content_type_info_name_color = content_type_info_name_color;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<Mix10ItemBean> getChild_item_beans() {
        return child_item_beans;
    }

    public void setChild_item_beans(List<Mix10ItemBean> child_item_beans) {
        this.child_item_beans = child_item_beans;
    }

    private String more_outlink;//更多的h5外链

    public String getMore_outlink() {
        return more_outlink;
    }

    public void setMore_outlink(String more_outlink) {
        this.more_outlink = more_outlink;
    }

    /**
     * Flag marking the first item of a list; false unless setFirstItem is called.
     */
    private boolean isFirstItem;

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }
}
