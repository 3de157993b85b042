/*
 * Shows the add panel inside a tabbed host: it inflates its layout, colours the status bar, routes
 * seven views to one click handler and posts a sync request whose callbacks ignore the response.
 * Clicks either hand control back to the host tab or open a follow-up screen through the host's
 * shared sendBundle, some first logging an analytics event. The fragment casts its activity to
 * both TabHostActivity and BaseActivity, so it only works hosted by an activity that is both. The
 * status bar colour is reapplied when the view is created, on resume while the host's current tab
 * is the plus tab, and by setTitleBg.
 */
package com.bralarex.vps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ChooseHomeworkTypeActivity;
import com.bralarex.vps.activity.ChooseTaskActivity;
import com.bralarex.vps.activity.PublishActivity;
import com.bralarex.vps.activity.SelectClassesActivity;
import com.bralarex.vps.activity.SetupGroupActivity2;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AddFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setFragmentView(inflater, container, R.layout.fragment_add);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        // initAction dereferences the bound view fields, so it must follow setFragmentView, which
        // sets up the layout those fields come from.
        initAction();
        // Sends an empty parameter map; all three callbacks are empty, so neither success, error
        // nor cached data changes this screen.
        syncData();
        return v;
    }

    @Bind(R.id.iv_class_delete)
    ImageView iv_class_delete;
    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    @Bind(R.id.tv_make_homework)
    TextView tv_make_homework;
    @Bind(R.id.tv_send_state)
    TextView tv_send_state;
    @Bind(R.id.tv_entry_results)
    TextView tv_entry_results;
    @Bind(R.id.tv_make_task)
    TextView tv_make_task;
    @Bind(R.id.tv_create_group)
    TextView tv_create_group;

    /**
     * Each of the seven views reports to onClick below; a view left out here never reaches that
     * switch.
     */
    private void initAction() {
        ll_root.setOnClickListener(this);
        iv_class_delete.setOnClickListener(this);
        tv_make_homework.setOnClickListener(this);
        tv_send_state.setOnClickListener(this);
        tv_entry_results.setOnClickListener(this);
        tv_make_task.setOnClickListener(this);
        tv_create_group.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The root layout and the delete icon share this branch and both call setCurrentView
            // on the host.
            case R.id.ll_root:
            case R.id.iv_class_delete:
                ((TabHostActivity) getActivity()).setCurrentView();
                break;
            // Overwrites classBean and dateString in the shared bundle so values left there by
            // earlier navigation do not reach the next screen; other keys in the bundle stay as
            // they were.
            case R.id.tv_make_homework:
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", null);
                ((BaseActivity) getActivity()).sendBundle.putString("dateString", "");
                ((BaseActivity) getActivity()).pullInActivity(ChooseHomeworkTypeActivity.class);
                break;
            // Same resets as the homework branch, plus type set to 1 for the publish screen.
            case R.id.tv_send_state:
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", null);
                ((BaseActivity) getActivity()).sendBundle.putString("dateString", "");
                ((BaseActivity) getActivity()).sendBundle.putInt("type", 1);
                ((BaseActivity) getActivity()).pullInActivity(PublishActivity.class);
                break;
            case R.id.tv_entry_results:
                ((BaseActivity) getActivity()).pullInActivity(SelectClassesActivity.class);
                break;
            // Logs the event to Umeng and to the app's own statistics with the stored user id,
            // then starts the screen with REQUEST_OUTACTIVITY as the request code.
            case R.id.tv_create_group:
                MobclickAgent.onEvent(getActivity(), "hpAddToCreateGroup");
                StatisticBean bean1 = new StatisticBean("hpAddToCreateGroup", SharePrefUtil.getStr("user_id"), "", "");
                Utils.statistics(getActivity(), bean1);
                ((BaseActivity) getActivity()).pullInActivity(SetupGroupActivity2.class, REQUEST_OUTACTIVITY);
                break;
            case R.id.tv_make_task:
                MobclickAgent.onEvent(getActivity(), "hpAddToAddTask");
                StatisticBean bean2 = new StatisticBean("hpAddToAddTask", SharePrefUtil.getStr("user_id"), "", "");
                Utils.statistics(getActivity(), bean2);
                ((BaseActivity) getActivity()).sendBundle.clear();
                ((BaseActivity) getActivity()).pullInActivity(ChooseTaskActivity.class, REQUEST_OUTACTIVITY);
                break;
        }
    }

    @Override
    public void setTitleBg() {
        // getResources needs the fragment to be attached, so the call is skipped when the host
        // invokes this while the fragment is not added.
        if (isAdded())
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
    }

    /**
     * Request code passed for both the group and task screens, so a result returned from either
     * arrives with the value 6.
     */
    public static final int REQUEST_OUTACTIVITY = 6;


    @Override
    public void onResume() {
        super.onResume();
        // Recolours only while the host's current tab label equals this literal, so resuming while
        // another tab is shown leaves that tab's colour alone.
        if (((TabHostActivity) getActivity()).mCurrentTab.equals("加号")) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        }
    }

    private void syncData() {
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(getActivity(), null, Constant.SYNC_DATA, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statuCode, String msg, Object object) {

            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String failContent) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }
}
