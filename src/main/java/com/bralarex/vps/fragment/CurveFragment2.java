/*
 * A fragment that lists one student's score curves per class, with the current class first, and
 * can render that class's curves as a shareable bitmap. The first time it becomes visible it shows
 * a pull-to-refresh spinner and posts a request to the score-curve URL. Both the local-data
 * callback and a server callback with a non-zero state rebuild the list from the local DAO. That
 * rebuilt list is the same instance the adapter holds, so it is changed in place and then
 * notified. Each row is drawn as a line chart of the student's scores against the averages.
 * initData, called from onCreateView, must run before any refresh, because it sets up the DAO, the
 * arguments and the adapter.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.StudyInfoActivity;
import com.bralarex.vps.adapter.ShareCurveAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CurveClassBean;
import com.bralarex.vps.bean.ScoreCurveClassBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyMarkView;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurveFragment2 extends BaseFragment {
    /**
     * Found by findViewById in onCreateView rather than bound by annotation, like mLv below.
     */
    SwipeRefreshLayout mPullLayout;
    ListView mLv;
    private BeanDao dao;
    private ClassBean mClassBean;
    private String studentNumber;
    private String classCode;
    private String studentName;
    private MyAdapter myAdapter;
    /**
     * The same list instance is passed to MyAdapter, so refreshData clears and refills it in place
     * and only has to call notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<CurveClassBean> AllcurveClassBeans = new ArrayList<>();
    /**
     * Filled by CurveFragment2$$ViewBinder. refreshData checks it for null before changing its
     * visibility.
     */
    @Bind(R.id.empty)
    FrameLayout emptyLayout;
    /**
     * 1为没刷新，2为刷新过
     */
    private int isRefresh = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            initTitle();
            if (1 == isRefresh) {
                initRefresh();
                isRefresh = 2;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be looked up before initData, because initData hands mPullLayout to
        // PullToRefreshUtil and sets the adapter on mLv.
        View view = setFragmentView(inflater, container, R.layout.fragment_curve2);
        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.material_style_ptr_frame);
        mLv = (ListView) view.findViewById(R.id.lv);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
        studentNumber = getArguments().getString("studentNum");
        classCode = getArguments().getString("classCode");
        mClassBean = getArguments().getParcelable("classBean");
        studentName = getArguments().getString("studentName");
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        myAdapter = new MyAdapter(getActivity(), AllcurveClassBeans);
        mLv.setAdapter(myAdapter);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudyData();
            }
        };
        mPullLayout.setOnRefreshListener(listener);
        // Posted so the spinner is turned on after the layout pass. Setting it before the view is
        // laid out may not show the indicator.
        mPullLayout.post(new Runnable() {

            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        listener.onRefresh();
    }

    /**
     * 从后台获取数据
     */
    public void getStudyData() {
        Map<String, String> params = new HashMap<>();
        params.put("studentNumber", studentNumber);
        params.put("timestamp", SharePrefUtil.getStr(Constant.SCORECURVE_URL));
        params.put("classCode", classCode);
        params.put("schoolId", mClassBean.getSchoolId());
        final String subjectCode = mClassBean.getSubjectCode();
        SharePrefUtil.setStr(Constant.SCORECURVE_URL + "studentNumber", studentNumber);
        SharePrefUtil.setStr(Constant.SCORECURVE_URL + "subjectCode", subjectCode);
        // The local-data callback and any server result with a non-zero state both rebuild the
        // list from the DAO. A server result of 0 and the error callback leave the list unchanged.
        HttpUtil.post(getActivity(), mPullLayout, Constant.SCORECURVE_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                refreshData(subjectCode);
            }

            @Override
            public void onServerDataCallBack(int resultState, String msg, Object data) {
                if (resultState != 0) {
                    refreshData(subjectCode);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {

            }
        });
    }

    /**
     * 从数据库刷新数据
     */
    public void refreshData(String subjectCode) {
        List<CurveClassBean> curveClassBeans = new ArrayList<>();
        // Cleared in place rather than replaced, so the adapter keeps seeing the same list.
        AllcurveClassBeans.clear();
        curveClassBeans = dao.queryCurve2(studentNumber, subjectCode);
        if (!Utils.collectionIsEmpty(curveClassBeans)) {
            AllcurveClassBeans.addAll(curveClassBeans);
        }
        // When queryCurve2 finds nothing, this block is skipped, the list stays empty and the
        // empty layout is shown.
        if (AllcurveClassBeans != null && AllcurveClassBeans.size() > 0) {
            // The first query's rows were already copied into AllcurveClassBeans, so clearing its
            // result list does not remove them from the shown list.
            curveClassBeans.clear();
            curveClassBeans = dao.queryCurvebyClasscode(studentNumber, mClassBean.getSubjectCode(), mClassBean.getClassCode());
            if (!Utils.collectionIsEmpty(curveClassBeans)) {
                for (int i = 0; i < AllcurveClassBeans.size(); i++) {
                    if (AllcurveClassBeans.get(i).getClassCode().toString().trim().equals(mClassBean.getClassCode().toString().trim())) {
                        // Decrementing i after removal keeps the loop on the element that shifted
                        // into slot i, so adjacent rows of the same class are all removed. Class
                        // codes are compared after trimming.
                        AllcurveClassBeans.remove(i--);
                    }
                }
                AllcurveClassBeans.addAll(0, curveClassBeans);
                sortTestType(AllcurveClassBeans);
            } else {
                // The placeholder has a class name but no class code. getView shows the "no score
                // yet" text for it, and the share button treats an empty first class code as
                // nothing to share.
                CurveClassBean curveClassBean = new CurveClassBean();
                curveClassBean.setClassName(mClassBean.getClassName());
                AllcurveClassBeans.add(0, curveClassBean);
            }
        }
        if (null != emptyLayout) {
            emptyLayout.setVisibility(Utils.collectionIsEmpty(AllcurveClassBeans) ? View.VISIBLE : View.GONE);
        }
        mLv.setVisibility(View.VISIBLE);
        // getActivity is null once the fragment is detached, which can happen before the HTTP
        // callback arrives. In that case the adapter is not touched.
        if (getActivity() != null) {
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new MyAdapter(getActivity(), AllcurveClassBeans);
                mLv.setAdapter(myAdapter);
            }
        }
    }


    /**
     * 给List里面的相同班级的不同测试类型排序
     *
     * @param AllcurveClassBeans
     */

    private void sortTestType(List<CurveClassBean> AllcurveClassBeans) {
        Collections.sort(AllcurveClassBeans, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) {
                int i = 0;
                if (((CurveClassBean) lhs).getClassCode().equals(((CurveClassBean) rhs).getClassCode())) {
                    int lhsType = Integer.parseInt(TextUtils.isEmpty(((CurveClassBean) lhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) lhs).getTestType()));
                    int rhsType = Integer.parseInt(TextUtils.isEmpty(((CurveClassBean) rhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) rhs).getTestType()));
                    i = lhsType - rhsType;
                }
                return i;
            }
        });
    }

    /**
     * 初始化标题栏
     */
    public void initTitle() {
        CommonTitleBar mCommonTitleBar = new CommonTitleBar(getActivity());
        mCommonTitleBar.setMidTitle(studentName).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                ((BaseActivity) getActivity()).pullOutActivity();
            }
        }).setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "shareCurve");
                // 分享
                if (AllcurveClassBeans.size() == 0 || TextUtils.isEmpty(AllcurveClassBeans.get(0).getClassCode())) {
                    ((StudyInfoActivity) getActivity()).alert("暂无分享内容");
                } else {
                    ((StudyInfoActivity) getActivity()).setShareContent("cheng_ji_qu_xian");
                }
            }
        });

    }

    /**
     * 获得分享图片
     */

    public Bitmap getShareBitmap() {
        ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
        // Queries the DAO again instead of using AllcurveClassBeans, so the image holds only the
        // current class's rows, sorted by test type, whatever the on-screen list shows.
        curveClassBeans.addAll(dao.queryCurvebyClasscode(studentNumber, mClassBean.getSubjectCode(), mClassBean.getClassCode()));
        sortTestType(curveClassBeans);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.test_in, null);
        // This local mLv is the list inside the inflated test_in layout, not the fragment's own
        // list.
        ListView mLv = (ListView) v.findViewById(R.id.lv);
        mLv.setDivider(null);
        ShareCurveAdapter shareCurveAdapter = new ShareCurveAdapter(curveClassBeans, getActivity(), studentName);
        mLv.setAdapter(shareCurveAdapter);
        int w = View.MeasureSpec.makeMeasureSpec(Utils.getWindowMaxW((StudyInfoActivity) getActivity()), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(Utils.dp2px(getActivity(), 70) + Utils.dp2px(getActivity(), 295) * curveClassBeans.size(), View.MeasureSpec.EXACTLY);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Any old cache is destroyed before the cache is enabled and rebuilt, so the bitmap
        // reflects this fresh layout.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // If no drawing cache could be built, a bitmap of the same size is created instead, filled
        // with the f5_bg color, and the list is drawn onto it.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Utils.getWindowMaxW((StudyInfoActivity) getActivity()), Utils.dp2px(getActivity(), 70) + Utils.dp2px(getActivity(), 295) * curveClassBeans.size(), Bitmap.Config.RGB_565);
            final Canvas c = new Canvas(bitmap);
            c.drawColor(getResources().getColor(R.color.f5_bg));
            /** 如果不设置canvas画布为白色，则生成透明 */
            c.drawBitmap(bitmap, 0f, Utils.dp2px(getActivity(), 70) + Utils.dp2px(getActivity(), 295) * curveClassBeans.size(), new Paint());
            mLv.draw(c);
        }
        return bitmap;
    }


    /**
     * Adapter over the fragment's list, held by reference, so changes made by refreshData appear
     * after notifyDataSetChanged. getItem returns the position itself, not the bean.
     */
    public static class MyAdapter extends BaseAdapter {

        private Context context;
        private List<CurveClassBean> classNames;

        public MyAdapter(Context context, List<CurveClassBean> classCodes) {
            this.context = context;
            classNames = classCodes;
        }

        @Override
        public int getCount() {
            return classNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.curve_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            CurveClassBean curveClassBean = classNames.get(position);
            if (!Utils.collectionIsEmpty(curveClassBean.getScoreDate())) {
                // Takes the last score-date entry, splits it on commas and splits the third field
                // on "-". It shows the second and third parts followed by 月 and 日. An entry with
                // fewer than three comma fields or dash parts throws
                // ArrayIndexOutOfBoundsException.
                String scoreDate = curveClassBean.getScoreDate().get(curveClassBean.getScoreDate().size() - 1);
                if (!TextUtils.isEmpty(scoreDate)) {
                    String[] date = scoreDate.split(",")[2].split("-");
                    holder.testDateTv.setText(date[1] + "月" + date[2] + "日");
                }
            }
            // An empty class code marks the placeholder row from refreshData. The chart, the title
            // and the heading are hidden, and only the prompt text is shown.
            if (TextUtils.isEmpty(curveClassBean.getClassCode())) {
                holder.nullTv.setVisibility(View.VISIBLE);
                holder.curveLayout.setVisibility(View.GONE);
                holder.enterText.setVisibility(View.GONE);
                holder.titleCurve.setVisibility(View.GONE);
                holder.testDateTv.setText("");
                holder.nullTv.setText("该班级还没有入门测成绩\n快去录入吧");
            } else {
                holder.nullTv.setVisibility(View.GONE);
                holder.curveLayout.setVisibility(View.VISIBLE);
                holder.enterText.setVisibility(View.VISIBLE);
                holder.titleCurve.setVisibility(View.VISIBLE);
            }
            // The chart is configured and its data rebuilt on every bind, because the recycled
            // chart may still hold another row's data.
            initChart(context, holder.chart1, curveClassBean.getScore(), curveClassBean.getAverage(), curveClassBean.getScoreDate(), curveClassBean.getAveragDate());
            holder.enterText.setText(curveClassBean.getExamName() + "成绩曲线");
            holder.classTv.setText(curveClassBean.getClassName());
            return convertView;
        }

        /**
         * Sets up touch, drag, pinch-zoom and the marker view, hides the legend, loads the data
         * through setData, and animates the X axis over 2500 ms. Only the left axis is used, with
         * labels at the bottom.
         */
        private void initChart(Context context, LineChart chart1, final List<String> scores, final
        List<String> averages, final List<String> scoreDates, final List<String> averageDates) {
            // 对chart的一些初始化设置
            MyMarkView myMarkView = new MyMarkView(context);
            chart1.setMarkerView(myMarkView);
            chart1.setDescription("");
            chart1.setNoDataTextDescription("You need to provide data for the chart.");
            chart1.setHighlightEnabled(true);
            chart1.setTouchEnabled(true);
            chart1.setDragDecelerationFrictionCoef(0.9f);
            chart1.setDragEnabled(true);
            chart1.setScaleEnabled(true);
            chart1.setDrawGridBackground(false);
            chart1.setHighlightPerDragEnabled(true);
            chart1.setPinchZoom(true);
            Legend l = chart1.getLegend();
            l.setEnabled(false);
            setData(scores, averages, scoreDates, averageDates, chart1, context, l);
            chart1.animateX(2500);
            XAxis xAxis = chart1.getXAxis();
            xAxis.setTextSize(9f);
            xAxis.setTextColor(context.getResources().getColor(R.color.color_666666));
            xAxis.setDrawGridLines(false);//false代表不画X轴后面的灰色格子
            xAxis.setDrawAxisLine(true);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis leftAxis = chart1.getAxisLeft();
            leftAxis.setTextColor(context.getResources().getColor(R.color.color_666666));
            // The left axis runs from 0 to 100, so every row's chart shares the same scale.
            leftAxis.setAxisMaxValue(100f);
            leftAxis.setDrawGridLines(false); // 格子线 透明
            leftAxis.setStartAtZero(true); // 设置是否从0开始
            // Shows axis values as whole numbers with grouping separators; for example, 87.6 shows
            // as "88" and 1234 as "1,234".
            YAxisValueFormatter f = new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    return new DecimalFormat("###,###,###,##0").format(v);
                }
            };
            leftAxis.setValueFormatter(f);
            chart1.getAxisRight().setEnabled(false); // 不启用右y轴
        }

        /**
         * 设置一些线性表信息
         *
         * @param scores
         * @param averages
         * @param scoreDates
         * @param averageDates
         * @param chart1
         * @param context
         * @param l
         */
        private void setData(List<String> scores, List<String> averages, List<String> scoreDates, List<String> averageDates, LineChart chart1, Context context, Legend l) {
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 1; i <= scores.size(); i++) {
                xVals.add((i) + "");
            }
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            for (int i = 0; i < scores.size(); i++) {
                float val = Float.parseFloat(scores.get(i));
                yVals1.add(new Entry(val, i, scoreDates.get(i)));
            }
            LineDataSet set1 = new LineDataSet(yVals1, "学生得分");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(context.getResources().getColor(R.color.color_91e3c4));
            set1.setCircleColor(context.getResources().getColor(R.color.color_24c789));
            set1.setLineWidth(2f);
            set1.setCircleSize(3f);
            set1.setFillAlpha(65);
            l.setTextColor(context.getResources().getColor(R.color.full_name_color));
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(context.getResources().getColor(R.color.color_91e3c4));
            set1.setDrawCircleHole(false);
            ArrayList<Entry> yVals2 = new ArrayList<Entry>();
            for (int i = 0; i < scores.size(); i++) {
                float val = Float.parseFloat(averages.get(i));
                yVals2.add(new Entry(val, i, averages.get(i).equals(scores.get(i)) ? averageDates.get(i) + ",p" : averageDates.get(i)));
            }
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
            // Data sets are drawn in list order, so the averages line is drawn first and the score
            // line on top of it.
            dataSets.add(set2);
            dataSets.add(set1);
            LineData data = new LineData(xVals, dataSets);
            // Value labels are made transparent, so no numbers appear next to the points.
            data.setValueTextColor(Color.TRANSPARENT);
            data.setValueTextSize(9f);
            chart1.setData(data);
        }

        /**
         * view holder
         */
        static class ViewHolder {
            @Bind(R.id.chart1)
            LineChart chart1;
            @Bind(R.id.title_curve)
            RelativeLayout titleCurve;
            @Bind(R.id.class_tv)
            TextView classTv;
            @Bind(R.id.curve_in_layout)
            RelativeLayout curveLayout;
            @Bind(R.id.enterText)
            TextView enterText;
            @Bind(R.id.null_tv)
            TextView nullTv;
            @Bind(R.id.testDate_tv)
            TextView testDateTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
