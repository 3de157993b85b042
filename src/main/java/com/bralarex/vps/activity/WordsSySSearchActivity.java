/*
 * Searches WordsSysBean records through BeanDao.queryLikeSySWords as the search box changes, using
 * the same words_search screen layout and row layout as WordsSearchActivity. mList is shared by
 * reference with the inner adapter, so getSearchStudent clears and refills it in place and then
 * notifies. A search runs after each edit and again on the keyboard's search action. Picking a row
 * logs "SysWords", saves the row's content under "Wordscontent" and closes the screen; the
 * right-hand text opens WordsActivity instead and passes "classBean" along.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WordsSySSearchActivity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mLv;

    @Bind(R.id.search_et)
    EditText searchText;

    @Bind(R.id.search_rv)
    TextView rightText;

    /**
     * Shared with mAdapter by reference and only cleared and refilled after initData, so the
     * adapter always reads the current results.
     */
    ArrayList<WordsSysBean> mList;
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.words_search);
        initData();


    }

    private void initData() {
        // A ColorDrawable of colour 0 is fully transparent, so tapped rows show no selector
        // highlight.
        mLv.setSelector(new ColorDrawable(0));
        mList = new ArrayList<>();
        mAdapter = new MyAdapter(this, mList);
        mLv.setAdapter(mAdapter);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    Utils.hideKeyboard(WordsSySSearchActivity.this);
                    // Repeats the search the text watcher already ran for the current text, after
                    // hiding the keyboard.
                    getSearchStudent();
                    return true;
                }

                return false;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                MobclickAgent.onEvent(WordsSySSearchActivity.this, "SysWords");
                // Indexes mList itself because getItem returns only the position; no header rows
                // are added, so i matches the list index.
                SharePrefUtil.setStr("Wordscontent", mList.get(i).getContent());
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Forwards the received "classBean" so that WordsActivity, and any search screen
                // it opens next, still has it.
                sendBundle.putParcelable("classBean", receiveBundle.getParcelable("classBean"));
                pullInActivity(WordsActivity.class);
                pullOutActivity();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every change, each typed or deleted character included.
                getSearchStudent();
            }
        });
    }

    /**
     * Rebuilds mList for the current text: empty text leaves it empty, and otherwise it holds the
     * query matches. showNoData and notifyDataSetChanged run on both paths. For example, deleting
     * the last character of "ab" runs a query for "a", and deleting "a" clears the rows without
     * querying.
     */
    public void getSearchStudent() {
        mList.clear();
        // An empty box shows no rows and no alert, and runs no query.
        if (TextUtils.isEmpty(searchText.getText().toString())) {
            showNoData(mList, "");
            mAdapter.notifyDataSetChanged();

        } else {

            try {
                // The result is cast to ArrayList. A throw from the query or the cast happens
                // before anything is added, so the catch sees an empty list.
                mList.addAll((ArrayList<WordsSysBean>) new BeanDao(this, WordsSysBean.class).queryLikeSySWords(searchText.getText().toString()));
                showNoData(mList, "");
                // Alerts when no record matched the current text.
                if (mList == null || mList.size() <= 0) {
                    alert("暂无此话术");
                }

            } catch (Exception e) {
                // A failed query gets the same no-data call and alert as an empty result.
                showNoData(mList, "");
                if (mList == null || mList.size() <= 0) {
                    alert("暂无此话术");
                }
            }
            // Redraws the list from the refilled mList after either path.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows each bean's content in one row, recycling row views through a ViewHolder stored in the
     * row's tag.
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<WordsSysBean> wordsBeans;

        public MyAdapter(Context context, ArrayList<WordsSysBean> mWordsBeans) {
            this.context = context;
            wordsBeans = mWordsBeans;
        }

        @Override
        public int getCount() {
            // Read at call time from the shared list, so it reflects the latest clear and addAll
            // once notified.
            return wordsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; the item click listener reads mList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the holder from its tag; a new row is inflated, bound and
            // tagged once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.words_search_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            WordsSysBean wordsBean = wordsBeans.get(position);
            holder.contentTv.setText(wordsBean.getContent());
            return convertView;
        }

        /**
         * Keeps the row's text view so getView avoids a lookup on each reuse.
         */
        static class ViewHolder {
            @Bind(R.id.content_tv)
            TextView contentTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
