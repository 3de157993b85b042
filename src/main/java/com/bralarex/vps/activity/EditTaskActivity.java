/*
 * Edits an existing task entry's title, content and tags and posts the result. The task and a list
 * of tag names arrive in the received bundle, and the task's own tag names seed addMarkerList, the
 * working list both grids read and change. One grid offers the other names as toggles. The other
 * shows the chosen tags plus an input cell for new ones, and a tap in either grid that changes the
 * list refreshes both. The 完成 button runs editTask, which validates, applies the 20-tag and
 * 100-name limits and sends; on success, tags the task lost are deleted from local storage.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskRepositoryMarkerBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑任务库
 */
public class EditTaskActivity extends BaseActivity {
    /**
     * These four are set by EditTaskActivity$$ViewBinder and cleared by its unbind; initData reads
     * them, so they must be bound before it runs.
     */
    @Bind(R.id.edit_title)
    EditText editTitle;
    @Bind(R.id.edit_content)
    EditText editContent;
    @Bind(R.id.tag_list_gv)
    GridView mGv;
    @Bind(R.id.add_marker_gv)
    GridView addGv;

    /**
     * The task being edited, read from the bundle under "task"; its id goes into the request and
     * its title and content prefill the fields.
     */
    private TaskRepositoryBean taskBean;
    /**
     * Tag names currently chosen for the task, shared by both adapters and editTask; any change
     * here must be followed by notifying the adapters that show it.
     */
    private List<String> addMarkerList = new ArrayList<>();
    /**
     * Tag names offered for picking; the same list object is MyGridAdapter's itemList.
     */
    private List<String> remarkList = new ArrayList<>();
    /**
     * Tags the task had when the screen opened; after a successful save, entries no longer in
     * addMarkerList are deleted from local storage.
     */
    private List<TaskRepositoryMarkerBean> markerBeanList = new ArrayList<>();
    private MyGridAdapter myGridAdapter;
    private AddGridAdapter addGridAdapter;
    /**
     * Latest text of the tag input cell, kept by its TextWatcher so editTask can include a tag
     * typed but not yet confirmed with Enter.
     */
    private String editStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_task);
        initTitle();
        // initData fills views, so it runs only after the layout is set.
        initData();
    }

    /**
     * 获得这些里面不重复的正式的标签
     */
    private int getAllMarkerNubmer() {
        // Counts distinct names across both lists as the sum of sizes, less each chosen tag that
        // also appears among the offered ones. Example: chosen [a, b, c] and offered [b, c, d, e]
        // give 3 + 4 - 2 = 5. A name repeated within one list is counted each time.
        int sum = addMarkerList.size() + remarkList.size();
        int n = 0;

        for (String addStr : addMarkerList) {
            if (remarkList.contains(addStr)) {
                n++;
            }
        }
        return sum - n;
    }

    private void initData() {
        taskBean = (TaskRepositoryBean) receiveBundle.getSerializable("task");
        // Only the task's tag beans are copied, so markerBeanList stays the set the task started
        // with while addMarkerList is edited.
        if (taskBean != null && taskBean.getTaskRepositoryMarkerVoList() != null) {
            markerBeanList.addAll(taskBean.getTaskRepositoryMarkerVoList());
        }
        for (TaskRepositoryMarkerBean bean : markerBeanList) {
            addMarkerList.add(bean.getMarkName());
        }

        // The offered names come from "allRemarks"; without that entry, remarkList stays empty.
        if (receiveBundle.getStringArrayList("allRemarks") != null) {
            remarkList.addAll(receiveBundle.getStringArrayList("allRemarks"));
        }

        // The first entry of the passed list is dropped and never offered; on an empty list
        // nothing is removed.
        if (remarkList.size() > 0) {
            remarkList.remove(0);
        }

        if (remarkList.size() > 0) {
            mGv.setVisibility(View.VISIBLE);
        } else {
            mGv.setVisibility(View.GONE);
        }
        // Both adapters are created here, before any click can reach them, because each one's tap
        // handler calls notifyDataSetChanged on the other through these fields.
        addGridAdapter = new AddGridAdapter(this);
        addGv.setAdapter(addGridAdapter);
        myGridAdapter = new MyGridAdapter(this, remarkList);
        mGv.setAdapter(myGridAdapter);

        editTitle.setText(taskBean.getTitle());
        editContent.setText(taskBean.getContent());
        // Caps content at 1000 characters. keep is the room left after the replaced range: with
        // 995 characters present and nothing replaced, pasting 10 gives keep = 5, so only the
        // first 5 are inserted. A keep of zero or less rejects the input.
        editContent.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = 1000 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                }
                // Returning null accepts the input unchanged, as the InputFilter contract defines.
                if (keep >= end - start) {
                    return null;
                }
                // Input containing emoji is rejected whole instead of being cut at keep.
                if (EmojiEditText.containsEmoji(source.toString())) {
                    alert("最多输入1000个字符!");
                    return "";
                }
                alert("最多输入1000个字符!");
                // Keeps the first keep characters of the input and warns that the rest was cut.
                return source.subSequence(start, start + keep);
            }
        }});
        // Same rule for the title with a cap of 30: typing 4 characters into a title of 28 gives
        // keep = 2.
        editTitle.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = 30 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入30个字!");
                    return "";
                }
                if (keep >= end - start) {
                    return null;
                }
                if (EmojiEditText.containsEmoji(source.toString())) {
                    alert("最多输入30个字!");
                    return "";
                }
                alert("最多输入30个字!");
                return source.subSequence(start, start + keep);
            }
        }});
    }

    private void initTitle() {
        // The back arrow leaves the screen, and the right-hand 完成 text submits through editTask.
        // Each click is reported to VdsAgent first.
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.edit_task_repository)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                editTask();
            }
        });
    }

    private void editTask() {
        // Both values are trimmed, so text made only of spaces counts as empty and the request
        // never carries surrounding whitespace.
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            alert("标题不能为空");
        } else if (TextUtils.isEmpty(content)) {
            alert("内容不能为空");
        } else {
            // Text left in the tag input without pressing Enter is added here. A duplicate stops
            // the whole submit with a warning, before any limit check or request.
            if (!TextUtils.isEmpty(editStr)) {
                if (addMarkerList.contains(editStr)) {
                    alert("已经设置该标签");
                    return;
                } else {
                    addMarkerList.add(editStr);
                }
            }
            /**
             * 标签最多20个
             */
            if (addMarkerList.size() > 20) {
                // With more than 20 chosen tags, the pending text is taken back out so the list
                // returns to its state before this submit, and nothing is sent.
                addMarkerList.remove(editStr);
                alert("标签最多可以添加20个");
            } else if (getAllMarkerNubmer() > 100) {
                if (addMarkerList.contains(editStr)) {
                    addMarkerList.remove(editStr);
                }
                alert("每个团队的标签上限为100");
            } else {
                // Joins the chosen names with commas and cuts the trailing one: [a, b] builds
                // "a,b," and sends "a,b"; with no tags an empty string is sent.
                StringBuilder stringBuffer = new StringBuilder();
                for (String str : addMarkerList) {
                    stringBuffer.append(str + ",");
                }
                String markers = "";
                if (!TextUtils.isEmpty(stringBuffer)) {
                    markers = stringBuffer.substring(0, stringBuffer.length() - 1);
                }
                editTaskRepository(taskBean.getTaskRepositoryId() + "", content, title, markers);
            }
        }
    }

    private void editTaskRepository(String taskRepositoryId, String content, String title, String markers) {
        // Content, title and markers each have every ASCII & replaced by the full-width ＆ before
        // going into the form parameters.
        Map<String, String> params = new HashMap<>();
        String escapedContent = content.replaceAll("&", "＆");
        String escapedMarkers = markers.replaceAll("&", "＆");
        String escapedTitle = title.replaceAll("&", "＆");
        params.put("taskRepositoryId", taskRepositoryId);
        params.put("content", escapedContent);
        params.put("title", escapedTitle);
        params.put("markers", escapedMarkers);
        HttpUtil.post(this, null, Constant.EDIT_TASKREPOSITORY_TASK, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int what, String result, Object object) {
                // Only what == 1 counts as success. Any other result, or the error callback,
                // leaves the screen open, takes the pending tag back out and shows a message.
                if (what == 1) {
                    alert("修改成功");

                    /**
                     * 删除已被移除的标签
                     * */
                    for (TaskRepositoryMarkerBean bean : markerBeanList) {
                        // markerBeanList still holds the tags from opening, so any of them missing
                        // from addMarkerList was removed by the user and is deleted through a
                        // BeanDao for TaskRepositoryMarkerBean.
                        if (!addMarkerList.contains(bean.getMarkName())) {
                            BeanDao beanMarkerDao = new BeanDao(EditTaskActivity.this, TaskRepositoryMarkerBean.class);
                            beanMarkerDao.delete(bean);
                        }
                    }
                    pullOutActivity();
                } else {
                    if (addMarkerList.contains(editStr)) {
                        addMarkerList.remove(editStr);
                    }
                    alert("修改失败");
                }
            }

            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {
                if (addMarkerList.contains(editStr)) {
                    addMarkerList.remove(editStr);
                }
                alert("修改失败");
            }
        });
    }


    /**
     * 任务中gv的适配器
     */
    public class MyGridAdapter extends BaseAdapter {
        /**
         * itemList is the caller's list itself, not a copy, so remarkList and this adapter see the
         * same entries.
         */
        private Context context;
        private List<String> itemList;

        public MyGridAdapter(Context context, List<String> markerList) {
            this.context = context;
            this.itemList = markerList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell already carries its holder as tag; a new cell is inflated and given
            // a holder, so getTag finds one on reuse.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Chosen names get color_44b1ff text on remarks_bg, others gray text on
            // remarks_bg_gay, so the look follows membership in addMarkerList on every redraw.
            if (addMarkerList.contains(itemList.get(position))) {
                holder.remarkTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg);
            } else {
                holder.remarkTv.setText(itemList.get(position));
                holder.remarkTv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
                holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg_gay);
            }

            holder.remarkTv.setText(itemList.get(position));

            holder.remarkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(EditTaskActivity.this, "addTaskClickAllMarker");
                    Utils.statistics(EditTaskActivity.this,new StatisticBean("addTaskClickAllMarker", SharePrefUtil.getStr("user_id"), "", ""));
                    // A tap toggles the name: a chosen one is removed, and others are added only
                    // while fewer than 20 are chosen, else a warning shows. Each tap is first
                    // logged to Umeng and to Utils.statistics with the stored user_id.
                    if (addMarkerList.contains(itemList.get(position))) {
                        addMarkerList.remove(itemList.get(position));
                    } else if (addMarkerList.size() < 20) {
                        addMarkerList.add(itemList.get(position));
                    } else {
                        alert("最多输入20个标签");
                    }
                    // Both grids are refreshed because the chosen-tag grid shows the same list and
                    // its cell count depends on its size.
                    notifyDataSetChanged();
                    addGridAdapter.notifyDataSetChanged();
                }
            });
            holder.remarkTv.setText(itemList.get(position));
            return convertView;
        }


        class ViewHolder {
            @Bind(R.id.remark_layout)
            FrameLayout frameLayout;
            @Bind(R.id.tv_remark)
            TextView remarkTv;
            @Bind(R.id.iv_delete)
            ImageView deleteIv;


            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 已添加标签的适配器
     */
    public class AddGridAdapter extends BaseAdapter {

        private Context context;
        /**
         * Position of the tag marked for removal, or -1 when none is; a second tap or Delete on a
         * marked tag removes it.
         */
        private int selectPosition = -1;

        public AddGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Below 20 tags, one extra cell is added at the end for the input: 3 tags give 4
            // cells, with positions 0 to 2 as tags and 3 as input. At 20 the input cell is left
            // out.
            return addMarkerList.size() < 20 ? addMarkerList.size() + 1
                    : addMarkerList.size();
        }

        @Override
        public Object getItem(int position) {
            return position < addMarkerList.size() ? addMarkerList.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions inside the list are tag cells; the one past the end is the input cell.
            return position < addMarkerList.size() ? TEXTTYPE : EDITTYPE;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the grid recycle a cell only into a position of the same type, so
            // the holder casts below match the holder class.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolder2 holder2 = null;
            /**
             * 1,判断模式类型
             * */
            int type = getItemViewType(position);

            /**
             * 2，View复用机制
             * */
            if (convertView == null) {
                // New cells get the layout and holder for their type, and the holder is stored as
                // the tag for later reuse.
                switch (type) {
                    case TEXTTYPE:
                        convertView = View.inflate(context, R.layout.item_add_marker, null);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                        break;
                    case EDITTYPE:
                        convertView = View.inflate(context, R.layout.item_add_edit_marker, null);
                        holder2 = new ViewHolder2(convertView);
                        convertView.setTag(holder2);
                    default:
                        break;
                }
            } else {
                /**
                 * 3,根据类型复用 View convertView
                 * */
                switch (type) {
                    case TEXTTYPE:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case EDITTYPE:
                        holder2 = (ViewHolder2) convertView.getTag();
                    default:
                        break;
                }

            }

			/*
             * 4,根据类型设置数据
			 */
            switch (type) {
                case TEXTTYPE:
                    holder.addMarkerTv.setText(addMarkerList.get(position));
                    // The marked tag shows marker_bg_blue, white text and the fork view. Every
                    // other tag is reset to the normal look, which recycled cells need.
                    if (selectPosition == position) {
                        holder.markerLayout.setBackgroundResource(R.drawable.marker_bg_blue);
                        holder.addMarkerTv.setTextColor(context.getResources().getColor(R.color.white));
                        holder.forkTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.markerLayout.setBackgroundResource(R.drawable.remarks_bg);
                        holder.addMarkerTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                        holder.forkTv.setVisibility(View.GONE);
                    }

                    holder.addMarkerTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MobclickAgent.onEvent(EditTaskActivity.this, "addTaskClickRemoveMarker");
                            Utils.statistics(EditTaskActivity.this,new StatisticBean("addTaskClickRemoveMarker", SharePrefUtil.getStr("user_id"), "", ""));

                            if (position != addMarkerList.size()) {
                                // Two-step removal: the first tap marks the tag, and a second tap
                                // on the same tag removes it and clears the mark. Example: tap
                                // position 2 and selectPosition becomes 2; tap it again and the
                                // tag is removed, with selectPosition back at -1. Tapping another
                                // tag moves the mark.
                                if (selectPosition != position) {
                                    selectPosition = position;
                                } else {
                                    addMarkerList.remove(position);
                                    selectPosition = -1;
                                }

                                notifyDataSetChanged();
                                // The offered grid is refreshed too, so a removed tag loses its
                                // highlight there.
                                myGridAdapter.notifyDataSetChanged();
                            }
                        }

                    });


                    break;
                case EDITTYPE:
                    final ViewHolder2 finalHolder = holder2;
                    if (addMarkerList.size() >= 20) {
                        holder2.editTextMarker.setVisibility(View.GONE);
                    } else {
                        holder2.editTextMarker.setVisibility(View.VISIBLE);
                    }
                    // Logs an analytics event whenever the input gains focus.
                    holder2.editTextMarker.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                MobclickAgent.onEvent(EditTaskActivity.this, "addTaskClickAddMarker");
                                Utils.statistics(EditTaskActivity.this,new StatisticBean("addTaskClickAddMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            }
                        }
                    });

                    // Caps a new tag at 20 characters with the same keep rule as the title and
                    // content filters.
                    holder2.editTextMarker.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            int keep = 20 - (dest.length() - (dend - dstart));
                            if (keep <= 0) {
                                alert("最多输入20个字!");
                                return "";
                            }
                            if (keep >= end - start) {
                                return null;
                            }
                            if (EmojiEditText.containsEmoji(source.toString())) {
                                alert("最多输入20个字!");
                                return "";
                            }
                            alert("最多输入20个字!");
                            return source.subSequence(start, start + keep);
                        }
                    }});


                    holder2.editTextMarker.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Mirrors every change into editStr, including the clearing done after
                            // Enter, so editTask sees only unconfirmed text.
                            editStr = s.toString();
                        }
                    });

                    holder2.editTextMarker.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Enter commits the typed text as a tag unless it is empty or already
                            // chosen, then clears the input. This local editStr shadows the field.
                            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                                String editStr = finalHolder.editTextMarker.getText().toString();

                                if (!TextUtils.isEmpty(editStr)) {
                                    if (!addMarkerList.contains(editStr)) {
                                        addMarkerList.add(editStr);
                                    } else {
                                        alert("已经设置该标签");
                                    }
                                    // setText("") also fires the TextWatcher, resetting the
                                    // editStr field to empty, and the caret is then put at the
                                    // end.
                                    finalHolder.editTextMarker.setText("");
                                    finalHolder.editTextMarker.setSelection(finalHolder.editTextMarker.getText().toString().length());
                                    notifyDataSetChanged();
                                }
                            }

                            // Delete on an empty input works like two taps: the first press marks
                            // the last tag and a second press removes it. Example with 3 tags: one
                            // press sets selectPosition to 2; another removes tag 2 and sets
                            // selectPosition to -1.
                            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (TextUtils.isEmpty(finalHolder.editTextMarker.getText().toString())) {
                                    if (addMarkerList.size() > 0) {
                                        if (selectPosition == addMarkerList.size() - 1) {
                                            addMarkerList.remove(selectPosition);
                                            selectPosition = -1;
                                        } else {
                                            selectPosition = addMarkerList.size() - 1;
                                        }
                                        notifyDataSetChanged();
                                        myGridAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                            // Returning false leaves the key event unconsumed, so the EditText
                            // still handles Enter and Delete itself.
                            return false;
                        }
                    });
                default:
                    break;
            }
            return convertView;
        }


        class ViewHolder {
            @Bind(R.id.tv_add_marker)
            TextView addMarkerTv;
            @Bind(R.id.marker_layout)
            LinearLayout markerLayout;
            @Bind(R.id.fork_tv)
            TextView forkTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ViewHolder2 {

            @Bind(R.id.edit_marker)
            EditText editTextMarker;

            public ViewHolder2(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * These view type ids must stay in 0 to getViewTypeCount() - 1, as BaseAdapter requires.
         */
        private static final int TEXTTYPE = 0;
        private static final int EDITTYPE = 1;
    }
}
