/*
 * Searches school members as the user types, pages through the results and lets one be picked,
 * either returned to the caller or added to a task. onTextChanged classifies the input by its
 * first character, sets highlighttype and isCanSearch, then calls autoSearch or empties the list;
 * autoSearch resets page to 1 and getSearch posts the query. Each response reaches the UI thread,
 * fills adminBeans and passes through notifyData, which switches between the list, no-data and
 * blank views. Scrolling to the end bumps page and calls getSearch again, and a tapped row goes
 * through getMember and addCopyMember as its memberUserId and role require.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.SearchMemberBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.bralarex.vps.ui.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.bralarex.vps.ui.recyclerview.RecyclerViewStateUtils;
import com.bralarex.vps.ui.recyclerview.RecyclerViewUtils;
import com.bralarex.vps.ui.weight.LoadingFooter;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMenberActivity extends BaseActivity {

    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.left_back_rv)
    RippleView mLeftBack;
    @Bind(R.id.clear_btn)
    Button mClearBtn;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_no_data)
    RelativeLayout vNoData;
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private DataAdapter mDataAdapter;

    /**
     * Rows shown in the list, shared by the adapter, the search callbacks and row clicks; a page-1
     * response replaces it and later pages append to it.
     */
    ArrayList<ChooseAdminBean> adminBeans = new ArrayList<>();
    /**
     * 1-based page sent by the next getSearch call; autoSearch and the search button reset it, and
     * the scroll listener increments it.
     */
    private int page = 1;
    private UserBean userBean;
    private SearchMemberBean memberBean;
    /**
     * Search text captured when notifyData last ran; onBindViewHolder highlights its occurrences,
     * and an empty key shows plain text.
     */
    private String key;
    /**
     * Selects the highlighted field: 0 email, 1 phone, and any other value (onTextChanged sets 2
     * for Chinese input) the nickname.
     */
    private int highlighttype=0;
    private String taskId="";
    /**
     * An empty or absent role makes a picked member the activity result; otherwise the member is
     * added to taskId through addCopyMember.
     */
    private String role;
    /**
     * Set by onTextChanged once the text is long enough; the search button does nothing while it
     * is false.
     */
    private boolean isCanSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_menber);
        initTitle();
        initView();
        initAction();
        initData();
    }

    private void initAction() {

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly this prefix with nothing after it is ignored, leaving the current list
                // and state as they are.
                if (s.toString().equals("v_")) {
                    return;
                }
                Pattern p = null;
                Matcher m = null;
                // Only the first character is tested, so the three checks below choose the key
                // type; an empty string matches all three patterns, so all three branches run and
                // highlighttype ends at 1.
                p = Pattern.compile("[a-zA-Z]*");
                if (s.length() > 0) {
                    m = p.matcher(s.subSequence(0, 1));
                } else {
                    m = p.matcher(s);
                }
                if (m.matches()) {
                    highlighttype = 0;
                    // A "v_" prefix needs at least four characters, e.g. "v_ab" searches while
                    // "v_a" clears; other letter input needs only two, so "ab" searches.
                    if (s.toString().startsWith("v_")) {
                        if(s.length() > 3){
                            isCanSearch = true;
                            autoSearch();
                        }else{
                            // Too short: reset the list, the footer and the views to the blank
                            // state.
                            isCanSearch = false;
                            adminBeans.clear();
                            RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this,
                                    mRecyclerView, 10, LoadingFooter.State.Normal, null);
                            notifyDataSetChanged();
                            mRecyclerView.setVisibility(View.GONE);
                            vNoData.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (s.length() > 1) {
                            isCanSearch = true;
                            autoSearch();
                        } else {
                            isCanSearch = false;
                            adminBeans.clear();
                            RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this,
                                    mRecyclerView, 10, LoadingFooter.State.Normal, null);
                            notifyDataSetChanged();
                            mRecyclerView.setVisibility(View.GONE);
                            vNoData.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A first character in the Chinese ideograph range searches from the very first
                // character and highlights nicknames.
                p = Pattern.compile("[\u4e00-\u9fa5]*");
                if (s.length() > 0) {
                    m = p.matcher(s.subSequence(0, 1));
                } else {
                    m = p.matcher(s);
                }
                if (m.matches()) {
                    highlighttype = 2;
                    if (s.length() > 0) {
                        isCanSearch = true;
                        autoSearch();
                    } else {
                        isCanSearch = false;
                        adminBeans.clear();
                        RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this,
                                mRecyclerView, 10, LoadingFooter.State.Normal, null);
                        notifyDataSetChanged();
                        mRecyclerView.setVisibility(View.GONE);
                        vNoData.setVisibility(View.GONE);
                        rl_blank.setVisibility(View.VISIBLE);
                    }
                }

                // A leading digit highlights phone numbers and needs four characters: "138"
                // clears, "1380" searches. A first character matching none of the three patterns,
                // e.g. "_", leaves everything unchanged.
                p = Pattern.compile("[0-9]*");
                if (s.length() > 0) {
                    m = p.matcher(s.subSequence(0, 1));
                } else {
                    m = p.matcher(s);
                }
                if (m.matches()) {
                    highlighttype = 1;
                    if (s.length() > 3) {
                        isCanSearch = true;
                        autoSearch();
                    } else {
                        isCanSearch = false;
                        adminBeans.clear();
                        RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this,
                                mRecyclerView, 10, LoadingFooter.State.Normal, null);
                        notifyDataSetChanged();
                        mRecyclerView.setVisibility(View.GONE);
                        vNoData.setVisibility(View.GONE);
                        rl_blank.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The search label turns INVISIBLE rather than GONE, so it keeps its place in the
                // layout.
                mClearBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                tv_search.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);

            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text also runs onTextChanged, whose empty-input branches clear the
                // list again; this handler then reopens the keyboard and shows the blank view.
                adminBeans.clear();
                mSearchEt.setText("");
                Utils.showSoftInput(mClearBtn, SearchMenberActivity.this);
                RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this,
                        mRecyclerView, 10, LoadingFooter.State.Normal, null);
                notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
                vNoData.setVisibility(View.GONE);
                rl_blank.setVisibility(View.VISIBLE);

            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isCanSearch is only set by onTextChanged, so the button stays inert until the
                // input has passed its length check.
                if (!isCanSearch) {
                    return;
                }
                // Skipped when Utils.isFastDoubleClick(2000) reports a repeat tap; otherwise any
                // footer is removed and the search restarts from page 1.
                if (!Utils.isFastDoubleClick(2000)) {
                    if (mHeaderAndFooterRecyclerViewAdapter.getFooterViewsCount() > 0) {
                        LoadingFooter footerView = (LoadingFooter) mHeaderAndFooterRecyclerViewAdapter.getFooterView();
                        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footerView);
                    }
                    Utils.hideKeyboard(SearchMenberActivity.this);
                    page = 1;
                    adminBeans.clear();
                    getSearch();
                }

            }
        });

        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    /**
     * Adds the member to taskId under role. On a nonzero code it returns the bean as Parcelable
     * "searchBean" inside a Bundle stored as extra "object", unlike the direct "adminbean" extras
     * used when role is empty, and then closes the screen.
     */
    private void addCopyMember(final ChooseAdminBean chooseAdminBean){
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("memberUserId", chooseAdminBean.getMemberUserId());
        params.put("userRole", role);
        HttpUtil.post(this, null, Constant.ADD_TASK_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object dbJavaBean) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object javaBean) {
                if (code == 0) {//失败
                    alert(msg);
                } else{
                    alert("添加成功");
                    Intent intent=new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("searchBean", chooseAdminBean);
                    intent.putExtra("object", bundle);
                    setResult(RESULT_OK,intent);
                    pullOutActivity();
                }


            }

            @Override
            public void onServerDataErrorCallBack(int code, String responseStr) {

            }
        });
    }

    /**
     * Resolves a row that has no memberUserId by posting its email and nickname with the user's
     * school and teacher code. On success the returned id is copied into the same bean, which then
     * takes the same return-or-add path as a row that already had an id; a null response bean does
     * nothing.
     */
    private void getMember(final ChooseAdminBean chooseAdminBean) {
        Map<String, String> params = new HashMap<>();
        params.put("email", chooseAdminBean.getEmail());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("nickName", chooseAdminBean.getNickname());
        HttpUtil.post(this, null, Constant.SEARCHSUB, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object dbJavaBean) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object javaBean) {
                if (code == 0) {//失败
                    alert(msg);
                } else{
                    if(javaBean != null){
                        chooseAdminBean.setMemberUserId(((ChooseAdminBean)javaBean).getMemberUserId());
                        if(TextUtils.isEmpty(role)){
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putParcelable("adminbean", chooseAdminBean);
                            intent.putExtras(b);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            addCopyMember(chooseAdminBean);
                        }
                    }
                }


            }

            @Override
            public void onServerDataErrorCallBack(int code, String responseStr) {

            }
        });
    }

    private void autoSearch() {
        // Every qualifying keystroke starts a fresh page-1 query, and clearing here as well as in
        // the callback keeps page-1 results from being appended to older rows.
        page = 1;
        adminBeans.clear();
        getSearch();
    }

    /**
     * Sends the current text as key, with page and the user's credentials; only code 1 with a body
     * updates the list, and any other code shows msg.
     */
    private void getSearch() {
        Map<String, String> params = new HashMap<>();
        params.put("email", userBean.getEmail());
        params.put("key", mSearchEt.getText().toString());
        params.put("page", page + "");
        // Captured because page can change, through scrolling or new typing, before the response
        // arrives; the callback chooses replace or append from the page actually requested.
        final int requestPage = page;
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("vpsToken", userBean.getVpsToken());
        HttpUtil.post(this, null, Constant.SEARCH_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object dbJavaBean) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object javaBean) {
                if (code == 1) {
                    if (javaBean != null) {
                        memberBean = (SearchMemberBean) javaBean;
                        // The list and the views are changed on the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A response whose key no longer equals the box's text is dropped,
                                // so a slow reply for "ab" cannot overwrite results after the user
                                // has typed on to "abc".
                                if( memberBean.getKey().equals(mSearchEt.getText().toString())) {
                                    if (requestPage == 1) {
                                        adminBeans.clear();
                                    }
                                    // A first page replaces the list; later pages are appended
                                    // to it.
                                    adminBeans.addAll(memberBean.getAdminBeans());
                                    notifyData();
                                }
                            }
                        });
                    }

                } else {
                    alert(msg);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int code, String responseStr) {

            }
        });
    }

    /**
     * Refreshes the adapter, records key for highlighting, and picks which of the three views is
     * visible.
     */
    private void notifyData() {
        notifyDataSetChanged();
        key = mSearchEt.getText().toString();
        if (Utils.collectionIsEmpty(adminBeans)) {
            mRecyclerView.setVisibility(View.GONE);
            rl_blank.setVisibility(View.GONE);
            vNoData.setVisibility(View.VISIBLE);
        } else {
            rl_blank.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            vNoData.setVisibility(View.GONE);
            // Eight or fewer rows drops the loading footer, e.g. five results show no footer;
            // longer lists keep it for paging.
            if (adminBeans.size() <= 8) {
                if(mHeaderAndFooterRecyclerViewAdapter.getFooterViewsCount() > 0) {
                    LoadingFooter footerView = (LoadingFooter) mHeaderAndFooterRecyclerViewAdapter.getFooterView();
                    mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footerView);
                }
            }
        }
    }

    private void initView() {
        Utils.showSoftInput(mSearchEt, this);
    }

    private void initTitle() {
    }

    private void initData() {
        // receiveBundle comes from BaseActivity; taskId and role set the pick mode used after a
        // row is tapped.
        taskId = receiveBundle.getString("taskId");
        role = receiveBundle.getString("role");
        memberBean = new SearchMemberBean();
        userBean = new BeanDao(this, UserBean.class).queryUser();
        mDataAdapter = new DataAdapter(this);
        // The data adapter is wrapped so a footer can be added or removed, and every refresh goes
        // through the wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // adminBeans is still empty here, so the blank view is what shows first.
        if (adminBeans.size() > 0) {
            rl_blank.setVisibility(View.GONE);
            vNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            rl_blank.setVisibility(View.VISIBLE);
            vNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * 滑动监听
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // page is incremented before the check, so with pageTotal "3" pages 2 and 3 load and the
        // next attempt only shows TheEnd; Integer.valueOf parses pageTotal from the most recent
        // memberBean.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            page++;
            LogUtil.d("tag", "page==" + page);
            if (page <= Integer.valueOf(memberBean.getPageTotal())) {
                // loading more
                LogUtil.d("tag", "loading more");
                RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
                getSearch();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this, mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * 页脚点击listener
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Retries without changing page, so the same request goes out again; a page above 1 is
            // appended, while page 1 replaces the list.
            RecyclerViewStateUtils.setFooterViewState(SearchMenberActivity.this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
            getSearch();
        }
    };

    private class DataAdapter extends RecyclerView.Adapter {

        private LayoutInflater mLayoutInflater;

        private Context mContext;

        public DataAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_searchmember, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Defaults first: the nickname in both the name and contact lines and the school as
            // position; the branches below then overwrite them according to highlighttype.
            ChooseAdminBean bean = adminBeans.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_name.setText(bean.getNickname());
            viewHolder.tv_contactinfo.setText(bean.getNickname());
            viewHolder.tv_position.setText(bean.getSchoolName());
            if(highlighttype==1){
                viewHolder.tv_name.setText(bean.getNickname());
                if(TextUtils.isEmpty(key)){
                    viewHolder.tv_contactinfo.setText(bean.getPhone());
                }else {
                    // Pattern.quote makes the key literal, so a key like "a.b" matches only that
                    // text; every occurrence gets a #333333 span, e.g. key "13" in "13813" colours
                    // positions 0–2 and 3–5.
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder(
                            bean.getPhone());
                    Pattern p = Pattern.compile(Pattern.quote(key));
                    Matcher m = p.matcher(spBuilder);
                    while (m.find()) {

                        spBuilder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#333333")),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.tv_contactinfo.setText(spBuilder);
                }
            }else if(highlighttype==0){
                viewHolder.tv_name.setText(bean.getNickname());
                if(TextUtils.isEmpty(key)){
                    viewHolder.tv_contactinfo.setText(bean.getEmail());
                }else {
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder(
                            bean.getEmail());
                    Pattern p = Pattern.compile(Pattern.quote(key));
                    Matcher m = p.matcher(spBuilder);
                    while (m.find()) {

                        spBuilder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#333333")),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.tv_contactinfo.setText(spBuilder);
                }
            }else{
                viewHolder.tv_contactinfo.setText(bean.getEmail());
                if(TextUtils.isEmpty(key)){
                    viewHolder.tv_name.setText(bean.getNickname());
                }else {
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder(
                            bean.getNickname());
                    Pattern p = Pattern.compile(Pattern.quote(key));
                    Matcher m = p.matcher(spBuilder);
                    while (m.find()) {

                        spBuilder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#333333")),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.tv_name.setText(spBuilder);
                }
            }

            Utils.setHead(mContext, viewHolder.headIv, bean.getTeacherHeadPortraitURL(),com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
        }

        @Override
        public int getItemCount() {
            // Counts only the data rows in adminBeans.
            return adminBeans.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private TextView tv_contactinfo;
            private TextView tv_position;
            private CircleImageView headIv;

            public ViewHolder(View itemView) {
                super(itemView);
                headIv = (CircleImageView)itemView.findViewById(R.id.head_iv);
                tv_name = (TextView)itemView.findViewById(R.id.tv_name);
                tv_contactinfo = (TextView)itemView.findViewById(R.id.tv_contactinfo);
                tv_position = (TextView)itemView.findViewById(R.id.tv_position);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The tapped row's bean is read from adminBeans at the position
                        // RecyclerViewUtils gives for this holder.
                        ChooseAdminBean item = adminBeans.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                        Utils.hideKeyboard(SearchMenberActivity.this);
                        // Without a memberUserId, getMember first fetches one and then makes the
                        // same return-or-add decision; otherwise that decision is made at once.
                        if (TextUtils.isEmpty(item.getMemberUserId())) {
                            getMember(item);
                        } else {
                            if(TextUtils.isEmpty(role)){
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putParcelable("adminbean", item);
                                intent.putExtras(b);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                addCopyMember(item);
                            }
                        }
                    }
                });
            }
        }
    }
}
