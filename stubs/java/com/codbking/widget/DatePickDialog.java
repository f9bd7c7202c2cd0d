// Small stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves:
// a plain Dialog with Android's DatePicker and TimePicker that hands the chosen Date to OnSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private Date startDate = new Date();
    private int yearLimt = 10;
    private DateType type = DateType.TYPE_YMDHM;
    private String messageFormat;
    private CharSequence title;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    private TextView titleView;
    private TextView messageView;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** 可选年份范围: 开始时间前后各 yearLimt 年 */
    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setType(DateType type) {
        if (type != null) {
            this.type = type;
        }
    }

    /** 显示所选时间的格式, 为空时用 yyyy-MM-dd HH:mm */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    public void show() {
        if (datePicker == null) {
            setContentView(buildView());
        }
        super.show();
    }

    private View buildView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        messageView = new TextView(context);
        root.addView(messageView);

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        datePicker = new DatePicker(context);
        Calendar min = (Calendar) c.clone();
        min.add(Calendar.YEAR, -yearLimt);
        Calendar max = (Calendar) c.clone();
        max.add(Calendar.YEAR, yearLimt);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        onChanged();
                    }
                });
        root.addView(datePicker);

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onChanged();
            }
        });
        timePicker.setVisibility(type == DateType.TYPE_YMDHM ? View.VISIBLE : View.GONE);
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);
        showMessage();
        return root;
    }

    private void onChanged() {
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectDate());
        }
    }

    private void showMessage() {
        String format = messageFormat == null || messageFormat.length() == 0 ? "yyyy-MM-dd HH:mm" : messageFormat;
        messageView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(getSelectDate()));
    }

    /** 当前选中的时间(秒归零) */
    public Date getSelectDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        return c.getTime();
    }
}
