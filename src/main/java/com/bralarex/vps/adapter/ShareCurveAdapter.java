/*
 * Feeds a list view with one row per class, each showing a line chart of a student's scores
 * against the class averages. getView inflates or reuses a row and reads the CurveClassBean at
 * that position. It then shows either the chart area or an empty-state message, depending on
 * whether the class code is set. In both cases it rebuilds the chart through initChart, which
 * styles the chart and hands the two score lists to setData. The student name given to the
 * constructor is prefixed to the class name in a header shown only on the first row.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.CurveClassBean;
import com.bralarex.vps.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareCurveAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy.
     */
    private ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
    private Context mContext;
    private String studentName;

    public ShareCurveAdapter(ArrayList<CurveClassBean> curveClassBeans, Context context, String studentName) {
        this.curveClassBeans = curveClassBeans;
        this.mContext = context;
        this.studentName = studentName;
    }

    @Override
    public int getCount() {
        return curveClassBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return curveClassBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle. The holder is stored in the
        // view's tag, so a recycled row skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_curve, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CurveClassBean curveClassBean = curveClassBeans.get(position);
        if (!Utils.collectionIsEmpty(curveClassBean.getScoreDate())) {
            // Takes the last score date. It must have at least three comma-separated fields, the
            // third in year-month-day form split by dashes. For an entry like "a,b,Y-MM-DD" the
            // label becomes MM月DD日. Fewer fields or dashes make the array access throw.
            String s = curveClassBean.getScoreDate().get(curveClassBean.getScoreDate().size() - 1);
            if (!TextUtils.isEmpty(s)) {
                String[] date = s.split(",")[2].split("-");
                viewHolder.testDateTv.setText(date[1] + "月" + date[2] + "日");
            }
        }
        // An empty or null class code is treated as having nothing to chart. The chart, its title
        // and the exam label are hidden and the empty-state message is shown. The date text is
        // cleared because a recycled row may still carry another class's date.
        if (TextUtils.isEmpty(curveClassBean.getClassCode())) {
            viewHolder.nullTv.setVisibility(View.VISIBLE);
            viewHolder.curveLayout.setVisibility(View.GONE);
            viewHolder.enterText.setVisibility(View.GONE);
            viewHolder.titleCurve.setVisibility(View.GONE);
            viewHolder.testDateTv.setText("");
            viewHolder.nullTv.setText("该班级还没有入门测成绩\n快去录入吧");
        } else {
            viewHolder.nullTv.setVisibility(View.GONE);
            viewHolder.curveLayout.setVisibility(View.VISIBLE);
            viewHolder.enterText.setVisibility(View.VISIBLE);
            viewHolder.titleCurve.setVisibility(View.VISIBLE);
        }
        // The chart is rebuilt on every call, even when it is hidden, so the score and average
        // lists must be non-null and parseable in either case.
        initChart(mContext, viewHolder.chart1, curveClassBean.getScore(), curveClassBean.getAverage());
        viewHolder.enterText.setText(curveClassBean.getExamName() + "成绩曲线");
        viewHolder.classTv.setText(curveClassBean.getClassName());
        viewHolder.className.setText(studentName + curveClassBean.getClassName());
        // Only the first row shows the student-and-class header. The others use GONE, so the
        // header takes no space.
        viewHolder.className.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.className)
        TextView className;
        @Bind(R.id.class_tv)
        TextView classTv;
        @Bind(R.id.chart1)
        LineChart chart1;
        @Bind(R.id.enterText)
        TextView enterText;
        @Bind(R.id.curve_in_layout)
        RelativeLayout curveLayout;
        @Bind(R.id.title_curve)
        RelativeLayout titleCurve;
        @Bind(R.id.null_tv)
        TextView nullTv;
        @Bind(R.id.testDate_tv)
        TextView testDateTv;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets up touch, zoom, legend and axes, and loads the data. The left axis starts at zero, tops
     * out at 100 and shows whole numbers only, so 72.4 is labelled "72". The right axis is turned
     * off, and both data sets depend on the left axis.
     */
    private void initChart(final Context context, LineChart mChart, List<String> fenArray, List<String> pingArray) {
        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        setData(fenArray, pingArray, mChart, context, l);
        mChart.animateX(0);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero(true);
        YAxisValueFormatter customFormatter = new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
                return mFormat.format(value);
            }
        };
        leftAxis.setValueFormatter(customFormatter);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Builds two line data sets over shared x labels "1" to n, where n is fenArray's size: the
     * student's scores from fenArray and the averages from pingArray. For example, three scores
     * give labels "1", "2", "3" and entries at x indices 0, 1 and 2. Every string must parse as a
     * float, or parseFloat throws.
     */
    private void setData(List<String> fenArray, List<String> pingArray, LineChart mChart, Context context, Legend l) {

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 1; i <= fenArray.size(); i++) {
            xVals.add("" + (i));
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < fenArray.size(); i++) {
            float val = Float.parseFloat(fenArray.get(i));
            yVals1.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "学生得分");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.color_91e3c4));
        set1.setCircleColor(context.getResources().getColor(R.color.color_24c789));
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);

        l.setTextColor(context.getResources().getColor(R.color.color_91e3c4));
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(context.getResources().getColor(R.color.tv_green_bg));
        set1.setDrawCircleHole(false);

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        // Loops over fenArray's size, not pingArray's, so both lines get the same number of
        // points. Extra averages are ignored, and a shorter pingArray makes get throw.
        for (int i = 0; i < fenArray.size(); i++) {
            float val = Float.parseFloat(pingArray.get(i));
            yVals2.add(new Entry(val, i));
        }
        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(yVals2, "平均分");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setColor(context.getResources().getColor(R.color.color_F5A623));
        set2.setCircleColor(context.getResources().getColor(R.color.color_FEB744));
        set2.setLineWidth(2f);
        set2.setCircleSize(3f);
        set2.setFillAlpha(65);
        set2.setFillColor(context.getResources().getColor(R.color.color_F5A623));
        set2.setDrawCircleHole(false);
        set2.setHighLightColor(context.getResources().getColor(R.color.color_F5A623));

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // The average set is added first and the student set second, so the student line is drawn
        // over the average line.
        dataSets.add(set2);
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // Transparent value text hides the number at each point while the lines and circles still
        // draw.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        // set data
        mChart.setData(data);
    }
}
