/*
 * Pairs a category id with its name; both are strings that read null until set, and being
 * Serializable the bean can be passed as an extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 订阅模块左侧分类
 */
public class ModHarvestSortBean implements Serializable {
    private String id;
    private String name;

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
}
