/*
 * Shows social feed pages in a WebView and slides a side panel left or right when the user swipes
 * across that WebView. onTouch records where a press starts and, on release, classifies the swipe
 * angle with getAngle and passes it to the static move, which picks a target left padding (mEndX
 * or mStartX) and starts the static mMoveHandler loop. The handler eases mCurrentLineX toward
 * mDistanceX, writes it as the left padding of mFrgLayout, and updates mStateXX once it lands. The
 * panel fields are static, so all instances share them; the orientation hooks reset the targets
 * and resize mSizeLayout.
 */
package com.drasato.news.hd.app.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.drawer.U;

public class SNSOfficialActivity extends BaseFragmentActivity implements View.OnTouchListener
{
	/**
	 * Set by whichever orientation hook ran last; parseResponseBody reads it to choose the resize.
	 */
	private boolean mIsVertical = false;
	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;

	private WebView mWebView;
	
///////////////////////////////////////////////////////////
	//각도
	private static final int ANGLE_NULL = -1;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	
	//업치기 상태값
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	/**
	 * Static because the static move and mMoveHandler must reach it; only the activity that owns
	 * this view clears it in onDestroy.
	 */
	static LinearLayout mFrgLayout;
	/**
	 * Becomes LEFT once the panel rests at mEndX and RIGHT once it rests at mStartX; move reads it
	 * to ignore swipes toward the side the panel is already on.
	 */
	static int mStateXX = RIGHT;//1: 왼쪽 끝, 2: 오른쪽 끝

	static int mPaddingTop = 60;
	static int mEndX = 280;				//왼쪽 끝일 경우
	static int mStartX = 480;			//오른쪽 끝일 경우
	/**
	 * mDistanceX is the padding the animation moves toward, and mCurrentLineX is the padding
	 * applied now.
	 */
	static int mDistanceX = mStartX; 	//한쪽으로 모두 이동시켰을 경우(오른쪽)
	static float mCurrentLineX = mStartX;
	/**
	 * Each animation step covers 1/SPEED of the remaining gap.
	 */
	private static final float SPEED = 4;

	float mFirstTouchX;
	float mFirstTouchY;
	boolean mIsTouchFlag;
	int mAngleWay = ANGLE_NULL;
///////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_more_sns);
		initContentView();
		
		///////////////////////////////////////////////////////////
		
		mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
        // Starts the panel at its right resting point, with left padding mDistanceX (480 in both
        // orientations).
        mStateXX = RIGHT;
        mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
		
		///////////////////////////////////////////////////////////
	}

	@Override
	protected void onDestroy()
	{
		// The field is shared, so a newer instance may already hold its own layout here, and this
		// check stops an older instance from clearing that.
		if (mFrgLayout != null && mFrgLayout.getContext() == this)
		{
			// Pending steps are dropped before the field is nulled, because a queued step would
			// write padding through it.
			mMoveHandler.removeCallbacksAndMessages(null);
			mFrgLayout = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClickHandler(View view)
	{
		// An unknown view id loads nothing, but the WebView is still invalidated.
		int viewID = view.getId();
		switch (viewID)
		{
		case R.id.btnTwitter:
			mWebView.loadUrl("https://mobile.twitter.com/mbcnews");
			break;

		case R.id.btnFacebook:
			mWebView.loadUrl("http://m.facebook.com/#!/MBCnews");
			break;

		case R.id.btnProgram:
			mWebView.loadUrl("http://mobile.twitter.com/search/from:100debate%20OR%20from:MBCnest%20OR%20from:withMBC%20OR%20from:radiombc%20OR%20from:MBCtalk");
			break;

		default:
			break;
		}

		mWebView.invalidate();
	}

	@Override
	protected void parseResponseBody(String jsonString)
	{
		super.parseResponseBody(jsonString);
		
		try
		{
			
			if (mIsVertical)
			{
				setSizeLayoutParamsVertical();
			}
			else
			{
				setSizeLayoutParamsHorizontal();
			}
			
			
		}
		catch (Exception e) {}
	}

	/*****************************************************************************************************
	 * [#] Activity에 추가된 구성요소. Utility
	 ****************************************************************************************************/
	
	@Override
	protected void initContentViewForPort()
	{
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();
		initTitleBar();
		
		mPaddingTop = 60;
		// The portrait left stop is 160 instead of the landscape 280, so the panel travels 320
		// pixels in portrait and 200 in landscape.
		mEndX = 160;			//왼쪽 끝일 경우
		mStartX = 480;			//오른쪽 끝일 경우
		mDistanceX = mStartX; 	//한쪽으로 모두 이동시켰을 경우(오른쪽)
		mCurrentLineX = mStartX;
		
		mIsVertical = true;
	}

	@Override
	protected void initContentViewForLand()
	{
		setSizeLayoutParamsHorizontal();
		super.initContentViewForLand();
		initTitleBar();

		mPaddingTop = 60;
		mEndX = 280;			//왼쪽 끝일 경우
		mStartX = 480;			//오른쪽 끝일 경우
		mDistanceX = mStartX; 	//한쪽으로 모두 이동시켰을 경우(오른쪽)
		mCurrentLineX = mStartX;

		mIsVertical = false;
		
	}

	@Override
	protected void initContentView()
	{
		// Looked up before the base call, because the resize helpers used by the orientation hooks
		// and parseResponseBody write to this layout.
		mSizeLayout = (LinearLayout) findViewById(R.id.scrArticle);
		super.initContentView();

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setWebViewClient(new MyWebClient());
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.loadUrl("https://mobile.twitter.com/mbcnews");
		mWebView.setOnTouchListener(this);
		
	}


	///////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFirstTouchX = x;
			mFirstTouchY = y;
			
			break;
		case MotionEvent.ACTION_UP:
			//평범한 슬라이드시 각도에 따른 이동처리 함수
			mAngleWay = SNSOfficialActivity.this.getAngle(mFirstTouchX,
					mFirstTouchY, x, y);
			SNSOfficialActivity.move(mFirstTouchX, mFirstTouchY, x, y,
					mAngleWay);
			
			break;
		}
		// Returning false lets the WebView still scroll, zoom and follow links on the same touch.
		return false;
	}

	private int getAngle(float x1, float y1, float x2, float y2) {
		float disX = x2 - x1;
		float disY = y2 - y1;

		// Taking the absolute angle treats upward and downward movement alike, so only how
		// horizontal the swipe is matters. Example: a drag of dx -100, dy 20 gives about 168.7
		// degrees, truncated to 168, which is above 163 and counts as ANGLE_00.
		float retian = (float) Math.atan2(disY, disX);
		float degree = (float) ((180.0f * retian) / Math.PI);

		int angle = (int) Math.abs(degree);
		if ((0 <= angle && angle < 22) || (163 < angle && angle <= 180)) {
			return ANGLE_00;
		} else if (63 < angle && angle < 113) {
			return ANGLE_90;
		} else
			return ANGLE_NULL;
	}

	/*
	 * 평범한 슬라이드시 각도에 따른 이동처리 함수
	 */
	public static void move(float firstX, float firstY, float x, float y,
			int angleWay) {
		float differX = firstX - x;
		float differY = firstY - y;

		// Movement under one pixel on both axes is treated as a tap, and nothing moves.
		if (Math.abs(differX) < 1 && Math.abs(differY) < 1) {

		} else {
			// A swipe that is not horizontal skips these checks but still posts a step, which only
			// eases toward the target that is already set.
			if (angleWay == ANGLE_00) {
				// Dragging right while the panel is at RIGHT, or left while it is at LEFT, returns
				// early, so no animation starts.
				if (firstX < x) {// 좌->우
					if (mStateXX == LEFT) {
						mStateXX = LEFT;
						mDistanceX = mStartX;
					} else if (mStateXX == RIGHT) {
						return;
					}
				} else {
					if (mStateXX == RIGHT) {
						mStateXX = RIGHT;
						mDistanceX = mEndX;
					} else if (mStateXX == LEFT) {
						return;
					}
				}
			}

			mMoveHandler.sendEmptyMessage(0);
		}

	}
	private static Handler mMoveHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Easing step: starting at 480 with a target of 280, the gap goes 200, 150, 112.5,
			// 84.4 and so on. After eleven steps it is about 8.45, below 10, so the panel snaps to
			// 280 and the state becomes LEFT.
			mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEED;

			// Without this snap the quarter steps would never quite reach the target, and the loop
			// would not stop.
			if (Math.abs(mCurrentLineX - mDistanceX) < 10) {

				mCurrentLineX = mDistanceX;
				if (mDistanceX == mEndX) {
					mStateXX = LEFT;
				}
				if (mDistanceX == mStartX) {
					mStateXX = RIGHT;
				}
			}

			mFrgLayout.setPadding((int) mCurrentLineX, mPaddingTop, 0, 0);

			if (mCurrentLineX != mDistanceX) {
				// Re-posts with no delay until the panel lands, so the animation speed depends on
				// how quickly the looper drains messages.
				mMoveHandler.sendEmptyMessage(0);
			}

		}
	};
	
	//////////////////////////////////////////////////////////////////////////////
	
	private void setSizeLayoutParamsVertical()
    {
		Display display = (((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.lstMenu);
		
		// In portrait the content width is the display width minus 160 pixels, which matches the
		// portrait mEndX.
		mSizeLayoutWidth = display.getWidth() - 160;
		
		U.v(mSizeLayoutWidth);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.FILL_PARENT);
		
		mSizeLayout.setLayoutParams(params);
    }

	private void setSizeLayoutParamsHorizontal()
    {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		mSizeLayout.setLayoutParams(params);
    }
	
	/*****************************************************************************************************
	 * [#] Activity에 추가된 구성요소. WebViewClient
	 ****************************************************************************************************/
	class MyWebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps every navigated link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}
	}
}
