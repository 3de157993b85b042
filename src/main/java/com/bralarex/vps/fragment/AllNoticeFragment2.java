package com.bralarex.vps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.HomeworkDetailActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.PushMssageListBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.OnTabSelectListener;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notices list. It loads 10 per page, supports swipe-to-delete on one row, and has an edit mode
 * for multi-select and batch delete. A local cache backs the list when the device is offline.
 */
public class AllNoticeFragment2 extends BaseFragment implements Animation.AnimationListener, OnTabSelectListener {
    public static final String ACTION_UPDATEHOMEWORK = "updatenitem";
    public static final String ACTION_ISREADHOMEWORK = "isreadhomework";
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
    Button mReadAllBtn;
    /**
     * itemList is the same list object the adapter displays. lastList holds only the most recent
     * page fetched. redMessageBean holds the unread cached messages used for the badge.
     */
    private List<PushMessageBean> itemList, lastList = new ArrayList<>(), redMessageBean = new ArrayList<>();

    Button mCheckBoxBtn;
    LinearLayout mLinerAllBtn;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private UserBean userBean;
    private View header;
    private View footerView;//footer view 上拉加载时要显示的view
    private CommonTitleBar mTitleBar;
    SparseBooleanArray isCheckeds;
    private PushMessageBean pushMessage;
    private AllNoticeAdapter mAdapter;
    Animation titleIn, titleOut, layoutIn, layoutOut;
    private UpdateBroadcastReceiver broadcastReceiver;
    /**
     * pager is the last loaded page, starting at 1. isRefresh is 1 until the first visible-tab
     * reload and 2 after it.
     */
    private int pager = 1;
    private int isRefresh = 1;
    /**
     * isShowCheck mirrors the adapter's checkbox mode. isDelete marks that the next page-1 reply
     * must leave edit mode.
     */
    public boolean isShowCheck = false;
    public boolean isDelete = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getResources and getActivity, which fail before the fragment is attached.
        // This hint can arrive before onCreateView.
        if (isVisibleToUser && isAdded()) {
            // The first time the tab is shown, the list is reloaded once more. isRefresh then
            // becomes 2, so later visits only recolor the bars.
            if (1 == isRefresh) {
                initRefresh();
                isRefresh = 2;
            }
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            mTitleBar.setBackground(R.color.title_bg);
        }
    }

    @Override
    public void setTitleBg() {
        if (isAdded()) {
            if (1 == isRefresh) {
                initRefresh();
                isRefresh = 2;
            }
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            mTitleBar.setBackground(R.color.title_bg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_allnotice2);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        titleIn = AnimationUtils.loadAnimation(getActivity(), R.anim.title_push_in);
        titleOut = AnimationUtils.loadAnimation(getActivity(), R.anim.title_push_out);
        layoutIn = AnimationUtils.loadAnimation(getActivity(), R.anim.title_push_in2);
        layoutOut = AnimationUtils.loadAnimation(getActivity(), R.anim.title_push_out2);
        titleIn.setAnimationListener(this);
        titleOut.setAnimationListener(this);
        layoutIn.setAnimationListener(this);
        layoutOut.setAnimationListener(this);
        initTitle(view);
        // initData must run before initRefresh and initAction: it creates itemList, the adapter
        // and the header buttons they use.
        initData();
        initRefresh();
        initAction();
        return view;
    }

    private void initAction() {
        mcheckAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Select all marks every position and lists it in hasSelected in ascending order.
                // isCheckAl is held true only across this notify.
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
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mAdapter.setCheckAl(false);
                for (int i = 0; i < itemList.size(); i++) {
                    isCheckeds.put(i, false);
                    mAdapter.setIsSelected(isCheckeds);
                    // remove(Integer.valueOf(i)) removes the value i. remove(i) with an int would
                    // remove by index instead and could skip entries or throw.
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
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "noticeFragment_readAll");
                readAllMessage();
            }
        });

        mCheckBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "noticeFragment_checkbox");
                Utils.statistics(getActivity(), new StatisticBean("noticeCheckBox", SharePrefUtil.getStr("user_id"), "", ""));
                // An empty list never enters edit mode.
                if (itemList.size() == 0) {
                    ((BaseActivity) getActivity()).alert("没有要删除的内容");
                } else {
                    // The header is removed in edit mode. It is added back by setBackMode or after
                    // the reload that follows a batch delete.
                    mLv.removeHeaderView(header);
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
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setBackMode();
            }
        });
        mCheckMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setBackMode();
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    // getCount includes the header and footer views, so this tests the last row of
                    // the ListView, not of itemList.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // A short page (under 10) after page 1 means the end was reached. On page
                        // 1 a fetch is always tried.
                        if (lastList.size() < 10 && pager > 1) {// 数据没有更多了
                            ((BaseActivity) getActivity()).alert("没有更多了！");
                            if (mLv.getFooterViewsCount() > 0) {
                                mLv.removeFooterView(footerView);
                            }
                        } else {
                            // The next page number follows the last page that loaded, so local
                            // removals or insertions do not change which page comes next.
                            getMessageList(pager + 1);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                deleteCheckNotice();
            }
        });
    }

    /**
     * The host tab activity animates its own part, then the delete bar slides in.
     */
    private void deleteShow() {
        ((TabHostActivity) getActivity()).deleteVisiBleAnimation();
        ll_delete.setVisibility(View.VISIBLE);
        Animation mButtonInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_in_top);
        ll_delete.startAnimation(mButtonInAnimation);
    }

    private void deleteHide() {
        ((TabHostActivity) getActivity()).deleteInvisibleAnimation();
        Animation mButtonOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_out_top);
        ll_delete.startAnimation(mButtonOutAnimation);
        ll_delete.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the slide-in of the select bar ends, the bar is forced visible.
        if (animation == layoutIn) {
            LogUtil.d("dev", "----------");
        }
        if (animation == layoutIn) {
            mRlCheckAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In edit mode a reload clears every selection, because stored positions would
                // point at other messages once page 1 is replaced.
                if (mAdapter != null && mAdapter.isShowCheckbox()) {// 正在编辑状态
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
                pager = 1;
                getMessageList(1);
            }
        };

        mPullLayout.setOnRefreshListener(mRefreshListener);
        // setRefreshing is posted so the spinner is set from the UI queue. Setting it does not
        // call the listener, so onRefresh is invoked directly below to start the load.
        mPullLayout.post(new Runnable() {

            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    private void initData() {
        // Inflated without a parent. The read-all and edit buttons live in this header, so
        // initAction must run after this method.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_allnotice, null);
        mLinerAllBtn = (LinearLayout) header.findViewById(R.id.ll_allbtn_allnotice);
        mReadAllBtn = (Button) header.findViewById(R.id.read_all_btn);
        mCheckBoxBtn = (Button) header.findViewById(R.id.checkbox_btn);
        mLv.addHeaderView(header);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_lodemore_footer, null);
        itemList = new ArrayList<>();
        isCheckeds = new SparseBooleanArray();
        showNoData(itemList, "");
        // The adapter keeps this same list, so changes to itemList show after
        // notifyDataSetChanged.
        mAdapter = new AllNoticeAdapter(getActivity(), itemList);
        mLv.setAdapter(mAdapter);
    }

    private void initTitle(View v) {
        mTitleBar = new CommonTitleBar(v).setMidTitle("消息").setRightIcon(R.drawable.search).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "noticeFragment_rightSearch");
                Utils.statistics(getActivity(), new StatisticBean("noticeRightSearchBar", SharePrefUtil.getStr("user_id"), "", ""));
                ((TabHostActivity) getActivity()).nextLayout();
            }
        });
        mTitleBar.setBackground(R.color.title_bg);
    }

    public void deleteCheckNotice() {
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            if (mAdapter.hasSelected.size() > 0) {
                deleteMessage();
                deleteHide();
            } else {
                ((BaseActivity) getActivity()).alert("还没有选择要删除的内容");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            ((BaseActivity) getActivity()).alert("当前网络不可用，请检查您的网络设置");
        }
    }

    private void getMessageList(final int page) {
        final BeanDao dao = new BeanDao(getActivity(), PushMessageBean.class);
        // From page 2 on, the footer is added before the request as the loading row.
        if (mLv.getFooterViewsCount() <= 0 && page > 1) {
            mLv.addFooterView(footerView);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("messageType", "2");
        params.put("page", page + "");
        params.put("size", "10");
        HttpUtil.post(getActivity(), mPullLayout, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                // statusCode 0 is the failure case and shows the server message; any other value
                // is treated as success.
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert(message);
                } else {
                    String isFinal = "";
                    try {
                        isFinal = ((JSONObject) obj).getString("isFinal");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<PushMssageListBean> pushMssageListBeens = new ArrayList<PushMssageListBean>();
                    List<PushMessageBean> messageBeanList = new ArrayList<PushMessageBean>();
                    PushMessageBean pushMessageBean = new PushMessageBean();

                    pushMssageListBeens.addAll(parseJson2List((JSONObject) obj, PushMssageListBean.class));
                    for (PushMssageListBean mssageListBean : pushMssageListBeens) {
                        // The data string of each entry gives the bean. Id, type, content, class
                        // name and read flag are then overwritten from the outer entry.
                        // messageType is always set to "1", while the server message type goes
                        // into type.
                        pushMessageBean = JSON.parseObject(mssageListBean.getData(), PushMessageBean.class);
                        pushMessageBean.setMessageId(mssageListBean.getMessageId());
                        pushMessageBean.setType(mssageListBean.getMessageType());
                        pushMessageBean.setContent(mssageListBean.getContent());
                        pushMessageBean.setClassName(mssageListBean.getClassName());
                        pushMessageBean.setIsRead(mssageListBean.getIsRead());
                        pushMessageBean.setMessageType("1");
                        messageBeanList.add(pushMessageBean);
                    }
                    pager = page;

                    // Page 1 replaces the whole local cache and rereads itemList from it. Later
                    // pages are only merged into the cache and appended as received.
                    if (page == 1) {
                        dao.deleteAllMessage();
                        dao.createOrUpdateList(messageBeanList);

                        itemList.clear();
                        itemList.addAll(dao.queryMessage2());
                        lastList.clear();
                        lastList.addAll(itemList);
                        // Footer rule for page 1: up to 10 rows drops the footer. Exactly 10 rows
                        // then puts it back unless isFinal is "0". A missing isFinal stays "" and
                        // so counts as not "0".
                        if (lastList.size() <= 10 && mLv.getFooterViewsCount() > 0) {
                            mLv.removeFooterView(footerView);
                        }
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
                        dao.createOrUpdateList(messageBeanList);
                        lastList.clear();
                        // lastList keeps just this page; the scroll listener compares its size
                        // with 10 to stop paging.
                        lastList.addAll(messageBeanList);
                        if (lastList.size() == 0 && mLv.getFooterViewsCount() > 0) {
                            mLv.removeFooterView(footerView);
                        }
                        itemList.addAll(messageBeanList);
                    }

                    redMessageBean.clear();
                    // The list is replaced by the dao result, so the clear only empties the
                    // previous list object.
                    redMessageBean = dao.queryMessageReadType("0");

                    showRed(redMessageBean);
                    showNoData(itemList, "暂无消息");
                    if (mAdapter != null) {
                        if (mAdapter.isShowCheckbox()) {
                            mCheckMsg.setText("已选择" + mAdapter.hasSelected.size() + "条消息");
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    // isDelete is set by a successful batch delete. This reply is where normal
                    // mode is restored: the header is re-added and the title shown.
                    if (isDelete) {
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

            @Override
            public void onDBDataCallBack(Object obj) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                // The cached copy is only shown when offline.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    refresh();
                    redMessageBean.clear();
                    redMessageBean = dao.queryMessageReadType("0");
                    showRed(redMessageBean);
                }
            }
        });
    }

    /**
     * Tells the server that one message was read. On success the unread badge is recomputed from
     * the cache, which the caller has already updated.
     */
    private void sendMsgServer(final String param, String url) {
        final BeanDao pushMessageDao = new BeanDao(getActivity(), PushMessageBean.class);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("messageId", param);
        HttpUtil.post(getActivity(), mPullLayout, url, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0) {
                    redMessageBean.clear();
                    redMessageBean = pushMessageDao.queryMessageReadType("0");
                    showRed(redMessageBean);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    /**
     * Marks all messages as read on the server with no parameters. On success the badge is hidden
     * and page 1 is reloaded, so read flags come from the server.
     */
    private void readAllMessage() {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.post(getActivity(), mPullLayout, Constant.UPDATEUNREADMESSAGE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert("更新状态失败！");
                } else {
                    Intent redIntent = new Intent();
                    redIntent.setAction("hidemainred");
                    getActivity().sendBroadcast(redIntent);
                    getMessageList(1);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    public void deleteMessage() {
        String str = "";
        for (int i = 0; i < mAdapter.hasSelected.size(); i++) {
            // hasSelected holds itemList positions in the order they were picked, so itemList must
            // not change between selecting and this call.
            PushMessageBean message = itemList.get(mAdapter.hasSelected.get(i));
            str += message.getMessageId() + ",";
        }
        Map<String, String> params = new HashMap<String, String>();
        // Each selected id is followed by a comma and the last comma is cut off, e.g. ids 11 and 7
        // give "11,7," and are sent as "11,7". An empty selection would make substring(0, -1)
        // throw, so this is only reached with at least one position selected.
        params.put("messageIds", str.substring(0, str.length() - 1));
        HttpUtil.postWait(getActivity(), mPullLayout, Constant.REMOVEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert("删除失败！");
                } else {
                    // On success edit mode ends and every selection is cleared before page 1 is
                    // reloaded.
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

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    public void deleteMsg(int position) {
        final BeanDao pushMessageDao = new BeanDao(getActivity(), PushMessageBean.class);
        // The bean is taken now so the reply removes this exact object, even if positions shift
        // while the request is running.
        final PushMessageBean bean = itemList.get(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("messageIds", bean.getMessageId());
        HttpUtil.post(getActivity(), mPullLayout, Constant.REMOVEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert("删除失败！");
                } else {
                    itemList.remove(bean);
                    pushMessageDao.delete(bean);
                    // closeAllItems closes any row left swiped open after the list shrinks.
                    mAdapter.closeAllItems();
                    showNoData(itemList, "暂无消息");
                    if (mAdapter != null) {
                        if (mAdapter.isShowCheckbox()) {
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
                    }
                    mAdapter.notifyDataSetChanged();
                    mCheckMsg.setText("已选择" + mAdapter.hasSelected.size() + "条消息");
                    redMessageBean.clear();
                    redMessageBean = pushMessageDao.queryMessageReadType("0");
                    showRed(redMessageBean);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    @Override
    public void onTabSelect() {
        Utils.statistics(getActivity(), new StatisticBean("homePageNotice", SharePrefUtil.getStr("user_id"), "", ""));
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mTitleBar.setBackground(R.color.title_bg);
    }

    /**
     * hasSelected lists selected positions in picking order. isSelected is the per-row check state
     * and is replaced by the fragment's isCheckeds on select all or clear. isCheckAl is true only
     * while a select-all notify runs.
     */
    class AllNoticeAdapter extends BaseSwipeAdapter {
        public List<Integer> hasSelected = new ArrayList<>();
        private Context context;
        private List<PushMessageBean> pushMessageBeens;
        private SparseBooleanArray isSelected;
        private boolean showCheckbox;
        private boolean isLongClick;
        private boolean isCheckAl;

        @Override
        public int getCount() {
            return pushMessageBeens.size();
        }

        public SparseBooleanArray getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(SparseBooleanArray isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Returns the position, not the bean.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        public AllNoticeAdapter(Context context, List<PushMessageBean> item_list) {
            this.context = context;
            this.pushMessageBeens = item_list;
            isSelected = new SparseBooleanArray();
            initData();
        }

        /**
         * Seeds false for rows present at construction; the list passed in is empty then.
         */
        private void initData() {
            for (int i = 0; i < pushMessageBeens.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice_elv_child2, null);
            final SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    deleteMsg((Integer) v.getTag());
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View v) {
            final PushMessageBean message = pushMessageBeens.get(position);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.notice_cb);
            TextView noticeContent = (TextView) v.findViewById(R.id.tv_notice_content);
            CircleImageView noticeName = (CircleImageView) v.findViewById(R.id.cv_notice_name);
            final ImageView redImg = (ImageView) v.findViewById(R.id.iv_little_reddot);
            TextView noticeDate = (TextView) v.findViewById(R.id.tv_date);
            RelativeLayout itemView = (RelativeLayout) v.findViewById(R.id.item_rl);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            v.findViewById(R.id.delete).setTag(position);
            if (message != null) {
                // SparseBooleanArray.get yields false for positions never stored, so new rows
                // start unchecked.
                boolean is = isSelected.get(position);
                checkBox.setChecked(is);
            }
            if (position == 0) {
                noticeDate.setVisibility(View.VISIBLE);
            } else {
                // Rows are grouped by the slice at offsets 5 to 9 of pushTime. The date line shows
                // on the first row and whenever that slice differs from the row above. pushTime
                // needs at least 10 characters or substring throws.
                if (pushMessageBeens.get(position).getPushTime().substring(5, 10)
                        .contains(pushMessageBeens.get(position - 1).getPushTime().substring(5, 10))) {
                    noticeDate.setVisibility(View.GONE);
                } else {
                    noticeDate.setVisibility(View.VISIBLE);
                }
            }
            if (isShowCheckbox()) {
                swipeLayout.setSwipeEnabled(false);
                checkBox.setVisibility(View.VISIBLE);
                noticeName.setVisibility(View.GONE);
                redImg.setVisibility(View.GONE);
            } else {
                swipeLayout.setSwipeEnabled(true);
                checkBox.setVisibility(View.GONE);
                noticeName.setVisibility(View.VISIBLE);
                // Cleared in normal mode so a recycled row does not carry a stale check mark into
                // the next edit session.
                checkBox.setChecked(false);
                if ("0".equals(message.getIsRead())) {
                    redImg.setVisibility(View.VISIBLE);
                } else {
                    redImg.setVisibility(View.GONE);
                }
            }
            noticeDate.setText(message.getPushTime().substring(5, 10));
            noticeContent.setText(message.getContent());
            Utils.setHead((BaseActivity) context, noticeName, message.getImageName(),
                    com.zenlenix.utils.Utils.getDefaultFace2(0, message.getStudentName()));

            // The isPressed check limits this to real user taps. setChecked calls made while
            // binding are ignored, including those on a recycled row whose old listener is still
            // attached.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (buttonView.isPressed()) {
                        isSelected.put(position, isChecked);
                        // While isCheckAl is set, a tap only clears it and leaves hasSelected
                        // alone.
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

            // A long press enters edit mode with this row already selected and returns true only
            // then. In edit mode it returns false, so the release is handled as a click, which
            // toggles the row.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    boolean flag = false;
                    if (!isShowCheckbox()) {
                        flag = true;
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
                    }

                    return flag;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "noticeFragment_click_item");
                    // In normal mode a tap marks the message read locally and on the server. Types
                    // "8" and "7" also open the homework detail with a SubmitRankBean built from
                    // the message.
                    if (!mAdapter.isShowCheckbox()) {
                        redImg.setVisibility(View.GONE);
                        BeanDao dao = new BeanDao(getActivity(), PushMessageBean.class);
                        message.setIsRead("1");
                        dao.createOrUpdate(message);
                        sendMsgServer(message.getMessageId(), Constant.UPDATEMESSAGE);
                        String type = message.getType();
                        //传home work对象给作业详情页面
                        if ("8".equals(type) || "7".equals(type)) {
                            MobclickAgent.onEvent(getActivity(), "searchtohomeworkdetail");
                            SubmitRankBean finalCurrentStudent = new SubmitRankBean();
                            finalCurrentStudent.setStudentName(message.getStudentName());
                            finalCurrentStudent.setClassCode(message.getClassCode());
                            finalCurrentStudent.setStudentNumber(message.getStudentNumber());
                            finalCurrentStudent.setHomeworkId(message.getHomeworkId());
                            finalCurrentStudent.setHomeworkName(message.getHomeworkName());
                            finalCurrentStudent.setStudentHeadPortraitURL(message.getImageName());
                            ((TabHostActivity) getActivity()).sendBundle.putString("position", "0");
                            ((TabHostActivity) getActivity()).sendBundle.putSerializable("submitRankBean", finalCurrentStudent);
                            ((TabHostActivity) getActivity()).pullInActivity(HomeworkDetailActivity.class);
                        }
                    } else {
                        // In edit mode a tap toggles the check state. Unless a select-all is
                        // running, it also toggles the selection list.
                        if (isSelected.get(position)) {
                            isSelected.put(position, false);
                        } else {
                            isSelected.put(position, true);
                        }
                        if (!isCheckAl()) {
                            if (hasSelected.contains(position)) {
                                hasSelected.remove(Integer.valueOf(position));
                                message.setSelected(false);
                                LogUtil.d("dev", "---------remove-" + position);
                            } else {
                                hasSelected.add(position);
                                message.setSelected(true);
                                LogUtil.d("dev", "---------add-" + position);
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
    }

    /**
     * Reads the "data" array. A missing or non-array value yields an empty list instead of failing
     * the whole reply.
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
     * Leaves edit mode: clears selections, brings back the title and header, and hides the delete
     * bar. Nothing happens before the adapter exists.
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
     * Rebuilds the list from the local cache only, without a network call.
     */
    public void refresh() {
        itemList.clear();
        BeanDao pushmessageDao = new BeanDao(getActivity(), PushMessageBean.class);
        itemList.addAll(pushmessageDao.queryMessage2());
        showNoData(itemList, "暂无消息");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Broadcasts hidemainred when no unread message is cached and showmainred otherwise. A null
     * list sends nothing.
     */
    private void showRed(List<PushMessageBean> redMessageBean) {
        Intent redIntent = new Intent();
        if (redMessageBean != null) {
            if (redMessageBean.size() == 0) {
                redIntent.setAction("hidemainred");
                getActivity().sendBroadcast(redIntent);
            } else {
                if (redMessageBean.size() > 0) {
                    redIntent.setAction("showmainred");
                    getActivity().sendBroadcast(redIntent);
                }
            }
        }
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read for every action but only used by ACTION_UPDATEHOMEWORK.
            pushMessage = (PushMessageBean) intent.getSerializableExtra("pushmessage");
            if (ACTION_UPDATEHOMEWORK.equals(action)) {
                Intent redIntent = new Intent();
                redIntent.setAction("showmainred");
                getActivity().sendBroadcast(redIntent);
                // A pushed message goes on top only outside edit mode and when not already listed,
                // since inserting would shift selected positions.
                if ((mAdapter != null && !mAdapter.isShowCheckbox()) && !itemList.contains(pushMessage)) {
                    // Above 10 items the last one is dropped before inserting. So 10 items grow to
                    // 11, while 11 stay 11 and 25 stay 25.
                    if (itemList.size() > 10) {
                        itemList.remove(itemList.size() - 1);
                    }
                    itemList.add(0, pushMessage);
                    if (mAdapter != null) {
                        showNoData(itemList, "暂无消息");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (ACTION_ISREADHOMEWORK.equals(action)) {
                // For a read-state change the badge is recounted and, outside edit mode, the list
                // is reread from the cache.
                final BeanDao pushMessageDao = new BeanDao(context, PushMessageBean.class);
                redMessageBean.clear();
                redMessageBean = pushMessageDao.queryMessageReadType("0");
                showRed(redMessageBean);
                if (mAdapter != null && !mAdapter.isShowCheckbox()) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the receiver is only unregistered when it was actually created
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
