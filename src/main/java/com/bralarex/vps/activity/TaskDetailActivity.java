/*
 * Shows one task's details and lets its owner manage it. onCreate takes the task id and a TaskBean
 * from the intent, builds the title bar and share popup, and wires listeners. Every onResume posts
 * the task id to GET_TASK_DETAIL, and initView fills the screen from the returned TaskDetailBean.
 * The task-object grid and the copy-recipient grid each have a delete mode, held in isShowDelete
 * and isCopyShowDelete; a long press that turns one on turns the other off, and taps elsewhere or
 * Back turn them off. The more menu deletes or recalls the task on the server and finishes with
 * result code 1 or 2, carrying the TaskBean.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.CompletionMemberBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.TaskBean;
import com.bralarex.vps.bean.TaskDetailBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity {


    @Bind(R.id.tv_task_title)
    TextView tv_title;
    @Bind(R.id.tv_task_content)
    TextView tv_content;
    @Bind(R.id.tv_task_time)
    TextView taskTime;
    @Bind(R.id.full_layout)
    LinearLayout fullLayout;
    @Bind(R.id.tv_fulltext)
    TextView tv_fulltext;
    @Bind(R.id.rl_yunpan)
    RelativeLayout rl_yunpan;
    @Bind(R.id.iv_yun_pic)
    ImageView iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView tv_yun_size;
    @Bind(R.id.task_object_num_tv)
    TextView task_object_num_tv;
    @Bind(R.id.gv_group_tags)
    GridView gridView;
    @Bind(R.id.v_member_line)
    View v_member_line;
    @Bind(R.id.v_line_tag)
    View v_line_tag;
    @Bind(R.id.gv_group_member)
    MyGridView gv_group_member;
    @Bind(R.id.tv_publisher_value)
    TextView mPublishName;

    /**
     * Share popup, built once in initPopuWindow. The three share buttons hand it to ShareUtil and
     * then dismiss it. showMorePop declares a local of the same name, so its handlers never touch
     * this field.
     */
    private PopupWindow popuWindow;

    /**
     * Attachment from the last loaded detail (getTaskYunpan), read by the rl_yunpan click handler.
     * That row is only made visible when this is non-null and has a file name.
     */
    private TaskYunPanBean yunPanBean;

    /**
     * Full line count of tv_content, measured in fillTaskContent before the text is cut to 8
     * lines. The expand toggle and onStop restore this many lines.
     */
    private int mLineCount;

    /**
     * weixinBtn, Circle and QQ are found in the share popup's layout by initPopuWindow, which
     * therefore has to run before initAction sets their click listeners.
     */
    private LinearLayout weixinBtn;

    private LinearLayout Circle;

    private LinearLayout QQ;

    /**
     * Assigned only in initView, with a new adapter for each successful detail response, so it
     * stays null until the first response arrives.
     */
    private GridAdapter gridAdapter;
    /**
     * Latest detail from the server. The grid adapters read its role and share fields when drawing
     * their trailing cell and when opening the share or search pages.
     */
    private TaskDetailBean taskDetailBean;
    private String taskId;
    /**
     * True while the task-member grid shows delete badges. GridAdapter reads it in getView, so
     * every change is followed by gridAdapter.notifyDataSetChanged to redraw.
     */
    private boolean isShowDelete;
    /**
     * Task passed in by the caller. Its role and status decide which title and menu items appear,
     * and delete or recall hands it back in the result intent. Inside initView a parameter of the
     * same name, a TaskDetailBean, hides this field.
     */
    private TaskBean taskBean;
    /**
     * Same as isShowDelete, but for the copy-recipient grid and mCopyGridAdapter.
     */
    private boolean isCopyShowDelete;
    /**
     * Backing list for GridAdapter. The adapter keeps this same list object, so clearing or
     * filling it and then calling notifyDataSetChanged updates the grid. Each new adapter made in
     * initView starts with whatever an earlier response left here.
     */
    List<CompletionMemberBean> memberBeanList = new ArrayList<>();
    /**
     * Backing list for CopyGridAdapter, shared with it in the same way.
     */
    List<ChooseAdminBean> copyBeanList = new ArrayList<>();
    private ShareUtil mShareUtil;

    @Bind(R.id.copy_object_num_tv)
    TextView mCopyNum;

    @Bind(R.id.gv_copy_member)
    MyGridView mGvCopyObject;

    @Bind(R.id.copy_member_line)
    View mCopyLine;

    @Bind(R.id.ll_layout)
    LinearLayout mLine;

    private CopyGridAdapter mCopyGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_preview);
        // initData runs first because initTitle reads taskBean's role. initPopuWindow runs before
        // initAction because it creates the share buttons that initAction attaches listeners to.
        // The detail itself is not loaded here; onResume, which follows onCreate, fetches it.
        initData();
        initTitle();
        initPopuWindow();
        initAction();
    }

    private void initAction() {
        // The current user is read once. The share listeners below use its nickname in the share
        // text, and take the task name and share URL from the intent's TaskBean rather than from
        // the server detail.
        final UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        mShareUtil = new ShareUtil(this);
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, taskBean.getTaskName(), "来自" + userBean.getNickName() + "的邀请", taskBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two targets, the WEIXIN_CIRCLE share puts the inviter's
                // nickname and the task name together in the title and uses a fixed line of text
                // as the description.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, userBean.getNickName() + "邀请你加入" + taskBean.getTaskName(), "用掌上优能，把进步握在手心", taskBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, taskBean.getTaskName(), "来自" + userBean.getNickName() + "的邀请", taskBean.getShareUrl(), "", "", "", popuWindow);
                popuWindow.dismiss();
            }
        });
        rl_yunpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases decide how the attachment opens. An empty ccId opens
                // YunPanWebViewActivity with the URL and file name. A ccId with status "0" opens
                // the same page with isChanged false. Any other ccId goes to MediaPlayActivity as
                // videoId; for example, ccId "v1" with status "1" starts the player.
                if(TextUtils.isEmpty(yunPanBean.getCcId())){
                    sendBundle.putString("linkPath", yunPanBean.getUrl());
                    sendBundle.putString("filename", yunPanBean.getFileName());
                    pullInActivity(YunPanWebViewActivity.class);
                }else if("0".equals(yunPanBean.getStatus())){
                    sendBundle.putString("linkPath", yunPanBean.getUrl());
                    sendBundle.putString("filename", yunPanBean.getFileName());
                    sendBundle.putBoolean("isChanged", false);
                    pullInActivity(YunPanWebViewActivity.class);
                }else{
                    Intent intent =new Intent(TaskDetailActivity.this, MediaPlayActivity.class);
                    intent.putExtra("videoId", yunPanBean.getCcId());
                    intent.putExtra("videoName", yunPanBean.getFileName());
                    startActivity(intent);
                }
            }
        });

        mLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off whichever delete mode is on and redraws only that grid. With neither
                // mode on, the tap does nothing.
                if (isShowDelete) {
                    isShowDelete = false;
                    gridAdapter.notifyDataSetChanged();
                }

                if(isCopyShowDelete){
                    isCopyShowDelete = false;
                    mCopyGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("任务详情")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.more_img)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePop(v);
                    }
                });
        // The more icon is hidden for role "1", and the delete and recall handlers in showMorePop
        // also refuse that role with a toast. taskBean must already have been set by initData at
        // this point.
        titleBar.setRightIconVisible("1".equals(taskBean.getRole()) ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        // Both extras are required: getExtras() must return a bundle that holds "taskId" and a
        // serializable TaskBean under "taskBean".
        taskId = getIntent().getExtras().getString("taskId");
        taskBean = (TaskBean) getIntent().getExtras().getSerializable("taskBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail every time the screen comes to the foreground, including right after
        // onCreate, so each return rebuilds the grids and text from the server.
        getTaskDetail();
    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // The popup is full width and as tall as its content. The final true makes it focusable,
        // so it takes touch and key input while shown.
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    public void shareTask() {
        // ColorDrawable(0x000000) has an alpha of 0, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        View titleLayout = findViewById(R.id.ll_task_title);
        // Puts the popup 130 density-independent pixels above the window's maximum height. For
        // example, with a maximum height of 1920 px and density 3, y is 1920 - 390 = 1530 px, and
        // gravity 0 applies no gravity.
        int windowMaxH = Utils.getWindowMaxH(this) - (int) (130 * Utils.getDensity(this));
        // A non-null window is always an instance of PopupWindow, so VdsAgent.showAtLocation is
        // the call that runs. The same pattern is used for every popup and dialog shown below.
        if (popuWindow instanceof PopupWindow)
            VdsAgent.showAtLocation(popuWindow, titleLayout, 0, 0, windowMaxH);
        else
            popuWindow.showAtLocation(titleLayout, 0, 0, windowMaxH);
        popuWindow.update();
    }

    private void showMorePop(View v) {
        // Inflates a fresh menu popup on every tap of the more icon, so the visibility rules below
        // are recomputed from taskBean each time.
        View view = LayoutInflater.from(this).inflate(R.layout.show_more, null);
        // This local popuWindow hides the share-popup field, so every dismiss call in the handlers
        // below closes this menu.
        final PopupWindow popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popuWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        View titleLayout = findViewById(R.id.ll_task_title);
        // With TOP | RIGHT gravity, x = 20 px is measured in from the right edge, and y, from the
        // pop_height dimension, is measured from the top.
        int gravity = Gravity.TOP | Gravity.RIGHT;
        int x = 20;
        int y = this.getResources().getDimensionPixelOffset(R.dimen.pop_height);
        if (popuWindow instanceof PopupWindow)
            VdsAgent.showAtLocation(popuWindow, titleLayout, gravity, x, y);
        else
            popuWindow.showAtLocation(titleLayout, gravity, x, y);
        TextView shareTv = (TextView) view.findViewById(R.id.share_tv);
        TextView editTv = (TextView) view.findViewById(R.id.edit_tv);
        TextView recallTv = (TextView) view.findViewById(R.id.recall_tv);
        // Recall is hidden once status is "0", and role "2" with status "1" also hides the delete
        // item (edit_tv). For example, role "2" with status "1" leaves only share, and role "2"
        // with status "0" shows share and delete.
        recallTv.setVisibility("0".equals(taskBean.getStatus()) ? View.GONE : View.VISIBLE);
        if ("2".equals(taskBean.getRole()) && "1".equals(taskBean.getStatus())) {
            editTv.setVisibility(View.GONE);
            recallTv.setVisibility(View.GONE);
        }
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads taskDetailBean, so the tap only closes the menu until the detail has loaded.
                if (taskDetailBean == null) {
                    popuWindow.dismiss();
                    return;
                }
                // The share page gets the server detail's name, share URL and QR address, with
                // role "1". The member grid's trailing cell opens the same page with the same
                // extras.
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("taskName", taskDetailBean.getTaskName());
                sendBundle.putString("shareUrl", taskDetailBean.getShareUrl());
                sendBundle.putString("qrcodeAddress", taskDetailBean.getQrcodeAddress());
                sendBundle.putString("role", "1");
                pullInActivity(ShareTaskActivity.class);
                popuWindow.dismiss();
            }
        });
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This item runs the delete flow. The menu is closed first; role "1" then only
                // gets a toast, and any other role gets a confirmation dialog that cannot be
                // cancelled.
                popuWindow.dismiss();
                if ("1".equals(taskBean.getRole())) {
                    ToastUtil.getInstance().showMyToast("您不是创建者，无法删除该任务");
                    popuWindow.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskDetailActivity.this);
                    builder.setMessage("任务删除后不可恢复，确认删除此任务？")
                            .setCancelable(false)
                            .setTitle("提示")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The delete request sends the id stored in the intent's
                                    // TaskBean, not the separate taskId extra.
                                    params.put("taskId", taskBean.getTaskId());
                                    HttpUtil.postWait(TaskDetailActivity.this, null, Constant.DELETE_TASK, params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object result) {
                                            if (!NetWorkUtil.isNetworkConnected(TaskDetailActivity.this)) {

                                            }
                                        }

                                        @Override
                                        public void onServerDataCallBack(int code, String msg, Object result) {
                                            // A server code of 0 is treated as failure and its
                                            // message is shown; any other code counts as success.
                                            if (code == 0) {
                                                ToastUtil.getInstance().showMyToast(msg);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("taskBean", taskBean);
                                                Intent intent = new Intent();
                                                intent.putExtras(bundle);
                                                // Result code 1 marks a deletion (recall uses 2),
                                                // and the TaskBean is returned in the intent extras
                                                // under "taskBean".
                                                setResult(1, intent);
                                                finish();
                                                popuWindow.dismiss();
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int code, String msg) {
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    if (alert instanceof AlertDialog)
                        VdsAgent.showDialog(alert);
                    else
                        alert.show();
                }
            }
        });
        recallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall follows the same flow as delete, except that the menu is closed only
                // after the dialog is shown, or after the toast for role "1".
                if ("1".equals(taskBean.getRole())) {
                    ToastUtil.getInstance().showMyToast("您不是创建者，无法撤回该任务");
                    popuWindow.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskDetailActivity.this);
                    builder.setMessage("任务撤回后将对所有任务对象失效，确认撤回此任务？")
                            .setCancelable(false)
                            .setTitle("提示")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("taskId", taskBean.getTaskId());
                                    HttpUtil.postWait(TaskDetailActivity.this, null, Constant.RECALL_TASK, params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object result) {
                                            if (!NetWorkUtil.isNetworkConnected(TaskDetailActivity.this)) {

                                            }
                                        }

                                        @Override
                                        public void onServerDataCallBack(int code, String msg, Object result) {
                                            if (code == 0) {
                                                ToastUtil.getInstance().showMyToast(msg);
                                            } else {
                                                // Status "0" is set locally before the bean is
                                                // returned with result code 2. In showMorePop, that
                                                // status hides the recall item.
                                                taskBean.setStatus("0");
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("taskBean", taskBean);
                                                Intent intent = new Intent();
                                                intent.putExtras(bundle);
                                                setResult(2, intent);
                                                finish();
                                                popuWindow.dismiss();
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int code, String msg) {
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    if (alert instanceof AlertDialog)
                        VdsAgent.showDialog(alert);
                    else
                        alert.show();
                    popuWindow.dismiss();
                }
            }
        });
    }

    private void getTaskDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        // Posts taskId. On any non-zero code the result is cast to TaskDetailBean and passed to
        // initView. Code 0 only shows the server message, and the views keep what the previous
        // response set.
        HttpUtil.postWait(this, null, Constant.GET_TASK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object result) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object result) {
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    initView((TaskDetailBean) result);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
            }
        });
    }

    private void initView(final TaskDetailBean taskBean) {
        // Stores the detail first, because the adapters created below read taskDetailBean for the
        // role and share fields when drawing their trailing cell. In this method and its
        // listeners, taskBean means this TaskDetailBean parameter, so role checks here use the
        // server's role.
        taskDetailBean = taskBean;
        //任务对象
        v_member_line.setVisibility(View.VISIBLE);
        gv_group_member.setVisibility(View.VISIBLE);
        // A new adapter is made on every response, but over the same memberBeanList, so old
        // members stay until the list is replaced below.
        gridAdapter = new GridAdapter(this, memberBeanList);
        gv_group_member.setAdapter(gridAdapter);
        // A touch that MyGridView reports at no valid item position turns off both delete modes
        // and redraws the affected grids.
        gv_group_member.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (isShowDelete) {
                    isShowDelete = false;
                    gridAdapter.notifyDataSetChanged();
                }

                if(isCopyShowDelete){
                    isCopyShowDelete = false;
                    mCopyGridAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        //抄送对象
        mCopyGridAdapter = new CopyGridAdapter(this, copyBeanList);
        mGvCopyObject.setAdapter(mCopyGridAdapter);
        // Mirror of the member-grid listener, clearing the copy mode first.
        mGvCopyObject.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (isCopyShowDelete) {
                    isCopyShowDelete = false;
                    mCopyGridAdapter.notifyDataSetChanged();
                }

                if(isShowDelete){
                    isShowDelete = false;
                    gridAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        // Both branches make the copy grid and its line visible. A non-empty list of recipients
        // replaces copyBeanList, and otherwise the list is cleared. With no recipients,
        // CopyGridAdapter still shows its trailing cell, since its count is size + 1.
        if (!Utils.collectionIsEmpty(taskBean.getCctaskUsers())) {
            mGvCopyObject.setVisibility(View.VISIBLE);
            mCopyLine.setVisibility(View.VISIBLE);
            copyBeanList.clear();
            copyBeanList.addAll(taskBean.getCctaskUsers());
            mCopyGridAdapter.notifyDataSetChanged();
        }else{
            mGvCopyObject.setVisibility(View.VISIBLE);
            mCopyLine.setVisibility(View.VISIBLE);
            copyBeanList.clear();
            mCopyGridAdapter.notifyDataSetChanged();
        }

        tv_title.setText(taskBean.getTaskName());
        tv_content.setText(taskBean.getContent());

        // Without a publisher, the name text is left as it was.
        if (taskBean.getPublisher() != null) {
            mPublishName.setText(taskBean.getPublisher().getNickname());
        }

        // tv_content's line count is only known after layout, so a one-time global-layout listener
        // removes itself and then calls fillTaskContent. Each initView call registers a new
        // listener.
        ViewTreeObserver vto = tv_content.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv_content.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                fillTaskContent();
            }
        });

        // Begin and end dates arrive as strings of epoch milliseconds, and Long.parseLong throws
        // on anything else, including null or empty. The text shows the two dates in yyyy-MM-dd,
        // joined by 至.
        taskTime.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getBeginDate())), "yyyy-MM-dd") + "至" +
                DateStrUtil.dateToStr(new Date(Long.parseLong(taskBean.getEndDate())), "yyyy-MM-dd"));
        /*设置云盘*/
        yunPanBean = taskBean.getTaskYunpan();
        if (yunPanBean != null && !TextUtils.isEmpty(yunPanBean.getFileName())) {
            rl_yunpan.setVisibility(View.VISIBLE);
            // The type is appended only when the name has no dot and a type is given. For example,
            // name "notes" with type "pdf" shows "notes.pdf", while "notes.pdf", or any name with
            // an empty type, is shown unchanged.
            if (yunPanBean.getFileName().contains(".") || TextUtils.isEmpty(yunPanBean.getFileType())) {
                tv_yun_name.setText(yunPanBean.getFileName());
            } else {
                tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
            }
            // An empty size parses as 0, and both an empty size and the string "0" hide the size
            // text. Otherwise the size is formatted by Util.formatFileSize, and a non-numeric size
            // makes Long.parseLong throw.
            long size = TextUtils.isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize());
            String formatFileSize = Util.formatFileSize(this, size);
            if (TextUtils.isEmpty(yunPanBean.getFileSize()) || yunPanBean.getFileSize().equals("0")) {
                tv_yun_size.setVisibility(View.GONE);
            } else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(formatFileSize);
            }
            // An empty type gets the ic_dir_g drawable. Otherwise Utils.getExtensionIcon chooses
            // the icon from the name plus "." plus the type.
            if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            } else {
                iv_yun_pic.setImageResource(Utils.getExtensionIcon(this, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
            }
        } else {
            rl_yunpan.setVisibility(View.GONE);
        }
        //任务标签
        List<String> tags = new ArrayList<>();
        // Tags are collected as grade names, then subject names, then area names, skipping any
        // null list. TaskDetailAdapter shows only the first 8.
        if (taskBean.getGrade() != null) {
            for (GradeBean gradeBean : taskBean.getGrade()) {
                tags.add(gradeBean.getGradeName());
            }
        }
        if (taskBean.getSubject() != null) {
            for (SubjectBean subjectBean : taskBean.getSubject()) {
                tags.add(subjectBean.getSubjectName());
            }
        }
        if (taskBean.getArea() != null) {
            for (ScreenAreaBean areaBean : taskBean.getArea()) {
                tags.add(areaBean.getAreaName());
            }
        }
        // The tag grid and its line show only when there is at least one tag and taskTarget is
        // "1". The adapter is set in either case.
        if (Utils.collectionIsEmpty(tags) || !taskBean.getTaskTarget().equals("1")) {
            v_line_tag.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            v_line_tag.setVisibility(View.VISIBLE);
        }
        gridView.setAdapter(new TaskDetailAdapter(this, tags));
        // The member list is replaced only when the response has users. Otherwise it keeps what an
        // earlier response put there.
        if (!Utils.collectionIsEmpty(taskBean.getUsers())) {
            memberBeanList.clear();
            memberBeanList.addAll(taskBean.getUsers());
            gridAdapter.notifyDataSetChanged();
        }
        // Shows the number of members, not the grid's cell count, which includes one extra
        // trailing cell.
        task_object_num_tv.setText("" + memberBeanList.size());
        gv_group_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only a real member opens TeacherTaskActivity, and only outside delete mode. For
                // example, with 3 members, position 3 is the trailing cell, which GridAdapter
                // handles with its own listener. Every tap then turns off both delete modes.
                if (memberBeanList.size() > position && !isShowDelete) {
                    CompletionMemberBean bean = memberBeanList.get(position);
                    sendBundle.putString("memberUserId", bean.getMemberUserId());
                    sendBundle.putString("taskId", taskId);
                    sendBundle.putString("teacherName", bean.getNickname());
                    pullInActivity(TeacherTaskActivity.class);
                }
                if (isShowDelete) {
                    isShowDelete = false;
                    gridAdapter.notifyDataSetChanged();
                }

                if(isCopyShowDelete){
                    isCopyShowDelete = false;
                    mCopyGridAdapter.notifyDataSetChanged();
                }
            }
        });
        gv_group_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For roles other than "1", a long press turns off the copy grid's mode and
                // toggles the member grid's. Returning true consumes the press, so no item click
                // follows it.
                if (!"1".equals(taskBean.getRole())) {
                    if(isCopyShowDelete){
                        isCopyShowDelete = false;
                        mCopyGridAdapter.notifyDataSetChanged();
                    }
                    isShowDelete = !isShowDelete;
                    gridAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        mGvCopyObject.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same toggle for the copy grid, clearing the member grid's mode first.
                if (!"1".equals(taskBean.getRole())) {
                    if(isShowDelete) {
                        isShowDelete = false;
                        gridAdapter.notifyDataSetChanged();
                    }

                    isCopyShowDelete = !isCopyShowDelete;
                    mCopyGridAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        mGvCopyObject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a copy recipient opens nothing. For roles other than "1" it only turns
                // off both delete modes, and for role "1" it does nothing at all.
                if (!"1".equals(taskBean.getRole())) {
                    if (isShowDelete) {
                        isShowDelete = false;
                        gridAdapter.notifyDataSetChanged();
                    }

                    if (isCopyShowDelete) {
                        isCopyShowDelete = false;
                        mCopyGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 任务描述内容 展开全部/收起
     */
    private void fillTaskContent() {
        // The full count is read before setLines(8), so it survives the truncation. More than 8
        // lines shows 8 lines plus the expand bar; 8 or fewer hides the bar.
        mLineCount = tv_content.getLineCount();
        if (mLineCount > 8) {
            tv_content.setLines(8);
            tv_fulltext.setText("展开全部");
            fullLayout.setVisibility(View.VISIBLE);
        } else {
            fullLayout.setVisibility(View.GONE);
        }
        tv_fulltext.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // A count of 8 is taken to mean collapsed. For example, with 12 lines the first
                // tap sets 12 lines and the collapse label, and the next tap sets 8 lines and the
                // expand label again.
                if (tv_content.getLineCount() == 8) {
                    tv_content.setLines(mLineCount);
                    tv_fulltext.setText("收起");
                } else {
                    tv_content.setLines(8);
                    tv_fulltext.setText("展开全部");
                }
            }
        });
    }

    private void removeTaskMember(final CompletionMemberBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        // Task members are removed with userRole "1" and copy recipients with "2", both through
        // DELETE_TASK_MEMBER. On a non-zero code the bean is removed from memberBeanList by
        // equals, the grid is redrawn and the count updated, and delete mode stays on.
        params.put("userRole", "1");
        params.put("memberUserId", bean.getMemberUserId());
        HttpUtil.postWait(this, null, Constant.DELETE_TASK_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object result) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object result) {
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    memberBeanList.remove(bean);
                    gridAdapter.notifyDataSetChanged();
                    task_object_num_tv.setText("" + memberBeanList.size());
                    ToastUtil.getInstance().showMyToast("删除成功");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
            }
        });
    }

    private void removeCopyObject(final ChooseAdminBean bean){
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("userRole", "2");
        params.put("memberUserId", bean.getMemberUserId());
        HttpUtil.postWait(this, null, Constant.DELETE_TASK_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object result) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object result) {
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    // On success the recipient is removed by equals, and the copy grid is redrawn
                    // with its delete mode still on.
                    copyBeanList.remove(bean);
                    mCopyGridAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showMyToast("删除成功");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the full line count measured in fillTaskContent. When the screen returns,
        // onResume reloads the detail and fillTaskContent measures tv_content again.
        tv_content.setLines(mLineCount);
    }

    /**
     * Draws the task-member grid from memberBeanList plus one trailing cell. Member cells show a
     * name, an avatar and, while isShowDelete is true, a delete badge that calls removeTaskMember.
     * The trailing cell hides the member layout and, for roles other than "1", offers a tap that
     * opens ShareTaskActivity.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;

        private List<CompletionMemberBean> beanList;

        public GridAdapter(Context context, List<CompletionMemberBean> list) {
            mContext = context;
            beanList = list;
        }

        @Override
        public int getCount() {
            // One more than the number of members, for the trailing cell: 3 members give 4 cells,
            // at positions 0 to 3.
            return beanList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return beanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Views are reused through the ViewHolder stored as their tag, so every field below,
            // including the listeners, is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_details_objects, null);
                viewHolder = new ViewHolder();
                viewHolder.rlTaskLayout = (RelativeLayout) convertView.findViewById(R.id.task_object_layout);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.ivHeader = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.ivDeleteMember = (ImageView) convertView.findViewById(R.id.delete_member);
                viewHolder.rlDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position < beanList.size()) {
                final CompletionMemberBean bean = beanList.get(position);
                viewHolder.tvName.setText(bean.getNickname());
                Utils.setHead(mContext, viewHolder.ivHeader, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
                viewHolder.rlTaskLayout.setVisibility(View.VISIBLE);
                viewHolder.rlDeleteLayout.setVisibility(View.GONE);
                if (isShowDelete) {
                    viewHolder.ivDeleteMember.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivDeleteMember.setVisibility(View.GONE);
                }
                // The badge listener is replaced on each bind, so a recycled view deletes the
                // member it now shows, not an earlier one.
                viewHolder.ivDeleteMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeTaskMember(bean);
                    }
                });
            } else {
                viewHolder.rlTaskLayout.setVisibility(View.GONE);
                LogUtil.d("JML", "taskDetailBean.getRole() = " + taskDetailBean.getRole());
                // The trailing cell's role check reads taskDetailBean, which initView sets before
                // this adapter is created.
                viewHolder.rlDeleteLayout.setVisibility("1".equals(taskDetailBean.getRole()) ? View.GONE : View.VISIBLE);
                viewHolder.rlDeleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the member delete flag before opening ShareTaskActivity. The grid
                        // is rebuilt by the reload in onResume when the screen comes back.
                        isShowDelete = false;
                        sendBundle.putString("taskId", taskId);
                        sendBundle.putString("taskName", taskDetailBean.getTaskName());
                        sendBundle.putString("shareUrl", taskDetailBean.getShareUrl());
                        sendBundle.putString("qrcodeAddress", taskDetailBean.getQrcodeAddress());
                        sendBundle.putString("role", "1");
                        pullInActivity(ShareTaskActivity.class);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rlTaskLayout;
            TextView tvName;
            CircleImageView ivHeader;
            ImageView ivDeleteMember;
            RelativeLayout rlDeleteLayout;
        }
    }

    /**
     * 抄送对象
     */
    class CopyGridAdapter extends BaseAdapter {

        /**
         * Copy-recipient grid, built like GridAdapter but over copyBeanList, with isCopyShowDelete
         * controlling the badges and removeCopyObject doing the deletion.
         */
        private Context mContext;

        private List<ChooseAdminBean> beanList;

        public CopyGridAdapter(Context context, List<ChooseAdminBean> list) {
            mContext = context;
            beanList = list;
        }

        @Override
        public int getCount() {
            // Recipients plus one trailing cell, so an empty list still shows one cell.
            return beanList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return beanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_details_objects, null);
                viewHolder = new ViewHolder();
                viewHolder.rlTaskLayout = (RelativeLayout) convertView.findViewById(R.id.task_object_layout);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.ivHeader = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.ivDeleteMember = (ImageView) convertView.findViewById(R.id.delete_member);
                viewHolder.rlDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position < beanList.size()) {
                final ChooseAdminBean bean = beanList.get(position);
                viewHolder.tvName.setText(bean.getNickname());
                Utils.setHead(mContext, viewHolder.ivHeader, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
                viewHolder.rlTaskLayout.setVisibility(View.VISIBLE);
                viewHolder.rlDeleteLayout.setVisibility(View.GONE);
                if (isCopyShowDelete) {
                    viewHolder.ivDeleteMember.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivDeleteMember.setVisibility(View.GONE);
                }
                viewHolder.ivDeleteMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCopyObject(bean);
                    }
                });
            } else {
                viewHolder.rlTaskLayout.setVisibility(View.GONE);
                // The trailing cell is hidden for role "1" and shown for every other role.
                viewHolder.rlDeleteLayout.setVisibility("1".equals(taskDetailBean.getRole()) ? View.GONE : View.VISIBLE);
            }
            // This listener is set on every cell, but rlDeleteLayout is gone in member cells, so
            // only the trailing cell can be tapped. That tap opens SearchMenberActivity with role
            // "2".
            viewHolder.rlDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCopyShowDelete = false;
                    sendBundle.putString("taskId", taskId);
                    sendBundle.putString("taskName", taskDetailBean.getTaskName());
                    sendBundle.putString("shareUrl", taskDetailBean.getShareUrl());
                    sendBundle.putString("qrcodeAddress", taskDetailBean.getQrcodeAddress());
                    sendBundle.putString("role", "2");
                    pullInActivity(SearchMenberActivity.class);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rlTaskLayout;
            TextView tvName;
            CircleImageView ivHeader;
            ImageView ivDeleteMember;
            RelativeLayout rlDeleteLayout;
        }
    }


    /**
     * Tag-grid adapter over the label list built in initView. Each cell shows one label through a
     * ButterKnife-bound ViewHolder.
     */
    class TaskDetailAdapter extends BaseAdapter {
        private Context context;
        private List<String> labels;

        public TaskDetailAdapter(Context context, List<String> labels) {
            this.context = context;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // At most 8 cells: 5 labels show 5, and 11 labels show the first 8.
            return labels.size() <= 8 ? labels.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the label; getView reads labels directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.task_detail_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.tagTv.setText(labels.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tag_tv)
            TextView tagTv;

            public ViewHolder(View view) {
                // Fills tagTv through TaskDetailActivity$TaskDetailAdapter$ViewHolder$$ViewBinder.
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of a single Back press is intercepted. If member delete mode is on, it
        // is turned off; otherwise copy mode is. Returning false without calling super keeps that
        // press from reaching the default Back handling, so the screen stays open. With neither
        // mode on, every key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            if (isShowDelete) {
                isShowDelete = false;
                gridAdapter.notifyDataSetChanged();
                return false;
            }else if(isCopyShowDelete){
                isCopyShowDelete = false;
                mCopyGridAdapter.notifyDataSetChanged();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
