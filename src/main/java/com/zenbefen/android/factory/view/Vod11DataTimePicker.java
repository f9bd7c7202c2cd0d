/*
 * Static helpers that open a DatePickDialog for choosing a time. Each shorter overload fills in
 * defaults and delegates toward the seven-argument version: year limit 5, type TYPE_YMDHM, no
 * message format and no start date. That final method builds and configures the dialog, registers
 * OnSureLisener as the confirm callback, and shows it.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Date;

public class Vod11DataTimePicker {
    public static void showDataPicker(Context mContext, OnSureLisener onSureLisener){
        showDataPicker(mContext,false, onSureLisener);
    }
    public static void showDataPicker(Context mContext, boolean showYear, OnSureLisener onSureLisener){
        showDataPicker(mContext,DateType.TYPE_YMDHM,showYear, onSureLisener);
    }
    /**
     * Fixes the year limit at 5 before delegating.
     */
    public static void showDataPicker(Context mContext, DateType dataType, boolean showYear, OnSureLisener onSureLisener){
        showDataPicker(mContext,5,dataType,showYear, onSureLisener);
    }
    public static void showDataPicker(Context mContext,int num, DateType dataType, OnSureLisener onSureLisener){
        showDataPicker(mContext,num,dataType,false, onSureLisener);
    }
    /**
     * Passes null for both the message format and the start date.
     */
    public static void showDataPicker(Context mContext,int num, DateType dataType,boolean showYear, OnSureLisener onSureLisener){
        showDataPicker(mContext,num,dataType,
                showYear,null, onSureLisener,null);
    }

    public static void showDataPicker(Context mContext, int num, DateType dataType, String boolformat, OnSureLisener onSureLisener){
        showDataPicker(mContext,num,dataType,
                false, boolformat, onSureLisener,null);
    }
    public static void showDataPicker(Context mContext, int num, DateType dataType, String boolformat, OnSureLisener onSureLisener,Date date){
        showDataPicker(mContext,num,dataType,
                false, boolformat, onSureLisener,date);
    }
    /**
     * A num of 0 or -3 becomes a year limit of 5, while 10 stays 10.
     */
    public static void showDataPicker(Context mContext, int num, DateType dataType, boolean showYear, String boolformat, OnSureLisener onSureLisener, Date date){
        DatePickDialog dialog = new DatePickDialog(mContext);
        // The start date is set only when one is given; otherwise the dialog keeps its own
        // default.
        if(date!=null){
            dialog.setStartDate(date);
        }
        dialog.setYearLimt(num<=0 ? 5 : num);
        dialog.setTitle(ResourceUtils.getString(mContext, R.string.vod_select_time));
        dialog.setType(dataType);
        dialog.setMessageFormat(boolformat);
        // The change callback is cleared, so only a confirmation reaches the caller.
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(onSureLisener);
        dialog.show();
    }
}
