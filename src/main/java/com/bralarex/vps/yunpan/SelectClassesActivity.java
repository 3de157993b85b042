/*
 * Screen that lets the user pick one class as the recipient and hands it back to the calling
 * screen. onCreate lays out the views, reads any class already chosen from the "classBean" extra,
 * then builds the sticky-header list on classBeanList and requests classes for the user's school
 * starting from yesterday. classBeanList is shared by the adapter and the request callbacks, which
 * replace its contents and then notify the adapter. Tapping a row stores the choice in
 * selectClassBean. The title's right button or the back key returns it with RESULT_OK under the
 * same extra name.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 功    能：选择班级
 */
public class SelectClassesActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_back;
    private TextView tv_title, tv_title_rigth;
    private StickyListHeadersListView list_class;
    private ClassesAllStickyListHeadersAdapter classesAllAdapter;
    private List<ClassesAllInfoBean> classesAllInfoBean;
    private List<ClassesAllSendParameters> classesAllSendParameters;

    private LinearLayout no_data_show;
    private ImageView empty_iv;
    private TextView empty_title_data;

    private TextView empty_content_data;
    private Context context = this;

    private SelectClassBean selectClassBean;

    /**
     * Backing list handed to the adapter by reference. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same object.
     */
    List<SelectClassBean> classBeanList=new ArrayList<>();
    /**
     * Error types for isShowPromptInfo: FAILD shows the failure image and NODATA the empty-data
     * image.
     */
    private final int FAILD = 1;
    private final int NODATA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initializeData, which sets the title and attaches the
        // adapter to list_class.
        setContentView();
        initializeView();
        initializeData();
    }

    protected void setContentView() {
        setContentLayout(R.layout.activity_selectclasses);
    }

    protected void initializeView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title_rigth = (TextView) findViewById(R.id.tv_title_rigth);
        tv_title_rigth.setOnClickListener(this);

        list_class = (StickyListHeadersListView) findViewById(R.id.list_class);
        list_class.setDrawingListUnderStickyHeader(true);
        list_class.setAreHeadersSticky(true);

        no_data_show = (LinearLayout) findViewById(R.id.no_data_show);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        empty_title_data = (TextView) findViewById(R.id.empty_title_data);
        empty_content_data = (TextView) findViewById(R.id.empty_content_data);
    }

    protected void initializeData() {
        // Null when the caller passed no class; in that case sendClasses only shows a prompt and
        // the screen stays open.
        selectClassBean = (SelectClassBean) getIntent().getSerializableExtra("classBean");
        tv_title.setText(getResources().getString(R.string.send_who));

        getClasses();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the screen handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_title_rigth:
                sendClasses();
                break;
        }
    }

    /**
     * 返回收件班级并退出
     */
    private void sendClasses() {
        if(selectClassBean==null){
            alert("请选择班级");
        }else {
            setResult();
        }

    }

    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("classBean", selectClassBean);
        // Returns selectClassBean to the caller. onKeyDown also calls this, so pressing back
        // returns the current choice too, even when it is null.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setview(String t) {
        classesAllSendParameters = new ArrayList<ClassesAllSendParameters>();
        try {
            classesAllInfoBean = (List<ClassesAllInfoBean>) JsonUtil.fromJson(t, new TypeToken<ArrayList<ClassesAllInfoBean>>() {
            }.getType());
            for (int i = 0; i < classesAllInfoBean.size(); i++) {
                for (int c = 0; c < classesAllInfoBean.get(i).getClasses().size(); c++) {
                    String classCode = classesAllInfoBean.get(i).getClasses().get(c).getClassCode();
                    if (VPSApp.reClassCode != null && VPSApp.reClassCode.contains(classCode)) {
                        classesAllInfoBean.get(i).getClasses().get(c).setIsCheck(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isShowPromptInfo(true, NODATA);
        }
    }

    /**
     * 获取班级列表
     */
    private void getClassList() {
        final BeanDao dao = new BeanDao(this, UserBean.class);
        // The stored user's school id scopes the request.
        UserBean userBean = dao.queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        // The start date is one day before now, 86,400,000 ms earlier, formatted as yyyy-MM-dd;
        // the L suffix keeps the arithmetic in long.
        String date = DateStrUtil.dateToStr(
                new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L), "yyyy-MM-dd");
        params.put("beginDate", date);
        HttpUtil.postWait(this, null, Constant.AFTERDATECLASSLIST, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {
                        BeanDao classDao = new BeanDao(SelectClassesActivity.this, SelectClassBean.class);
                        // Shows locally stored classes ordered by time, replacing whatever the
                        // list held.
                        List<SelectClassBean> classOrdeyByTime = classDao.queryClassOrdeyByTime();
                        classBeanList.clear();
                        classBeanList.addAll(classOrdeyByTime);
                        classesAllAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onServerDataCallBack(int responseCode,String message, Object obj) {
                        // A response code of 0 shows the server message and leaves the list
                        // unchanged. Any other code treats obj as the class list and replaces the
                        // contents.
                        if (responseCode==0){
                            alert(message);
                        }else {
                            classBeanList.clear();
                            classBeanList.addAll((List<SelectClassBean>) obj);
                            classesAllAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });

    }

    private void getClasses() {
        // The adapter is created before getClassList runs because both request callbacks call
        // classesAllAdapter.notifyDataSetChanged.
        classesAllAdapter = new ClassesAllStickyListHeadersAdapter(this, classBeanList, new ClassesAllStickyListHeadersAdapter.CallBackInterface() {
            @Override
            public void onClickCallBack(int section, int position) {
                // The adapter reports positions one above the list index, so position 1 selects
                // classBeanList element 0. The same index marks the row as selected.
                selectClassBean = classBeanList.get(position - 1);
                classesAllAdapter.setSelectPosition(position - 1);
                LogUtil.d("JML", "selectClassBean = " + selectClassBean.toString());
            }
        });
        list_class.setAdapter(classesAllAdapter);

        if (selectClassBean != null) {
            // indexOf relies on SelectClassBean equality and returns -1 when the preselected class
            // is not in classBeanList at this point.
            int position = classBeanList.indexOf(selectClassBean);
            ClassesAllStickyListHeadersAdapter classes = (ClassesAllStickyListHeadersAdapter) list_class
                    .getAdapter();
            classes.setSelectPosition(position);
            LogUtil.d("JML", "position = " + position);
        }
        getClassList();

    }

    /**
     * 是否显示数据加载失败
     *
     * @param isShow
     */
    private void isShowPromptInfo(boolean isShow, int errorType) {
        // Swaps the list for the empty-state panel, and errorType chooses its image. A value other
        // than FAILD or NODATA leaves the panel's image and text as they were.
        if (isShow) {
            no_data_show.setVisibility(View.VISIBLE);
            list_class.setVisibility(View.GONE);

            if (errorType == FAILD) {
                NoDataShow.getInstance().showImageTextView(context, empty_iv, R.mipmap.ico_failed, empty_title_data, R.string.no_text, empty_content_data, R.string.no_text);
            } else if (errorType == NODATA) {
                NoDataShow.getInstance().showImageTextView(context, empty_iv, R.mipmap.ico_no_data_bg, empty_title_data, R.string.no_text, empty_content_data, R.string.no_text);
            }

        } else {
            no_data_show.setVisibility(View.GONE);
            list_class.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back is consumed here so the screen finishes through setResult instead of the default
        // cancel; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
