/*
 * Shows a list of provinces for the user to pick from, then opens CitysActivity with the chosen
 * province. onCreate builds the title bar, attaches an adapter to the shared mAreas list, and
 * posts an area request with an empty areaCode. Two callbacks feed the list: cached rows tagged
 * isProvince "0" are read back from BeanDao, and a successful server reply is parsed, tagged the
 * same way, written over the stored rows and shown. Every update goes through refresh, which
 * rewrites mAreas in place and notifies the adapter. A tap copies the row's code and name into
 * sendBundle, along with the incoming "type", before moving on.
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

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.AreaBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ActivitysManager;
import com.bralarex.vps.utils.SharePrefUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省份
 */
public class ProvinceActivity extends BaseActivity {

    /**
     * Package-visible so the generated ProvinceActivity$$ViewBinder can assign it directly.
     */
    @Bind(R.id.lv)
    ListView mLv;
    /**
     * The same list instance is held by the adapter, so it is cleared and refilled, never
     * reassigned, to keep the ListView showing current rows.
     */
    private List<AreaBean> mAreas = new ArrayList<>();
    private AreasAdapter mAdpater;
    private AreaBean mAreaBean;
    /**
     * Marker written to and queried from the isProvince column so that stored rows can be read
     * back as provinces.
     */
    private static final String ISLEAFTRUE = "0";
    private static final String ISLEAFFALSE = "1";
    public static final String TYPE_SCHOOL = "school";
    public static final String TYPE_AREA = "area";
    /**
     * Taken from the incoming "type" extra and passed on unchanged to CitysActivity.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_area);
        ActivitysManager.getInstance().addActivity(this);
        type = receiveBundle.getString("type");
        initTitle();
        // initData must run before initRefresh: both request callbacks end in refresh, which calls
        // notifyDataSetChanged on the adapter created here.
        initData();
        initRefresh();
        initAction();
    }

    /**
     * Replaces the shown rows with ares; showNoData gets the new list and the "no data yet"
     * message so it can handle the empty case.
     */
    public void refresh(List<AreaBean> ares) {
        mAreas.clear();
        mAreas.addAll(ares);
        showNoData(mAreas, "暂无数据");
        mAdpater.notifyDataSetChanged();
    }

    private void initRefresh() {
        final BeanDao areDao = new BeanDao(this, AreaBean.class);
        Map<String, String> params = new HashMap();
        params.put("areaCode", "");
        // Stores an empty string under the request key plus "areaCode", matching the empty
        // areaCode sent with this request.
        SharePrefUtil.setStr(Constant.GETAREA + "areaCode", "");
        HttpUtil.postWait(this, null, Constant.GETAREA, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                if (obj != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("isProvince", ISLEAFTRUE);
                    List<AreaBean> ares = (List) areDao.query(map);
                    refresh(ares);
                }
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                if (code == 0) {
                    alert(msg);
                }
                else {
                    if (obj != null) {
                        List<AreaBean> areaBeanList = new ArrayList<>();
                        JSONObject jsonObject = (JSONObject) obj;
                        List parsed = parseJson2List(jsonObject, AreaBean.class);
                        // A null result, such as a reply with no "data" array, leaves both the
                        // stored rows and the list untouched.
                        if (parsed == null) {
                            return;
                        }
                        areaBeanList.addAll(parsed);
                        for (AreaBean bean: areaBeanList) {
                            bean.setIsProvince(ISLEAFTRUE);
                        }
                        // Stored rows are deleted before the new list is written, so the saved
                        // list is replaced rather than merged; the "0" tag set above is what the
                        // cached-data query matches.
                        areDao.deleteAll();
                        areDao.createOrUpdateList(areaBeanList);
                        refresh(areaBeanList);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        }
        );
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position indexes mAreas directly, which holds because the adapter renders that
                // same list.
                mAreaBean = mAreas.get(position);
                sendBundle.putString("provinceId",mAreaBean.getAreaCode());
                sendBundle.putString("provinceName",mAreaBean.getAreaName());
                // The province name goes under three keys, presumably so that whichever key a
                // later screen reads will hold it.
                sendBundle.putString("addressProvinceName",mAreaBean.getAreaName());
                sendBundle.putString("studentSchoolAddress",mAreaBean.getAreaName());
                sendBundle.putSerializable("AreaBean", mAreaBean);
                sendBundle.putString("type", type);
                pullInActivity(CitysActivity.class);
            }
        });
    }

    private void initData() {
        mAdpater = new AreasAdapter(this, mAreas);
        mLv.setAdapter(mAdpater);
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle(getResources().getString(R.string.select_area))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Both the title back button and the system back key go through
                        // pullOutActivity; onBackPressed does not call super.
                        pullOutActivity();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        pullOutActivity();
    }

    /**
     * Reads the "data" array, turns it back into a string and has fastjson map it to clazz, so
     * {"data":[{..},{..}]} gives two beans, while {"code":1} throws a JSONException that is
     * printed, and null is returned.
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List list = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            list = JSON.parseArray(jsonArray.toString(), clazz);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Holds the caller's list by reference, so changes made to mAreas show up after
     * notifyDataSetChanged.
     */
    class AreasAdapter extends BaseAdapter
            {

        private Context context;
        private List<AreaBean> areas;

        public AreasAdapter(Context context, List<AreaBean> areas) {
                    this.context = context;
                    this.areas = areas;
                }

        @Override
        public int getCount() {
            return areas.size();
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
            ViewHolder viewHolder = null;
            // A recycled row reuses the holder stored in its tag; a new row is inflated and given
            // a fresh holder, so findViewById-style lookups happen once per row view.
            if (convertView != null)
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            else
            {
                convertView = View.inflate(context, R.layout.select_area_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            AreaBean areaBean = areas.get(position);
            viewHolder.areaTv.setText(areaBean.getAreaName());
            return convertView;
        }

                /**
                 * Its areaTv is filled by the generated
                 * ProvinceActivity$AreasAdapter$ViewHolder$$ViewBinder when the constructor calls
                 * ButterKnife.bind.
                 */
                class ViewHolder {
                    @Bind(R.id.area_tv)
                    TextView areaTv;

                    public ViewHolder(View view) {
                        ButterKnife.bind(this, view);
                    }
                }

            }

}
