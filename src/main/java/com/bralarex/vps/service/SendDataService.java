/*
 * Uploads one locally saved homework batch to the server as a multipart post, then records the
 * outcome in the local database. onStartCommand reads the batch key. bindParam loads that batch's
 * list, detail, image and yunpan rows plus the user row, fills params, saves the first class code
 * and the name to shared preferences, and calls sendPost. The post callback stores results per
 * class on success, clears the running flag in both outcomes, broadcasts the status and stops the
 * service. The fields params, sendBatch and imagesBeens are rewritten on every start.
 */
package com.bralarex.vps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendDataService extends Service {
    Map<String, RequestBody> params = new HashMap<>();
    String sendBatch;
    private List<HomeworkImagesBean> imagesBeens;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what the system passes when it restarts a sticky service, so there is
        // no batch to send and the service stops right away.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // sendBatch keys every query and update below; the callbacks use the value captured when the post is sent.
        sendBatch = intent.getStringExtra("sendBatch");
        bindParam();
        // Returns the base Service result, which asks for a sticky restart; that is why the
        // null-intent case above is needed.
        return super.onStartCommand(intent, flags, startId);

    }

    private void sendPost() {
        final String batch = sendBatch;
        // The image list is captured as well, so a later start that replaces imagesBeens does not
        // change which compressed files this callback deletes.
        final List<HomeworkImagesBean> images = imagesBeens;
        HttpUtil.postfile(this, null, Constant.ADDHOMEWORK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object resultBean) {
            }

            @Override
            public void onServerDataCallBack(int status, String message, Object resultBean) {
                BeanDao homeworkListBeanDao = new BeanDao(SendDataService.this, HomeworkListBean.class);
                if (status == 1) {
                    ToastUtil.getInstance().showMyToast(message);
                    ArrayList<HomeworkListBean> beens = (ArrayList<HomeworkListBean>) resultBean;
                    // The server returns one row per class. Each row marks the local rows for that
                    // batch and class code as sent, with the status "1", and stores the homeworkId
                    // the server assigned.
                    for (int i = 0; i < beens.size(); i++) {
                        homeworkListBeanDao.updateIsSendbySendBatch(status + "", batch, beens.get(i).getClassCode());
                        homeworkListBeanDao.updateHomeworkIdSendBatch(beens.get(i).getHomeworkId(), batch, beens.get(i).getClassCode());
                    }

                    // Compressed copies are deleted only after a successful upload. On a failure
                    // status they stay on disk.
                    if (images != null && images.size() != 0) {
                        for (int i = 0; i < images.size(); i++) {
                            Utils.deleteFile(images.get(i).getCompressPath());
                        }
                    }

                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
                // The running flag is cleared whatever the status, so the batch is never left
                // marked as in progress after a server reply.
                homeworkListBeanDao.updateIsRunning("0", batch);
                Intent intent = new Intent();
                intent.setAction("com.vps.teacher.sendhomework");
                intent.putExtra("status", status + "");
                sendBroadcast(intent, "com.android.permission.HOMEWORK_RECEIVE");
                // stopSelf without a start id stops the service even if another start arrived
                // while this post was in flight.
                stopSelf();
            }

            @Override
            public void onServerDataErrorCallBack(int status, String responseString) {
                BeanDao homeworkListBeanDao = new BeanDao(SendDataService.this, HomeworkListBean.class);
                homeworkListBeanDao.updateIsRunning("0", batch);

                Intent intent = new Intent();
                intent.setAction("com.vps.teacher.sendhomework");
                intent.putExtra("status", status + "");
                sendBroadcast(intent);

                stopSelf();
            }
        }, HttpUtil.TIMEOUT_60);
    }

    private void bindParam() {
        // A fresh map for each start keeps photo parts from a previous batch out of this request.
        params = new HashMap<>();
        BeanDao<HomeworkListBean> homeworkListBeanDao = new BeanDao<>(this, HomeworkListBean.class);
        BeanDao<HomeworkDetailBean> homeworkDetailDao = new BeanDao<>(this, HomeworkDetailBean.class);
        List<HomeworkListBean> homeworkListBeens = homeworkListBeanDao.queryBySendBatch(sendBatch);
        List<HomeworkDetailBean> detailDBBeens = homeworkDetailDao.queryBySendBatch(sendBatch);
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        // Takes the first list row and the first detail row, so the batch must have at least one
        // of each. All shared fields, such as teacher name and description, come from these first
        // rows.
        HomeworkListBean listBean = homeworkListBeens.get(0);
        HomeworkDetailBean detailDBBean = detailDBBeens.get(0);
        BeanDao<HomeworkImagesBean> homeworkImagesDao = new BeanDao<>(this, HomeworkImagesBean.class);
        BeanDao<HomeworkYunpanDataBean> homeworkYunpanDataDao = new BeanDao<>(this, HomeworkYunpanDataBean.class);
        imagesBeens = homeworkImagesDao.queryBySendBatch(sendBatch);

        List<HomeworkYunpanDataBean> yunpanDataBeens = homeworkYunpanDataDao.queryBySendBatch(sendBatch);
        StringBuilder classCode = new StringBuilder();
        for (int i = 0; i < homeworkListBeens.size(); i++) {
            classCode.append(homeworkListBeens.get(i).getClassCode() + ",");
        }
        String str = classCode.substring(0, classCode.length() - 1);
        if (str.contains(",")) {
            SharePrefUtil.setStr(Constant.ADDHOMEWORK + "classCode", str.split(",")[0]);
        } else {
            SharePrefUtil.setStr(Constant.ADDHOMEWORK + "classCode", str);
        }
        LogUtil.d("tag", str);
        // Each ASCII ampersand in the description is replaced with the full-width ＆ before
        // sending.
        params.put("homeworkDesc", RequestBody.create(MediaType.parse("text/plain"), detailDBBean.getHomeworkDesc().replace("&", "＆")));
        params.put("homeworkDate", RequestBody.create(MediaType.parse("text/plain"), DateStrUtil.format(new Date(), "yyyy-MM-dd")));

        // homeworkPhotoNum counts only the files actually produced. It can be lower than the
        // number of image rows, because rows with an empty compress path or a failed resize are
        // skipped.
        if (imagesBeens.size() != 0) {
            List<File> files = getPicFileList(imagesBeens);
            for (int i = 0; i < files.size(); i++) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                params.put("homeworkPhoto" + i + "\";filename=\"" + files.get(i).getName(), body);
            }

            params.put("homeworkPhotoNum", RequestBody.create(MediaType.parse("text/plain"), files.size() + ""));
        }
        // substring(5) drops the four-digit year and the 年 character, leaving month and day plus
        // 练习. The name is sent only when it differs from that default for today.
        if (!(DateStrUtil.format(new Date(), "yyyy年M月d日").substring(5) + "练习").equals(detailDBBean.getHomeworkName().toString().trim())) {
            params.put("name", RequestBody.create(MediaType.parse("text/plain"), detailDBBean.getHomeworkName().toString().trim()));
        }
        params.put("ownerName", RequestBody.create(MediaType.parse("text/plain"), listBean.getTeacherName()));
        params.put("pubScope", RequestBody.create(MediaType.parse("text/plain"), detailDBBean.getPubScope()));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), userBean.getSchoolId()));
        params.put("sendBatch", RequestBody.create(MediaType.parse("text/plain"), listBean.getSendBatch()));
        SharePrefUtil.setStr(Constant.ADDHOMEWORK + "name", detailDBBean.getHomeworkName().toString());
        // Only the first yunpan row is sent, as its toString form. With no rows, an empty string
        // is sent so the field is always present.
        if (yunpanDataBeens.size() != 0) {
            HomeworkYunpanDataBean hydb = yunpanDataBeens.get(0);
            params.put("yunpanData", RequestBody.create(MediaType.parse("text/plain"), hydb.toString()));
            LogUtil.d("JML", "hydb.toString() = " + hydb.toString());
        } else {
            params.put("yunpanData", RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        sendPost();
    }

    /**
     * 增加图片文件到集合中
     */
    public List<File> getPicFileList(List<HomeworkImagesBean> imagesDBBeens) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imagesDBBeens.size(); i++) {
            HomeworkImagesBean imagesDBBean = imagesDBBeens.get(i);
            // Only images with a compress path are resized. revitionImageSizeHD reads the original
            // pic and writes to that path; an IOException or a null result leaves the image out of
            // the list.
            if (!TextUtils.isEmpty(imagesDBBean.getCompressPath())) {
                File file = null;
                try {
                    file = ImageUp.revitionImageSizeHD(imagesDBBean.getPic(), imagesDBBean.getCompressPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
