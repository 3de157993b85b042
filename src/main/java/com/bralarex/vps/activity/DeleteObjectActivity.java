/*
 * Lets the user tick members of a task and remove them on the server. initDate reads the member
 * list, task id and role from the receive bundle. It drops the entries with ids -1 and -2 and
 * shows the rest through MyAdapter. Ticking a row's checkbox updates the bean's checked flag and
 * the adapter's delete list. The right title button sends the selected ids; on success, the screen
 * returns the removed beans to its caller with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteObjectActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView mListView;
    /**
     * The deletable subset that is displayed. MyAdapter holds this list by reference.
     */
    private List<ChooseAdminBean> adminBeanList = new ArrayList<>();
    /**
     * The full incoming list, which still includes the -1 and -2 entries.
     */
    private List<ChooseAdminBean> chooseAdminBeanList;
    private String taskId;
    /**
     * Sent to the server as userRole along with the deletion.
     */
    private String role;
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_delete_object);
        initTitle();
        initView();
        initDate();
        initAction();

    }

    private void initAction() {

    }

    private void initDate() {
        // The "object" entry must be present, since the loop below calls size() on it.
        chooseAdminBeanList = receiveBundle.getParcelableArrayList("object");
        taskId = receiveBundle.getString("taskId");
        role = receiveBundle.getString("role");
        for (int i = 0; i < chooseAdminBeanList.size(); i++) {
            ChooseAdminBean bean = chooseAdminBeanList.get(i);
            // entries with ids -1 and -2 are not real members and cannot be deleted
            if ("-1".equals(bean.getMemberUserId()) || "-2".equals(bean.getMemberUserId())) {

            } else {
                // Input order is kept; for example, ids [-1, 7, -2, 9] leave [7, 9].
                adminBeanList.add(bean);
            }
        }
        mMyAdapter = new MyAdapter(this, adminBeanList);
        mListView.setAdapter(mMyAdapter);
    }

    private void initView() {

    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("删除对象")
                .setLeftText("取消")
                .setLeftTextColor(getResources().getColor(R.color.white))
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Cancel uses finish() and sets no result, so the caller receives
                        // RESULT_CANCELED and treats nothing as deleted.
                        finish();
                    }
                })
                .setRightText("删除")
                .setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // With an empty selection, the screen shows an alert and sends no request.
                        if (Utils.collectionIsEmpty(mMyAdapter.getDeletetBeanList())) {
                            alert("请选择删除的人");
                            return;
                        }
                        removeTaskMember(mMyAdapter.getDeletetBeanList());
                    }
                });
    }

    /**
     * Each id is followed by a comma, so ids 7 and 9 are sent as "7,9," with a trailing comma.
     * postWait carries the request.
     */
    private void removeTaskMember(List<ChooseAdminBean> chooseAdminBeanList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chooseAdminBeanList.size(); i++) {
            sb.append(chooseAdminBeanList.get(i).getMemberUserId());
            sb.append(",");
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("userRole", role);
        params.put("memberUserId", sb.toString());
        HttpUtil.postWait(this, null, Constant.DELETE_TASK_MEMBER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String message, Object data) {

                // A code of 0 counts as failure: the message is shown as a toast and the screen
                // stays open for another try.
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(message);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds because the adapter creates deletetBeanList as an ArrayList.
                    // The caller receives the removed beans under "deleteObject".
                    bundle.putParcelableArrayList("deleteObject", (ArrayList<ChooseAdminBean>) mMyAdapter.getDeletetBeanList());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }

            }

            @Override
            public void onServerDataErrorCallBack(int code, String message) {

            }
        });
    }

    /**
     * Renders the deletable members with checkboxes and collects the ticked beans in
     * deletetBeanList, in the order they were ticked.
     */
    static class MyAdapter extends BaseAdapter {
        private List<ChooseAdminBean> chooseAdminBeanList;
        private Context context;
        private List<ChooseAdminBean> deletetBeanList = new ArrayList<>();

        public MyAdapter(Context context, List<ChooseAdminBean> chooseAdminBeanList) {
            this.context = context;
            this.chooseAdminBeanList = chooseAdminBeanList;
        }

        @Override
        public int getCount() {
            return chooseAdminBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live list, not a copy, so the activity always reads the current selection.
         */
        public List<ChooseAdminBean> getDeletetBeanList() {
            return deletetBeanList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.delete_object_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ChooseAdminBean chooseAdminBean = chooseAdminBeanList.get(position);
            holder.nameTv.setText(chooseAdminBean.getNickname());
            Utils.setHead(context, holder.headIv, chooseAdminBean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, chooseAdminBean.getNickname()));
            // The checkbox state comes from the bean's flag, not the view. A recycled row
            // therefore shows the right state for its new position.
            holder.checkBox.setChecked(chooseAdminBean.isChecked() ? true : false);
            // The current row's bean is stored on the checkbox, so the click handler acts on
            // whichever member the recycled row now shows.
            holder.checkBox.setTag(chooseAdminBean);
            // Setting a new listener on each bind replaces the one left on a recycled checkbox.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ChooseAdminBean bean = (ChooseAdminBean) holder.checkBox.getTag();
                    // The checkbox has already toggled by the time onClick runs, so isChecked
                    // gives the new state.
                    if (holder.checkBox.isChecked()) {
                        bean.setChecked(true);
                        deletetBeanList.add(bean);
                    } else {
                        bean.setChecked(false);
                        deletetBeanList.remove(bean);
                    }
                }
            });
            return convertView;
        }

        /**
         * The constructor calls ButterKnife.bind, which fills the three fields from the row view
         * through the generated ViewHolder binder.
         */
        static class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.name_tv)
            TextView nameTv;
            @Bind(R.id.check_bx)
            CheckBox checkBox;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
