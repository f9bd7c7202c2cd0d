/*
 * Creates the configured components for a module. Column bars are made by reflection: the style
 * name from attrs/CompColumnBar/compUIStyleUniqueid is appended to the comp package and built
 * through its Context constructor, falling back to the Style5 classes when that fails or yields
 * the wrong type. The slider is always a plain SliderImageViewBase, and the subscribe row exists
 * only when switched on in the configuration.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.comp.CompColumnBarStyle5;
import com.zenbefen.android.factory.comp.CompColumnBarStyle5OfTabLayout;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * 按模块配置创建组件(栏目栏、轮播图、订阅组件)
 */
public class CompUtil {
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";

    /**
     * 栏目栏样式名：attrs/CompColumnBar/compUIStyleUniqueid，默认 CompColumnBarStyle5
     */
    private static String getColumnBarStyle(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle5");
    }

    private static Object newComp(String className, Context context) {
        try {
            // Any failure, such as a missing class, no Context constructor or an exception inside
            // it, is swallowed and returns null, which callers treat as not found.
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 滚动标签式栏目栏(comp.<样式名>)，找不到该样式时用 CompColumnBarStyle5
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        Object bar = newComp(COMP_PACKAGE + getColumnBarStyle(module_data), context);
        // The instanceof check also covers a null result and a class of another type.
        return bar instanceof CompColumnBarBase ? (CompColumnBarBase) bar : new CompColumnBarStyle5(context);
    }

    /**
     * tablayout实现的栏目栏(comp.<样式名>OfTabLayout)，找不到时用 CompColumnBarStyle5OfTabLayout
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, String> module_data) {
        // With the default style this looks up comp.CompColumnBarStyle5OfTabLayout.
        Object bar = newComp(COMP_PACKAGE + getColumnBarStyle(module_data) + "OfTabLayout", context);
        return bar instanceof CompColumnBarBaseOfTabLayout ? (CompColumnBarBaseOfTabLayout) bar
                : new CompColumnBarStyle5OfTabLayout(context);
    }

    /**
     * 列表头部的轮播图
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        // module_data is not read here; the slider is configured through its own setters such as
        // setAttr.
        return new SliderImageViewBase(context);
    }

    /**
     * 列表中的订阅组件：只有 attrs/CompSubscribe/isShow 为 1 时才有，否则返回 null
     */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/isShow", "0"))) {
            return null;
        }
        return new CompSubscirbeBase(context);
    }
}
