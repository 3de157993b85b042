/*
 * Builds the result of a share-link request from a response bundle: the body is parsed as JSON
 * first, then code 200 keeps the returned link with the caller's chosen action and file, while
 * other codes keep the error code and message.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileData;

import org.json.JSONObject;

public class ShareLinkData extends BaseData {
	/**
	 * Action codes the caller passes as shareAction; create stores the value unchanged and
	 * getShareLinkActionType hands it back.
	 */
	public static final int SHARE_LINK_ACTION_COPY = 1;
	public static final int SHARE_LINK_ACTION_SMS = 2;
	public static final int SHARE_LINK_ACTION_EMAIL =3;
	public static final int SHARE_LINK_ACTION_SHARE_TO_WX_SESSION =4;
	public static final int SHARE_LINK_ACTION_SHARE_TO_WX_TIMELINE =5;
	private int shareLinkActionType;
	private String link;
	private FileData fileData;

	public static ShareLinkData create(Bundle bundle,int shareAction,FileData fileData){
    	JSONObject json = null;
    	try{
    		json = new JSONObject(bundle.getString("response"));
    	}catch(Exception e){
    		
    	}
    	// Returns null whenever the body is not a JSON object, whatever the code.
    	if(json == null){
    		return null;
    	}
    	
    	ShareLinkData data = new ShareLinkData();
    	int code = bundle.getInt("code");
		data.setCode(code);
		if(code == 200){
			data.shareLinkActionType = shareAction;
			data.link = json.optString("link");
			data.fileData = fileData;
		}else{
			data.setErrorMsg(json.optString("error_msg"));
			data.setErrorCode(json.optInt("error_code"));
		}
    	
    	return data;
	}

	public int getShareLinkActionType() {
		return shareLinkActionType;
	}

	public String getLink() {
		return link;
	}
	
	public FileData getFileData(){
		return fileData;
	}
}
