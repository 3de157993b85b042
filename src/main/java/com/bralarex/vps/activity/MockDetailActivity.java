/*
 * Shows one mock-lesson task: a list header with name, publisher, labels and two people grids
 * (task users and cc users), followed by subtask rows, each with content, an optional cloud file
 * and per-round sign counts. onCreate wires the views, reads the TaskBean from the intent and
 * requests the detail; the callback's initDetail then fills header and adapters. Each grid shows
 * at most five cells until expanded, and unless the role is 1, minus and plus cells are mixed in
 * to open the delete and add screens. onActivityResult edits the loaded NewMockTaskBean in place
 * and rebuilds the grid lists.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewMockTaskBean;
import com.bralarex.vps.bean.SubMockTaskBean;
import com.bralarex.vps.bean.TaskBean;
import com.bralarex.vps.bean.TaskRecords;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.ExpandableTextView;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：任务详情界面
 */

public class MockDetailActivity extends BaseActivity {

    /**
     * Request codes passed to pullInActivity and matched in onActivityResult; each branch there
     * tests one of these values, so all five must stay distinct. QUEST_CODE is used by both the
     * plus cell of the task grid and the share entry of the popup menu.
     */
    private static int QUEST_CODE = 1;
    /**
     * REQUEST_CODE covers the check-in detail screen, opened from a subtask row and from its
     * nested sign list; its result only reloads the subtasks.
     */
    private static int REQUEST_CODE = 10;
    private static int QUEST_CODE_COPY = 2;
    private static int QUEST_CODE_MINUS = 3;
    private static int QUEST_CODE_MINUS_COPY = 4;

    private TextView mMockNameTv;
    private TextView mAuthorTv;
    private TextView mObjectNumTv;
    private TextView mCopyObjectNumTv;

    /**
     * Toggle labels whose current text, expand-all or collapse, is the only record of whether each
     * grid is expanded; the click handlers and onActivityResult branch on that text.
     */
    private TextView mExpandTv;
    private TextView mCopyExpandTv;
    private NoScrollGridView mObjectGridView;
    private NoScrollGridView mCopyObjectGridView;
    private ObjectAdapter mObjectAdapter;
    private ObjectAdapter mCopyObjectAdapter;

    /**
     * mGridView shows the grade, subject, season and class-type labels; mListView is the page's
     * scroll list, with the inflated header as its position 0.
     */
    private MyGridView mGridView;
    private ListView mListView;
    private PreviewAdapter mPreviewAdapter;
    /**
     * mTaskBean comes from the intent and supplies the task id and role; mMockTaskBean is the
     * server detail and stays null until getMockTask succeeds.
     */
    private TaskBean mTaskBean;
    private NewMockTaskBean mMockTaskBean;

    /**
     * objectList and copyObjectList are the very instances handed to the two ObjectAdapters, so
     * every update clears and refills them instead of assigning new lists; the Temp lists are
     * scratch space for building the full ordering before it is cut to five cells.
     */
    private List<ChooseAdminBean> objectList = new ArrayList<>();
    private List<ChooseAdminBean> copyObjectList = new ArrayList<>();
    private List<ChooseAdminBean> objectListTemp = new ArrayList<>();
    private List<ChooseAdminBean> copyObjectListTemp = new ArrayList<>();
    /**
     * Same instance the PreviewAdapter holds; the list click handler indexes it with an offset of
     * one for the header.
     */
    private List<SubMockTaskBean> subMockTaskBeanList = new ArrayList<>();
    /**
     * One minus and one plus bean are shared by both grids; ObjectAdapter and the click handlers
     * recognise them by member id -1 and -2, which initDate sets only when the role is not 1.
     */
    private ChooseAdminBean minus;// 删除任务对象
    private ChooseAdminBean plus;// 为任务对象添加额外对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mock_preview);
        // Order matters: initView must create the views before initDate starts the request whose
        // callback fills them, and initTitle reads the role from mTaskBean, which initDate loads.
        initView();
        initDate();
        initTitle();
        initAction();
    }

    /**
     * Posts the task id to the detail endpoint. A null payload shows the server message in an
     * alert; otherwise the payload replaces mMockTaskBean and initDetail rebuilds the whole page.
     * The error and database callbacks are empty, so a failed request leaves the page without
     * detail data.
     */
    private void getMockTask() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskBean.getTaskId());
        HttpUtil.postWait(this, null, Constant.GET_MOCK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String message, Object data) {
                if (data == null) {
                    alert(message);
                } else {
                    mMockTaskBean = (NewMockTaskBean) data;
                    initDetail();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int status, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object data) {

            }
        });
    }

    /**
     * Same request as getMockTask, but on success it only swaps the subtask rows and notifies the
     * existing PreviewAdapter; header, labels and both grids keep their current state. It needs
     * initDetail to have run already, since mPreviewAdapter is created there.
     */
    private void reFreshMockSubTask() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskBean.getTaskId());
        HttpUtil.postWait(this, null, Constant.GET_MOCK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String message, Object data) {
                if (data == null) {
                    alert(message);
                } else {
                    mMockTaskBean = (NewMockTaskBean) data;
                    // Clearing and refilling keeps the adapter's reference to subMockTaskBeanList
                    // valid; assigning a new list would leave the adapter showing the old one.
                    subMockTaskBeanList.clear();
                    subMockTaskBeanList.addAll(mMockTaskBean.getSubMockTaskBeanList());
                    mPreviewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int status, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object data) {

            }
        });
    }

    /**
     * Builds the page from mMockTaskBean. A label is added for each of grade, subject, season and
     * class type that is non-null, so the label grid holds zero to four entries in that order.
     */
    private void initDetail() {
        List<String> labels = new ArrayList<>();
        if (mMockTaskBean.getGrade() != null) {
            labels.add(this.mMockTaskBean.getGrade().getGradeName());
        }
        if (mMockTaskBean.getSubject() != null) {
            labels.add(this.mMockTaskBean.getSubject().getSubjectName());
        }
        if (mMockTaskBean.getSeason() != null) {
            labels.add(this.mMockTaskBean.getSeason().getSeasonName());
        }
        if (mMockTaskBean.getClassType() != null) {
            labels.add(this.mMockTaskBean.getClassType().getClassTypeName());
        }

        mGridView.setAdapter(new Label(this, labels));

        // A new PreviewAdapter wrapping the shared subtask list is created on each call; later
        // refreshes only notify it.
        subMockTaskBeanList.clear();
        subMockTaskBeanList.addAll(mMockTaskBean.getSubMockTaskBeanList());
        mPreviewAdapter = new PreviewAdapter(this, subMockTaskBeanList);
        mListView.setAdapter(mPreviewAdapter);

        // getPublisher, getTaskUsers and getCctaskUsers are dereferenced directly, so the detail
        // needs all three to be non-null. The counts shown come from the server lists, before any
        // minus or plus bean is added.
        mMockNameTv.setText("【磨课】" + mMockTaskBean.getTaskName());
        mAuthorTv.setText("发布者：" + mMockTaskBean.getPublisher().getNickname());
        mObjectNumTv.setText("任务对象（" + mMockTaskBean.getTaskUsers().size() + "）");
        mCopyObjectNumTv.setText("抄送对象（" + mMockTaskBean.getCctaskUsers().size() + "）");

        // The Temp lists start as copies of the server lists; the minus and plus beans are then
        // placed so that, when the grid is cut to five cells, both stay visible.
        objectListTemp.clear();
        copyObjectListTemp.clear();
        objectListTemp.addAll(mMockTaskBean.getTaskUsers());
        copyObjectListTemp.addAll(mMockTaskBean.getCctaskUsers());
        // 如果任务对象小于或者等于3个的时候，需要将加减添加到最后
        if (!"1".equals(mTaskBean.getRole())) {
            // Example with a role other than 1: two users give [u1, u2, minus, plus]; three give
            // [u1, u2, u3, minus, plus]; five give [u1, u2, u3, minus, plus, u4, u5], which the
            // next step cuts to its first five cells.
            if (objectListTemp.size() <= 3) {
                objectListTemp.add(minus);
                objectListTemp.add(plus);
            } else {
                // 需要将加减添加到第四第五个位置
                objectListTemp.add(3, minus);
                objectListTemp.add(4, plus);
            }
        }


        // The cc grid follows the same placement rule with the cc users.
        if (!"1".equals(mTaskBean.getRole())) {
            if (copyObjectListTemp.size() <= 3) {
                copyObjectListTemp.add(minus);
                copyObjectListTemp.add(plus);
            } else {
                copyObjectListTemp.add(3, minus);
                copyObjectListTemp.add(4, plus);
            }
        }


        // 填充任务对象
        if (objectListTemp.size() > 5) {
            objectList.clear();
            // addAll copies the elements of the subList view into objectList, so later changes to
            // objectListTemp do not reach the adapter.
            objectList.addAll(objectListTemp.subList(0, 5));
            // A new adapter replaces any earlier one, which also drops that adapter's cached cell
            // views.
            mObjectAdapter = new ObjectAdapter(this, objectList);
            mObjectGridView.setAdapter(mObjectAdapter);
            mExpandTv.setVisibility(View.VISIBLE);
        } else {
            objectList.clear();
            objectList.addAll(objectListTemp);
            mObjectAdapter = new ObjectAdapter(this, objectList);
            mObjectGridView.setAdapter(mObjectAdapter);
            mExpandTv.setVisibility(View.GONE);
        }


        // 填充抄送对象
        if (copyObjectListTemp.size() > 5) {
            copyObjectList.clear();
            copyObjectList.addAll(copyObjectListTemp.subList(0, 5));
            mCopyObjectAdapter = new ObjectAdapter(this, copyObjectList);
            mCopyObjectGridView.setAdapter(mCopyObjectAdapter);
            mCopyExpandTv.setVisibility(View.VISIBLE);
        } else {
            copyObjectList.clear();
            copyObjectList.addAll(copyObjectListTemp);
            mCopyObjectAdapter = new ObjectAdapter(this, copyObjectList);
            mCopyObjectGridView.setAdapter(mCopyObjectAdapter);
            mCopyExpandTv.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // The header layout is inflated on its own and added to mListView as a header, which
        // shifts every subtask row one place down in the list's click positions.
        View head = View.inflate(this, R.layout.mock_preview_head, null);
        mMockNameTv = (TextView) head.findViewById(R.id.mock_name_tv);
        mAuthorTv = (TextView) head.findViewById(R.id.author_tv);
        mObjectNumTv = (TextView) head.findViewById(R.id.object_num_tv);
        mCopyObjectNumTv = (TextView) head.findViewById(R.id.copy_object_num_tv);
        mObjectGridView = (NoScrollGridView) head.findViewById(R.id.task_object_grid);
        mCopyObjectGridView = (NoScrollGridView) head.findViewById(R.id.copy_object_grid);
        mExpandTv = (TextView) head.findViewById(R.id.expand_tv);
        mCopyExpandTv = (TextView) head.findViewById(R.id.copy_expand_tv);
        mGridView = (MyGridView) head.findViewById(R.id.label_gridView);
        mListView = (ListView) findViewById(R.id.mock_preview_lv);
        // The header is added here, before initDetail sets an adapter, which keeps to ListView's
        // older rule that headers come before the adapter.
        mListView.addHeaderView(head);
    }

    /**
     * 对控件添加监听
     */
    private void initAction() {
        // The toggle's text is the state: the expand-all label switches to the full list, the
        // collapse label goes back to five cells. Each branch rewrites objectList in place and
        // notifies the adapter that already holds it.
        mExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to VdsAgent before the handler's own work; every click and
                // item handler in this class starts the same way.
                VdsAgent.onClick(this, view);
                if (mExpandTv.getText().toString().trim().contains("展开全部")) {
                    mExpandTv.setText("收起");
                    // Expanded ordering is all task users followed by minus and plus at the end;
                    // six users give eight cells.
                    objectListTemp.clear();
                    objectListTemp.addAll(mMockTaskBean.getTaskUsers());
                    // 在末尾添加加减
                    if (!"1".equals(mTaskBean.getRole())) {
                        objectListTemp.add(minus);
                        objectListTemp.add(plus);
                    }
                    objectList.clear();
                    objectList.addAll(objectListTemp);
                    mObjectAdapter.firstView = null;
                    mObjectAdapter.notifyDataSetChanged();
                } else if (mExpandTv.getText().toString().trim().contains("收起")) {
                    mExpandTv.setText("展开全部");
                    // Collapsing starts from the current expanded list, which already ends with
                    // minus and plus, inserts another pair at indexes 3 and 4 and keeps the first
                    // five. Six users: [u1..u6, minus, plus] becomes [u1, u2, u3, minus, plus, u4,
                    // ...], cut to [u1, u2, u3, minus, plus].
                    objectListTemp.clear();
                    objectListTemp.addAll(objectList);
                    objectList.clear();
                    if (!"1".equals(mTaskBean.getRole())) {
                        objectListTemp.add(3, minus);
                        objectListTemp.add(4, plus);
                    }
                    // subList(0, 5) throws with fewer than five entries; the toggle is hidden
                    // whenever the grid has five cells or fewer.
                    List<ChooseAdminBean> chooseAdminBeanList = objectListTemp.subList(0, 5);
                    objectList.clear();
                    objectList.addAll(chooseAdminBeanList);
                    mObjectAdapter.firstView = null;
                    mObjectAdapter.notifyDataSetChanged();
                }
            }
        });

        // cc grid toggle, following the same expand and collapse ordering as the task grid but
        // built from the cc users.
        mCopyExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mCopyExpandTv.getText().toString().trim().contains("展开全部")) {
                    mCopyExpandTv.setText("收起");
                    copyObjectListTemp.clear();
                    copyObjectListTemp.addAll(mMockTaskBean.getCctaskUsers());
                    // 在末尾添加加减
                    if (!"1".equals(mTaskBean.getRole())) {
                        copyObjectListTemp.add(minus);
                        copyObjectListTemp.add(plus);
                    }
                    copyObjectList.clear();
                    copyObjectList.addAll(copyObjectListTemp);
                    mCopyObjectAdapter.notifyDataSetChanged();
                } else if (mCopyExpandTv.getText().toString().trim().contains("收起")) {
                    mCopyExpandTv.setText("展开全部");
                    copyObjectListTemp.clear();
                    copyObjectListTemp.addAll(copyObjectList);
                    copyObjectList.clear();
                    if (!"1".equals(mTaskBean.getRole())) {
                        copyObjectListTemp.add(3, minus);
                        copyObjectListTemp.add(4, plus);
                    }
                    List<ChooseAdminBean> chooseAdminBeanList = copyObjectListTemp.subList(0, 5);
                    copyObjectList.clear();
                    copyObjectList.addAll(chooseAdminBeanList);
                    mCopyObjectAdapter.notifyDataSetChanged();
                }
            }
        });


        // Only the minus and plus cells react: minus (-1) opens the delete screen with the full
        // task-user list and QUEST_CODE_MINUS, plus (-2) opens the share screen with QUEST_CODE;
        // ordinary user cells do nothing. Position i indexes objectList, which is exactly what the
        // grid shows.
        mObjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                ChooseAdminBean chooseAdminBean = objectList.get(i);
                if ("-1".equals(chooseAdminBean.getMemberUserId())) {
                    // The unchecked cast needs getTaskUsers to return an ArrayList whose items are
                    // Parcelable.
                    sendBundle.putParcelableArrayList("object", (ArrayList<? extends Parcelable>) mMockTaskBean.getTaskUsers());
                    sendBundle.putString("taskId", mMockTaskBean.getTaskId());
                    // Role 1 here versus 2 in the cc grid is, besides the list and the request
                    // code, the only difference between the two delete launches.
                    sendBundle.putString("role", "1");
                    pullInActivity(DeleteObjectActivity.class, QUEST_CODE_MINUS);
                } else if ("-2".equals(chooseAdminBean.getMemberUserId())) {
                    sendBundle.putString("taskId", mMockTaskBean.getTaskId());
                    sendBundle.putString("taskName", mMockTaskBean.getTaskName());
                    sendBundle.putString("shareUrl", mMockTaskBean.getShareUrl());
                    sendBundle.putString("qrcodeAddress", mMockTaskBean.getQrcodeAddress());
                    sendBundle.putString("role", "1");
                    pullInActivity(ShareTaskActivity.class, QUEST_CODE);
                }
            }
        });

        // cc grid: minus opens the same delete screen with the cc users and QUEST_CODE_MINUS_COPY;
        // plus opens the member search screen with QUEST_CODE_COPY instead of the share screen.
        mCopyObjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                ChooseAdminBean chooseAdminBean = copyObjectList.get(i);
                if ("-1".equals(chooseAdminBean.getMemberUserId())) {
                    sendBundle.putParcelableArrayList("object", (ArrayList<? extends Parcelable>) mMockTaskBean.getCctaskUsers());
                    sendBundle.putString("taskId", mMockTaskBean.getTaskId());
                    sendBundle.putString("role", "2");
                    pullInActivity(DeleteObjectActivity.class, QUEST_CODE_MINUS_COPY);
                } else if ("-2".equals(chooseAdminBean.getMemberUserId())) {
                    sendBundle.putString("taskId", mMockTaskBean.getTaskId());
                    sendBundle.putString("taskName", mMockTaskBean.getTaskName());
                    sendBundle.putString("shareUrl", mMockTaskBean.getShareUrl());
                    sendBundle.putString("qrcodeAddress", mMockTaskBean.getQrcodeAddress());
                    sendBundle.putString("role", "2");
                    pullInActivity(SearchMenberActivity.class, QUEST_CODE_COPY);
                }
            }
        });

        // Position 0 is the header added in initView, so it is ignored and subtask k sits at
        // position k + 1; a tap at position 2 opens subtask index 1.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (i < 1) {
                    return;
                }
                sendBundle.putString("taskId", subMockTaskBeanList.get(i - 1).getSubTaskId());
                pullInActivity(MokeCheckInDetailActivity.class, REQUEST_CODE);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // The launching intent must carry a Serializable TaskBean under taskBean; without extras,
        // bundle is null and the next line throws a NullPointerException.
        Bundle bundle = this.getIntent().getExtras();
        mTaskBean = (TaskBean) bundle.getSerializable("taskBean");
        // Both beans are always created but get their -1 and -2 ids only when the role is not 1;
        // for role 1 they are also never inserted into the grids.
        minus = new ChooseAdminBean();
        plus = new ChooseAdminBean();
        if (!"1".equals(mTaskBean.getRole())) {
            minus.setMemberUserId("-1");
            plus.setMemberUserId("-2");
        }
        // The request answers through its callback, so the views are filled later and
        // mMockTaskBean is still null when onCreate returns.
        getMockTask(); // 请求网络数据
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        // Title bar with a back arrow that leaves through pullOutActivity and a more icon that
        // opens the popup menu.
        CommonTitleBar commonTitleBar = new CommonTitleBar(this).setMidTitle("任务详情");

        commonTitleBar.setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.more_img).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Before getMockTask succeeds, mMockTaskBean is null and showMorePop would
                // dereference it, so the tap is ignored.
                if (mMockTaskBean == null) {
                    return;
                }
                showMorePop(view);
            }
        });
        // The role is read from mTaskBean here, while showMorePop checks the role on
        // mMockTaskBean.
        commonTitleBar.setRightIconVisible("1".equals(mTaskBean.getRole()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 右上角点击更多 弹出window
     *
     * @param v
     */
    private void showMorePop(View v) {

        // Inflates the menu into a focusable popup sized to its content and anchors it to the
        // title bar at top-right, with an x offset of 20 and a y offset taken from the pop_height
        // dimension.
        View view = LayoutInflater.from(this).inflate(R.layout.show_more, null);
        final PopupWindow popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popuWindow.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable so that a tap outside
        // the popup dismisses it.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popuWindow.setBackgroundDrawable(cd);
        View title = findViewById(R.id.ll_task_title);
        int yOffset = getResources().getDimensionPixelOffset(R.dimen.pop_height);
        VdsAgent.showAtLocation(popuWindow,title, Gravity.RIGHT | Gravity.TOP, 20, yOffset);
        /**
         * 点击分享
         */
        TextView share = (TextView) view.findViewById(R.id.share_tv);
        /**
         * 点击编辑
         */
        TextView edit = (TextView) view.findViewById(R.id.edit_tv);
        /**
         * 点击撤销通知
         */
        TextView recall = (TextView) view.findViewById(R.id.recall_tv);
        // Role 0 shows edit and recall, role 2 hides both; any other role, including 1, keeps the
        // visibility set in the layout file.
        if (mMockTaskBean.getRole().equals("0")) {
            edit.setVisibility(View.VISIBLE);
            recall.setVisibility(View.VISIBLE);
        } else if (mMockTaskBean.getRole().equals("2")) {
            edit.setVisibility(View.GONE);
            recall.setVisibility(View.GONE);
        }
        // Share always opens the share screen with role 1 and QUEST_CODE, so a returned bean is
        // handled in onActivityResult as an added task user.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendBundle.putString("taskId", mMockTaskBean.getTaskId());
                sendBundle.putString("taskName", mMockTaskBean.getTaskName());
                sendBundle.putString("shareUrl", mMockTaskBean.getShareUrl());
                sendBundle.putString("qrcodeAddress", mMockTaskBean.getQrcodeAddress());
                sendBundle.putString("role", "1");
                pullInActivity(ShareTaskActivity.class, QUEST_CODE);
                popuWindow.dismiss();
            }
        });

        //点击编辑
        edit.setOnClickListener(new View.OnClickListener() {
            // The edit entry asks for confirmation and then posts the task id to the delete
            // endpoint; role 1 only gets a toast.
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup is dismissed first, so the dialog or toast shows without it on screen.
                popuWindow.dismiss();
                if ("1".equals(mMockTaskBean.getRole())) {
                    ToastUtil.getInstance().showMyToast("您不是创建者，无法删除该任务");
                    popuWindow.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MockDetailActivity.this);
                    builder.setMessage("任务删除后不可恢复，确认删除此任务？")
                            .setCancelable(false)
                            .setTitle("提示")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            Map<String, String> params = new HashMap<>();
                                            params.put("taskId", mMockTaskBean.getTaskId());
                                            HttpUtil.postWait(MockDetailActivity.this, null, Constant.DELETE_TASK, params, new IDataCallBack() {
                                                @Override
                                                public void onServerDataCallBack(int code, String message, Object data) {
                                                    // Code 0 only shows the server message; any other
                                                    // code is taken as success, so the TaskBean goes
                                                    // back with result code 1 and the activity finishes.
                                                    if (code == 0) {
                                                        ToastUtil.getInstance().showMyToast(message);
                                                    } else {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("taskBean", mTaskBean);
                                                        Intent intent = new Intent();
                                                        intent.putExtras(bundle);
                                                        setResult(1, intent);
                                                        finish();
                                                        popuWindow.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onServerDataErrorCallBack(int status, String responseString) {

                                                }

                                                @Override
                                                public void onDBDataCallBack(Object data) {

                                                }
                                            });

                                        }
                                    }
                            )
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            dialog.dismiss();
                                        }
                                    });
                    // setCancelable(false) means the dialog closes only through its two buttons;
                    // cancel just dismisses it.
                    AlertDialog alertDialog = builder.create();
                   VdsAgent.showDialog(alertDialog);
                }
            }
        });

        recall.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Role 1 only gets a toast. Otherwise a confirm dialog posts the task id to the
                // recall endpoint, and the popup is dismissed right after the dialog is shown.
                if ("1".equals(mMockTaskBean.getRole())) {
                    ToastUtil.getInstance().showMyToast("您不是创建者，无法撤回该任务");
                    popuWindow.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MockDetailActivity.this);
                    builder.setMessage("任务撤回后将对所有任务对象失效，确认撤回此任务？")
                            .setCancelable(false)
                            .setTitle("提示")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            Map<String, String> params = new HashMap<>();
                                            params.put("taskId", mMockTaskBean.getTaskId());
                                            HttpUtil.postWait(MockDetailActivity.this, null, Constant.RECALL_TASK, params, new IDataCallBack() {
                                                @Override
                                                public void onServerDataCallBack(int code, String message, Object data) {
                                                    // On a non-zero code the local TaskBean's status is
                                                    // set to 0 before it is returned with result code 2,
                                                    // so the caller receives the updated bean as this
                                                    // screen finishes.
                                                    if (code == 0) {
                                                        ToastUtil.getInstance().showMyToast(message);
                                                    } else {
                                                        mTaskBean.setStatus("0");
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("taskBean", mTaskBean);
                                                        Intent intent = new Intent();
                                                        intent.putExtras(bundle);
                                                        MockDetailActivity.this.setResult(2, intent);
                                                        finish();
                                                        popuWindow.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onServerDataErrorCallBack(int status, String responseString) {

                                                }

                                                @Override
                                                public void onDBDataCallBack(Object data) {
                                                    if (!NetWorkUtil.isNetworkConnected(MockDetailActivity.this)) {

                                                    }
                                                }
                                            });

                                        }
                                    }
                            )
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alertDialog = builder.create();
                    VdsAgent.showDialog(alertDialog);
                    popuWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChooseAdminBean chooseAdminBean;
        // Any result other than RESULT_OK changes nothing. The request codes are checked one
        // after another, not as alternatives.
        if (RESULT_OK == resultCode) {
            // Added task user: the picked bean arrives under searchBean inside the object bundle
            // extra and is appended to the server list, then the grid is rebuilt according to the
            // toggle's current text.
            if (requestCode == QUEST_CODE) { // 添加任务对象
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("object");
                    chooseAdminBean = bundle.getParcelable("searchBean");
                    mMockTaskBean.getTaskUsers().add(chooseAdminBean);
                    // Expanded state: show every user plus minus and plus, and hide the toggle
                    // when that fits in five cells; three users plus the two extra beans make
                    // five, so it hides.
                    if (mExpandTv.getText().toString().trim().contains("收起")) {
                        objectList.clear();
                        objectList.addAll(mMockTaskBean.getTaskUsers());
                        if (!"1".equals(mTaskBean.getRole())) {
                            objectList.add(minus);
                            objectList.add(plus);
                        }
                        mObjectAdapter.notifyDataSetChanged();
                        mExpandTv.setVisibility(objectList.size() <= 5 ? View.GONE : View.VISIBLE);
                    } else if (mExpandTv.getText().toString().trim().contains("展开全部")) {
                        // Collapsed state: rebuild the ordering as in initDetail. With fewer than
                        // three users the two beans are appended; with exactly three, inserting at
                        // 3 and 4 gives the same [u1, u2, u3, minus, plus].
                        objectListTemp.clear();
                        objectListTemp.addAll(mMockTaskBean.getTaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            if (objectListTemp.size() < 3) {
                                objectListTemp.add(minus);
                                objectListTemp.add(plus);
                            } else {
                                objectListTemp.add(3, minus);
                                objectListTemp.add(4, plus);
                            }
                        }

                        // Over five entries keeps the first five and resets the toggle to the
                        // expand-all label.
                        if (objectListTemp.size() > 5) {
                            objectList.clear();
                            objectList.addAll(objectListTemp.subList(0, 5));
                            mObjectAdapter.notifyDataSetChanged();
                            mExpandTv.setVisibility(View.VISIBLE);
                            mExpandTv.setText("展开全部");
                        } else {
                            objectList.clear();
                            objectList.addAll(objectListTemp);
                            mObjectAdapter.notifyDataSetChanged();
                            mExpandTv.setVisibility(View.GONE);
                        }
                    }
                    // The header count uses the server list, so the minus and plus beans are never
                    // counted.
                    mObjectNumTv.setText("任务对象（" + mMockTaskBean.getTaskUsers().size() + "）");

                    // 需要更新totalCount字段
                    int taskAllCount = 1;
                    // Each sign round's total grows by one for the single added user, so a round
                    // at 3/8 becomes 3/9. totalCount must hold a decimal integer or
                    // Integer.valueOf throws, and each subtask's record list must be non-null.
                    for (int p = 0; p < subMockTaskBeanList.size(); p++) {
                        SubMockTaskBean subMockTaskBean = subMockTaskBeanList.get(p);
                        List<TaskRecords> taskRecordsList = subMockTaskBean.getTaskRecordsList();
                        for (int j = 0; j < taskRecordsList.size(); j++) {
                            TaskRecords taskRecords = taskRecordsList.get(j);
                            taskRecords.setTotalCount(Integer.valueOf(taskRecords.getTotalCount()) + taskAllCount + "");
                        }
                    }
                    // PreviewAdapter builds a new SignAdapter for each row in getView, so this
                    // notify is what shows the new totals.
                    mPreviewAdapter.notifyDataSetChanged();
                }
            }
            // Added cc user: same flow as the task grid, reading searchBean from the object
            // bundle, but the sign totals are left unchanged.
            if (requestCode == QUEST_CODE_COPY) { // 添加抄送对象
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("object");
                    chooseAdminBean = bundle.getParcelable("searchBean");
                    mMockTaskBean.getCctaskUsers().add(chooseAdminBean);
                    if (mCopyExpandTv.getText().toString().trim().contains("收起")) {
                        copyObjectList.clear();
                        copyObjectList.addAll(mMockTaskBean.getCctaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            copyObjectList.add(minus);
                            copyObjectList.add(plus);
                        }
                        mCopyObjectAdapter.notifyDataSetChanged();
                        mCopyExpandTv.setVisibility(copyObjectList.size() <= 5 ? View.GONE : View.VISIBLE);
                    } else if (mCopyExpandTv.getText().toString().trim().contains("展开全部")) {
                        copyObjectListTemp.clear();
                        copyObjectListTemp.addAll(mMockTaskBean.getCctaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            if (copyObjectListTemp.size() < 3) {
                                copyObjectListTemp.add(minus);
                                copyObjectListTemp.add(plus);
                            } else {
                                copyObjectListTemp.add(3, minus);
                                copyObjectListTemp.add(4, plus);
                            }
                        }

                        if (copyObjectListTemp.size() > 5) {
                            copyObjectList.clear();
                            copyObjectList.addAll(copyObjectListTemp.subList(0, 5));
                            mCopyObjectAdapter.notifyDataSetChanged();
                            mCopyExpandTv.setVisibility(View.VISIBLE);
                            mCopyExpandTv.setText("展开全部");
                        } else {
                            copyObjectList.clear();
                            copyObjectList.addAll(copyObjectListTemp);
                            mCopyObjectAdapter.notifyDataSetChanged();
                            mCopyExpandTv.setVisibility(View.GONE);
                        }
                    }
                    // The cc count also comes from the server list alone.
                    mCopyObjectNumTv.setText("抄送对象（" + mMockTaskBean.getCctaskUsers().size() + "）");
                }
            }
            // Removed task users: the delete screen returns them as a parcelable list under
            // deleteObject in the plain extras, not in a nested bundle, and removeAll takes them
            // out of the server list by the beans' equals.
            if (requestCode == QUEST_CODE_MINUS) { // 删除任务对象
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    List<ChooseAdminBean> deleteObjectList = bundle.getParcelableArrayList("deleteObject");
                    mMockTaskBean.getTaskUsers().removeAll(deleteObjectList);
                    // The grid rebuild after removal mirrors the one after an addition, so the
                    // toggle text, visibility and five-cell cut follow the same rules.
                    if (mExpandTv.getText().toString().trim().contains("收起")) {
                        objectList.clear();
                        objectList.addAll(mMockTaskBean.getTaskUsers());
                        if (!"1".equals(mTaskBean.getRole())) {
                            objectList.add(minus);
                            objectList.add(plus);
                        }
                        mObjectAdapter.notifyDataSetChanged();
                        mExpandTv.setVisibility(objectList.size() <= 5 ? View.GONE : View.VISIBLE);
                    } else if (mExpandTv.getText().toString().trim().contains("展开全部")) {
                        objectListTemp.clear();
                        objectListTemp.addAll(mMockTaskBean.getTaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            if (objectListTemp.size() < 3) {
                                objectListTemp.add(minus);
                                objectListTemp.add(plus);
                            } else {
                                objectListTemp.add(3, minus);
                                objectListTemp.add(4, plus);
                            }
                        }

                        if (objectListTemp.size() > 5) {
                            objectList.clear();
                            objectList.addAll(objectListTemp.subList(0, 5));
                            mObjectAdapter.notifyDataSetChanged();
                            mExpandTv.setVisibility(View.VISIBLE);
                            mExpandTv.setText("展开全部");
                        } else {
                            objectList.clear();
                            objectList.addAll(objectListTemp);
                            mObjectAdapter.notifyDataSetChanged();
                            mExpandTv.setVisibility(View.GONE);
                        }
                    }
                    mObjectNumTv.setText("任务对象（" + mMockTaskBean.getTaskUsers().size() + "）");


                    // 需要更新totalCount字段
                    int taskAllCount = deleteObjectList.size();
                    // Totals drop by the number of removed users; removing two turns a round at
                    // 5/9 into 5/7.
                    for (int p = 0; p < subMockTaskBeanList.size(); p++) {
                        SubMockTaskBean subMockTaskBean = subMockTaskBeanList.get(p);
                        List<TaskRecords> taskRecordsList = subMockTaskBean.getTaskRecordsList();
                        for (int j = 0; j < taskRecordsList.size(); j++) {
                            TaskRecords taskRecords = taskRecordsList.get(j);
                            taskRecords.setTotalCount(Integer.valueOf(taskRecords.getTotalCount()) - taskAllCount + "");
                        }
                    }
                    mPreviewAdapter.notifyDataSetChanged();
                }
            }
            // Removed cc users: same as the task-user removal, except that the sign totals are not
            // touched.
            if (requestCode == QUEST_CODE_MINUS_COPY) { // 抄送人减号事件
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    List<ChooseAdminBean> deleteObjectList = bundle.getParcelableArrayList("deleteObject");
                    mMockTaskBean.getCctaskUsers().removeAll(deleteObjectList);
                    if (mCopyExpandTv.getText().toString().trim().contains("收起")) {
                        copyObjectList.clear();
                        copyObjectList.addAll(mMockTaskBean.getCctaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            copyObjectList.add(minus);
                            copyObjectList.add(plus);
                        }
                        mCopyObjectAdapter.notifyDataSetChanged();
                        mCopyExpandTv.setVisibility(copyObjectList.size() <= 5 ? View.GONE : View.VISIBLE);
                    } else if (mCopyExpandTv.getText().toString().trim().contains("展开全部")) {
                        copyObjectListTemp.clear();
                        copyObjectListTemp.addAll(mMockTaskBean.getCctaskUsers());
                        // 添加加减
                        if (!"1".equals(mTaskBean.getRole())) {
                            if (copyObjectListTemp.size() < 3) {
                                copyObjectListTemp.add(minus);
                                copyObjectListTemp.add(plus);
                            } else {
                                copyObjectListTemp.add(3, minus);
                                copyObjectListTemp.add(4, plus);
                            }
                        }

                        if (copyObjectListTemp.size() > 5) {
                            copyObjectList.clear();
                            copyObjectList.addAll(copyObjectListTemp.subList(0, 5));
                            mCopyObjectAdapter.notifyDataSetChanged();
                            mCopyExpandTv.setVisibility(View.VISIBLE);
                            mCopyExpandTv.setText("展开全部");
                        } else {
                            copyObjectList.clear();
                            copyObjectList.addAll(copyObjectListTemp);
                            mCopyObjectAdapter.notifyDataSetChanged();
                            mCopyExpandTv.setVisibility(View.GONE);
                        }
                    }
                    mCopyObjectNumTv.setText("抄送对象（" + mMockTaskBean.getCctaskUsers().size() + "）");
                }
            }
            // A return from check-in detail reloads only the subtask rows through
            // reFreshMockSubTask; like every branch here it needs RESULT_OK.
            if (requestCode == REQUEST_CODE) {
                reFreshMockSubTask();// 刷新
            }
        }
    }


    /**
     * 任务对象适配器
     */
    static class ObjectAdapter extends BaseAdapter {
        private Context context;
        private List<ChooseAdminBean> chooseAdminBeanList;
        /**
         * Caches one inflated cell per position for the adapter's lifetime; getView ignores the
         * recycled view the grid passes in and returns the cell stored for that index.
         */
        private HashMap<Integer, View> viewMap = new HashMap<>();
        View firstView;

        public ObjectAdapter(Context context, List<ChooseAdminBean> chooseAdminBeanList) {
            this.context = context;
            this.chooseAdminBeanList = chooseAdminBeanList;
        }

        @Override
        public int getCount() {
            // Counts the list held by reference, so after notifyDataSetChanged it follows in-place
            // changes to objectList or copyObjectList.
            return chooseAdminBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the bean; the click handlers read the bean
            // from the activity's list instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View child;
            ViewHolder viewHolder;
                // A cached cell is reused when present; otherwise a new one is inflated, tagged
                // with its holder and stored under i. Entries are not removed, so the cache grows
                // to the longest list shown by this adapter.
                if (viewMap.containsKey(i) && viewMap.get(i) != null) {
                    child = viewMap.get(i);
                    viewHolder = (ViewHolder) child.getTag();
                } else {
                    child = View.inflate(context, R.layout.item_task_objects, null);
                    viewHolder = new ViewHolder(child);
                    child.setTag(viewHolder);
                    viewMap.put(i, child);
                }

            // Member id -1 draws the minus icon and -2 the plus icon, both with the name hidden;
            // any other bean shows its avatar through Utils.setHead, with a default face built
            // from its nickname, and its name.
            final ChooseAdminBean chooseAdminBean = chooseAdminBeanList.get(i);
            if ("-1".equals(chooseAdminBean.getMemberUserId())) {
                viewHolder.headIv.setText("");
                viewHolder.headIv.setBackgroundResource(R.drawable.minus_icon2);
                viewHolder.headIv.setImageBitmap(null);
                viewHolder.nameTv.setVisibility(View.GONE);
            } else if ("-2".equals(chooseAdminBean.getMemberUserId())) {
                viewHolder.headIv.setText("");
                viewHolder.headIv.setBackgroundResource(R.drawable.plus_icon2);
                viewHolder.headIv.setImageBitmap(null);
                viewHolder.nameTv.setVisibility(View.GONE);
            } else {
                viewHolder.nameTv.setVisibility(View.VISIBLE);
                Utils.setHead(context, viewHolder.headIv, chooseAdminBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, chooseAdminBean.getNickname())
                );
                viewHolder.nameTv.setText(chooseAdminBean.getNickname());
            }
            return child;
        }


        /**
         * Fields are filled by ButterKnife.bind in the constructor, so head_iv and tv_name must
         * exist in item_task_objects.
         */
        static class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.tv_name)
            TextView nameTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 任务内容适配器
     */
    static class PreviewAdapter extends BaseAdapter implements ExpandableTextView.OnExpandListener {

        private Context context;
        private List<SubMockTaskBean> subMockTaskBeanList;
        /**
         * Maps a row position to the expand state its ExpandableTextView last reported, so a
         * recycled row gets back the right state; positions never reported default to 0.
         */
        private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
        /**
         * Content width in pixels; 0 until a row's content view has been measured.
         */
        private int etvWidth;

        public PreviewAdapter(Context context, List<SubMockTaskBean> subMockTaskBeanList) {
            this.context = context;
            this.subMockTaskBeanList = subMockTaskBeanList;
        }


        @Override
        public int getCount() {
            return subMockTaskBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View child;
            ViewHolder viewHolder;
            // Standard convertView recycling, unlike ObjectAdapter's per-position cache.
            if (view != null) {
                child = view;
                viewHolder = (ViewHolder) child.getTag();
            } else {
                child = View.inflate(context, R.layout.preview_item, null);
                viewHolder = new ViewHolder(child);
                child.setTag(viewHolder);
            }

            final SubMockTaskBean subMockTaskBean = subMockTaskBeanList.get(i);

            // Rank text comes from Utils.getMockRank with the zero-based position.
            viewHolder.mRankTv.setText(Utils.getMockRank(i));
            viewHolder.mTimeTv.setText(subMockTaskBean.getBeginDate() + "-" + subMockTaskBean.getEndDate());
            CharSequence content = subMockTaskBean.getContent();
            // Width is unknown before layout, so a Runnable posted to the content view reads it
            // once measured; rows bound before then are passed width 0, and later rows reuse the
            // stored value.
            if (etvWidth == 0) {
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.mContentTv.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = finalViewHolder.mContentTv.getWidth();
                    }
                });
            }
            // The position tag lets onExpand and onShrink know which row changed.
            viewHolder.mContentTv.setTag(i);
            viewHolder.mContentTv.setExpandListener(this);
            Integer position = mPositionsAndStates.get(i);
            // getContent must be non-null because toString is called on it; the stored state, or
            // 0, is passed along with the width.
            viewHolder.mContentTv.updateForRecyclerView(content.toString(), etvWidth, position == null ? 0 : position);

            // Rows with an empty taskYunpan hide the file block; otherwise the JSON string is
            // parsed into a TaskYunPanBean.
            if (TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())) {
                viewHolder.mYunPanLayout.setVisibility(View.GONE);
            } else {
                viewHolder.mYunPanLayout.setVisibility(View.VISIBLE);
                final TaskYunPanBean taskYunPanBean = JSON.parseObject(subMockTaskBean.getTaskYunpan(), TaskYunPanBean.class);
                viewHolder.mYunPanNameTv.setText(taskYunPanBean.getFileName());
                //根据extname或者图标
                if (TextUtils.isEmpty(taskYunPanBean.getFileType())) {
                    viewHolder.mYunPanSizeTv.setVisibility(View.GONE);
                    viewHolder.mYunPanCoverIv.setImageResource(R.mipmap.ic_dir);
                } else {
                    viewHolder.mYunPanCoverIv.setImageResource(UtilFile.getExtensionIcon(context, taskYunPanBean.getFileName()));
                    viewHolder.mYunPanSizeTv.setVisibility(View.VISIBLE);
                    viewHolder.mYunPanSizeTv.setText(Util.formatFileSize(context, TextUtils.isEmpty(taskYunPanBean.getFileSize()) ? 0 : Long.parseLong(taskYunPanBean.getFileSize())));
                }

                // Click routing: no ccId opens the web viewer with link and name; a ccId with
                // status 0 opens the web viewer with isChanged false; any other status plays the
                // ccId as a video in MediaPlayActivity.
                viewHolder.mYunPanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // context must be a BaseActivity for these casts; sendBundle is cleared
                        // before each launch so no earlier keys go along.
                        if (TextUtils.isEmpty(taskYunPanBean.getCcId())) {
                            ((BaseActivity) context).sendBundle.clear();
                            ((BaseActivity) context).sendBundle.putString("linkPath", taskYunPanBean.getUrl());
                            ((BaseActivity) context).sendBundle.putString("filename", taskYunPanBean.getFileName());
                            ((BaseActivity) context).pullInActivity(YunPanWebViewActivity.class);
                        } else {
                            if ("0".equals(taskYunPanBean.getStatus())) {
                                ((BaseActivity) context).sendBundle.clear();
                                ((BaseActivity) context).sendBundle.putString("linkPath", taskYunPanBean.getUrl());
                                ((BaseActivity) context).sendBundle.putString("filename", taskYunPanBean.getFileName());
                                ((BaseActivity) context).sendBundle.putBoolean("isChanged", false);
                                ((BaseActivity) context).pullInActivity(YunPanWebViewActivity.class);
                            } else {
                                Intent intent = new Intent(context, MediaPlayActivity.class);
                                intent.putExtra("videoId", taskYunPanBean.getCcId());
                                intent.putExtra("videoName", taskYunPanBean.getFileName());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
            // A fresh SignAdapter is made on every bind, so changes to the bean's records show
            // after the next notify.
            viewHolder.mListView.setAdapter(new SignAdapter(context, subMockTaskBean));

            // Tapping any sign round opens the check-in detail of this subtask with REQUEST_CODE,
            // the same launch as tapping the row itself; its result makes the activity reload the
            // subtasks.
            viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    ((BaseActivity) context).sendBundle.clear();
                    ((BaseActivity) context).sendBundle.putString("taskId", subMockTaskBean.getSubTaskId());
                    ((BaseActivity) context).pullInActivity(MokeCheckInDetailActivity.class, REQUEST_CODE);
                }
            });
            return child;
        }

        /**
         * Both callbacks store the current state under the row position taken from the tag; views
         * without an Integer tag are ignored.
         */
        @Override
        public void onExpand(ExpandableTextView etv) {
            Object object = etv.getTag();
            if (object != null && object instanceof Integer) {
                mPositionsAndStates.put((Integer) object, etv.getExpandState());
            }
        }

        @Override
        public void onShrink(ExpandableTextView etv) {
            Object object = etv.getTag();
            if (object != null && object instanceof Integer) {
                mPositionsAndStates.put((Integer) object, etv.getExpandState());
            }
        }

        /**
         * ButterKnife.bind runs in the constructor with required bindings, so all nine ids must
         * exist in preview_item.
         */
        static class ViewHolder {
            @Bind(R.id.mock_class_rank_tv)
            TextView mRankTv;
            @Bind(R.id.mock_content_tv)
            ExpandableTextView mContentTv;
            @Bind(R.id.time_tv)
            TextView mTimeTv;
            @Bind(R.id.yunpan_layout)
            RelativeLayout mYunPanLayout;
            @Bind(R.id.iv_yun_pic)
            ImageView mYunPanCoverIv;
            @Bind(R.id.tv_yun_name)
            TextView mYunPanNameTv;
            @Bind(R.id.tv_yun_size)
            TextView mYunPanSizeTv;
            @Bind(R.id.sign_lv)
            AllListView mListView;
            @Bind(R.id.layout)
            LinearLayout mListLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Lists the sign rounds of one subtask; getCount and getView read getTaskRecordsList on each
     * call, so edits to the records show on the next redraw.
     */
    static class SignAdapter extends BaseAdapter {
        private Context context;
        private SubMockTaskBean subMockTaskBean;

        public SignAdapter(Context context, SubMockTaskBean subMockTaskBean) {
            this.context = context;
            this.subMockTaskBean = subMockTaskBean;
        }

        @Override
        public int getCount() {
            return subMockTaskBean.getTaskRecordsList().size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View child;
            ViewHolder viewHolder;
            if (view != null) {
                child = view;
                viewHolder = (ViewHolder) child.getTag();
            } else {
                child = View.inflate(context, R.layout.sign_item, null);
                viewHolder = new ViewHolder(child);
                child.setTag(viewHolder);
            }

            TaskRecords taskRecords = subMockTaskBean.getTaskRecordsList().get(i);
            // Round numbers are one-based, so position 0 reads as the first sign round, followed
            // by completed over total counts such as 3/8.
            viewHolder.mSignContentTv.setText("第" + (i + 1) + "次打卡：" + taskRecords.getCompleteCount() + "/" + taskRecords.getTotalCount()
                    + "人已打卡");
            return child;
        }

        static class ViewHolder {
            @Bind(R.id.sign_content_tv)
            TextView mSignContentTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 描述：标签适配器
     */
    static class Label extends BaseAdapter {

        private Context context;
        private List<String> labels;

        public Label(Context context, List<String> labels) {
            this.context = context;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // One cell per label string, in the order initDetail added them.
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View child;
            ViewHolder viewHolder;
            if (convertView != null) {
                child = convertView;
                viewHolder = (ViewHolder) child.getTag();
            } else {
                child = View.inflate(context, R.layout.mock_label_item, null);
                viewHolder = new ViewHolder(child);
                child.setTag(viewHolder);
            }
            viewHolder.tag.setText(labels.get(position));
            return child;
        }

        static class ViewHolder {
            @Bind(R.id.tv_tag)
            TextView tag;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
