/*
 * Searches locally stored notices and homework by the text typed into a search box and shows the
 * matches in two sections, each with a title, a list and a "more" row. Every text change, and the
 * keyboard's search key, calls searchNotice, which refills the two backing lists from their
 * BeanDao queries, refreshes the adapters and shows or hides each section. Tapping a row opens a
 * detail screen chosen from that row's data, with parameters placed in sendBundle before
 * pullInActivity. The "more" rows pass the current text on to fuller search screens. The adapters
 * hold the same list objects that searchNotice clears and refills, so those lists are changed in
 * place rather than replaced.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.HomeworkSearchAdapter;
import com.bralarex.vps.adapter.NoticeSearchAdapter;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.searchClass)
    EditText searchClass;
    @Bind(R.id.search_close)
    ImageView search_close;
    @Bind(R.id.noticeTitle)
    TextView noticeTitle;
    @Bind(R.id.noticeLayout)
    LinearLayout noticeLayout;
    @Bind(R.id.noticeListview)
    AllListView noticeListview;
    @Bind(R.id.noticeMore)
    LinearLayout noticeMore;
    @Bind(R.id.homeworkTitle)
    TextView homeworkTitle;
    @Bind(R.id.homeworkLayout)
    LinearLayout homeworkLayout;
    @Bind(R.id.homeworkListview)
    AllListView homeworkListview;
    @Bind(R.id.homeworkMore)
    LinearLayout homeworkMore;
    @Bind(R.id.layout_set)
    LinearLayout layoutSet;
    /**
     * Set to this in onCreate before initData creates the DAOs and adapters with it.
     */
    private Context mContext;
    private NoticeSearchAdapter noticeSearchAdapter;
    private HomeworkSearchAdapter homeworkSearchAdapter;
    /**
     * Shared with noticeSearchAdapter and indexed by position in the notice click listener, so it
     * must stay in the same order as the displayed rows.
     */
    private List<PushMessageBean> messageBeanLists = new ArrayList<PushMessageBean>();
    private BeanDao pushMessageDao;
    /**
     * Shared with homeworkSearchAdapter and indexed by position in the homework click listener.
     */
    private ArrayList<HomeworkListBean> homeworkHistoryBeans = new ArrayList<HomeworkListBean>();
    private BeanDao homeworkDao;

    /**
     * initData reads the view fields, so it runs after the layout is set; initAction runs last
     * because its listeners use the DAOs and adapters that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_class_search);
        mContext = this;
        initData();
        initAction();
    }

    /**
     * View.setBackground needs API 16, hence the TargetApi mark. Both result sections start hidden
     * and only appear once a search finds matches.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        pushMessageDao = new BeanDao(mContext, PushMessageBean.class);
        homeworkDao = new BeanDao(mContext, HomeworkListBean.class);
        // BitmapFactory.decodeFile returns null when searchbg.jpg is absent or cannot be decoded,
        // and the drawable then draws no image.
        layoutSet.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(new FileDirUtil().getImagesDir() + "searchbg.jpg")));
        noticeTitle.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        homeworkTitle.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
        noticeSearchAdapter = new NoticeSearchAdapter(mContext, messageBeanLists);
        noticeListview.setAdapter(noticeSearchAdapter);
        homeworkSearchAdapter = new HomeworkSearchAdapter(mContext, homeworkHistoryBeans);
        homeworkListview.setAdapter(homeworkSearchAdapter);
    }

    /**
     * Registers every listener on the screen; all of them read the lists and views set up in
     * initData.
     */
    private void initAction() {
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideKeyboard(SearchActivity.this);
                pullOutActivity();
            }
        });
        homeworkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(SearchActivity.this, "notice_search_searchHomework");
                // Sends the untrimmed current text as "content"; the homework search screen runs
                // its own query with that value.
                sendBundle.putString("content", searchClass.getText().toString());
                pullInActivity(SearchHomeworkActivity.class);
            }
        });
        noticeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(SearchActivity.this, "notice_search_searchNotice");
                sendBundle.putString("content", searchClass.getText().toString());
                pullInActivity(SearchNoticeActivity.class);
            }
        });
        searchClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Searches on each edit; since searchNotice ignores blank text, clearing the box
            // leaves the last results on screen.
            @Override
            public void afterTextChanged(Editable s) {
                searchNotice();
            }
        });

        searchClass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the search action; other actions return false so the
                // default handling still runs. Blank input only shows a prompt.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(SearchActivity.this);
                    String searchContent = searchClass.getText().toString().trim();
                    if (TextUtils.isEmpty(searchContent)) {
                        alert("请输入搜索内容!");
                    } else {
                        searchNotice();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        homeworkListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(mContext,"historytoissubmit");
                // The position indexes homeworkHistoryBeans directly because the adapter shows
                // that same list in the same order.
                HomeworkListBean homeworkBean = homeworkHistoryBeans.get(position);

                // Records the user id from shared preferences together with the tapped homework's
                // class code.
                Utils.statistics(mContext,new StatisticBean("noticeSearchBarToHomeworkDetail",SharePrefUtil.getStr("user_id"),homeworkBean.getClassCode(),""));

                sendBundle.putSerializable("homeworklistbean", homeworkBean);
                pullInActivity(SubmitRankActivity.class);

            }
        });

        noticeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                PushMessageBean messageBean = messageBeanLists.get(position);
                String type = messageBean.getType();
                // a message without a type opens nothing
                switch (type == null ? "" : type) {
                    case "7":
                    case "8": {
                        //作业提醒
                        MobclickAgent.onEvent(mContext,"searchtohomeworkdetail");
                        Utils.statistics(mContext,new StatisticBean("noticeSearchBarToNoticeDetatil",SharePrefUtil.getStr("user_id"),messageBean.getClassCode(),""));

                        // Copies the message's student and homework fields into a SubmitRankBean,
                        // the form HomeworkDetailActivity receives under "submitRankBean", with
                        // "position" sent as "0".
                        SubmitRankBean finalCurrentStudent = new SubmitRankBean();
                        finalCurrentStudent
                                .setStudentName(messageBean
                                .getStudentName());
                        finalCurrentStudent.setClassCode(messageBean
                                .getClassCode());
                        finalCurrentStudent
                                .setStudentNumber(messageBean
                                .getStudentNumber());
                        finalCurrentStudent.setHomeworkId(messageBean
                                .getHomeworkId());
                        finalCurrentStudent
                                .setHomeworkName(messageBean
                                .getHomeworkName());
                        finalCurrentStudent
                                .setStudentHeadPortraitURL(messageBean
                                .getImageName());
                        sendBundle.putString("position", "0");
                        sendBundle.putSerializable("submitRankBean", finalCurrentStudent);
                        pullInActivity(HomeworkDetailActivity.class);
                    }
                    break;
                    // Types 12 and 11 are matched but open nothing.
                    case "12":
                        break;
                    case "11":
                        break;
                    case "15":
                    case "16":
                    case "17":
                      /*签到*/
                        String tasktype = messageBean.getTaskType();
                        // "0".equals also covers a null taskType: only "0" opens
                        // CheckInDetailActivity with date and taskId; any other value, null
                        // included, opens MokeCheckInDetailActivity with taskId and orderNum.
                        if ("0".equals(tasktype)) {
                            sendBundle.putString("date", messageBean.getDate());
                            sendBundle.putSerializable("taskId", messageBean.getTaskId());
                            pullInActivity(CheckInDetailActivity.class);
                        } else {
                            sendBundle.putString("taskId", messageBean.getTaskId());
                            sendBundle.putSerializable("orderNum", messageBean.getOrderNum());
                            pullInActivity(MokeCheckInDetailActivity.class);
                        }
                        break;
                    case "10":
                      /*分组*/
                        sendBundle.putString("groupId", messageBean.getGroupId());
                        pullInActivity(MemberGroupDetailActivity.class);
                        break;
                    // This case has no break, so after RetireActivity opens, control runs into
                    // default; none of the tests there match "25", so nothing more opens.
                    case "25":
                        sendBundle.putString("applyId", messageBean.getApplyId());
                        pullInActivity(RetireActivity.class);
                    default:
                        // 29 or 32 open TaskClassListActivity with only the task id; 31 opens
                        // TaskCollectActivity with six extras; any other type opens nothing.
                        if ("29".equals(type) || "32".equals(type)) {
                       /*查看任务*/
                            sendBundle.putString("taskId", messageBean.getTaskId());
                            pullInActivity(TaskClassListActivity.class);
                        } else if ("31".equals(type)) {
                            /*提交任务*/
                            sendBundle.putString("taskId", messageBean.getTaskId());
                            sendBundle.putString("classCode", messageBean.getClassCode());
                            sendBundle.putString("schoolId", messageBean.getSchoolId());
                            sendBundle.putString("teskTemplateType", messageBean.getTaskTemplateType());
                            sendBundle.putString("subjectId", messageBean.getSubjectId());
                            sendBundle.putString("projectCode", messageBean.getProjectCode());
                            pullInActivity(TaskCollectActivity.class);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Trims the text and does nothing when it is blank. Otherwise each section is cleared,
     * refilled from its DAO (pushTime and content for notices, createTime and name for homework),
     * given the search text and redrawn.
     */
    private void searchNotice() {
        String searchContent = searchClass.getText().toString().trim();
        if (!TextUtils.isEmpty(searchContent)) {
            messageBeanLists.clear();
            messageBeanLists.addAll(pushMessageDao.queryNotice("pushTime", "content", searchContent));
            noticeSearchAdapter.setSearchContent(searchContent);
            noticeSearchAdapter.notifyDataSetChanged();
            if (Utils.collectionIsEmpty(messageBeanLists)) {
                noticeTitle.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeTitle.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                // The "more" row shows only past three matches: four matches show it, three or
                // fewer hide it.
                noticeMore.setVisibility(messageBeanLists.size() > 3 ? View.VISIBLE : View.GONE);
            }
            homeworkHistoryBeans.clear();
            homeworkHistoryBeans.addAll(homeworkDao.queryNotice("createTime", "name", searchContent));
            homeworkSearchAdapter.setSearchContent(searchContent);
            homeworkSearchAdapter.notifyDataSetChanged();
            if (Utils.collectionIsEmpty(homeworkHistoryBeans)) {
                homeworkTitle.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.GONE);
            } else {
                homeworkTitle.setVisibility(View.VISIBLE);
                homeworkLayout.setVisibility(View.VISIBLE);
                homeworkMore.setVisibility(homeworkHistoryBeans.size() > 3 ? View.VISIBLE : View.GONE);
            }
            // The "no results" alert appears only when both queries come back empty; one non-empty
            // section is enough to skip it.
            if(Utils.collectionIsEmpty(homeworkHistoryBeans) && Utils.collectionIsEmpty(messageBeanLists)) {
                alert("暂无搜索内容");
            }
        }
    }
}
