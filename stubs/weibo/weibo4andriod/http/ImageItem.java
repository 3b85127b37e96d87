// Stand-in for the Sina weibo SDK (weibo4andriod).
package weibo4andriod.http;

public class ImageItem {
	private final String name;
	private final byte[] content;

	public ImageItem(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}
}
