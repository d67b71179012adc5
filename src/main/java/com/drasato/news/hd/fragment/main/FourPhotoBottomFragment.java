/*
 * Fills a horizontally scrolling strip of photo frames from the fragment's arguments and opens a
 * matching screen when a frame is tapped. onCreateView fetches the Utility singleton before
 * initContentView, because the frame width chosen there depends on the device width it reports.
 * initContentView binds the four fixed frames and the scroll views, then passes the arguments to
 * onReceived. onReceived fills frames 0 to 3 and appends one new frame for each extra article, and
 * every frame goes through initPhotoFrames. The scroll view is kept in a static field shared by
 * all instances, and srcmove scrolls it.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drasato.common.SaveArticleList;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.app.citizen.WagulListActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.item.PhotoFrame;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * <pre>
 * FourPhotoBottomFragment class
 * 가로 스크롤 사진 목록 영역.
 * </pre>
 *
 */
public class FourPhotoBottomFragment extends Fragment implements OnDataReceiver{

	/**
	 * The four frames declared in the layout, filled from bundle indices 0, 1, 2 and 3 in that
	 * order.
	 */
	private PhotoFrame wdgLeft;
	private PhotoFrame wdgCenterLeft;
	private PhotoFrame wdgCenterRight;
	private PhotoFrame wdgRight;
	/**
	 * Checked by onReceived, which does nothing while it is true; isAlreadyDataReceived reports
	 * it.
	 */
	private boolean isAlreadyReceived;
	private Utility util;

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup)inflater.inflate(R.layout.f_main_four_photo_bottom, null);
		util = Utility.getInstance(getActivity());
		initContentView(parent);
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * @see com.drasato.common.listener.OnDataReceiver#onReceived(android.os.Bundle)
	 */
	@Override
	public void onReceived(Bundle b) {
		
		if (b != null && !isAlreadyReceived) {	
			
			U.v("onReceived FourPhotoBottomFragment");
			
			// Bundle keys carry the index as a suffix, so index 0 reads mbc.title_0, mbc.photo_0,
			// mbc.page_id_0 and articleid_0, and a missing key gives null.
			int index = 0;
			//왼쪽 Param 을 받음
			String title   	= b.getString("mbc.title_" + index);
			String photo 	= b.getString("mbc.photo_" + index);
			String pageID 	= b.getString("mbc.page_id_" + index);
			String articleID 	= b.getString("articleid_" + index);
			
			initPhotoFrames(wdgLeft, title, photo, pageID, articleID);
			
			index = 1;
			//센터 왼쪽 Param 을 받음
			title   	= b.getString("mbc.title_" + index);
			photo 	= b.getString("mbc.photo_" + index);
			pageID 	= b.getString("mbc.page_id_" + index);
			articleID 	= b.getString("articleid_" + index);
			initPhotoFrames(wdgCenterLeft, title, photo, pageID, articleID);
			
			index = 2;
			//센터 오른쪽 Param 을 받음
			title   	= b.getString("mbc.title_" + index);
			photo 	= b.getString("mbc.photo_" + index);
			pageID 	= b.getString("mbc.page_id_" + index);
			articleID 	= b.getString("articleid_" + index);
			initPhotoFrames(wdgCenterRight, title, photo, pageID, articleID);
			
			
			index = 3;
			//오른쪽 Param 을 받음
			title   	= b.getString("mbc.title_" + index);
			photo 	= b.getString("mbc.photo_" + index);
			pageID 	= b.getString("mbc.page_id_" + index);
			articleID 	= b.getString("articleid_" + index);
			initPhotoFrames(wdgRight, title, photo, pageID, articleID);
						
			// 4개 초과의 썸네일일때
			int total  = b.getInt("article_count"); 
			// Articles past the first four get frames built here: with article_count 6 the loop
			// runs for i = 4 and 5 and appends two frames. A missing count reads as 0, so only the
			// fixed four are filled.
			if(total > 4) {
				// One LayoutParams instance, with 10 px margins on every side, is shared by every
				// appended frame.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 10, 10, 10);
				for(int i = 4; i < total; i++){
					 title   	= b.getString("mbc.title_" + i);
					 photo   	= b.getString("mbc.photo_" + i);
					 pageID 	= b.getString("mbc.page_id_" + i);
					 articleID 	= b.getString("articleid_" + i);
					 PhotoFrame img = new PhotoFrame(getActivity());
					 // The appended frames follow the same width rule as the fixed ones.
					 if(util.getDeviceWidth() > 600) {
						 img.setWidthSize(180);
					 }else {
						 img.setWidthSize(140);
					 }
					 initPhotoFrames(img, title, photo, pageID, articleID);
					 layout.addView(img, lp);
				}
			}
		}
	}
	
	public boolean isAlreadyDataReceived() {
		return isAlreadyReceived;
	}
	
	/**
	 * Sets the title, a placeholder and a photo url resized through ImageUtil to 180 by 101, then
	 * wires the tap to open a screen chosen by the page id.
	 */
	public void initPhotoFrames(PhotoFrame frame, String title, String photo, final String pageID, final String articleID){
		
		frame.setTitle(title);
		//비트맵으로 리사이징 마트폰 용 string 을적용
		// The placeholder shows until the photo, downloaded off the main thread, replaces it.
		frame.setPhoto(R.drawable.loading_medium);
		frame.setPhotoUrl(ImageUtil.getImageResize(photo, 180, 101));
		
		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Page ids R01 and R02 open WagulListActivity, H11 and H13 open
				// WagulListActivity2, and any other id opens NewsActivity; equals is called on
				// pageID, so it must be non-null when the frame is tapped.
				if(pageID.equals("R01") || pageID.equals("R02")){
					intent = new Intent(getActivity(), WagulListActivity.class);
				}else if(pageID.equals("H11") || pageID.equals("H13")){
					intent = new Intent(getActivity(), WagulListActivity2.class);
				}else {
					intent = new Intent(getActivity(), NewsActivity.class);
				}
				intent.putExtra("mbc.page_id", pageID);
				intent.putExtra("articleid", articleID);
				// Stores the flag and the tapped article id in static SaveArticleList fields
				// before the new screen starts.
				SaveArticleList.channelmetroflag = true;
				SaveArticleList.st_wagulArticle = articleID;
				getActivity().startActivity(intent);			
			}
		});
	}
	
	//url 주소로 부터 통신하여 비트맵을 변환시켜 return 한다.
	public Bitmap getBitmap(String url) {
		 
		// Downloads and decodes on the calling thread and blocks on the network, so Android
		// requires it to run off the main thread. Any exception or out-of-memory error yields
		// null, and the stream is closed in every case.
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
	 * Shared by every instance and replaced by each initContentView, so srcmove scrolls the most
	 * recently created strip and needs one to exist.
	 */
	private static HorizontalScrollView scrview;
	public static void srcmove(){
		// Jumps 500 px at once and then animates another 500, so one call moves the strip up to
		// 1000 px right, stopping at the content edge.
		scrview.scrollBy(500, 0);
		scrview.smoothScrollBy(500, 0);
	}
	private LinearLayout layout;
	/**
	 *content 영상 뿌려주기
	 * @param vg
	 */
	private void initContentView(ViewGroup vg) {
		layout = (LinearLayout)vg.findViewById(R.id.layout_scroll);
		scrview = (HorizontalScrollView)vg.findViewById(R.id.scrview);
		// 사진 프레임 세팅
		wdgLeft  = (PhotoFrame) vg.findViewById(R.id.wdgLeft);
		wdgCenterLeft 	= (PhotoFrame) vg.findViewById(R.id.wdgCenterLeft);
		wdgCenterRight 	= (PhotoFrame) vg.findViewById(R.id.wdgCenterRight);
		wdgRight = (PhotoFrame) vg.findViewById(R.id.wdgRight);
		
		// Devices wider than 600 get frames 180 wide; all others get 140.
		if(util.getDeviceWidth() > 600) {
			wdgLeft.setWidthSize(180);
			wdgCenterLeft.setWidthSize(180);
			wdgCenterRight.setWidthSize(180);
			wdgRight.setWidthSize(180);
		}
		else {
			wdgLeft.setWidthSize(140);
			wdgCenterLeft.setWidthSize(140);
			wdgCenterRight.setWidthSize(140);
			wdgRight.setWidthSize(140);	
		}
		// 데이터 받기
		onReceived(getArguments());
	}
}
