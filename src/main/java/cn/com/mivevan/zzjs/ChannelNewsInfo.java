/*
 * Groups a channel's name, load count and top-picture flag with an ordered list of news entries.
 * Entries are added field by field through addChildNewsInfo, which wraps them in the inner
 * QueryNewInfo class. They are read back through getChildNewsInfoList, which returns a new list of
 * new QueryNewInfo objects, so changes to that list or its items don't reach the stored entries.
 */
package cn.com.mivevan.zzjs;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道类
 * <p>
 * 用于保存拥有新闻的频道信息。
 * <p>
 */
public class ChannelNewsInfo {
	// 1.父类相关属性
	private String super_channelName = "";		// 频道名称
	/**
	 * Defaults to 0, and super_isTopPicLoad to false, until the setters run.
	 */
	private int super_loadCount;		// 频道取得的节点数目
	private boolean super_isTopPicLoad;		// 是否加载置顶图片
	
	// 2.子类相关变量
	private List<QueryNewInfo> child_newsInfo = new ArrayList<QueryNewInfo>();		// 新闻节点列表
	
	/*
	 * 设置频道名称
	 */
	public void setChannelName(String channelName){
		super_channelName = channelName;
	}
	/*
	 * 获取频道名称
	 */
	public String getChannelName(){
		return super_channelName;
	}
	/*
	 * 设置节点数目
	 */
	public void setLoadCount(int loadCount){
		super_loadCount = loadCount;
	}
	/*
	 * 获取节点数目
	 */
	public int getLoadCount(){
		return super_loadCount;
	}
	/*
	 * 设置是否置顶图片
	 */
	public void setTopPicLoad(boolean isLoad){
		super_isTopPicLoad = isLoad;
	}
	/*
	 * 获取是否置顶图片
	 */
	public boolean getTopPicLoad(){
		return super_isTopPicLoad;
	}
	/*
	 * ======================频道变量操作============================
	 */
	/*
	 * 添加一条新闻节点
	 */
	public void addChildNewsInfo(boolean in_bigpic,String in_newsId,String in_photoUrl,String in_newsTitle,
			String in_newsMemo,String in_newsSource,String in_newspaper_logo,String in_newsSendTime,boolean in_isClicked){
		
		// Arguments pass to QueryNewInfo in the same order, and each entry is appended, so list
		// order is insertion order.
		QueryNewInfo tmp_info = new QueryNewInfo(in_bigpic,in_newsId,in_photoUrl,in_newsTitle,in_newsMemo,in_newsSource,
				in_newspaper_logo,in_newsSendTime,in_isClicked);
		child_newsInfo.add(tmp_info);
	}
	/*
	 * 获取新闻节点列表的副本
	 */
	public List<QueryNewInfo> getChildNewsInfoList(){
		// Builds a fresh item per stored entry by passing its nine getter values in constructor
		// order; an empty channel yields an empty list, not null.
		List<QueryNewInfo> tmp_list = new ArrayList<QueryNewInfo>();
		int count = child_newsInfo.size();
		for (int i = 0; i < count; i++) {

			QueryNewInfo item = new QueryNewInfo(child_newsInfo.get(i)
					.getIsBigPic(), child_newsInfo.get(i).getNewsId(),
					child_newsInfo.get(i).getPhotoUrl(), child_newsInfo.get(i)
							.getNewsTitle(), child_newsInfo.get(i).getNewsMemo(),
					child_newsInfo.get(i).getNewsSource(),
					child_newsInfo.get(i).getNewspaperLogo(), child_newsInfo
							.get(i).getNewsTime(), child_newsInfo.get(i).getIsClicked());
			tmp_list.add(item);
		}

		return tmp_list;
	}
	
	// 频道中的新闻节点类，保存新闻节点属性
	class QueryNewInfo {
		/**
		 * Inner non-static class, so each entry belongs to the ChannelNewsInfo instance that
		 * created it; values come only from the constructor, as there are no setters.
		 */
		boolean child_isbigpic = false;
		String child_newsid = "";
		String child_photourl = "";
		String child_newstitle = "";
		String child_newsmemo = "";
		String child_source = "";
		String child_newspaper_logo = "";
		String child_newstime = "";
		boolean child_isclicked = false;
		
		/**
		 * Leaves every string empty and both flags false.
		 */
		public QueryNewInfo() {
		};

		public QueryNewInfo(boolean in_bigpic, String in_newsid,
				String in_photourl, String in_newstitle, String in_newsmemo,
				String in_source, String in_newspaper_logo, String in_newstime, boolean in_clicked) {
			child_isbigpic = in_bigpic;
			child_newsid = in_newsid;
			child_photourl = in_photourl;
			child_newstitle = in_newstitle;
			child_newsmemo = in_newsmemo;
			child_source = in_source;
			child_newspaper_logo = in_newspaper_logo;
			child_newstime = in_newstime;
			child_isclicked = in_clicked;
		};

		/*
		 * 获取是否是大图
		 */
		public boolean getIsBigPic() {
			return child_isbigpic;
		}
		/*
		 * 获取新闻ID
		 */
		public String getNewsId() {
			return child_newsid;
		}
		/*
		 * 获取图片url
		 */
		public String getPhotoUrl() {
			return child_photourl;
		}
		/*
		 * 获取新闻标题
		 */
		public String getNewsTitle() {
			return child_newstitle;
		}
		/*
		 * 获取新闻介绍
		 */
		public String getNewsMemo() {
			return child_newsmemo;
		}
		/*
		 * 获取新闻来源
		 */
		public String getNewsSource() {
			return child_source;
		}
		/*
		 * 获取报纸logo
		 */
		public String getNewspaperLogo() {
			return child_newspaper_logo;
		}
		/*
		 * 获取新闻时间
		 */
		public String getNewsTime(){
			return child_newstime;
		}
		/*
		 * 是否点击该新闻
		 */
		public boolean getIsClicked(){
			return child_isclicked;
		}
	}
}
