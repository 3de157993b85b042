/*
 * Shows one student's per-topic mastery for a class as a list, with class headings between groups
 * of topics. Each row gives the student's percentage score, a star rating, a bar scaled to the
 * score and a marker at the class average. The first time the fragment becomes visible,
 * setUserVisibleHint calls initRefresh, which turns on the spinner and calls getStudyData.
 * getStudyData posts the student and class to the server and passes the lists its callbacks
 * deliver, or a locally cached list after a failed request, to refresh. refresh rewrites the one
 * list that MyAdapter also holds and notifies the adapter, and getView then draws the rows.
 */
package com.bralarex.vps.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.StudyInfoActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.KnowledgeBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识点掌握详情
 */


public class KnowledgeFragment extends BaseFragment {

    /**
     * Class passed in the arguments. Its school id goes into the request, and its subject code
     * goes into the stored prefs and the offline cache query.
     */
    private ClassBean mClassBean;
    /**
     * The same list instance is shared with MyAdapter. refresh edits it in place instead of
     * replacing it, so the adapter sees new rows once notified.
     */
    private List<KnowledgeBean> mKnowledgeBeans = new ArrayList<>();
    ListView mLv;
    // 下拉刷新
    SwipeRefreshLayout mPullLayout;

    //是否第一次显示该fragment
    private int isRefresh = 1;

    /**
     * Created in initData; refresh creates a new one only if this is still null.
     */
    private MyAdapter myAdapter;
    private String studentNumber;
    private String classCode;
    LinearLayout knowTitle;


    /**
     * Finds the header, the list and the pull layout before initData, because initData uses mLv
     * and mPullLayout. No data is requested here; loading waits for setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_knowledge);
        knowTitle = (LinearLayout) view.findViewById(R.id.knowTitle);
        mLv = (ListView) view.findViewById(R.id.lv);
        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.material_style_ptr_frame);
        initData();
        return view;
    }

    public void initData() {
        // The fragment needs arguments holding studentNum, classCode and classBean. Without
        // arguments, getArguments() returns null and this line throws.
        studentNumber = getArguments().getString("studentNum");
        classCode = getArguments().getString("classCode");
        mClassBean = getArguments().getParcelable("classBean");
        //添加刷新View和设置样式
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        // The adapter starts on the empty shared list; rows appear only after refresh fills it.
        myAdapter = new MyAdapter(getActivity(), mKnowledgeBeans);
        mLv.setAdapter(myAdapter);
    }
    /**
     * 初始化资源加载监听
     */
    private void initRefresh() {
        // The same listener answers the user's pull gestures and is also called directly below for
        // the first load.
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudyData();
            }
        };
        mPullLayout.setOnRefreshListener(listener);
        // 显示时自动刷新
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread through post, so the spinner is switched on after
                // the view is attached.
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing(true) does not fire the OnRefreshListener, so the first fetch is started
        // here by calling the listener directly.
        listener.onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps this from running when the hint arrives before the fragment is attached,
        // when the activity and the views are not ready. The host activity must be a
        // StudyInfoActivity, because of the cast below.
        if (isVisibleToUser && isAdded()) {
            //第一次进入时候初始化数据资源连接
            if (1 == isRefresh) {
                // isRefresh goes from 1 to 2, so the automatic first load runs only once. Later
                // loads come only from pull gestures.
                initRefresh();
                isRefresh = 2;
            }
            ((StudyInfoActivity) getActivity()).initNoTitle();
        }
    }
    public void getStudyData() {
        // The request body holds the student number, the class code and mClassBean's school id, so
        // mClassBean must not be null here.
        Map<String, String> params = new HashMap<>();
        params.put("studentNumber", studentNumber);
        params.put("classCode", classCode);
        params.put("schoolId", mClassBean.getSchoolId());
        // Each key is the endpoint constant plus a field name. Every call overwrites the three
        // stored values with the current ones.
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber", studentNumber);
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode", classCode);
        // Declared final so the error callback can use it in its cache query.
        final String subjectCode = mClassBean.getSubjectCode();
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode", subjectCode);


        HttpUtil.post(getActivity(), mPullLayout,  Constant.CHECKPOINTANALYSIS_STUDENT, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
                // The cast assumes obj is a List of KnowledgeBean.
                refresh((List<KnowledgeBean>) obj);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A status of 0 leaves the current rows as they are; any other status refreshes
                // with obj.
                if(statusCode != 0){
                    refresh((List<KnowledgeBean>) obj);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Only status -1 falls back to the local cache. Other error codes leave the list
                // unchanged.
                if (statusCode == -1) {
                    // 请求失败时读取本地缓存
                    Map<String, Object> params = new HashMap<String, Object>();
                    BeanDao classBeanBeanDao = new BeanDao(getActivity(), KnowledgeBean.class);
                    params.put("studentNumber", studentNumber);
                    params.put("subjectCode", subjectCode);
                    params.put("userId", SharePrefUtil.getStr("user_id"));
                    // The cache query filters by student number, subject code and the stored
                    // user_id. classCode is not part of this filter.
                    List<KnowledgeBean> classBeanList = (List) classBeanBeanDao.query(params);
                    refresh(classBeanList);
                }
            }
        });
    }


    public void refresh(List<KnowledgeBean> knowledgeBeans) {
        // knowledgeBeans must not be null, because addAll throws on null. An empty list clears the
        // rows and hides the header.
        mKnowledgeBeans.clear();
        mKnowledgeBeans.addAll(knowledgeBeans);
        showNoData(mKnowledgeBeans, "");
        knowTitle.setVisibility(Utils.collectionIsEmpty(mKnowledgeBeans)?View.GONE:View.VISIBLE);
        // Skipped while the fragment is detached, because the adapter needs an activity context.
        if (getActivity() != null) {
            if (myAdapter == null) {
                try {
                    myAdapter = new MyAdapter(getActivity(), mKnowledgeBeans);
                    mLv.setAdapter(myAdapter);
                }catch (Exception e){

                }
            }
            // The adapter reads the shared list directly, so this one call is enough to redraw the
            // new rows.
            myAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 适配器
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private List<KnowledgeBean> mKnowledgeBeans;
        private int ScrWidth;
        private float density;


        /**
         * context must be a BaseActivity. The screen width and density are read once here, so
         * every later row uses these values.
         */
        public MyAdapter(Context context, List<KnowledgeBean> classBeans) {
            this.context = context;
            mKnowledgeBeans = classBeans;
            ScrWidth = Utils.getWindowMaxW((BaseActivity) context);
            density = Utils.getDensity((BaseActivity) context);

        }

        /**
         * Holds the views of one row. ButterKnife.bind in the constructor fills them by id through
         * the matching ViewBinder. Note that the id sorce_line fills line and the id line fills
         * positionLine.
         */
        static class ViewHolder {
            @Bind(R.id.classType)
            TextView classType;
            @Bind(R.id.cpName)
            TextView cpName;
            @Bind(R.id.line)
            View positionLine;
            @Bind(R.id.star)
            RatingBar star;
            @Bind(R.id.knowBg)
            ImageView knowBg;
            @Bind(R.id.knowLn)
            ImageView knowLn;
            @Bind(R.id.knowPoint)
            ImageView knowPoint;
            @Bind(R.id.knowPoint2)
            ImageView knowPoint2;
            @Bind(R.id.point_text)
            TextView pointText;
            @Bind(R.id.classNoData)
            TextView classNoData;
            @Bind(R.id.know_content)
            FrameLayout know_content;
            @Bind(R.id.content_text)
            TextView contentText;
            @Bind(R.id.sorce_line)
            View line;

            public ViewHolder(View view) {
                ButterKnife.bind(this,view);
            }
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it changes as soon as refresh edits that list.
            return mKnowledgeBeans.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag. A new row inflates
            // knowledge_item with no parent and stores its holder in the tag for later reuse.
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.knowledge_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // Every branch below sets visibility explicitly, because a recycled row keeps whatever
            // state its last position left.
            final KnowledgeBean knowledgeBean = mKnowledgeBeans.get(position);

            viewHolder.classType.setText(knowledgeBean.getClassName());

            /**
             * 分类过个logo 显示
             */
            if (position != 0) {
                // item横线显示
                viewHolder.line.setVisibility(View.VISIBLE);
                // 占位横线显示
                viewHolder.positionLine.setVisibility(View.GONE);


                // A class heading shows only where the trimmed classCode differs from the previous
                // row's. For example, codes A, A, B give a heading, no heading, then a heading.
                // Rows of the same class must therefore be next to each other in the list.
                if (!knowledgeBean.getClassCode().trim().equals(mKnowledgeBeans.get(position - 1).getClassCode().trim())) {
                    viewHolder.classType.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.classType.setVisibility(View.GONE);
                }
            } else {
                // item横线隐藏
                viewHolder.line.setVisibility(View.GONE);
                // 占位横线是否显示
                if ("1".equals(knowledgeBean.getHaveDate().toString().trim())) {
                    // On the first row, the separator above is hidden. The placeholder line shows
                    // only when that row has results.
                    viewHolder.positionLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.positionLine.setVisibility(View.GONE);
                }
                // The first row always shows its heading.
                viewHolder.classType.setVisibility(View.VISIBLE);
            }

            // A haveDate value of "1" marks a topic with results. Any other value shows the
            // classNoData text instead of the score, stars, bar and markers.
            if ("1".equals(knowledgeBean.getHaveDate().toString().trim())) {
                viewHolder.classNoData.setVisibility(View.GONE);
                viewHolder.cpName.setVisibility(View.VISIBLE);
                viewHolder.star.setVisibility(View.VISIBLE);
                viewHolder.know_content.setVisibility(View.VISIBLE);
                viewHolder.knowLn.setVisibility(View.VISIBLE);
                viewHolder.knowPoint.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.pointText.setVisibility(View.VISIBLE);
                // The score string is shown as stored, followed by a percent sign.
                viewHolder.contentText.setText(knowledgeBean.getScore() + "%");
                viewHolder.cpName.setText(knowledgeBean.getCpName());
                //个人差异星星数的显示
                viewHolder.star.setRating(getparseFloat(knowledgeBean.getStar()));
                viewHolder.star.setStepSize(1);
                ImageView imageView2 = new ImageView(context);
                imageView2.setBackgroundResource(R.color.line);

                Float accuracy = getparseFloat(knowledgeBean.getScore());
                // Both values parse through getparseFloat, so an empty or malformed value counts
                // as 0. The bar takes the first colour only when the score is strictly below the
                // class average; an equal score takes the second.
                Float accuracyAverage = getparseFloat(knowledgeBean.getClassAverage());
                //个人差异显示
                viewHolder.knowLn.setBackgroundResource(accuracy < accuracyAverage?R.color.color_f79277:R.color.color_7ed2c0);

                // The bar width is score/100 times the screen width minus a margin, and the margin
                // depends on whether the score string is exactly "100", exactly "0" or anything
                // else. A score of "100.0" takes the last branch, and "0" always gives width 0.
                // Example: ScrWidth 1080, dp55 resolving to 165 px and score "50" give 0.5 × 915 =
                // 457 px. The bar is 8 dp high.
                if ("100".equals(knowledgeBean.getScore())) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) (getparseFloat(knowledgeBean.getScore()) / 100 * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp60))),
                            (int) (context.getResources().getDimension(R.dimen.dp8)));
                    viewHolder.knowLn.setLayoutParams(params);
                } else if ("0".equals(knowledgeBean.getScore())) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) (getparseFloat(knowledgeBean.getScore()) / 100 * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp48))),
                            (int) (context.getResources().getDimension(R.dimen.dp8)));
                    viewHolder.knowLn.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) (getparseFloat(knowledgeBean.getScore()) / 100 * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp55))),
                            (int) (context.getResources().getDimension(R.dimen.dp8)));
                    viewHolder.knowLn.setLayoutParams(params);
                }

                // pointText is placed at the class average: average/100 × (screen width − a branch
                // margin) + dp40. Example: average 60, ScrWidth 1080, dp59 = 177 px and dp40 = 120
                // px give 541.8 + 120, truncated to 661. When the average is exactly 100, the
                // offset gains 8 dp on a score of "100", and loses 8 dp on "0" or 14 dp otherwise.
                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                if ("100".equals(knowledgeBean.getScore())) {
                    if (accuracyAverage == 100.0f) {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp70)) + 8 * density + (int) context.getResources().getDimension(R.dimen.dp40));
                    } else {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp63)) + (int) context.getResources().getDimension(R.dimen.dp40));
                    }
                } else if ("0".equals(knowledgeBean.getScore())) {
                    if (accuracyAverage == 100.0f) {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp62)) - 8 * density + (int) context.getResources().getDimension(R.dimen.dp40));
                    } else {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp62)) + (int) context.getResources().getDimension(R.dimen.dp40));
                    }
                } else {
                    if (accuracyAverage == 100.0f) {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp55)) - 14 * density + (int) context.getResources().getDimension(R.dimen.dp40));
                    } else {
                        params5.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp59)) + (int) context.getResources().getDimension(R.dimen.dp40));
                    }
                }
                viewHolder.pointText.setLayoutParams(params5);
                // The average is shown as stored, with no percent sign.
                viewHolder.pointText.setText(knowledgeBean.getClassAverage());


                // The marker is an 8 dp square; only its left margin changes between branches.
                FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
                        (int) context.getResources().getDimension(R.dimen.dp8),  // ImageView 的宽度
                        (int) context.getResources().getDimension(R.dimen.dp8)  // ImageView 的高度
                );
                // When the class average is exactly 100, knowPoint is hidden and knowPoint2 is
                // shown instead. Otherwise, knowPoint's left margin is average/100 × (screen width
                // − a margin chosen by the same score branches as above).
                if ("100".equals(knowledgeBean.getScore())) {
                    if (accuracyAverage == 100.0f) {
                        viewHolder.knowPoint.setVisibility(View.GONE);
                        viewHolder.knowPoint2.setVisibility(View.VISIBLE);
                    } else {
                        params6.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp76)));
                        viewHolder.knowPoint.setLayoutParams(params6);
                    }
                } else if ("0".equals(knowledgeBean.getScore())) {
                    if (accuracyAverage == 100.0f) {
                        viewHolder.knowPoint.setVisibility(View.GONE);
                        viewHolder.knowPoint2.setVisibility(View.VISIBLE);
                    } else {
                        params6.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp58)));
                        viewHolder.knowPoint.setLayoutParams(params6);
                    }
                } else {
                    if (accuracyAverage == 100.0f) {
                        viewHolder.knowPoint.setVisibility(View.GONE);
                        viewHolder.knowPoint2.setVisibility(View.VISIBLE);
                    } else {
                        params6.leftMargin = (int) ((getparseFloat(knowledgeBean.getClassAverage()) / 100.0f) * (ScrWidth - (int) context.getResources().getDimension(R.dimen.dp67)));
                        viewHolder.knowPoint.setLayoutParams(params6);
                    }
                }
            } else {
                // With no results, only the heading and the classNoData text remain among the
                // row's content views.
                viewHolder.classNoData.setVisibility(View.VISIBLE);
                viewHolder.cpName.setVisibility(View.GONE);
                viewHolder.star.setVisibility(View.GONE);
                viewHolder.know_content.setVisibility(View.GONE);
                viewHolder.knowLn.setVisibility(View.GONE);
                viewHolder.knowPoint.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.pointText.setVisibility(View.GONE);
            }
            return convertView;
        }


        /**
         * Returns 0 for null or empty input through TextUtils.isEmpty. It also returns 0 when
         * parsing throws, so "abc" gives 0 and "72.5" gives 72.5.
         */
        public Float getparseFloat(String paramValue) {
            Float intValue = 0f;
            try {
                if (TextUtils.isEmpty(paramValue)) {
                    return 0f;
                } else {
                    intValue = Float.parseFloat(paramValue);
                }
            } catch (Exception ex) {
            }
            return intValue;
        }

        /**
         * Same rules for int: null, empty or unparseable input gives 0. "72.5" also gives 0,
         * because Integer.parseInt rejects decimals.
         */
        public int getParseInt(String paramValue) {
            int intValue = 0;
            if (TextUtils.isEmpty(paramValue)) {
                return 0;
            }
            try {
                intValue = Integer.parseInt(paramValue);
            } catch (Exception ex) {
            }
            return intValue;
        }
    }
}
