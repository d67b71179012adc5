/*
 * Lists the reports stored in the local SQLite database and sends the user on to the sending,
 * info, album or mail screens. onCreate inflates the layout, then initContentView opens a readable
 * database, runs the select-all query and binds that cursor to a StoreAdapter. The database and
 * cursor stay open in fields until onDestroy closes them. Tapping a row passes its image,
 * thumbnail, title and content to SendActivity, and the long-press menu deletes a row by its id,
 * requeries the shared cursor and refreshes the count text. A camera capture writes to a temporary
 * file whose Uri is kept in PHOTO_URI, so onActivityResult can hand it on under request code 100.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBHelper;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.StoreAdapter;
import com.drasato.news.hd.widget.drawer.U;
import com.drasato.news.hd.widget.row.StoreRow;

import java.io.File;

public class StoreActivity extends Activity
{
	private SQLiteDatabase mDatabase;
	private StoreAdapter mAdapter;
	private ListView mListView;
	private TextView mTitle;
	/**
	 * Static, so the value set by getCamera before launching the capture is still there when
	 * onActivityResult reads it for request code 100.
	 */
	private static Uri PHOTO_URI;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_report_store);

		initContentView();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The cursor bound in initContentView is closed before the database. Both null checks
		// cover the case where initContentView threw before these fields were assigned.
		if (mAdapter != null && mAdapter.getCursor() != null)
		{
			mAdapter.getCursor().close();
		}
		if (mDatabase != null && mDatabase.isOpen())
		{
			mDatabase.close();
			mDatabase = null;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			StoreRow rowView = (StoreRow) v;
			int reportId = rowView.getReportId();
			int sendStatus = rowView.getSendStatus();

			// Only rows with a report id of at most 1 and a send status of 0 open the send screen.
			// For example, id 1 with status 0 goes on, while id 2 or any nonzero status returns
			// without doing anything.
			if (reportId > 1 || sendStatus != 0)
			{
				return;
			}

			Intent it = new Intent(StoreActivity.this, SendActivity.class);

			it.putExtra("mbc.image_path", rowView.getImagePath());
			it.putExtra("mbc.thumb_path", rowView.getThumbPath());
			it.putExtra("mbc.title", rowView.getReportTitle());
			it.putExtra("mbc.content", rowView.getReportContent());

			// REORDER_TO_FRONT brings an existing SendActivity forward instead of stacking a new
			// one, and this screen finishes right after.
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			StoreActivity.this.startActivity(it);
			finish();
		}

	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch(item.getItemId()){
		case R.id.mnuDelete:

			// info.id is the row id that the cursor adapter reports for the long-pressed item. On
			// success the same cursor is requeried in place so the adapter sees the smaller
			// result. On failure a toast is shown and the list is left unchanged.
			if(deleteReportItem(info.id))
			{
				mAdapter.getCursor().requery();
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				((MainApplication)getApplication()).showApplicationToast(R.string.app_name);
			}

			// The count is recomputed after either branch, so the header always matches what the
			// adapter now holds.
			mTitle.setText(setFormatedString(mAdapter.getCount()));
			U.v(setFormatedString(mAdapter.getCount()));
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	private View.OnCreateContextMenuListener mCreateMenuListener = new View.OnCreateContextMenuListener()
	{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
		{
			menu.setHeaderTitle(getString(R.string.app_name));
			getMenuInflater().inflate(R.menu.scrap_list_context, menu);
		}
	};

	/**
	 * Every branch except btnClose starts another screen and then finishes this one, so this
	 * activity does not stay behind it. The email branch replaces the blank intent with a SENDTO
	 * intent built from a mailto Uri.
	 */
	public void onClickHandler(View v)
	{
		int vid = v.getId();
		Intent it = new Intent();
		Uri uri = null;
		switch (vid)
		{
		case R.id.wdgInfo:
			it.setClass(this, InfoActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.wdgEmail:
			uri = Uri.parse("mailto:report@newsdesk.example");
			it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
			finish();
			break;
		case R.id.wdgAlbum:
			it.setClass(this, SendAlbumActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.btnClose:
			finish();
			break;
		case R.id.wdgCamera:
			it.setClass(this, SendActivity.class);
			startActivity(it);
			finish();
			break;
		}
	}
	

	/**
	 * Runs the delete query from resources with id as its single bound argument. Any exception is
	 * caught and reported only as false, which onContextItemSelected turns into a toast.
	 */
	private final boolean deleteReportItem(long id)
	{
		boolean isSuccess = false;

		try
		{
			mDatabase.execSQL(getString(R.string.query_reports_delete_by_id), new String[] { String.valueOf(id) });
			isSuccess = true;
		}
		catch (Exception e)
		{
		}

		return isSuccess;
	}

	/**
	 * number is passed as the only format argument to the des_store string resource.
	 */
	private String setFormatedString(int number)
	{
		return String.format(getResources().getString(R.string.des_store), number);
	}

	/**
	 * The order matters here: the database must be open and the cursor created before the adapter
	 * exists, and the adapter must be set before getCount feeds the title. An exception at any
	 * step leaves the later fields unassigned.
	 */
	private final void initContentView()
	{
		try
		{
			DBHelper dbHelper = new DBHelper(this);
			mDatabase = dbHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery(getString(R.string.query_reports_select_all), null);
			mAdapter = new StoreAdapter(this, cursor, 0, true);

			mListView = (ListView) findViewById(R.id.lstStore);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(mItemClickListener);
			mListView.setOnCreateContextMenuListener(mCreateMenuListener);

			mTitle = (TextView) findViewById(R.id.txtNumbArticle);
			mTitle.setText(setFormatedString(mAdapter.getCount()));
			U.v(setFormatedString(mAdapter.getCount()));
		}
		catch(Exception e) {}
	}

	/**
	 * Only RESULT_OK results are handled. Code 100 is a camera capture whose output went to
	 * PHOTO_URI, and code 101 takes the picked image's Uri from the result intent. Either Uri is
	 * passed as the mbc.photo extra to the matching send screen, and then this one finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			Intent it = new Intent();
			Uri imageUri = null;;
			switch (requestCode)
			{
				case 100:
					imageUri = PHOTO_URI;
					it.setClass(StoreActivity.this, SendActivity.class);
					it.putExtra("mbc.photo", imageUri);
					startActivity(it);
					finish();
				break;
				case 101:
					imageUri = data.getData();
					it.setClass(StoreActivity.this, SendAlbumActivity.class);
					it.putExtra("mbc.photo", imageUri);
					startActivity(it);
					finish();
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	private void getCamera()
	{
		File photo = null;

		try
		{
			// createTemporaryFile reserves a unique name. Deleting the empty file leaves only the
			// path, for the camera app to write to.
			photo = this.createTemporaryFile("picture", ".jpg");
			photo.delete();
		}
		catch (Exception e)
		{
			return;
		}

		Intent it = new Intent();
		PHOTO_URI = Uri.fromFile(photo);
		it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, PHOTO_URI);
		// Request code 100 matches the capture branch in onActivityResult.
		startActivityForResult(it, 100);
	}

	private File createTemporaryFile(String part, String ext) throws Exception
	{
		File tempDir = Environment.getExternalStorageDirectory();
		// Files go in a .mbc folder at the root of external storage. If that folder cannot be
		// made, createTempFile throws and getCamera returns without launching the camera.
		tempDir = new File(tempDir.getAbsolutePath() + "/.mbc");
		if (!tempDir.exists())
		{
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

}
