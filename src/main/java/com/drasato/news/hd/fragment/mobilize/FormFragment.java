/*
 * Drives a report form that attaches one photo or video, shows its thumbnail, date and size, and
 * takes a title, content and phone number. Media reaches the form through initThumbImageByImageUri
 * after a pick, or through fragment arguments or setChangeArguments. Each of these sets mImageUri,
 * which saveReportTransfer later reads, so a media item must be loaded before Save or a successful
 * send. Save writes the report to the local database with no server data. Send posts a transfer
 * request; when the server accepts it, the report is stored with the returned id and FTP address,
 * and MobilizeActivity is told to start the upload.
 */
package com.drasato.news.hd.fragment.mobilize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.citizen.MobilizeActivity;
import com.alririo.http.RequestParams;
import com.alririo.util.DeviceUuidFactory;
import com.alririo.util.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

public class FormFragment extends Fragment
{
	/**
	 * Target thumbnail size that getThumbBitmapOptions uses to choose a sample factor; decoded
	 * thumbnails are not scaled to exactly this size.
	 */
	private final static int THUMB_WIDTH = 160;
	private final static int THUMB_HEIGHT = 137;
	private final static double KILLO_BYTE = 1024.0;
	/**
	 * Name of the folder, inside the media file's own directory, where generated thumbnail JPEGs
	 * are written.
	 */
	private final static String PAHT_THUMB = "/.thumb/";
	private final static String PREFIX_APP_NAME = "android:";
	/**
	 * Keeps at most one fractional digit, so 1536 bytes / 1024 prints as "1.5" and 2048 bytes
	 * prints as "2".
	 */
	private final static String DEF_SIZE_FORMAT = "#####.#";
	private final static String DEF_OS_NAME = "ANDROID";
	private final static String DEF_FILE_COUNT = "1";
	/**
	 * Sent as locationInfo in every transfer request; no real position is used.
	 */
	private final static String DEF_LOCATION_INFO = "0,0";
	private ImageView mThumbView;
	private Button mTwitterBtn, mFacebookBtn, mMe2DayBtn;
	private RadioGroup mGroup;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mPhotoDateView;
	private TextView mPhotoSizeView;
	/**
	 * Number reported by TelephonyManager; used only when no number has been saved in the
	 * preferences yet.
	 */
	private String mPhoneNumber;
	private EditText mPhoneBox;
	private DecimalFormat mFmt = new DecimalFormat(DEF_SIZE_FORMAT);
	private LinearLayout mPhoneView, mSNSView;
	private MainApplication mApp;
	private Uri mImageUri;
	private DBAdapter mDBAdapter;
	/**
	 * Path of the JPEG written by initThumbImageByImageUri; the argument and Intent loaders do not
	 * set it.
	 */
	private String mThumbPath;
	private MobilizeActivity mAct;
	private ScrollView mScrollView;
	/**
	 * Becomes true only after the server accepted a transfer and the local save succeeded; after
	 * that, requestTransferReport does nothing.
	 */
	private boolean mAlreadyLoaded;
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// All three buttons validate the typed number first; an invalid number shows a toast
			// from isValidPhoneNumber and the action is skipped.
			int vid = v.getId();
			String phoneNumber = mPhoneBox.getText().toString();
			switch (vid)
			{
				case R.id.btnSend:
				{
					if (isValidPhoneNumber(phoneNumber))
					{
						// Stored before the request because requestTransferReport reads the number
						// back from the preferences, not from the box.
						mApp.saveApplicationPreference("user_phone", phoneNumber);
						requestTransferReport();
					}
					break;
				}
				case R.id.btnCancel:
				{
					if (isValidPhoneNumber(phoneNumber))
					{
						getActivity().finish();
					}
					break;
				}
				case R.id.btnSave:
				{
					if (isValidPhoneNumber(phoneNumber))
					{
						mApp.saveApplicationPreference("user_phone", phoneNumber);
						// A null id and FTP address, port -1 and status 0 mark a report kept
						// locally without a transfer; parseResponseBody saves with status 1
						// instead.
						boolean saved = saveReportTransfer(null, null, -1, 0);
						if (saved)
						{
							Toast.makeText(getActivity(), "저장 성공", Toast.LENGTH_SHORT).show();
							MobilizeActivity.dataChange();
						}
						else
						{
							mApp.showApplicationToast(R.string.des_report_save_fail);
						}
					}
					break;
				}
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener mListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Uses the buttons' checked state rather than checkedId, so any other id in the group
			// leaves both panels unchanged.
			RadioButton mPhoneBtn = (RadioButton)group.findViewById(R.id.btnPhone);
			RadioButton mSNSBtn = (RadioButton)group.findViewById(R.id.btnSNS);
			if (mPhoneBtn.isChecked()) 
			{
				mPhoneView.setVisibility(View.VISIBLE);
				// Reloading the box on each switch to the phone panel discards unsaved edits and
				// shows the saved number again.
				initPhoneBox();
				mSNSView.setVisibility(View.GONE);
			} 
			else if (mSNSBtn.isChecked())
			{
				mSNSView.setVisibility(View.VISIBLE);
				mPhoneView.setVisibility(View.GONE);
				initSNSButtons();
				mSNSView.invalidate();
			}
		
		}
	};
	private void initPhoneBox() 
	{
		TelephonyManager tMgr = (TelephonyManager)mAct.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneNumber = tMgr.getLine1Number();
				
		mPhoneBox = (EditText) mPhoneView.findViewById(R.id.edtPhone);
		String userPhoneNum = mApp.getApplicationPreference("user_phone");
		// A saved preference wins over the device's own line number.
		if(StringUtils.isEmpty(userPhoneNum))
		{
			mPhoneBox.setText(mPhoneNumber);
		}
		else
		{
			mPhoneBox.setText(userPhoneNum);
		}
	}
	/**
	 * Accepts only non-empty strings of at most 12 digits: "01012345678" passes, while
	 * "010-1234-5678" fails on the hyphens and is too long. Any exception is swallowed and
	 * reported as invalid.
	 */
	private final boolean isValidPhoneNumber(String checkVal)
	{	
		boolean isValidNumber = false;
		try
		{
			if (StringUtils.isEmpty(checkVal))
			{
				mApp.showApplicationToast(R.string.input_phone_empty);
			}
			else if (checkVal.length() > 12 || !StringUtils.isNumeric(checkVal))
			{
				mApp.showApplicationToast(R.string.input_phone_invalid);
			}
			else
			{
				isValidNumber = true;
			}
		}
		catch(Exception e) { }
		return isValidNumber;
	}
	/**
	 * Requires at least two characters that are not all digits and spaces, so "Li" passes and "12
	 * 3" is rejected.
	 */
	private final boolean isValidName(String realName)
	{
		boolean isValidNumber = false;
		if (StringUtils.isEmpty(realName))
		{
			mApp.showApplicationToast(R.string.input_name_empty);
		}
		else if (realName.length() < 2 || StringUtils.isNumericSpace(realName))
		{
			mApp.showApplicationToast(R.string.input_name_invalid);
		}
		else
		{
			isValidNumber = true;
		}
		return isValidNumber;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so layout params from a container are not applied to the
		// root.
		View view = inflater.inflate(R.layout.f_citizen_form, null);
		initContentView(view);
		return view;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes the account labels each time the fragment resumes, so they reflect the current
		// login state.
		initSNSButtons();	
	}
	private void initSNSButtons() 
	{
		mTwitterBtn = (Button) mSNSView.findViewById(R.id.btnTwitter);
		mFacebookBtn = (Button) mSNSView.findViewById(R.id.btnFacebook);
		mMe2DayBtn = (Button) mSNSView.findViewById(R.id.btnMe2day);
		// The whole block is skipped when the Twitter button is missing from the layout; the other
		// two buttons are assumed present when it exists.
		if (mTwitterBtn != null) 
		{
			// A label is replaced only when that service is logged in and a name is stored;
			// otherwise the layout's own text stays.
			if (mAct.isTwitterLogin()) 
			{
				String userId = mApp.getApplicationPreference("user_screen_name");	
				if (StringUtils.isNotEmpty(userId)) 
				{
					mTwitterBtn.setText(userId);
				}
			}
			if (mAct.isFacebookLogin()) 
			{
				String userId = mApp.getApplicationPreference("facebook_user_name");
				if (StringUtils.isNotEmpty(userId)) 
				{
					mFacebookBtn.setText(userId);
				}
			}
			if (mAct.isMe2DayLogin()) 
			{
				// The Me2Day name comes from its own preferences file under "logId", not from the
				// application preferences.
				SharedPreferences sfs = mAct.getSharedPreferences("snsMe2", Context.MODE_PRIVATE);
				String userId = sfs.getString("logId", StringUtils.EMPTY);
				if (StringUtils.isNotEmpty(userId)) 
				{
					mMe2DayBtn.setText(userId);
				}
			}
				
		}
	}
	@Override
	public void onStart() 
	{
		super.onStart();
		// isShown is true only when the SNS panel and all its ancestors are visible, that is, when
		// the SNS option is selected.
		if (mSNSView.isShown()) 
		{
			initSNSButtons();
			mSNSView.invalidate();
		}
	}
	private void initContentView(View view)
	{
		try
		{
			// Requires a MobilizeActivity host; a failure here is caught and logged, leaving the
			// later fields null.
			mApp = (MainApplication)getActivity().getApplication();
			mAct = (MobilizeActivity)getActivity();
			mPhoneView = (LinearLayout)view.findViewById(R.id.layPhone);
			mSNSView = (LinearLayout)view.findViewById(R.id.laySNS);
			
			mGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
			mGroup.setOnCheckedChangeListener(mListener);
			
			// Needs mApp and mPhoneView, assigned above; it also creates mPhoneBox, which the
			// click listener reads on every tap.
			initPhoneBox();
			
			mDBAdapter = new DBAdapter(getActivity());
			mThumbView = (ImageView)view.findViewById(R.id.imgPhotoSelected);
			mTitleView = (TextView)view.findViewById(R.id.edtReportTitle);
			mContentView = (TextView)view.findViewById(R.id.edtReportContent);
			mPhotoSizeView = (TextView)view.findViewById(R.id.txtInfo);
			mPhotoDateView = (TextView)view.findViewById(R.id.txtDate);
			mScrollView = (ScrollView)view.findViewById(R.id.scrArticle);
			
			((Button)view.findViewById(R.id.btnCancel)).setOnClickListener(mClickListener);
			((Button)view.findViewById(R.id.btnSave)).setOnClickListener(mClickListener);
			((Button)view.findViewById(R.id.btnSend)).setOnClickListener(mClickListener);

			// Arguments carry the image path, thumbnail path, title and content under the "mbc."
			// keys and prefill the form.
			if(getArguments()!=null)
			{
				initThumbImageByImagePath();
			}
			
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	/**
	 * Request code of the last pick: 102 or 103 selects the image branch and 106 or 107 the video
	 * branch; any other value shows no thumbnail.
	 */
	int request;
	/**
	 * A null URI is ignored, so the previously loaded media and request code stay in place.
	 */
	public final void initThumbImageByImageUri(Uri imageUri, int requestCode) 
	{
		if (imageUri != null) 
		{
			request = requestCode;
			mImageUri = imageUri;
			initThumbImageByImageUri();
		}
	}
	private final void requestTransferReport() 
	{
		if (!mAlreadyLoaded) 
		{
			try
			{
				JSONObject paramJson = new JSONObject();
				String packageName = getActivity().getPackageName();
				String deviceId = new DeviceUuidFactory(getActivity(),false).getDeviceUuid().toString();
				// getPackageInfo can throw for an unknown package; that exception and JSON errors
				// are caught and logged below.
				int versionCode = getActivity().getPackageManager().getPackageInfo(packageName, 0).versionCode;
				paramJson.put("os", DEF_OS_NAME);
				paramJson.put("osVersion", Build.VERSION.SDK_INT);
				paramJson.put("appId", PREFIX_APP_NAME + packageName);
				paramJson.put("appVersion", versionCode);
				paramJson.put("device", deviceId);
				paramJson.put("deviceName", Build.MODEL);
				paramJson.put("locationInfo", DEF_LOCATION_INFO);
				paramJson.put("userName", mApp.getApplicationPreference("user_name"));
				// The "user_phone" preference holds the number just validated in the box.
				paramJson.put("userNumber", mApp.getApplicationPreference("user_phone"));
				// Report type and title are fixed values; only the content box is sent as the
				// description, not the typed title.
				paramJson.put("reportType", "RT00003");
				paramJson.put("title", "MBC 뉴스앱 제보");
				paramJson.put("description", mContentView.getText().toString());
				paramJson.put("date", Formatter.formatSimpleDateFullString(new Date()));
				paramJson.put("fileCount", DEF_FILE_COUNT);
				RequestParams params = HttpHelper.getReportParams("RequestTransfer");
				params.put("jsonData", paramJson.toString());
				// Runs asynchronously; only a successful response reaches parseResponseBody.
				HttpHelper.report(params, new HttpResponseHandler(getActivity()) 
				{
					@Override
					public void onSuccess(String response) 
					{
						super.onSuccess(response);
						parseResponseBody(response);
					}
				});
			}
			catch (Exception e)
			{
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	}
	/**
	 * 전송 요청 응답을 파싱하여 제보를 저장하고 업로드 시작<br>
	 * @param response body
	 */
	private final void parseResponseBody(String response) 
	{
		try
		{
			Map<String, String> map = JsonHelper.parseJsonMap(response);
			if (map != null && map.size() >= 1) 
			{
				// toInt yields 0 for a missing or non-numeric value, so such a response is treated
				// like any code other than 100 and ignored.
				int resultCode = NumberUtils.toInt(map.get("retCode"));
				if (resultCode == 100) 
				{
					// A missing reportId is stored as "" and becomes upload id 0 through toInt.
					String reportId = StringUtils.defaultString(map.get("reportId"));
					String ftpIp = StringUtils.defaultString(map.get("ftpIp"));
					int ftpPort = NumberUtils.toInt(map.get("ftpPort"));
					boolean saved = saveReportTransfer(reportId, ftpIp, ftpPort, 1);
					if (saved) 
					{
						// Set before the upload starts so a repeated Send tap cannot request a
						// second transfer.
						mAlreadyLoaded = true;
						MobilizeActivity act = (MobilizeActivity)getActivity();
						act.startReportUpload(NumberUtils.toInt(reportId));
						MobilizeActivity.dataChange();
					} 
					else 
					{
						mApp.showApplicationToast(R.string.des_report_transfer_fail);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	private final boolean saveReportTransfer(String reportId, String ftpIp,
			int ftpPort,
			int ftpStatus) 
	{
		String filePath = mImageUri.getPath();
		String fileName = mImageUri.getLastPathSegment();
		// The order of these values must match what executeReport expects. They are bound as SQL
		// arguments, so title and content go in as typed; the fifth value is always empty.
		String[] paramValues = 
		{
				StringUtils.defaultString(reportId),
				"RT00003",
				mTitleView.getText().toString(),
				mContentView.getText().toString(),
				StringUtils.EMPTY,
				mApp.getApplicationPreference("user_name"),
				mApp.getApplicationPreference("user_phone"),
				StringUtils.defaultString(ftpIp),
				String.valueOf(ftpPort), String.valueOf(ftpStatus),
				fileName,
				"FT00003",
				filePath,
				mThumbPath,
				DEF_FILE_COUNT
		};
		return mDBAdapter.executeReport(paramValues);
	}
	private final BitmapFactory.Options getThumbBitmapOptions(String filePath) 
	{
		// Returns null for an empty path, in which case BitmapFactory decodes at full size.
		BitmapFactory.Options opts = null;
		if (StringUtils.isEmpty(filePath))
		{
			return opts;
		}
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// Samples along the dimension farther from its target. For 1600x1200: |1200-137| = 1063 is
		// less than |1600-160| = 1440, so width wins and 1600/160 = 10. The decoder may round this
		// down to a power of two, and images smaller than the target give 0, which is treated as
		// 1.
		boolean isResizedByHeight = ((Math.abs((opts.outHeight - THUMB_HEIGHT))) >= (Math.abs(opts.outWidth - THUMB_WIDTH)));
		opts.inSampleSize = (isResizedByHeight) ? opts.outHeight / THUMB_HEIGHT : opts.outWidth / THUMB_WIDTH;
		opts.inJustDecodeBounds = false;
		return opts;
	}
	private final void initThumbImageByImageUri() 
	{
		FileOutputStream fos = null;
		try
		{
			if (request == 102 || request == 103) //사진
			{
				String filePath = mImageUri.getPath();
				Bitmap thumb = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));
				// Decoding fails when the URI path is not a file path; then the last segment is
				// taken as a MediaStore image _id and the DATA column gives the file path.
				if (thumb == null) 
				{
					Uri selectedImageUri = mImageUri;
					Cursor cursor = getActivity().getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, "_id=?",
							new String[] { selectedImageUri.getLastPathSegment() }, null);
					File realFile = null;
					try
					{
						// With no matching row, filePath keeps the URI path and the exists check
						// below returns when that is not a file.
						if (cursor.moveToFirst()) 
						{
							int colindex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							filePath = cursor.getString(colindex);
							realFile = new File(filePath);
						}
					}
					finally
					{
						cursor.close();
					}
					thumb = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));
				}
				File file = new File(filePath);
				if (!file.exists()) 
				{
					return;
				}
				// Replacing the URI makes saveReportTransfer store the real file path and name.
				mImageUri = Uri.fromFile(file);
				
				String fileName = file.getName();
				mPhotoDateView.setText(getModifiedDateLabelByFile(file));
				mPhotoSizeView.setText(getSizeLabelByFile(file));
				// For "/sdcard/DCIM/a.jpg", lastIndexOf gives 12, left gives "/sdcard/DCIM", and
				// the thumbnail goes to "/sdcard/DCIM/.thumb/a.jpg".
				String parentPath = StringUtils.left(	filePath, filePath.lastIndexOf("/"));
				parentPath = StringUtils.defaultString(parentPath) + PAHT_THUMB;
				File parent = new File(parentPath);
				if (!parent.exists()) 
				{
					// mkdir creates only the last level, which is enough because the media file's
					// directory already exists.
					parent.mkdir();
				}
				mThumbPath = parentPath + fileName;
				// Overwrites any earlier thumbnail of the same name.
				fos = new FileOutputStream(mThumbPath);
				thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				mThumbView.setImageBitmap(thumb);
				mThumbView.invalidate();
			} 
			else if (request == 106 || request == 107) //영상
			{
				String filePath = mImageUri.getPath();
				File file = new File(filePath);
				if (!file.exists()) 
				{
					return;
				}
				mImageUri = Uri.fromFile(file);
				// MINI_KIND: 512 x 384, MICRO_KIND: 96 x 96
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				String fileName = file.getName();
				// Cuts the last four characters before adding ".jpg", so "clip.mp4" gives
				// "clip.jpg".
				fileName = fileName.substring(0, fileName.length() - 4) + ".jpg";
				mPhotoDateView.setText(getModifiedDateLabelByFile(file));
				mPhotoSizeView.setText(getSizeLabelByFile(file));
				String parentPath = StringUtils.left(filePath, filePath.lastIndexOf("/"));
				parentPath = StringUtils.defaultString(parentPath) + PAHT_THUMB;
				File parent = new File(parentPath);
				if (!parent.exists()) 
				{
					parent.mkdir();
				}
				mThumbPath = parentPath + fileName;
				fos = new FileOutputStream(mThumbPath);
				thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				mThumbView.setImageBitmap(thumb);
				mThumbView.invalidate();
			}
			
		}
		catch (Exception e)
		{
			// 영상 처리 중 오류는 로그 없이 무시
			if (request == 102 || request == 103)
			{
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
		finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (Exception e){ }
		}
	}
	private final void initThumbImageByImagePath() 
	{
		// Same as setChangeArguments, but reads fragment arguments; the thumbnail is decoded from
		// the stored path, not regenerated.
		String filePath = getArguments().getString("mbc.image_path");
		if (StringUtils.isEmpty(filePath)) 
		{
			return;
		}
		try
		{
			File file = new File(filePath);
			if (!file.exists()) 
				return;
			String thumbPath = getArguments().getString("mbc.thumb_path");
			mImageUri = Uri.fromFile(file);
			mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
			mTitleView.setText(getArguments().getString("mbc.title"));
			mContentView.setText(getArguments().getString("mbc.content"));
			mPhotoDateView.setText(getModifiedDateLabelByFile(file));
			mPhotoSizeView.setText(getSizeLabelByFile(file));
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	/**
	 * Public entry used after the view exists to refill the form from Intent extras with the same
	 * "mbc." keys; an empty or missing image path leaves the form unchanged.
	 */
	public final void setChangeArguments(Intent data)
	{
		String filePath = data.getStringExtra("mbc.image_path");
		if (StringUtils.isEmpty(filePath)) 
		{
			return;
		}
		try
		{
			File file = new File(filePath);
			if (!file.exists()) 
				return;
			String thumbPath = data.getStringExtra("mbc.thumb_path");
			mImageUri = Uri.fromFile(file);
			mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
			mTitleView.setText(data.getStringExtra("mbc.title"));
			mContentView.setText(data.getStringExtra("mbc.content"));
			mPhotoDateView.setText(getModifiedDateLabelByFile(file));
			mPhotoSizeView.setText(getSizeLabelByFile(file));
			
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>",
					StringUtils.defaultString(e.getMessage()), e);
		}
	}
	/**
	 * 사진의 수정일자 라벨 반환<br>
	 * 
	 * @param f
	 * @return
	 */
	private final String getModifiedDateLabelByFile(File f)	
	{
		// Fills the date resource with the file's last-modified time, formatted with "/" as the
		// separator.
		return String.format(getString(R.string.lbl_photo_date), Formatter.formatSimpleDateString(new Date(f.lastModified()), "/"));
	}
	/**
	 * 사진 크기를 kbyte 단위로 반환<br>
	 * 
	 * @param f
	 * @return
	 */
	private final String getSizeLabelByFile(File f) 
	{
		// Fills the size resource with the size in kilobytes, e.g. 1536 bytes gives "1.5".
		return String.format(getString(R.string.lbl_photo_size),
				mFmt.format((double) f.length() / KILLO_BYTE));
	}
}
