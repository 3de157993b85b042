/*
 * Edits a template's content and its set of markers, then posts both to the server. initData fills
 * addMarkerList with the template's current markers and remarkList with the team's markers from
 * the incoming bundle. Two grids show these lists: AddGridAdapter shows the chosen markers plus a
 * trailing text box, and MyGridAdapter shows the team markers, highlighting any already chosen.
 * Both adapters read and change addMarkerList and refresh each other, so that list is the state
 * they share. The title bar's done action runs editTemplate(), which adds any uncommitted box
 * text, checks the 20-per-template and 100-per-team limits and sends the request.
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
import com.bralarex.vps.bean.TaskRepositoryMarkerBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.bean.TemplateMarkerBean;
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
 * Both adapters are inner, non-static classes, so they reach addMarkerList, editStr, alert() and
 * each other's notifyDataSetChanged() through the activity.
 */
public class EditTemplateActivity extends BaseActivity {

    @Bind(R.id.edit_title)
    EditText editTitle;
    @Bind(R.id.edit_content)
    EditText editContent;
    @Bind(R.id.tag_list_gv)
    GridView mGv;
    @Bind(R.id.add_marker_gv)
    GridView addGv;
    private MyGridAdapter myGridAdapter;
    private AddGridAdapter addGridAdapter;
    /**
     * Markers chosen for this template, in display order; AddGridAdapter renders it, and the save
     * request joins it with commas.
     */
    private List<String> addMarkerList = new ArrayList<>();
    /**
     * Team markers offered for picking; MyGridAdapter holds this same list object as its itemList.
     */
    private List<String> remarkList = new ArrayList<>();
    private TemplateBean taskBean;
    /**
     * Stored marker rows as received. After a successful save, any row whose name is no longer
     * chosen is deleted locally.
     */
    private List<TemplateMarkerBean> markerBeanList = new ArrayList<>();
    /**
     * Text currently in the add box, kept current by its TextWatcher. editTemplate() treats a
     * non-empty value as a marker that was typed but not committed with Enter.
     */
    private String editStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_task);

        initTitle();
        initData();
    }

    private void initData() {
        taskBean = (TemplateBean) receiveBundle.getSerializable("template");

        if (taskBean != null && taskBean.getMarkers() != null) {
            markerBeanList.addAll(taskBean.getMarkers());

        }
        // Every stored marker's name starts out chosen, so saving without changes resends the same
        // marker set.
        for (TemplateMarkerBean markerBean : markerBeanList) {
            addMarkerList.add(markerBean.getMarkerName());
        }

        if (receiveBundle.getStringArrayList("allRemarks") != null) {
            remarkList.addAll(receiveBundle.getStringArrayList("allRemarks"));
        }

        // The first entry of allRemarks is skipped, so [x, a, b] leaves the team grid showing a
        // and b. A list with one entry or none hides the grid.
        if (remarkList.size() > 0) {
            remarkList.remove(0);
        }

        if (remarkList.size() > 0) {
            mGv.setVisibility(View.VISIBLE);
        } else {
            mGv.setVisibility(View.GONE);
        }

        // AddGridAdapter is built before myGridAdapter exists, but it only touches myGridAdapter
        // inside tap and key handlers, which run after both are set.
        addGridAdapter = new AddGridAdapter(this);
        addGv.setAdapter(addGridAdapter);

        myGridAdapter = new MyGridAdapter(this, remarkList);
        mGv.setAdapter(myGridAdapter);

        editTitle.setVisibility(View.GONE);
        editContent.setText(taskBean.getContent());
        // Caps the content at 1000 characters for both typed and pasted text.
        editContent.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                int destLen = dest.length();
                int sourceLen = end - start;
                //计算删除字符后所剩字符串长度
                int keepLen = 1000 - (destLen - (dend - dstart));

                if (keepLen <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                } else if (keepLen >= sourceLen) {
                    // Returning null tells the framework to accept the source unchanged.
                    return null;
                } else {
                    // Input containing emoji is refused whole rather than cut at keepLen.
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        return "";
                    } else {
                        //超过字数替换源字符串并返回
                        alert("最多输入1000个字符!");
                        return source.subSequence(start, start + keepLen);
                    }
                }
            }
        }});
    }


    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        // Back closes the screen without saving; the right-hand text action starts the save.
        titleBar.setMidTitle(getResources().getString(R.string.edit_template))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // Reports the click to the analytics agent before handling it.
                        VdsAgent.onClick(this, view);
                        pullOutActivity();
                    }
                }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                editTemplate();
            }
        });
    }

    private void editTemplate() {
        // Content is trimmed before the empty check, so whitespace-only text counts as empty, and
        // the trimmed text is what gets sent.
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            alert("内容不能为空");
            return;
        }

        // Text still in the add box counts as a marker. A duplicate stops the whole save with an
        // alert instead of being dropped silently.
        if (!TextUtils.isEmpty(editStr)) {
            if (addMarkerList.contains(editStr)) {
                alert("已经设置该标签");
                return;
            } else {
                addMarkerList.add(editStr);
            }
        }
        // 添加的标签数量上线
        if (addMarkerList.size() > 20) {
            addMarkerList.remove(editStr);
            alert("标签最多可以添加20个");
            return;
        }
        // 团队的标签数量上线
        if (getAllMarkerNumber() > 100) {
            // The pending text is removed so that a refused save does not leave it behind as a
            // committed marker.
            if (addMarkerList.contains(editStr)) {
                addMarkerList.remove(editStr);
            }
            alert("每个团队的标签上限为100");
            return;
        }
        // Each name gets a trailing comma, and the last one is cut off: [a, b] becomes "a,b", and
        // an empty list sends an empty string.
        StringBuilder stringBuffer = new StringBuilder();
        for (String str : addMarkerList) {
            stringBuffer.append(str + ",");
        }
        String markers = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";

        editTemplate(taskBean.getTemplateId() + "", content, markers);
    }

    /**
     * 获取标签总数量 = 已有 + 新增（去除重复）
     */
    private int getAllMarkerNumber() {
        int num = addMarkerList.size() + remarkList.size();
        int repeat = 0;
        // Counts each chosen marker that is also a team marker once, assuming neither list holds
        // duplicates. For example, chosen [x, y] and team [y, z, w] gives 5 - 1 = 4.
        for (String addStr : addMarkerList) {
            if (remarkList.contains(addStr)) {
                repeat++;
            }
        }
        return num - repeat;
    }

    /**
     * 编辑模板
     */
    private void editTemplate(String taskRepositoryId, String content, String markers) {

        // Every ASCII & in the content and markers is swapped for the full-width ＆ before sending.
        String escapedContent = content.replaceAll("&", "＆");
        String escapedMarkers = markers.replaceAll("&", "＆");
        // Captures editStr at send time, so the callbacks remove that same value even if the box
        // text changes while the request is in flight.
        final String pendingMarker = editStr;

        Map<String, String> params = new HashMap<>();
        params.put("templateId", taskRepositoryId);
        params.put("content", escapedContent);
        params.put("markers", escapedMarkers);

        HttpUtil.post(this, null, Constant.EDIT_TEMPLATE, params, new IDataCallBack() {
            // This request ignores the local-data callback.
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 1 means success; any other status is handled as a failure below.
                if (statusCode == 1) {
                    alert("修改成功");

                    // Local marker rows that are no longer chosen are deleted here. New markers
                    // are not written locally.
                    for (TemplateMarkerBean markerBean : markerBeanList) {
                        if (!addMarkerList.contains(markerBean.getMarkerName())) {
                            BeanDao beanMarkerDao = new BeanDao(EditTemplateActivity.this, TemplateMarkerBean.class);
                            beanMarkerDao.delete(markerBean);
                        }
                    }
                    pullOutActivity();
                } else {
                    // On failure the pending marker is taken back out. If it stayed, the next tap
                    // on done would find it already in addMarkerList and stop with the duplicate
                    // alert.
                    addMarkerList.remove(pendingMarker);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Same rollback for transport or server errors, so the user can retry.
                addMarkerList.remove(pendingMarker);
            }
        });
    }

    /**
     * Shows the chosen markers followed by one text box for adding more. Removing a marker takes
     * two taps: the first selects it, the second removes it.
     */
    public class AddGridAdapter extends BaseAdapter {
        private Context context;
        /**
         * Index into addMarkerList of the marker drawn as selected, or -1 for none.
         */
        private int selectPosition = -1;//选中的位置
        private final static int TEXTTYPE = 0;
        private final static int EDITTYPE = 1;

        public AddGridAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {

            // The box cell is appended only below 20 markers: 3 markers give 4 cells with the box
            // at position 3, and 20 markers give 20 cells and no box.
            return addMarkerList.size() < 20 ? addMarkerList.size() + 1 : addMarkerList.size();
        }

        @Override
        public Object getItem(int position) {

            // The box cell has no data item behind it, so it returns null.
            return position < addMarkerList.size() ? addMarkerList.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            return position < addMarkerList.size() ? TEXTTYPE : EDITTYPE;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the grid hand back a recycled view of the same kind, so the tag
            // casts below always match the inflated layout.
            return 2;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Builds or reuses a cell by type, then fills it. A marker cell gets its text, selection
         * style and tap handling; the box cell gets its length filter and listeners.
         */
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
                    // The selected marker turns blue with its fork icon shown, marking it as the
                    // one the next tap removes.
                    if (selectPosition == position) {
                        holder.markerLayout.setBackgroundResource(R.drawable.marker_bg_blue);
                        holder.addMarkerTv.setTextColor(context.getResources().getColor(R.color.white));
                        holder.forkTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.markerLayout.setBackgroundResource(R.drawable.remarks_bg);
                        holder.addMarkerTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                        holder.forkTv.setVisibility(View.GONE);
                    }
                    // The listener is set again on every bind, replacing the one from the view's
                    // previous position, so the captured position matches the marker shown.
                    holder.addMarkerTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MobclickAgent.onEvent(EditTemplateActivity.this, "addTemplateClickRemoveMarker");
                            Utils.statistics(EditTemplateActivity.this, new StatisticBean("addTemplateClickRemoveMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            if (position != addMarkerList.size()) {
                                // 根据选中记录的对应关系判断是改变状态还是删除，即第一次点击不删除
                                if (selectPosition != position) {
                                    selectPosition = position;
                                } else {
                                    addMarkerList.remove(position);
                                    selectPosition = -1;
                                }
                                AddGridAdapter.this.notifyDataSetChanged();
                                // The team grid is refreshed too, because its highlighting depends
                                // on addMarkerList.
                                myGridAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case EDITTYPE:
                    final ViewHolder2 finalHolder = holder2;

                    if (addMarkerList.size() >= 20) {
                        finalHolder.editTextMarker.setVisibility(View.GONE);
                    } else {
                        finalHolder.editTextMarker.setVisibility(View.VISIBLE);
                    }
                    // Focus on the box is only reported to analytics.
                    finalHolder.editTextMarker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                MobclickAgent.onEvent(EditTemplateActivity.this, "addTemplateClickAddMarker");
                                Utils.statistics(EditTemplateActivity.this, new StatisticBean("addTemplateClickAddMarker", SharePrefUtil.getStr("user_id"), "", ""));
                            }

                        }
                    });
                    // Caps a marker at 20 characters with the same keepLen rule as the content
                    // filter; for example, 18 characters typed and a 5-character paste keeps 2.
                    finalHolder.editTextMarker.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            int destLen = dest.length();
                            int sourceLen = end - start;
                            //计算删除字符后所剩字符串长度
                            int keepLen = 20 - (destLen - (dend - dstart));

                            if (keepLen <= 0) {
                                alert("最多输入20个字!");
                                return "";
                            } else if (keepLen >= sourceLen) {
                                return null;
                            } else {
                                if (EmojiEditText.containsEmoji(source.toString())) {
                                    alert("最多输入20个字!");
                                    return "";
                                } else {
                                    //超过字数替换源字符串并返回
                                    alert("最多输入20个字!");
                                    return source.subSequence(start, start + keepLen);
                                }
                            }
                        }
                    }});

                    // 监听文字修改
                    finalHolder.editTextMarker.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // This also fires for setText(""), so committing with Enter resets
                            // editStr to empty and editTemplate() does not add the same marker a
                            // second time.
                            editStr = s.toString();
                        }
                    });

                    finalHolder.editTextMarker.setOnKeyListener(new View.OnKeyListener() {
                                                                    @Override
                                                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                                        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                                            // This local hides the editStr field; the field
                                                                            // itself is updated only through the TextWatcher.
                                                                            String editStr = finalHolder.editTextMarker.getText().toString();
                                                                            if (!TextUtils.isEmpty(editStr)) {
                                                                                // A duplicate is refused with an alert, but the box
                                                                                // is cleared either way.
                                                                                if (!addMarkerList.contains(editStr)) {
                                                                                    addMarkerList.add(editStr);
                                                                                } else {
                                                                                    alert("已经设置该标签");
                                                                                }
                                                                                finalHolder.editTextMarker.setText("");
                                                                                finalHolder.editTextMarker.setSelection(finalHolder.editTextMarker.getText().toString().length());
                                                                                // Rebuilding also drops the box cell once the list
                                                                                // reaches 20, since getCount stops appending it.
                                                                                AddGridAdapter.this.notifyDataSetChanged();
                                                                            }
                                                                        }
                                                                        // Delete on an empty box acts on the last marker in
                                                                        // two steps. With [a, b, c] and nothing selected, it
                                                                        // selects index 2; a second delete removes c and
                                                                        // clears the selection.
                                                                        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                                            if (TextUtils.isEmpty(finalHolder.editTextMarker.getText().toString())) {
                                                                                if (addMarkerList.size() > 0) {
                                                                                    if (selectPosition == addMarkerList.size() - 1) {// 最后一个标签已选中时再按删除键则删除
                                                                                        addMarkerList.remove(selectPosition);
                                                                                        selectPosition = -1;
                                                                                    } else {
                                                                                        selectPosition = addMarkerList.size() - 1;// 否则先选中最后一个标签
                                                                                    }
                                                                                    notifyDataSetChanged();
                                                                                    myGridAdapter.notifyDataSetChanged();
                                                                                }

                                                                            }
                                                                        }
                                                                        // Returning false lets the EditText still handle the
                                                                        // key itself.
                                                                        return false;
                                                                    }
                                                                }

                    );
                    break;
            }

            return convertView;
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

        class ViewHolder2 {
            @Bind(R.id.edit_marker)
            EditText editTextMarker;

            public ViewHolder2(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Lists the team markers; tapping one toggles it in or out of the chosen list.
     */
    public class MyGridAdapter extends BaseAdapter {
        private Context context;
        private List<String> itemList;

        public MyGridAdapter(Context context, List<String> markerList) {
            this.context = context;
            // Keeps the list it is given without copying it, so here it is the activity's
            // remarkList.
            itemList = markerList;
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
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_remark, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Blue marks a team marker that is already chosen; grey marks one that is not.
            if (addMarkerList.contains(itemList.get(position))) {
                viewHolder.remarkTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                viewHolder.remarkTv.setBackgroundResource(R.drawable.remarks_bg);
            } else {
                viewHolder.remarkTv.setText(itemList.get(position));
                viewHolder.remarkTv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
                viewHolder.remarkTv.setBackgroundResource(R.drawable.remarks_bg_gay);
            }
            viewHolder.remarkTv.setText(itemList.get(position));
            // Replaced on every bind so the captured position always matches the marker shown in
            // this recycled view.
            viewHolder.remarkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(EditTemplateActivity.this, "addTemplateClickAllMarker");
                    Utils.statistics(EditTemplateActivity.this, new StatisticBean("addTemplateClickAllMarker", SharePrefUtil.getStr("user_id"), "", ""));
                    if (addMarkerList.contains(itemList.get(position))) {
                        addMarkerList.remove(itemList.get(position));
                    } else {
                        // Adding is refused at 20 chosen, the same cap editTemplate() enforces.
                        if (addMarkerList.size() < 20) {
                            addMarkerList.add(itemList.get(position));
                        } else {
                            alert("最多输入20个标签");
                        }
                    }
                    // Both grids are refreshed, because a toggle changes this grid's highlighting
                    // and the chosen list shown by the other grid.
                    MyGridAdapter.this.notifyDataSetChanged();
                    addGridAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.remarkTv.setText(itemList.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_remark)
            TextView remarkTv;
            @Bind(R.id.remark_layout)
            FrameLayout frameLayout;
            @Bind(R.id.iv_delete)
            ImageView deleteIv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
