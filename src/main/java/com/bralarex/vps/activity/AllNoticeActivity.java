/*
 * Shows the school's message list, fetched ten at a time from the server, mirrors it into the
 * local database through BeanDao, and broadcasts "showmainred" or "hidemainred" depending on
 * whether unread rows remain. Pull-to-refresh reloads page 1, and scrolling to the bottom asks for
 * the page after pager. A selection mode, entered from the header button or a long press, hides
 * the header and title, shows row checkboxes and a bottom delete bar. The adapter's hasSelected
 * list of positions and the shared isCheckeds flags hold the selection until setBackMode or a
 * successful batch delete clears it. Tapping a row marks it read and opens a screen chosen by its
 * type, and a receiver registered in initData keeps the list current from broadcasts.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.PushMssageListBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.CustomDialog;
import com.bralarex.vps.ui.FastBlur;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own four title and bar animations, but only onAnimationEnd reacts,
 * and only to layoutIn.
 */
public class AllNoticeActivity extends BaseActivity implements Animation.AnimationListener{

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_notice)
    ListView mLv;
    @Bind(R.id.rl_check_allnotice)
    RelativeLayout mRlCheckAll;
    @Bind(R.id.check_back_btn)
    Button mBackBtn;
    @Bind(R.id.check_msg_tv)
    TextView mCheckMsg;
    @Bind(R.id.check_all_tv)
    TextView mcheckAllBtn;
    @Bind(R.id.cancel_all_tv)
    TextView mCancelAllBtn;
    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;
    /**
     * These three views are not bound by ButterKnife. initData finds them inside the inflated list
     * header, so they are null until initData has run.
     */
    Button mReadAllBtn;
    Button mCheckBoxBtn;
    LinearLayout mLinerAllBtn;
    @Bind(R.id.activity_allnotivice)
    RelativeLayout layout_set;
    @Bind(R.id.empty_image)
    ImageView empty_image;

    //消息列表适配器
    private AllNoticeAdapter mAdapter;
    /**
     * Intent actions handled by UpdateBroadcastReceivers. The first inserts a pushed message or
     * reloads from the database, and the second reloads after messages were read elsewhere.
     */
    public static final String ACTION_UPDATEHOMEWORK = "updateNotice";
    public static final String ACTION_ISREADHOMEWORK = "isreadhomework";
    private UserBean userBean;
    /**
     * List header holding the read-all and selection buttons. It is removed from mLv in selection
     * mode and added back by setBackMode or by the list load that follows a batch delete.
     */
    private View header;
    /**
     * Load-more footer. It is inflated once and attached to mLv only while another page may exist.
     */
    private View footerView;
    /**
     * Backing list passed by reference to the adapter, so every change here needs a
     * notifyDataSetChanged to show. Its indices are the positions stored in hasSelected and
     * isCheckeds.
     */
    private List<PushMessageBean> itemList;
    private CommonTitleBar mTitleBar;
    /**
     * Selection flags keyed by list position. The select and clear loops install this same array
     * into the adapter, replacing the adapter's own array.
     */
    private SparseBooleanArray isCheckeds;
    private PushMessageBean pushMessage;
    Animation titleIn, titleOut, layoutIn, layoutOut;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * After a page-1 load this holds the whole first page; after a later page it holds only that
     * page. Its size tells the scroll listener whether more pages exist.
     */
    private List<PushMessageBean> lastList = new ArrayList<>();
    /**
     * Unread messages (read type "0") queried from the local database. It is refilled before every
     * showRed call.
     */
    private List<PushMessageBean> redMessageBean = new ArrayList<>();
    //当前页码
    private int pager = 1;
    //标记是否刷新
    private int isRefresh = 1;
    /**
     * Mirrors the adapter's showCheckbox flag and is set at the same places.
     */
    public boolean isShowCheck = false;
    private UpdateBroadcastReceivers broadcastReceiver;
    /**
     * Set after a successful batch delete. The next successful list load then restores the header,
     * title and header buttons, hides the selection bar and clears this flag.
     */
    public boolean isDelete = false;

    /**
     * initData must run before initRefresh and initAction because it creates itemList, the
     * adapter, the footer and the header buttons those methods use. initTitle builds mTitleBar,
     * which the click handlers animate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_allnotice2);
        // The stored user's school id is sent with every list request in getMessageList.
        userBean = new BeanDao(this, UserBean.class).queryUser();
        titleIn = AnimationUtils.loadAnimation(this, R.anim.title_push_in);
        titleOut = AnimationUtils.loadAnimation(this, R.anim.title_push_out);
        layoutIn = AnimationUtils.loadAnimation(this, R.anim.title_push_in2);
        layoutOut = AnimationUtils.loadAnimation(this, R.anim.title_push_out2);
        titleIn.setAnimationListener(this);
        titleOut.setAnimationListener(this);
        layoutIn.setAnimationListener(this);
        layoutOut.setAnimationListener(this);
        initTitle();
        initData();
        initRefresh();
        initAction();
    }

    private void initAction() {
        mcheckAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all raises isCheckAl only while the flags are set and the rows redraw,
                // then clears it again. hasSelected is rebuilt as every index, so three items give
                // [0, 1, 2] and the label counts 3.
                mAdapter.setCheckAl(true);
                mAdapter.hasSelected.clear();
                for (int i = 0; i < itemList.size(); i++) {
                    isCheckeds.put(i, true);
                    mAdapter.setIsSelected(isCheckeds);
                    mAdapter.hasSelected.add(i);
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setCheckAl(false);
                mCheckMsg.setText("已选择" + itemList.size() + "条消息");
                mCancelAllBtn.setVisibility(View.VISIBLE);
                mcheckAllBtn.setVisibility(View.GONE);
            }
        });
        mCancelAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-all unticks every position and empties hasSelected, then swaps the
                // clear-all button back to select-all.
                mAdapter.setCheckAl(false);
                for (int i = 0; i < itemList.size(); i++) {
                    isCheckeds.put(i, false);
                    mAdapter.setIsSelected(isCheckeds);
                    // Integer.valueOf makes List.remove drop the element equal to i, not the
                    // element at index i. With the int overload, the call would remove by index
                    // and could throw once the list shrinks.
                    mAdapter.hasSelected.remove(Integer.valueOf(i));
                }
                mAdapter.notifyDataSetChanged();
                mCheckMsg.setText("已选择" + mAdapter.hasSelected.size() + "条消息");
                mAdapter.notifyDataSetChanged();
                mcheckAllBtn.setVisibility(View.VISIBLE);
                mCancelAllBtn.setVisibility(View.GONE);
            }
        });
        mReadAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AllNoticeActivity.this, "noticeFragment_readAll");
                readAllMessage();
            }
        });
        mCheckBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AllNoticeActivity.this, "noticeFragment_checkbox");
                Utils.statistics(AllNoticeActivity.this, new StatisticBean("noticeCheckBox", SharePrefUtil.getStr("user_id"), "", ""));
                // Selection mode is refused on an empty list.
                if (itemList.size() == 0) {
                    alert("没有要删除的内容");
                } else {
                    //去除ListView的头
                    mLv.removeHeaderView(header);
                    // Enters selection mode. The count label restarts at zero, header buttons
                    // hide, the title animates out and the selection bar in, and the adapter
                    // redraws rows with checkboxes and swipe disabled before the delete bar slides
                    // up.
                    mCheckMsg.setText("已选择0条消息");
                    mPullLayout.setRefreshing(false);
                    mLinerAllBtn.setVisibility(View.GONE);
                    mCancelAllBtn.setVisibility(View.GONE);
                    mcheckAllBtn.setVisibility(View.VISIBLE);
                    mTitleBar.getmViewTitle().startAnimation(titleIn);
                    mRlCheckAll.setVisibility(View.VISIBLE);
                    mRlCheckAll.startAnimation(layoutIn);
                    mTitleBar.setVisible(View.GONE);
                    mAdapter.setShowCheckbox(true);
                    isShowCheck = true;
                    mAdapter.notifyDataSetChanged();
                    deleteShow();
                }
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the count label both leave selection mode in the same way.
                setBackMode();
            }
        });
        mCheckMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackMode();
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more only runs with a network and when scrolling stops. Last visible
                // position equal to getCount() - 1 means the final row, header and footer
                // included, is on screen.
                if (NetWorkUtil.isNetworkConnected(AllNoticeActivity.this)) {
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // A page shorter than ten means the server had no more. For example,
                            // pager 3 with four items in lastList shows the alert and drops the
                            // footer. While pager is 1 this test is false, so reaching the bottom
                            // after the first page always requests page 2.
                            if ((lastList.size() < 10) && (pager > 1)) {
                                alert("没有更多了！");
                                if (mLv.getFooterViewsCount() > 0) {
                                    mLv.removeFooterView(footerView);
                                }
                            } else {
                                // The next page number follows the last page that loaded, so
                                // local removals or insertions do not change which page comes
                                // next.
                                getMessageList(pager + 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every selected row in one request; see deleteCheckNotice.
                deleteCheckNotice();
            }
        });
    }

    private void deleteShow() {
        // The bar is made visible first so its slide-in animation can be seen.
        ll_delete.setVisibility(View.VISIBLE);
        Animation mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_dialog_in_150);
        ll_delete.startAnimation(mButtonInAnimation);
    }

    private void deleteHide() {
        // The bar goes GONE right after the slide-out animation starts.
        Animation mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_dialog_out_150);
        ll_delete.startAnimation(mButtonOutAnimation);
        ll_delete.setVisibility(View.GONE);
    }

    private void initRefresh() {
        //从推送进入时，将该消息标记为已读
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                JSONObject parame = new JSONObject(miPushMessage.getContent());
                final String type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                Map<String, String> params = new HashMap<>();
                params.put("messageId", messageBean.getMessageId());
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        // A status of 1 counts as success here. The message is then stored locally
                        // as read, with the push's type and description, and the count of unread
                        // rows left in the database picks between the hide and show broadcasts.
                        if (1 == statusCode) {
                            BeanDao dao = new BeanDao(AllNoticeActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());
                            dao.createOrUpdate(messageBean);
                            ArrayList<PushMessageBean> msgList = new ArrayList<>();
                            msgList.clear();
                            msgList = (ArrayList<PushMessageBean>) dao.queryMessageReadType("0");
                            final Intent redIntent = new Intent();
                            if (msgList.size() == 0) {
                                redIntent.setAction("hidemainred");
                            } else {
                                redIntent.setAction("showmainred");
                            }
                            sendBroadcast(redIntent);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    }
                });
            } catch (JSONException e1) {
                // A malformed push payload is only logged. The list still loads below.
                e1.printStackTrace();
            }
        }
        //初始化下拉刷新功能
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during selection mode clears every tick and isCheckAl but keeps the
                // checkboxes shown, so the user stays in selection mode with nothing chosen.
                if (mAdapter != null && mAdapter.isShowCheckbox()) {
                    mcheckAllBtn.setVisibility(View.VISIBLE);
                    mCancelAllBtn.setVisibility(View.GONE);
                    if (mAdapter.isCheckAl()) {
                        mAdapter.setCheckAl(false);
                    }
                    for (int i = 0; i < itemList.size(); i++) {
                        isCheckeds.put(i, false);
                        mAdapter.setIsSelected(isCheckeds);
                        mAdapter.hasSelected.remove(Integer.valueOf(i));
                    }
                }
                // pager is reset before the request; getMessageList sets it again when page 1
                // arrives.
                pager = 1;
                getMessageList(1);
            }

        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        //自动刷新数据
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // Called directly because setRefreshing(true) does not invoke the refresh listener, so the
        // first load happens here.
        mRefreshListener.onRefresh();
    }

    private void initData() {
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATEHOMEWORK);
        filter.addAction(ACTION_ISREADHOMEWORK);
        broadcastReceiver = new UpdateBroadcastReceivers();
        // Registered here and unregistered in onDestroy; the two must stay paired.
        this.registerReceiver(broadcastReceiver, filter);

        header = LayoutInflater.from(this).inflate(R.layout.header_allnotice, null);
        mLinerAllBtn = (LinearLayout) header.findViewById(R.id.ll_allbtn_allnotice);
        mReadAllBtn = (Button) header.findViewById(R.id.read_all_btn);
        mCheckBoxBtn = (Button) header.findViewById(R.id.checkbox_btn);
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        mLv.addHeaderView(header);//添加列表头
        // The footer is only inflated here. getMessageList attaches and detaches it.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_lodemore_footer, null);
        itemList = new ArrayList<PushMessageBean>();
        isCheckeds = new SparseBooleanArray();
        // itemList was just created, so this sets the empty image for the first screen until a
        // load fills the list.
        if (Utils.collectionIsEmpty(itemList)) {
            empty_image.setVisibility(View.VISIBLE);
        } else {
            empty_image.setVisibility(View.GONE);
        }
        // The adapter gets the same itemList instance, so later changes to itemList are what the
        // rows show.
        mAdapter = new AllNoticeAdapter(this, itemList);
        mLv.setAdapter(mAdapter);
    }

    //初始化头  Title
    private void initTitle() {
        // The back arrow leaves through pullOutActivity. The search icon logs two events and calls
        // nextLayout, which screenshots and blurs the screen before opening search.
        mTitleBar = new CommonTitleBar(this).setMidTitle("消息").setLeftBackVisible().
                setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                }).setRightIcon(R.drawable.search).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AllNoticeActivity.this, "noticeFragment_rightSearch");
                Utils.statistics(AllNoticeActivity.this, new StatisticBean("noticeRightSearchBar", SharePrefUtil.getStr("user_id"), "", ""));
                nextLayout();
            }
        });
        mTitleBar.setBackground(R.color.title_bg);
    }

    public void deleteCheckNotice() {
        // The network check comes first; with a connection but nothing selected only an alert is
        // shown.
        if (NetWorkUtil.isNetworkConnected(this)) {
            if (mAdapter.hasSelected.size() > 0) {
                deleteMessage();
            } else {
                alert("还没有选择要删除的内容");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            alert("当前网络不可用，请检查您的网络设置");
        }
    }

    /**
     * Requests one page of ten messages of type "2" for the user's school. A successful page 1
     * replaces both the list and the local table; later pages are appended.
     */
    public void getMessageList(final int page) {
        final BeanDao dao = new BeanDao(this, PushMessageBean.class);
        // For pages past 1 the footer is attached before the request, if it is missing, so the
        // load-more row shows while waiting.
        if ((mLv.getFooterViewsCount() <= 0) && (page > 1)) mLv.addFooterView(footerView);
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("messageType", "2");
        params.put("page", page + "");
        params.put("size", "10");
        HttpUtil.post(this, mPullLayout, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Stops the spinner. Without a network, the list and the red dot are rebuilt from
                // the local database instead.
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                //如果没有网络，查询本地数据库数据，显示红点
                if (!NetWorkUtil.isNetworkConnected(AllNoticeActivity.this)) {
                    //刷新列表
                    refresh();
                    //更改红点状态
                    redMessageBean.clear();
                    redMessageBean = (ArrayList<PushMessageBean>) dao.queryMessageReadType("0");
                    showRed(redMessageBean);
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                // A status of 0 is a failure and only shows the server's message; any other status
                // is handled as data.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // If "isFinal" is absent it stays "", which the footer logic below treats like
                    // a non-final page.
                    String isFinal = "";
                    try {
                        isFinal = ((JSONObject) obj).getString("isFinal");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<PushMssageListBean> pushMssageListBeens = new ArrayList<>();
                    List<PushMessageBean> messageBeanList = new ArrayList<>();
                    PushMessageBean pushMessageBean;
                    // Each entry's "data" string is parsed into a message bean, then the entry's
                    // id, type, content, class name, read flag and operation status are copied
                    // onto it, and messageType is always set to "1".
                    pushMssageListBeens.addAll(parseJson2List((JSONObject) obj, PushMssageListBean.class));
                    for (PushMssageListBean mssageListBean : pushMssageListBeens) {
                        pushMessageBean = JSON.parseObject(mssageListBean.getData(), PushMessageBean.class);
                        pushMessageBean.setMessageId(mssageListBean.getMessageId());
                        pushMessageBean.setType(mssageListBean.getMessageType());
                        pushMessageBean.setContent(mssageListBean.getContent());
                        pushMessageBean.setClassName(mssageListBean.getClassName());
                        pushMessageBean.setIsRead(mssageListBean.getIsRead());
                        pushMessageBean.setMessageType("1");
                        pushMessageBean.setApplyState(mssageListBean.getOperStatus());
                        messageBeanList.add(pushMessageBean);
                    }
                    // pager changes only after a successful response, so a failed request leaves
                    // the next page number unchanged.
                    pager = page;
                    //从第一页开始加载
                    if (page == 1) {
                        // A page-1 load clears the local message table before saving the new page,
                        // so the database holds only what the list holds.
                        dao.deleteAllMessage();
                        dao.createOrUpdateList(messageBeanList);
                        itemList.clear();
                        itemList.addAll(messageBeanList);
                        lastList.clear();
                        lastList.addAll(itemList);
                        // Footer rule for page 1, traced: seven items remove the footer and it
                        // stays off. Ten items with isFinal "1" remove it here and then attach it
                        // again below. Ten items with isFinal "0" leave no footer.
                        if (lastList.size() <= 10) {
                            if (mLv.getFooterViewsCount() > 0) {
                                mLv.removeFooterView(footerView);
                            }
                        }
                        //增加上拉加载
                        if (mLv.getFooterViewsCount() == 0 && lastList.size() == 10) {
                            if ("0".equals(isFinal)) {
                                if (mLv.getFooterViewsCount() > 0) {
                                    mLv.removeFooterView(footerView);
                                }
                            } else {
                                mLv.addFooterView(footerView);
                            }
                        }
                    } else {
                        // Later pages are saved and appended. lastList holds only this page, and
                        // an empty page detaches the footer.
                        dao.createOrUpdateList(messageBeanList);
                        lastList.clear();
                        lastList.addAll(messageBeanList);
                        if (lastList.size() == 0) {
                            if (mLv.getFooterViewsCount() > 0) {
                                mLv.removeFooterView(footerView);
                            }
                        }
                        itemList.addAll(messageBeanList);
                    }
                    redMessageBean.clear();
                    // The red dot is recomputed from all unread rows in the database, not just the
                    // rows on screen.
                    redMessageBean = (ArrayList<PushMessageBean>) dao.queryMessageReadType("0");
                    showRed(redMessageBean);
                    if (Utils.collectionIsEmpty(itemList)) {
                        empty_image.setVisibility(View.VISIBLE);
                    } else {
                        empty_image.setVisibility(View.GONE);
                    }
                    if (mAdapter != null) {
                        if (mAdapter.isShowCheckbox()) {
                            // In selection mode the count label is refreshed along with the rows.
                            mCheckMsg.setText("已选择" + mAdapter.hasSelected.size() + "条消息");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    if (isDelete) {
                        // Completes the exit from selection mode after a batch delete: header
                        // re-added, title and header buttons shown, selection bar hidden.
                        mLv.addHeaderView(header);
                        mTitleBar.setVisible(View.VISIBLE);
                        mLinerAllBtn.setVisibility(View.VISIBLE);
                        mRlCheckAll.setVisibility(View.GONE);
                        isDelete = false;
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
            }
        });

    }

    private void sendMsgServer(String param, String url) {
        // Posts the Integer 1 on the default EventBus from a separate thread, then reports the
        // message as read to the given url.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(1);
            }
        }).start();
        final BeanDao pushMessageDao = new BeanDao(this, PushMessageBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("messageId", param);
        HttpUtil.post(this, mPullLayout, url, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Any nonzero status recomputes the red dot from the database and stores
                // "updateMessage" = "1" in shared preferences.
                if (statusCode != 0) {
                    redMessageBean.clear();
                    redMessageBean = (ArrayList<PushMessageBean>) pushMessageDao.queryMessageReadType("0");
                    showRed(redMessageBean);
                    SharePrefUtil.setStr("updateMessage", "1");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    //一键阅读，更改未读消息
    private void readAllMessage() {
        // Sends no parameters.
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(this, mPullLayout, Constant.UPDATEUNREADMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    alert("更新状态失败！");
                } else {
                    // On success the red dot is hidden at once and page 1 is reloaded. pager needs
                    // no reset because getMessageList sets it to 1 when that reload succeeds.
                    final Intent redIntent = new Intent();
                    redIntent.setAction("hidemainred");
                    sendBroadcast(redIntent);
                    getMessageList(1);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * Joins the ids of the selected messages with commas in hasSelected order, then drops the last
     * comma, so ids a and b give "a,b". deleteCheckNotice calls it only with at least one
     * selection, which keeps the substring from running on an empty string.
     */
    public void deleteMessage() {
        String str = "";
        for (int i = 0; i < mAdapter.hasSelected.size(); i++) {
            // hasSelected values are adapter positions, which are indices into itemList; the list
            // header is not counted.
            PushMessageBean message = itemList.get(mAdapter.hasSelected.get(i));
            str += message.getMessageId() + ",";
        }
        Map<String, String> params = new HashMap<>();
        params.put("messageIds", str.substring(0, str.length() - 1));
        HttpUtil.postWait(this, mPullLayout, Constant.REMOVEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    alert("删除失败！");
                } else {
                    // On success selection mode ends: the delete bar hides, checkboxes are turned
                    // off and every tick cleared. The reload with isDelete set restores the header
                    // and title once page 1 arrives.
                    deleteHide();
                    if (mAdapter != null) {
                        mAdapter.setShowCheckbox(false);
                        isShowCheck = false;
                        for (int i = 0; i < itemList.size(); i++) {
                            isCheckeds.put(i, false);
                            mAdapter.setIsSelected(isCheckeds);
                            mAdapter.hasSelected.remove(Integer.valueOf(i));
                        }
                    }
                    pager = 1;
                    isDelete = true;
                    getMessageList(1);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * Deletes the single row whose swipe delete button was tapped. The bean is captured before the
     * request, so on success it is removed by object and not by a position that may have shifted.
     */
    public void deleteMsg(final int position) {
        final BeanDao pushMessageDao = new BeanDao(this, PushMessageBean.class);
        final PushMessageBean bean = itemList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("messageIds", bean.getMessageId());
        HttpUtil.post(this, mPullLayout, Constant.REMOVEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    alert("删除失败！");
                } else {
                    // The row leaves both the list and the local database, and closeAllItems shuts
                    // any open swipe panel before the rows redraw.
                    itemList.remove(bean);
                    pushMessageDao.delete(bean);
                    mAdapter.closeAllItems();
                    if (Utils.collectionIsEmpty(itemList)) {
                        empty_image.setVisibility(View.VISIBLE);
                    } else {
                        empty_image.setVisibility(View.GONE);
                    }
                    // If this happens in selection mode every tick is cleared, because removing a
                    // row shifts the positions that the flags and hasSelected refer to.
                    if (mAdapter != null && mAdapter.isShowCheckbox()) {
                        mcheckAllBtn.setVisibility(View.VISIBLE);
                        mCancelAllBtn.setVisibility(View.GONE);
                        if (mAdapter.isCheckAl()) {
                            mAdapter.setCheckAl(false);
                        }
                        for (int i = 0; i < itemList.size(); i++) {
                            isCheckeds.put(i, false);
                            mAdapter.setIsSelected(isCheckeds);
                            mAdapter.hasSelected.remove(Integer.valueOf(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mCheckMsg.setText("已选择" + mAdapter.hasSelected.size() + "条消息");
                    redMessageBean.clear();
                    redMessageBean = (ArrayList<PushMessageBean>) pushMessageDao.queryMessageReadType("0");
                    showRed(redMessageBean);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * 适配器
     */
    class AllNoticeAdapter extends BaseSwipeAdapter {
        private List<PushMessageBean> pushMessageBeens;
        private Context context;
        /**
         * Replaced through setIsSelected by the activity's isCheckeds array, so both end up
         * sharing one instance.
         */
        private SparseBooleanArray isSelected;
        private boolean showCheckbox;
        /**
         * Raised during select-all. While it is raised, a checkbox tap only clears it, and a row
         * tap flips the flag without touching hasSelected.
         */
        private boolean isCheckAl;
        private boolean isLongClick;
        //已选择条目的索引
        public List<Integer> hasSelected = new ArrayList<>();

        public AllNoticeAdapter(Context context, List<PushMessageBean> item_list) {
            this.context = context;
            this.pushMessageBeens = item_list;
            isSelected = new SparseBooleanArray();
            initData();
        }

        /**
         * Runs only from the constructor and marks each position that exists at that moment as
         * unselected.
         */
        private void initData() {
            for (int i = 0; i < pushMessageBeens.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public SparseBooleanArray getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(SparseBooleanArray isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public int getCount() {
            return pushMessageBeens.size();
        }

        /**
         * Returns the position itself, not the bean.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout id, whatever the position.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // A new row view is inflated here and fillValues binds the data. The delete button
            // deletes the row that fillValues last bound to this view.
            View v = LayoutInflater.from(context).inflate(R.layout.item_notice_elv_child2, null);
            SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag that fillValues last put on this button.
                    deleteMsg((Integer) v.getTag());
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, final View v) {
            // Rebinds a recycled or new row. Every listener is attached again here so that it
            // captures this position and message.
            final PushMessageBean message = pushMessageBeens.get(position);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.notice_cb);
            TextView noticeContent = (TextView) v.findViewById(R.id.tv_notice_content);
            CircleImageView noticeName = (CircleImageView) v.findViewById(R.id.cv_notice_name);
            final ImageView redImg = (ImageView) v.findViewById(R.id.iv_little_reddot);
            TextView noticeDate = (TextView) v.findViewById(R.id.tv_date);
            RelativeLayout itemView = (RelativeLayout) v.findViewById(R.id.item_rl);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            v.findViewById(R.id.delete).setTag(position);
            if (message != null) {
                boolean selected = isSelected.get(position);
                checkBox.setChecked(selected);
            }
            // The date label shows on the first row and on any row whose pushTime characters 5 to
            // 9 differ from the previous row's. pushTime must be at least ten characters long, or
            // substring throws.
            if (position == 0) {
                noticeDate.setVisibility(View.VISIBLE);
            } else {
                if (pushMessageBeens.get(position).getPushTime().substring(5, 10).contains(pushMessageBeens.get(position - 1).getPushTime().substring(5, 10))) {
                    noticeDate.setVisibility(View.GONE);
                } else {
                    noticeDate.setVisibility(View.VISIBLE);
                }
            }

            if (isShowCheckbox()) {//显示选择框
                // In selection mode swipe is disabled and the avatar and red dot give way to the
                // checkbox.
                swipeLayout.setSwipeEnabled(false);
                checkBox.setVisibility(View.VISIBLE);
                noticeName.setVisibility(View.GONE);
                redImg.setVisibility(View.GONE);
            } else {//隐藏选择框，按已读状态显示红点
                swipeLayout.setSwipeEnabled(true);
                checkBox.setVisibility(View.GONE);
                noticeName.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                if (message != null) {
                    // Outside selection mode the red dot shows only when isRead is exactly "0".
                    if ("0".equals(message.getIsRead())) {
                        redImg.setVisibility(View.VISIBLE);
                    } else {
                        redImg.setVisibility(View.GONE);
                    }
                }
            }
            noticeDate.setText(message.getPushTime().substring(5, 10));
            noticeContent.setText(message.getContent());
            if ("15".equals(message.getType()) || "16".equals(message.getType()) || "17".equals(message.getType())
                    || "10".equals(message.getType()) || "11".equals(message.getType()) || "23".equals(message.getType()) || "29".equals(message.getType())) {
                // Types 15, 16, 17, 10, 11, 23 and 29 build the fallback avatar from the teacher
                // name with flag 1; every other type uses the student name with flag 0.
                Utils.setHead(context, noticeName, message.getImageName(), com.zenlenix.utils.Utils.getDefaultFace2(1, message.getTeacherName()));
            } else {
                Utils.setHead(context, noticeName, message.getImageName(), com.zenlenix.utils.Utils.getDefaultFace2(0, message.getStudentName()));
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //true:选中  false:取消选中
                    if (buttonView.isPressed()) {//只处理用户点击，忽略代码设置的选中状态
                        // The flag is stored first, then membership in hasSelected is toggled, so
                        // a position is added or removed whichever way the box moved.
                        isSelected.put(position, isChecked);
                        if (isCheckAl()) {
                            setCheckAl(false);
                        } else {
                            if (hasSelected.contains(position)) {
                                hasSelected.remove(Integer.valueOf(position));
                                message.setSelected(false);
                            } else {
                                hasSelected.add(position);
                                message.setSelected(true);
                            }
                        }
                        mCheckMsg.setText("已选择" + hasSelected.size() + "条消息");
                    }
                }
            });
            //item条目长按点击事件
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press in normal mode enters selection mode with this row already
                    // ticked and counted. Returning true consumes the press, and in selection mode
                    // false lets it pass on.
                    if (!isShowCheckbox()) {
                        mLv.removeHeaderView(header);
                        mLinerAllBtn.setVisibility(View.GONE);
                        mTitleBar.getmViewTitle().startAnimation(titleIn);
                        mRlCheckAll.setVisibility(View.VISIBLE);
                        mRlCheckAll.startAnimation(layoutIn);
                        mTitleBar.setVisible(View.GONE);
                        setShowCheckbox(true);
                        isShowCheck = true;
                        isSelected.put(position, true);
                        message.setSelected(true);
                        hasSelected.add(position);
                        mCheckMsg.setText("已选择" + hasSelected.size() + "条消息");
                        notifyDataSetChanged();
                        deleteShow();
                        return true;
                    }
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(AllNoticeActivity.this, "noticeFragment_click_item");
                    // In normal mode a tap hides the dot and marks an unread message read, both
                    // locally and on the server, only once. It then opens a screen chosen by type,
                    // with values placed in sendBundle before pullInActivity.
                    if (!mAdapter.isShowCheckbox()) {
                        redImg.setVisibility(View.GONE);
                        if (!"1".equals(message.getIsRead())) {
                            BeanDao dao = new BeanDao(AllNoticeActivity.this, PushMessageBean.class);
                            message.setIsRead("1");
                            dao.createOrUpdate(message);
                            sendMsgServer(message.getMessageId(), Constant.UPDATEMESSAGE);
                        }
                        String type = message.getType();
                        if ("8".equals(type) || "7".equals(type)) {//作业
                            MobclickAgent.onEvent(AllNoticeActivity.this, "searchtohomeworkdetail");
                            final SubmitRankBean finalCurrentStudent = new SubmitRankBean();
                            finalCurrentStudent.setStudentName(message.getStudentName());
                            finalCurrentStudent.setClassCode(message.getClassCode());
                            finalCurrentStudent.setStudentNumber(message.getStudentNumber());
                            finalCurrentStudent.setHomeworkId(message.getHomeworkId());
                            finalCurrentStudent.setHomeworkName(message.getHomeworkName());
                            finalCurrentStudent.setStudentHeadPortraitURL(message.getImageName());
                            sendBundle.putString("position", "0");
                            sendBundle.putSerializable("submitRankBean", finalCurrentStudent);
                            sendBundle.putString("only", "1");
                            pullInActivity(HomeworkDetailActivity.class);
                        } else if ("12".equals(type) || "11".equals(type)) {//通知，无需跳转
                        } else if ("16".equals(type) || "17".equals(type) || "15".equals(type)) {//考勤
                            // Task type "0" opens CheckInDetailActivity with date and taskId; any
                            // other value opens MokeCheckInDetailActivity with taskId and
                            // orderNum.
                            if ("0".equals(message.getTaskType())) {
                                sendBundle.putString("date", message.getDate());
                                sendBundle.putSerializable("taskId", message.getTaskId());
                                pullInActivity(CheckInDetailActivity.class);
                            } else {
                                sendBundle.putString("taskId", message.getTaskId());
                                sendBundle.putSerializable("orderNum", message.getOrderNum());
                                pullInActivity(MokeCheckInDetailActivity.class);
                            }
                        } else if ("10".equals(type)) {//添加班级通知
                            sendBundle.putString("groupId", message.getGroupId());
                            pullInActivity(MemberGroupDetailActivity.class);
                        } else if ("19".equals(type)) {//增加视频观看次数的申请，未处理时弹出审批框
                            // The approval dialog appears only while applyState is "0". Approve
                            // sends status "1", reject sends "2", and both dismiss the dialog.
                            if ("0".equals(message.getApplyState())) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(AllNoticeActivity.this);
                                final CustomDialog dialog = builder.cancelTouchout(true)
                                        .view(R.layout.apply_dialog)
                                        .heightDimenRes(R.dimen.dp360)
                                        .widthDimenRes(R.dimen.dp360)
                                        .style(R.style.Dialog)
                                        .cancelTouchout(false)
                                        .build();
                                dialog.show();
                                View.OnClickListener listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.save_back_tv:
                                                applyApprove("1", message, position, message.getMessageId(), message.getSchoolId(), message.getClassCode(), message.getStudentNumber(), message.getFileName(), message.getClassVideoId(), message.getViewCount(), message.getToUserId());
                                                dialog.dismiss();
                                                break;
                                            case R.id.not_save_tv:
                                                applyApprove("2", message, position, message.getMessageId(), message.getSchoolId(), message.getClassCode(), message.getStudentNumber(), message.getFileName(), message.getClassVideoId(), message.getViewCount(), message.getToUserId());
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                };
                                // Title text is the class name, student name and video file name
                                // joined into a request sentence.
                                String contentBuilder = message.getClassName() +
                                        message.getStudentName() +
                                        "申请增加视频【" +
                                        message.getFileName() +
                                        "】的观看次数";
                                builder.addViewOnclick(R.id.save_back_tv, listener)
                                        .addViewOnclick(R.id.not_save_tv, listener)
                                        .setApplyTitle(contentBuilder)
                                        .setResonText(message.getReason());
                                TextView apply_content = (TextView) builder.getView().findViewById(R.id.apply_content);
                                apply_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                            }
                        } else if ("23".equals(message.getType())) {//无需跳转
                        } else if ("25".equals(message.getType())) {//退休申请
                            sendBundle.putString("applyId", message.getApplyId());
                            pullInActivity(RetireActivity.class);
                        } else if ("29".equals(message.getType()) || "32".equals(message.getType())) {//自定义任务
                            sendBundle.putString("taskId", message.getTaskId());
                            pullInActivity(TaskClassListActivity.class);
                        } else if ("31".equals(message.getType())) {
                            sendBundle.putString("taskId", message.getTaskId());
                            sendBundle.putString("classCode", message.getClassCode());
                            sendBundle.putString("schoolId", message.getSchoolId());
                            sendBundle.putString("teskTemplateType", message.getTaskTemplateType());
                            sendBundle.putString("subjectId", message.getSubjectId());
                            sendBundle.putString("projectCode", message.getProjectCode());
                            pullInActivity(TaskCollectActivity.class);
                        }
                    } else {
                        // In selection mode a tap flips this position's flag. Unless isCheckAl is
                        // raised, it also toggles membership in hasSelected, updates the count and
                        // redraws.
                        if (isSelected.get(position)) {
                            isSelected.put(position, false);
                        } else {
                            isSelected.put(position, true);
                        }
                        if (!isCheckAl()) {
                            if (hasSelected.contains(position)) {
                                hasSelected.remove(Integer.valueOf(position));
                                message.setSelected(false);
                            } else {
                                hasSelected.add(position);
                                message.setSelected(true);
                            }
                            mCheckMsg.setText("已选择" + hasSelected.size() + "条消息");
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        public boolean isShowCheckbox() {
            return showCheckbox;
        }

        public void setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
        }

        public boolean isCheckAl() {
            return isCheckAl;
        }

        public void setCheckAl(boolean checkAl) {
            isCheckAl = checkAl;
        }

        /**
         * Sends the approval decision with an empty refusal reason. A nonzero status stores the
         * new applyState on the bean in memory and in the database, so the dialog no longer
         * appears for it.
         */
        private void applyApprove(final String status, final PushMessageBean bean, final int position, String msgId, String schoolId, String classCode, String studentNumber, String videoName, String classVideoId, String viewCount, String toUserId) {
            Map<String, String> params = new HashMap<>();
            params.put("status", status);
            params.put("refuseReason", "");
            params.put("messageId", msgId);
            params.put("schoolId", schoolId);
            params.put("classCode", classCode);
            params.put("studentNumber", studentNumber);
            params.put("videoName", videoName);
            params.put("classVideoId", classVideoId);
            params.put("viewCount", viewCount);
            params.put("toUserId", toUserId);
            HttpUtil.post(AllNoticeActivity.this, null, Constant.UPOC_APPLY_APPROVE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    if (statusCode != 0) {
                        final BeanDao dao = new BeanDao(AllNoticeActivity.this, PushMessageBean.class);
                        // pushMessageBeens and itemList are the same list instance, so this line
                        // and the itemList.set below write the same slot.
                        pushMessageBeens.get(position).setApplyState(status);
                        bean.setApplyState(status);
                        dao.createOrUpdate(bean);
                        itemList.set(position, bean);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Only the end of layoutIn has an effect: it keeps the selection bar visible after its
     * slide-in.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == layoutIn) {
        }
        if (animation == layoutIn) {
            mRlCheckAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 解析json中的data数组转成list
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List list;
        try {
            JSONArray json = jsonObject.getJSONArray("data");
            list = JSON.parseArray(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList();
        }
        return list;
    }


    /**
     * Leaves selection mode: every tick is cleared and the title, header and header buttons
     * return. The selection and delete bars animate out, and select-all becomes the visible button
     * again. It does nothing before the adapter exists.
     */
    public void setBackMode() {
        if (mAdapter != null) {
            for (int i = 0; i < itemList.size(); i++) {
                isCheckeds.put(i, false);
                mAdapter.setIsSelected(isCheckeds);
                mAdapter.hasSelected.remove(Integer.valueOf(i));
            }
            mTitleBar.setVisible(View.VISIBLE);
            mTitleBar.getmViewTitle().startAnimation(titleOut);
            mRlCheckAll.startAnimation(layoutOut);
            mRlCheckAll.setVisibility(View.GONE);
            mLinerAllBtn.setVisibility(View.VISIBLE);
            mCancelAllBtn.setVisibility(View.GONE);
            mcheckAllBtn.setVisibility(View.VISIBLE);
            mAdapter.setShowCheckbox(false);
            isShowCheck = false;
            mLv.addHeaderView(header);
            mAdapter.notifyDataSetChanged();
            deleteHide();
        }
    }

    /**
     * 从本地数据库重新加载列表
     */
    public void refresh() {
        itemList.clear();
        BeanDao pushmessageDao = new BeanDao(this, PushMessageBean.class);
        itemList.addAll(pushmessageDao.queryMessage2());
        if (Utils.collectionIsEmpty(itemList)) {
            empty_image.setVisibility(View.VISIBLE);
        } else {
            empty_image.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 发送广播显示或隐藏顶部红点
     */
    private void showRed(List<PushMessageBean> redMessageBean) {
        final Intent redIntent = new Intent();
        if (redMessageBean != null) {
            if (redMessageBean.size() == 0) {
                redIntent.setAction("hidemainred");
                sendBroadcast(redIntent);
            } else if (redMessageBean.size() > 0) {
                redIntent.setAction("showmainred");
                sendBroadcast(redIntent);
            }
        }
    }

    /**
     * Bottom of the visible window frame, set by myShot and read by blur, so myShot has to run
     * first, as it does in nextLayout.
     */
    private int screenH;

    public void nextLayout() {
        MobclickAgent.onEvent(this, "search");
        Activity activity = this;
        Bitmap bm = myShot(activity);
        blur(bm, layout_set);
    }

    /**
     * Copies the decor view's drawing cache and crops off the status bar. With a frame top of 60
     * and bottom of 1920, the bitmap is 1860 pixels tall and as wide as the window.
     */
    public Bitmap myShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        //获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        int screenW = Utils.getWindowMaxW((BaseActivity) activity);
        screenH = rect.bottom;
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),
                0, statusBarHeights, screenW, screenH - statusBarHeights);
        view.destroyDrawingCache();
        return bmp;
    }

    @TargetApi(16)
    private void blur(Bitmap bkg, View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;// 获取状态栏高度

        float scaleFactor = 20;//图片缩放比例；
        float radius = 3;


        Bitmap overlay = Bitmap.createBitmap((int) (Utils.getWindowMaxW(this) / scaleFactor), (int) ((screenH - statusBarHeights) / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The canvas is shifted by the target view's own offset so its top-left corner lands at
        // the overlay's origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir() + "searchbg.jpg");
        pullInActivity(SearchActivity.class);
        overridePendingTransition(R.anim.button_in, R.anim.button_out);
    }

    public class UpdateBroadcastReceivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The extra is read for every action, so pushMessage holds whatever the last broadcast
            // carried, possibly null.
            pushMessage = (PushMessageBean) intent.getSerializableExtra("pushmessage");
            if (ACTION_UPDATEHOMEWORK.equals(action)) {
                /**
                 * 收到新消息时插入到列表头部，否则重新查询数据库刷新列表
                 */
                if (pushMessage != null) {
                    // Ignored in selection mode, because inserting at the top would shift every
                    // position held in hasSelected and isCheckeds.
                    if (mAdapter != null && (!mAdapter.isShowCheckbox())) {
                        // The duplicate check depends on how PushMessageBean defines equality.
                        if (!itemList.contains(pushMessage)) {
                            // A list of eleven loses its last row and returns to eleven with the
                            // new message on top; a list of ten grows to eleven.
                            if (itemList.size() > 10) {
                                itemList.remove(itemList.size() - 1);
                            }
                            itemList.add(0, pushMessage);
                            if (mAdapter != null) {
                                if (Utils.collectionIsEmpty(itemList)) {
                                    empty_image.setVisibility(View.VISIBLE);
                                } else {
                                    empty_image.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A broadcast without a message reloads from the database, but only outside
                    // selection mode.
                    if (mAdapter != null && !mAdapter.isShowCheckbox()) {
                        refresh();
                    }
                }
            } else if (ACTION_ISREADHOMEWORK.equals(action)) {
                //全部已阅
                final BeanDao pushMessageDao = new BeanDao(context, PushMessageBean.class);
                // The read-all action refreshes redMessageBean without broadcasting, then reloads
                // the rows from the database outside selection mode.
                redMessageBean.clear();
                redMessageBean = (ArrayList<PushMessageBean>) pushMessageDao.queryMessageReadType("0");
                if (mAdapter != null && (!mAdapter.isShowCheckbox())) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(broadcastReceiver);
    }

}
