/*
 * Holds one gallery entry, made of a news id, a picture reference and a title, plus a load flag.
 * The fields are public, so callers can read them directly or through the getters. The no-arg
 * constructor leaves all three strings as "".
 */
package cn.com.mivevan.zzjs;

public class NewsGallery {
	public String m_str_newsid = "";
	public String m_str_newspic = "";
	public String m_str_newstitle = "";
	/**
	 * Starts false and changes only through setIsLoad or direct field access.
	 */
	public boolean m_isload = false;

	public NewsGallery() {

	}

	public NewsGallery(String in_newsid, String in_newspic, String in_newstitle) {
		m_str_newsid = in_newsid;
		m_str_newspic = in_newspic;
		m_str_newstitle = in_newstitle;
	}

	/* get and set functions */
	public String getNewsId() {
		return m_str_newsid;
	}

	public String getNewsPic() {
		return m_str_newspic;
	}

	public String getNewsTitle() {
		return m_str_newstitle;
	}

	public boolean getIsLoad() {
		return m_isload;
	}

	public void setIsLoad(boolean in_isload) {
		m_isload = in_isload;
	}
}
