/*
 * Serializable holder for the navigation column list, with Item holding one column's id, name,
 * title, outlink and keyword. NavigatorUtil.parse fills it, and JsonUtil.convertNavList2TagList
 * reads it.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目导航数据：导航接口返回的栏目列表
 */
public class NavBean implements Serializable {

    /**
     * Starts empty, and setList replaces null with a new list, so getList never returns null.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        // Returns the held list itself, so changes made through it show in the bean.
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list != null ? list : new ArrayList<Item>();
    }

    /**
     * Every field is null until set; NavigatorUtil.parse sets all five to non-null strings.
     */
    public static class Item implements Serializable {
        private String id;
        private String name;
        private String title;
        private String outlink;
        private String keyword;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
