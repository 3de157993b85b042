/*
 * Holds one member or pending invite of a group, built from JSON by one of three factories that
 * read different keys. create handles member entries. createInvite handles invitations, flags them
 * as invited and gives them an avatar URL derived from the name. createFindMemberData handles
 * search results. Role ids are stored as one string joined by "|" and split back by
 * getRoleIdsArray. equals and hashCode cover every field except the selected flag, which callers
 * set.
 */
package com.velvovik.library.data;

import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.util.URLEncoder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAndMemberData implements Serializable
{
	public static final String KEY_MEMBER_TYPE = "member_type";
	public static final String KEY_MEMBER_ID = "member_id";
	public static final String KEY_MEMBER_NAME = "member_name";
	public static final String KEY_MEMBER_LETTER = "member_letter";
	public static final String KEY_MEMBER_USERNAME = "username";
	public static final String KEY_MEMBER_CONTACT_PHONE = "contact_phone";

	public static final String KEY_GUID = "guid";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_INVITE_TYPE = "invite_type";

	public static final String KEY_MEMBER_CONTACT_EMAIL = "contact_email";
	public static final String KEY_ACCEPT_MEMBER_ID = "accept_member_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_MEMBER_ROLE_ID = "role_ids";
	public static final String KEY_INFO = "info";

	/**
	 * name and logUrl start as empty strings while the other strings start null; equals treats
	 * null and empty as the same, so either default compares alike.
	 */
	private String name = "", logUrl = "";
	/**
	 * selected is left out of equals and hashCode, so toggling it never changes equality or the
	 * hash.
	 */
	private boolean selected;

	private String userName, email, phone;
	private int memberId;
	private String roleIds, memberLetter;
	private int memberType;
	private String guid;
	private boolean isInvited;

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLogUrl()
	{
		return logUrl;
	}

	public void setLogUrl(String logUrl)
	{
		this.logUrl = logUrl;
	}

	/**
	 * Returns null for a null object. Missing keys fall back to the optString and optInt defaults
	 * of empty string and 0.
	 */
	public static GroupAndMemberData create(JSONObject jsonObject)
	{
		if (jsonObject == null) return null;
		GroupAndMemberData groupAndMemberData = new GroupAndMemberData();
		groupAndMemberData.setName(jsonObject.optString(KEY_MEMBER_NAME));
		groupAndMemberData.setLogUrl(jsonObject.optString(KEY_AVATAR));
		groupAndMemberData.setUserName(jsonObject.optString(KEY_MEMBER_USERNAME));
		groupAndMemberData.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
		groupAndMemberData.setPhone(jsonObject.optString(KEY_MEMBER_CONTACT_PHONE));
		groupAndMemberData.setEmail(jsonObject.optString(KEY_MEMBER_CONTACT_EMAIL));
		groupAndMemberData.setMemberType(jsonObject.optInt(KEY_MEMBER_TYPE));
		groupAndMemberData.setMemberLetter(jsonObject.optString(KEY_MEMBER_LETTER));

		String roleIds = "";
		JSONArray rolesList = jsonObject.optJSONArray(KEY_MEMBER_ROLE_ID);
		if (rolesList != null)
		{
			for (int i = 0; i < rolesList.length(); i++)
			{
				try
				{
					// Puts "|" only between items, so ["3","7"] becomes "3|7". If getString throws
					// for one item, that item is skipped; if it was the last, a trailing "|"
					// remains, as in "3|".
					roleIds += rolesList.getString(i) + (i == rolesList.length() - 1 ? "" : "|");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		// With no role array the field is set to the empty string, not null.
		groupAndMemberData.setRoleIds(roleIds);

		return groupAndMemberData;
	}

	public static GroupAndMemberData createInvite(JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}

		GroupAndMemberData data = new GroupAndMemberData();
		data.setName(jsonObject.optString(KEY_MEMBER_NAME));
		// The avatar URL is formatted from the URL-encoded name, so this must run after setName.
		data.setLogUrl(String.format(Config.URL_USER_AVATAR_FORMAT_BY_NAME, URLEncoder.encodeUTF8(data.name)));
		// Invites take the member id from accept_member_id and the email from email rather than
		// contact_email.
		data.setMemberId(jsonObject.optInt(KEY_ACCEPT_MEMBER_ID));
		data.setPhone(jsonObject.optString(KEY_MEMBER_CONTACT_PHONE));
		data.setEmail(jsonObject.optString(KEY_EMAIL));
		data.setGuid(jsonObject.optString(KEY_GUID));
		// Without an info object memberType stays 0.
		if (jsonObject.optJSONObject(KEY_INFO) != null)
		{
			data.setMemberType(jsonObject.optJSONObject(KEY_INFO).optInt(KEY_INVITE_TYPE));
		}
		data.setInvited(true);
		return data;
	}

	/**
	 * Has no null check, so jsonObject must be non-null. It reads the name key, not member_name.
	 */
	public static GroupAndMemberData createFindMemberData(JSONObject jsonObject)
	{
		GroupAndMemberData data = new GroupAndMemberData();
		data.setName(jsonObject.optString(KEY_NAME));
		data.setLogUrl(jsonObject.optString(KEY_AVATAR));
		data.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
		data.setEmail(jsonObject.optString(KEY_EMAIL));
		return data;
	}

	public int getMemberId()
	{
		return memberId;
	}

	public void setMemberId(int memberId)
	{
		this.memberId = memberId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public boolean isInvited()
	{
		return isInvited;
	}

	public void setInvited(boolean invited)
	{
		isInvited = invited;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GroupAndMemberData that = (GroupAndMemberData) o;

		if (memberId != that.memberId) return false;
		if (isInvited != that.isInvited) return false;
		if (memberType != that.memberType) return false;
		// Each string comparison treats null and empty as equal, so a null email matches "" or
		// null. hashCode stays consistent because "".hashCode() is 0, the same value used for
		// null.
		if (email != null ? !email.equals(that.email) : !TextUtils.isEmpty(that.email))
			return false;
		if (memberLetter != null ? !memberLetter.equals(that.memberLetter) : !TextUtils.isEmpty(that.memberLetter))
			return false;
		if (guid != null ? !guid.equals(that.guid) : !TextUtils.isEmpty(that.guid))
			return false;
		if (logUrl != null ? !logUrl.equals(that.logUrl) : !TextUtils.isEmpty(that.logUrl))
			return false;
		if (name != null ? !name.equals(that.name) : !TextUtils.isEmpty(that.name))
			return false;
		if (phone != null ? !phone.equals(that.phone) : !TextUtils.isEmpty(that.phone))
			return false;
		if (roleIds != null ? !roleIds.equals(that.roleIds) : !TextUtils.isEmpty(that.roleIds))
			return false;
		return userName != null ? userName.equals(that.userName) : TextUtils.isEmpty(that.userName);
	}

	@Override
	public int hashCode()
	{
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (logUrl != null ? logUrl.hashCode() : 0);
		result = 31 * result + memberId;
		result = 31 * result + (roleIds != null ? roleIds.hashCode() : 0);
		result = 31 * result + (memberLetter != null ? memberLetter.hashCode() : 0);
		result = 31 * result + memberType;
		result = 31 * result + (userName != null ? userName.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		result = 31 * result + (isInvited ? 1 : 0);
		result = 31 * result + (guid != null ? guid.hashCode() : 0);
		return result;
	}

	public int getMemberType()
	{
		return this.memberType;
	}

	public void setMemberType(int memberType)
	{
		this.memberType = memberType;
	}

	/**
	 * Splits on a literal "|", escaped because split takes a regex. Trailing empty pieces are
	 * dropped, so "3|" gives ["3"]. Null or empty gives an empty array.
	 */
	public String[] getRoleIdsArray()
	{
		if (TextUtils.isEmpty(roleIds))
		{
			return new String[]{};
		}
		return roleIds.split("\\|");
	}

	public String getRoleIds()
	{
		return roleIds;
	}

	public void setRoleIds(String roleIds)
	{
		this.roleIds = roleIds;
	}

	public String getMemberLetter()
	{
		return this.memberLetter;
	}

	public void setMemberLetter(String memberLetter)
	{
		this.memberLetter = memberLetter;
	}
}
