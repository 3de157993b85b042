/*
 * Lists the videos of a class, with each row showing the title, lesson number, publish time,
 * comment, praise and view counts, and a Picasso-loaded thumbnail. getView inflates a row once and
 * keeps its views in a ViewHolder tag. It then hands every bind to initializeViews, which casts
 * the item to VideoBean4Me, so the list must hold VideoBean4Me objects even though the class is
 * generic. The comment and praise boxes open VideoPlayerActivity for a result with code 400, but
 * only when the video has a cc id. The view-count box opens StudentBindingActivity, and all three
 * forward the class code set by setClassCode.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.activity.StudentBindingActivity;
import com.bralarex.vps.upoc.activity.VideoPlayerActivity;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Whatever T is declared as, initializeViews casts each item to VideoBean4Me, so any other element
 * type fails with ClassCastException on the first bind.
 */
public class ClassVideoAdapter <T> extends XdfBaseAdapter<T> {

    public ClassVideoAdapter(Context mContext, List<T> objects) {
        super(mContext, objects);
    }

    private String classCode;

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the root element's layout attributes from the XML
            // are not applied to the row.
            convertView = layoutInflater.inflate(R.layout.adapterc_class_video, null);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
            viewHolder.videoIconFram = (RelativeLayout) convertView.findViewById(R.id.video_icon_fram);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.videoState = (TextView) convertView.findViewById(R.id.video_state);
            viewHolder.uploadTime = (TextView) convertView.findViewById(R.id.upload_time);
            viewHolder.sendTo = (TextView) convertView.findViewById(R.id.send_to);
            viewHolder.shareText = (TextView) convertView.findViewById(R.id.share_text);
            viewHolder.commentsTxt = (TextView) convertView.findViewById(R.id.comments_txt);
            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.praise_count);
            viewHolder.view_count = (TextView) convertView.findViewById(R.id.view_count);


            viewHolder.praise_count_fram  = (LinearLayout)convertView.findViewById(R.id.praise_count_fram);
            viewHolder.comments_txt_fram  = (LinearLayout)convertView.findViewById(R.id.comments_txt_fram);
            viewHolder.view_count_fram  = (LinearLayout)convertView.findViewById(R.id.view_count_fram);

            convertView.setTag(viewHolder);
        }
        // This works for both new and recycled rows because the holder was tagged when the row was
        // first inflated.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }


    /**
     * Rebinds every text, listener and image on each call, so a recycled row never keeps the
     * previous video's values or click targets.
     */
    private void initializeViews(T object, ViewHolder holder, final int position ) {

        final VideoBean4Me videoBean = (VideoBean4Me) object;

        // Share and send are hidden for every video row, and the view-count box is always shown.
        holder.shareText.setVisibility(View.GONE);

        holder.videoTitle.setText(videoBean.getVideoName());
        holder.uploadTime.setText("课次:" + videoBean.getLessonNo()); //课次
        holder.videoState.setText("发布时间：" + videoBean.getCreatedDate()); //发布时间


        holder.commentsTxt.setText(videoBean.getCommentedCount());
        holder.praiseCount.setText(videoBean.getPraisedCount());
        holder.view_count.setText(videoBean.getViewedCount());

        holder.sendTo.setVisibility(View.GONE);
        holder.view_count_fram.setVisibility(View.VISIBLE);

        holder.view_count_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, StudentBindingActivity.class);
                intent.putExtra("classCode",classCode);
                // This launch identifies the video by getClassVideoId, while the comment and
                // praise launches send getVideoId as sourceid.
                intent.putExtra("resid", videoBean.getClassVideoId());  //video的id
                intent.putExtra("className", videoBean.getVideoName());
                // Here sourcetype is an int, while the player launches pass the string "2". Each
                // receiver must read the extra with the matching getter.
                intent.putExtra("sourcetype",1);           //0 表示文件    1 表示微课
                context.startActivity(intent);
            }
        });

        /**
         * 视频的评论
         */
        holder.comments_txt_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // An empty or null cc id stops here with the video_no_toast message, and no
                // activity starts.
                if(TextUtils.isEmpty(videoBean.getCcId())) {
                    UIUtils.showToastSafe(R.string.video_no_toast);
                    return;
                }
                Intent intent = new Intent(context, VideoPlayerActivity.class);

                intent.putExtra("ccVideoId", videoBean.getCcId());
                intent.putExtra("videoTitle", videoBean.getVideoName());
                intent.putExtra("videoCount", videoBean.getViewedCount());
                intent.putExtra("classCode", classCode);

                // The index extra is 0 here and 1 in the praise listener, which is the only
                // difference between the two player launches.
                intent.putExtra("index", 0);
                intent.putExtra("sourceid", videoBean.getVideoId());  //视频的id
                intent.putExtra("sourcetype","2");
                intent.putExtra("sourceattr","class");
                intent.putExtra("position", position);

                intent.putExtra("commentsCount", videoBean.getCommentedCount());
                intent.putExtra("praisedCount", videoBean.getPraisedCount());

                UIUtils.startActivityForResoult(intent, 400);
            }
        });

        holder.praise_count_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if(TextUtils.isEmpty(videoBean.getCcId())) {
                    UIUtils.showToastSafe(R.string.video_no_toast);
                    return;
                }

                Intent intent = new Intent(context, VideoPlayerActivity.class);

                intent.putExtra("ccVideoId", videoBean.getCcId());
                intent.putExtra("videoTitle", videoBean.getVideoName());
                intent.putExtra("videoCount", videoBean.getViewedCount());
                intent.putExtra("classCode", classCode);

                intent.putExtra("index", 1);
                intent.putExtra("sourceid", videoBean.getVideoId());  //视频的id
                intent.putExtra("sourcetype","2");
                intent.putExtra("sourceattr","class");
                intent.putExtra("position", position);

                intent.putExtra("commentsCount", videoBean.getCommentedCount());
                intent.putExtra("praisedCount", videoBean.getPraisedCount());

                UIUtils.startActivityForResoult(intent, 400);
            }
        });


        // Cancelling the pending Picasso request and clearing the drawable first stops a slow load
        // started for this view's previous video from landing in the reused ImageView.
        Picasso.with(context).cancelRequest(holder.videoIcon);
        holder.videoIcon.setImageDrawable(null);
        // Only status 1 loads a thumbnail. With status 1 and an empty image URL the icon stays
        // blank. Otherwise Picasso shows video_preview while loading and on error.
        if (videoBean.getStatus() == 1) {
            if (!TextUtils.isEmpty(videoBean.getImgUrl())) {
                Picasso.with(context).load(videoBean.getImgUrl()).placeholder(R.drawable.video_preview)
                        .error(R.drawable.video_preview)
                        .into(holder.videoIcon);
            }

        } else {
            // Other statuses set video_preview as the background rather than the image. The image
            // drawable was cleared above, so the background is what shows.
            holder.videoIcon.setBackgroundResource(R.drawable.video_preview);

        }

    }



    /**
     * This class is non-static, so each holder keeps a reference to its adapter. The outer class
     * can read these private fields because they belong to a nested class.
     */
    protected class ViewHolder {
        private LinearLayout layout;
        private TextView videoTitle;
        private RelativeLayout videoIconFram;
        private ImageView videoIcon;
        private TextView videoState;
        private TextView uploadTime;
        private TextView sendTo;
        private TextView shareText;
        private TextView commentsTxt;
        private TextView praiseCount;
        private TextView view_count;

        private LinearLayout praise_count_fram;
        private LinearLayout comments_txt_fram;
        private LinearLayout view_count_fram;
    }

}
