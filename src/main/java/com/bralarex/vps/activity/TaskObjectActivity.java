/*
 * Lists the members of one task, with whether each has replied, and narrows the list as the user
 * types in the search box. getMember posts taskId and loads the reply into three lists: beenList
 * holds all members, showList holds the rows the adapter shows, and strList holds their names,
 * which reach the adapter through setList. Each text change runs the adapter's filter. It matches
 * names on a worker thread, then rebuilds showList from beenList on the main thread. Clearing the
 * box with cleanBtn filters with empty text and restores every loaded member.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.TaskObjectBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskObjectActivity extends BaseActivity{

    private MembersAdapter mMemberAdapter;

    @Bind(R.id.task_object_list)
    ListView mLv;

    /**
     * All members from the last reply; publishResults picks rows from this list, never from
     * showList.
     */
    private ArrayList<TaskObjectBean> beenList = new ArrayList<>();
    /**
     * Rows on screen. The adapter holds this same list object, so the list is refilled in place
     * rather than replaced.
     */
    private ArrayList<TaskObjectBean> showList = new ArrayList<>();
    /**
     * Member names in reply order, given to the adapter as the filter's source.
     */
    private List<String> strList = new ArrayList<>();

    @Bind(R.id.search_et)
    EmojiEditText search_object;
    @Bind(R.id.clear_btn)
    Button cleanBtn;

    private String taskId;

    private String memberCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_object);
        // Read before initTitle, which puts the count in the title.
        memberCount = receiveBundle.getString("memberCount");
        initTitle();
        // initData sets taskId and creates the adapter, and getMember and its reply use both, so
        // initData runs first.
        initData();
        getMember();
        initAction();
    }

    private void initAction() {
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text fires onTextChanged, which filters with an empty prefix and
                // so shows every member again.
                search_object.setText("");
            }
        });
        //搜索监听
        search_object.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the adapter exists is not filtered.
                if (mMemberAdapter != null) {
                    mMemberAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public interface FilterListener { }

    class MembersAdapter extends BaseAdapter implements Filterable {

        private ArrayList<TaskObjectBean> beens = null;
        private List<String> list = new ArrayList<>();
        private MyFilter filter = null;
        private FilterListener listener = null;
        private Context mContext;

        /**
         * beens is kept as given, not copied. initData passes showList, so the changes
         * publishResults makes to showList are what the list shows.
         */
        public MembersAdapter(ArrayList<TaskObjectBean> beens, Context mContext, FilterListener listener) {
            this.beens = beens;
            this.mContext = mContext;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_object, null);
                viewHolder = new ViewHolder();
                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
                viewHolder.role = (TextView) convertView.findViewById(R.id.member_role);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TaskObjectBean bean = beens.get(position);
            viewHolder.name.setText(bean.getName());
            // Only the exact string "1" counts as replied; any other value, including null, shows
            // as not responded in red.
            if ("1".equals(bean.getIsReply())){
                viewHolder.role.setText("已回应");
                viewHolder.role.setTextColor(getResources().getColor(R.color.color_0076ff));
            }else {
                viewHolder.role.setText("未响应");
                viewHolder.role.setTextColor(getResources().getColor(R.color.color_FF554B));
            }
            com.bralarex.vps.utils.Utils.setHead(mContext, viewHolder.memberHeadImg, bean.getIcon(), com.zenlenix.utils.Utils.getDefaultFace2(1,bean.getName()));
            return convertView;
        }

        /**
         * The filter is built lazily and keeps the list set at that moment. A later setList drops
         * it so the next search starts from the new list.
         */
        public Filter getFilter() {
            if (filter == null) {
                filter = new MyFilter(list);
            }
            return filter;
        }

        class ViewHolder {
            public CircleImageView memberHeadImg;
            public TextView name;
            public TextView role;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
            filter = null;
        }

        class MyFilter extends Filter {
            private List<String> original = new ArrayList<>();

            /**
             * Keeps the given list by reference, and every later search runs against it, even
             * after publishResults replaces the adapter's list field.
             */
            public MyFilter(List<String> list) {
                original = list;
            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // Empty or null text returns the original list itself, so every name matches.
                if (TextUtils.isEmpty(prefix)) {
                    results.values = original;
                    results.count = original.size();
                } else {
                    List<String> mList = new ArrayList<>();
                    for (String s : original) {
                        // Case-sensitive substring match on trimmed text; for example, the query "
                        // Li" matches "Li Ming" and "Xiao Li" but not "li".
                        if (s.trim().contains(prefix.toString().trim())) {
                            mList.add(s);
                        }
                    }
                    results.values = mList;
                    results.count = mList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter's list with the matches, so getList returns the last
                // result, while the filter still holds its original.
                list = (List<String>) results.values;
                ArrayList<TaskObjectBean> beens = new ArrayList<>();
                // Rows are chosen by name, so members who share a matching name all appear, in
                // beenList order.
                for (TaskObjectBean bean : beenList) {
                    if (list.contains(bean.getName())) {
                        beens.add(bean);
                    }
                }
                showList.clear();
                showList.addAll(beens);
                notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        taskId = receiveBundle.getString("taskId");
        // The adapter starts on the empty showList; rows appear once getMember's reply fills it.
        mMemberAdapter = new MembersAdapter(showList, this, new FilterListener() {});
        mLv.setAdapter(mMemberAdapter);
    }

    private void initTitle() {
        //沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        new CommonTitleBar(this)
                .setMidTitle("任务对象(" + memberCount + ")")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).getBackground(255);

    }

    private void getMember(){
        Map<String,String> params = new HashMap<>();
        params.put("taskId",taskId);
        HttpUtil.post(this, null, Constant.GET_TASK_USER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 shows the server message. Any other status with a non-null body loads
                // the members. obj is cast to a Collection, so any other type throws
                // ClassCastException.
                if (0 == statusCode){
                    alert(message);
                }else {
                    if (obj != null){
                        beenList.clear();
                        showList.clear();
                        beenList.addAll((Collection<? extends TaskObjectBean>) obj);
                        showList.addAll(beenList);
                        for (int i = 0; i < showList.size(); i++) {
                            strList.add(showList.get(i).getName());
                        }
                        // setList also drops any filter built before the names arrived, so the
                        // next search covers the loaded names.
                        mMemberAdapter.setList(strList);
                        mMemberAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }
}
