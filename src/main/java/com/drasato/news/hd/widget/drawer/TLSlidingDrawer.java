/*
 * Drawer panel that inflates sliding_tl, with two large photo parts on top and two images inside a
 * bottom layout. On each finger lift it starts NewsActivity for page H54 with the index of the
 * touched area, from 0 to 3. Hit rectangles are refreshed from the views on every release, and
 * every touch is consumed, so the whole gesture reaches onTouchEvent.
 */
package com.drasato.news.hd.widget.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.widget.part.LargePhotoPart;

public class TLSlidingDrawer extends RelativeLayout {
	private LargePhotoPart mTopLeft, mTopRight;
	private LinearLayout mBottomLayout,mTLBottomRightImg;
	private ImageView mTLBottomLeftImg;
	/**
	 * These Rect objects are allocated once and refilled by getHitRect on each release.
	 */
	private Rect mTLRect = new Rect();
	private Rect mTRRect = new Rect();
	private Rect mBLRect = new Rect();
	private Rect mBRRect = new Rect();
	private Rect mBottomRect = new Rect();
	
	public TLSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sliding_tl, this, true);

		initContentView();
	}

	public TLSlidingDrawer(Context context) {
		this(context, null);
	}

	/**
	 * LeftTop,RightTop,LeftBottom,RightBottom의 UI를 초기화 하자.
	 */
	private void initContentView() {
		mTopLeft = (LargePhotoPart) findViewById(R.id.TopLeft);
		mTopRight = (LargePhotoPart) findViewById(R.id.TopRight);
		
		mTLBottomLeftImg = (ImageView) findViewById(R.id.imgBottomLeft);
		mTLBottomRightImg = (LinearLayout)findViewById(R.id.BottomRight);
		
		mBottomLayout = (LinearLayout) findViewById(R.id.aaa);
	}

	/**
	 * Touch 이벤트를 받자.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			Rect tlFrame = mTLRect;
			Rect trFrame = mTRRect;
			Rect blFrame = mBLRect;
			Rect brFrame = mBRRect;
			Rect bottomFrame = mBottomRect;
			
			View tlView = mTopLeft;
			View trView = mTopRight;
			View blView = mTLBottomLeftImg;
			View brView = mTLBottomRightImg;
			View bottomView = mBottomLayout;
			
			tlView.getHitRect(tlFrame);
			trView.getHitRect(trFrame);
			blView.getHitRect(blFrame);
			brView.getHitRect(brFrame);
			bottomView.getHitRect(bottomFrame);

			Intent intent = new Intent(getContext(), NewsActivity.class);
			intent.putExtra("mbc.page_id", "H54");
			// The default of 0 means a release outside every area still opens the activity with
			// the top-left index. Later matches override earlier ones.
			int position = 0;

			if (tlFrame.contains((int)x, (int)y)) {
				position = 0;
			}
			if (trFrame.contains((int)x, (int)y)) {
				position = 1;
			}
			// 하단 레이아웃 안의 좌표로 바꿔서 비교한다.
			if(bottomFrame.contains((int)x, (int)y)){
				// For example, with the bottom layout starting at y 300, a release at y 340 is
				// tested at y 40 against the bottom-left image.
				if(blFrame.contains((int)x, (int)y-bottomFrame.top)){
					position = 2;
				}
				if(brFrame.contains((int)x, (int)y-bottomFrame.top)){
					position = 3;
				}
			}
			intent.putExtra("mbc.selected_index", position);

			getContext().startActivity(intent);
		}
		return true;
		
	}

}
