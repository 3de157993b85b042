/*
 * A teacher uses this screen to write a review for a student's class video, made of a text note of
 * at most 400 characters, up to 8 photos and up to three voice recordings, and then submits it.
 * Submitting runs readyFile, which counts the files and starts one upload per file through
 * uploadFile. Upload callbacks post messages to handler, which turns each finished upload into a
 * VideoPunchDetailsBean, counts it in uploadCount, and calls toSubmitClassVideo once uploadCount
 * reaches fileCount. Each voice slot has its own spx path, derived playback path, MediaPlayer,
 * seek bar and saved position. playOrPause pauses the other slots, and a Timer moves the active
 * slot's bar every 10 ms.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.VideoPunchCommentPhotoAdapter;
import com.bralarex.vps.upoc.bean.VideoPunchDetailsBean;
import com.bralarex.vps.upoc.model.PhotoModel;
import com.bralarex.vps.upoc.utils.SelectPhotoTool;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.upoc.utils.Utils;
import com.bralarex.vps.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.velvovik.yunkuandroidsdk.FileDataManager;
import com.velvovik.yunkuandroidsdk.HookCallback;
import com.velvovik.yunkuandroidsdk.data.FileData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;

/**
 * The activity is its own click listener for the photo, audio, play and delete buttons, and its
 * own SpeexTool callback for decoding a slot before it is played.
 */
public class VideoPunchCommentActivity extends BaseActivity implements
        View.OnClickListener, SpeexTool.UpdatePlayerCallback {
    private CommonTitleBar commonTitleBar= null;
    private RecyclerView rlv_picture;
    private ImageView iv_picture,iv_audio;
    private EditText et_note;
    private TextView countTv;
    private View viewLine;
    /**
     * Backs pictureAdapter directly, so notifyDataSetChanged must follow every change. It may end
     * with an entry whose path is "normal", which is the "+" add tile. That entry is removed
     * before previewing or picking, and added back whenever the list holds fewer than 8 entries.
     */
    private ArrayList<PhotoModel> resultSelected = new ArrayList<>();
    private VideoPunchCommentPhotoAdapter pictureAdapter;
    /**
     * Column count of the photo grid, used both as the layout's span count and in getSpanSize.
     */
    private int SPAN_COUNT = 4;
    private SelectPhotoTool selectPhotoTool;
    /**
     * The Spx paths are recordings returned by VideoPunchRecordActivity. The Wav paths are built
     * from the same file name with ".amr" and are where decodeSpx writes playable output. A slot
     * is null before its first recording and "" after it is deleted, and TextUtils.isEmpty treats
     * both as empty.
     */
    private String audioPathFirstSpx = null,
            audioPathFirstWav = null,
            audioPathSecondSpx = null,
            audioPathSecondWav = null,
            audioPathThirdSpx = null,
            audioPathThirdWav = null;
    /**
     * Whether lay_seekN is shown is how the code decides if slot N is occupied, both when placing
     * a new recording and when refusing a fourth one.
     */
    private LinearLayout lay_seek1,lay_seek2, lay_seek3;
    private SeekBar mSeekBar1,mSeekBar2, mSeekBar3;
    private ImageView iv_play1, iv_play2, iv_play3,iv_delete1,iv_delete2,iv_delete3;
    private TextView tv_audio_time1, tv_audio_time2, tv_audio_time3;
    // 录音
    private MediaPlayer mPlayer = null,
            mPlayer2 = null,
            mPlayer3 = null;
    /* 时间 */
    private Timer mTimer;
    /** 定时器 */
    private TimerTask mTimerTask;
    /**
     * While true, the timer task leaves the seek bars alone. It is set while the user drags a bar,
     * when playback pauses and when playback completes, and cleared when playback starts.
     */
    private boolean isChanging = false;
    /**
     * Length of the most recent recording, from the recorder's "recordTime" extra. It is reset to
     * 0 before the recorder opens, and showAudioSeek copies it into the newly shown slot's
     * audioTimeN.
     */
    int Count = 0;
    private AlertView alertView;
    private PopupWindow popCancle;
    /**
     * Slot (1 to 3) last passed to playOrPause. The completion listener uses it, not its player
     * argument, to decide which slot finished.
     */
    private int currentPlaySek = 0;
    /**  是否在播放，暂停控制 */
    private boolean currentPlayFlage = false;
    /** 肯定初始化一段暂停播放时的播放位置 */
    private int currentPlayTime1 = 0,currentPlayTime2 = 0,currentPlayTime3 = 0;
    /** 处理上传成功、失败的返回信息 */
    private Handler handler;
    /**
     * Collects one bean per successful upload and then the text note, and is serialized as
     * recordJson. readyFile clears it, and a failed submit clears it again.
     */
    private List<VideoPunchDetailsBean> videoSignInDetailList = new ArrayList<>();
    /**
     * uploadCount goes up once per finished upload, whether it succeeded or failed. When it equals
     * fileCount, the record is submitted.
     */
    private int uploadCount = 0;
    private int fileCount = 0;
    /**
     * Content type codes written into each bean: 4 for text, 5 for an image thumbnail, 6 for an
     * audio path.
     */
    private final int contentType_TXT = 4;
    private final int contentType_IMG = 5;
    private final int contentType_AUDIO = 6;
    /** 根路径  */
    private String soundRootPath;
    /**
     * Remote folder prefix for photos, built in initData next to soundRootPath.
     */
    private String picRootPath;
    private String lessonNo;
    private String schoolid;
    private String classCode;
    private String studentCode;
    /**
     * Slot whose player and seek bar the running timer task reads.
     */
    private int currentNext;
    private UploadRunnable uploadRunnable;
    /**
     * Filled with spx path to recording length (in string form) whenever a recording is placed
     * into a slot.
     */
    private Map<String, String> times = new HashMap<>();
    private GouKuaiTools gouKuaiTools;
    /**
     * Recording length per slot, taken from Count when the slot is shown and sent as contentExt of
     * that slot's audio bean.
     */
    private int audioTime1, audioTime2, audioTime3;
    /**
     * This exact string is removed once from the list returned by the preview screen before
     * resultSelected is rebuilt.
     */
    public final static String DRAWABLE_HEAD = "drawable://";

    private String videoId;
    /** 班级内视频编码 */
    private String classVideoId;
    private String videoName;
    private String classVideoSigninId;
    /**
     * The submit button handler appends the non-empty spx paths here on each tap, only for its
     * emptiness check. readyFile builds its own local list under the same name.
     */
    private List<String> audioPathList = new ArrayList<>();

    View root_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopunch_comment);
        // Order matters: setListener registers listeners on pictureAdapter and the three
        // MediaPlayers, which only exist after initData, so calling it earlier would hit null
        // references.
        initViews();
        initData();
        initHandler();
        setListener();
    }

    /** 监听输入法键盘显示隐藏*/
    @Override
    protected void onResume() {
        super.onResume();
        // On each layout change, the bottom of the decor view is compared with the visible display
        // frame to decide whether the soft keyboard is covering part of the window.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // When the visible frame reaches at least the view's bottom, nothing covers the
                // window, so the cursor is hidden. A zero bottom or old bottom, as on a first
                // layout pass, skips that branch.
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom<=0) {
                    et_note.setCursorVisible(false);
                }else if(oldBottom > 0){
                    et_note.setCursorVisible(true);
                }
            }
        });
    }

    private void initViews() {
        setScorl2back(false);
        root_view = findViewById(R.id.root_view);
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("教师点评");
        commonTitleBar.setRigheButtonVisable();
        commonTitleBar.setRightButtonText("提交");
        commonTitleBar.setLeftButtonIcon(0, "取消");

        rlv_picture = (RecyclerView) findViewById(R.id.pubch_rlv_picture);
        iv_picture = (ImageView) findViewById(R.id.punch_iv_picture);
        iv_audio = (ImageView) findViewById(R.id.punch_iv_audio);
        et_note = (EditText) findViewById(R.id.punch_et_note);
        countTv = (TextView)findViewById(R.id.count_tv);
        viewLine = findViewById(R.id.punch_view_rlvtop);

        lay_seek1 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar1);
        mSeekBar1 = (SeekBar) findViewById(R.id.punch_view_seekbar1);
        tv_audio_time1 = (TextView) findViewById(R.id.punch_tv_player_time1);
        iv_play1 = (ImageView) findViewById(R.id.punch_iv_play1);
        iv_delete1 = (ImageView) findViewById(R.id.punch_iv_audio_delete1);
        lay_seek2 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar2);
        mSeekBar2 = (SeekBar) findViewById(R.id.punch_view_seekbar2);
        tv_audio_time2 = (TextView) findViewById(R.id.punch_tv_player_time2);
        iv_play2 = (ImageView) findViewById(R.id.punch_iv_play2);
        iv_delete2 = (ImageView) findViewById(R.id.punch_iv_audio_delete2);
        lay_seek3 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar3);
        mSeekBar3 = (SeekBar) findViewById(R.id.punch_view_seekbar3);
        tv_audio_time3 = (TextView) findViewById(R.id.punch_tv_player_time3);
        iv_play3 = (ImageView) findViewById(R.id.punch_iv_play3);
        iv_delete3 = (ImageView) findViewById(R.id.punch_iv_audio_delete3);
        // The tags let one shared MySeekbar class tell which slot's player a dragged bar belongs
        // to.
        mSeekBar1.setTag(1);
        mSeekBar2.setTag(2);
        mSeekBar3.setTag(3);
        et_note.setCursorVisible(false);
        // All slots start hidden, so the first recording lands in slot 1.
        lay_seek1.setVisibility(View.GONE);
        lay_seek2.setVisibility(View.GONE);
        lay_seek3.setVisibility(View.GONE);

        iv_delete1.setVisibility(View.VISIBLE);
        iv_delete2.setVisibility(View.VISIBLE);
        iv_delete3.setVisibility(View.VISIBLE);

    }

    private void setListener() {

        iv_picture.setOnClickListener(this);
        iv_audio.setOnClickListener(this);

        iv_play1.setOnClickListener(this);
        iv_play2.setOnClickListener(this);
        iv_play3.setOnClickListener(this);

        iv_delete1.setOnClickListener(this);
        iv_delete2.setOnClickListener(this);
        iv_delete3.setOnClickListener(this);

        mSeekBar1.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar2.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar3.setOnSeekBarChangeListener(new MySeekbar());
        /**  注册事件 */
        mPlayer.setOnCompletionListener(new CompletionListener());
        mPlayer2.setOnCompletionListener(new CompletionListener());
        mPlayer3.setOnCompletionListener(new CompletionListener());

        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Utils.hidenKeybaod(context, view);
                /**  1.数据没时不弹框 */
                if(!TextUtils.isEmpty(audioPathFirstSpx)){
                    audioPathList.add(audioPathFirstSpx);
                }
                if(!TextUtils.isEmpty(audioPathSecondSpx)){
                    audioPathList.add(audioPathSecondSpx);
                }
                if(!TextUtils.isEmpty(audioPathThirdSpx)){
                    audioPathList.add(audioPathThirdSpx);
                }
                // The note is not trimmed here, so a note of only spaces passes this check.
                // readyFile then trims it, and if there are no files it stops with its own toast.
                if(TextUtils.isEmpty(et_note.getText().toString()) &&
                        com.bralarex.vps.utils.Utils.collectionIsEmpty(audioPathList) &&
                        com.bralarex.vps.utils.Utils.collectionIsEmpty(resultSelected)){
                    ToastUtil.getInstance().showMyToast("请输入评论内容，或者选择图片上传语音");
                } else{
                    /**   提交弹出框 */
                    showSubmitRmindAlert();
                }
            }

        });
        // Cancel hides the keyboard and goes through onBackPressed, so leaving always passes
        // through the confirm dialog.
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Utils.hidenKeybaod(context, view);
                onBackPressed();
            }
        });

        // 图片的列表的点击事件
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on items whose path contains "http" do nothing. The "normal" tile opens the
                // picker sheet, and any other item opens the preview screen.
                if(!resultSelected.get(position).getOriginalPath().contains("http")){
                    if (resultSelected.get(position).getOriginalPath().equals("normal")) {
                        // 点击的“+”号的时候显示弹框图片选择方式
                        showActionSheet();
                    } else {
                        // 删除了最后一项(+)
                        if (resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")){
                            resultSelected.remove(resultSelected.size() - 1);
                        }
                        ArrayList<String> mSelectedPhotos = new ArrayList<>();
                        for (PhotoModel photoModel : resultSelected) {
                            mSelectedPhotos.add(photoModel.getOriginalPath());
                        }
                        Intent intent = new Intent(VideoPunchCommentActivity.this,PreviewImageActivity.class);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putStringArrayList("pics",mSelectedPhotos);
                        sendBundle.putInt("postion", position);
                        intent.putExtras(sendBundle);
                        startActivityForResult(intent,101);
                    }
                }
            }
        });

        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // countTv shows the current character count of the note.
                if(et_note.length() == 0){
                    countTv.setText("0");
                }

                // Typing or pasting past 400 characters keeps only the first 400 and moves the
                // cursor to the end. The setText call runs this method again with length 400,
                // which takes the else branch and sets the counter. For example, pasting 450
                // characters leaves 400 and the counter reads "400".
                if (s.length() > 400){
                    et_note.setText(s.toString().substring(0,400));
                    et_note.setSelection(400);
                    ToastUtil.getInstance().showMyToast("最多输入400个字");
                }else{
                    countTv.setText(""+et_note.length());
                }
            }
        });
    }

    /** 三条语音位都为空时返回 true */
    private boolean isHaveAudio() {
        return !lay_seek1.isShown() && TextUtils.isEmpty(audioPathFirstSpx)
                && !lay_seek2.isShown() && TextUtils.isEmpty(audioPathSecondSpx)
                && !lay_seek3.isShown() && TextUtils.isEmpty(audioPathThirdSpx);
    }

    private void initHandler() {
        // Messages from the upload callbacks are handled on the thread that created this Handler,
        // the main thread here since onCreate runs there. That lets the handler touch the shared
        // counters and call UI code. Code 101 (progress) falls to default and is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Upload succeeded: obj is the remote path and arg1 is the audio slot, or 0
                    // for a photo. The file's info is fetched asynchronously before a bean is
                    // recorded.
                    case 103:
                        String currentfullPath = msg.obj.toString();
                        final int position = msg.arg1;
                        gouKuaiTools.getFileInfoAsync(currentfullPath, new FileDataManager.FileInfoListener() {
                            @Override
                            public void onReceiveData(Object data) {
                                // Audio is told apart by the remote path ending in ".spx". Photos
                                // store the thumbnail from the returned FileData instead of their
                                // path.
                                if(currentfullPath.endsWith(".spx")){
                                    VideoPunchDetailsBean dBean = new VideoPunchDetailsBean();
                                    dBean.setContentText(currentfullPath);
                                    dBean.setContentType(contentType_AUDIO);
                                    // The slot picks which length goes out. For example, if slot 2
                                    // recorded 15, that audio bean gets contentExt "15".
                                    if(1 == position ){
                                        dBean.setContentExt(String.valueOf(audioTime1));
                                    }else if(2 == position){
                                        dBean.setContentExt(String.valueOf(audioTime2));
                                    }else if(3 == position){
                                        dBean.setContentExt(String.valueOf(audioTime3));
                                    }
                                    videoSignInDetailList.add(dBean);
                                }else{
                                    VideoPunchDetailsBean dBean = new VideoPunchDetailsBean();
                                    dBean.setContentText(((FileData) data).getThumbSmall());
                                    dBean.setContentType(contentType_IMG);
                                    videoSignInDetailList.add(dBean);
                                }

                                // Only onReceiveData and onError add to uploadCount. Both do, so a
                                // failed info lookup still lets submission happen, just without
                                // that file's bean.
                                uploadCount++;
                                if (uploadCount == fileCount) {
                                    toSubmitClassVideo();
                                }
                            }

                            @Override
                            public void onReceiveHttpResponse(int i) {

                            }

                            @Override
                            public void onError(String s) {
                                uploadCount++;
                                if (uploadCount == fileCount) {
                                    toSubmitClassVideo();
                                }
                            }

                            @Override
                            public void onHookError(HookCallback.HookType hookType) {

                            }

                            @Override
                            public void onNetUnable() {
                            }

                        });
                        break;

                    // Upload failed: it still counts as finished so the remaining uploads can
                    // complete the count and submit, and a failure toast is shown.
                    case 102:
                        uploadCount++;
                        if(uploadCount == fileCount){
                            toSubmitClassVideo();
                        }
                        ToastUtil.getInstance().showMyToast("上传失败");
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void decodeSpxSuccess(int position) {
        dismissLoadingDialog();
        if(1 == position){
            playOrPause(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);
        }else if(2 == position){
            playOrPause(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);
        }else if(3 == position){
            playOrPause(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);
        }
    }

    @Override
    public void decodeSpxFail() {
        dismissLoadingDialog();
    }

    /**
     * The local file name is stripped of the characters \ / : * ? " < > | and uploaded under
     * strRootPath plus that name, so "a:b.jpg" becomes "ab.jpg". Each upload result is passed to
     * handler as a message.
     */
    private void uploadFile(final String path, final String strRootPath,final int position) {
        String photoName = new File(path).getName();
        photoName = photoName.replace("/", "");
        photoName = photoName.replace("\\", "");
        photoName = photoName.replace(":", "");
        photoName = photoName.replace("*", "");
        photoName = photoName.replace("?", "");
        photoName = photoName.replace("\"", "");
        photoName = photoName.replace("<", "");
        photoName = photoName.replace(">", "");
        photoName = photoName.replace("|", "");
        final String currentPhotoName = photoName;

        // Only the runnable from the most recent call is kept in this field.
        uploadRunnable = gouKuaiTools.addFile(strRootPath + photoName, path, new UploadCallBack() {
            @Override
            public void onSuccess(long l, String s) {
                Message message = new Message();
                // The cleaned remote path is sent on, so the 103 handler asks for info on exactly
                // the path it uploaded to.
                message.obj = strRootPath+currentPhotoName;
                message.what = 103;
                message.arg1 = position;
                handler.sendMessage(message);

            }

            @Override
            public void onFail(long l, String s) {
                Message message = new Message();
                message.what = 102;
                message.obj = s;
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(long l, float v) {
                Message message = new Message();
                message.what = 101;
                // Progress is scaled by 100 and truncated, so 0.427 becomes 42.
                message.arg1 = (int) (v * 100);
                handler.sendMessage(message);
            }

        });
    }

    private void initData() {
        // Lesson, class and student identifiers come from the starting intent and are sent as-is
        // in the submit parameters.
        videoId = this.getIntent().getStringExtra("videoId");
        classCode = this.getIntent().getStringExtra("classCode");
        this.getIntent().getStringExtra("className");
        classVideoId = this.getIntent().getStringExtra("classVideoId");
        videoName = this.getIntent().getStringExtra("videoName");
        this.getIntent().getStringExtra("signinStatus");
        lessonNo = this.getIntent().getStringExtra("lessonNo");
        classVideoSigninId = this.getIntent().getStringExtra("classVideoSigninId");
        studentCode = this.getIntent().getStringExtra("studentCode");
        schoolid = new BeanDao(this, UserBean.class).queryUser().getSchoolId();

        // With schoolid "S1", classCode "C2" and lessonNo "3" on a "/" separator, this gives
        // "Android/S1/C2/3/Sound/". Pic paths differ only in the last folder.
        soundRootPath = "Android"
                + File.separator + schoolid
                + File.separator + classCode
                + File.separator + lessonNo
                + File.separator + "Sound"
                + File.separator;

        picRootPath = "Android"
                + File.separator + schoolid
                + File.separator + classCode
                + File.separator + lessonNo
                + File.separator + "Pic"
                + File.separator;

        selectPhotoTool = new SelectPhotoTool(this);
        //先只关闭  true,选择图片只能裁剪，false完全不裁剪，也不能高清图
        selectPhotoTool.setUserCrop(false);
        //true单选图片，false为多选图片
        selectPhotoTool.setOneSelect(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every element of resultSelected is a PhotoModel, so any non-null entry takes all
                // 4 spans. Only a null entry would take 1.
                return (resultSelected.get(position) instanceof PhotoModel) ? SPAN_COUNT : 1;
            }
        });
        rlv_picture.setLayoutManager(gridLayoutManager);

        pictureAdapter = new VideoPunchCommentPhotoAdapter(R.layout.item_videopunch_picture,resultSelected);
        rlv_picture.setAdapter(pictureAdapter);

        // Each slot owns one player. They are created here, before setListener registers their
        // listeners, and released in onDestroy.
        mPlayer = new MediaPlayer();
        mPlayer2 = new MediaPlayer();
        mPlayer3 = new MediaPlayer();

        gouKuaiTools = new GouKuaiTools();
    }

    /** 显示新录制语音的进度条和时长 */
    private void showAudioSeek() {
        if (!TextUtils.isEmpty(audioPathFirstSpx) && new File(audioPathFirstSpx).exists()) {
            if(!lay_seek1.isShown()){
                lay_seek1.setVisibility(View.VISIBLE);
                audioTime1 = Count;
                tv_audio_time1.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
                setPlayImgState(iv_play1, false);
            }
        }
        if (!TextUtils.isEmpty(audioPathSecondSpx) && new File(audioPathSecondSpx).exists()) {
            if(!lay_seek2.isShown()){
                lay_seek2.setVisibility(View.VISIBLE);
                audioTime2 = Count;
                tv_audio_time2.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
                setPlayImgState(iv_play2, false);
            }
        }
        if (!TextUtils.isEmpty(audioPathThirdSpx) && new File(audioPathThirdSpx).exists()) {
            if(!lay_seek3.isShown()) {
                lay_seek3.setVisibility(View.VISIBLE);
                audioTime3 = Count;
                tv_audio_time3.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
                setPlayImgState(iv_play3, false);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            switch (v.getId()) {

                case R.id.punch_iv_picture:
                    // Picking is refused only when the list has 8 entries and the last is a real
                    // photo. Seven photos plus the placeholder also make 8 entries, but they end
                    // in "normal", so picking is still allowed.
                    if (resultSelected.size() == 8 && !resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                        ToastUtil.getInstance().showMyToast("您最多可选择8张照片");
                        return;
                    }
                    showActionSheet();
                    break;

                case R.id.punch_iv_audio:
                    // With all three slots shown there is nowhere to put a new recording.
                    if (lay_seek1.isShown() && lay_seek2.isShown() && lay_seek3.isShown()) {
                        ToastUtil.getInstance().showMyToast("最多只能录制三条语音哦");
                        return;
                    }
                    // All playback is paused, saving positions, before recording starts, and Count
                    // is cleared so an old length cannot carry over. The recorder result comes
                    // back under request code 201.
                    setPlayerPause(1);
                    setPlayerPause(2);
                    setPlayerPause(3);
                    Count =0;
                    UIUtils.startActivityForResoult(new Intent(VideoPunchCommentActivity.this, VideoPunchRecordActivity.class), 201);
                    break;
                /** 没有解码后的文件时先解码再播放 */
                case R.id.punch_iv_play1:
                    // A slot plays straight away if its decoded file exists. Otherwise it is
                    // decoded first, and decodeSpxSuccess then starts playback for slot 1, while
                    // decodeSpxFail only closes the loading dialog.
                    if (new File(audioPathFirstWav).exists()) {
                        playOrPause(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(VideoPunchCommentActivity.this, audioPathFirstSpx, audioPathFirstWav, this,1);
                    }
                    break;

                case R.id.punch_iv_audio_delete1:
                    // A tap on the play button of a playing slot goes through playOrPause, which
                    // saves the position and pauses before the delete dialog opens.
                    if (mPlayer.isPlaying())
                        iv_play1.performClick();
                    showDeleteAudioAlert(1);
                    break;

                case R.id.punch_iv_play2:
                    if (new File(audioPathSecondWav).exists()) {
                        playOrPause(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(VideoPunchCommentActivity.this, audioPathSecondSpx, audioPathSecondWav, this,2);
                    }
                    break;

                case R.id.punch_iv_audio_delete2:
                    if (mPlayer2.isPlaying())
                        iv_play2.performClick();
                    showDeleteAudioAlert(2);
                    break;
                case R.id.punch_iv_play3:
                    if (new File(audioPathThirdWav).exists()) {
                        playOrPause(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(VideoPunchCommentActivity.this, audioPathThirdSpx, audioPathThirdWav, this,3);
                    }
                    break;

                case R.id.punch_iv_audio_delete3:
                    if (mPlayer3.isPlaying())
                        iv_play3.performClick();
                    showDeleteAudioAlert(3);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 准备需要上传的文件
     */
    private void readyFile() {
        // Counters and collected beans are reset so that a repeated submission starts its count
        // from zero.
        showLoadingDialog(true);
        List<String> audioPathList = new ArrayList<>();
        this.fileCount = 0;
        this.uploadCount = 0;
        audioPathList.clear();
        videoSignInDetailList.clear();

        if(!TextUtils.isEmpty(audioPathFirstSpx)) {
            audioPathList.add(audioPathFirstSpx);
        }
        if(!TextUtils.isEmpty(audioPathSecondSpx)) {
            audioPathList.add(audioPathSecondSpx);
        }
        if(!TextUtils.isEmpty(audioPathThirdSpx)) {
            audioPathList.add(audioPathThirdSpx);
        }

        // For example, two recordings and resultSelected [p1, p2, normal] give 2 + 3 = 5. The
        // placeholder removes 1, leaving 4, and each photo that file2bitmap cannot decode removes
        // 1 more.
        fileCount = audioPathList.size()+resultSelected.size();

        for(int i=0;i<resultSelected.size();i++){
            String path = resultSelected.get(i).getOriginalPath();
            if("normal".equals(path)){
                fileCount -= 1;
            }
            if(!"normal".equals(path) && SelectPhotoTool.file2bitmap(path) == null) {
                fileCount -= 1;
            }
        }

        // With no files and a blank trimmed note, nothing is sent. With no files but a note, the
        // record goes out at once because no upload callback will ever trigger it.
        if(fileCount == 0 && TextUtils.isEmpty(et_note.getText().toString().trim())){
            dismissLoadingDialog();
            ToastUtil.getInstance().showMyToast("请输入点评内容");
            return;
        }
        if(fileCount == 0 && !TextUtils.isEmpty(et_note.getText().toString().trim())){
            toSubmitClassVideo();
        }

        for(int i=0;i<resultSelected.size();i++){
            String path = resultSelected.get(i).getOriginalPath();
            if(!"normal".equals(path)){
                // The rotated and compressed copy is what gets uploaded, and only if that file
                // exists.
                path = SelectPhotoTool.rotaingAndCompressImageFile(path);
                if(new File(path).exists()){
                    // Photos pass slot 0. The 103 handler never reads the slot for them because
                    // their paths do not end in ".spx".
                    uploadFile(path, picRootPath,0);
                }
            }
        }

        for(int i=0;i<audioPathList.size();i++){
            if(!TextUtils.isEmpty(audioPathList.get(i)) && new File(audioPathList.get(i)).exists()){
                String audioPath = audioPathList.get(i);
                // The slot is recovered by comparing the path with the slot fields. If only slots
                // 2 and 3 hold recordings, the list is [second, third], and they upload with slots
                // 2 and 3. A path matching neither of the first two is treated as slot 3.
                int slot = audioPath.equals(audioPathFirstSpx) ? 1 : (audioPath.equals(audioPathSecondSpx) ? 2 : 3);
                uploadFile(audioPath,soundRootPath,slot);
            }
        }
    }

    /**
     * 提交点评数据
     */
    private void toSubmitClassVideo() {
        // The note is added after all upload beans, so it is the last entry in recordJson.
        String strNote = et_note.getText().toString().trim();
        if(!TextUtils.isEmpty(strNote)){
            VideoPunchDetailsBean dBean = new VideoPunchDetailsBean();
            dBean.setContentText(strNote);
            dBean.setContentType(contentType_TXT);
            videoSignInDetailList.add(dBean);
        }

        new BeanDao(this, UserBean.class).queryUser();

        Map<String, String> params = new HashMap<>();
        params.put("classCode",classCode);
        params.put("classVideoId",classVideoId);
        params.put("lessonNo",lessonNo);
        params.put("recordId",classVideoSigninId);
        params.put("recordJson",JSON.toJSONString(videoSignInDetailList));
        params.put("schoolId",schoolid);
        params.put("studentNum",studentCode);
        params.put("videoId",videoId);
        params.put("videoName",videoName);

        // statusCode 0 or a null body shows the server message. Otherwise the body's "status" must
        // be 1, and then result code 202 with returnOk "ok" goes back to the caller. Any other
        // status only closes the loading dialog.
        HttpUtil.post(this, null, Constant.UPOC_REVIEW, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                dismissLoadingDialog();
                if(obj == null || statusCode == 0){
                    ToastUtil.getInstance().showMyToast(message);
                }else{
                    int status = JSON.parseObject(obj.toString()).getIntValue("status");

                    if(status == 1){
                        Intent intent = new Intent();
                        intent.putExtra("returnOk","ok");
                        setResult(202, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String obj) {
                dismissLoadingDialog();
                ToastUtil.getInstance().showMyToast("点评失败，请重试");
                fileCount=0;
                videoSignInDetailList.clear();
            }
        });
    }
    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        if (requestId == 101) {
            ToastUtil.getInstance().showMyToast("点评失败，请重试");
            fileCount=0;
            videoSignInDetailList.clear();
        }
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        dismissLoadingDialog();
        if (requestId == 101) {
            // The body carries "State", "Data" and "Error". Only State 1 with Data true counts as
            // done. Every other case shows the Error text, which appears as "null" if that field
            // is absent.
            JSONObject jObject = JSON.parseObject(response);
            int nState = jObject.getIntValue("State");

            if (nState == 1) {
                boolean data = jObject.getBoolean("Data");

                if (data) {
                    // The completion alert appears 500 ms later, posted on this thread's looper.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            VideoPunchCommentActivity.this.showPunchOkRemindAlert();
                        }
                    }, 500);

                } else {
                    ToastUtil.getInstance().showMyToast(jObject.getString("Error")+"");
                }
            } else {
                ToastUtil.getInstance().showMyToast(jObject.getString("Error")+"");
            }

        }
    }

    /**
     * 打卡点评完成的提示
     */
    private void showPunchOkRemindAlert() {
        // The alert cannot be cancelled, so its only button ends the screen with result 202 and
        // returnOk "ok", the same as a direct successful submit.
        alertView = new AlertView("本次课的打卡点评已完成", null, "确定", null, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                Intent intent = new Intent();
                intent.putExtra("returnOk","ok");
                setResult(202, intent);
                finish();
            }
        });
        alertView.setCancelable(false).show();
    }

    /** 删除音频提示 */
    private void showDeleteAudioAlert(final int po) {
        String title = "删除这条语音吗？";
        // "确定" is passed in the cancel-button slot, so position equal to CANCELPOSITION means the
        // user confirmed, and the recording is deleted.
        alertView = new AlertView(title, null, "确定", null, new String[]{"取消"}, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    forDeleteItem(po);
                    alertView.dismiss();
                } else {
                    alertView.dismiss();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    /**
     * 点击提交按钮的提示
     */
    private void showSubmitRmindAlert() {
        String title = "确认提交本次点评内容吗？";
        // Here "取消" sits in the cancel slot, so any other position is the submit button, which
        // starts readyFile.
        alertView = new AlertView(title, "提交后无法修改哦", "取消", null, new String[]{"提交"},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    alertView.dismiss();
                    readyFile();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    /**
     * 返回键的确认窗口
     */
    private void showConfirmBackAlert() {
        String title = "确定放弃本次编辑吗？";
        // As in the delete dialog, the confirm text sits in the cancel slot, so CANCELPOSITION
        // closes the screen.
        alertView = new AlertView(title, "您还没有发布点评内容哦", "确定", null, new String[]{"取消"},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    alertView.dismiss();
                    finish();
                } else {
                    alertView.dismiss();
                }
            }
        });
        alertView.setCancelable(false).show();
    }


    /**
     * 删除对应位置的录音及其播放状态
     */
    private void forDeleteItem(int currentDelete) {
        // Both the spx file and the decoded file must be deleted before the slot is cleared.
        // deleteFile returns true for a missing file, so a recording that was never decoded still
        // deletes. If deleting the spx fails, the second delete is not attempted. Clearing the spx
        // path to "" frees the slot for upload and submit checks, and hiding the layout lets the
        // next recording fill it.
        switch (currentDelete) {
            case 1:
                if (deleteFile(audioPathFirstSpx) && deleteFile(audioPathFirstWav)) {
                    lay_seek1.setVisibility(View.GONE);
                    // After stop the player must be reset before it can play again. Setting the
                    // saved position to 0 makes the next play take the fresh-start branch of
                    // playOrPause, which resets it.
                    mPlayer.seekTo(0);
                    mPlayer.stop();
                    mSeekBar1.setProgress(0);
                    currentPlayTime1 = 0;
                    audioPathFirstSpx = "" ;
                    ToastUtil.getInstance().showMyToast("刪除成功");
                }
                break;
            case 2:
                if (deleteFile(audioPathSecondSpx) && deleteFile(audioPathSecondWav)) {
                    lay_seek2.setVisibility(View.GONE);
                    mPlayer2.seekTo(0);
                    mPlayer2.stop();
                    mSeekBar2.setProgress(0);
                    currentPlayTime2 = 0;
                    audioPathSecondSpx = "";
                    ToastUtil.getInstance().showMyToast("刪除成功");
                }
                break;

            case 3:
                if (deleteFile(audioPathThirdSpx) && deleteFile(audioPathThirdWav)) {
                    lay_seek3.setVisibility(View.GONE);
                    mPlayer3.seekTo(0);
                    mPlayer3.stop();
                    mSeekBar3.setProgress(0);
                    currentPlayTime3 = 0;
                    audioPathThirdSpx = "";
                    ToastUtil.getInstance().showMyToast("刪除成功");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 注册播放时的播放进度条线程函数
     */
    private void updateSeekBarThread(int tempcurrentNext) {
        // Only one timer runs at a time: the old one is cancelled before a new one starts, and its
        // task runs every 10 ms on the timer's own thread.
        this.currentNext = tempcurrentNext;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    if (isChanging == false) {
                        if (currentNext == 1) {
                            mSeekBar1.setProgress(mPlayer.getCurrentPosition());
                        } else if (currentNext == 2) {
                            mSeekBar2.setProgress(mPlayer2.getCurrentPosition());
                        } else if (currentNext == 3) {
                            mSeekBar3.setProgress(mPlayer3.getCurrentPosition());
                        }
                    }
                } catch (IllegalStateException ie) {

                }
            }
        };
        // 每10毫秒刷新一次进度条
        mTimer.schedule(mTimerTask, 0, 10);
    }

    /**
     * Pauses any other slot that is playing, then toggles this slot. If it is playing, it saves
     * the position and pauses. Otherwise it either resumes from the saved position or reloads the
     * file and starts from the beginning.
     */
    private void playOrPause(int curId, ImageView cur_iv_play, int curPlayTime, String playPath,
                          MediaPlayer curPlayer,
                          MediaPlayer otherPlayer1, MediaPlayer otherPlayer2) {
        if (otherPlayer1.isPlaying() || otherPlayer2.isPlaying()) {
            isChanging = true;
            for(int i = 1;i<4;i++){
                if (i != curId) {
                    setPlayerPause(i);
                }
            }
        }
        this.currentPlaySek = curId;
        // The saved position chooses the branch. If slot 1 was paused at 3200 ms, currentPlayTime1
        // is 3200, so playback resumes and seeks there. After completion or deletion it is 0, so
        // the file is loaded again.
        if (curPlayTime == 0) {
            currentPlayFlage = false; // 播放
        } else {
            currentPlayFlage = true;// 正在播放
        }
        // 正在播放中点击按钮是暂停
        if (curPlayer.isPlaying()) {
            isChanging = true;
            if (curId == 1){
                // The position is taken before setPlayerPause, which stores it too, so the pause
                // keeps the exact spot where the tap happened.
                currentPlayTime1 = mPlayer.getCurrentPosition();
            }else if(curId == 2){
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            }else if(curId == 3){
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
            setPlayerPause(curId);
            currentPlayFlage = true;
            // 播放中暂停
        } else {
            // 播放过程 暂停后播放,停止后播放
            if (currentPlayFlage) {
                isChanging = false;
                setPlayImgState(cur_iv_play, true);
                curPlayer.start();

                if (curId == 1){
                    // The start happens before the seek, so the seek moves an already running
                    // player to the saved position.
                    curPlayer.seekTo(currentPlayTime1);
                }else if(curId == 2){
                    curPlayer.seekTo(currentPlayTime2);
                }else if(curId == 3){
                    curPlayer.seekTo(currentPlayTime3);
                }
                currentPlayFlage = false;
                updateSeekBarThread(curId);
                // 开始播放
            } else {
                isChanging = false;
                setPlayImgState(cur_iv_play, true);

                // reset is needed before setDataSource because the player may already have played,
                // been stopped or completed. prepare loads the file synchronously on this thread.
                curPlayer.reset();
                try {
                    curPlayer.setDataSource(playPath);
                    curPlayer.prepare();

                    // 初始化进度条
                    if (curId == 1){
                        // The bar's maximum is the duration in milliseconds, the same unit the
                        // timer writes with getCurrentPosition.
                        mSeekBar1.setMax(curPlayer.getDuration());
                    }else if(curId == 2){
                        mSeekBar2.setMax(curPlayer.getDuration());
                    }else if(curId == 3){
                        mSeekBar3.setMax(curPlayer.getDuration());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                curPlayer.start();
                this.updateSeekBarThread(curId);

            }
        }
    }


    // 暂停
    private void setPlayerPause(int playerPosition) {
        // Only a slot that is actually playing is touched. Its icon goes back to play and its
        // position is saved, so the next playOrPause resumes there.
        if(playerPosition == 1){
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                setPlayImgState(iv_play1, false);
                currentPlayTime1 = mPlayer.getCurrentPosition();
            }
        }else if(playerPosition == 2){
            if (mPlayer2 != null && mPlayer2.isPlaying()) {
                mPlayer2.pause();
                setPlayImgState(iv_play2, false);
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            }
        }else if(playerPosition == 3){
            if (mPlayer3 != null && mPlayer3.isPlaying()) {
                mPlayer3.pause();
                setPlayImgState(iv_play3, false);
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
        }
    }

    private void setPlayImgState(ImageView ivPlay, boolean isSelect) {
        // The selected state is true while the slot plays and false when it is paused, finished or
        // not yet started.
        ivPlay.setSelected(isSelect);
    }
    /**
     * 返回监听事件
     */
    @Override
    public void onBackPressed() {
        // 保存提示框
        showConfirmBackAlert();
    }


    /**
     * 弹框显示时拦截按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While any AlertView is on screen, every key, back included, is consumed, so dialogs can
        // only be closed through their buttons.
        if (alertView != null && alertView.isShowing()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍摄", "从手机相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 takes a photo through selectPhotoTool, and its path returns
                        // through selectPhotoTool.onActivityResult. Index 1 opens the multi-photo
                        // picker.
                        if (index == 0) {
                            // 拍照
                            selectPhotoTool.takePhoto();

                        } else if (index == 1) {
                            // The placeholder is removed before the remaining count is worked out.
                            // With 3 photos plus the placeholder, it is removed and the picker
                            // allows 8 - 3 = 5. A list holding only the placeholder keeps it, so
                            // the picker allows 7.
                            if (resultSelected.size() > 1 && resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal"))
                                resultSelected.remove(resultSelected.size() - 1);
                            PhotoPicker.builder().setPhotoCount(8 - resultSelected.size())
                                    .setShowCamera(true).setShowGif(true).setPreviewEnabled(false)
                                    .start(VideoPunchCommentActivity.this, PhotoPicker.REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four results are handled in turn, each gated by its own check: a camera path from
        // selectPhotoTool, the photo picker, the preview screen (101) and the recorder (201).
        String path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            PhotoModel model = new PhotoModel();

            // The new photo goes before the placeholder, and the placeholder is added back while
            // there are fewer than 8 entries. With 7 photos plus the placeholder, the placeholder
            // is removed, the 8th photo is added, and no placeholder follows.
            if (resultSelected.size() > 0 && resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                resultSelected.remove(resultSelected.size() - 1);
            }
            model.setOriginalPath(path);
            resultSelected.add(model);

            if (resultSelected.size() < 8) {
                PhotoModel model1 = new PhotoModel();
                model1.setOriginalPath("normal");
                resultSelected.add(model1);
            }
            rlv_picture.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);

            pictureAdapter.notifyDataSetChanged();
        }

        // Picked photos are appended after the placeholder that showActionSheet removed when the
        // list had more than one entry.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (int i = 0; i < photos.size(); i++) {
                    resultSelected.add(new PhotoModel(photos.get(i)));
                }
                if (resultSelected.size() > 0 && resultSelected.size() < 8) {
                    PhotoModel model1 = new PhotoModel();
                    model1.setOriginalPath("normal");
                    resultSelected.add(model1);
                }
                if(resultSelected.size()>0){
                    rlv_picture.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pictureAdapter.notifyDataSetChanged();
                }else{
                    viewLine.setVisibility(View.GONE);
                    rlv_picture.setVisibility(View.GONE);
                }

            }
        }
        // 仅仅是预览之后直接删除图片的时候
        if(101 == requestCode && resultCode == RESULT_OK){
            if(data!=null) {
                List<String> photos = data.getStringArrayListExtra("backPics");
                if(photos != null) {
                    // remove takes out only the first entry equal to DRAWABLE_HEAD. resultSelected
                    // is then rebuilt entirely from what the preview screen returned.
                    photos.remove(DRAWABLE_HEAD);
                    resultSelected.clear();
                    for (int i = 0; i < photos.size(); i++) {
                        resultSelected.add(new PhotoModel(photos.get(i)));
                    }
                    if (resultSelected.size() > 0 && resultSelected.size() < 8) {
                        PhotoModel model1 = new PhotoModel();
                        model1.setOriginalPath("normal");
                        resultSelected.add(model1);
                    }
                    if(resultSelected.size()>0){
                        rlv_picture.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        pictureAdapter.notifyDataSetChanged();
                    }else{
                        viewLine.setVisibility(View.GONE);
                        rlv_picture.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The recorder returns result code 201 with "recordPath" and "recordTime". The new
        // recording goes into the first hidden slot.
        if (requestCode == 201 && resultCode == 201) {
            String tempRecordSpx = data.getStringExtra("recordPath");
            Count = data.getIntExtra("recordTime",0);
            // The name is taken between the last "/" and the last ".". For "/x/rec_5.spx" that is
            // "rec_5", so the decoded path comes from AudioFileFunc for "rec_5.amr".
            String fileName = tempRecordSpx.substring(tempRecordSpx.lastIndexOf("/") + 1, tempRecordSpx.lastIndexOf("."));
            if(!lay_seek1.isShown()){
                audioPathFirstSpx = tempRecordSpx;
                audioPathFirstWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                times.put(audioPathFirstSpx,String.valueOf(Count));
            }else if(!lay_seek2.isShown()){
                audioPathSecondSpx = tempRecordSpx;
                audioPathSecondWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                times.put(audioPathSecondSpx,String.valueOf(Count));
            }else if(!lay_seek3.isShown()){
                audioPathThirdSpx = tempRecordSpx;
                audioPathThirdWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                times.put(audioPathThirdSpx,String.valueOf(Count));
            }
            showAudioSeek();
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的路径
     * @return 文件删除成功返回true，否则返回false
     */
    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists())
        {
            return true;
        }

        if (file.isFile() && file.exists() == true)
        {
            return file.delete();
        }
        return false;
    }
    @Override
    protected void onPause() {
        // Leaving the screen pauses every playing slot and saves its position, so coming back and
        // tapping play resumes where it stopped.
        super.onPause();
        // 防止切屏的时候进行操作
        if (mPlayer != null && mPlayer.isPlaying()) {
            setPlayerPause(1);
        }
        if (mPlayer2 != null && mPlayer2.isPlaying()) {
            setPlayerPause(2);
        }
        if (mPlayer3 != null && mPlayer3.isPlaying()) {
            setPlayerPause(3);
        }
    }



    @Override
    protected void onStop() {
        // The timer is dropped while the screen is not visible. The next playOrPause that starts
        // playback creates a new one.
        super.onStop();
        // 防止切屏的时候进行操作
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 实现播放完成事件，把按钮设置为播放
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Resetting the saved position to 0 makes the next tap replay from the start through
            // the fresh-start branch of playOrPause.
            if (currentPlaySek == 1){
                // isChanging is set to true so the timer stops moving the bar, which is left where
                // the playback ended.
                if(!mPlayer.isPlaying()){
                    VideoPunchCommentActivity.this.currentPlayTime1 = 0;
                    VideoPunchCommentActivity.this.setPlayImgState(iv_play1, false);
                    VideoPunchCommentActivity.this.isChanging=true;
                }
            }else if(currentPlaySek == 2){
                if(!mPlayer2.isPlaying()){
                    VideoPunchCommentActivity.this.currentPlayTime2 = 0;
                    VideoPunchCommentActivity.this.setPlayImgState(iv_play2, false);
                    VideoPunchCommentActivity.this.isChanging=true;
                }
            }else if(currentPlaySek == 3){
                if(!mPlayer3.isPlaying()){
                    VideoPunchCommentActivity.this.currentPlayTime3 = 0;
                    VideoPunchCommentActivity.this.setPlayImgState(iv_play3, false);
                    VideoPunchCommentActivity.this.isChanging=true;
                }
            }
        }
    }

    /** 进度条改变事件 */
    class MySeekbar implements SeekBar.OnSeekBarChangeListener {
        /**
         * Slot of the bar being dragged, read from its tag when the drag starts.
         */
        int touchId;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set to true so the timer task does not pull the bar back while the user drags it.
            VideoPunchCommentActivity.this.isChanging = true;
            touchId = Integer.valueOf(seekBar.getTag() + "");
        }
        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            VideoPunchCommentActivity.this.isChanging = false;
            if (touchId == 1){
                // The player seeks to where the bar was dropped, and that spot is stored as the
                // saved position. Dropping slot 1 at 5000 stores 5000, so a paused slot resumes
                // from 5000 through the resume branch of playOrPause.
                VideoPunchCommentActivity.this.mPlayer.seekTo(bar.getProgress());
                currentPlayTime1 = mPlayer.getCurrentPosition();
            }else if(touchId == 2){
                VideoPunchCommentActivity.this.mPlayer2.seekTo(bar.getProgress());
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            }else if(touchId == 3){
                VideoPunchCommentActivity.this.mPlayer3.seekTo(bar.getProgress());
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any playing player is stopped, then all three are released. After release the players
        // cannot be used again, so this must stay the last use of them.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer2.isPlaying()) {
            mPlayer2.stop();
        }
        if (mPlayer3.isPlaying()) {
            mPlayer3.stop();
        }
        mPlayer.release();
        mPlayer2.release();
        mPlayer3.release();
        super.onDestroy();
    }
}
