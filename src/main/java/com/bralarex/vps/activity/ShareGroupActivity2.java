/*
 * Shows a group's QR code, shares an invitation link, and adds members to the group. onCreate runs
 * initData, initPopuWindow, initView and initAction in that order, because later steps use objects
 * the earlier ones create. A member is added through addMember, either from a tapped history row
 * or from the result of the search screen opened with REQUEST_CODE. A successful add returns
 * isRefresh "0" with the member, while going back returns "1". A typed search posts the query,
 * saves the found person in the local history table, and shows that person in the list, which the
 * text watcher filters locally.
 */
package com.bralarex.vps.activity;

import android.app.ActionBar;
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
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.SearchTeacherHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 群主分享 加人 查找
 *
 */
public class ShareGroupActivity2 extends BaseActivity {

    /**
     * The group arrives in the bundle under "newGroupBean"; its id, name and QR address are used
     * by the add request, the shares and initView.
     */
    private NewGroupBean mGroupBean; //群对象
    @Bind(R.id.share_group_img)
    ImageView mShareImg; //手动分享二维码
    @Bind(R.id.share_group_code)
    ImageView mShareGroupCode; //分享的二维码图片


    /**
     * Share popup built in initPopuWindow; it is also handed to each setShareUrl call together
     * with the content.
     */
    private PopupWindow popuWindow; //弹出框
    /**
     * The three share buttons inside the popup layout; they are null until initPopuWindow has run.
     */
    private LinearLayout weixinBtn, Circle, QQ;

    /**
     * The current user read from the local table; its nick name goes into each invitation text.
     */
    private UserBean userBean; //用户
    /**
     * Local history table of searched members; searchEmail writes to it and the focus listener
     * reads it.
     */
    private BeanDao historyDao; //历史表
    private ShareUtil mShareUtil;
    /**
     * Identifier sent to addMember from a tapped history row: the row's email, or its phone when
     * the email is empty.
     */
    private String email = "";
    /**
     * Link received under "shareUrl"; it is the target of all three shares.
     */
    private String sharUrl = "";
    /**
     * Member returned to the caller after a successful add. It is filled from a history row, from
     * the search screen's result, or from the server's reply.
     */
    private ChooseAdminBean mChooseAdminBean;
    /**
     * Request code for the search screen opened from the search box; onActivityResult acts only on
     * this code.
     */
    private static final int REQUEST_CODE = 10;


    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.left_back_rv)
    RippleView mLeftBack;
    @Bind(R.id.ll_share_group)
    LinearLayout mShareGroup;
    @Bind(R.id.lv_member)
    ListView mSearchLv;
    /**
     * List given to the adapter at start; searchEmail clears it and puts only the latest found
     * member into it.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeanList = new ArrayList<>();
    /**
     * Full history as last read from the table. The text watcher filters this list, not the
     * adapter's list.
     */
    private ArrayList<SearchTeacherHistoryBean> historyBeans = new ArrayList<>();
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sharegroup2);
        // The order is required: initData installs the adapter and reads mGroupBean,
        // initPopuWindow creates the buttons that initAction wires, and initView reads the group's
        // QR address.
        initData();
        initPopuWindow();
        initView();
        initAction();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mShareUtil = new ShareUtil(this);
        // Both values come from the bundle this screen was started with.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        sharUrl = receiveBundle.getString("shareUrl");
        historyDao = new BeanDao(this, SearchTeacherHistoryBean.class);
        userBean = new BeanDao(this, UserBean.class).queryUser();
        // The adapter starts on the empty historyBeanList, so the list shows nothing until focus,
        // a search or typed text swaps in other data.
        mAdapter = new HistoryAdapter(historyBeanList, this);
        mSearchLv.setAdapter(mAdapter);
    }


    /**
     * 初始化view
     */
    private void initView() {
        // With no QR address the default image is set directly. Otherwise Picasso loads the
        // address and shows the same default image while loading and on error.
        if (TextUtils.isEmpty(mGroupBean.getQrcodeAddress())) {
            mShareGroupCode.setImageResource(R.drawable.default_lodimage);
        } else {
            Picasso.with(this).load(mGroupBean.getQrcodeAddress()).placeholder(R.drawable.default_lodimage)
                    .error(R.drawable.default_lodimage).into(mShareGroupCode);
        }
    }

    /**
     * 初始化action
     */
    private void initAction() {
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For this target the title is the group name, the text is "来自<nick>的邀请" and the
                // link is sharUrl; the popup is passed along as well.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, mGroupBean.getGroupName(), "来自" + userBean.getNickName() +
                        "的邀请", sharUrl, "", "", "", popuWindow);
            }
        });

        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the other two targets, this one puts the whole invitation
                // "<nick>邀请你加入<group>" in the title and leaves the text empty.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, userBean.getNickName() + "邀请你加入" + mGroupBean.getGroupName(),
                        "", sharUrl, "", "", "", popuWindow);
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the same title and text as the first target, with the QQ share media.
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, mGroupBean.getGroupName(), "来自" + userBean.getNickName() +
                        "的邀请", sharUrl, "", "", "", popuWindow);
            }
        });

        //手动分享
        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This only opens the popup; the actual sharing starts from the popup buttons
                // wired above.
                shareGroup();
            }
        });


        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History is shown only when the box gains focus while blank and the table has
                // rows. Otherwise the group share panel stays visible.
                if (hasFocus && TextUtils.isEmpty(searchText.getText().toString().trim())) {
                    historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();
                    if (historyBeans.size() > 0) {
                        mShareGroup.setVisibility(View.GONE);
                        mSearchLv.setVisibility(View.VISIBLE);
                        mAdapter.updataList(historyBeans);
                    }
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action with non-blank text hides the keyboard, starts a server search
                // and consumes the event. Blank text or any other action returns false, so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchText.getText().toString().trim())) {
                        Utils.hideKeyboard(ShareGroupActivity2.this);
                        searchEmail();
                        return true;
                    }
                }
                return false;
            }
        });
        //进入到查找
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Focus and the soft keyboard are set up before the search screen opens for a
                // result with REQUEST_CODE; the chosen member comes back in onActivityResult.
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                searchText.findFocus();
                Utils.showSoftInput(searchText, ShareGroupActivity2.this);
                pullInActivity(SearchMenberActivity.class, REQUEST_CODE);
            }
        });


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters historyBeans: a row matches when its email or phone contains
                // the trimmed text, and the contains checks keep a row from being added twice when
                // both match. For example, "138" keeps a row whose phone is 13800000000 as well as
                // any row whose email contains "138".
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
                // Blank input shows the full history again instead of an empty filtered list.
                if (TextUtils.isEmpty(searchStr) && mAdapter != null && historyBeans != null) {
                    mAdapter.updataList(historyBeans);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow behaves like the system back key and returns isRefresh "1".
                isRefresh();
            }
        });
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter's current list is read so that position matches the filtered rows on
                // screen.
                ArrayList<SearchTeacherHistoryBean> list =
                        mAdapter.getBeens();
                if (list != null) {
                    Utils.hideKeyboard(ShareGroupActivity2.this);
                    SearchTeacherHistoryBean bean
                            = list.get(position);
                    // Rows without an email are added by phone, and the phone goes in the
                    // request's email field.
                    if (TextUtils.isEmpty(bean.getEmail())) {
                        email = bean.getPhone();
                    } else {
                        email = bean.getEmail();
                    }
                    // mChooseAdminBean is built from the row before the request, so it can still
                    // be returned if the reply carries no member.
                    setMemberBean(bean);
                    addMember(mGroupBean, email);
                }
            }
        });
    }

    /**
     * 搜索分享pop 初始化
     *
     */
    private void initPopuWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // The popup spans the full width and wraps its content height. The last constructor
        // argument makes it focusable.
        popuWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        // The buttons are looked up in the inflated popup view, not in the activity layout.
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    /**
     * 手动去分享二维码
     *
     */
    public void shareGroup() {
        //弹出分享二维码
        ColorDrawable cd = new ColorDrawable(0x000000);
        // A ColorDrawable of 0x000000 has zero alpha, so the popup background is transparent.
        popuWindow.setBackgroundDrawable(cd);
        View fatherView = findViewById(R.id.ll_teacher_task);
        // The y offset is 130 dp less than the value from getWindowMaxH. For example, 1920 px at
        // density 3.0 gives 1920 - 390 = 1530.
        int maxH = Utils.getWindowMaxH(this).intValue() - (int) (130 * Utils.getDensity(this));
        if (popuWindow instanceof PopupWindow) {
            VdsAgent.showAtLocation(popuWindow, fatherView, 0, 0, maxH);
        } else {
            popuWindow.showAtLocation(fatherView, Gravity.NO_GRAVITY, 0, maxH);
        }
        popuWindow.update();
    }


    /**
     * 　直接加入成员
     *
     */
    private void addMember(NewGroupBean bean, String email) {
        // Posts groupId and the email or phone to the add-member endpoint. Status 0 counts as
        // failure, and the second argument is shown as the message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", bean.getGroupId());
        params.put("email", email);
        HttpUtil.post(ShareGroupActivity2.this, null, Constant.GET_GROUP_ADD_MEMBER, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String outTime, Object data) {
                if (statusCode == 0) { //失败
                    alert(outTime);
                } else { //成功
                    if (data != null) {
                        // When the reply has no member data, the bean set earlier by setMemberBean
                        // or onActivityResult is returned instead.
                        mChooseAdminBean = (ChooseAdminBean) data;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // "0" tells the caller a member was added and comes with it; isRefresh sends
                    // "1" with no member.
                    bundle.putString("isRefresh", "0");
                    bundle.putParcelable("memberBean", mChooseAdminBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String str) {
            }

            @Override
            public void onDBDataCallBack(Object data) {

            }
        });
    }



    /**
     * 搜索邮箱
     *
     */
    private void searchEmail() {

        Map<String, String> params = new HashMap<String, String>();
        // Any "&" in the trimmed query is replaced by the full-width "＆" before sending.
        params.put("email", "" + searchText.getText().toString().trim().replace("&", "＆"));
        HttpUtil.post(ShareGroupActivity2.this, null, Constant.GET_GROUP_SEARCH_EMAIL, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String outTime, Object data) {
                if (statusCode == 0) { //失败
                    alert(outTime);
                } else { //成功

                    ChooseAdminBean chooseAdminBean =
                            (ChooseAdminBean) data;
                    // This local DAO hides the field of the same name but opens the same history
                    // table.
                    BeanDao historyDao =
                            new BeanDao(ShareGroupActivity2.this, SearchTeacherHistoryBean.class);
                    SearchTeacherHistoryBean historyBean = new SearchTeacherHistoryBean();
                    historyBean.setEmail(chooseAdminBean.getEmail());
                    historyBean.setMemberUserId(chooseAdminBean.getMemberUserId());
                    historyBean.setNickname(chooseAdminBean.getNickname());
                    historyBean.setTeacherId(chooseAdminBean.getTeacherId());
                    historyBean.setTeacherHeadPortraitURL(chooseAdminBean.getTeacherHeadPortraitURL());
                    historyBean.setPhone(chooseAdminBean.getPhone());
                    // The found member is stored with the current time. createOrUpdate writes a
                    // new row or updates the matching one.
                    historyBean.setAddTime(System.currentTimeMillis());
                    historyDao.createOrUpdate(historyBean);
                    //查询历史记录
                    historyBeans = (ArrayList<SearchTeacherHistoryBean>) historyDao.queryMemberByUserId();
                    //历史记录
                    historyBeanList.clear();
                    historyBeanList.add(historyBean);

                    mShareGroup.setVisibility(View.GONE);
                    mSearchLv.setVisibility(View.VISIBLE);
                    mAdapter.updataList(historyBeanList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String str) {
            }

            @Override
            public void onDBDataCallBack(Object data) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen that carries data adds a member, using
        // the email of the "adminbean" extra.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mChooseAdminBean = data.getParcelableExtra("adminbean");
            addMember(mGroupBean, mChooseAdminBean.getEmail());
        }
    }

    /**
     * item 赋值
     *
     */
    private void setMemberBean(SearchTeacherHistoryBean historyBean) {
        // Copies the six shared fields of a history row into a fresh member bean; addTime is not
        // copied.
        mChooseAdminBean = new ChooseAdminBean();
        mChooseAdminBean.setEmail(historyBean.getEmail());
        mChooseAdminBean.setMemberUserId(historyBean.getMemberUserId());
        mChooseAdminBean.setNickname(historyBean.getNickname());
        mChooseAdminBean.setTeacherId(historyBean.getTeacherId());
        mChooseAdminBean.setTeacherHeadPortraitURL(historyBean.getTeacherHeadPortraitURL());
        mChooseAdminBean.setPhone(historyBean.getPhone());
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through isRefresh instead of the default finish.
        isRefresh();
    }

    /**
     * 是否刷新父页面
     *
     */
    private void isRefresh() {
        // The result holds only isRefresh "1", with no member, and the screen closes through
        // pullOutActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("isRefresh", "1");
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        pullOutActivity();
    }

    /**
     * Shows a replaceable list of history rows. updataList swaps the list reference and redraws,
     * so the caller's list is shown directly.
     */
    class HistoryAdapter extends BaseAdapter {

        private ArrayList<SearchTeacherHistoryBean>
                beens = null;
        private Context mContext;

        public HistoryAdapter(ArrayList<SearchTeacherHistoryBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        /**
         * 更新列表
         *
         */
        public void updataList(ArrayList<SearchTeacherHistoryBean> beanList) {
            this.beens = beanList;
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Each row view is inflated once, and its child views are cached in a ViewHolder tag
            // for reuse at other positions.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_searchteacher_history, null);
                viewHolder = new ViewHolder();
                viewHolder.memberHeadImg = (CircleImageView) convertView
                        .findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.head_name);
                viewHolder.addUser = (ImageView) convertView.findViewById(R.id.add_user);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SearchTeacherHistoryBean bean = beens.get(position);
            // The name shows the nickname, or the phone when the nickname is empty; with neither,
            // setText is not called.
            if (TextUtils.isEmpty(bean.getNickname())) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    viewHolder.name.setText(bean.getPhone());
                }
            } else {
                viewHolder.name.setText(bean.getNickname());
            }

            // Loads the head image from the row's URL, with a fallback face that getDefaultFace2
            // computes from the nickname.
            Utils.setHead(mContext, viewHolder.memberHeadImg,
                    bean.getTeacherHeadPortraitURL(),
                    com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            return convertView;
        }

        class ViewHolder {
            public CircleImageView memberHeadImg;
            public TextView name;
            public ImageView addUser;
        }


        /**
         * Returns the list currently shown, which the item click handler indexes by position.
         */
        public ArrayList<SearchTeacherHistoryBean> getBeens() {
            return beens;
        }

        /**
         * Replaces the list without calling notifyDataSetChanged, unlike updataList.
         */
        public void setBeens(ArrayList<SearchTeacherHistoryBean> beens) {
            this.beens = beens;
        }
    }

}
