/*
 * Feeds a list of shareable classes where each row has a checkbox; ticking it expands a detail
 * panel and, when isSpoc is set, a watch-count editor. Selection, watch limit and lesson list are
 * stored on each item, so getView rebuilds a recycled row entirely from its item. Clicks go to
 * whichever fragment setter was called, and selection changes are reported to the host, so the
 * context must be a VideoSendActivity. Ticking a row also starts a lesson-number request whose
 * result is written back onto that item. setSpoc should be called before rows are inflated,
 * because classTypoe picks the view ids a holder binds.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.activity.VideoSendActivity;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.UpocLessonNo;
import com.bralarex.vps.upoc.fragment.VideoFinishClassF;
import com.bralarex.vps.upoc.fragment.VideoHaveClassF;
import com.bralarex.vps.upoc.fragment.VideoNoClassF;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频分享界面
 */
public class VideoSendAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument; the adapter keeps the caller's list reference, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private List<GetResShareClassList.GetResShareClassItem> dataList = new ArrayList<GetResShareClassList.GetResShareClassItem>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * The fragment fields are checked in different orders: the count dialog prefers videoNoClassF
     * then hFragmen, while selection reporting prefers hFragmen, then videoNoClassF, else falls to
     * 3.
     */
    private VideoNoClassF videoNoClassF = null;
    private VideoHaveClassF hFragmen = null;
    private VideoFinishClassF videoFinishClassF = null;
    /**
     * When true, selected rows also show the watch-count frame.
     */
    private boolean isSpoc = false;
    /**
     * Value "2" selects the "_other" view ids and layout; any other value, including null, selects
     * the general ones.
     */
    private String classTypoe;

    private UserBean userBean;

    public VideoSendAdapter(Context context, List<GetResShareClassList.GetResShareClassItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The user is read once here; its school id is sent with every lesson-number request.
        BeanDao dao = new BeanDao(context, UserBean.class);
        userBean = dao.queryUser();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * classtype only affects holders created after this call, since an existing holder keeps the
     * ids it bound at inflation.
     */
    public void setSpoc(boolean isSpoc, String classtype) {
        this.isSpoc = isSpoc;
        this.classTypoe = classtype;
    }

    public void setDataList(List<GetResShareClassList.GetResShareClassItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setVideoNoClassF(VideoNoClassF videoNoClassF) {
        this.videoNoClassF = videoNoClassF;
    }

    public void setVideoHaveClassF(VideoHaveClassF hFragmen) {
        this.hFragmen = hFragmen;
    }

    public void setVideoFinishClassF(VideoFinishClassF videoFinishClassF) {
        this.videoFinishClassF = videoFinishClassF;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not stable across setDataList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_video_send, parent, false);
            holder = new ViewHolder();
            holder.inlucde_content = (RelativeLayout) convertView.findViewById(R.id.video_send_include_content);
            holder.content_bottom_fram = (LinearLayout) convertView.findViewById(R.id.content_bottom_fram);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.select_cb = (CheckBox) convertView.findViewById(R.id.select_cb);
            holder.lay_other = (LinearLayout) convertView.findViewById(R.id.class_lay_other);
            holder.lay_genrea = (LinearLayout) convertView.findViewById(R.id.class_lay_genrea);
            // Which ids are bound is fixed when the row is first inflated; a recycled row keeps
            // this choice.
            if ("2".equals(classTypoe)) {
                holder.class_count_select = (RelativeLayout) convertView.findViewById(R.id.class_count_select_other); //继续观看次数选择框
                holder.class_count_fram = (LinearLayout) convertView.findViewById(R.id.class_count_fram_other); //继续观看次数外部Layout
                holder.watch_count = (EditText) convertView.findViewById(R.id.watch_count_other);
                holder.class_count = (TextView) convertView.findViewById(R.id.class_count_other); //继续观看次数
                holder.class_count_date = (TextView) convertView.findViewById(R.id.class_count_date_other);//继续观看时间 
            } else {
                holder.class_count_select = (RelativeLayout) convertView.findViewById(R.id.class_count_select); //继续观看次数选择框
                holder.class_count_fram = (LinearLayout) convertView.findViewById(R.id.class_count_fram); //继续观看次数外部Layout
                holder.watch_count = (EditText) convertView.findViewById(R.id.watch_count);
                holder.class_count = (TextView) convertView.findViewById(R.id.class_count); //继续观看次数
                holder.class_count_date = (TextView) convertView.findViewById(R.id.class_count_date);//继续观看时间 
            }
            holder.class_name_fram = (LinearLayout) convertView.findViewById(R.id.class_name_fram);
            holder.adapter_class_title = (TextView) convertView.findViewById(R.id.adapter_class_title); //课程
            holder.adapter_class_details = (TextView) convertView.findViewById(R.id.adapter_class_details); //内容
            holder.adapter_class_address = (TextView) convertView.findViewById(R.id.adapter_class_address); //校区
            holder.adapter_class_data = (TextView) convertView.findViewById(R.id.adapter_class_data); //时间段
            holder.adapter_class_names = (TextView) convertView.findViewById(R.id.adapter_class_names); //学员
            holder.adapter_class_describe = (TextView) convertView.findViewById(R.id.adapter_class_describe); //时间

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Re-applied on every bind because a recycled row may have been shown under a different
        // class type.
        if ("2".equals(classTypoe)) {
            holder.lay_other.setVisibility(View.VISIBLE);
            holder.lay_genrea.setVisibility(View.GONE);
        } else {
            holder.lay_other.setVisibility(View.GONE);
            holder.lay_genrea.setVisibility(View.VISIBLE);
        }
        final GetResShareClassList.GetResShareClassItem itemBean = (GetResShareClassList.GetResShareClassItem) getItem(position);
        // Expanded or collapsed state is restored from the item, since the recycled view may still
        // show another row's state.
        if (itemBean.isSelect()) {
            holder.select_cb.setChecked(true);
            holder.bottom_line.setVisibility(View.GONE);
            holder.content_bottom_fram.setVisibility(View.VISIBLE);
            if (isSpoc) {
                holder.class_count_fram.setVisibility(View.VISIBLE);
            } else {
                holder.class_count_fram.setVisibility(View.GONE);
            }
        } else {
            holder.select_cb.setChecked(false);
            holder.content_bottom_fram.setVisibility(View.GONE);
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        holder.adapter_class_title.setText(itemBean.getClassName());
        holder.adapter_class_details.setText(itemBean.getClassCode());
        holder.adapter_class_data.setText(itemBean.getBeginTime() + "-" + itemBean.getEndTime());
        holder.adapter_class_describe.setText(itemBean.getPrintTime());
        holder.adapter_class_address.setText(itemBean.getPrintAddress());
        // An empty or null student name shows a placeholder meaning no students.
        if (TextUtils.isEmpty(itemBean.getStudentsName())) {
            holder.adapter_class_names.setText("暂无学员");
        } else {
            holder.adapter_class_names.setText(itemBean.getStudentsName());
        }
        itemBean.getLessonNoPosition();
        // With only videoFinishClassF set, neither branch matches and the click does nothing.
        holder.class_count_select.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (videoNoClassF != null) {
                    videoNoClassF.ShowCountDialog(position);
                } else if (hFragmen != null) {
                    hFragmen.ShowCountDialog(position);
                }
            }
        });
        // The previous watcher is kept in the EditText tag; removing it stops a recycled view from
        // writing into the old row's item, and stops watchers stacking up.
        if (holder.watch_count.getTag() instanceof TextWatcher) {
            holder.watch_count.removeTextChangedListener((TextWatcher) holder.watch_count.getTag());
        }
        // Empty text or exactly "0" stores "3"; for example typing "5" stores "5", clearing the
        // field stores "3", while "00" is stored as typed.
        TextWatcher OMGTextWatch = new MyTextWatchListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals("0")) {
                    itemBean.setLimitViewCount(s.toString());
                } else {
                    itemBean.setLimitViewCount("3");
                }
            }
        };
        // The watcher is attached before setText below, so that setText fires it and writes the
        // same value back onto the item.
        holder.watch_count.addTextChangedListener(OMGTextWatch);
        holder.watch_count.setTag(OMGTextWatch);
        // An item with no limit yet gets the default "3" before it is shown.
        if (!TextUtils.isEmpty(itemBean.getLimitViewCount())) {
            holder.watch_count.setText(itemBean.getLimitViewCount());
        } else {
            itemBean.setLimitViewCount("3");
            holder.watch_count.setText(itemBean.getLimitViewCount());
        }
        // Places the cursor at the end; the limit is non-empty here because it was set just above.
        holder.watch_count.setSelection(itemBean.getLimitViewCount().length());
        final ViewHolder clickHolder = holder;
        // Row clicks go through the checkbox so both paths share one handler; performClick toggles
        // the checked state before the listener runs.
        holder.inlucde_content.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickHolder.select_cb.performClick();
            }
        });
        holder.select_cb.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // By the time this listener runs the CheckBox has already toggled, so isChecked
                // gives the new state.
                boolean isSelect = clickHolder.select_cb.isChecked();
                itemBean.setSelect(isSelect);
                if (isSelect) {
                    clickHolder.bottom_line.setVisibility(View.GONE);
                    clickHolder.content_bottom_fram.setVisibility(View.VISIBLE);
                    if (isSpoc) {
                        clickHolder.class_count_fram.setVisibility(View.VISIBLE);
                    } else {
                        clickHolder.class_count_fram.setVisibility(View.GONE);
                    }
                    // Lesson numbers are requested on every selection; the result is stored
                    // asynchronously on the item, not on the view.
                    getLessonNo(itemBean);
                } else {
                    clickHolder.bottom_line.setVisibility(View.VISIBLE);
                    clickHolder.content_bottom_fram.setVisibility(View.GONE);
                }
                // Tells the activity which fragment's list changed: 1 for hFragmen, 2 for
                // videoNoClassF, 3 otherwise.
                int nowF = 0;
                if (hFragmen != null) {
                    nowF = 1;
                } else if (videoNoClassF != null) {
                    nowF = 2;
                } else {
                    nowF = 3;
                }
                ((VideoSendActivity) context).sendDataList(nowF, isSelect, position, itemBean);
            }
        });

        return convertView;
    }

    /**
     * Posts schoolId and classCode; only a callback code of 1 parses the response's "data" field
     * into UpocLessonNo objects and stores them on the item, and the other callbacks leave the
     * item unchanged.
     */
    private void getLessonNo(final GetResShareClassList.GetResShareClassItem item) { //获取课次
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("schoolId", userBean.getSchoolId());
        maps.put("classCode", item.getClassCode());
        HttpUtil.post(context, null, Constant.UPOC_CLASS_LESSONDETAIL, maps, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int code, String msg, Object object) {
                if (code == 1) {
                    JSONObject obj = JSON.parseObject(object.toString());
                    List<UpocLessonNo> lessonNoList = JSON.parseArray(obj.getString("data"), UpocLessonNo.class);
                    item.setLessonNoList(lessonNoList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errMsg) {
            }

            @Override
            public void onDBDataCallBack(Object resultObject) {
            }
        });
    }

    /**
     * Cached row views, filled once when the row is inflated and reused through the view tag.
     */
    static class ViewHolder {

        LinearLayout class_count_fram, class_name_fram, lay_other, lay_genrea, content_bottom_fram;
        RelativeLayout inlucde_content, class_count_select;
        View bottom_line;
        CheckBox select_cb;
        TextView adapter_class_title, adapter_class_details, adapter_class_address, adapter_class_teachername, adapter_class_data, adapter_class_describe,
                class_count, class_count_date, adapter_class_names;
        EditText watch_count;
    }

    /**
     * Empty TextWatcher so subclasses override only the callbacks they need.
     */
    class MyTextWatchListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
