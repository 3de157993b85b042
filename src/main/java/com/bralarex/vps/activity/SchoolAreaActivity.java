/*
 * Lists the areas of the logged-in user's school and opens StudentsSchoolActivity with the tapped
 * one. onCreate installs an AreasAdapter over mAreas before sending the request, so the server
 * callback only has to add to that shared list and notify the adapter. The request carries the
 * school id of the user read through BeanDao. A row click reads mAreas by position and passes the
 * value in sendBundle under "area".
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolAreaActivity extends BaseActivity {
    private AreasAdapter mAdpater;
    @Bind(R.id.lv)
    ListView mLv;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned
     * for the list view to see updates.
     */
    ArrayList<String> mAreas = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_area);
        initTitle();
        // initData must run before initRefresh because the server callback calls
        // notifyDataSetChanged on mAdpater.
        initData();
        initRefresh();
        initAction();
    }

    private void initRefresh() {
        Map<String, String> params = new HashMap<>();
        BeanDao beanDao = new BeanDao(this, UserBean.class);
        // The user read from the local database supplies the school id sent as the request
        // parameter.
        UserBean userBean = beanDao.queryUser();
        params.put("schoolId", userBean.getSchoolId());
        HttpUtil.postWait(this, null, Constant.NEW_GET_SCHOOL_AREA, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // Any status other than 0 counts as success; the payload is cast unchecked to
                    // a list of area names and appended to mAreas.
                    mAreas.addAll((ArrayList<String>) obj);
                    showNoData(mAreas, "暂无数据");
                    mAdpater.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int erroCode, String errorMsg) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The position indexes mAreas directly because the adapter shows that same list in
                // the same order.
                String area = mAreas.get(i);
                sendBundle.putString("area", area);
                pullInActivity(StudentsSchoolActivity.class);
            }
        });
    }

    private void initData() {
        mAdpater = new AreasAdapter(this, mAreas);
        mLv.setAdapter(mAdpater);
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_area)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Only pullOutActivity runs here; the default back handling is not called.
        pullOutActivity();
    }


    class AreasAdapter extends BaseAdapter {
        private Context context;
        private List<String> areas;

        public AreasAdapter(Context context, List<String> areas) {
            this.context = context;
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the area name; getView reads the names from
            // the list directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag; a new row is inflated and its
            // holder attached.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.select_area_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            String area = areas.get(i);
            holder.areaTv.setText(area);
            return view;
        }

        class ViewHolder {
            @Bind(R.id.area_tv)
            TextView areaTv;

            public ViewHolder(View itemView) {
                // ButterKnife fills areaTv from this row view when the holder is created.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
