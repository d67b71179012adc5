/*
 * Shows a weather widget and one featured article frame. On view creation it binds both views and
 * hands the fragment arguments to onReceived. That call fills the frame and then applies the width
 * rule to the weather widget; a null bundle skips both steps. Clicking the frame starts an
 * activity chosen by page id.
 */
package com.drasato.news.hd.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.WeatherActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.item.PhotoFrame;
import com.drasato.news.hd.widget.part.WeatherPart;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MainWeatherFragment extends Fragment implements OnDataReceiver {
	
	private WeatherPart wdgBRWeather;
	private PhotoFrame wdgItem;
	private Utility util;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_main_weather, null);
		// Set before initContentView because setInit, reached through onReceived, reads the device
		// width from it.
		util = Utility.getInstance(getActivity());
		initContentView(parent);
		return parent;
	}
	
	private void initContentView(ViewGroup parent) {
		initView(parent);
	}
	
	private void initView(ViewGroup parent) {
		wdgBRWeather = (WeatherPart) parent.findViewById(R.id.wdgBRWeather);
		wdgItem = (PhotoFrame) parent.findViewById(R.id.wdgItem);
		onReceived(getArguments());
	}
	
	public void setInit() {
		// Below 1200 device width the tomorrow section is hidden; at 1200 or more nothing changes
		// here, so the widget keeps its layout default.
		if(util.getDeviceWidth() < 1200) wdgBRWeather.layoutTommorowVisible(false);
	}

	@Override
	public void onReceived(Bundle b) {
		// Returning here also skips setInit, so the tomorrow section keeps its default visibility.
		if(b == null) return;
		U.v("onReceived MainWeatherFragment");
		
		final String title = b.getString("mbc.title");
		final String photo = b.getString("mbc.photo");
		final String pageID = b.getString("mbc.page_id");
		final String articleID = b.getString("articleid");
		
		initPhotoFrames(wdgItem, title, photo, pageID, articleID);
		// Runs after the frame is filled on each non-null bundle, so repeated calls just hide the
		// section again on narrow devices.
		setInit();
	}
	
	public void initPhotoFrames(PhotoFrame frame, String title, String photo, final String pageID, final String articleID) {
		frame.setTitle(title);
		// The placeholder shows until the photo, downloaded off the main thread, replaces it.
		frame.setPhoto(R.drawable.loading_medium);
		// The resize size is fixed at 180 by 101 on every device.
		frame.setPhotoUrl(ImageUtil.getImageResize(photo, 180, 101));
		frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Page id S09 opens the weather screen and any other id the news screen; the page
				// and article ids are passed on under the keys they arrived with.
				if (pageID.equals("S09")) {
					intent = new Intent(getActivity(), WeatherActivity.class);
				} else {
					intent = new Intent(getActivity(), NewsActivity.class);
				}
				intent.putExtra("mbc.page_id", pageID);
				intent.putExtra("articleid", articleID);
				getActivity().startActivity(intent);
			}
			
		});
	}
	
	/*
	 * Downloads and decodes the image at the given URL; returns null on failure.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bm = null;
		BufferedInputStream bis = null;
		try {
			URL mUrl =  new URL(url);
			URLConnection urlConn = mUrl.openConnection();
			urlConn.connect();
			bis = new BufferedInputStream(urlConn.getInputStream());
			bm = BitmapFactory.decodeStream(bis);
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the
			// method then returns null.
			bm = null;
			bis = null;
		} catch (Exception e) {
			e.printStackTrace();
		}  finally{
			// Closes the stream when one was opened; a close failure is only printed and bm is
			// still returned.
			try {
				if(bis != null)
					bis.close();
				bis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	
}
