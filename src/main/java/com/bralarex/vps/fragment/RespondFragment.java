/*
 * Shows the receipts posted for one task in one class and lets new ones be added. onCreateView
 * reads taskId, classCode and schoolId from the arguments and fetches the list with getDetail. It
 * hands the shared respondBeans list to RespondAdapter, so a refresh only needs to refill that
 * list and notify. addRespond posts a text, image or voice receipt as multipart parts and
 * refetches the list on success. Voice rows send a message to mHandler, which plays the local copy
 * of the recording through the shared PlayerManager, or starts a download when the copy is absent;
 * image rows open PreviewImageActivity.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.activity.TaskCollectActivity;
import com.bralarex.vps.adapter.GridImageAdapter;
import com.bralarex.vps.bean.TaskRespondBean;
import com.bralarex.vps.bean.TaskRespondMedia;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PlayerManager;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RespondFragment extends BaseFragment {
    @Bind(R.id.lv)
    AllListView lv;
    public View view;
    @Bind(R.id.ll_stu_check)
    LinearLayout ll_stu_check;
    private RespondAdapter mAdapter;
    /**
     * Shared by reference with mAdapter: getDetail clears and refills this same list, and mHandler
     * reads from it by row position, so it must not be swapped for a new list.
     */
    private List<TaskRespondBean> respondBeans = new ArrayList<>();
    /**
     * Singleton player shared by all rows; playRight stops it before each new start, so only one
     * recording plays at a time.
     */
    private PlayerManager pm;
    private FileDirUtil fd;
    /**
     * Icon of the recording played last; playRight resets it to the idle voice3 image and stops
     * the player before switching to another row.
     */
    private ImageView pre_voice;//上一个播放的录音
    private LoadingDialog mLoadingDialog;
    private String taskId;
    private String classCode;
    private String schoolId;
    /**
     * Bound to the looper of the thread that constructs the fragment. what 1 carries a row
     * position in arg1 and that row's voice ImageView in obj and starts playback; what 2 shows a
     * retry toast after a failed voice download.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//播放录音
                int position = msg.arg1;
                // The position comes from the rl_otherVoice tag, which the row stored when it was
                // last drawn.
                TaskRespondBean respondBean = respondBeans.get(position);
                playRight(respondBean, (ImageView) msg.obj);
            } else if (msg.what == 2) {
                ToastUtil.getInstance().showMyToast("请点击重试！");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_student_collet and then passes the root view to the host's getmVp()
        // object for position 0. The host must be a TaskCollectActivity, or that cast throws
        // ClassCastException.
        view = setFragmentView(inflater, container, R.layout.fragment_student_collet);

        ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 0);
        // initData uses lv and ll_stu_check, which must already be bound at this point; initAction
        // is empty.
        initData();
        initAction();
        return view;

    }

    /**
     * getArguments() must return a Bundle holding taskId, classCode and schoolId, because
     * getDetail sends them right away.
     */
    private void initData() {
        pm = PlayerManager.getInstance();
        fd = new FileDirUtil();
        ll_stu_check.setVisibility(View.GONE);
        taskId = getArguments().getString("taskId");
        classCode = getArguments().getString("classCode");
        schoolId = getArguments().getString("schoolId");
        // The request is issued before mAdapter is created on the next line, and its success
        // callback calls mAdapter.notifyDataSetChanged.
        getDetail();
        mAdapter = new RespondAdapter(getActivity(), respondBeans);
        lv.setAdapter(mAdapter);
        // Adds a view_bottom footer after the items; it is not part of respondBeans, so getCount
        // leaves it out.
        View view = View.inflate(getActivity(), R.layout.view_bottom, null);
        lv.addFooterView(view);
    }

    /**
     * Refetches the list the same way the first load does, showing the loading dialog again.
     */
    public void refresh() {
        getDetail();
    }

    /**
     * 添加任务回执，重新获取回执列表
     *
     * @param type     0 文本回执     1 图片回执     其他  语音回执
     * @param content
     * @param files
     */
    public void addRespond(final int type, String content, List<File> files) {//添加回执
        // Every upload carries taskId, schoolId and the class code under the key classCodes, while
        // getDetail sends the class code as classCode.
        showDialog(true);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("taskId", RequestBody.create(MediaType.parse("text/plain"), taskId));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), schoolId));
        params.put("classCodes", RequestBody.create(MediaType.parse("text/plain"), classCode));
        if (type == 0) {//文本
            params.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        } else if (type == 1) {//图片
            // With null files only the three ids are posted, for images and voice alike; an empty
            // list puts photoNum "0" and no file parts.
            if (files != null) {
                params.put("photoNum", RequestBody.create(MediaType.parse("text/plain"), files.size() + ""));
                for (int i = 0; i < files.size(); i++) {
                    RequestBody requestBody =
                            RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                    // The key splices a filename attribute after the part name. Files a.jpg and
                    // b.jpg give photoNum "2" and the keys photo0";filename="a.jpg and
                    // photo1";filename="b.jpg, so each part carries its own file name.
                    params.put("photo" + i + "\";filename=\"" + files.get(i).getName(), requestBody);
                }
            }

        } else {//语音
            // Any type other than 0 or 1 is posted as voice, with voiceNum and parts voice0,
            // voice1 and so on, keyed the same way as photos.
            if (files != null) {
                params.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), files.size() + ""));
                for (int i = 0; i < files.size(); i++) {
                    RequestBody requestBody =
                            RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                    params.put("voice" + i + "\";filename=\"" + files.get(i).getName(), requestBody);
                }
            }

        }
        // Success toasts the server message whatever the status code, and only status 1 refetches
        // the list. The error callback only hides the dialog and shows no toast.
        HttpUtil.postfile(getActivity(), null, Constant.TASK_ADDTASRESULT_V3, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                showDialog(false);
                ToastUtil.getInstance().showMyToast(message);
                if (statusCode == 1) {
                    getDetail();
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                showDialog(false);
            }
        });

    }


    /**
     * Replaces respondBeans in place rather than assigning a new list. The dialog is shown before
     * the request and hidden in both callbacks.
     */
    private void getDetail() {
        showDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        HttpUtil.post(getActivity(), null, Constant.TASK_TEMPLATE_PIC_TEXT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 with a non-null result replaces the rows, and a null result keeps
                // the old ones. Any other status keeps the rows and toasts the message. obj is
                // cast unchecked to a collection of TaskRespondBean.
                if (statusCode == 1) {
                    if (obj != null) {
                        respondBeans.clear();
                        respondBeans.addAll((Collection<? extends TaskRespondBean>) obj);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
                showDialog(false);
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                showDialog(false);
            }
        });
    }

    private void initAction() {

    }

    /**
     * Both branches post to the UI thread, so network callbacks can call it. When the fragment is
     * detached and getActivity() is null, it returns without touching the dialog.
     */
    public void showDialog(final boolean show) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (show) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created once and reused, and showing it while it is already up
                    // does nothing. Overlapping loads therefore share one dialog, and the first
                    // hide closes it.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null)
                            mLoadingDialog = new LoadingDialog(activity);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }

                }
            });

        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 播放右侧录音
     */
    private void playRight(TaskRespondBean respondBean, final ImageView imageView) {
        // Stops the current playback and resets the previous row's icon first, so tapping another
        // row switches playback and tapping the same row restarts it.
        if (pre_voice != null) {
            pre_voice.setImageResource(R.drawable.voice3);
            pm.stopPlay();
        }
        pre_voice = imageView;
        // Only the first media entry is played. The local name is the sounds directory plus the
        // text after the last slash of the media address, so an address ending in rec01.amr maps
        // to getSoundsDir() + "rec01.amr".
        String pic = respondBean.getRecordMedia().get(0).getMediaAddress();
        String voiceName = fd.getSoundsDir() + pic.substring(pic.lastIndexOf("/") + 1);
        File f = new File(voiceName);
        // Plays only a file already on disk. Otherwise it starts a download and plays nothing now;
        // a tap after the download finishes finds the file and plays it.
        if (f.exists()) {
            pm.startPlay(f.getAbsolutePath());//播放
            imageView.setImageResource(R.drawable.voicespeak);
            // voicespeak must be an animation-list drawable, or this cast to AnimationDrawable
            // fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // The listener is attached to the player after startPlay. On completion it stops the
            // player and swaps this row's icon back to voice3, which replaces the running
            // animation.
            pm.getmPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    pm.stopPlay();
                    imageView.setImageResource(R.drawable.voice3);
                }
            });
        } else {
            downLoadVoice(f.getAbsolutePath(), respondBean, true);
        }
    }

    /**
     * 下载录音文件
     *
     * @param voiceName    录音文件路径
     * @param respondBean
     * @param ShowToast    网络下载失败是否显示toast
     */
    private void downLoadVoice(String voiceName, TaskRespondBean respondBean, final Boolean ShowToast) {
        // Does nothing when the file already exists. Otherwise it creates the parent directories
        // and downloads the first media address of respondBean to that path with xUtils HttpUtils.
        File f = new File(voiceName);
        if (!f.exists()) {
            if (!f.getParentFile().isDirectory()) {
                f.getParentFile().mkdirs();
            }
            String pic = null;
            if (respondBean != null) {
                pic = respondBean.getRecordMedia().get(0).getMediaAddress();
            }
            final String finalPic = pic;
            new HttpUtils().download(finalPic, f.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Success only logs the saved path; the next playRight for that row picks the
                    // file up.
                    LogUtil.d("tag", "path==" + responseInfo.result.getPath());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The failure goes through mHandler as what 2, so the toast is shown on the
                    // handler's thread rather than in the callback.
                    if (ShowToast) {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);

                    }
                }
            });
        }
    }

    /**
     * Draws one row for each entry of the list it is given, which is the fragment's respondBeans.
     * The media type of the first media entry chooses between an image grid, a voice bar or
     * neither.
     */
    class RespondAdapter extends BaseAdapter {
        private Context mContext;
        private List<TaskRespondBean> responds;

        public RespondAdapter(Context context, List<TaskRespondBean> beans) {
            mContext = context;
            responds = beans;
        }

        @Override
        public int getCount() {
            // Counts only the items; the footer added in initData is handled by the list view.
            return responds != null ? responds.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns Integer 0 when there is no list.
            return responds != null ? responds.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled: a reused convertView already carries its ViewHolder as the tag.
            // Each visibility below is therefore set on every call, so a row does not keep another
            // row's state.
            ViewHolder mholder = null;
            if (convertView != null) {
                mholder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_respone, null);
                mholder = new ViewHolder(convertView);
                convertView.setTag(mholder);
            }
            TaskRespondBean taskRespondBean = responds.get(position);
            mholder.tv_name.setText(taskRespondBean.getTeacherName());
            // createTime is a decimal string of epoch milliseconds, formatted with pattern
            // yyyy.MM.dd HH:mm in the device's default time zone.
            if (!TextUtils.isEmpty(taskRespondBean.getCreateTime())) {
                long time = Long.parseLong(taskRespondBean.getCreateTime());
                Date date = new Date(time);
                SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                mholder.tv_time.setText(sd.format(date));
            }

            mholder.content.setText(taskRespondBean.getContent());
            // Hides the text block when the content is empty. content always shows all lines, and
            // fulltext is always hidden here.
            mholder.textLayout.setVisibility(TextUtils.isEmpty(taskRespondBean.getContent()) ? View.GONE : View.VISIBLE);
            mholder.content.setMaxLines(Integer.MAX_VALUE);
            mholder.content.setText(taskRespondBean.getContent());
            mholder.fulltext.setVisibility(View.GONE);
            // Only a refuse status equal to "2" shows tv_refuse_state; null, empty or any other
            // value hides it.
            if (!TextUtils.isEmpty(taskRespondBean.getRefuseStatus()) && taskRespondBean.getRefuseStatus().equals("2")) {
                mholder.tv_refuse_state.setVisibility(View.VISIBLE);
            } else {
                mholder.tv_refuse_state.setVisibility(View.GONE);
            }
            // Loads the teacher's head image into iv_icon, passing Utils.getDefaultFace2(1,
            // teacher name) as the fallback.
            com.bralarex.vps.utils.Utils.setHead(mContext, mholder.iv_icon, taskRespondBean.getTeacherHeadPortraitURL(), Utils.getDefaultFace2(1, taskRespondBean.getTeacherName()));

            final ArrayList<TaskRespondMedia> recordMedias = taskRespondBean.getRecordMedia();
            if (recordMedias != null && recordMedias.size() > 0) {
                // The first media entry decides the layout: "1" shows the image grid, "2" shows
                // the voice bar, and anything else hides both.
                if (recordMedias.get(0).getMediaType().equals("1")) {
                    mholder.other_voice.setVisibility(View.GONE);
                    mholder.myGridView.setVisibility(View.VISIBLE);
                    GridImageAdapter gridImageAdapter = new GridImageAdapter(recordMedias, mContext);
                    mholder.myGridView.setAdapter(gridImageAdapter);
                    // Only type "1" addresses go to the preview list, in list order.
                    final ArrayList<String> photos = new ArrayList<>();
                    for (int j = 0; j < recordMedias.size(); j++) {
                        if (recordMedias.get(j).getMediaType().equals("1")) {
                            photos.add(recordMedias.get(j).getMediaAddress());
                        }
                    }
                    mholder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // After VdsAgent records the click, the photo list, the tapped index
                            // and a growth flag go into the host's sendBundle before
                            // PreviewImageActivity opens. mContext must be a BaseActivity, and the
                            // key is spelled postion.
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", photos);
                            ((BaseActivity) mContext).sendBundle.putInt("postion", position);
                            ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                            ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);

                        }
                    });
                } else if (recordMedias.get(0).getMediaType().equals("2")) {
                    mholder.myGridView.setVisibility(View.GONE);
                    mholder.other_voice.setVisibility(View.VISIBLE);
                    mholder.voice_iv.setImageResource(R.drawable.voice3);
                    // getVoiceTime() is read as whole seconds. The bar is dip2px(mContext, 79)
                    // plus 4 pixels per second wide, so a 10-second clip adds 40 pixels and is
                    // labelled 10''.
                    int timeSize = Integer.parseInt(recordMedias.get(0).getVoiceTime().toString());
                    ViewGroup.LayoutParams layoutParams = mholder.rl_otherVoice.getLayoutParams();
                    layoutParams.width = com.bralarex.vps.utils.Utils.dip2px(mContext, 79) + timeSize * 4;
                    mholder.otherVoice_tv.setText(timeSize + "''");
                    // The position is stored again each time the row is drawn, so a recycled row
                    // sends its current position when tapped.
                    mholder.rl_otherVoice.setTag(position);
                    // The captured holder lets the click read this row's icon and tag; the handler
                    // then plays the bean at that position.
                    final ViewHolder holder = mholder;
                    mholder.other_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            //播放录音
                            Message message = new Message();
                            message.obj = holder.voice_iv;
                            message.arg1 = (Integer) holder.rl_otherVoice.getTag();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    });
                } else {
                    mholder.myGridView.setVisibility(View.GONE);
                    mholder.other_voice.setVisibility(View.GONE);
                }

            } else {
                mholder.myGridView.setVisibility(View.GONE);
                mholder.other_voice.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds one row's views, filled by ButterKnife from the id bindings below.
         */
        class ViewHolder {
            @Bind(R.id.iv_teacher_icon)
            CircleImageView iv_icon;
            @Bind(R.id.tv_teacher_name)
            TextView tv_name;
            @Bind(R.id.tv_check_in_time)
            TextView tv_time;
            @Bind(R.id.textLayout)
            LinearLayout textLayout;
            @Bind(R.id.content)
            TextView content;
            @Bind(R.id.fulltext)
            TextView fulltext;
            @Bind(R.id.gv_only_images)
            MyGridView myGridView;
            @Bind(R.id.rl_otherVoice)
            RelativeLayout rl_otherVoice;
            @Bind(R.id.voice_iv)
            ImageView voice_iv;
            @Bind(R.id.otherVoice_tv)
            TextView otherVoice_tv;
            @Bind(R.id.other_voice)
            LinearLayout other_voice;
            @Bind(R.id.tv_refuse_state)
            TextView tv_refuse_state;

            public ViewHolder(View view) {
                // Binding runs once per inflated row; recycled rows reuse the holder taken from
                // the view tag.
                ButterKnife.bind(this, view);
            }


        }
    }
}
