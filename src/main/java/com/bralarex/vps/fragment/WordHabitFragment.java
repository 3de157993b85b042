/*
 * Lists the system phrases of category "2" from the local database, returns a tapped phrase's
 * content to the hosting activity as its result, and lets each row's star collect or un-collect
 * that phrase. onCreateView sets the layout and calls initData, which wires the adapter, the tap
 * and scroll listeners and then refresh; each time the fragment becomes visible while added,
 * refresh runs again. Because the adapter reads the fragment's own list object, refresh refills
 * that list in place and then notifies. Only a success status or error code -1 from a star request
 * flips isMy, changes the icon and writes both local tables.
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
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WordHabitFragment extends BaseFragment {


    /**
     * MyAdapter keeps this exact object, so refresh must refill it in place and never assign a new
     * list.
     */
    private ArrayList<WordsSysBean> mWordsBeans = new ArrayList<WordsSysBean>();
    /**
     * Set by WordHabitFragment$$ViewBinder, and used by initData right after setFragmentView
     * returns.
     */
    @Bind(R.id.lv)
    ListView mLv;
    int startY = 0;
    int endY = 0;
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_word_inner);
        // Empties any rows kept from a previous view so the fresh adapter begins empty until
        // refresh runs.
        mWordsBeans.clear();
        initData();
        return view;
    }

    private void initData() {
        mAdapter = new MyAdapter(getActivity(), mWordsBeans);
        mLv.setAdapter(mAdapter);
        // A transparent selector of colour 0 removes the row press highlight.
        mLv.setSelector(new ColorDrawable(0));
        mAdapter.notifyDataSetChanged();
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(getActivity(), "SysWords");
                Intent intent = new Intent();
                // Looks the bean up in the shared list by position, since getItem gives back only
                // the position.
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
                // Guarding on child count avoids a null from getChildAt(0). At position 0 with the
                // first row's top at or below the top padding, the parent's pull layout is
                // enabled; after scrolling it is enabled only if the list has no rows.
                if (mLv.getChildCount() > 0 && mLv.getFirstVisiblePosition() == 0 && mLv.getChildAt(0).getTop() >= mLv.getPaddingTop()) {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(true);
                } else {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(Utils.collectionIsEmpty(mWordsBeans));

                }
            }
        });
        // Fills the list, which is still empty when the adapter is attached.
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Skipped while the fragment is detached, when getActivity is null and the list may be
            // unbound.
            if (isAdded()) {
                refresh();
            }
        }
    }

    /**
     * Queries category "2" rows, replaces the shared list's contents, creates the adapter only if
     * it is still null, and notifies it. With no rows the list stays empty, and the scroll
     * listener then keeps the pull layout enabled.
     */
    public void refresh() {
        ArrayList<WordsSysBean> WordsBeans = (ArrayList<WordsSysBean>) new BeanDao(getActivity(), WordsSysBean.class).querySySword("2");
        mWordsBeans.clear();
        mWordsBeans.addAll(WordsBeans);
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getActivity(), mWordsBeans);
            mLv.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the fragment's list without copying it. The context has to be a BaseActivity, because
     * the callbacks cast it for alert.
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
            // Gives back the boxed position rather than the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reused rows bring their holder through the tag set at creation, avoiding another
            // inflate.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.sys_words_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final WordsSysBean wordsBean = wordsBeans.get(position);
            holder.contentTv.setText(Utils.ToDBC(wordsBean.getContent()));
            // "1" maps to star_noselect and every other isMy, null included, to star_select,
            // matching the callbacks.
            holder.checkBox.setImageResource("1".equals(wordsBean.getIsMy()) ? R
                    .drawable.star_noselect : R.drawable.star_select);
            final ViewHolder clickHolder = holder;
            // The click listener is set on each bind, so a reused row toggles the bean now shown
            // in it.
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
         * Sends the toggled collect state for one phrase, and the bean changes only inside the
         * callbacks. A fresh UUID per click serves as wordsId in the request and as the id given
         * to the WordsBean update. The stored user supplies userId, schoolId and teacherCode, so a
         * user row must exist.
         */
        public void getCollectWord(final WordsSysBean wordsSysBean, final ImageView checkBox) {
            final String id = UUID.randomUUID().toString();
            UserBean userBean = new BeanDao(context, UserBean.class).queryUser();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userBean.getUserId());
            params.put("wordsId", id);
            params.put("generalId", wordsSysBean.getWordsId());
            // For example, an isMy of "0" sends "1", and "1" sends "0".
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
                    // Counts as success only if the status text contains "成功"; otherwise nothing
                    // local changes.
                    if (statusCode.contains("成功")) {
                        wordsSysBean.setIsMy(wordsSysBean.getIsMy().equals("0") ? "1" : "0");
                        if ("1".equals(wordsSysBean.getIsMy())) {
                            ((BaseActivity) context).alert("已收藏成功");
                            checkBox.setImageResource(R.drawable.star_noselect);
                        } else {
                            ((BaseActivity) context).alert("已取消收藏");
                            checkBox.setImageResource(R.drawable.star_select);
                        }
                        // Saves the new isMy to the system-phrase table, then passes the bean and
                        // the same UUID to the WordsBean table.
                        BeanDao dao = new BeanDao(context, WordsSysBean.class);
                        dao.updata(wordsSysBean);

                        dao = new BeanDao(context, WordsBean.class);
                        dao.updateMyWord(wordsSysBean, id);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    // Only error code -1 applies the same toggle, recorded through
                    // updateMyWordOffLine instead; all other error codes leave the bean, icon and
                    // tables as they were.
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

                // Fills both fields through WordHabitFragment$MyAdapter$ViewHolder$$ViewBinder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
