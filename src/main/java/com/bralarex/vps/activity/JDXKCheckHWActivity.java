/*
 * Shows the check screen for one 精雕细课 practice: it reads the homework passed in by the caller,
 * asks the server for its detail, then fills the header and a two-tab pager from the reply.
 * onCreate sets the layout, builds the title bar, then runs initData, which sends the request. The
 * request callbacks store the reply in mJdxkSubmitRankBean and call refresh, which draws the
 * teacher, the course and the tabs. The share button later reads the same stored bean and
 * mListBean. Each tab page is a CorrectrateFragment, told through its bundle which ranking to
 * show.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.JdxkSubmitRankAdapter;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.JDXKSubmitRankBean;
import com.bralarex.vps.fragment.CorrectrateFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查精雕细课练习
 */
public class JDXKCheckHWActivity extends BaseActivity {
    /**
     * Same values as the literals MyAdapter puts under "type": page 0 gets 1 and page 1 gets 2.
     */
    public static final int CORRECT_TYPE=1;//正确率排名
    public static final int SUB_TYPE=2;//提交顺序排名
    @Bind(R.id.iv_teacher_icon)
    CircleImageView teacherImg;
    @Bind(R.id.tv_homework_name)
    TextView homeworkName;
    @Bind(R.id.tv_teacher_name)
    TextView teacherName;
    @Bind(R.id.iv_jdxk_pic)
    ImageView iv_jdxk_pic;
    @Bind(R.id.tv_jdxk_name)
    TextView tv_jdxk_name;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    private int type;
    private HomeworkListBean mListBean;//帮助接收传递过来的作业列表bean
    private JdxkSubmitRankAdapter mAdatper;
    private JDXKSubmitRankBean mJdxkSubmitRankBean;
    private MyAdapter myAdapter;

    /**
     * Tab titles in page order; the array's length, 2, also sets the adapter's page count.
     */
    private String[] mTitle={"正确率排名","提交顺序排名"};
    private List<Fragment> mFragments=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_jdxkcheck_hw);
        initTitle();
        initData();
    }

    private void initData() {
        // Gives the share handler a bean before any reply arrives; sharing then goes ahead only if
        // that bean's share URL is set.
        mJdxkSubmitRankBean=new JDXKSubmitRankBean();
        type=CORRECT_TYPE;
        // If the caller put no bean under "homeworklistbean", mListBean is null and the next line
        // throws.
        mListBean= (HomeworkListBean) receiveBundle.getSerializable("homeworklistbean");
        homeworkName.setText(mListBean.getName());
        getHomeworkHandDetail();
    }


    /**
     * 获取精典细课 各界面显示数据
     */
    private void getHomeworkHandDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", mListBean.getClassCode());
        params.put("homeworkId", mListBean.getHomeworkId());
        params.put("homeworkName", mListBean.getName());
        params.put("schoolId", mListBean.getSchoolId());

        // Each callback that receives a bean replaces mJdxkSubmitRankBean and runs refresh again,
        // so the header and pager are rebuilt on every such reply.
        HttpUtil.postWait(this, null, Constant.HOMEWORKHANDDETAIL_JDXK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                if (obj != null) {
                    mJdxkSubmitRankBean = (JDXKSubmitRankBean) obj;
                    refresh();
                }

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 1 means success; any other code shows the server's message and leaves the
                // previous bean and screen unchanged.
                if (statusCode == 1) {
                    mJdxkSubmitRankBean = (JDXKSubmitRankBean) obj;
                    refresh();
                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            // Server errors are ignored: nothing is shown and the screen keeps its current
            // content.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void refresh() {
        teacherName.setText(mJdxkSubmitRankBean.getTeacherName());
        String headName = com.bralarex.vps.utils.Utils.getShortName(mJdxkSubmitRankBean.getTeacherName());
        if (TextUtils.isEmpty(headName)) {

        }
        // Passes the teacher's portrait URL together with a value computed from the teacher's name
        // as the head image arguments.
        Utils.setHead(JDXKCheckHWActivity.this, teacherImg, mJdxkSubmitRankBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, mJdxkSubmitRankBean.getTeacherName()));
        //设置图片
        if (TextUtils.isEmpty(mJdxkSubmitRankBean.getCourseImg())) {
            Picasso.with(this).load(R.drawable.default_lodimage).into(iv_jdxk_pic);
        } else {
            Picasso.with(this).load(mJdxkSubmitRankBean.getCourseImg()).into(iv_jdxk_pic);
        }
        tv_jdxk_name.setText(mJdxkSubmitRankBean.getCourseTitle());

        // A new adapter is built on every refresh, so a later reply replaces the pages rather than
        // adding to them.
        myAdapter=new MyAdapter(getSupportFragmentManager(),this);
        mVp.setAdapter(myAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mVp.setOffscreenPageLimit(2);
        // The strip takes its tab count and titles from the pager, so the adapter must be set
        // before this call.
        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.color_000000);
        mTab.setSelectedColor(R.color.color_576b95);
        mTab.setLeftPading(Utils.dip2px(this, 30));
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);

        mTab.setUnderlineColorResource(R.color.rippelColor);
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("检查练习").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sharing needs a stored reply that carried a share URL; otherwise a toast says
                // there is nothing to share.
                if (mJdxkSubmitRankBean!=null && mJdxkSubmitRankBean.getShareUrl()!=null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(JDXKCheckHWActivity.this);
                    builder.setMessage("是否把练习分享到微信？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            VdsAgent.onClick(this, dialogInterface, i);
                            ShareUtil shareUtil = new ShareUtil(JDXKCheckHWActivity.this);
                            shareUtil.shareUrlbyWeiXin(mJdxkSubmitRankBean.getShareUrl(), "精雕细课练习", "用掌上优能，把进步握在手心", mListBean.getClassCode(),"精雕细课练习");
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // alert is always an AlertDialog here, so the dialog is always shown through
                    // VdsAgent.showDialog.
                    if (!(alert instanceof AlertDialog)) {
                        alert.show();
                    } else {
                        VdsAgent.showDialog(alert);
                    }
                }else {
                    ToastUtil.getInstance().showMyToast("暂无可分享练习");
                }
            }
        });
    }

    /**
     * Creates the two ranking pages on demand; FragmentStatePagerAdapter may drop a page and later
     * call getItem again to recreate it.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;
        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment=null;
            Bundle bundle=new Bundle();
            // Both pages get the same key: schoolId, classCode and homeworkId joined with no
            // separator, e.g. "12", "A3" and "99" give "12A399".
            bundle.putString("jdxkrankid",mListBean.getSchoolId()+mListBean.getClassCode()+mListBean.getHomeworkId());
            // Index 0 is the correct-rate ranking (type 1) and index 1 the submit-order ranking
            // (type 2), matching the order of mTitle.
            if (arg0==0) {

                bundle.putInt("type",1);
                fragment= Fragment.instantiate(context, CorrectrateFragment.class.getName(),bundle);
            } else if (1 == arg0) {
                bundle.putInt("type", 2);
                fragment=Fragment.instantiate(context, CorrectrateFragment.class.getName(),bundle);
            }
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

}
