/*
 * Parses a refresh notice from a Bundle: the JSON under "response" gives a dateline and a sysmsg
 * array, which is mapped through NeedRefreshData.create. Unlike the other parsers, it reads these
 * fields whatever the status code, which it only stores. An unparsable response returns null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyRefreshListData extends BaseData {
	private static final String KEY_SYSMSG = "sysmsg";
	private static final String KEY_DATELINE = "dateline";

	private ArrayList<NeedRefreshData> list;
	private long dateline;

	public static NotifyRefreshListData create(Bundle bundle) {
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(bundle.getString("response"));
		} catch (Exception ex) {
		}

		if (dataJson == null) {
			return null;
		} else {
			NotifyRefreshListData data = new NotifyRefreshListData();
			data.setCode(bundle.getInt("code"));
			// optLong gives 0 when dateline is absent.
			data.setDateline(dataJson.optLong(KEY_DATELINE));
			JSONArray sysMsgArray = dataJson.optJSONArray(KEY_SYSMSG);
			if (sysMsgArray != null) {
				ArrayList<NeedRefreshData> alist = new ArrayList<NeedRefreshData>();
				for (int i = 0; i < sysMsgArray.length(); i++) {
					JSONObject object = sysMsgArray.optJSONObject(i);
					NeedRefreshData item = NeedRefreshData.create(object);
					if (item != null) {
						alist.add(item);
					}
				}
				data.setList(alist);
			} else {
				// A missing sysmsg array still gives an empty list, never null, once parsing
				// succeeds.
				data.setList(new ArrayList<NeedRefreshData>());
			}
			return data;
		}
	}

	public ArrayList<NeedRefreshData> getList() {
		return list;
	}

	public void setList(ArrayList<NeedRefreshData> list) {
		this.list = list;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

}
