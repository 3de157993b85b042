/*
 * Shows one homework's submission ranking as a two-group expandable list: group 0 lists students
 * who have not submitted, group 1 those who have. onCreate reads the HomeworkListBean from the
 * received bundle, builds the adapter and share popup, then calls the refresh listener; that
 * listener posts the ranking request, and its callback refills the shared itemList on the UI
 * thread for the inner adapter to draw. Tapping a row opens a per-student screen, and a RESULT_OK
 * answer to REQUEST_CODE reloads the list. The title's right text opens a popup whose buttons
 * share a link or send a reminder to unsubmitted students.
 */
package com.bralarex.vps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交练习
 */
public class SubmitRankActivity extends BaseActivity {
    /**
     * Built over itemList in initData and keeps that same list, so changes to itemList show after
     * notifyDataSetChanged.
     */
    private MyExpandableListViewAdapter adapter;
    private UserBean userBean;
    /**
     * Index 0 holds unsubmitted students and index 1 submitted ones, as the adapter and click
     * handlers assume. It is cleared and refilled in place, never reassigned, because the adapter
     * holds this instance.
     */
    private List<List<SubmitRankBean>> itemList;
    private ShareUtil mShareUtil;
    /**
     * Group positions and child view types at once: TYPE_1 is the unsubmitted group at position 0,
     * TYPE_2 the submitted group at position 1.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * Built once in initPopuWindow; its four buttons are wired in initAction, which must therefore
     * run after initData.
     */
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn;
    private LinearLayout Circle, QQ, ablum;

    /**
     * Kept as a field so the reload can be started directly, on first load and from
     * onActivityResult, not only by the pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener mListener;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.submitrank_elv)
    ExpandableListView elv;
    HomeworkListBean homeworkBean;
    /**
     * Request code for the detail and excellent screens; a RESULT_OK answer to it triggers a
     * reload.
     */
    public static int REQUEST_CODE = 1;
    @Bind(R.id.share_homework)
    TextView share_homework;
    Dialog builder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_submitrank);
        // The bean under this key must be present: the title, both requests and the share links
        // read its name, class code and homework id.
        homeworkBean = (HomeworkListBean) receiveBundle.getSerializable("homeworklistbean");
        // Appending "" makes a null name show as the text "null" instead of failing.
        initTitle(homeworkBean.getName() + "");
        // initData must come first: the immediate load in initRefresh and the listeners in
        // initAction use the list, adapter and popup views it creates.
        initData();
        initRefresh();
        initAction();
    }

    private void initData() {
        mShareUtil = new ShareUtil(this);
        // Stored user from BeanDao; its userId and schoolId are sent with both requests and used
        // in share links.
        userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        itemList = new ArrayList<>();
        adapter = new MyExpandableListViewAdapter(this, itemList);
        elv.setAdapter(adapter);
        initPopuWindow();
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gethomeworkList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posting to the view's queue runs setRefreshing after the layout pass, so the spinner
        // shows on first load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing does not notify the listener, so the first load is started by calling it
        // here.
        mListener.onRefresh();
    }

    /**
     * Handles a null result: resets the excellent flag and empties the list, so both groups report
     * no children through getChildrenCount, then stops the spinner.
     */
    private void notifyNull() {
        adapter.setHasExcellent(false);
        itemList.clear();
        adapter.notifyDataSetChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the list contents with the server's groups and resets the excellent flag;
     * getChildView sets the flag again when it binds a submitted row marked excellent.
     */
    public void refresh(List<List<SubmitRankBean>> submitListBean) {
        adapter.setHasExcellent(false);
        itemList.clear();
        itemList.addAll(submitListBean);
        adapter.notifyDataSetChanged();
        // Needs at least two groups, since index 1 is read. The unsubmitted group is always
        // collapsed; the submitted group is expanded only when it has rows.
        if (itemList.get(TYPE_2).isEmpty()) {
            elv.collapseGroup(0);
        } else {
            elv.collapseGroup(0);
            elv.expandGroup(1);
        }

    }

    private void gethomeworkList() {
        // The class code and homework id are saved in shared preferences under keys prefixed with
        // the endpoint constant before the request is sent.
        SharePrefUtil.setStr(Constant.HOMEWORKHANDDETAIL + "classCode", homeworkBean.getClassCode());
        SharePrefUtil.setStr(Constant.HOMEWORKHANDDETAIL + "homeworkId", homeworkBean.getHomeworkId());

        Map<String, String> params = new HashMap<String, String>();
        params.put("classCode", homeworkBean.getClassCode());
        params.put("userId", userBean.getUserId());
        params.put("schoolId", userBean.getSchoolId());
        params.put("homeworkId", homeworkBean.getHomeworkId());
        // Each ASCII & in the name is replaced by the full-width ＆, so "A&B" is sent as "A＆B" and
        // no raw & goes into the parameters.
        params.put("homeworkName", homeworkBean.getName().replace("&", "＆"));
        // List updates below are posted with runOnUiThread because adapter and view changes must
        // happen on the UI thread.
        HttpUtil.post(this, mPullLayout, Constant.HOMEWORKHANDDETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result empties the list; anything else is cast to the list of
                        // groups and applied by refresh.
                        if (obj == null) {
                            notifyNull();
                        } else
                            refresh((ArrayList<List<SubmitRankBean>>) obj);
                    }
                });
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 only shows the server message and leaves the list as it was; any other
                // status applies obj the same way as the callback above.
                if (statusCode == 0) {
                    alert(message);
                } else
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (obj == null) {
                                notifyNull();
                            } else
                                refresh((ArrayList<List<SubmitRankBean>>) obj);
                        }
                    });

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    //催作业
    private void expediteHomework() {
        // Asks BeanDao for students still marked unsubmitted for this class and homework; with
        // none, an alert says no reminder can be sent and no request is made.
        BeanDao<SubmitRankBean> submitRankDao = new BeanDao<SubmitRankBean>(this, SubmitRankBean.class);
        List<SubmitRankBean> studentBeanList = submitRankDao.queryUnSubmitState(homeworkBean.getClassCode(), homeworkBean.getHomeworkId());
        if (Utils.collectionIsEmpty(studentBeanList)) {
            alert("没有未交练习的学生，无法催练习");
        } else {
            // Student numbers are joined with a comma after each, so numbers 12 and 15 give
            // "12,15,".
            StringBuffer sb = new StringBuffer();
            for (SubmitRankBean runkBean : studentBeanList) {
                sb.append(runkBean.getStudentNumber());
                sb.append(",");
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("classCode", homeworkBean.getClassCode());
            params.put("userId", userBean.getUserId());
            params.put("schoolId", userBean.getSchoolId());
            params.put("homeworkId", homeworkBean.getHomeworkId());
            params.put("studentNumbers", sb.toString());
            HttpUtil.post(this, null, Constant.EXPENDITEHOMEWORK, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    // Only status 1 confirms the reminder to the user and logs the analytics
                    // event; other statuses and errors show nothing.
                    if (1 == statusCode) {
                        alert("已提醒");
                        MobclickAgent.onEvent(SubmitRankActivity.this, "cuizuoyebyvps");
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }

    private void initAction() {
        // Removes the default expand arrow; getGroupView draws its own triangle instead.
        elv.setGroupIndicator(null);//去箭头
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                // Returning true consumes the click, so a group with no rows, or one not yet
                // loaded, can't be expanded.
                boolean empty = groupPosition >= itemList.size() || itemList.get(groupPosition).isEmpty();//空组不可点击
                VdsAgent.handleClickResult(new Boolean(empty));
                return empty;
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // Unsubmitted rows open HomeworkNoSubActivity without a request code, so returning
                // from it does not reload.
                if (groupPosition == TYPE_1) {//未交练习页面
                    sendBundle.putSerializable("submitRankBean", itemList.get(groupPosition).get(childPosition));
                    pullInActivity(HomeworkNoSubActivity.class);
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                } else {
                    // Submitted rows pass the child position and bean to HomeworkDetailActivity
                    // for a result; RESULT_OK from it reloads the ranking in onActivityResult.
                    MobclickAgent.onEvent(SubmitRankActivity.this, "homeworkDetail");
                    sendBundle.putInt("position", childPosition);
                    sendBundle.putSerializable("submitRankBean", itemList.get(groupPosition).get(childPosition));
                    pullInActivity(HomeworkDetailActivity.class, REQUEST_CODE);
                    VdsAgent.handleClickResult(new Boolean(false));
                }
                return false;
            }
        });
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The three share buttons differ only in the SHARE_MEDIA target; the link is
                // Constant.SHARE_HOMEWORK followed by Utils.getShareUrl of class code, school id,
                // homework id and name, and popuWindow is handed to the share call.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, homeworkBean.getName() + "提交榜", "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？"
                        , Constant.SHARE_HOMEWORK + Utils.getShareUrl(homeworkBean.getClassCode(), userBean.getSchoolId()
                                , homeworkBean.getHomeworkId(), homeworkBean.getName()), "", "", "", popuWindow);
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, homeworkBean.getName() + "提交榜", "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？"
                        , Constant.SHARE_HOMEWORK + Utils.getShareUrl(homeworkBean.getClassCode(), userBean.getSchoolId()
                                , homeworkBean.getHomeworkId(), homeworkBean.getName()), "", "", "", popuWindow);
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, homeworkBean.getName() + "提交榜", "隔壁家孩子练习都交了，瞪我干啥？赶紧瞅瞅里面有你名字吗？"
                        , Constant.SHARE_HOMEWORK + Utils.getShareUrl(homeworkBean.getClassCode(), userBean.getSchoolId()
                                , homeworkBean.getHomeworkId(), homeworkBean.getName()), "", "", "", popuWindow);
            }
        });
        // The fourth popup button sends the reminder instead of sharing, then closes the popup.
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                expediteHomework();
                popuWindow.dismiss();
            }
        });
        share_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Does nothing before a non-empty load. While the flag is false the submitted
                // group is scanned directly, because isHasExcellent is set only for rows that have
                // been drawn.
                if (itemList.size() != 0) {
                    if (!adapter.isHasExcellent) {
                        boolean hasExcellentHomework = false;

                        for (int i = 0; i < itemList.get(1).size(); i++) {
                            // getIsExcellentHomework must be non-null here, as equals is called on
                            // it; "1" marks excellent work.
                            if (itemList.get(1).get(i).getIsExcellentHomework().equals("1")) {
                                hasExcellentHomework = true;
                                break;
                            }
                        }
                        if (hasExcellentHomework) {
                            // The homework id comes from the first submitted row; that group is
                            // non-empty here, since a marked row was found in it.
                            sendBundle.putString("homeworkId", itemList.get(1).get(0).getHomeworkId());
                            pullInActivity(ExcellentActivity.class, REQUEST_CODE);
                        } else {
                            // Tells the user no excellent work is marked yet and how to mark it
                            // from a student's large image before sharing.
                            alert("您未标记优秀练习，请点开孩子们的练习大图，在其左下角标记之后再回来分享哦");
                        }
                    } else {
                        // The flag is true only after a submitted row was bound, so group 1 has a
                        // first row to read.
                        sendBundle.putString("homeworkId", itemList.get(1).get(0).getHomeworkId());
                        pullInActivity(ExcellentActivity.class, REQUEST_CODE);
                    }

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the detail and excellent screens use REQUEST_CODE, so RESULT_OK from either reloads
        // through the same listener; every result, whatever its code, is also forwarded to
        // UMShareAPI.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mListener.onRefresh();//刷新数据
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initTitle(String className) {
        // The back arrow finishes with RESULT_OK like the system back key, so the caller gets the
        // same answer either way; the right text opens the share popup.
        new CommonTitleBar(this).setMidTitle(className).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                setResult(RESULT_OK);
                pullOutActivity();
            }
        }).setRightText("练习提醒").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                share();
            }
        });

    }

    /**
     * Height is 90 dp in pixels: at density 2.0 the popup is 180 px tall, full width.
     */
    private void initPopuWindow() {//初始化分享的popuWindow
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        // The fourth slot, hidden by default in the layout only if this call is needed, is shown
        // and relabelled with the app icon and text; initAction wires it to expediteHomework.
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        ablum.setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.ablumImg)).setImageResource(R.drawable.ic_luncher);
        ((TextView) view.findViewById(R.id.ablumText)).setText("通过掌上优能");
    }


    /**
     * Places the popup at the bottom: gravity 0 puts it at offset (0, y), with y the
     * Utils.getWindowMaxH value minus the popup height, e.g. 1920 − 270 = 1650 at density 3.0.
     */
    public void share() {
        ColorDrawable cd = new ColorDrawable(0x0000);
        // The background drawable is set each time, just before the popup is shown.
        popuWindow.setBackgroundDrawable(cd);
        View view2 = findViewById(R.id.submitRank_layout);
        int h = Utils.getWindowMaxH(this) - (int) (90 * Utils.getDensity(this));
        if (popuWindow instanceof PopupWindow)
            VdsAgent.showAtLocation(popuWindow, view2, 0, 0, h);
        else
            popuWindow.showAtLocation(view2, 0, 0, h);

        popuWindow.update();
    }

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK, the same answer the title's back arrow gives.
        setResult(RESULT_OK);
        pullOutActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets UMShareAPI drop what it holds for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * This adapter reads the activity's itemList directly. The group count is fixed at 2, and a
     * group missing from the list has no children.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * The activity's own itemList, not a copy, so its clear and addAll show after
         * notifyDataSetChanged.
         */
        private List<List<SubmitRankBean>> item_list;
        private List<String> groupTitle;
        /**
         * Set when getChildView binds a submitted row marked excellent and cleared before each
         * reload, so it reflects only rows drawn so far.
         */
        private boolean isHasExcellent;

        public MyExpandableListViewAdapter(Context context,
                                           List<List<SubmitRankBean>> item_list) {
            this.context = context;
            this.item_list = item_list;
            groupTitle = new ArrayList<String>();
        }


        @Override
        public int getGroupCount() {
            return 2;
        }


        @Override
        public int getChildrenCount(int groupPosition) {//数组第一个为未交，第二个为已交
            return groupPosition < item_list.size() ? item_list.get(groupPosition).size() : 0;
        }


        @Override
        public Object getGroup(int groupPosition) {
            // Unlike getChildrenCount, these index item_list directly and need the group, and the
            // child, to exist.
            return item_list.get(groupPosition);
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return item_list.get(groupPosition).get(childPosition);
        }


        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public int getChildTypeCount() {
            return 3;
        }


        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Group 0 maps to TYPE_1 and group 1 to TYPE_2; any other group keeps the default 0,
            // which is also returned if an exception occurs.
            int childType = 0;
            try {
                getChildrenCount(groupPosition);
                switch (groupPosition) {
                    case TYPE_1:
                        childType = TYPE_1;
                        break;
                    case TYPE_2:
                        childType = TYPE_2;
                        break;
                }
            } catch (Exception e) {
                return 0;
            }
            return childType;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_submitrank_elv_group, null);
                groupHolder.submitstateTv = (TextView) convertView
                        .findViewById(R.id.submitstate_tv);
                groupHolder.expandimg = (ImageView) convertView
                        .findViewById(R.id.expand_btn);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The arrow is reset on every bind because a recycled group view keeps the background
            // of its last use.
            if (!isExpanded) {
                groupHolder.expandimg.setBackgroundResource(R.drawable.triangleright);
            } else {
                groupHolder.expandimg.setBackgroundResource(R.drawable.triangledown);
            }

            groupTitle.add("未交练习");
            groupTitle.add("已交练习");

            // Group 0 is titled as unsubmitted and group 1 as submitted.
            groupHolder.submitstateTv.setText(groupTitle.get(groupPosition));//设置组名
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // The type picks both layout and holder fields; the list recycles views per child
            // type, so a tagged holder has the fields this branch needs.
            int itemType = getChildType(groupPosition, childPosition);

            if (itemType == TYPE_1) {
                ItemHolder itemHolder1 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_submitrank_elv_child2, null);
                    itemHolder1 = new ItemHolder();
                    itemHolder1.unsdnameTv = (TextView) convertView
                            .findViewById(R.id.unsdname_tv);
                    itemHolder1.untimeTv = (TextView) convertView
                            .findViewById(R.id.untime_tv);
                    itemHolder1.unsdImage = (CircleImageView) convertView
                            .findViewById(R.id.unsd_image);
                    convertView.setTag(itemHolder1);

                } else {

                    itemHolder1 = (ItemHolder) convertView.getTag();
                }
                // Unsubmitted rows show the student name, the raw submit-time text and a head
                // image, with getDefaultFace2 of the name as the fallback.
                SubmitRankBean submitRankBean = item_list.get(groupPosition).get(childPosition);
                itemHolder1.unsdnameTv.setText(submitRankBean.getStudentName());
                itemHolder1.untimeTv.setText(submitRankBean.getHandHomeWorkTime());
                Utils.setHead(context, itemHolder1.unsdImage, submitRankBean.getStudentHeadPortraitURL(),
                        com.zenlenix.utils.Utils.getDefaultFace2(0, submitRankBean.getStudentName()));
            } else if (itemType == TYPE_2) {
                ItemHolder itemHolder = null;
                if (convertView == null) {

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_submitrank_elv_child, null);
                    itemHolder = new ItemHolder();
                    itemHolder.rankId = (TextView) convertView
                            .findViewById(R.id.rank_id);
                    itemHolder.ranksdnameTv = (TextView) convertView
                            .findViewById(R.id.ranksdname_tv);
                    itemHolder.ranktimeTv = (TextView) convertView
                            .findViewById(R.id.ranktime_tv);
                    itemHolder.text_excellent = (TextView) convertView
                            .findViewById(R.id.text_excellent);
                    itemHolder.ranksdImage = (CircleImageView) convertView
                            .findViewById(R.id.ranksd_image);
                    itemHolder.rankdetailImg = (ImageView) convertView
                            .findViewById(R.id.rankdetail_btn);
                    itemHolder.iv_dot = (ImageView) convertView
                            .findViewById(R.id.iv_dot);
                    itemHolder.reject_tv = (TextView) convertView
                            .findViewById(R.id.reject_tv);
                    itemHolder.tv_tag_reply = (TextView) convertView
                            .findViewById(R.id.tv_tag_reply);
                    convertView.setTag(itemHolder);

                } else {
                    itemHolder = (ItemHolder) convertView.getTag();
                }

                SubmitRankBean submitRankBean = item_list.get(groupPosition).get(
                        childPosition);
                // "2" in isReject marks the row rejected; otherwise the label is cleared, which
                // recycled rows need.
                if ("2".equals(submitRankBean.getIsReject())) {
                    itemHolder.reject_tv.setText("已驳回");
                } else {
                    itemHolder.reject_tv.setText("");
                }
                // Rank is the 1-based position in the submitted group, so the server's order is
                // the ranking: child 0 shows 1.
                itemHolder.rankId.setText((childPosition + 1) + "");//排名
                itemHolder.ranksdnameTv.setText(submitRankBean.getStudentName());
                // Here the submit time must be a numeric timestamp string for Long.valueOf;
                // DateStrUtil turns it into display text.
                itemHolder.ranktimeTv.setText(DateStrUtil.getSubmitTime(Long.valueOf(submitRankBean.getHandHomeWorkTime())));//时间戳转化为显示时间
                // Binding an excellent row also sets isHasExcellent, which the share button reads;
                // this field and the reply and read fields below must be non-null for equals.
                if (submitRankBean.getIsExcellentHomework().equals("1"))
                {
                    isHasExcellent = true;
                    itemHolder.text_excellent.setVisibility(View.VISIBLE);
                }
                else
                    itemHolder.text_excellent.setVisibility(View.GONE);

                itemHolder.text_excellent.setVisibility(submitRankBean.getIsExcellentHomework().equals("1") ? View.VISIBLE : View.GONE);//是否优秀练习

                Utils.setHead(context, itemHolder.ranksdImage, submitRankBean.getStudentHeadPortraitURL(),
                        com.zenlenix.utils.Utils.getDefaultFace2(0, submitRankBean.getStudentName()));
                // "0" hides the replied tag; any other value shows it.
                if (submitRankBean.getHasReplied().equals("0")) {
                    itemHolder.tv_tag_reply.setVisibility(View.GONE);
                } else {
                    itemHolder.tv_tag_reply.setVisibility(View.VISIBLE);
                }

                // The unread dot shows unless readStatus is "1".
                if (submitRankBean.getReadStatus().equals("1")) {
                    itemHolder.iv_dot.setVisibility(View.GONE);
                } else {
                    itemHolder.iv_dot.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        public boolean isHasExcellent() {
            return isHasExcellent;
        }

        /**
         * Called with false before each reload so the flag is rebuilt from the new rows.
         */
        public void setHasExcellent(boolean hasExcellent) {
            isHasExcellent = hasExcellent;
        }

        /**
         * Cached in the group view's tag so a recycled view skips findViewById.
         */
        class GroupHolder {
            public TextView submitstateTv;
            public ImageView expandimg;
        }


        /**
         * One holder class serves both child layouts; each branch of getChildView fills and reads
         * only its own fields.
         */
        class ItemHolder {
            public TextView rankId;
            public TextView ranksdnameTv;
            public TextView ranktimeTv;
            public TextView text_excellent;
            public CircleImageView ranksdImage;
            public TextView unsdnameTv;
            public TextView untimeTv;
            public CircleImageView unsdImage;
            public ImageView rankdetailImg;
            public ImageView iv_dot;
            public TextView reject_tv;
            public TextView tv_tag_reply;
        }


    }
}
