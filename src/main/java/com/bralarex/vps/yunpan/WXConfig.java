/*
 * Supplies YKConfig with a singleton, created on first getInstance call, that stores the cloud
 * token in shared preferences. The token is AES-encrypted with Constant.U2AESKey under the current
 * "USER_NAME" value followed by "token"; for user "teacher01" the key is "teacher01token".
 */
package com.bralarex.vps.yunpan;

import android.content.Context;

import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.AESX3;
import com.bralarex.vps.utils.SharePrefUtil;
import com.velvovik.cloud.tansinterface.YKConfig;

public class WXConfig extends YKConfig {

	private WXConfig() {
	}

	private static WXConfig instance;

	public static WXConfig getInstance() {
		if (null == instance) {
			instance = new WXConfig();
		}
		return instance;
	}
	public static String CACHE_DIR = "/woxueteacher/cache/";

	@Override
	public void saveToken(Context context, String token) {
		String userName = SharePrefUtil.getStr("USER_NAME");
		SharePrefUtil.setStr(userName + "token", AESX3.aesEncode(token, Constant.U2AESKey));
	}

	@Override
	public String getToken(Context context) {
		String userName = SharePrefUtil.getStr("USER_NAME");
		String token = SharePrefUtil.getStr(userName + "token");
		// A stored empty string is returned as "" without decoding; any other value is decrypted
		// with the same key used in saveToken.
		return token.equals("") ? "" : AESX3.aesDecode(token, Constant.U2AESKey);
	}
}
