/*
 * Holds one Sina Weibo OAuth session for the whole process: a single instance from getInstance, a
 * Weibo client made on first use, and the request and access tokens set during authorisation.
 */
package cn.com.mivevan.zzjs;

import weibo4andriod.Weibo;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 新浪微博OAUTH会话: 一个Weibo实例, 授权时的request token, 换得的access token及其token和secret
 */
public class OAuthConstant {
	private static Weibo weibo = null;
	private static OAuthConstant instance = null;
	private RequestToken requestToken;
	private AccessToken accessToken;
	private String token;
	private String tokenSecret;

	private OAuthConstant() {
	}

	public static synchronized OAuthConstant getInstance() {
		if (instance == null)
			instance = new OAuthConstant();
		return instance;
	}

	public Weibo getWeibo() {
		if (weibo == null)
			weibo = new Weibo();
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	//保存access token的同时取出token和secret
	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
		// getToken and getTokenSecret return these copies, so both stay null until an access token
		// is set.
		this.token = accessToken.getToken();
		this.tokenSecret = accessToken.getTokenSecret();
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
