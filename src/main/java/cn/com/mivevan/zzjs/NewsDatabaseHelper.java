/*
 * Opens or creates news.db at version 1. On first use it builds a single news table from the
 * column names in NewsDatabase.News, with an autoincrement _ID key and text columns for channel,
 * news id, title, memo and photo address.
 */
package cn.com.mivevan.zzjs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens news.db, creating the table NewsDatabase.News describes on first use.
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "news.db";
	private static final int DATABASE_VERSION = 1;

	public NewsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + NewsDatabase.News.NEWS_TABLE_NAME + " ("
				+ NewsDatabase.News._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NewsDatabase.News.NEWS_CHANNEL + " TEXT,"
				+ NewsDatabase.News.NEWS_ID + " TEXT,"
				+ NewsDatabase.News.NEWS_TITLE + " TEXT,"
				+ NewsDatabase.News.NEWS_MEMO + " TEXT,"
				+ NewsDatabase.News.NEWS_PHOTOURL + " TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change throws away every stored row and rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + NewsDatabase.News.NEWS_TABLE_NAME);
		onCreate(db);
	}
}
