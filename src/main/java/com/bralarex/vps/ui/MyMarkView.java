/*
 * Chart marker that labels the selected point. A candle entry shows its high value; any other
 * entry shows three lines built from the comma-separated String stored as its data.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkView extends MarkerView {
    private TextView tvMarkText;

    public MyMarkView(Context context) {
        super(context, R.layout.mark_view);
        tvMarkText = (TextView) findViewById(R.id.tvMarkText);
    }

    // 刷新选中点的显示内容
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Formatted with no decimals and with thousands separators.
            tvMarkText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // The data must be a String with at least three comma fields, and the third must have
            // at least three dash parts. For example, "A,100,x-y-z" shows "y/z", "A" and "满分100".
            String[] date = ((String) e.getData()).split(",");
            // When a fourth field is present, "平均" in the first field is shown as "得分".
            if (date.length == 4) {
                tvMarkText.setText(date[2].split("-")[1] + "/" + date[2].split("-")[2] + "\n" + date[0].replace("平均", "得分") + "\n" + "满分" + date[1]);
            } else {
                tvMarkText.setText(date[2].split("-")[1] + "/" + date[2].split("-")[2] + "\n" + date[0] + "\n" + "满分" + date[1]);
            }
        }
    }

    // 自定义偏移量

    @Override

    public int getXOffset() {

        // Uses integer division: a 90 px wide marker shifts 60 px left, so the point sits about a
        // third of the way in from its right edge.
        return -(getWidth() / 3 * 2);

    }

    @Override

    public int getYOffset() {

        // Places the marker wholly above the point with a 4 px gap.
        return -getHeight() - 4;


    }
}
