/*
 * Binds MessageData records into message_item rows, showing sender, library name, time, text and
 * an optional file or folder attachment, with unread rows in bold. getView recycles rows through a
 * ViewHolder kept in the view tag and writes the current position into the tags of the row, action
 * button and file area on every bind. Clicks on any of those reach onClick, which reads that
 * position tag and forwards it to the MessageItemClickListener. setStatusAccepted changes items in
 * place and refreshes the list.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.MessageData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so addList and setStatusAccepted change the caller's list and
     * getList returns that same object.
     */
    private ArrayList<MessageData> mList;
    private MessageItemClickListener mListener;

    public MessageAdapter(Context context, ArrayList<MessageData> list ,MessageItemClickListener listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.mContext = context;
        this.mListener = listener;
    }


    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public void addList(ArrayList<MessageData> list){
        // Appends only when a list is already held, so the first batch must come through the
        // constructor or setList. Nothing here calls notifyDataSetChanged, so the caller must
        // refresh the list.
        if (mList != null){
            mList.addAll(list);
        }
    }


    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public void setList(ArrayList<MessageData> list){
        // A null argument is ignored and the current list kept, and unlike setStatusAccepted this
        // does not refresh the view.
        if (list != null){
            this.mList = list;
        }
    }

    public ArrayList<MessageData> getList(){
        return mList;
    }


    public void setStatusAccepted(String id){
        if (mList != null){
            for (MessageData data : mList){
                // Every item with a matching id is updated, not only the first. Emptying the
                // option list makes getView hide the action button for items whose sort is not 0.
                if (data.getId().equals(id)){
                    data.setStat(1);
                    data.setOptDataList(new ArrayList<>());
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the click listener identifies items by position.
        return 0;
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is built only when ListView has no view to recycle, so the click listeners
            // are attached once per inflated row and stay with it.
            convertView = mInflater.inflate(R.layout.message_item, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.message_item_name_tv);
            holder.dateline = (TextView) convertView.findViewById(R.id.message_dateline_tv);
            holder.personIcon = (ImageView) convertView.findViewById(R.id.message_person_pic);
            holder.fileImg  = (ImageView) convertView.findViewById(R.id.message_item_file_img_iv);
            holder.fileName = (TextView) convertView.findViewById(R.id.message_item_file_name_tv);
            holder.fileView  = convertView.findViewById(R.id.message_item_file_view_ll);
            holder.memberName = (TextView) convertView.findViewById(R.id.message_at_member_tv);
            holder.libName = (TextView) convertView.findViewById(R.id.message_library_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.message_item_file_size_tv);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.message_action_iv);
            holder.messageLl = convertView.findViewById(R.id.message_ll);
            final ViewHolder createdHolder = holder;
            // A tap anywhere on the message body is handled as a tap on the action button, so the
            // listener receives actionButton and its position tag, not messageLl.
            holder.messageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MessageAdapter.this.onClick(createdHolder.actionButton);
                }
            });
            holder.actionButton.setOnClickListener(this);
            holder.fileView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageData data = mList.get(position);
        // dateline is in seconds. The 1000L factor converts it to milliseconds in long arithmetic,
        // so 3000000 becomes 3000000000, which is too large for an int.
        holder.dateline.setText(Util.getChatTimeFormat(data.getDateline() * 1000L,mContext));
        // Positions are rewritten on every bind because a recycled row may have shown another
        // item. onClick casts these tags to Integer.
        holder.messageLl.setTag(position);
        holder.actionButton.setTag(position);
        holder.fileView.setTag(position);

        holder.memberName.setText(data.getMemberName());
        holder.libName.setText(data.getOrgName());
        ChatMetaData metaData = data.getMetaData();
        String messageContent = "";
        // Each branch sets the file area's visibility so a recycled row does not keep the
        // attachment of its previous item.
        if (metaData != null){
            messageContent = metaData.getContent();
            if (!TextUtils.isEmpty(metaData.getFullpath())) {
                holder.fileView.setVisibility(View.VISIBLE);
                // Every '/' is removed from the extracted name, and the result also chooses the
                // icon by extension.
                String fileName = Util.getNameFromPath(metaData.getFullpath()).replace("/","");
                holder.fileName.setText(fileName);
                // dir equal to 1 gets the folder icon and an empty size. Any other value is
                // treated as a file and gets an extension icon and a formatted size.
                if (metaData.getDir() == 1){
                    holder.fileImg.setImageResource(R.drawable.ic_dir);
                    holder.fileSize.setText("");
                }else {
                    holder.fileImg.setImageResource(UtilFile.getExtensionIcon(mContext ,fileName));
                    holder.fileSize.setText(Util.formatFileSize(mContext, metaData.getFilesize()));
                }
            } else {
                holder.fileView.setVisibility(View.GONE);
            }
        }else {
            holder.fileView.setVisibility(View.GONE);
        }

        // Metadata content is used when it is non-empty. Otherwise, including when metadata is
        // null, the render content is shown.
        if (!TextUtils.isEmpty(messageContent)){
            holder.desc.setText(messageContent);
        }else{
            holder.desc.setText(data.getRenderContent());
        }

        // 系统消息没过期，并且没有被操作
        if (data.getSort() == 0) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.messageLl.setEnabled(true);
        } else {
            // 动态数据被操作过
            if (data.getOptDataList().size() > 0){
                holder.actionButton.setVisibility( data.isView() ? View.GONE : View.VISIBLE);
            } else { // 动态数据没有被操作
                holder.actionButton.setVisibility(View.GONE);
            }
            holder.messageLl.setEnabled(data.isUnread());
        }

        // Both branches set all six text views, because a recycled row would otherwise keep the
        // style of an earlier item.
        if (data.isUnread()){
            holder.libName.setTypeface(null, Typeface.BOLD);
            holder.dateline.setTypeface(null, Typeface.BOLD);
            holder.desc.setTypeface(null, Typeface.BOLD);
            holder.fileName.setTypeface(null, Typeface.BOLD);
            holder.memberName.setTypeface(null, Typeface.BOLD);
            holder.fileSize.setTypeface(null, Typeface.BOLD);
        }else{
            holder.libName.setTypeface(null, Typeface.NORMAL);
            holder.dateline.setTypeface(null, Typeface.NORMAL);
            holder.desc.setTypeface(null, Typeface.NORMAL);
            holder.fileName.setTypeface(null, Typeface.NORMAL);
            holder.memberName.setTypeface(null, Typeface.NORMAL);
            holder.fileSize.setTypeface(null, Typeface.NORMAL);
        }

        if (!TextUtils.isEmpty(data.getMemberPhoto())){
            //TODO 渲染头像地址
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView desc;
        private TextView dateline;
        private ImageView personIcon;
        private ImageView fileImg;
        private TextView fileName;
        private View fileView;
        private TextView memberName;
        private TextView libName;
        private TextView fileSize;
        private ImageView actionButton;
        private View messageLl;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are dropped when no listener was given. The listener receives the clicked view,
        // except that body taps arrive as the action button.
        if (mListener != null){
            mListener.onItemClick(this, (Integer) v.getTag(),v);
        }
    }

    public interface MessageItemClickListener {
        void onItemClick(MessageAdapter adapter,int position,View v);
    }
}
