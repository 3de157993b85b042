/*
 * Parses a group member listing from a Bundle, using "response" JSON plus the "code" status. On
 * 200 it builds members through GroupAndMemberData.create and invites through createInvite. It
 * then appends the invites to the member list as well, so list holds members followed by invites
 * while inviteList holds only invites. Other statuses keep just the error code and message; an
 * unparsable response returns null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAndMemberListData extends BaseData
{
	public static final String KEY_MEMBERS = "members";
	public static final String KEY_INVITES = "invites";
	private ArrayList<GroupAndMemberData> list, inviteList;

	public static GroupAndMemberListData create(Bundle bundle)
	{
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
		} else
		{
			GroupAndMemberListData groupdata = new GroupAndMemberListData();
			int code = bundle.getInt("code");
			groupdata.setCode(code);
			if (code == 200)
			{
				try
				{
					// getJSONArray throws when the invites key is absent. The catch then sets
					// any list still unset to an empty one, while the object reports code 200.
					JSONArray list = dataJson.optJSONArray(KEY_MEMBERS);
					if (list != null)
					{
						ArrayList<GroupAndMemberData> grouplist = new ArrayList<GroupAndMemberData>();
						for (int i = 0; i < list.length(); i++)
						{
							JSONObject object = list.optJSONObject(i);
							GroupAndMemberData item = GroupAndMemberData.create(object);
							if (item != null)
							{
								grouplist.add(item);
							}
						}
						groupdata.setList(grouplist);
					} else
					{
						// The member list must be set before the invite block, because the invites
						// are appended to it with addAll.
						groupdata.setList(new ArrayList<GroupAndMemberData>());
					}

					JSONArray invitelist = dataJson.getJSONArray(KEY_INVITES);
					if (invitelist != null)
					{
						ArrayList<GroupAndMemberData> invitelistdata = new ArrayList<GroupAndMemberData>();
						for (int i = 0; i < invitelist.length(); i++)
						{
							JSONObject object = invitelist.optJSONObject(i);
							GroupAndMemberData item = GroupAndMemberData.createInvite(object);
							if (item != null)
							{
								invitelistdata.add(item);
							}
						}
						// Both lists hold the same invite objects, so a change to one entry shows
						// in both.
						groupdata.list.addAll(invitelistdata);
						groupdata.setInviteList(invitelistdata);
					} else
					{
						groupdata.setInviteList(new ArrayList<GroupAndMemberData>());
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					if (groupdata.getList() == null)
					{
						groupdata.setList(new ArrayList<GroupAndMemberData>());
					}
					if (groupdata.getInviteList() == null)
					{
						groupdata.setInviteList(new ArrayList<GroupAndMemberData>());
					}
				}
			} else
			{
				// Neither list is set on this branch, so both getters return null for error
				// responses.
				groupdata.setErrorCode(dataJson.optInt("error_code"));
				groupdata.setErrorMsg(dataJson.optString("error_msg"));
			}
			return groupdata;
		}
	}

	public ArrayList<GroupAndMemberData> getList()
	{
		return list;
	}

	public void setList(ArrayList<GroupAndMemberData> list)
	{
		this.list = list;
	}

	public ArrayList<GroupAndMemberData> getInviteList()
	{
		return inviteList;
	}

	public void setInviteList(ArrayList<GroupAndMemberData> lists)
	{
		inviteList = lists;
	}
}
