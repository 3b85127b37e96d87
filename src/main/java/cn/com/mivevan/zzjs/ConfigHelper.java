package cn.com.mivevan.zzjs;

/**
 * 配置管理类
 */
public class ConfigHelper {
	/**
	 * 用户信息
	 */
	public static UserInfo USERINFO;
	/**
	 * 网易用户信息
	 */
	public static UserInfo USERINFO_NETEASE;
	/**
	 * 搜狐用户信息
	 */
	public static UserInfo USERINFO_SOHU;
	/**
	 * 新浪用户信息
	 */
	public static UserInfo USERINFO_SINA;
	/**
	 * 腾讯用户信息
	 */
	public static UserInfo USERINFO_TENCENT;
}
