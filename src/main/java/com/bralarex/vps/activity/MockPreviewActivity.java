/*
 * Previews a mock task handed in through the start bundle and publishes it from the title bar's
 * right text. The list header shows the task name, the publisher, category labels and two avatar
 * grids, one for task users and one for copied users; each grid is cut to five entries, with a
 * text toggle that swaps in the full list. Each list row, from PreviewAdapter, is one sub-task
 * with expandable content, an optional cloud-drive attachment and a nested SignAdapter of check-in
 * counts. initView must run before initDate fills the views, and initDate before initAction, whose
 * handlers use the bean and adapters it sets.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewMockTaskBean;
import com.bralarex.vps.bean.SubMockTaskBean;
import com.bralarex.vps.bean.TaskRecords;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.ExpandableTextView;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockPreviewActivity extends BaseActivity {
    /**
     * Grids for task users and copied users; both live inside the list header inflated in
     * initView, not in the activity layout itself.
     */
    private NoScrollGridView mObjectGridView, mCopyObjectGridView;
    /**
     * Parcelable taken from the start bundle; the header fields, both toggles, PreviewAdapter and
     * pulishMock all read this one instance.
     */
    private NewMockTaskBean mMockTaskBean;
    private TextView mMockNameTv, mAuthorTv, mObjectNumTv, mCopyObjectNumTv, mExpandTv, mCopyExpandTv;
    private MyGridView mGridView; // 标签
    /**
     * Backing list of mObjectAdapter; the toggle clears and refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged to redraw.
     */
    private List<ChooseAdminBean> tempObjectList = new ArrayList<>();
    /**
     * Same role as tempObjectList, for the copied users shown through mCopyObjectAdapter.
     */
    private List<ChooseAdminBean> copyTempObjectList = new ArrayList<>();
    private ObjectAdapter mObjectAdapter, mCopyObjectAdapter;
    private ListView mListView;
    private static int QUEST_CODE = 1, QUEST_CODE_COPY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mock_preview);
        // The order of these calls matters: initView finds mock_preview_lv and the header views,
        // initDate reads the bean and creates the adapters, and initAction then attaches listeners
        // that call into those adapters.
        initTitle();
        initView();
        initDate();
        initAction();
    }

    private void initView() {
        // The header is inflated with no parent, so its child views are looked up on headView
        // rather than through the activity's own findViewById.
        View headView = View.inflate(this, R.layout.mock_preview_head, null);
        mMockNameTv = (TextView) headView.findViewById(R.id.mock_name_tv);
        mAuthorTv = (TextView) headView.findViewById(R.id.author_tv);
        mObjectNumTv = (TextView) headView.findViewById(R.id.object_num_tv);
        mCopyObjectNumTv = (TextView) headView.findViewById(R.id.copy_object_num_tv);
        mObjectGridView = (NoScrollGridView) headView.findViewById(R.id.task_object_grid);
        mCopyObjectGridView = (NoScrollGridView) headView.findViewById(R.id.copy_object_grid);
        mExpandTv = (TextView) headView.findViewById(R.id.expand_tv);
        mCopyExpandTv = (TextView) headView.findViewById(R.id.copy_expand_tv);
        mGridView = (MyGridView) headView.findViewById(R.id.label_gridView);

        mListView = (ListView) findViewById(R.id.mock_preview_lv);
        // The header is added here, before initDate attaches the list adapter, so it is already
        // registered when setAdapter runs and scrolls together with the sub-task rows.
        mListView.addHeaderView(headView);
    }

    /**
     * Wires the two expand toggles. Each toggle decides what to do from its own current text: text
     * containing 展开全部 loads the whole user list and switches the label to 收起, while text
     * containing 收起 goes back to the first five. The label is the only state kept, so a tap on any
     * other text does nothing.
     */
    private void initAction() {
        mExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mExpandTv.getText().toString().trim().contains("展开全部")) {
                    mExpandTv.setText("收起");
                    tempObjectList.clear();
                    // Refills the shared backing list rather than replacing it; with 8 task users
                    // the grid grows from 5 cells to 8.
                    tempObjectList.addAll(mMockTaskBean.getTaskUsers());
                    mObjectAdapter.notifyDataSetChanged();
                } else if (mExpandTv.getText().toString().trim().contains("收起")) {
                    mExpandTv.setText("展开全部");
                    tempObjectList.clear();
                    // subList(0, 5) copies indexes 0 to 4 back in; initDate makes this toggle
                    // visible only when the task user list has more than five entries.
                    tempObjectList.addAll(mMockTaskBean.getTaskUsers().subList(0, 5));
                    mObjectAdapter.notifyDataSetChanged();
                }
            }
        });

        // Mirror of the task-user toggle above, driving copyTempObjectList and mCopyObjectAdapter
        // from the copied-user list.
        mCopyExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCopyExpandTv.getText().toString().trim().contains("展开全部")) {
                    mCopyExpandTv.setText("收起");
                    copyTempObjectList.clear();
                    copyTempObjectList.addAll(mMockTaskBean.getCctaskUsers());
                    mCopyObjectAdapter.notifyDataSetChanged();
                } else if (mCopyExpandTv.getText().toString().trim().contains("收起")) {
                    mCopyExpandTv.setText("展开全部");
                    copyTempObjectList.clear();
                    copyTempObjectList.addAll(mMockTaskBean.getCctaskUsers().subList(0, 5));
                    mCopyObjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the bean and fills every header view and adapter. Labels are built only from the
     * category objects that are present, so a task with a grade and a subject but no season or
     * class type gets two label cells.
     */
    private void initDate() {
        // receiveBundle comes from BaseActivity; the bean stored under the "mockBean" key drives
        // everything else in this method.
        mMockTaskBean = receiveBundle.getParcelable("mockBean");
        List<String> labels = new ArrayList<>();
        if (mMockTaskBean.getGrade() != null) {
            labels.add(mMockTaskBean.getGrade().getGradeName());
        }
        if (mMockTaskBean.getSubject() != null) {
            labels.add(mMockTaskBean.getSubject().getSubjectName());
        }
        if (mMockTaskBean.getSeason() != null) {
            labels.add(mMockTaskBean.getSeason().getSeasonName());
        }
        if (mMockTaskBean.getClassType() != null) {
            labels.add(mMockTaskBean.getClassType().getClassTypeName());
        }
        // Label shows the names in the order they were added: grade, subject, season, then class
        // type.
        mGridView.setAdapter(new Label(this, labels));

        // PreviewAdapter produces one row per entry of getSubMockTaskBeanList and keeps its own
        // reference to the same bean.
        mListView.setAdapter(new PreviewAdapter(this, mMockTaskBean));
        // Both branches build the adapter over tempObjectList; only its starting contents differ.
        // For example, 7 users put indexes 0 to 4 in the list, while 3 users put in all three.
        if (mMockTaskBean.getTaskUsers().size() > 5) {
            tempObjectList.addAll(mMockTaskBean.getTaskUsers().subList(0, 5));
            mObjectAdapter = new ObjectAdapter(this, tempObjectList);
            mObjectGridView.setAdapter(mObjectAdapter);
        } else {
            tempObjectList.addAll(mMockTaskBean.getTaskUsers());
            mObjectAdapter = new ObjectAdapter(this, tempObjectList);
            mObjectGridView.setAdapter(mObjectAdapter);
        }

        // The same five-entry trimming is applied to the copied users, into copyTempObjectList.
        if (mMockTaskBean.getCctaskUsers().size() > 5) {
            copyTempObjectList.addAll(mMockTaskBean.getCctaskUsers().subList(0, 5));
            mCopyObjectAdapter = new ObjectAdapter(this, copyTempObjectList);
            mCopyObjectGridView.setAdapter(mCopyObjectAdapter);
        } else {
            copyTempObjectList.addAll(mMockTaskBean.getCctaskUsers());
            mCopyObjectAdapter = new ObjectAdapter(this, copyTempObjectList);
            mCopyObjectGridView.setAdapter(mCopyObjectAdapter);
        }
        mMockNameTv.setText("【磨课】" + mMockTaskBean.getTaskName());
        mAuthorTv.setText("发布者：" + mMockTaskBean.getPublisher().getNickname());
        // The count always shows the full list size, even while the grid shows only five avatars.
        mObjectNumTv.setText("任务对象（" + mMockTaskBean.getTaskUsers().size() + "）");
        // 任务对象逗顿号隔开
        StringBuilder taskNames = new StringBuilder();
        // Joins nicknames with 、 between entries and none after the last, so users A, B and C give
        // A、B、C.
        for (int j = 0; j < mMockTaskBean.getTaskUsers().size(); j++) {
            taskNames.append(mMockTaskBean.getTaskUsers().get(j).getNickname());
            if (j != mMockTaskBean.getTaskUsers().size() - 1) {
                taskNames.append("、");
            }
        }
        // 抄送对象逗顿号隔开
        if (!Utils.collectionIsEmpty(mMockTaskBean.getCctaskUsers())) {
            // Only reached when Utils.collectionIsEmpty reports copied users; the else branch
            // writes a count of 0 instead.
            mCopyObjectNumTv.setText("抄送对象（" + mMockTaskBean.getCctaskUsers().size() + "）");
            StringBuilder copyNames = new StringBuilder();
            for (int j = 0; j < mMockTaskBean.getCctaskUsers().size(); j++) {
                copyNames.append(mMockTaskBean.getCctaskUsers().get(j).getNickname());
                if (j != mMockTaskBean.getCctaskUsers().size() - 1) {
                    copyNames.append("、");
                }
            }
        } else {
            mCopyObjectNumTv.setText("抄送对象（0）");
        }

        // A toggle appears only above five users, matching the trimming above; at exactly five the
        // grid already shows the whole list.
        mExpandTv.setVisibility(mMockTaskBean.getTaskUsers().size() > 5 ? View.VISIBLE : View.GONE);
        mCopyExpandTv.setVisibility(mMockTaskBean.getCctaskUsers().size() > 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the title bar through CommonTitleBar's chained setters: a back arrow on the left, and
     * white 发布 text on the right that calls pulishMock.
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("任务详情").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears the app-wide VPSApp.sendfileData before the screen closes through the
                // back arrow.
                VPSApp.sendfileData = null;
                pullOutActivity();
            }
        }).setRightText("发布").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pulishMock();
            }
        });
    }

    /**
     * Flattens the bean into string form fields and posts them, choosing the endpoint by task
     * status. Status "0" sends to REPUBLISH_MOCK with the existing taskId, and any other status
     * sends to ADD_MOCK_TASK without a taskId.
     */
    private void pulishMock() {
        StringBuilder memberIds = new StringBuilder(), ccUserIds = new StringBuilder();
        List<ChooseAdminBean> objectList = mMockTaskBean.getTaskUsers();
        // Each ID is followed by a comma, so users 11 and 12 give "11,12,", and an empty list
        // gives an empty string.
        for (int i = 0; i < objectList.size(); i++) {
            memberIds.append(objectList.get(i).getMemberUserId());
            memberIds.append(",");
        }
        List<ChooseAdminBean> copyList = mMockTaskBean.getCctaskUsers();
        // With no copied users, ccUserIds stays empty but is still sent as a field.
        if (!Utils.collectionIsEmpty(copyList)) {
            for (int i = 0; i < copyList.size(); i++) {
                ccUserIds.append(copyList.get(i).getMemberUserId());
                ccUserIds.append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", mMockTaskBean.getTaskName());
        if ("0".equals(mMockTaskBean.getTaskStatus())) {
            params.put("taskId", mMockTaskBean.getTaskId());
        }
        params.put("memberIds", memberIds.toString());
        params.put("ccUserIds", ccUserIds.toString());
        // Fixed values, sent unchanged on every publish from this screen.
        params.put("taskTarget", "0");
        params.put("taskType", "1");
        // Each category object is serialized by fastjson and wrapped in brackets, forming a
        // one-element JSON array string.
        params.put("gradeJson", "[" + JSON.toJSONString(mMockTaskBean.getGrade()) + "]");
        params.put("subjectJson", "[" + JSON.toJSONString(mMockTaskBean.getSubject()) + "]");
        params.put("seasonJson", "[" + JSON.toJSONString(mMockTaskBean.getSeason()) + "]");
        // Class type is the only category left out when absent; grade, subject and season are
        // always put into the map.
        if (mMockTaskBean.getClassType() != null) {
            params.put("classTypeJson", "[" + JSON.toJSONString(mMockTaskBean.getClassType()) + "]");
        }

        // The sub-task array is serialized once, and its field names are then renamed by plain
        // text replacement: fileSize to size, beginDate to beginTime, endDate to endTime, and
        // taskYunpan to yunpanData. String.replace works on the whole JSON text, including values
        // that contain those words.
        params.put("subTasks", JSON.toJSONString(mMockTaskBean.getSubMockTaskBeanList().toArray()).replace("fileSize", "size").replace("beginDate", "beginTime").replace("endDate", "endTime").replace("taskYunpan", "yunpanData"));
        LogUtil.d("JML", "subTasks = " + JSON.toJSONString(mMockTaskBean.getSubMockTaskBeanList().toArray()));
        HttpUtil.postWait(this, null, "0".equals(mMockTaskBean.getTaskStatus()) ? Constant.REPUBLISH_MOCK : Constant.ADD_MOCK_TASK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // A code of 0 shows the server's message. Whatever the code, the event is logged,
                // RESULT_OK is set and the screen closes, so the caller receives RESULT_OK for any
                // reply delivered to this method.
                if (code == 0) {
                    alert(msg);
                }
                MobclickAgent.onEvent(MockPreviewActivity.this, "task_addMokTask");
                setResult(RESULT_OK);
                pullOutActivity();
            }

            // The error callback has no body, so the screen stays open and no result is set.
            @Override
            public void onServerDataErrorCallBack(int code, String msg) {

            }
        });
    }

    /**
     * Grid adapter for user avatars. It holds the list passed in by reference, so the activity's
     * in-place edits appear after notifyDataSetChanged.
     */
    static class ObjectAdapter extends BaseAdapter {
        private Context context;
        private List<ChooseAdminBean> chooseAdminBeanList;

        public ObjectAdapter(Context context, List<ChooseAdminBean> chooseAdminBeanList) {
            this.context = context;
            this.chooseAdminBeanList = chooseAdminBeanList;
        }

        @Override
        public int getCount() {
            return chooseAdminBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, not the bean; getView reads the list
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell carries its holder as the view tag, set when the cell was first
            // inflated, so ButterKnife binding runs only once per cell.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_task_objects, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ChooseAdminBean chooseAdminBean = chooseAdminBeanList.get(position);
            // Loads the avatar URL into the circle view and supplies a fallback face built from
            // the nickname by getDefaultFace2.
            Utils.setHead(context, holder.headIv, chooseAdminBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, chooseAdminBean.getNickname()));
            holder.nameTv.setText(chooseAdminBean.getNickname());
            return convertView;
        }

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
     * Adapter for the category label grid; each cell shows one string from the list built in
     * initDate.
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
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.mock_label_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.tag.setText(labels.get(position));
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.tv_tag)
            TextView tag;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Adapter for the sub-task rows. It stores the expand state that each ExpandableTextView
     * reports for its position, so a recycled row restores the state of the sub-task it now shows.
     */
    static class PreviewAdapter extends BaseAdapter implements ExpandableTextView.OnExpandListener {
        private Context context;
        private NewMockTaskBean mockTaskBean;
        /**
         * Measured width of the content view; it stays 0 until the first posted measurement runs.
         */
        private int etvWidth; // 内容宽度
        /**
         * Maps a position to its expand state and is filled by onExpand and onShrink; getView uses
         * 0 for a position with no entry.
         */
        private SparseArray<Integer> mPositionsAndStates = new SparseArray();// 收缩的

        public PreviewAdapter(Context mContext, NewMockTaskBean mockTaskBean) {
            this.context = mContext;
            this.mockTaskBean = mockTaskBean;
        }

        @Override
        public int getCount() {
            return mockTaskBean.getSubMockTaskBeanList().size();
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
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.preview_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final SubMockTaskBean subMockTaskBean = mockTaskBean.getSubMockTaskBeanList().get(position);
            // The rank label comes from Utils.getMockRank, given the zero-based position.
            holder.mRankTv.setText(Utils.getMockRank(position));
            // Dates are shown as begin and end, joined with a hyphen.
            holder.mTimeTv.setText(subMockTaskBean.getBeginDate() + "-" + subMockTaskBean.getEndDate());
            String briefContent = subMockTaskBean.getContent();
            // While no width is known, a Runnable posted to the content view reads its width after
            // layout; rows bound before that Runnable runs pass 0 as the width to
            // updateForRecyclerView.
            if (etvWidth == 0) {
                final ViewHolder capturedHolder = holder;
                holder.mContentTv.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = capturedHolder.mContentTv.getWidth();
                    }
                });
            }

            // The position tag tells onExpand and onShrink which sub-task changed, since this one
            // adapter is the listener for every row.
            holder.mContentTv.setTag(position);
            holder.mContentTv.setExpandListener(this);
            Integer mPosition = mPositionsAndStates.get(position);
            if (!TextUtils.isEmpty(briefContent)) {
                // Passes the saved expand state for this position, or 0 when none has been
                // recorded yet.
                holder.mContentTv.updateForRecyclerView(briefContent.toString(), etvWidth, mPosition == null ? 0 : mPosition);
            }


            // 云盘任务
            if (TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())) {
                // An empty taskYunpan string means the sub-task has no attachment, so the whole
                // block is hidden.
                holder.mYunPanLayout.setVisibility(View.GONE);
            } else {
                holder.mYunPanLayout.setVisibility(View.VISIBLE);
                // Otherwise the string is parsed as JSON into a TaskYunPanBean, which the click
                // listener below also captures.
                final TaskYunPanBean taskYunPanBean = JSON.parseObject(subMockTaskBean.getTaskYunpan(), TaskYunPanBean.class);
                holder.mYunPanNameTv.setText(taskYunPanBean.getFileName());
                // Folders hide the size and show the folder icon. Files get an icon chosen from
                // the file name's extension and a size formatted from the numeric size string,
                // with an empty size treated as 0.
                if (TextUtils.isEmpty(taskYunPanBean.getFileType())) { // 文件类型为空，判定为文件夹
                    holder.mYunPanSizeTv.setVisibility(View.GONE);
                    holder.mYunPanCoverIv.setImageResource(R.mipmap.ic_dir);
                } else {
                    holder.mYunPanCoverIv.setImageResource(UtilFile.getExtensionIcon(context, taskYunPanBean.getFileName()));
                    holder.mYunPanSizeTv.setText(Util.formatFileSize(context, TextUtils.isEmpty(taskYunPanBean.getFileSize()) ? 0 : Long.parseLong(taskYunPanBean.getFileSize())));
                }
                // A tap opens YunPanWebViewActivity through the hosting activity, passing the
                // attachment URL and file name in its freshly cleared sendBundle; the casts need
                // the adapter's context to be a BaseActivity.
                holder.mYunPanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ((BaseActivity) context).sendBundle.clear();
                        ((BaseActivity) context).sendBundle.putString("linkPath", taskYunPanBean.getUrl());
                        ((BaseActivity) context).sendBundle.putString("filename", taskYunPanBean.getFileName());
                        ((BaseActivity) context).pullInActivity(YunPanWebViewActivity.class);

                    }
                });
            }
            // A new SignAdapter is set on every bind, listing this sub-task's check-in records.
            holder.mListView.setAdapter(new SignAdapter(context, subMockTaskBean.getTaskRecordsList()));
            return convertView;
        }

        /**
         * Records the view's new state under the position tag set in getView; a tag that is not an
         * Integer is ignored.
         */
        @Override
        public void onExpand(ExpandableTextView view) {
            Object obj = view.getTag();
            if (obj != null && obj instanceof Integer) {
                mPositionsAndStates.put((Integer) obj, view.getExpandState());
            }
        }

        /**
         * Same recording as onExpand, so both expanding and shrinking update the map.
         */
        @Override
        public void onShrink(ExpandableTextView view) {
            Object obj = view.getTag();
            if (obj != null && obj instanceof Integer) {
                mPositionsAndStates.put((Integer) obj, view.getExpandState());
            }
        }

        static class ViewHolder {
            @Bind(R.id.mock_class_rank_tv)
            TextView mRankTv;
            @Bind(R.id.mock_content_tv)
            ExpandableTextView mContentTv;
            @Bind(R.id.time_tv)
            TextView mTimeTv;
            @Bind(R.id.sign_lv)
            AllListView mListView;
            @Bind(R.id.yunpan_layout)
            RelativeLayout mYunPanLayout;
            @Bind(R.id.iv_yun_pic)
            ImageView mYunPanCoverIv;
            @Bind(R.id.tv_yun_name)
            TextView mYunPanNameTv;
            @Bind(R.id.tv_yun_size)
            TextView mYunPanSizeTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * Adapter for the check-in summary list nested inside each sub-task row.
     */
    static class SignAdapter extends BaseAdapter {
        private Context context;
        private List<TaskRecords> taskRecordsList;

        public SignAdapter(Context context, List<TaskRecords> taskRecordsList) {
            this.context = context;
            this.taskRecordsList = taskRecordsList;
        }

        @Override
        public int getCount() {
            return taskRecordsList.size();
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
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.sign_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            TaskRecords taskRecords = taskRecordsList.get(position);
            // The text gives the check-in number from Utils.getPosition, then completed over
            // total; for a record with 12 of 20 it shows 12/20 followed by 人已打卡.
            holder.mSignContentTv.setText("第" + Utils.getPosition(position) + "次打卡：" + taskRecords.getCompleteCount() + "/" + taskRecords.getTotalCount() + "人已打卡");
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.sign_content_tv)
            TextView mSignContentTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
