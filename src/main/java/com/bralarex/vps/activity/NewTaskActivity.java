/*
 * Builds and submits a new task: a title, content, a start day and an end day, the members it goes
 * to, and optionally one cloud-drive file. onCreate sets up the title bar. initData then loads the
 * group's grade, subject and area scope from the local DAO, seeds both dates with today, and asks
 * the server for the matching members, whose ids become menberIds; initAction installs the length
 * filters and click handlers. Pickers opened from this screen return through onActivityResult and
 * overwrite the scope, member ids, title or content. The chosen file lives in the static
 * VPSApp.sendfileData: onResume shows it and fetches its share link, and both the back paths and a
 * successful post reset it to null.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.TaskFilterBean;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.WXConfig;
import com.bralarex.vps.yunpan.YunPanUtils;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks as a View.OnClickListener. The view fields below are package-visible so
 * that the view binder can assign them.
 */
public class NewTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The scope chosen for the task. These lists are filled from the DAO when a groupId arrives,
     * replaced by the scope screen's result, and joined into comma lists for the filter request
     * and for the post. They stay null until one of those runs.
     */
    private ArrayList<GradeBean> gradeBeanList;
    private ArrayList<SubjectBean> subjectBeanList;
    private ArrayList<ScreenAreaBean> areaBeanList;
    private ArrayList<GroupBean> selectGroupList = new ArrayList<>();

    /**
     * Request codes for the sub-screens. 1 returns from the filter screen or the group chooser
     * with a new scope, 2 returns from the task library with a title and content, and 3 returns
     * from the template library with content to append.
     */
    private final static int REQUESTCODE1 = 1;
    private final static int REQUESTCODE2 = 2;
    private final static int REQUESTCODE3 = 3;
    private final static int REQUESTCODE4 = 4;
    /**
     * Upper limit of the start-day picker, in milliseconds. It stays 0 until an end day is picked,
     * and while it is 0 the start picker has no maximum.
     */
    private long maxDate;
    @Bind(R.id.et_task_title)
    EditText etTitle;//任务标题
    @Bind(R.id.et_task_content)
    EditText etContent;//任务内容
    @Bind(R.id.rl_task_library)
    RelativeLayout taskLib;//任务库
    @Bind(R.id.rl_template_library)
    RelativeLayout templateLib;//模板库
    @Bind(R.id.rl_start_date)
    RelativeLayout sDate;//任务生效日期
    @Bind(R.id.rl_end_date)
    RelativeLayout eDate;//任务截止日期
    @Bind(R.id.rl_group_scope)
    RelativeLayout groupScope;//任务范围
    @Bind(R.id.tv_start_date)
    TextView tv_start_date;
    @Bind(R.id.tv_end_date)
    TextView tv_end_date;
    @Bind(R.id.tv_group_scope)
    TextView tv_group_scope;
    @Bind(R.id.iv_yun_pic)
    ImageView iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView tv_yun_size;
    @Bind(R.id.tv_select_yunpan)
    TextView tv_select_yunpan;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_yunpan_arrow)
    ImageView iv_yunpan_arrow;
    @Bind(R.id.iv_yunpan)
    ImageView iv_yunpan;
    @Bind(R.id.tv_group_num)
    TextView tv_group_num;
    @Bind(R.id.tv_scope)
    TextView tv_scope;
    /**
     * Read from the incoming bundle. When it is empty, no scope is loaded and the scope row opens
     * the group chooser instead of the filter screen.
     */
    private String groupId;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the running link request. Because the field is static, every instance of this screen
     * shares it.
     */
    private static AsyncTask mGetLinkTask;
    /**
     * Share link of the chosen file, set by the link request. addTask refuses to post a file while
     * this is empty, and deleting the file clears it.
     */
    private String link;
    /**
     * Midnight of the day getPreDay ran; it is the lower limit of the start-day picker.
     */
    private long todayDate;
    /**
     * Earliest day the end-day picker allows: today at first, then the last start day picked.
     */
    private long minDate;
    /**
     * Group loaded for groupId. setScopeText reads its grade, subject and area lists, so those
     * lists are set on it again whenever the scope changes.
     */
    private GroupBean mGroupBean;

    /**
     * initData writes the date labels and the file row, and initAction attaches filters and
     * listeners to the same views, so both run after the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_task);

        initTitle();
        initData();
        initAction();
    }

    /**
     * 隐藏云盘显示的图标
     */
    private void hideYunLayout() {
        // Shows the file-picker row and hides the four views of a chosen file. showYunLayout below
        // does the exact inverse.
        tv_select_yunpan.setVisibility(View.VISIBLE);
        iv_yunpan_arrow.setVisibility(View.VISIBLE);
        iv_yunpan.setVisibility(View.VISIBLE);
        iv_yun_pic.setVisibility(View.GONE);
        tv_yun_name.setVisibility(View.GONE);
        tv_yun_size.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    /**
     * 显示云盘文件的图标
     */
    private void showYunLayout() {
        tv_select_yunpan.setVisibility(View.GONE);
        iv_yunpan_arrow.setVisibility(View.GONE);
        iv_yunpan.setVisibility(View.GONE);
        iv_yun_pic.setVisibility(View.VISIBLE);
        tv_yun_name.setVisibility(View.VISIBLE);
        tv_yun_size.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the cloud-drive screen. While
        // VPSApp.sendfileData is set, the file is re-rendered and a new link is requested each
        // time.
        if (VPSApp.sendfileData != null) {
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            // A getDir value of 1 marks a folder, which gets the folder icon and an empty size.
            // Any other value shows the formatted size and the icon for the file's extension.
            if (VPSApp.sendfileData.getDir() == 1) {
                iv_yun_pic.setImageResource(R.mipmap.ic_dir);
                tv_yun_size.setText("");
            } else {
                tv_yun_size.setText(Util.formatFileSize(this, VPSApp.sendfileData.getFilesize()));
                iv_yun_pic.setImageResource(VPSApp.sendfileData.getExt(this));
            }
            // The link arrives later in the listener; until then link keeps its previous value.
            getYunpanUrl();
        }


    }

    /**
     * 初始化获取到云盘链接
     */
    private void getYunpanUrl() {
        // Only apiId 118 results are acted on; any other id falls through the switch with no
        // effect.
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {

                // An errorId of 1 ends the callback early. The network toast is shown only when
                // the failed call is the link call, apiId 118.
                if (errorId == 1) {
                    if (apiId == 118) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }
                    return;
                }

                switch (apiId) {


                    case 118:
                        if (object != null) {
                            ShareLinkData data = (ShareLinkData) object;
                            // Only code 200 stores the link. Any other code shows the server's
                            // error text and leaves link unchanged.
                            if (data.getCode() == 200) {
                                try {
                                    link = data.getLink();
                                    FileData filedata = data.getFileData();
                                    filedata.getFilename();
                                } catch (Exception ex) {
                                }
                            } else {
                                UtilDialog.showNormalToast(data.getErrorMsg());
                            }
                        } else {
                            // A null payload without the error flag is reported as a failed server
                            // connection.
                            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                        }
                        break;
                }
            }
        }, 0, VPSApp.sendfileData, "-1", "110", "", "0", "-1");
    }

    /**
     * 初始化事件
     */
    private void initAction() {
        //editText过滤
        etTitle.setFilters(new InputFilter[]{new InputFilter() {
            // Limits the title to 30 chars. keep is how many chars still fit once the replaced
            // range dend-dstart is freed. Example: with 28 chars present, nothing selected and 5
            // typed, keep = 30 - 28 = 2, so only the first 2 are inserted.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLeng = dest.length();
                int leave = end - start;
                int keep = 30 - (destLeng - (dend - dstart));
                // A keep of 0 or less means the field is full, and returning an empty string drops
                // the whole input. A deletion has an empty source, so leave is 0 and it always
                // passes.
                if (keep <= 0) {
                    alert("最多输入30个字符!");
                    return "";
                } else if (keep >= leave) {
                    return null;
                } else {
                    // When only part of the input fits and it holds an emoji, all of it is
                    // rejected rather than cut. Plain text is truncated to its first keep chars.
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入30个字符!");
                        return "";
                    } else {
                        alert("最多输入30个字符!");
                        return source.subSequence(start, start + keep);
                    }
                }

            }
        }});
        // Same rule as the title filter, with a limit of 1000 chars. The filters also apply to
        // text put in by setText and append, so content from the task library or a template is cut
        // the same way.
        etContent.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLeng = dest.length();
                int leave = end - start;
                int keep = 1000 - (destLeng - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                } else if (keep >= leave) {
                    return null;
                } else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        return "";
                    } else {
                        alert("最多输入1000个字符!");
                        return source.subSequence(start, start + keep);
                    }
                }
            }
        }});
        // The activity itself handles these seven clicks in onClick.
        iv_delete.setOnClickListener(this);
        tv_select_yunpan.setOnClickListener(this);
        taskLib.setOnClickListener(this);
        templateLib.setOnClickListener(this);
        sDate.setOnClickListener(this);
        eDate.setOnClickListener(this);
        groupScope.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate. A file chosen later is shown by onResume, not here.
     */
    private void initData() {

        // With no file selected, the picker row is shown; when a file is set, onResume shows it
        // instead.
        if (VPSApp.sendfileData == null) {
            hideYunLayout();
        }

        //获取groupId
        groupId = receiveBundle.getString("groupId");
        // Scope is loaded only when a group id is present. Without one, the lists stay null and
        // the filter request below is sent without grade, subject or area.
        if (!TextUtils.isEmpty(groupId)) {
            BeanDao groupDao = new BeanDao(this, GroupBean.class);
            BeanDao gradeBeenDao = new BeanDao(this, GradeBean.class);
            BeanDao subjectBeenDao = new BeanDao(this, SubjectBean.class);
            BeanDao areaBeenDao = new BeanDao(this, ScreenAreaBean.class);

            // Precondition: the local store holds a group for this id, because the three lists are
            // set on the returned object directly.
            mGroupBean = groupDao.queryGroupById(groupId);
            gradeBeanList = gradeBeenDao.queryGradeByGroupId(groupId);
            subjectBeanList = subjectBeenDao.querySubjectByGroupId(groupId);
            areaBeanList = areaBeenDao.queryAreaByGroupId(groupId);

            mGroupBean.setGrade(gradeBeanList);
            mGroupBean.setSubject(subjectBeanList);
            mGroupBean.setArea(areaBeanList);

            // filterBeanList is still empty at this point, so only the scope text is set here. The
            // member count comes later from bindMenberId.
            setScopeText();
        }


        // Must run before any date dialog opens: it sets todayDate and minDate and fills both
        // labels that showDataDialog parses.
        getPreDay();

        // The request is asynchronous. Until it succeeds, menberIds stays empty and isNetOK stays
        // false.
        getFilterTeacher();
    }

    /**
     * Joins the first name from each non-empty list, adds '... ' when a list has more entries, and
     * separates the parts with '|'. Example: grades [A, B], subject [C] and area [D] give 'A...
     * |C|D'. mGroupBean must be non-null.
     */
    private void setScopeText() {
        StringBuilder sb = new StringBuilder();
        if (!Utils.collectionIsEmpty(mGroupBean.getGrade())) {
            if (mGroupBean.getGrade().size() > 1) {
                sb.append(mGroupBean.getGrade().get(0).getGradeName()).append("... ");
            } else {
                sb.append(mGroupBean.getGrade().get(0).getGradeName());
            }
        }

        if (!Utils.collectionIsEmpty(mGroupBean.getSubject())) {
            if (sb.length() != 0)
                sb.append(" |");

            if (mGroupBean.getSubject().size() > 1) {
                sb.append(mGroupBean.getSubject().get(0).getSubjectName()).append("... ");
            } else {
                sb.append(mGroupBean.getSubject().get(0).getSubjectName());
            }
        }

        // Without subjects, grade and area are joined by '|' alone: grade [A] and area [D] give
        // 'A|D'.
        if (!Utils.collectionIsEmpty(mGroupBean.getArea())) {
            if (sb.length() != 0 && !sb.toString().endsWith("|"))
                sb.append("|");

            if (mGroupBean.getArea().size() > 1) {
                sb.append(mGroupBean.getArea().get(0).getAreaName()).append("... ");
            } else {
                sb.append(mGroupBean.getArea().get(0).getAreaName());
            }
        }

        // The count label is written only for a non-empty list, so an empty list leaves the
        // previous count on screen.
        if (!Utils.collectionIsEmpty(filterBeanList)) {
            tv_group_num.setText(filterBeanList.size() + "人");
        }

        tv_group_scope.setText(sb);
    }


    /**
     * Members that match the current scope. The filter request appends to this list, while a scope
     * result replaces the whole list.
     */
    List<TaskFilterBean> filterBeanList = new ArrayList<>();

    /**
     * 获取筛选后的老师
     */
    private void getFilterTeacher() {
        //筛选老师
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        StringBuilder sb = new StringBuilder();
        // Each list becomes a comma list by appending ',' after every code and then cutting the
        // last char: codes 3 and 7 give '3,7,' and then '3,7'. An empty or null list leaves its
        // key out of the request.
        if (!Utils.collectionIsEmpty(gradeBeanList)) {
            for (GradeBean gradeBean : gradeBeanList) {
                sb.append(gradeBean.getGradeCode()).append(",");
            }
            params.put("grade", sb.toString().substring(0, sb.length() - 1));
        }
        // The builder is cleared before reuse so that codes from one list do not carry into the
        // next key.
        if (!Utils.collectionIsEmpty(subjectBeanList)) {
            sb.setLength(0);
            for (SubjectBean bean : subjectBeanList) {
                sb.append(bean.getSubjectCode()).append(",");
            }
            params.put("subject", sb.toString().substring(0, sb.length() - 1));
        }
        if (!Utils.collectionIsEmpty(areaBeanList)) {
            sb.setLength(0);
            for (ScreenAreaBean bean : areaBeanList) {
                sb.append(bean.getAreaCode()).append(",");
            }
            params.put("area", sb.toString().substring(0, sb.length() - 1));
        }
        HttpUtil.post(this, null, Constant.GET_TASK_FILTER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int flag, String message, Object obj) {
                // flag 1 sets isNetOK even when the payload is null; in that case menberIds stays
                // as it was.
                if (flag == 1) {
                    isNetOK = true;
                    if (obj != null) {

                        // Appends rather than replaces, then rebuilds menberIds and the member
                        // count from the whole list.
                        filterBeanList.addAll((ArrayList<TaskFilterBean>) obj);
                        bindMenberId();
                    }
                } else {
                    // Any other flag, or an error callback, clears isNetOK. With isNetOK false,
                    // addTask can post with an empty member list.
                    isNetOK = false;
                }
            }

            @Override
            public void onServerDataErrorCallBack(int flag, String responseString) {
                isNetOK = false;
            }
        });
    }

    /**
     * Comma-joined member user ids from the last filter result or member pick. It stays "" until
     * the filter request succeeds with entries.
     */
    private String menberIds = "";
    /**
     * True only after the last filter response had flag 1. addTask then treats an empty menberIds
     * as meaning no members match, and stops.
     */
    private boolean isNetOK = false;

    /**
     * Rebuilds menberIds from filterBeanList as a comma list of member user ids (users 12 and 40
     * give '12,40') and shows the member count.
     */
    private void bindMenberId() {
        StringBuilder sb = new StringBuilder();
        // An empty filter list clears menberIds and leaves the count label as it was.
        menberIds = "";
        if (!Utils.collectionIsEmpty(filterBeanList)) {
            for (TaskFilterBean filterBean : filterBeanList) {
                sb.append(filterBean.getMemberUserId()).append(",");
            }
            menberIds = sb.toString().substring(0, sb.length() - 1);
            //人数显示出来
            tv_group_num.setText(filterBeanList.size() + "人");
        }
    }

    /**
     * Both date labels use this pattern, and showDataDialog parses them back with it. addTask
     * turns text in the 'yyyy年MM月dd日' form into 'yyyy-MM-dd' by replacing those three characters.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Seeds both labels with today, so neither date check in addTask fails on a fresh form.
     */
    private void getPreDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());//  把当前时间赋给日历
        // Milliseconds are not cleared, so todayDate and minDate can sit up to 999 ms after
        // midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        todayDate = calendar.getTimeInMillis();
        minDate = calendar.getTimeInMillis();
        tv_start_date.setText(formatter.format(calendar.getTime()));
        tv_end_date.setText(formatter.format(calendar.getTime()));
    }


    /**
     * 创建新任务
     */
    private void addTask() {
        // Checks run in this order: members, title, content, dates. The member check applies only
        // after a successful filter response, so a failed request does not block a post with an
        // empty member list.
        if (TextUtils.isEmpty(menberIds) && isNetOK) {
            alert("团队中暂无符合条件老师");
            return;
        }
        if (etTitle.getText().toString().trim().length() == 0) {
            ToastUtil.getInstance().showMyToast("请输入任务标题！");
            return;
        }
        // Content may be left empty when a file is attached.
        if (TextUtils.isEmpty(etContent.getText().toString().trim()) && VPSApp.sendfileData == null) {
            ToastUtil.getInstance().showMyToast("请输入任务内容！");
            return;
        }
        if (TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务生效日期！");
            return;
        }
        if (TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务截止日期！");
            return;
        }

        // bean stays null when no file is attached, and yunpanData is then sent as an empty
        // string.
        TaskYunPanBean bean = null;
        if (VPSApp.sendfileData != null) {
            // A file without a link stops the post and starts a new link request. Pressing done
            // again after the link arrives lets the post through.
            if (TextUtils.isEmpty(link)) {
                alert("获取云盘链接失败，请重试");
                getYunpanUrl();
                return;
            }

            bean = new TaskYunPanBean();
            bean.setFileName(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() != 1) {
                // The file type is the text after the last '.': 'notes.pdf' gives 'pdf'. A name
                // with no dot yields the whole name, because lastIndexOf returns -1.
                bean.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
            }
            // Folders skip the line above and get an empty type here.
            if (TextUtils.isEmpty(bean.getFileType()))
                bean.setFileType("");
            bean.setUrl(link);
            bean.setFileSize("" + VPSApp.sendfileData.getFilesize());
        }

        Map<String, String> params = new HashMap<>();
        // Any '&' in the title and content is replaced with the full-width '＆' before sending.
        params.put("content", etContent.getText().toString().trim().replace("&", "＆"));
        params.put("title", etTitle.getText().toString().trim().replace("&", "＆"));
        // The labels are converted to 'yyyy-MM-dd' for beginTime and endTime.
        params.put("beginTime", tv_start_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
        params.put("endTime", tv_end_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
        params.put("groupId", groupId);
        StringBuilder sb = new StringBuilder();
        // Grade, subject and area are joined into comma lists the same way as in getFilterTeacher.
        if (!Utils.collectionIsEmpty(gradeBeanList)) {
            for (GradeBean gradeBean : gradeBeanList) {
                sb.append(gradeBean.getGradeCode()).append(",");
            }
            params.put("grade", sb.toString().substring(0, sb.length() - 1));
        }
        if (!Utils.collectionIsEmpty(subjectBeanList)) {
            sb.setLength(0);
            for (SubjectBean bean1 : subjectBeanList) {
                sb.append(bean1.getSubjectCode()).append(",");
            }
            params.put("subject", sb.toString().substring(0, sb.length() - 1));
        }
        if (!Utils.collectionIsEmpty(areaBeanList)) {
            sb.setLength(0);
            for (ScreenAreaBean bean1 : areaBeanList) {
                sb.append(bean1.getAreaCode()).append(",");
            }
            params.put("area", sb.toString().substring(0, sb.length() - 1));
        }
        //选择老师
        params.put("memberIds", menberIds);
        // memberIds holds whatever menberIds has at this point, from either the filter response or
        // a scope result. The file is sent as bean.toString().
        if (bean != null) {
            params.put("yunpanData", bean.toString());
        } else {
            params.put("yunpanData", "");
        }

        HttpUtil.postWait(this, null, Constant.TASK_ADDTASK2, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int flag, String message, Object obj) {
                // The server's message is shown for every reply, whether or not it succeeded.
                ToastUtil.getInstance().showMyToast(message);
                // On success, the start day goes back to the caller as 'dateString' in
                // 'yyyy-MM-dd' form with RESULT_OK. The shared file is then cleared so the next
                // screen starts without it, and this screen closes.
                if (flag == 1) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("dateString", tv_start_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    VPSApp.sendfileData = null;
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int flag, String responseString) {

            }
        });
    }

    /**
     * 创建新任务
     */
    private void addTask2() {

        if (etTitle.getText().toString().trim().length() == 0) {
            ToastUtil.getInstance().showMyToast("请输入任务标题！");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务内容！");
            return;
        }
        if (TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务生效日期！");
            return;
        }
        if (TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务截止日期！");
            return;
        }

        TaskYunPanBean bean = null;
        if (VPSApp.sendfileData != null) {
            bean = new TaskYunPanBean();
            bean.setFileName(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() != 1) {
                bean.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
            }
            bean.setUrl(link);
            bean.setFileSize("" + VPSApp.sendfileData.getFilesize());
        }

        Map<String, String> params = new HashMap<>();
        params.put("content", etContent.getText().toString().trim().replace("&", "＆"));
        params.put("title", etTitle.getText().toString().trim().replace("&", "＆"));
        params.put("beginTime", tv_start_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
        params.put("endTime", tv_end_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
        params.put("groupId", groupId);
        //选择老师
        if (selectMemberList != null && selectMemberList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (ChooseAdminBean bean1 : selectMemberList) {
                sb.append(bean1.getMemberUserId()).append(",");
            }
            params.put("userIds", sb.toString().substring(0, sb.length() - 1));
        }
        if (bean != null) {
            params.put("yunpanData", bean.toString());
        } else {
            params.put("yunpanData", "");
        }

        HttpUtil.postWait(this, null, Constant.TASK_ADDTASK2, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int flag, String message, Object obj) {
                ToastUtil.getInstance().showMyToast(message);
                if (flag == 1) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("dateString", tv_start_date.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    VPSApp.sendfileData = null;
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int flag, String responseString) {

            }
        });
    }

    private void initTitle() {
        // Back asks for confirmation unless the title, the content and both dates are all empty.
        // Either way of leaving clears the shared file.
        new CommonTitleBar(this).setMidTitle("添加任务").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etTitle.getText().toString().trim().length() == 0 && etContent.getText().toString().trim().length() == 0
                        && tv_start_date.getText().toString().trim().length() == 0 && tv_end_date.getText().toString().trim().length() == 0) {
                    VPSApp.sendfileData = null;
                    pullOutActivity();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewTaskActivity.this);
                    builder.setMessage("确定要退出任务吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    VPSApp.sendfileData = null;
                                    pullOutActivity();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }).setRightText("完成").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastDoubleClick with a 2000 ms window gates addTask, so quick repeat taps do
                // not send the task again.
                if (!Utils.isFastDoubleClick(2000L)) {
                    addTask();
                }
            }
        }).getBackground(255);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_yunpan://选择云盘
                // Util is given this activity as its context before the network check below.
                Util.setContext(this);
                //判断网络环境
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                    return;
                }
                MobclickAgent.onEvent(this, "yunpan");
                // A loading dialog covers the login, and showDialog(false) hides it on either
                // outcome.
                showDialog(true);
                //直接登录
                YunPanUtils.getInstance()
                        .loginYunPan(NewTaskActivity.this, new HttpEngine.DataListener() {
                            @Override
                            public void onReceivedData(int apiId, Object object, int errorId) {
                                if (object != null) {
                                    Utils.statistics(NewTaskActivity.this, new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));
                                    // The saved token is the response text from 'token=' up to,
                                    // but not including, its last character.
                                    int s = object.toString().indexOf("token=");
                                    int n = object.toString().length();
                                    WXConfig.getInstance().saveToken(NewTaskActivity.this, object.toString().substring(s, n - 1));
                                    showDialog(false);
                                    // These two flags are put in sendBundle before the cloud-drive
                                    // screen opens.
                                    sendBundle.putBoolean("isNotYunPan", true);
                                    sendBundle.putBoolean("isGetPicFromYunPan", true);
                                    pullInActivity(YunpanActivity.class);
                                } else {
                                    showDialog(false);
                                }
                            }
                        });
                break;
            case R.id.iv_delete:
                // Removes the chosen file and its link, so addTask posts no file and content
                // becomes required again.
                VPSApp.sendfileData = null;
                link = null;
                hideYunLayout();
                break;
            case R.id.rl_task_library:
                // Results from the task library and the template library come back under
                // REQUESTCODE2 and REQUESTCODE3.
                pullInActivity(TaskRepositoryListActivity.class, REQUESTCODE2);
                break;
            case R.id.rl_template_library:
                Utils.statistics(this, new StatisticBean("addTaskToTemplateList", SharePrefUtil.getStr("user_id"), "", ""));
                pullInActivity(TemplateListActivity.class, REQUESTCODE3);
                break;
            case R.id.rl_start_date:
                // false picks the start day and true picks the end day; showDataDialog sets the
                // limits for each.
                showDataDialog(tv_start_date, false);
                break;
            case R.id.rl_end_date:
                showDataDialog(tv_end_date, true);
                break;
            // Passes the current scope so the next screen can start from it. Only non-empty lists
            // are put.
            case R.id.rl_group_scope:
                sendBundle.putString("groupId", groupId);
                if (!Utils.collectionIsEmpty(gradeBeanList))
                    sendBundle.putParcelableArrayList("grade", gradeBeanList);
                if (!Utils.collectionIsEmpty(subjectBeanList))
                    sendBundle.putParcelableArrayList("subject", subjectBeanList);
                if (!Utils.collectionIsEmpty(areaBeanList))
                    sendBundle.putParcelableArrayList("area", areaBeanList);

                // With a group id, the filter screen opens; otherwise the group chooser opens.
                // Both use REQUESTCODE1, so onActivityResult handles them in the same branch.
                if (!TextUtils.isEmpty(groupId)) {
                    pullInActivity(TaskFilterActivity.class, REQUESTCODE1);
                } else {
                    sendBundle.putParcelableArrayList("selectGroup", selectGroupList);
                    pullInActivity(GroupChooseActivity.class, REQUESTCODE1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared file first, because initData and onResume of a later new-task screen
        // would otherwise show it again.
        VPSApp.sendfileData = null;
        super.onBackPressed();
    }

    /**
     * 展现时间选择对话框
     *
     * @param tvDate
     */
    private void showDataDialog(final TextView tvDate, final boolean isMaxDate) {
        // The dialog opens on the day already shown in tvDate; if parsing fails, the calendar
        // stays at now.
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(tvDate.getText().toString())) {
            try {
                calendar.setTime(formatter.parse(tvDate.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set(year, month, day) keeps the parsed midnight time, so the stored millis are
                // midnight values.
                calendar.set(year, monthOfYear, dayOfMonth);
                // An end-day pick becomes the start picker's maximum, and a start-day pick becomes
                // the end picker's minimum. The 1000 ms margin lets a pick of today pass:
                // todayDate can be up to 999 ms past midnight, while the pick carries 0 ms.
                if (isMaxDate) {
                    maxDate = calendar.getTimeInMillis();
                } else {
                    //设置最小时间
                    if (todayDate - 1000 <= calendar.getTimeInMillis()) {
                        minDate = calendar.getTimeInMillis();
                    }
                }
                tvDate.setText(formatter.format(calendar.getTime()));
                //重新赋值结束日期
                if (!isMaxDate) {
                    // After a start-day pick, an end day earlier than it is moved to the start
                    // day, so the end never comes before the start.
                    try {
                        if (formatter.parse(tv_end_date.getText().toString()).getTime() < calendar.getTimeInMillis()) {
                            tv_end_date.setText(formatter.format(calendar.getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        // Limits: the end picker cannot go below minDate. The start picker runs from today to
        // maxDate, with no upper bound while maxDate is 0.
        if (isMaxDate) {
            dialog.getDatePicker().setMinDate(minDate);
        }

        if (!isMaxDate) {
            if (maxDate != 0l) {
                dialog.getDatePicker().setMaxDate(maxDate);
            }
            dialog.getDatePicker().setMinDate(todayDate);
        }
        dialog.show();
    }

    private ArrayList<ChooseAdminBean> selectMemberList = new ArrayList<>();

    /**
     * Each request code is handled in its own branch. A result other than RESULT_OK, or one with
     * no data, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE1 && data != null) {
            // The old lists are emptied in place before the fields take the returned ones, so any
            // other holder of those list objects sees them empty too.
            if (filterBeanList != null) filterBeanList.clear();
            if (gradeBeanList != null) gradeBeanList.clear();
            if (subjectBeanList != null) subjectBeanList.clear();
            if (areaBeanList != null) areaBeanList.clear();

            // The returned filter list replaces the old one outright, whereas the network result
            // is appended.
            filterBeanList = data.getParcelableArrayListExtra("filter");
            gradeBeanList = data.getParcelableArrayListExtra("grade");
            subjectBeanList = data.getParcelableArrayListExtra("subject");
            areaBeanList = data.getParcelableArrayListExtra("area");

            // Without a loaded group the scope text is not rebuilt, but menberIds is still rebuilt
            // below.
            if (mGroupBean != null) {
                mGroupBean.setGrade(gradeBeanList);
                mGroupBean.setSubject(subjectBeanList);
                mGroupBean.setArea(areaBeanList);

                setScopeText();
            }
            bindMenberId();
        }
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE2 && data != null) {
            TaskRepositoryBean bean = (TaskRepositoryBean) data.getSerializableExtra("taskBean");
            // Both fields are replaced, and the length filters apply, so a title longer than 30
            // chars is cut.
            etTitle.setText(bean.getTitle());
            etContent.setText(bean.getContent());
        }
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE3 && data != null) {
            TemplateBean bean = (TemplateBean) data.getSerializableExtra("TemplateBean");
            // Template content is appended to the text already present, up to the 1000-char limit.
            etContent.append(bean.getContent());
        }
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE4 && data != null) {
            selectMemberList.clear();
            selectMemberList = data.getParcelableArrayListExtra("memberList");
            // The picked members replace the filtered ones as the task's member ids.
            menberIds = "";
            if (!Utils.collectionIsEmpty(selectMemberList)) {
                StringBuilder sb = new StringBuilder();
                for (ChooseAdminBean bean : selectMemberList) {
                    sb.append(bean.getMemberUserId()).append(",");
                }
                menberIds = sb.toString().substring(0, sb.length() - 1);
                tv_group_num.setText(selectMemberList.size() + "人");
            }
            if (selectMemberList.size() == 1) {
                tv_group_scope.setText(selectMemberList.get(0).getNickname());
            } else if (selectMemberList.size() > 1) {
                tv_group_scope.setText(selectMemberList.get(0).getNickname() + "等");
            } else {
                tv_group_scope.setText("");
            }
        }
    }

    /**
     * 设置对话框显示或隐藏
     *
     * @param show ：true或fasle t显示false隐藏
     */
    public void showDialog(final boolean show) {
        // Work is posted with runOnUiThread, so this method can be called from the login listener
        // as well as from a click.
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is created only when none is showing, so repeated show calls do
                    // not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(NewTaskActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismisses the dialog created by the last show(true) call.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }
}
