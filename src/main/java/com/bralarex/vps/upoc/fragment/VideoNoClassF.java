/*
 * Lazily builds a paged, pull-up-to-load list of classes for one shared media resource, then fills
 * each class row with up to three student names. onCreateViewLazy reads the fragment arguments,
 * initViews wires the pull-up listener, and initData loads the stored user, the "resid" intent
 * extra and the adapter before the first getNetDate(ALL_DATE). Each class-list reply replaces or
 * extends dataList and then calls getStudents with every loaded class code, so names are patched
 * into the same items. setGradeName restarts the list at page 1 with a new grade filter.
 */
package com.bralarex.vps.upoc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.VideoSendAdapter;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoNoClassF extends LazyFragment implements View.OnClickListener {
    public static final String INTENT_INT_INDEX = "intent_int_index";

    private int tabIndex;
    private PullToRefreshListView course_datalist;

    /**
     * Handed to the adapter in initData and only cleared or appended in place, never reassigned,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private List<GetResShareClassList.GetResShareClassItem> dataList = new ArrayList<GetResShareClassList.GetResShareClassItem>();
    private String[] dayArray;
    private Dialog select_count = null;

    private String classType;

    private Context context;
    private boolean isSpoc = false;

    private VideoSendAdapter adapter;
    /**
     * 1-based page number. It is raised before a MORE_DATE request and lowered again when that
     * reply has a status other than 1 or no items, or the request fails.
     */
    private int pageIndex = 1;

    private String resIdIntent;

    UserBean userBean;

    public boolean isStart = false;
    private int coursePosition;
    private int courseSelect;

    /**
     * Request ids for getNetDate: ALL_DATE replaces dataList with the reply, MORE_DATE appends the
     * next page to it.
     */
    private final int ALL_DATE = 101;
    private final int MORE_DATE = 102;

    /**
     * Sent as the "grade" parameter on every class-list request; stays empty until setGradeName
     * sets it.
     */
    private  String gradeName = "";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_have_class);
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        isSpoc = getArguments().getBoolean("isSpoc", false);
        classType = getArguments().getString("classType");
        initViews();
        initData();
        // Only pulling from the end is enabled, which matches the empty onPullDownToRefresh
        // handler.
        course_datalist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void initViews() {
        course_datalist = (PullToRefreshListView) findViewById(R.id.course_datalist);
        course_datalist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request because getNetDate sends the current
                // pageIndex. With page 1 shown, a pull sends 2; if page 2 comes back empty, the
                // reply lowers it to 1 again, so the next pull asks for 2 once more.
                pageIndex++;
                getNetDate(MORE_DATE);
            }
        });
    }

    private void initData() {
        // Read here for the adapter setup; getNetDate queries the user again before each request.
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        resIdIntent = getActivity().getIntent().getStringExtra("resid");
        isStart = true;
        context = getActivity();
        adapter = new VideoSendAdapter(context, dataList);
        adapter.setSpoc(isSpoc, classType);
        adapter.setVideoNoClassF(this);
        course_datalist.setAdapter(adapter);
        // First load asks for page 1 and replaces whatever dataList holds.
        getNetDate(ALL_DATE);
    }


    /**
     * Posts the class-list query for the current pageIndex with a fixed page size of 10,
     * classStatus "2", mediaType "2" and isSPOC "0". requestId is used in the callback to choose
     * between replacing and extending dataList.
     */
    public void getNetDate(int requestId) {
        String pageSize = "10";
        if ("2".equals(classType)) {
        }
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        params.put("schoolId", userBean.getSchoolId());
        params.put("classStatus", "2");
        params.put("mediaType", "2");
        params.put("mediaId", resIdIntent);
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("isSPOC","0");
        params.put("grade",gradeName);
        HttpUtil.postWait(getActivity(), null, Constant.GET_UPOC_CLASSLIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                dismissLoadingDialog();
                // Only a non-null reply is parsed; when it is null, dataList and pageIndex stay as
                // they were.
                if (obj != null) {
                    GetResShareClassList getResShareClassList = JSON.parseObject(obj.toString(), GetResShareClassList.class);
                    switch (requestId) {
                        case ALL_DATE:
                            // A status other than 1 keeps the old list rather than clearing it.
                            if (getResShareClassList.getStatus() == 1) {
                                dataList.clear();
                                dataList.addAll(getResShareClassList.getData());
                            }
                            break;
                        case MORE_DATE:
                            // A failed or empty extra page undoes the increment made in
                            // onPullUpToRefresh, e.g. pageIndex 3 goes back to 2.
                            if (getResShareClassList.getStatus() == 1 && getResShareClassList.getData().size() > 0) {
                                dataList.addAll(getResShareClassList.getData());
                            } else {
                                pageIndex--;
                            }
                            break;
                    }
                    course_datalist.onRefreshComplete();

                    if(dataList.size()!=0)
                    {
                        // Joins every class code in dataList, not just the new page, with a
                        // trailing comma, e.g. codes A and B give "A,B,". Sending all codes lets
                        // every row get its names again after a page is added.
                        StringBuilder stringBuilder=new StringBuilder();
                        for (GetResShareClassList.GetResShareClassItem classBean:dataList){
                            stringBuilder.append(classBean.getClassCode());
                            stringBuilder.append(",");
                        }
                        getStudents(userBean.getSchoolId(),stringBuilder.toString());
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view gets the no-class text and picture while dataList is empty
                    // and is cleared once there are rows.
                    if (dataList.size() < 1) {
                        com.bralarex.vps.upoc.utils.UIUtils.setEmptyView(course_datalist, R.string.no_class_show, R.drawable.class_nodata);
                    } else {
                        com.bralarex.vps.upoc.utils.UIUtils.setEmptyViewNull(course_datalist);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                dismissLoadingDialog();
                // Only a MORE_DATE request raised pageIndex, so only it is rolled back on error.
                if (requestId == MORE_DATE) {
                    pageIndex--;
                }
                course_datalist.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches students for the given class codes and writes a short name string into each matching
     * item of dataList, then refreshes the list.
     */
    private  void getStudents(String schoolId,String classCodes)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("classCodes", classCodes);
        HttpUtil.post(getActivity(), null, Constant.GET_CLASS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int type, String msg, Object obj) {
                // A type of 0 skips the whole update; otherwise the reply is cast to a map from
                // class code to its students.
                if (type != 0) {
                    if (obj != null) {
                        HashMap<String, List<StudentBean>> studentMap = (HashMap<String, List<StudentBean>>) obj;
                        // Each key is checked against every item, so a class code present in two
                        // items sets names in both.
                        for (String key : studentMap.keySet()) {
                            for(GetResShareClassList.GetResShareClassItem classBean:dataList){
                                if(classBean.getClassCode().equals(key)){
                                    List<StudentBean> studentBeanList=studentMap.get(key);
                                    // Name rules: no students give an empty string; one or two
                                    // give each name followed by a space; three or more give the
                                    // first three plus "...", e.g. five students give "A B C ...".
                                    if(Utils.collectionIsEmpty(studentBeanList)){
                                        classBean.setStudentsName("");
                                    }else if(studentBeanList.size()<3){
                                        StringBuilder stringBuilder=new StringBuilder();
                                        for(StudentBean studentBean:studentBeanList){
                                            stringBuilder.append(studentBean.getStudentName());
                                            stringBuilder.append(" ");
                                        }
                                        classBean.setStudentsName(stringBuilder.toString());
                                    }else{
                                        StringBuilder stringBuilder=new StringBuilder();
                                        for(int i=0;i<3;i++){
                                            stringBuilder.append(studentBeanList.get(i).getStudentName());
                                            stringBuilder.append(" ");
                                        }
                                        classBean.setStudentsName(stringBuilder.toString()+"...");
                                    }
                                }
                            }
                        }
                    }
                    // Runs whenever type is not 0, even when the reply body was null.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }

            @Override
            public void onDBDataCallBack(Object data) {
            }

        });
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is only reported to the analytics agent; nothing else handles it.
        VdsAgent.onClick(this, view);
    }


    public void ShowCountDialog(int courseSelect) {
    }

    /**
     * Refreshes the adapter and shows a text-only empty view when dataList has no rows, otherwise
     * removes the empty view.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        dismissLoadingDialog();
        GetResShareClassList getUpdateDoneList = null;
        getUpdateDoneList = JSON.parseObject(response, GetResShareClassList.class);
        adapter.notifyDataSetChanged();
        if (dataList.size() < 1) {
            com.bralarex.vps.upoc.utils.UIUtils.setEmptyView(course_datalist, R.string.no_class_show);
        } else {
            com.bralarex.vps.upoc.utils.UIUtils.setEmptyViewNull(course_datalist);
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
    }

    public void setGradeName(String strGrade)
    {
        gradeName = strGrade;
        // A new grade always restarts from the first page, and the ALL_DATE reload replaces the
        // rows from the old grade.
        pageIndex = 1;
        // Before the page is built the grade is only stored; the page's first load sends it.
        if (course_datalist != null) {
            getNetDate(ALL_DATE);
        }
    }

}
