/*
 * Drives an expandable list of homework items grouped by date, with a pinned header that follows
 * scrolling. Each inner list of childrenData is one group, titled by the date of its first item,
 * so every group needs at least one item. Child rows show hand-in progress and a resend control.
 * Taps and long presses are not handled here; they are forwarded to the supplied Handler with the
 * row's "group,child" tag. The pinned-header methods let PinnedHeaderExpandableListView ask for
 * the header state and title, and store a click status per group.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.service.SendDataService;
import com.bralarex.vps.ui.PinnedHeaderExpandableListView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Holds the per-group click status set by setGroupClickStatus. Groups never set read back as
     * 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    private LayoutInflater inflater;

    private ArrayList<ArrayList<HomeworkListBean>> childrenData;
    private Context context;
    private PinnedHeaderExpandableListView listView;
    private Handler mHandler;

    public PinnedHeaderExpandableAdapter(ArrayList<ArrayList<HomeworkListBean>> childrenData, Context context,
                                         PinnedHeaderExpandableListView listView, Handler mHandler) {
        this.childrenData = childrenData;
        this.context = context;
        this.listView = listView;
        this.mHandler = mHandler;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createChildrenView();
        }
        final HomeworkListBean homeworkListBean = childrenData.get(groupPosition).get(childPosition);
        TextView text = (TextView) view.findViewById(R.id.childto);
        TextView homeworkScale = (TextView) view.findViewById(R.id.homeworkScale);
        TextView chutiren = (TextView) view.findViewById(R.id.chutiren);
        final ImageView homeworknoNet = (ImageView) view.findViewById(R.id.homeworknoNet);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        RelativeLayout idFront = (RelativeLayout) view.findViewById(R.id.id_front);
        chutiren.setText("(出题人：" + homeworkListBean.getTeacherName() + "老师)");
        // Shows handed-in over total, e.g. "12/30". It uses color_3eb only when both values are
        // equal by equals, and color_fc3949 otherwise.
        homeworkScale.setText(homeworkListBean.getHandWorkCount() + "/" +
                homeworkListBean.getStudentTotalCount());
        homeworkScale.setTextColor(homeworkListBean.getHandWorkCount()
                .equals(homeworkListBean.getStudentTotalCount()) ?
                context.getResources().getColor(R.color.color_3eb) :
                context.getResources().getColor(R.color.color_fc3949));
        // Homework type "1" gets a suffix after the name. An empty or other type shows the name
        // alone.
        if (!TextUtils.isEmpty(homeworkListBean.getHomeworkType())&&
                homeworkListBean.getHomeworkType().equals("1")){
            text.setText(homeworkListBean.getName() + "--精雕细课");
        }else {
            text.setText(homeworkListBean.getName());
        }
        // The resend icon shows for unsent items (isSend "0"), but a running send (isRunning "1")
        // overrides it with the progress bar. The order matters because the second check hides the
        // icon the first may have shown.
        if (homeworkListBean.getIsSend().equals("0")) {
            homeworknoNet.setVisibility(View.VISIBLE);
        } else {
            homeworknoNet.setVisibility(View.GONE);
        }
        if ("1".equals(homeworkListBean.getIsRunning().toString().trim())) {
            pb.setVisibility(View.VISIBLE);
            homeworknoNet.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.GONE);
        }
        // resend the unsent homework in the background
        homeworknoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Marks this sendBatch as running through BeanDao.updateIsRunning, then starts
                // SendDataService with the same batch as the "sendBatch" extra. The icon is
                // swapped for the progress bar at once, without waiting for a rebind.
                BeanDao homeworkListBeanDao = new BeanDao(context,
                        HomeworkListBean.class);
                homeworkListBeanDao.updateIsRunning("1",
                        homeworkListBean.getSendBatch());
                Intent intent = new Intent(context, SendDataService.class);
                intent.putExtra("sendBatch", homeworkListBean.getSendBatch());
                context.startService(intent);
                homeworknoNet.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
            }
        });
        // The tag encodes the row as "groupPosition,childPosition", e.g. "2,0" for the first item
        // of the third group. Both listeners send it as msg.obj: a long press with what 1, a tap
        // with what 2.
        idFront.setTag(groupPosition + "," + childPosition);
        idFront.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = v.getTag();
                mHandler.sendMessage(msg);
                // Returning true consumes the long press, so the click listener does not also
                // fire on release and the handler gets only what=1.
                return true;
            }
        });
        idFront.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = view.getTag();

                mHandler.sendMessage(msg);
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when Utils.collectionIsEmpty reports no groups, and otherwise the size of that
        // group's inner list.
        return Utils.collectionIsEmpty(childrenData) ? 0 : childrenData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childrenData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return childrenData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createGroupView();
        }

        ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
        // The arrow points down for an expanded group and right for a collapsed one. It is reset
        // on every bind because group views are recycled.
        if (isExpanded) {
            iv.setImageResource(R.drawable.triangledown);
        } else {
            iv.setImageResource(R.drawable.triangleright);
        }
        TextView text = (TextView) view.findViewById(R.id.groupto);
        text.setText(childrenData.get(groupPosition).get(0).getDate());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 创建子目录
     */
    private View createChildrenView() {
        return inflater.inflate(R.layout.child_homeworklist, null);
    }

    /**
     * 创建父目录
     */
    private View createGroupView() {
        return inflater.inflate(R.layout.group, null);
    }

    /**
     * 获得当前header的状态
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Picks the header state from the position. The last child of a group gives 2. A group row
        // (childPosition -1) gives 0 when that group is collapsed or is group 0. Anything else
        // gives 1. With 3 children, childPosition 2 gives 2 and 0 gives 1. The last-child test
        // runs first, so for a group with no children childCount - 1 is -1 and its group row
        // yields 2.
        final int childCount = getChildrenCount(groupPosition);
        LogUtil.e("TAD", "groupPosition:" + groupPosition + " childPosition:" + childPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition) || (childPosition == -1 && groupPosition ==
                0)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Only the header's title is updated, from the group's first item. childPosition and alpha
        // are not used.
        String groupData = childrenData.get(groupPosition).get(0).getDate();
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
