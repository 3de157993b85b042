/*
 * Binds a list of chat messages to recycled row views, laying each row out as outgoing or incoming
 * depending on whether its sender id matches the logged-in member. Each bind stores the list
 * position, or the sender's member record, as a view tag. The shared click and long-click
 * listeners read that tag back to open, resend or long-press a message, or to show or mention a
 * member. Sender names come from a per-organisation member map that is fetched in the constructor
 * and topped up by refreshHashMap. Link spans in message text are replaced with a span that strips
 * quotes and opens http links in the in-app web view. A static flag set on long-press makes the
 * link click that follows it do nothing.
 */
package com.velvovik.cloud.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.fragmentitem.ChatFragment;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Messages in display order, shared by reference through getList and setList. getView compares
     * each item's time with the one before it, so the list is expected in ascending time. After
     * clearList this is null, and getCount and getItem then treat it as empty.
     */
    private ArrayList<ChatMessageData> mList;
    private int chatContentMaxLength;
    /**
     * Width bounds for the file-name text, derived from the bubble width: the minimum is 74dp less
     * than the bubble, the maximum 4dp more than that minimum. Example: a bubble of 702px with 3
     * px per dp gives a minimum of 480 and a maximum of 492.
     */
    private int fileTextMinLength, fileTextMaxLength;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSenderId;//当前登录用户id
    /**
     * Keyed by sender id plus sender name. refreshHashMap adds entries under this map's lock;
     * nothing in this class removes entries.
     */
    private final HashMap<MemberKeyData, GroupAndMemberData> mMemberDataMap;
    private int mOrgId;
    private ChatItemClickListener mItemClickListener;
    /**
     * Static, so one flag is shared by every adapter and every link span. A long-press sets it,
     * and the next link click reads it and clears it.
     */
    private static boolean isTextLongPress;

    /**
     * The widths are computed once here from the screen width at construction and are not
     * recomputed later.
     */
    public ChatListAdapter(Context mContext, ArrayList<ChatMessageData> list, int selfMemberId, int orgId, ChatItemClickListener listener, AtActionListener atActionListener) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.mSenderId = selfMemberId;
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        //最大宽度为屏幕宽度的65%
        chatContentMaxLength = (int) (display.widthPixels * 0.65);
        fileTextMinLength = chatContentMaxLength - Util.dip2px(mContext, 74);
        fileTextMaxLength = fileTextMinLength + Util.dip2px(mContext, 4);
        // The map is kept as returned; refreshHashMap later merges fresh entries into this same
        // object.
        mMemberDataMap = MemberDataManager.getInstance().getMemberData(orgId);
        mOrgId = orgId;
        mItemClickListener = listener;
        mAtAction = atActionListener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    /**
     * Drops the reference rather than emptying the list, so the caller's list is untouched.
     * getCount returns 0 until setList supplies a list.
     */
    public void clearList() {
        mList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inserts the batch at index 0 in the order given. Every existing row's position grows by the
     * batch size, and the redraw requested here re-tags the rows.
     */
    public void addItemsTop(ArrayList<ChatMessageData> listDatas) {
        mList.addAll(0, listDatas);
        this.notifyDataSetChanged();
    }

    /**
     * Uses the message time as identity: the first message with an equal time is replaced in
     * place, otherwise the message is appended. Example: with times [100, 200], a message with
     * time 200 replaces index 1, and one with time 300 goes to index 2. Does nothing when the list
     * is null and does not notify, so the caller must refresh the view.
     */
    public void addItem(ChatMessageData data) {
        if (mList != null) {
            boolean isAdd = false;
            ArrayList<ChatMessageData> mChatMessageDataList = mList;
            for (int i = 0; i < mChatMessageDataList.size(); i++) {
                if (data.getTime() == mChatMessageDataList.get(i).getTime()) {
                    isAdd = true;
                    mList.set(i, data);
                    break;
                }
            }
            if (!isAdd) {
                mList.add(data);
            }
        }
    }

    public ArrayList<ChatMessageData> getList() {
        return mList;
    }

    /**
     * Does not call notifyDataSetChanged; the caller decides when to redraw.
     */
    public void setList(ArrayList<ChatMessageData> list2) {
        this.mList = list2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up and listeners attached only when a row is first inflated. The
        // listeners need no per-row state because they read the tags that are set again on every
        // bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_item, null);
            viewHolder = new ViewHolder();
            viewHolder.chat_text = (TextView) convertView
                    .findViewById(R.id.chat_text);
            // Caps the bubble text at 65% of the screen width computed in the constructor.
            viewHolder.chat_text.setMaxWidth(chatContentMaxLength);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.chat_image);
            viewHolder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.chat_progress);
            viewHolder.fail = (ImageView) convertView.findViewById(R.id.chat_fail);
            viewHolder.dateline = (TextView) convertView
                    .findViewById(R.id.chat_dateline);
            viewHolder.text_rl = (RelativeLayout) convertView
                    .findViewById(R.id.chat_text_rl);
            viewHolder.chat_content_ll = (LinearLayout) convertView
                    .findViewById(R.id.chat_content_ll);
            viewHolder.sender_name = (TextView) convertView.findViewById(R.id.chat_sender_name);

            viewHolder.chat_file_rl = (RelativeLayout) convertView.findViewById(R.id.chat_file_rl);
            viewHolder.chat_file_img = (ImageView) convertView.findViewById(R.id.chat_file_img);
            viewHolder.chat_file_name = (TextView) convertView.findViewById(R.id.chat_file_name);
            viewHolder.chat_file_name.setMinWidth(fileTextMinLength);
            viewHolder.chat_file_name.setMaxWidth(fileTextMaxLength);
            viewHolder.chat_file_filesize = (TextView) convertView.findViewById(R.id.chat_file_filesize);
            viewHolder.chat_content_ll.setOnClickListener(mFileViewClickListener);
            viewHolder.chat_content_ll.setLongClickable(true);
            viewHolder.chat_content_ll.setOnLongClickListener(mLongPressListener);
            viewHolder.chat_text.setOnLongClickListener(mLongPressListener);

            viewHolder.image.setOnClickListener(mMemberItemListener);
            viewHolder.image.setOnLongClickListener(mMemberItemAtListener);

            viewHolder.fail.setOnClickListener(mFailViewClickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Decides the time line above a row. Row 0 always shows one. Any other row shows one when
        // its time is more than 60,000 ms after the previous row's time. Example: 10:00:00
        // followed by 10:01:30 is a 90,000 ms gap and shows; 10:00:45 is a 45,000 ms gap and does
        // not.
        final ChatMessageData data = mList.get(position);
        if (position == 0) {
            data.setShowDateLine(true);
        } else {
            long currentDateline = data.getTime();
            long lastDateline = mList.get(position - 1).getTime();
            // The flag is stored on the message and this code only ever turns it on. A row that
            // once showed a time line keeps it, even after rows are inserted above it.
            if (!data.isShowDateLine()) {
                data.setShowDateLine(currentDateline - lastDateline > 60 * 1000);
            }
        }

        // The long-click and file-click listeners resolve the message from these position tags.
        viewHolder.chat_content_ll.setTag(position);
        viewHolder.chat_text.setTag(position);

        String senderNameStr = data.getSender();
        // The key combines sender id and sender name. When no entry matches, the raw sender name
        // from the message is shown.
        GroupAndMemberData memberData = mMemberDataMap.get(new MemberKeyData(data.getSenderId(), data.getSender()));
        if (memberData != null) {
            senderNameStr = memberData.getName();
            memberData.getMemberId();
        }

        // The avatar's click and long-click listeners read this tag and do nothing when it is
        // null.
        viewHolder.image.setTag(memberData);
        viewHolder.chat_text.setText(data.getContent());
        // Runs after setText so it rewrites the spans the view now holds. It only acts when that
        // text is a SpannableString.
        fixTextView(viewHolder.chat_text);
        // Hides the text view for messages with no content, so only the file block shows.
        if(TextUtils.isEmpty(data.getContent())){
            viewHolder.chat_text.setVisibility(View.GONE);
        }else {
            viewHolder.chat_text.setVisibility(View.VISIBLE);
        }

        viewHolder.sender_name.setText(senderNameStr);

        // Status 1 shows the progress bar and status 2 shows the resend icon; any other status
        // shows neither. Incoming rows hide the progress bar again further down.
        viewHolder.progressBar.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.fail.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.fail.setTag(position);

        // The file block appears only for type "file" with non-null metadata; in every other case
        // it is hidden, because recycled rows may still show it from an earlier message.
        if (data.getType().equals("file")) {
            ChatMetaData chatMetaData = data.getJsonMetaData();
            if (chatMetaData != null) {
                viewHolder.chat_file_rl.setVisibility(View.VISIBLE);
                // Any "/" left in the name taken from the full path is removed.
                String fileName = Util.getNameFromPath(chatMetaData.getFullpath()).replace("/", "");
                // A dir value of 1 marks a folder: it gets the folder icon and a blank size.
                if (chatMetaData.getDir() == 1) {
                    viewHolder.chat_file_img.setImageResource(R.drawable.ic_dir);
                    viewHolder.chat_file_filesize.setText("");
                } else {
                    if (UtilFile.isImageFile(fileName)) {
                        String imageUrl = chatMetaData.getThumbSmall();
                        if (!TextUtils.isEmpty(imageUrl)) {
                        }
                    } else {
                        viewHolder.chat_file_img.setImageResource(UtilFile
                                .getExtensionIcon(mContext, fileName));
                    }
                    viewHolder.chat_file_filesize.setText(Util.formatFileSize(mContext, chatMetaData.getFilesize()));
                }

                viewHolder.chat_file_name.setText(fileName);
            } else {
                viewHolder.chat_file_rl.setVisibility(View.GONE);
            }
        } else {
            viewHolder.chat_file_rl.setVisibility(View.GONE);
        }

        // Rows are recycled, so both branches below must set every alignment rule. addRule(rule,
        // 0) clears the rule the opposite side set.
        RelativeLayout.LayoutParams params = null;
        RelativeLayout.LayoutParams imageParams = null;

        int imageId = R.id.chat_image;

        int sender = data.getSenderId();
        // A sender id of 0 never counts as the logged-in member, so such messages are laid out as
        // incoming.
        if (sender != 0 && sender == mSenderId) {
            imageParams = (RelativeLayout.LayoutParams) viewHolder.image
                    .getLayoutParams();
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            viewHolder.image.setLayoutParams(imageParams);
            // The own avatar is hidden, but it stays the anchor that text_rl is placed LEFT_OF.
            viewHolder.image.setVisibility(View.GONE);

            params = (RelativeLayout.LayoutParams) viewHolder.text_rl
                    .getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.LEFT_OF, imageId);
            viewHolder.text_rl.setLayoutParams(params);

            viewHolder.chat_content_ll.setBackgroundResource(R.drawable.chatto_content_selector);

            viewHolder.sender_name.setGravity(Gravity.RIGHT);
            viewHolder.sender_name.setVisibility(View.GONE);
            // Reuses the variable for the sender name's params, which are changed in place.
            imageParams = (RelativeLayout.LayoutParams) viewHolder.sender_name
                    .getLayoutParams();
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams ll_params = (RelativeLayout.LayoutParams) viewHolder.chat_content_ll
                    .getLayoutParams();
            ll_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            ll_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ll_params.setMargins(0, 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.chat_content_margin_right), 0);
        } else {
            // Incoming messages never show the progress bar, whatever their status.
            viewHolder.progressBar.setVisibility(View.GONE);
            imageParams = (RelativeLayout.LayoutParams) viewHolder.image
                    .getLayoutParams();
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewHolder.image.setLayoutParams(imageParams);
            viewHolder.image.setVisibility(View.VISIBLE);

            params = (RelativeLayout.LayoutParams) viewHolder.text_rl
                    .getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, imageId);
            viewHolder.text_rl.setLayoutParams(params);

            viewHolder.chat_content_ll.setBackgroundResource(R.drawable.chatfrom_content_selector);

            viewHolder.sender_name.setGravity(Gravity.LEFT);
            viewHolder.sender_name.setVisibility(View.VISIBLE);
            imageParams = (RelativeLayout.LayoutParams) viewHolder.sender_name
                    .getLayoutParams();
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams ll_params = (RelativeLayout.LayoutParams) viewHolder.chat_content_ll
                    .getLayoutParams();
            ll_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ll_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        // Uses the flag settled at the top of this method.
        if (data.isShowDateLine()) {
            viewHolder.dateline.setVisibility(View.VISIBLE);
            viewHolder.dateline.setText(Util.getChatTimeFormat(data.getTime(),
                    mContext));
        } else {
            viewHolder.dateline.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 将超链接替换为过滤引号的DefensiveURLSpan
     */
    private void fixTextView(TextView tv) {
        // Swaps each URLSpan for a DefensiveURLSpan over the same character range, carrying the
        // same URL.
        CharSequence text = tv.getText();
        if (text instanceof SpannableString) {
            SpannableString current = (SpannableString) text;
            URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = current.getSpanStart(span);
                int end = current.getSpanEnd(span);
                current.removeSpan(span);
                // The span is created with the adapter's context so its click can start an
                // activity.
                current.setSpan(new DefensiveURLSpan(span.getURL(), mContext), start, end, 0);
            }
        }
    }

    /**
     * Same lookup as getView: returns the member's name when found, otherwise the name passed in.
     */
    public String getSenderName(String name, int senderId) {
        String senderNameStr = name;
        GroupAndMemberData memberData = this.mMemberDataMap.get(new MemberKeyData(senderId, senderNameStr));
        if (memberData != null) {
            senderNameStr = memberData.getName();
        }
        return senderNameStr;
    }

    /**
     * 用最新的成员数据更新缓存的成员表
     */
    public void refreshHashMap() {
        // Only new or changed entries are copied in; members missing from the fresh data stay in
        // the map.
        synchronized (mMemberDataMap) {
            HashMap<MemberKeyData, GroupAndMemberData> mHashMap = MemberDataManager.getInstance().getMemberData(mOrgId);
            for (Object o : mHashMap.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                mMemberDataMap.put((MemberKeyData)pair.getKey(), (GroupAndMemberData)pair.getValue());
            }
        }
    }

    /**
     * Holds one row's views so recycled rows skip the findViewById calls. It is stored as the
     * row's tag.
     */
    static class ViewHolder {
        TextView chat_text;
        TextView sender_name;
        ImageView image;
        ImageView fail;
        ProgressBar progressBar;
        TextView dateline;
        RelativeLayout text_rl;
        LinearLayout chat_content_ll;

        RelativeLayout chat_file_rl;
        ImageView chat_file_img;
        TextView chat_file_name;
        TextView chat_file_filesize;

    }

    //file消息click
    public View.OnClickListener mFileViewClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The position comes from the tag set on the last bind of this row.
            int position = (Integer) v.getTag();
            if (mItemClickListener != null) {
                ChatMessageData data = mList.get(position);
                mItemClickListener.onChatItemClick(data);
            }
        }
    };

    //发送失败点击
    public View.OnClickListener mFailViewClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            final int position = (Integer) v.getTag();
            final ChatMessageData data = mList.get(position);
            // Asks before resending. Confirming sets status 1, hands the message to ChatFragment
            // to send, and redraws so the progress bar replaces the resend icon.
            CustomAlertDialogCreater alertDialog = CustomAlertDialogCreater.build(mContext);
            alertDialog.setTitle(mContext.getString(R.string.tip))
                    .setMessage(mContext.getString(R.string.tip_resend));
            Dialog resendDialog = alertDialog.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            data.setStatus(1);
                            ChatFragment.getInstance().sendMessageCrossThread(data);
                            notifyDataSetChanged();
                        }
                    }).setOnNegativeListener(null).create();
            if (!(resendDialog instanceof Dialog)) {
                resendDialog.show();
            } else {
                VdsAgent.showDialog(resendDialog);
            }
        }
    };

    /**
     * 去除链接中的引号，http链接用内置浏览器打开；长按后的点击不处理
     */
    private static class DefensiveURLSpan extends URLSpan {
        private String mUrl;
        private Context mContext;

        public DefensiveURLSpan(String url, Context otherContext) {
            super(url);
            mUrl = url.replace("'", "").replace("\"", "");
            mContext = otherContext;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // A click that comes right after a long-press is ignored. Http links open in the
            // in-app web view, and any other link goes to the superclass. An
            // ActivityNotFoundException is swallowed.
            if(!isTextLongPress){
                try {
                    if (Util.isHttpUrl(mUrl)) {
                        FunctionExtendWebViewActivity.actionInnerWebView(mContext, false, mUrl);
                    } else {
                        super.onClick(widget);
                    }
                }catch (ActivityNotFoundException ignored){
                }
            }
            // Cleared on every click, so a long-press suppresses exactly one link click.
            isTextLongPress = false;
        }


    }

    //进入用户详情
    private View.OnClickListener mMemberItemListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag is null when the sender was not found in the member map, and then nothing
            // opens.
            GroupAndMemberData memberData = (GroupAndMemberData) v.getTag();
            if (memberData != null) {
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra("member_data", memberData);
                intent.putExtra("org_id",mOrgId);
                mContext.startActivity(intent);
            }
        }
    };

    //At
    private View.OnLongClickListener mMemberItemAtListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            GroupAndMemberData memberData = (GroupAndMemberData) v.getTag();
            if (memberData != null) {
                // Passes the member's name followed by a space to the mention listener.
                mAtAction.onAtAction(memberData.getName() + " ");
            }
            return true;
        }
    };
    //运行其他fragment(activity)给会话框输入@
    public interface AtActionListener{
        void onAtAction(String content);
    }

    public interface ChatItemClickListener{
        void onChatItemClick(ChatMessageData data);
        void onChatItemLongPressClick(ChatMessageData data);
    }

    /**
     * Set once in the constructor and called by the avatar long-press listener.
     */
    private AtActionListener mAtAction;

    private View.OnLongClickListener mLongPressListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                // Looks up the message from the position tag and raises the shared flag so the
                // text's link click that follows is ignored.
                int position = (Integer) v.getTag();
                mItemClickListener.onChatItemLongPressClick(mList.get(position));
                isTextLongPress = true;
            }
            // Returning true marks the long click as consumed, even when no item listener is set.
            return true;
        }
    };
}
