/*
 * Keeps one Calendar, selected, as the whole state: it fixes both which month is drawn and which
 * day is circled. onDraw places day d in cell firstColumn + d - 1 of a 7-column, 6-row grid sized
 * from the view. onTouchEvent reverses that mapping from the ACTION_DOWN point when the finger
 * lifts. Month paging, today and taps all change selected, then refresh the optional text views
 * and redraw. Only taps on a real day call the DateClick.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar: a grid of 6 weeks x 7 days (Sunday first). A tap on a day selects it and
 * reports it as "yyyy-MM-dd"; the arrows beside it page months; the text views show the month,
 * the weekday of the selected day and "今".
 */
public class MonthDateView extends View {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since SUNDAY is 1 and SATURDAY is 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public interface DateClick {
        void onClickOnDate(String date);
    }

    /**
     * Starts at the current moment in the default time zone and locale.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView tvDate, tvWeek, tvToday;
    private DateClick dateClick;
    private float downX, downY;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView date, TextView week, TextView today) {
        tvDate = date;
        tvWeek = week;
        tvToday = today;
        showText();
    }

    public void setDateClick(DateClick click) {
        dateClick = click;
    }

    /** The previous month; the day stays, cut to the month's length. */
    public void onLeftClick() {
        moveMonth(-1);
    }

    public void onRightClick() {
        moveMonth(1);
    }

    /** The selected day as yyyy-MM-dd. */
    public String getDay() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selected.getTime());
    }

    public void setTodayToView() {
        selected.setTimeInMillis(System.currentTimeMillis());
        showText();
        invalidate();
    }

    private void moveMonth(int step) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.add(Calendar.MONTH, step);
        // The day is set to 1 before the month moves and clamped after: from 31 January, +1 gives
        // February, and the day becomes min(31, 28) = 28 in a non-leap year.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        showText();
        invalidate();
    }

    private void showText() {
        if (tvDate != null) {
            tvDate.setText(new SimpleDateFormat("yyyy年MM月", Locale.US).format(selected.getTime()));
        }
        // A week or today view that is the same object as tvDate is skipped so the month text is
        // not overwritten.
        if (tvWeek != null && tvWeek != tvDate) {
            tvWeek.setText(WEEK[selected.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        if (tvToday != null && tvToday != tvDate) {
            tvToday.setText("今");
        }
    }

    /** Grid column (0-6) of the first day of the shown month. */
    private int firstColumn() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday gives column 0; a month starting on Wednesday (DAY_OF_WEEK 4) begins in column 3.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Six rows cover the longest case: a 31-day month starting on Saturday fills cells 6 to
        // 36.
        float cw = getWidth() / 7f, ch = getHeight() / 6f;
        paint.setTextSize(ch / 3);
        int first = firstColumn(), days = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            // Centre of the cell: cell 10 is column 3, row 1, so x = 3.5 cw and y = 1.5 ch.
            float x = (cell % 7 + 0.5f) * cw, y = (cell / 7 + 0.5f) * ch;
            boolean sel = d == selected.get(Calendar.DAY_OF_MONTH);
            if (sel) {
                paint.setColor(Color.parseColor("#1E88E5"));
                canvas.drawCircle(x, y, Math.min(cw, ch) / 2.5f, paint);
            }
            paint.setColor(sel ? Color.WHITE : Color.parseColor("#333333"));
            // Adding ch / 8 lowers the baseline so the digits sit near the circle's centre.
            canvas.drawText(String.valueOf(d), x, y + ch / 8, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Returning true on the down is what makes the view receive the matching ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Uses the ACTION_DOWN point, not the release point. Example: on a 700 x 600 view, a
            // down at (250, 150) is row 1, column 2, cell 9; with firstColumn 3 that is day 7.
            int cell = (int) (downY / (getHeight() / 6f)) * 7 + (int) (downX / (getWidth() / 7f));
            int day = cell - firstColumn() + 1;
            // Cells before day 1 or after the last day give an out-of-range number and are
            // ignored, but the event is still consumed.
            if (day >= 1 && day <= selected.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selected.set(Calendar.DAY_OF_MONTH, day);
                showText();
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate(getDay());
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
