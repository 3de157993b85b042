/*
 * Shows the cities or districts under one region code and routes the user's pick onward.
 * initRefresh posts the code to Constant.GETAREA, caches the returned CityBean rows locally under
 * that code and fills the list. The cached rows are also shown when the HTTP helper reports
 * database data. Tapping a row opens CountryActivity for a deeper level or SchoolActivity. For an
 * area selection it instead saves the chosen names and ids with SharePrefUtil and calls
 * ActivitysManager.exitActivitys. onCreate registers the screen with ActivitysManager before any
 * tap can reach that call.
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
import com.bralarex.vps.bean.CityBean;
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

/**
 * 省下拉列表选项
 */
public class CitysActivity extends BaseActivity {
    /**
     * These are the isLeaf values compared in the item click handler. A row with "0" opens
     * CountryActivity, and a row with "1" ends the drill-down here. Any other value makes the tap
     * do nothing.
     */
    private static final String ISLEAFTRUE = "0";
    private static final String ISLEAFFALSE = "1";
    public static final String TYPE_AREA = "area";
    public static final String TYPE_SCHOOL = "school";
    @Bind(R.id.lv)
    ListView mLv;
    /**
     * The same list instance is handed to CitysAdapter, so refresh changes it in place rather than
     * replacing it.
     */
    private List<CityBean> mCitys = new ArrayList<CityBean>();
    private CitysAdapter mAdpater;
    private String provinceId;
    private String provinceName;
    private CityBean mCityBean;
    @Bind(R.id.address_tv)
    TextView mAddress;
    private String addressProvinceName;
    private String studentAddressName;
    private String type;
    private String areaCode;
    private String studentSchoolAddress;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pullOutActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_city);
        ActivitysManager.getInstance().addActivity(this);
        type = receiveBundle.getString("type");
        provinceId = receiveBundle.getString("provinceId");
        // areaCode is read from the "provinceId" key, so it starts equal to provinceId.
        areaCode = receiveBundle.getString("provinceId");
        provinceName = receiveBundle.getString("provinceName");
        addressProvinceName = receiveBundle.getString("addressProvinceName");
        studentAddressName = receiveBundle.getString("studentAddressName");
        studentSchoolAddress = receiveBundle.getString("studentSchoolAddress");
        // The header shows provinceName when the stored isTypeSchool flag is "0", otherwise
        // addressProvinceName. The area branch below resets that flag to "".
        if ("0".equals(SharePrefUtil.getStr("isTypeSchool"))) {
            mAddress.setText(provinceName + "    ");
        } else {
            mAddress.setText(addressProvinceName + "    ");
        }
        initTitle();
        // initData must come before initRefresh, because the request callbacks call refresh, which
        // notifies mAdpater.
        initData();
        initRefresh();
        initAction();
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from mCitys directly because the adapter's getItem returns only
                // the position.
                mCityBean = mCitys.get(position);
                if (ISLEAFTRUE.equals(mCityBean.getIsLeaf()))  { //是0
                    sendBundle.putString("provinceId", provinceId);
                    sendBundle.putString("citysId", mCityBean.getAreaCode());
                    sendBundle.putString("provinceName", provinceName);
                    sendBundle.putString("cityName", mCityBean.getAreaName());
                    sendBundle.putString("addressProvinceName", addressProvinceName);
                    sendBundle.putString("addressCityName", mCityBean.getAreaName());
                    // The running address is extended by plain concatenation, e.g. "Guangdong" +
                    // "Shenzhen" gives "GuangdongShenzhen".
                    sendBundle.putString("studentSchoolAddress",studentSchoolAddress+mCityBean.getAreaName());
                    sendBundle.putString("type", type);
                    pullInActivity(CountryActivity.class);
                }

                if (ISLEAFFALSE.equals(mCityBean.getIsLeaf())) { //1
                    // This compares the literal "area", the same value as TYPE_AREA. Any other
                    // type, including TYPE_SCHOOL, goes on to SchoolActivity.
                    if("area".equals(type)) {
                        SharePrefUtil.setStr("isTypeSchool","");
                        SharePrefUtil.setStr("addressCityName", mCityBean.getAreaName());
                        SharePrefUtil.setStr("addressProvinceName", addressProvinceName);
                        SharePrefUtil.setStr("studentAddressName", studentSchoolAddress+mCityBean.getAreaName());
                        SharePrefUtil.setStr("studentAddressProvinceId", provinceId);
                        SharePrefUtil.setStr("studentAddressCityId", mCityBean.getAreaCode());

                        // exitActivitys runs only after all six preference values are written.
                        ActivitysManager.getInstance().exitActivitys();
                    }else {
                        sendBundle.putString("provinceId", provinceId);
                        sendBundle.putString("citysId", mCityBean.getAreaCode());
                        // areaCode and citysId both carry the tapped row's code, and type is not
                        // forwarded on this path.
                        sendBundle.putString("areaCode", mCityBean.getAreaCode());
                        sendBundle.putString("provinceName", provinceName);
                        sendBundle.putString("cityName", mCityBean.getAreaName());
                        sendBundle.putString("studentSchoolAddress",studentSchoolAddress+mCityBean.getAreaName());
                        pullInActivity(SchoolActivity.class);
                    }
                }
            }
        });
    }

    private void initRefresh() {
        final BeanDao<CityBean> areDao = new BeanDao<>(this, CityBean.class);
        Map<String, String> params = new HashMap<String, String>();
        // The parent region code is both the request parameter and the key the cached rows are
        // stored and queried under.
        params.put("areaCode", provinceId);
        HttpUtil.postWait(this, null, Constant.GETAREA, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int StatusCode, String StatusMsg, Object data) {
                // StatusCode 0 is treated as a failure: its message is shown and the list is left
                // unchanged.
                if (StatusCode == 0) {
                    alert(StatusMsg);
                } else {
                    if (data != null) {
                        JSONObject j = (JSONObject) data;
                        List<CityBean> clist = new ArrayList<CityBean>();
                        List<CityBean> list = parseJson2List(j, CityBean.class);
                        // parseJson2List returns null when "data" is missing or not an array, and
                        // then neither the cache nor the list is touched.
                        if (list == null) {
                            return;
                        }
                        clist.addAll(list);
                        for (CityBean c : clist) {
                            c.setProvinceCode(provinceId);
                        }
                        // Old cached rows for this parent are deleted before the new ones are
                        // written, so the cache matches the latest server response.
                        areDao.delete(provinceId);
                        areDao.createOrUpdateList(clist);
                        refresh(clist);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int StatusCode, String responseContent) {

            }

            @Override
            public void onDBDataCallBack(Object data) {
                // Cached rows are matched on provinceCode, the field stamped onto each bean before
                // it was stored.
                if (data != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("provinceCode", provinceId);
                    List<CityBean> list = areDao.query(map);
                    refresh(areDao.query(map));

                }
            }
        });
    }

    private void initData() {
        mAdpater = new CitysAdapter(this, mCitys);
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
     * Pulls the "data" array out of the response and lets fastjson map each element to clazz. A
     * JSONException is printed and yields null rather than an empty list.
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List ts = null;
        try {
            JSONArray dataJsonArr = jsonObject.getJSONArray("data");
            String dataStr = dataJsonArr.toString();
            ts = JSON.parseArray(dataStr, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ts;
    }

    public void refresh(List<CityBean> ares) {
        // Clears and refills the list the adapter reads, so notifyDataSetChanged is enough to
        // redraw. showNoData receives the refilled list and the placeholder text.
        mCitys.clear();
        mCitys.addAll(ares);
        showNoData(mCitys, "暂无数据");
        mAdpater.notifyDataSetChanged();
    }

   class CitysAdapter extends BaseAdapter {
        private Context context;
        private List<CityBean> citys;
        public CitysAdapter(Context context, List<CityBean> citys) {
            this.context = context;
            this.citys = citys;
        }

        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, while a new row is
            // inflated and given one. This way the label is looked up once per row view.
            if (convertView !=null){
                holder = (ViewHolder) convertView.getTag();
            }else {
                convertView = View.inflate(context, R.layout.select_area_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            CityBean cityBean = citys.get(position);
            holder.areaTv.setText(cityBean.getAreaName());
            return convertView;
        }

       class ViewHolder {
           @Bind(R.id.area_tv)
           TextView areaTv;

           public ViewHolder(View view) {
               // ButterKnife fills areaTv through the generated ViewHolder binder, which fails if
               // the inflated row lacks area_tv.
               ButterKnife.bind(this, view);
           }
       }
    }
}
