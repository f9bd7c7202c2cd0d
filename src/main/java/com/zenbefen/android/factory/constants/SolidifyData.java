/*
 * String keys naming optional features listed under a module's attrs/solidify; only the key values
 * are defined here.
 */
package com.zenbefen.android.factory.constants;

/**
 * 模块 attrs/solidify 中可配置的功能项
 */
public class SolidifyData {
    public static final String versionUpdate = "versionUpdate";
    public static final String nightStyle = "nightStyle";
    public static final String Cancellation = "Cancellation";
}
