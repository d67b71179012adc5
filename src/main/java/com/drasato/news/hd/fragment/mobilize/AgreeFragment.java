/*
 * Shows a photo chosen for a citizen report with its thumbnail, file size and date, and sends the
 * report. The image arrives either through initThumbImageByImageUri, which decodes a downsampled
 * bitmap and writes it as a JPEG thumbnail into a hidden .thumb folder beside the photo, or
 * through fragment arguments that already name the image, thumbnail, title and content. Sending
 * builds a JSON description of the device and app, posts it through HttpHelper, and on a reply
 * with retCode 100 stores the report in the local database through DBAdapter. mImageUri and
 * mThumbPath are filled by the image loading step and read when the reply is saved, so an image
 * must be loaded before a successful reply arrives.
 */
package com.drasato.news.hd.fragment.mobilize;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.news.hd.R;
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

public class AgreeFragment extends Fragment {
	private static final int THUMB_WIDTH = 160;
	private static final int THUMB_HEIGHT = 137;
	private static final String PAHT_THUMB = "/.thumb/";
	private static final String PREFIX_APP_NAME = "android:";
	private static final String DEF_OS_NAME = "ANDROID";
	private static final double KILLO_BYTE = 1024;
	private static final String DEF_SIZE_FORMAT = "#####.#";
	private static final String DEF_LOCATION_INFO = "0,0";
	private static final String DEF_FILE_COUNT = "1";

	private Uri mImageUri;
	private ImageView mThumbView;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mPhotoSizeView;
	private TextView mPhotoDateView;
	private MainApplication mApp;
	/**
	 * Shows kilobytes with at most one decimal and no grouping: 1536 bytes gives 1.5 and 2048000
	 * bytes gives 2000.
	 */
	private DecimalFormat mFmt = new DecimalFormat(DEF_SIZE_FORMAT);
	private DBAdapter mDBAdapter;
	private String mThumbPath;
	/**
	 * Set only after a successful reply, so a failed request can be sent again while a successful
	 * one is not repeated.
	 */
	private boolean mAlreadyLoaded;

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			switch (vid) {
			case R.id.btnSend:
				requestTransferReport();
				break;
			case R.id.btnCancel:
				getActivity().finish();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_citizen_agree, null);
		initContentView(view);
		return view;
	}

	/**
	 * Must run after onCreateView, since it writes into the views found there; a null URI is
	 * ignored and leaves the earlier image in place.
	 */
	public final void initThumbImageByImageUri(Uri imageUri) {
		if (imageUri != null) {
			mImageUri = imageUri;
			initThumbImageByImageUri();
		}
	}

	private final void requestTransferReport() {
		// Exceptions from building the request, including a package lookup failure, are logged and
		// nothing is sent.
		if (!mAlreadyLoaded) {
			try {
				JSONObject paramJson = new JSONObject();
				String appName = getActivity().getPackageName();
				// The device id and SDK level are sent along with the report; location and file
				// count are fixed defaults rather than measured values.
				String deviceId = new DeviceUuidFactory(getActivity(), false).getDeviceUuid().toString();
				PackageInfo info = getActivity().getPackageManager().getPackageInfo(appName, 0);
				int appVer = info.versionCode;

				paramJson.put("os", DEF_OS_NAME);
				paramJson.put("osVersion", Build.VERSION.SDK_INT);
				paramJson.put("appId", PREFIX_APP_NAME + appName);
				paramJson.put("appVersion", appVer);
				paramJson.put("device", deviceId);
				paramJson.put("deviceName", Build.MODEL);
				paramJson.put("locationInfo", DEF_LOCATION_INFO);
				paramJson.put("userNumber", mApp.getApplicationPreference("user_phone"));
				paramJson.put("reportType", "RT00003");
				paramJson.put("title", "testing");
				paramJson.put("description", mContentView.getText().toString());
				paramJson.put("date", Formatter.formatSimpleDateFullString(new Date()));
				paramJson.put("fileCount", DEF_FILE_COUNT);

				// The JSON travels as a single jsonData parameter of the RequestTransfer report
				// request.
				RequestParams params = HttpHelper.getReportParams("RequestTransfer");
				params.put("jsonData", paramJson.toString());

				HttpHelper.report(params, new HttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						parseResponseBody(response);
						// The flag is set after parsing, so a reply without retCode 100 still
						// blocks further sends.
						mAlreadyLoaded=true;
					}
				});
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	}

	private final void parseResponseBody(String response) {
		try {
			Map<String, String> map = JsonHelper.parseJsonMap(response);
			if (map != null && map.size() >= 1) {
				// NumberUtils.toInt gives 0 for a missing or non-numeric code, so only an explicit
				// 100 saves the report; a missing port is stored as 0.
				int retCode = NumberUtils.toInt(map.get("retCode"));
				if (retCode == 100) {
					String reportId = StringUtils.defaultString(map.get("reportId"));
					String ftpAddr = StringUtils.defaultString(map.get("ftpIp"));
					int ftpPort = NumberUtils.toInt(map.get("ftpPort"));
					saveReportTransfer(reportId, ftpAddr, ftpPort, 1);
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	private final boolean saveReportTransfer(String reportId, String ftpAddr, int ftpPort, int ftpStatus) {
		// Relies on mImageUri having been set by one of the two image loading paths; otherwise
		// this throws and the caller logs it.
		String filePath = mImageUri.getPath();
		String fileName = mImageUri.getLastPathSegment();

		// The values are positional, so their order must match what executeReport expects. They
		// are bound as SQL arguments, so title and content go in as typed.
		String[] paramValues = { StringUtils.defaultString(reportId), "RT00003",
				mTitleView.getText().toString(),
				mContentView.getText().toString(), StringUtils.EMPTY,
				mApp.getApplicationPreference("user_name"),
				mApp.getApplicationPreference("user_phone"), StringUtils.defaultString(ftpAddr),
				String.valueOf(ftpPort), String.valueOf(ftpStatus), fileName, "FT00003",
				filePath, mThumbPath, DEF_FILE_COUNT };

		return mDBAdapter.executeReport(paramValues);
	}

	// Sample size follows the dimension that is farther from the thumbnail size
	private final BitmapFactory.Options getThumbBitmapOptions(String path) {
		BitmapFactory.Options options = null;
		if (!StringUtils.isEmpty(path)) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// For a 1600 by 1200 photo the height is off by 1063 and the width by 1440, so the
			// width wins and the sample size is 1600 / 160 = 10.
			options.inSampleSize = (Math.abs(options.outHeight - THUMB_HEIGHT) < Math.abs(options.outWidth
					- THUMB_WIDTH)) ? options.outWidth / THUMB_WIDTH : options.outHeight / THUMB_HEIGHT;
			options.inJustDecodeBounds = false;
		}

		return options;
	}

	private final void initThumbImageByImageUri() {
		FileOutputStream stream = null;

		try {
			String filePath = mImageUri.getPath();
			// The options first read only the bounds, then are reused with inJustDecodeBounds
			// cleared so this call decodes the reduced bitmap.
			Bitmap thumb = BitmapFactory.decodeFile(filePath, getThumbBitmapOptions(filePath));

			if (thumb != null) {
				File photoFile = new File(filePath);

				if (photoFile.exists()) {
					mPhotoDateView.setText(getModifiedDateLabelByFile(photoFile));
					mPhotoSizeView.setText(getSizeLabelByFile(photoFile));

					// For /sdcard/DCIM/a.jpg the last slash is at index 12, giving /sdcard/DCIM,
					// then /sdcard/DCIM/.thumb/ and a thumbnail path of /sdcard/DCIM/.thumb/a.jpg.
					String thumbDir = StringUtils.left(filePath, filePath.lastIndexOf("/"));
					thumbDir += PAHT_THUMB;
					File thumbPath = new File(thumbDir);
					if (!thumbPath.exists()) {
						thumbPath.mkdir();
					}
					mThumbPath = thumbDir + mImageUri.getLastPathSegment();
					// A thumbnail with the same name from an earlier report is overwritten; the
					// stream is closed in the finally block even if compression fails.
					stream = new FileOutputStream(mThumbPath);
					thumb.compress(Bitmap.CompressFormat.JPEG, 90, stream);

					mThumbView.setImageBitmap(thumb);
				}
			}
		}

		catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
		finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private final void initThumbImageByImagePath() {
		// Used when the fragment is opened with arguments describing a stored report, so the photo
		// is shown without decoding the full image again.
		String imagePath = getArguments().getString("mbc.image_path");
		String thumbPath;
		File photoFile;

		if (!StringUtils.isEmpty(imagePath)) {
			try {
				photoFile = new File(imagePath);

				if (photoFile.exists()) {
					thumbPath = getArguments().getString("mbc.thumb_path");
					mImageUri = Uri.fromFile(photoFile);

					// The thumbnail is read from the path given in the arguments; mThumbPath is
					// not changed here.
					mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
					mTitleView.setText(getArguments().getString("mbc.title"));
					mContentView.setText(getArguments().getString("mbc.content"));

					mPhotoDateView.setText(getModifiedDateLabelByFile(photoFile));
					mPhotoSizeView.setText(getSizeLabelByFile(photoFile));
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	}

	private final String getModifiedDateLabelByFile(File photoFile) {
		String dateStr = Formatter.formatSimpleDateString(new Date(photoFile.lastModified()), "/");
		return String.format(getString(R.string.lbl_photo_date), dateStr);
	}

	private final String getSizeLabelByFile(File photoFile) {
		// Dividing by a double keeps the fraction, so the label can show sizes below one kilobyte.
		return String.format(getString(R.string.lbl_photo_size), mFmt.format(photoFile.length() / KILLO_BYTE));
	}

	private void initContentView(View view) {
		try {
			mApp = (MainApplication) getActivity().getApplication();
			mDBAdapter = new DBAdapter(getActivity());

			mThumbView = (ImageView) view.findViewById(R.id.imgPhotoSelected);
			mTitleView = (TextView) view.findViewById(R.id.edtReportTitle);
			mContentView = (TextView) view.findViewById(R.id.edtReportContent);
			mPhotoSizeView = (TextView) view.findViewById(R.id.txtInfo);
			mPhotoDateView = (TextView) view.findViewById(R.id.txtDate);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			// Only the cancel button gets the listener here.
			btnCancel.setOnClickListener(mClickListener);

			// Arguments are optional; without them the screen waits for initThumbImageByImageUri
			// to supply the image.
			if (getArguments() != null) {
				initThumbImageByImagePath();
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
}
