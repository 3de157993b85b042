/*
 * Shows one student's video check-in record: its pictures, note and up to three student audio
 * clips, plus the teacher's comment text, pictures and up to three teacher audio clips. It also
 * lets the viewer play each clip or open the return and comment screens. onCreate runs initViews,
 * then initData, which reads the intent, starts the detail request and creates the adapters and
 * six MediaPlayers, then setListener, which needs those objects to exist. A play tap maps a slot
 * to a local spx file, fetching a signed download URL and downloading the file when it is missing,
 * decodes it to wav, then hands it to playOrPause. playOrPause pauses the other slots and drives a
 * timer that copies the playing position into that slot's seek bar, while per-slot saved
 * positions, isChanging and currentPlaySek tie playback, dragging and completion together.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Utils;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.ApiService;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.http.RetrofitManager;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.adapter.VideoPunchPictureAdapter;
import com.bralarex.vps.upoc.bean.PhotoInfo;
import com.bralarex.vps.upoc.bean.VideoPunchDetailsBean;
import com.bralarex.vps.upoc.utils.SignAbility;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.velvovik.yunkuandroidsdk.Config;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频打卡 详情查看页
 */
public class VideoPunchShowActivity extends BaseActivity implements View.OnClickListener, SpeexTool.UpdatePlayerCallback {
    View root_view;
    private CommonTitleBar commonTitleBar;
    private RecyclerView rlv_picture;//图片
    private RecyclerView rlv_teacher_picture;//老师评论图片
    private Button btn_return;
    private TextView tv_detail_time;
    private TextView tv_detail_note;
    private TextView tv_student_name;
    private TextView tv_student_code;
    private CircleImageView iv_round;


    /**
     * Slots 1 to 3 are the student's audio rows; each row is a container, a seek bar, a duration
     * label and a play icon, hidden until the detail response reports that many clips.
     */
    private LinearLayout lay_seek1;
    private SeekBar mSeekBar1;
    private TextView tv_audio_time1;
    private ImageView iv_play1;

    private LinearLayout lay_seek2;
    private SeekBar mSeekBar2;
    private TextView tv_audio_time2;
    private ImageView iv_play2;

    private LinearLayout lay_seek3;
    private SeekBar mSeekBar3;
    private TextView tv_audio_time3;
    private ImageView iv_play3;

    private VideoPunchPictureAdapter mAdapter;
    private View view_noteline;
    /**
     * URLs of content type 2 entries, the list the student picture adapter is built on; it is
     * cleared and refilled in place so the adapter keeps showing the same list object.
     */
    private List<String> pictureDatas = new ArrayList<>();// 图片--打卡记录详情里面图片展示
    private List<String> teacherpictureDatas = new ArrayList<>();// 老师图片--打卡记录详情里面老师评论图片展示


    /**
     * Parallel to pictureDatas, one PhotoInfo per student picture in the same order, so a grid
     * position also indexes the preview list built on click.
     */
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();//学生图片预览
    private ArrayList<PhotoInfo> teacherphotoList = new ArrayList<>();//老师评论显示
    /**
     * Local paths per slot: the spx file that was found or downloaded, and the wav file decoded
     * from it. Each pair is set in onClick or in the download callback before that slot's toPlay
     * reads it.
     */
    private String audioPathFirstSpx = null;
    private String audioPathFirstWav = null;
    private String audioPathSecondSpx = null;
    private String audioPathSecondWav = null;
    private String audioPathThirdSpx = null;
    private String audioPathThirdWav = null;
    private String audioPathFourSpx = null;
    private String audioPathFourWav = null;
    private String audioPathFiveSpx = null;
    private String audioPathFiveWav = null;
    private String audioPathSixSpx = null;
    private String audioPathSixWav = null;

    /**
     * One MediaPlayer per slot, created in initData and released in onDestroy; players 1 to 3
     * serve the student clips and 4 to 6 the teacher clips.
     */
    private MediaPlayer mPlayer = null;
    private MediaPlayer mPlayer2 = null;
    private MediaPlayer mPlayer3 = null;
    private MediaPlayer mPlayer4;// 老师音频
    private MediaPlayer mPlayer5;// 老师音频
    private MediaPlayer mPlayer6;// 老师音频

    /**
     * While true, the timer task leaves every seek bar alone; it is set during a drag, on a pause
     * and on completion, and cleared when playback starts or a drag ends.
     */
    private boolean isChanging = false;
    /**
     * Saved playback position in milliseconds per slot. Zero makes playOrPause reset and prepare
     * the player from scratch; any other value resumes by seeking there. Completion sets it back
     * to zero.
     */
    private int currentPlayTime1;
    private int currentPlayTime2;
    private int currentPlayTime3;
    private int currentPlayTime4;
    private int currentPlayTime5;
    private int currentPlayTime6;
    /**
     * Slot last passed to playOrPause; CompletionListener decides which slot finished from this
     * value rather than from the player it receives.
     */
    private int currentPlaySek = 0;//标记当前播放的seekbar(1-6)
    /**
     * Derived from the slot's saved position at each playOrPause call: true means the next start
     * resumes from the saved position instead of preparing the file again.
     */
    private boolean currentPlayFlage = false;

    /**
     * Row position passed in by the caller and handed back in the result when the record is
     * returned, so the caller can tell which row changed.
     */
    private int currentOfPosition;//item 位置
    private String classVideoSigninId;//课程签到ID
    private String studentUserId;//学生ID
    private String lessonNo;//第几堂课程编号
    private String lessonNoText;//第几堂课程
    private String classCode; //班级编号
    private String studentCode;//学号


    /**
     * Student audio entries of type 3 in response order; indexes 0 to 2 feed rows 1 to 3 and
     * download slots 0 to 2.
     */
    private List<VideoPunchDetailsBean> currentAudioList = new ArrayList<>(); // 所有音频集合
    private List<VideoPunchDetailsBean> teacherAudioList = new ArrayList<>(); // 所有老师音频集合
    private Button btn_comment; //评论按钮
    private TextView tv_comment;
    private TextView tv_comment_time;
    private LinearLayout lay_comment;
    /**
     * Request codes matched in onNetErr and onNetSuccess to pick the toast prefix and the response
     * handling.
     */
    private int REQUEST_DATA = 101, REQUEST_DOWNLOAD_URL = 102;
    /**
     * Slot of the clip being fetched, 0 to 5: 0 to 2 index currentAudioList, and 3 to 5 map to
     * teacherAudioList entries 0 to 2. It is a field because the asynchronous URL and download
     * callbacks read it after onClick returns; -1 means no slot chosen yet.
     */
    private int currentDownPosition = -1;
    private LinearLayout lay_seek4;
    private SeekBar mSeekBar4;
    private TextView tv_audio_time4;
    private ImageView iv_play4;
    private LinearLayout lay_seek5;
    private SeekBar mSeekBar5;
    private TextView tv_audio_time5;
    private ImageView iv_play5;
    private LinearLayout lay_seek6;
    private SeekBar mSeekBar6;
    private TextView tv_audio_time6;
    private ImageView iv_play6;
    /**
     * Only one timer is kept: updateSeekBarThread cancels the previous one before scheduling
     * another, and onDestroy cancels the last.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Slot whose seek bar the timer task updates; written by updateSeekBarThread and read on the
     * timer's thread.
     */
    int currentNext;

    private VideoPunchPictureAdapter teacherAdapter;
    /**
     * Creation time of the first note, picture or student audio entry; once non-empty it is not
     * overwritten, so later entries and later reloads keep the first time shown.
     */
    private String crTime = "";
    /**
     * Base file name of the clip last tapped, without directory or extension.
     */
    String tempPath = "";
    private String headUrl;
    private String classVideoId;
    private String videoName;
    private String videoId;

    /**
     * Order matters: initViews finds the views that initData writes to, and initData creates the
     * adapters and players before setListener attaches listeners to them; calling setListener
     * earlier would dereference null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopunch_show);
        initViews();
        initData();
        setListener();
    }

    /**
     * Looks up every view: student rows 1 to 3 come from the main layout and start hidden, while
     * teacher rows 4 to 6 are found inside the included comment view. Each seek bar is tagged with
     * its slot number, which MySeekbar reads to choose the player.
     */
    private void initViews() {
        root_view = findViewById(R.id.root_view);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        rlv_picture = (RecyclerView) findViewById(R.id.pubch_rlv_picture);
        rlv_teacher_picture = (RecyclerView) findViewById(R.id.punch_techer_rlv_picture);
        btn_return = (Button) findViewById(R.id.punch_btn_retreat);
        tv_detail_time = (TextView) findViewById(R.id.punch_tv_time);
        tv_detail_note = (TextView) findViewById(R.id.pubch_tv_note);
        tv_student_name = (TextView) findViewById(R.id.punch_tv_name);
        tv_student_code = (TextView) findViewById(R.id.punch_tv_code);
        iv_round = (CircleImageView) findViewById(R.id.punch_iv_portrait);

        lay_seek1 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar1);
        mSeekBar1 = (SeekBar) findViewById(R.id.punch_view_seekbar1);
        tv_audio_time1 = (TextView) findViewById(R.id.punch_tv_player_time1);
        iv_play1 = (ImageView) findViewById(R.id.punch_iv_play1);

        lay_seek2 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar2);
        mSeekBar2 = (SeekBar) findViewById(R.id.punch_view_seekbar2);
        tv_audio_time2 = (TextView) findViewById(R.id.punch_tv_player_time2);
        iv_play2 = (ImageView) findViewById(R.id.punch_iv_play2);

        lay_seek3 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar3);
        mSeekBar3 = (SeekBar) findViewById(R.id.punch_view_seekbar3);
        tv_audio_time3 = (TextView) findViewById(R.id.punch_tv_player_time3);
        iv_play3 = (ImageView) findViewById(R.id.punch_iv_play3);

        // These rows stay hidden until the detail response makes them visible for the number of
        // clips present.
        lay_seek1.setVisibility(View.GONE);
        lay_seek2.setVisibility(View.GONE);
        lay_seek3.setVisibility(View.GONE);


        // Tags are boxed Integers; onStartTrackingTouch casts them back to int, so any other tag
        // type would fail there.
        mSeekBar1.setTag(1);
        mSeekBar2.setTag(2);
        mSeekBar3.setTag(3);

        view_noteline = findViewById(R.id.punch_view_rlvtop);
        tv_detail_note.setVisibility(View.GONE);
        lay_comment = (LinearLayout) findViewById(R.id.punch_show_lay_comment);
        tv_comment = (TextView) findViewById(R.id.punch_show_tv_comment);
        tv_comment_time = (TextView) findViewById(R.id.punch_show_tx_comment_time);
        btn_comment = (Button) findViewById(R.id.punch_btn_comment);

        // Teacher rows are searched within the included comment view rather than the whole window.
        View include_comment = findViewById(R.id.punch_show_include_comment);

        lay_seek4 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar4);
        mSeekBar4 = (SeekBar) lay_seek4.findViewById(R.id.punch_view_seekbar4);
        tv_audio_time4 = (TextView) lay_seek4.findViewById(R.id.punch_tv_player_time4);
        iv_play4 = (ImageView) lay_seek4.findViewById(R.id.punch_iv_play4);

        lay_seek5 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar5);
        mSeekBar5 = (SeekBar) lay_seek5.findViewById(R.id.punch_view_seekbar5);
        tv_audio_time5 = (TextView) lay_seek5.findViewById(R.id.punch_tv_player_time5);
        iv_play5 = (ImageView) lay_seek5.findViewById(R.id.punch_iv_play5);

        lay_seek6 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar6);
        mSeekBar6 = (SeekBar) lay_seek6.findViewById(R.id.punch_view_seekbar6);
        tv_audio_time6 = (TextView) lay_seek6.findViewById(R.id.punch_tv_player_time6);
        iv_play6 = (ImageView) lay_seek6.findViewById(R.id.punch_iv_play6);

        mSeekBar4.setTag(4);
        mSeekBar5.setTag(5);
        mSeekBar6.setTag(6);


    }

    /**
     * Wires clicks, seek bars, completion and picture taps. Each seek bar gets its own MySeekbar
     * instance, which it needs because the listener keeps touchId between the start and the end of
     * a drag.
     */
    private void setListener() {
        btn_return.setOnClickListener(this);
        iv_play1.setOnClickListener(this);
        iv_play2.setOnClickListener(this);
        iv_play3.setOnClickListener(this);
        iv_play4.setOnClickListener(this);
        iv_play5.setOnClickListener(this);
        iv_play6.setOnClickListener(this);
        mSeekBar1.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar2.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar3.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar4.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar5.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar6.setOnSeekBarChangeListener(new MySeekbar());

        // Completion listeners are attached once; playOrPause resets and reuses the same players
        // for each new file.
        mPlayer.setOnCompletionListener(new CompletionListener());
        mPlayer2.setOnCompletionListener(new CompletionListener());
        mPlayer3.setOnCompletionListener(new CompletionListener());
        mPlayer4.setOnCompletionListener(new CompletionListener());
        mPlayer5.setOnCompletionListener(new CompletionListener());
        mPlayer6.setOnCompletionListener(new CompletionListener());

        btn_comment.setOnClickListener(this);

        // A picture tap opens the preview screen with the getBig value of every student PhotoInfo
        // and the tapped position, so the preview covers the whole set starting at the tapped
        // picture.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> mSelectedPhotos = new ArrayList<>();
                for (PhotoInfo photoModel : photoList) {
                    mSelectedPhotos.add(photoModel.getBig());
                }
                Intent intent = new Intent(VideoPunchShowActivity.this, PreviewImageActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putStringArrayList("pics", mSelectedPhotos);
                sendBundle.putInt("postion", position);
                sendBundle.putString("growth", "growth");
                sendBundle.putString("good", "0");
                intent.putExtras(sendBundle);
                startActivity(intent);
            }
        });

        // Same as the student grid but over teacherphotoList, so positions index the teacher's
        // pictures.
        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> mSelectedPhotos = new ArrayList<>();
                for (PhotoInfo photoModel : teacherphotoList) {
                    mSelectedPhotos.add(photoModel.getBig());
                }
                Intent intent = new Intent(VideoPunchShowActivity.this, PreviewImageActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putStringArrayList("pics", mSelectedPhotos);
                sendBundle.putInt("postion", position);
                sendBundle.putString("growth", "growth");
                sendBundle.putString("good", "0");
                intent.putExtras(sendBundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Reads the record identifiers from the launching intent; the integer extras default to -1
     * when absent, and missing string extras stay null.
     */
    private void initData() {

        currentOfPosition = getIntent().getIntExtra("position", -1);
        classVideoSigninId = getIntent().getStringExtra("classVideoSigninId");
        String studentName = getIntent().getStringExtra("studentName");
        studentCode = getIntent().getStringExtra("studentCode");
        studentUserId = getIntent().getStringExtra("studentUserId");
        lessonNo = getIntent().getStringExtra("lessonNo");
        lessonNoText = getIntent().getStringExtra("lessonNoText");

        int signinStatus = getIntent().getIntExtra("signinStatus", -1);
        classVideoId = getIntent().getStringExtra("classVideoId");
        videoName = getIntent().getStringExtra("videoName");
        classCode = getIntent().getStringExtra("classCode");
        videoId = getIntent().getStringExtra("videoId");
        headUrl = getIntent().getStringExtra("headUrl");


        // Status 2 keeps the return button visible but disabled with a returned label; status 3
        // hides it. Both hide the comment button, and any other status leaves both buttons active.
        if (2 == signinStatus) {
            btn_return.setText("已退回");
            btn_return.setEnabled(false);
            btn_comment.setVisibility(View.GONE);
        } else if (3 == signinStatus) {
            btn_return.setVisibility(View.GONE);
            btn_comment.setVisibility(View.GONE);
        }
        commonTitleBar.setTitleText("视频打卡");

        tv_student_name.setText(studentName);
        tv_student_code.setText(studentCode);

        // Loads the avatar from headUrl, passing a default image built from the student name
        // alongside it.
        com.bralarex.vps.utils.Utils.setHead(context, iv_round, headUrl, Utils.getDefaultFace2(1, studentName));

        // Requests the record's content; the response fills the lists that the adapters below are
        // built on.
        getClassVideoSignInDetail(classVideoSigninId);
        // Both picture grids show four pictures per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rlv_picture.setLayoutManager(gridLayoutManager);
        rlv_teacher_picture.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new VideoPunchPictureAdapter(R.layout.item_videopunch_picture, pictureDatas, this);
        rlv_picture.setAdapter(mAdapter);

        teacherAdapter = new VideoPunchPictureAdapter(R.layout.item_videopunch_picture, teacherpictureDatas, this);
        rlv_teacher_picture.setAdapter(teacherAdapter);


        // Players start idle; the first playOrPause for a slot resets and prepares it with the
        // decoded wav path.
        mPlayer = new MediaPlayer();
        mPlayer2 = new MediaPlayer();
        mPlayer3 = new MediaPlayer();

        mPlayer4 = new MediaPlayer();
        mPlayer5 = new MediaPlayer();
        mPlayer6 = new MediaPlayer();


    }

    // 获取打卡详情
    private void getClassVideoSignInDetail(String classVideoSigninId) {

        // The school id comes from the locally stored UserBean, so queryUser must return a user
        // here; the other parameters are the class, student number, record, lesson and video
        // identifiers taken from the intent.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", new BeanDao(VideoPunchShowActivity.this, UserBean.class).queryUser().getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNum", studentCode);
        params.put("classVideoSigninId", classVideoSigninId);
        params.put("lessonNo", lessonNo);
        params.put("classVideoId", classVideoId);
        HttpUtil.post(this, null, Constant.UPOC_RECORD_DETAIL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object response) {
                // Only a non-null response whose status is 1 is handled; other statuses and the
                // empty callbacks leave the screen as it is.
                if (response != null) {
                    JSONObject jsonObject = JSON.parseObject(response.toString());
                    if (jsonObject.getIntValue("status") == 1) {
                        List<VideoPunchDetailsBean> tempList = JSON.parseArray(jsonObject.getString("data"), VideoPunchDetailsBean.class);

                        // An empty list only shows a toast and keeps whatever is already
                        // displayed.
                        if (com.bralarex.vps.utils.Utils.collectionIsEmpty(tempList)) {
                            ToastUtil.getInstance().showMyToast("没有更多数据");
                        } else {
                            // All six backing lists are cleared before refilling, so calling this
                            // again after a comment is posted replaces the content rather than
                            // appending to it.
                            pictureDatas.clear();
                            photoList.clear();
                            currentAudioList.clear();

                            teacherpictureDatas.clear();
                            teacherphotoList.clear();
                            teacherAudioList.clear();
                            // Each entry is routed by content type: 1 note text, 2 student picture
                            // URL, 3 student audio, 4 teacher comment text, 5 teacher picture, 6
                            // teacher audio. Several entries of type 1 or 4 overwrite the same
                            // view, so the last one wins.
                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).getContentType() == 2) {
                                    pictureDatas.add(tempList.get(i).getContentText());
                                    PhotoInfo info = new PhotoInfo();
                                    info.setPhotoUrl(tempList.get(i).getContentText());
                                    photoList.add(info);
                                }

                                if (tempList.get(i).getContentType() == 3) {
                                    currentAudioList.add(tempList.get(i));
                                }

                                if (tempList.get(i).getContentType() == 1) {
                                    tv_detail_note.setVisibility(View.VISIBLE);
                                    tv_detail_note.setText(tempList.get(i).getContentText());
                                }
                                // Example: entries [type 2 created at T1, type 1 created at T2]
                                // show T1, because the first type 1 to 3 entry fills crTime and
                                // the isEmpty check skips the rest.
                                if ((tempList.get(i).getContentType() == 1 || tempList.get(i).getContentType() == 2 || tempList.get(i).getContentType() == 3) && TextUtils.isEmpty(crTime)) {
                                    crTime = tempList.get(i).getCreateDate();
                                    tv_detail_time.setText(crTime);
                                }

                                // 老师评论
                                if (tempList.get(i).getContentType() == 4) {
                                    lay_comment.setVisibility(View.VISIBLE);
                                    tv_comment.setVisibility(View.VISIBLE);
                                    tv_comment.setText(tempList.get(i).getContentText());
                                    tv_comment_time.setText(tempList.get(i).getCreateDate());
                                }
                                // 老师评论-图片
                                if (tempList.get(i).getContentType() == 5) {
                                    lay_comment.setVisibility(View.VISIBLE);
                                    teacherpictureDatas.add(tempList.get(i).getContentText());
                                    PhotoInfo info = new PhotoInfo();
                                    info.setPhotoUrl(tempList.get(i).getContentText());
                                    teacherphotoList.add(info);
                                    tv_comment_time.setText(tempList.get(i).getCreateDate());
                                }
                                // 老师评论-音频
                                if (tempList.get(i).getContentType() == 6) {
                                    lay_comment.setVisibility(View.VISIBLE);
                                    teacherAudioList.add(tempList.get(i));
                                    tv_comment_time.setText(tempList.get(i).getCreateDate());
                                }
                            }
                            mAdapter.notifyDataSetChanged(); // 刷新图片列表
                            teacherAdapter.notifyDataSetChanged(); // 刷新老师评论图片列表


                            // The divider shows only when a note exists together with at least one
                            // picture or clip; the note is read back from the view, so a note set
                            // by an earlier load also counts.
                            if ((pictureDatas.size() > 0 || currentAudioList.size() > 0) && !TextUtils.isEmpty(tv_detail_note.getText())) {
                                view_noteline.setVisibility(View.VISIBLE); //中间竖线
                            }


                            // Rows are revealed by count: two clips show rows 1 and 2 with
                            // durations from entries 0 and 1. Only counts one to three reveal
                            // rows.
                            if (currentAudioList.size() == 1) {
                                lay_seek1.setVisibility(View.VISIBLE);
                                tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                            } else if (currentAudioList.size() == 2) {
                                lay_seek1.setVisibility(View.VISIBLE);
                                lay_seek2.setVisibility(View.VISIBLE);
                                tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                                tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                            } else if (currentAudioList.size() == 3) {
                                lay_seek1.setVisibility(View.VISIBLE);
                                lay_seek2.setVisibility(View.VISIBLE);
                                lay_seek3.setVisibility(View.VISIBLE);
                                tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                                tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                                tv_audio_time3.setText(transfAudioTime(currentAudioList.get(2).getContentExt()));

                            }

                            // Teacher clips use rows 4 to 6 in the same way, entry 0 going to row
                            // 4.
                            if (teacherAudioList.size() == 1) {
                                lay_seek4.setVisibility(View.VISIBLE);
                                tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                            } else if (teacherAudioList.size() == 2) {
                                lay_seek4.setVisibility(View.VISIBLE);
                                lay_seek5.setVisibility(View.VISIBLE);
                                tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                                tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                            } else if (teacherAudioList.size() == 3) {
                                lay_seek4.setVisibility(View.VISIBLE);
                                lay_seek5.setVisibility(View.VISIBLE);
                                lay_seek6.setVisibility(View.VISIBLE);
                                tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                                tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                                tv_audio_time6.setText(transfAudioTime(teacherAudioList.get(2).getContentExt()));

                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errCode) {

            }
        });
    }

    /**
     * Closes the loading dialog and prefixes the error by request: data loading for REQUEST_DATA,
     * download for REQUEST_DOWNLOAD_URL, otherwise the bare message.
     */
    @Override
    protected void onNetErr(int requestCode, String err, Object data) {
        super.onNetErr(requestCode, err, data);
        dismissLoadingDialog();
        if (requestCode == REQUEST_DATA) {
            ToastUtil.getInstance().showMyToast("获取数据:" + err);
        } else if (requestCode == REQUEST_DOWNLOAD_URL) {
            ToastUtil.getInstance().showMyToast("下载:" + err);
        } else {
            ToastUtil.getInstance().showMyToast(err);
        }
    }

    /**
     * Handles responses delivered through the base activity's request path. For REQUEST_DATA it
     * reads State and Data keys, capitalised unlike the status and data keys in
     * getClassVideoSignInDetail, and routes entries by the same content types. Unlike that method
     * it does not clear the lists first, so entries are appended to what is already loaded.
     */
    @Override
    protected void onNetSuccess(int requestCode, String response, Object data) {
        super.onNetSuccess(requestCode, response, data);
        dismissLoadingDialog();
        if (requestCode == REQUEST_DATA) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getIntValue("State") == 1) {
                List<VideoPunchDetailsBean> tempList = JSON.parseArray(jsonObject.getString("Data"), VideoPunchDetailsBean.class);
                // An empty list shows a toast but still runs the refresh steps below over the
                // existing lists.
                if (tempList.size() == 0) {
                    ToastUtil.getInstance().showMyToast("没有更多数据");
                }
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getContentType() == 2) {
                        pictureDatas.add(tempList.get(i).getContentText());
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoUrl(tempList.get(i).getContentText());
                        photoList.add(info);
                    }

                    if (tempList.get(i).getContentType() == 3) {
                        currentAudioList.add(tempList.get(i));
                    }

                    if (tempList.get(i).getContentType() == 1) {
                        tv_detail_note.setVisibility(View.VISIBLE);
                        tv_detail_note.setText(tempList.get(i).getContentText());
                    }
                    if ((tempList.get(i).getContentType() == 1 || tempList.get(i).getContentType() == 2 || tempList.get(i).getContentType() == 3) && TextUtils.isEmpty(crTime)) {
                        crTime = tempList.get(i).getCreateDate();
                        tv_detail_time.setText(crTime);
                    }

                    // 老师评论
                    if (tempList.get(i).getContentType() == 4) {
                        lay_comment.setVisibility(View.VISIBLE);
                        tv_comment.setText(tempList.get(i).getContentText());
                        tv_comment_time.setText(tempList.get(i).getCreateDate());
                    }
                    // 老师评论-图片
                    if (tempList.get(i).getContentType() == 5) {

                        teacherpictureDatas.add(tempList.get(i).getContentText());
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoUrl(tempList.get(i).getContentText());
                        teacherphotoList.add(info);
                    }
                    // 老师评论-音频
                    if (tempList.get(i).getContentType() == 6) {
                        teacherAudioList.add(tempList.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged(); // 刷新图片列表
                teacherAdapter.notifyDataSetChanged(); // 刷新老师评论图片列表


                if ((pictureDatas.size() > 0 || currentAudioList.size() > 0) && !TextUtils.isEmpty(tv_detail_note.getText())) {
                    view_noteline.setVisibility(View.VISIBLE); //中间竖线
                }


                if (currentAudioList.size() == 1) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                } else if (currentAudioList.size() == 2) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    lay_seek2.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                } else if (currentAudioList.size() == 3) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    lay_seek2.setVisibility(View.VISIBLE);
                    lay_seek3.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                    tv_audio_time3.setText(transfAudioTime(currentAudioList.get(2).getContentExt()));
                }

                if (teacherAudioList.size() == 1) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                } else if (teacherAudioList.size() == 2) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    lay_seek5.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                } else if (teacherAudioList.size() == 3) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    lay_seek5.setVisibility(View.VISIBLE);
                    lay_seek6.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                    tv_audio_time6.setText(transfAudioTime(teacherAudioList.get(2).getContentExt()));
                }
            }
        } else if (requestCode == REQUEST_DOWNLOAD_URL) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (!TextUtils.isEmpty(jsonObject.getString("error_code"))) {
                ToastUtil.getInstance().showMyToast(jsonObject.getString("error_msg"));
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("urls");
                String path = jsonArray.get(0).toString();
                toDowloadAudioFile(path, currentDownPosition);
            }

        }
    }

    /**
     * Formats a clip duration stored as a numeric string in ContentExt; a null or empty value
     * gives an empty label, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String transfAudioTime(String conExt) {
        return TextUtils.isEmpty(conExt) ? "" : Utils.showAudioTime(Integer.parseInt(conExt));
    }

    /**
     * 下载音频文件到本地，转出wav
     */

    private void toDowloadAudioFile(String url, int position) {
        // Target directory for the download, built under external storage.
        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UPOC" + File.separator + "AudioPunch";

        String tempdestFileName = "";
        // The slot comes from the currentDownPosition field: 0 to 2 read the student clip at that
        // index, and 3 to 5 read teacher entries 0 to 2, matching the mapping in onClick.
        if (currentDownPosition < 3) {
            tempdestFileName = currentAudioList.get(currentDownPosition).getContentText();
        } else if (currentDownPosition == 3) {
            tempdestFileName = teacherAudioList.get(0).getContentText();
        } else if (currentDownPosition == 4) {
            tempdestFileName = teacherAudioList.get(1).getContentText();
        } else if (currentDownPosition == 5) {
            tempdestFileName = teacherAudioList.get(2).getContentText();
        }
        // Example: content text a/b/abc.spx gives abc, the base name used for the downloaded spx
        // and the derived wav path. A text with no dot makes lastIndexOf return -1 and substring
        // throw.
        final String destFileName = tempdestFileName.substring(tempdestFileName.lastIndexOf("/") + 1, tempdestFileName.lastIndexOf("."));
        HttpUtils http = new HttpUtils();
        // On success the slot's spx path becomes the downloaded file's path, its wav path is built
        // from the same base name through AudioFileFunc, and the slot's toPlay then decodes and
        // plays it.
        http.download(url, fileBasePath + destFileName + ".spx",
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (currentDownPosition == 0) {
                            audioPathFirstSpx = responseInfo.result.getPath();
                            audioPathFirstWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay1();
                        } else if (currentDownPosition == 1) {
                            audioPathSecondSpx = responseInfo.result.getPath();
                            audioPathSecondWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay2();
                        } else if (currentDownPosition == 2) {
                            audioPathThirdSpx = responseInfo.result.getPath();
                            audioPathThirdWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay3();
                        } else if (currentDownPosition == 3) {
                            audioPathFourSpx = responseInfo.result.getPath();
                            audioPathFourWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay4();
                        } else if (currentDownPosition == 4) {
                            audioPathFiveSpx = responseInfo.result.getPath();
                            audioPathFiveWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay5();
                        } else if (currentDownPosition == 5) {
                            audioPathSixSpx = responseInfo.result.getPath();
                            audioPathSixWav = AudioFileFunc.getFilePathByName(destFileName + ".wav");
                            toPlay6();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }


    /**
     * The return and comment buttons open their screens for a result with codes 201 and 202, which
     * onActivityResult matches. Play icons set currentDownPosition first, because the asynchronous
     * fetch callbacks read it later.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.punch_btn_retreat:
                // The student number is sent under the studentNum key here but under studentCode
                // to the comment screen.
                Intent mIntent = new Intent(context, VideoPunchReturnActivity.class);
                mIntent.putExtra("classVideoSigninId", classVideoSigninId);
                mIntent.putExtra("studentUserId", studentUserId);
                mIntent.putExtra("lessonNo", lessonNo);
                mIntent.putExtra("lessonNoText", lessonNoText);
                mIntent.putExtra("classCode", classCode);
                mIntent.putExtra("studentNum", studentCode);
                mIntent.putExtra("classVideoId", classVideoId);
                mIntent.putExtra("videoName", videoName);

                UIUtils.startActivityForResoult(mIntent, 201);
                break;

            case R.id.punch_btn_comment:
                Intent mIntentC = new Intent(context, VideoPunchCommentActivity.class);
                mIntentC.putExtra("classVideoSigninId", classVideoSigninId);
                mIntentC.putExtra("studentUserId", studentUserId);
                mIntentC.putExtra("lessonNo", lessonNo);
                mIntentC.putExtra("lessonNoText", lessonNoText);
                mIntentC.putExtra("studentCode", studentCode);
                mIntentC.putExtra("classCode", classCode);
                mIntentC.putExtra("classVideoId", classVideoId);
                mIntentC.putExtra("videoId", videoId);
                mIntentC.putExtra("videoName", videoName);

                UIUtils.startActivityForResoult(mIntentC, 202);
                break;
            // Slot 0 plays row 1. If the spx file already exists at the path AudioFileFunc gives
            // for the name, toPlay1 decodes or plays it directly; otherwise a signed download URL
            // is requested and the download callback continues into toPlay1.
            case R.id.punch_iv_play1:
                currentDownPosition = 0;
                tempPath = currentAudioList.get(currentDownPosition).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFirstSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFirstWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathFirstSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay1();
                } else {//先请求下载地址，然后下载
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;

            case R.id.punch_iv_play2:
                currentDownPosition = 1;
                tempPath = currentAudioList.get(currentDownPosition).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathSecondSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathSecondWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathSecondSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay2();
                } else {//先请求下载地址，然后下载
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;

            case R.id.punch_iv_play3:
                currentDownPosition = 2;
                tempPath = currentAudioList.get(currentDownPosition).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathThirdSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathThirdWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathThirdSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay3();
                } else {//先请求下载地址，然后下载
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;
            // Teacher rows map to fixed indexes of teacherAudioList: row 4 is entry 0, row 5 entry
            // 1 and row 6 entry 2.
            case R.id.punch_iv_play4:
                currentDownPosition = 3;
                tempPath = teacherAudioList.get(0).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFourSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFourWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathFourSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay4();
                } else {//先请求下载地址，然后下载
                    getUrl(teacherAudioList.get(0).getContentText());
                }
                break;
            case R.id.punch_iv_play5:
                currentDownPosition = 4;
                tempPath = teacherAudioList.get(1).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFiveSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFiveWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathFiveSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay5();
                } else {//先请求下载地址，然后下载
                    getUrl(teacherAudioList.get(1).getContentText());
                }
                break;
            case R.id.punch_iv_play6:
                currentDownPosition = 5;
                tempPath = teacherAudioList.get(2).getContentText();
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathSixSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathSixWav = AudioFileFunc.getFilePathByName(tempPath + ".wav");
                if (new File(audioPathSixSpx).exists()) {//当前文件存在，直接解码播放
                    toPlay6();
                } else {//先请求下载地址，然后下载
                    getUrl(teacherAudioList.get(2).getContentText());
                }
                break;

        }
    }


    /**
     * An existing wav file is played directly. Otherwise a loading dialog covers decoding the spx
     * into that wav path, and decodeSpxSuccess with id 1 calls this method again, which then finds
     * the wav and plays it.
     */
    private void toPlay1() {
        if (new File(audioPathFirstWav).exists()) {
            playOrPause(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathFirstSpx, audioPathFirstWav, this, 1);//去解码
        }
    }

    /**
     * Same two-step flow for slot 2, passing the saved position currentPlayTime2 so playOrPause
     * can resume.
     */
    private void toPlay2() {
        if (new File(audioPathSecondWav).exists()) {
            playOrPause(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathSecondSpx, audioPathSecondWav, this, 2);//去解码
        }
    }

    private void toPlay3() {
        if (new File(audioPathThirdWav).exists()) {
            playOrPause(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathThirdSpx, audioPathThirdWav, this, 3);//去解码
        }
    }

    /**
     * Teacher slot 4 follows the same flow with its own paths, saved position and player.
     */
    private void toPlay4() {
        if (new File(audioPathFourWav).exists()) {
            playOrPause(4, iv_play4, currentPlayTime4, audioPathFourWav, mPlayer4, mPlayer, mPlayer2);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathFourSpx, audioPathFourWav, this, 4);//去解码
        }
    }

    private void toPlay5() {
        if (new File(audioPathFiveWav).exists()) {
            playOrPause(5, iv_play5, currentPlayTime5, audioPathFiveWav, mPlayer5, mPlayer, mPlayer2);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathFiveSpx, audioPathFiveWav, this, 5);//去解码
        }
    }

    private void toPlay6() {
        if (new File(audioPathSixWav).exists()) {
            playOrPause(6, iv_play6, currentPlayTime6, audioPathSixWav, mPlayer6, mPlayer, mPlayer2);//直接播放
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(this, audioPathSixSpx, audioPathSixWav, this, 6);//去解码
        }
    }


    /**
     * 获取下载地址
     *
     * @param fullpath
     */
    private void getUrl(String fullpath) {
        // 产生dateline
        int time = (int) (System.currentTimeMillis() / 1000);
        // The dateline is the current time in whole seconds, computed once so that the signed map
        // and the sent parameters carry the same value; for example, 12345 ms gives a dateline of
        // 12.
        Map<String, String> map = new HashMap<String, String>();
        // dateline
        map.put("dateline", "" + time);
        // fullpath
        map.put("fullpath", fullpath);
        // org_client_id
        map.put("org_client_id", Config.ORG_CLIENT_ID);
        // 产生sign
        SignAbility signA = new SignAbility();
        // The signature covers dateline, fullpath and org_client_id under the client secret and is
        // sent as sign with exactly those three fields, so a field changed in params but not in
        // map would no longer match the signature.
        String hmacSha2 = signA.generateSign((HashMap<String, String>) map, Config.ORG_CLIENT_SECRET);

        Map<String, String> params = new HashMap<>();
        params.put("dateline", "" + time);
        params.put("fullpath", fullpath);
        params.put("org_client_id", Config.ORG_CLIENT_ID);
        params.put("sign", hmacSha2);

        // Only an HTTP 200 response is handled; other codes give no message. A 200 body with
        // error_code set shows error_msg; otherwise the first URL in urls is downloaded into the
        // slot held in currentDownPosition.
        RetrofitManager.getInstance(10).createReq(ApiService.class).
                doPost(Config.URL_API_HOST + "/1/file/download_url", params).
                enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (200 == response.code()) {
                            JSONObject jsonObject = null;
                            try {
                                // Reading the body can throw IOException, in which case the
                                // callback stops without a message.
                                jsonObject = JSON.parseObject(new String(response.body().bytes()));
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }

                            if (!TextUtils.isEmpty(jsonObject.getString("error_code"))) {
                                ToastUtil.getInstance().showMyToast(jsonObject.getString("error_msg"));
                            } else {
                                String path = jsonObject.getJSONArray("urls").get(0).toString();
                                toDowloadAudioFile(path, currentDownPosition);
                            }
                        }
                    }

                    // A transport failure logs the throwable and tells the user that the audio
                    // download failed.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.d("JML", "s = " + t + "throwable = " + t.toString());
                        ToastUtil.getInstance().showMyToast("音频下载失败");
                    }
                });
    }


    /**
     * 播放
     *
     * @param curId
     * @param cur_iv_play
     * @param curPlayTime
     * @param playPath
     * @param curPlayer
     * @param otherPlayer1
     * @param otherPlayer2
     */
    private void playOrPause(final int curId, ImageView cur_iv_play, int curPlayTime, String playPath, MediaPlayer curPlayer, MediaPlayer otherPlayer1, MediaPlayer otherPlayer2) {
        // Play or pause toggle for slot curId, 1 to 6. It first pauses every other slot, each
        // saving its position, so only one clip plays at a time. curPlayTime is the slot's saved
        // position read by the caller: non-zero means resume, zero means load from scratch.
        // isChanging stays true until a start path clears it.
        isChanging = true;
        for (int i = 1; i < 7; i++) {
            if (i != curId) {
                setPlayerPause(i);
            }
        }
        currentPlaySek = curId;
        if (curPlayTime == 0) {
            currentPlayFlage = false;
        } else {
            currentPlayFlage = true;
        }

        // Tapping a playing slot pauses it: its position is stored and currentPlayFlage is set, so
        // the next tap resumes from there.
        if (curPlayer.isPlaying()) {

            isChanging = true;//跟此标示是解决播放界面和SeekBar的冲突问题的
            if (curId == 1) {
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (curId == 2) {
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (curId == 3) {
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            } else if (curId == 4) {
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            } else if (curId == 5) {
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            } else if (curId == 6) {
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }

            setPlayerPause(curId);
            currentPlayFlage = true;

        } else {

            // Resume path, for example slot 2 paused at 4200 ms: curPlayTime is 4200 so the flag
            // is true, the player starts and seeks to 4200, and the timer follows slot 2 again.
            // The player keeps its prepared data source, so no reset is needed.
            if (currentPlayFlage) {
                isChanging = false;
                setPlayImgState(cur_iv_play, true);
                curPlayer.start();
                if (curId == 1) {
                    curPlayer.seekTo(currentPlayTime1);
                } else if (curId == 2) {
                    curPlayer.seekTo(currentPlayTime2);
                } else if (curId == 3) {
                    curPlayer.seekTo(currentPlayTime3);
                } else if (curId == 4) {
                    curPlayer.seekTo(currentPlayTime4);
                } else if (curId == 5) {
                    curPlayer.seekTo(currentPlayTime5);
                } else if (curId == 6) {
                    curPlayer.seekTo(currentPlayTime6);
                }

                currentPlayFlage = false;
                updateSeekBarThread(curId);

            } else {
                // Fresh path: reset returns the player to idle so a new data source can be set,
                // and prepare loads the wav synchronously. The slot's seek bar then gets the
                // duration in milliseconds as its maximum, so getCurrentPosition values line up
                // with the bar. IOException and IllegalStateException are only printed.
                isChanging = false;
                setPlayImgState(cur_iv_play, true);
                try {


                    curPlayer.reset();
                    curPlayer.setDataSource(playPath);
                    curPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (curId == 1) {
                    mSeekBar1.setMax(curPlayer.getDuration());
                } else if (curId == 2) {
                    mSeekBar2.setMax(curPlayer.getDuration());
                } else if (curId == 3) {
                    mSeekBar3.setMax(curPlayer.getDuration());
                } else if (curId == 4) {
                    mSeekBar4.setMax(curPlayer.getDuration());
                } else if (curId == 5) {
                    mSeekBar5.setMax(curPlayer.getDuration());
                } else if (curId == 6) {
                    mSeekBar6.setMax(curPlayer.getDuration());
                }

                curPlayer.start();
                updateSeekBarThread(curId);
            }
        }
    }


    /**
     * When a clip ends, the slot in currentPlaySek has its saved position set to zero, so the next
     * tap prepares the file again from the start. Its icon returns to the play state, and
     * isChanging stops the timer from moving bars.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

            if (currentPlaySek == 1) {
                currentPlayTime1 = 0;
                if (!mPlayer.isPlaying()) {
                    setPlayImgState(iv_play1, false);
                    isChanging = true;
                }
            } else if (currentPlaySek == 2) {
                currentPlayTime2 = 0;
                if (!mPlayer2.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play2, false);
                }
            } else if (currentPlaySek == 3) {
                currentPlayTime3 = 0;
                if (!mPlayer3.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play3, false);
                }
            } else if (currentPlaySek == 4) {
                currentPlayTime4 = 0;
                if (!mPlayer4.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play4, false);
                }
            } else if (currentPlaySek == 5) {
                currentPlayTime5 = 0;
                if (!mPlayer5.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play5, false);
                }
            } else if (currentPlaySek == 6) {
                currentPlayTime6 = 0;
                if (!mPlayer6.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play6, false);
                }
            }
        }
    }

    /**
     * Result 201 from the return screen with returnOk set to ok passes ok and the original row
     * position back under result code 202 and closes this screen. Result 202 from the comment
     * screen always reloads the detail so the new comment shows, and hides both action buttons
     * when returnOk is ok; both branches read extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == 201) {
            String returnOk = data.getStringExtra("returnOk");
            if ("ok".equals(returnOk)) {
                Intent intent = new Intent();
                intent.putExtra("returnOk", "ok");
                intent.putExtra("position", currentOfPosition);
                setResult(202, intent);
                finish();
            }
        } else if (requestCode == 202 && resultCode == 202) {
            String returnOk = data.getStringExtra("returnOk");
            getClassVideoSignInDetail(classVideoSigninId);
            if ("ok".equals(returnOk)) {
                btn_return.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles dragging of one seek bar; touchId is taken from the bar's tag at the start of the
     * drag so the stop callback knows which player to move.
     */
    class MySeekbar implements SeekBar.OnSeekBarChangeListener {
        int touchId;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer from overwriting the thumb while the user drags.
            isChanging = true;
            touchId = (int) seekBar.getTag();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            isChanging = false;

            // Example: dragging bar 3 to 12000 seeks mPlayer3 to 12000 ms and stores its position
            // as currentPlayTime3, so a later resume of slot 3 seeks to that point instead of the
            // old one.
            if (touchId == 1) {
                mPlayer.seekTo(seekBar.getProgress());
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (touchId == 2) {
                mPlayer2.seekTo(seekBar.getProgress());
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (touchId == 3) {
                mPlayer3.seekTo(seekBar.getProgress());
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            } else if (touchId == 4) {
                mPlayer4.seekTo(seekBar.getProgress());
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            } else if (touchId == 5) {
                mPlayer5.seekTo(seekBar.getProgress());
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            } else if (touchId == 6) {
                mPlayer6.seekTo(seekBar.getProgress());
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }
        }
    }

    /**
     * Pauses the slot's player only if it is playing, turns its icon back to play and stores the
     * position where it stopped; a slot that is not playing keeps its saved position, and values
     * outside 1 to 6 do nothing.
     */
    private void setPlayerPause(int playerPosition) {
        if (playerPosition == 1) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                setPlayImgState(iv_play1, false);
                currentPlayTime1 = mPlayer.getCurrentPosition();
            }
        } else if (playerPosition == 2) {
            if (mPlayer2 != null && mPlayer2.isPlaying()) {
                mPlayer2.pause();
                setPlayImgState(iv_play2, false);
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            }
        } else if (playerPosition == 3) {
            if (mPlayer3 != null && mPlayer3.isPlaying()) {
                mPlayer3.pause();
                setPlayImgState(iv_play3, false);
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
        } else if (playerPosition == 4) {
            if (mPlayer4 != null && mPlayer4.isPlaying()) {
                mPlayer4.pause();
                setPlayImgState(iv_play4, false);
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            }
        } else if (playerPosition == 5) {
            if (mPlayer5 != null && mPlayer5.isPlaying()) {
                mPlayer5.pause();
                setPlayImgState(iv_play5, false);
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            }
        } else if (playerPosition == 6) {
            if (mPlayer6 != null && mPlayer6.isPlaying()) {
                mPlayer6.pause();
                setPlayImgState(iv_play6, false);
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }
        }
    }

    /**
     * Starts a fresh timer that copies the playing slot's position into its seek bar every 10 ms,
     * starting at once.
     */
    private void updateSeekBarThread(int tempcurrentNext) {

        // Stored in a field so the timer task, running on the timer's own thread, reads the slot
        // set by the latest call.
        currentNext = tempcurrentNext;
        // 停掉上一次的进度刷新，避免定时器累积
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // getCurrentPosition can throw IllegalStateException in some player states; the
                // task ignores it and the next tick tries again.
                try {
                    if (!isChanging) {
                        if (currentNext == 1) {
                            mSeekBar1.setProgress(mPlayer.getCurrentPosition());
                        } else if (currentNext == 2) {
                            mSeekBar2.setProgress(mPlayer2.getCurrentPosition());
                        } else if (currentNext == 3) {
                            mSeekBar3.setProgress(mPlayer3.getCurrentPosition());
                        } else if (currentNext == 4) {
                            mSeekBar4.setProgress(mPlayer4.getCurrentPosition());
                        } else if (currentNext == 5) {
                            mSeekBar5.setProgress(mPlayer5.getCurrentPosition());
                        } else if (currentNext == 6) {
                            mSeekBar6.setProgress(mPlayer6.getCurrentPosition());
                        }
                    }

                } catch (java.lang.IllegalStateException e) {
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 10);//每10毫秒更新一次进度
    }

    /**
     * Decoder callback carrying the id passed to decodeSpx; it closes the loading dialog and calls
     * the matching toPlay, which then finds the wav file and plays it.
     */
    @Override
    public void decodeSpxSuccess(int position) {
        dismissLoadingDialog();
        if (1 == position) {
            toPlay1();
        }
        if (2 == position) {
            toPlay2();
        }
        if (3 == position) {
            toPlay3();
        }
        if (4 == position) {
            toPlay4();
        }
        if (5 == position) {
            toPlay5();
        }
        if (6 == position) {
            toPlay6();
        }
    }

    /**
     * A decoding failure only closes the dialog; the slot stays idle, and the next tap on it
     * decodes again because the wav is still missing.
     */
    @Override
    public void decodeSpxFail() {
        dismissLoadingDialog();
    }

    /**
     * The selected state marks a playing slot's icon: true while playing, false when paused or
     * finished.
     */
    private void setPlayImgState(ImageView ivPlay, boolean isSelect) {
        ivPlay.setSelected(isSelect);
    }

    /**
     * Pauses every playing slot through setPlayerPause, which stores positions so playback can
     * resume from the same point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            setPlayerPause(1);
        }
        if (mPlayer2 != null && mPlayer2.isPlaying()) {
            setPlayerPause(2);
        }
        if (mPlayer3 != null && mPlayer3.isPlaying()) {
            setPlayerPause(3);
        }
        if (mPlayer4 != null && mPlayer4.isPlaying()) {
            setPlayerPause(4);
        }
        if (mPlayer5 != null && mPlayer5.isPlaying()) {
            setPlayerPause(5);
        }
        if (mPlayer6 != null && mPlayer6.isPlaying()) {
            setPlayerPause(6);
        }
    }

    /**
     * Cancels the timer and its task first so no tick reads a player after release, then releases
     * all six players before the base class teardown.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        mPlayer.release();
        mPlayer2.release();
        mPlayer3.release();
        mPlayer4.release();
        mPlayer5.release();
        mPlayer6.release();
        super.onDestroy();
    }
}
