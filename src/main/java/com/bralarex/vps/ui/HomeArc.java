/*
 * Circular score gauge: a thin full-circle track, a colored arc that grows clockwise from the top,
 * "score/total" in the middle and an optional caption below. The third constructor sizes the
 * square from a reference view and stores the total. init builds the paints and rectangles and, on
 * the first pre-draw, starts a worker thread. Every 15 ms the worker adds one step to the arc
 * until score steps are drawn, calling postInvalidate so onDraw repaints on the UI thread.
 * score_text, score_total and arc_y are written by that thread and read by onDraw.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bralarex.vps.R;
import com.bralarex.vps.utils.LogUtil;

public class HomeArc extends View {
    private int score;//当前分数
    /**
     * Counts every animation tick, including ticks after the score is reached; the worker stops
     * when this equals scoreTotal.
     */
    private int score_total;//已执行的动画步数
    private int scoreTotal;//总分
    /**
     * Number of score steps already added to the arc; it never exceeds score.
     */
    private int score_text;
    private int arcColor = 0xdd00bbf0;
    private int bottomTextColor = R.color.black;
    private String bottomText;
    private Paint paint_black;
    private Paint paint_white;
    private Paint paint_white_text;
    private Paint paint_white_text_bottom;
    private RectF rectf;
    private RectF rectf2;
    /**
     * Sweep of the score arc in degrees, where 360 is a full circle.
     */
    private float arc_y = 0;
    /**
     * Side of the square the gauge is drawn in, in pixels.
     */
    private float minHW;

    /**
     * minHW and scoreTotal stay 0 here, so the gauge is 0×0. With a total of 0 the worker stops
     * after its opening delay without growing the arc.
     */
    public HomeArc(Context context, int score) {
        super(context);
        init(score);
    }

    public HomeArc(Context context, int score, String bottomText, int arcColor) {
        super(context);
        this.arcColor = arcColor;
        this.bottomText = bottomText;
        init(score);
    }

    public HomeArc(Context context, View view, int score, int total, String bottomText, int arcColor) {
        super(context);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so the view's laid-out size is used instead,
        // which is 0 before the first layout pass.
        float h = layoutParams.height;
        if (!(h > 0)) {
            h = view.getHeight();
        }

        float w = layoutParams.width;
        if (!(w > 0)) {
            w = view.getWidth();
        }
        // Takes the smaller side so the square fits, e.g. 300×200 gives 200.
        minHW = (h > w) ? w : h;
        this.arcColor = arcColor;
        this.bottomText = bottomText;
        this.scoreTotal = total;
        LogUtil.d("CCC", "total" + total + "   scoreTotal = " + scoreTotal);
        init(score);
    }

    public void init(int score) {
        this.score = score;
        // A fifth of the side, used only to inset the rectangles; the paints' own strokes are 2
        // and 3 px.
        float strokeW_w = minHW / 5;
        paint_black = new Paint();
        paint_black.setAntiAlias(true);
        paint_black.setColor(getResources().getColor(R.color.line));
        paint_black.setStrokeWidth(2);
        paint_black.setStyle(Paint.Style.STROKE);


        paint_white = new Paint();
        paint_white.setAntiAlias(true);
        paint_white.setColor(arcColor);//遮罩颜色
        paint_white.setStrokeWidth(3);
        paint_white.setStyle(Paint.Style.STROKE);


        rectf = new RectF();//大背景框
        // With minHW 200 the inset is 20, giving a track from 20 to 180. The arc rectangle is 2 px
        // larger on each side (18 to 182), so the arc sits just outside the track.
        rectf.set(0 + strokeW_w / 2, 0 + strokeW_w / 2, minHW - strokeW_w / 2, minHW - strokeW_w / 2);
        rectf2 = new RectF();//前景框
        rectf2.set(-2 + strokeW_w / 2, -2 + strokeW_w / 2, minHW + 2 - strokeW_w / 2, minHW + 2 - strokeW_w / 2);

        paint_white_text = new Paint();
        paint_white_text.setAntiAlias(true);
        paint_white_text.setColor(arcColor);
        paint_white_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.score_size));
        paint_white_text.setTextAlign(Paint.Align.CENTER);
        paint_white_text.setStyle(Paint.Style.FILL);

        paint_white_text_bottom = new Paint();
        paint_white_text_bottom.setAntiAlias(true);
        paint_white_text_bottom.setColor(bottomTextColor);
        paint_white_text_bottom.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_10sp));
        paint_white_text_bottom.setTextAlign(Paint.Align.CENTER);
        paint_white_text_bottom.setStyle(Paint.Style.FILL);
        // Fixes the view's own size to the square.
        setLayoutParams(new ViewGroup.LayoutParams((int) (minHW), (int) (minHW)));
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Starts the worker only once, when the view is first about to draw. Removing the
                // listener keeps later draws from starting more threads, and returning false
                // cancels this draw pass.
                new thread();
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angle -90 is the top of the circle, and positive sweeps run clockwise.
        canvas.drawArc(rectf, -90, 360, false, paint_black);//画背景圆
        canvas.drawArc(rectf2, -90, 1 * arc_y, false, paint_white);//画分数弧
        // Drawn with its baseline at the center, and centered horizontally by the paint's CENTER
        // alignment.
        canvas.drawText(score + "/" + scoreTotal, 0.5f * minHW, 0.5f * minHW, paint_white_text);
        if (bottomText != null) {
            canvas.drawText(bottomText, 0.5f * minHW, 0.67f * minHW, paint_white_text_bottom);
        }
    }

    class thread implements Runnable {

        /**
         * 0 is the opening 200 ms delay and 1 is the growing phase.
         */
        private int state;
        private Thread thread = new Thread(this);

        public thread() {
            thread.start();
        }

        @Override
        public void run() {
            do {
                switch (state) {
                    case 0://延时线程
                        try {
                            Thread.sleep(200);//线程休眠200 毫秒
                            state = 1;
                        } catch (InterruptedException e) {

                        }
                        break;
                    case 1://增长弧度线程
                        try {
                            Thread.sleep(15);//线程休眠15 毫秒

                            if (score_text < score) {
                                score_text++;
                                // Each step adds 360/scoreTotal degrees. With total 100 and score
                                // 80, that is 80 steps of 3.6° for a 288° arc over about 1.2 s,
                                // while the loop runs all 100 ticks, about 1.5 s.
                                arc_y += ((double) 360 / (double) scoreTotal);
                                LogUtil.d("CCC", "arcy = " + arc_y + "   scoreTotal = " + scoreTotal);
                            }
                            // Counted on every tick, so the worker always runs scoreTotal ticks
                            // however small the score.
                            score_total++;
                            // postInvalidate is used because this code runs off the UI thread.
                            postInvalidate();//refreshView

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } while (score_total < scoreTotal);
        }
    }
}
