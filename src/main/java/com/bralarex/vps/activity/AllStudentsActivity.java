/*
 * Shows the locally stored students as a list grouped under sticky letter headers, with a letter
 * side bar for jumping and pull-to-refresh. onCreate sets the layout, then initData builds the
 * adapter and loads students from BeanDao, initRefresh sends a request for the user's school, and
 * initAction wires scrolling, row taps and the side bar. Each load reads students from BeanDao,
 * sorts studentListAll with pinyinComparator and copies it into studentList, the list object the
 * adapter displays. MyAdapter derives header ids and side-bar positions from the first character
 * JsonUtil.getFirst returns for each student's getAllPinyin value.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.CharacterParser;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PinyinComparator;
import com.bralarex.vps.ui.SlideBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 所有学生(学生列表)
 */
public class AllStudentsActivity extends BaseActivity {

    /**
     * Filled in by AllStudentsActivity$$ViewBinder from the lv, slideBar and float_letter ids, and
     * set back to null by its unbind.
     */
    @Bind(R.id.lv)
    StickyListHeadersListView mLv;
    @Bind(R.id.slideBar)
    SlideBar mSlideBar;
    @Bind(R.id.float_letter)
    TextView floatLetter;


    /**********************************************************************
     * 对list进行排序
     ***********************************************************************/
    private CharacterParser characterParser;
    /**
     * Sets the display order; it is created in initData and has to exist before getStudentList or
     * the refresh callback sorts with it.
     */
    private PinyinComparator pinyinComparator;
    //adapter
    private MyAdapter myAdapter;
    /**
     * initData hands this same object to MyAdapter, so clearing and refilling it changes the rows
     * the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<StudentBean> studentList = new ArrayList<>();
    /**
     * Holds the sorted full set of students that studentList is copied from.
     */
    private ArrayList<StudentBean> studentListAll = new ArrayList<>();

    private String classId;
    private float mStarY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_students_all);
        // initData has to run before initRefresh and initAction, because it creates myAdapter and
        // pinyinComparator, which the refresh started at once by initRefresh and the side-bar
        // listener both use.
        initData();
        initTitle();
        initRefresh();
        initAction();
    }

    /**
     * Reads students from the local database on the calling thread, shows them, then closes the
     * loading dialog opened by initData. studentList is cleared but studentListAll is added to,
     * and after sorting all of studentListAll is copied into studentList.
     */
    private void getStudentList() {
        studentList.clear();
        studentListAll.addAll(new BeanDao(this, StudentBean.class).getAllStudent());
        LogUtil.e("TAD", studentListAll.toString());
        LogUtil.d("JML", "getStudentList");

        Collections.sort(studentListAll, pinyinComparator);
        studentList.addAll(studentListAll);
        // The adapter already holds studentList, so the effect of this call is its
        // notifyDataSetChanged.
        myAdapter.updateListView(studentList);

        // Nulling the dismissed dialog makes the next initData check create and show a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Registers the refresh listener, shows the spinner and fires one refresh straight away, so
     * the server request starts without a pull gesture.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The stored user record supplies the school id that getClassList sends.
                BeanDao dao = new BeanDao(AllStudentsActivity.this, UserBean.class);
                UserBean userBean = dao.queryUser();
                LogUtil.e("TAD", SharePrefUtil.getStr("user_id") + "====" + userBean.toString());
                getClassList(userBean.getSchoolId());
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // setRefreshing is posted to the view's queue so it runs after layout; called directly
        // during onCreate the indicator may not appear.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // Invoked by hand because setRefreshing(true) does not call onRefresh itself.
        mListener.onRefresh();
    }

    /**
     * Posts the school id to Constant.STUDENTLIST. The response data is not read here: status 0
     * shows the server message, and any other status rebuilds both lists from BeanDao, re-sorts
     * them and refreshes the adapter. The database and error callbacks do nothing.
     */
    private void getClassList(String schoolId) {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        HttpUtil.post(this, mPullLayout, Constant.STUDENTLIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // Both lists are cleared first, so the reload replaces the previous rows
                    // instead of adding to them.
                    studentList.clear();
                    studentListAll.clear();
                    studentListAll.addAll(new BeanDao(AllStudentsActivity.this,
                            StudentBean.class).getAllStudent());
                    LogUtil.d("JML","getClassList");
                    Collections.sort(studentListAll, pinyinComparator);
                    studentList.addAll(studentListAll);
                    myAdapter.updateListView(studentList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void initAction() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refreshing is allowed when row 0 is fully at the top, its top at or below the
                // list's top padding; with padding 0, a first child at top 0 enables it and one
                // scrolled to -20 does not. Otherwise the enabled state follows
                // Utils.collectionIsEmpty(studentList).
                if (mLv.getChildCount() > 0 && mLv.getFirstVisiblePosition() == 0 && mLv.getChildAt(0).getTop() >= mLv.getPaddingTop()) {
                    mPullLayout.setEnabled(true);
                } else {
                    mPullLayout.setEnabled(Utils.collectionIsEmpty(studentList));
                }
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);

                // The click index is used as an index into studentList, the list the adapter
                // renders.
                StudentBean studentBean = studentList.get(i);

                // A ClassBean is rebuilt from the class, school and subject fields carried on the
                // student, then put in sendBundle with the student number, class code, name and
                // type 1 before StudyInfoActivity is opened.
                ClassBean classBean = new ClassBean();
                classBean.setClassCode(studentBean.getClassCode());
                classBean.setClassName(studentBean.getClassName());
                classBean.setSchoolId(studentBean.getSchoolId());
                classBean.setSubjectCode(studentBean.getSubjectCode());
                classBean.setSubjectName(studentBean.getSubjectName());
                classBean.setOwnerName(studentBean.getOwnerName());
                MobclickAgent.onEvent(AllStudentsActivity.this, "myStuToStuDetail");
                sendBundle.putString("studentNumber", studentBean.getStudentNumber());
                sendBundle.putString("classCode", studentBean.getClassCode());
                sendBundle.putParcelable("classBean", classBean);
                sendBundle.putInt("type", 1);
                sendBundle.putString("studentName", studentBean.getStudentName());
                pullInActivity(StudyInfoActivity.class);
            }
        });
        mSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter is passed as its char code, e.g. "C" as 67; the list jumps to
                // the first matching row, and -1, meaning no student under that letter, leaves the
                // position unchanged.
                int position = myAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLv.setSelection(position);
                }
            }
        });

        mSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = myAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLv.setSelection(position);
                }
            }
        });
    }

    /**
     * Created and shown in initData, then dismissed and set to null by getStudentList.
     */
    private LoadingDialog loadingDialog;


    /**
     * Any message handled here re-runs initData on the thread that created the activity,
     * rebuilding the adapter and reloading students.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runnableUi.run();
        }
    };

    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            initData();

        }
    };


    /**
     * Shows the loading dialog unless one is already showing, then creates the comparator and a
     * fresh adapter over studentList, attaches it to mLv and loads students. Each call replaces
     * the adapter, so myAdapter and the list's adapter remain the same object.
     */
    private void initData() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        }
        classId = receiveBundle.getString("classId");
        characterParser = CharacterParser.getInstance();
        mSlideBar.setTextView(floatLetter);
        pinyinComparator = new PinyinComparator();
        myAdapter = new MyAdapter(this, studentList);
        mLv.setAdapter(myAdapter);
        // Color value 0 is fully transparent, so pressed rows get no selector highlight.
        mLv.setSelector(new ColorDrawable(0));
        getStudentList();
    }

    /**
     * Kept as a field so initRefresh can both register it with mPullLayout and call it directly.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;


    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;


    /**
     * Builds the title bar. The back button logs the "myClass" event and leaves through
     * pullOutActivity, and the search icon logs "allStudent_studentSearch" and opens
     * StudentSearchActivity.
     */
    private void initTitle() {

        String title = "我的学员";
        int icon = R.drawable.search;

        new CommonTitleBar(this)
                .setMidTitle(title)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MobclickAgent.onEvent(AllStudentsActivity.this, "myClass");
                        pullOutActivity();
                    }
                })
                .setRightIcon(icon).
                setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MobclickAgent.onEvent(AllStudentsActivity.this, "allStudent_studentSearch");
                        pullInActivity(StudentSearchActivity.class);
                    }
                })
                .getBackground(255);
    }

    /**********************************************************************
     * 适配器
     ***********************************************************************/
    public static class MyAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
        /**
         * Has to be a BaseActivity, since the avatar click handler casts it to reach sendBundle
         * and pullInActivity.
         */
        private Context context;
        /**
         * The activity's studentList itself, so the activity's clear and addAll calls change these
         * rows directly.
         */
        private ArrayList<StudentBean> studentLists;

        public MyAdapter(Context context, ArrayList<StudentBean> lists) {
            this.context = context;
            this.studentLists = lists;
        }

        /**
         * Rows, headers and section lookups all read from the list set here.
         */
        public void updateListView(ArrayList<StudentBean> list) {
            this.studentLists = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return studentLists.size();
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
            // A recycled row already carries its ViewHolder in the tag; a new row is inflated from
            // ss_all_item and gets a freshly bound holder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.ss_all_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // A recycled row may keep visibility set for an earlier student, so these views are
            // reset before this student's values are applied.
            holder.idTv.setVisibility(View.VISIBLE);
            holder.locationTv.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.VISIBLE);
            final StudentBean stuBean = studentLists.get(position);
            holder.nameTv.setText(stuBean.getStudentName());
            holder.idTv.setText(stuBean.getStudentNumber());
            holder.locationTv.setVisibility(TextUtils.isEmpty(stuBean.getLocation()) ? View.GONE : View.VISIBLE);
            // The system label shows only when getIsSystem is exactly "N"; null or any other value
            // hides it.
            holder.systemTv.setVisibility("N".equals(stuBean.getIsSystem()) ? View.VISIBLE : View.GONE);
            holder.timeTv.setVisibility(TextUtils.isEmpty(stuBean.getTime()) ? View.GONE : View.VISIBLE);
            holder.locationTv.setText(stuBean.getLocation());
            holder.timeTv.setText(stuBean.getTime());
            Utils.setHead(context, holder.headIv, stuBean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, stuBean.getStudentName()));

            // The listener is replaced on every bind and captures this row's stuBean, so a
            // recycled avatar opens the student now shown.
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putParcelable("studentBean", stuBean);
                    ((BaseActivity) context).pullInActivity(StudentInfoWebViewActivity.class);
                }
            });

            //根据position获取分类的首字母的Char ascii值
            getSectionForPosition(position);

            // "1" gives the green background and any other non-empty value the red one; when the
            // flag is empty or null the row keeps whatever background it already has.
            if (!TextUtils.isEmpty(stuBean.getIsContinue())) {
                holder.itemLayout.setBackgroundResource(stuBean.getIsContinue().equals("1") ? R.drawable.new_green_shadow_bg : R.drawable.new_red_shadow_bg);
            }

            return convertView;

        }

        @Override
        public Object[] getSections() {
            return null;
        }

        static class ViewHolder {

            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.id_tv)
            TextView idTv;
            @Bind(R.id.locaton_tv)
            TextView locationTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.system_tv)
            TextView systemTv;
            @Bind(R.id.all_item_layout)
            RelativeLayout itemLayout;


            /**
             * ButterKnife.bind fills every annotated field through the matching $$ViewBinder and
             * throws if the row layout lacks one of the ids.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }


        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the first character of the student's getFirst key, without
            // uppercasing; a key starting with 'W' gives 87.
            return JsonUtil.getFirst(studentLists.get(position).getAllPinyin()).charAt(0);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Scans rows in order and returns the first whose uppercased first key character
            // equals sectionIndex read as a char code, so 87 ('W') matches a key starting with 'w'
            // or 'W'. The scan grows linearly with the list, and -1 means no row matched.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = JsonUtil.getFirst(studentLists.get(i).getAllPinyin());
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        private String getAlpha(String str) {
            String sortKey = JsonUtil.getFirst(str.trim()).toUpperCase();
            // String.matches needs the whole string to be a single capital letter, so "b" becomes
            // "B" while "3" or "ab" give "#"; a null str throws on trim.
            if (sortKey.matches("[A-Z]")) {
                return sortKey;
            } else {
                return "#";
            }
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // The header layout is inflated once per view and its catalog TextView cached in the
            // tag, so recycled headers skip the findViewById.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.catalog);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            //set header text as first char in name
            String headerText = JsonUtil.getFirst(studentLists.get(position).getAllPinyin()) + "";
            holder.text.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // StickyListHeaders puts adjacent rows with equal ids under one header, and the id is
            // the char code of the first key character; unlike getPositionForSection, it is not
            // uppercased, so 'a' (97) and 'A' (65) make separate headers.
            return JsonUtil.getFirst(studentLists.get(position).getAllPinyin()).charAt(0);
        }

        class HeaderViewHolder {
            TextView text;
        }
    }

}
