// Stand-in for the Sina weibo SDK (weibo4andriod).
package weibo4andriod.http;

/**
 * Keeps the given token and secret unchanged.
 */
public class AccessToken {
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
