/*
 * Binds ReSourceAllList.ResourceItem rows, where each row is either a folder (media type "5") or a
 * file with icon, counts and upload time. The user record is loaded once in the constructor, and
 * user type "2" hides the send and share actions. Every bind re-attaches click listeners that
 * capture the current item and position. Send opens DataSendActivity, and the comment and praise
 * frames open CommentsListActivity. A row click hands folders to the callback and opens files in
 * MaterialActivity. Share goes through ShareUtil. Each listener reports the click to VdsAgent
 * before acting.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.upoc.activity.CommentsListActivity;
import com.bralarex.vps.upoc.activity.DataSendActivity;
import com.bralarex.vps.upoc.activity.MaterialActivity;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.utils.Constants;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.ShareUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 我的资料适配器
 */
public class MyDataAdapter extends XdfBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Called only from a row click on a folder, and always with isQuit false.
     */
    private MyVideoDeleteItemCallback mDeleteCallback;

    public MyDataAdapter(Context context, List<ReSourceAllList.ResourceItem> dataList,
                         MyVideoDeleteItemCallback Callback) {
        super(context, dataList);
        inflater = LayoutInflater.from(context);
        mDeleteCallback = Callback;
        // Read once here, so a change to the stored user is not reflected until a new adapter is
        // built.
        userBean = new BeanDao(context, UserBean.class).queryUser();
    }

    public interface MyVideoDeleteItemCallback {
        void onVideoItemDeleteClick(int position, boolean isQuit);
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

    private UserBean userBean;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's layout params;
            // views are looked up once per row view and cached in the tag.
            convertView = inflater.inflate(R.layout.adapter_mydata_item, parent, false);
            holder = new ViewHolder();
            holder.send_to = (TextView) convertView.findViewById(R.id.send_to);
            holder.date_title = (TextView) convertView.findViewById(R.id.date_title);
            holder.data_type = (TextView) convertView.findViewById(R.id.data_type);
            holder.comments_txt = (TextView) convertView.findViewById(R.id.comments_txt);
            holder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
            holder.read_count = (TextView) convertView.findViewById(R.id.read_count);
            holder.share_text = (TextView) convertView.findViewById(R.id.share_text);
            holder.comments_txt = (TextView) convertView.findViewById(R.id.comments_txt);
            holder.praise_count = (TextView) convertView.findViewById(R.id.praise_count);
            holder.praise_count_fram = (LinearLayout) convertView.findViewById(R.id
                    .praise_count_fram);
            holder.comments_txt_fram = (LinearLayout) convertView.findViewById(R.id
                    .comments_txt_fram);
            holder.view_count_fram = (LinearLayout) convertView.findViewById(R.id
                    .view_count_fram);
            holder.ll_no_fodler = (LinearLayout) convertView.findViewById(R.id
                    .ll_no_fodler);
            holder.rl_folder = (RelativeLayout) convertView.findViewById(R.id.rl_folder);
            holder.folder_name = (TextView) convertView.findViewById(R.id.folder_name);
            holder.folder_upload_time = (TextView) convertView.findViewById(R.id.folder_upload_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners below can capture it. They are replaced on every bind, so a
        // recycled view always acts on the item it currently shows.
        final ReSourceAllList.ResourceItem itemBean = (ReSourceAllList.ResourceItem) getItem(position);

        // Both blocks get their visibility set on every bind, because a recycled view may still be
        // in the folder or file state from an earlier item.
        if ("5".equals(itemBean.getMediaType())) {
            holder.rl_folder.setVisibility(View.VISIBLE);
            holder.ll_no_fodler.setVisibility(View.GONE);

            holder.folder_name.setText(itemBean.getResourceName());
            holder.folder_upload_time.setText(itemBean.getCreatedTime());
        } else {
            holder.rl_folder.setVisibility(View.GONE);
            holder.ll_no_fodler.setVisibility(View.VISIBLE);

            itemBean.getResourceName();
            // The type badge background is picked from the resource type through
            // Constants.getDrawableId, the same helper the other adapter uses for file extensions.
            holder.data_type.setBackgroundResource(Constants.getDrawableId(
                    itemBean.getResourceType()));

            holder.date_title.setText(itemBean.getResourceName());
            holder.upload_time.setText(itemBean.getCreatedTime() + " 上传");
            holder.read_count.setText("查看" + itemBean.getViewedCount() + "次");
            holder.comments_txt.setText(itemBean.getCommentedCount());
            holder.praise_count.setText(itemBean.getPraisedCount());
        }

        // Both states are set explicitly so recycled rows don't keep visibility from an earlier
        // bind.
        if (userBean.getUserType().equals("2")) {
            holder.send_to.setVisibility(View.GONE);
            holder.share_text.setVisibility(View.GONE);
        } else {
            holder.send_to.setVisibility(View.VISIBLE);
            holder.share_text.setVisibility(View.VISIBLE);
        }

        holder.send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The whole item goes in as "model" next to its id; putExtra accepts it only
                // because the item type is Serializable or Parcelable.
                Intent sendIntent = new Intent(context,
                        DataSendActivity.class);
                sendIntent.putExtra("model", itemBean);
                sendIntent.putExtra("sourceid", itemBean.getResId());
                context.startActivity(sendIntent);
            }
        });

        holder.comments_txt_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Identical to the praise frame launch except for the index extra, 0 here and 1
                // there; both use request code 400.
                Intent intent = new Intent(context, CommentsListActivity.class);
                intent.putExtra("sourceid", itemBean.getResId());
                intent.putExtra("sourcetype", "1");
                intent.putExtra("sourceattr", "class");
                intent.putExtra("index", 0);
                intent.putExtra("position", position);
                intent.putExtra("commentsCount", itemBean.getCommentedCount());
                intent.putExtra("praisedCount", itemBean.getPraisedCount());
                UIUtils.startActivityForResoult(intent, 400);
            }
        });

        holder.praise_count_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, CommentsListActivity.class);
                intent.putExtra("sourceid", itemBean.getResId());
                intent.putExtra("sourcetype", "1");
                intent.putExtra("sourceattr", "class");
                intent.putExtra("index", 1);
                intent.putExtra("position", position);
                intent.putExtra("commentsCount", itemBean.getCommentedCount());
                intent.putExtra("praisedCount", itemBean.getPraisedCount());
                UIUtils.startActivityForResoult(intent, 400);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReSourceAllList.ResourceItem materialInfo;
                materialInfo = itemBean;
                // A folder does not open a screen here; the position goes to the host through the
                // callback.
                if ("5".equals(itemBean.getMediaType())) {
                    mDeleteCallback.onVideoItemDeleteClick(position, false);
                } else {
                    // For files, fileId and sourceId carry the same id as a string, and url and
                    // ResourcePreviewUrl carry the same path. The praised, stored and class extras
                    // are fixed zeros or empty strings.
                    Intent intent = new Intent(context, MaterialActivity.class);
                    intent.putExtra("fileId", "" + materialInfo.getResId());
                    intent.putExtra("fileEx", materialInfo.getResourceType());
                    String url = itemBean.getResourcePath();
                    intent.putExtra("url", url);
                    intent.putExtra("ResourcePreviewUrl", url);
                    intent.putExtra("sourceId", "" + materialInfo.getResId());
                    intent.putExtra("fileName", materialInfo.getResourceName());
                    intent.putExtra("className", "");
                    intent.putExtra("createTime", materialInfo.getCreatedDate());
                    intent.putExtra("sourceattr", "class");
                    intent.putExtra("hasPraised", 0);
                    intent.putExtra("hasStored", 0);
                    intent.putExtra("classCode", "");
                    // Integer.valueOf turns the counts into int extras. The comment and praise
                    // launches pass the getter values unchanged.
                    intent.putExtra("praisedCount", Integer.valueOf(materialInfo.getPraisedCount()));
                    intent.putExtra("storedCount", 0);
                    intent.putExtra("commentedCount", Integer.valueOf(materialInfo.getCommentedCount()));
                    intent.putExtra("position", position);
                    intent.putExtra("sharePath", materialInfo.getSharePath());

                    UIUtils.startActivityForResoult(intent, 400);
                }
            }
        });

        holder.share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String url = itemBean.getSharePath();
                // The share title is built from the current user's nickname, with a fixed subtitle
                // and the item's share path as the URL.
                new ShareUtil(context).setShareURL("来自"
                        + userBean.getNickName() + "分享", "用掌上优能，把进步握在手里", url, -1, "", "share_data", "");
            }
        });
        return convertView;
    }

    /**
     * One holder per inflated row view. The rl_folder fields serve folder rows, while the
     * ll_no_fodler fields serve file rows.
     */
    static class ViewHolder {
        TextView data_type;
        TextView date_title, comments_txt, upload_time;
        TextView read_count;
        TextView praise_count, send_to;
        LinearLayout comments_txt_fram, praise_count_fram;
        TextView share_text;
        LinearLayout view_count_fram;
        RelativeLayout rl_folder;
        LinearLayout ll_no_fodler;
        TextView folder_name, folder_upload_time;
    }
}
