/*
 * Shows the locally stored score and homework drafts that were not sent, and resends them when the
 * title bar's right text is tapped. Drafts load from the database into myWordsBeans, the list the
 * adapter shows, and getRefresh fills each draft's student and photo lists before every redisplay.
 * For each draft, resend() hands score drafts to EntryTestActivity.submitScores and homework
 * drafts to PublishActivity.publishState, passing mHandler with them. Results come back through
 * mHandler: message 4 reports a send outcome, and message 3 removes one draft and deletes its
 * related rows. Both paths trim or reload the list.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.adapter.MyWorkAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkNonetActivity extends BaseActivity {

    private MyWorkAdapter myWorkAdapter;
    /**
     * The list object shared with the adapter. It is only cleared and refilled in place, so the
     * adapter keeps seeing the same object and notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<MyworkDBBean> myWordsBeans = null;
    @Bind(R.id.lv)
    ListView mLv;
    private Context mContext;
    /**
     * Created on the first showDialog(true) and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_myworknonet);
        mContext = this;
        // The title bar listeners run only on a click, which comes after initData has built the
        // list and adapter they use.
        initTitle();
        initData();
        initAction();
    }

    private void initData() {
        myWordsBeans = new ArrayList<>();
        BeanDao dao = new BeanDao(this, MyworkDBBean.class);
        // queryMywork loads every stored draft, while the resend button uses getSynMyWork instead.
        myWordsBeans.addAll(dao.queryMywork());
        //获取关联的wordStudent和wordPhoto
        getRefresh();
        // Passes the freshly loaded list, with an empty message, to the base class's no-data
        // handling before the adapter is attached.
        showNoData(myWordsBeans , "");
        myWorkAdapter = new MyWorkAdapter(this, mHandler, myWordsBeans);
        mLv.setAdapter(myWorkAdapter);
    }

    private void initTitle() {
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // RESULT_OK is set here and again in onBackPressed, so both ways out report the
                // same result.
                setResult(RESULT_OK);
                pullOutActivity();
            }
        }).setMidTitle("草稿箱").setRightText("重发").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The analytics event is sent before the network check, so taps made without a
                // network are counted too.
                MobclickAgent.onEvent(mContext, "draftResend");

                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    alert("请检查网络！");
                } else {
                    BeanDao dao = new BeanDao(MyWorkNonetActivity.this, MyworkDBBean.class);
                    // The list is refilled in place with only the drafts from getSynMyWork. The
                    // screen shows just those drafts until a callback or delete reloads the full
                    // set.
                    myWordsBeans.clear();
                    myWordsBeans.addAll(dao.getSynMyWork());
                    getRefresh();
                    myWorkAdapter.notifyDataSetChanged();
                    // One resend per draft. showDialog(true) does nothing while the dialog is
                    // already showing, so repeated calls keep a single dialog. With an empty list
                    // no dialog appears and nothing is sent.
                    for (MyworkDBBean myWorkBean : myWordsBeans) {
                        showDialog(true);
                        resend(MyWorkNonetActivity.this, myWorkBean);
                    }
                    Utils.statistics(mContext, new StatisticBean("ATResendDraft", SharePrefUtil.getStr("user_id"), "", ""));
                }
            }
        });
    }

    /**
     * 获取关联的wordStudent和wordPhoto
     */
    private void getRefresh() {
        // For each draft, copies the entries of getStudents and getPhoto into new lists and stores
        // them on the bean. A null source leaves an empty list, so the setters never receive null.
        for (MyworkDBBean myworkDBBean : myWordsBeans) {
            ArrayList<MyworkStudentBean> students = new ArrayList<>();
            ArrayList<MyworkPhotoBean> myworkPhotoBeans = new ArrayList<>();
            //加工StudenName
            if (myworkDBBean.getStudents() != null) {
                for (MyworkStudentBean myworkStudentBean : myworkDBBean.getStudents()) {
                    students.add(myworkStudentBean);
                }
            }
            //加工Photo
            if (myworkDBBean.getPhoto() != null) {
                for (MyworkPhotoBean myworkPhotoBean : myworkDBBean.getPhoto()) {
                    myworkPhotoBeans.add(myworkPhotoBean);
                }
            }
            myworkDBBean.setMyworkStudentBeans(students);
            myworkDBBean.setMyworkPhotoBeans(myworkPhotoBeans);
        }
    }

    /**
     * 重发.
     */
    private void resend(Context mContext, MyworkDBBean myworkDBBean) {
        List<ScoreBean> scoreBeans;
        // The draft's batch key. Score drafts use it as it is, and homework drafts drop its first
        // character before the lookup.
        String sendBath = myworkDBBean.getSendBatch();

        // Filter for the current user, isSyn "0" and liftFlag "a", plus the sendBatch that each
        // branch adds. Only the homework branch passes it to a query.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", SharePrefUtil.getStr("user_id"));
        map.put("isSyn", "0");
        map.put("liftFlag", "a");
        if ("1".equals(myworkDBBean.getStateType())) {//成绩
            //根据sendBath去ScoreBean中查询数据
            map.put("sendBatch", sendBath);
            BeanDao scoreDao = new BeanDao(mContext, ScoreBean.class);
            // Only this draft's scores: its class, and the test date and name its content holds.
            String content = myworkDBBean.getContent();
            // substring(2, 12) takes the ten characters at indices 2 to 11, and the second
            // argument takes the text from index 12 up to where the average-score marker starts.
            // For content "..0123456789Quiz成绩\n平均分为80" it passes "0123456789" and "Quiz". The
            // content must hold that marker at index 12 or later.
            scoreBeans = (List) scoreDao.querySynScores(myworkDBBean.getClassCode(), content.substring(2, 12), content.substring(12, content.indexOf("成绩\n平均分为")));
            if (!Utils.collectionIsEmpty(scoreBeans)) {
                //查找班级
                BeanDao classDao = new BeanDao(mContext, ClassBean.class);
                // The first score's class stands for the whole batch, since the query was already
                // limited to this draft's class code.
                ClassBean bean = (ClassBean) classDao.queryClassBeanByClassCode(scoreBeans.get(0).getClassCode());
                if (bean == null) {//classBean表中查不到班级,则去selectClassBean表中查找
                    BeanDao dao = new BeanDao(mContext, SelectClassBean.class);
                    SelectClassBean selectClassBean = (SelectClassBean) dao.queryClassBeanByClassCode(scoreBeans.get(0).getClassCode());
                    // Copies the selected-class row into a new ClassBean field by field, so
                    // submitScores gets a ClassBean whichever table held the class.
                    bean = new ClassBean();
                    bean.setClassCode(selectClassBean.getClassCode());
                    bean.setClassId(selectClassBean.getClassId());
                    bean.setBeginTime(selectClassBean.getBeginTime());
                    bean.setClassName(selectClassBean.getClassName());
                    bean.setClassStatus(selectClassBean.getClassStatus());
                    bean.setContinueCount(selectClassBean.getContinueCount());
                    bean.setEndTime(selectClassBean.getEndTime());
                    bean.setSchoolId(selectClassBean.getSchoolId());
                    bean.setLocation(selectClassBean.getLocation());
                    bean.setOwnerName(selectClassBean.getOwnerName());
                }
                // A new EntryTestActivity instance does the submit, with mHandler passed in so the
                // result can reach handleMessage. The local score rows are deleted as soon as
                // submitScores returns.
                new EntryTestActivity().submitScores(this, scoreBeans, true, mHandler, sendBath, bean);
                //删除ScoreBean
                scoreDao.deleteList(scoreBeans);
            } else {
                //删除MyworkDBBean
                BeanDao workDao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
                // This draft has no stored scores left, so the draft row is dropped and the list
                // reloaded. The reload also closes the dialog opened for this draft.
                workDao.delete(myworkDBBean);
                reloadAfterDelete();
            }
        } else if ("0".equals(myworkDBBean.getStateType())) {//作业
            // Drops the first character of the key. Message 3's cleanup strips keys the same way,
            // and a failure reported with arg2 set to 3 puts a "0" back in front.
            sendBath = sendBath.substring(1);
            //根据sendBath去PublishBean中查询数据
            map.put("sendBatch", sendBath);
            BeanDao dao = new BeanDao(mContext, PublishBean.class);
            List<Object> publishBeans = (List) dao.query(map);
            if (!Utils.collectionIsEmpty(publishBeans)) {
                // Every publish row in the batch is sent, but only the first call gets mHandler,
                // so only that call can report back to this screen.
                for (int i = 0; i < publishBeans.size(); i++) {
                    PublishBean publishBean = (PublishBean) publishBeans.get(i);
                    if (i == 0) {
                        new PublishActivity().publishState(VPSApp.getInstance(), publishBean, true, mHandler, sendBath, myworkDBBean);
                    } else {
                        new PublishActivity().publishState(VPSApp.getInstance(), publishBean, true, null, sendBath, myworkDBBean);
                    }
                }
            } else {
                //删除MyworkDBBean
                BeanDao workDao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
                workDao.delete(myworkDBBean);
                reloadAfterDelete();
            }
        }
    }

    private void reloadAfterDelete() {
        // Posted to mHandler, which was created on the main thread, so the list and adapter change
        // only there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog(false);
                BeanDao dao = new BeanDao(MyWorkNonetActivity.this, MyworkDBBean.class);
                myWordsBeans.clear();
                myWordsBeans.addAll(dao.queryMywork());
                getRefresh();
                showNoData(myWordsBeans , "");
                myWorkAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so its messages run there. It is
     * handed to the adapter and to the send calls as their way back into this screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what 3, obj is the MyworkDBBean to drop. It leaves the list at once, and its
            // stored rows are deleted on a background thread so the database work stays off the
            // main thread.
            if (msg.what == 3) {
                final MyworkDBBean myWorkBean = (MyworkDBBean) msg.obj;
                myWordsBeans.remove(myWorkBean);
                myWorkAdapter.notifyDataSetChanged();
                //耗时操作
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //删除草稿箱消息
                        BeanDao workdao = new BeanDao(mContext, MyworkDBBean.class);
                        // The full key removes the draft row. The key without its first character
                        // is used for the publish, photo and student rows.
                        workdao.deletebysendBatch(myWorkBean.getSendBatch());
                        //删除PublishBean
                        String sendBatch = myWorkBean.getSendBatch().substring(1);
                        BeanDao dao = new BeanDao(mContext, PublishBean.class);
                        dao.deletebysendBatch(sendBatch);
                        //删除myWorkPotoBean
                        BeanDao photoBeanDao = new BeanDao(mContext, MyworkPhotoBean.class);
                        photoBeanDao.deletebyuserId(sendBatch);
                        //删除myWordstudentbean
                        BeanDao studentsBeanDao = new BeanDao(mContext, MyworkStudentBean.class);
                        studentsBeanDao.deletebyuserId(sendBatch);
                        // Score drafts also clear ScoreBean and TestHistoryBean rows by class
                        // code, type and the content characters at indices 2 to 11. The type is
                        // "1" when the content contains 入门测 and "2" otherwise.
                        if ("1".equals(myWorkBean.getStateType().trim())) {//成绩
                            BeanDao scoreBeandao = new BeanDao(mContext, ScoreBean.class);
                            scoreBeandao.deleteScoresByClassCode2(myWorkBean.getClassCode(), myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getContent().substring(2, 12));
                            //删除TestHistoryBean
                            BeanDao TestHistorydao = new BeanDao(mContext, TestHistoryBean.class);
                            TestHistorydao.deleteScoresByClassCode2(myWorkBean.getClassCode(), myWorkBean.getContent().contains("入门测") ? "1" : "2", myWorkBean.getContent().substring(2, 12));

                        }

                    }
                }).start();
            } else if (msg.what == 4) {//重发回调
                // For what 4, obj is the batch key and arg1 the outcome: 0 or -1 is a failure,
                // anything else a success. arg2 equal to 3 changes how the key is handled below.
                showDialog(false);
                BeanDao dao = new BeanDao(MyWorkNonetActivity.this, MyworkDBBean.class);
                final String sendBatch1 = (String) msg.obj;
                int sendResult = msg.arg1;
                if (sendResult == 0 || sendResult == -1) {//失败
                    alert("发送失败");
                    // For arg2 3, a "0" is put in front of the key before the draft is marked with
                    // state "2", so "17" updates "017". Otherwise the key is used as it was sent.
                    if (3 == msg.arg2) {
                        dao.updateMywork("2", "0" + sendBatch1);
                    } else {
                        dao.updateMywork("2", sendBatch1);
                    }
                } else {//成功 删除
                    alert("发送成功");
                    // For arg2 3 the draft row is kept. The photo and student rows for the key are
                    // deleted in either case.
                    if (3 != msg.arg2) {
                        dao.deletebysendBatch(sendBatch1);
                    }
                    //删除myWorkPotoBean
                    BeanDao photoBeanDao = new BeanDao(mContext, MyworkPhotoBean.class);
                    photoBeanDao.deletebyuserId(sendBatch1);
                    //删除myWordstudentbean
                    BeanDao studentsBeanDao = new BeanDao(mContext, MyworkStudentBean.class);
                    studentsBeanDao.deletebyuserId(sendBatch1);
                }
                // Both outcomes rebuild the list from the database, so the screen matches the rows
                // updated or deleted above.
                myWordsBeans.clear();
                myWordsBeans.addAll(dao.queryMywork());
                //获取关联的wordStudent和wordPhoto
                getRefresh();
                showNoData(myWordsBeans , "");
                myWorkAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initAction() {
    }


    /**
     * Shows or hides the shared loading dialog on the UI thread, so it can be called from any
     * thread. Showing it while visible, or hiding it while absent or hidden, does nothing.
     */
    public void showDialog(final boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog(MyWorkNonetActivity.this);
                        }
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
        pullOutActivity();
    }
}
