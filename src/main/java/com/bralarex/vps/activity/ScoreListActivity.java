/*
 * Shows a class's score records in a pull-to-refresh list. Rows from the score-list request fill
 * mLv, while records read from the local BeanDao fill a nested ListView placed in mLv's header,
 * whose rows can be swiped to delete. getScoreList posts the request, and both its database and
 * server callbacks pass the list to notifyData, which refills both lists and chooses which of the
 * empty layout, header block and mHeadSendTv to show. The enter button, a server row and a header
 * row each open RecordScoreActivity with a different recordType under QUEST_RECORD. A RESULT_OK
 * return reruns the same refresh listener used by pull-to-refresh.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.VerticalSwipeRefreshLayout;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreListActivity extends BaseActivity {
    @Bind(R.id.enter_score_tv)
    TextView mEnterScoreTv;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    VerticalSwipeRefreshLayout mPullLayout;
    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    private ScoreListAdapter mScoreListAdapter;
    private HeadAdapter mHeadAdaper;
    private ClassBean mClassBean;
    private ListView mHeadLv;
    private TextView mHeadSendTv;
    private RelativeLayout mRootLayout;
    /**
     * Each adapter holds this same list object, so both lists are only cleared, refilled or
     * removed from in place, never reassigned; a new list object would leave its adapter drawing
     * the old rows.
     */
    private List<ScoreListBean> mHeadScoreListBean = new ArrayList<>();
    private List<ScoreListBean> mScoreListBean = new ArrayList<>();
    private String mDateString;
    /**
     * Kept in a field so onActivityResult can rerun exactly the load a pull gesture starts.
     */
    private SwipeRefreshLayout.OnRefreshListener mListener;

    /**
     * Request code for every RecordScoreActivity launch; onActivityResult reloads only when this
     * code comes back.
     */
    private static final int QUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_score_list);
        initTitle();
        // initData must run before initRefresh: the first load reaches notifyData, which needs
        // mClassBean, both adapters and the header views that initData sets up.
        initData();
        initRefresh();
        initAction();
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getScoreList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // setRefreshing is posted to the view's queue so the spinner is set after the layout has
        // been attached and laid out.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // The first load is started by calling the listener directly instead of waiting for a pull
        // gesture.
        mListener.onRefresh();
    }


    private void initTitle() {
        // The back arrow only finishes the activity; no result is set for the caller.
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        }).setMidTitle("成绩");
    }

    private void initAction() {
        mEnterScoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // CREATE_NEW passes the class and the date string received from the caller; no
                // score record is passed.
                sendBundle.putInt("recordType", RecordScoreActivity.CREATE_NEW);
                sendBundle.putParcelable("classBean", mClassBean);
                sendBundle.putString("dateString", mDateString);
                pullInActivity(RecordScoreActivity.class, QUEST_RECORD);
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The header view takes list position 0, so data rows are shifted by one; a tap on
                // the header opens nothing.
                if (position - 1 < 0) {
                    return;
                }
                // The bean is read from mScoreListBean directly because ScoreListAdapter.getItem
                // returns the position, not the bean.
                sendBundle.putSerializable("scoreListBean", (Serializable) mScoreListBean.get(position - 1));
                sendBundle.putInt("recordType", RecordScoreActivity.COMMIT);
                sendBundle.putParcelable("classBean", mClassBean);
                pullInActivity(RecordScoreActivity.class, QUEST_RECORD);
            }
        });
    }

    private void initData() {
        // receiveBundle must carry classBean; getScoreList and notifyData read its class code and
        // school id.
        mClassBean = receiveBundle.getParcelable("classBean");
        mDateString = receiveBundle.getString("dateString");
        View head = View.inflate(this, R.layout.score_head_layoout, null);

        mHeadLv = (ListView) head.findViewById(R.id.head_lv);
        mHeadSendTv = (TextView) head.findViewById(R.id.head_send_tv);
        mRootLayout = (RelativeLayout) head.findViewById(R.id.root_layout);

        mHeadAdaper = new HeadAdapter(this, mHeadScoreListBean);
        mHeadLv.setAdapter(mHeadAdaper);
        // Sized here with the still-empty list; notifyData and the delete handler resize it
        // whenever the local list changes.
        setListViewHeightBasedOnChildren(mHeadLv);
        // The header takes position 0 of mLv, so every server row sits one position later, which
        // the item click handler corrects for.
        mLv.addHeaderView(head);

        mScoreListAdapter = new ScoreListAdapter(this, mScoreListBean);
        mLv.setAdapter(mScoreListAdapter);

        // The screen starts in the empty state until the first load answers.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRootLayout.setVisibility(View.GONE);
        mHeadSendTv.setVisibility(View.GONE);
    }


    private void getScoreList() {
        UserBean userBean = new BeanDao(getApplicationContext(), UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        // Both success callbacks funnel into notifyData, so cached and server data update the
        // screen the same way.
        HttpUtil.post(this, mPullLayout, Constant.GET_SCORE_LIST, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
                notifyData((List<ScoreListBean>) obj);
            }

            @Override
            public void onServerDataCallBack(int status, String MessageText, Object obj) {
                // Status 0 only shows the server's message and leaves both lists untouched.
                if (status == 0) {
                    alert(MessageText);
                } else {
                    notifyData((List<ScoreListBean>) obj);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int resultStatus, String responseString) {

            }
        });
    }

    /**
     * Ignores a null list, keeping the last contents. Otherwise the server rows replace
     * mScoreListBean, the header list is reloaded from the database for this class with the filter
     * value "0", and one of four cases sets visibility.
     */
    private void notifyData(List<ScoreListBean> obj) {
        if (obj != null) {
            mScoreListBean.clear();
            mScoreListBean.addAll(obj);
            BeanDao dao = new BeanDao(getApplicationContext(), ScoreListBean.class);
            mHeadScoreListBean.clear();
            mHeadScoreListBean.addAll(dao.queryScoreList(mClassBean.getSchoolId(), mClassBean.getClassCode(), "0"));
            // Both lists empty: only the empty layout shows.
            if (Utils.collectionIsEmpty(mScoreListBean) && Utils.collectionIsEmpty(mHeadScoreListBean)) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRootLayout.setVisibility(View.GONE);
                mHeadSendTv.setVisibility(View.GONE);
                mScoreListAdapter.notifyDataSetChanged();
                mHeadAdaper.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mHeadLv);
            } else if (!Utils.collectionIsEmpty(mScoreListBean) && Utils.collectionIsEmpty(mHeadScoreListBean)) {
                mEmptyLayout.setVisibility(View.GONE);
                mRootLayout.setVisibility(View.GONE);
                mHeadSendTv.setVisibility(View.VISIBLE);
                mScoreListAdapter.notifyDataSetChanged();
            } else if (Utils.collectionIsEmpty(mScoreListBean) && !Utils.collectionIsEmpty(mHeadScoreListBean)) {
                mEmptyLayout.setVisibility(View.GONE);
                mRootLayout.setVisibility(View.VISIBLE);
                mHeadSendTv.setVisibility(View.GONE);
                mScoreListAdapter.notifyDataSetChanged();
                mHeadAdaper.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mHeadLv);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mRootLayout.setVisibility(View.VISIBLE);
                mHeadSendTv.setVisibility(View.VISIBLE);
                mScoreListAdapter.notifyDataSetChanged();
                mHeadAdaper.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mHeadLv);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result or another request code leaves the list as it was.
        if (requestCode == QUEST_RECORD && RESULT_OK == resultCode) {
            mListener.onRefresh();
        }
    }

    /**
     * Gives a ListView a fixed height equal to the sum of its rows plus the dividers between them,
     * so a list nested in another list's header shows every row instead of scrolling inside
     * itself. Example: three rows measuring 80 px with 2 px dividers give 80*3 + 2*(3-1) = 244 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter inflate a fresh row just for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 as both MeasureSpecs means UNSPECIFIED mode, so each row reports its
            // natural height without regard to the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Adapter for the header's local records, built on the swipe library's BaseSwipeAdapter.
     * generateView inflates a row and wires its delete button once per row view, and fillValues
     * binds a position's data each time that row is shown. Its list is mHeadScoreListBean itself,
     * so removals in the delete dialog show up here at once.
     */
    class HeadAdapter extends BaseSwipeAdapter {

        private Context context;
        private List<ScoreListBean> scoreListBeans;
        private int scrWidth;

        public HeadAdapter(Context context, List<ScoreListBean> scoreListBeans) {
            this.context = context;
            this.scoreListBeans = scoreListBeans;
            // Screen width is read once here as the basis for the bar widths; the context must be
            // a BaseActivity for the cast.
            scrWidth = Utils.getWindowMaxW((BaseActivity) context);
        }

        @Override
        public int getCount() {
            return scoreListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; click handlers read mHeadScoreListBean
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses R.id.swipe, the id of the SwipeLayout inside head_score_item.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.head_score_item, null);
            SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

            // This listener is attached once per inflated row and cannot capture a position, so it
            // reads the row's current position from the delete view's tag, which fillValues
            // refreshes on every bind.
            v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    final int rowPosition = (Integer) v.getTag();
                    AlertDialog dialog = new AlertDialog.Builder(ScoreListActivity.this).setMessage("确定要删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The record is removed from the shared list first, then from the
                            // database. The redraw and height recompute follow, because the nested
                            // list has a fixed height.
                            ScoreListBean tempBean = mHeadScoreListBean.remove(rowPosition);
                            BeanDao dao = new BeanDao(getApplicationContext(), ScoreListBean.class);
                            dao.delete(tempBean);
                            mHeadAdaper.notifyDataSetChanged();
                            mRootLayout.setVisibility(Utils.collectionIsEmpty(mHeadScoreListBean) ? View.GONE : View.VISIBLE);
                            // The empty layout comes back only when both the local and the server
                            // lists are now empty.
                            mEmptyLayout.setVisibility(Utils.collectionIsEmpty(mHeadScoreListBean) && Utils.collectionIsEmpty(mScoreListBean) ? View.VISIBLE : View.GONE);
                            setListViewHeightBasedOnChildren(mHeadLv);
                            // Closes every swiped row, since the remaining rows have shifted up
                            // and a reused row view would otherwise keep its open state.
                            mHeadAdaper.closeAllItems();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).create();
                    if (dialog instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog);
                    } else {
                        dialog.show();
                    }
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {

            ImageView commitProgressIv = (ImageView) convertView.findViewById(R.id.commit_progress_iv);
            ImageView absentProgressIv = (ImageView) convertView.findViewById(R.id.absent_progress_iv);
            ImageView unCommitProgressIv = (ImageView) convertView.findViewById(R.id.unCommit_progress_iv);
            TextView scoreNameTv = (TextView) convertView.findViewById(R.id.score_name_tv);
            TextView commitNumTv = (TextView) convertView.findViewById(R.id.commit_num_tv);
            TextView absentNumTv = (TextView) convertView.findViewById(R.id.absent_num_tv);
            TextView uncommitNumTv = (TextView) convertView.findViewById(R.id.uncommit_num_tv);
            RelativeLayout allLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            // Refreshes the tag the delete handler reads, because this row view may have been
            // showing another position.
            convertView.findViewById(R.id.delete).setTag(position);

            ScoreListBean scoreListBean = scoreListBeans.get(position);
            scoreNameTv.setText(DateStrUtil.dataToMD(scoreListBean.getTestDate()) + scoreListBean.getExamName());
            commitNumTv.setText(scoreListBean.getCommitCount());
            uncommitNumTv.setText(scoreListBean.getUncommitCount());
            absentNumTv.setText(scoreListBean.getAbsentCount());

            // Each bar's width is its count's share of the total, times the screen width less
            // dp20, truncated to an int. Example: 30 committed, 5 absent and 15 uncommitted give a
            // total of 50; with 1020 px available the bars are 612, 102 and 306 px. The counts
            // must be integer strings, since Integer.valueOf throws NumberFormatException on
            // anything else.
            int total = Integer.valueOf(scoreListBean.getCommitCount()) + Integer.valueOf(scoreListBean.getAbsentCount()) + Integer.valueOf(scoreListBean.getUncommitCount());
            int commitWith = (int) ((Utils.getparseFloat(scoreListBean.getCommitCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            int absentWith = (int) ((Utils.getparseFloat(scoreListBean.getAbsentCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            int unCommit = (int) ((Utils.getparseFloat(scoreListBean.getUncommitCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));

            LogUtil.d("JML", "total = " + total + "     commitWith = " + commitWith + "   absentWith = " + absentWith + "    unCommit = " + unCommit
                    + "    totalWith = " + (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            // LinearLayout.LayoutParams require the bars' parent in head_score_item to be a
            // LinearLayout; every bar is dp4 high.
            commitProgressIv.setLayoutParams(new LinearLayout.LayoutParams(commitWith, (int) context.getResources().getDimension(R.dimen.dp4)));
            absentProgressIv.setLayoutParams(new LinearLayout.LayoutParams(absentWith, (int) context.getResources().getDimension(R.dimen.dp4)));
            unCommitProgressIv.setLayoutParams(new LinearLayout.LayoutParams(unCommit, (int) context.getResources().getDimension(R.dimen.dp4)));

            // The listener is recreated on each bind so its captured position matches this row. A
            // tap closes open swipes, then opens RecordScoreActivity in SAVE mode with this local
            // record.
            allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mHeadAdaper.closeAllItems();
                    sendBundle.putInt("recordType", RecordScoreActivity.SAVE);
                    sendBundle.putParcelable("classBean", mClassBean);
                    sendBundle.putSerializable("saveListBean", (Serializable) mHeadScoreListBean.get(position));
                    pullInActivity(RecordScoreActivity.class, QUEST_RECORD);
                }
            });
        }
    }

    /**
     * Plain adapter for the server rows in mLv. It draws the same name, counts and proportional
     * bars as HeadAdapter but has no swipe or delete, and it reuses row views through a ViewHolder
     * stored in each view's tag.
     */
    static class ScoreListAdapter extends BaseAdapter {

        private Context context;
        private List<ScoreListBean> scoreListBeans;
        private int scrWidth;

        public ScoreListAdapter(Context context, List<ScoreListBean> scoreListBeans) {
            this.context = context;
            this.scoreListBeans = scoreListBeans;
            scrWidth = Utils.getWindowMaxW((BaseActivity) context);
        }

        @Override
        public int getCount() {
            return scoreListBeans.size();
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
            // A recycled row already carries its ViewHolder in the tag, so view binding runs only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.score_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            ScoreListBean scoreListBean = scoreListBeans.get(position);
            holder.scoreNameTv.setText(DateStrUtil.dataToMD(scoreListBean.getTestDate()) + scoreListBean.getExamName());
            holder.commitNumTv.setText(scoreListBean.getCommitCount());
            holder.uncommitNumTv.setText(scoreListBean.getUncommitCount());
            holder.absentNumTv.setText(scoreListBean.getAbsentCount());

            // The bar widths use the same math as HeadAdapter.fillValues: each count's share of
            // the total times the screen width less dp20. The same integer-string rule applies to
            // the counts.
            int total = Integer.valueOf(scoreListBean.getCommitCount()) + Integer.valueOf(scoreListBean.getAbsentCount()) + Integer.valueOf(scoreListBean.getUncommitCount());
            int commitWith = (int) ((Utils.getparseFloat(scoreListBean.getCommitCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            int absentWith = (int) ((Utils.getparseFloat(scoreListBean.getAbsentCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            int unCommit = (int) ((Utils.getparseFloat(scoreListBean.getUncommitCount()) / total) * (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));

            LogUtil.d("JML", "total = " + total + "     commitWith = " + commitWith + "   absentWith = " + absentWith + "    unCommit = " + unCommit +
                    "    totalWith = " + (scrWidth - ((int) context.getResources().getDimension(R.dimen.dp20))));
            holder.commitProgressIv.setLayoutParams(new LinearLayout.LayoutParams(commitWith, (int) context.getResources().getDimension(R.dimen.dp4)));
            holder.absentProgressIv.setLayoutParams(new LinearLayout.LayoutParams(absentWith, (int) context.getResources().getDimension(R.dimen.dp4)));
            holder.unCommitProgressIv.setLayoutParams(new LinearLayout.LayoutParams(unCommit, (int) context.getResources().getDimension(R.dimen.dp4)));

            return convertView;
        }

        /**
         * Holds the seven row views; ButterKnife.bind fills them once per inflated row so getView
         * never looks them up again.
         */
        static class ViewHolder {
            @Bind(R.id.commit_progress_iv)
            ImageView commitProgressIv;
            @Bind(R.id.absent_progress_iv)
            ImageView absentProgressIv;
            @Bind(R.id.unCommit_progress_iv)
            ImageView unCommitProgressIv;
            @Bind(R.id.score_name_tv)
            TextView scoreNameTv;
            @Bind(R.id.commit_num_tv)
            TextView commitNumTv;
            @Bind(R.id.absent_num_tv)
            TextView absentNumTv;
            @Bind(R.id.uncommit_num_tv)
            TextView uncommitNumTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
