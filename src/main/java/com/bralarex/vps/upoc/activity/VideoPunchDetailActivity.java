/*
 * Shows which students of one class have checked in for a class video, as a four-column grid split
 * into a checked-in section and a not-checked-in section. The list is fetched again on every
 * resume. Each response is split into two student lists, which are then flattened into section
 * headers and student cells for the adapter. From the not-checked-in header a teacher can send a
 * reminder to those students at most once a day; the day is stored in shared preferences under the
 * classVideoId. Tapping a student opens a detail screen, and its result can move that student
 * between sections without waiting for a refetch.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Utils;
import com.zenlenix.views.CommonTitleBar;
import com.bigkoo.alertview.AlertView;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.bean.GroupVideoPunchSection;
import com.bralarex.vps.upoc.bean.VideoPunchStudentInfo;
import com.bralarex.vps.upoc.utils.PunchPinyinComparator;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.UpocSharePreferenceUtil;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*****
 *
 * 视频打卡详情页面
 */
public class VideoPunchDetailActivity extends BaseActivity {
    private RecyclerView recycleView;
    private String classCode;
    private String lessonNoText;
    private String lessonNo;
    private String classVideoId;
    private String className;
    private String videoId;
    private String videoName;
    /**
     * Flat list backing the adapter: an optional header, that group's students, then the other
     * header and its students. It is rebuilt from the two lists below whenever they change.
     */
    private List<GroupVideoPunchSection> datas = new ArrayList<>();
    /**
     * Students with status 1 or 3; noPunchDatas holds every other status and is the list the
     * reminder request is sent for.
     */
    private List<VideoPunchStudentInfo> isPunchDatas = new ArrayList<>();
    private List<VideoPunchStudentInfo> noPunchDatas = new ArrayList<>();
    private GroupVideoPunchSectionAdapter adapter;
    private CommonTitleBar commonTitleBar;
    private AlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_punch_detail);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, not only in onCreate, keeps the grid current after returning from the
        // detail screen. Android calls onActivityResult before onResume, so the local update made
        // there is then replaced by server data.
        getClassVideoSigninStudentList();
    }

    /**
     * Reads the identifiers passed in by the caller; these are the request parameters and
     * forwarded extras used everywhere else. It runs after initView but before the first onResume
     * fetch.
     */
    private void initData() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        classCode = getIntent().getStringExtra("classCode");
        lessonNo = getIntent().getStringExtra("lessonNo");
        classVideoId = getIntent().getStringExtra("classVideoId");
        lessonNoText = getIntent().getStringExtra("lessonNoText");
        className = getIntent().getStringExtra("className");
        videoId = getIntent().getStringExtra("videoId");
        videoName = getIntent().getStringExtra("videoName");
        commonTitleBar.setTitleText("视频打卡");
    }

    private void getClassVideoSigninStudentList() {
        Map<String, String> params = new HashMap<>();
        params.put("classVideoId", classVideoId);
        params.put("lessonNo", lessonNo);
        // The school id comes from the locally stored user record, not from the intent.
        params.put("schoolId", new BeanDao(getApplicationContext(), UserBean.class).queryUser().getSchoolId());
        params.put("classCode", classCode);
        // postWait is used for the list load, while the reminder below uses post. The error
        // callback is empty, so a failed load leaves the previous grid unchanged.
        HttpUtil.postWait(this, null, Constant.UPOC_GET_CLASS_VIDEO_SS, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {



            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // This response uses lowercase "status" and "data" keys, unlike the "State"/"Data"
                // keys read in onNetSuccess.
                if (statusCode != 0 && obj != null) {
                    JSONObject baseResult = JSON.parseObject(obj.toString());
                    if (baseResult.getIntValue("status") == 1) {
                        // Clearing all three lists before filling them means repeated resumes
                        // never duplicate students. Example: statuses [1,0,3,2,0] give two
                        // checked-in (1 and 3) and three not checked in (0, 2 and 0).
                        List<VideoPunchStudentInfo> dataResult = JSONArray.parseArray(baseResult.getString("data"), VideoPunchStudentInfo.class);
                        datas.clear();
                        isPunchDatas.clear();
                        noPunchDatas.clear();
                        for (VideoPunchStudentInfo info : dataResult) {
                            if (info.getSigninStatus() == 1 || 3 == info.getSigninStatus()) {
                                isPunchDatas.add(info);
                            } else {
                                noPunchDatas.add(info);
                            }
                        }
                        if (isPunchDatas.size() > 0) {//3.意思是点评 点过评说明打卡
                            datas.add(new GroupVideoPunchSection(true, "已打卡(" + isPunchDatas.size() + "人)"));
                        }
                        // For the example above datas becomes 7 entries: "已打卡(2人)", two students,
                        // "未打卡(3人)", three students. A group with no students gets no header here.
                        for (VideoPunchStudentInfo info : isPunchDatas) {
                            datas.add(new GroupVideoPunchSection(info));
                        }
                        if (noPunchDatas.size() > 0) {
                            datas.add(new GroupVideoPunchSection(true, "未打卡(" + noPunchDatas.size() + "人)"));
                        }

                        for (VideoPunchStudentInfo info : noPunchDatas) {
                            datas.add(new GroupVideoPunchSection(info));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView() {
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        // Four students per row; section headers are laid out by the section adapter.
        recycleView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter keeps a reference to datas itself, so later code mutates datas in place and
        // calls notifyDataSetChanged rather than passing a new list.
        adapter = new GroupVideoPunchSectionAdapter(context, R.layout.item_videopunch_group_content, R.layout.item_videopunch_group_title, datas);
        recycleView.setAdapter(adapter);
    }

    /**
     * Inner class so it can read the activity's lists, classVideoId and lesson fields, and start
     * activities from this activity.
     */
    public class GroupVideoPunchSectionAdapter extends BaseSectionQuickAdapter<GroupVideoPunchSection, BaseViewHolder> {
        private Context context;

        public GroupVideoPunchSectionAdapter(Context context, int layoutResId, int sectionHeadResId, List data) {
            super(layoutResId, sectionHeadResId, data);
            this.context = context;
        }

        @Override
        protected void convertHead(BaseViewHolder helper, final GroupVideoPunchSection item) {
            helper.setText(R.id.tv_groupTitle, item.header);
            if (item.header.contains("未打卡") && noPunchDatas.size() > 0) {
                helper.getView(R.id.tv_remind).setVisibility(View.VISIBLE);
                try {
                    // When no reminder date is stored for this classVideoId, the fixed fallback
                    // date string is checked instead. If the stored date is today, the button is
                    // drawn selected with white text. A stored value that cannot be parsed only
                    // prints the stack trace.
                    if (DateStrUtil.IsToday(UpocSharePreferenceUtil.getSharePerUtil(context, "callVideoSignInSendMsg").getString(classVideoId, "2016-06-28"))) {
                        helper.getView(R.id.tv_remind).setSelected(true);
                        TextView tv_remind = (TextView) helper.getView(R.id.tv_remind);
                        tv_remind.setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                helper.getView(R.id.tv_remind).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An empty classVideoId makes the tap do nothing, because the daily limit
                        // is keyed by that id.
                        if (!TextUtils.isEmpty(classVideoId)) {
                            try {
                                // Same daily check as in convertHead, read again at click time so
                                // a reminder sent since the row was bound still blocks a second
                                // send; a parse failure here is swallowed silently.
                                if (DateStrUtil.IsToday(UpocSharePreferenceUtil.getSharePerUtil(context, "callVideoSignInSendMsg").getString(classVideoId, "2016-06-28"))) {
                                    ToastUtil.getInstance().showMyToast("您今天已经提醒过一次了\n请明天再试~");
                                } else {
                                    callVideoSignInSendMsg();
                                }
                            } catch (ParseException e) {

                            }

                        }
                    }
                });
            }

        }

        /**
         * Binds one student cell: name, student code, avatar with a generated default face from
         * the name, and a status badge.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final GroupVideoPunchSection item) {

            helper.setText(R.id.tv_name, item.t.getStudentName());
            helper.setText(R.id.tv_classCode, item.t.getStudentCode());
            com.bralarex.vps.utils.Utils.setHead(context, (CircleImageView) helper.getView(R.id.riv_head), item.t.getStudentHeadPortraitURL(), Utils.getDefaultFace2(1,item.t.getStudentName()));
            // Status 2 shows the video_punch_back image and status 3 shows video_punch_comment;
            // every other status hides the badge, which is needed because view holders are reused.
            if (item.t.getSigninStatus() == 2) {
                helper.getView(R.id.type).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.type, R.drawable.video_punch_back);
            } else if (item.t.getSigninStatus() == 3) {
                helper.getView(R.id.type).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.type, R.drawable.video_punch_comment);
            } else {
                helper.getView(R.id.type).setVisibility(View.GONE);
            }
            // Captured when the cell is bound and sent to the detail screen, which returns it;
            // onActivityResult then uses it directly as an index into datas, headers included.
            final int po = helper.getAdapterPosition();//这个position是包含header的
            helper.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only status 0 is blocked. Statuses 1, 2 and 3 all open the detail screen.
                    if (item.t.getSigninStatus() == 0) {
                        ToastUtil.getInstance().showMyToast("该学员暂未打卡");
                    } else {
                        Intent intent = new Intent(VideoPunchDetailActivity.this, VideoPunchShowActivity.class);
                        intent.putExtra("classVideoSigninId", "" + item.t.getClassVideoSigninId());
                        intent.putExtra("studentName", item.t.getStudentName());
                        intent.putExtra("studentCode", item.t.getStudentCode());
                        intent.putExtra("studentUserId", item.t.getUserId());
                        intent.putExtra("lessonNo", lessonNo);
                        intent.putExtra("lessonNoText", lessonNoText);
                        intent.putExtra("signinStatus", item.t.getSigninStatus());
                        intent.putExtra("headUrl", item.t.getStudentHeadPortraitURL());
                        intent.putExtra("position", po);
                        intent.putExtra("classVideoId",classVideoId);
                        intent.putExtra("classCode",classCode);
                        intent.putExtra("videoId",videoId);
                        intent.putExtra("videoName",videoName);
                        // Request code 202 must match the check in onActivityResult, and the
                        // detail screen must also reply with result code 202 and echo "position".
                        startActivityForResult(intent, 202);
                    }

                }
            });
        }

    }

    /**
     * Sends one reminder request for every student currently in noPunchDatas. Example: codes S1
     * and S2 give studentNumbers "S1,S2," with a trailing comma. The send date is saved only on
     * success.
     */
    private void callVideoSignInSendMsg() {
        final StringBuilder sb = new StringBuilder();
        for (VideoPunchStudentInfo videoPunchStudentInfo : noPunchDatas) {
            sb.append(videoPunchStudentInfo.getStudentCode()).append(",");
        }
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", new BeanDao(getApplicationContext(), UserBean.class).queryUser().getSchoolId());
        params.put("classCode", classCode);
        params.put("classVideoId", classVideoId);
        params.put("studentNumbers", sb.toString());
        params.put("videoId", videoId);
        // Failures reported through the error callback are ignored, so no date is saved and the
        // teacher may try again.
        HttpUtil.post(this, null, Constant.UPOC_RECORD, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0 && obj != null) {
                    JSONObject baseResult = JSON.parseObject(obj.toString());
                    if (baseResult.getIntValue("status") == 1) {
                        ToastUtil.getInstance().showMyToast("已提醒");
                        if (!TextUtils.isEmpty(classVideoId)) {
                            // Saving today's date and time under classVideoId is what enforces one
                            // reminder per day. notifyDataSetChanged rebinds the header so the
                            // button turns selected.
                            UpocSharePreferenceUtil.getSharePerUtil(context, "callVideoSignInSendMsg").saveString(classVideoId, DateStrUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        }
                        adapter.notifyDataSetChanged();//比较笨的办法
                    } else {
                        // A non-success status shows the server's "Error" text.
                        UIUtils.showToastSafe("错误：" + baseResult.getString("Error"));
                    }
                }
            }
        });
    }

    /**
     * Applies the detail screen's result locally. When the student at the returned position did
     * not already have status 2, it is given status 2 and moved from the checked-in list to the
     * not-checked-in list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 202, and a missing extra gives position -1, which
        // is ignored.
        if (requestCode == 202 && resultCode == 202 && data != null) {
            String returnOk = data.getStringExtra("returnOk");
            int position = data.getIntExtra("position", -1);
            if ("ok".equals(returnOk) && position != -1) {
                if (datas.get(position).t.getSigninStatus() != 2) {
                    datas.get(position).t.setSigninStatus(2);
                    // Remove and add must happen before datas.clear(), because the student is
                    // looked up through datas.get(position).
                    isPunchDatas.remove(datas.get(position).t);
                    noPunchDatas.add(datas.get(position).t);
                    datas.clear();
                    if (isPunchDatas.size() > 0) {//3.意思是点评 点过评说明打卡
                        datas.add(new GroupVideoPunchSection(true, "已打卡(" + isPunchDatas.size() + "人)"));
                    }
                    for (VideoPunchStudentInfo info : isPunchDatas) {
                        datas.add(new GroupVideoPunchSection(info));
                    }

                    // The not-checked-in header is added unconditionally here, since the student
                    // just moved guarantees the list is non-empty.
                    datas.add(new GroupVideoPunchSection(true, "未打卡(" + noPunchDatas.size() + "人)"));
                    // Unlike the fetch path, this rebuild sorts the not-checked-in students with
                    // PunchPinyinComparator before flattening.
                    PunchPinyinComparator pinyinComparator = new PunchPinyinComparator();
                    Collections.sort(noPunchDatas, pinyinComparator);
                    for (VideoPunchStudentInfo info : noPunchDatas) {
                        datas.add(new GroupVideoPunchSection(info));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles responses for request ids 101 and 102 through the base activity's network callback.
     * These responses use capitalized "State", "Data" and "Error" keys.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object e) {
        super.onNetSuccess(requestId, response, e);
        JSONObject baseResult = JSON.parseObject(response);
        // Request 101 rebuilds the lists like the fetch in onResume, but always adds the
        // not-checked-in header, even as "未打卡(0人)", and sorts that group.
        if (requestId == 101) {
            if (baseResult.getIntValue("State") == 1) {
                List<VideoPunchStudentInfo> dataResult = JSONArray.parseArray(baseResult.getString("Data"), VideoPunchStudentInfo.class);
                datas.clear();
                isPunchDatas.clear();
                noPunchDatas.clear();
                for (VideoPunchStudentInfo info : dataResult) {
                    if (info.getSigninStatus() == 1 || 3 == info.getSigninStatus()) {
                        isPunchDatas.add(info);
                    } else {
                        noPunchDatas.add(info);
                    }
                }
                if (isPunchDatas.size() > 0) {//3.意思是点评 点过评说明打卡
                    datas.add(new GroupVideoPunchSection(true, "已打卡(" + isPunchDatas.size() + "人)"));
                }
                for (VideoPunchStudentInfo info : isPunchDatas) {
                    datas.add(new GroupVideoPunchSection(info));
                }
                datas.add(new GroupVideoPunchSection(true, "未打卡(" + noPunchDatas.size() + "人)"));
                PunchPinyinComparator pinyinComparator = new PunchPinyinComparator();
                Collections.sort(noPunchDatas, pinyinComparator);
                for (VideoPunchStudentInfo info : noPunchDatas) {
                    datas.add(new GroupVideoPunchSection(info));
                }
                adapter.notifyDataSetChanged();
            }

        } else if (requestId == 102) {
            // Request 102 is the reminder-sent result: it shows a one-button dialog that says
            // students who are not bound cannot receive the reminder, then records today's date
            // for the daily limit.
            if (baseResult.getIntValue("State") == 1) {
                // The dialog's item listener is empty; pressing the button only dismisses the
                // dialog.
                alertView = new AlertView("视频打卡提醒发送成功\n未绑定学员无法收到提醒哦~", null, "确定", null, null, context, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                    }
                });
                alertView.show();
                if(!TextUtils.isEmpty(classVideoId)){
                    UpocSharePreferenceUtil.getSharePerUtil(context, "callVideoSignInSendMsg").saveString(classVideoId, DateStrUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }
                adapter.notifyDataSetChanged();//比较笨的办法
            } else {
                UIUtils.showToastSafe("错误：" + baseResult.getString("Error"));
            }
        }
    }
}
