/*
 * Shows one class's details and the assistants bound to it, lets the user delete a binding, and
 * creates a share link that invites a new assistant. onCreate reads the ClassBean from
 * receiveBundle, then initData fills the header and requests the assistant list by class code. The
 * reply replaces assiList, updates MyAdapter, resizes the ListView to fit every row and toggles
 * the no-assistant label. The invite button checks the count before it requests a link, and each
 * row's delete icon asks for confirmation, posts the binding id and removes the row on success.
 * assiList and the adapter's mList always point at the same list object.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.AssistantBean;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAssistantActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_calss_address)
    TextView mAddress;
    @Bind(R.id.tv_class_time)
    TextView mTime;
    @Bind(R.id.tv_class_name)
    TextView mName;
    @Bind(R.id.lv_assistant)
    ListView lv;
    @Bind(R.id.tv_invite)
    TextView tvInvite;
    @Bind(R.id.tv_no_assistant)
    TextView tv_no_assi;
    /**
     * Set once in onCreate from the incoming bundle. initData and inviteAssi read its codes and
     * ids.
     */
    private ClassBean cb;
    /**
     * Starts empty in initData and is replaced by each non-null list reply. The invite limit in
     * onClick counts this list.
     */
    private List<AssistantBean> assiList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invite_assistant);
        // Must be read before initData, which uses cb for the header and for the request
        // parameters.
        cb = receiveBundle.getParcelable("ClassBean");
        initTitle();
        initData();
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle(getResources().getString(R.string.invite_assistant))
                .setLeftText(getResources().getString(R.string.back)).setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pullOutActivity();
            }
        });
    }

    private void initData() {
        // The adapter is attached to an empty list first, so the ListView has a valid adapter
        // before the asynchronous reply arrives.
        assiList = new ArrayList<>();
        myAdapter = new MyAdapter(this,assiList);
        lv.setAdapter(myAdapter);
        // The room address is shown when present. An empty or null address falls back to the
        // trimmed location.
        mAddress.setText(TextUtils.isEmpty(cb.getRoomAddress())?cb.getLocation().trim():cb.getRoomAddress().trim());
        mTime.setText(cb.getTime().trim());
        mName.setText(cb.getClassName().trim());

        Map<String,String> params = new HashMap<>();
        params.put("classCode",cb.getClassCode());
        HttpUtil.postWait(this, null, Constant.GETASSILIST, params, new IDataCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDBDataCallBack(Object obj) {
                // A null result leaves the list and the label unchanged in this callback.
                if (obj!=null){
                    assiList = (ArrayList<AssistantBean>)obj;
                    myAdapter.updateList(assiList);
                    // Resizing comes after updateList so the measurement sees the new rows, and
                    // the ListView is then sized to show every row at once.
                    setListViewHeightBasedOnChildren(lv);
                    if(assiList.size()==0){
                        tv_no_assi.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_assi.setVisibility(View.GONE);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (obj!=null){
                    assiList = (ArrayList<AssistantBean>)obj;
                    myAdapter.updateList(assiList);
                    setListViewHeightBasedOnChildren(lv);
                    if(assiList.size()==0){
                        tv_no_assi.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_assi.setVisibility(View.GONE);
                    }
                }else {
                    // A null server result turns the empty label on, but assiList itself is left
                    // as it was.
                    tv_no_assi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // On a failed request the label reflects the list already held, which is still
                // empty if no earlier reply arrived.
                if(assiList.size()==0){
                    tv_no_assi.setVisibility(View.VISIBLE);
                }else{
                    tv_no_assi.setVisibility(View.GONE);
                }
            }
        });

        tvInvite.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){

            // The limit is five bindings. With five assistants listed, size 5 > 4 shows the alert
            // and no link is requested; with four, inviteAssi runs.
            case R.id.tv_invite:if (assiList.size()>4){
                alert("绑定助教不能超过5个");
            }else {

                inviteAssi();
            }break;
        }
    }

    private void inviteAssi() {

        Map<String,String> m = new HashMap<>();
        // All three ids come from the ClassBean received in onCreate.
        m.put("classCode",cb.getClassCode());
        m.put("userId",cb.getUserId());
        m.put("schoolId",cb.getSchoolId());
        HttpUtil.post(this, null, Constant.CREATELINK, m, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {

                // Status 1 means success here, and the string form of obj is used as the URL
                // shared in the invitation. Any other status shows the server message.
                if (statusCode == 1){
                    LogUtil.d("MHW","obj=="+obj.toString());
                    new ShareUtil(InviteAssistantActivity.this).setShareURL(cb.getOwnerName()+"老师邀请你担任TA的助教", "用掌上优能，续班更轻松", obj.toString(), -1, "", "ATshare", "invite_assistant");
                }else {
                    alert(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 动态修改listview高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view, so every item is inflated and
            // measured once per call.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is all rows plus one divider between each pair. Three rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Adapter for the assistant rows. mList is the list that getView reads and that the delete
     * path edits.
     */
    class MyAdapter extends BaseAdapter{
        private Context context;
        private List<AssistantBean> mList;

        public MyAdapter(Context context, List<AssistantBean> assiList) {
            this.context = context;
            this.mList = assiList;
        }

        /**
         * Replaces the backing list and tells the ListView to redraw. Callers resize the list
         * height afterwards.
         */
        public void updateList(List<AssistantBean> assiList){
            this.mList = assiList;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Counts assiList, the activity's field, which is the same object as mList after every
            // assignment.
            return assiList.size();
        }

        @Override
        public Object getItem(int i) {
            return assiList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder vh = null;
            // A recycled row already carries its ViewHolder as the tag, so only new rows are
            // inflated and bound.
            if (view != null) {
                vh = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_assistant, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            }

            // ab and position are final so the delete listeners below can still use them after
            // getView returns.
            final AssistantBean ab = mList.get(position);

            vh.tv_name.setText("助教 "+ab.getAssiphone());
            // A new listener is set on every bind, which replaces the previous item's listener
            // when a view is reused.
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog cannot be dismissed with back or an outside touch; only 是 (yes)
                    // or 否 (no) closes it.
                    builder.setMessage("是否删除？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            Map<String,String> params = new HashMap<>();
                            // The binding id of this row's assistant is the only parameter of the
                            // delete request.
                            params.put("bindId", ab.getBindId());
                            HttpUtil.postWait(context, null, Constant.DELETEASSI, params, new IDataCallBack() {
                                @Override
                                public void onDBDataCallBack(Object obj) {

                                }

                                @Override
                                public void onServerDataCallBack(int statusCode, String message, Object obj) {

                                    if (statusCode == 1){
                                        // Removes by the position captured when the row was bound.
                                        // Because mList is also assiList, the count that onClick
                                        // checks drops as well.
                                        mList.remove(position);
                                        notifyDataSetChanged();
                                        // The height is recomputed after the removal, and the
                                        // empty label is shown once the last row is gone. It is
                                        // never hidden here, because a delete cannot add rows.
                                        setListViewHeightBasedOnChildren(lv);
                                        if(mList.size()==0){
                                            tv_no_assi.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        alert(message);
                                    }
                                }

                                @Override
                                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                                }
                            });
                        }
                    }).setNegativeButton("否",new DialogInterface.OnClickListener(){
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    if (!(alert instanceof AlertDialog)) {
                        alert.show();
                    } else {
                        VdsAgent.showDialog(alert);
                    }
                }
            });

            return view;
        }

    }


    /**
     * Holds one row's views. The constructor binds them with ButterKnife, and getView keeps the
     * holder in the row's tag.
     */
    static class ViewHolder {

        @Bind(R.id.iv_item_assistant)
        ImageView iv; // 垃圾桶

        @Bind(R.id.tv_item_assistant)
        TextView tv_name; // 助教手机号

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
