/*
 * Lists SubmitRankBean rows that a local BeanDao returns for the rank id passed in the arguments.
 * initData reads the arguments and builds the adapter, then refresh queries the DAO, attaches the
 * adapter and calls sortList. sortList splits the rows by submission state and hands an ordered
 * list to the adapter. With type 1 only submitted rows appear, ordered by accuracy rank, or the
 * no-data label shows if there are none. Any other type shows submitted rows by hand-in time,
 * followed by unsubmitted rows in query order.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.JdxkSubmitRankAdapter;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.dao.BeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CorrectrateFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setFragmentView(inflater, container, R.layout.fragment_correctrate_layout);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refresh() {
        // With a null or empty id nothing is queried and the list stays as it was.
        if (!TextUtils.isEmpty(jdxkRankId)) {
            submitRankListDao = new BeanDao(mContext, SubmitRankBean.class);
            lists = submitRankListDao.querySubmitBean(jdxkRankId);
            showNoData(lists, "");
            mLv.setAdapter(mAdatper);
            mLv.setDivider(null);
            // Runs after showNoData, so the visibility chosen in sortList is the one that stays.
            sortList(lists);
        }
    }

    @Bind(R.id.lv_rate)
    ListView mLv;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    private JdxkSubmitRankAdapter mAdatper;
    private String jdxkRankId;
    private Context mContext;
    private BeanDao submitRankListDao;
    private List<SubmitRankBean> lists = new ArrayList<>();
    private List<SubmitRankBean> isSubmitList = new ArrayList<>();
    private List<SubmitRankBean> unSubmitList = new ArrayList<>();
    private List<SubmitRankBean> mSubmitRankBeanList = new ArrayList<>();
    private int type;

    private void initData() {
        mContext = getActivity();
        jdxkRankId = getArguments().getString("jdxkrankid");
        mAdatper = new JdxkSubmitRankAdapter(mContext, lists, type);
        // Must be read before refresh, since sortList branches on it.
        type = getArguments().getInt("type");
        refresh();
    }

    private void sortList(List<SubmitRankBean> submitRankBeanList) {
        if (submitRankBeanList == null)
            return;
        mSubmitRankBeanList.clear();
        mSubmitRankBeanList.addAll(submitRankBeanList);
        //0 为未提交 非零为已提交
        isSubmitList.clear();
        unSubmitList.clear();
        for (SubmitRankBean bean : mSubmitRankBeanList) {
            // Any state other than the string "0", including an empty string, counts as submitted.
            if (bean.getHandHomeWorkState().equals("0")) {
                unSubmitList.add(bean);
            } else {
                isSubmitList.add(bean);
            }
        }

        if (type == 1) {
            if (isSubmitList.size() == 0) {
                mLv.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
                // Returns before updataList, so the adapter keeps the list it held before.
                return;
            } else {
                mLv.setVisibility(View.VISIBLE);
                tv_nodata.setVisibility(View.GONE);
                Collections.sort(isSubmitList, new Comparator<SubmitRankBean>() {
                    @Override
                    public int compare(SubmitRankBean lhs, SubmitRankBean rhs) {
                        // Ranks are parsed as ints and sorted ascending, so "3", "1", "2" come out
                        // as 1, 2, 3; a non-numeric rank throws NumberFormatException.
                        int left = Integer.valueOf(lhs.getAccuracyRank());
                        int right = Integer.valueOf(rhs.getAccuracyRank());
                        return left > right ? 1 : left < right ? -1 : 0;
                    }
                });
                mSubmitRankBeanList.clear();
                mSubmitRankBeanList.addAll(isSubmitList);
            }
        } else {
            mLv.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            Collections.sort(isSubmitList, new Comparator<SubmitRankBean>() {
                @Override
                public int compare(SubmitRankBean lhs, SubmitRankBean rhs) {
                    // Hand-in times are parsed as longs and sorted ascending, so a row with 1500
                    // comes before one with 2000.
                    Long left = Long.valueOf(lhs.getHandHomeWorkTime());
                    Long right = Long.valueOf(rhs.getHandHomeWorkTime());
                    return left > right ? 1 : left < right ? -1 : 0;
                }
            });

            mSubmitRankBeanList.clear();
            mSubmitRankBeanList.addAll(isSubmitList);
            // Unsubmitted rows are appended unsorted after all submitted ones.
            mSubmitRankBeanList.addAll(unSubmitList);
        }
        // Passes the final ordered list and the type to the adapter, which has been attached to
        // mLv in refresh.
        mAdatper.updataList(mSubmitRankBeanList, type);

    }
}
