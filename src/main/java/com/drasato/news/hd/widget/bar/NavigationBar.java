/*
 * Top navigation bar that inflates w_bar_navigation, sizes its logo and buttons from Utility's
 * pixelGab, and sends every button click through one shared listener that starts the matching
 * activity. The constructor sets background and padding, inflates, then calls initContentView,
 * which wires listeners, picks the home icon, scales each view and finally runs initPadding, whose
 * logo width and padding replace the values set before it. Home and logo clicks finish the hosting
 * screen when it is not Main2Activity, so the bar must live in an Activity context.
 */
package com.drasato.news.hd.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.LiveBroadcastActivity;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.SettingActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.report.StartActivity;
import com.drasato.news.hd.widget.drawer.U;

public class NavigationBar extends RelativeLayout {
	private Button btnReport, mHome;
	private LinearLayout mExtraButtonParent;
	private LinearLayout layout_logo;
	ImageView main;
	Utility util;
	
	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundResource(R.drawable.navbar_bg);
		setPadding(10, 10, 10, 10);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_bar_navigation, this, true);

		// util must be set before initContentView, which reads pixelGab and the device width from
		// it.
		util = Utility.getInstance(getContext());
		initContentView();
	}

	/**
	 * 내비게이션 바 버튼 클릭 리스너
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One Intent serves every branch, always with NO_ANIMATION; only the matching case
			// sets its target class, and an id that no case matches starts nothing.
			Intent it = new Intent();
			it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			switch (v.getId()) {
			// Home first resets SaveArticleList.otherflag and the static left-menu selection to
			// -1. Outside Main2Activity it returns there with CLEAR_TOP and finishes the current
			// screen. Inside it, the selection becomes group 0, child 0 and NewsActivity opens on
			// page P01. The test compares exact classes, so a subclass of Main2Activity counts as
			// outside.
			case R.id.btnHome:
				SaveArticleList.otherflag=false;
				Utility.LeftMenugroupPosition=-1;
				Utility.LeftMenuchildPosition=-1;
				if (getContext().getClass() != Main2Activity.class) {
					it.setClass(getContext(), Main2Activity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					getContext().startActivity(it);
					v.setBackgroundResource(R.drawable.navbar_btn_list);
					
					((Activity)getContext()).finish();
				} else {
					Utility.LeftMenugroupPosition=0;
					Utility.LeftMenuchildPosition=0;
					it.setClass(getContext(), NewsActivity.class);
					it.putExtra("mbc.page_id", "P01");
					getContext().startActivity(it);
					v.setBackgroundResource(R.drawable.navbar_home);
				}
				break;
			case R.id.btnLive:
				// 네이티브 라이브 방송 화면으로 이동.
				it.setClass(getContext(), LiveBroadcastActivity.class);
				getContext().startActivity(it);
				
				break;
			case R.id.btnReport:
				it.setClass(getContext(), StartActivity.class);
				getContext().startActivity(it);
				
				break;
			case R.id.btnSetting:
				Log.e("", "click btnSetting");
				it.setClass(getContext(), SettingActivity.class);
				getContext().startActivity(it);
				break;
			// The logo image and its container share this branch. Unlike Home, it starts
			// Main2Activity even when that activity already hosts the bar, and it finishes the
			// current screen only when the host is some other activity.
			case R.id.imgLogo:
			case R.id.layout_logo:
				Log.e("=========================================", "main click");
				it.setClass(getContext(), Main2Activity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				getContext().startActivity(it);
				if(getContext().getClass() !=  Main2Activity.class)
				{
					((Activity)getContext()).finish();
				}
				
				break;
			}
		}
	};

	/** 바 버튼 초기화 및 이벤트 등록 */
	private final void initContentView() {
		mExtraButtonParent = (LinearLayout) findViewById(R.id.layExtraButtons);
		layout_logo = (LinearLayout) findViewById(R.id.layout_logo);
		
		mHome = (Button) findViewById(R.id.btnHome);
		
		Button mLive = (Button) findViewById(R.id.btnLive);
		Button setting = (Button)findViewById(R.id.btnSetting);
		
		// The live and setting buttons get the listener explicitly. The loop below visits only
		// Buttons that are direct children of the bar, so the home and report buttons react only
		// if the layout places them there.
		mLive.setOnClickListener(mClickListener);
		setting.setOnClickListener(mClickListener);
		
		main = (ImageView)findViewById(R.id.imgLogo);
		
		main.setOnClickListener(mClickListener);		
		
		for (int i = 0; i < getChildCount(); i++) {
			View ChildView = getChildAt(i);
			if (ChildView instanceof Button) {
				U.v(((Button) ChildView).getText().toString());
				getChildAt(i).setOnClickListener(mClickListener);
			}
		}

		// Needs mHome, which is looked up above.
		initHomeButton();
		
		btnReport = (Button) findViewById(R.id.btnReport);
		
		// Sizes are percentages of util.pixelGab, truncated to whole pixels. With a pixelGab of
		// 200, the logo becomes 328 by 50, the home button 100 by 74 and the report button 150 by
		// 74.
		layout_logo.getLayoutParams().width= (int)(util.pixelGab*164f/100f);
		layout_logo.getLayoutParams().height=(int)(util.pixelGab*25f/100f);
		
		main.getLayoutParams().width= (int)(util.pixelGab*164f/100f);
		main.getLayoutParams().height=(int)(util.pixelGab*25f/100f);
		
		mHome.getLayoutParams().width= (int)(util.pixelGab*50f/100f);
		mHome.getLayoutParams().height=(int)(util.pixelGab*37f/100f);
		
		mLive.getLayoutParams().width= (int)(util.pixelGab*51f/100f);
		mLive.getLayoutParams().height=(int)(util.pixelGab*37f/100f);
		
		setting.getLayoutParams().width= (int)(util.pixelGab*50f/100f);
		setting.getLayoutParams().height=(int)(util.pixelGab*37f/100f);
		
		btnReport.getLayoutParams().width= (int)(util.pixelGab*75f/100f);
		btnReport.getLayoutParams().height=(int)(util.pixelGab*37f/100f);
		
		// Runs last, so its logo width of twice pixelGab (400 for a pixelGab of 200) replaces the
		// 164% width set above.
		initPadding(util.getDeviceWidth());
		
	}
	
	/**
	 * Main2Activity gets the list icon and every other host gets the home icon; the Home click
	 * sets the icon that matches the screen it opens.
	 */
	public void initHomeButton(){
		{
			// Home setting.
			if ( getContext().getClass() ==  Main2Activity.class) {
				mHome.setBackgroundResource(R.drawable.navbar_btn_list);
			}else{
				mHome.setBackgroundResource(R.drawable.navbar_home);
			}
		}
	}
	
	/**
	 * 버튼과 로고의 배치를 다시 설정한다. orientation 값은 사용하지 않는다.
	 * */
	public void setOrientation(final int orientation) {
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		lparams.addRule(RelativeLayout.RIGHT_OF,R.id.btnHome);
		lparams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// The extra-button group is pinned to the left of the report button and centred
		// vertically. A fresh LayoutParams replaces whatever rules it had before.
		rparams.addRule(RelativeLayout.LEFT_OF, R.id.btnReport);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);

		{
			mExtraButtonParent.setLayoutParams(rparams);
			// Restores the 164% logo width, replacing the wider one set by initPadding.
			layout_logo.getLayoutParams().width= (int)(util.pixelGab*164f/100f);
			layout_logo.getLayoutParams().height=(int)(util.pixelGab*25f/100f);
			
			main.getLayoutParams().width= (int)(util.pixelGab*164f/100f);
			main.getLayoutParams().height=(int)(util.pixelGab*25f/100f);
	
		}
		
		// Home and report keep their existing params and only gain vertical centring, so their
		// pixelGab sizes survive. Passing the params back through setLayoutParams makes the change
		// take effect.
		RelativeLayout.LayoutParams params_home = (LayoutParams) mHome.getLayoutParams();
		params_home.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams params_report = (LayoutParams) btnReport.getLayoutParams();
		params_report.addRule(RelativeLayout.CENTER_VERTICAL);
		mHome.setLayoutParams(params_home);
		btnReport.setLayoutParams(params_report);
	}

	/**
	 * Widens the logo container to twice pixelGab and lowers the padding set in the constructor
	 * from 10 to 5 pixels on each side.
	 */
	public void initPadding(int width){
		{
			layout_logo.getLayoutParams().width =  (int)(util.pixelGab*200f/100f);
			setPadding(5, 5, 5, 5);
		}
	}

}
