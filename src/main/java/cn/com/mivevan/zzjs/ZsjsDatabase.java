/*
 * Names the table that records clicked news ids and its id column; the private constructors keep
 * both classes as constant holders only, and the default order sorts ids ascending.
 */
package cn.com.mivevan.zzjs;

import android.provider.BaseColumns;

public final class ZsjsDatabase {
    private ZsjsDatabase() {
    };

    public static final class NewsClickedRemember implements BaseColumns {
        private NewsClickedRemember() {
        }

        public static final String NEWS_REMEMBER_ID = "newsid";
        public static final String NEWS_REMEMBER_TABLE_NAME = "t_news_clicked";
        public static final String DEFAULT_SORT_ORDER = NEWS_REMEMBER_ID + " ASC";
    }
}
