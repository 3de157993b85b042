/*
 * Feeds a list view with one row per student score. getView reuses or inflates a row, and skips
 * binding while the parent MyListView reports isOnMeasure(). Otherwise it fills the row from the
 * ScoreBean at that position: score text, name, student number passed through Utils.hideInfo,
 * avatar, a crown for ranks 1 to 3, and a divider.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.MyListView;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;

public class ShareScoreAdapter extends BaseAdapter {
    private ArrayList<ScoreBean> scoreBeans = null;
    private Context mContext;
    private int rank;

    public ShareScoreAdapter(ArrayList<ScoreBean> scoreBeans, Context context) {
        this.scoreBeans = scoreBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return scoreBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // During a measuring pass the row is returned unbound, so its content is whatever a
        // recycled view last held.
        if (parent instanceof MyListView && ((MyListView) parent).isOnMeasure()) {
            return convertView;
        }
        ScoreBean scoreBean = scoreBeans.get(position);
        // An absent flag of "1" takes precedence over the test type. Otherwise type "0" shows the
        // score as a percentage ("85" becomes "85%") with fenTv hidden. Any other type shows the
        // raw score and makes fenTv visible.
        if ("1".equals(scoreBean.getAbsent())) {
            viewHolder.scoreTv.setText("缺考");
            viewHolder.fenTv.setVisibility(View.INVISIBLE);
        } else {
            if("0".equals(scoreBean.getTestType()))
            {
                viewHolder.scoreTv.setText(scoreBean.getScore()+"%");
                viewHolder.fenTv.setVisibility(View.INVISIBLE);
            }else
            {
                viewHolder.scoreTv.setText(scoreBean.getScore());
                viewHolder.fenTv.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.nameTv.setText(scoreBean.getStudentName());
        viewHolder.numberTv.setText(Utils.hideInfo(scoreBean.getStudentNumber()));
        // The fallback face comes from a fully qualified Utils class, not the Utils imported here.
        Utils.setHead(mContext, viewHolder.shareImg, scoreBean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, scoreBean.getStudentName()));
        // Rank is compared as a string. Any value other than "1", "2" or "3" hides the crown with
        // INVISIBLE, which keeps its space in the layout.
        if ("1".equals(scoreBean.getRank())) {
            viewHolder.crownIv.setVisibility(View.VISIBLE);
            viewHolder.crownIv.setImageResource(R.drawable.crown_one);
        } else if ("2".equals(scoreBean.getRank())) {
            viewHolder.crownIv.setVisibility(View.VISIBLE);
            viewHolder.crownIv.setImageResource(R.drawable.crown_two);
        } else if ("3".equals(scoreBean.getRank())) {
            viewHolder.crownIv.setVisibility(View.VISIBLE);
            viewHolder.crownIv.setImageResource(R.drawable.crown_three);
        } else {
            viewHolder.crownIv.setVisibility(View.INVISIBLE);
        }
        // The divider is hidden only on the last row. Every other row sets it back to visible,
        // which matters when a recycled view was once the last row.
        if (position == scoreBeans.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.shareImg)
        CircleImageView shareImg;
        @Bind(R.id.crown_iv)
        ImageView crownIv;
        @Bind(R.id.head_name)
        TextView nameTv;
        @Bind(R.id.fen_tv)
        TextView fenTv;
        @Bind(R.id.student_number_tv)
        TextView numberTv;
        @Bind(R.id.score_tv)
        TextView scoreTv;
        @Bind(R.id.line)
        View line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
