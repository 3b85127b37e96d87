/*
 * Value object for one news entry: id, photo URL, title, memo, time, newspaper logo URL and a
 * clicked flag. The constructor fixes all of these, and only the loaded flag can change
 * afterwards.
 */
package cn.com.mivevan.zzjs;

public class News {
	// 新闻ID
	private String newsid = null;
	// 新闻的贴图
	private String photourl = null;
	// 新闻标题
	private String newstitle = null;
	// 详细介绍
	private String newsmemo = null;
	// 新闻创建时间
	private String newstime = null;
	// 各个报纸的标志图标
	private String newspaperlogo = null;
	// 浏览标志
	private boolean isclicked = false;
	// 是否被加载过
	private boolean isload = false;
	
	/**
	 * in_newspaperurl is stored in newspaperlogo and read back by getNewspaperUrl; isload starts
	 * false.
	 */
	public News(String in_newsid, String in_photourl, String in_newstitle,
			        String in_newsmemo, String in_newstime, String in_newspaperurl, boolean in_isclicked) {
		newsid = in_newsid;
		photourl = in_photourl;
		newstitle = in_newstitle;
		newsmemo = in_newsmemo;
		newstime = in_newstime;
		newspaperlogo = in_newspaperurl;
		isclicked = in_isclicked;
	}
	
	public String getNewsId() {
		return newsid;
	}
	
	public String getPhotoUrl() {
		return photourl;
	}
	
	public String getNewsTitle() {
		return newstitle;
	}
	
	public String getNewsMemo() {
		return newsmemo;
	}
	
	public String getNewsTime() {
		return newstime;
	}
	
	public String getNewspaperUrl() {
		return newspaperlogo;
	}
	
	public boolean getIsClicked() {
		return isclicked;
	}
	
	public boolean getIsLoad() {
		return isload;
	}
	
	public void setIsLoad(boolean in_isload) {
		isload = in_isload;
	}
}
