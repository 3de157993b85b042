/*
 * Shows the user's tasks in a pull-to-refresh list with a role filter, a text filter, per-row
 * action menus and a share sheet. getTask downloads every task into allTaskList. updateList
 * derives showTaskList from it by mTaskRole and mScreenTaskStr, and that is the list TaskAdapter
 * renders and item taps index into. For class-template rows (task type "-4") in a window of five
 * from the first visible row, getTaskComplete fetches completed/total counts and writes them onto
 * the beans. Taps and row menus open detail, edit or share screens. isGoIn and onActivityResult
 * decide whether the list is reloaded or patched when they return.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.EditMockTaskActivity;
import com.bralarex.vps.activity.MockDetailActivity;
import com.bralarex.vps.activity.NewSetUpTaskActivity;
import com.bralarex.vps.activity.ShareTaskActivity;
import com.bralarex.vps.activity.TaskClassListActivity;
import com.bralarex.vps.activity.TaskDetailActivity;
import com.bralarex.vps.bean.CompleteBean;
import com.bralarex.vps.bean.TaskBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务
 */
public class TaskFragment extends BaseFragment {
    /**
     * When a screen returns for this request code with RESULT_OK, onActivityResult reloads the
     * whole list from the server.
     */
    public static final int REQUEST_CODE3 = 3;
    /**
     * 打开模拟面试任务详情
     */
    public static final int MOCK_REQUEST = 5;
    /**
     * 打开任务详情
     */
    public static final int REQUEST_RECALL = 4;
    /**
     * 打开班级模版任务
     */
    public static final int MOBAN_REQUEST = 6;
    /**
     * Holds the complete server list from the last successful getTask. The role and text filters
     * only read it. Deleting a task also removes it here, so a later refilter does not bring the
     * row back.
     */
    private List<TaskBean> allTaskList = new ArrayList<>();
    /**
     * This list is shared by reference with TaskAdapter and read by the click and scroll handlers.
     * It is cleared and refilled in place but never reassigned, which keeps all of them looking at
     * the same instance.
     */
    private List<TaskBean> showTaskList = new ArrayList<TaskBean>();
    @Bind(R.id.expand_iv)
    ImageView mExpandIv;
    @Bind(R.id.layout)
    LinearLayout mFilterLayout;
    @Bind(R.id.filter_tv)
    TextView mFilterTv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.task_lv)
    ListView mTaskLv;
    /**
     * Created in initData. Until then, updateList skips redrawing and fetching counts.
     */
    private TaskAdapter mTaskAdapter;
    /**
     * -1代表全部，0代表我管理的任务，1代表我参加的任务
     */
    private String mTaskRole = "-1";
    /**
     * Created in initAction once the fragment is attached. The three share buttons use it to send
     * the current shareTasKBean to a platform.
     */
    private ShareUtil mShareUtil;

    /**
     * Returns the text filter that updateList applies to task names and creator names.
     */
    public String getmScreenTaskStr() {
        return mScreenTaskStr;
    }

    /**
     * Setting the filter alone does not touch the list; a caller must follow with updateList to
     * see the effect.
     */
    public void setmScreenTaskStr(String mScreenTaskStr) {
        this.mScreenTaskStr = mScreenTaskStr;
    }

    /**
     * An empty string means no text filter. Otherwise a task stays when its name or its creator
     * name contains this text, with a case-sensitive match through String.contains.
     */
    private String mScreenTaskStr = "";
    /**
     * Logged-in user, read from the local store in initData. Its nickname goes into every share
     * title or description.
     */
    private UserBean userBean;
    /**
     * The share sheet, built once in initPopuWindow and shown by shareTask. The filter dropdown
     * and the row menu are separate local windows. Only this share sheet is closed when the page
     * visibility changes.
     */
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    /**
     * Set by showMorePop to the row whose menu was opened last. The three share buttons read its
     * task name and share URL from here.
     */
    private TaskBean shareTasKBean;// 分享的任务
    /**
     * Comma-joined ids of the template rows in the visible window, each followed by a comma, such
     * as "12,15,". It is rebuilt from empty before each getTaskComplete call, which sends it as
     * is.
     */
    private String taskIds;
    /**
     * Set just before an item tap opens an edit or detail screen. onResume then reloads once and
     * clears the flag, so ordinary resumes make no request.
     */
    private boolean isGoIn = false;
    @Bind(R.id.empty_layout)
    FrameLayout mEmptyLayout;
    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mListener;

    /**
     * initData and initAction use the bound list and filter views, so they run after
     * setFragmentView. initAction also gives listeners to the share buttons that initPopuWindow
     * looks up, so that call must come before it. No data is requested here; loading starts from
     * setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_task);
        initData();
        initPopuWindow();
        initAction();
        return view;
    }

    /**
     * Called when the fragment's page becomes visible or hidden. Each visible pass while attached
     * rebuilds the refresh listener and reloads. Both directions dismiss the share sheet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps initRefresh from running while the fragment has no host activity, since it
        // needs getActivity() and the refresh layout.
        if (isVisibleToUser && isAdded()) {
            initRefresh();
        }
        if (popuWindow != null) {
            popuWindow.dismiss();
        }
    }

    /**
     * After a screen started for a result returns, onActivityResult runs before this method. A
     * patched list is then replaced by this reload when isGoIn was set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isGoIn) {
            // 进入的时候更新进度
            getTask();
            isGoIn = false;
        }
    }

    /**
     * Attaches listeners to the filter row, the list, the three share buttons and the list scroll
     * state. It needs mShareUtil's host activity and the buttons from initPopuWindow.
     */
    private void initAction() {
        mFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 显示pop
                showPopWindow();
            }
        });
        mTaskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                TaskBean taskBean = showTaskList.get(position);
                // 我参加的任务已被撤回
                if ("1".equals(taskBean.getRole()) && "0".equals(taskBean.getStatus())) {
                    if ("0".equals(taskBean.getStatus())) {
                        ToastUtil.getInstance().showMyToast("该任务已撤回");
                    }
                } else if (taskBean.getStatus().equals("0")) {
                    // 我发起的待发布任务再次点击进入编辑页面
                    if ("0".equals(taskBean.getTaskType()) && "0".equals(taskBean.getRole())) {
                        isGoIn = true;
                        ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskBean.getTaskId());
                        ((BaseActivity) getActivity()).pullInActivity(NewSetUpTaskActivity.class);
                    } else if ("1".equals(taskBean.getTaskType()) && "0".equals(taskBean.getRole())) {//判断模拟面试任务
                        isGoIn = true;
                        ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskBean.getTaskId());
                        ((BaseActivity) getActivity()).sendBundle.putString("from", "TaskFragment");
                        ((BaseActivity) getActivity()).pullInActivity(EditMockTaskActivity.class);
                    } else {
                        // Case: status "0" rows left over, such as role "2" or a class-template
                        // row, get the recalled toast without opening anything.
                        ToastUtil.getInstance().showMyToast("该任务已撤回");
                    }
                } else {
                    // Published rows open with startActivityForResult, so onActivityResult can
                    // patch the list when the screen returns. A task type other than "0", "1" or
                    // "-4" opens nothing.
                    if ("0".equals(taskBean.getTaskType())) {//成长任务
                        MobclickAgent.onEvent(getActivity(),"task_taskDetail");
                        isGoIn = true;
                        // The growth detail screen receives the id, the QR address and the whole
                        // serialized bean.
                        Intent intent = new Intent(getActivity(),
                                TaskDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("taskId", taskBean.getTaskId());
                        bundle.putString("qrcodeAddress", taskBean.getQrcodeAddress());
                        bundle.putSerializable("taskBean", taskBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_RECALL);
                    } else if ("1".equals(taskBean.getTaskType())) {//模拟面试
                        MobclickAgent.onEvent(getActivity(),"task_mokTaskDetail");
                        isGoIn = true;
                        Intent intent = new Intent(getActivity(),
                                MockDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("taskBean", taskBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, MOCK_REQUEST);
                    } else if ("-4".equals(taskBean.getTaskType())) {//班级模版
                        // Class-template rows open the class list screen. isGoIn is not set on
                        // this path, so returning from it does not trigger a reload.
                        Intent intent = new Intent(getActivity(),
                                TaskClassListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("taskBean", taskBean);
                        bundle.putString("taskId", taskBean.getTaskId());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, MOBAN_REQUEST);
                    }
                }
            }
        });
        mShareUtil = new ShareUtil(getActivity());
        // The friend and QQ variants use the task name as the title and "from <nickname>" as the
        // description. Each closes the sheet after handing the text to mShareUtil.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                //微信好友
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, shareTasKBean.getTaskName(), "来自" + userBean.getNickName() + "的邀请", shareTasKBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        // The moments variant puts the nickname and task name together in the title and a fixed
        // slogan in the description.
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // 微信朋友圈
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, userBean.getNickName() + "邀请你加入" + shareTasKBean.getTaskName(), "用掌上优能，把进步握在手心", shareTasKBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // QQ好友
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, shareTasKBean.getTaskName(), "来自" + userBean.getNickName() + "的邀请", shareTasKBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        // When scrolling stops, this collects the ids of template rows among the five positions
        // starting at the first visible one and fetches their counts. The same window logic is
        // repeated in getTask and updateList, so a change to the window size must be made in all
        // three.
        mTaskLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://滑动结束
                        int position = view.getFirstVisiblePosition();
                        LogUtil.d("zmm", "---firstVisiblePosition:" + position);//获取可视item的第一个位置position
                        taskIds = "";
                        // The window ends at the smaller of position+5 and the list size. With 12
                        // rows and first visible 9, 12 > 14 is false, so i runs 9..11. With first
                        // visible 3, 12 > 8 holds, so i runs 3..7.
                        if (showTaskList.size() > position + 5) {
                            for (int i = position; i < position + 5; i++) {
                                if ("-4".equals(showTaskList.get(i).getTaskType())) {
                                    taskIds += showTaskList.get(i).getTaskId() + ",";
                                }
                            }
                        } else {
                            for (int i = position; i < showTaskList.size(); i++) {
                                if ("-4".equals(showTaskList.get(i).getTaskType())) {
                                    taskIds += showTaskList.get(i).getTaskId() + ",";
                                }
                            }
                        }
                        // No request is sent when the window holds no template row.
                        if (!TextUtils.isEmpty(taskIds)) {
                            getTaskComplete();
                        }
                        break;
                    // Dragging and flinging do nothing; counts are fetched only once the list
                    // rests.
                    case SCROLL_STATE_TOUCH_SCROLL://正在滚动
                        break;
                    case SCROLL_STATE_FLING://手指快速滑动时
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Builds a new filter dropdown on every open and anchors it under the filter text. The arrow
     * points up while the dropdown is open, and the dismiss listener turns it back however the
     * dropdown closes.
     */
    private void showPopWindow() {
        mExpandIv.setImageResource(R.drawable.icon_up);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.task_pop, null);
        // Focusable, so the back key and outside taps close it. The local variable hides the
        // share-sheet field inside this method, so the handlers below close this dropdown and not
        // the sheet.
        final PopupWindow popuWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        // A fully transparent background is set together with outside-touchable; older platform
        // versions dismiss a PopupWindow on outside touch only when it has a background.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        VdsAgent.showAsDropDown(popuWindow, mFilterTv);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mExpandIv.setImageResource(R.drawable.expand);
            }
        });
        LinearLayout allLayout = (LinearLayout) view
                .findViewById(R.id.all_layout);
        final ImageView allIv = (ImageView) view.findViewById(R.id.all_iv);
        final TextView allTv = (TextView) view.findViewById(R.id.all_tv);

        LinearLayout manageLayout = (LinearLayout) view
                .findViewById(R.id.manage_layout);
        final ImageView manageIv = (ImageView) view.findViewById(R.id.manage_iv);
        final TextView manageTv = (TextView) view.findViewById(R.id.manage_tv);

        LinearLayout joinLayout = (LinearLayout) view
                .findViewById(R.id.join_layout);
        final ImageView joinIv = (ImageView) view.findViewById(R.id.join_iv);
        final TextView joinTv = (TextView) view.findViewById(R.id.join_tv);
        // Marks the current mTaskRole before any choice, so reopening the dropdown shows the
        // active filter.
        setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
        // This backdrop view inside the dropdown layout only closes the dropdown and keeps the
        // current filter.
        View bg = view.findViewById(R.id.view);
        // Each of the three choices sets mTaskRole, moves the mark, closes the dropdown, relabels
        // the filter text and refilters. The refilter is done locally through updateList, with no
        // server request.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mTaskRole = "-1";
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("全部");
                updateList();
            }
        });
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mTaskRole = "0";
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("我管理的");
                updateList();
            }
        });
        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mTaskRole = "1";
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("我参加的");
                updateList();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popuWindow.dismiss();
            }
        });
    }

    /**
     * Shows the check image and the highlight color only on the row matching mTaskRole, and greys
     * the other two. A role outside "-1", "0" and "1" leaves all six views as they were.
     */
    private void setPop(ImageView allIv, TextView allTv, ImageView manageIv,
                        TextView manageTv, ImageView joinIv, TextView joinTv) {
        if ("-1".equals(mTaskRole)) {
            allIv.setVisibility(View.VISIBLE);
            manageIv.setVisibility(View.INVISIBLE);
            joinIv.setVisibility(View.INVISIBLE);
            allTv.setTextColor(getResources().getColor(R.color.color_0076ff));
            manageTv.setTextColor(getResources().getColor(R.color.color_666666));
            joinTv.setTextColor(getResources().getColor(R.color.color_666666));
        } else if ("0".equals(mTaskRole)) {
            allIv.setVisibility(View.INVISIBLE);
            manageIv.setVisibility(View.VISIBLE);
            joinIv.setVisibility(View.INVISIBLE);
            allTv.setTextColor(getResources().getColor(R.color.color_666666));
            manageTv.setTextColor(getResources().getColor(R.color.color_0076ff));
            joinTv.setTextColor(getResources().getColor(R.color.color_666666));

        } else if ("1".equals(mTaskRole)) {
            allIv.setVisibility(View.INVISIBLE);
            manageIv.setVisibility(View.INVISIBLE);
            joinIv.setVisibility(View.VISIBLE);
            allTv.setTextColor(getResources().getColor(R.color.color_666666));
            manageTv.setTextColor(getResources().getColor(R.color.color_666666));
            joinTv.setTextColor(getResources().getColor(R.color.color_0076ff));
        }
    }

    /**
     * Each call sets up a new listener and starts a load. The spinner is turned on through post,
     * so it runs after the layout is attached. onRefresh is then called directly, because
     * setRefreshing(true) from code does not notify the listener.
     */
    public void initRefresh() {
        //初始化下拉刷新的颜色等
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        //初始化刷新监听
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTask();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        //第一次加载进行请求数据
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    /**
     * 获取任务
     */
    private void getTask() {
        // The request always asks for taskRole "-1", so the server returns every task. The role
        // choice is applied locally in updateList, so switching filters needs no new request.
        Map<String, String> params = new HashMap<>();
        params.put("taskRole", "-1");
        params.put("custom", "1");
        HttpUtil.post(getActivity(), mPullLayout, Constant.GET_TASK_LIST_V2,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int stateCode, String msg, Object obj) {
                        // A state code of 0 means the server refused the request. Its message is
                        // shown, and both lists keep their previous contents.
                        if (stateCode == 0) {
                            ToastUtil.getInstance().showMyToast(msg);
                            return;
                        }
                        // A null payload also leaves the lists alone. Otherwise allTaskList is
                        // replaced, updateList refilters and redraws, and the window of template
                        // rows is scanned again for counts.
                        if (obj != null) {
                            allTaskList.clear();
                            allTaskList.addAll((Collection<? extends TaskBean>) obj);
                            updateList();
                            taskIds = "";
                            int position = mTaskLv.getFirstVisiblePosition();//可视item的第一个位置position
                            if (showTaskList.size() > position + 5) {
                                for (int i = position; i < position + 5; i++) {
                                    if ("-4".equals(showTaskList.get(i).getTaskType())) {
                                        taskIds += showTaskList.get(i).getTaskId() + ",";
                                    }
                                }
                            } else {
                                for (int i = position; i < showTaskList.size(); i++) {
                                    if ("-4".equals(showTaskList.get(i).getTaskType())) {
                                        taskIds += showTaskList.get(i).getTaskId() + ",";
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(taskIds)) {
                                getTaskComplete();
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int stateCode,
                                                          String responseString) {
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                        }
                    }
                }, 30);
    }

    /**
     * 获取完成情况
     */
    private void getTaskComplete() {
        // Sends the current taskIds, trailing comma included, and merges each returned count into
        // the bean in showTaskList with the same task id. No progress view is passed to HttpUtil,
        // so this runs without the pull spinner.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskIds", taskIds);
        HttpUtil.post(getActivity(), null, Constant.GET_TASK_COMPLETED,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int stateCode, String msg, Object obj) {
                        if (stateCode == 0) {
                            ToastUtil.getInstance().showMyToast(msg);
                            return;
                        }
                        ArrayList<CompleteBean> completeBeenList = new ArrayList<>();
                        if (obj != null) {
                            completeBeenList.addAll((Collection<? extends CompleteBean>) obj);
                        }
                        // The merge is a nested loop over shown tasks and returned counts. A bean
                        // absent from the reply keeps the counts it already had.
                        if (!Utils.collectionIsEmpty(completeBeenList)) {
                            for (TaskBean taskBean : showTaskList) {
                                for (CompleteBean completionBean : completeBeenList) {
                                    if (completionBean.getTaskId().equals(taskBean.getTaskId())) {
                                        // The status becomes "done/total". For example, 3 of 10
                                        // gives "3/10". The raw strings are stored too, for the
                                        // progress bar's max and progress.
                                        taskBean.setTaskCompleteStatus(completionBean.getCompleteCount() + "/" + completionBean.getTotalCount());
                                        taskBean.setCompleteCount(completionBean.getCompleteCount());
                                        taskBean.setTotalCount(completionBean.getTotalCount());
                                    }
                                }
                            }
                        } else {
                            // An empty reply marks every shown task "-1", which the adapter
                            // renders as "0/0".
                            for (TaskBean bean : showTaskList) {
                                bean.setTaskCompleteStatus("-1");
                            }
                        }
                        // The adapter is notified in both cases, so either the new counts or the
                        // "-1" markers are drawn.
                        mTaskAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onServerDataErrorCallBack(int stateCode,
                                                          String responseString) {
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                });
    }

    /**
     * 更新任务
     */
    public void updateList() {
        // Rebuilds showTaskList in place from allTaskList, first by role, then by text. It makes
        // no server request.
        showTaskList.clear();
        // 筛选角色
        List<TaskBean> screenlist = new ArrayList<TaskBean>();
        // Role filter "-1" keeps all tasks. "0" (managed) keeps roles "0" and "2". "1" (joined)
        // keeps role "1". Any other mTaskRole yields an empty list.
        if (mTaskRole.equals("-1")) {
            screenlist.addAll(allTaskList);
        } else if (mTaskRole.equals("0")) {
            for (TaskBean taskBean : allTaskList) {
                if (taskBean.getRole().equals("0") || taskBean.getRole().equals("2")) {
                    screenlist.add(taskBean);
                }
            }
        } else if (mTaskRole.equals("1")) {
            for (TaskBean taskBean : allTaskList) {
                if (taskBean.getRole().equals("1")) {
                    screenlist.add(taskBean);
                }
            }
        }
        //进行搜索
        if (!TextUtils.isEmpty(mScreenTaskStr)) {
            // The name is tried before the creator name, so a task matching both is added only
            // once.
            for (TaskBean bean : screenlist) {
                if (bean.getTaskName().contains(mScreenTaskStr)) {
                    showTaskList.add(bean);
                } else if (bean.getCreatorName().contains(mScreenTaskStr)) {
                    showTaskList.add(bean);
                }
            }
        } else {
            showTaskList.addAll(screenlist);
        }
        // Before initData has run there is no adapter, so only the list and the empty placeholder
        // change. Once it exists, counts for the visible template rows are requested and the list
        // is redrawn.
        if (mTaskAdapter != null) {
            int position = mTaskLv.getFirstVisiblePosition();//可视item的第一个位置position
            taskIds = "";
            if (showTaskList.size() > position + 5) {
                for (int i = position; i < position + 5; i++) {
                    if ("-4".equals(showTaskList.get(i).getTaskType())) {
                        taskIds += showTaskList.get(i).getTaskId() + ",";
                    }
                }
            } else {
                for (int i = position; i < showTaskList.size(); i++) {
                    if ("-4".equals(showTaskList.get(i).getTaskType())) {
                        taskIds += showTaskList.get(i).getTaskId() + ",";
                    }
                }
            }
            if (!TextUtils.isEmpty(taskIds)) {
                getTaskComplete();
            }
            mTaskAdapter.notifyDataSetChanged();
        }
        // The empty placeholder follows showTaskList whether or not an adapter exists.
        refreshNoData(showTaskList);
    }

    /**
     * The adapter keeps a reference to showTaskList, so every later in-place edit of that list
     * reaches the ListView after notifyDataSetChanged.
     */
    private void initData() {
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        mTaskAdapter = new TaskAdapter(getActivity(), showTaskList);
        mTaskLv.setAdapter(mTaskAdapter);
    }

    /**
     * Result codes 1 and 2 come from the detail screens. Code 1 removes the returned task from the
     * shown rows; code 2 moves it to the end. Removal goes through List.remove(Object), so it
     * depends on how TaskBean defines equals. Only showTaskList is edited, not allTaskList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_OK is -1, which is separate from the custom codes 1 and 2 below.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE3) {
            getTask();
        }
        if (resultCode == 1 && requestCode == REQUEST_RECALL) {
            LogUtil.d("JML", "taskFragment  onActivityResult");
            TaskBean taskBean = (TaskBean) data.getExtras().getSerializable(
                    "taskBean");
            showTaskList.remove(taskBean);
            mTaskAdapter.notifyDataSetChanged();
        }
        if (resultCode == 2 && requestCode == REQUEST_RECALL) {
            LogUtil.d("JML", "taskFragment  onActivityResult");
            TaskBean taskBean = (TaskBean) data.getExtras().getSerializable(
                    "taskBean");
            // Removing and then adding moves the task to the last row. For example, rows A, B, C
            // with B returned become A, C, B.
            showTaskList.remove(taskBean);
            showTaskList.add(taskBean);
            mTaskAdapter.notifyDataSetChanged();
        }
        if (resultCode == 1 && requestCode == MOCK_REQUEST) {
            LogUtil.d("JML", "taskFragment  onActivityResult");
            TaskBean taskBean = (TaskBean) data.getExtras().getSerializable(
                    "taskBean");
            showTaskList.remove(taskBean);
            mTaskAdapter.notifyDataSetChanged();
        }
        if (resultCode == 2 && requestCode == MOCK_REQUEST) {
            LogUtil.d("JML", "taskFragment  onActivityResult");
            TaskBean taskBean = (TaskBean) data.getExtras().getSerializable(
                    "taskBean");
            showTaskList.remove(taskBean);
            showTaskList.add(taskBean);
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索刷新列表
     */
    public void reFreshQueryTash(List<TaskBean> taskBeanList) {
        this.showTaskList.clear();
        this.showTaskList.addAll(taskBeanList);
        mTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Renders taskList, which is the fragment's showTaskList. Each row inflates task_item once and
     * reuses its ViewHolder through the view's tag.
     */
    class TaskAdapter extends BaseAdapter {

        private Context context;
        private List<TaskBean> taskList;

        public TaskAdapter(Context context, List<TaskBean> taskList) {
            this.context = context;
            this.taskList = taskList;
        }

        @Override
        public int getCount() {
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a bean. The item-click handler reads showTaskList
            // directly instead of calling this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TaskBean taskBean = taskList.get(position);
            final ViewHolder holder;
            // A recycled row keeps the views and state of the row it last showed. That is why both
            // cards' visibility is set on every call.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.task_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Template rows (type "-4") use the second card with the progress bar. Every other
            // type uses the first card with flag, badge and more button.
            if ("-4".equals(taskBean.getTaskType())) {
                holder.cardView2.setVisibility(View.VISIBLE);
                holder.cardView1.setVisibility(View.GONE);
                holder.titleTv2.setText(taskBean.getTaskName());
                // The content is parsed as HTML and then shown as plain text, which drops the
                // markup.
                Spanned html = Html.fromHtml(taskBean.getContent());
                holder.contentTv2.setText(html.toString());
                holder.publishTv2.setText("发布者：" + taskBean.getCreatorName());
                // Dates are epoch milliseconds held in strings. This card shows them as
                // yyyy.MM.dd-yyyy.MM.dd, and the other card as yyyy-MM-dd to yyyy-MM-dd.
                holder.timeTv2.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getBeginDate())), "yyyy.MM.dd") + "-"
                        + DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getEndDate())), "yyyy.MM.dd"));
                // Status "0" shows the recalled badge. Otherwise a refuseStatus of "2" shows the
                // refused badge, and anything else hides the badge.
                if ("0".equals(taskBean.getStatus())) {
                    holder.iv_revoke2.setVisibility(View.VISIBLE);
                    holder.iv_revoke2.setImageResource(R.drawable.task_revoke2);
                } else {
                    if (!TextUtils.isEmpty(taskBean.getRefuseStatus()) && taskBean.getRefuseStatus().equals("2")) {
                        holder.iv_revoke2.setVisibility(View.VISIBLE);
                        holder.iv_revoke2.setImageResource(R.drawable.has_refuse);
                    } else {
                        holder.iv_revoke2.setVisibility(View.GONE);
                    }
                }
                // The counts are strings written by getTaskComplete. For example, "10" and "3"
                // fill three tenths of the bar. Empty values fall back to a max and a progress of
                // 0.
                if (!TextUtils.isEmpty(taskBean.getTotalCount())) {//总任务数
                    holder.progressBar.setMax(Integer.valueOf(taskBean.getTotalCount()));
                } else {
                    holder.progressBar.setMax(0);
                }
                if (!TextUtils.isEmpty(taskBean.getCompleteCount())) {//完成数
                    holder.progressBar.setProgress(Integer.valueOf(taskBean.getCompleteCount()));
                } else {
                    holder.progressBar.setProgress(0);
                }
                // "-1" is the marker for an empty completion reply and is shown as "0/0". Any
                // other value is shown as stored, such as "3/10".
                if ("-1".equals(taskBean.getTaskCompleteStatus())) {
                    holder.progress_value.setText("0/0");
                } else {
                    holder.progress_value.setText(taskBean.getTaskCompleteStatus());
                }
            } else {
                holder.cardView1.setVisibility(View.VISIBLE);
                holder.cardView2.setVisibility(View.GONE);
                holder.publishTv.setText("发布者：" + taskBean.getCreatorName());
                // Mock-interview tasks (type "1") get a bracketed prefix in front of the name.
                holder.titleTv.setText("1".equals(taskBean.getTaskType()) ? "【磨课 】" + taskBean.getTaskName() : taskBean.getTaskName());
                holder.contentTv.setText(taskBean.getContent());

                // The date text is set only when both dates are present.
                if (!TextUtils.isEmpty(taskBean.getBeginDate()) && !TextUtils.isEmpty(taskBean.getEndDate())) {
                    holder.timeTv.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getBeginDate())), "yyyy-MM-dd") + "至" +
                            DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getEndDate())), "yyyy-MM-dd"));
                }
                // Role "1" (joined) shows the receive flag. Every other role shows the release
                // flag.
                if ("1".equals(taskBean.getRole())) {
                    holder.flagIv.setImageResource(R.drawable.iv_receive);
                } else {
                    holder.flagIv.setImageResource(R.drawable.iv_release);
                }
                if ("0".equals(taskBean.getStatus())) {
                    holder.task_state.setVisibility(View.VISIBLE);
                } else {
                    holder.task_state.setVisibility(View.GONE);
                }
                // The more button shows for role "0". For role "2" it shows only when the status
                // is not "0". For role "1" it is hidden. Any other role keeps the visibility left
                // by the recycled row.
                if ("0".equals(taskBean.getRole())) {
                    holder.moreIv.setVisibility(View.VISIBLE);
                } else if ("2".equals(taskBean.getRole())) {
                    if ("0".equals(taskBean.getStatus())) {
                        holder.moreIv.setVisibility(View.GONE);
                    } else {
                        holder.moreIv.setVisibility(View.VISIBLE);
                    }
                } else if ("1".equals(taskBean.getRole())) {
                    holder.moreIv.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so it captures this row's bean and not
                // the one the recycled view showed before.
                holder.moreIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showMorePop(holder.moreIv, taskBean, taskList, TaskAdapter.this);
                    }
                });
            }
            return convertView;
        }


        /**
         * Holds one row's views. The constructor binds them through the row binder, and the fields
         * stay non-private so that binder can assign them.
         */
        class ViewHolder {
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @Bind(R.id.cardView)
            RelativeLayout cardView1;
            @Bind(R.id.title_tv)
            TextView titleTv;
            @Bind(R.id.task_content_tv)
            TextView contentTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.more_iv)
            ImageView moreIv;
            @Bind(R.id.task_flag)
            ImageView flagIv;

            @Bind(R.id.task_statues_iv)
            ImageView stateIv;
            @Bind(R.id.publish_tv)
            TextView publishTv;
            @Bind(R.id.task_state)
            ImageView task_state;

            @Bind(R.id.cardView2)
            RelativeLayout cardView2;
            @Bind(R.id.title_tv2)
            TextView titleTv2;
            @Bind(R.id.task_content_tv2)
            TextView contentTv2;
            @Bind(R.id.time_tv2)
            TextView timeTv2;
            @Bind(R.id.task_flag2)
            ImageView flagIv2;
            @Bind(R.id.publish_tv2)
            TextView publishTv2;
            @Bind(R.id.progressBar)
            ProgressBar progressBar;
            @Bind(R.id.progress_value_tv)
            TextView progress_value;
            @Bind(R.id.task_statues_iv2)
            ImageView stateIv2;
            @Bind(R.id.iv_revoke2)
            ImageView iv_revoke2;
        }

        /**
         * 点击更多弹出的方法
         */
        private void showMorePop(final ImageView moreIv1, final TaskBean taskBean, final List<TaskBean> taskList1, final TaskAdapter taskAdapter) {
            // Records the row as the share target, then opens the menu under its more button. The
            // activity window is dimmed to 30% opacity while the menu is open, and full opacity is
            // restored on dismiss.
            shareTasKBean = taskBean;
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.more_pop, null);
            final PopupWindow popuWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            popuWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(0x000000);
            popuWindow.setBackgroundDrawable(cd);
            VdsAgent.showAsDropDown(popuWindow, moreIv1);
            //分享
            final TextView share = (TextView) view.findViewById(R.id.share_tv);
            final TextView edit = (TextView) view.findViewById(R.id.edit_tv);
            final TextView recall = (TextView) view.findViewById(R.id.recall_tv);
            // Menu by role. Role "2" hides the delete and edit/recall items, leaving share. Role
            // "0" changes the third item's label and action. With status "0" it reads edit and
            // share is hidden; otherwise it reads recall and share shows. Role "1" rows hide the
            // more button, so they never open this menu.
            if ("2".equals(taskBean.getRole())) {
                edit.setVisibility(View.GONE);
                recall.setVisibility(View.GONE);
            }
            if ("0".equals(taskBean.getRole())) {
                if ("0".equals(taskBean.getStatus())) {
                    recall.setText("编辑");
                    share.setVisibility(View.GONE);
                } else {
                    recall.setText("撤回");
                    share.setVisibility(View.VISIBLE);
                }
            }
            // Puts the task's id, name, share URL, QR address and role "1" into the activity's
            // sendBundle, then pullInActivity opens the share screen.
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    // 跳转到分享页
                    ((BaseActivity) getActivity()).sendBundle.putString(
                            "taskId", taskBean.getTaskId());
                    ((BaseActivity) getActivity()).sendBundle.putString(
                            "taskName", taskBean.getTaskName());
                    ((BaseActivity) getActivity()).sendBundle.putString(
                            "shareUrl", taskBean.getShareUrl());
                    ((BaseActivity) getActivity()).sendBundle.putString(
                            "qrcodeAddress", taskBean.getQrcodeAddress());
                    ((BaseActivity) getActivity()).sendBundle.putString(
                            "role", "1");
                    ((BaseActivity) getActivity())
                            .pullInActivity(ShareTaskActivity.class);
                    popuWindow.dismiss();
                }
            });
            // The entry with the edit_tv id deletes the task. Only the creator (role "0") gets the
            // confirm dialog; other roles see a toast.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!"0".equals(taskBean.getRole())) {// 不是创建者不可删除
                        ToastUtil.getInstance().showMyToast("您不是创建者，无法删除该任务");
                        popuWindow.dismiss();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("任务删除后不可恢复，确认删除此任务？").setCancelable(false)
                                .setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                Map<String, String> params = new HashMap<>();
                                params.put("taskId", taskBean.getTaskId());
                                // postWait sends the delete. On a non-zero state code the bean is
                                // removed from the adapter's list and from allTaskList, so neither
                                // a redraw nor a later refilter shows it again.
                                HttpUtil.postWait(getActivity(), null,
                                        Constant.DELETE_TASK, params, new IDataCallBack() {
                                            @Override
                                            public void onServerDataCallBack(int stateCode, String msg, Object obj) {
                                                if (stateCode == 0) {
                                                    ToastUtil.getInstance().showMyToast(msg);
                                                    return;
                                                }
                                                taskList1.remove(taskBean);
                                                allTaskList.remove(taskBean);
                                                taskAdapter.notifyDataSetChanged();
                                                popuWindow.dismiss();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onServerDataErrorCallBack(
                                                    int stateCode, String responseString) {
                                            }

                                            @Override
                                            public void onDBDataCallBack(Object obj) {
                                                if (!NetWorkUtil
                                                        .isNetworkConnected(getActivity())) {

                                                }
                                            }
                                        });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                        // The menu closes as soon as the dialog appears. The captured bean and
                        // list stay reachable from the dialog callbacks.
                        VdsAgent.showDialog(builder.create());
                        popuWindow.dismiss();
                    }
                }
            });
            recall.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // Status "0" reopens an editor by task type. Growth tasks pass their name and
                    // content, while mock tasks pass their id. No confirmation is asked on this
                    // path.
                    if ("0".equals(taskBean.getStatus())) {//待提交
                        if ("0".equals(taskBean.getTaskType())) {//成长
                            ((BaseActivity) getActivity()).sendBundle.putString("taskName", taskBean.getTaskName());
                            ((BaseActivity) getActivity()).sendBundle.putString("taskContent", taskBean.getContent());
                            ((BaseActivity) getActivity()).pullInActivity(NewSetUpTaskActivity.class);
                        } else if ("1".equals(taskBean.getTaskType())) {//模拟面试
                            ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskBean.getTaskId());
                            ((BaseActivity) getActivity()).sendBundle.putString("from", "TaskFragment");
                            ((BaseActivity) getActivity()).pullInActivity(EditMockTaskActivity.class);
                        }
                        popuWindow.dismiss();
                    } else {// 已发布
                        // For a published task, only the creator can recall it, and only after
                        // confirming.
                        if (!"0".equals(taskBean.getRole())) {// 不是创建者不可撤回
                            ToastUtil.getInstance().showMyToast("您不是创建者，无法撤回该任务");
                            popuWindow.dismiss();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setMessage("任务撤回后将对所有任务对象失效，确认撤回此任务？").setCancelable(false)
                                    .setTitle("提示")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int id) {
                                                    VdsAgent.onClick(this, dialog, id);
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("taskId", taskBean.getTaskId());
                                                    HttpUtil.postWait(getActivity(), null,
                                                            Constant.RECALL_TASK, params, new IDataCallBack() {
                                                                @Override
                                                                public void onServerDataCallBack(int stateCode, String msg, Object obj) {
                                                                    if (stateCode == 0) {
                                                                        ToastUtil.getInstance().showMyToast(msg);
                                                                        return;
                                                                    }
                                                                    // Success sets the bean's status to "0" locally
                                                                    // instead of reloading. On redraw the row shows the
                                                                    // recalled badge, and its menu shows edit in place
                                                                    // of recall the next time it opens.
                                                                    taskBean.setStatus("0");
                                                                    taskAdapter.notifyDataSetChanged();
                                                                    popuWindow.dismiss();
                                                                    dialog.dismiss();
                                                                }

                                                                @Override
                                                                public void onServerDataErrorCallBack(
                                                                        int stateCode, String responseString) {
                                                                }

                                                                @Override
                                                                public void onDBDataCallBack(Object obj) {
                                                                    if (!NetWorkUtil
                                                                            .isNetworkConnected(getActivity())) {

                                                                    }
                                                                }
                                                            });
                                                }
                                            })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int id) {
                                                    VdsAgent.onClick(this, dialog, id);
                                                    dialog.dismiss();
                                                }
                                            });
                            VdsAgent.showDialog(builder.create());
                            popuWindow.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * 分享框
     */
    private void initPopuWindow() {
        // Inflates the share sheet once and keeps its three buttons for initAction. Its background
        // and position are set later in shareTask.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.task_share_dialog, null);
        popuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    /**
     * Shows the share sheet at the top-left of the activity's task_all view, with y = window
     * height − 130dp in pixels. For example, a 1920-pixel window at density 3 gives 1920 − 390 =
     * 1530.
     */
    public void shareTask() {
        ColorDrawable cd = new ColorDrawable(0x0);
        popuWindow.setBackgroundDrawable(cd);
        // 分享框显示在距窗口底部130dp的位置
        int y = Utils.getWindowMaxH((BaseActivity) getActivity()).intValue()
                - (int) (Utils.getDensity((BaseActivity) getActivity()) * 130.0F);
        VdsAgent.showAtLocation(popuWindow, getActivity().findViewById(R.id.task_all), 0, 0, y);
        // update applies the background set just before the sheet was shown.
        popuWindow.update();
    }

    /**
     * Shows the empty placeholder exactly when the list is empty. The null check covers calls made
     * before the views are bound.
     */
    private void refreshNoData(List<TaskBean> list) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(Utils.collectionIsEmpty(list) ? View.VISIBLE : View.GONE);
        }
    }

}
