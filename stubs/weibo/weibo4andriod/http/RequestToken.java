// Stand-in for the Sina weibo SDK (weibo4andriod): signs nobody in. The authentication address
// is the app's own callback address, so the share goes straight on to the confirm screen.
package weibo4andriod.http;

import weibo4andriod.WeiboException;

public class RequestToken {
	private final String callback_url;

	public RequestToken(String callback_url) {
		this.callback_url = callback_url;
	}

	public String getAuthenticationURL() {
		return callback_url + "?oauth_token=stand-in&oauth_verifier=stand-in";
	}

	public AccessToken getAccessToken(String oauth_verifier) throws WeiboException {
		return new AccessToken("stand-in-token", "stand-in-secret");
	}
}
