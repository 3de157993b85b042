/*
 * Shows the lessons of one class in a pull-to-refresh list and opens the lesson that is tapped.
 * onCreate reads the class from the incoming bundle, adds a header row and the adapter, then
 * starts the first load; getBukaList refills the list that the activity and MyAdapter share. A tap
 * is routed by live_status and video_type to a toast, the playback screen, the GK room or
 * enterRoom. enterRoom asks the server for an open mode, then opens either a web page or the SDK
 * chain enterSDK, getRoomInfo, loginRoom. The progress dialog it opens is closed by that chain's
 * failure callbacks and by loginRoom.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.BuKaRoomBean;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.GKBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.sdk.listener.ReceiptListener;

public class BukaListActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    /**
     * The same instance is handed to MyAdapter in initData, so it must be changed in place with
     * clear and addAll and never reassigned, or the adapter would keep rendering the old list.
     */
    private List<BuKaRoomBean> buKaRoomBeanList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Kept in a field so initRefresh can call it directly for the first load, because switching on
     * the refreshing state alone does not invoke it.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;
    private ClassBean mClassBean;
    /**
     * Holds the openMode from the last enter-room response; "1" selects the SDK path and any other
     * value the web page.
     */
    private String mOpenMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_buka_list);
        // initData must run before initRefresh, because the first load started there reads
        // mClassBean and notifies mAdapter.
        initData();
        initRefresh();
        initTitle();
        initAciton();
    }


    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("课时列表").setLeftBackVisible().setLeftBackOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    private void initAciton() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position 0 is the list header
                if (position == 0) return;
                // Subtracting one maps the list row back to a data index; for example, row 3 reads
                // buKaRoomBeanList.get(2).
                BuKaRoomBean buKaRoomBean = buKaRoomBeanList.get(position - 1);
                // The checks run top to bottom and the first match wins. A status "0", type "3"
                // lesson with an empty replay URL gets the not-ready toast even if it is also over
                // time, and statuses "2" and "3" never reach the room code.
                if ("2".equals(buKaRoomBean.getLive_status())) {
                    ToastUtil.getInstance().showMyToast("主讲老师还在路上哟，晚点再来看看~");
                } else if ("3".equals(buKaRoomBean.getLive_status())) {
                    ToastUtil.getInstance().showMyToast("主讲老师正在准备教具，精彩课程马上开始！");
                } else if ("0".equals(buKaRoomBean.getLive_status()) && TextUtils.isEmpty(buKaRoomBean
                        .getH5_replay_url())
                        && "3".equals(buKaRoomBean.getVideo_type())) {
                    ToastUtil.getInstance().showMyToast("回放视频还在制作中，请稍等");
                } else if ("0".equals(buKaRoomBean.getLive_status()) && "1".equals(buKaRoomBean.getIsOverTime())) {
                    ToastUtil.getInstance().showMyToast("该课程已于" + buKaRoomBean.getLose_time() + "过期，无法查看");
                } else {
                    // The queried user is used without a null check, so a stored user is required
                    // both for the statistics and for entering a room.
                    UserBean userBean = new BeanDao(BukaListActivity.this, UserBean.class)
                            .queryUser();
                    // Because status "0" with an empty replay URL was stopped above, the inner
                    // else runs only for a status other than "0"; for example, "1" goes to
                    // enterRoom. Video types other than "3" and "4" do nothing.
                    if ("3".equals(buKaRoomBean.getVideo_type())) {
                        if ("0".equals(buKaRoomBean.getLive_status()) && !TextUtils.isEmpty(buKaRoomBean
                                .getH5_replay_url())) {
                            // Records a playback statistic from the user, the stored user_id, the
                            // class code and the lesson id before launching PlayBackActivity. The
                            // whole bean is passed as a Serializable extra.
                            StatisticBean statisticBean = new StatisticBean();
                            statisticBean.setOperate("ATVideoPlayback");
                            statisticBean.setSchoolId(userBean.getSchoolId());
                            statisticBean.setUserId(SharePrefUtil.getStr("user_id"));
                            statisticBean.setStudentNumber(userBean.getTeacherCode());
                            statisticBean.setClassCode(mClassBean.getClassCode());
                            statisticBean.setContent("ATVideoPlayback");
                            statisticBean.setLessonId(buKaRoomBean.getLesson_id());
                            statisticBean.setSource("vps_android");
                            Utils.statistics(BukaListActivity.this, statisticBean);
                            Intent intent = new Intent(BukaListActivity.this, PlayBackActivity
                                    .class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bukaRoom", buKaRoomBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            enterRoom(buKaRoomBean, userBean);
                        }
                    } else if ("4".equals(buKaRoomBean.getVideo_type())) {
                        enterGK(userBean, buKaRoomBean);
                    }
                }

            }
        });
    }

    /**
     * Requests GK room parameters with userType fixed at "1". On code 1 the result object must be
     * a GKBean; status "0" opens playback and any other status opens the live class. Other codes
     * only toast the message, and the error callback does nothing.
     */
    private void enterGK(UserBean userBean, final BuKaRoomBean mBuKaRoomBean) {
        Map<String, String> params = new HashMap<>();
        params.put("nickName", userBean.getNickName());
        params.put("consumerType", mBuKaRoomBean.getConsumerType());
        params.put("consumerId", mBuKaRoomBean.getRoom_id());
        params.put("userType", "1");
        HttpUtil.postWait(this, null, Constant.GK_PARAM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                if (1 == code) {
                    GKBean gkBean = (GKBean) obj;
                    RoomParams params = new RoomParams();
                    params.classId = gkBean.getProviderId();
                    params.p = gkBean.getP();
                    params.customer = gkBean.getCustomer();
                    params.isLocal = false;
                    params.isSupportEvaluate = false;
                    if ("0".equals(mBuKaRoomBean.getLive_status())) {
                        RoomUtils.startPlayBackClass(BukaListActivity.this, params);
                    } else {
                        RoomUtils.startClass(BukaListActivity.this, params);
                    }

                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errorMsg) {

            }
        });
    }

    /**
     * Appends nickname and login_id to the join URL with "&", so that URL must already carry a
     * query string. The result comes back through startActivityForResult under request code 10078.
     */
    private void enterH5(BuKaRoomBean buKaRoomBean, UserBean userBean) {
        Intent intent = new Intent(this, LiveShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "alert");
        bundle.putString("path", buKaRoomBean.getM_student_join_url() + "&nickname=" + userBean.getNickName() +
                "&login_id=" + buKaRoomBean.getLogin_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10078);
    }

    /**
     * Shows the progress dialog, then asks the server how this room opens. On the SDK path the
     * dialog stays up until loginRoom or one of the failure callbacks hides it.
     */
    private void enterRoom(final BuKaRoomBean buKaRoomBean, final UserBean userBean) {
        Utils.showDialog(this, true);
        Map<String, String> params = new HashMap<>();
        params.put("roomId", buKaRoomBean.getRoom_id());
        params.put("appType", "1");
        HttpUtil.post(this, null, Constant.ENTER_ROOM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                if (1 == code) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // getString throws JSONException when openMode is absent; that exception
                        // is only printed, and neither path is taken.
                        mOpenMode = jsonObject.getString("openMode");
                        if ("1".equals(mOpenMode)) {
                            enterSDK(buKaRoomBean, userBean);
                        } else {
                            enterH5(buKaRoomBean, userBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showDialog(BukaListActivity.this, false);
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errorMsg) {
                Utils.showDialog(BukaListActivity.this, false);
            }
        });
    }

    private void enterSDK(final BuKaRoomBean buKaRoomBean, UserBean userBean) {
        // Connects the SDK as the lesson's login_id with the user's nickname. The room is looked
        // up only after a successful connect; an error hides the dialog and shows request_error2.
        BukaRoomSDK.connect(this, buKaRoomBean.getLogin_id(), userBean.getNickName(),
                new ReceiptListener() {
                    @Override
                    public void onSuccess(Object o) {
                        getRoomInfo(buKaRoomBean);
                    }

                    @Override
                    public void onError(Object o) {
                        Utils.showDialog(BukaListActivity.this, false);
                        ToastUtil.getInstance().showMyToast(getResources().getString
                                (R.string.request_error2));
                    }
                });

    }

    private void getRoomInfo(final BuKaRoomBean buKaRoomBean) {
        // A response that carries an error code is parsed as BaseResult and treated as a failure
        // when that code is non-zero. Any other response is parsed as a CourseEntity and handed to
        // loginRoom. The second consumer handles thrown errors by hiding the dialog and toasting
        // the message.
        BukaRoomSDK.selectRoomInfo(1, buKaRoomBean.getRoom_id(), new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                if (ResponseJudge.isIncludeErrcode(s)) {
                    BaseResult baseResult = JSON.parseObject(s, BaseResult.class);
                    if (baseResult.getErrorcode() != 0) {
                        Utils.showDialog(BukaListActivity.this, false);
                        ToastUtils.showToast(BukaListActivity.this, "查询房间信息失败");
                    }
                } else {
                    CourseEntity courseEntity = JSON.parseObject(s, CourseEntity.class);
                    loginRoom(courseEntity, buKaRoomBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Utils.showDialog(BukaListActivity.this, false);
                ToastUtils.showToast(BukaListActivity.this, "查询房间信息：异常：" + throwable
                        .getMessage());
            }
        });
    }

    private void loginRoom(CourseEntity courseEntity, BuKaRoomBean buKaRoomBean) {
        // The dialog is hidden first, so each branch below leaves it closed.
        Utils.showDialog(this, false);
        if (!EmptyUtil.isEmpty(courseEntity)) {
            // Encryption values 0 and 1 do nothing, and 3 opens the room with login_id and token.
            // Any other value toasts an unsupported-room message.
            switch (courseEntity.getCourse_chapter_encryption()) {
                case 0:
                case 1:
                    break;
                case 3:
                    // The role string is parsed with Integer.valueOf, so a null or non-numeric
                    // role throws NumberFormatException here.
                    BukaRoomSDK.jumpUriRoom(BukaListActivity.this, courseEntity,
                            Integer.valueOf(buKaRoomBean.getRole()), buKaRoomBean.getLogin_id(), buKaRoomBean
                                    .getToken());
                    break;
                default:
                    ToastUtils.showToast(BukaListActivity.this, "不支持该房间类型");
            }
        }
    }

    private void initData() {
        // classBean must be in the bundle, because getClassName below is called on it without a
        // check.
        mClassBean = (ClassBean) receiveBundle.getParcelable("classBean");
        View head = View.inflate(this, R.layout.buka_head_item, null);
        TextView className = (TextView) head.findViewById(R.id.title_tv);
        className.setText(mClassBean.getClassName());
        // The header is added before setAdapter, which older ListView versions require. It takes
        // row 0 and shifts every data row by one, which is why the click handler subtracts one.
        mLv.addHeaderView(head);
        mAdapter = new MyAdapter(this, buKaRoomBeanList);
        mLv.setAdapter(mAdapter);
        // A transparent selector removes the pressed highlight from rows.
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBukaList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // The refreshing indicator is switched on through post so it runs once the view is
        // attached. setRefreshing does not call the listener, so the first load is started
        // explicitly below.
        mPullLayout.post(new Runnable() {

            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    /**
     * Loads this class's lessons using the stored user's teacher code and school id; a missing
     * stored user fails here.
     */
    private void getBukaList() {
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("studentCode", userBean.getTeacherCode());
        params.put("schoolId", userBean.getSchoolId());
        HttpUtil.post(this, mPullLayout, Constant.GET_BUKA_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // Code 0 is a failure reported through alert. Any other code counts as success,
                // and obj must then be a collection of BuKaRoomBean. The list is refilled in
                // place, the adapter notified, and the empty layout shown only when the result is
                // empty.
                if (code == 0) {
                    alert(msg);
                } else {
                    buKaRoomBeanList.clear();
                    buKaRoomBeanList.addAll((Collection<BuKaRoomBean>) obj);
                    mAdapter.notifyDataSetChanged();
                    mEmptyLayout.setVisibility(Utils.collectionIsEmpty(buKaRoomBeanList) ? View
                            .VISIBLE : View.GONE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errorMsg) {
                // On a request error the rows already loaded are kept, and the empty layout
                // appears only if nothing had been loaded before.
                mEmptyLayout.setVisibility(Utils.collectionIsEmpty(buKaRoomBeanList) ? View
                        .VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Renders the list it was given, which is the activity's own list instance, so the activity's
     * clear and addAll show up after notifyDataSetChanged. Positions here are data indexes,
     * without the header row.
     */
    public class MyAdapter extends BaseAdapter {
        private List<BuKaRoomBean> buKaRoomBeanList;
        private Context context;

        public MyAdapter(Context context, List<BuKaRoomBean> buKaRoomBeanList) {
            this.context = context;
            this.buKaRoomBeanList = buKaRoomBeanList;
        }

        @Override
        public int getCount() {
            return buKaRoomBeanList.size();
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
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as a tag, so a row's views are looked up only
            // once, when it is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.buka_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            BuKaRoomBean buKaRoomBean = buKaRoomBeanList.get(position);
            holder.titleTv.setText(buKaRoomBean.getLesson_name());
            holder.teacherNameTv.setText("主讲师：" + buKaRoomBean.getTeacher_name());
            // The times are stored as second counts in strings; appending "000" multiplies by 1000
            // to get milliseconds, so "90" becomes 90000. A null or non-numeric value makes
            // Long.valueOf throw. The start shows month, day and time, and the end shows time
            // only.
            holder.timeTv.setText("开课时间：" + DateStrUtil.getDateTimeFromMillisecond(Long.valueOf
                    (buKaRoomBean.getBegin_time() + "000"), "MM/dd HH:mm") + "-" +
                    DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(buKaRoomBean.getEnd_time() + "000"), "HH:mm"));
            // Each branch sets visibility explicitly because rows are recycled and would otherwise
            // keep the previous lesson's badge. Statuses "2" and "3" share one badge, and any
            // other status hides it with INVISIBLE, which keeps its space in the row.
            if ("0".equals(buKaRoomBean.getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("回放");
                holder.statuTv.setBackgroundResource(R.drawable.buka_end);
            } else if ("1".equals(buKaRoomBean.getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("直播中");
                holder.statuTv.setBackgroundResource(R.drawable.buka_on_line);
            } else if ("2".equals(buKaRoomBean.getLive_status()) || "3".equals(buKaRoomBean
                    .getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("未开始");
                holder.statuTv.setBackgroundResource(R.drawable.buka_not_start);
            } else {
                holder.statuTv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Filled by ButterKnife.bind from the row view; each of the four ids must exist in
         * buka_item or binding fails.
         */
        class ViewHolder {
            @Bind(R.id.title_tv)
            TextView titleTv;
            @Bind(R.id.teacher_name_tv)
            TextView teacherNameTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.statu_tv)
            TextView statuTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
