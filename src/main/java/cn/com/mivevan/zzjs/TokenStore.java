/*
 * Saves and loads the Tencent Weibo token pair in the application's settings, with a flag that
 * marks the pair as present.
 */
package cn.com.mivevan.zzjs;

import android.content.Context;

import com.tencent.weibo.beans.OAuth;

/**
 * 腾讯微博的token和secret保存在应用程序设置中
 */
public class TokenStore {

	//取出保存的token和secret, 没有保存过时两者均为null
	public static String[] fetch(Context context) {
		ZSJSSettings app = (ZSJSSettings) context.getApplicationContext();
		String oauth_token = null;
		String oauth_token_secret = null;
		// Only the exact value "save" counts; any other value leaves both results null.
		if (app.getStringValue(ZSJSSettings.TENCENT_USERINFO_SAVE).equals("save")) {
			oauth_token = app.getStringValue(ZSJSSettings.TENCENT_USER_TOKEN);
			oauth_token_secret = app.getStringValue(ZSJSSettings.TENCENT_USER_SECRET);
		}
		return new String[] { oauth_token, oauth_token_secret };
	}

	public static void store(Context context, OAuth oauth) {
		ZSJSSettings app = (ZSJSSettings) context.getApplicationContext();
		app.setStringValue(ZSJSSettings.TENCENT_USER_TOKEN, oauth.getOauth_token());
		app.setStringValue(ZSJSSettings.TENCENT_USER_SECRET, oauth.getOauth_token_secret());
		// The flag is written after the pair, so it is set only once both values have been stored.
		app.setStringValue(ZSJSSettings.TENCENT_USERINFO_SAVE, "save");
	}
}
