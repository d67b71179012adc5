/*
 * Creates and upgrades the reports, scraps and votes tables that DBAdapter queries, taking every
 * SQL statement from string resources. onCreate builds the tables and onUpgrade drops and rebuilds
 * them when the version rises, so stored rows do not survive an upgrade. A second path, gated by
 * isForceCopy, streams a prebuilt database from assets to a fixed path when no large enough file
 * exists there.
 */
package com.drasato.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.drasato.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The tables are created in onCreate from the query_create_table_* strings, in the database
 * SQLiteOpenHelper opens from the app's own database directory. The copy of a prebuilt file to
 * DB_PATH (another package's directory) is off.
 */
public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Gates the asset copy in the constructor; when true it also skips table creation in onCreate
	 * for models outside the listed ones and skips the drop and rebuild in onUpgrade.
	 */
	private boolean isForceCopy = false;
	private Context mContext = null;
	public static final String DB_NAME = "mbc.sqlite3";	
	public static final int DB_VERSION = 3;
	/**
	 * A file at DB_PATH of 3072 bytes or less counts as absent, so a truncated or empty copy would
	 * be replaced.
	 */
	public static final int DB_MIN_SIZE = 3 * 1024;

	public static final String DB_DIR = "/data/data/com.imbc.imnews.mbcnews" + "/databases/";
	public static final String DB_PATH = "/data/data/com.imbc.imnews.mbcnews" + "/databases/" + DBHelper.DB_NAME;
	
	public DBHelper(Context aPrm) {
		super(aPrm, DBHelper.DB_NAME , null, DBHelper.DB_VERSION);
		this.mContext = aPrm;
		// This runs before SQLiteOpenHelper opens the database, which only happens on the first
		// getReadableDatabase or getWritableDatabase call.
		if (this.isForceCopy && !isExistDataBase()) {
			copyDBFileToPackageDir(aPrm);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		String model = Build.MODEL;
		// These device models get the tables created even when the database file is copied from assets.
		if( model.equals("SHW-M180S") || model.equals("SHW-M380S") || 
			model.equals("SHW-M180W") || model.equals("SHW-M380W") || 
			model.equals("SHW-M180K") || model.equals("SHW-M380K") || 
			model.equals("SHW-M180L") || model.equals("SHW-M380L") ) {
			
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_reports));
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_scraps));
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_votes));
		}
		else {
			
			if( !this.isForceCopy ) {
				arg0.execSQL(this.mContext.getString(R.string.query_create_table_reports));
				arg0.execSQL(this.mContext.getString(R.string.query_create_table_scraps));
				arg0.execSQL(this.mContext.getString(R.string.query_create_table_votes));
			}
		}
		
		// This check is separate from the if/else above, so these two models run the create
		// statements here whatever isForceCopy is.
		if( model.equals("SHW-M110S") || model.equals("SHW-M110K") ) {
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_reports));
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_scraps));
			arg0.execSQL(this.mContext.getString(R.string.query_create_table_votes));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
		// The tables are dropped before onCreate rebuilds them from the current create statements,
		// so every row in reports, scraps and votes is discarded.
		if (!this.isForceCopy && (newVersion > oldVersion)) {
			arg0.execSQL(this.mContext.getString(R.string.query_drop_table_reports));
			arg0.execSQL(this.mContext.getString(R.string.query_drop_table_scraps));
			arg0.execSQL(this.mContext.getString(R.string.query_drop_table_votes));
			onCreate(arg0);
		} 
	}
	
	private static final synchronized boolean isExistDataBase() {
		boolean success = false;
		File dbfile = null;
		try {
			dbfile = new File(DBHelper.DB_PATH);
			// Any exception while checking the path, such as a denied read, leaves the result
			// false.
			if (dbfile.exists() && dbfile.length() > DBHelper.DB_MIN_SIZE) {
				success = true;
			}
		} catch(Exception tmpExcept) {
		}
		return success;
	}
	
	@SuppressWarnings("unused")
	private static final synchronized void copyDBFileToPackageDir(Context aPrm1) {
		File dbDir = null;
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] bufr = new byte[1024];
		int len = 0;
		try {
			dbDir = new File(DBHelper.DB_DIR);
			// The mkdirs result is not checked; if the directory cannot be made, the
			// FileOutputStream constructor throws and the catch block ends the copy.
			if (!dbDir.exists()) { dbDir.mkdirs(); }
			is = aPrm1.getAssets().open(DBHelper.DB_NAME);
			fos = new FileOutputStream(new File(DBHelper.DB_PATH));
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
			while ((len = is.read(bufr)) > 0) {
				fos.write(bufr, 0, len);
			}
			fos.flush();
		} catch(Exception tmpExcept) {
		} finally {
			// Output is closed before input, and each close has its own try so a failure in one
			// does not skip the other.
			if (fos != null) {
				try { fos.close(); } 
				catch(Exception tmpExcept) { }
			}
			if (is != null) {
				try { is.close(); } 
				catch (Exception tmpExcept) { }
			}
		}
	}
}
