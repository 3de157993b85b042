/*
 * Lets the user pick a person from saved search history or from a server lookup, and returns the
 * choice to the calling screen. On creation the saved history is loaded from the local DAO into
 * historyBeans and shown. Each text change filters that list by email or phone, and an empty box
 * restores it. The keyboard's search action sends the text to the server; a found person is saved
 * to history, historyBeans is reloaded, and only that person is shown. Tapping a row turns it into
 * a ChooseAdminBean and finishes with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.SearchTeacherHistoryBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddTaskObjectActivity extends BaseActivity {
    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.left_back_rv)
    RippleView rvBack;
    @Bind(R.id.lv_member)
    ListView mSearchLv;
    private String email = "";
    private HistoryAdapter mAdapter;
    /**
     * Built from the tapped row and put into the result intent as a parcelable.
     */
    private ChooseAdminBean mChooseAdminBean;
    /**
     * Bound to the adapter at creation; after a server search it is cleared and holds just the one
     * found person.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeanList = new ArrayList<SearchTeacherHistoryBean>();
    /**
     * Saved history as loaded from the DAO; the text filter searches it, and an empty search box
     * shows all of it again.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeans = new ArrayList<SearchTeacherHistoryBean>();
    private BeanDao historyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_addmember);
        initData();
        initAction();
    }

    /**
     * Called from onCreate after setContentLayout, since it uses searchText and mSearchLv.
     */
    private void initData() {
        historyDao = new BeanDao(this, SearchTeacherHistoryBean.class);
        Utils.showSoftInput(searchText, AddTaskObjectActivity.this);
        mAdapter = new HistoryAdapter(historyBeanList, AddTaskObjectActivity.this);
        mSearchLv.setAdapter(mAdapter);
        // The adapter starts on the empty historyBeanList. It switches to the DAO result only when
        // that result has entries; otherwise the empty list stays bound.
        if (TextUtils.isEmpty(searchText.getText().toString().trim())) {
            historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();
            if (historyBeans.size() > 0) {
                mAdapter.updataList(historyBeans);
            }
        }
    }

    private void initAction() {
        rvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        // 编辑框的搜索的回车键监听
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text is consumed by returning true; other
                // actions, or a blank box, return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchText.getText().toString().trim())) {
                        Utils.hideKeyboard(AddTaskObjectActivity.this);
                        searchEmail(searchText.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box makes it focusable in touch mode, takes focus and reopens the
                // soft keyboard.
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                searchText.findFocus();
                Utils.showSoftInput(searchText, AddTaskObjectActivity.this);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a case-sensitive substring test on email or phone over historyBeans.
                // For example, typing 138 keeps a bean with phone 13800001111 even if its email
                // lacks 138.
                String searchStr = searchText.getText().toString().trim();
                ArrayList<SearchTeacherHistoryBean> historys = new ArrayList<SearchTeacherHistoryBean>();
                // A new list is built on each change, so historyBeans itself is never altered
                // here.
                if (!TextUtils.isEmpty(searchStr) && historyBeans != null && mAdapter != null) {
                    for (SearchTeacherHistoryBean bean : historyBeans) {
                        if (!TextUtils.isEmpty(bean.getEmail()) && bean.getEmail().contains(searchStr)) {
                            // This check stops a bean that matches both email and phone from being
                            // listed twice.
                            if (!historys.contains(bean)) {
                                historys.add(bean);
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getPhone()) && bean.getPhone().contains(searchStr)) {
                            if (!historys.contains(bean)) {
                                historys.add(bean);
                            }
                        }
                    }
                    mAdapter.updataList(historys);
                }
                // Clearing the box, or leaving only spaces since the text is trimmed, shows the
                // whole history again.
                if (TextUtils.isEmpty(searchStr) && mAdapter != null && historyBeans != null) {
                    mAdapter.updataList(historyBeans);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                // Rows are read from the adapter's current list, so position points into the
                // filtered, full or single-result list actually on screen.
                ArrayList<SearchTeacherHistoryBean> searchBeens = mAdapter.getBeens();
                if (searchBeens != null) {
                    Utils.hideKeyboard(AddTaskObjectActivity.this);
                    SearchTeacherHistoryBean bean = searchBeens.get(position);
                    // The email field falls back to the phone when the bean has no email.
                    if (TextUtils.isEmpty(bean.getEmail())) {
                        email = bean.getPhone();
                    } else {
                        email = bean.getEmail();
                    }
                    setMemberBean(bean);
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // The result nests the ChooseAdminBean under key searchBean in a Bundle, which
                    // is stored as the extra object.
                    b.putParcelable("searchBean",mChooseAdminBean);
                    intent.putExtra("object", b);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }
            }
        });
    }

    /**
     * Holds a reference to the list it is given, not a copy. updataList swaps that reference and
     * refreshes the ListView. getItemId returns the position, so ids change whenever the list
     * changes.
     */
    class HistoryAdapter extends BaseAdapter {
        private ArrayList<SearchTeacherHistoryBean> beens = null;
        private Context mContext;

        public HistoryAdapter(ArrayList<SearchTeacherHistoryBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        public void updataList(ArrayList<SearchTeacherHistoryBean> beanList) {
            this.beens = beanList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row inflates the layout and caches its child views in a
            // ViewHolder tag, and a reused row takes them back from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_searchteacher_history, null);
                viewHolder = new ViewHolder();
                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.head_name);
                viewHolder.addUser = (ImageView) convertView.findViewById(R.id.add_user);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SearchTeacherHistoryBean bean = beens.get(position);
            // 没有昵称时显示手机号
            if (TextUtils.isEmpty(bean.getNickname())) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    viewHolder.name.setText(bean.getPhone());
                }
            } else {
                viewHolder.name.setText(bean.getNickname());
            }
            // The avatar is set only when the row has a nickname or a phone. The fallback face
            // comes from getDefaultFace2 with the nickname, which is empty on the phone-only
            // branch.
            if (TextUtils.isEmpty(bean.getNickname())) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    Utils.setHead(
                            mContext,
                            viewHolder.memberHeadImg,
                            bean.getTeacherHeadPortraitURL(),
                            com.zenlenix.utils.Utils.getDefaultFace2(1,
                                    bean.getNickname()));
                }
            } else {
                Utils.setHead(
                        mContext,
                        viewHolder.memberHeadImg,
                        bean.getTeacherHeadPortraitURL(),
                        com.zenlenix.utils.Utils.getDefaultFace2(1,
                                bean.getNickname()));
            }
            return convertView;
        }

        /**
         * The item click handler uses this to index the rows being shown.
         */
        public ArrayList<SearchTeacherHistoryBean> getBeens() {
            return beens;
        }

        /**
         * Unlike updataList, this swaps the list without calling notifyDataSetChanged.
         */
        public void setBeens(ArrayList<SearchTeacherHistoryBean> beens) {
            this.beens = beens;
        }

        class ViewHolder {
            public CircleImageView memberHeadImg;
            public TextView name;
            public ImageView addUser;
        }
    }

    /**
     * 对mChooseAdminBean参数赋值
     *
     * @param historyBean
     */
    private void setMemberBean(SearchTeacherHistoryBean historyBean) {
        // A fresh object is built on each call, and six fields are copied from the history bean.
        // The addTime kept in history is not carried over.
        mChooseAdminBean = new ChooseAdminBean();
        mChooseAdminBean.setEmail(historyBean.getEmail());
        mChooseAdminBean.setMemberUserId(historyBean.getMemberUserId());
        mChooseAdminBean.setNickname(historyBean.getNickname());
        mChooseAdminBean.setTeacherId(historyBean.getTeacherId());
        mChooseAdminBean.setTeacherHeadPortraitURL(historyBean.getTeacherHeadPortraitURL());
        mChooseAdminBean.setPhone(historyBean.getPhone());
    }


    /**
     * 邮箱搜索
     */
    private void searchEmail(String email) {
        Map<String, String> params = new HashMap<String, String>();
        String email2 = email.replace("&", "＆");
        params.put("email", email2);
        HttpUtil.post(AddTaskObjectActivity.this, null, Constant.GET_GROUP_SEARCH_EMAIL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // A code of 0 shows the server message. Any other code treats obj as the found
                // ChooseAdminBean.
                if (code == 0) {
                    alert(msg);
                } else {
                    ChooseAdminBean chooseAdminBean = (ChooseAdminBean) obj;
                    BeanDao historyDao = new BeanDao(AddTaskObjectActivity.this, SearchTeacherHistoryBean.class);
                    SearchTeacherHistoryBean historyBean = new SearchTeacherHistoryBean();
                    historyBean.setEmail(chooseAdminBean.getEmail());
                    historyBean.setMemberUserId(chooseAdminBean.getMemberUserId());
                    historyBean.setNickname(chooseAdminBean.getNickname());
                    historyBean.setTeacherId(chooseAdminBean.getTeacherId());
                    historyBean.setTeacherHeadPortraitURL(chooseAdminBean.getTeacherHeadPortraitURL());
                    historyBean.setPhone(chooseAdminBean.getPhone());
                    // The current time is stored as addTime, and createOrUpdate then writes the
                    // record to local history.
                    historyBean.setAddTime(System.currentTimeMillis());
                    historyDao.createOrUpdate(historyBean);
                    // historyBeans is reloaded so that later filtering includes the new entry. The
                    // shown list, however, is cut down to the single found person.
                    historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();
                    historyBeanList.clear();
                    historyBeanList.add(historyBean);
                    mAdapter.updataList(historyBeanList);
                }
            }

            // Network errors and database callbacks have empty bodies, so the list stays as it
            // was.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }

            @Override
            public void onDBDataCallBack(Object data) {
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then pullOutActivity, the same call the back
        // button on screen makes.
        super.onBackPressed();
        pullOutActivity();
    }
}
