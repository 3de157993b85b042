// Stand-in for CompactCalendarView 1.x, not the library: a month grid (Monday first) with event marks; tap a day, swipe for another month.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompactCalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CalendarDayEvent> events = new ArrayList<>();
    private final GestureDetector gestures;
    private final float density;
    private Locale locale = Locale.getDefault();
    private boolean threeLetterDays;
    private boolean smallIndicator;
    private int selectedDayColor = Color.LTGRAY;
    private int currentDayColor = Color.GRAY;
    private Calendar month = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private CompactCalendarViewListener listener;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setMonth(new Date());
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int row = (int) (e.getY() / cellHeight()) - 1;
                int col = (int) (e.getX() / (getWidth() / 7f));
                int day = row * 7 + col - leadingDays() + 1;
                if (row >= 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    selected = (Calendar) month.clone();
                    selected.set(Calendar.DAY_OF_MONTH, day);
                    invalidate();
                    if (listener != null) {
                        listener.onDayClick(selected.getTime());
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    month.add(Calendar.MONTH, vx < 0 ? 1 : -1);
                    requestLayout();
                    invalidate();
                    if (listener != null) {
                        listener.onMonthScroll(month.getTime());
                    }
                }
                return true;
            }
        });
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        invalidate();
    }

    public void setUseThreeLetterAbbreviation(boolean use) {
        threeLetterDays = use;
        invalidate();
    }

    /**
     * true: a small dot under the day; false: the day is circled in the event's colour.
     */
    public void drawSmallIndicatorForEvents(boolean small) {
        smallIndicator = small;
        invalidate();
    }

    public void setCurrentSelectedDayBackgroundColor(int color) {
        selectedDayColor = color;
        invalidate();
    }

    public void setCurrentDayBackgroundColor(int color) {
        currentDayColor = color;
        invalidate();
    }

    /**
     * Shows the month of the date and selects the date.
     */
    public void setCurrentDate(Date date) {
        setMonth(date);
        selected.setTime(date);
        requestLayout();
        invalidate();
    }

    public void addEvent(CalendarDayEvent event, boolean shouldInvalidate) {
        events.add(event);
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void removeAllEvents() {
        events.clear();
    }

    private void setMonth(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
    }

    private int leadingDays() {
        return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private float cellHeight() {
        return 40 * density;
    }

    private int rows() {
        return (leadingDays() + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (cellHeight() * (rows() + 1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = cellHeight(), r = Math.min(cw, ch) * 0.4f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            String name = names[(i + 1) % 7 + 1];
            paint.setColor(Color.DKGRAY);
            canvas.drawText(threeLetterDays ? name : name.substring(0, 1), cw * i + cw / 2, ch / 2 - textOffset, paint);
        }
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) month.clone();
        int lead = leadingDays(), last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int cell = lead + d - 1;
            float cx = cw * (cell % 7) + cw / 2, cy = ch * (cell / 7 + 1) + ch / 2;
            if (sameDay(day, selected) || sameDay(day, today)) {
                paint.setColor(sameDay(day, selected) ? selectedDayColor : currentDayColor);
                canvas.drawCircle(cx, cy, r, paint);
            }
            for (CalendarDayEvent event : events) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(event.getTimeInMillis());
                if (sameDay(day, at)) {
                    paint.setColor(event.getColor());
                    if (smallIndicator) {
                        canvas.drawCircle(cx, cy + r * 0.75f, 2 * density, paint);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(cx, cy, r, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                    break;
                }
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, paint);
        }
    }

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }
}
