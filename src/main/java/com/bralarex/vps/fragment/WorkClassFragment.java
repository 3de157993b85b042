/*
 * Shows a paged, pull-to-refresh list of classes for the user's school and enriches each page with
 * completion rates, student names and continuation counts fetched in separate requests.
 * onCreateView inflates the layout, creates the adapter over the shared mClassBean list and starts
 * an automatic refresh. The refresh and load-more listeners call getClasses with page 1 or the
 * next page, five classes per page. A successful page replaces or extends mClassBean, then its
 * class codes are joined and sent to getRate, getStudents and getclasscontinue, whose callbacks
 * write into those same ClassBean objects and notify the adapter. Row taps pass the tapped
 * ClassBean to other activities through the host BaseActivity's sendBundle.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.HomeworkListActivity;
import com.bralarex.vps.activity.SmsActivity;
import com.bralarex.vps.activity.WorkClassDetailActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ClassRateBean;
import com.bralarex.vps.bean.ContinueInfo;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.activity.RankStudentActivity;
import com.bralarex.vps.upoc.activity.VideoPunchAllListActivity;
import com.bralarex.vps.upoc.ui.CircleProgress;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于显示上课班级的Fragment
 */
public class WorkClassFragment extends BaseFragment {

    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.empty)
    FrameLayout emptyLayout;

    private MaterialHeader mMaterialHeader;

    private WorkClassAdapter mWorkClassAdapter;
    /**
     * This single list instance is shared with the adapter; it is cleared and refilled in place
     * and never replaced, so the adapter always sees the current data.
     */
    private List<ClassBean> mClassBean = new ArrayList<>();
    /**
     * The last page requested, starting at 1; refresh resets it to 1 and load more pre-increments
     * it.
     */
    private int mCurrentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData and initAction use mLv and mRefreshLayout, so they run only after the layout
        // has been set up here.
        View v = setFragmentView(inflater, container, R.layout.fragment_work_class);
        initData();
        initAction();
        return v;
    }

    private void initData() {

        // The cast requires the layout's refresh header to be a MaterialHeader; any other header
        // type throws ClassCastException here.
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        mMaterialHeader.setColorSchemeColors(getResources().getColor(R.color.blue));
        // The adapter receives mClassBean itself, so the notifyDataSetChanged calls in the
        // callbacks pick up in-place changes.
        mWorkClassAdapter = new WorkClassAdapter(getActivity(), mClassBean);
        mLv.setAdapter(mWorkClassAdapter);
        // Starts the first load through the refresh listener registered in initAction, which
        // onCreateView calls right after this method.
        mRefreshLayout.autoRefresh();
    }

    private void initAction() {

        // position indexes mClassBean directly, which matches getView because the list has no
        // header views added here.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before the normal handling; the same
                // call opens every click handler below.
                VdsAgent.onItemClick(this, parent, view, position, id);
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", mClassBean.get(position));
                ((BaseActivity) getActivity()).pullInActivity(WorkClassDetailActivity.class);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Refresh always restarts at page 1, and the success callback for page 1 clears
                // the list before adding.
                mCurrentPage = 1;
                getClasses("1", mCurrentPage, 5);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Pre-increment: from page 1, the first load more requests page 2 and leaves
                // mCurrentPage at 2.
                getClasses("1", ++mCurrentPage, 5);
            }
        });
    }

    /**
     * The mCurrentPage parameter shadows the field, so the callbacks compare against the page this
     * request asked for, not whatever the field holds when the reply arrives.
     */
    private void getClasses(String classStatus, final int mCurrentPage, int pageSize) {

        // The stored user supplies the schoolId for this request and for the three follow-up
        // requests made on success.
        final UserBean userBean = new BeanDao<UserBean>(getActivity(), UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", mCurrentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("schoolId", userBean.getSchoolId());
        // The status sent is read from the fragment's arguments, so the fragment must be created
        // with an arguments Bundle, or getArguments() returns null and this line throws.
        params.put("classStatus", getArguments().getString("classStatus"));

        HttpUtil.post(getActivity(), null,
                Constant.GET_WORK_CLASS, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int state, String msg, Object object) {
                        // Drops replies that arrive after the host activity has gone away;
                        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
                        // check only isFinishing.
                        if (getActivity() != null && !getActivity().isFinishing()
                                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed())) {
                            // Success means any nonzero state with a non-null payload; the payload
                            // is cast to List<ClassBean>.
                            if (state != 0 && object != null) {
                                // Page 1 replaces the whole list and re-enables load more with
                                // setNoMoreData(false), undoing any earlier no-more-data state.
                                if (1 == mCurrentPage) {
                                    mClassBean.clear();
                                    mClassBean.addAll((List<ClassBean>) object);
                                    mWorkClassAdapter.notifyDataSetChanged();

                                    if (mRefreshLayout != null) {
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.setNoMoreData(false);
                                    }
                                } else {
                                    // Later pages append. Load more is finished in both branches,
                                    // but the adapter is notified only when the accumulated list
                                    // is non-empty.
                                    mClassBean.addAll((List<ClassBean>) object);
                                    if (Utils.collectionIsEmpty(mClassBean)) {
                                        if (mRefreshLayout != null) {
                                            mRefreshLayout.finishLoadMore();
                                        }
                                    } else {
                                        mWorkClassAdapter.notifyDataSetChanged();
                                        if (mRefreshLayout != null) {
                                            mRefreshLayout.finishLoadMore();
                                        }
                                    }
                                }
                                // The empty view follows the accumulated list, not this page: an
                                // empty page 3 after two full pages still hides it.
                                if (emptyLayout != null)
                                    emptyLayout.setVisibility(Utils.collectionIsEmpty(mClassBean) ? View.VISIBLE : View.GONE);
                                // Follow-up requests cover only this page's classes. For example,
                                // codes C1 and C2 are joined as "C1,C2," with a trailing comma,
                                // and all three requests receive that same string.
                                if (object != null && !Utils.collectionIsEmpty((List<ClassBean>) object)) {
                                    StringBuilder sBuilder = new StringBuilder();
                                    for (ClassBean classBean : (List<ClassBean>) object) {
                                        sBuilder.append(classBean.getClassCode());
                                        sBuilder.append(",");
                                    }
                                    // The three requests run independently and may answer in any
                                    // order; each fills its own fields on the shared ClassBean
                                    // objects and then notifies the adapter.
                                    getRate(userBean.getSchoolId(), sBuilder.toString(), (List<ClassBean>) object);
                                    getStudents(userBean.getSchoolId(), sBuilder.toString(), (List<ClassBean>) object);
                                    getclasscontinue(userBean, sBuilder.toString(), (List<ClassBean>) object);
                                }
                            } else {
                                // On failure both indicators are ended because either a refresh or
                                // a load more may be in progress.
                                ToastUtil.getInstance().showMyToast(msg);
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setNoMoreData(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int error, String msg) {
                        // The requested page decides which indicator to end: page 1 ends the
                        // refresh, any other page ends load more.
                        if (1 == mCurrentPage) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                        // This keeps the empty view consistent with whatever the list already
                        // holds when a request errors.
                        if (emptyLayout != null)
                            emptyLayout.setVisibility(Utils.collectionIsEmpty(mClassBean) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Sends the access token along with the school and codes, and matches replies on both class
     * code and school id, so an entry with a matching code but a different school is ignored.
     */
    private void getclasscontinue(UserBean userBean, String classCodes, final List<ClassBean> classBeen) {

        Map<String, String> params = new HashMap<>();
        params.put("classCodes", classCodes);
        params.put("schoolId", userBean.getSchoolId());
        params.put("accessToken", userBean.getAccessToken());

        HttpUtil.post(getActivity(), null, Constant.CONTINUE_COUNT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object object) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed())) {
                    // Only state 1 counts as success here, while the other requests accept any
                    // nonzero state.
                    if (state == 1 && object != null) {
                        List<ContinueInfo> continueInfos = (List<ContinueInfo>) object;
                        for (ContinueInfo continueInfo : continueInfos) {
                            for (ClassBean classBean : classBeen) {
                                // The nested loops compare every returned entry with every class
                                // in the page, so each matching ClassBean gets the counts that the
                                // adapter shows as continueNumTv and "/" plus the total.
                                if (continueInfo.getClassCode().equals(classBean.getClassCode())
                                        && continueInfo.getSchoolId().equals(classBean.getSchoolId())) {
                                    classBean.setContinueCount(continueInfo.getContinueCount());
                                    classBean.setContinueTotalCount(continueInfo.getContinueTotalCount());
                                }
                            }
                        }
                        // Notifying the whole adapter is enough because these ClassBean objects
                        // are the same instances held in mClassBean.
                        mWorkClassAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int error, String msg) {

            }
        }, 30);
    }

    /**
     * 获得班级资料、作业、视频的完成率
     */
    private void getRate(String schoolId, String classCodes, final List<ClassBean> classBeen) {

        // Fetches four completion rates per class for the page's codes and stores them on the
        // matching ClassBean objects as whole percentages for the row's CircleProgress views.
        Map<String, String> paramas = new HashMap<>();
        paramas.put("schoolId", schoolId);
        paramas.put("classCodes", classCodes);
        HttpUtil.post(getActivity(), null, Constant.GET_RATE, paramas, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object object) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed())) {
                    if (state != 0) {
                        if (object != null) {
                            List<ClassRateBean> classRateBeen = (List<ClassRateBean>) object;
                            if (!Utils.collectionIsEmpty(classRateBeen)) {
                                for (ClassRateBean classRateBean : classRateBeen) {
                                    for (ClassBean classBean : classBeen) {
                                        if (classRateBean.getClassCode().equals(classBean.getClassCode())) {
                                            // Each rate arrives as a fraction string and is
                                            // scaled, then truncated: "0.756" becomes 75.6f and
                                            // then 75. A non-numeric string makes Float.valueOf
                                            // throw NumberFormatException.
                                            int fileCheckPercent = (int) (Float.valueOf(classRateBean.getResViewRate()) * 100);
                                            int homeworkPercent = (int) (Float.valueOf(classRateBean.getHomeworkRate()) * 100);
                                            int videoCheckPercent = (int) (Float.valueOf(classRateBean.getVideoViewRate()) * 100);
                                            int videoSigninPercent = (int) (Float.valueOf(classRateBean.getVideoRecordRate()) * 100);
                                            classBean.setFileCheckPercent(fileCheckPercent);
                                            classBean.setHomeworkPercent(homeworkPercent);
                                            classBean.setVideoCheckPercent(videoCheckPercent);
                                            // This value feeds videoOpenPv and is also passed as
                                            // "rate" when the video-open layout is tapped.
                                            classBean.setClassVideoSigninPercentum(videoSigninPercent);
                                        }
                                    }
                                }
                                // The adapter is notified only when at least one rate entry came
                                // back.
                                mWorkClassAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int error, String msg) {

            }
        });
    }

    /**
     * 获得班级学员名称
     */
    private void getStudents(String schoolId, String classCodes, final List<ClassBean> classBeen) {

        // Fetches student names for the page's codes and stores a short display string of names on
        // each matching ClassBean.
        Map<String, String> paramas = new HashMap<>();
        paramas.put("schoolId", schoolId);
        paramas.put("classCodes", classCodes);
        HttpUtil.post(getActivity(), null, Constant.GET_CLASS_STUDENT, paramas, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object object) {
                if (state != 0 && object != null) {
                    // The payload is a map from class code to that class's students; each key is
                    // matched against the page's classes by code.
                    HashMap<String, List<StudentBean>> mHashMap = (HashMap<String, List<StudentBean>>) object;
                    Iterator<String> iterator = mHashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String classCode = iterator.next();
                        for (ClassBean classBean : classBeen) {
                            if (classBean.getClassCode().equals(classCode)) {
                                List<StudentBean> studentBeen = mHashMap.get(classCode);
                                // An empty or null list stores "", which getView shows as the 暂无学员
                                // placeholder; one or two students are joined with trailing
                                // spaces, so A and B give "A B ".
                                if (Utils.collectionIsEmpty(studentBeen)) {
                                    classBean.setStudentsName("");
                                } else if (studentBeen.size() < 3) {
                                    StringBuilder sb = new StringBuilder();
                                    for (StudentBean studentBean : studentBeen) {
                                        sb.append(studentBean.getStudentName()).append(" ");
                                    }
                                    classBean.setStudentsName(sb.toString());
                                } else {
                                    // Three or more students show only the first three names
                                    // followed by "...": five students A to E give "A B C ...".
                                    StringBuilder sb = new StringBuilder();
                                    // The bound i <= 2 covers indices 0, 1 and 2, which this
                                    // branch guarantees exist because the size is at least 3.
                                    for (int i = 0; i <= 2; i++) {
                                        sb.append(studentBeen.get(i).getStudentName()).append(" ");
                                    }
                                    classBean.setStudentsName(sb.toString() + "...");
                                }
                            }
                        }
                    }
                    // The adapter is notified even when no code matched, which only redraws the
                    // unchanged rows.
                    mWorkClassAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int error, String msg) {

            }
        });
    }

    /**
     * 班级报名
     */
    private void classRegist(final Context context, final ClassBean classBean) {

        // Requests a registration link for one class with postWait and, on success, opens a share
        // carrying that link.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", classBean.getSchoolId());
        params.put("classCodes", classBean.getClassCode());
        HttpUtil.postWait(context, null, Constant.QUICKREPORT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object object) {
                // State 0 is the failure case here, and the server message is shown as a toast.
                if (state == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else if (!TextUtils.isEmpty((String) object)) {
                    // The returned string is used as the share URL; the title and the text are the
                    // same sentence built from the owner name and the class name, and an empty
                    // response shares nothing.
                    new ShareUtil(context).setShareURL(classBean.getOwnerName() + "老师的" + classBean.getClassName() + "名额紧张，赶快报名吧",
                            classBean.getOwnerName() + "老师的" + classBean.getClassName() + "名额紧张，赶快报名吧", (String) object, -1, "", "ATshare", "classrgistration");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int error, String msg) {
            }
        });
    }

    /**
     * Binds each ClassBean to a work_class_item row, reusing rows through a tagged ViewHolder, and
     * wires the row's tap targets to navigation, copying, SMS and sharing.
     */
    class WorkClassAdapter extends BaseAdapter {

        private List<ClassBean> classBeanList;
        private Context context;
        private UserBean userBean;

        public WorkClassAdapter(Context context, List<ClassBean> workclassBeanList) {

            this.context = context;
            // The adapter keeps the caller's list by reference, so getCount and getView always
            // read the fragment's current mClassBean.
            this.classBeanList = workclassBeanList;
            // The user is read once when the adapter is built; shareIv visibility depends on that
            // user's type.
            userBean = new BeanDao<UserBean>(context, UserBean.class).queryUser();
        }

        @Override
        public int getCount() {
            return classBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself, not the ClassBean; the item click listener reads
            // mClassBean directly instead.
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            final ViewHolder holderRef;
            // A recycled row already carries its holder as the tag; a new row is inflated, bound
            // through the ViewHolder constructor and tagged for later reuse.
            if (view != null) {
                holder = (ViewHolder) view.getTag();

            } else {
                view = View.inflate(context, R.layout.work_class_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            // holderRef is a final copy of holder that the anonymous click listener can capture.
            holderRef = holder;
            final ClassBean classBean = classBeanList.get(position);
            holder.classNameTv.setText(classBean.getClassName());
            holder.classCodeTv.setText(classBean.getClassCode());
            holder.locationTv.setText(classBean.getLocation());
            holder.allTimeTv.setText(classBean.getBeginTime() + "-" + classBean.getEndTime());
            holder.timeTv.setText(classBean.getTime());
            // The student string filled by getStudents is shown as is; an empty string shows the
            // 暂无学员 placeholder.
            holder.studentNameTv.setText(TextUtils.isEmpty(classBean.getStudentsName()) ? "暂无学员" : classBean.getStudentsName());
            holder.filePv.setProgress(classBean.getFileCheckPercent());
            holder.homeworkPv.setProgress(classBean.getHomeworkPercent());
            holder.videoCheckPv.setProgress(classBean.getVideoCheckPercent());
            holder.videoOpenPv.setProgress(classBean.getClassVideoSigninPercentum());
            holder.continueNumTv.setText(classBean.getContinueCount());
            holder.totalNumTv.setText("/" + classBean.getContinueTotalCount());
            // The share icon is visible only when the stored user's type is "1".
            holder.shareIv.setVisibility(userBean.getUserType().equals("1") ? View.VISIBLE : View.GONE);

            // Listeners are set again on each getView call, so a recycled row always acts on the
            // ClassBean for its current position.
            holder.copy_classcode_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Copies the text currently shown in classCodeTv, which was set from this
                    // row's class code above.
                    Utils.CopyText(context, holderRef.classCodeTv);  //复制班级代码
                }
            });

            holder.sendSmsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Passes the class code and a freshly queried schoolId to SmsActivity through
                    // the host's sendBundle.
                    VdsAgent.onClick(this, view);
                    ((BaseActivity) context).sendBundle.putString("classCode", classBean.getClassCode());
                    ((BaseActivity) context).sendBundle.putString("schoolId", new BeanDao<UserBean>(context, UserBean.class).queryUser().getSchoolId());
                    ((BaseActivity) context).pullInActivity(SmsActivity.class);
                }
            });

            holder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // classRegist receives the fragment's activity as its Context, which ShareUtil
                    // then uses to start the share.
                    classRegist(getActivity(), classBean);
                }
            });

            //资料查看
            holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The file layout and the video-check layout open the same RankStudentActivity
                    // with the ClassBean, and differ only in SELECT_TYPE: -1 here, 0 for video
                    // check.
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, classBean);
                    ((BaseActivity) context).sendBundle.putInt(RankStudentActivity.SELECT_TYPE, -1);
                    ((BaseActivity) context).pullInActivity(RankStudentActivity.class);

                }
            });

            //查看视频
            holder.videoCheckLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, classBean);
                    ((BaseActivity) context).sendBundle.putInt(RankStudentActivity.SELECT_TYPE, 0);
                    ((BaseActivity) context).pullInActivity(RankStudentActivity.class);
                }
            });

            //视频打卡
            holder.videoOpenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The rate goes out as the decimal text of the stored integer percentage, so
                    // 75 is sent as "75".
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putString("classCode", classBean.getClassCode());
                    ((BaseActivity) context).sendBundle.putString("className", classBean.getClassName());
                    ((BaseActivity) context).sendBundle.putString("rate", classBean.getClassVideoSigninPercentum() + "");
                    ((BaseActivity) context).pullInActivity(VideoPunchAllListActivity.class);
                }
            });

            //打开作业
            holder.homeworLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The homework list receives the whole ClassBean under the key classBean, the
                    // same key the list's item click uses for the detail screen.
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putParcelable("classBean", classBean);
                    ((BaseActivity) context).pullInActivity(HomeworkListActivity.class);

                }
            });

            return view;
        }

        class ViewHolder {

            @Bind(R.id.continue_num_tv)
            TextView continueNumTv;
            @Bind(R.id.total_num_tv)
            TextView totalNumTv;
            @Bind(R.id.class_code_tv)
            TextView classCodeTv;
            @Bind(R.id.student_name_tv)
            TextView studentNameTv;
            @Bind(R.id.location_tv)
            TextView locationTv;
            @Bind(R.id.all_time_tv)
            TextView allTimeTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.send_sms_tv)
            TextView sendSmsTv; //发信息
            @Bind(R.id.share_iv)
            ImageView shareIv; //分享
            @Bind(R.id.file_layout)
            LinearLayout fileLayout;
            @Bind(R.id.file_pv)
            CircleProgress filePv;
            @Bind(R.id.video_check_layout)
            LinearLayout videoCheckLayout;
            @Bind(R.id.video_check_pv)
            CircleProgress videoCheckPv;
            @Bind(R.id.video_open_layout)
            LinearLayout videoOpenLayout;
            @Bind(R.id.video_open_pv)
            CircleProgress videoOpenPv;
            @Bind(R.id.homework_layout)
            LinearLayout homeworLayout;  //作业
            @Bind(R.id.homework_pv)
            CircleProgress homeworkPv;
            @Bind(R.id.class_name_tv)
            TextView classNameTv;
            @Bind(R.id.copy_classcode_tv)
            TextView copy_classcode_tv; //复制班级代码

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
