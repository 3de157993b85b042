/*
 * Shows voice messages from students as rows of bubbles, each with its length, a fixed voice icon
 * and a red dot while the message is unread. getView widens the bubble according to the message
 * length. It also tags the text, icon and dot views with names that end in the row position.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;

/**
 * @description : 语音消息 -> 从同学发出
 */
public class VoiceLeftAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice = null;
    FileDirUtil fd;

    public VoiceLeftAdapter(ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice, Context mContext) {
        this.homeworkAnswerBeenVoice = homeworkAnswerBeenVoice;
        this.mContext = mContext;
        fd = new FileDirUtil();
    }

    @Override
    public int getCount() {
        return homeworkAnswerBeenVoice.size();
    }

    @Override
    public Object getItem(int position) {
        return homeworkAnswerBeenVoice.get(position);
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
            convertView = View.inflate(mContext, R.layout.voiceleft_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        HomeworkAnswerBean homeworkAnswerBean = homeworkAnswerBeenVoice.get(position);
        int voiceTime = 0;
        // An empty or null voiceTime counts as 0. Otherwise the trimmed value must parse as a
        // decimal int, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(homeworkAnswerBean.getVoiceTime())) {
            voiceTime = Integer.parseInt(homeworkAnswerBean.getVoiceTime().trim());
        }
        holder.tv_voice.setText(voiceTime + "''");
        holder.iv_voice.setImageResource(R.drawable.voice3);
        // The tags end in the row position, so row 3 gets "tv_voice3", "iv_voice3" and "dot3",
        // giving each row its own name for each view.
        holder.tv_voice.setTag("tv_voice" + position);
        holder.iv_voice.setTag("iv_voice" + position);

        //语音小红点
        holder.dot.setTag("dot" + position);
        // Only an isRead of "0" shows the dot. Any other value, null included, hides it, because
        // equals is called on the constant.
        holder.dot.setVisibility("0".equals(homeworkAnswerBean.getIsRead()) ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams linearParams = holder.ll_voice.getLayoutParams();
        // The width is the dp2px result for 109 plus 5 per unit of voiceTime, so a length of 12
        // adds 60. The params object is changed in place rather than set again.
        linearParams.width = Utils.dp2px(mContext, 109) + voiceTime * 5;
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_voice)
        TextView tv_voice;
        @Bind(R.id.iv_voice)
        ImageView iv_voice;
        @Bind(R.id.ll_voice)
        LinearLayout ll_voice;
        @Bind(R.id.iv_dot)
        ImageView dot;// 音频未读, 小红点

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
