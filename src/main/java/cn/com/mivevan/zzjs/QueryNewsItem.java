/*
 * Package-private holder for one query result: id, photo URL, title, memo, time and a clicked
 * flag. All six values are fixed by the constructor and there are only getters, so a changed
 * clicked state needs a new object.
 */
package cn.com.mivevan.zzjs;

class QueryNewsItem {
	
	private String newsid;
	private String photourl;
	private String newstitle;
	private String newsmemo;
	private String newstime;
	/**
	 * Given by the caller at construction; unlike the load flags of the other holders, it has no
	 * default and no setter.
	 */
	private boolean isclicked;
	
	public QueryNewsItem(String in_newsid, String in_photourl, String in_newstitle, String in_newsmemo, String in_newstime, boolean in_isclicked) {
		newsid = in_newsid;
		photourl = in_photourl;
		newstitle = in_newstitle;
		newsmemo = in_newsmemo;
		newstime = in_newstime;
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
	
	public boolean getIsClicked() {
		return isclicked;
	}
}
