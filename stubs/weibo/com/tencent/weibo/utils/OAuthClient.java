// Stand-in for the Tencent weibo SDK (com.tencent.weibo): signs nobody in. It hands out
// placeholder tokens without asking any server.
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

public class OAuthClient {
	public OAuth requestToken(OAuth oauth) throws Exception {
		oauth.setOauth_token("stand-in");
		oauth.setStatus(0);
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		oauth.setOauth_token_secret("stand-in-secret");
		oauth.setStatus(0);
		return oauth;
	}
}
