/*
 * Lists classes for one video resource, page by page, with classStatus 1, and tags each class with
 * a short summary of its students' names. Lazy view creation reads the fragment arguments, builds
 * the pull-to-refresh list and adapter, then fires a full load; each pull-up raises pageIndex and
 * fires an append load. Both loads go through getNetDate, share pageIndex, gradeName and
 * resIdIntent, and change dataList in place. After each class-list reply, getStudents runs over
 * every class code in dataList, fills in the name summaries and refreshes the adapter again.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoFinishClassF extends LazyFragment implements View.OnClickListener {

    private PullToRefreshListView course_datalist;
    /**
     * Cleared and appended in place but never reassigned, because initData hands this same list
     * object to the adapter.
     */
    private List<GetResShareClassList.GetResShareClassItem> dataList = new ArrayList<GetResShareClassList.GetResShareClassItem>();
    private int coursePosition;
    private int courseSelect;
    private String[] dayArray;
    private VideoSendAdapter adapter;
    private Context context;
    private Dialog select_count = null;


    private int tabIndex;
    public static final String INTENT_INT_INDEX = "intent_int_index";
    /**
     * One-based page number sent as pageIndex. A pull-up raises it before requesting, and the
     * MORE_DATE callbacks lower it again on an error, a status other than 1 or an empty page, so a
     * retry asks for the same page: at 2, a pull-up sends 3, and an empty reply puts it back to 2.
     */
    private int pageIndex = 1;
    /**
     * Request ids for getNetDate: ALL_DATE replaces dataList with the reply, MORE_DATE appends the
     * reply to it.
     */
    private final int ALL_DATE = 101;
    private final int MORE_DATE = 102;


    public boolean isStart = false;


    /**
     * Taken from the hosting activity's "resid" intent extra and sent as mediaId on every
     * class-list request.
     */
    private String resIdIntent;
    private String classType;

    UserBean userBean;

    /**
     * setContentView must run before initViews looks up course_datalist, and isSpoc and classType
     * must be read before initData passes them to the adapter. The mode is then set to
     * PULL_FROM_END, so only the pull-up callback pages.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_have_class);
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        isSpoc = getArguments().getBoolean("isSpoc", false);
        this.classType = getArguments().getString("classType");
        initViews();
        initData();
        course_datalist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private boolean isSpoc = false;

    private void initViews() {
        course_datalist = (PullToRefreshListView) findViewById(R.id.course_datalist);
        course_datalist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the call because getNetDate reads pageIndex when it builds the
                // request map.
                pageIndex++;
                getNetDate(MORE_DATE);
            }
        });
    }

    private void initData() {

        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        resIdIntent = getActivity().getIntent().getStringExtra("resid");
        isStart = true;
        context = getActivity();
        adapter = new VideoSendAdapter(context, dataList);
        adapter.setSpoc(isSpoc, classType);
        adapter.setVideoFinishClassF(this);
        course_datalist.setAdapter(adapter);
        // First load, with pageIndex at 1: the field starts at 1, and setGradeName can only reset
        // it to 1.
        getNetDate(ALL_DATE);
    }

    //classStatus  1 已上课 0 未上课
    //mediaType 2 视频
    public void getNetDate(final int requestId) {
        if ("2".equals(classType)) {
        }
        // Re-read on each call, so a request uses the user stored at that moment rather than the
        // copy from initData.
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        String classStatus = "1";
        String pageSize = "10";
        String mediaType = "2";
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize);
        map.put("schoolId", userBean.getSchoolId());
        map.put("classStatus", classStatus);
        map.put("mediaType", mediaType);
        map.put("mediaId", resIdIntent);
        map.put("teacherCode", userBean.getTeacherCode());
        map.put("isSPOC", "0");
        // gradeName stays "" until setGradeName stores a grade.
        map.put("grade", gradeName);

        // Both server callbacks call dismissLoadingDialog first, so the loading dialog closes on
        // success and on error.
        HttpUtil.postWait(getActivity(), null, Constant.GET_UPOC_CLASSLIST, map, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int s, String msg, Object obj) {
                dismissLoadingDialog();
                // A null reply body changes nothing: no list update, no refresh-complete call and
                // no empty-view change.
                if (obj != null) {
                    GetResShareClassList goalBeanList = JSON.parseObject(obj.toString(), GetResShareClassList.class);
                    switch (requestId) {
                        case ALL_DATE:
                            // A status other than 1 keeps the current list, so a failed full load
                            // leaves the previous classes on screen.
                            if (goalBeanList.getStatus() == 1) {
                                dataList.clear();
                                dataList.addAll(goalBeanList.getData());
                            }
                            break;
                        case MORE_DATE:
                            //如果有数据就添加到列表
                            if (goalBeanList.getStatus() == 1) {
                                // An empty page means no more classes, so pageIndex is rolled back
                                // and the next pull-up asks for the same page again.
                                if (goalBeanList.getData().size() > 0) {
                                    dataList.addAll(goalBeanList.getData());
                                } else {
                                    pageIndex--;
                                }
                            } else {
                                pageIndex--;

                            }
                            break;

                    }

                    course_datalist.onRefreshComplete();
                    // Codes of the whole list, not just the new page, are joined with a trailing
                    // comma; codes A1 and B2 give "A1,B2,", so names for earlier pages are fetched
                    // again too.
                    if (dataList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (GetResShareClassList.GetResShareClassItem classBean : dataList) {
                            sb.append(classBean.getClassCode());
                            sb.append(",");
                        }
                        getStudents(userBean.getSchoolId(), sb.toString());
                    }

                    // Shows the new rows at once; the names appear after getStudents replies and
                    // notifies again.
                    adapter.notifyDataSetChanged();
                    if (dataList.size() < 1) {
                        UIUtils.setEmptyView(course_datalist, R.string.finish_class_show, R.drawable.class_nodata);
                    } else {
                        UIUtils.setEmptyViewNull(course_datalist);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int s, String errMsg) {
                dismissLoadingDialog();
                // ALL_DATE never raised pageIndex, so only MORE_DATE needs the rollback.
                if (requestId == MORE_DATE) {
                    pageIndex--;
                }
                course_datalist.onRefreshComplete();
            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });


    }


    /**
     * Expects at least two arguments, in order: school id, then the comma-joined class codes;
     * fewer throws ArrayIndexOutOfBoundsException.
     */
    private void getStudents(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("schoolId", params[0]);
        map.put("classCodes", params[1]);
        HttpUtil.post(getActivity(), null, Constant.GET_CLASS_STUDENT, map, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int s, String msg, Object obj) {
                // A status of 0 is ignored entirely, without a list refresh.
                if (s != 0) {
                    if (obj != null) {
                        // The reply is cast to a map from class code to student list; a reply of
                        // another type throws ClassCastException here.
                        HashMap<String, List<StudentBean>> map = (HashMap<String, List<StudentBean>>) obj;

                        Set<String> keyset = map.keySet();
                        Iterator<String> iterator = keyset.iterator();

                        // Each key is checked against every item in dataList, so all items sharing
                        // a class code get the same summary; items whose code is absent from the
                        // reply keep their previous summary.
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            for (GetResShareClassList.GetResShareClassItem classBean : dataList) {
                                if (classBean.getClassCode().equals(key)) {
                                    List<StudentBean> studentBeanList = map.get(key);
                                    // When Utils.collectionIsEmpty reports the list empty, the
                                    // summary is cleared to "".
                                    if (Utils.collectionIsEmpty(studentBeanList)) {
                                        classBean.setStudentsName("");
                                        continue;
                                    }

                                    // Fewer than three students: every name, each followed by a
                                    // space, so two names give "Ann Bo ".
                                    if (studentBeanList.size() < 3) {
                                        StringBuilder sb = new StringBuilder();
                                        for (StudentBean studentBean : studentBeanList) {
                                            sb.append(studentBean.getStudentName());
                                            sb.append(" ");
                                        }
                                        classBean.setStudentsName(sb.toString());
                                        continue;
                                    }

                                    // Three or more: only the first three names, then "...", so
                                    // five students give "Ann Bo Cy ...".
                                    if (studentBeanList.size() >= 3) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < 3; i++) {
                                            sb.append(studentBeanList.get(i).getStudentName());
                                            sb.append(" ");
                                        }
                                        classBean.setStudentsName(sb.toString() + "...");
                                    }


                                }
                            }
                        }
                    }
                    // Runs whenever the status is non-zero, even if the body was null.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataErrorCallBack(int s, String errMsg) {

            }
        });

    }


    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    public void ShowCountDialog(int position) {


    }

    /**
     * Refreshes from the current dataList only; this empty view uses R.string.no_class_show
     * without an image, unlike getNetDate's callback.
     */
    @Override
    protected void onNetSuccess(int requestId, String s, Object transmitObject) {
        dismissLoadingDialog();
        GetResShareClassList goalBeanList = JSON.parseObject(s, GetResShareClassList.class);

        adapter.notifyDataSetChanged();
        if (dataList.size() < 1) {
            UIUtils.setEmptyView(course_datalist, R.string.no_class_show);
        } else {
            UIUtils.setEmptyViewNull(course_datalist);
        }

    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the VdsAgent tracking hook; nothing else handles clicks here.
        VdsAgent.onClick(this, view);
    }

    private String gradeName = "";

    /**
     * Sets the grade filter and reloads with ALL_DATE, starting again from the first page.
     */
    public void setGradeName(String strGrade) {
        gradeName = strGrade;
        pageIndex = 1;
        // Before the page is built the grade is only stored; the page's first load sends it.
        if (course_datalist != null) {
            getNetDate(ALL_DATE);
        }
    }
}
