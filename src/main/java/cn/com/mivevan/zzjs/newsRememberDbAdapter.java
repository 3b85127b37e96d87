package cn.com.mivevan.zzjs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Read history behind the unread dots: one row per news id that has been opened, in the table
 * ZsjsDatabase.NewsClickedRemember names. open before use and close when the screen goes.
 */
public class newsRememberDbAdapter {

	private static final String DATABASE_NAME = "news_remember.db";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "CREATE TABLE "
			+ ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_TABLE_NAME + " ("
			+ ZsjsDatabase.NewsClickedRemember._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_ID + " TEXT NOT NULL);";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_TABLE_NAME);
			onCreate(db);
		}
	}

	public newsRememberDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public newsRememberDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Rows whose news id is in_newsid: none when the news has not been opened yet. The caller
	 * closes the cursor.
	 */
	public Cursor queryNewsId(String in_newsid) {
		return mDb.query(ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_TABLE_NAME,
				new String[] { ZsjsDatabase.NewsClickedRemember._ID, ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_ID },
				ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_ID + "=?", new String[] { in_newsid },
				null, null, ZsjsDatabase.NewsClickedRemember.DEFAULT_SORT_ORDER);
	}

	/**
	 * Records in_newsid as opened and returns the new row id, or -1 on failure.
	 */
	public long insertNewsId(String in_newsid) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_ID, in_newsid);
		return mDb.insert(ZsjsDatabase.NewsClickedRemember.NEWS_REMEMBER_TABLE_NAME, null, initialValues);
	}
}
