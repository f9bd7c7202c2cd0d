// Small stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves.
package com.codbking.widget;

import java.util.Date;

/**
 * 选择过程中时间变化时回调
 */
public interface OnChangeLisener {
    void onChanged(Date date);
}
