/*
 * Adds a member to a task in one of three ways: picking an entry from locally stored search
 * history, searching by the email or phone typed into the field, or using a separate member-search
 * screen; it also offers a popup for sharing the task link. onCreate reads the task extras, loads
 * the QR image and builds the share popup before wiring listeners, because initAction attaches
 * listeners to the popup's buttons. Every add path ends in addMember, which posts the task id,
 * member user id and role. On success it hands mChooseAdminBean back to the caller and closes.
 * historyBeans holds the stored history used for filtering, while the adapter shows whichever list
 * was last passed to updataList.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.SearchTeacherHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索成员
 */

public class ShareTaskActivity extends BaseActivity {

    /**
     * Request code for SearchMenberActivity; onActivityResult only acts on results carrying this
     * value.
     */
    private static final int REQUEST_CODE = 10;
    @Bind(R.id.share_group_img)
    ImageView mShareImg;

    private LinearLayout weixinBtn, Circle, QQ;

    @Bind(R.id.search_et)
    EditText searchText;

    @Bind(R.id.share_group_code)
    ImageView mShareGroupCode;
    @Bind(R.id.left_back_rv)
    RippleView mLeftBack;
    @Bind(R.id.ll_share_group)
    LinearLayout mShareGroup;
    @Bind(R.id.lv_member)
    ListView mSearchLv;

    /**
     * Set from the tapped history entry (its email, or its phone when the email is empty), but
     * this class never reads it again.
     */
    private String email = "";
    private String sharUrl = "";
    private String taskId = "";
    private String taskName = "";
    private String qrcodeAddress = "";
    private BeanDao historyDao;
    /**
     * The list first handed to the adapter; later it holds either a single fresh search result or
     * a copy of all history when the search text is cleared.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeanList = new ArrayList<>();
    /**
     * Full stored history, loaded when the empty field gains focus and again after each successful
     * search; the text watcher filters this list.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeans = new ArrayList<>();
    /**
     * The member being added, which addMember's success callback returns to the caller as
     * "searchBean". It must be set before addMember is called.
     */
    private ChooseAdminBean mChooseAdminBean;
    private HistoryAdapter mAdapter;
    private UserBean userBean;

    private PopupWindow popuWindow;
    private ShareUtil mShareUtil;
    /**
     * Role string from the extras; "2" hides the share panel and share button, and it is also sent
     * as userRole when adding a member.
     */
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sharegroup2);
        // Order matters: initView needs qrcodeAddress from initData, and initAction calls
        // setOnClickListener on weixinBtn, Circle and QQ, which stay null until initPopuWindow
        // assigns them.
        initData();
        initView();
        initPopuWindow();
        initAction();
    }


    /**
     * Reads the task extras from receiveBundle, creates the history DAO and current user, and
     * binds the adapter to the empty historyBeanList.
     */
    private void initData() {
        historyDao = new BeanDao(this, SearchTeacherHistoryBean.class);
        userBean = new BeanDao(this,UserBean.class).queryUser();
        sharUrl = receiveBundle.getString("shareUrl");
        taskName = receiveBundle.getString("taskName");
        taskId = receiveBundle.getString("taskId");
        qrcodeAddress = receiveBundle.getString("qrcodeAddress");
        role = receiveBundle.getString("role");
        mAdapter = new HistoryAdapter(historyBeanList, this);
        mSearchLv.setAdapter(mAdapter);
        // role is dereferenced here, so the "role" extra must be present. Any value other than "2"
        // keeps both share views visible.
        mShareGroup.setVisibility(role.equals("2")?View.GONE:View.VISIBLE);
        mShareImg.setVisibility(role.equals("2")?View.GONE:View.VISIBLE);
    }

    private void initView() {
        LogUtil.d("JML", "qrcodeAddress = " + qrcodeAddress);
        // An empty or null address shows the default image directly; otherwise Picasso uses that
        // same drawable as the placeholder while loading and as the fallback on error.
        if (TextUtils.isEmpty(qrcodeAddress)) {
            mShareGroupCode.setImageResource(R.drawable.default_lodimage);
        } else {
            Picasso.with(this)
                    .load(qrcodeAddress)
                    .placeholder(R.drawable.default_lodimage)
                    .error(R.drawable.default_lodimage)
                    .into(mShareGroupCode);
        }
    }

    private void initAction() {
        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Each of the three popup buttons passes the popup itself to ShareUtil.setShareUrl, and
        // the share URL from the extras is always the link. WEIXIN and QQ use the task name as the
        // title and an invitation phrase naming the user as the description. WEIXIN_CIRCLE puts
        // the nickname and task name into the title and leaves the description empty.
        mShareUtil = new ShareUtil(this);
        weixinBtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, taskName,
                                "来自" + userBean.getNickName() + "的邀请", sharUrl,"","", "",
                                popuWindow);

                    }
                });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, userBean.getNickName() + "邀请你加入" +taskName, "",
                        sharUrl,"","", "", popuWindow);

            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, taskName, "来自" + userBean.getNickName() + "的邀请", sharUrl,"","","",popuWindow);

            }
        });

        // History is loaded only when the field gains focus while blank. The share panel is
        // swapped for the list only if at least one stored entry exists, so an empty history
        // leaves the share panel showing.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(TextUtils.isEmpty(searchText.getText().toString().trim())){
                        LogUtil.d("zmm","-------sharetask");
                        historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();
                        if(historyBeans.size() > 0) {
                            mShareGroup.setVisibility(View.GONE);
                            mSearchLv.setVisibility(View.VISIBLE);
                            mAdapter.updataList(historyBeans);
                        }
                    }
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isok = false;
                // Searching starts only on the keyboard's search action with non-blank text.
                // Returning true consumes the action; false leaves other actions and blank input
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !TextUtils.isEmpty(searchText.getText().toString().trim())) {
                    Utils.hideKeyboard(ShareTaskActivity.this);
                    searchEmail();
                    isok = true;
                }
                return isok;
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces focus and shows the keyboard, then immediately opens SearchMenberActivity
                // for a result; the chosen member comes back through onActivityResult.
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                searchText.findFocus();
                Utils.showSoftInput(searchText, ShareTaskActivity.this);
                pullInActivity(SearchMenberActivity.class, REQUEST_CODE);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters historyBeans with a case-sensitive substring match on email or phone. A
                // bean matching both is still added once, because contains is checked before each
                // add. For example, "138" matches an entry with phone 13800001111 and no email.
                // Until history has been loaded, historyBeans is the initial empty list, so any
                // search text shows an empty list.
                String searchStr = searchText.getText().toString().trim();
                ArrayList<SearchTeacherHistoryBean> historys = new ArrayList<>();
                if (!TextUtils.isEmpty(searchStr) && historyBeans != null && mAdapter != null) {
                    for (SearchTeacherHistoryBean bean : historyBeans) {
                        if (!TextUtils.isEmpty(bean.getEmail()) && bean.getEmail().contains(searchStr)) {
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
                // Clearing the text restores all history by refilling historyBeanList and passing
                // it back to the adapter, since the filter branch had replaced the adapter's list
                // with a new one.
                if (TextUtils.isEmpty(searchStr) && historyBeans != null && mAdapter != null) {
                    historyBeanList.clear();
                    historyBeanList.addAll(historyBeans);
                    mAdapter.updataList(historyBeanList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });

        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list rather than historyBeans, so the position
                // matches the filtered or single-result list actually on screen.
                ArrayList<SearchTeacherHistoryBean> list = mAdapter.getBeens();
                if (list != null) {
                    Utils.hideKeyboard(ShareTaskActivity.this);
                    SearchTeacherHistoryBean bean = list.get(position);
                    if (TextUtils.isEmpty(bean.getEmail())) {
                        email = bean.getPhone();
                    } else {
                        email = bean.getEmail();
                    }
                    // setMemberBean must run before addMember so the success result carries this
                    // entry rather than an earlier choice.
                    setMemberBean(bean);
                    addMember(taskId,bean.getMemberUserId());
                }
            }
        });
    }

    /**
     * 添加成员
     * @param taskId
     * @param memberUserId
     */
    private void addMember(String taskId,String memberUserId){
        Map<String,String> params = new HashMap<>();
        params.put("taskId",taskId);
        params.put("memberUserId",memberUserId);
        params.put("userRole",role);
        // Posts the member add request. A status code of 0 is treated as failure and its message
        // shown; any other code counts as success.
        HttpUtil.post(this, null, Constant.ADD_TASK_MEMBER,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object data) {
                        if(statusCode == 0){
                            alert(message);
                        }else{
                            alert("添加成功");
                            // The chosen member is returned as a Parcelable under "searchBean",
                            // inside a Bundle stored as the "object" extra, with RESULT_OK, and
                            // then the screen closes.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("searchBean", mChooseAdminBean);
                            intent.putExtra("object", bundle);
                            setResult(RESULT_OK, intent);
                            pullOutActivity();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String msg) {

                    }

                    @Override
                    public void onDBDataCallBack(Object data) {

                    }
                });
    }

    /**
     * Looks up a single member by the trimmed search text under the "email" key, replacing each
     * ASCII "&" with the full-width "＆" before sending.
     */
    private void searchEmail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", "" + searchText.getText().toString().trim().replace("&","＆"));
        HttpUtil.post(this, null, Constant.GET_GROUP_SEARCH_EMAIL,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode,
                                                     String message, Object data) {
                        if (statusCode == 0) {
                            alert(message);
                        } else {
                            // On success the result is saved as a history record stamped with the
                            // current time through createOrUpdate. historyBeans is then reloaded
                            // from storage so later typing filters the updated history, and the
                            // list shows only this new result in place of the share panel.
                            ChooseAdminBean chooseAdminBean = (ChooseAdminBean) data;
                            BeanDao historyDao = new BeanDao(ShareTaskActivity.this, SearchTeacherHistoryBean.class);
                            SearchTeacherHistoryBean historyBean = new SearchTeacherHistoryBean();
                            historyBean.setEmail(chooseAdminBean.getEmail());
                            historyBean.setMemberUserId(chooseAdminBean.getMemberUserId());
                            historyBean.setNickname(chooseAdminBean.getNickname());
                            historyBean.setTeacherId(chooseAdminBean.getTeacherId());
                            historyBean.setTeacherHeadPortraitURL(chooseAdminBean.getTeacherHeadPortraitURL());
                            historyBean.setPhone(chooseAdminBean.getPhone());
                            historyBean.setAddTime(System.currentTimeMillis());
                            historyDao.createOrUpdate(historyBean);

                            historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();

                            historyBeanList.clear();
                            historyBeanList.add(historyBean);
                            mShareGroup.setVisibility(View.GONE);
                            mSearchLv.setVisibility(View.VISIBLE);
                            mAdapter.updataList(historyBeanList);

                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode,
                                                          String arg1) {
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                });
    }


    /**
     * List adapter for history entries. It keeps only a reference to the list it is given, so
     * updataList replaces that reference and refreshes without copying.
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
            // The ListView redraws from the new list only after notifyDataSetChanged.
            notifyDataSetChanged();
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
            // The row id is just the position, since entries carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the tag, avoiding repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_searchteacher_history, null);
                viewHolder = new ViewHolder();
                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.head_name);
                viewHolder.addUser = (ImageView) convertView.findViewById(R.id.add_user);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SearchTeacherHistoryBean bean = beens.get(position);
            // Shows the nickname, or the phone when there is no nickname. If both are empty the
            // text is left unchanged.
            if (TextUtils.isEmpty(bean.getNickname())) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    viewHolder.name.setText(bean.getPhone());
                }
            } else {
                viewHolder.name.setText(bean.getNickname());
            }

            Utils.setHead(mContext, viewHolder.memberHeadImg, bean.getTeacherHeadPortraitURL(),
                    com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            return convertView;
        }

        public ArrayList<SearchTeacherHistoryBean> getBeens() {
            return beens;
        }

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
     * Looks up the chosen member's user id through SEARCHSUB, using the chosen member's email and
     * nickname together with the current user's teacher code and school id. When data comes back,
     * it stores that id in mChooseAdminBean and calls addMember. A success with null data adds no
     * one and shows nothing.
     */
    private void getMember() {
        Map<String, String> params = new HashMap<>();
        params.put("email", mChooseAdminBean.getEmail());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("nickName", mChooseAdminBean.getNickname());
        HttpUtil.post(this, null, Constant.SEARCHSUB, params,
                new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object data) {
                        if (statusCode == 0) {
                            alert(message);
                        } else {
                            if (data != null) {
                                mChooseAdminBean.setMemberUserId(((ChooseAdminBean) data).getMemberUserId());
                                addMember(taskId,mChooseAdminBean.getMemberUserId());
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String arg1) {
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from SearchMenberActivity that are RESULT_OK and carry data; a
        // cancelled search adds no one.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mChooseAdminBean = (ChooseAdminBean) data.getParcelableExtra("adminbean");
                    // A returned bean without a member user id needs a server lookup first;
                    // otherwise the member is added directly.
                    if (TextUtils.isEmpty(mChooseAdminBean.getMemberUserId())) {
                        getMember();
                    } else {
                        addMember(taskId,mChooseAdminBean.getMemberUserId());
                    }
                }
            }
        }
    }

    /**
     * Copies the history entry into a new ChooseAdminBean so the history pick and the
     * search-screen pick both leave the member in mChooseAdminBean for addMember's result.
     */
    private void setMemberBean(SearchTeacherHistoryBean historyBean) {
        mChooseAdminBean = new ChooseAdminBean();
        mChooseAdminBean.setEmail(historyBean.getEmail());
        mChooseAdminBean.setMemberUserId(historyBean.getMemberUserId());
        mChooseAdminBean.setNickname(historyBean.getNickname());
        mChooseAdminBean.setTeacherId(historyBean.getTeacherId());
        mChooseAdminBean.setTeacherHeadPortraitURL(historyBean.getTeacherHeadPortraitURL());
        mChooseAdminBean.setPhone(historyBean.getPhone());
    }

    private void initPopuWindow(){
        View share = LayoutInflater.from(this).inflate(R.layout.task_share_dialog,null);
        // Full width and content height; the fourth argument makes the popup focusable. Together
        // with setOutsideTouchable, this lets a touch outside the popup dismiss it.
        popuWindow = new PopupWindow(share, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) share.findViewById(R.id.weixin);
        Circle = (LinearLayout) share.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) share.findViewById(R.id.QQ);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pullOutActivity();
    }
    public void share(){
        // Gives the popup a fully transparent background before showing it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        // Shows the popup at x 0, with y set 130 density-scaled pixels above the value
        // Utils.getWindowMaxH returns. For example, with a value of 1920 and density 2.0, y is
        // 1920 - 260 = 1660.
        VdsAgent.showAtLocation(popuWindow,findViewById(R.id.ll_teacher_task), Gravity.NO_GRAVITY,0,Utils.getWindowMaxH(this) - (int) (130 * Utils.getDensity(this)));
        popuWindow.update();
    }
}
