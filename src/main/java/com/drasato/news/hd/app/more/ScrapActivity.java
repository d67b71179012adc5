/*
 * Lists scraps saved in the local SQLite database and lets the user open or delete them. The first
 * onResume opens the database, runs the select-all query and wraps the cursor in a ScrapAdapter.
 * Every resume, and every successful delete from the context menu, requeries that same cursor and
 * refreshes the count text. Tapping a row opens ArticlePopupActivity with the article id read from
 * the cursor. onDestroy closes the cursor and the database that initScrapAdapter opened.
 */
package com.drasato.news.hd.app.more;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBHelper;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ScrapAdapter;
import com.drasato.news.hd.app.ArticlePopupActivity;
import com.drasato.news.hd.app.sns.U;

import org.apache.commons.lang.StringUtils;

public class ScrapActivity extends BaseFragmentActivity
{
	private TextView mDescription;

	private ListView mListView;

	private ScrapAdapter mAdapter;

	private SQLiteDatabase mDatabase;
	/**
	 * Owned by this activity and closed in onDestroy, together with mDatabase.
	 */
	private Cursor cursor;
	private MainApplication mApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_more_scrap);
		
		mApp = (MainApplication) getApplication();
		initContentView();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The database and cursor are opened only once; later resumes reuse them and only requery.
		if (mAdapter == null)
		{
			initScrapAdapter();
		}

		// The count shown is taken after the requery, so scraps saved on another screen count.
		mAdapter.getCursor().requery();
		mAdapter.notifyDataSetChanged();
		mDescription.setText(setFormatedString(mAdapter.getCount()));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			// The cursor is closed before the database it reads from.
			if (cursor != null) cursor.close();
			if (mDatabase != null) mDatabase.close();
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo aInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId())
		{
			case R.id.mnuDelete :
				// aInfo.id is the id the adapter reports for the long-pressed row, and it is
				// passed to the delete query. On success the list and count are refreshed, and on
				// failure a toast is shown.
				if (deleteScrapItem(aInfo.id))
				{
					mAdapter.getCursor().requery();
					mAdapter.notifyDataSetChanged();
					mDescription.setText(setFormatedString(mAdapter.getCount()));
				}
				else
				{
					mApp.showApplicationToast(R.string.inf_scrap_delete_fail);
				}
				break;

			default :
				break;
		}

		// The menu is always passed on to the superclass, even after a delete.
		return super.onContextItemSelected(item);
	}

	private final void goArticlePopupActivity(String aID)
	{
		Intent it = new Intent(ScrapActivity.this, ArticlePopupActivity.class);
		// setFlags replaces rather than adds, so only the flags set further down take effect: an
		// existing popup is brought forward, without animation.
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		it.putExtra("mbc.article_id", aID);
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(it);
	}

	/*****************************************************************************************************
	 * [#] Activity에 추가된 구성요소. Utility
	 ****************************************************************************************************/
	private final boolean deleteScrapItem(long id)
	{
		boolean isSuccess = false;
		try
		{
			// The id is bound as a query argument instead of being joined into the SQL text.
			mDatabase.execSQL(getString(R.string.query_scraps_delete_by_id), new String[] { String.valueOf(id) });
			// Reached only if execSQL did not throw, so a delete that matches no row still counts
			// as success.
			isSuccess = true;
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}

		return isSuccess;
	}

	private final ListAdapter initScrapAdapter()
	{
		try
		{
			DBHelper dbHelper = new DBHelper(ScrapActivity.this);
			mDatabase = dbHelper.getWritableDatabase();
			// The cursor stays open for the adapter's lifetime and is requeried in place, never
			// replaced.
			cursor = mDatabase.rawQuery(getString(R.string.query_scraps_select_all), null);
			U.v("cursor.getCount() : " + cursor.getCount());

			mAdapter = new ScrapAdapter(ScrapActivity.this, cursor);
			mListView.setAdapter(mAdapter);
			// The adapter also serves as the list's scroll listener.
			mListView.setOnScrollListener(mAdapter);
			mListView.setCacheColorHint(Color.TRANSPARENT);
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}

		return mAdapter;
	}

	private String setFormatedString(int number)
	{
		// Fills the des_scrap format with the count; for example, three rows pass 3 into the
		// format.
		return String.format(getResources().getString(R.string.des_scrap), number);
	}
	
	/*****************************************************************************************************
	 * [#] AdapterView의 OnItemClickListener. [GET] mItemClickListener
	 ****************************************************************************************************/
	private AdapterView.OnItemClickListener	mItemClickListener	= new AdapterView.OnItemClickListener()
													{
														@Override
														public void onItemClick(	AdapterView<?> parent,
																				View view,
																				int position,
																				long id)
														{
															// Clicks whose view id is btnClose open nothing.
															if (view.getId() != R.id.btnClose)
															{
																// A missing tag becomes the text "null" here, which
																// is non-empty and still passes the check.
																String articleID = String.valueOf(view.getTag());
																if (StringUtils.isNotEmpty(articleID))
																{
																	// The tag only decides whether to open anything. The
																	// id passed comes from column 2 of the tapped row.
																	goArticlePopupActivity(((Cursor) parent.getItemAtPosition(position)).getString(2));
																}
															}
														}
													};
																					
	/*****************************************************************************************************
	 * [#] AdapterView의 OnCreateContextMenuListener [GET] mCreateMenuListener
	 ****************************************************************************************************/
	private View.OnCreateContextMenuListener	mCreateMenuListener	= new View.OnCreateContextMenuListener()
															{
																@Override
																public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
																{
																	// The menu header is the app name, and the items
																	// come from scrap_list_context, whose mnuDelete is
																	// handled in onContextItemSelected.
																	menu.setHeaderTitle(getString(R.string.app_name));

																	MenuInflater inflater = getMenuInflater();
																	inflater.inflate(R.menu.scrap_list_context, menu);
																}
															};

	@Override
	protected void initContentViewForPort()
	{
	}

	@Override
	protected void initContentViewForLand()
	{
	}

	@Override
	protected void initContentView()
	{
		super.initContentView();
		mListView = (ListView) findViewById(R.id.lstScrap);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnCreateContextMenuListener(mCreateMenuListener);
		mDescription = (TextView) findViewById(R.id.txtDesc);
	}
}
