/*
 * Shows the user's published items as a paged list with pull-to-refresh. A refresh resets the page
 * to 1 and posts a query to the server. On a non-zero status or on an error reply, the page
 * counter advances and refresh() reads the next slice from the local database, appending it to the
 * list the adapter shows. Scrolling to the bottom while idle fetches another page until the
 * counter passes totalPage. onResume and each successful first page purge stateType "0" rows that
 * have no matching PublishBean and toggle the draft banner. Handler message 1 from the adapter
 * removes an item and deletes its local rows on a background thread.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.MyWorkAdapter;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkActivity extends BaseActivity {
    /**
     * Request code for the draft screen; onActivityResult matches it to trigger a full reload.
     */
    private final static int MYWORK_CODE = 2;
        /**
         * The same instance is handed to the adapter in initData, so it is only ever mutated in
         * place, never reassigned.
         */
        private ArrayList<MyworkDBBean> myWordsBeans = null;
        /**
         * Filled from dao.queryMywork() in updateIsNotSyn; whether it is empty decides the
         * banner's visibility.
         */
        private ArrayList<MyworkDBBean> myWordsBeansNet = null;
        @Bind(R.id.material_style_ptr_frame)
        SwipeRefreshLayout mPullLayout;
        @Bind(R.id.lv)
        ListView mLv;
        @Bind(R.id.warn_layout)
        LinearLayout warnLayout;
        private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
        private MyWorkAdapter myWorkAdapter;
        private View footerView;
        private Context mContext;
        /**
         * Next page to request: starts at 1, is incremented after each server reply, and is
         * stepped back when refresh() finds no new rows.
         */
        private int pageNumber = 1;
        /**
         * Re-read from the "totalPage" preference after every reply; compared with pageNumber to
         * stop paging.
         */
        private int totalPage = 0;
        private LoadingDialog mLoadingDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentLayout(R.layout.activity_mywork);
            mContext = getApplicationContext();
            initTitle();
            // initData must run before initRefresh, because initRefresh starts a load at once and
            // that load reads footerView, myWordsBeans and the adapter.
            initData();
            initRefresh();
            initAction();
        }


        private void initRefresh() {
            PullToRefreshUtil.initPullToRefresh(getApplicationContext(), mPullLayout);
            mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    pageNumber = 1;
                    getMyWorkData();
                }
            };
            mPullLayout.setOnRefreshListener(mRefreshListener);
            // setRefreshing is posted so the spinner is set after the layout is attached. Calling
            // it does not fire the listener, so onRefresh is invoked directly below.
            mPullLayout.post(new Runnable() {

                @Override
                public void run() {
                    mPullLayout.setRefreshing(true);
                }
            });
            mRefreshListener.onRefresh();
        }


        private void initData() {
            footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_footer, null);
            myWordsBeans = new ArrayList<MyworkDBBean>();
            myWordsBeansNet = new ArrayList<MyworkDBBean>();

            showNoData(myWordsBeans, "");
            // Adding a footer before setAdapter lets the ListView accept footers later. Removing
            // it right away leaves zero footers, which getMyWorkData reads as "no page request in
            // flight".
            mLv.addFooterView(footerView);
            myWorkAdapter = new MyWorkAdapter(this, mHandler, myWordsBeans);
            mLv.setAdapter(myWorkAdapter);
            mLv.removeFooterView(footerView);
        }
        @Override
        protected void onResume() {
            super.onResume();
            updateIsNotSyn();
        }
        public void updateIsNotSyn() {
            BeanDao dao = new BeanDao(MyWorkActivity.this, MyworkDBBean.class);
            myWordsBeansNet = dao.queryMywork();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", SharePrefUtil.getStr("user_id"));//userId
            map.put("isSyn", "0");
            map.put("liftFlag", "a");
            // A matching row is removed from both the database and the list. i-- keeps the next
            // element from being skipped: with [A, B], removing A at 0 sets i to -1, and the loop
            // then checks B at 0. The map is reused, and only sendBatch changes per row.
            for (int i = 0; i < myWordsBeansNet.size(); i++) {
                if ("0".equals(myWordsBeansNet.get(i).getStateType())) {
                    // Drops the first character of sendBatch before matching PublishBean rows.
                    map.put("sendBatch", myWordsBeansNet.get(i).getSendBatch().substring(1));//sendBatch
                    BeanDao publicDao=new BeanDao(mContext,PublishBean.class);
                    List<PublishBean> publishBeans= (List<PublishBean>) publicDao.query(map);
                    if (Utils.collectionIsEmpty(publishBeans)) {
                        dao.delete(myWordsBeansNet.get(i));
                        myWordsBeansNet.remove(i);
                        i--;
                    }
                }
            }
            warnLayout.setVisibility(Utils.collectionIsEmpty(myWordsBeansNet) ? View.GONE : View.VISIBLE);
        }
        private void getMyWorkData() {
            // An attached footer marks a later page as loading, and further requests are ignored
            // until a callback removes it. Page 1 adds no footer, so this check does not block it.
            if (mLv.getFooterViewsCount() <= 0) {
                UserBean userBean = new BeanDao(this,UserBean.class).queryUser();
                Map<String, String> params = new HashMap<String, String>();
                params.put("updateTime", "");//updateTime
                if (pageNumber > 1) {
                    mLv.addFooterView(footerView);
                }

                // updateTime stays empty for page 1 or an empty list. Later pages send the
                // updateTime of the list's first item.
                if (!Utils.collectionIsEmpty(myWordsBeans)) {
                    if (pageNumber == 1) {
                        params.put("updateTime", "");
                    } else {
                        params.put("updateTime", myWordsBeans.get(0).getUpdateTime());//updateTime
                    }
                }

                params.put("pageNum", pageNumber + "");//pageNum
                params.put("userId", SharePrefUtil.getStr("user_id"));
                params.put("schoolId", userBean.getSchoolId());
                HttpUtil.post(getApplicationContext(), mPullLayout, Constant.QUERYMYSTATUS, params, new IDataCallBack() {

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        // The footer must come off in every callback, or this gate would block all
                        // later loads.
                        if (mLv.getFooterViewsCount() > 0) {
                            mLv.removeFooterView(footerView);
                        }
                        // Status 0 is treated as failure: it alerts with the server message or a
                        // default text, and pageNumber is not advanced.
                        if (statusCode == 0) {
                            alert(TextUtils.isEmpty(message) ? "刷新失敗！" : message);
                        } else {
                            if (pageNumber == 1) {
                                updateIsNotSyn();
                            }
                            // Advanced before refresh(), which takes pageNumber 2 to mean "the
                            // first page just arrived".
                            ++pageNumber;
                            totalPage = SharePrefUtil.getInt("totalPage");
                            refresh();
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                        if (mLv.getFooterViewsCount() > 0) {
                            mLv.removeFooterView(footerView);
                        }
                        // An error reply still advances the page and loads from the local
                        // database, so cached rows are shown.
                        ++pageNumber;
                        totalPage = SharePrefUtil.getInt("totalPage");
                        refresh();
                    }
                });
            }
        }


        private void refresh() {
            BeanDao dao = new BeanDao(this, MyworkDBBean.class);
            // After a first-page load the list is cleared, so the new rows replace the old ones
            // instead of being appended.
            if (pageNumber == 2) {
                myWordsBeans.clear();
            }

            // The current list size is passed as the offset, so each call reads the next slice.
            // For example, with 20 items shown it reads from row 20.
            ArrayList<MyworkDBBean> myworkDBBeans = dao.queryMywork(myWordsBeans.size());


            // Copies each row's students and photos into fresh ArrayLists and stores them through
            // the setters, treating a null getter result as empty.
            for (MyworkDBBean myworkDBBean : myworkDBBeans) {
                ArrayList<MyworkStudentBean> students = new ArrayList<MyworkStudentBean>();
                ArrayList<MyworkPhotoBean> myworkPhotoBeans = new ArrayList<MyworkPhotoBean>();

                if (myworkDBBean.getStudents() != null) {
                    for (MyworkStudentBean myworkStudentBean : myworkDBBean.getStudents()) {
                        students.add(myworkStudentBean);
                    }
                }
                if (myworkDBBean.getPhoto() != null) {
                    for (MyworkPhotoBean myworkPhotoBean : myworkDBBean.getPhoto()) {
                        myworkPhotoBeans.add(myworkPhotoBean);
                    }
                }

                myworkDBBean.setMyworkStudentBeans(students);
                myworkDBBean.setMyworkPhotoBeans(myworkPhotoBeans);
            }
            myWordsBeans.addAll(myworkDBBeans);

            if (pageNumber == 2) {
                showNoData(myWordsBeans, "");
            }

            // With no new rows the counter is stepped back. For example, fetching page 2 moves
            // pageNumber to 3, and an empty result returns it to 2, so the next scroll asks for
            // the same page again.
            if (Utils.collectionIsEmpty(myworkDBBeans)) {
                --pageNumber;
            }
            myWorkAdapter.notifyDataSetChanged();
        }

        private void initTitle() {
            CommonTitleBar commonTitleBar = new CommonTitleBar(this);
            commonTitleBar
                    .setLeftBackVisible()
                    .setLeftBackOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            pullOutActivity();
                        }
                    })
                    .setMidTitle("我的发布").getBackground(255);
            // Opens the draft screen for a result and logs two analytics events first; an OK
            // result reloads this list.
            warnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(mContext, "draft");
                    Utils.statistics(mContext, new StatisticBean("ATOpenDraft", SharePrefUtil.getStr("user_id"), "", ""));
                    pullInActivity(MyWorkNonetActivity.class, MYWORK_CODE);
                }
            });
        }

        private void initAction() {
            mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Picasso picasso = Picasso.with(MyWorkActivity.this);
                    // Image loading is paused only while flinging
                    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        picasso.resumeTag(MyWorkActivity.this);
                    } else {
                        picasso.pauseTag(MyWorkActivity.this);
                    }
                    // The last visible position equals getCount() - 1 only when the view's final
                    // entry is showing. For example, with totalPage 3, pageNumber becomes 4 after
                    // page 3 loads, and the alert replaces a further request.
                    if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                        if (totalPage < pageNumber) {
                            alert("没有更多了！");
                        } else {
                            getMyWorkData();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        /**
         * Runs on the thread that created the activity. what == 1 carries the MyworkDBBean to
         * delete in msg.obj.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    final MyworkDBBean myWorkBean = (MyworkDBBean) msg.obj;
                    // The item disappears from the list at once, while its database rows are
                    // deleted afterwards off the UI thread.
                    myWordsBeans.remove(myWorkBean);
                    myWorkAdapter.notifyDataSetChanged();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BeanDao dao = new BeanDao(mContext, PublishBean.class);
                            dao.deletebysendBatch(myWorkBean.getSendBatch());
                            BeanDao workdao = new BeanDao(mContext, MyworkDBBean.class);
                            workdao.deletebysendBatch(myWorkBean.getSendBatch());

                            // For stateType "1", score and test-history rows for the class are
                            // deleted too. The type argument is "1" if the content contains "入门测"
                            // and "2" otherwise, and the key is content characters 2 through 11.
                            if ("1".equals(myWorkBean.getStateType().trim())) {
                                BeanDao scoreBeandao = new BeanDao(mContext, ScoreBean.class);
                                scoreBeandao.deleteScoresByClassCode2(myWorkBean.getClassCode(), myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getContent().substring(2, 12));
                                BeanDao TestHistorydao = new BeanDao(mContext, TestHistoryBean.class);
                                TestHistorydao.deleteScoresByClassCode2(myWorkBean.getClassCode(), myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getContent().substring(2, 12));
                            }
                        }
                    }).start();
                } else if (msg.what == -1) {
                }
            }
        };

        /**
         * Both branches run on the UI thread, so callers may use any thread. The dialog is created
         * lazily and is not shown twice.
         */
        public void showDialog(boolean isShow) {
            if (isShow) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                            if (mLoadingDialog == null) {
                                mLoadingDialog = new LoadingDialog(MyWorkActivity.this);
                            }
                            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result from the draft screen restarts loading, the same way the first
            // load starts in initRefresh.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case MYWORK_CODE:
                        mPullLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullLayout.setRefreshing(true);
                            }
                        });
                        mRefreshListener.onRefresh();
                        break;
                }
            }
        }

}
