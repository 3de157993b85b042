/*
 * Screen for writing a template's content, choosing up to 20 markers for it and posting both to
 * the server. The two grids share addMarkerList. mGv, through MyGridAdapter, shows the existing
 * markers in remarkList and toggles them in or out of the list. addGv, through AddGridAdapter,
 * shows the chosen markers plus an edit cell for typing new ones. After each change, each adapter
 * refreshes the other so the highlighting stays in step. The right title button runs addTask,
 * which folds pending edit text (eidtStr) into the list, checks the limits and calls
 * addTaskRepositoryTask; that call closes the screen on success.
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

public class AddTemplateActivity extends BaseActivity {

    private static final String TYPE = "1";

    @Bind(R.id.edit_title)
    EditText editTitle;
    @Bind(R.id.edit_content)
    EditText editTContent;
    /**
     * Group the template belongs to. initData reads it from the incoming bundle, and it is sent as
     * the groupId parameter.
     */
    private String groupId;


    @Bind(R.id.tag_list_gv)
    GridView mGv;
    @Bind(R.id.add_marker_gv)
    GridView addGv;
    private AddGridAdapter addGridAdapter;
    private MyGridAdapter myGridAdapter;
    /**
     * Existing markers shown in mGv. MyGridAdapter keeps this same list object, so it must be
     * filled before that adapter is created, or the grid needs a refresh afterwards.
     */
    private List<String> remarkList = new ArrayList<>();

    /**
     * 存放增加的标签
     */
    private List<String> addMarkerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_task);
        // This screen uses only the content field, so the title field is hidden.
        editTitle.setVisibility(View.GONE);
        initTitle();
        initData();

    }

    private void initData() {
        groupId = receiveBundle.getString("groupId");
        // The bundle may have no "allRemarks" list. In that case remarkList stays empty and mGv
        // ends up hidden.
        if (receiveBundle.getStringArrayList("allRemarks") != null) {
            remarkList.addAll(receiveBundle.getStringArrayList("allRemarks"));
        }
        if (remarkList.size() > 0) {
            // The first entry of the received list is always dropped before display. A list of one
            // entry therefore leaves mGv hidden.
            remarkList.remove(0);
        }
        if (remarkList.size() > 0) {
            mGv.setVisibility(View.VISIBLE);
        } else {
            mGv.setVisibility(View.GONE);
        }
        // The adapters are created only after remarkList is final, because MyGridAdapter reads
        // that list directly.
        myGridAdapter = new MyGridAdapter(this, remarkList);
        addGridAdapter = new AddGridAdapter(this);
        addGv.setAdapter(addGridAdapter);
        mGv.setAdapter(myGridAdapter);

        // Caps the content at 1000 characters. For example, with 990 characters present and 5 of
        // them selected for replacement, rec = 1000 - (990 - 5) = 15. A 10-character paste is kept
        // whole, while a 20-character paste is cut to its first 15 characters and an alert is
        // shown.
        editTContent.setFilters(new InputFilter[]{
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        CharSequence str = "";

                        //dest为输入框控件内本来的字符串
                        int destLen = dest.length();

                        //输入的字符串长度
                        int sourceLen = end - start;

                        //剩余可输入长度：上限减去原有字符串中不被替换（dstart与dend之间为被替换部分）的长度
                        int rec = 1000 - (destLen - (dend - dstart));

                        if (rec <= 0) {//长度已满，不能再添加内容
                            str = "";
                            alert("最多输入1000个字符!");
                        } else if (rec >= sourceLen) {//内容的长度小于能填充的长度，不需要截取，直接填充
                            // Returning null lets the incoming text through unchanged.
                            return null;
                        } else {//内容的长度大于能填充的长度，取长度，填充
                            // When input that does not fit contains an emoji, all of it is
                            // rejected instead of being cut to the first rec characters.
                            if (EmojiEditText.containsEmoji(source.toString())) {
                                str = "";
                                alert("最多输入1000个字符!");
                            } else {
                                str = source.subSequence(start, start + rec);
                                alert("最多输入1000个字符!");
                            }
                        }
                        return str;
                    }
                }
        });

    }

    /**
     * The back arrow closes the screen through pullOutActivity. The white right-hand text button
     * submits through addTask.
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.add_template))
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        addTask();
                    }
                });
    }

    /**
     * Latest text in addGv's edit cell, updated by its TextWatcher. addTask treats a non-empty
     * value as a marker the user typed but did not confirm with Enter.
     */
    private String eidtStr;


    /**
     * 校验并提交模板
     */
    private void addTask() {
        // The checks run in order: duplicate pending marker, empty content, more than 20 markers,
        // more than 100 markers across the group. Only when all pass is the request sent, with the
        // markers joined by commas.
        String content = editTContent.getText().toString().trim();
        StringBuilder stringBuffer = new StringBuilder();
        // A pending marker equal to one already chosen stops the submit before any other check
        // runs.
        if (!TextUtils.isEmpty(eidtStr)) {
            if (addMarkerList.contains(eidtStr)) {
                alert("已经设置该标签");
                return;
            } else {
                addMarkerList.add(eidtStr);
            }
        }
        if (TextUtils.isEmpty(content)) {
            alert("内容不能为空");
        } else if (addMarkerList.size() > 20) {
            alert("标签最多可以添加20个");
        } else if (getAllMarkerNumber() > 100) {
            // The pending marker is taken back here as well. The removal below then has nothing
            // left to remove, which leaves the list unchanged.
            if (addMarkerList.contains(eidtStr)) {
                addMarkerList.remove(eidtStr);
            }
            alert("每个团队的标签上限为100");
        } else {
            // For ["a", "b"] the builder holds "a,b,". The substring drops the trailing comma to
            // give "a,b". With no markers, markers stays "".
            for (String str : addMarkerList) {
                stringBuffer.append(str + ",");
            }
            String markers = "";
            if (!TextUtils.isEmpty(stringBuffer)) {
                markers = stringBuffer.substring(0, stringBuffer.length() - 1);
            }

            addTaskRepositoryTask(groupId, content, markers);
        }
        // The pending marker was only added for this submit; taking it back keeps a retry from
        // seeing it as a duplicate.
        if (!TextUtils.isEmpty(eidtStr)) {
            addMarkerList.remove(eidtStr);
        }
    }

    /**
     * 获得所有标签数
     */
    private int getAllMarkerNumber() {
        // Counts the distinct markers across both lists by subtracting chosen markers that also
        // appear in remarkList. For example, 3 chosen and 10 existing with 2 shared gives 13 - 2 =
        // 11. Repeats inside one list are not collapsed.
        int number = addMarkerList.size() + remarkList.size();
        int repeat = 0;
        for (String addStr : addMarkerList) {
            if (remarkList.contains(addStr)) {
                repeat++;
            }
        }
        return number - repeat;
    }


    /**
     * 添加模板
     */
    private void addTaskRepositoryTask(String groupId, String content, String marker) {
        // Every ASCII "&" in the content and the markers is replaced with the full-width "＆"
        // before the parameters are built.
        content = content.replaceAll("&", "＆");
        marker = marker.replaceAll("&", "＆");
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("content", content);
        params.put("markers", marker);
        // Only a statusCode of 1 in onServerDataCallBack has an effect: it shows a success alert
        // and closes the screen. Other codes, and the error and DB callbacks, do nothing here, so
        // the user stays on the screen.
        HttpUtil.post(AddTemplateActivity.this, null, Constant.ADD_TEMPLATE, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String content, Object obj) {
                if (statusCode == 1) {
                    alert("添加成功");
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {

            }
        });
    }

    /**
     * Grid of existing markers. Each cell is highlighted while its text is in addMarkerList, and
     * tapping a cell toggles that membership.
     */
    public class MyGridAdapter extends BaseAdapter {
        /**
         * 上下文
         */
        private Context context;
        private List<String> itemList;

        public MyGridAdapter(Context context, List<String> markerList) {
            this.context = context;
            // The list is stored by reference, not copied, so this adapter shows whatever
            // remarkList holds at the time of a refresh.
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
            // Recycled cells reuse the ViewHolder stored in their tag, so ButterKnife binding runs
            // only for newly inflated cells.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.remarkTv.setText(itemList.get(position));
            // Colour and background show whether the marker is chosen. Both branches set them, so
            // a recycled cell never keeps the previous row's style.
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
                    MobclickAgent.onEvent(AddTemplateActivity.this, "addTemplateClickAllMarker");
                    Utils.statistics(AddTemplateActivity.this, new StatisticBean("addTemplateClickAllMarker", SharePrefUtil.getStr("user_id"), "", ""));
                    // Tapping a chosen marker removes it. Tapping an unchosen one adds it only
                    // while fewer than 20 are chosen; otherwise an alert is shown.
                    if (addMarkerList.contains(itemList.get(position))) {
                        addMarkerList.remove(itemList.get(position));
                    } else if (addMarkerList.size() < 20) {
                        addMarkerList.add(itemList.get(position));
                    } else {
                        alert("最多输入20个标签");
                    }
                    // Both grids are refreshed, because addGv lists the same markers and its edit
                    // cell appears or disappears at the 20 limit.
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


    /**
     * Grid of chosen markers with one trailing edit cell. Tapping a marker once selects it,
     * showing it blue with the fork view; tapping the selected marker again removes it. Enter in
     * the edit cell adds the typed text. Delete in an empty edit cell first selects the last
     * marker, then removes it on the next press.
     */
    public class AddGridAdapter extends BaseAdapter {
        private Context context;
        private final static int TEXTTYPE = 0;
        private final static int EDITTYPE = 1;
        /**
         * Position of the selected marker, or -1 when none is selected. A second tap or delete
         * press on this position removes that marker.
         */
        private int selectPosition = -1;

        public AddGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra cell is kept for the edit field while fewer than 20 markers are chosen.
            // For example, 5 markers give 6 cells, with positions 0-4 as text and 5 as the edit
            // cell. At 20 markers the count is 20 and no edit cell is shown.
            return addMarkerList.size() < 20 ? addMarkerList.size() + 1 : addMarkerList.size();
        }

        @Override
        public Object getItem(int position) {
            return position < addMarkerList.size() ? addMarkerList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last marker can only be the edit cell, which has no item, so
            // getItem returns null there.
            return position < addMarkerList.size() ? TEXTTYPE : EDITTYPE;
        }

        @Override
        public int getViewTypeCount() {
            // Declaring both types makes the list recycle a view only into a position of the same
            // type, so the tag casts below match the view.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolder2 holder2 = null;
            int type = getItemViewType(position);
            if (convertView == null) {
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
                        break;

                }
            } else {
                switch (type) {
                    case TEXTTYPE:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case EDITTYPE:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;

                }
            }
            switch (type) {
                case TEXTTYPE:
                    holder.addMarkerTv.setText(addMarkerList.get(position));
                    // Only the selected marker shows the blue background, white text and fork
                    // view. All other markers reset to the normal style.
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
                            MobclickAgent.onEvent(AddTemplateActivity.this, "addTemplateClickRemoveMarker");
                            Utils.statistics(AddTemplateActivity.this, new StatisticBean("addTemplateClickRemoveMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            // The first tap on a marker only selects it. A second tap on the same
                            // position removes it and clears the selection, then both grids
                            // redraw.
                            if (position != addMarkerList.size()) {
                                if (selectPosition != position) {
                                    selectPosition = position;
                                } else {
                                    addMarkerList.remove(position);
                                    selectPosition = -1;
                                }
                                notifyDataSetChanged();
                                myGridAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case EDITTYPE:
                    final ViewHolder2 finalHolder = holder2;
                    // At 20 markers getCount gives no edit position, so this branch hides the
                    // field only for a view shown at that limit.
                    if (addMarkerList.size() >= 20) {
                        holder2.editTextMarker.setVisibility(View.GONE);
                    } else {
                        holder2.editTextMarker.setVisibility(View.VISIBLE);
                    }
                    holder2.editTextMarker.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                MobclickAgent.onEvent(AddTemplateActivity.this, "addTemplateClickAddMarker");
                                Utils.statistics(AddTemplateActivity.this, new StatisticBean("addTemplateClickAddMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            }
                        }
                    });
                    // The same replacement arithmetic as the content filter, capped at 20
                    // characters per marker. For example, with 18 characters present, a
                    // 5-character insert is cut to 2.
                    holder2.editTextMarker.setFilters(new InputFilter[]{
                            new InputFilter() {

                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                                    CharSequence str = "";

                                    //dest为输入框控件内本来的字符串
                                    int destLen = dest.length();

                                    //输入的字符串长度
                                    int sourceLen = end - start;

                                    //剩余可输入长度：上限减去原有字符串中不被替换（dstart与dend之间为被替换部分）的长度
                                    int rec = 20 - (destLen - (dend - dstart));

                                    if (rec <= 0) {//长度已满，不能再添加内容
                                        str = "";
                                        alert("最多输入20个字!");
                                    } else if (rec >= sourceLen) {//内容的长度小于能填充的长度，不需要截取，直接填充
                                        return null;
                                    } else {//内容的长度大于能填充的长度，取长度，填充
                                        if (EmojiEditText.containsEmoji(source.toString())) {
                                            str = "";
                                            alert("最多输入20个字!");
                                        } else {
                                            str = source.subSequence(start, start + rec);
                                            alert("最多输入20个字!");

                                        }
                                    }
                                    return str;
                                }
                            }
                    });
                    holder2.editTextMarker.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Keeps addTask aware of text the user typed but never confirmed with
                            // Enter.
                            eidtStr = s.toString();
                        }
                    });
                    holder2.editTextMarker.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Enter adds the non-empty text unless it is already chosen, then
                            // clears the field and moves the cursor to its end. Clearing the field
                            // also resets eidtStr to "" through the watcher, so addTask does not
                            // add the text again.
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
                            // Delete acts only when the field is empty and at least one marker
                            // exists. The first press selects the last marker and the second
                            // removes it. For example, with 3 markers, selectPosition becomes 2,
                            // and the next press removes index 2 and resets it to -1.
                            if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (TextUtils.isEmpty(finalHolder.editTextMarker.getText().toString()) && addMarkerList.size() > 0) {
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
                            // Returning false lets the key event continue to the EditText, so
                            // normal typing and deletion still happen.
                            return false;
                        }
                    });
                    break;
            }
            return convertView;
        }

        class ViewHolder2 {
            @Bind(R.id.edit_marker)
            EditText editTextMarker;

            public ViewHolder2(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ViewHolder {
            @Bind(R.id.tv_add_marker)
            TextView addMarkerTv;
            @Bind(R.id.fork_tv)
            TextView forkTv;
            @Bind(R.id.marker_layout)
            LinearLayout markerLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
