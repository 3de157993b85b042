/*
 * Shows one student's growth posts for a class as a paged list with pull-to-refresh and load-more.
 * Fragment arguments supply the class, student and type. onCreateView builds the adapter over the
 * shared publishBeans list and requests an automatic refresh, which fetches page 1 from the server
 * in pages of 5 and replaces the list; later pages append to it. The adapter is handed mHandle,
 * whose what==2 messages reload the list from the local database and rewrite stored per-student
 * rows for the matching work batch. The floating button opens the publish screen through the host
 * activity's shared bundle.
 */
package com.bralarex.vps.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.activity.PublishActivity;
import com.bralarex.vps.adapter.GrowthFragmentAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthFragment extends BaseFragment {

    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.float_rv)
    FloatingActionButton mFloatRv;
    @Bind(R.id.empty)
    FrameLayout emptyLayout;
    private List<String> mPath = new ArrayList<>();
    /**
     * The list the adapter was built with; every path clears and refills this one instance instead
     * of replacing it.
     */
    private List<PublishBean> publishBeans = new ArrayList<>();
    private float mStartY;  //按下时的y坐标
    private GrowthFragmentAdapter mAdapter;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private MaterialHeader mMaterialHeader;
    private ClassBean mClassBean;
    private String mClassCode;
    private String mStudentNum;
    private String mStudentName;
    private int type;
    /**
     * 1-based page index: onRefresh resets it to 1 and onLoadMore pre-increments it, so the first
     * load-more after a refresh asks for page 2.
     */
    private int mCurrentPage = 1;

    /**
     * Request code passed when launching the publish screen.
     */
    public static final int REQUEST_PUBLISH = 1;

    @SuppressWarnings("all")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                PublishBean bean = (PublishBean) msg.obj;
                // Any statusType other than "1", including null, stores false.
                if ("1".equals(bean.getStatusType())) {
                    SharePrefUtil.setBoolean("isDeleteScoreGrowth", true);
                } else {
                    SharePrefUtil.setBoolean("isDeleteScoreGrowth", false);
                }
                // The database result for the bean's subject and student replaces whatever the
                // server pages had loaded.
                BeanDao dao = new BeanDao(getActivity(), PublishBean.class);
                publishBeans.clear();
                publishBeans.addAll(dao.queryGrowth(bean.getSubjectCode(), bean.getStudentNumber()));
                mAdapter.notifyDataSetChanged();

                BeanDao studentsDao = new BeanDao(getActivity(), MyworkStudentBean.class);
                if (emptyLayout != null)
                    emptyLayout.setVisibility((Utils.collectionIsEmpty(publishBeans)) ? View.VISIBLE : View.GONE);
                BeanDao workDao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
                // The work batch is looked up three ways, stopping at the first non-null result:
                // by the bean, by its send batch, then by the batch with a leading "0" (batch
                // "123" is retried as "0123").
                MyworkDBBean workBean = workDao.queryWork(bean);
                if (workBean == null) {
                    workBean = workDao.queryWork(bean.getSendBatch());
                }
                if (workBean == null) {
                    workBean = workDao.queryWork("0" + bean.getSendBatch());
                }
                if (workBean != null) {
                    // Switching isAllStudents to "0" and saving it first means later messages for
                    // the same batch skip this expansion block.
                    if ("1".equals(workBean.getIsAllStudents())) {
                        workBean.setIsAllStudents("0");
                        workDao.updata(workBean);
                        ArrayList<MyworkStudentBean> students = new ArrayList<>();
                        // For a statusType other than "1", one row is built per student of the
                        // class, with id = sendBatch + studentNumber; batch "B7" and student "042"
                        // give "B7042".
                        if (!"1".equals(bean.getStatusType().trim())) {
                            BeanDao studentDao = new BeanDao(getActivity(), StudentBean.class);
                            Map<String, Object> map = new HashMap<>();
                            map.put("classCode", bean.getClassCode());
                            ArrayList<StudentBean> studentBeans = (ArrayList<StudentBean>) studentDao.queryUserIdAndA(map);
                            for (StudentBean studentBean : studentBeans) {
                                MyworkStudentBean myworkStudentBean = new MyworkStudentBean();
                                myworkStudentBean.setStudentName(studentBean.getStudentName());
                                myworkStudentBean.setStudentNum(studentBean.getStudentNumber());
                                myworkStudentBean.setId(workBean.getSendBatch() + studentBean.getStudentNumber());
                                myworkStudentBean.setMyworkDBBean(workBean);

                                students.add(myworkStudentBean);
                            }
                            // A class with no students marks the in-memory work bean as covering
                            // all students again.
                            if (Utils.collectionIsEmpty(students)) {
                                workBean.setIsAllStudents("1");
                            }
                            studentsDao.createOrUpdateList(students);
                        }
                    }
                    // This runs whether or not the expansion above ran, deleting the stored row
                    // keyed by this batch and this post's student.
                    if (!"1".equals(bean.getStatusType().trim())) {
                        studentsDao.deleteStu(bean.getSendBatch(), bean.getStudentNumber());
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData reads the bound views, so it must follow setFragmentView; initAction then
        // installs the listeners.
        View view = setFragmentView(inflater, container, R.layout.fragment_growth2);
        initData();
        initAction();
        return view;
    }

    /*初始化数据*/
    private void initData() {
        // getArguments() must be non-null; missing strings come back null and a missing type reads
        // as 0.
        mClassCode = getArguments().getString("classCode");
        mStudentNum = getArguments().getString("studentNum");
        mStudentName = getArguments().getString("studentName");
        mClassBean = getArguments().getParcelable("classBean");
        type = getArguments().getInt("type");
        // The list is still empty here, so the empty view starts out visible.
        if (emptyLayout != null)
            emptyLayout.setVisibility((Utils.collectionIsEmpty(publishBeans)) ? View.VISIBLE : View.GONE);
        mAdapter = new GrowthFragmentAdapter(getActivity(), mHandle, mClassCode, publishBeans);

        mLv.setAdapter(mAdapter);
        // A fully transparent selector hides the row press highlight.
        mLv.setSelector(new ColorDrawable(0));

        /*下拉刷新初始化状态*/
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        mMaterialHeader.setColorSchemeColors(getResources().getColor(R.color.blue));
        // Starts the first load; the refresh ends in onRefresh and therefore page 1.
        mRefreshLayout.autoRefresh();
    }

    /*初始化点击事件*/
    private void initAction() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always restarts at page 1, which replaces the list on success.
                mCurrentPage = 1;
                getGrowth(mCurrentPage, 5);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field is incremented before the call, so the request and its callbacks use
                // the new page number.
                getGrowth(++mCurrentPage, 5);
            }
        });
        mFloatRv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The host must be a BaseActivity; dateString is copied over from the bundle the
                // host itself received.
                SharePrefUtil.setStr("sendState", "GreowthPublishActivity");
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", mClassBean);
                ((BaseActivity) getActivity()).sendBundle.putString("studentNum", mStudentNum);
                ((BaseActivity) getActivity()).sendBundle.putString("studentName", mStudentName);
                ((BaseActivity) getActivity()).sendBundle.putString("from", "detail");
                ((BaseActivity) getActivity()).sendBundle.putInt("type", type);
                ((BaseActivity) getActivity()).sendBundle.putString("dateString",
                        ((BaseActivity) getActivity()).receiveBundle.getString("dateString"));
                ((BaseActivity) getActivity()).pullInActivity(PublishActivity.class, REQUEST_PUBLISH);
            }
        });
        mLv.setOnItemClickListener(null);
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release, the button hides only when every row fits on screen (first and last
                // positions both visible) and the finger moved up more than 100 px; down at y=500
                // and up at y=380 gives 120, which hides it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mLv.getAdapter().getCount() != 0) {
                        if (mLv.getLastVisiblePosition() == (mLv.getAdapter().getCount() - 1) && mLv.getFirstVisiblePosition() == 0) {
                            LogUtil.d("JML", "xxxx = " + event.getY() + "  startY = " + mStartY);
                            if (mStartY - event.getY() > 100) {
                                mFloatRv.hide();
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ListView's own handling.
                return false;
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Picasso with = Picasso.with(getActivity());
                // Picasso requests tagged with the activity pause while the list flings and resume
                // when it is idle or following the finger.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    with.resumeTag(getActivity());
                } else {
                    with.pauseTag(getActivity());
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The parameter shadows the field, so each callback compares against the page number captured
     * when this call was made.
     */
    private void getGrowth(final int mCurrentPage, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("studentNumber", mStudentNum);
        params.put("classCode", mClassCode);
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("page", String.valueOf(mCurrentPage));
        params.put("size", String.valueOf(size));
        // Page 1 sends an empty timestamp; later pages send the preference stored under GET_GROWTH
        // + classCode + studentNum, which nothing in this class writes.
        params.put("timestamp", (1 == mCurrentPage ? ""
                : SharePrefUtil.getStr(Constant.GET_GROWTH + mClassCode + mStudentNum)));
        // Each request also stores the class's subject code in preferences.
        SharePrefUtil.setStr("subjectCode", mClassBean.getSubjectCode());
        HttpUtil.post(getActivity(), null, Constant.GET_GROWTH,
                params, new IDataCallBack() {
                    @SuppressWarnings("all")
                    @Override
                    public void onDBDataCallBack(Object obj) {
                        // Local data is applied only for page 1; on other pages this callback
                        // leaves the list and the load-more indicator untouched and only updates
                        // the empty view.
                        if (1 == mCurrentPage) {
                            publishBeans.clear();
                            publishBeans.addAll((Collection<? extends PublishBean>) obj);
                            mAdapter.notifyDataSetChanged();
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }

                        if (emptyLayout != null)
                            emptyLayout.setVisibility((Utils.collectionIsEmpty(publishBeans)) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        // A zero status or a null payload counts as failure, so the toast shows
                        // the message and the indicator matching the page is stopped.
                        if (statusCode == 0 || obj == null) {
                            ToastUtil.getInstance().showMyToast(message);
                            if (mRefreshLayout != null) {
                                if (1 == mCurrentPage) {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setNoMoreData(false);
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            // Success on page 1 replaces the list and re-enables loading more;
                            // other pages append to what is already shown.
                            if (1 == mCurrentPage) {
                                publishBeans.clear();
                                publishBeans.addAll((Collection<? extends PublishBean>) obj);
                                mAdapter.notifyDataSetChanged();
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setNoMoreData(false);
                                }
                            } else {
                                publishBeans.addAll((Collection<? extends PublishBean>) obj);
                                // publishBeans still holds earlier pages, so it is empty here only
                                // if those were empty too; both branches stop the load-more
                                // indicator.
                                if (Utils.collectionIsEmpty(publishBeans)) {
                                    if (mRefreshLayout != null)
                                        mRefreshLayout.finishLoadMore();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    if (mRefreshLayout != null)
                                        mRefreshLayout.finishLoadMore();
                                }

                            }
                            if (emptyLayout != null)
                                emptyLayout.setVisibility((Utils.collectionIsEmpty(publishBeans)) ? View.VISIBLE : View.GONE);
                        }


                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                        // An error stops whichever indicator matches the page and keeps the list
                        // as it was.
                        if (1 == mCurrentPage) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            if (mRefreshLayout != null)
                                mRefreshLayout.finishLoadMore();
                        }
                        if (emptyLayout != null)
                            emptyLayout.setVisibility((Utils.collectionIsEmpty(publishBeans)) ? View.VISIBLE : View.GONE);
                    }

                });
    }

    /**
     * Called by the host to reload; it needs the view to exist and starts an automatic refresh
     * after a 1000 ms delay, which leads to onRefresh and page 1.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh(1000);
    }
}
