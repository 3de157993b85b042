/*
 * Parses a file-listing response held in a Bundle into a FileListData, using the JSON text under
 * "response" and the status under "code". On status 200 it records the count, the caller's parent
 * path and mount id. It also builds one FileData per entry of the list array, all sharing one
 * permission list read from the response. On any other status it keeps only the error code and
 * message. An unparsable response yields null rather than an object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListData extends BaseData {
	private static final String KEY_PERMISSON = "permisson";
	private static final String KEY_LIST = "list";
	private static final String KEY_COUNT = "count";

	private int count;
	private ArrayList<FileData> fileList;
	private String parentPath = "";
	private int mountId;

	public static FileListData create(Bundle bundle, String parentPath, int mountId) {

		JSONObject dataJson = null;

		try {
			// Any parse failure is swallowed here and becomes the null return below.
			dataJson = new JSONObject(bundle.getString("response"));
		} catch (Exception e) {
		}

		if (dataJson == null) {
			return null;
		} else {
			FileListData filelistData = new FileListData();
			// Bundle.getInt gives 0 when the key is absent, so a missing code takes the error
			// branch.
			int code = bundle.getInt("code");
			filelistData.setCode(code);
			if (code == 200) {
				filelistData.setCount(dataJson.optInt(KEY_COUNT));
				filelistData.setParentPath(parentPath);
				filelistData.setMountId(mountId);

				JSONArray dataArray = dataJson.optJSONArray(KEY_LIST);
				// Built once and passed to every FileData, so all entries see the same
				// permissions.
				ArrayList<String> tempPermissionList = new ArrayList<String>();
				JSONArray permissionArray = dataJson.optJSONArray(KEY_PERMISSON);
				if (permissionArray != null) {
					for (int i = 0; i < permissionArray.length(); i++) {
						String subPermission = permissionArray.optString(i);
						tempPermissionList.add(subPermission);
					}
				}

				if (dataArray != null) {
					ArrayList<FileData> tempFilelist = new ArrayList<FileData>();
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject object = dataArray.optJSONObject(i);
						FileData filedata = FileData.create(object, parentPath, tempPermissionList);
						// Entries that FileData.create rejects are dropped, so the list can be
						// shorter than count.
						if (filedata != null) {
							tempFilelist.add(filedata);
						}
					}
					filelistData.setFileList(tempFilelist);
				} else {
					// A missing list array still gives an empty list, so callers on success never
					// get a null list.
					filelistData.setFileList(new ArrayList<FileData>());
				}
			} else {
				filelistData.setErrorCode(dataJson.optInt("error_code"));
				filelistData.setErrorMsg(dataJson.optString("error_msg"));
			}
			return filelistData;
		}
	}

	/**
	 * These overrides read and write the code and error fields inherited from BaseData.
	 */
	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public int getErrorCode() {
		return error_code;
	}

	@Override
	public void setErrorCode(int errno_code) {
		this.error_code = errno_code;
	}

	@Override
	public String getErrorMsg() {
		return error_msg;
	}

	@Override
	public void setErrorMsg(String errno_msg) {
		this.error_msg = errno_msg;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<FileData> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileData> fileList) {
		this.fileList = fileList;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public int getMountId() {
		return mountId;
	}

	public void setMountId(int mountId) {
		this.mountId = mountId;
	}
}
