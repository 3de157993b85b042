/*
 * Shows the user's saved words in a pull-to-refresh list that is always filled from the local
 * database, and hands a tapped word back to the calling activity as its result. A refresh first
 * posts the user id to the server. Every callback then stops the spinner and reloads the list from
 * the DAO through refresh(). The fragment and its adapter share one list instance, so refresh()
 * changes it in place and the adapter's delete path removes entries from it directly. Deleting
 * goes through the server, then deletes or flags the local row.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyWordsFragment extends BaseFragment {
    @Bind(R.id.lv)
    ListView mLv;

    private MyAdapter mAdapter;
    private Context mContext;

    /**
     * The adapter holds this same instance, so it is never reassigned, only cleared and refilled.
     */
    private ArrayList<WordsBean> mWordsBeans = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // initData and initRefresh use mLv and mPullLayout at once, so they run only after the
        // layout is inflated here.
        View view = setFragmentView(inflater, container, R.layout.fragment_my_words);
        mContext = getActivity();
        initData();
        initRefresh();
        return view;

    }

    private void initData() {
        mAdapter = new MyAdapter(getActivity(), mWordsBeans);
        mLv.setAdapter(mAdapter);
        // The adapter calls this after a deletion with true when no words remain; here the value
        // is ignored.
        mAdapter.setOnDataChagne(new OnDataChagne() {
            @Override
            public void isHaveData(boolean isHave) {
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs an analytics event, returns the tapped word's text under the "content"
                // extra with RESULT_OK, and closes the activity. The position indexes mWordsBeans
                // directly because getItem returns only the position.
                MobclickAgent.onEvent(getActivity(), "MyWords");
                Intent intent = new Intent();
                intent.putExtra("content", mWordsBeans.get(position).getContent());
                getActivity().setResult(Activity.RESULT_OK, intent);
                ((BaseActivity) getActivity()).pullOutActivity();
            }
        });
        // A fully transparent colour removes the row press highlight.
        mLv.setSelector(new ColorDrawable(0));
    }

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        // setRefreshing(true) only shows the spinner and does not call the listener. So the first
        // load is started by calling onRefresh directly, while the spinner change is posted to the
        // view's queue.
        final SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyWordsData();
            }
        };
        mPullLayout.setOnRefreshListener(listener);
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        listener.onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //是否显示界面
            // refresh() needs getActivity() for the DAO, which only returns an activity while the
            // fragment is added.
            if (isAdded()) { //判断是否已经和activity建立了联系
                refresh();
            }

        }
    }


    /**
     * Sends the user id to the server. The reply is not read here, since every outcome ends by
     * reloading the list from the local database.
     */
    private void getMyWordsData() {
        BeanDao<UserBean> userdao = new BeanDao<UserBean>(getActivity(), UserBean.class);
        UserBean userBean = userdao.queryUser();
        Map<String, String> param = new HashMap<>();
        param.put("userId", userBean.getUserId());
        HttpUtil.post(mContext, mPullLayout, Constant.MYWORDS_URL, param, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object responseString) {
                // A late reply after unbind finds this field null and skips the UI work. The
                // spinner stop is posted to run on the view's queue.
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                    refresh();
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String type, Object responseString) {
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                    refresh();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                    refresh();
                }
            }
        });
    }


    /**
     * Reloads all saved words from the local table into the shared list in place. It also creates
     * the adapter if refresh runs before initData has set one.
     */
    public void refresh() {
        BeanDao<WordsBean> words = new BeanDao<>(getActivity(), WordsBean.class);
        ArrayList<WordsBean> wordsBeen = (ArrayList) words.queryMyword();
        mWordsBeans.clear();
        mWordsBeans.addAll(wordsBeen);
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getActivity(), mWordsBeans);
            mLv.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Adapts the shared word list to rows. Each row shows the word's text passed through
     * Utils.ToDBC, plus a delete icon that calls getCollectWord for that row's bean.
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<WordsBean> wordsBeans;

        public MyAdapter(Context context, ArrayList<WordsBean> mWordsBeans) {
            this.context = context;
            wordsBeans = mWordsBeans;
        }

        @Override
        public int getCount() {
            return wordsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; callers read the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row carries its ViewHolder as the view tag, so the id lookups happen once
            // per inflated row.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.my_words_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            final WordsBean wordsBean = wordsBeans.get(position);
            viewHolder.contentTv.setText(Utils.ToDBC(wordsBean.getContent()));
            viewHolder.checkBox.setImageResource(R.drawable.delete);
            // The listener is replaced on every bind because a recycled row must act on the bean
            // now at this position, which is captured as final.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCollectWord(wordsBean);
                }
            });
            return view;
        }

        public void setOnDataChagne(OnDataChagne onDataChagne) {
            this.onDataChagne = onDataChagne;
        }

        private OnDataChagne onDataChagne;

        //删除 收藏
        public void getCollectWord(final WordsBean wordsSysBean) {
            // Posts the word, the user id and the teacher code to the collect endpoint with the
            // fixed values isMy "0", resource "1" and an empty generalId, then waits for the
            // reply.
            BeanDao<UserBean> userdao = new BeanDao<UserBean>(context, UserBean.class);
            UserBean userBean = userdao.queryUser();
            Map<String, String> param = new HashMap<>();
            param.put("userId", userBean.getUserId());
            param.put("wordsId", wordsSysBean.getWordsId());
            param.put("content", wordsSysBean.getContent());
            param.put("isMy", "0");
            param.put("resource", "1");
            param.put("generalId", "");
            param.put("teacherCode", userBean.getTeacherCode());
            HttpUtil.postWait(context, null, Constant.COLLECTWORDS_URL, param, new IDataCallBack() {

                @Override
                public void onServerDataCallBack(int statusCode, String type, Object responseString) {
                    ((BaseActivity) context).alert("已删除");
                    String responseMsg = (String) responseString;
                    // Local changes happen only when the reply text contains "成功". The row is
                    // deleted and dropped from the shared list, the system word keyed by generalId
                    // followed by userId is updated, and the listener gets true if no words
                    // remain.
                    if (responseMsg.contains("成功")) {
                        BeanDao<WordsBean> wordsdao = new BeanDao<>(context, WordsBean.class);
                        wordsdao.delete(wordsSysBean);
                        wordsBeans.remove(wordsSysBean);
                        BeanDao<WordsSysBean> workDetaildao = new BeanDao<>(context, WordsSysBean.class);
                        workDetaildao.updateSysWord(wordsSysBean.getGeneralId() + wordsSysBean.getUserId());
                        onDataChagne.isHaveData(wordsBeans.size() == 0);
                        notifyDataSetChanged();
                    }

                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    // Only status -1 is handled. The row is kept, marked with liftFlag "d", isSyn
                    // "0", isMy "0" and the current time, saved through updata and removed from
                    // the shown list; any other error code changes nothing.
                    if (statusCode == -1) {
                        ((BaseActivity) context).alert("已删除");
                        wordsSysBean.setLiftFlag("d");
                        wordsSysBean.setIsSyn("0");
                        wordsSysBean.setIsMy("0");
                        wordsSysBean.setCreateTime(DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())));
                        BeanDao<WordsBean> dao = new BeanDao<>(context, WordsBean.class);
                        dao.updata(wordsSysBean);
                        wordsBeans.remove(wordsSysBean);
                        BeanDao<WordsSysBean> workDetaildao = new BeanDao<>(context, WordsSysBean.class);
                        workDetaildao.updateSysWord(wordsSysBean.getGeneralId() + wordsSysBean.getUserId());
                        onDataChagne.isHaveData(wordsBeans.size() == 0);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onDBDataCallBack(Object responseString) {
                    ((BaseActivity) context).alert("已删除");
                    // Deletes the local row and asks the list to redraw.
                    BeanDao<WordsBean> wordsdao = new BeanDao<>(context, WordsBean.class);
                    wordsdao.delete(wordsSysBean);
                    notifyDataSetChanged();
                }
            });

        }


        /**
         * Holds a row's text view and delete icon, bound once when the row is inflated.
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
