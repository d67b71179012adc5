/*
 * Lets the user attach a photo or video, shows a JPEG thumbnail with size and date labels, and
 * then either keeps the report in the local database or asks the server for a transfer. onCreate
 * calls initContentView, which builds the preview from the "mbc.photo" URI extra or falls back to
 * the "mbc.image_path" extra; gallery picks come back through onActivityResult into
 * initThumbImageByImageUri. Send posts a JSON request through HttpHelper, and parseResponseBody
 * turns an accepted reply into a database row with status 1. After 700 ms the handler then starts
 * ReportUploadService and closes the screen. mImageUri, mWhereClickMode and mThumbPath are shared
 * state that the thumbnail, save and request steps all read.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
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
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * 시민리포트 > 사진공유, Activity
 * 
 */
public class SendAlbumActivity extends Activity {
	
	/**
	 * Sent as "fileCount" in the request JSON and also stored as the last database argument, so
	 * one report carries one file.
	 */
	private static final String DEF_FILE_COUNT		= "1";
	/**
	 * Fixed value for "locationInfo"; no position is read anywhere in this class.
	 */
	private static final String DEF_LOCATION_INFO	= "0,0";
	private static final String DEF_OS_NAME			= "ANDROID";
	/**
	 * Keeps at most one fractional digit and drops a trailing zero: 1536 bytes / 1024 = 1.5 gives
	 * "1.5", and 2048 bytes gives "2".
	 */
	private static final String DEF_SIZE_FORMAT		= "#####.#";
	private static final String PREFIX_APP_NAME		= "android:";
	/**
	 * Thumbnails go into a hidden folder beside the source file, e.g. /sdcard/DCIM/a.jpg gives
	 * /sdcard/DCIM/.thumb/a.jpg.
	 */
	private static final String PAHT_THUMB			= "/.thumb/";
	
	/**
	 * A double, so that dividing a file length by it keeps the fraction for the size label.
	 */
	private static final double KILLO_BYTE	 		= 1024;
	
	/**
	 * Target height and width that getThumbBitmapOptions divides by to choose a decode sample
	 * size.
	 */
	private static final int THUMB_HEIGHT			= 137;
	private static final int THUMB_WIDTH			= 160;
	
	/**
	 * Milliseconds between storing an accepted transfer and starting the upload service.
	 */
	private static final int DELAY_UPLOAD_START		= 700;
	private static final int MSG_UPLOAD_START 		= 1001;
	public static Uri mPhotoUri;
	private Uri mImageUri;
	/**
	 * 101 after the photo picker and 105 after the video picker; it selects the thumbnail branch
	 * and the file-type code that is stored with the report.
	 */
	private int mWhereClickMode;
	private ImageView mThumbView;
	/**
	 * Set only when a thumbnail file is written, then stored with the report row.
	 */
	private String mThumbPath;
	private FrameLayout.LayoutParams mParams;
	private EditText mContentView, mTitleView;
	private TextView mPhotoSizeView, mPhotoDateView;

	private boolean mAlreadyLoaded;
	private DBAdapter mDBAdapter;
	private MainApplication mApp;
	private MultiDirectionSlidingDrawer mDrawer;
	private static Uri PHOTOURI;
	
	
	/**
	 * A transfer that is accepted and saved sets mAlreadyLoaded. After that, further taps on Send
	 * make no new request in this activity instance.
	 */
	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			// Only onSuccess is overridden, so only a success body reaches parseResponseBody.
			parseResponseBody(response);
		}
		
	};
	
	private DecimalFormat mFmt = new DecimalFormat(DEF_SIZE_FORMAT);
	
	/**
	 * 전송요청 성공시, 다시 결과 정보를 저장하고, FTP전송도 호출한다.
	 */
	private Handler mReportHandler =  new Handler() {

		// Only MSG_UPLOAD_START is handled; the report id placed in arg1 is not read here, and an
		// exception leaves the activity open with no toast.
		public void handleMessage(Message msg) {
			try {
				if(msg.what == MSG_UPLOAD_START) {
					Intent it = new Intent(SendAlbumActivity.this, ReportUploadService.class);
                    // This flag is the only extra the upload service receives from this screen.
                    it.putExtra("report.auto.check", "yes");
                    startService(it);
				    
				    mApp.showApplicationToast(R.string.des_report_transfer_success);
				    SendAlbumActivity.this.finish();
				}
			} catch(Exception error) {
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.a_report_send_album);

		initContentView();
	}

	/**
	 * Dispatches on the tapped view's id; most branches open another report screen and call
	 * finish() so that this one leaves the back stack.
	 */
	public void onClickHandler(View v) {

		int vid 		= v.getId();
		Intent it 	= new Intent();

		switch(vid) {

		case R.id.wdgInfo:
			it.setClass(this, InfoActivity.class);
			startActivity(it); finish();
			break;
		case R.id.btnSend:
			// Defaults to false, so Send opens AgreementActivity until the preference has been
			// set; this screen stays open underneath, and REORDER_TO_FRONT brings an existing
			// agreement screen forward instead of stacking a new one.
			boolean isAgreeTerms = mApp.getApplicationPreference("report_agree",false);
			if (isAgreeTerms == false) {
				it = new Intent(this, AgreementActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it);
			}else{
				requestTransferReport(); 
			}
			
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.wdgEmail:
			Uri uri = Uri.parse("mailto:report@newsdesk.example");
			it 		= new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it); finish();
			break;
		case R.id.wdgStore:
			it.setClass(this, StoreActivity.class);
			startActivity(it); finish();
			break;
		case R.id.btnClose:
			finish();
			break;
		case R.id.wdgCamera:
			it.setClass(this, SendActivity.class);
			startActivity(it); finish();
			break;
		case R.id.btnSave:
			// A null id and IP, port -1 and status 0 mark a report kept locally without a server
			// request; false means no media has been picked.
			boolean ret = saveReportTransfer(null, null, -1, 0);;
			if (ret == true) {
				it = new Intent(this, StoreActivity.class);// 보관함
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it); finish();				 
			} else {
				mApp.showApplicationToast(R.string.des_report_save_fail);
			}
			break;
		case R.id.btnAlbum:
			// The dialog body is built in code; the positive button starts the photo picker (101)
			// and the negative button starts the video picker (105).
			TextView tv     = new TextView(this);
			tv.setTextSize(17);
		    tv.setPadding(20,10,20,10);	   	
		    tv.setGravity(Gravity.CENTER);
		    tv.setText(getString(R.string.inf_camera));
			
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("이용안내");
			builder.setView(tv);
			builder.setPositiveButton("사진앨범",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent it = new Intent();
					it.setType("image/*");
					it.setAction(Intent.ACTION_GET_CONTENT);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(it, 101);
				}
			});
			builder.setNegativeButton("동영상앨범",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent it = new Intent();
					it.setType("video/*");
					it.setAction(Intent.ACTION_GET_CONTENT);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(it, 105); 
				}
			});
			builder.create().show();
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled picks are ignored and the current preview is kept.
		if(resultCode == Activity.RESULT_OK) {
			
		    switch(requestCode) {
		    // A photo keeps its content URI, which the thumbnail step resolves later. A video is
		    // turned into a file path right away through getPath, and if that path is null the
		    // pick is dropped with no state changed.
		    case 101: mImageUri = data.getData(); mWhereClickMode = 101; break;
		    case 105: Uri videoUri = data.getData(); 
		    String videoPath = getPath(videoUri);
		    if (videoPath == null) return;
		    mWhereClickMode    = 105;
		    mImageUri = Uri.parse(videoPath);
		    break;
		    default: return;
		    }
		    initThumbImageByImageUri();
		}
	}
	/**
	 * Uses the Images DATA column for video URIs as well; both media tables share the same DATA
	 * column name.
	 */
	private String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		// managedQuery hands the cursor to the activity, which manages its lifecycle, so it is not
		// closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) return null;
		// Only the first row is read; an empty result gives null.
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) return null;
		return cursor.getString(column_index);
	}
    private final void requestTransferReport() {

    	// An exception while building the JSON, such as a failed package lookup, makes Send do
    	// nothing, with no message shown.
    	if (mAlreadyLoaded == false) {
    		try {
        		JSONObject json = new JSONObject();
    			json.put("os", 			DEF_OS_NAME);
    			json.put("osVersion", 	Build.VERSION.SDK_INT);
    			json.put("appId", 		new StringBuilder(PREFIX_APP_NAME).append(getPackageName()).toString());
    			json.put("appVersion", 	getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
    			json.put("device", 		new DeviceUuidFactory(this,false).getDeviceUuid().toString());
    			json.put("deviceName", 	Build.MODEL);
    			json.put("locationInfo",DEF_LOCATION_INFO);
    			json.put("userName", 	mApp.getApplicationPreference("user_name"));
    			json.put("userNumber", 	mApp.getApplicationPreference("user_phone"));
    			json.put("reportType", 	"RT00001");
    			json.put("title", 		mTitleView.getText().toString());
    			json.put("description", mContentView.getText().toString());
    			// The timestamp is taken when Send is tapped, not when the media was captured.
    			json.put("date", 		Formatter.formatSimpleDateFullString(new Date()));
    			json.put("fileCount", 	DEF_FILE_COUNT);
    			json.put("region", 		"01");
    			
    			// The whole JSON document travels as the single "jsonData" parameter of the
    			// "RequestTransfer" call.
    			RequestParams params = HttpHelper.getReportParams("RequestTransfer");
    			params.put("jsonData", json.toString());

    			// The reply is delivered to mResHandler, not returned here.
    			HttpHelper.report(params, mResHandler);
    		} catch(Exception e) {
    		}
    	}
    }
    
    /**
     * 전송요청에 대한 서버의 응답을 파싱해서, ReportId 를 구한다.
     * @param body
     */
    private final void parseResponseBody(String body) {
		
    	try {
	    	Map<String, String> resMap 	= JsonHelper.parseJsonMap(body);
	
			// A null or empty parse result ends here silently, without the failure toast.
			if(resMap == null || resMap.size() < 1)
				return; // No Data
			
			// toInt gives 0 for a missing or non-numeric value, so only an explicit 100 counts as
			// accepted.
			int retCode = NumberUtils.toInt(resMap.get("retCode"));
			if(retCode != 100) { // 전송 요청 실패
				mApp.showApplicationToast(R.string.des_report_transfer_fail);
				return;
			}
			
			// Missing reportId and ftpIp become "", and a missing ftpPort becomes 0.
			String rptId 	= StringUtils.defaultString(resMap.get("reportId"));
			String ftpIp 	= StringUtils.defaultString(resMap.get("ftpIp"));
			int ftpPort 	= NumberUtils.toInt(resMap.get("ftpPort"));

			boolean result = saveReportTransfer(rptId, ftpIp, ftpPort, 1);
			if(result == true) {
				// Set before the delayed message is posted, so a second Send during the 700 ms
				// wait makes no new request.
				mAlreadyLoaded = true;
				Message msg = mReportHandler.obtainMessage(MSG_UPLOAD_START);
				// A non-numeric reportId puts 0 in arg1.
				msg.arg1 = NumberUtils.toInt(rptId);
				mReportHandler.sendMessageDelayed(msg, DELAY_UPLOAD_START);
			}
			else {
				mApp.showApplicationToast(R.string.des_report_transfer_fail);
			}
    	} 
    	catch(Exception e) {
    	}
    }
    
	/**
	 * Writes nothing and returns false when no media is set; otherwise it returns whatever
	 * executeReport reports.
	 */
	private final boolean saveReportTransfer(String rptID, String ip, int port, int status) {
		if (mImageUri == null) return false;

		// Once a thumbnail has been made, mImageUri is a file URI, so these are the real file path
		// and file name.
		String path		= mImageUri.getPath();
		String name	= mImageUri.getLastPathSegment();
		
		// These are positional arguments, so their order must match what executeReport expects.
		// They are bound as SQL arguments, so the text goes in as typed.
		String[] arguments = {
			StringUtils.defaultString(rptID),
				"RT00003",
				mTitleView.getText().toString(),
				mContentView.getText().toString(),
				"",
				mApp.getApplicationPreference("user_name"),
				mApp.getApplicationPreference("user_phone"),
				StringUtils.defaultString(ip),
				String.valueOf(port),
				String.valueOf(status),
				name,
				(mWhereClickMode == 105 ? "FT00001" : "FT00003"),
				path,
				mThumbPath,
				DEF_FILE_COUNT
		};
	
	    return (mDBAdapter.executeReport(arguments));
    }
	
	/*******************************************************************************************
	 * Private Methods
	 *******************************************************************************************/
	private final BitmapFactory.Options getThumbBitmapOptions(String path) {
		
		// A null result makes decodeFile decode at full size.
		if(StringUtils.isEmpty(path))
			return null;
		
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);

		// Scales by the side closer to its target. For a 1600x1200 image, |1200-137|=1063 is less
		// than |1600-160|=1440, so inSampleSize = 1200/137 = 8; a 100x100 image gives 0, which the
		// decoder treats as 1.
		boolean isXRate = (Math.abs(bounds.outHeight - THUMB_HEIGHT) < Math.abs(bounds.outWidth - THUMB_WIDTH));
		bounds.inSampleSize = (isXRate) ? (bounds.outHeight / THUMB_HEIGHT) : (bounds.outWidth / THUMB_WIDTH);
		bounds.inJustDecodeBounds = false;
		
		return bounds;
	}

	private final void initThumbImageByImageUri() {
		if (mWhereClickMode == 101){
		
			FileOutputStream fos = null;
			
			try 
			{
				String filePath = mImageUri.getPath();
				U.v("filePath : " + filePath);
				// A file path decodes directly; a content URI's path is not a file, so the decode
				// returns null and the media store lookup below runs.
				Bitmap bitmapPreMake = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));
				
				if(bitmapPreMake == null) {
					// content:// URI: look up the real file path in the media store
					Uri tmpUri	= mImageUri;
					// Treats the URI's last segment as the media row _id.
					Cursor imgCursor 		= getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[] { tmpUri.getLastPathSegment() }, null );
					
					if ( imgCursor.moveToFirst() ) {
						final int idxWidth = imgCursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
						filePath = imgCursor.getString( idxWidth );
						File filePHO = new File(filePath);
					}
					imgCursor.close();
					
					bitmapPreMake = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));
				}
			
				// When no file is found, the method returns before touching the labels or the
				// preview.
				File fileObj = new File(filePath);
				if(fileObj.exists() == false)
					return;

				// Replacing the URI with a file URI lets saveReportTransfer store the real file
				// path and name.
				mImageUri = Uri.fromFile(fileObj);
				String name = fileObj.getName();
				
				mPhotoDateView.setText(getModifiedDateLabelByFile(fileObj));
				mPhotoSizeView.setText(getSizeLabelByFile(fileObj));
				
				// With no "/" in the path, left() with -1 gives "", and the thumbnail folder
				// becomes "/.thumb/".
				filePath 		= StringUtils.left(filePath, filePath.lastIndexOf("/"));
				filePath		= new StringBuilder(filePath).append(PAHT_THUMB).toString();
				
				File dirObj = new File(filePath);
				// mkdir creates only the last folder, which is enough because the parent is the
				// source file's own folder.
				if(dirObj.exists() == false)
					dirObj.mkdir();

				mThumbPath	= new StringBuilder(filePath)
					.append(name).toString();
				
				
				// The thumbnail reuses the source file name, so picking the same file again
				// overwrites it.
				fos = new FileOutputStream(mThumbPath);
				
				// The stored and displayed bitmap is the sampled decode, not an exact 160x137
				// image.
				bitmapPreMake.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				mThumbView.setImageBitmap(bitmapPreMake);
				mThumbView.invalidate();
			}
			catch(Exception e) {
			}
			finally {
				try {
					if(fos != null)
						fos.close();
						
				}
				catch(Exception e) {
				}
			}
		}
		else if (mWhereClickMode == 105) {
			
			FileOutputStream fos = null;
			try {
				// For 105 this is already a file path, set in onActivityResult from getPath.
				String filePath = mImageUri.getPath();			
				File fileObj = new File(filePath);
				
				
				if(fileObj.exists() == false)
					return;
				
				mImageUri = Uri.fromFile(fileObj);
				
				// MICRO_KIND asks for the smallest video thumbnail size.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(fileObj.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
				String name = fileObj.getName();
				
				mPhotoDateView.setText(getModifiedDateLabelByFile(fileObj));
				mPhotoSizeView.setText(getSizeLabelByFile(fileObj));
				
				// Only the video branch copies the "mbc.content" text, and only when the extra is
				// present.
				if(getIntent().getStringExtra("mbc.content")!=null)
				mContentView.setText(getIntent().getStringExtra("mbc.content"));
				filePath 		= StringUtils.left(filePath, filePath.lastIndexOf("/"));
				filePath		= new StringBuilder(filePath).append(PAHT_THUMB).toString();
				
				File dirObj = new File(filePath);
				if(dirObj.exists() == false)
					dirObj.mkdir();

				mThumbPath	= new StringBuilder(filePath)
					.append(name).toString();
				
				fos = new FileOutputStream(mThumbPath);
				thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				
				mThumbView.setImageBitmap(thumb);
				mThumbView.invalidate();
			}
			catch(Exception e) {
			}
			finally {
				try {
					if(fos != null)
						fos.close();
				}
				catch(Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * Fallback when no "mbc.photo" URI was passed; it shows an existing thumbnail from
	 * "mbc.thumb_path" instead of generating one.
	 */
	private final void initThumbImageByImagePath() {
		
		String imgPath 		= getIntent().getStringExtra("mbc.image_path");
    	if(StringUtils.isEmpty(imgPath) == false) {
    		try {
    			File fileObj = new File(imgPath);
    			if(fileObj.exists() == false) 
    				return;
    			
    			String thumbPath 		= getIntent().getStringExtra("mbc.thumb_path");
    			
    			mImageUri = Uri.fromFile(fileObj);
    			mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
    			mContentView.setText(getIntent().getStringExtra("mbc.content"));
    			mPhotoDateView.setText(getModifiedDateLabelByFile(fileObj));
    			mPhotoSizeView.setText(getSizeLabelByFile(fileObj));
    		}
    		catch(Exception e) {
    		}
    	}
	}
	
	/**
	 * Always resolves the file through the media store by _id, and names the thumbnail after the
	 * URI's last segment rather than the file name.
	 */
	private final void resetThumbImageByImageUri() {

		String filePath 	= "";
		
		Uri tmpUri	= mImageUri;
		
		FileOutputStream fos = null;
		try {
			Cursor imgCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[] { tmpUri.getLastPathSegment() }, null );
			
			if ( imgCursor.moveToFirst() ) {
				final int idxWidth = imgCursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
				filePath = imgCursor.getString( idxWidth );
				File filePHO = new File(filePath);
			}

			Bitmap thumb = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));
			
			File fileObj = new File(filePath);
			// When no row matches, filePath stays "", so the file check fails and nothing is
			// updated.
			if(fileObj.exists() == false)
				return;
			
			mPhotoDateView.setText(getModifiedDateLabelByFile(fileObj));
			mPhotoSizeView.setText(getSizeLabelByFile(fileObj));
			
			filePath 		= StringUtils.left(filePath, filePath.lastIndexOf("/"));
			filePath		= new StringBuilder(filePath).append(PAHT_THUMB).toString();
			
			File dirObj = new File(filePath);
			if(dirObj.exists() == false)
				dirObj.mkdir();
			
			mThumbPath	= new StringBuilder(filePath)
			.append(mImageUri.getLastPathSegment()).toString();
			
			fos = new FileOutputStream(mThumbPath);
			
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			mThumbView.setImageBitmap(thumb);
			mThumbView.invalidate();
		}
		catch(Exception e) {
		}
		finally {
			try {
				if(fos != null)
					fos.close();
			}
			catch(Exception e) {
			}
		}
	}
	
	private final String getModifiedDateLabelByFile(File fileObj) {
		
		// The resource is a format string that takes one argument, the date.
		String format = getString(R.string.lbl_photo_date);
		return String.format(format, Formatter.formatSimpleDateString(new Date(fileObj.lastModified()), "/"));
	}
	private final String getSizeLabelByFile(File fileObj) {
		String format 	= getString(R.string.lbl_photo_size);
		// For example 350000 bytes / 1024 = 341.79..., which formats as "341.8".
		return String.format(format, mFmt.format(fileObj.length() / KILLO_BYTE));
	}

	/*******************************************************************************************
	 * Initialize
	 *******************************************************************************************/
	private final void initContentView() {

		try {
			mApp 		= (MainApplication)getApplication();
			// Each activity instance gets its own DBAdapter, used by saveReportTransfer.
			mDBAdapter 	= new DBAdapter(this);
			
			mThumbView = (ImageView)findViewById(R.id.imgPreview);
			mContentView 	= (EditText) findViewById(R.id.edtContent);
			mTitleView 	= (EditText) findViewById(R.id.edtTitle);
			mPhotoSizeView 	= (TextView) findViewById(R.id.txtInfo);
			mPhotoDateView 	= (TextView) findViewById(R.id.txtDate);
			
			
			
			// If the intent carries no extras, the exception is caught here and the screen opens
			// with no preview.
			mImageUri = (Uri) getIntent().getExtras().getParcelable("mbc.photo");
			U.v("mImageUri 카메라 바로 촬영 : " + mImageUri);
			if(mImageUri != null) {
				initThumbImageByImageUri();
				
			}
			else {
				initThumbImageByImagePath();
			}
		}
		catch(Exception e) {
		}
	}
	/**
	 * Reserves a unique name under ".mbc", deletes the empty file so the camera app can create it,
	 * and passes that location as EXTRA_OUTPUT with request code 100.
	 */
	private void getCamera() {
			
	    File photo = null;
        try {
            photo = createTemporaryFile("picture", ".jpg");
            photo.delete();
        }
        catch(Exception e) {
            return;
        }

        Intent it 	= new Intent();
	    PHOTOURI	= Uri.fromFile(photo);
	    it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    it.putExtra(MediaStore.EXTRA_OUTPUT, PHOTOURI);
	    startActivityForResult(it, 100);
	}
	private File createTemporaryFile(String part, String ext) throws Exception {
	    File tempDir = Environment.getExternalStorageDirectory();
	    tempDir = new File(tempDir.getAbsolutePath() + "/.mbc");
	    if(!tempDir.exists()) {
	        tempDir.mkdir();
	    }
	    // createTempFile inserts generated digits between prefix and suffix, e.g.
	    // picture123456.jpg.
	    return File.createTempFile(part, ext, tempDir);
	}
}
