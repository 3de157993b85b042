/*
 * Turns a list of group member check-in records into list rows. Each row shows the teacher's head
 * and name, optional class details, the record's text and images, a reject control, any reject
 * reason and an attached yunpan file. getView reuses recycled rows through a ButterKnife holder
 * kept in the view's tag, so the sections set both their shown and hidden states. The host sets
 * myRole and isRevoke, which decide whether the reject button appears. A confirmed reject posts to
 * the server and, on success, sends message 1 to the Handler passed in; image and file taps open
 * preview and web-view activities.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenberCheckInAdatper2 extends BaseAdapter {


    /**
     * The list is held by reference, not copied. updataList swaps it and getView reads it by
     * position, so its size should not change without a refresh.
     */
    private List<GroupMemberBean> memberList;
    private Context mContext;
    /**
     * getView compares this with "0". Only that value, together with isRevoke being "0", shows the
     * reject button on records with status "1".
     */
    private String myRole;
    private String isRevoke;
    /**
     * Receives an empty message with what 1 after the server accepts a reject.
     */
    private Handler mHandler;

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    /**
     * Must be set before rows with status "1" are drawn whenever myRole is "0", because getView
     * calls equals on it in that case.
     */
    public void setIsRevoke(String isRevoke) {
        this.isRevoke = isRevoke;
    }

    public MenberCheckInAdatper2(List<GroupMemberBean> memberList, Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.mHandler = mHandler;
    }

    /**
     * Replaces the list reference and makes the list view rebind its visible rows from the new
     * list.
     */
    public void updataList(List<GroupMemberBean> memberList) {
        this.memberList = memberList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows, so getView is never asked for a position.
        if (memberList == null || memberList.size() == 0) {
            return 0;
        }
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list, the position itself is returned boxed as an Integer;
        // otherwise the member bean at that position is returned.
        return memberList == null || memberList.size() == 0 ? position : memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder in the tag. A new row is inflated without a
        // parent and gets a holder that binds all its views once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menber_checkin2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Everything below overwrites what a previous record may have left on a recycled row.
        final GroupMemberBean memberBean = memberList.get(position);
        holder.tv_time.setText(DateStrUtil.getStandardDate(memberBean.getCreateTime()));
        String headName = Utils.getShortName(memberBean.getTeacherName());
        if (!TextUtils.isEmpty(headName)) {
        }
        Utils.setHead(mContext, holder.teacherIcon, memberBean.getTeacherHeadPortraitURL(),
                com.zenlenix.utils.Utils.getDefaultFace2(1,memberBean.getTeacherName()));
        holder.tv_teacher_name.setText(memberBean.getTeacherName());

        // Without a class code, the three class lines are hidden. With one, the name line is
        // filled in, while the time and area text are set only when a print time exists.
        if (TextUtils.isEmpty(memberBean.getClassCode())) {
            holder.tv_class_area.setVisibility(View.GONE);
            holder.tv_class_name.setVisibility(View.GONE);
            holder.tv_class_time.setVisibility(View.GONE);
        }else{
            holder.tv_class_area.setVisibility(View.VISIBLE);
            holder.tv_class_name.setVisibility(View.VISIBLE);
            holder.tv_class_time.setVisibility(View.VISIBLE);
            holder.tv_class_name.setText("班级："+memberBean.getClassName()+"  "+memberBean.getClassCode());
            if(memberBean.getPrintTime()!=null)
            {
                holder.tv_class_time.setText("时间："+memberBean.getPrintTime()+" "+memberBean.getBeginDate()+"至"+memberBean.getEndDate());
                holder.tv_class_area.setText("区域："+memberBean.getPrintAddress());
            }
        }

        //图片
        List<SubmitMedia> mediaList = memberBean.getSubmitMedia();

        // photos holds the image addresses for the preview screen, and picList holds the image
        // media for the grid adapter. The click listeners below keep references to photos.
        ArrayList<SubmitMedia> picList = new ArrayList<SubmitMedia>();
        ArrayList<String> photos = new ArrayList<String>();
        //判断有没有打卡内容，如果 mediaList 为空或者 size() == 0 则不走循环 将整个布局隐藏
        if (mediaList != null && mediaList.size() != 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            String content = "";
            // A type "0" entry is text, and a later one replaces an earlier one, so only the last
            // text is shown. Type "1" entries are images kept in list order; other types are
            // ignored.
            for (int i = 0; i < mediaList.size(); i++) {
                SubmitMedia media = mediaList.get(i);
                //文本
                if (media.getMediaType().equals("0")) {
                    content = media.getMediaAddress();
                }
                //图片
                else if (media.getMediaType().equals("1")) {
                    photos.add(media.getMediaAddress());
                    picList.add(media);
                }
            }

            //文本
            holder.textLayout.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // The line limit is lifted before setting the text because a recycled row may still be
            // clamped to three lines from an earlier record.
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(content);
            // More than three lines clamps the text to three and shows the expand link; three or
            // fewer hides the link.
            if (holder.content.getLineCount() > 3) {
                holder.content.setMaxLines(3);
                holder.fulltext.setVisibility(View.VISIBLE);
                holder.fulltext.setText("显示更多");
            } else {
                holder.fulltext.setVisibility(View.GONE);
            }

            //全文
            holder.fulltext.setTag(holder.content);
            // A final copy lets the anonymous listener capture the holder.
            final ViewHolder finalHolder = holder;
            holder.fulltext.setOnClickListener(new View.OnClickListener() {
                // TextView.getMaxLines needs API 16, hence the target annotation.
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    TextView contentTv = (TextView) finalHolder.fulltext.getTag();

                    // A max-lines value of exactly 3 marks the collapsed state. Clicks therefore
                    // alternate between the full text with the collapse label and three lines with
                    // the show-more label.
                    if (contentTv.getMaxLines() == 3) {
                        contentTv.setMaxLines(Integer.MAX_VALUE);
                        finalHolder.fulltext.setText("收起");
                    } else {
                        contentTv.setMaxLines(3);
                        finalHolder.fulltext.setText("显示更多");
                    }
                }
            });

            //图片
            if (!Utils.collectionIsEmpty(picList)) {
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                GridImageAdapter gridImageAdapter = new GridImageAdapter(picList, mContext);
                holder.gridView.setAdapter(gridImageAdapter);
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", photos);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).sendBundle.putInt("postion", 1);
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });

                // The tapped grid position is passed as the starting index into photos. Grid order
                // and photos order match because both lists are filled in the same loop.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", photos);
                        ((BaseActivity) mContext).sendBundle.putInt("postion", position);
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                    }
                });
            } else {
                holder.iv_pic.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }

        } else {
            // A record with no media hides the whole content block, text and images included.
            holder.contentLayout.setVisibility(View.GONE);
        }


        //记录的状态 (1：未驳回，其他：已驳回)
        if (memberBean.getStatus().equals("1")) {
            // The button appears only for role "0" while isRevoke is "0". A non-empty role other
            // than "0" short-circuits before isRevoke is read.
            if (!TextUtils.isEmpty(myRole) && myRole.equals("0") && isRevoke.equals("0")) {
                holder.tv_reject.setVisibility(View.VISIBLE);
                holder.iv_reject.setVisibility(View.VISIBLE);
                holder.tv_reject.setText("驳回");
                holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_576b95));
                holder.iv_reject.setImageResource(R.drawable.reject_before);
            } else {
                holder.tv_reject.setVisibility(View.GONE);
                holder.iv_reject.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden; a gone view receives no
            // clicks.
            holder.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Each click inflates a fresh dialog view, so the reason field starts empty.
                    View v_edit = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_view, null);
                    final EditText et_reason = (EditText) v_edit.findViewById(R.id.et_reject_reason);
                    et_reason.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            int destLength = dest.length();
                            CharSequence moveStr = "";
                            // keep is the room left after removing the replaced range dend -
                            // dstart from the current text. Example: with 498 characters present
                            // and five typed over no selection, keep = 500 - (498 - 0) = 2. That
                            // is less than 5, so only source.subSequence(start, start + 2) is
                            // inserted and the field ends at 500.
                            int keep = 500 - (destLength - (dend - dstart));
                            // With no room left, the whole insertion is rejected by returning an
                            // empty string.
                            if (keep <= 0) {
                                ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                moveStr = "";
                            } else if (keep >= end - start) {
                                return null; //允许原字符通过
                            } else {
                                //判断输入的是否是表情
                                if (EmojiEditText.containsEmoji(source.toString())) {

                                    ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                    moveStr = "";
                                } else {
                                    // Adding the start offset turns keep from a count into an end
                                    // index within source.
                                    keep += start;
                                    ToastUtil.getInstance().showMyToast("最多输入500个字符!");
                                    moveStr = source.subSequence(start, keep);
                                }
                            }
                            return moveStr;
                        }
                    }});

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("请输入驳回原因")
                            .setView(v_edit)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // The request carries the record's taskRecordId and the typed
                                    // reason. The reason may be empty, since the dialog does not
                                    // check it.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("taskRecordId", memberBean.getTaskRecordId());
                                    params.put("reason", et_reason.getText().toString());
                                    HttpUtil.postWait(mContext, null, Constant.TASK_REFUSE, params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object obj) {

                                        }

                                        @Override
                                        public void onServerDataCallBack(int statusCode, String message, Object obj) {
                                            ToastUtil.getInstance().showMyToast(message);
                                            if(statusCode==1){
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int statusCode, String responseString) {

                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", null);
                    if (!(builder instanceof AlertDialog.Builder)) {
                        builder.show();
                    } else {
                        VdsAgent.showAlertDialogBuilder(builder);
                    }

                }
            });


        } else {
            // Any status other than "1" shows the rejected label in the color_999999 resource,
            // whatever the role.
            holder.tv_reject.setVisibility(View.VISIBLE);
            holder.iv_reject.setVisibility(View.VISIBLE);
            holder.tv_reject.setText("已驳回");
            holder.tv_reject.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.iv_reject.setImageResource(R.drawable.reject_after);
            // Clearing the listener stops a recycled row from keeping the reject listener of the
            // record it showed before.
            holder.tv_reject.setOnClickListener(null);

        }

        //驳回理由
        if (TextUtils.isEmpty(memberBean.getReason())) {
            holder.rl_reject.setVisibility(View.GONE);
        } else {
            holder.rl_reject.setVisibility(View.VISIBLE);
            // The label prefix is five characters, so the span from 0 to 5 colours exactly the
            // prefix and leaves the reason in the view's default colour.
            String rejectText = "驳回理由：" + memberBean.getReason();
            SpannableString ss = new SpannableString(rejectText);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#535353")), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_reject_reason.setText(ss);
            String name = Utils.getShortName(memberBean.getAdminName());
            if (!TextUtils.isEmpty(name)) {
            }
            Utils.setHead(mContext, holder.rejectteacherIcon, memberBean.getAdminHeadPortraitURL(),
                    com.zenlenix.utils.Utils.getDefaultFace2(1, memberBean.getAdminName()));
            holder.tv_reject_name.setText(memberBean.getAdminName());
            // updateTime is read as epoch milliseconds in decimal text; a non-numeric value makes
            // Long.valueOf throw while the row is drawn.
            Date date = new Date(Long.valueOf(memberBean.getUpdateTime()));
            holder.tv_reject_time.setText(DateStrUtil.dateToStr(date, "yyyy年M月d日 HH:mm"));
        }

        // The file block shows only when a yunpan bean exists with a non-empty file name.
        if (memberBean.getYunpan() != null && !TextUtils.isEmpty(memberBean.getYunpan().getFileName())) {
            final RecordYunPanBean yunPanBean = memberBean.getYunpan();
            holder.rl_yunpan.setVisibility(View.VISIBLE);
            // A name that already contains a dot, or a missing type, is shown as is. Otherwise the
            // type is appended, so the name report with type pdf shows as report.pdf.
            if (yunPanBean.getFileName().contains(".") || TextUtils.isEmpty(yunPanBean.getFileType())) {
                holder.tv_yun_name.setText(yunPanBean.getFileName());
            } else {
                holder.tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
            }
            // An empty size counts as zero bytes; otherwise the size text must parse as a long.
            holder.tv_yun_size.setText(Util.formatFileSize(mContext,
                    TextUtils.isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize())));
            // The icon is picked from the name plus type when a type exists; without one, the
            // ic_dir_g drawable is used.
            if (!TextUtils.isEmpty(yunPanBean.getFileType())) {
                holder.iv_yun_pic.setImageResource(Utils.getExtensionIcon(mContext, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
            } else {
                holder.iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            }
            holder.rl_yunpan.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The file's url and name go to the web-view activity as the linkPath and
                    // filename extras.
                    Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", yunPanBean.getUrl());
                    intent.putExtra("filename", yunPanBean.getFileName());
                    mContext.startActivity(intent);
                }
            });

        } else {
            holder.rl_yunpan.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Field names and types must match the generated binder, which assigns these package-private
     * fields directly.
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
        @Bind(R.id.tv_class_name)
        TextView tv_class_name;
        @Bind(R.id.tv_class_time)
        TextView tv_class_time;
        @Bind(R.id.tv_class_area)
        TextView tv_class_area;

        @Bind(R.id.tv_history)
        TextView tv_history;
        @Bind(R.id.tv_reject)
        TextView tv_reject;
        @Bind(R.id.iv_reject)
        ImageView iv_reject;
        @Bind(R.id.tv_reject_reason)
        TextView tv_reject_reason;
        @Bind(R.id.rl_reject)
        RelativeLayout rl_reject;
        @Bind(R.id.tv_reject_name)
        TextView tv_reject_name;
        @Bind(R.id.tv_reject_time)
        TextView tv_reject_time;
        @Bind(R.id.iv_reject_teacher_icon)
        CircleImageView rejectteacherIcon;

        /**
         * Binding happens once per inflated row; after that, the holder lives in the row's tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
