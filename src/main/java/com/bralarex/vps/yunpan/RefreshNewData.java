/*
 * Keeps a per-user local copy of a folder's file list in shared preferences. getRefreshNewFileData
 * asks YunPanUtils for the list on a new thread and, when server data arrives, stores it as JSON.
 * getCacheFileList reads the same entry back and parses it into FileData objects. Both build the
 * key as user name + number + fileName, so callers must pass matching values; for example "u1" + 3
 * + "docs" gives "u13docs".
 */
package com.bralarex.vps.yunpan;

import android.content.Context;

import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.library.data.FileData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 加载网络最新的数据，并保存到缓存
 */
public class RefreshNewData {
    public Context mContext;
    private String USER_NAME;

    public RefreshNewData(Context context) {
        this.mContext = context;
    }

    /**
     * Returns at once and runs the request on its own thread. Its only effect is the cache write,
     * so callers see fresh data only through a later getCacheFileList. Database results, errors,
     * no network and slow requests are all ignored.
     */
    public void getRefreshNewFileData(final Context mContext, final String fullPath,
                                      final int mountId, final String fileName) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                YunPanUtils.getInstance().getFileListByLibId(mContext, fullPath,
                        mountId, 0, new FileListManager.FileDataListener() {
                    @Override
                    public void onReceiveDataBaseData(ArrayList<FileData> arrayList) {

                    }

                    @Override
                    public void onReceiveHttpData(ArrayList<FileData> arrayList, String s, int i) {
                        // The user name is read when the response arrives, and the key uses the
                        // int passed to this callback, not mountId.
                        USER_NAME = SharePrefUtil.getStr("user_name");
                        //保存数据至缓存
                        SharePrefUtil.setStr(USER_NAME + i + fileName, JsonUtil.toJson(arrayList));
                    }

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onNetUnable() {

                    }

                    @Override
                    public void onLongTimeRequest() {

                    }
                });
            }
        });
        thread.start();

    }

    /**
     * 获取缓存数据，显示到列表
     */
    public ArrayList<FileData> getCacheFileList(final String USER_NAME, final int mCloudMountId, final String fileName) {
        ArrayList<FileData> fileDatas = null;

        // An empty or absent entry yields null rather than an empty list, so callers must handle
        // null.
        if (SharePrefUtil.getStr((USER_NAME + mCloudMountId + fileName)) == "" || SharePrefUtil.getStr((USER_NAME + mCloudMountId + fileName)) == null) {
            return null;
        }
        String values = SharePrefUtil.getStr(USER_NAME + mCloudMountId + fileName);
        fileDatas = (ArrayList<FileData>) JsonUtil.fromJson(values, new TypeToken<ArrayList<FileData>>(){}.getType());

        return fileDatas;

    }
}
