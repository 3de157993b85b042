/*
 * Lists students' homework submissions as ranked rows in one of two modes. Mode 1 uses the bean's
 * accuracy rank and shows a percentage. Any other mode numbers rows by list position and shows
 * either a submit time or "未提交". The updataList overloads swap the list, the mode or both, and
 * trigger a redraw. getView recycles rows via a tagged ViewHolder and sets visibility on the
 * rank-mode views each time, because a reused row keeps the previous row's state.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.utils.DateStrUtil;

import java.util.List;

public class JdxkSubmitRankAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubmitRankBean> submitRankBeanList;
    private int type;//1 正确率排名，其他按提交时间

    public JdxkSubmitRankAdapter(Context context, List<SubmitRankBean> submitRankBeanList, int type) {
        this.mContext = context;
        this.submitRankBeanList = submitRankBeanList;
        this.type = type;
    }

    /**
     * 更新数据
     *
     * @param submitRankBeanList
     * @param type
     */
    public void updataList(List<SubmitRankBean> submitRankBeanList, int type) {
        this.submitRankBeanList = submitRankBeanList;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only when the mode really changes, so repeating the same mode causes no redraw.
     */
    public void updataList(int type) {
        if (this.type != type) {
            updataList(submitRankBeanList, type);
        }
    }

    /**
     * Replaces the data but keeps whichever mode is current.
     */
    public void updataList(List<SubmitRankBean> submitRankBeanList) {
        updataList(submitRankBeanList, type);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return null != submitRankBeanList ? submitRankBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != submitRankBeanList ? submitRankBeanList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_jdxk_submit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SubmitRankBean bean = submitRankBeanList.get(position);
        //头像
        com.bralarex.vps.utils.Utils.setHead(mContext, holder.civImg, bean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, bean.getStudentName()));
        //姓名
        holder.studentName.setText(bean.getStudentName());
        // Mode 1 first makes submitTime visible, then hides it again when no time exists. Every
        // row therefore sets that view's visibility afresh.
        if (type == 1) {//正确率排名
            holder.rank.setText("第" + bean.getAccuracyRank() + "名");
            holder.submitTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getAccuracy())) {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rate.setText(bean.getAccuracy() + "%");
            } else {
                holder.rate.setVisibility(View.GONE);
            }
            //更新提交时间
            if (!TextUtils.isEmpty(bean.getHandHomeWorkTime())) {
                // Long.valueOf throws NumberFormatException if the stored time is not a plain
                // integer string.
                holder.submitTime.setText(DateStrUtil.getSubmitTime2(Long.valueOf(bean.getHandHomeWorkTime())));
            } else {
                holder.submitTime.setVisibility(View.GONE);
            }
            holder.submitTime2.setVisibility(View.GONE);
        } else {
            // The rank comes from position, so row 0 shows "第1名" and the list must already be in
            // submit order.
            holder.rank.setText("第" + (position + 1) + "名");
            holder.submitTime.setVisibility(View.GONE);
            // A submitted row puts its time in submitTime2 and hides rate. An unsubmitted row
            // reuses rate to show "未提交".
            if (!TextUtils.isEmpty(bean.getHandHomeWorkTime())) {//已提交，显示提交时间
                holder.rate.setVisibility(View.GONE);
                holder.submitTime2.setVisibility(View.VISIBLE);
                holder.submitTime2.setText(DateStrUtil.getSubmitTime2(Long.valueOf(bean.getHandHomeWorkTime())));
            } else {//未提交
                holder.rate.setVisibility(View.VISIBLE);
                holder.submitTime2.setVisibility(View.GONE);
                holder.rate.setText("未提交");
            }
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_submit_rank)
        TextView rank;
        @Bind(R.id.civ_img)
        CircleImageView civImg;
        @Bind(R.id.tv_studentName)
        TextView studentName;
        @Bind(R.id.tv_submit_time)
        TextView submitTime;
        @Bind(R.id.tv_submit_time2)
        TextView submitTime2;
        @Bind(R.id.tv_rate)
        TextView rate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
