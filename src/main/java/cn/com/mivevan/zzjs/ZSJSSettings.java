/*
 * Application subclass that keeps every app setting in one private SharedPreferences file, with
 * typed getters and setters keyed by the constants below. Each call opens that same file, and each
 * setter commits before returning, so a value written by one screen is seen by the next get call
 * from any other. Missing keys come back as "" for strings and true for booleans.
 */
package cn.com.mivevan.zzjs;

import android.app.Application;
import android.content.SharedPreferences;

/*应用程序全局设置*/
public class ZSJSSettings extends Application {

    // /////////////////////////////////////////////////
    // 设置键常量
    // /////////////////////////////////////////////////
    private static final String SETTING_INFOS = "SETTING_Infos";
    // login
    public static final String LOGIN_USER_NAME = "USER_NAME";
    public static final String LOGIN_PASSWORD = "PASSWORD";
    public static final String LOGIN_REMEMBER_ME = "LOGIN_REMEMBER_ME";
    // user
    public static final String USER_ROLE = "ROLE";
    // setting:newspicture source
    public static final String PICTURE_SOURCE = "picture_source";
    // setting:update version dialog
    public static final String UPDATE_DIALOG_SELECT = "update_dialog_select";
    // NEWS_OFFLINE_DOWNLOAD_KEY
    public static final String NEWS_OFFLINE_DOWNLOAD = "news_offline_download";
    // NEWS_FAVORITE_KEY
    public static final String NEWS_FAVORITE = "news_favorite";
    // NEWS_MENU_MORE_KEY
    public static final String NEWS_MENU_MORE = "news_menu_more";
    // NEWS_TITLEBAR_MENU_KEY
    public static final String NEWS_TITLEBAR_MENU = "news_titlebar_menu";
    // 更新提示信息
    public static final String UPDATE_PROMPT_SHOW = "update_prompt_show";
    // 标题栏图标
    public static final String TITLEBAR_MORE_X_PRECUSTOM = "titlebar_more_x_precustom";
    // 新闻相册大图
    public static final String NEWS_GALLERY_PIC = "news_gallery_pic";
    public static final String NEWS_GALLERY_TITLE = "news_gallery_title";
    public static final String NEWS_GALLERY_ID = "news_gallery_id";
    // 初始数据装载加速
    public static final String CHANGZHEN_SUBMENU_LOAD = "changzhen_submenu_load";
    public static final String NEWS_MORE_LOAD = "news_more_load";
    public static final String NEWS_TITLEBAR_LOAD = "news_titlebar_load";
    public static final String ZHENGWU_TITLEBAR_LOAD = "zhengwu_titlebar_load";
    public static final String CHANNEL_INFO_GET = "channel_info_get";
    public static final String DEVICE_SCREEN_WIDTH = "device_screen_width";
    
    //微博登录
    public static final String TENCENT_USERINFO_SAVE = "tencent_userinfo_save";
	public static final String TENCENT_USER_TOKEN="tencent_user_token";
	public static final String TENCENT_USER_SECRET="tencent_user_secret";
	
	/**
	 * Holds "save" once a sina access token has been stored; WeiboShareConfirm checks it before
	 * asking for a new token.
	 */
	public static final String SINA_USERINFO_SAVE = "sina_userinfo_save";
	public static final String SINA_USER_TOKEN="sina_user_token";
	public static final String SINA_USER_SECRET="sina_user_secret";
	
	//微博分享
	public static final String WEIBO_TARGET="weibo_target";
	public static final String WEIBO_CONTENT_SINA="weibo_content_sina";
	public static final String WEIBO_CONTENT_TENCENT="weibo_content_tencent";
	public static final String WEIBO_SHARE_KIND="weibo_share_kind";
	public static final String WEIBO_PICTURE_URL="weibo_picture_url";

    // ////////////////////////////////////////////////
    // methods
    // ////////////////////////////////////////////////
    public Boolean getBoolValue(String in_settingName) {
        // Default true means an unset flag reads as enabled, so a caller that needs false must
        // store it first.
        SharedPreferences sp = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
        return sp.getBoolean(in_settingName, true);
    }

    public void setBooleanValue(String in_settingName, boolean in_val) {
        SharedPreferences sp = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(in_settingName, in_val);
        // commit writes the change synchronously on the calling thread and returns only when it is
        // done.
        ed.commit();
    }

    public String getStringValue(String in_settingName) {
        SharedPreferences sp = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
        // The empty-string default lets callers compare results with equals without a null check.
        return sp.getString(in_settingName, "");
    }

    public void setStringValue(String in_settingName, String in_val) {
        SharedPreferences sp = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(in_settingName, in_val);
        ed.commit();
    }

    public String getClientVersion() {
        // The version is a fixed literal, not read from the package information.
        return "1.01";
    };
}
