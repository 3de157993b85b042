/*
 * A square calendar cell view that draws a day number, a filled circle behind it when selected,
 * and a small event marker near the bottom edge. setData stores the date, selection flag and event
 * code, recaptures today, then invalidates. onDraw compares date and today by their toString text
 * to choose colors. onMeasure sets the cell side from the width, and onSizeChanged derives the
 * text size from that side, so drawing relies on measurement having run first.
 */
package com.lib.newbie.course;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lib.newbie.date.CustomDate;
import com.lib.newbie.utils.DisplayUtils;

/**
 * 日期格
 */
public class CalendarDayCard extends View{


    private Paint mTextPaint;
    private Paint mCirclePaint;
    private boolean isSelection;//是否选中
    /**
     * Marker code read by onDraw: 0 draws nothing, 1, 2 and 12 each pick a marker, and any other
     * value also draws nothing.
     */
    private int eventType;
    /**
     * Recaptured on every setData call, so the today highlight reflects when the data was set, not
     * when the view was built.
     */
    private CustomDate today;
    /**
     * Side length in pixels, taken from the measured width; it drives text size, circle radius and
     * every drawing position.
     */
    private int mCellSpace;
    private CustomDate date;

    public CalendarDayCard(Context context) {
        super(context);
        init(context);
    }

    public CalendarDayCard(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public CalendarDayCard(Context context, TypedArray array){
        super(context);
        init(context);
    }

    // 日历格提供大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Height copies width so the cell stays square, e.g. a 120 px wide spec gives a 120 x 120
        // cell.
        mCellSpace = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mCellSpace, mCellSpace);
    }

    private void init(Context context){
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#50b495"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses mCellSpace from onMeasure rather than w; integer division gives 40 px text for a
        // 120 px cell and 33 px for 100 px.
        mTextPaint.setTextSize(mCellSpace/3);
    }

    public void setData(CustomDate date,boolean isSelection,int eventType){
        today=new CustomDate();
        this.date =date;
        this.isSelection =isSelection;
        this.eventType = eventType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(date != null){
            if (!date.toString().equals(today.toString())) {
                mTextPaint.setColor(Color.parseColor("#606060"));
            }
            if(isSelection){
                if(date.toString().equals(today.toString())){
                    mTextPaint.setColor(Color.WHITE);
                    mCirclePaint.setColor(Color.parseColor("#50b495"));
                }else{
                    mTextPaint.setColor(Color.WHITE);
                    mCirclePaint.setColor(Color.parseColor("#b9b9b9"));
                }
                mCirclePaint.setStyle(Paint.Style.FILL);
                // Centred circle with a radius of a third of the side, e.g. centre 60,60 and
                // radius 40 for a 120 px cell.
                canvas.drawCircle((float)(mCellSpace*0.5),(float)(mCellSpace*0.5),mCellSpace/3 ,mCirclePaint);
            }else{
                if(date.toString().equals(today.toString())){
                    mTextPaint.setColor(Color.parseColor("#50b495"));
                }else{
                    mTextPaint.setColor(Color.parseColor("#606060"));

                }
            }
            String content = date.day+"";
            // Centres the text horizontally, e.g. a 120 px cell with text 20 px wide gives x = 60
            // - 10 = 50.
            float x = (float)(mCellSpace*0.5-mTextPaint.measureText(content)/2);
            // Baseline sits at 70% of the side, raised by half the first character's width, e.g.
            // 84 - 6 = 78 for a 120 px cell and a 12 px character.
            float y = (float)(mCellSpace*0.7-mTextPaint.measureText(content,0,1)/2);
            canvas.drawText(content, x, y, mTextPaint);

            // 事件标记：1 实心点，2 空心圈，12 空心圈加实心点
            if (eventType != 0) {
                // Resets to green because the selection branch may have left the paint gray.
                mCirclePaint.setColor(Color.parseColor("#50b495"));
                switch (eventType) {
                    case 1:
                        mCirclePaint.setStyle(Paint.Style.FILL);
                        // Dot centre sits 3 dp above the bottom edge with a 3 dp radius, so the
                        // dot touches the bottom.
                        canvas.drawCircle((float) (mCellSpace * 0.5), (mCellSpace * 1) - DisplayUtils.dip2px(3, getContext()), DisplayUtils.dip2px(3, getContext()), mCirclePaint);
                        break;
                    case 2:
                        mCirclePaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle((float) (mCellSpace * 0.5), (mCellSpace * 1) - DisplayUtils.dip2px(3, getContext()), DisplayUtils.dip2px(3, getContext()), mCirclePaint);
                        break;
                    case 12:
                        mCirclePaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle((float) (mCellSpace * 0.5), (mCellSpace * 1) - DisplayUtils.dip2px(3, getContext()), DisplayUtils.dip2px(3, getContext()), mCirclePaint);
                        mCirclePaint.setStyle(Paint.Style.FILL);
                        // A smaller filled dot drawn inside the 3 dp ring at the same centre.
                        canvas.drawCircle((float) (mCellSpace * 0.5),
                                (mCellSpace * 1) - DisplayUtils.dip2px(3, getContext()),
                                DisplayUtils.dip2px(2.142857F, getContext()), mCirclePaint);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
