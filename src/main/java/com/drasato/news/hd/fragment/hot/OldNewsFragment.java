package com.drasato.news.hd.fragment.hot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.hot.OldNewsActivity;
import com.drasato.news.hd.fragment.DrawableManager;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * Shows one archived article and reports each finished swipe on its scroll view to
 * OldNewsActivity.move as a direction code.
 */
public class OldNewsFragment extends Fragment implements View.OnClickListener, OnDataReceiver, OnBitmapReceiver, View.OnTouchListener {
	
	private static final int  	ANGLE_00 = 0;
	private static final int  	ANGLE_90 = 90;
	/**
	 * Direction code for a swipe that falls in neither the horizontal nor the vertical band.
	 */
	private static final int  	ANGLE_NULL = -1;
	
	private PlayImageView mPhotoView;
	private GeneralHeaderPart mArticleHeader;
	private TextView mArticleBody;
	private ScrollView mScrollView;
	private Article mArticle;
	private DrawableManager dm;
	
	float mFirstTouchX;
	float mFirstTouchY;
	/**
	 * Stays ANGLE_NULL until the first ACTION_UP is handled.
	 */
	int mAngleWay = ANGLE_NULL;
	boolean mIsTouchFlag;

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup)inflater.inflate(R.layout.f_hot_old_news, null); // 만들기의 베이스인 레이아웃을 이 안에서...
		this.initContentView(parent);

		return parent;
	}

	/*
	 * (non-Javadoc)
	 * @see com.drasato.common.listener.OnDataReceiver#onReceived(android.os.Bundle)
	 */
	@Override
	public void onReceived(Bundle b) {
		// Every call scrolls back to the top first, so it needs mScrollView to be set already.
		setScrollStop();
		if(b != null) {
			mArticle = b.getParcelable("mbc.article");
			b.getInt("mbc.selected_index");
			if(mArticle != null) {
				mArticleHeader.setTitle(mArticle.title);
				mArticleHeader.setReporterName(mArticle.author);
				mArticleHeader.setWriteDate(mArticle.date);
				mArticleBody.setText(mArticle.text);
				// The old photo goes at once. The image url is recorded even when it is null, so a
				// late photo of the previous article is dropped.
				mPhotoView.setImageBitmap(null);
				mPhotoView.setVideoUrl(mArticle.vodurl);
				dm.fetchDrawableOnThread(mArticle.imgurlL,  mPhotoView);
			}

		}

	}
	
	

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Text size is read again on every resume, so a setting changed on another screen applies
		// on return.
		MainApplication mApp = (MainApplication) getActivity().getApplication();
		// 아티클 글자 크기 설정  
		mArticleBody.setTextSize(mApp.getArticleTextSize());
	}

	/**
	 *  * 최상위로 스크롤 시키는 버튼
	 * @param parent
	 */
	private final void initScrollButton(ViewGroup parent) {
		// 버튼 세팅
		Button button = (Button) parent.findViewById(R.id.btnToTop);
		if(button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mScrollView.scrollTo(0, 0);
				}
			});
		}
	}

	/**
	 * 컨텐츠 뷰 뿌려주기
	 * @param parent
	 */
	private final void initContentView(ViewGroup parent) {
		
		// Any exception here is logged. Fields assigned before the failure keep their views and
		// later ones stay null.
		try {
			dm = new DrawableManager();
					
			// Must be assigned before onReceived below, because onReceived calls setScrollStop.
			mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);
			// 포토 세팅
			mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
			mPhotoView.setOnClickListener(this);
			// 아티클 헤더 파트 세팅
			mArticleHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
			mArticleHeader.setIconIndex(0);
			// 아티클 바디 파트 세팅
			mArticleBody = (TextView) parent.findViewById(R.id.txtContent);
	
			// 최상위 버튼 세팅
			initScrollButton(parent);
			// 받은 데이터를 처리해 줌
			onReceived(getArguments());
			mScrollView.setClickable(false);
			// The listener never consumes events, so the scroll view still scrolls normally.
			mScrollView.setOnTouchListener(this);
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.drasato.common.listener.OnBitmapReceiver#onReceived(java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onReceived(String imageUrl, Bitmap bm) {
		
		// Only a bitmap for the current article's imgurlL is shown. A late bitmap from an earlier
		// article is dropped, and StringUtils.equals treats two nulls as equal.
		if(bm != null && mArticle != null && StringUtils.equals(mArticle.imgurlL, imageUrl)) {
			mPhotoView.setImageBitmap(bm);
		}

	}
	
	public void setScrollStop(){
		mScrollView.smoothScrollTo(0, 0);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();		
		// ACTION_DOWN stores the start point and ACTION_UP classifies the swipe. Other actions are
		// ignored.
		switch (event.getAction()) {			
		case MotionEvent.ACTION_DOWN:
			mFirstTouchX = x;
			mFirstTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
			mAngleWay = getAngle(mFirstTouchX, mFirstTouchY, x, y) ;
			OldNewsActivity.move(mFirstTouchX, mFirstTouchY, x, y, mAngleWay);
			break;
		}
		return false;
	}
	
	/**
	 * Returns ANGLE_00 or ANGLE_90 for the swipe from (moveX, moveY) to (x, y), or ANGLE_NULL when
	 * it fits neither band.
	 */
	private int getAngle(float moveX, float moveY, float x, float y) {
        float dx = x - moveX;
        float dy = y - moveY;
        float radian = (float) Math.atan2(dy, dx); // [-PI ~ PI] 

        float angle = (float)(radian * 180 / Math.PI);
        // Taking abs folds up and down swipes into 0..180, and the int cast truncates. For
        // example, dx=10, dy=3 gives 16.7 degrees, which becomes 16 and returns ANGLE_00.
        int absAngle = (int)Math.abs(angle);
        
        // A tap with no movement, where atan2(0, 0) is 0, returns ANGLE_NULL. An exact 0 or 180
        // counts as horizontal.
        if (dx == 0 && dy == 0) {
        	return ANGLE_NULL;
        } else if (0 <= absAngle && absAngle < 22) {
        	return ANGLE_00;
        } else if (63 < absAngle && absAngle < 113) {
	    	return ANGLE_90;
	    } else if(163 < absAngle && absAngle <= 180){
	    	return ANGLE_00;
	    } else {
	    	return ANGLE_NULL;
	    }
    }

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.imgPhoto:
			Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
			// NO_HISTORY keeps the player out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("mbc.url",  mArticle.vodurl);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
}
