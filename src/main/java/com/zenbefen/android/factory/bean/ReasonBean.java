/*
 * name is set only through the constructor and has no setter, so it stays fixed for the bean's
 * life. selected starts false and changes only through setSelected.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 不感兴趣的原因（标签），toString 返回原因文字，拼接上报时使用
 */
public class ReasonBean implements Serializable {
    private String name;
    private boolean selected;

    public ReasonBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Returns null if the bean was built with a null name.
        return name;
    }
}
