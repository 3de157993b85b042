/*
 * Fills a list with one row per ClassBean, reusing rows, and sends each row's taps through the
 * hosting BaseActivity to other screens. The bean list, an optional date string, a display flag
 * and the teacher clock records live in fields; the setters for the bean list and the side lists
 * call notifyDataSetChanged so rows redraw. getView reuses the ViewHolder kept as the row tag,
 * writes the class details and matches clock records by class code and lesson number. It also
 * attaches click listeners that read the adapter's fields when tapped. sendMes shows a
 * confirmation popup over mAllLayout and posts a send-message request.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.BukaListActivity;
import com.bralarex.vps.activity.ClassContentActivity;
import com.bralarex.vps.activity.SmsActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ContinueInfo;
import com.bralarex.vps.bean.TeacherClockBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassAdapter2 extends BaseAdapter {

    /**
     * Must be a BaseActivity, because every row listener casts it to fill sendBundle and start the
     * next screen; any other Context fails with ClassCastException on the first tap.
     */
    private Context context;
    private ArrayList<ClassBean> classBeans;
    private int type;
    private RelativeLayout mAllLayout;
    private String isClassSearch = "3";
    private String isDisplay = "0";
    private List<TeacherClockBean> teacherClockBeanList;
    private List<ContinueInfo> continueInfoList;
    /**
     * Stays null unless the two-argument updateAdapter supplies it; only a non-null value is put
     * into the bundle when an offline class row is tapped.
     */
    private String dateString;

    public MyClassAdapter2(Context context, ArrayList<ClassBean> classBeans, int type, String isClassSearch) {
        super();
        this.context = context;
        this.classBeans = classBeans;
        this.type = type;
        this.isClassSearch = isClassSearch;
    }

    public void updateAdapter(ArrayList<ClassBean> classBeans) {
        this.classBeans = classBeans;
        notifyDataSetChanged();
    }

    /**
     * The date is stored after notifyDataSetChanged, but row listeners read the field when tapped,
     * not when drawn, so they still see the new value.
     */
    public void updateAdapter(ArrayList<ClassBean> classBeans, String dateString) {
        this.classBeans = classBeans;
        notifyDataSetChanged();
        this.dateString = dateString;
    }

    /**
     * Must be set before sendMes runs, because its popup is anchored to this layout.
     */
    public void setmAllLayout(RelativeLayout mAllLayout) {
        this.mAllLayout = mAllLayout;
    }

    /**
     * No redraw is needed because isDisplay only reaches the bundle at click time; returning this
     * lets the setters be chained.
     */
    public MyClassAdapter2 setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
        return this;
    }

    public MyClassAdapter2 setTeacherClockBeanList(List<TeacherClockBean> teacherClockBeanList) {
        this.teacherClockBeanList = teacherClockBeanList;
        notifyDataSetChanged();
        return this;
    }

    public MyClassAdapter2 setContinueInfoList(List<ContinueInfo> continueInfoList) {
        this.continueInfoList = continueInfoList;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return classBeans != null ? classBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classBeans != null ? classBeans.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Every row built here gets its holder as tag, so a recycled row's tag can be cast back
        // and only new rows are inflated and bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.class_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final ClassBean classBean = classBeans.get(position);
        holder.nameTv.setText(classBean.getClassName().trim());
        holder.dateTv.setText(classBean.getLessonStart() + "-" + classBean.getLessonEnd());
        holder.classCode.setText("班级编号：" + classBean.getClassCode());
        holder.address.setText("上课地点：" + classBean.getRoomAddress());
        // The lesson's own subject name wins; the class subject name is shown only when the
        // lesson's is null or empty.
        if (TextUtils.isEmpty(classBean.getLessonSubjectName())) {
            holder.tv_subject.setText("班级科目：" + classBean.getSubjectName());
        } else {
            holder.tv_subject.setText("班级科目：" + classBean.getLessonSubjectName());
        }

        holder.number.setText("班级课次：" + classBean.getUsedLesson() + "/" + classBean.getTotalLesson());
        holder.coutinusNum.setText("续班：" + classBean.getContinueCount() + "/" + classBean.getContinueTotalCount() + "人");
        // Listeners are set again on every call because a recycled row would otherwise keep
        // handlers holding another position's ClassBean.
        holder.remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).sendBundle.putString("classCode", classBean.getClassCode());
                ((BaseActivity) context).sendBundle.putString("schoolId", classBean.getSchoolId());
                ((BaseActivity) context).pullInActivity(SmsActivity.class);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {//点击整个条目跳转下一个页面

            @Override
            public void onClick(View v) {
                // Only isOnLineClass equal to "true" opens BukaListActivity with the bean alone;
                // any other value, null included, logs an analytics event and opens
                // ClassContentActivity with the bean, type, isDisplay and dateString if set.
                if ("true".equals(classBean.getIsOnLineClass())) {
                    ((BaseActivity) context).sendBundle.putParcelable("classBean", classBean);
                    ((BaseActivity) context).pullInActivity(BukaListActivity.class);
                } else {
                    MobclickAgent.onEvent((BaseActivity) context, "classFragment_click_classContent");
                    ((BaseActivity) context).sendBundle.putParcelable("classBean", classBean);
                    if (dateString != null) {
                        ((BaseActivity) context).sendBundle.putString("dateString", dateString);
                        LogUtil.d("tag", "dateString==" + dateString);
                    }
                    ((BaseActivity) context).sendBundle.putInt("type", type);
                    ((BaseActivity) context).sendBundle.putString("isDisplay", isDisplay);
                    ((BaseActivity) context).pullInActivity(ClassContentActivity.class);
                }
            }
        });

        //教师打卡部分：按班级编号和课次匹配打卡记录，显示打卡时间或打卡提醒
        holder.tvTime.setText("");
        // tvTime was cleared just above so a recycled row never shows another row's clock text;
        // with a null or empty record list it stays blank.
        if (teacherClockBeanList != null && teacherClockBeanList.size() != 0) {
            // Trace: with records for classes A, B and then the row's class, the two misses each
            // set the reminder, and the match then overwrites it and stops; if nothing matches,
            // the reminder from the last miss stays.
            for (TeacherClockBean teacherClockBean : teacherClockBeanList) {
                if (classBean.getClassCode().equals(teacherClockBean.getClassCode())
                        && classBean.getLessonNo().equals(teacherClockBean.getLesson())) {
                    // A matching record with an empty clock time still shows the reminder; a
                    // non-empty time is also copied into classBean, so the bean later sent to
                    // ClassContentActivity carries it.
                    if (TextUtils.isEmpty(teacherClockBean.getClockTime())) {
                        holder.tvTime.setText("请老师记得打卡哦");
                    } else {
                        classBean.setClockTime(teacherClockBean.getClockTime());
                        holder.tvTime.setText("老师打卡时间  " + teacherClockBean.getClockTime());
                    }
                    LogUtil.d("tag", "匹配成功");
                    break;
                } else {
                    holder.tvTime.setText("请老师记得打卡哦");
                    LogUtil.d("tag", "匹配失败");
                }

            }
        }

        holder.copy_classcode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.CopyText(context, holder.classCode);
            }
        });

        return convertView;
    }

    //确认弹窗，确认后请求给班级发送短信
    private void sendMes(String message, final ClassBean b) {
        View view = View.inflate(context, R.layout.sy_alert_layout, null);
        // Full-screen and focusable, so the popup covers the screen and takes input until
        // dismissed; gravity 0 with zero offsets places it at the anchor window's origin.
        final PopupWindow popuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popuWindow.showAtLocation(mAllLayout, 0, 0, 0);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setText(message);
        RelativeLayout rl_inner = (RelativeLayout) view.findViewById(R.id.rl_inner);

        // Setting even a null listener makes the inner panel clickable, so taps on it are consumed
        // and do not reach the outer dismiss handler below.
        rl_inner.setOnClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popuWindow.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("classCode", b.getClassCode());
                params.put("schoolId", b.getSchoolId());
                // Posts the class's classCode and schoolId; the popup closes and the server's
                // message is shown only when onServerDataCallBack fires.
                HttpUtil.post(context, null, Constant.SENDMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        ToastUtil.getInstance().showMyToast(message);
                        popuWindow.dismiss();
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popuWindow.dismiss();
            }
        });
    }

    class ViewHolder {
        @Bind(R.id.tv_item_classname)
        TextView nameTv;
        @Bind(R.id.tv_item_date)
        TextView dateTv;
        @Bind(R.id.tv_item_classcode)
        TextView classCode;
        @Bind(R.id.tv_item_address)
        TextView address;
        @Bind(R.id.tv_item_number)
        TextView number;
        @Bind(R.id.tv_begin_remind)
        TextView remind;
        @Bind(R.id.tv_coutinue_num)
        TextView coutinusNum;
        @Bind(R.id.tv_item_state)
        TextView tvTime;
        @Bind(R.id.tv_subject)
        TextView tv_subject;
        @Bind(R.id.copy_classcode_tv)
        TextView copy_classcode_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
