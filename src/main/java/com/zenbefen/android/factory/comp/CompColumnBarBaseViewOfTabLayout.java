/*
 * Abstract column-bar base built on the TabLayout-backed CompColumnBarBaseOfTabLayout. It adds
 * only a context constructor and leaves title and indicator styling to subclasses.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

/**
 * 栏目栏-tablayout实现的样式基类，具体样式(标题、指示器)由子类给出
 */
public abstract class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
    }
}
