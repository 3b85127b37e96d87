// Stand-in for the Tencent weibo SDK (com.tencent.weibo): posts nothing anywhere.
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

public class T_API {
	public String add(OAuth oauth, String format, String content, String clientip, String jing, String wei) throws Exception {
		return "";
	}

	public String add_pic(OAuth oauth, String format, String content, String clientip, String picpath) throws Exception {
		return "";
	}
}
