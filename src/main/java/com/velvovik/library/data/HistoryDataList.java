/*
 * Parses a history listing from a Bundle into a list of HistoryData, reading the status from
 * "code" and the JSON from "response". The code is stored before parsing, but an unparsable
 * response still returns null. On 200, createHistory maps each object under "list" through
 * HistoryData.create. Other statuses keep the error code and message and leave historyList null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryDataList extends BaseData
{

	private static final String KEY_LIST = "list";

	private ArrayList<HistoryData> historyList;

	public ArrayList<HistoryData> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(ArrayList<HistoryData> historyList) {
		this.historyList = historyList;
	}

	public static HistoryDataList create(Bundle bundle)
	{
		HistoryDataList data = new HistoryDataList();
		int code = bundle.getInt("code");
		data.setCode(code);
		JSONObject dataJson = null;
		try
		{
			dataJson = new JSONObject(bundle.getString("response"));
		} catch (Exception ex)
		{

		}

		if (dataJson == null)
		{
			return null;
		}

		if (code == 200)
		{
			data.setHistoryList(createHistory(dataJson));
		}else
		{
			data.setErrorCode(dataJson.optInt("error_code"));
			data.setErrorMsg(dataJson.optString("error_msg"));
		}
		
		return data;
	}
	
	private static ArrayList<HistoryData> createHistory(JSONObject dataJson)
	{
		ArrayList<HistoryData> data;
		JSONArray dataArray = dataJson.optJSONArray(KEY_LIST);
		// A missing list array yields an empty list, and items for which HistoryData.create
		// returns null are dropped.
		if (dataArray != null)
		{
			data  = new ArrayList<HistoryData>();
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject object = dataArray.optJSONObject(i);
				HistoryData item = HistoryData.create(object);
				if (item != null)
				{
					data.add(item);
				}
			}
		} else
		{
			data = new ArrayList<HistoryData>();
		}
		return data;
	}
	
	/**
	 * Same mapping as createHistory over the same list key, but it produces RemindData.
	 */
	private static ArrayList<RemindData> createRemind(JSONObject dataJson)
	{
		ArrayList<RemindData> data;
		JSONArray dataArray = dataJson.optJSONArray(KEY_LIST);
		if (dataArray != null)
		{
			data  = new ArrayList<RemindData>();
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject object = dataArray.optJSONObject(i);
				RemindData item = RemindData.create(object);
				if (item != null)
				{
					data.add(item);
				}
			}
		} else
		{
			data = new ArrayList<RemindData>();
		}
		return data;
	}
}
