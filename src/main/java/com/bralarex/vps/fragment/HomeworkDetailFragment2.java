/*
 * Shows one student's answer to a homework item with a thread of replies below it, and lets the
 * teacher add, play, delete and forward replies. onCreateView builds a header holding the
 * question, its images, the answer images and text and a cloud-file row, then wires adapters and
 * listeners. It draws what the local database already holds through refresh and then asks the
 * server for fresh detail, calling refresh again on most outcomes. refresh reloads every list from
 * BeanDao tables keyed by the submit bean, clearing and refilling the same ArrayList instances the
 * adapters hold. The reply adapter gets mHandler, and replies added here are stored as unsynced
 * rows and then posted as multipart.
 */
package com.bralarex.vps.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.HomeworkDetailActivity;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.activity.PreviewImageEditActivity;
import com.bralarex.vps.activity.TransmiReplyActivity;
import com.bralarex.vps.adapter.GridImageAdapter;
import com.bralarex.vps.adapter.HomeworkDetailListviewAdapter;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.VoiceisreadBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.ui.MyListView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PlayerManager;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeworkDetailFragment2 extends BaseFragment {
    /**
     * Reply list whose first row is the detail_top header. List position p therefore shows replys
     * index p-1, so setSelection(replys.size()) lands on the last reply. For example, with 3
     * replies, setSelection(3) selects the third one.
     */
    @Bind(R.id.lv_voice)
    MyListView lv_voice;
    private Context mContext;
    private FileDirUtil fd;
    private PlayerManager pm;
    /**
     * These lists are created once in initData and given to the grid and list adapters. refresh
     * clears and refills them in place, so the adapters keep reading the same instances.
     */
    private ArrayList<HomeworkImagesBean> homeworkImagesBeen = null;
    private ArrayList<HomeworkAnswerBean> homeworkAnswerPhotos = null;
    private ArrayList<HomeworkYunpanDataBean> homeworkYunpanDataBeen = null;
    /**
     * Starts as an empty bean and is replaced in refresh by the first stored detail row. The new
     * instance reaches the list adapter through setHomeworkDetailBean, and uploadVoice reads its
     * homework id, send batch and answer id.
     */
    private HomeworkDetailBean homeworkDetailBean = null;
    ImageView fileIcon;
    TextView filename;
    TextView filesize;
    RelativeLayout yunpanLayout;
    MyGridView mGridView;
    private GridImageAdapter gridImageAdapter;
    private GridImageAdapter mAnswerGridViewAdapter;
    MyGridView mAnswerGridView;
    TextView answerName;
    TextView answerDescription;
    TextView tv_pre;
    TextView tv_next;
    TextView chutiren;
    private BeanDao homeworkTeacherReplyDao;
    private BeanDao homeworkDetailDao;
    /**
     * Reply thread shown by lv_voice, in the order the DAO returns it. Positions carried by
     * handler messages 6 and 7 index into this list, and new replies are appended at its end.
     */
    private ArrayList<HomeworkTeacherReplyBean> replys = null;
    /**
     * Only the PICTURE entries of replys, kept in thread order. Message 6 hands this list to the
     * picture viewer and opens it at the tapped reply's index within it.
     */
    private ArrayList<HomeworkTeacherReplyBean> fullPics = null;
    /**
     * URL lists built from BASE_URL plus each bean's pic; both are rebuilt before each viewer
     * launch so they match the current grids.
     */
    private ArrayList<String> fullPic = null;
    private ArrayList<String> fullPicAnswer = null;
    private HomeworkDetailListviewAdapter homeworkDetailListviewAdapter;
    /**
     * Identifies the answer being shown. It is read from the fragment arguments in initData and
     * supplies the homework id, student name or number and class code for the queries and
     * requests.
     */
    private SubmitRankBean studentSubmitBean;
    private UserBean userBean;
    /**
     * Holds whichever long-press menu was opened last; the click listeners dismiss it through this
     * field.
     */
    private Dialog dialog;
    private BeanDao voiceisreadBeanDao;
    public static int REQUEST_CODE = 10;
    public String mIsReject = "";
    TextView problemDescription;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. The list adapter gets it in initData, downLoadVoice posts message 2 to it on
     * failure, and uploadVoice posts its delayed scroll to it.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 does nothing, 2 shows a retry toast, and any what value not listed here is
            // ignored.
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    ToastUtil.getInstance().showMyToast("\u8bf7\u70b9\u51fb\u91cd\u8bd5\uff01");
                    break;
                // Sends an existing reply again. The bean's type string is mapped back to the
                // numeric mediaType the reply endpoint takes: TEXT gives 0, PICTURE 1 and VOICE 2.
                case 3: {
                    HomeworkTeacherReplyBean replyBean = (HomeworkTeacherReplyBean) msg.obj;
                    String mediaType = null;
                    if ("TEXT".equals(replyBean.getType())) {
                        mediaType = "0";
                    } else if ("PICTURE".equals(replyBean.getType())) {
                        mediaType = "1";
                    } else if ("VOICE".equals(replyBean.getType())) {
                        mediaType = "2";
                    }
                    uploadVoice(mediaType, replyBean, true);
                    break;
                }
                case 6: {
                    int postion = msg.arg1;
                    // arg1 is the reply's index in replys. For a voice reply, obj is the tapped
                    // ImageView that playRight animates.
                    HomeworkTeacherReplyBean replyBean = replys.get(postion);
                    // The picture branch opens the edit viewer through the host activity's
                    // sendBundle. postion is the reply's index within fullPics, not within replys:
                    // for replys [TEXT, PICTURE A, VOICE, PICTURE B], tapping index 3 passes
                    // postion 1.
                    if ("VOICE".equals(replyBean.getType())) {
                        playRight(replyBean, (ImageView) msg.obj);
                    } else if ("PICTURE".equals(replyBean.getType())) {
                        //跳入二级查看界面
                        ((BaseActivity) mContext).sendBundle.putSerializable("replypics", fullPics);
                        ((BaseActivity) mContext).sendBundle.putInt("postion", fullPics.indexOf(replyBean));
                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                        ((BaseActivity) mContext).sendBundle.putInt("isreply", PreviewImageEditActivity.ISREPLY);
                        ((BaseActivity) mContext).sendBundle.putParcelableArrayList("answers", homeworkAnswerPhotos);
                        ((BaseActivity) mContext).sendBundle.putString("classCode", studentSubmitBean.getClassCode());
                        ((BaseActivity) mContext).pullInActivity(PreviewImageEditActivity.class, REQUEST_CODE);
                    }
                    break;
                }
                // Long press. obj carries the position as an Integer. Teacher replies get a menu
                // with delete and forward. Other replies whose isAnswer is not 1 get a
                // forward-only menu, and answer replies get no menu at all.
                case 7: {// 长按事件
                    final int position = (Integer) msg.obj;
                    final HomeworkTeacherReplyBean replyBean = replys.get(position);
                    if ("TEACHER".equals(replyBean.getFrom())) {
                        View view = View.inflate(mContext, R.layout.delete_menu, null);
                        dialog = new Dialog(mContext, R.style.Theme_dialog);
                        dialog.setContentView(view);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // An unsynced reply (isSyn 0) exists only locally, so it is
                                // removed from the DAO by mediaId and from the list without a
                                // request. The size check skips the removal when the list has
                                // shrunk since the menu opened, for example after a refresh.
                                if ("0".equals(replyBean.getIsSyn())) {
                                    if (position < replys.size()) {
                                        homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
                                        replys.remove(position);
                                        homeworkDetailListviewAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    } else {
                                        ToastUtil.getInstance().showMyToast("\u5220\u9664\u5931\u8d25");
                                        dialog.dismiss();
                                    }
                                } else {
                                    // A synced reply can only be deleted within two minutes of its
                                    // updateTime, read as epoch milliseconds. The limit is
                                    // 2*60*1000 = 120000 ms, so a reply stamped 100000 ms ago can
                                    // still go and one stamped 130000 ms ago cannot. updateTime
                                    // must parse as a long, or parseLong throws.
                                    Long time = Long.parseLong(replyBean.getUpdateTime());
                                    Long currenttime = System.currentTimeMillis();
                                    LogUtil.d("tag", "time==" + time + "********************currenttime==" + currenttime);
                                    if (currenttime - time > 2 * 60 * 1000) {
                                        ToastUtil.getInstance().showMyToast(mContext.getResources().getString(R.string.timeout));
                                    } else {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userId", SharePrefUtil.getStr("user_id"));
                                        params.put("replyId", replyBean.getReplyId());
                                        // On errorCode 1 the reply is removed locally the same way
                                        // as an unsynced one. Any other code shows the text passed
                                        // in currentUser, and a transport error is ignored.
                                        HttpUtil.post(mContext, null, Constant.HOMEWORK_DELETEREPLY, params, new IDataCallBack() {
                                            @Override
                                            public void onDBDataCallBack(Object obj) {
                                            }

                                            @Override
                                            public void onServerDataCallBack(int errorCode, String currentUser, Object results) {
                                                if (errorCode == 1) {
                                                    if (position < replys.size()) {
                                                        homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
                                                        replys.remove(position);
                                                        homeworkDetailListviewAdapter.notifyDataSetChanged();
                                                    } else {
                                                        ToastUtil.getInstance().showMyToast("\u5220\u9664\u5931\u8d25");
                                                        dialog.dismiss();
                                                    }
                                                } else {
                                                    ToastUtil.getInstance().showMyToast(currentUser);
                                                }
                                            }

                                            @Override
                                            public void onServerDataErrorCallBack(int errorCode, String responseString) {

                                            }
                                        });
                                    }
                                    // The menu closes as soon as the request is sent or the
                                    // timeout toast is shown; the server callback changes the list
                                    // later.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });

                        view.findViewById(R.id.rl_transimite).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Forward cannot work for an unsynced reply, so it drops the local
                                // row and list entry and shows a toast instead. A synced reply
                                // opens TransmiReplyActivity with its replyId and replyFrom 0.
                                if ("0".equals(replyBean.getIsSyn())) {
                                    homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
                                    if (position < replys.size()) {
                                        replys.remove(position);
                                        homeworkDetailListviewAdapter.notifyDataSetChanged();
                                        ToastUtil.getInstance().showMyToast("\u8fd8\u672a\u63d0\u4ea4\u6210\u529f\uff01");
                                        dialog.dismiss();
                                    } else {
                                        ToastUtil.getInstance().showMyToast("\u5220\u9664\u5931\u8d25");
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                    ((BaseActivity) getActivity()).sendBundle.putString("homeworkId", replyBean.getHomeworkId());
                                    ((BaseActivity) getActivity()).sendBundle.putString("studentNumber", replyBean.getStudentNum());
                                    ((BaseActivity) getActivity()).sendBundle.putString("replyId", replyBean.getReplyId());
                                    ((BaseActivity) getActivity()).sendBundle.putString("replyFrom", "0");
                                    ((BaseActivity) getActivity()).pullInActivity(TransmiReplyActivity.class);
                                }
                            }
                        });

                    } else if (!replyBean.getIsAnswer().equals("1")) {
                        // Replies from others only get forward: the delete row is hidden. A synced
                        // reply is forwarded with its mediaId under replyId and with replyFrom 1.
                        View view = View.inflate(mContext, R.layout.delete_menu, null);
                        view.findViewById(R.id.rl_delete).setVisibility(View.GONE);
                        dialog = new Dialog(mContext, R.style.Theme_dialog);
                        dialog.setContentView(view);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                        view.findViewById(R.id.rl_transimite).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if ("0".equals(replyBean.getIsSyn())) {
                                    homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
                                    if (position < replys.size()) {
                                        replys.remove(position);
                                        homeworkDetailListviewAdapter.notifyDataSetChanged();
                                        ToastUtil.getInstance().showMyToast("\u8fd8\u672a\u63d0\u4ea4\u6210\u529f\uff01");
                                        dialog.dismiss();
                                    } else {
                                        ToastUtil.getInstance().showMyToast("\u5220\u9664\u5931\u8d25");
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                    ((BaseActivity) getActivity()).sendBundle.putString("homeworkId", replyBean.getHomeworkId());
                                    ((BaseActivity) getActivity()).sendBundle.putString("studentNumber", replyBean.getStudentNum());
                                    ((BaseActivity) getActivity()).sendBundle.putString("replyId", replyBean.getMediaId());
                                    ((BaseActivity) getActivity()).sendBundle.putString("replyFrom", "1");
                                    ((BaseActivity) getActivity()).pullInActivity(TransmiReplyActivity.class);
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }
    };

    /**
     * The order of steps matters. The header views must be found before initData gives the grids
     * their adapters. initBeanDao must run before refresh uses homeworkTeacherReplyDao, and
     * initData must set studentSubmitBean before refresh and the request read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.homeworkdetail_item);
        // Inflated without a parent and added as a list header, so the question and answer scroll
        // together with the replies.
        View detailTop = inflater.inflate(R.layout.detail_top, null);
        problemDescription = (TextView) detailTop.findViewById(R.id.problemDescription);
        chutiren = (TextView) detailTop.findViewById(R.id.chutiren);
        filename = (TextView) detailTop.findViewById(R.id.filename);
        filesize = (TextView) detailTop.findViewById(R.id.filesize);
        fileIcon = (ImageView) detailTop.findViewById(R.id.fileIcon);
        mGridView = (MyGridView) detailTop.findViewById(R.id.gv_only_images);
        yunpanLayout = (RelativeLayout) detailTop.findViewById(R.id.yunpanLayout);
        answerName = (TextView) detailTop.findViewById(R.id.answerName);
        tv_pre = (TextView) detailTop.findViewById(R.id.tv_pre);
        tv_next = (TextView) detailTop.findViewById(R.id.tv_next);
        answerDescription = (TextView) detailTop.findViewById(R.id.answerDescription);
        mAnswerGridView = (MyGridView) detailTop.findViewById(R.id.gv_answer_images);
        // The header is added before initData calls setAdapter; on platform versions before 4.4,
        // adding a header after setAdapter throws.
        lv_voice.addHeaderView(detailTop);
        initData();
        initBeanDao();
        initAction();
        if (isAdded()) {
            refresh(true);
        }
        // The stored copy is drawn first; this request's callbacks then redraw from the database.
        getHomeworkDetailData(studentSubmitBean);
        return view;
    }

    private void initBeanDao() {
        homeworkTeacherReplyDao = new BeanDao(mContext, HomeworkTeacherReplyBean.class);
        homeworkDetailDao = new BeanDao(mContext, HomeworkDetailBean.class);
        voiceisreadBeanDao = new BeanDao(mContext, VoiceisreadBean.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Icon of the voice reply most recently started. playRight sets its tag to "from,mediaId", and
     * onPause, stopVoice and the next playRight split that tag on the comma.
     */
    private ImageView pre_voice;

    /**
     * Hands the active icon to the PlayerManager singleton and saves its media id in preferences
     * as preMediaId, so onResume can tell the adapter which voice was last active. A tag of
     * "TEACHER,abc" stores "abc"; a tag without a comma stores nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pre_voice != null) {
            LogUtil.d("tag", "pre_voice is not null");
            pm.setPre_voice(pre_voice);
            String[] str = pre_voice.getTag().toString().trim().split(",");
            if (str.length > 1) {
                SharePrefUtil.setStr("preMediaId", str[1]);
            }
        } else {
            LogUtil.d("tag", "pre_voice is null");
        }
    }

    /**
     * Depends on initData having created the adapter in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("tag", SharePrefUtil.getStr("preMediaId"));
        homeworkDetailListviewAdapter.setPreMediaId(SharePrefUtil.getStr("preMediaId"));
    }

    /**
     * Forgets the active icon and redraws, so no row stays shown as playing after the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        pre_voice = null;
        homeworkDetailListviewAdapter.notifyDataSetChanged();
    }

    /**
     * The arguments must contain submitRankBean. mContext is the host activity, which later code
     * casts to BaseActivity and HomeworkDetailActivity.
     */
    private void initData() {
        studentSubmitBean = (SubmitRankBean) getArguments().getSerializable("submitRankBean");
        mContext = getActivity();
        fd = new FileDirUtil();
        pm = PlayerManager.getInstance();
        homeworkImagesBeen = new ArrayList<>();
        homeworkYunpanDataBeen = new ArrayList<>();
        replys = new ArrayList<HomeworkTeacherReplyBean>();
        fullPics = new ArrayList<HomeworkTeacherReplyBean>();
        fullPic = new ArrayList<String>();
        fullPicAnswer = new ArrayList<String>();
        homeworkAnswerPhotos = new ArrayList<>();
        homeworkDetailBean = new HomeworkDetailBean();
        gridImageAdapter = new GridImageAdapter(homeworkImagesBeen, mContext);
        mGridView.setAdapter(gridImageAdapter);
        mAnswerGridViewAdapter = new GridImageAdapter(homeworkAnswerPhotos, mContext);
        mAnswerGridView.setAdapter(mAnswerGridViewAdapter);
        // The adapter starts with the empty detail bean created above; refresh passes it the
        // stored one.
        homeworkDetailListviewAdapter = new HomeworkDetailListviewAdapter(replys, mContext, mHandler, studentSubmitBean, homeworkDetailBean);
        lv_voice.setAdapter(homeworkDetailListviewAdapter);
    }

    /**
     * Reloads the whole screen from the local database. When no detail row exists for this
     * homework id and student name, nothing changes. isBottom true scrolls to the last reply, and
     * false scrolls to the first list row.
     */
    public void refresh(boolean isBottom) {
        BeanDao homeworkDetailDao = new BeanDao(mContext, HomeworkDetailBean.class);
        // The detail and question images are looked up by student name, while answers and replies
        // use the student number.
        ArrayList<HomeworkDetailBean> homeworkDetailBeans = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkIDAndSutName(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentName());
        if (!Utils.collectionIsEmpty(homeworkDetailBeans)) {

            answerName.setText(studentSubmitBean.getStudentName() + "\u7684\u7b54\u6848\uff1a");
            homeworkDetailBean = homeworkDetailBeans.get(0);
            homeworkImagesBeen.clear();
            BeanDao homeworkImagesDao = new BeanDao(mContext, HomeworkImagesBean.class);
            homeworkImagesBeen.addAll((Collection<HomeworkImagesBean>) homeworkImagesDao.queryByHomeWorkIDAndSutName(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentName()));
            if (Utils.collectionIsEmpty(homeworkImagesBeen)) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                gridImageAdapter.notifyDataSetChanged();
            }

            BeanDao homeworkAnswerBeanDao = new BeanDao(mContext, HomeworkAnswerBean.class);
            homeworkAnswerPhotos.clear();
            // The answer rows are split by type. PICTURE rows fill the answer grid, and the first
            // TEXT row's pic field holds the written answer shown below it.
            homeworkAnswerPhotos.addAll((Collection<HomeworkAnswerBean>) homeworkAnswerBeanDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentNumber(), "PICTURE"));
            if (Utils.collectionIsEmpty(homeworkAnswerPhotos)) {
                mAnswerGridView.setVisibility(View.GONE);
            } else {
                mAnswerGridView.setVisibility(View.VISIBLE);
                mAnswerGridViewAdapter.notifyDataSetChanged();
            }

            ArrayList<HomeworkAnswerBean> homeworkAnswerContent = new ArrayList<HomeworkAnswerBean>();
            homeworkAnswerContent.addAll((Collection<HomeworkAnswerBean>) homeworkAnswerBeanDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentNumber(), "TEXT"));
            if (!Utils.collectionIsEmpty(homeworkAnswerContent)) {
                if (TextUtils.isEmpty(homeworkAnswerContent.get(0).getPic())) {
                    answerDescription.setVisibility(View.GONE);
                } else {
                    answerDescription.setVisibility(View.VISIBLE);
                }
                answerDescription.setText(homeworkAnswerContent.get(0).getPic());
            } else {
                answerDescription.setVisibility(View.GONE);
            }
            homeworkYunpanDataBeen.clear();
            BeanDao homeworkYunpanDataDao = new BeanDao(mContext, HomeworkYunpanDataBean.class);
            // Cloud files are keyed by homework id alone, and only the first entry is shown in the
            // header.
            homeworkYunpanDataBeen.addAll((Collection<HomeworkYunpanDataBean>) homeworkYunpanDataDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId()));
            problemDescription.setText("\u9898\u76ee\u63cf\u8ff0\uff1a" + homeworkDetailBean.getHomeworkDesc());
            chutiren.setText("(\u51fa\u9898\u4eba\uff1a" + homeworkDetailBean.getTeacherName() + "\u8001\u5e08)");
            if (Utils.collectionIsEmpty(homeworkYunpanDataBeen)) {
                yunpanLayout.setVisibility(View.GONE);
            } else {
                yunpanLayout.setVisibility(View.VISIBLE);
                HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
                // The type is appended only when the name has no dot: name "notes" with type "pdf"
                // shows "notes.pdf", while "notes.pdf" is shown as it is.
                if (!homeworkYunpanDataBean.getFileName().contains(".") && !TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {
                    filename.setText(homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
                } else {
                    filename.setText(homeworkYunpanDataBean.getFileName());
                }
                // The size is parsed as a long; an empty size or "0" hides the size view.
                if (!TextUtils.isEmpty(homeworkYunpanDataBean.getSize()) && !homeworkYunpanDataBean.getSize().equals("0")) {
                    filesize.setVisibility(View.VISIBLE);
                    filesize.setText(Util.formatFileSize(mContext, Long.parseLong(homeworkYunpanDataBean.getSize())));
                } else {
                    filesize.setVisibility(View.GONE);
                }
                // An entry with no file type gets the folder icon; otherwise the icon is chosen
                // from the name plus type.
                if (TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {
                    fileIcon.setImageResource(R.drawable.ic_dir_g);
                } else {
                    fileIcon.setImageResource(Utils.getExtensionIcon(mContext, homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType()));
                }
            }
            // Replies are reloaded by homework id and student number, and fullPics is rebuilt from
            // them so that message 6 indexes stay in step.
            replys.clear();
            replys.addAll((Collection<HomeworkTeacherReplyBean>) homeworkTeacherReplyDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentNumber()));
            fullPics.clear();
            for (int i = 0; i < replys.size(); i++) {
                HomeworkTeacherReplyBean homeworkTeacherReplyBean = replys.get(i);
                if ("PICTURE".equals(homeworkTeacherReplyBean.getType())) {
                    fullPics.add(homeworkTeacherReplyBean);
                } else if ("VOICE".equals(homeworkTeacherReplyBean.getType())) {
                    // The local voice path is the sounds directory plus the last path segment of
                    // the content. For example, "/upload/a/b.amr" maps to soundsDir + "b.amr". The
                    // download starts silently with showFailure false and is skipped if the file
                    // already exists.
                    String voiceName = fd.getSoundsDir() + homeworkTeacherReplyBean.getContent().substring(homeworkTeacherReplyBean.getContent().lastIndexOf("/") + 1);
                    downLoadVoice(voiceName, homeworkTeacherReplyBean, false);// 先下载到本地
                }
            }
            homeworkDetailListviewAdapter.setHomeworkDetailBean(homeworkDetailBean);
            homeworkDetailListviewAdapter.notifyDataSetChanged();
            // replys.size() is the last reply's list position because of the header; with no
            // replies the list is not moved.
            if (isBottom) {
                if (lv_voice != null && !Utils.collectionIsEmpty(replys)) {
                    lv_voice.setSelection(replys.size());
                }
            } else {
                if (lv_voice != null && !Utils.collectionIsEmpty(replys)) {
                    lv_voice.setSelection(0);
                }
            }

            // Question and answer images are fetched into Picasso's cache with no target, so the
            // viewers open them faster.
            fullPicAnswer.clear();
            for (HomeworkAnswerBean myworkPhotoBean : homeworkAnswerPhotos) {
                fullPicAnswer.add(Constant.BASE_URL + myworkPhotoBean.getPic());
            }
            for (HomeworkImagesBean homeworkBean : homeworkImagesBeen) {
                if (!TextUtils.isEmpty(homeworkBean.getPic())) {
                    Picasso.with(mContext).load(Constant.BASE_URL + homeworkBean.getPic()).fetch();
                }
            }
            //预加载答案图片
            for (String reply : fullPicAnswer) {
                if (!TextUtils.isEmpty(reply)) {
                    LogUtil.d("tag", "reply===" + reply);
                    Picasso.with(mContext).load(reply).fetch(new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.d("tag", "Picasso  fetch onSuccess");
                        }

                        @Override
                        public void onError() {
                            LogUtil.d("tag", "Picasso  fetch onError");
                        }
                    });
                }
            }
            // The previous and next arrows follow the activity's current student. With 3 students,
            // position 0 hides previous and shows next, and position 2 shows previous and hides
            // next. INVISIBLE keeps the space each arrow takes.
            if (mContext != null && mContext instanceof HomeworkDetailActivity) {
                if (((HomeworkDetailActivity) mContext).position > 0) {
                    tv_pre.setVisibility(View.VISIBLE);
                } else {
                    tv_pre.setVisibility(View.INVISIBLE);
                }
                if (((HomeworkDetailActivity) mContext).position < ((HomeworkDetailActivity) mContext).studentSubmitBeans.size() - 1) {
                    tv_next.setVisibility(View.VISIBLE);
                } else {
                    tv_next.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Redraws the thread and jumps to the last reply, using the same header offset as refresh.
     */
    public void redrawAndScrollToLastReply() {
        homeworkDetailListviewAdapter.notifyDataSetChanged();
        if (lv_voice != null && !Utils.collectionIsEmpty(replys)) {
            lv_voice.setSelection(replys.size());
        }
    }

    public void scrollToLastReply() {
        if (lv_voice != null && !Utils.collectionIsEmpty(replys)) {
            lv_voice.setSelection(replys.size());
        }
    }

    private void initAction() {
        // Tapping a question image rebuilds fullPic from the current grid and opens the read-only
        // viewer at the tapped index.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int postion, long id) {
                fullPic.clear();
                for (HomeworkImagesBean myworkPhotoBean : homeworkImagesBeen) {
                    fullPic.add(Constant.BASE_URL + myworkPhotoBean.getPic());
                }
                ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", fullPic);
                ((BaseActivity) mContext).sendBundle.putInt("postion", postion);
                ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                ((BaseActivity) mContext).sendBundle.putString("good", "0");
                ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
            }
        });
        // Tapping an answer image opens the edit viewer with ISNOTREPLY and the answer beans. The
        // launch uses REQUEST_CODE, so the host activity gets the result.
        mAnswerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int postion, long id) {
                fullPicAnswer.clear();
                for (HomeworkAnswerBean myworkPhotoBean : homeworkAnswerPhotos) {
                    fullPicAnswer.add(Constant.BASE_URL + myworkPhotoBean.getPic());
                }
                ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", fullPicAnswer);
                ((BaseActivity) mContext).sendBundle.putInt("postion", postion);
                ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                ((BaseActivity) mContext).sendBundle.putInt("isreply", PreviewImageEditActivity.ISNOTREPLY);
                ((BaseActivity) mContext).sendBundle.putParcelableArrayList("answers", homeworkAnswerPhotos);
                ((BaseActivity) mContext).sendBundle.putString("classCode", studentSubmitBean.getClassCode());
                ((BaseActivity) mContext).pullInActivity(PreviewImageEditActivity.class, REQUEST_CODE);
            }
        });
        // Only the first cloud entry is opened. With no ccId, the link opens in the web view. With
        // a ccId and status "0", the web view opens with isChanged false. Any other status plays
        // the ccId in MediaPlayActivity.
        yunpanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
                if (TextUtils.isEmpty(homeworkYunpanDataBean.getCcId())) {
                    Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
                    intent.putExtra("filename", homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
                    startActivity(intent);
                } else {
                    if ("0".equals(homeworkYunpanDataBean.getStatus())) {
                        Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                        intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
                        intent.putExtra("filename", homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
                        intent.putExtra("isChanged", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
                        intent.putExtra("videoId", homeworkYunpanDataBean.getCcId());
                        intent.putExtra("videoName", homeworkYunpanDataBean.getFileName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // Any touch on the list hides the activity's bottom panel and the keyboard. Returning
        // false leaves the event to the list, so scrolling and clicks still work.
        lv_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((HomeworkDetailActivity) mContext).homeworkDetail_bottom_other.setVisibility(View.GONE);
                Utils.hideKeyboard((BaseActivity) mContext);
                return false;
            }
        });
        // 上一个学生答案
        tv_pre.setOnClickListener(new View.OnClickListener() {
            // The activity switches to the previous student first, and both arrows are then set
            // again from its new position.
            @Override
            public void onClick(View v) {
                ((HomeworkDetailActivity) getActivity()).preStudent();
                if (((HomeworkDetailActivity) getActivity()).position > 0) {
                    tv_pre.setVisibility(View.VISIBLE);
                } else {
                    tv_pre.setVisibility(View.INVISIBLE);
                }
                if (((HomeworkDetailActivity) getActivity()).position <
                        ((HomeworkDetailActivity) getActivity()).studentSubmitBeans.size() - 1) {
                    tv_next.setVisibility(View.VISIBLE);
                } else {
                    tv_next.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 下一个学生答案
        tv_next.setOnClickListener(new View.OnClickListener() {
            // Same as the previous arrow, after the activity has moved to the next student.
            @Override
            public void onClick(View v) {
                ((HomeworkDetailActivity) getActivity()).nextStudent();
                if (((HomeworkDetailActivity) getActivity()).position > 0) {
                    tv_pre.setVisibility(View.VISIBLE);
                } else {
                    tv_pre.setVisibility(View.INVISIBLE);
                }
                if (((HomeworkDetailActivity) getActivity()).position <
                        ((HomeworkDetailActivity) getActivity()).studentSubmitBeans.size() - 1) {
                    tv_next.setVisibility(View.VISIBLE);
                } else {
                    tv_next.setVisibility(View.INVISIBLE);
                }
            }
        });
        /*题目描述复制*/
        problemDescription.setOnLongClickListener(new View.OnLongClickListener() {
            // Returns false, so the long click is not marked as consumed after the copy menu
            // shows.
            @Override
            public boolean onLongClick(View v) {
                Utils.showCopy(getActivity(), problemDescription);
                return false;
            }
        });
    }

    /**
     * Stops playback and resets the active icon to its still image: voice6 for teacher replies and
     * voice3 for others.
     */
    public void stopVoice() {
        PlayerManager.getInstance().stopPlay();
        if (pre_voice != null) {
            String[] str = pre_voice.getTag().toString().trim().split(",");
            pre_voice.setImageResource("TEACHER".equals(str[0]) ? R.drawable.voice6 : R.drawable.voice3);
            pre_voice = null;
        }
    }

    /**
     * 语音播放
     */
    private void playRight(HomeworkTeacherReplyBean homeworkTeacherReplyBean, ImageView imageView) {

        // Tapping the voice that is playing stops it and returns. Tapping any other voice resets
        // the old icon and goes on to play the new one. The old icon is reset only when its tag
        // has both parts.
        if (pre_voice != null) { // 暂停动画，暂停播放
            String[] str = pre_voice.getTag().toString().trim().split(",");
            if (str.length > 1) {
                pre_voice.setImageResource("TEACHER".equals(str[0]) ? R.drawable.voice6 : R.drawable.voice3);
                if (homeworkTeacherReplyBean.getMediaId().equals(str[1]) && pm.isPlaying()) { // 暂停
                    pm.stopPlay();
                    return;
                }
            }
        }
        pre_voice = imageView;
        if (pre_voice != null) {
            // The tag written here is what later taps, onPause and stopVoice read back.
            pre_voice.setTag(homeworkTeacherReplyBean.getFrom() + "," + homeworkTeacherReplyBean.getMediaId());
        }
        String pic = homeworkTeacherReplyBean.getContent();
        String voiceName = fd.getSoundsDir() + pic.substring(pic.lastIndexOf("/") + 1);
        // Playing a parent's voice marks it read both in the voice-read table and on the stored
        // reply.
        if ("PARENTS".equals(homeworkTeacherReplyBean.getFrom())) {//查看过，置为1
            voiceisreadBeanDao.updateIsreadByVoiceName(pic.substring(pic.lastIndexOf("/") + 1));
            homeworkTeacherReplyBean.setIsRead("1");
            homeworkTeacherReplyDao.updata(homeworkTeacherReplyBean);//添加状态
        }
        File f = new File(voiceName);
        // A local file plays at once with an animated icon, whose completion listener stops the
        // player and restores the still icon. A missing file is only downloaded, with failures
        // reported, so the next tap plays it.
        if (f.exists()) { // 如果存在就直接播放
            pm.startPlay(f.getAbsolutePath());
            imageView.setImageResource("TEACHER".equals(homeworkTeacherReplyBean.getFrom()) ? R.drawable.voicespeak_right : R.drawable.voicespeak);
            // The cast requires voicespeak and voicespeak_right to be AnimationDrawable resources.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            pm.getmPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    pm.stopPlay();
                    imageView.setImageResource("TEACHER".equals(homeworkTeacherReplyBean.getFrom()) ? R.drawable.voice6 : R.drawable.voice3);
                }
            });
        } else { // 如果文件不存在就要下载
            downLoadVoice(f.getAbsolutePath(), homeworkTeacherReplyBean, true);
        }
    }

    /**
     * 获取判题明细信息
     *
     * @param studentSubmitBean
     */
    public void getHomeworkDetailData(SubmitRankBean studentSubmitBean) {
        // Needs a stored user for the school id. homeworkBackState 1 is both sent and saved in
        // preferences. Every outcome except a server errorCode 0 ends in refresh(true), so the
        // screen redraws from whatever the database then holds.
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("schoolId", userBean.getSchoolId());
        params.put("classCode", studentSubmitBean.getClassCode());
        params.put("studentNumber", studentSubmitBean.getStudentNumber());
        params.put("homeworkId", studentSubmitBean.getHomeworkId());
        params.put("homeworkBackState", "1");
        SharePrefUtil.setStr("homeworkBackState", "1");
        HttpUtil.postWait(getActivity(), null, Constant.HOMEWORKANSWERDETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // TODO 判题和讨论的是否需要耗时操作

                refresh(true);
            }

            @Override
            public void onServerDataCallBack(int errorCode, String currentUser, Object results) {
                if (errorCode == 0) {
                    ToastUtil.getInstance().showMyToast(TextUtils.isEmpty(currentUser) ? "\u5237\u65b0\u5931\u8d25\uff01" : currentUser);
                } else {
                    refresh(true);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String responseString) {
                refresh(true);
            }
        });
    }

    /**
     * Does nothing if the file exists; otherwise it creates the parent directory and downloads
     * BASE_URL plus the reply content to that path. The callback runs later. A failure posts
     * message 2 only when showFailure is true, and success only logs.
     */
    private void downLoadVoice(String voiceName, HomeworkTeacherReplyBean homeworkTeacherReplyBean, final Boolean showFailure) {
        File f = new File(voiceName);
        if (!f.exists()) {
            if (!f.getParentFile().isDirectory()) {
                f.getParentFile().mkdirs();
            }
            String pic = null;
            if (homeworkTeacherReplyBean != null) {
                pic = homeworkTeacherReplyBean.getContent();
            }
            final String finalPic = pic;
            new HttpUtils().download(Constant.BASE_URL + finalPic, f.getAbsolutePath(), new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    LogUtil.d("tag", "path==" + responseInfo.result.getPath());
                }

                @Override
                public void onFailure(HttpException exception, String errorMsg) {
                    if (showFailure) {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Creates a new teacher reply locally, then sends it. content is the text with & replaced by
     * the full-width ampersand, or, when content is null, the file's absolute path. Nothing
     * happens if homeworkDetailBean is null.
     */
    public void uploadVoice(final String typeNum, final String content, final File voiceFile, final int voiceTime) {
        final HomeworkTeacherReplyBean replyBean = new HomeworkTeacherReplyBean();
        if (homeworkDetailBean != null) {
            if (homeworkDetailBean.getHomeworkId() != null) {
                replyBean.setHomeworkId(homeworkDetailBean.getHomeworkId());
            }
            replyBean.setUserId(SharePrefUtil.getStr("user_id"));
            replyBean.setSendBatch(homeworkDetailBean.getSendBatch());
            replyBean.setContent(content == null ? voiceFile.getAbsolutePath() : content.replace("&", "\uff06"));
            replyBean.setLocalContent(content == null ? voiceFile.getAbsolutePath() : content.replace("&", "\uff06"));
            replyBean.setIsSyn("0");
            replyBean.setVoiceTime(voiceTime + "");
            if ("0".equals(typeNum)) {
                replyBean.setType("TEXT");
            } else if ("1".equals(typeNum)) {
                replyBean.setType("PICTURE");
            } else if ("2".equals(typeNum)) {
                replyBean.setType("VOICE");
            }
            replyBean.setFrom("TEACHER");
            String updateTime;
            // updateTime is one more than the last reply's. A last value of "1000" gives "1001".
            // With no replies, or a last value that is empty or contains "null", the base is 1,
            // giving "2".
            if (Utils.collectionIsEmpty(replys)) {
                updateTime = "1";
            } else {
                updateTime = replys.get(replys.size() - 1).getUpdateTime();
                if (TextUtils.isEmpty(updateTime)) {
                    updateTime = "1";
                } else if (updateTime.contains("null")) {
                    updateTime = "1";
                }
            }
            replyBean.setUpdateTime((Long.parseLong(updateTime) + 1) + "");
            replyBean.setStudentNum(studentSubmitBean.getStudentNumber());
            replyBean.setHomeworkAnswerId(homeworkDetailBean.getHomeworkAnswerId());
            // The random mediaId is the key that local delete and forward use for this row until
            // the server list replaces it.
            replyBean.setId(homeworkDetailBean.getSendBatch() + studentSubmitBean.getStudentNumber() + replyBean.getContent());
            replyBean.setMediaId(UUID.randomUUID().toString());
            // isRunning 1 marks the reply as in flight; every server callback sets it back to 0.
            replyBean.setIsRunning("1");
            replys.add(replyBean);
            if ("1".equals(typeNum)) {
                fullPics.add(replyBean);
            }
            homeworkDetailListviewAdapter.notifyDataSetChanged();
            // The scroll is deferred 100 ms so it runs after the list has processed the data
            // change.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_voice.setSelection(homeworkDetailListviewAdapter.getCount());
                }
            }, 100);
            // The row is stored before the request is sent, so it survives even if the response
            // never arrives.
            homeworkTeacherReplyDao.createOrUpdate(replyBean);
            uploadVoice(typeNum, replyBean, false);
        }
    }

    /**
     * 回复作业讨论
     *
     * @param typeNum
     */
    public void uploadVoice(final String typeNum, final HomeworkTeacherReplyBean reply, final boolean isnetPic) {

        // The content is treated as a file path. When a file exists there, it is attached as a
        // multipart part whose key carries the file name into the part header, and fileName is
        // also sent. Text replies find no such file.
        File f = new File(reply.getContent());
        userBean = new BeanDao(mContext, UserBean.class).queryUser();
        Map<String, RequestBody> params = new HashMap<>();

        // Every field is a text/plain part; voiceNum is always "1" and updateTime is always empty.
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), userBean.getSchoolId()));
        params.put("classCode", RequestBody.create(MediaType.parse("text/plain"), studentSubmitBean.getClassCode()));
        params.put("homeworkAnswerId", RequestBody.create(MediaType.parse("text/plain"), homeworkDetailBean.getHomeworkAnswerId()));
        params.put("mediaType", RequestBody.create(MediaType.parse("text/plain"), typeNum));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), reply.getContent()));
        params.put("from", RequestBody.create(MediaType.parse("text/plain"), "THEARCH"));
        if (typeNum.equals("2")) {
        }
        params.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), "1"));
        params.put("updateTime", RequestBody.create(MediaType.parse("text/plain"), ""));
        if (f.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            params.put("file\";filename=\"" + f.getName(), requestFile);
            params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), f.getName()));

        }
        HttpUtil.postfile(mContext, null, Constant.HOMEWORK_REPLY, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int errorCode, String currentUser, Object results) {
                // errorCode 0 shows the server's message, clears the in-flight flag for this send
                // batch and redraws.
                if (errorCode == 0) {
                    ToastUtil.getInstance().showMyToast(currentUser);
                    reply.setIsRunning("0");
                    homeworkTeacherReplyDao.updateIsRunning("0", reply.getSendBatch());
                    refresh(true);
                } else {
                    ArrayList<HomeworkTeacherReplyBean> replyBeens = new ArrayList<>();
                    // errorCode 1 means the reply was accepted. A sent picture's local file is
                    // deleted, and the reply is saved as no longer running. Its unsynced copy is
                    // removed by mediaId, and deleteByParam gets homework id, student number and
                    // TEACHER. The server's list is then stored as synced TEACHER rows.
                    if (errorCode == 1) {
                        if (reply.getType().toString().contains("PICTURE")) {
                            Utils.deleteFile(reply.getContent());
                        }
                        reply.setIsRunning("0");
                        homeworkTeacherReplyDao.createOrUpdate(reply);
                        homeworkTeacherReplyDao.deleteByParamSyn("homeworkId", homeworkDetailBean.getHomeworkId(), "mediaId", reply.getMediaId());
                        homeworkTeacherReplyDao.deleteByParam("homeworkId", homeworkDetailBean.getHomeworkId(), "studentNum", studentSubmitBean.getStudentNumber(), "TEACHER");
                        replyBeens.addAll((Collection<HomeworkTeacherReplyBean>) results);
                        for (int i = 0; i < replyBeens.size(); i++) {
                            HomeworkTeacherReplyBean replyBean = replyBeens.get(i);
                            // Server rows without a mediaId take their replyId, so local delete by
                            // mediaId still finds them.
                            if (TextUtils.isEmpty(replyBean.getMediaId())) {
                                replyBean.setMediaId(replyBean.getReplyId());
                            }
                            replyBean.setHomeworkId(homeworkDetailBean.getHomeworkId());
                            replyBean.setUserId(SharePrefUtil.getStr("user_id"));
                            replyBean.setSendBatch(homeworkDetailBean.getSendBatch());
                            replyBean.setStudentNum(studentSubmitBean.getStudentNumber());
                            replyBean.setHomeworkAnswerId(homeworkDetailBean.getHomeworkAnswerId());
                            replyBean.setIsSyn("1");
                            replyBean.setFrom("TEACHER");
                            replyBean.setId(homeworkDetailBean.getSendBatch() + studentSubmitBean.getStudentNumber() + replyBean.getContent());
                            if (i == replyBeens.size() - 1 && reply.getType().equals("PICTURE")) {//图片
                                String path = replyBean.getContent();
                                if (path.contains("mnt") || path.contains("storage")) {
                                    path = "file://" + path.replace(Constant.BASE_URL, "");
                                } else {
                                    path = Constant.BASE_URL + path;
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    Picasso.with(mContext).load(path).fetch();
                                }
                                replyBean.setLocalContent(reply.getLocalContent());
                            }
                        }
                        homeworkTeacherReplyDao.createOrUpdateList(replyBeens);

                    }
                    refresh(true);
                }
            }

            // A transport error also clears the in-flight flag and redraws. The unsynced row stays
            // stored, so it can be sent again through message 3.
            @Override
            public void onServerDataErrorCallBack(int errorCode, String responseString) {
                reply.setIsRunning("0");
                homeworkTeacherReplyDao.updateIsRunning("0", reply.getSendBatch());
                refresh(true);
            }
        });
    }
}
