// Stand-in for the Tencent weibo SDK (com.tencent.weibo).
package com.tencent.weibo.utils;

public class Configuration {
	public static String wifiIp = "127.0.0.1";
}
