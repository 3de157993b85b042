/*
 * Shows a paged ranking of teachers for a school, with the current teacher on top, and stores each
 * received page in the local database. A pull, or the tab being reselected, calls getRankData for
 * page 1; scrolling to the bottom asks for the next page of ten, and a school picker screen
 * returns filters that restart from page 1. Each response refills the shared rankBeanList that
 * MyRankAdapter draws, fills the list header through refreshView and caches the current teacher's
 * figures in shared preferences. A scroll listener measures how far the list has moved and,
 * together with setTitleBgAlpha, fades in the title bar and shows a pinned summary bar once the
 * header has scrolled away.
 */
package com.bralarex.vps.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.SelectRankDataActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.bean.RankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.OnTabSelectListener;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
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
 * 排行
 * 获取服务器的rankBeanList，并进行打散存入本地库
 */
public class RankFragment extends BaseFragment implements OnTabSelectListener {

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_rank)
    ListView mLv;
    @Bind(R.id.invis_content)
    LinearLayout invisContent;
    private View footerView;
    /**
     * Shared with MyRankAdapter as the same instance, so it is only cleared and refilled, never
     * replaced; after page 1 its first element is the current teacher.
     */
    private ArrayList<RankBean> rankBeanList = new ArrayList<>();
    /**
     * Holds just the beans of the latest response, used to decide when the loading footer goes
     * away.
     */
    private ArrayList<RankBean> lastList = new ArrayList<>();
    private MyRankAdapter mAdapter;
    private UserBean userBean;
    private View header;

    private CircleImageView headLogo;
    private TextView headRankNum;
    private TextView headName;
    private TextView floatTv;
    private TextView headNewAdd;
    private TextView headContinuationRate;
    private TextView headContinuation;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * Page asked for by pull-to-refresh or by the scroll listener; getRankData receives it as a
     * parameter of the same name.
     */
    private int pager = 1;
    private int lastPager = 1;
    /**
     * Taken from each response's isFinal; while it still holds its starting value "3", reaching
     * the bottom of the list reloads page 1 without filters instead of asking for the next page.
     */
    private String isFinal = "3";
    /**
     * Stays "0" until a school selection comes back; only while it is "0" does an empty result
     * show the no-data title bar.
     */
    private String isResult = "0";
    private RankBean headerBean;
    /**
     * Set when a scroll-triggered request starts and cleared in both response callbacks, so a
     * second bottom-of-list event cannot start an overlapping request.
     */
    private boolean isGetData = false;
    private LinearLayout ll_headview;
    @Bind(R.id.title_rank)
    RelativeLayout mTitleBar2;
    @Bind(R.id.invis_title)
    RelativeLayout invisTitle;
    @Bind(R.id.invis)
    LinearLayout invis;
    @Bind(R.id.head_runk_number)
    TextView invisRankNumber;
    @Bind(R.id.head_new_add)
    TextView invisTodayAdd;
    @Bind(R.id.head_continuation_rate)
    TextView invisRate;
    @Bind(R.id.update_view_tv)
    TextView invisUpdate;
    /**
     * Title bar background alpha, 0 to 255 while within the first px550 pixels of scrolling;
     * computed in onScroll and reused by setTitleBgAlpha.
     */
    private int alpha = 0;
    private int px330;
    private int px550;
    private String updateTime;
    private String schoolId;
    @Bind(R.id.title_content)
    TextView titleContent2;
    @Bind(R.id.select_school)
    ImageView select_school2;
    @Bind(R.id.left_icon_rv)
    RippleView rvBack;
    @Bind(R.id.left_icon_rv1)
    RippleView rvBack1;
    @Bind(R.id.title_rank_nodata)
    RelativeLayout mNodataTitle;
    private String continueName;
    private String totalNum;
    private String containsMe;
    private String deptId;
    private String rateRuleCode;
    private String rateRuleCodes;
    /**
     * Used both as the request code and as the result code that SelectRankDataActivity must
     * return.
     */
    public static final int REQUEST_SELECT_SCHOOL = 15;
    @Bind(R.id.empty_image)
    ImageView empty_image;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_rank);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mLv = (ListView) view.findViewById(R.id.lv_rank);
        px330 = (int) (getActivity().getResources().getDimension(R.dimen.dp165));
        // Pixel size of the dp225 dimension; past this scroll distance the title bar is fully
        // opaque and the summary bar shows.
        px550 = (int) (getActivity().getResources().getDimension(R.dimen.dp225));
        // The logged-in user read from the local database supplies the school id and the access
        // token sent with every request.
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        // initData must run before initRefresh: the first request starts at once, and its callback
        // uses the adapter, footer and header views that initData creates.
        initData();
        initRefresh();
        initAction();
        return view;
    }


    @Override
    public void setTitleBg() {
        if (getActivity() != null) {
            // Reselecting this tab (current tab titled "排行") throws away the shown rows, jumps to
            // the top and starts a fresh page 1 load; any other tab only restores the default
            // status bar colour and hides this tab's title bar and header.
            boolean isTheTab = ((TabHostActivity) getActivity()).mCurrentTab.equals("排行");
            if (isTheTab) {
                if (rankBeanList != null) {
                    rankBeanList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
                if (mLv != null) {
                    mLv.setSelection(0);
                }
                // Resetting h makes setTitleBgAlpha treat the list as unscrolled once new data
                // arrives.
                h = 0;
                initRefresh();
            } else {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                mTitleBar2.setVisibility(View.GONE);
                ll_headview.setVisibility(View.GONE);
            }
        }
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);

        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh always restarts at page 1 with the current rate rule and
                // department filters.
                pager = 1;
                getRankData(schoolId, pager, rateRuleCode, deptId, userBean.getAccessToken());
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // setRefreshing is posted so the spinner is turned on after the layout is attached;
        // turning it on from code does not fire the listener, so onRefresh is called directly
        // below to start the load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    @SuppressLint("WrongConstant")
    private void initAction() {
        //返回键:1
        rvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before handling it.
                VdsAgent.onClick(this, v);
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).pullOutActivity();
            }
        });
        rvBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).pullOutActivity();
            }
        });
        // Opens the school picker; its answer arrives in onActivityResult under
        // REQUEST_SELECT_SCHOOL.
        select_school2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SelectRankDataActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
                }
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mListViewFirstItem;//滑动的第一个item的position
            private int mScreenY;//滑动的第一个item的截屏Y值
            private boolean mIsScrollToUp;//是否向上滑动


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {//正在滑动状态变化时会调用此方法
                if (NetWorkUtil.isNetworkConnected(getActivity())) {

                    // Loading starts only when scrolling has stopped with the last row, header and
                    // footer counted, in view, and only while the network is connected.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        if ("3".equals(isFinal)) {
                            if (!isGetData) {
                                isGetData = true;
                                // This first-load case uses page 1 and empty rate rule and
                                // department filters, ignoring any earlier school selection.
                                getRankData(schoolId, 1, "", "", userBean.getAccessToken());
                            }
                        } else if ("0".equals(isFinal) || "3".equals(isFinal)) {
                            //代表还能往上拉
                            pager = rankBeanList.size() / 10 + 1;
                            // The page number comes from the rows already held, ten per page with
                            // the current teacher counted in: 11 rows after page 1 give 11 / 10 +
                            // 1 = 2, and 21 rows give 3.
                            if (!isGetData) {
                                isGetData = true;
                                getRankData(schoolId, pager, rateRuleCode, deptId, userBean.getAccessToken());
                            }


                        } else {

                            ((BaseActivity) getActivity()).alert("没有更多了！");
                            // Any other isFinal value means there is nothing more to load, so the
                            // footer is dropped after the alert.
                            if (mLv.getFooterViewsCount() > 0) {
                                mLv.removeFooterView(footerView);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Remembered for getScrollY, which needs the first visible position.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);

                if (firstView != null) {
                    // Records the height and top of the first visible child under its list
                    // position, header included, so the scroll distance can later be summed over
                    // rows that have scrolled off.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);

                    // Example: rows 0 and 1 recorded 300 and 120 px high and row 2 first visible
                    // with top -40 give h = 300 + 120 + 40 = 460; with px550 at 600 that is alpha
                    // 255 × 460 / 600 = 195.
                    h = getScrollY();
                    // 标题栏透明度随滚动距离变化
                    float ratio = (float) h / px550;
                    alpha = (int) (255.0F * ratio);
                    // At the top the title bar is fully transparent, the summary bar hidden and
                    // pull-to-refresh enabled, but only when there are rows.
                    if (h == 0) {
                        if (rankBeanList != null && rankBeanList.size() > 0) {
                            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_e5b17c), 0);
                            invis.setVisibility(View.GONE);
                            invisTitle.setVisibility(View.GONE);
                            mTitleBar2.getBackground().setAlpha(0);
                            mPullLayout.setEnabled(true);
                        }

                    } else if (h > 0 && h <= px550) {
                        // Within the first px550 pixels pull-to-refresh is disabled, so a downward
                        // drag scrolls the list back instead of starting a reload, and the bar's
                        // alpha follows the distance.
                        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                        mPullLayout.setEnabled(false);
                        invis.setVisibility(View.GONE);
                        invisTitle.setVisibility(View.GONE);
                        // 上拉:
                        if (h > lastVisibleItem) {
                            if (alpha > 255) {
                                invis.setVisibility(View.VISIBLE);
                                invisTitle.setVisibility(View.VISIBLE);
                            } else {
                                mTitleBar2.getBackground().setAlpha(alpha);
                            }
                            // 下拉
                        } else if (h < lastVisibleItem) {
                            if (alpha > 255) {
                                invis.setVisibility(View.VISIBLE);
                                invisTitle.setVisibility(View.VISIBLE);
                            } else {
                                mTitleBar2.getBackground().setAlpha(alpha);
                            }

                            // 没有滚动
                        } else if (lastVisibleItem == h) {
                            // An unchanged distance returns early; lastVisibleItem already equals
                            // h.
                            return ;
                        }
                    }
                    // 滚动一页
                    else if (h > px550) {
                        // Past px550 the title bar is opaque and the pinned summary bar is shown.
                        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                        mPullLayout.setEnabled(false);
                        invis.setVisibility(View.VISIBLE);
                        invisTitle.setVisibility(View.VISIBLE);
                        mTitleBar2.getBackground().setAlpha(255);
                    }
                    // lastVisibleItem holds the previous scroll distance, not a position; when
                    // getScrollY returned -1 none of the branches above apply and only this value
                    // changes.
                    lastVisibleItem = h;
                }
            }

            // Sums the recorded heights of every row above the first visible one and adds how far
            // that row's top sits above the list's top; returns -1 if any of those rows was never
            // recorded.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (itemRecod == null) {
                        return -1;
                    }
                    height += itemRecod.height;
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (itemRecod == null) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Height and top of one row as last seen by onScroll.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }

        });
    }

    private void initData() {
        // schoolId stays the user's own school for every request; a school selection changes only
        // deptId and rateRuleCode.
        schoolId = userBean.getSchoolId();

        if (getActivity() != null) {
            // The adapter gets rankBeanList itself, so later changes to that list show after
            // notifyDataSetChanged.
            mAdapter = new MyRankAdapter(getActivity(), rankBeanList);
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_lodemore_footer, null);
            header = View.inflate(getActivity(), R.layout.head_runk_detail, null);
            headLogo = (CircleImageView) header.findViewById(R.id.header_logo);
            headName = (TextView) header.findViewById(R.id.head_name);
            headRankNum = (TextView) header.findViewById(R.id.head_rank_num_tv);
            headContinuation = (TextView) header.findViewById(R.id.head_continuation);
            headContinuationRate = (TextView) header.findViewById(R.id.head_continuation_rate);
            headNewAdd = (TextView) header.findViewById(R.id.head_new_add);
            floatTv = (TextView) header.findViewById(R.id.float_view_tv);
            ll_headview = (LinearLayout) header.findViewById(R.id.ll_headview);
            // Header and footer are added before setAdapter because on older platform versions a
            // ListView accepts later footer additions only if one existed when the adapter was
            // set; the footer is then removed at once and reappears only while a later page loads.
            mLv.addHeaderView(header);
            mLv.addFooterView(footerView);
            mLv.setAdapter(mAdapter);
            if (mLv.getFooterViewsCount() > 0) {
                mLv.removeFooterView(footerView);
            }
        }

    }

    @SuppressLint("WrongConstant")
    private void getRankData(String schoolId, final int pager, String rateRuleCode, String deptId, String accessToken) {
        // lastPager records the page of the latest request; the final pager parameter shadows the
        // field of the same name, so the callback sees the requested page.
        lastPager = pager;
        final BeanDao dao2 = new BeanDao(getActivity(), RankBean.class);

        // The loading footer is shown only for pages after the first; page 1 relies on the pull
        // spinner.
        if (mLv.getFooterViewsCount() <= 0 && pager > 1) {
            mLv.addFooterView(footerView);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("page", pager + "");
        params.put("rateRuleCode", rateRuleCode);
        params.put("deptId", deptId);
        params.put("accessToken", accessToken);
        // Pages hold ten rows, the same size the scroll listener divides by.
        params.put("size", "10");
        // The response is split by statusCode: 0 clears the list and shows the server message, 1
        // carries a page of data, other codes only stop the spinner, and failures arrive in
        // onServerDataErrorCallBack.
        HttpUtil.post(getActivity(), mPullLayout, Constant.RANK_DATA, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Cleared first so a new bottom-of-list event can request again, whatever the
                // outcome.
                isGetData = false;
                if (mPullLayout != null)
                    mPullLayout.setRefreshing(false);

                if (statusCode == 0) {
                    // The no-data title bar shows only when nothing was shown before and no school
                    // selection has been made.
                    if (rankBeanList != null && rankBeanList.size() == 0 && "0".equals(isResult)) {
                        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                        mNodataTitle.setVisibility(View.VISIBLE);
                    }
                    if (mTitleBar2 != null)
                        mTitleBar2.setVisibility(View.GONE);
                    // Status 0 empties the list, so the empty image below is always made visible
                    // in this branch.
                    rankBeanList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    if (mLv != null)
                        ll_headview.setVisibility(View.GONE);

                    if (getActivity() != null) {
                        if (Utils.collectionIsEmpty(rankBeanList)) {
                            empty_image.setVisibility(View.VISIBLE);
                        } else {
                            empty_image.setVisibility(View.GONE);
                        }
                        ((BaseActivity) getActivity()).alert(message);
                    }

                } else if (statusCode == 1) {
                    //更新时间显示

                    try {
                        // Every field is read with getString, so a missing key throws
                        // JSONException and skips the rest of this block, including the header
                        // fill, while fields not yet reached keep values from earlier responses.
                        isFinal = ((JSONObject) obj).getString("isFinal");
                        continueName = ((JSONObject) obj).getString("continueName");
                        updateTime = ((JSONObject) obj).getString("updateTime");
                        totalNum = ((JSONObject) obj).getString("totalNum");
                        containsMe = ((JSONObject) obj).getString("containsMe");
                        rateRuleCodes = ((JSONObject) obj).getString("rateRuleCode");
                        // The school picker icon appears only when totalNum is above 1, e.g. "2"
                        // shows it and "1" hides it.
                        if (Integer.valueOf(totalNum) > 1) {
                            if (select_school2 != null)
                                select_school2.setVisibility(View.VISIBLE);
                        } else {
                            if (select_school2 != null)
                                select_school2.setVisibility(View.GONE);
                        }

                        // currentTeacher describes the logged-in teacher; it fills the list header
                        // and is cached under the rank* preference keys for local display.
                        headerBean = JsonUtil.parseJsonObject("currentTeacher", (JSONObject) obj, RankBean.class);

                        // 缓存数据(当前老师用于本地标题展示)
                        SharePrefUtil.setStr("rankContinueName", continueName);
                        SharePrefUtil.setStr("rankUpdateTime", updateTime);
                        if (headerBean == null || "".equals(headerBean)) {
                            titleContent2.setText("排行");
                        } else {
                            headerBean = JsonUtil.parseJsonObject("currentTeacher", (JSONObject) obj, RankBean.class);
                            // 缓存当前老师数据(用于本地中标题展示)
                            SharePrefUtil.setStr("rankSchoolId", headerBean.getSchoolId());
                            SharePrefUtil.setStr("rankSchoolName", headerBean.getSchoolName());
                            SharePrefUtil.setStr("rankTeacherName", headerBean.getTeacherName());
                            SharePrefUtil.setStr("rankData", headerBean.getRank());
                            SharePrefUtil.setStr("rankContinueRate", headerBean.getContinueRate());
                            SharePrefUtil.setStr("rankTodayCount", headerBean.getTodayCount());
                            SharePrefUtil.setStr("rankContinueCount", headerBean.getContinueCount());
                            SharePrefUtil.setStr("rankTacherCode", headerBean.getTeacherCode());
                            SharePrefUtil.setStr("rankTotal", headerBean.getTotal());
                            SharePrefUtil.setStr("rankImgUrl", headerBean.getTeacherHeadPortraitURL());
                            if (titleContent2 != null) {
                                titleContent2.setText("续班排行(" + headerBean.getSchoolName() + "校区)");
                                // refreshView fills both the list header and the pinned summary
                                // bar with the same figures.
                                refreshView(headerBean.getTeacherName(), headerBean.getRank(), headerBean.getContinueRate(), headerBean.getTodayCount(), headerBean.getTotal(), headerBean.getContinueCount(), continueName + " 更新时间：" + updateTime, headerBean.getTeacherHeadPortraitURL());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (invisUpdate != null) {
                        // Set outside the try so the summary bar's update line is refreshed even
                        // when the header fill above was skipped.
                        invisUpdate.setText(continueName + " 更新时间：" + updateTime);
                    }
                    // The current teacher, when present, goes first, followed by the page's data
                    // array.
                    List<RankBean> rankBeens = new ArrayList<>();
                    if (headerBean != null)
                        rankBeens.add(headerBean);
                    rankBeens.addAll(parseJson2List(((JSONObject) obj), RankBean.class));


                    // 打散数据，为了能存入数据库 (RankBeanId 由 teacherCode 与 rateRuleCode 组成)
                    for (RankBean rankBean : rankBeens) {
                        // rankBeanId joins teacherCode and the response's rateRuleCode, e.g. "T7"
                        // and "R2" give "T7R2", so the same teacher under another rule is stored
                        // as a separate row; the numeric rank goes into continueRateFloat, and
                        // Integer.valueOf throws if rank is not a number.
                        rankBean.setRankBeanId(rankBean.getTeacherCode() + rateRuleCodes);
                        rankBean.setUpdateTime(updateTime);
                        rankBean.setRateRuleCode(rateRuleCodes);
                        rankBean.setContinueRateFloat(Integer.valueOf(rankBean.getRank()));
                    }
                    // Page 1 replaces the school's stored rows: rows for the first bean's school
                    // id are deleted before the new page is written, and the displayed list is
                    // replaced instead of extended.
                    if (pager == 1) {
                        if (rankBeens.size() != 0) {
                            dao2.deleteRankBySchoolId(rankBeens.get(0).getSchoolId());
                            // headView也作为第一条放入数据库
                            dao2.createOrUpdateList(rankBeens);
                            rankBeanList.clear();
                            rankBeanList.addAll(rankBeens);

                            // The query* keys record which school, rule and update time the stored
                            // rows belong to.
                            SharePrefUtil.setStr("queryRankSchoolId", rankBeens.get(0).getSchoolId());
                            SharePrefUtil.setStr("queryRankRateRuleCodes", rateRuleCodes);
                            SharePrefUtil.setStr("queryRankUpdateTime", updateTime);

                            lastList.clear();
                            lastList.addAll(rankBeanList);


                            // Page 1 holds the current teacher plus up to ten rows; ten or fewer
                            // in total means no further page, so the footer is removed.
                            if (lastList.size() <= 10) {
                                //数据是最后一层了
                                if (mLv != null && mLv.getFooterViewsCount() > 0) {
                                    mLv.removeFooterView(footerView);
                                }
                            }


                            if (mLv != null && mLv.getFooterViewsCount() == 0 && lastList.size() == 10 && "0".equals(isFinal)) {
                                mLv.removeFooterView(footerView);
                            }
                        }
                    } else {
                        // Later pages are written to the database and appended; an empty page
                        // removes the footer.
                        dao2.createOrUpdateList(rankBeens);
                        lastList.clear();
                        lastList.addAll(rankBeens);

                        if (lastList.size() == 0) {
                            //数据是最后一层了
                            if (mLv != null && mLv.getFooterViewsCount() > 0) {
                                mLv.removeFooterView(footerView);
                            }
                        }
                        rankBeanList.addAll(rankBeens);
                    }
                    // An isFinal of "0" also removes the footer; getRankData adds it back when a
                    // page after the first is requested.
                    if ("0".equals(isFinal)) {
                        if (mLv != null && mLv.getFooterViewsCount() > 0) {
                            mLv.removeFooterView(footerView);
                        }
                    }
                    // With no rows the header and summary bar are hidden and the spinner is left
                    // on.
                    if (rankBeanList.size() == 0) {
                        if (mLv != null)
                            ll_headview.setVisibility(View.GONE);
                        if (invis != null)
                            invis.setVisibility(View.GONE);
                        mPullLayout.setEnabled(true);
                        mPullLayout.setRefreshing(true);

                    } else {
                        if (mLv != null)
                            ll_headview.setVisibility(View.VISIBLE);
                        if (mTitleBar2 != null)
                            mTitleBar2.setVisibility(View.VISIBLE);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        // After page 1 the list jumps to the top and h is reset, so
                        // setTitleBgAlpha below draws the transparent-title state.
                        if (mLv != null && pager == 1) {
                            mLv.setSelection(0);
                            h = 0;
                        }
                    }
                    setTitleBgAlpha();
                    if (getActivity() != null) {
                        if (Utils.collectionIsEmpty(rankBeanList)) {
                            empty_image.setVisibility(View.VISIBLE);
                        } else {
                            empty_image.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // A failed request stops the spinner, drops the footer and restores the title bar
                // for whatever rows are still held.
                isGetData = false;
                if (mPullLayout != null)
                    mPullLayout.setRefreshing(false);
                if (mLv != null && mLv.getFooterViewsCount() > 0) {
                    mLv.removeFooterView(footerView);
                }
                setTitleBgAlpha();
                if (getActivity() != null && empty_image != null) {
                    if (Utils.collectionIsEmpty(rankBeanList)) {
                        empty_image.setVisibility(View.VISIBLE);
                    } else {
                        empty_image.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    @Override
    public void onTabSelect() {
        //页面统计:页面关键词
        if (getActivity() != null) {
            // Only records a tab-click event with the analytics agent.
            MobclickAgent.onEvent(getActivity(), "click_rankFragment");
        }
    }

    /**
     * Draws rankBeanList rows; it holds the fragment's own list, so the row count follows every
     * clear and addAll once notifyDataSetChanged is called.
     */
    class MyRankAdapter extends BaseAdapter {

        private ArrayList<RankBean> rankBeans;
        private Context context;

        public MyRankAdapter(Context context, ArrayList<RankBean> rankBeans) {
            this.context = context;
            this.rankBeans = rankBeans;
        }

        @Override
        public int getCount() {
            return rankBeans != null ? rankBeans.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list, the position itself is returned instead of a bean.
            return rankBeans != null ? rankBeans.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as tag, so views are looked up only when a row
            // is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_rank, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            RankBean rankBean = rankBeans.get(position);
            // Ranks "1", "2" and "3" show a medal image and hide the text; any other rank, e.g.
            // "7", shows its number as text. Both views are set every time because recycled rows
            // keep the previous row's visibility.
            if ("1".equals(rankBean.getRank())) {
                holder.tvRank1.setVisibility(View.GONE);
                holder.ivRank1.setVisibility(View.VISIBLE);
                holder.ivRank1.setBackgroundResource(R.drawable.the_first);
            } else if ("2".equals(rankBean.getRank())) {
                holder.tvRank1.setVisibility(View.GONE);
                holder.ivRank1.setVisibility(View.VISIBLE);
                holder.ivRank1.setBackgroundResource(R.drawable.the_second);
            } else if ("3".equals(rankBean.getRank())) {
                holder.tvRank1.setVisibility(View.GONE);
                holder.ivRank1.setVisibility(View.VISIBLE);
                holder.ivRank1.setBackgroundResource(R.drawable.the_third);
            } else {
                holder.tvRank1.setVisibility(View.VISIBLE);
                holder.ivRank1.setVisibility(View.GONE);
                holder.tvRank1.setText(rankBean.getRank());
            }


            // Loads the portrait into the round image, passing a default face built from the
            // teacher's name.
            Utils.setHead(getActivity(), holder.civHeader, rankBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, rankBean.getTeacherName()));
            holder.tvName.setText(rankBean.getTeacherName());
            holder.tvDayAdd.setText(rankBean.getTodayCount());
            holder.tvRate.setText(rankBean.getContinueRate());
            // Shows renewed count over total, e.g. 12 of 30 as "12/30".
            holder.tvContinuation.setText(rankBean.getContinueCount() + "/" + rankBean.getTotal());

            return convertView;
        }

        /**
         * ButterKnife.bind in the constructor fills these fields through
         * RankFragment$MyRankAdapter$ViewHolder$$ViewBinder.
         */
        class ViewHolder {
            @Bind(R.id.header_logo)
            CircleImageView civHeader;
            @Bind(R.id.head_name)
            TextView tvName;
            @Bind(R.id.tv_new_add)
            TextView tvDayAdd;
            @Bind(R.id.tv_rate)
            TextView tvRate;
            @Bind(R.id.tv_continuation_num)
            TextView tvContinuation;
            @Bind(R.id.iv_runk_number1)
            ImageView ivRank1;
            @Bind(R.id.tv_runk_number1)
            TextView tvRank1;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Reads the response's data array and converts it with fastjson into beans of the given class;
     * a missing or non-array data key yields an empty list instead of an exception.
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List list = null;
        try {
            JSONArray json = jsonObject.getJSONArray("data");
            list = JSON.parseArray(json.toString(), clazz);

        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回学校数据设置
        if (requestCode == REQUEST_SELECT_SCHOOL && resultCode == REQUEST_SELECT_SCHOOL) {
            // Only a result returned with code 15 counts. isResult becomes "1", so from now on an
            // empty result no longer shows the no-data title bar; the chosen department and rate
            // rule then drive page 1 and later pages, while schoolId stays the user's own.
            mNodataTitle.setVisibility(View.GONE);
            isResult = "1";
            deptId = data.getStringExtra("ranksSchoolDeptId");
            rateRuleCode = data.getStringExtra("ranksSchoolRuleCode");
            if (mPullLayout != null)
                mPullLayout.setRefreshing(true);
            if (invis != null)
                invis.setVisibility(View.GONE);
            if (invisTitle != null)
                invisTitle.setVisibility(View.GONE);
            // The title bar is reset to transparent and the summary bars hidden before reloading
            // from page 1.
            if (mTitleBar2 != null)
                mTitleBar2.getBackground().setAlpha(0);
            getRankData(schoolId, 1, rateRuleCode, deptId, userBean.getAccessToken());
        }

    }


    private void refreshView(String teacherName, String rank, String continueRate, String todayCount, String total, String continueCount, String updateText, String imgUrl) {
        // Writes the current teacher's figures to the list header and to the pinned summary bar;
        // does nothing when the header views were never created.
        if (headLogo != null) {
            Utils.setHead(getActivity(), headLogo, imgUrl, com.zenlenix.utils.Utils.getDefaultFace2(1, teacherName));

            headName.setText(teacherName);
            // A rank of "0" means the teacher is not on this list; any other value, e.g. "5",
            // becomes "第5名".
            if ("0".equals(rank)) {
                headRankNum.setText("您不在此榜单中");
                invisRankNumber.setText("不在榜中");
            } else {
                headRankNum.setText("第" + rank + "名");
                invisRankNumber.setText("第" + rank + "名");
            }
            headContinuationRate.setText("续班率: " + continueRate);
            headContinuation.setText("续班情况：" + continueCount + "/" + total);
            headNewAdd.setText("今日新报:" + todayCount + "人");
            floatTv.setText(updateText);

            invisTodayAdd.setText("今日新报:" + todayCount + "人");
            invisRate.setText("续班率: " + continueRate);
            invisUpdate.setText(updateText);
        }
    }

    /**
     * 通过此方法就可以得到在ListView滚动出去的像素值
     * @return
     */
    private int listViewScorllY() {
        View c = mLv.getChildAt(0);// 这个view就是listveiw中的每个控件
        if (c == null) {
            return 0;
        }
        int top = c.getTop(); // 这个就是上移后的距离
        int firstVisiblePosition = mLv.getFirstVisiblePosition(); // 这个是当前赖第一行空间那的position
        int itemHeight = c.getHeight(); // item控件的高度
        return -top + firstVisiblePosition * itemHeight;
    }

    private int listViewScorllItem() {
        View c = mLv.getChildAt(0);// 这个view就是listveiw中的每个控件
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mLv.getFirstVisiblePosition(); // 这个是当前赖第一行空间那的position
        int itemHeight = c.getHeight(); // item控件的高度
        return firstVisiblePosition * itemHeight;
    }

    private int listViewTop() {
        View c = mLv.getChildAt(0);// 这个view就是listveiw中的每个控件
        if (c == null) {
            return 0;
        }
        int top = c.getTop();
        return -top;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the title bar state for the current scroll distance when the fragment comes
        // back to the front.
        setTitleBgAlpha();
    }

    private void setTitleBgAlpha() {
        // Uses the same three bands of h as onScroll: transparent with the accent status colour at
        // 0, alpha up to px550, opaque beyond; a negative h matches none. isAdded guards
        // getResources, which fails once the fragment is detached. With no rows and no school
        // selection the no-data title replaces the list header.
        if (rankBeanList != null && rankBeanList.size() > 0 && isAdded()) {

            ll_headview.setVisibility(View.VISIBLE);
            mNodataTitle.setVisibility(View.GONE);
            if (h == 0) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_e5b17c), 0);
                mTitleBar2.getBackground().setAlpha(0);
                mTitleBar2.setVisibility(View.VISIBLE);
            } else if (h > 0 && h <= px550) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                mTitleBar2.getBackground().setAlpha(alpha);
                mTitleBar2.setVisibility(View.VISIBLE);
            } else if (h > px550) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
                mTitleBar2.getBackground().setAlpha(255);
                mTitleBar2.setVisibility(View.VISIBLE);
            }
        } else if (isAdded() && "0".equals(isResult)) {
            ll_headview.setVisibility(View.GONE);
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            mTitleBar2.setVisibility(View.GONE);
            mNodataTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scroll distance in pixels from getScrollY; 0 means at the top and -1 means it could not be
     * measured.
     */
    private int h = 0;
    /**
     * Previous value of h, used by onScroll to tell whether the list moved.
     */
    private int lastVisibleItem = 0;
    /**
     * Maps list position to the ItemRecod of that row.
     */
    private SparseArray recordSp = new SparseArray(0);//(value,  key=firstVisibleItem)
    /**
     * First visible position from the latest onScroll call.
     */
    private int mCurrentfirstVisibleItem = 0;
}
