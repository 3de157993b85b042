/*
 * Screen for adding a task to a group: the user enters a title of up to 30 characters, content of
 * up to 1000 and up to 20 markers, then the form is posted with the group id and the screen closes
 * on success. Markers come from two grids that share addMarkerList: the upper grid lists the
 * group's existing markers from the incoming bundle and toggles them in or out, and the lower grid
 * shows the chosen markers plus a trailing input cell for new ones. Changes made from the grids
 * call notifyDataSetChanged so the highlights follow the list. addTask also counts text still
 * typed in the input cell, held in eidtStr, as one more marker.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StatisticBean;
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

public class AddTaskActivity extends BaseActivity {

    @Bind(R.id.edit_title)
    EditText editTitle;
    @Bind(R.id.edit_content)
    EditText editTContent;
    @Bind(R.id.tag_list_gv)
    GridView mGv;
    @Bind(R.id.add_marker_gv)
    GridView addGv;
    /**
     * Group the task is posted to; read from the incoming bundle in initData and sent unchanged.
     */
    private String groupId;
    /**
     * The group's existing markers shown in the upper grid; MyGridAdapter holds this same list
     * object, so it reads whatever is in it.
     */
    private List<String> remarkList = new ArrayList<>();
    /**
     * Markers chosen for the new task, in the order added; shared by both adapters and read by
     * addTask. Every add path checks contains first, so it holds no duplicates.
     */
    private List<String> addMarkerList = new ArrayList<>();
    private MyGridAdapter myGridAdapter;
    private AddGridAdapter addGridAdapter;
    /**
     * Latest text of the input cell, set by its TextWatcher; addTask treats non-empty text here as
     * a pending marker. Enter clears the field, which sets this back to empty through the watcher.
     */
    private String eidtStr;
    private static final String TYPE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_task);
        initTitle();
        // initData uses the layout's views, so it must follow setContentLayout.
        initData();
    }

    /**
     * Fills remarkList from the "allRemarks" bundle list, attaches both adapters and installs the
     * length filters on the title and content fields.
     */
    private void initData() {
        groupId = receiveBundle.getString("groupId");
        if (null != receiveBundle.getStringArrayList("allRemarks")) {
            remarkList.addAll(receiveBundle.getStringArrayList("allRemarks"));
        }
        if (remarkList.size() > 0) {
            // The first entry of the incoming list is not shown; with a single entry the list ends
            // up empty and the grid is hidden.
            remarkList.remove(0);
        }
        if (remarkList.size() > 0) {
            mGv.setVisibility(View.VISIBLE);
        } else {
            mGv.setVisibility(View.GONE);
        }
        myGridAdapter = new MyGridAdapter(this, remarkList);
        addGridAdapter = new AddGridAdapter(this);
        addGv.setAdapter(addGridAdapter);
        mGv.setAdapter(myGridAdapter);
        editTitle.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left after this edit: the limit minus the characters that stay in dest once
                // the replaced range dstart..dend is removed. E.g. 28 characters present, nothing
                // replaced, 5 pasted: keep = 30 - 28 = 2, so only the first 2 pasted characters
                // are kept.
                int keep = 30 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入30个字!");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    // When only part of the input fits, text containing emoji is rejected whole
                    // rather than cut at keep, since a cut could otherwise split an emoji made of
                    // several chars.
                    if (EmojiEditText.containsEmoji(source.toString())){
                        alert("最多输入30个字!");
                        return "";
                    }else{
                        alert("最多输入30个字!");
                        return source.subSequence(start, start + keep);
                    }
                }
            }
        }});
        // Same scheme as the title filter with a 1000-character limit; e.g. 999 characters present
        // and 3 typed keeps 1.
        editTContent.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = 1000 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    if (EmojiEditText.containsEmoji(source.toString())){
                        alert("最多输入1000个字符!");
                        return "";
                    }else{
                        alert("最多输入1000个字符!");
                        return source.subSequence(start, start + keep);
                    }
                }
            }
        }});
    }

    /**
     * Builds the title bar: the back arrow closes the screen and the right-hand text "完成" runs
     * addTask.
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.add_task_repository)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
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
                addTask();

            }
        });
    }

    /**
     * Validates and submits the form. Pending text in the input cell is added to addMarkerList
     * only for the duration of this call and removed again on every exit path; the duplicate check
     * returns before adding it, so the visible list stays as it was.
     */
    private void addTask() {
        String title = editTitle.getText().toString().trim();
        String content = editTContent.getText().toString().trim();
        StringBuilder stringBuffer = new StringBuilder();
        //判断编辑框中是否正在编辑内容，如果正在编辑和已经存在则拿出操作，如果不存在。保存集合
        if (!TextUtils.isEmpty(eidtStr)) {
            if (addMarkerList.contains(eidtStr)) {
                alert("已经设置该标签");
                return;
            } else {
                addMarkerList.add(eidtStr);
            }
        }
        // The joined string is built before validation; each marker gets a trailing comma, e.g.
        // [a, b] gives "a,b,", which is trimmed before sending.
        for (String str : addMarkerList) {
            stringBuffer.append(str + ",");
        }
        // Checks run in the order title, content, marker count, group total; only the first
        // failure is reported.
        if (TextUtils.isEmpty(title)) {
            alert("标题不能为空");
            if (!TextUtils.isEmpty(eidtStr)) {
                addMarkerList.remove(eidtStr);
            }
            return;
        } else if (TextUtils.isEmpty(content)) {
            alert("内容不能为空");
        } else if (addMarkerList.size() > 20) {
            alert("标签最多可以添加20个");
        } else if (getAllMarkerNumber() > 100) {
            if (addMarkerList.contains(eidtStr)) {
                addMarkerList.remove(eidtStr);
            }
            alert("每个团队的标签上限为100");
        } else {
            // Drops the trailing comma; with no markers the buffer is empty and an empty string is
            // sent.
            String markers = "";
            if (!TextUtils.isEmpty(stringBuffer)) {
                markers = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
            addTaskRepositoryTask(groupId, content, title, markers);
        }
        if (!TextUtils.isEmpty(eidtStr)) {
            addMarkerList.remove(eidtStr);
        }
    }

    //发布任务
    private void addTaskRepositoryTask(String groupId, String content, String title, String markers) {
        // Every ASCII ampersand in the three texts is replaced by the full-width ＆ before posting;
        // the group id is sent unchanged.
        String escapedContent = content.replaceAll("&", "＆");
        String escapedMarkers = markers.replaceAll("&", "＆");
        String escapedTitle = title.replaceAll("&", "＆");
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("content", escapedContent);
        params.put("title", escapedTitle);
        params.put("markers", escapedMarkers);
        // Only state 1 is acted on: it confirms and closes the screen. Other states, the database
        // callback and the error callback change nothing, so the form stays as typed.
        HttpUtil.post(this, null, Constant.ADD_TASKREPOSITORY_TASK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {
                if (state == 1) {
                    alert("添加成功");
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String resultString) {

            }
        });
    }

    /**
     * Number of distinct markers the group would have: both list sizes minus the entries of
     * addMarkerList already in remarkList. E.g. chosen [a, b, c] and existing [b, d] give 3 + 2 -
     * 1 = 4. The count is exact only while neither list holds duplicates.
     */
    private int getAllMarkerNumber() {
        int markerNumber = addMarkerList.size() + remarkList.size();
        int sames = 0;
        for (String addStr : addMarkerList) {
            if (remarkList.contains(addStr)) {
                sames++;
            }
        }
        markerNumber = markerNumber - sames;
        return markerNumber;
    }

    /**
     * Lower grid: one text cell per chosen marker, followed by an input cell for a new one.
     * Deleting takes two steps: a tap, or Delete on the empty input, first selects a marker and
     * the second action removes it.
     */
    public class AddGridAdapter extends BaseAdapter {
        private static final int EDITTYPE = 1;
        private static final int TEXTTYPE = 0;
        /**
         * Index of the marker drawn as selected (blue, with the fork mark visible), or -1 for
         * none.
         */
        private int selectPosition = -1;
        private Context context;

        public AddGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Adds the trailing input cell only while fewer than 20 markers exist; e.g. 3 markers
            // give 4 cells with the input at position 3, while 20 give exactly 20 text cells and
            // no input.
            if (addMarkerList.size() < 20) {
                return addMarkerList.size() + 1;
            } else {
                return addMarkerList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return position < addMarkerList.size() ? addMarkerList.get(position) : null;
        }

        /**
         * Positions past the end of addMarkerList are the input cell.
         */
        @Override
        public int getItemViewType(int position) {
            return position < addMarkerList.size() ? TEXTTYPE : EDITTYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates or reuses a cell of the right type, then fills it. Listeners are set on every
         * call and capture position and the holder, so they act on the item the cell shows at that
         * moment.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolder2 herderTwo = null;
            int type = getItemViewType(position);
            if (null == convertView) {
                switch (type) {
                    case TEXTTYPE:
                        convertView = View.inflate(context, R.layout.item_add_marker, null);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                        break;
                    case EDITTYPE:
                        convertView = View.inflate(context, R.layout.item_add_edit_marker, null);
                        herderTwo = new ViewHolder2(convertView);
                        convertView.setTag(herderTwo);
                        break;
                }
            } else {
                // With two view types declared, a recycled convertView carries the holder class of
                // its own type, so these casts match.
                switch (type) {
                    case TEXTTYPE:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case EDITTYPE:
                        herderTwo = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            // Final copy of the input holder for use inside the key listener; it is null for text
            // cells, where that listener is never set.
            final ViewHolder2 finalHolder = herderTwo;

            switch (type) {
                case TEXTTYPE:
                    holder.addMarkerTv.setText(addMarkerList.get(position));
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
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            MobclickAgent.onEvent(AddTaskActivity.this, "addTaskClickRemoveMarker");
                            Utils.statistics(AddTaskActivity.this, new StatisticBean("addTaskClickRemoveMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            // A tap whose captured position equals the current list size no longer
                            // points at a marker and is ignored.
                            if (position == addMarkerList.size()) {
                                return;
                            }
                            // The first tap selects, a second tap on the same marker removes it;
                            // both grids are refreshed because the upper grid highlights members
                            // of addMarkerList.
                            if (selectPosition != position) {
                                selectPosition = position;
                            } else {
                                addMarkerList.remove(position);
                                selectPosition = -1;
                            }
                            notifyDataSetChanged();
                            myGridAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case EDITTYPE:
                    if (addMarkerList.size() >= 20) {
                        herderTwo.editTextMarker.setVisibility(View.GONE);
                    } else {
                        herderTwo.editTextMarker.setVisibility(View.VISIBLE);
                    }
                    herderTwo.editTextMarker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                MobclickAgent.onEvent(AddTaskActivity.this, "addTaskClickAddMarker");
                                Utils.statistics(AddTaskActivity.this, new StatisticBean("addTaskClickAddMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            }
                        }
                    });
                    herderTwo.editTextMarker.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // Same keep arithmetic as the title filter, with a 20-character limit
                            // per marker.
                            int keep = 20 - (dest.length() - (dend - dstart));
                            if (keep <= 0) {
                                alert("最多输入20个字!");
                                return "";
                            } else if (keep >= end - start) {
                                return null; // keep original
                            } else {
                                if (EmojiEditText.containsEmoji(source.toString())){
                                    alert("最多输入20个字!");
                                    return "";
                                }else{
                                    alert("最多输入20个字!");
                                    return source.subSequence(start, start + keep);
                                }
                            }
                        }
                    }});
                    herderTwo.editTextMarker.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Keeps the typed text in eidtStr so addTask can include a marker that
                            // was never confirmed with Enter.
                            eidtStr = s.toString();
                        }
                    });
                    //添加标签点击事件
                    herderTwo.editTextMarker.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Enter adds the typed text as a marker unless it is already present;
                            // in both cases the field is cleared and the cursor moved to its end.
                            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                                String editStr = finalHolder.editTextMarker.getText().toString();
                                if (!TextUtils.isEmpty(editStr)) {
                                    if (!addMarkerList.contains(editStr)) {
                                        addMarkerList.add(editStr);
                                    } else {
                                        alert("已经设置该标签");
                                    }
                                    finalHolder.editTextMarker.setText("");
                                    finalHolder.editTextMarker.setSelection(finalHolder.editTextMarker.getText().toString().length());
                                    notifyDataSetChanged();
                                }
                            }
                            // Delete on an empty input works on the last marker: the first press
                            // selects it, and a second press while it is still selected removes
                            // it. E.g. markers [a, b]: the first press sets selectPosition to 1,
                            // the second removes b and resets it to -1.
                            if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(finalHolder.editTextMarker.getText().toString())) {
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
                            // Returning false lets the EditText still handle the key itself.
                            return false;
                        }
                    });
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
    }

    /**
     * Upper grid of the group's existing markers; tapping one adds it to or removes it from
     * addMarkerList.
     */
    public class MyGridAdapter extends BaseAdapter {
        private List<String> itemList;
        private Context context;

        public MyGridAdapter(Context context, List<String> markerList) {
            this.context = context;
            // Keeps the list reference it is given, so it reads remarkList directly.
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
            ViewHolder holder;
            if (null != convertView) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Markers already chosen are drawn blue and the rest gray; the check runs on every
            // bind, so a refresh after any change to addMarkerList updates the colours.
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
                    MobclickAgent.onEvent(AddTaskActivity.this, "addTaskClickAllMarker");
                    Utils.statistics(AddTaskActivity.this, new StatisticBean("addTaskClickAllMarker", SharePrefUtil.getStr("user_id"), "", ""));
                    //如果是已经存在，移除，如果不存在则保存
                    if (addMarkerList.contains(itemList.get(position))) {
                        addMarkerList.remove(itemList.get(position));
                    } else if (addMarkerList.size() < 20) {
                        addMarkerList.add(itemList.get(position));
                    } else {
                        alert("最多输入20个标签");
                    }
                    // Both grids are refreshed since each draws from addMarkerList.
                    notifyDataSetChanged();
                    addGridAdapter.notifyDataSetChanged();

                }
            });

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_remark)
            TextView remarkTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
