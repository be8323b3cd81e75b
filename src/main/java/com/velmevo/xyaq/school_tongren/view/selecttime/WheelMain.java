package com.velmevo.xyaq.school_tongren.view.selecttime;

import android.view.View;
import android.widget.NumberPicker;

import com.velmevo.xyaq.school_tongren.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time columns of the timepicker layout (year, month, day, hour, minute number pickers).
 * Only the date columns show unless showColumns says otherwise.
 */
public class WheelMain {
    /** Screen height given by callers; the number pickers size themselves. */
    public int screenheight;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    public WheelMain(View view) {
        // The year range starts at 1900–2100 until setYearRange narrows it.
        year = picker(view, R.id.np_year, 1900, 2100);
        month = picker(view, R.id.np_month, 1, 12);
        day = picker(view, R.id.np_day, 1, 31);
        hour = picker(view, R.id.np_hour, 0, 23);
        minute = picker(view, R.id.np_minute, 0, 59);
        // The day column follows the chosen month's length.
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        showColumns(true, true, false);
    }

    private static NumberPicker picker(View view, int id, int min, int max) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Shows the date with month counted from 0, as Calendar does. */
    public void initDateTimePicker(int y, int m, int d) {
        // Keeps the hour and minute already shown.
        initDateTimePicker(y, m, d, hour.getValue(), minute.getValue());
    }

    public void initDateTimePicker(int y, int m, int d, int h, int min) {
        year.setValue(y);
        // The picker shows months 1–12 and the argument is 0-based: m = 0 shows 1 (January).
        month.setValue(m + 1);
        // The day range is fitted to the new month before the day is set, not after.
        fitDays();
        day.setValue(d);
        hour.setValue(h);
        minute.setValue(min);
    }

    public void setYearRange(int from, int to) {
        year.setMinValue(from);
        year.setMaxValue(to);
    }

    /** Which columns show: year and month, day, hour and minute. */
    public void showColumns(boolean yearMonth, boolean dayShown, boolean time) {
        year.setVisibility(yearMonth ? View.VISIBLE : View.GONE);
        month.setVisibility(yearMonth ? View.VISIBLE : View.GONE);
        day.setVisibility(dayShown ? View.VISIBLE : View.GONE);
        hour.setVisibility(time ? View.VISIBLE : View.GONE);
        minute.setVisibility(time ? View.VISIBLE : View.GONE);
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, so only the fields set below count and seconds
        // and milliseconds are 0.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // Example: year 2024, month 2 gives a maximum of 29; 2023 gives 28.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen date and time. */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month goes back to Calendar's 0-based count.
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return c;
    }

    /** The chosen date as "yyyy/MM/dd". */
    public String getTime() {
        // Locale.US keeps ASCII digits. Example: 2024, 3, 5 gives "2024/03/05".
        return String.format(Locale.US, "%04d/%02d/%02d", year.getValue(), month.getValue(), day.getValue());
    }
}
