/*
 * Wraps the local scraps, votes and reports tables behind boolean calls: each method takes a fresh
 * database from DBHelper, runs one SQL statement whose text comes from a string resource, then
 * closes the database in its finally block. Exceptions are swallowed, so callers see false rather
 * than an error. Lookups return true when at least one row matches; writes return true once the
 * statement ran without throwing.
 */
package com.drasato.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasato.common.R;
import com.drasato.common.parcel.Article;

import org.apache.commons.lang.StringUtils;

public class DBAdapter {
	
	private Context mContext = null;
	private DBHelper mDatabaseHelper = null;
	
	public DBAdapter(Context aPrm) {
		this.mContext = aPrm;
		this.mDatabaseHelper = new DBHelper(aPrm);
	}
	
	public final void closeDatabase() {
	}
	
	public final boolean isAlreadyScrapedArticle(String aPrm) {
		boolean rtValue = false; 
		SQLiteDatabase tmpDb = null;
		try {
			// A null or empty article id skips the query, so the result stays false without
			// opening the database.
			if (!StringUtils.isEmpty(aPrm)) {
				tmpDb = this.mDatabaseHelper.getReadableDatabase();
				Cursor tmpCursor = tmpDb.rawQuery(this.mContext.getString(R.string.query_scraps_select_by_artid), 
						new String[] { aPrm });
				if (tmpCursor != null && tmpCursor.getCount() > 0)
					rtValue = true;
				// The cursor is closed before the finally block closes the database; if rawQuery
				// throws, the database is still closed there.
				tmpCursor.close();
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { 
					tmpDb.close(); 
				} catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean isFullScrapedArticle() {
		boolean rtValue = false; 
		SQLiteDatabase tmpDb = null;
		try {
			tmpDb = this.mDatabaseHelper.getReadableDatabase();
			Cursor tmpCursor = tmpDb.rawQuery(this.mContext.getString(R.string.query_scraps_select_all), null);
			// More than 29 rows, that is 30 or more scraps, counts as full; with exactly 29 rows
			// this returns false.
			if (tmpCursor.getCount() > 29) { rtValue = true; }
			tmpCursor.close();
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean isAlreadyVotedArticle(String aPrm) {
		boolean rtValue = false; 
		SQLiteDatabase tmpDb = null;
		try {
			if (!StringUtils.isEmpty(aPrm)) {
				tmpDb = this.mDatabaseHelper.getReadableDatabase();
				Cursor tmpCursor = tmpDb.rawQuery(this.mContext.getString(R.string.query_votes_select_by_artid), 
						new String[] { aPrm });
				if (tmpCursor != null && tmpCursor.getCount() > 0)
					rtValue = true;
				tmpCursor.close();
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean executeScrapArticle(Article aPrm) {
		boolean rtValue  = false; 
		SQLiteDatabase tmpDb = null;
		try {
			// A null article returns false before any database is opened, so the finally block
			// finds tmpDb null and closes nothing.
			if (aPrm == null) {
				return rtValue;
			} else {
				tmpDb = this.mDatabaseHelper.getWritableDatabase();
				// The bind values come from Article.toArrays, so their count and order must match
				// the placeholders in query_scraps_insert.
				tmpDb.execSQL(this.mContext.getString(R.string.query_scraps_insert), aPrm.toArrays());
				rtValue = true;
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean executeVotedArticle(Article aPrm1, String aPrm2) {
		boolean rtValue = false;
		SQLiteDatabase tmpDb = null;
		try {
			if (aPrm1 == null) {
				return rtValue;
			} else {
				tmpDb = this.mDatabaseHelper.getWritableDatabase();
				// The article id and aPrm2 are bound in that order to the placeholders of
				// query_votes_insert.
				tmpDb.execSQL(this.mContext.getString(R.string.query_votes_insert), 
						new String[] { aPrm1.artid, aPrm2 });
				rtValue = true;
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean executeUnLikeArticle(Article aPrm1, String aPrm2) {
		boolean rtValue = false;
		SQLiteDatabase tmpDb = null;
		try {
			if (aPrm1 == null) {
				return rtValue;
			} else {
				tmpDb = this.mDatabaseHelper.getWritableDatabase();
				// Only the article id is bound to the delete statement; aPrm2 is not passed to it.
				tmpDb.execSQL(this.mContext.getString(R.string.query_votes_delete), 
						new String[] { aPrm1.artid });
				rtValue = true;
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
	
	public final boolean executeReport(String[] aPrm) {
		boolean rtValue = false;
		SQLiteDatabase tmpDb = null;
		try {
			if (aPrm == null) {
				return rtValue;
			} else {
				tmpDb = this.mDatabaseHelper.getWritableDatabase();
				// The caller's array is bound as given, so its length and order must match the
				// placeholders in query_reports_insert; an empty array passes the null check.
				tmpDb.execSQL(this.mContext.getString(R.string.query_reports_insert), aPrm);
				rtValue = true;
			}
		} catch(Exception tmpExcept) {
		} finally {
			if (tmpDb != null) {
				try { tmpDb.close(); } 
				catch(Exception tmpExcept) { }
			}
		}
		return rtValue;
	}
}
