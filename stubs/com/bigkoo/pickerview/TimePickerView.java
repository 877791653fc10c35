// Stand-in for Android-PickerView's TimePickerView (not served by any registry): a dialog picking a year and month.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Only a year and a month are picked, with two system NumberPickers in an AlertDialog, while the
 * Android-PickerView library draws its own wheels for the columns that setType asks for, in a
 * popup at the bottom of the screen.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        // 替身只提供年、月两列（调用方也只显示这两列），以下外观设置保持系统样式
        public Builder setType(boolean[] type) { return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

        public Builder isCenterLabel(boolean centerLabel) { return this; }

        public Builder setDividerColor(int color) { return this; }

        public Builder setContentSize(int size) { return this; }

        public Builder setBackgroundId(int color) { return this; }

        public Builder setDecorView(ViewGroup decorView) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        // Both bounds have to be set through setRangDate before show, because these Calendars are
        // read without a null check, while the library falls back to a default year range when
        // none is given.
        final Calendar start = builder.startDate;
        final Calendar end = builder.endDate;
        final LinearLayout layout = new LinearLayout(builder.context);
        final NumberPicker year = new NumberPicker(builder.context);
        final NumberPicker month = new NumberPicker(builder.context);
        layout.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        Calendar date = builder.date.before(start) ? start : builder.date.after(end) ? end : builder.date;
        year.setValue(date.get(Calendar.YEAR));
        limitMonths(month, year.getValue(), start, end);
        month.setValue(date.get(Calendar.MONTH) + 1);
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limitMonths(month, newVal, start, end);
            }
        });
        new AlertDialog.Builder(builder.context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year.getValue(), month.getValue() - 1, 1);
                        builder.listener.onTimeSelect(picked.getTime(), layout);
                    }
                })
                .show();
    }

    // 起止年份只允许范围内的月份
    private static void limitMonths(NumberPicker month, int year, Calendar start, Calendar end) {
        month.setMinValue(year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
    }
}
