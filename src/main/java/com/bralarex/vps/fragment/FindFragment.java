/*
 * Builds a screen of five tappable rows that record analytics and open other activities, plus a
 * title. onCreateView sets up the layout, then initAction attaches the listeners. The yuanpan row
 * checks the network, shows a loading dialog, logs in asynchronously, saves a token taken from the
 * reply and opens YunpanActivity. showDialog and that callback share mLoadingDialog, and the hide
 * path expects an earlier show to have created it.
 */
package com.bralarex.vps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.AllStudentsActivity;
import com.bralarex.vps.activity.HelpActivity;
import com.bralarex.vps.activity.InstallGuiderActivity;
import com.bralarex.vps.activity.MyWorkActivity;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.WXConfig;
import com.bralarex.vps.yunpan.YunPanUtils;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment{

    @Bind(R.id.yunpan)
    LinearLayout yuanpan;
    @Bind(R.id.mywork)
    LinearLayout mywork;
    @Bind(R.id.myStudent)
    LinearLayout myStudent;
    @Bind(R.id.installation)
    LinearLayout installation;
    @Bind(R.id.help)
    LinearLayout help;
    /**
     * Single loading dialog used by both branches of showDialog; it is replaced only when absent
     * or no longer showing.
     */
    private LoadingDialog mLoadingDialog;
    @Bind(R.id.title_mid_text_tv)
    TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is set up first so the bound fields are non-null when initAction and the
        // title call use them.
        View v = setFragmentView(inflater,container, R.layout.fragment_find);
        initAction();
        title.setText("发现");
        return v;
    }

    private void initAction() {
        // Logs a Umeng event and a StatisticBean keyed by the stored user_id, then launches
        // through the host, which must be a BaseActivity for the cast to hold.
        installation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"findFragment_installGuider");
                Utils.statistics(getActivity(),new StatisticBean("findToInstalGuide",SharePrefUtil.getStr("user_id"),"",""));
                ((BaseActivity)getActivity()).pullInActivity(InstallGuiderActivity.class);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"findFragment_help");
                Utils.statistics(getActivity(),new StatisticBean("findToIntroduction",SharePrefUtil.getStr("user_id"),"",""));
                ((BaseActivity)getActivity()).pullInActivity(HelpActivity.class);
            }
        });
        myStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.statistics(getActivity(),new StatisticBean("findToMyStudent",SharePrefUtil.getStr("user_id"),"",""));
                MobclickAgent.onEvent(getActivity(),"findFragment_allStudent");
                MobclickAgent.onEvent(getActivity(),"myStu");
                ((BaseActivity)getActivity()).pullInActivity(AllStudentsActivity.class);
            }
        });
        // Unlike the other rows, this one logs two Umeng events and no StatisticBean.
        mywork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"findFragment_myWork");
                MobclickAgent.onEvent(getActivity(),"mywork");
                ((BaseActivity)getActivity()).pullInActivity(MyWorkActivity.class);
            }
        });
        yuanpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setContext(getActivity());
                // When offline, only a toast shows, and no event, dialog or login starts; the
                // context is set just before the check.
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                } else {
                    MobclickAgent.onEvent(getActivity(),"yunpan");
                    // The dialog goes up before the login call; each callback branch that still
                    // has an activity hides it.
                    showDialog(true);
                    YunPanUtils.getInstance().loginYunPan(getActivity(), new HttpEngine.DataListener() {
                        @Override
                        public void onReceivedData(int apiId, Object data, int errorId) {
                            // The reply may arrive after the fragment has left its activity;
                            // returning early avoids using a null activity.
                            if (getActivity() == null) {
                                return;
                            }
                            if (data != null) {
                                Utils.statistics(getActivity(),new StatisticBean("findToYunPan",SharePrefUtil.getStr("user_id"),"",""));
                                int index = data.toString().indexOf("token=");
                                // A reply without "token=" hides the dialog and stops without
                                // saving or navigating, though the statistic above was already
                                // sent.
                                if (index < 0) {
                                    showDialog(false);
                                    return;
                                }
                                int length = data.toString().length();
                                // Keeps text from "token=" up to but excluding the last character:
                                // for "x?token=ab;" index is 2 and length 11, so substring(2, 10)
                                // saves "token=ab".
                                WXConfig.getInstance().saveToken(getActivity(), data.toString().substring(index, length - 1));
                                // After hiding the dialog, the isNotYunPan flag goes into the
                                // host's sendBundle before YunpanActivity is pulled in.
                                showDialog(false);
                                ((BaseActivity)getActivity()).sendBundle.putBoolean("isNotYunPan",true);
                                ((BaseActivity)getActivity()).pullInActivity(YunpanActivity.class);
                            } else {
                                showDialog(false);
                            }
                        }
                    });
                }
            }
        });

    }
    /**
     * Both branches use runOnUiThread, which runs at once on the UI thread and posts otherwise, so
     * callers on any thread may use this while getActivity is non-null.
     */
    public void showDialog(final boolean show) {
        if (show) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is built only when none exists or the last one has closed, so
                    // repeated show calls do not stack dialogs.
                    if (mLoadingDialog == null||!mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(getActivity());
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });

        }
    }
}
