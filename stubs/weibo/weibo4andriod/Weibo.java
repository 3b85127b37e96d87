// Stand-in for the Sina weibo SDK (weibo4andriod): no sign-in, nothing is posted anywhere.
package weibo4andriod;

import weibo4andriod.http.ImageItem;
import weibo4andriod.http.RequestToken;

public class Weibo {
	public static String CONSUMER_KEY = "";
	public static String CONSUMER_SECRET = "";

	private String token;
	private String tokenSecret;

	public RequestToken getOAuthRequestToken(String callback_url) throws WeiboException {
		return new RequestToken(callback_url);
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/**
	 * Posts nothing here, unlike the Sina SDK, which sends the status.
	 */
	public void updateStatus(String status) throws WeiboException {
	}

	public void uploadStatus(String status, ImageItem item) throws WeiboException {
	}
}
