/*
 * Shows a list of task comments, each as one coloured line of the form name:content, and lets the
 * current user delete their own comments. getView builds the styled text for each row. For the
 * user's own comments that are not revoked, it attaches a click that opens a confirmation dialog
 * through deleteComment. Confirming posts the comment id to the delete endpoint. On success the
 * adapter only sends message 1 to the Handler its owner supplied, and never changes commentBeans
 * itself.
 */
package com.bralarex.vps.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.TaskCommentBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReplyAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged. May be null, which getCount treats as empty.
     */
    private ArrayList<TaskCommentBean> commentBeans;

    private Context mContext;
    /**
     * Receives message 1 once the server confirms a deletion; the adapter sends it nothing else.
     */
    private Handler mHandler;

    public ReplyAdapter(Context mContext, ArrayList<TaskCommentBean> commentBeans, Handler handler) {
        this.commentBeans = commentBeans;
        this.mContext = mContext;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        // Null and empty both give zero rows, so the list never asks getView for a row in those
        // cases.
        return (commentBeans == null || commentBeans.size() == 0) ? 0 : commentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return (commentBeans == null || commentBeans.size() == 0) ? position : commentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final TaskCommentBean commentBean = commentBeans.get(position);
        // The name view is hidden for every row because the name is written into the content text
        // instead.
        holder.name.setVisibility(View.GONE);
        // Revoked comments get a fixed suffix after the content and no click action. Span example:
        // member name "abc" and content "ok" give "abc:ok" plus the suffix. The first span covers
        // 0 to 4, which is "abc:". The second starts at 3 + 1 + 2 = 6 and runs to the end,
        // colouring only the suffix.
        if (commentBean.isRevoke()) {
            SpannableString spannableString = new SpannableString(commentBean.getMemberName() + ":" + commentBean.getContent() + "（驳回理由）");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#455584")), 0, commentBean.getMemberName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E36A5A")), commentBean.getMemberName().length() + 1 + commentBean.getContent().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.content.setText(spannableString);
            convertView.setOnClickListener(null);
        } else {
            SpannableString spannableString = new SpannableString(commentBean.getMemberName() + ":" + commentBean.getContent());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#455584")), 0, commentBean.getMemberName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.content.setText(spannableString);
            // Only comments whose author id equals the user_id stored in shared preferences can be
            // tapped to delete.
            if (commentBean.getMemberUserId().equals(SharePrefUtil.getStr("user_id"))) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // commentBean is captured per getView call, so the listener deletes the
                        // comment bound at that moment. A later bind of the same row replaces or
                        // clears the listener.
                        deleteComment(commentBean.getCommentId());
                    }
                });
            } else {
                // a recycled row may still carry the delete listener of another item
                convertView.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Kept in the row's tag so recycled rows reuse their views; ButterKnife.bind fills both
     * fields.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_content)
        TextView content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Opens a dialog from delete_menu2 that closes on an outside touch. Only a tap on its
     * rl_delete view sends the delete request.
     */
    private void deleteComment(final String commentId) {
        View popupDiscuss;
        popupDiscuss = View.inflate(mContext, R.layout.delete_menu2, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        dialog.setContentView(popupDiscuss);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        dialog.setCanceledOnTouchOutside(true);
        popupDiscuss.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before the request starts, so it is gone whatever the
                // outcome.
                dialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentId", commentId);
                HttpUtil.post(mContext, null, Constant.DELETE_COMMENT, map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int taskId, String msg, Object obj) {
                        // taskId 1 means success; any other value shows the server message as a
                        // toast and leaves the list unchanged.
                        if (taskId == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            ToastUtil.getInstance().showMyToast(msg);
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }

                    @Override
                    public void onServerDataErrorCallBack(int taskId, String msg) {
                    }
                });
            }
        });
    }
}
