/*
 * Feeds a list of groups to an AdapterView, drawing each entry either as a group card or as a
 * create-group placeholder, and places rows under "manage" and "join" section headers. getView
 * reuses rows through a holder kept as the view's tag, resets the two admin icons, then picks
 * header, card colour and icons from the row's groupId and role compared with the previous row's
 * role. Headers appear only where the role changes from the row before, so rows of one role must
 * sit together to share one header. It also fills a progress label, a red dot for unfinished tasks
 * and a tag line. Its click handlers write the row's data into the host BaseActivity's sendBundle
 * before opening another screen.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.GroupDetailsActivity;
import com.bralarex.vps.activity.SetGroupActivity;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in; it may be null, which getCount treats as an empty list.
     */
    private List<GroupBean> groupBeanList;

    public GroupAdapter(Context context, List<GroupBean> groupBeanList) {
        mContext = context;
        this.groupBeanList = groupBeanList;
    }

    /**
     * Swaps in the new list reference and asks attached views to redraw; later edits to the old
     * list no longer show.
     */
    public void updataList(List<GroupBean> groupBeanList) {
        this.groupBeanList = groupBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0, so the AdapterView requests no rows and getView never
        // indexes an absent list.
        return groupBeanList == null || groupBeanList.size() == 0 ? 0 : groupBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list this returns the boxed position instead of a bean, so callers
        // cannot assume a GroupBean result.
        return groupBeanList == null || groupBeanList.size() == 0 ? position : groupBeanList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular group, once
        // updataList changes the list.
        return position;
    }

    /**
     * Reuses convertView when one is given, otherwise inflates item_group and attaches a new
     * holder as its tag; the tag is how later calls find the bound views without looking them up
     * again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Declared final so the click listeners below capture this row's bean rather than the one
        // the recycled view showed before.
        final GroupBean mGroupBean = groupBeanList.get(position);
        // Both admin icons are reset to visible first because a recycled row may still have them
        // GONE from a non-admin row; only the non-admin branches hide them again.
        holder.iv_group_add_member.setVisibility(View.VISIBLE);
        holder.iv_group_setting.setVisibility(View.VISIBLE);
        // The first row shows its header unconditionally, since there is no earlier row to compare
        // roles with.
        if (position == 0) {
            holder.tv_group_type.setVisibility(View.VISIBLE);
            // An empty groupId marks the placeholder row: the card is hidden and the add-group
            // button shown under the "manage" header.
            if (TextUtils.isEmpty(mGroupBean.getGroupId())) {
                holder.tv_group_type.setText(R.string.item_my_manage_group);
                holder.rl_group.setVisibility(View.GONE);
                holder.iv_add_group.setVisibility(View.VISIBLE);
            } else {
                // The label ends in complete/total, so counts "3" and "5" give "3/5"; if either
                // count is empty the text is cleared so a recycled row does not keep an old value.
                if (!TextUtils.isEmpty(mGroupBean.getCompleteCount()) && !TextUtils.isEmpty(mGroupBean.getTotalCount())) {
                    holder.tv_group_complete.setText("今日完成任务度：" + mGroupBean.getCompleteCount() + "/" + mGroupBean.getTotalCount());
                } else {
                    holder.tv_group_complete.setText("");
                }
                holder.tv_group_name.setText(mGroupBean.getGroupName());
                // getMyRole is called and compared with equals, so it must be non-null for every
                // group row. ADMIN rows get the blue card with both icons shown; any other role
                // gets the green card with both icons hidden.
                if (mGroupBean.getMyRole().equals("ADMIN")) {
                    holder.tv_group_type.setText(R.string.item_my_manage_group);
                    holder.rl_group.setVisibility(View.VISIBLE);
                    holder.iv_add_group.setVisibility(View.GONE);
                    holder.rl_group.setBackgroundResource(R.drawable.blue_group_bg);
                    holder.iv_group_add_member.setVisibility(View.VISIBLE);
                    holder.iv_group_setting.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_group_type.setText(R.string.item_my_join_group);
                    holder.rl_group.setVisibility(View.VISIBLE);
                    holder.iv_add_group.setVisibility(View.GONE);
                    holder.rl_group.setBackgroundResource(R.drawable.green_group_bg);
                    holder.iv_group_add_member.setVisibility(View.GONE);
                    holder.iv_group_setting.setVisibility(View.GONE);
                }
            }
        } else {
            if (TextUtils.isEmpty(mGroupBean.getGroupId())) {
                // For a placeholder after the first row, the previous row's role decides the
                // header: after an ADMIN row the placeholder belongs to that section and its
                // header stays hidden; after any other role it shows the "manage" header itself.
                // The previous row's role must be non-null here as well.
                if (groupBeanList.get(position - 1).getMyRole().equals("ADMIN")) {
                    holder.rl_group.setVisibility(View.GONE);
                    holder.iv_add_group.setVisibility(View.VISIBLE);
                    holder.tv_group_type.setVisibility(View.GONE);
                    holder.tv_group_type.setText(R.string.item_my_manage_group);
                } else {
                    holder.rl_group.setVisibility(View.GONE);
                    holder.iv_add_group.setVisibility(View.VISIBLE);
                    holder.tv_group_type.setVisibility(View.VISIBLE);
                    holder.tv_group_type.setText(R.string.item_my_manage_group);
                }
            } else {
                if (!TextUtils.isEmpty(mGroupBean.getCompleteCount()) && !TextUtils.isEmpty(mGroupBean.getTotalCount())) {
                    holder.tv_group_complete.setText("今日完成任务度：" + mGroupBean.getCompleteCount() + "/" + mGroupBean.getTotalCount());
                } else {
                    holder.tv_group_complete.setText("");
                }
                holder.rl_group.setVisibility(View.VISIBLE);
                holder.iv_add_group.setVisibility(View.GONE);
                holder.tv_group_name.setText(mGroupBean.getGroupName());
                // The header is shown only where this row's role differs from the previous row's.
                // Example: roles ADMIN, ADMIN, then a different role give headers on rows 0 and 2
                // only.
                if (mGroupBean.getMyRole().equals(groupBeanList.get(position - 1).getMyRole())) {
                    holder.tv_group_type.setVisibility(View.GONE);
                } else {
                    holder.tv_group_type.setVisibility(View.VISIBLE);
                }
                if (mGroupBean.getMyRole().equals("ADMIN")) {
                    holder.tv_group_type.setText(R.string.item_my_manage_group);
                    holder.rl_group.setBackgroundResource(R.drawable.blue_group_bg);
                    holder.iv_group_add_member.setVisibility(View.VISIBLE);
                    holder.iv_group_setting.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_group_add_member.setVisibility(View.GONE);
                    holder.iv_group_setting.setVisibility(View.GONE);
                    holder.tv_group_type.setText(R.string.item_my_join_group);
                    holder.rl_group.setBackgroundResource(R.drawable.green_group_bg);
                }
            }
        }
        if (!TextUtils.isEmpty(mGroupBean.getTotalCount()) && !TextUtils.isEmpty(mGroupBean.getCompleteCount())) {
            // The red dot shows while tasks remain: total 5 and complete 3 give 2 > 0, so it is
            // visible; total 5 and complete 5 give 0, so it is hidden. Both strings must parse as
            // integers, since Integer.valueOf throws NumberFormatException otherwise.
            if (Integer.valueOf(mGroupBean.getTotalCount()) - Integer.valueOf(mGroupBean.getCompleteCount()) > 0) {
                holder.iv_group_reddot.setVisibility(View.VISIBLE);
            } else {
                holder.iv_group_reddot.setVisibility(View.GONE);
            }

        }
        // The tag line is hidden only when the grade, subject and area lists are all empty.
        if (Utils.collectionIsEmpty(mGroupBean.getGrade()) && Utils.collectionIsEmpty(mGroupBean.getSubject()) && Utils.collectionIsEmpty(mGroupBean.getArea())) {
            holder.ll_group_tag.setVisibility(View.GONE);
        } else {
            holder.ll_group_tag.setVisibility(View.VISIBLE);
            // Each non-empty list adds its first name, followed by "... " when it holds more than
            // one entry. Example: grades G1 and G2, one subject S and one area A build "G1...
            // |S|A".
            StringBuilder sb = new StringBuilder();
            if (!Utils.collectionIsEmpty(mGroupBean.getGrade())) {
                if (mGroupBean.getGrade().size() > 1) {
                    sb.append(mGroupBean.getGrade().get(0).getGradeName()).append("... ");
                } else {
                    sb.append(mGroupBean.getGrade().get(0).getGradeName());
                }
            }
            if (!Utils.collectionIsEmpty(mGroupBean.getSubject())) {
                // Subjects get the " |" separator only when grade text already precedes them.
                if (sb.length() != 0) {
                    sb.append(" |");
                }
                if (mGroupBean.getSubject().size() > 1) {
                    sb.append(mGroupBean.getSubject().get(0).getSubjectName()).append("... ");
                } else {
                    sb.append(mGroupBean.getSubject().get(0).getSubjectName());
                }
            }
            if (!Utils.collectionIsEmpty(mGroupBean.getArea())) {
                // Areas get a bare "|" only when text exists and does not already end in a bar, so
                // no second bar is added after a trailing one.
                if (sb.length() != 0 && !sb.toString().endsWith("|")) {
                    sb.append("|");
                }
                if (mGroupBean.getArea().size() > 1) {
                    sb.append(mGroupBean.getArea().get(0).getAreaName()).append("... ");
                } else {
                    sb.append(mGroupBean.getArea().get(0).getAreaName());
                }
            }
            holder.tv_group_tag.setText(sb);
        }
        // Listeners are set again on every getView call, replacing those left on a recycled row.
        // The setting icon records its event through MobclickAgent and Utils.statistics with the
        // stored user_id, puts the bean into the host's sendBundle under "groupBean" and opens
        // SetGroupActivity; mContext must be a BaseActivity or the cast fails on click.
        holder.iv_group_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "myGroupSetGroup");
                Utils.statistics(mContext, new StatisticBean("myGroupSetGroup", SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) mContext).sendBundle.putParcelable("groupBean", mGroupBean);
                ((BaseActivity) mContext).pullInActivity(SetGroupActivity.class);
            }
        });
        // The add-member icon records its event and puts this row's bean into the host's
        // sendBundle under "groupBean".
        holder.iv_group_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "myGroupManageMember");
                ((BaseActivity) mContext).sendBundle.putParcelable("groupBean", mGroupBean);

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For the placeholder the click records the create-group event and sets
                // "isGroupFragment" to "1" in sendBundle; for a real group it passes id, name and
                // role as strings and opens GroupDetailsActivity.
                if (TextUtils.isEmpty(mGroupBean.getGroupId())) {
                    MobclickAgent.onEvent(mContext, "myGroupCreateGroup");
                    Utils.statistics(mContext, new StatisticBean("myGroupCreateGroup", SharePrefUtil.getStr("user_id"), "", ""));
                    ((BaseActivity) mContext).sendBundle.putString("isGroupFragment","1");
                } else {
                    ((BaseActivity) mContext).sendBundle.putString("groupId", mGroupBean.getGroupId());
                    ((BaseActivity) mContext).sendBundle.putString("groupName", mGroupBean.getGroupName());
                    ((BaseActivity) mContext).sendBundle.putString("role", mGroupBean.getMyRole());
                    ((BaseActivity) mContext).pullInActivity(GroupDetailsActivity.class);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_group_type)
        /**
         * my_manage_group  my_join_group
         */
                TextView tv_group_type;
        @Bind(R.id.rl_group)
                RelativeLayout rl_group;
        @Bind(R.id.tv_group_subject)
                TextView tv_group_subject;
        @Bind(R.id.tv_group_name)
        /**
         * 班级名字
         */
                TextView tv_group_name;
        @Bind(R.id.tv_group_complete)
        /**
         * 完成进度
         */
                TextView tv_group_complete;
        @Bind(R.id.iv_group_setting)
        /**
         * 设置班级
         */
                ImageView iv_group_setting;
        @Bind(R.id.iv_group_add_member)
        /**
         * 添加成员
         */
                ImageView iv_group_add_member;
        @Bind(R.id.iv_right_arrow)
        ImageView iv_right_arrow;

        @Bind(R.id.iv_add_group)
        /**
         * 创建班级
         */
                ImageView iv_add_group;

        @Bind(R.id.v_group_line)
                View v_group_line;

        @Bind(R.id.iv_group_reddot)
        ImageView iv_group_reddot;

        @Bind(R.id.tv_group_tag)
        TextView tv_group_tag;

        @Bind(R.id.ll_group_tag)
        LinearLayout ll_group_tag;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
