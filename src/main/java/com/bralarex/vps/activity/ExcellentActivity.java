/*
 * Shows the excellent submissions chosen for one homework: a title, class, teacher, creation time
 * and a list, with a share action in the title bar. onCreate reads the homework id from the
 * incoming bundle and attaches an adapter over an empty ExcellentHomework. It then starts a first
 * load through the refresh listener, and each pull repeats it. getExcellent posts the id to the
 * server, and both the server callback and the local-data callback hand the result to refresh, or
 * to notifyNull when it is null. excellentHomework is shared state: refresh and notifyNull replace
 * it, and the share button reads the latest value.
 */
package com.bralarex.vps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ExcellentAdapter;
import com.bralarex.vps.bean.ExcellentHomework;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

public class ExcellentActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_class_name)
    TextView className;
    @Bind(R.id.tv_teacher_name)
    TextView teacherName;
    @Bind(R.id.lv_excellent)
    ListView lv_excellent;
    @Bind(R.id.tv_message)
    TextView tv_message;
    @Bind(R.id.tv_createtime)
    TextView tv_createtime;
    private ExcellentAdapter adapter;
    /**
     * Starts as an empty object in initData and is replaced by each load or by notifyNull. The
     * share handler reads its name and teacher.
     */
    private ExcellentHomework excellentHomework;
    /**
     * Read once from the bundle, then used both as the request parameter and to build the share
     * link.
     */
    private String homeworkId;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;//刷新布局
    private SwipeRefreshLayout.OnRefreshListener mListener;//刷新监听
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_excellent);
        // initData must run before initRefresh, because the first load started there sends
        // homeworkId and its callbacks write to the adapter set up here.
        initData();
        initRefresh();
        initTitle();
        initiAction();
    }

    private void initiAction() {

    }
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getExcellent();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);//设置刷新手势监听
        // post defers turning on the spinner until the view's message queue runs it. The load
        // itself is started immediately by the call that follows.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);//为true后刷新时会有一个小圆圈一直转,为false就只有手指滑动时的圆圈
            }
        });
        //第一次加载所有的数据
        mListener.onRefresh();
    }
    private void initTitle() {
        CommonTitleBar mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle(getResources().getString(R.string.excellent_homework))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity(RESULT_OK);
                    }
                })
                .setRightText(getResources().getString(R.string.share))
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A second tap within 1000 ms is ignored, so one tap shares once.
                        if (!Utils.isFastDoubleClick(1000)) {
                            // Builds the same title as refresh. A name containing 练习 has it
                            // replaced by 优秀练习, so 数学练习 becomes 数学优秀练习; any other name gets 优秀练习
                            // appended.
                            if(excellentHomework.getHomeworkName().contains("练习")){
                                ShareUtil share = new ShareUtil(ExcellentActivity.this);
                                // The link comes from homeworkId, while the text uses the teacher
                                // name from the loaded data.
                                share.setShareURL(excellentHomework.getHomeworkName().replace("练习","优秀练习"), excellentHomework.getTeacherName()+"老师公布了今天的优秀练习，你被选中了吗？", Utils.getExcellentUrl(homeworkId), -1, "", "", "");
                            }else {
                                ShareUtil share = new ShareUtil(ExcellentActivity.this);
                                share.setShareURL(excellentHomework.getHomeworkName()+"优秀练习", excellentHomework.getTeacherName()+"老师公布了今天的优秀练习，你被选中了吗？", Utils.getExcellentUrl(homeworkId), -1, "", "", "");
                            }

                        }
                    }
                });
    }

    private void initData() {
        excellentHomework = new ExcellentHomework();
        // receiveBundle is inherited, not declared in this class. A missing key leaves homeworkId
        // null, and that null is what gets sent as the parameter.
        homeworkId = receiveBundle.getString("homeworkId");
        // The adapter starts with the same empty object; later data reaches it through updateData
        // rather than through a new adapter.
        adapter = new ExcellentAdapter(this, excellentHomework);
        lv_excellent.setAdapter(adapter);
    }

    private void getExcellent() {
        Map<String, String> params=new HashMap<>();
        params.put("homeworkId",homeworkId);
        HttpUtil.postWait(this, mPullLayout, Constant.HOMEWORK_SHOWEXCELLENT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int status, String msg,final Object obj) {
                // Status 0 shows the server message and leaves the screen as it was; any other
                // status is treated as data.
                if (status == 0) {
                    alert(msg);
                } else {
                    // Views are only touched through runOnUiThread, so this works whichever thread
                    // invokes the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(null==obj){
                                notifyNull();
                            }else{
                                refresh((ExcellentHomework) obj);
                            }
                        }
                    });
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            // Data delivered here goes through the same null check and the same refresh path as
            // server data.
            @Override
            public void onDBDataCallBack(final Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(null==obj){
                            notifyNull();
                        }else{
                            refresh((ExcellentHomework) obj);
                        }
                    }
                });
            }
        });
    }
    /**
     * Swaps in the new data and shows tv_message only when the student list is empty. It then
     * pushes the data to the adapter and fills the header. Both the student list and the homework
     * name are dereferenced, so neither may be null.
     */
    public void refresh(ExcellentHomework data) {
        excellentHomework = data;
        if (excellentHomework.getStudentExcellentHomeworks().size() == 0) {
            tv_message.setVisibility(View.VISIBLE);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        adapter.updateData(data);
        if(excellentHomework.getHomeworkName().contains("练习")){
            title.setText(excellentHomework.getHomeworkName().replace("练习","优秀练习"));
        }else{
            title.setText(excellentHomework.getHomeworkName()+"优秀练习");
        }

        className.setText(excellentHomework.getClassName());
        // The teacher name is shown after the fixed label 教师：.
        teacherName.setText("教师：" + excellentHomework.getTeacherName());
        tv_createtime.setText(excellentHomework.getCreateTime());
    }

    /**
     * Resets to an empty ExcellentHomework so the adapter shows no entries, and stops the spinner.
     * The header texts keep whatever they showed before.
     */
    public void notifyNull() {
        excellentHomework = new ExcellentHomework();
        adapter.updateData(excellentHomework);
        // When called from getExcellent this already runs on the main thread, so the post only
        // delays setRefreshing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Back returns RESULT_OK, the same as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        pullOutActivity(RESULT_OK);
    }
}
