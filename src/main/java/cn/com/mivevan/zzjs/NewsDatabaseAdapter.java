/*
 * Activity base that opens a news SQLite database file kept in a zsjs folder on external storage.
 * onCreate first calls the helper's getWritableDatabase, then openDatabase. openDatabase makes
 * sure the folder and file exist, fills an empty external file by copying the package's
 * databases/news.db, and opens it. onDestroy closes both handles.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NewsDatabaseAdapter extends Activity {

	private static final String DATABASE_NAME = "news.db";
	private static final String DATABASE_PATH = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/zsjs";

	protected NewsDatabaseHelper mDatabase = null;
	public Cursor mCursor = null;
	protected SQLiteDatabase mDB = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDatabase = new NewsDatabaseHelper(getApplicationContext());
		mDatabase.getWritableDatabase();
		
		mDB = openDatabase();
	}
	
	/**
	 * Returns null when external storage is not mounted or any step throws; the exception is only
	 * printed. The copy runs only when the external file is empty and the default file has data,
	 * so an existing external database is never overwritten.
	 */
	public SQLiteDatabase openDatabase() {
		try {
			File dir = new File(DATABASE_PATH);
			File newFile = new File(dir + "/" + DATABASE_NAME);
			if (!dir.exists()) {
				dir.mkdir();
			}
			if (!newFile.exists()) {
				newFile.createNewFile();
			}

			String dbFilename = newFile.getAbsolutePath();
			File defaultFile = new File("/data/data/cn.com.mivevan.zzjs/databases/" + DATABASE_NAME);
			Log.d("dbFilename:",dbFilename);
			Log.d("default",defaultFile.getAbsolutePath());
			if (newFile.length() == 0 && defaultFile.length() > 0) {
				FileInputStream fis = new FileInputStream(defaultFile);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(dbFilename);
					// copy file
					byte[] buffer = new byte[8192];
					int count = 0;
					while ((count = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					if (fos != null) {
						fos.close();
					}
					fis.close();
				}
			}

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				//打开或创建数据库
				return SQLiteDatabase.openOrCreateDatabase(dbFilename, null);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		return  null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null checks cover openDatabase having returned null, or onCreate not having run.
		if (mDB != null) {
			mDB.close();
		}

		if (mDatabase != null) {
			mDatabase.close();
		}
	}
}
