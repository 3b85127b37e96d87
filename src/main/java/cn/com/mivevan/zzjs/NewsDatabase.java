/*
 * Constant holder for the news table: its name, column names, and a default order of descending
 * newsid. Private constructors stop both classes from being instantiated, and BaseColumns adds the
 * standard _ID and _COUNT names.
 */
package cn.com.mivevan.zzjs;

import android.provider.BaseColumns;

final public class NewsDatabase {
	private NewsDatabase() {
	}

	public static final class News implements BaseColumns {
		public static final String NEWS_TABLE_NAME = "t_news";
		public static final String NEWS_CHANNEL = "channel";
		public static final String NEWS_ID = "newsid";
		public static final String NEWS_TITLE = "newstitle";
		public static final String NEWS_MEMO = "newsmemo";
		public static final String NEWS_PHOTOURL = "photourl";
		public static final String DEFAULT_SORT_ORDER = "newsid DESC";	

		private News() {
		}
	}
}
