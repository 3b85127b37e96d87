// Stand-in for the Tencent weibo SDK (com.tencent.weibo).
package com.tencent.weibo.utils;

public class Utils {
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}
}
