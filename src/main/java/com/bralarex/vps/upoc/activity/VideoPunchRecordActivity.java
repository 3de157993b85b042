/*
 * Records a voice clip into a Speex file and returns the file's path and length to the screen that
 * opened it. Tapping the start area checks microphone permission, builds a file name from the
 * current time and the stored user's id, starts SpeexTool, and starts a one-second counter on the
 * main-thread Handler. Tapping the animated view stops both. The shared runnable and Count fields
 * tie the timer to stopping: toStopRecord removes that same runnable and stops the recorder, but
 * only while the diffuse view reports that it is animating. Send returns result 201 with the path
 * and the seconds counted, while the cancel button and any key press stop the recording first and
 * then ask for confirmation.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.upoc.ui.DiffuseView;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VideoPunchRecordActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout lay_start;
    private TextView tv_time, tv_title, tv_send, tv_cancle;
    private DiffuseView mDiffuseView;
    /**
     * Both paths share one base name built from the time and the user id; only the .spx path is
     * passed to the recorder and returned to the caller.
     */
    private String tempPathSpx, tempPathWav;
    /**
     * Seconds counted so far, raised once per timer tick from 0; it is returned as recordTime.
     */
    private int Count;
    private AlertView alertView;
    private Runnable runnable;
    /**
     * Created with the activity on the main thread, so the tick runnable runs on the UI thread and
     * may update tv_time directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_punch_rocord_part);
        setScorl2back(false);
        initViews();
    }

    private void initViews() {
        mDiffuseView = (DiffuseView) findViewById(R.id.punch_view_record_diffuseView);
        lay_start = (FrameLayout) findViewById(R.id.punch_record_lay_contral);
        tv_time = (TextView) findViewById(R.id.punch_tx_prompt);
        tv_title = (TextView) findViewById(R.id.punch_tx_title);
        tv_send = (TextView) findViewById(R.id.punch_tx_record_send);
        tv_cancle = (TextView) findViewById(R.id.punch_tx_record_cancle);
        mDiffuseView.setOnClickListener(this);
        lay_start.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.punch_record_lay_contral:
                // Recording starts only when the permission check passes; otherwise a toast asks
                // the user to enable the microphone in settings.
                if (Utils.isVoicePermission()) {
                    readyStartRecord();
                } else {
                    ToastUtil.getInstance().showMyToast("暂无麦克风权限，请去设置中打开");
                }
                break;
            case R.id.punch_view_record_diffuseView:
                toStopRecord();
                break;
            case R.id.punch_tx_record_send:
                sendToAudio();
                break;
            case R.id.punch_tx_record_cancle:
                toStopRecord();
                showAudioCncleAlert();
                break;

            default:
                break;
        }
    }

    //录制完成点击发送
    private void sendToAudio() {
        Intent mIntent = new Intent();
        mIntent.putExtra("recordPath", tempPathSpx);//文件地址
        mIntent.putExtra("recordTime", Count);//文件录制时长
        // 201 is the result code the opening screen must match to read recordPath and recordTime.
        setResult(201, mIntent);
        finish();
    }

    //准备点击开始录音
    private void readyStartRecord() {
        // A time of 1234 ms and a user id of 7 give the base name "1234_7", so the recorder writes
        // "1234_7.spx". queryUser must return a stored user here.
        String fileName = System.currentTimeMillis() + "_" + new BeanDao(this, UserBean.class).queryUser().getUserId();
        tempPathSpx = AudioFileFunc.getFilePathByName(fileName + ".spx");
        tempPathWav = AudioFileFunc.getFilePathByName(fileName + ".wav");
        //开始录制
        startRecord(tempPathSpx);
        // The first tick runs at once, so the label shows 00'01'' as soon as recording begins.
        updateAudioTime();
        tv_title.setText("正在录音，点击停止录制");
        tv_time.setTextColor(Color.parseColor("#616161"));
        lay_start.setVisibility(View.GONE);
        mDiffuseView.setVisibility(View.VISIBLE);
        mDiffuseView.start();
    }

    //开始录制
    private void startRecord(String savePathSpx) {
        SpeexTool.start(savePathSpx);
    }

    //录制结束
    private void toStopRecord() {
        // The isDiffuse guard turns repeat calls into no-ops, for example a cancel tap or key
        // press after the user has already stopped by tapping the view.
        if (mDiffuseView.isDiffuse()) {
            mDiffuseView.setVisibility(View.GONE);
            tv_send.setVisibility(View.VISIBLE);
            tv_title.setText("录制完毕，点击发送");
            mDiffuseView.stop();
            // Removing the pending tick freezes Count at the recorded length that sendToAudio
            // returns.
            handler.removeCallbacks(runnable);
            SpeexTool.stop();
        }
    }

    //录制时取消
    private void showAudioCncleAlert() {
        String title = "取消当前的语音录制吗";
        alertView = new AlertView(title, null, "取消录制", null, new String[]{"继续录制"}, context, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 is taken as the "取消录制" button: the recording is stopped with its path and the
                // screen closes without a result. Any other position ("继续录制") only closes the
                // dialog: the recording was already stopped before it, and what was recorded stays
                // ready to send. The recorder cannot append to a clip, so it is not restarted.
                if (position == -1) {
                    SpeexTool.stop(true, tempPathSpx);
                    finish();
                } else {
                    alertView.dismiss();
                }
            }
        });
        // Non-cancelable, so the dialog closes only through its buttons.
        alertView.setCancelable(false).show();
    }

    //更新录音时长
    private void updateAudioTime() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Count goes 299 → 300 on the 300th tick, the label reads 05'00'', and no further
                // tick is posted, which caps a clip at five minutes.
                ++Count;
                String str = showTimeCount(Count);
                tv_time.setText(str);
                if (Count < 300)
                    handler.postDelayed(this, 1000);
                else {
                    // At the limit this stops the recorder and animation and shows the send button
                    // without waiting for a tap; the title text is left unchanged.
                    SpeexTool.stop();
                    mDiffuseView.stop();
                    mDiffuseView.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                }
            }
        };
        runnable.run();
    }

    /**
     * Only minutes modulo 60 and seconds are printed: 125 → "02'05''", and 3725 → 62 minutes →
     * "02'05''".
     */
    public String showTimeCount(int time) {
        int Hour = 0;
        int minute = time / 60, Minutes = 0;
        int second = time % 60;
        Hour = minute / 60;
        Minutes = minute % 60;
        return String.format("%02d'%02d''", Minutes, second);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by the final return true. While the dialog is open the key does
        // nothing; otherwise it acts like the cancel button.
        if (alertView != null && alertView.isShowing()) {

        } else {
            toStopRecord();
            showAudioCncleAlert();
        }

        return true;
    }

}
