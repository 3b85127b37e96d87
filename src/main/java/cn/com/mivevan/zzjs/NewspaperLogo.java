/*
 * Pairs a source string with a logo string. The no-arg constructor leaves both null, and neither
 * can be changed afterwards.
 */
package cn.com.mivevan.zzjs;

public class NewspaperLogo {

	private String source;
	private String logo;

	public NewspaperLogo() {

	}

	public NewspaperLogo(String in_source, String in_logo) {
		source = in_source;
		logo = in_logo;
	}

	/* get functions */
	public String getSource() {
		return source;
	}

	public String getLogo() {
		return logo;
	}
}
