/*
 * Shows the counties of one city and records the user's pick. onCreate reads the province and city
 * from the incoming bundle, and initData hands the shared mCountys list to the adapter.
 * initRefresh then requests the counties for citysId and fills the list from the server reply or
 * from the local BeanDao cache. A tap either saves a home address into SharePrefUtil and closes
 * the screens registered with ActivitysManager, or forwards the picked county to SchoolActivity.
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
import com.bralarex.vps.bean.CountyBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ActivitysManager;
import com.bralarex.vps.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryActivity extends BaseActivity {
    public static final String TYPE_AREA = "area";
    public static final String TYPE_SCHOOL = "school";
    private static final String ISLEAFTRUE = "0";
    private static final String ISLEAFFALSE = "1";
    /**
     * Backing list for both the adapter and the click handler, so a tapped position indexes the
     * same county that was drawn there.
     */
    private List<CountyBean> mCountys = new ArrayList<>();

    private CountyAdapter mAdpater;
    @Bind(R.id.lv)
    ListView mLv;

    @Bind(R.id.address_tv)
    TextView mAddress;
    private CountyBean mCountyBean;

    private String provinceId;//省Id
    private String citysId;//市Id
    private String areaCode;
    private String studentSchoolAddress;//已经选择的省市名称
    private String addressProvinceName;//家庭所在地-省
    private String addressCityName;//家庭所在地-市
    private String type;//省市区还是学校类型
    private String provinceName; //校区省
    private String cityName;//校区市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_country);
        // Registering here puts this screen among those closed by exitActivitys once a home
        // address is chosen.
        ActivitysManager.getInstance().addActivity(this);
        type = receiveBundle.getString("type");
        provinceId = receiveBundle.getString("provinceId");//省ID
        citysId = receiveBundle.getString("citysId");//市ID
        areaCode = receiveBundle.getString("provinceId");
        studentSchoolAddress = receiveBundle.getString("studentSchoolAddress");//学生地址

        provinceName = receiveBundle.getString("provinceName");//校区省
        addressProvinceName = receiveBundle.getString("addressProvinceName");//家庭所在地-省
        cityName = receiveBundle.getString("cityName");//校区市
        addressCityName = receiveBundle.getString("addressCityName");//家庭所在地-市

        // The stored flag picks which pair of names heads the list: "0" shows the campus province
        // and city, anything else the home ones; with "P" and "C" the text becomes "P    C    ".
        if ("0".equals(SharePrefUtil.getStr("isTypeSchool"))) {
            mAddress.setText(provinceName + "    " + cityName + "    ");
        } else {
            mAddress.setText(addressProvinceName + "    " + addressCityName + "    ");
        }
        // initData comes before initRefresh because both data callbacks end in refresh, which
        // notifies the adapter created in initData.
        initTitle();
        initData();
        initRefresh();
        initAction();

    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mCountyBean = mCountys.get(position);
                // Home address branch: clearing isTypeSchool makes a later header show the home
                // names, and the county name is appended to studentSchoolAddress with no
                // separator, so "PC" plus "D" is stored as "PCD".
                if (TYPE_AREA.equals(type)) {
                    SharePrefUtil.setStr("isTypeSchool", "");
                    SharePrefUtil.setStr("studentAddressName", studentSchoolAddress + mCountyBean.getAreaName());

                    SharePrefUtil.setStr("addressProvinceName", addressProvinceName);
                    SharePrefUtil.setStr("addressCityName", addressCityName);
                    SharePrefUtil.setStr("addressCountyName", mCountyBean.getAreaName());

                    SharePrefUtil.setStr("studentAddressProvinceId", provinceId);
                    SharePrefUtil.setStr("studentAddressCityId", citysId);
                    SharePrefUtil.setStr("studentAddressCountyId", mCountyBean.getAreaCode());
                    // The selection is kept only in SharePrefUtil, and no result is returned
                    // before the registered screens close.
                    ActivitysManager.getInstance().exitActivitys();

                } else {
                    //选区后，进入选校页
                    sendBundle.putString("provinceId", provinceId);
                    sendBundle.putString("citysId", citysId);
                    // The county code goes out under both countyId and areaCode, and the address
                    // text grows by the county name the same way as in the home branch; the
                    // province and city names sent are the campus ones.
                    sendBundle.putString("countyId", mCountyBean.getAreaCode());
                    sendBundle.putString("areaCode", mCountyBean.getAreaCode());
                    sendBundle.putString("studentSchoolAddress", studentSchoolAddress + mCountyBean.getAreaName());

                    sendBundle.putString("provinceName", provinceName);
                    sendBundle.putString("cityName", cityName);
                    sendBundle.putString("countyName", mCountyBean.getAreaName());

                    pullInActivity(SchoolActivity.class);
                }
            }
        });
    }

    private void initRefresh() {
        // The DAO is final so both callbacks below can use it to write and read CountyBean rows.
        final BeanDao areDao = new BeanDao(this, CountyBean.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", citysId);
        HttpUtil.postWait(this, null, Constant.GETAREA, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String msg, Object o) {
                // A code of 0 only shows the message; the list and the cache stay as they were.
                if (code == 0) {
                    alert(msg);
                } else if (o != null) {
                    List<CountyBean> counties = new ArrayList<CountyBean>();
                    JSONObject json = (JSONObject) o;
                    List<CountyBean> parsed = parseJson2List(json, CountyBean.class);
                    // A reply without a usable data array gives null, and the method returns
                    // before the cache or the list is touched.
                    if (parsed == null) {
                        return;
                    }
                    counties.addAll(parsed);
                    // Each county is stamped with citysId so the cityCode query in
                    // onDBDataCallBack finds these rows again.
                    for (CountyBean county : counties) {
                        county.setCityCode(citysId);
                    }
                    // The city id is passed to delete before the new rows are written, and the
                    // screen then shows the server list itself rather than a reread from the
                    // database.
                    areDao.delete(citysId);
                    areDao.createOrUpdateList(counties);
                    refresh(counties);
                }
            }

            @Override
            public void onDBDataCallBack(Object o) {
                // The object is checked only for null; the rows shown come from a fresh query on
                // cityCode, not from the object itself.
                if (o != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cityCode", citysId);
                    refresh((List<CountyBean>) areDao.query(map));
                }
            }

            @Override
            public void onServerDataErrorCallBack(int postStatus, String responseString) {

            }
        });

    }

    private void initData() {
        mAdpater = new CountyAdapter(this, mCountys);
        mLv.setAdapter(mAdpater);
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_area)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
    }

    /**
     * 将json中的data数组解析为列表，解析失败返回null
     */
    private static List parseJson2List(JSONObject jsonObject, Class
            clazz) {
        // getJSONArray throws JSONException when "data" is missing or not an array; that case is
        // printed and null is returned, which initRefresh treats as nothing to show.
        try {
            JSONArray jSONArray = jsonObject.getJSONArray("data");
            return JSON.parseArray(jSONArray.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void refresh(List<CountyBean> ares) {
        // Clearing and refilling the same list, rather than assigning a new one, keeps the
        // adapter's reference valid; showNoData receives the refilled list and a no-data message.
        mCountys.clear();
        mCountys.addAll(ares);
        showNoData(mCountys, "暂无数据");
        mAdpater.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pullOutActivity();
    }

    class CountyAdapter extends BaseAdapter {
        private Context context;
        private List<CountyBean> citys;

        public CountyAdapter(Context context, List<CountyBean> citys) {
            this.context = context;
            this.citys = citys;
        }

        @Override
        public int getCount() {
            return citys.size();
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
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and bound; the text is still set on every call because a reused row shows
            // its old county.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.select_area_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            CountyBean countyBean = citys.get(position);
            viewHolder.areaTv.setText(countyBean.getAreaName());

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.area_tv)
            TextView areaTv;

            public ViewHolder(View view) {
                // Binding goes through the generated ViewBinder, which requires area_tv to be
                // present in the row layout.
                ButterKnife.bind(this, view);
            }

        }
    }
}
