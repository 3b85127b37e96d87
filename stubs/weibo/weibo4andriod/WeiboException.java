// Stand-in for the Sina weibo SDK (weibo4andriod).
package weibo4andriod;

public class WeiboException extends Exception {
	public WeiboException(String msg) {
		super(msg);
	}
}
