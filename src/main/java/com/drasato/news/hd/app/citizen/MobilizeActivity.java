/*
 * Runs the citizen-report screen: a two-page pager (terms, then the report form), a list of stored
 * reports read from SQLite, and a bound ReportUploadService that starts uploads. Camera and album
 * buttons launch capture or picker intents. Before launching, they set mPhotoUri, request and
 * mReSelected; onActivityResult and onPageSelected read these back to pass the media Uri to the
 * FormFragment on page 1. The SNS buttons either record an existing login in SaveArticleList's
 * static fields or open that network's login activity. The landscape setup stores the list and
 * adapter in static fields, which dataChange, onContextItemSelected and onDestroy rely on.
 */
package com.drasato.news.hd.app.citizen;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.adapter.page.GeneralAdapter;
import com.drasato.common.db.DBHelper;
import com.drasato.common.service.IReportUploadService;
import com.drasato.common.service.ReportUploadService;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.StoreAdapter;
import com.drasato.news.hd.app.sns.FacebookActivity;
import com.drasato.news.hd.app.sns.Me2DayActivity;
import com.drasato.news.hd.app.sns.SessionStore;
import com.drasato.news.hd.app.sns.TwitterLoginActivity;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.mobilize.FormFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.drasato.news.hd.widget.row.StoreRow;

import java.io.File;

import org.apache.commons.lang.StringUtils;


public class MobilizeActivity extends BaseFragmentActivity {
	/**
	 * Auth type values; onClickAuthHandler writes the SNS ones into SaveArticleList.mAuthType when
	 * that network's login is already present.
	 */
	public static final int AUTH_PHONE = 100;
	public static final int AUTH_SNS_TWITTER = 200;
	public static final int AUTH_SNS_FACEBOOK = 300;
	public static final int AUTH_SNS_ME2DAY = 400;

	/**
	 * Pager positions: page 0 holds the agree checkbox and page 1 the FormFragment; the rest of
	 * the class addresses the form by the literal 1.
	 */
	public static final int PAGE_TERMS = 0;
	public static final int PAGE_REPORT_FORM = 1;

	/* request codes for picking or capturing the report media */
	private static final int REQUEST_PHOTO_CAPTURE = 102;
	private static final int REQUEST_PHOTO_ALBUM = 103;
	private static final int REQUEST_VIDEO_CAPTURE = 106;
	private static final int REQUEST_VIDEO_ALBUM = 107;

	public int mAuthType;
	public String mAuthID;

	private ViewPager mPager;
	private GeneralAdapter mPageAdapter;
	private MainApplication mApplication;
	private TitleBar mTitleBar;
	private ListView mStoreList;
	private SQLiteDatabase mDatabase;

	/**
	 * Static so that the static dataChange() can reach them without an instance; only
	 * initContentViewForLand assigns them.
	 */
	private static ListView mListView;
	private static StoreAdapter mAdapter;

	/**
	 * Stays null until onServiceConnected runs, so startReportUpload checks it as well as
	 * mIsBinded.
	 */
	private IReportUploadService mReportService;
	private boolean mIsBinded;
	private Facebook mFacebook;

	/**
	 * Holds the media Uri of the last capture or pick; request holds the request code of the
	 * intent last started, and both are passed together to FormFragment.initThumbImageByImageUri.
	 */
	public Uri mPhotoUri;
	int request;
	/**
	 * True only between starting an album picker and handling its result; the album branches of
	 * onActivityResult apply the pick only while it is set.
	 */
	public boolean mReSelected = false;
	
	/**
	 * Converts the raw binder into the AIDL interface; on disconnect, mReportService keeps its
	 * last value.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				mReportService = IReportUploadService.Stub.asInterface(service);
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", "onServiceConnected Exception", e);
			}
		}
	};

	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// When the form page becomes selected, the current media Uri is re-applied so the form
			// shows the thumbnail of the last capture or pick.
			if (position == 1) {
				FormFragment f = (FormFragment) mPageAdapter
						.instantiateItem(mPager, position);
				if (mPhotoUri != null) {
					f.initThumbImageByImageUri(mPhotoUri, request);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private OnItemClickListener mStoreItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
		}
	};

	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Only rows with reportId <= 1 and sendStatus 0 are loaded back into the form; for
			// example, reportId 1 with status 0 is loaded, while reportId 2 or any nonzero status
			// does nothing. The Intent is never started; it only carries the row's values to
			// setChangeArguments.
			StoreRow rowView = (StoreRow) v;
			int reportId = rowView.getReportId();
			int sendStatus = rowView.getSendStatus();
			if (reportId <= 1 && sendStatus == 0) {
				Intent it = new Intent();
				it.putExtra("mbc.selected_index", 1);
				it.putExtra("mbc.image_path", rowView.getImagePath());
				it.putExtra("mbc.thumb_path", rowView.getThumbPath());
				it.putExtra("mbc.title", rowView.getReportTitle());
				it.putExtra("mbc.content", rowView.getReportContent());

				// The pager moves to the form before the fragment is fetched and given the row's
				// values.
				mPager.setCurrentItem(1, true);
				FormFragment f = (FormFragment) mPageAdapter
						.instantiateItem(mPager, 1);
				f.setChangeArguments(it);
			}

		}
	};
	/**
	 * Builds the long-press menu from scrap_list_context; only the landscape list registers this
	 * listener.
	 */
	private OnCreateContextMenuListener mCreateMenuListener = new OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			menu.setHeaderTitle(getString(R.string.app_name));
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.scrap_list_context, menu);
		}
	};
	
	
	/**
	 * info.id is the adapter's item id for the long-pressed row. After a successful delete, the
	 * requery drops that row from the static adapter's cursor. Every item, handled or not, is
	 * passed on to super.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.mnuDelete:
			if (deleteReportItem(info.id)) {
				mAdapter.getCursor().requery();
				mAdapter.notifyDataSetChanged();
			} else {
				((MainApplication) this.getApplication()).showApplicationToast(R.string.inf_report_delete_fail);
			}
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Runs the delete query resource with the id as its single bind argument; any exception is
	 * logged and turned into false.
	 */
	private final boolean deleteReportItem(long id) {
		boolean isSuccess = false;
		try {
			mDatabase.execSQL(getString(R.string.query_reports_delete_by_id), new String[] { String.valueOf(id) });
			isSuccess = true;
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}

		return isSuccess;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Landscape is requested before super.onCreate and the layout setup. The return value of
		// bindService is kept in mIsBinded, and BIND_AUTO_CREATE starts the service if it is not
		// running.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mobilize);
		initContentView();
		Intent it = new Intent(this, ReportUploadService.class);
		mIsBinded = bindService(it, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
	
		if (mApplication.getApplicationPreference("isportrait", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// A new Facebook object is built on each resume and its session is restored from
		// SessionStore; isFacebookLogin reads this object.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		SessionStore.restore(mFacebook, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared cursor is closed only when the static list was built with this activity as
		// its context. The database is closed and nulled, and the service is then unbound.
		if (mAdapter != null && mAdapter.getCursor() != null && mListView != null
				&& mListView.getContext() == this) {
			mAdapter.getCursor().close();
		}
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
		unbindService(mConnection);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are handled; a cancelled capture leaves mPhotoUri at the value
		// set before launching.
		if (resultCode == RESULT_OK) {
			FormFragment f;
			switch (requestCode) {

			// The photo is written to the EXTRA_OUTPUT file that getCamera set, so mPhotoUri is
			// used here and data is not read.
			case REQUEST_PHOTO_CAPTURE: {
				U.v("onActivityResult ");

				mPager.setCurrentItem(1, true);
				f = (FormFragment) mPageAdapter.instantiateItem(mPager, 1);
				if (mPhotoUri != null) {
					f.initThumbImageByImageUri(mPhotoUri, request);
				}

			}
				break;

			// For album picks, data.getData() is the chosen content Uri. When it is null, the form
			// gets this activity's launch extras instead.
			case REQUEST_PHOTO_ALBUM:
				mPager.setCurrentItem(1, true);
				mPhotoUri = data.getData();
				/* album item selected */
				if (mReSelected) {
					int position = 1;
					f = (FormFragment) mPageAdapter
							.instantiateItem(mPager, position);
					
					if (mPhotoUri != null) {
						f.initThumbImageByImageUri(mPhotoUri, request);
					}else{
						U.v("onActivityResult");
						f.setArguments(getIntent().getExtras());
					}
					mReSelected = false;
				}
				break;

			// Video capture was started without EXTRA_OUTPUT, so the recorded clip's Uri comes
			// back in data.
			case REQUEST_VIDEO_CAPTURE:
				U.v("onActivityResult ");

				mPhotoUri = data.getData();

				// Resolves the content Uri to a file path; Uri.parse on a bare path gives a Uri
				// with no scheme. The content Uri is kept when no path is found.
				String capturedPath = getPath(mPhotoUri);
				if (capturedPath != null) {
					mPhotoUri = Uri.parse(capturedPath);
				}
				mPager.setCurrentItem(1, true);
				f = (FormFragment) mPageAdapter.instantiateItem(mPager, 1);
				if (mPhotoUri != null) {
					f.initThumbImageByImageUri(mPhotoUri, request);
				}else{
					mPager.setCurrentItem(1, true);
				}
				
				// The thumbnail is set again inside a try, so any exception from this call, such
				// as one caused by a null Uri, is dropped.
				try {
					
					f = (FormFragment) mPageAdapter.instantiateItem(mPager, 1);
					f.initThumbImageByImageUri(mPhotoUri, request);
					
				} catch (Exception e) {
				}

				break;
			// The picked video's path is resolved the same way as for capture. The form is updated
			// only when mReSelected shows that the pick came from getvideoAlbum.
			case REQUEST_VIDEO_ALBUM:
				mPhotoUri = data.getData();
				String pickedPath = getPath(mPhotoUri);
				if (pickedPath != null) {
					mPhotoUri = Uri.parse(pickedPath);
				}
				/* album item selected */
				mPager.setCurrentItem(1, true);
				if (mReSelected) {
					int position = 1;
					f = (FormFragment) mPageAdapter
							.instantiateItem(mPager, position);
					if (mPhotoUri != null) {
						f.initThumbImageByImageUri(mPhotoUri, request);
					}else{
						U.v("onActivityResult");
						f.setArguments(getIntent().getExtras());
					}
					mReSelected = false;
				}
				break;
				
			}
		}
	}

	/**
	 * Reads the MediaStore DATA column of the first row; returns null when the query fails or
	 * has no such column or row.
	 */
	private String getPath(Uri uri) {
		try {
			// Images.Media.DATA is the shared MediaColumns data column, so video Uris resolve
			// through the same projection.
			String[] projection = { MediaStore.Images.Media.DATA };
			// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
			// here.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor == null) {
				return null;
			}
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column_index);
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			return null;
		}
	}

	/**
	 * For each SNS button, an existing login stores its id and type in SaveArticleList; otherwise
	 * that network's login activity is opened, reordered to the front without animation.
	 */
	public void onClickAuthHandler(View v) {
		int vid = v.getId();

		switch (vid) {
		case R.id.btnFacebook:
			if (isFacebookLogin()) {
				SaveArticleList.mAuthID = mApplication
						.getApplicationPreference("facebook_user_name");
				SaveArticleList.mAuthType = AUTH_SNS_FACEBOOK;
			} else {
				Intent it = new Intent(this, FacebookActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it);
			}
			break;
		case R.id.btnTwitter:
			if (isTwitterLogin()) {
				SaveArticleList.mAuthID = mApplication
						.getApplicationPreference("user_screen_name");
				SaveArticleList.mAuthType = AUTH_SNS_TWITTER;
			} else {
				Intent it = new Intent(this, TwitterLoginActivity.class);
				it.putExtra("mbc.type", 0);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it);
			}
			break;
		case R.id.btnMe2day:
			if (isMe2DayLogin()) {
				SaveArticleList.mAuthID = getSharedPreferences(
						"snsMe2", 0).getString("logId", "");
				SaveArticleList.mAuthType = AUTH_SNS_ME2DAY;
			} else {
				Intent it = new Intent(this, Me2DayActivity.class);
				it.putExtra("mbc.type", 0);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it);
			}
			break;
		// Moving past the terms requires the checkbox. Saving report_agree makes
		// initContentViewForLand open directly on the form next time.
		case R.id.btnNext:
			CheckBox box = (CheckBox) findViewById(R.id.ckbAgree);
			if (box.isChecked()) {
				mPager.setCurrentItem(1, true);
				mApplication.saveApplicationPreference("report_agree", true);
			} else {
				Toast.makeText(this, getString(R.string.msg_agreement),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}

	/**
	 * Both buttons show the same inf_camera notice. The positive button takes the photo path and
	 * the negative button the video path.
	 */
	public void onClickHandler(View v) {
		int vid = v.getId();

		switch (vid) {
		case R.id.btnCamera:
			TextView tv = new TextView(this);
			tv.setTextSize(17);
			tv.setPadding(20, 10, 20, 10);
			tv.setGravity(Gravity.CENTER);
			tv.setText(getString(R.string.inf_camera));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("이용안내");
			builder.setView(tv);
			builder.setPositiveButton("사진촬영",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							getCamera();
						}
					});
			builder.setNegativeButton("동영상촬영",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							getvideo();
						}
					});
			builder.create().show();

			break;

		case R.id.btnAlbum:
			TextView tv2 = new TextView(this);
			tv2.setTextSize(17);
			tv2.setPadding(20, 10, 20, 10);
			tv2.setGravity(Gravity.CENTER);
			tv2.setText(getString(R.string.inf_camera));
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("이용안내");
			builder2.setView(tv2);
			builder2.setPositiveButton("사진앨범",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							getCameraAlbum();
						}
					});
			builder2.setNegativeButton("동영상앨범",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							getvideoAlbum();
						}
					});
			builder2.create().show();

			break;
		}
	}

	/**
	 * The temp file is deleted right after creation, so only its unique path is reused as the
	 * camera's output target. If the file cannot be created, for example without external storage,
	 * no camera is launched.
	 */
	private void getCamera() {
		Intent it = new Intent();
		File photo = null;
		try {
			photo = createTemporaryFile("picture", ".jpg");
			photo.delete();
		} catch (Exception e) {
			return;
		}

		mPhotoUri = Uri.fromFile(photo);
		request = REQUEST_PHOTO_CAPTURE;
		it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
		startActivityForResult(it, REQUEST_PHOTO_CAPTURE);

		
	}

	/**
	 * No output file is given, so the clip's location is read from the result data in
	 * onActivityResult.
	 */
	private void getvideo() {
		request = REQUEST_VIDEO_CAPTURE;
		Intent it = new Intent();
		it.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(it, REQUEST_VIDEO_CAPTURE);
	}

	/**
	 * mReSelected is set before launching so that the REQUEST_PHOTO_ALBUM branch applies the
	 * result.
	 */
	private void getCameraAlbum() {
		Intent it = new Intent();
		mReSelected = true;
		request = REQUEST_PHOTO_ALBUM;
		it.setType("image/*");
		it.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(it, REQUEST_PHOTO_ALBUM);
	}

	/**
	 * Same as getCameraAlbum, but with a video MIME filter and REQUEST_VIDEO_ALBUM.
	 */
	private void getvideoAlbum() {
		Intent it = new Intent();
		mReSelected = true;
		request = REQUEST_VIDEO_ALBUM;
		it.setType("video/*");
		it.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(it, REQUEST_VIDEO_ALBUM);
	}

	/**
	 * Files go into a ".mbc" folder under the external storage root. The mkdir result is not
	 * checked, so a missing folder surfaces as the exception from createTempFile.
	 */
	private final File createTemporaryFile(String part, String ext)
			throws Exception {
		File tempDir = Environment.getExternalStorageDirectory();
		tempDir = new File(tempDir.getAbsolutePath() + "/.mbc");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * Does nothing when the service is unbound or not yet connected. The success toast appears
	 * only if startUpload returns without throwing.
	 */
	public void startReportUpload(int reportId) {
		if (mIsBinded && mReportService != null)
			try {
				mReportService.startUpload(reportId);
				mApplication.showApplicationToast(R.string.des_report_transfer_success);
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
	}

	/**
	 * Counts as logged in when either the token or the secret is non-empty; false only when both
	 * are null or empty.
	 */
	public boolean isTwitterLogin() {

		mApplication.getApplicationPreference("twitt_config", 0);
		String token = mApplication
				.getApplicationPreference("iwindy.twitter_auth_token");
		String secret = mApplication
				.getApplicationPreference("iwindy.twitter_auth_secret");

		if ((token == null || "".equals(token))
				&& (secret == null || "".equals(secret))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * If mFacebook is still null because onResume has not run yet, the exception is caught and
	 * false is returned.
	 */
	public boolean isFacebookLogin() {

		boolean result = false;

		try {
			if (mFacebook.isSessionValid()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);

		}
		return result;
	}
	
	/**
	 * A missing key yields the "" default, so no stored full_token means not logged in.
	 */
	public boolean isMe2DayLogin() {

		boolean result = true;
		
		String token = getSharedPreferences("snsMe2",0).getString("full_token","");

		if (token.equals("") || token == null) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Fills the count into the des_store format, for example 3 stored reports gives that string
	 * with 3, and uses a fixed title size of 12.
	 */
	private void setTitleBar(int number) {
		String numArticle = new String();
	
		numArticle = String.format(getString(R.string.des_store), number);
		mTitleBar.setTitle(numArticle);
		mTitleBar.setTitleSize(12);
	}
	
	/**
	 * The -1 default means an intent without mbc.selected_index leaves the page unchanged.
	 */
	public void initSelectedPage(ViewPager pager, Intent intent) {
		int index = intent.getIntExtra("mbc.selected_index", -1);
		if (index >= 0) {
			pager.setCurrentItem(index);
		}
	}
	
	/**
	 * Portrait setup. The adapter built here stays in a local variable, so the static mAdapter
	 * used by dataChange and the context menu is not set. No context menu is registered on this
	 * list.
	 */
	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();

		mTitleBar = (TitleBar) findViewById(R.id.titleBar);

		mPageAdapter = new GeneralAdapter(this, getSupportFragmentManager(),

		R.array.PAGES_CITIZEN_MOBILIZE);

		mApplication = (MainApplication) getApplication();
		mPager = (ViewPager) this.findViewById(R.id.layPager);
		mPager.setAdapter(mPageAdapter);
		mPager.setOnPageChangeListener(mPageChangeListener);
		
		
		mPager = (ViewPager) this.findViewById(R.id.layPager);
		mPager.setAdapter(mPageAdapter);
		mPager.setOnPageChangeListener(mPageChangeListener);	

		DBHelper dbHelper = new DBHelper(this);
		mDatabase = dbHelper.getReadableDatabase();
		Cursor cursor = mDatabase.rawQuery(getString(R.string.query_reports_select_all), null);

		StoreAdapter mAdapter = null;

		if (cursor != null) {
			mAdapter = new StoreAdapter(this, cursor, 1, true);
		} 
		mStoreList = (ListView) this.findViewById(R.id.lstLeft);
		mStoreList.setEmptyView(findViewById(R.id.empty));
		mStoreList.setAdapter(mAdapter);
		setTitleBar(mAdapter.getCount());
		mStoreList.setOnItemClickListener(mStoreItemClickListener);
		
	
		ImageView emptyImg = (ImageView) this.findViewById(R.id.empty);
		// The empty image is shown when the query returned no rows and hidden otherwise.
		if (cursor.getCount() < 1) {
			emptyImg.setVisibility(View.VISIBLE);
		} else {
			emptyImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requeries the shared cursor so list changes show up; it needs initContentViewForLand to have
	 * assigned mAdapter first.
	 */
	public static void dataChange() {
		mAdapter.getCursor().requery();
		mAdapter.notifyDataSetChanged(); 
	} 

	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();

		mApplication = (MainApplication) getApplication();

		mPageAdapter = new GeneralAdapter(this, getSupportFragmentManager(),
				R.array.PAGES_CITIZEN_MOBILIZE);
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);

		mPager = (ViewPager) this.findViewById(R.id.layPager);
		// Uses the default no-op gesture listener; the touch listener below feeds it move events
		// only.
		final GestureDetector gd = new GestureDetector(new GestureDetector.SimpleOnGestureListener());
		// consume all touches on the pager so pages are only changed from code
		mPager.setOnTouchListener(new OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_MOVE : 
					gd.onTouchEvent(event);
					break;
				}
				return true;
			}
			
		});
		
			

		mPager.setAdapter(mPageAdapter);
		mPager.setOnPageChangeListener(mPageChangeListener);

		// A user who agreed earlier skips the terms page.
		if (mApplication.getApplicationPreference("report_agree", false)) {
			mPager.setCurrentItem(1, true);
		}

	
		// If any list setup step throws, the stack trace is printed and the list stays unset, but
		// initSelectedPage below still runs.
		try {
			DBHelper dbHelper = new DBHelper(this);
			mDatabase = dbHelper.getReadableDatabase();
			Cursor cursor = mDatabase
					.rawQuery((getString(R.string.query_reports_select_all)),
							null);
			mAdapter = new StoreAdapter(this, cursor, 1, true);
			mListView = (ListView) this.findViewById(R.id.lstLeft);
			mListView.setAdapter(mAdapter);
			mListView.setEmptyView(findViewById(R.id.empty));
			// Only this landscape list gets the row-reload click listener and the delete context
			// menu.
			mListView.setOnItemClickListener(mItemClickListener);
			mListView.setOnCreateContextMenuListener(mCreateMenuListener);
			setTitleBar(mAdapter.getCount());
			ImageView emptyImg = (ImageView) this.findViewById(R.id.empty);
			if (cursor.getCount() < 1) {
				emptyImg.setVisibility(View.VISIBLE);
			} else {
				emptyImg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An explicit mbc.selected_index extra takes precedence over the report_agree jump above,
		// since it is applied last.
		initSelectedPage(mPager, getIntent());

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
