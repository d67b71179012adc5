/*
 * A screen for composing a news report around one photo or video. The media comes from the camera,
 * from intent extras or from a selection stored earlier, and the user adds a title and a
 * description. The current media is held in mImageUri and mWhereClickMode and copied into
 * SaveArticleList's static fields, so a new instance of the screen can restore it; initContentView
 * reads that state and builds a thumbnail in a ".thumb" folder next to the media. Send posts a
 * JSON description through HttpHelper. A response with retCode 100 writes a database row with load
 * status 1 and, 700 ms later, starts ReportUploadService and closes the screen; Save writes a
 * similar row with status 0 and opens StoreActivity.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.service.ReportUploadService;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.sns.U;
import com.alririo.http.RequestParams;
import com.alririo.util.DeviceUuidFactory;
import com.alririo.util.Formatter;
import com.alririo.widget.MultiDirectionSlidingDrawer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Sending Activity
 */
public class SendActivity extends Activity {

	/**
	 * Formats the size label with at most one fraction digit and no trailing zero, so 1.0 prints
	 * as "1" and 2441.40625 prints as "2441.4".
	 */
	private static final String DEF_SIZE_FORMAT = "#####.#";

	private static final String DEF_LOCATION_INFO = "0,0";

	private static final String DEF_OS_NAME = "ANDROID";

	private static final String PREFIX_APP_NAME = "android:";

	private static final String DEF_FILE_COUNT = "1";

	/**
	 * Divisor that turns a file length in bytes into the kilobyte figure shown in the size label.
	 */
	private static final double KILLO_BYTE = 1024.0d;

	/**
	 * Subfolder name appended to the media file's own directory; each thumbnail JPEG is written
	 * there under the media's file name.
	 */
	private static final String PAHT_THUMB = "/.thumb/";

	private static final int MSG_UPLOAD_START = 1001;

	/**
	 * Delay between the server accepting a transfer and the upload service being started.
	 */
	private static final int DELAY_UPLOAD_START = 700; // Miliseconds

	/**
	 * URI of the file the camera app is told to write to. It is static so that it outlives this
	 * instance while the camera runs; it is also saved in the instance state bundle and cleared
	 * once an upload starts.
	 */
	private static Uri PHOTOURI;

	public static Uri mPhotoUri;

	private ImageView mThumbView;

	private TextView mPhotoDateView;

	private TextView mPhotoSizeView;

	private EditText mTitleView;

	private EditText mContentView;

	private MultiDirectionSlidingDrawer mDrawer;

	private MainApplication mApp;

	private DBAdapter mDBAdapter;

	/**
	 * Becomes true only after a transfer is accepted and its row is saved.
	 */
	private boolean mAlreadyLoaded;

	/**
	 * The selected media. It starts as a camera file URI, a file path or a stored content URI, and
	 * initThumbImageByImageUri replaces it with a file URI once the file is found.
	 */
	private Uri mImageUri;

	/**
	 * Path of the JPEG thumbnail written for the current media; it is stored in the report row by
	 * saveReportTransfer.
	 */
	private String mThumbPath;

	private DecimalFormat mFmt = new DecimalFormat(DEF_SIZE_FORMAT);

	/**
	 * Media kind of the selection: 100 means a photo and 104 a video. The thumbnail code also
	 * accepts 101 and 105, and 0 means nothing is selected.
	 */
	private int mWhereClickMode;

	private FrameLayout.LayoutParams mParams;

	private boolean boo_reseult = false;

	/**
	 * Receives the reply to the transfer request sent by requestTransferReport and passes the body
	 * to parseResponseBody after the superclass handling.
	 */
	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {

		@Override
		public void onSuccess(String responseBody) {
			super.onSuccess(responseBody);
			parseResponseBody(responseBody);
		}

	};
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views and call finish.
	 */
	private Handler mReportHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MSG_UPLOAD_START) {

					// run service
					Intent it = new Intent(SendActivity.this,
							ReportUploadService.class);
					// The "report.auto.check" extra is passed to ReportUploadService with the
					// value "yes".
					it.putExtra("report.auto.check", "yes");
					// sending for upload
					startService(it);

					// toast message
					mApp.showApplicationToast(R.string.des_report_transfer_success);
					// Clears the shared selection and the camera URI, so that the next composing
					// screen starts empty.
					SaveArticleList.mobilimage = null;
					SaveArticleList.mWhereClickMode = 0;
					SaveArticleList.flag = false;
					PHOTOURI = null;
					mImageUri = null;
					mThumbPath = null;
					finish();
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}

	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle value is used only when the static URI was lost, as after a process restart.
		// An existing static value takes precedence.
		if (savedInstanceState != null && PHOTOURI == null) {
			PHOTOURI = savedInstanceState.getParcelable("mbc.photo_uri");
		}
		setContentView(R.layout.a_report_send);
		initContentView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when a camera capture is pending or done, so the URI can be recovered in
		// onCreate.
		if (PHOTOURI != null) {
			outState.putParcelable("mbc.photo_uri", PHOTOURI);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// for full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The full-screen window flags are set again on every resume, before the superclass call.
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int curOrientation = newConfig.orientation;
	}

	/**
	 * On click event handler method
	 * 
	 * @param v
	 *            View
	 */
	public void onClickHandler(View v) {
		// Dispatches on the clicked view's id; ids that match no case are ignored.
		int vid = v.getId();
		Intent it = new Intent();
		AlertDialog.Builder alert_confirm;
		TextView txt;
		switch (vid) { 
		case R.id.btnSend: { // if request click

			// The agreement flag is read from the application preferences and defaults to false,
			// so the terms screen appears until it has been stored.
			boolean isAgreeTerms = mApp
					.getApplicationPreference("report_agree", false);
			// Without prior agreement, the terms screen is shown; this activity stays open with
			// its selection, so the next Send sends it.
			if (isAgreeTerms == false) {
				Intent it1 = new Intent(SendActivity.this,
						AgreementActivity.class);
				it1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it1);
				Log.e("", "------------------finish--------------------");
			} else {

				requestTransferReport();
			}
		}
			break;
		// Every case below that closes the screen first resets SaveArticleList's three fields, so
		// no selection is carried into the next screen.
		case R.id.btnCancel: // if cancel click
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		case R.id.btnTakePhoto: // if taking of photo click

			// Builds a dialog that explains camera use; its positive button captures a photo and
			// its negative button records a video.
			txt = new TextView(this);
			txt.setTextSize(17);
			txt.setPadding(20, 10, 20, 10);
			txt.setGravity(Gravity.CENTER);
			txt.setText(getString(R.string.inf_camera));
			alert_confirm = new AlertDialog.Builder(this);
			alert_confirm.setTitle("이용안내");
			alert_confirm.setView(txt);

			alert_confirm.setPositiveButton("사진촬영",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							getCamera();

						}
					});

			alert_confirm.setNegativeButton("동영상촬영",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							getvideo();

						}
					});
			alert_confirm.create().show();
			break;
		case R.id.btnSave: // if save click (store)
			// Saves a local draft with no report id or server address and load status 0. It fails
			// when no media is selected or when DBAdapter.executeReport returns false.
			boolean ftpSave = saveReportTransfer(null
					/* reportId */, null /* ftpIp */, -1 /* ftpPort */, 0 /* ftpLoadStatus */);
			// Only after a successful save is the store list opened and the selection cleared. On
			// failure the screen stays open with a toast.
			if (ftpSave) { // success
				it = new Intent(this, StoreActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it);
				SaveArticleList.mobilimage = null;
				SaveArticleList.mWhereClickMode = 0;
				SaveArticleList.flag = false;
				finish();
			} else {
				mApp.showApplicationToast(R.string.des_report_save_fail);
			}
			break;
		case R.id.wdgAlbum: // if an album click
			it.setClass(this, SendAlbumActivity.class);
			startActivity(it);
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		case R.id.wdgStore: // if an store click
			it.setClass(this, StoreActivity.class);
			startActivity(it);
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		case R.id.wdgInfo: // if an information click
			it.setClass(this, InfoActivity.class);
			startActivity(it);
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		case R.id.wdgEmail: // if an new email register click
			// Opens a mail composer addressed to the report mailbox via ACTION_SENDTO and then
			// closes this screen.
			Uri uri = Uri.parse("mailto:report@mail.example");
			it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		case R.id.btnClose: // if a close click
			SaveArticleList.mobilimage = null;
			SaveArticleList.mWhereClickMode = 0;
			SaveArticleList.flag = false;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed captures leave the current selection unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				mWhereClickMode = 100;

				// The photo is taken from the URI chosen in getCamera, not from the result intent.
				mImageUri = PHOTOURI;

				// keep the selection in SaveArticleList so it can be restored later
				SaveArticleList.mWhereClickMode = mWhereClickMode;
				SaveArticleList.mobilimage = PHOTOURI;
				SaveArticleList.flag = true;

				initThumbImageByImageUri();
				break;
			case 104:
				// For a video the result carries a media URI. getPath resolves it to a file path,
				// and when there is no path the selection stays as it was.
				Uri uri = data.getData();
				String videoPath = getPath(uri);
				if (videoPath == null) return;
				mWhereClickMode = 104;
				mImageUri = Uri.parse(videoPath);

				SaveArticleList.mWhereClickMode = mWhereClickMode;
				// The shared state keeps the media URI from the result, while mImageUri gets the
				// resolved file path.
				SaveArticleList.mobilimage = data.getData();
				SaveArticleList.flag = true;

				initThumbImageByImageUri();
				break;
			}
		}

	}

	/**
	 * Returns the DATA column of the first row, or null when there is no such column or row.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Video.Media.DATA };

		// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) return null;
		int column_index = cursor
				.getColumnIndex(MediaStore.Video.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) return null;

		return cursor.getString(column_index);
	}

	/**
	 * Request to transfer report information
	 */
	private final void requestTransferReport() {
		// After a transfer has been accepted, later Send clicks on this instance do nothing.
		if (mAlreadyLoaded == false) {
			try {
				JSONObject json = new JSONObject();

				json.put("os", DEF_OS_NAME);
				json.put("osVersion", Build.VERSION.SDK_INT);
				json.put("appId", PREFIX_APP_NAME + getPackageName());
				// The app version sent is the numeric versionCode of this package. A lookup
				// failure throws, so the exception is logged and no request goes out.
				json.put("appVersion", getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode);

				// The device id comes from DeviceUuidFactory; the location is always the constant
				// "0,0".
				DeviceUuidFactory uuid = new DeviceUuidFactory(this, false);

				json.put("device", uuid.getDeviceUuid().toString());
				json.put("deviceName", Build.MODEL);
				json.put("locationInfo", DEF_LOCATION_INFO);
				json.put("userNumber", mApp.getApplicationPreference("user_phone"));
				json.put("reportType", "RT00001");
				json.put("title", mTitleView.getText().toString());
				json.put("description", mContentView.getText().toString());
				json.put("date",
						Formatter.formatSimpleDateFullString(new Date()));
				json.put("fileCount", DEF_FILE_COUNT);
				json.put("region", "01");

				// The JSON is sent as the "jsonData" form field of a "RequestTransfer" report
				// call, and the reply arrives in mResHandler.
				RequestParams params = HttpHelper.getReportParams("RequestTransfer");
				params.put("jsonData", json.toString());
				HttpHelper.report(params, mResHandler);
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	}

	/**
	 * Parsing of response body (Json Data)
	 * 
	 * @param responseBody
	 */
	private final void parseResponseBody(String responseBody) {
		try {
			Map<String, String> map = JsonHelper.parseJsonMap(responseBody);
			// A body that parses to nothing returns silently, without a failure toast.
			if (map == null || map.size() < 1) { // response wrong
				return;
			}
			// NumberUtils.toInt yields 0 for a missing or non-numeric code, so only an explicit
			// 100 counts as success.
			int retCode = NumberUtils.toInt(map.get("retCode"));
			if (retCode != 100) {
				mApp.showApplicationToast(R.string.des_report_transfer_fail);
			} else {
				String reportId = StringUtils.defaultString(map.get("reportId"));
				String ftpIp = StringUtils.defaultString(map.get("ftpIp"));
				// A missing or non-numeric port is stored as 0.
				int ftpPort = NumberUtils.toInt(map.get("ftpPort"));

				// it saves /w ftpStatus
				boolean ftpSave = saveReportTransfer(reportId, ftpIp, ftpPort,
						1);
				if (ftpSave) { // success
					// Set once the transfer is accepted. After that, requestTransferReport
					// sends nothing for the life of this instance.
					mAlreadyLoaded = true;
					Message msg = mReportHandler.obtainMessage(MSG_UPLOAD_START);
					// arg1 carries the report id as a number; a non-numeric id becomes 0.
					msg.arg1 = NumberUtils.toInt(reportId);
					mReportHandler.sendMessageDelayed(msg, DELAY_UPLOAD_START);
				} else {
					mApp.showApplicationToast(R.string.des_report_transfer_fail);
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	/**
	 * Saves report information
	 * 
	 * @param reportId
	 * @param ftpIp
	 * @param port
	 * @param ftpLoadStatus
	 */
	private final boolean saveReportTransfer(String reportId, String ftpIp,
			int port, int ftpLoadStatus) {
		// Without a selected media URI there is nothing to save.
		if (mImageUri == null) {
			return false;
		}
		String localPath = mImageUri.getPath();
		String localName = mImageUri.getLastPathSegment();
		// The column order of this array is what DBAdapter.executeReport receives. Null report id
		// and address become empty strings, and the port and status are stored as text, so a draft
		// saved from the Save button carries "-1" and "0".
		String params[] = {
				StringUtils.defaultString(reportId),
				"RT00003",
				mTitleView.getText().toString(),
				mContentView.getText().toString(),
				"", // rejectReason
				mApp.getApplicationPreference("user_name"),
				mApp.getApplicationPreference("user_phone"),
				StringUtils.defaultString(ftpIp),
				String.valueOf(port),
				String.valueOf(ftpLoadStatus),
				localName,
				(mWhereClickMode == 104) ? "FT00001"
						: "FT00003", localPath, mThumbPath,
				DEF_FILE_COUNT, };

		return mDBAdapter.executeReport(params);
	}

	/**
	 * Target thumbnail size in pixels, used only to pick a subsampling factor.
	 */
	private final static int THUMB_WIDTH = 160;

	private final static int THUMB_HEIGHT = 137;

	/**
	 * Returns null for an empty path. Otherwise it reads only the image bounds first and then
	 * returns options ready for a real decode.
	 */
	private final BitmapFactory.Options getThumbBitmapOptions(String uriString) {
		BitmapFactory.Options opts = null;

		if (StringUtils.isEmpty(uriString)) {
			return opts;
		}

		opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uriString, opts);
		// The dimension that differs more from the target decides the factor. For a 3264x2448
		// photo the width differs by 3104 and the height by 2311, so inSampleSize is 3264/160 =
		// 20.
		boolean isVertical = (Math.abs(opts.outHeight - THUMB_HEIGHT) >= Math
				.abs(opts.outWidth - THUMB_WIDTH));
		// Integer division gives 0 for images smaller than the target, for example 100 px wide;
		// the decoder treats values below 1 as 1 and decodes at full size.
		opts.inSampleSize = isVertical ? (opts.outHeight / THUMB_HEIGHT)
				: (opts.outWidth / THUMB_WIDTH);
		opts.inJustDecodeBounds = false;

		return opts;
	}

	/**
	 * Init thumb-image view by image uri
	 */
	private final void initThumbImageByImageUri() {
		FileOutputStream out = null;

		// Modes 100 and 101 decode the file as a still image; modes 104 and 105 take a frame from
		// the video. Any other mode leaves the view unchanged.
		if (mWhereClickMode == 100 || mWhereClickMode == 101) // still images
		{

			try {
				String uriStr = mImageUri.getPath();

				U.v("filePath : " + uriStr);

				Bitmap bitmap = BitmapFactory.decodeFile(uriStr,
						getThumbBitmapOptions(uriStr));
				// A null bitmap means the path was not a readable file, as with a content URI. The
				// last path segment is then looked up as a MediaStore image _id, and the DATA
				// column gives the real path to decode.
				if (bitmap == null) { // if getPath is null than use get cr
					Cursor cr = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, "_id=?",
							new String[] { mImageUri.getLastPathSegment() },
							null);
					if (cr.moveToFirst()) {
						uriStr = cr.getString(cr
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
					cr.close();
					bitmap = BitmapFactory.decodeFile(uriStr,
							getThumbBitmapOptions(uriStr));

				}

				// A path that does not exist ends the method quietly, with no labels and no
				// thumbnail.
				File file = new File(uriStr);
				if (file.exists() == false) {
					return;
				}
				// From here on the selection is a plain file URI, so saveReportTransfer stores a
				// real path and file name.
				mImageUri = Uri.fromFile(file);

				String fileName = file.getName();

				mPhotoDateView.setText(getModifiedDateLabelByFile(file));
				mPhotoSizeView.setText(getSizeLabelByFile(file));

				// Everything before the last slash is the media's directory, so
				// "/sdcard/.mbc/p1.jpg" gives the thumbnail "/sdcard/.mbc/.thumb/p1.jpg". A path
				// without a slash gives an empty prefix and the folder "/.thumb/".
				String thumb_temp = StringUtils.left(uriStr,
						uriStr.lastIndexOf("/"));
				thumb_temp += PAHT_THUMB;
				File ff = new File(thumb_temp);
				if (!ff.exists()) {
					ff.mkdir();
				}
				mThumbPath = thumb_temp + fileName;
				// The file is opened before compressing. A null bitmap throws at compress, and the
				// exception is logged.
				out = new FileOutputStream(mThumbPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

				mThumbView.setImageBitmap(bitmap);
				mThumbView.invalidate();
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		} else if (mWhereClickMode == 104 || mWhereClickMode == 105) // videos
		{
			// For video the URI already holds a file path, set in onActivityResult, so no
			// MediaStore lookup happens here.
			try {
				String uriStr = mImageUri.getPath();

				File file = new File(uriStr);
				if (file.exists() == false) {
					return;
				}
				mImageUri = Uri.fromFile(file);

				// A small video frame (MICRO_KIND) serves both as the preview and as the saved
				// thumbnail.
				Bitmap b = ThumbnailUtils.createVideoThumbnail(
						file.getAbsolutePath(),
						MediaStore.Video.Thumbnails.MICRO_KIND);
				String fileName = file.getName();

				mPhotoDateView.setText(getModifiedDateLabelByFile(file));
				mPhotoSizeView.setText(getSizeLabelByFile(file));

				// A description passed in the intent replaces the content field, but only for
				// video.
				if (getIntent().getStringExtra("mbc.content") != null) {
					mContentView.setText(getIntent().getStringExtra(
							"mbc.content"));
				}

				String thumb_temp = StringUtils.left(uriStr,
						uriStr.lastIndexOf("/"));
				thumb_temp += PAHT_THUMB;
				File ff = new File(thumb_temp);
				if (!ff.exists()) {
					ff.mkdir();
				}
				mThumbPath = thumb_temp + fileName;
				out = new FileOutputStream(mThumbPath);
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);

				mThumbView.setImageBitmap(b);
				mThumbView.invalidate();

			} catch (Exception e) {
			} finally {
				// Exceptions in the video branch are dropped without logging; the stream is still
				// closed here.
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

	private void getvideo() {
		Intent it = new Intent();

		it.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		// Request code 104 sends the result to the video case of onActivityResult.
		startActivityForResult(it, 104);
	}

	private void getCamera() {
		File file = null;
		try {
			file = createTemporaryFile("picture", ".jpg");
			// Only the unique name is kept; the empty file is deleted before the camera app is
			// asked to write there. If the file cannot be created, no capture starts.
			file.delete();
		} catch (Exception e) {
			return;
		}
		Intent it = new Intent();
		// Stored before the launch, because the result for request code 100 is read from this
		// field.
		PHOTOURI = Uri.fromFile(file);

		it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, PHOTOURI);
		startActivityForResult(it, 100);
	}

	private File createTemporaryFile(String part, String ext) throws Exception {
		File tempDir = Environment.getExternalStorageDirectory();
		// Temporary captures go into a ".mbc" folder under the external storage root; the folder
		// is created when missing.
		tempDir = new File(tempDir.getAbsolutePath() + "/.mbc");

		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		// createTempFile adds a generated part between the prefix and the suffix, as in
		// "picture12345.jpg".
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * Init thumb-image view by image path
	 */
	private final void initThumbImageByImagePath() {
		// A draft opened by file path shows its thumbnail from "mbc.thumb_path" as given, without
		// making a new one, and takes its title and content from the intent.
		String uriStr = getIntent().getStringExtra("mbc.image_path");
		if (StringUtils.isEmpty(uriStr)) {
			return;
		}

		try {
			File file = new File(uriStr);
			if (file.exists() == false) {
				return;
			}

			String thumbPath = getIntent().getStringExtra("mbc.thumb_path");
			mImageUri = Uri.fromFile(file);
			mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
			mTitleView.setText(getIntent().getStringExtra("mbc.title"));
			mContentView.setText(getIntent().getStringExtra("mbc.content"));
			mPhotoDateView.setText(getModifiedDateLabelByFile(file));
			mPhotoSizeView.setText(getSizeLabelByFile(file));
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	private final void resetThumbImageByImageUri() {
		FileOutputStream out = null;
		String uriStr = "";
		// The last segment of the current URI is taken as a MediaStore image _id and resolved to a
		// file path through the DATA column.
		Uri tempUri = mImageUri;

		try {

			Cursor cr = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
					"_id=?", new String[] { tempUri.getLastPathSegment() },
					null);

			if (cr.moveToFirst()) {
				uriStr = cr.getString(cr
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}

			Bitmap b = BitmapFactory.decodeFile(uriStr,
					getThumbBitmapOptions(uriStr));

			// With no matching row the path stays empty, the decode options are null and the file
			// check fails, so nothing changes.
			File file = new File(uriStr);
			if (file.exists() == false) {
				return;
			}

			mPhotoDateView.setText(getModifiedDateLabelByFile(file));
			mPhotoSizeView.setText(getSizeLabelByFile(file));

			String thumb_temp = StringUtils.left(uriStr,
					uriStr.lastIndexOf("/"));
			thumb_temp += PAHT_THUMB;
			File ff = new File(thumb_temp);
			if (!ff.exists()) {
				ff.mkdir();
			}
			// The thumbnail is named after the URI's last segment, the media id, rather than the
			// file name: id "42" gives ".thumb/42".
			mThumbPath = thumb_temp + mImageUri.getLastPathSegment();
			out = new FileOutputStream(mThumbPath);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);

			mThumbView.setImageBitmap(b);
			mThumbView.invalidate();

		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns media file modified date string
	 * 
	 * @param f
	 * @return media file modified date string
	 */
	private final String getModifiedDateLabelByFile(File f) {
		// The modification time is formatted with "/" as separator and inserted into the
		// lbl_photo_date string resource.
		return String.format(
				getString(R.string.lbl_photo_date),
				Formatter.formatSimpleDateString(new Date(f.lastModified()),
						"/"));
	}

	/**
	 * Returns media file size string
	 * 
	 * @param f
	 * @return media file size string
	 */
	private final String getSizeLabelByFile(File f) {
		// The size is shown in kilobytes: 2,500,000 bytes gives 2441.40625, formatted as "2441.4".
		return String.format(getString(R.string.lbl_photo_size),
				mFmt.format((double) f.length() / KILLO_BYTE));
	}

	/**
	 * init content view
	 */
	private final void initContentView() {
		try {

			// Everything below runs inside one try, so any failure is logged and leaves the screen
			// without a preview.
			mApp = (MainApplication) getApplication();
			mDBAdapter = new DBAdapter(this); // initialize databases wrapper

			mThumbView = (ImageView) findViewById(R.id.imgPreview);
			mContentView = (EditText) findViewById(R.id.edtContent);
			mTitleView = (EditText) findViewById(R.id.edtTitle);
			mPhotoSizeView = (TextView) findViewById(R.id.txtInfo);
			mPhotoDateView = (TextView) findViewById(R.id.txtDate);

			try {
				// 이전 글 가져오기.
				mImageUri = Uri.parse(getIntent().getStringExtra("mbc.image_path"));

				// The intent's draft seeds the shared state only when no selection is stored (flag
				// false). A stored camera or video choice wins over it.
				if (mImageUri != null && SaveArticleList.flag == false) {

					SaveArticleList.mobilimage = mImageUri;

					// The media type is decided by a case-insensitive substring test on the whole
					// path. Anything without "jpg", "jpeg" or "png", e.g. an .mp4 file, is treated
					// as video (104).
					String draftPath = getIntent().getStringExtra("mbc.image_path")
							.toLowerCase(Locale.ENGLISH);
					if (!draftPath.contains("jpg") && !draftPath.contains("jpeg")
							&& !draftPath.contains("png")) {
						// 전에 있던 글이 비디오일때.
						mWhereClickMode = 104;

						SaveArticleList.mWhereClickMode = mWhereClickMode;

					} else {
						// 전에 있던 글이 이미지일때.
						mWhereClickMode = 100;

						SaveArticleList.mWhereClickMode = mWhereClickMode;
					}

					mTitleView.setText(getIntent().getStringExtra("mbc.title"));
					mContentView.setText(getIntent()
							.getStringExtra("mbc.content"));
				}
			} catch (Exception e) {
			}

			// restore the saved selection
			if (mImageUri == null
					|| StringUtils.isNotEmpty(mImageUri.getPath())) {
				// When the intent gave no URI, or one with a non-empty path, the stored shared
				// selection and mode replace the values set above.
				mImageUri = SaveArticleList.mobilimage;
				mWhereClickMode = SaveArticleList.mWhereClickMode;
			}

			// With a URI a thumbnail is built from the media; without one the screen falls back to
			// the intent's path and thumbnail extras.
			if (mImageUri != null) {
				initThumbImageByImageUri();
			} else {
				initThumbImageByImagePath();
			}

		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen first and then resets the shared selection, the same as the
		// Cancel and Close buttons.
		super.onBackPressed();
		SaveArticleList.mobilimage = null;
		SaveArticleList.mWhereClickMode = 0;
		SaveArticleList.flag = false;
	}

}
