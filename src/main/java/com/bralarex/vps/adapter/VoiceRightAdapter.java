/*
 * Shows voice replies sent by the teacher as bubbles sized by their length, each with a resend
 * icon that appears while the reply's sync flag is "0". Tapping that icon swaps it for a progress
 * bar and posts the bound reply to the Handler given to the constructor. Each bind hides the
 * progress bar and resets the icon from the sync flag.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * @description : 语音消息 -> 教师该发出
 */
public class VoiceRightAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;
    /**
     * Receives resend requests as messages with what set to 3 and the reply bean as obj.
     */
    private Handler mHandler;
    FileDirUtil fd;

    public VoiceRightAdapter(ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans, Context mContext, Handler handler) {
        this.homeworkTeacherReplyBeans = homeworkTeacherReplyBeans;
        this.mContext = mContext;
        fd = new FileDirUtil();
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return homeworkTeacherReplyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return homeworkTeacherReplyBeans.get(position);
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
            convertView = View.inflate(mContext, R.layout.voiceright_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(position);
        int voiceTime = 0;
        // A null or empty voiceTime counts as 0; other values must parse as an int after trimming.
        if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime())) {
            voiceTime = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
        }

        holder.tv_voice.setText(voiceTime + "''");
        holder.iv_voice.setImageResource(R.drawable.voice6);
        // The row position makes each tag distinct: row 4 gets "lv_voice4" on the icon and
        // "tv_voice24" on the text.
        holder.iv_voice.setTag("lv_voice" + position);
        holder.tv_voice.setTag("tv_voice2" + position);

        ViewGroup.LayoutParams linearParams = holder.ll_voice.getLayoutParams();
        // This uses the same sizing as the student side: the dp2px base for 109 plus 5 per unit of
        // length.
        linearParams.width = Utils.dp2px(mContext, 109) + voiceTime * 5;

        // Hiding the bar clears a spinner left over from a tap on the row this view showed before.
        holder.pb.setVisibility(View.GONE);

        // getIsSyn must not be null here, because equals is called on it.
        holder.noNet.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
        // The tag carries the bean of the current binding, so a tap on a recycled view sends the
        // reply it now shows.
        holder.noNet.setTag(homeworkTeacherReplyBean);

        final ViewHolder clickHolder = holder;
        holder.noNet.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The icon is hidden before the message is posted, so this view takes no further
                // taps until a rebind shows it again.
                clickHolder.noNet.setVisibility(View.GONE);
                clickHolder.pb.setVisibility(View.VISIBLE);

                Message message = new Message();
                message.obj = clickHolder.noNet.getTag();
                message.what = 3;

                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_voice2)
        TextView tv_voice;
        @Bind(R.id.iv_voice2)
        ImageView iv_voice;
        @Bind(R.id.noNet)
        ImageView noNet;
        @Bind(R.id.pb)
        ProgressBar pb;
        @Bind(R.id.rl_voice)
        RelativeLayout ll_voice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
