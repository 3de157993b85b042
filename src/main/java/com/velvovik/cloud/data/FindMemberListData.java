/*
 * Turns a member-search response bundle into a result: code 200 yields member entries parsed from
 * a JSON array, and any other code yields an error code and message parsed from a JSON object.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.GroupAndMemberData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindMemberListData extends BaseData {

	private ArrayList<GroupAndMemberData> mList;

	public static FindMemberListData create(Bundle bundle) {
		FindMemberListData result = new FindMemberListData();
		int code = bundle.getInt("code");
		result.setCode(code);

		// On success an unparsable body still gives an empty list, so getList returns null only
		// after a non-200 code.
		if (code == 200) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(bundle.getString("response"));
			} catch (Exception e) {
				
			}
			if (jsonArray != null) {
				ArrayList<GroupAndMemberData> list = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.optJSONObject(i);
					GroupAndMemberData data = GroupAndMemberData.createFindMemberData(jsonObj);
					// Entries the converter returns as null are dropped, so the list can be
					// shorter than the array.
					if (data != null) {
						list.add(data);
					}
				}
				result.setList(list);
			}else{
				result.setList(new ArrayList<GroupAndMemberData>());
			}
		}else{
			JSONObject json = null;
			try {
				json = new JSONObject(bundle.getString("response"));
			} catch (Exception e) {
				
			}
			if(json != null){
				result.setErrorCode(json.optInt("error_code"));
				result.setErrorMsg(json.optString("error_msg"));
			}else{
				// An error body that is not a JSON object makes create return null, so callers
				// must check for it.
				result = null;
			}
		}
		return result;
	}

	public ArrayList<GroupAndMemberData> getList() {
		return mList;
	}

	public void setList(ArrayList<GroupAndMemberData> mList) {
		this.mList = mList;
	}
}
