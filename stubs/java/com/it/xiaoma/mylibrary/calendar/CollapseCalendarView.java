// Stand-in for the com.it.xiaoma calendar library's CollapseCalendarView, not the library: a month or week grid (Monday first) over a CalendarManager.
package com.it.xiaoma.mylibrary.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.it.xiaoma.mylibrary.calendar.manager.Day;
import com.it.xiaoma.mylibrary.calendar.manager.Month;
import com.it.xiaoma.mylibrary.calendar.manager.Week;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tap selects a day (days of other months in the month grid are greyed and not selectable); a
 * sideways swipe shows the previous or next month or week; a vertical swipe switches between the
 * month and the week. A day is marked with a dot when its "yyyy-MM-dd" occurs in the "date" text
 * of setArrayData, and shows its number from setHm (keyed by "yyyy-MM-dd") when above 0.
 */
public class CollapseCalendarView extends LinearLayout {
    private final TextView header;
    private final DaysView daysView;
    private CalendarManager manager;
    private CalendarManager.State drawnState;
    private OnDateSelect dateSelectListener;
    private OnDrawListener drawListener;
    private OnToggleView toggleListener;
    private String markedDates = "";
    private Map<String, Integer> counts = new HashMap<>();

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public interface OnDrawListener {
        void onDrawed();
    }

    public interface OnToggleView {
        void onToggleViewed();
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        for (String name : new String[]{"一", "二", "三", "四", "五", "六", "日"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 8, 0, 8);
            weekDays.addView(tv, new LayoutParams(0, -2, 1));
        }
        addView(weekDays);
        daysView = new DaysView(context);
        addView(daysView, new LayoutParams(-1, -2));
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        drawnState = manager.getState();
        populateLayout();
    }

    public void hideHeader() {
        header.setVisibility(GONE);
    }

    /**
     * The stand-in has no lunar calendar, so only the Gregorian day is shown either way.
     */
    public void showChinaDay(boolean show) {
    }

    public void setDateSelectListener(OnDateSelect listener) {
        dateSelectListener = listener;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        drawListener = listener;
    }

    public void setToggleView(OnToggleView listener) {
        toggleListener = listener;
    }

    public void setArrayData(JSONObject json) {
        markedDates = json.optString("date");
    }

    public void setHm(Map<String, Integer> counts) {
        this.counts = counts;
    }

    /**
     * Redraws for the manager's state and selection; tells the toggle listener when the state
     * changed since the last time.
     */
    public void populateLayout() {
        header.setText(manager.getSelectedDay().toString("yyyy年MM月"));
        daysView.requestLayout();
        daysView.invalidate();
        if (drawnState != manager.getState()) {
            drawnState = manager.getState();
            if (toggleListener != null) {
                toggleListener.onToggleViewed();
            }
        }
        if (drawListener != null) {
            drawListener.onDrawed();
        }
    }

    /**
     * Selects the date written as "yyyy-MM-dd" (anything after the first 10 characters is
     * ignored) and shows its month or week.
     */
    public void changeDate(String date) {
        select(LocalDate.parse(date.substring(0, 10)));
    }

    public void prev() {
        if (manager.prev()) {
            selected();
        }
    }

    public void next() {
        if (manager.next()) {
            selected();
        }
    }

    private void select(LocalDate date) {
        if (manager.selectDay(date)) {
            selected();
        }
    }

    private void selected() {
        populateLayout();
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(manager.getSelectedDay());
        }
    }

    private List<Week> weeks() {
        if (manager.getState() == CalendarManager.State.MONTH) {
            return ((Month) manager.getUnits()).getWeeks();
        }
        List<Week> one = new ArrayList<>();
        one.add((Week) manager.getUnits());
        return one;
    }

    private class DaysView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private final GestureDetector gestures;

        DaysView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    List<Week> weeks = weeks();
                    int row = (int) (e.getY() / rowHeight()), col = (int) (e.getX() * 7 / getWidth());
                    if (row < weeks.size() && col < 7) {
                        LocalDate date = weeks.get(row).getDays().get(col).getDate();
                        if (inUnit(date)) {
                            select(date);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (Math.abs(vx) > Math.abs(vy)) {
                        if (vx < 0) {
                            next();
                        } else {
                            prev();
                        }
                    } else if ((vy > 0) == (manager.getState() == CalendarManager.State.WEEK)) {
                        manager.toggleView();
                        populateLayout();
                    }
                    return true;
                }
            });
        }

        private float rowHeight() {
            return 44 * density;
        }

        private boolean inUnit(LocalDate date) {
            return manager.getState() == CalendarManager.State.WEEK
                    || date.getMonthOfYear() == manager.getSelectedDay().getMonthOfYear();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = manager == null ? 1 : weeks().size();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rows * rowHeight()));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return manager != null && gestures.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (manager == null) {
                return;
            }
            float cw = getWidth() / 7f, rh = rowHeight(), r = Math.min(cw, rh) * 0.4f;
            LocalDate today = LocalDate.now();
            List<Week> weeks = weeks();
            for (int row = 0; row < weeks.size(); row++) {
                for (int col = 0; col < 7; col++) {
                    Day day = weeks.get(row).getDays().get(col);
                    LocalDate date = day.getDate();
                    String key = date.toString();
                    float cx = cw * col + cw / 2, cy = rh * row + rh / 2;
                    boolean isSelected = date.equals(manager.getSelectedDay());
                    if (isSelected) {
                        paint.setColor(Color.rgb(0x3F, 0x9F, 0xFF));
                        canvas.drawCircle(cx, cy, r, paint);
                    }
                    paint.setTextSize(15 * density);
                    paint.setColor(isSelected ? Color.WHITE : !inUnit(date) ? Color.LTGRAY
                            : date.equals(today) ? Color.rgb(0x3F, 0x9F, 0xFF) : Color.DKGRAY);
                    canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy + 5 * density, paint);
                    if (markedDates.contains(key)) {
                        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
                        canvas.drawCircle(cx, cy + r * 0.75f, 2 * density, paint);
                    }
                    Integer count = counts.get(key);
                    if (count != null && count > 0) {
                        paint.setTextSize(9 * density);
                        paint.setColor(Color.RED);
                        canvas.drawText(String.valueOf(count), cx + r, cy - r * 0.6f, paint);
                    }
                }
            }
        }
    }
}
