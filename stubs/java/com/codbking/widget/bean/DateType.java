// Small stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves.
package com.codbking.widget.bean;

/**
 * 选择器显示的字段: 年月日时分
 */
public enum DateType {
    TYPE_YMDHM
}
