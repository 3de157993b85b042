/*
 * onCreate sets up a list backed by mNames and sends one request. The callback fills mSchools and
 * mNames in the same order, so a tapped row's position picks the matching school. choose stores
 * that school's ids and then returns to StudentInfoActivity instead of finishing this screen.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PublicSchoolBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the public schools of the area chosen in SchoolAreaActivity ("area"). The chosen school is
 * saved where StudentInfoActivity.saveInfo reads it, and StudentInfoActivity is brought back with
 * the label under "studentSchoolAddress" (read in its onNewIntent).
 */
public class StudentsSchoolActivity extends BaseActivity {
    /**
     * These two lists run in parallel: index i of both refers to the same school.
     */
    private final List<PublicSchoolBean> mSchools = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    /**
     * The adapter holds mNames itself, so adding to mNames and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private ArrayAdapter<String> mAdapter;
    private String mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_area);
        // The area name is sent as a request parameter and also starts the label handed back.
        mArea = receiveBundle.getString("area");
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_school)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
        ListView lv = (ListView) findViewById(R.id.lv);
        mAdapter = new ArrayAdapter<>(this, R.layout.select_area_item, R.id.area_tv, mNames);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in mSchools because mNames was built from it in the same
                // order.
                choose(mSchools.get(position));
            }
        });
        // Called only once; each successful response appends, so a second call would list every
        // school twice.
        getSchools();
    }

    private void getSchools() {
        Map<String, String> params = new HashMap<>();
        // The logged-in user's school id, read from the local database.
        params.put("schoolId", new BeanDao(this, UserBean.class).queryUser().getSchoolId());
        params.put("area", mArea);
        HttpUtil.postWait(this, null, Constant.NEW_GET_SCHOOL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A status of 0 is treated as failure: its message is shown and the list stays
                // empty.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // The cast assumes HttpUtil parsed the response for this url into
                    // PublicSchoolBean objects.
                    mSchools.addAll((List<PublicSchoolBean>) obj);
                    for (PublicSchoolBean school : mSchools) {
                        mNames.add(school.getSchoolName());
                    }
                    // For example, zero schools returned makes the empty-data view visible with
                    // this text.
                    showNoData(mSchools, "暂无数据");
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Request errors are ignored, so the list stays as it was and no message appears.
            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }
        });
    }

    private void choose(PublicSchoolBean school) {
        // All six keys are written before going back so StudentInfoActivity finds them set;
        // countyName holds the area and newSchoolName the school name.
        SharePrefUtil.setStr("studentProvinceId", school.getProvinceId());
        SharePrefUtil.setStr("studentCityId", school.getCityId());
        SharePrefUtil.setStr("studentCountyId", school.getCountyId());
        SharePrefUtil.setStr("studentSchoolId", school.getSchoolId());
        SharePrefUtil.setStr("countyName", mArea);
        SharePrefUtil.setStr("newSchoolName", school.getSchoolName());
        // Clears this screen and SchoolAreaActivity off the stack and hands the label to the
        // waiting StudentInfoActivity.
        Intent intent = new Intent(this, StudentInfoActivity.class);
        // The label joins area and name with no separator, for example area "A" and school "B"
        // give "AB".
        intent.putExtra("studentSchoolAddress", mArea + school.getSchoolName());
        // Without SINGLE_TOP, CLEAR_TOP would finish and recreate the waiting StudentInfoActivity,
        // losing what it holds, instead of delivering this intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The backward slide pair is used because the user is returning to an earlier screen.
        overridePendingTransition(R.anim.gk_push_right_in, R.anim.gk_push_right_out);
    }

    @Override
    public void onBackPressed() {
        pullOutActivity();
    }
}
