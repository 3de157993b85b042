/*
 * Binds a list of VideoBean4Me entries, folders and videos, to swipeable rows, and tracks which
 * rows' delete menus are open. getView inflates a row and its ViewHolder once and registers the
 * adapter as that row's SwipeView listener; initializeViews then fills the row and wires its taps
 * on every call. onOpen and onClose keep unclosedSwipeViews in step with the menus, so a row tap
 * closes any open menu before it counts as an item tap. Row taps and delete-button taps both go to
 * the MyVideoDeleteItemCallback, told apart by its boolean. The count and menu taps start other
 * activities.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.upoc.activity.AllClassStudentBDActivity;
import com.bralarex.vps.upoc.activity.VideoPlayerActivity;
import com.bralarex.vps.upoc.activity.VideoSendActivity;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.bralarex.vps.upoc.ui.SwipeView;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * T is only a type parameter for the base class. initializeViews casts every element to
 * VideoBean4Me, so a list of any other type throws ClassCastException when a row is drawn.
 */
public class MyVideoAdapter<T> extends XdfBaseAdapter<T> implements SwipeView.OnSwipeStatusChangeListener {
    /**
     * Read once in the constructor through BeanDao. User type "2" hides each row's three-dot
     * target and turns swiping off. The user type must not be null, since equals is called on it
     * during binding.
     */
    private UserBean userBean;
    /**
     * Overwritten with the current row's item on every initializeViews call, so after binding it
     * holds the most recently drawn row. The tap handlers look their item up again instead of
     * reading this field.
     */
    private VideoBean4Me videoBean = new VideoBean4Me();
    /**
     * Holds each SwipeView whose menu was reported open and not yet reported closed. onOpen adds
     * without duplicates; onClose and row rebinding remove.
     */
    private List<SwipeView> unclosedSwipeViews = new ArrayList<SwipeView>();//没有关闭的侧滑菜单
    /**
     * Chooses the branch in showCheck: 1 and 2 are handled, and any other value does nothing.
     */
    private int teacherType ;              //老师类型

    /**
     * type becomes teacherType, and Callback receives row taps and delete taps. The user is
     * queried only here and is not re-read by this adapter.
     */
    public MyVideoAdapter(Context mContext, List<T> list, int type, MyVideoDeleteItemCallback Callback) {
        super(mContext, list);
        this.teacherType = type ;
        this.mDeleteCallback = Callback;
        userBean = new BeanDao(mContext, UserBean.class).queryUser();

    }

    private MyVideoDeleteItemCallback mDeleteCallback;

    /**
     * isBtnDelete is true when the delete button behind the swipe menu was tapped. It is false for
     * a row tap made while no menu is open. position is the position the row was bound with.
     */
    public interface MyVideoDeleteItemCallback {
        void onVideoItemDeleteClick(int position, boolean isBtnDelete);
    }

    /**
     * 手势按照，开启另一个手势时，已开启的将自动关闭
     */
    @Override
    public void onOpen(SwipeView openedSwipeView) {
        // Closes every other tracked menu before recording this one. For example, with row A open,
        // opening row B folds A.
        for (int i = 0; i < unclosedSwipeViews.size(); i++) {
            if (unclosedSwipeViews.get(i) != openedSwipeView) {
                unclosedSwipeViews.get(i).close(); //手势按照，开启另一个手势时，已开启的将自动关闭
            }
        }

        // The contains guard keeps the list free of duplicates when the same view reports open
        // twice.
        if (!unclosedSwipeViews.contains(openedSwipeView))
            unclosedSwipeViews.add(openedSwipeView); //未关闭的侧滑菜单放入缓存里

    }

    @Override
    public void onClose(SwipeView closedSwipeView) {
        // remove does nothing when the view is not tracked, for example a reused row already
        // dropped during binding.
        unclosedSwipeViews.remove(closedSwipeView); //从未关闭的侧滑菜单缓存中移除

    }

    @Override
    public void onSwiping(SwipeView swipingSwipeView) {

    }

    /**
     * 关闭所有侧滑菜单
     */
    private void closeAllSwipeView() {
        for (int i = 0; i < unclosedSwipeViews.size(); i++) {
            // Views already at Close are skipped, so close() goes only to menus that are not
            // closed.
            if (unclosedSwipeViews.get(i).getCurrentStatuse() != SwipeView.SwipeStatus.Close) {
                unclosedSwipeViews.get(i).close();
            }
        }
    }

    @Override
    public int getCount() {
        // Counts every item in the base class's objects list, folders included.
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new ViewHolder and a listener registration. Recycled
        // rows reuse both through the tag.
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not resolved against
            // the list.
            convertView = layoutInflater.inflate(R.layout.adapter_myvideo_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

            viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
            viewHolder.video_title_folder = (TextView) convertView.findViewById(R.id.video_title_folder);
            viewHolder.videoIconFram = (RelativeLayout) convertView.findViewById(R.id.video_icon_fram);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.videoState = (ImageView) convertView.findViewById(R.id.iv_video_state);
            viewHolder.uploadTime = (TextView) convertView.findViewById(R.id.upload_time);
            viewHolder.readCount = (TextView) convertView.findViewById(R.id.read_count);
            viewHolder.sendTo = (TextView) convertView.findViewById(R.id.send_to);
            viewHolder.shareText = (TextView) convertView.findViewById(R.id.share_text);
            viewHolder.commentsTxt = (TextView) convertView.findViewById(R.id.comments_txt);
            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.praise_count);
            viewHolder.praise_count_fram = (LinearLayout) convertView.findViewById(R.id.praise_count_fram);
            viewHolder.comments_txt_fram = (LinearLayout) convertView.findViewById(R.id.comments_txt_fram);
            viewHolder.view_count_fram = (LinearLayout) convertView.findViewById(R.id.view_count_fram);
            viewHolder.view_count = (TextView) convertView.findViewById(R.id.view_count);
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.layout_social = (RelativeLayout) convertView.findViewById(R.id.layout_social);

            viewHolder.btn_delete = (Button) convertView.findViewById(R.id.myvideo_btn_delete);
            viewHolder.swipeView = (SwipeView) convertView.findViewById(R.id.myvideo_swipview);
            // Registering once per inflated row is what feeds onOpen and onClose for this row's
            // menu.
            viewHolder.swipeView.setOnSwipeStatusChangeListener(this);

            convertView.setTag(viewHolder);
        }


        // Binding runs on every call, new or recycled, so initializeViews must reset every view it
        // changes.
        initializeViews(objects, (T) getItem(position), (ViewHolder) convertView.getTag(), position);// 加载页面

        return convertView;
    }

    private void initializeViews(final List<T> mDataList, T object, final ViewHolder holder, final int position) {

        // Takes the item by position from the passed list rather than from object. The cast
        // requires elements to be VideoBean4Me.
        videoBean = (VideoBean4Me) mDataList.get(position);

        // Share text is hidden on every row.
        holder.shareText.setVisibility(View.GONE);

        // Both title views get the name. The folder branch shows only video_title_folder, and the
        // video branch shows only videoTitle.
        holder.videoTitle.setText(videoBean.getVideoName());//                        视频名称
        holder.video_title_folder.setText(videoBean.getVideoName());
        // getVideoType must not be null, since equals is called on it. Only the exact string
        // "folder" selects the folder layout; every other type is drawn as a video.
        if (videoBean.getVideoType().equals("folder")) {
            holder.uploadTime.setText(videoBean.getCreatedDate());
            holder.videoIcon.setImageResource(R.drawable.wo_ziliao_new);//                        封面图片
            holder.layout_social.setVisibility(View.GONE);//视频三点和数量显示
            holder.videoState.setVisibility(View.GONE);//视频状态
            holder.iv_video.setVisibility(View.GONE);//视频播放标签
            holder.videoTitle.setVisibility(View.GONE);//视频名字
            holder.video_title_folder.setVisibility(View.VISIBLE);//文件夹名称
        } else {
            holder.uploadTime.setText(videoBean.getCreatedDate() + " "+"上传");//上传时间
            // The tap handlers below read the row's item index from this tag.
            holder.sendTo.setTag(position);//标签 防止数据乱
            holder.video_title_folder.setVisibility(View.GONE);//文件夹名称
            holder.videoTitle.setVisibility(View.VISIBLE);//视频名字
            holder.layout_social.setVisibility(View.VISIBLE);//视频三点和数量显示
            holder.videoState.setVisibility(View.VISIBLE);// 视频状态
            // Status 0 is transcoding, 1 is success and 2 is failure. Any other value leaves the
            // state icon as it was on the reused row; the reused row's cover and its pending load
            // are cleared first.
            Picasso.with(context).cancelRequest(holder.videoIcon);
            holder.videoIcon.setImageDrawable(null);
            if (videoBean.getStatus() == 0) { //转码中
                holder.videoState.setImageResource(R.drawable.upoc_transcoding);
                holder.videoIcon.setImageResource(R.drawable.video_preview);
            } else if (videoBean.getStatus() == 1) {//转码的成功了
                holder.videoState.setImageResource(R.drawable.upoc_transcodesuccess);
                // With status 1 and an empty image URL, the row shows no cover.
                if (!TextUtils.isEmpty(videoBean.getImgUrl())) {
                    // Picasso shows video_preview while loading and again if the load fails. A
                    // real cover appears only when a non-empty URL loads.
                    Picasso.with(context)
                            .load(videoBean.getImgUrl())
                            .placeholder(R.drawable.video_preview)
                            .error(R.drawable.video_preview)
                            .into(holder.videoIcon);
                }
            } else if (videoBean.getStatus() == 2) {//转码失败
                holder.videoState.setImageResource(R.drawable.upoc_transcodefail);
                holder.videoIcon.setImageResource(R.drawable.video_preview);
            }
        }

        holder.commentsTxt.setText(videoBean.getCommentedCount());               //评论数量
        holder.praiseCount.setText(videoBean.getPraisedCount());                 //赞的数量

        // User type "2" hides the three-dot target, and any other type shows it. The same check
        // turns swiping off further down.
        if(userBean.getUserType().equals("2")){
            holder.sendTo.setVisibility(View.GONE);
        }else {
            holder.sendTo.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind, so they replace those left by the previous item of a
        // recycled row.
        holder.sendTo.setOnClickListener(new View.OnClickListener() {           //三点点
            @Override
            public void onClick(View v) {
                // The index comes from the tag set during binding. It picks the item whose id and
                // name showActionSheet passes to VideoSendActivity.
                int n = (Integer) v.getTag();
                VideoBean4Me be = (VideoBean4Me) mDataList.get(n);
                String videoId = be.getVideoId();
                String videoName = be.getVideoName();
                showActionSheet(videoId, videoName);
            }
        });
        holder.comments_txt_fram.setOnClickListener(new View.OnClickListener() {//评论话的评论数
            @Override
            public void onClick(View v) {
                // Reads the index from sendTo's tag, the same tag the three-dot handler uses. The
                // item is fetched again instead of relying on the shared videoBean field.
                int n = (Integer) holder.sendTo.getTag();
                VideoBean4Me videoBean = (VideoBean4Me) mDataList.get(n);
                // Without a ccId there is nothing to hand to the player, so only a toast is shown.
                if(TextUtils.isEmpty(videoBean.getCcId())){
                    UIUtils.showToastSafe(R.string.video_no_toast);

                }else {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("ccVideoId", videoBean.getCcId());
                    intent.putExtra("videoTitle", videoBean.getVideoName());
                    intent.putExtra("videoCount", videoBean.getViewedCount());
                    // The comment-count tap sends index 0 and the praise-count tap sends 1. The
                    // two handlers are otherwise the same, and both start for a result with
                    // request code 400.
                    intent.putExtra("index", 0);
                    intent.putExtra("sourceid",videoBean.getVideoId());
                    intent.putExtra("sourcetype", "2");
                    intent.putExtra("sourceattr", "class");
                    intent.putExtra("position", position);
                    intent.putExtra("commentsCount", videoBean.getCommentedCount());
                    intent.putExtra("praisedCount", videoBean.getPraisedCount());
                    UIUtils.startActivityForResoult(intent, 400);
                }
            }
        });
        holder.praise_count_fram.setOnClickListener(new View.OnClickListener() {//赞的按钮跳转
            @Override
            public void onClick(View v) {
                int n = (Integer) holder.sendTo.getTag();
                VideoBean4Me videoBean = (VideoBean4Me) mDataList.get(n);
                if(TextUtils.isEmpty(videoBean.getCcId())){
                    UIUtils.showToastSafe(R.string.video_no_toast);
                }else {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("ccVideoId", videoBean.getCcId());
                    intent.putExtra("videoTitle", videoBean.getVideoName());
                    intent.putExtra("videoCount", videoBean.getViewedCount());
                    intent.putExtra("index", 1);
                    intent.putExtra("sourceid", videoBean.getVideoId());
                    intent.putExtra("sourcetype", "2");
                    intent.putExtra("sourceattr", "class");
                    intent.putExtra("position", position);
                    intent.putExtra("commentsCount", videoBean.getCommentedCount());
                    intent.putExtra("praisedCount", videoBean.getPraisedCount());
                    UIUtils.startActivityForResoult(intent, 400);
                }
            }
        });

        // The view-count area is made visible on every bind, folder rows included.
        holder.view_count_fram.setVisibility(View.VISIBLE);
        holder.view_count.setText(videoBean.getViewedCount());                 //浏览的数量

        holder.view_count_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = (Integer) holder.sendTo.getTag();
                VideoBean4Me videoBean = (VideoBean4Me) mDataList.get(n);
                // The view-count tap opens AllClassStudentBDActivity with an int sourcetype of 1,
                // unlike the string "2" sent to the player.
                Intent intent = new Intent(context, AllClassStudentBDActivity.class);
                intent.putExtra("resid", videoBean.getVideoId());
                intent.putExtra("className", videoBean.getVideoName());
                intent.putExtra("sourcetype", 1);
                context.startActivity(intent);
            }
        });

        // Swiping is off for folders and for user type "2", so those rows can never open a delete
        // menu.
        if (videoBean.getVideoType().equals("folder") ||userBean.getUserType().equals("2")) { //老师允许侧滑删除 加入至侧滑删除功能列表
            holder.swipeView.swipeEnable = false; //侧滑删除功能关闭
        } else {
            holder.swipeView.swipeEnable = true; //侧滑删除功能打开
        }

        // A reused SwipeView now shows a different item, so it is dropped from the open list. An
        // open menu on it is closed as well.
        if (holder.swipeView.getCurrentStatuse() != SwipeView.SwipeStatus.Close) {
            holder.swipeView.close();
        }
        unclosedSwipeViews.remove(holder.swipeView);

        // Item条目，点击事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open menu anywhere in the list turns this tap into a close action. The
                // callback fires only when nothing is open.
                if (unclosedSwipeViews.size() > 0) {
                    // 如果有打开列表，优先关闭
                    if (unclosedSwipeViews.contains(holder.swipeView)) {
                        // Tapping a row whose own menu is open closes just that menu.
                        holder.swipeView.close();

                    } else {

                        // Otherwise every other open menu is closed. This row's menu is not
                        // tracked as open, so it is left as it is.
                        for (int i = 0; i < unclosedSwipeViews.size(); i++) {
                            if (unclosedSwipeViews.get(i) != holder.swipeView) {
                                unclosedSwipeViews.get(i).close(); //手势按照，开启另一个手势时，已开启的将自动关闭
                            }
                        }
                    }

                } else {
                    // 否则，Item点击事件
                    mDeleteCallback.onVideoItemDeleteClick(position, false);
                }
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete button reports true, so the callback can tell a deletion from a plain
                // row tap. This handler does not close the row's menu.
                mDeleteCallback.onVideoItemDeleteClick(position, true);
            }
        });

    }

    public void showActionSheet(String resId, String videoName) { //跳转至视频详情界面
        // Passes the video's name and id with classType "1".
        Intent intent = new Intent(context, VideoSendActivity.class);
        intent.putExtra("videoName", videoName);
        intent.putExtra("classType", "1");
        intent.putExtra("resid", resId);
        context.startActivity(intent);
    }

    public void showCheck(String resId, String strVideoName) {
        // teacherType 1 goes to zhusu and 2 to zoudu. Any other value returns without action.
        if (teacherType == 1) {
            zhusu(resId, strVideoName);
        } else if (teacherType == 2) {
            zoudu(resId, strVideoName);
        }
    }

    private void zhusu(String resId, String strVideoName) {
    }

    private void zoudu(String resId, String strVideoName) {
    }


    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        // The base handling runs first, then the loading dialog is dismissed so a failed request
        // does not leave it showing.
        super.onNetErr(requestId, err, transmitObject);

        dismissLoadingDialog();
    }


    /**
     * Holds the row's views, found once at inflation and reused through the row's tag.
     */
    protected class ViewHolder {
        private LinearLayout layout;
        private TextView videoTitle;
        private TextView video_title_folder;//文件夹标题
        private RelativeLayout videoIconFram;
        private ImageView videoIcon;
        private ImageView videoState;
        private TextView sendTo;
        private TextView uploadTime;
        private TextView readCount;
        private TextView shareText;
        private TextView commentsTxt;
        private TextView praiseCount;
        private ImageView iv_video;
        LinearLayout praise_count_fram;
        LinearLayout comments_txt_fram;
        LinearLayout view_count_fram;
        private TextView view_count;
        private RelativeLayout layout_social;

        private Button btn_delete;
        private SwipeView swipeView;
    }


}
