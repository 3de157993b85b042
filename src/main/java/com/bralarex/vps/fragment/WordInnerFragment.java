/*
 * Shows one category's stored system words inside a pager page and reloads them from the local
 * database each time the page becomes visible. Tapping a row returns that word's content to the
 * host activity as its result. The star icon on each row sends a request to toggle the word's
 * collected state, then copies the new state into the local tables. The fragment and its adapter
 * share one ArrayList: refresh refills it in place and notifies the adapter, so the adapter never
 * needs a new list. Scrolling also turns the parent fragment's pull-to-refresh on or off.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WordInnerFragment extends BaseFragment {

    @Bind(R.id.lv)
    ListView mLv;
    private MyAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so refresh clears and refills this same list rather than
     * replacing it; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<WordsSysBean> mWordsBeans = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_word_inner);
        // Cleared so a recreated view does not briefly show rows left from an earlier view; the
        // refresh at the end of initData fills it again.
        mWordsBeans.clear();
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps refresh from running before the fragment is attached, when getActivity
        // would still return null.
        if (isVisibleToUser && isAdded()) {
            refresh();
        }
    }

    private void initData() {
        mAdapter = new MyAdapter(getActivity(), mWordsBeans);
        mLv.setAdapter(mAdapter);
        // A transparent selector hides the default highlight on pressed rows.
        mLv.setSelector(new ColorDrawable(0));
        mAdapter.notifyDataSetChanged();
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(getActivity(), "SysWords");
            Intent it = new Intent();
            // The position indexes mWordsBeans directly, because the adapter shows that list in
            // the same order.
            it.putExtra("content", mWordsBeans.get(position).getContent());
            getActivity().setResult(Activity.RESULT_OK, it);
            ((BaseActivity) getActivity()).pullOutActivity();
          }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The parent's swipe-refresh is allowed only when the list is at its very top: at
                // least one row exists, the first visible position is 0 and that row has not
                // scrolled above the padding. For example, with paddingTop 8 and a first-row top
                // of 8 it is enabled; at top 2 it stays enabled only if the list is empty. The
                // parent must be a WordSortFragment or the cast fails.
                if (mLv.getChildCount() > 0 && (mLv.getFirstVisiblePosition() == 0) && (mLv.getChildAt(0).getTop() >= mLv.getPaddingTop())) {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(true);
                } else {
                    ((WordSortFragment) getParentFragment()).mPullLayout.setEnabled(Utils.collectionIsEmpty(mWordsBeans));
                }
            }
        });
        refresh();
    }

    public void refresh() {
        // Reads the rows for category key "3" through BeanDao; the cast requires the DAO to hand
        // back an ArrayList.
        ArrayList<WordsSysBean> wordsBeans = (ArrayList<WordsSysBean>) new BeanDao(getActivity(), WordsSysBean.class).querySySword("3");
        mWordsBeans.clear();
        mWordsBeans.addAll(wordsBeans);
        // Builds the adapter if refresh runs before initData has done so; mLv must already be
        // bound at that point.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getActivity(), mWordsBeans);
            mLv.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the fragment and reaches the host only through the
     * Context passed in, which getCollectWord casts to BaseActivity to show alerts.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses the holder kept in a recycled row's tag and inflates and tags a new row only
            // when none is offered.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.sys_words_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final WordsSysBean wordsBean = wordsBeans.get(position);
            // ToDBC changes only the displayed text; the stored content goes back unchanged when
            // the row is tapped.
            holder.contentTv.setText(Utils.ToDBC(wordsBean.getContent()));
            // isMy "1" picks star_noselect and any other value picks star_select, the same mapping
            // getCollectWord applies after a toggle.
            holder.checkBox.setImageResource("1".equals(wordsBean.getIsMy()) ? R.drawable.star_noselect : R.drawable.star_select);
            // A fresh listener is set on every bind because a recycled row would otherwise still
            // point at the bean of the row it showed before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCollectWord(wordsBean, holder.checkBox);
                }
            });
            return convertView;
        }

        /**
         * Sends the opposite of the bean's current isMy and flips the bean, the icon and the local
         * tables only after a reply. For example, isMy "0" sends "1"; a reply with the success
         * text then sets the bean to "1", shows the collected alert and the star_noselect icon.
         * isMy must not be null, since equals is called on it.
         */
        public void getCollectWord(final WordsSysBean wordsSysBean, final ImageView checkBox) {
            // A new id is made for each request; the same id goes to updateMyWord or
            // updateMyWordOffLine, so the local record matches what was sent.
            final String id = UUID.randomUUID().toString();
            UserBean userBean = new BeanDao(context, UserBean.class).queryUser();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userBean.getUserId());
            params.put("wordsId", id);
            params.put("generalId", wordsSysBean.getWordsId());
            params.put("isMy", wordsSysBean.getIsMy().equals("0") ? "1" : "0");
            params.put("resource", "0");
            params.put("schoolId", userBean.getSchoolId());
            params.put("teacherCode", userBean.getTeacherCode());
            HttpUtil.postWait(context, null, Constant.COLLECTWORDS_URL, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int i, String data, Object obj) {
                    // Success is judged by the reply text containing the success marker, not by
                    // the status code.
                    if (data.contains("成功")) {
                        wordsSysBean.setIsMy(wordsSysBean.getIsMy().equals("0") ? "1" : "0");
                        if("1".equals(wordsSysBean.getIsMy())){
                          ((BaseActivity)(context)).alert("已收藏成功");
                          checkBox.setImageResource(R.drawable.star_noselect);
                        }else{
                          ((BaseActivity)(context)).alert("已取消收藏");
                          checkBox.setImageResource(R.drawable.star_select);
                        }
                        // Stores the flipped state in the system-words table and, through the
                        // WordsBean DAO, in the user's own words under the request id.
                        new BeanDao(context, WordsSysBean.class).updata(wordsSysBean);
                        BeanDao beanDao = new BeanDao(context, WordsBean.class);
                        beanDao.updateMyWord(wordsSysBean, id);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int i, String data) {
                    // An error with code -1 is handled like a success, running the same toggle and
                    // alerts, but the local change goes through updateMyWordOffLine; any other
                    // error leaves the bean and the icon unchanged.
                    if (i == -1) {
                        wordsSysBean.setIsMy(wordsSysBean.getIsMy().equals("0") ? "1" : "0");
                        if("1".equals(wordsSysBean.getIsMy())){
                          ((BaseActivity)(context)).alert("已收藏成功");
                          checkBox.setImageResource(R.drawable.star_noselect);
                        }else{
                          ((BaseActivity)(context)).alert("已取消收藏");
                          checkBox.setImageResource(R.drawable.star_select);
                        }
                        new BeanDao(context, WordsSysBean.class).updata(wordsSysBean);
                        BeanDao beanDao = new BeanDao(context, WordsBean.class);
                        beanDao.updateMyWordOffLine(wordsSysBean, id);
                    }
                }
            });
        }

        /**
         * Row views bound by ButterKnife from the inflated row; the holder is stored in the row's
         * tag for reuse.
         */
        static class ViewHolder {
            @Bind(R.id.content_tv)
            TextView contentTv;
            @Bind(R.id.checkbox)
            ImageView checkBox;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }


}
