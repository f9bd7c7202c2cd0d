// Small stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves.
package com.codbking.widget;

import java.util.Date;

/**
 * 点击确定后返回选中的时间
 */
public interface OnSureLisener {
    void onSure(Date date);
}
