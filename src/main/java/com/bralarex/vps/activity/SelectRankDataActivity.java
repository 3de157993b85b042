/*
 * Shows every rank list fetched from the server and returns the tapped entry's department id, rank
 * name and rule code to the caller. onCreate loads the stored user for its access token, then
 * builds the title, attaches the adapter, wires the tap handler and requests the data. The adapter
 * must exist before the request, because the reply handler refreshes it. The adapter holds the
 * same list object that the reply refills, so nothing is copied between them.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bralarex.vps.bean.RankDetailBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectRankDataActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;
    @Bind(R.id.lv)
    ListView mLv;
    private AreasAdapter mAdpater;
    /**
     * Filled only by getRankData's reply, which clears it first, so a repeated request replaces
     * the rows rather than adding to them. Tapped positions index into it.
     */
    private List<RankDetailBean> mRankDetailList = new ArrayList<>();
    /**
     * Loaded from local storage in onCreate; its access token goes with the rank request.
     */
    private UserBean userBean;
    /**
     * The last tapped entry; it is set and read only inside the tap handler.
     */
    private RankDetailBean mRankDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_rankdata);

        // Must come before initRefush, which reads the access token from this user.
        userBean = new BeanDao<>(SelectRankDataActivity.this, UserBean.class).queryUser();

        initTitle();
        initData();
        initAction();
        initRefush();
    }

    private void initRefush() {
        getRankData();
    }

    private void initAction() {
        // A tap returns the tapped rank list's three values as extras and closes the screen.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mRankDetail = mRankDetailList.get(position);
                Intent intent = new Intent();
                intent.putExtra("ranksSchoolDeptId",mRankDetail.getDeptId());
                intent.putExtra("ranksSchoolRankName",mRankDetail.getRankName());
                intent.putExtra("ranksSchoolRuleCode",mRankDetail.getRateRuleCode());
                LogUtil.d("zmm",mRankDetail.getDeptId()+"-------");
                LogUtil.d("zmm",mRankDetail.getRankName()+"-------");
                LogUtil.d("zmm",mRankDetail.getRateRuleCode()+"-------");
                // The caller receives 15 as the result code, not RESULT_OK, together with the
                // three extras.
                setResult(15, intent);
                pullOutActivity();
            }
        });
    }

    /**
     * 获取全部排行榜
     */
    private void getRankData() {

        // Sends schoolId as an empty string together with the user's access token to the all-ranks
        // endpoint through postWait.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", "");
        params.put("accessToken", userBean.getAccessToken());
        HttpUtil.postWait(SelectRankDataActivity.this, null, Constant.RANK_ALLRANK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A statusCode of 0 shows the server message. Any other code with a non-null obj
                // treats obj as a JSONObject and parses it into RankDetailBean entries. A null obj
                // leaves the current rows untouched.
                if (0 == statusCode) {
                    alert(message);
                } else {
                    if (obj != null) {
                        // The list is cleared before the new entries are added. showNoData then
                        // receives the new list and the no-data text, and the adapter is refreshed
                        // last.
                        mRankDetailList.clear();
                        List<RankDetailBean> schoolBeanList = new ArrayList<>();
                        JSONObject jsonObject = (JSONObject) obj;
                        schoolBeanList.addAll(JsonUtil.parseJson2List(jsonObject, RankDetailBean.class));
                        mRankDetailList.addAll(schoolBeanList);
                        showNoData(mRankDetailList, "暂无数据");
                        mAdpater.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });

    }


    /**
     * Binds the adapter to mRankDetailList by reference; the list stays empty until the reply
     * arrives.
     */
    private void initData() {
        mAdpater = new AreasAdapter(this, mRankDetailList);
        mLv.setAdapter(mAdpater);
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        // The back arrow closes the screen without setting a result.
        mTitleBar.setMidTitle("全部排行榜").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setBackground(R.color.title_bg);
        mTitleBar.getBackground(255);
    }

    /**
     * The back key goes through pullOutActivity, the same path as the title arrow, and sets no
     * result.
     */
    @Override
    public void onBackPressed() {
        pullOutActivity();
    }

    /**
     * Lists one row per RankDetailBean and shows its rank name. The areas list passed in is the
     * activity's mRankDetailList itself.
     */
    class AreasAdapter extends BaseAdapter {
        private Context context;
        private List<RankDetailBean> areas;

        public AreasAdapter(Context context, List<RankDetailBean> areas) {
            this.context = context;
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; the tap handler reads mRankDetailList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder kept in its tag; a new row is inflated, bound
            // and tagged once.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.select_area_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            RankDetailBean areaBean = areas.get(position);
            holder.areaTv.setText(areaBean.getRankName());
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.area_tv)
            TextView areaTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
