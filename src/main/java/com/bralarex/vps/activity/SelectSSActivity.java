/*
 * Shows one class's details and a grid of its students, lets the teacher tick students one at a
 * time or all at once, and hands the choice back to the calling screen. onCreate runs initTitle
 * first, which reads the class bean and builds the title bar. It then runs initData, which fills
 * the header, attaches the adapter and calls getSS to load the students from the server. The row
 * and check-box clicks and the title bar's right button all update the same state: each bean's
 * select flag, the adapter's selection list and the class bean's "1"/"0" all-selected flag. The
 * back button packs that state into the result.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SSBean;
import com.bralarex.vps.bean.SelectHomeworkClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A student's selection is kept in two places that must agree. One is the SSBean's own select
 * flag, which drives its check box. The other is the adapter's selection list, which is what gets
 * returned.
 */
public class SelectSSActivity extends BaseActivity {
    private CommonTitleBar mCommonTitleBar;
    /**
     * Arrives as a parcelable under "classBean". Its isSelectAllSs is "1" when every student is
     * chosen and "0" otherwise. Its ssBeanList carries the earlier selection in and the new
     * selection out.
     */
    private SelectHomeworkClassBean classBean;
    @Bind(R.id.class_name_tv)
    TextView mClassNameTv;
    @Bind(R.id.class_num_tv)
    TextView mClassNumTv;
    @Bind(R.id.class_time_tv)
    TextView mClassTimeTv;
    @Bind(R.id.class_location_tv)
    TextView mClassLocationTv;
    @Bind(R.id.select_grid)
    GridView mSelectGrid;
    private MySelectAdapter mMySelectAdapter;
    /**
     * The same list object is given to the adapter, so adding the server results here and calling
     * notifyDataSetChanged is enough to show them. The list stays empty until getSS succeeds.
     */
    private List<SSBean> mSsBeanList = new ArrayList<>();
    // 上个页面的位置
    private int groupPosition;
    /**
     * Both positions are returned unchanged in the result so the caller can find the entry it
     * opened.
     */
    private int childPosition;
    private List<SSBean> mTempSsBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_ss);
        // initTitle must run before initData. It sets classBean and mCommonTitleBar, which
        // initData reads and passes to the adapter; in the reverse order both would still be null.
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
    }

    /**
     * Renders one cell per student and keeps selectSSBean, the list of chosen beans. It holds the
     * activity's own list, class bean and title bar, so its click handlers change the class flag
     * and the title bar text directly.
     */
    static class MySelectAdapter extends BaseAdapter {
        /**
         * Starts empty. The activity fills it after loading and reads it back when leaving.
         */
        private List<SSBean> selectSSBean = new ArrayList<>();
        private List<SSBean> ssBeanList;
        private SelectHomeworkClassBean classBean;
        private Context context;
        private CommonTitleBar commonTitleBar;

        public MySelectAdapter(Context context, List<SSBean> ssBeanList, SelectHomeworkClassBean classBean, CommonTitleBar commonTitleBar) {
            this.context = context;
            this.ssBeanList = ssBeanList;
            this.classBean = classBean;
            this.commonTitleBar = commonTitleBar;
        }

        public List<SSBean> getSelectSSBean() {
            return selectSSBean;
        }

        public void setSelectSSBean(List<SSBean> selectSSBean) {
            this.selectSSBean = selectSSBean;
        }

        @Override
        public int getCount() {
            return ssBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell already carries its holder as a tag, so the view lookups happen only
            // once per inflated cell.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.select_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            LogUtil.d("JML", "ssBeanList.size = " + ssBeanList.size());
            SSBean ssBean = ssBeanList.get(position);
            Utils.setHead(context, holder.headIv, ssBean.getIcon(), com.zenlenix.utils.Utils.getDefaultFace2(0, ssBean.getName()));
            holder.nameTv.setText(ssBean.getName());
            holder.numTv.setText(ssBean.getCode());
            // The box always mirrors the bean's own flag, so a recycled cell never keeps the
            // previous student's tick.
            if (ssBean.isSelect()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            final ViewHolder itemHolder = holder;
            // The bean is stored as the tag so the listener acts on the student this cell
            // currently shows.
            holder.layout.setTag(ssBean);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SSBean tempBean = (SSBean) v.getTag();
                    // Clicking the row does not toggle the box, so the state read here is the one
                    // from before the click; unchecked means "select". Example: with 3 students
                    // and 2 chosen, selecting the third brings the list size to 3, equal to the
                    // total, so the flag becomes "1" and the right text changes to "取消" (cancel).
                    if (!itemHolder.checkBox.isChecked()) {
                        itemHolder.checkBox.setChecked(true);
                        selectSSBean.add(tempBean);
                        tempBean.setSelect(true);
                        if (selectSSBean.size() == ssBeanList.size()) {
                            classBean.setIsSelectAllSs("1");
                            commonTitleBar.setRightText("取消");
                        }
                    } else {
                        itemHolder.checkBox.setChecked(false);
                        selectSSBean.remove(tempBean);
                        tempBean.setSelect(false);
                        // Example: deselecting one student from a full set of 3 leaves 2, which
                        // differs from 3, so the flag returns to "0" and the text to "全选" (select
                        // all).
                        if (selectSSBean.size() != ssBeanList.size()) {
                            classBean.setIsSelectAllSs("0");
                            commonTitleBar.setRightText("全选");
                        }
                    }
                }
            });
            holder.checkBox.setTag(ssBean);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SSBean tempBean = (SSBean) v.getTag();
                    // A CheckBox has already toggled itself by the time its click listener runs,
                    // so here a checked box means the user has just selected it. That is the
                    // opposite test from the row handler above.
                    if (itemHolder.checkBox.isChecked()) {
                        itemHolder.checkBox.setChecked(true);
                        selectSSBean.add(tempBean);
                        tempBean.setSelect(true);
                        if (selectSSBean.size() == ssBeanList.size()) {
                            classBean.setIsSelectAllSs("1");
                            commonTitleBar.setRightText("取消");
                        }
                    } else {
                        itemHolder.checkBox.setChecked(false);
                        selectSSBean.remove(tempBean);
                        tempBean.setSelect(false);
                        if (selectSSBean.size() != ssBeanList.size()) {
                            classBean.setIsSelectAllSs("0");
                            commonTitleBar.setRightText("全选");
                        }
                    }
                }
            });
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.name_tv)
            TextView nameTv;
            @Bind(R.id.num_tv)
            TextView numTv;
            @Bind(R.id.check_bx)
            CheckBox checkBox;
            @Bind(R.id.layout)
            RelativeLayout layout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    private void initData() {
        // Both positions are read only so they can be passed back in the result.
        groupPosition = receiveBundle.getInt("groupPosition");
        childPosition = receiveBundle.getInt("childPosition");
        mClassNameTv.setText(classBean.getClassName());
        // The header labels are 班号 (class number), 时间 (time) and 区域 (area), each followed by the
        // class bean's value.
        mClassNumTv.setText("班号：" + classBean.getClassCode());
        mClassTimeTv.setText("时间：" + classBean.getTime());
        mClassLocationTv.setText("区域：" + classBean.getAddress());
        // The adapter shares mSsBeanList, so the grid shows nothing until getSS adds the server
        // results.
        mMySelectAdapter = new MySelectAdapter(this, mSsBeanList, classBean, mCommonTitleBar);
        mSelectGrid.setAdapter(mMySelectAdapter);
        getSS();
    }

    private void getSS() {
        // The stored user's school id and teacher code, together with the class code, form the
        // request for this class's students.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("classCode", classBean.getClassCode());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.postWait(this, null, Constant.CHOOSE_SS, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A status of 0 is handled as a failure: the server message is shown and the list
                // stays empty.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // Any other status is treated as success, with obj cast, unchecked, to a
                    // collection of SSBean.
                    mSsBeanList.addAll(((Collection<? extends SSBean>) obj));
                    // 首先选择的是否全选
                    // 其次，没有全选
                    // 较后，已经选过的班级从选过的重list中加载数据
                    if ("1".equals(classBean.getIsSelectAllSs())) {
                        for (int i = 0; i < mSsBeanList.size(); i++) {
                            SSBean ssBean = mSsBeanList.get(i);
                            ssBean.setSelect(true);
                            mMySelectAdapter.getSelectSSBean().add(ssBean);
                        }
                    } else {
                        // Otherwise the earlier selection is matched by code. Example: if the
                        // loaded codes are A, B and C and the earlier list holds B marked as
                        // selected, only the loaded B gets its flag set. A and C keep whatever
                        // flag they arrived with.
                        if (!Utils.collectionIsEmpty(classBean.getSsBeanList())) {
                            for (int i = 0; i < mSsBeanList.size(); i++) {
                                SSBean outBean = mSsBeanList.get(i);
                                for (int j = 0; j < classBean.getSsBeanList().size(); j++) {
                                    SSBean inBean = classBean.getSsBeanList().get(j);
                                    if (outBean.getCode().equals(inBean.getCode())) {
                                        outBean.setSelect(inBean.isSelect());
                                    }
                                }
                            }
                            // The earlier beans themselves, not their loaded matches, go into the
                            // selection list.
                            mMySelectAdapter.getSelectSSBean().addAll(classBean.getSsBeanList());
                        }
                    }
                    // The grid is redrawn only after both the list and the flags have changed.
                    mMySelectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    private void initTitle() {
        // classBean must be read before the title bar is built, because the initial right text
        // depends on its flag.
        classBean = receiveBundle.getParcelable("classBean");
        mCommonTitleBar = new CommonTitleBar(SelectSSActivity.this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // All three branches build the same result under the key "SS" and differ only in
                // the flag: an empty selection gives "0", a full one gives "1" and a partial one
                // gives "0". The empty test comes first, so when no students were loaded at all (0
                // equals 0), the flag is still "0".
                if (Utils.collectionIsEmpty(mMySelectAdapter.getSelectSSBean())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    classBean.setIsSelectAllSs("0");
                    classBean.setSsBeanList(mMySelectAdapter.getSelectSSBean());
                    bundle.putParcelable("classBean", classBean);
                    bundle.putInt("groupPosition", groupPosition);
                    bundle.putInt("childPosition", childPosition);
                    intent.putExtra("SS", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (mMySelectAdapter.getSelectSSBean().size() == mSsBeanList.size()) {
                    // 返回结果 全选了哪些
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    classBean.setIsSelectAllSs("1");
                    classBean.setSsBeanList(mMySelectAdapter.getSelectSSBean());
                    bundle.putParcelable("classBean", classBean);
                    bundle.putInt("groupPosition", groupPosition);
                    bundle.putInt("childPosition", childPosition);
                    intent.putExtra("SS", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // 返回结果 哪些被选了
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    classBean.setIsSelectAllSs("0");
                    classBean.setSsBeanList(mMySelectAdapter.getSelectSSBean());
                    bundle.putParcelable("classBean", classBean);
                    bundle.putInt("groupPosition", groupPosition);
                    bundle.putInt("childPosition", childPosition);
                    intent.putExtra("SS", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }).setMidTitle("选择学员").setRightText("1".equals(classBean.getIsSelectAllSs()) ? "取消" : "全选").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles between everyone and no one, based on the class flag rather than the
                // selection size. Example: with flag "1" and 3 students, all three flags are
                // cleared, each bean is removed from the selection, and the flag is set to "0".
                // The contains checks stop select-all from adding a bean twice.
                if ("1".equals(classBean.getIsSelectAllSs())) {
                    for (int i = 0; i < mSsBeanList.size(); i++) {
                        SSBean ssBean = mSsBeanList.get(i);
                        ssBean.setSelect(false);
                        if (mMySelectAdapter.getSelectSSBean().contains(ssBean)) {
                            mMySelectAdapter.getSelectSSBean().remove(ssBean);
                        }
                    }
                    classBean.setIsSelectAllSs("0");
                } else {
                    for (int i = 0; i < mSsBeanList.size(); i++) {
                        SSBean ssBean = mSsBeanList.get(i);
                        ssBean.setSelect(true);
                        if (!mMySelectAdapter.getSelectSSBean().contains(ssBean)) {
                            mMySelectAdapter.getSelectSSBean().add(ssBean);
                        }
                    }
                    classBean.setIsSelectAllSs("1");
                }
                // Redrawing and relabelling after the loop keeps the cells and the button text in
                // line with the new flag.
                mMySelectAdapter.notifyDataSetChanged();
                mCommonTitleBar.setRightText("1".equals(classBean.getIsSelectAllSs()) ? "取消" : "全选");
            }
        });
    }
}
