/*
 * Lists the system phrases of category "1" from the local database, returns a tapped phrase's
 * content to the hosting activity as its result, and lets the star icon in each row collect or
 * un-collect that phrase. onCreateView sets the layout, then initData attaches the adapter and
 * listeners and calls refresh; refresh runs again each time the fragment becomes visible while
 * added. The fragment and its adapter share one list object, so refresh empties and refills that
 * list in place and then notifies the adapter. A star click posts a request, and only a success
 * status or error code -1 flips isMy, swaps the icon and updates both local tables.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WordAdviceFragment extends BaseFragment {

    /**
     * Shared by reference with MyAdapter, so it must only be changed in place (clear and addAll),
     * never reassigned.
     */
    private ArrayList<WordsSysBean> mWordsBeans = new ArrayList<WordsSysBean>();
    /**
     * Assigned by WordAdviceFragment$$ViewBinder; initData dereferences it straight away, so it
     * must be bound by the time setFragmentView returns.
     */
    @Bind(R.id.lv)
    ListView mLv;
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_word_inner);
        // Drops rows from an earlier view creation so the new adapter starts empty until refresh
        // fills it.
        mWordsBeans.clear();
        initData();
        LogUtil.d("JML", "onCreateView");
        return view;
    }

    private void initData() {
        mAdapter = new MyAdapter(getActivity(), mWordsBeans);
        mLv.setAdapter(mAdapter);
        // A selector of colour 0 is fully transparent, so tapped rows draw no highlight.
        mLv.setSelector(new ColorDrawable(0));
        mAdapter.notifyDataSetChanged();
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(getActivity(), "SysWords");
                Intent intent = new Intent();
                // The position indexes the shared list directly, because getItem returns only the
                // position; the content goes back under the "content" extra with RESULT_OK before
                // pullOutActivity is called.
                intent.putExtra("content", mWordsBeans.get(position).getContent());
                getActivity().setResult(Activity.RESULT_OK, intent);
                ((BaseActivity)getActivity()).pullOutActivity();

            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The child-count check keeps getChildAt(0) from returning null on an empty list.
                // With padding 0, a first row at position 0 with top 0 enables the parent's pull
                // layout; once scrolled so that row's top is -20, the pull layout stays enabled
                // only while the list is empty.
                if (mLv.getChildCount() > 0 && mLv.getFirstVisiblePosition() == 0 && mLv.getChildAt(0).getTop() >= mLv.getPaddingTop()) {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(true);
                } else {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(Utils.collectionIsEmpty(mWordsBeans));
                }
            }
        });
        // Loads the rows now, because the list is still empty when the adapter is attached.
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("JML", "isVisibleToUser = " + isVisibleToUser + "   isAdd = " + isAdded());
        // Refreshes only when the fragment is visible and attached; before attachment getActivity
        // would be null for the DAO and the list may not be bound yet.
        if (isVisibleToUser) {
            if (isAdded()) {
                refresh();
            }
        }
    }

    /**
     * Reads category "1" rows and swaps them into the shared list. The adapter is created here
     * only if initData has not already made it, and notifyDataSetChanged redraws the rows. An
     * empty result leaves an empty list, which keeps the parent's pull layout enabled.
     */
    public void refresh() {
        ArrayList<WordsSysBean> WordsBeans = (ArrayList<WordsSysBean>) new BeanDao(getActivity(), WordsSysBean.class).querySySword("1");
        mWordsBeans.clear();
        mWordsBeans.addAll(WordsBeans);
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getActivity(), mWordsBeans);
            mLv.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads rows from the list it is given and holds no copy of it. Its context must be a
     * BaseActivity, because the request callbacks cast it to call alert.
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<WordsSysBean> wordsBeans;

        public MyAdapter(Context context, ArrayList<WordsSysBean> mWordsBeans) {
            this.context = context;
            this.wordsBeans = mWordsBeans;
        }

        @Override
        public int getCount() {
            return wordsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the row's bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries the holder stored in its tag, so it skips inflating
            // and binding again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.sys_words_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final WordsSysBean wordsBean = wordsBeans.get(position);
            holder.contentTv.setText(Utils.ToDBC(wordsBean.getContent()));
            // An isMy of "1" shows star_noselect, and any other value, null included, shows
            // star_select; the request callbacks use the same mapping.
            holder.checkBox.setImageResource("1".equals(wordsBean.getIsMy()) ? R
                    .drawable.star_noselect : R.drawable.star_select);
            // The listener is replaced on every bind, so a recycled row always acts on the bean
            // now shown in it.
            final ViewHolder clickHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getCollectWord(wordsBean, clickHolder.checkBox);
                }
            });
            return convertView;
        }

        /**
         * Posts the toggled collect state for one phrase and leaves the bean unchanged until a
         * callback reports the outcome. A new UUID is made on each click, sent as wordsId and
         * later passed to the WordsBean update, so both sides refer to the same new id. The stored
         * user row supplies userId, schoolId and teacherCode, and queryUser's result is
         * dereferenced, so a stored user must exist.
         */
        public void getCollectWord(final WordsSysBean wordsSysBean, final ImageView checkBox) {
            final String id = UUID.randomUUID().toString();
            UserBean userBean = new BeanDao(context, UserBean.class).queryUser();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userBean.getUserId());
            params.put("wordsId", id);
            params.put("generalId", wordsSysBean.getWordsId());
            // Sends the state after the toggle: an isMy of "0" sends "1", and any other value
            // sends "0".
            params.put("isMy", wordsSysBean.getIsMy().equals("0") ? "1" : "0");
            params.put("resource", "0");
            params.put("schoolId", userBean.getSchoolId());
            params.put("teacherCode", userBean.getTeacherCode());
            HttpUtil.postWait(context, null, Constant.COLLECTWORDS_URL,  params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                }

                @Override
                public void onServerDataCallBack(int responseCode, String statusCode, Object obj) {
                    // Treated as success only when the status text contains "成功"; any other status
                    // leaves the bean, icon and tables as they were.
                    if (statusCode.contains("成功")) {
                        // Flips the bean the same way the request did, so "0" becomes "1" and "1"
                        // becomes "0".
                        wordsSysBean.setIsMy(wordsSysBean.getIsMy().equals("0") ? "1" : "0");
                        if ("1".equals(wordsSysBean.getIsMy())) {
                            ((BaseActivity) context).alert("已收藏成功");
                            checkBox.setImageResource(R.drawable.star_noselect);
                        } else {
                            ((BaseActivity) context).alert("已取消收藏");
                            checkBox.setImageResource(R.drawable.star_select);
                        }
                        // Saves the new isMy to the system-phrase table, then passes the bean and
                        // the same UUID to the WordsBean table update.
                        BeanDao dao = new BeanDao(context, WordsSysBean.class);
                        dao.updata(wordsSysBean);

                        dao = new BeanDao(context, WordsBean.class);
                        dao.updateMyWord(wordsSysBean, id);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    // Only error code -1 gets the same local toggle, recorded through
                    // updateMyWordOffLine instead; every other error code changes nothing.
                    if (statusCode == -1) {
                        wordsSysBean.setIsMy(wordsSysBean.getIsMy().equals("0") ? "1" : "0");
                        if ("1".equals(wordsSysBean.getIsMy())) {
                            ((BaseActivity) context).alert("已收藏成功");
                            checkBox.setImageResource(R.drawable.star_noselect);
                        } else {
                            ((BaseActivity) context).alert("已取消收藏");
                            checkBox.setImageResource(R.drawable.star_select);
                        }
                        BeanDao dao = new BeanDao(context, WordsSysBean.class);
                        dao.updata(wordsSysBean);

                        dao = new BeanDao(context, WordsBean.class);
                        dao.updateMyWordOffLine(wordsSysBean, id);
                    }
                }
            });
        }

        static class ViewHolder {
            @Bind(R.id.content_tv)
            TextView contentTv;

            @Bind(R.id.checkbox)
            ImageView checkBox;

            public ViewHolder(View view) {

                // Fills both fields through WordAdviceFragment$MyAdapter$ViewHolder$$ViewBinder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
