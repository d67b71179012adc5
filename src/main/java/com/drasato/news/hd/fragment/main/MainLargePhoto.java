/*
 * Shows one lead article as a large photo with a title and a play button, taking its data from the
 * fragment's arguments. onCreateView loads the Utility singleton first, because initContentView
 * sizes the photo from it. initContentView then passes the arguments to onReceived, which wires
 * both taps and fills the title and photo through initPhotoFrames.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.DrawableManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MainLargePhoto extends Fragment implements OnDataReceiver{
	
	
	private ImageView mPhoto;
	private ImageView imgPlay;
	private TextView mTitle;
	/**
	 * Becomes true only after a bundle with a title has been shown; from then on onReceived
	 * ignores further bundles.
	 */
	private boolean isAlreadyReceived;
	private Utility util;
	
	

	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup)inflater.inflate(R.layout.f_main_large_photo, null);
		U.v("onCreateView MainLargePHoto");
		util = Utility.getInstance(getActivity());
		initContentView(vg);
		U.v("initContentView MainLargePHoto");
		return vg;
	}

	/*
	 * (non-Javadoc)
	 * @see com.drasato.common.listener.OnDataReceiver#onReceived(android.os.Bundle)
	 */
	@Override
	public void onReceived(Bundle b) {
		
		if (b != null && !isAlreadyReceived) {
			U.v("onReceived MainLargePHoto");
			//파라메터 초기화함.
			String title   	= b.getString("mbc.title");
			String photo 	= b.getString("mbc.photo");
			final String pageID 	= b.getString("mbc.page_id");
			final String articleID 	= b.getString("articleid");
			// getString gives null for a missing key, so a bundle without vodurl makes trim()
			// throw a NullPointerException.
			final String vodurl 	= b.getString("vodurl").trim();
			//받은값을 초기화함.
			mPhoto.setImageResource(R.drawable.loading_large);
			// Tapping the photo opens NewsActivity with the page and article ids; the play image
			// opens VideoPlayActivity with the trimmed video url, with no history entry and no
			// animation.
			mPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), NewsActivity.class);
					intent.putExtra("mbc.page_id", pageID);
					intent.putExtra("articleid", articleID);				
					getActivity().startActivity(intent);
				}
			});
			imgPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("mbc.url",  vodurl);
					getActivity().startActivity(intent);
				}
			});
			
			// Listeners are set even when there is no title, but the flag stays false, so a later
			// bundle with a title can still fill the view.
			if(title != null) {
				initPhotoFrames(title, photo);
				isAlreadyReceived = true;
			}
			
		}
	}

	public boolean isAlreadyDataReceived() {
		return isAlreadyReceived;
	}
	
	/**
	 * 타이틀과 사진 세팅
	 * @param title
	 * @param photo
	 */
	public void initPhotoFrames(String title, String photo){
		mTitle.setText(title);
		
		// The placeholder shows until the photo, downloaded off the main thread, replaces it.
		mPhoto.setImageResource(R.drawable.loading_large);
		// Each call creates its own DrawableManager to load the photo into mPhoto.
		new DrawableManager().fetchDrawableOnThread(photo, mPhoto);
	}
	
	//url 주소로 부터 통신하여 비트맵을 변환시켜 return 한다.
	public Bitmap getBitmap(String url) {
		 
		// Blocking download and decode as in FourPhotoBottomFragment: any exception or
		// out-of-memory error returns null, and the stream is closed in every case.
		Bitmap bitmap = null;
		BufferedInputStream bis = null;
		try {
			URL mUrl = new URL(url);
			URLConnection conn = mUrl.openConnection();
			conn.connect();
			bis = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(bis);
		} catch (OutOfMemoryError ex) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			bitmap = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 대표이미지 베이스 
	 * @param vg
	 */
	private void initContentView(ViewGroup vg) {
		U.v("initContentView MainLargePHoto");
		mPhoto = (ImageView)vg.findViewById(R.id.imgPhoto);
		imgPlay = (ImageView)vg.findViewById(R.id.imgPlay);
		mTitle = (TextView)vg.findViewById(R.id.txtTitle);
		// Scales a 530 by 300 base by util.pixelGabPort as a percentage; with pixelGabPort 150 the
		// photo becomes 795 by 450 and keeps its aspect ratio.
		mPhoto.getLayoutParams().width = (int)(530.0F * util.pixelGabPort / 100.0F);
		mPhoto.getLayoutParams().height = (int)(300.0F * util.pixelGabPort / 100.0F);
		
		onReceived(getArguments());
	}

}
