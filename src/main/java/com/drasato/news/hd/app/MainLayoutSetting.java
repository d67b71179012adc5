/*
 * Resizes the main screen's panels to fixed pixel sizes when the display is wider than 1024
 * pixels, and otherwise keeps the sizes from the layout resource. The constructor looks up each
 * panel by id once and stores it in a field, and setLayout later sizes those stored views. The
 * object must therefore be created after the activity's content view is set.
 */
package com.drasato.news.hd.app;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.part.LargePhotoPart;

public class MainLayoutSetting {
	Activity mActivity;

	private Context mContext;
	private LinearLayout mTLLayout;
	private LargePhotoPart mTLTopLeftWdg;
	private LargePhotoPart mTLTopRightWdg;
	private LinearLayout mTLLayoutBL;
	private LinearLayout mTLLayoutBR;
	private ImageView mBottomLeftImg;
	private ImageView mBottomRightImg;

	private LinearLayout mTRLayout;
	private LinearLayout mTRTop;
	private LinearLayout mTRBottom;

	private LinearLayout mBLLayout;
	private LinearLayout mBRLayoutUp;

	private LinearLayout mBRLayoutTL;
	private LinearLayout mBRLayoutTR;
	private LinearLayout mBRLayoutBottom;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException here.
	 */
	public MainLayoutSetting(Context context) {
		mContext = context;
		mActivity = (Activity) mContext;

		initView();
	}

	/**
	 * 사이즈별로 Layout을 조정해야 함.
	 */
	public void setLayout() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Example: a display 1280 pixels wide takes setTab10, while one exactly 1024 wide takes
		// setTab7 and keeps the resource sizes.
		if (display.getWidth() > 1024) {
			setTab10();
			U.v("display.getWidth() : " + display.getWidth()
					+ " , display.getHeight()  : " + display.getHeight());
		} else {
			setTab7();
		}

	}

	/**
	 * 가로 1024 초과 화면용.
	 */
	private void setTab10() {

		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
				1280, 700);

		RelativeLayout.LayoutParams mainTopParams = new RelativeLayout.LayoutParams(
				600, 300);

		// =============================
		// 왼쪽 박스 시작
		mTLLayout.setLayoutParams(new LinearLayout.LayoutParams(1280, 670));
		// With 10 pixels of padding on each side, 1260 of the 1280 pixels remain, enough for the
		// two 625-wide columns below (1250 in total).
		mTLLayout.setPadding(10, 10, 10, 10);

		// 좌측/우측 상단 위젯
		int commonWidth = 625;
		// Each top widget is 450 high and each bottom row 220, which together make up the box's
		// 670-pixel height.
		mTLTopLeftWdg.setLayoutParams(new LinearLayout.LayoutParams(
				commonWidth, 450));
		mTLTopRightWdg.setLayoutParams(new LinearLayout.LayoutParams(
				commonWidth, 450));
		// This padding separates the two top widgets and is taken from the right widget's own 625
		// pixels.
		mTLTopRightWdg.setPadding(10, 0, 0, 0);

		// 밑에 2개 영역
		mTLLayoutBL.setLayoutParams(new LinearLayout.LayoutParams(
				commonWidth, 220));
		mTLLayoutBR.setLayoutParams(new LinearLayout.LayoutParams(
				commonWidth, 220));

		mTLLayoutBR.setPadding(10, 0, 0, 10);

		// 이미지2개
		mBottomLeftImg.setScaleType(ImageView.ScaleType.FIT_XY);
		// The images match the bottom rows' 220-pixel height, and FIT_XY stretches each picture to
		// exactly 320 by 220, ignoring its aspect ratio.
		mBottomLeftImg.setLayoutParams(new LinearLayout.LayoutParams(320, 220));
		mBottomRightImg.setScaleType(ImageView.ScaleType.FIT_XY);
		mBottomRightImg.setLayoutParams(new LinearLayout.LayoutParams(320, 220));

		// 왼쪽 박스 끝
		//==============================

		mTRLayout.setLayoutParams(new LinearLayout.LayoutParams(1280, 670));
		// The two parts, 470 plus 200, fill their parent's 670-pixel height.
		mTRTop.setLayoutParams(new LinearLayout.LayoutParams(1280, 470));
		mTRBottom.setLayoutParams(new LinearLayout.LayoutParams(1280, 200));

		mBLLayout.setLayoutParams(new LinearLayout.LayoutParams(1280, 670));
		int mainRightUpHeight = 470;
		int mainRightDownHeight = 200;

		// Weight 1 lets this panel take the parent's leftover space beyond the 470 pixels
		// requested.
		LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, mainRightUpHeight);
		layoutParams0.weight = 1.0f;
		mBRLayoutUp.setLayoutParams(layoutParams0);

		int commonWidth2 = 655;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				commonWidth2,
				mainRightUpHeight);
		layoutParams.weight = 1.0f;

		mBRLayoutTL.setLayoutParams(layoutParams);
		// A wrapped height and weight 0 give this panel no share of leftover space, unlike its
		// weighted neighbour.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				commonWidth2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.weight = 0.0f;
		mBRLayoutTR.setLayoutParams(layoutParams2);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				1280, mainRightDownHeight);
		layoutParams3.weight = 0.0f;
		mBRLayoutBottom.setLayoutParams(layoutParams3);

	}

	/**
	 * 가로 1024 이하 화면용. 조정 없음.
	 */
	private void setTab7() {
	}

	/**
	 * A lookup returns null when the id is absent from the current content view, and that null
	 * only fails later, when setTab10 sizes the view.
	 */
	private void initView() {
		// 왼쪽
		mTLLayout = (LinearLayout) mActivity.findViewById(R.id.mainLayoutTL);
		mTLTopLeftWdg = (LargePhotoPart) mActivity.findViewById(R.id.TopLeft);
		mTLTopRightWdg = (LargePhotoPart) mActivity.findViewById(R.id.TopRight);
		mTLLayoutBL = (LinearLayout) mActivity.findViewById(R.id.BottomLeft);
		mTLLayoutBR = (LinearLayout) mActivity.findViewById(R.id.BottomRight);
		mBottomLeftImg = (ImageView) mActivity.findViewById(R.id.imgBottomLeft);
		mBottomRightImg = (ImageView) mActivity.findViewById(R.id.imgBottomRight);

		// 오른쪽
		mTRLayout = (LinearLayout) mActivity.findViewById(R.id.mainLayoutTR);
		mTRTop = (LinearLayout) mActivity.findViewById(R.id.trTop);
		mTRBottom = (LinearLayout) mActivity.findViewById(R.id.trBottom);

		// 아래
		mBLLayout = (LinearLayout) mActivity.findViewById(R.id.mainLayoutBL);

		// 아래 오른쪽
		mBRLayoutUp = (LinearLayout) mActivity.findViewById(R.id.brLayoutUp);

		// 오른쪽
		mBRLayoutTL = (LinearLayout) mActivity.findViewById(R.id.brLayoutTL);
		mBRLayoutTR = (LinearLayout) mActivity.findViewById(R.id.brLayoutTR);
		mBRLayoutBottom = (LinearLayout) mActivity
				.findViewById(R.id.brLayoutBottom);
	}
}
