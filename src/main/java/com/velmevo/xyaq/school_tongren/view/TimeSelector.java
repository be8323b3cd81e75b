/*
 * Parses the two bounds once in the constructor. show builds a wheel picker in a dialog, limits
 * its years to the bounds' years, starts it at the current time clamped into the range and picks
 * its columns by mode. OK clamps the wheel's pick again and formats it. setMode must come before
 * show, which reads the mode once.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.selecttime.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time picker dialog between a start and an end time ("yyyy-MM-dd HH:mm"). It opens on the
 * current time; OK hands the choice, kept within the range, to the ResultHandler as
 * "yyyy-MM-dd HH:mm" whatever the mode shows.
 */
public class TimeSelector {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    /** Columns shown: year-month, year-month-day, hour-minute, or all. */
    public enum MODE {
        YM, YMD, HM, YMDHM
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start = parse(startDate);
        end = parse(endDate);
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(time));
        } catch (ParseException e) {
            // an unreadable bound leaves the current time
        }
        return c;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.timepicker, null);
        final WheelMain wheel = new WheelMain(view);
        wheel.setYearRange(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        // Clamped so the first shown time lies in the range; when now is before the start, the
        // picker opens on the start.
        Calendar now = clamp(Calendar.getInstance());
        wheel.initDateTimePicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // Flags passed per mode: YM gives true, false, false; YMD true, true, false; HM false,
        // false, true; YMDHM all true.
        wheel.showColumns(mode != MODE.HM, mode == MODE.YMD || mode == MODE.YMDHM, mode == MODE.HM || mode == MODE.YMDHM);
        new AlertDialog.Builder(context)
                .setTitle(R.string.time_selector_title)
                .setView(view)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = clamp(wheel.getCalendar());
                        // The result always has the full pattern even when the mode hides columns;
                        // the hidden fields come from whatever calendar the wheel returns.
                        handler.handle(new SimpleDateFormat(PATTERN, Locale.US).format(chosen.getTime()));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Returns a copy of a bound when c falls outside, so callers cannot alter start or end, and
     * returns c itself otherwise. The start check runs first, so with reversed bounds every
     * earlier time maps to start.
     */
    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }
}
