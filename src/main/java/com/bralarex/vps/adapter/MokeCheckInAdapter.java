/*
 * Feeds a ListView with one row per GroupMemberBean check-in record, showing the submitter, text,
 * image grid, attached file, reject state and comment thread. getView inflates or reuses a row,
 * reads its ViewHolder from the view tag and sets every part from the bean. It sets visibility in
 * both branches of each choice, so recycled rows keep no stale state. The reject and comment
 * dialogs post to the server and, on status 1, send what=1 to the Handler given at construction.
 * The role, revoke flag and list view come through setters and are read later by rows and dialogs,
 * so they must be set before those run.
 */
package com.bralarex.vps.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.GroupMemberBean;
import com.bralarex.vps.bean.RecordYunPanBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.TaskCommentBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MokeCheckInAdapter extends BaseAdapter {

    /**
     * Must be a BaseActivity, because getView casts it for window width, density and launching the
     * image preview.
     */
    private Context mContext;
    /**
     * Holds the caller's list reference; updataList replaces it.
     */
    private List<GroupMemberBean> memberList;
    /**
     * Receives what=1 after a reject or comment succeeds, and is also handed to each ReplyAdapter.
     */
    private Handler mHandler;
    /**
     * Together with isRevoke, decides whether the reject action is shown.
     */
    private String myRole;
    private String isRevoke;
    private String mMenberUserId;
    /**
     * When true, rows that have an order number show the check-in count line.
     */
    private boolean showTime;
    /**
     * Scrolled after the comment dialog opens, so setListView must run before any comment button
     * is tapped.
     */
    private ListView mListView;

    /**
     * Same as the four-argument form with showTime set to false.
     */
    public MokeCheckInAdapter(List<GroupMemberBean> memberList, Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.mHandler = mHandler;
        this.showTime = false;

    }

    public MokeCheckInAdapter(List<GroupMemberBean> memberList, Context mContext, Handler mHandler, boolean showTime) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.mHandler = mHandler;
        this.showTime = showTime;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MokeCheckInAdapter setListView(ListView mListView) {
        this.mListView = mListView;
        return this;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public void setIsRevoke(String isRevoke) {
        this.isRevoke = isRevoke;
    }


    public void setmMenberUserId(String mMenberUserId) {
        this.mMenberUserId = mMenberUserId;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void updataList(List<GroupMemberBean> list) {
        // Replaces the list outright and redraws; a null list is allowed and yields zero rows.
        memberList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (memberList == null || memberList.size() == 0) {
            return 0;
        } else {
            return memberList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // With no data, the position itself is returned in place of a bean.
        if (memberList == null || memberList.size() == 0)
            return position;
        else
            return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One ViewHolder is created per inflated row and kept in its tag, so reused rows skip the
        // id lookups.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menber_moke_checkin, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final GroupMemberBean memberBean = memberList.get(position);
        /**
         * 加载头像，为空时自动设置头像文字
         */
        String nickName = Utils.getShortName(memberBean.getTeacherName());
        if(TextUtils.isEmpty(nickName)){

        }
        // Passes the portrait URL plus a default face computed from the teacher name.
        Utils.setHead(mContext, holder.teacherIcon, memberBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, memberBean.getTeacherName()));
        if (TextUtils.isEmpty(memberBean.getClassName())) {
            holder.tv_teacher_name.setText(memberBean.getTeacherName());
        } else {
            // A class name is appended in parentheses, for example a teacher in class "3A" shows
            // as "Name(3A)".
            holder.tv_teacher_name.setText(memberBean.getTeacherName() + "(" + memberBean.getClassName() + ")");
        }
        holder.tv_time.setText(DateStrUtil.getStandardDate(memberBean.getCreateTime()));
        List<SubmitMedia> submitMediaList = memberBean.getSubmitMedia();
        ArrayList<SubmitMedia> gridPics = new ArrayList<>();
        final ArrayList<String> pics = new ArrayList<>();
        String content = "";
        // Media type "0" carries text and "1" an image address. If there are several text items
        // the last one wins, and any other type is ignored.
        if (submitMediaList == null || submitMediaList.size() == 0) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < submitMediaList.size(); i++) {
                SubmitMedia media = submitMediaList.get(i);
                if (media.getMediaType().equals("0")) {
                    content = media.getMediaAddress();
                } else if (media.getMediaType().equals("1")) {
                    pics.add(media.getMediaAddress());
                    gridPics.add(media);
                }
            }
            //文字
            holder.textLayout.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // Max lines are lifted before measuring, so a row recycled in its collapsed state is
            // measured at full length.
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(content);
            // The text collapses to three lines if it already wraps past three lines, or if its
            // single-line pixel width exceeds three line widths. One line width is the window
            // width minus 88dp. For a 1080px window at density 3 the limit is (1080 - 264) * 3 =
            // 2448px. The width test does not depend on the view's current layout.
            if (holder.content.getLineCount() > 3 || holder.content.getPaint().measureText(content) > (Utils.getWindowMaxW((BaseActivity) mContext) - Utils.getDensity((BaseActivity) mContext) * 88) * 3) {
                holder.content.setMaxLines(3);
                holder.fulltext.setVisibility(View.VISIBLE);
                holder.fulltext.setText("展开全部");
            } else {
                holder.fulltext.setVisibility(View.GONE);
            }
            // The tag links the toggle to its content view, and the click listener reads it back
            // from there.
            holder.fulltext.setTag(holder.content);
            final ViewHolder holder1 = holder;
            // Toggles between exactly three lines and unlimited lines and swaps the label between
            // the expand and collapse texts. Only a max-lines value of 3 counts as collapsed; any
            // other value is treated as expanded.
            holder.fulltext.setOnClickListener(new View.OnClickListener() {
                @TargetApi(16)
                @Override
                public void onClick(View view) {
                    final TextView tv = (TextView) holder1.fulltext.getTag();
                    if (tv.getMaxLines() == 3) {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        holder1.fulltext.setText("收起");
                    } else {
                        tv.setMaxLines(3);
                        holder1.fulltext.setText("展开全部");
                    }
                }
            });
            //图片
            if (!Utils.collectionIsEmpty(gridPics)) {
                // With images, the grid shows them and the single-image view stays hidden; a new
                // GridImageAdapter is built on every bind.
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                GridImageAdapter gridImageAdapter = new GridImageAdapter(gridPics, mContext);
                holder.gridView.setAdapter(gridImageAdapter);
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", pics);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).sendBundle.putInt("postion", 1);
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });
                // Tapping a grid cell opens the previewer at that cell's index. All image
                // addresses are passed, in media-list order, through the activity's shared
                // sendBundle.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", pics);
                        ((BaseActivity) mContext).sendBundle.putInt("postion", position);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });
            } else {
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }
        }

        //驳回
        if (memberBean.getStatus().equals("1")) {//未驳回
            // Status "1" marks an unrejected record, and any other status takes the rejected
            // branch. Within it, the reject action shows only when myRole and isRevoke are both
            // "0".
            if (!TextUtils.isEmpty(myRole) && myRole.equals("0") && isRevoke.equals("0")) {
                holder.tv_reject.setVisibility(View.VISIBLE);
                holder.tv_dot.setVisibility(View.VISIBLE);
                holder.tv_reject.setText("驳回");
                holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_576b95));

            } else {
                holder.tv_reject.setVisibility(View.GONE);
                holder.tv_dot.setVisibility(View.GONE);
            }
            // The dialog is built anew on each tap, so the reason field starts empty every time.
            holder.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View v_edit = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_view, null);
                    final EditText et_reason = (EditText) v_edit.findViewById(R.id.et_reject_reason);
                    et_reason.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // i is how many characters still fit under 1000 once the replaced
                            // range is removed. For example, a 995-character reason with nothing
                            // selected gives i = 5. A 5-character paste then passes unchanged, and
                            // an 8-character paste is cut to its first 5.
                            int i = 1000 - (dest.length() - (dend - dstart));
                            if (i <= 0) {
                                ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                                return "";
                            } else if (i >= end - start) {
                                return null;
                            } else {
                                // A truncated insertion that contains emoji is dropped whole
                                // rather than cut.
                                if (EmojiEditText.containsEmoji(source.toString())) {
                                    ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                                    return "";
                                }
                                ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                                return source.subSequence(start, start + i);
                            }
                        }
                    }});
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).
                            setTitle("请输入驳回原因").setView(v_edit).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the record id and the typed reason as form parameters.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("taskRecordId", memberBean.getTaskRecordId());
                                    params.put("reason", et_reason.getText().toString());
                                    HttpUtil.postWait(mContext, null, Constant.TASK_REFUSE, params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object DBData) {

                                        }

                                        @Override
                                        public void onServerDataCallBack(int statusCode, String JsonData, Object data) {
                                            // Status 1 counts as success and sends what=1 to the
                                            // Handler; any other status shows the response text as
                                            // a toast. onServerDataErrorCallBack does nothing.
                                            if (statusCode == 1) {
                                                mHandler.sendEmptyMessage(1);
                                            } else {
                                                ToastUtil.getInstance().showMyToast(JsonData);
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int errorType, String msg) {

                                        }
                                    });
                                }
                            }).setNegativeButton("取消", null);
                    if (builder instanceof AlertDialog.Builder) {
                        VdsAgent.showAlertDialogBuilder(builder);
                    } else {
                        builder.show();
                    }
                }
            });
        } else {//已驳回
            // A rejected row shows the fixed rejected label in red and clears any listener left
            // over from a recycled unrejected row.
            holder.tv_reject.setVisibility(View.VISIBLE);
            holder.tv_dot.setVisibility(View.VISIBLE);
            holder.tv_reject.setText("已驳回");
            holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_E36A5A));
            holder.tv_reject.setOnClickListener(null);
        }

        //评论
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event, then opens the comment input anchored to the tapped
                // view.
                MobclickAgent.onEvent(mContext, "task_taskComment");
                showInputComment(memberBean.getTaskRecordId(), view);
            }
        });

        //显示文件
        if (memberBean.getYunpan() == null || TextUtils.isEmpty(memberBean.getYunpan().getFileName())) {
            // The file block shows only when the record has yunpan data with a non-empty file
            // name.
            holder.rl_yunpan.setVisibility(View.GONE);
        } else {
            final RecordYunPanBean yunPanBean = memberBean.getYunpan();
            holder.rl_yunpan.setVisibility(View.VISIBLE);
            // The type is appended only when the name has no dot and a type exists. So "report"
            // with type "pdf" shows "report.pdf", while "report.pdf" is shown as is.
            if (yunPanBean.getFileName().contains(".") || TextUtils.isEmpty(yunPanBean.getFileType())) {
                holder.tv_yun_name.setText(yunPanBean.getFileName());
            } else {
                holder.tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
            }
            // An empty size is formatted as 0, and a non-numeric size throws from parseLong. The
            // size line is hidden when the size is empty or "0".
            String size = Util.formatFileSize(mContext, TextUtils.isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize()));
            if (TextUtils.isEmpty(yunPanBean.getFileSize()) || yunPanBean.getFileSize().equals("0")) {
                holder.tv_yun_size.setVisibility(View.GONE);
            } else {
                holder.tv_yun_size.setVisibility(View.VISIBLE);
                holder.tv_yun_size.setText(size);
            }
            // An empty file type shows the folder icon; otherwise the icon is chosen from the name
            // plus the type.
            if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                holder.iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            } else {
                holder.iv_yun_pic.setImageResource(Utils.getExtensionIcon(mContext, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
            }

            holder.rl_yunpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a ccId, the link opens in the web view. With a ccId, status "0"
                    // still opens the web view with isChanged false, and any other status plays
                    // the ccId in the media player.
                    if (TextUtils.isEmpty(yunPanBean.getCcId())) {
                        Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                        intent.putExtra("linkPath", yunPanBean.getUrl());
                        intent.putExtra("filename", yunPanBean.getFileName());
                        mContext.startActivity(intent);
                    } else {
                        if ("0".equals(yunPanBean.getStatus())) {
                            Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                            intent.putExtra("linkPath", yunPanBean.getUrl());
                            intent.putExtra("filename", yunPanBean.getFileName());
                            intent.putExtra("isChanged", false);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MediaPlayActivity.class);
                            intent.putExtra("videoId", yunPanBean.getCcId());
                            intent.putExtra("videoName", yunPanBean.getFileName());
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
        // Builds the comment thread. A rejected record (status "2") with a reason gets a first
        // entry holding that reason under the admin's name, marked as revoke, and all replies
        // follow in their order.
        ArrayList<TaskCommentBean> commentBeans = new ArrayList<>();
        if (memberBean.getStatus().equals("2") && memberBean.getReason() != null) {
            TaskCommentBean bean = new TaskCommentBean();
            bean.setContent(memberBean.getReason());
            bean.setMemberName(memberBean.getAdminName());
            bean.setRevoke(true);
            commentBeans.add(bean);
        }
        if (!Utils.collectionIsEmpty(memberBean.getReply())) {
            commentBeans.addAll(memberBean.getReply());
        }
        // The thread area is hidden when the list is empty; otherwise each bind creates a new
        // ReplyAdapter over the merged list.
        if (!Utils.collectionIsEmpty(commentBeans)) {
            holder.rl_reject.setVisibility(View.VISIBLE);
            ReplyAdapter replyAdapter = new ReplyAdapter(mContext, commentBeans, mHandler);
            holder.lv_comment.setAdapter(replyAdapter);
        } else {
            holder.rl_reject.setVisibility(View.GONE);
        }
        // Needs both an order number and showTime; for order number "3" the line reads as the
        // third check-in.
        if (!TextUtils.isEmpty(memberBean.getOrderNum()) && showTime) {
            holder.tv_check_in_time.setVisibility(View.VISIBLE);
            holder.tv_check_in_time.setText("第" + memberBean.getOrderNum() + "次打卡");
        } else {
            holder.tv_check_in_time.setVisibility(View.GONE);
        }
        return convertView;
    }

     /**
      * Opens a full-screen translucent dialog for typing a comment, then scrolls the list so the
      * tapped row sits above the input. Tapping the outer container dismisses the dialog.
      * Publishing requires non-blank text and hands the untrimmed text to addComment.
      */
     private void showInputComment(final String taskRecordId, View v) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.view_input_comment);
        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Records the tapped view's screen position and height, which the delayed scroll uses
        // later.
        final int[] coord = new int[2];
        v.getLocationOnScreen(coord);
        final int span = v.getHeight();
        final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
        // Applies the same 1000-character limit as the reject reason field.
        input.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int i = 1000 - (dest.length() - (dend - dstart));
                if (i <= 0) {
                    ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                    return "";
                } else if (i >= end - start) {
                    return null;
                } else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                        return "";
                    }
                    ToastUtil.getInstance().showMyToast("最多输入1000个字符!");
                    return source.subSequence(start, start + i);
                }
            }
        }});
        final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input is refused here, but the text that is sent keeps its
                // surrounding spaces.
                if (input.getText().toString().trim().length() == 0) {
                    ToastUtil.getInstance().showMyToast("评论不能为空");
                } else {
                    addComment(taskRecordId, input.getText().toString(), dialog);
                }
            }
        });

        dialog.setCancelable(true);
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }

        // Runs 300 ms later, once the dialog has had time to lay out, and then reads the input
        // container's position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] coord2 = new int[2];
                LogUtil.d("tag", "coord[1]===" + coord[1]);
                LogUtil.d("tag", "coord2[1]===" + coord2[1]);
                dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord2);

                // Scrolls over 1000 ms by the gap between the tapped view's bottom and the input
                // container's top. For example, a button at y=1500 with height 60 and the
                // container at y=900 gives a 660px scroll.
                mListView.smoothScrollBy(coord[1] + span - coord2[1], 1000);
            }
        }, 300);
    }

    /**
     * Posts the comment for one record. The dialog is dismissed on any server reply, success or
     * not, and stays open if onServerDataErrorCallBack fires.
     */
    private void addComment(String taskRecordId, String content, final Dialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("taskRecordId", taskRecordId);
        // Every ASCII ampersand becomes the full-width ＆ before sending, so "A&B" is sent as
        // "A＆B".
        content = content.replace("&", "＆");
        params.put("content", content);
        HttpUtil.post(mContext, null, Constant.ADD_COMMENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object DBData) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String JsonData, Object data) {
                dialog.dismiss();
                if (statusCode == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.getInstance().showMyToast(JsonData);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorType, String msg) {

            }
        });
    }


    /**
     * Holds the row's child views; the fields are package-visible so the binder in this package
     * can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.iv_teacher_icon)
        CircleImageView teacherIcon;
        @Bind(R.id.tv_teacher_name)
        TextView tv_teacher_name;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.gv_only_images)
        MyGridView gridView;
        @Bind(R.id.contentLayout)
        LinearLayout contentLayout;
        @Bind(R.id.textLayout)
        LinearLayout textLayout;
        @Bind(R.id.fulltext)
        TextView fulltext;
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.rl_yunpan)
        RelativeLayout rl_yunpan;
        @Bind(R.id.iv_yun_pic)
        ImageView iv_yun_pic;
        @Bind(R.id.tv_yun_name)
        TextView tv_yun_name;
        @Bind(R.id.tv_yun_size)
        TextView tv_yun_size;
        @Bind(R.id.rl_reject)
        RelativeLayout rl_reject;
        @Bind(R.id.tv_reject)
        TextView tv_reject;
        @Bind(R.id.tv_dot)
        TextView tv_dot;
        @Bind(R.id.tv_comment)
        TextView tv_comment;
        @Bind(R.id.lv_comment)
        AllListView lv_comment;
        @Bind(R.id.tv_check_in_time)
        TextView tv_check_in_time;

        /**
         * Binding happens in the constructor, so every field is ready once getView receives the
         * holder.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
