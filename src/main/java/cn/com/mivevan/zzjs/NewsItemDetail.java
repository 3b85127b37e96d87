/*
 * Value holder for one news article: id, photo URL, title, memo, content and time. Every field
 * defaults to "", so an object built with the no-arg constructor returns empty strings rather than
 * null. The six-argument constructor takes its values in that same order, and there are no
 * setters, only getters and the public fields.
 */
package cn.com.mivevan.zzjs;

public class NewsItemDetail {
	
	public String m_str_newsid = "";
	public String m_str_photourl = "";
	public String m_str_newstitle = "";
	public String m_str_newsmemo = "";
	public String m_str_content = "";
	public String m_str_newstime = "";
	
	public NewsItemDetail() {
		
	}
	
	public NewsItemDetail(String in_newsid, String in_photourl, String in_newstitle, String in_newsmemo, String in_newscontent, String in_newstime) {
		m_str_newsid = in_newsid;
		m_str_photourl = in_photourl;
		m_str_newstitle = in_newstitle;
		m_str_newsmemo = in_newsmemo;
		m_str_content = in_newscontent;
		m_str_newstime = in_newstime;
	}
	
	/* get functions */
    public String getNewsId() {
        return m_str_newsid;
    }
    
    public String getPhotoUrl() {
        return m_str_photourl;
    }
    
    public String getNewsTitle() {
        return m_str_newstitle;
    }
    
    public String getNewsMemo() {
        return m_str_newsmemo;
    }

    public String getNewsContent() {
        return m_str_content;
    }
    
    public String getNewsTime() {
        return m_str_newstime;
    }
}
