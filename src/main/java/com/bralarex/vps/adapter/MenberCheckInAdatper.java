/*
 * Fills each row of a list of member check-in submissions: the poster's avatar and name, the time,
 * text that folds to three lines, an image grid, an attached cloud-drive file, and the reject
 * state with its reason. The caller supplies the list, a context that getView casts to
 * BaseActivity for image previews, and a Handler that receives message 1 after a successful
 * reject. Rows are recycled through ViewHolder, so getView resets visibility and listeners on both
 * sides of its checks rather than relying on the inflated layout. setMyRole and setIsRevoke feed
 * the reject-button decision for rows with status "1".
 */
package com.bralarex.vps.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenberCheckInAdatper extends BaseAdapter {
    /**
     * Replaced wholesale by updataList; getView indexes it directly by position.
     */
    private List<GroupMemberBean> memberList;
    private Context mContext;
    /**
     * Receives an empty message with what = 1 when the server accepts a reject, letting the owning
     * screen refresh.
     */
    private Handler mHandler;
    /**
     * Only the value "0" enables the reject action; null or empty hides it.
     */
    private String myRole;
    /**
     * Compared with "0" only once myRole is "0", so it must be set before such rows are drawn.
     */
    private String isRevoke;

    public MenberCheckInAdatper(List<GroupMemberBean> memberList, Context mContext, Handler handler) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.mHandler=handler;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public void setIsRevoke(String isRevoke){
        this.isRevoke=isRevoke;
    }



    /**
     * Swaps in the new list reference and asks the attached list view to redraw every visible row.
     */
    public void updataList(List<GroupMemberBean> memberList) {
        this.memberList = memberList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so getView is never asked for a position in
        // an empty list.
        return memberList != null && memberList.size() != 0 ? memberList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list this returns the boxed position instead of a member.
        return memberList != null && memberList.size() != 0 ? memberList.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call fills all sections of the row from the member at position: header, media, reject
     * controls, reject reason, and cloud file.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row carries its holder as the tag set below, so the views are not looked up
        // again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menber_checkin, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final GroupMemberBean memberBean = memberList.get(position);

        String headName = Utils.getShortName(memberBean.getTeacherName());

        if (TextUtils.isEmpty(headName)) {
        }

        // Loads the avatar from the member's portrait URL and passes a default face built from the
        // teacher name as the fallback.
        Utils.setHead(mContext, holder.teacherIcon, memberBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1,memberBean.getTeacherName()));

        // With a class name the header reads, for example, "Li(Class 2)"; without one it is the
        // name alone.
        if (TextUtils.isEmpty(memberBean.getClassName())) {
            holder.tv_teacher_name.setText(memberBean.getTeacherName());
        } else {
            holder.tv_teacher_name.setText(memberBean.getTeacherName() + "(" + memberBean.getClassName() + ")");
        }

        holder.tv_time.setText(DateStrUtil.getStandardDate(memberBean.getCreateTime()));

        List<SubmitMedia> mediaList = memberBean.getSubmitMedia();
        final ArrayList<SubmitMedia> picList = new ArrayList<>();
        final ArrayList<String> photos = new ArrayList<>();
        String content = "";
        // A null or empty media list hides the whole content block, so none of the text or image
        // views below are touched for that row.
        if (mediaList!=null&&mediaList.size()!=0){
            holder.contentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mediaList.size(); i++) {
                SubmitMedia media = mediaList.get(i);
                // Type "0" is text, and a later text entry overwrites an earlier one. Type "1" is
                // an image and goes into both lists in the same order, so a grid position indexes
                // the matching URL in photos. Any other type is ignored.
                if (media.getMediaType().equals("0")) {
                    content = media.getMediaAddress();
                }else if (media.getMediaType().equals("1")){
                    photos.add(media.getMediaAddress());
                    picList.add(media);
                }
            }
            if (TextUtils.isEmpty(content)) {
                holder.textLayout.setVisibility(View.GONE);
            }else {
                holder.textLayout.setVisibility(View.VISIBLE);
            }
            // Lifts any three-line cap left from a recycled row before setText, so the line count
            // below measures the full text.
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(content);
            // More than three lines collapses the text to three and shows the expand toggle;
            // otherwise the toggle is hidden.
            if (holder.content.getLineCount() > 3) {
                holder.content.setMaxLines(3);
                holder.fulltext.setVisibility(View.VISIBLE);
                holder.fulltext.setText("显示更多");
            } else {
                holder.fulltext.setVisibility(View.GONE);
            }
            // The tag hands the content view to the click handler, which toggles between three
            // lines and unlimited by checking whether maxLines is currently 3.
            holder.fulltext.setTag(holder.content);
            holder.fulltext.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    TextView contentTv = (TextView) holder.fulltext.getTag();
                    if (contentTv.getMaxLines() == 3) {
                        contentTv.setMaxLines(Integer.MAX_VALUE);
                        holder.fulltext.setText("收起");
                    } else {
                        contentTv.setMaxLines(3);
                        holder.fulltext.setText("显示更多");
                    }
                }
            });
            // Images show in the grid through GridImageAdapter; the single-image view stays hidden
            // in both branches.
            if (!Utils.collectionIsEmpty(picList)) {
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                GridImageAdapter gridImageAdapter = new GridImageAdapter(picList, mContext);
                holder.gridView.setAdapter(gridImageAdapter);
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", photos);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).sendBundle.putInt("postion", 1);
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });
                // Opens the preview on the tapped image. The extras travel in the activity's
                // sendBundle, with position1 choosing the starting index within photos.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", photos);
                        ((BaseActivity) mContext).sendBundle.putInt("postion", position1);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });

            } else {
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }
        }else {
            holder.contentLayout.setVisibility(View.GONE);
        }



        // Status "1" shows a live reject action only when myRole and isRevoke are both "0". Any
        // other status shows the greyed rejected label and icon and clears the click listener, so
        // a recycled row cannot reuse an earlier row's reject handler.
        if (memberBean.getStatus().equals("1")) {
            if (!TextUtils.isEmpty(myRole)&&myRole.equals("0")&&isRevoke.equals("0")) {
                holder.tv_reject.setVisibility(View.VISIBLE);
                holder.iv_reject.setVisibility(View.VISIBLE);
                holder.tv_reject.setText("驳回");
                holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_576b95));
                holder.iv_reject.setImageResource(R.drawable.reject_before);
            }else {
                holder.tv_reject.setVisibility(View.GONE);
                holder.iv_reject.setVisibility(View.GONE);
            }

            // Attached even when the label is hidden; a hidden view receives no clicks, so this
            // has effect only when the label is visible.
            holder.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View v_edit = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_view, null);
                    final EditText et_reason = (EditText)v_edit.findViewById(R.id.et_reject_reason);
                    // Limits the reason to 500 characters
                    et_reason.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // keep is the room left after the edited span is removed. For example,
                            // with 498 characters in dest, an insertion (dend == dstart) and a
                            // 5-character paste, keep is 500 - 498 = 2.
                            int keep = 500 - (dest.length() - (dend - dstart));

                            // No room left: returning an empty string rejects the whole insertion.
                            if (keep <= 0) {
                                ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                return "";
                            } else if (keep >= end - start) {
                                return null; // keep original
                            } else {
                                // A partial fit that contains emoji is dropped entirely, which
                                // avoids cutting it at start + keep; otherwise the first keep
                                // characters are kept, 2 in the example above.
                                if (EmojiEditText.containsEmoji(source.toString())) {
                                    ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                    return "";
                                }
                                ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                return source.subSequence(start, start + keep);

                            }
                        }
                    }});
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("请输入驳回原因")
                            .setView(v_edit)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The reason is read when OK is pressed, so it is whatever the
                                    // filter allowed, possibly empty.
                                    params.put("taskRecordId", memberBean.getTaskRecordId());
                                    params.put("reason", et_reason.getText().toString());
                                    // Posts TASK_REFUSE with the task record id and reason. The
                                    // server's message is shown for every reply, but only status 1
                                    // notifies the handler. Database and error callbacks do
                                    // nothing.
                                    HttpUtil.postWait(mContext, null, Constant.TASK_REFUSE, params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object o) {

                                        }

                                        @Override
                                        public void onServerDataCallBack(int status, String msg, Object result) {
                                            ToastUtil.getInstance().showMyToast(msg);
                                            if (status==1){
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int tag, String strMsg) {

                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", null);
                    // 显示
                    builder.show();

                }
            });
        }else {
            // Rows not in status "1" always show the rejected state, whatever the role.
            holder.tv_reject.setVisibility(View.VISIBLE);
            holder.iv_reject.setVisibility(View.VISIBLE);
            holder.tv_reject.setText("已驳回");
            holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.iv_reject.setImageResource(R.drawable.reject_after);
            holder.tv_reject.setOnClickListener(null);
        }


        // An empty or null reason hides the reason panel; otherwise it shows the reason along with
        // the rejecting admin's avatar, name and time.
        if (TextUtils.isEmpty(memberBean.getReason())) {
            holder.rl_reject.setVisibility(View.GONE);
        }else {
            holder.rl_reject.setVisibility(View.VISIBLE);
            SpannableString spannableString= new SpannableString("驳回理由："+memberBean.getReason());
            // Colors the label prefix. Its five characters exactly match the span 0 to 5, so
            // changing the label text means changing the end index too.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#535353")),0,5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_reject_reason.setText(spannableString);
            Utils.setHead(mContext,holder.rejectteacherIcon,memberBean.getAdminHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1,memberBean.getAdminName()));



            holder.tv_reject_name.setText(memberBean.getAdminName());
            // updateTime must be a decimal count of epoch milliseconds, since Long.valueOf parses
            // it before Date wraps it.
            Date date = new Date(Long.valueOf(memberBean.getUpdateTime()));
            holder.tv_reject_time.setText(DateStrUtil.dateToStr(date,"yyyy年M月d日 HH:mm"));

        }

        // The file block appears only when a cloud-drive record exists and has a non-empty file
        // name.
        if (memberBean.getYunpan()!=null&&!TextUtils.isEmpty(memberBean.getYunpan().getFileName()))
        {

            final RecordYunPanBean yunPanBean=memberBean.getYunpan();
            holder.rl_yunpan.setVisibility(View.VISIBLE);
            // The type is appended only when the name lacks a dot. For example, name "notes" with
            // type "pdf" shows "notes.pdf", while "notes.pdf" or an empty type shows the name
            // unchanged.
            if (yunPanBean.getFileName().contains(".")||TextUtils.isEmpty(yunPanBean.getFileType())){
                holder.tv_yun_name.setText(yunPanBean.getFileName());
            }else {
                holder.tv_yun_name.setText(yunPanBean.getFileName()+"."+yunPanBean.getFileType());
            }

            // An empty size string is shown as size 0; a non-empty one must parse as a long.
            holder.tv_yun_size.setText(Util.formatFileSize(mContext,TextUtils.isEmpty(yunPanBean.getFileSize())?0:Long.parseLong(yunPanBean.getFileSize())));
            // An empty type gets the ic_dir_g icon; otherwise the icon is chosen from the
            // extension of name plus type.
            if (TextUtils.isEmpty(yunPanBean.getFileType())){
                holder.iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            }else {
                holder.iv_yun_pic.setImageResource(Utils.getExtensionIcon(mContext, yunPanBean.getFileName()+"."+yunPanBean.getFileType()));
            }

            // Opens the web view with the file's URL and name; yunPanBean is final so the listener
            // captures this row's record.
            holder.rl_yunpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(mContext,YunPanWebViewActivity.class);
                    intent.putExtra("linkPath",yunPanBean.getUrl());
                    intent.putExtra("filename",yunPanBean.getFileName());
                    mContext.startActivity(intent);
                }
            });

        }else {
            holder.rl_yunpan.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's views so a recycled row skips the lookups; the fields are filled by
     * ButterKnife through the binder in the same package.
     */
    static class ViewHolder {
        @Bind(R.id.iv_teacher_icon)
        CircleImageView teacherIcon;
        @Bind(R.id.iv_reject_teacher_icon)
        CircleImageView rejectteacherIcon;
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
        @Bind(R.id.tv_reject)
        TextView tv_reject;
        @Bind(R.id.iv_reject)
        ImageView iv_reject;
        //驳回理由
        @Bind(R.id.tv_reject_reason)
        TextView tv_reject_reason;
        @Bind(R.id.tv_reject_name)
        TextView tv_reject_name;
        @Bind(R.id.tv_reject_time)
        TextView tv_reject_time;
        @Bind(R.id.rl_reject)
        RelativeLayout rl_reject;




        /**
         * Binding happens once per inflated row; the holder is then stored as the row's tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
