/*
 * Holds one column-bar tab: a display title plus an attached object of any type, both fixed at
 * construction and only readable afterwards.
 */
package com.zenbefen.android.factory.bean;

/**
 * 栏目栏的一个标签：标题和附带对象(如 TagBean 或序号)
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
