/*
 * Runs the main news screen in two layouts. In portrait, three view pagers show a photo strip,
 * paged main news and four bottom category pages. In landscape, four full-screen FrameLayouts are
 * clipped by padding into quadrants, and a swipe expands or collapses one of them. Each resume
 * either fetches the headline JSON through HttpHelper or reuses the response cached in Utility
 * statics, and parseResponseBody stores it and passes it to setLandBodyData or setPortBodyData
 * according to mOrientation. Both parsers fill arrayHL, which handler_headline cycles through the
 * headline TextView with fades. On first launch a dialog registers the device with GCM and an
 * AsyncTask reports the user's choice; intents carrying a pushid extra open ArticlePopupActivity.
 */
package com.drasato.news.hd.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.listener.OnDataSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.adapter.page.MainPortBottomAdapter;
import com.drasato.news.hd.adapter.page.MainPortNewsPageAdapter;
import com.drasato.news.hd.adapter.page.MainPortPageAdapter;
import com.drasato.news.hd.app.main.CircleMainPageIndicator;
import com.drasato.news.hd.app.main.Main_View01;
import com.drasato.news.hd.app.main.Main_View02;
import com.drasato.news.hd.app.main.Main_View03;
import com.drasato.news.hd.app.main.Main_View04;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.GridFragment;
import com.alririo.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Main2Activity extends BaseFragmentActivity implements View.OnTouchListener, OnDataSender {

	/**
	 * Bundle keys for one portrait main news item. setPortBodyData writes them into each entry of
	 * mPortMainList, and initPageContent passes slices of that list to the grid fragment.
	 */
	public static final String BN_PORT_MAIN_ID				= "port_main_id";
	public static final String BN_PORT_MAIN_TITLE			= "port_main_title";
	public static final String BN_PORT_MAIN_CONTENT			= "port_main_content";
	public static final String BN_PORT_MAIN_PHOTO			= "port_main_photo";
	
	/**
	 * Number of main news items in one page slice built by initPageContent. For example, page 2
	 * covers list indices 12 to 17.
	 */
	private static final int MAX_COUNT_PER_PAGE = 6;
	/**
	 * 가로모드일 경우
	 */
	public int device_width = 0;
	/**
	 * Screen size reported by Utility for the current orientation. The landscape panel paddings
	 * and the swipe animation targets are computed from it.
	 */
	public int device_height = 0;
	/**
	 * Split point between the four landscape quadrants: nWidth and nHeight scaled by util.pixelGab
	 * percent, then devide_y nudged up by 10 or 20 pixels according to device_width.
	 */
	public int devide_x =0;
	public int devide_y = 0;
	
	/**
	 * Page indices of mBottomPager. They match the order in which setPortBodyData appends bundles
	 * to portBottomList (hot corner, channel list, stock, weather) and the child order of
	 * mLayButton.
	 */
	private static final int PAGE_BOTTOM_HOT_CORNER 	= 0;
	private static final int PAGE_BOTTOM_CHANNEL 		= 1;
	private static final int PAGE_BOTTOM_STOCK 			= 2;
	private static final int PAGE_BOTTOM_WEATHER 		= 3;
	
	/**
	 * Last main news page selected in portrait, written by mPortNewsPageChangeListner. It is
	 * static, so the value outlives this instance.
	 */
	public static int PORT_PAGE_POSITION = 0;
	
	private Configuration newConfig;
	private MainPortBottomAdapter mPortBottomAdapter;
	private MainPortPageAdapter mPortPhotoAdapter;
	private MainPortNewsPageAdapter mPortNewsAdapter;
	private ViewPager mBottomPager;
	private CircleMainPageIndicator mBottomIndicator;
	
	private ViewPager mTopPager;
	private LinearLayout layout_TopPager;
	private CircleMainPageIndicator mTopIndicator;
	
	private ViewPager mMainNewsPager;
	
	/**
	 * Receiver registered through setDataReceiver. initPageContent casts it to GridFragment before
	 * handing it a page slice.
	 */
	private OnDataReceiver mDataReceiver;
	private List<Bundle> mPortMainList;
	
	private LinearLayout mLayButton;

	FrameLayout layout;
	private ProgressDialog loagindDialog;

	/**
	 * nMoveSpeed is the number of pixels a panel moves per animation message.
	 * nHeadlineRollingSpeed is the delay in milliseconds between headline changes.
	 */
	private int nMoveSpeed = 50;
	private int nHeadlineRollingSpeed = 3000;

	private LinearLayout lHeadline = null;
	
	/**
	 * Landscape offset of the content area below the nav bar and headline strip. It is set only
	 * when device_width is at least 1024 and stays 0 otherwise. It shifts the horizontal split
	 * line used for touch hit testing.
	 */
	private int topHeight = 0;

	/**
	 * 
	 * 가로모드만
	 */
	Main_View01 v01=null;
	Main_View02 v02=null;
	Main_View03 v03=null;
	Main_View04 v04=null;

	public FrameLayout f01;
	public FrameLayout f02;
	public FrameLayout f03;
	public FrameLayout f04;

	/**
	 * Top headline articles from the M00 block. Both parsers replace the array; handler_headline
	 * and the headline click listener read it through nHeadlineRolling.
	 */
	JSONObject[] arrayHL = null;
	
	Utility util=null;

	/**
	 * Base split coordinates before scaling. For example, with a pixelGab of 150 they give
	 * devide_x = 768 and devide_y = 490 before the 10 or 20 pixel adjustment.
	 */
	int nWidth = 512;
	int nHeight = 327;
	
	private MainApplication mApp;
	
	private String regId = "";

	/**
	 * URL of the version notice, read later by the notice dialog's positive button, which opens it
	 * only when it is not empty.
	 */
	private String mNotificationUrl = "";

	/**
	 * Registered on mBottomIndicator rather than on a pager. On each selection it records the page
	 * in PORT_PAGE_POSITION and sends that page's slice to the data receiver.
	 */
	private ViewPager.OnPageChangeListener mPortNewsPageChangeListner = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			U.v("onPageSelected");
			U.v(position);
			PORT_PAGE_POSITION = position;
			initPageContent(position);
		}
	};

	private ViewPager.OnPageChangeListener mPortBottomPageChangeListner = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Remembered so that onResume can restore the same bottom page and highlighted button.
			// This relies on mLayButton having one child per page in page order.
			nBottomPageNo = position;
			for(int i=0;i<mLayButton.getChildCount();i++){
				mLayButton.getChildAt(i).setSelected(false);
			}
			mLayButton.getChildAt(position).setSelected(true);
		}
	};

	/**
	 * Clears the selection of every bottom button, then selects the clicked one and moves
	 * mBottomPager to its page. That page change also runs mPortBottomPageChangeListner, which
	 * repeats the button selection. An id that matches no case leaves every button unselected.
	 */
	@Override
	public void onClickHandler(View v) {
		
		
		for(int i=0;i<mLayButton.getChildCount();i++){
			View childView = mLayButton.getChildAt(i);
			childView.setSelected(false);
		}
		
		int vid = v.getId();
		switch(vid){
		case R.id.btnHotCorner:
			mBottomPager.setCurrentItem(PAGE_BOTTOM_HOT_CORNER);
			v.setSelected(true);
			break;
		case R.id.btnChannel:
			mBottomPager.setCurrentItem(PAGE_BOTTOM_CHANNEL);
			v.setSelected(true);
			break;
		case R.id.btnStock:
			mBottomPager.setCurrentItem(PAGE_BOTTOM_STOCK);
			v.setSelected(true);
			break;
		case R.id.btnWeather:
			mBottomPager.setCurrentItem(PAGE_BOTTOM_WEATHER);
			v.setSelected(true);
			break;
		}
	}
	
	TextView txt_headline;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main2);
		txt_headline=(TextView)findViewById(R.id.txt_headline);
		// initContentView, overridden below, may finish and kill the process when the exit flag is
		// set. For that reason it runs before push setup and the delayed push handling.
		initContentView();
		
//		PUSH allow, enable setting..
		initPush();

		// Push extras are handled 500 ms later by delayPushHandler. That handler reads getIntent()
		// when it runs and ignores msg.obj, so an intent set by onNewIntent in the meantime is the
		// one used.
		Message msg = new Message();
		msg.obj = getIntent();
		delayPushHandler.sendMessageDelayed(msg, 500);

		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the main screen removes every notification this app has posted.
		notiManager.cancelAll();

		nBottomPageNo = 0;
		
		// A devicewidth of zero means no size has been stored yet. The shorter side is stored as
		// the width whatever the current orientation, so a 1280x800 landscape screen stores width
		// 800 and height 1280.
		if(SaveArticleList.devicewidth==0) 
		{
			float w = util.getDeviceWidth();
			float h = util.getDeviceHeight();
			if( w < h )
			{
				SaveArticleList.devicewidth = w;
				SaveArticleList.deviceheight= h;
			}else{
				SaveArticleList.devicewidth = h;
				SaveArticleList.deviceheight= w;
			}
		}		

	}

	@Override
	protected void initContentView() {
		
		/********* 백키로 앱이 종료된 경우 *********/  
		if (SaveArticleList.finishApp) {
			finish();
			SaveArticleList.finishApp = false;
			android.os.Process.killProcess(android.os.Process.myPid());
        }
		
		MainApplication mApplication = (MainApplication)getApplication();  
		mApplication.saveApplicationPreference("isportrait", true);
		
		boolean isPortrait = mApplication.getApplicationPreference("isportrait", false);
		if (isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		Boolean guideDisplay = mApplication.getApplicationPreference("guide to show or not", false);
		// The guide opens only when the stored preference is false and the static flagGuide is not
		// set for this process.
		if (!guideDisplay && !SaveArticleList.flagGuide) {
			initGuide();
		}
		
		/********* intro 동영상이 아직 실행되지 않은 경우 *********/  
		if (!SaveArticleList.introvideo) {
			// intro 동영상 실행
			Intent it = new Intent(this, SplashActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(it);
		}
		
		super.initContentView();
	}

	private void initGuide() {
		//Intro Guide Page
        Intent intent = new Intent(this, GuideActivity.class);
        // NO_HISTORY keeps the guide off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
	}

	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();
		
		// Portrait uses Utility instance type 1 and landscape uses type 2. The pixelGab values
		// used below come from that instance.
		util = Utility.getInstance(this,1);
		/**
		 * 디바이스 폭, 높이 구하기
		 */
		device_width = util.getDeviceWidth();
		device_height = util.getDeviceHeight();
		
		/**
		 * x,y 0 일 경우 픽셀 계산
		 */
		devide_x = (int) (nWidth * util.pixelGab/100);
		devide_y = (int) (nHeight * util.pixelGab/100);
		
		/**
		 * 해상도 폭이 1024 일 경우만 시작 좌표를 다르게 보정
		 */
		if(device_width == 1024) {
			devide_y -= 20;
		} else {
			devide_y -= 10;
		}

		mLayButton = (LinearLayout)findViewById(R.id.layButton);
			// Page 0 is the initial bottom page, so its button starts selected.
			mLayButton.getChildAt(0).setSelected(true);
			
			mPortPhotoAdapter = new MainPortPageAdapter(this,getSupportFragmentManager());
			mPortNewsAdapter = new MainPortNewsPageAdapter(getSupportFragmentManager());
			
			layout_TopPager = (LinearLayout)findViewById(R.id.layout_TopPager);
			mTopPager = (ViewPager)findViewById(R.id.layTopPager);
			mTopPager.setAdapter(mPortPhotoAdapter);
			mTopIndicator = (CircleMainPageIndicator)findViewById(R.id.topIndicator);
			mTopIndicator.setViewPager(mTopPager);
			
			/////////////////////////////////////////////
			mMainNewsPager = (ViewPager)findViewById(R.id.layMainPager);
			mMainNewsPager.setAdapter(mPortNewsAdapter);
			
			////////////////////////

			mBottomIndicator = (CircleMainPageIndicator)findViewById(R.id.bottomIndicator);
			// The listener goes on the indicator. setPortBodyData binds the indicator to
			// mMainNewsPager only after data arrives, so page selections reach initPageContent
			// from then on.
			mBottomIndicator.setOnPageChangeListener(mPortNewsPageChangeListner);

			mBottomPager =(ViewPager)findViewById(R.id.layBottomPager);
			mBottomPager.setOnPageChangeListener(mPortBottomPageChangeListner);
			
			new GestureDetector(new GestureDetector.SimpleOnGestureListener());
			
			// 포트레이트일땐 터치 막아서 스크롤 안되게.
			mBottomPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					event.getAction();
					
					return true;
				}
			});
			
			/**
			 * 해상도 비율 대입
			 */
			layout_TopPager.getLayoutParams().height = (int) (350 * util.pixelGabPort/100);
			mTopPager.getLayoutParams().height = (int) (320 * util.pixelGabPort/100);
			mMainNewsPager.getLayoutParams().height = (int) (230 * util.pixelGabPort/100);
			
			
		
	}
	
	/**
	 * Index of the bottom page last selected in portrait. onCreate resets it to 0, and onResume
	 * restores it.
	 */
	private int nBottomPageNo = 0;
	
	
	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();
		
		/**
		 * 디바이스 폭, 높이 구하기
		 */
		util = Utility.getInstance(this,2);
		device_width = util.getDeviceWidth();
		device_height = util.getDeviceHeight();
		
		/**
		 * x,y 0 일 경우 픽셀 계산
		 */
		devide_x = (int) (nWidth * util.pixelGab/100);
		devide_y = (int) (nHeight * util.pixelGab/100);
		
		mNavBar.initPadding(device_width);
		
		// Three width bands. At exactly 1024 pixels, the nav bar and headline strip are fixed at
		// 45 pixels each. Above 1024, both are scaled by pixelGab. Below 1024, neither is resized
		// and topHeight stays 0.
		if(device_width==1024){
			// 상단 버튼과 하단 버튼의 시작좌표 재조정
			devide_y -= 20;
			
			//상단 버튼 가로세로 크기 재조정
			mNavBar.getLayoutParams().width = device_width;
			mNavBar.getLayoutParams().height = 45;
			
			//상단 속보 가로세로 크기 재조정
			lHeadline = (LinearLayout)findViewById(R.id.layout_headline); 
			lHeadline.getLayoutParams().width = device_width;
			lHeadline.getLayoutParams().height = 45;
			
			//Main 시작좌표(topHeight)
			topHeight = lHeadline.getLayoutParams().height + mNavBar.getLayoutParams().height;
			
		}else if(device_width>1024){
			// 상단 버튼과 하단 버튼의 시작좌표 재조정
			devide_y -= 20;
			
			//상단 버튼 가로세로 크기 재조정
			mNavBar.getLayoutParams().width = device_width;
			// With a pixelGab of 125, for example, this gives (int)(45 * 1.25) = 56 pixels.
			mNavBar.getLayoutParams().height = (int)(45 * util.pixelGab/100);
			
			//상단 속보 가로세로 크기 재조정
			lHeadline = (LinearLayout)findViewById(R.id.layout_headline); 
			lHeadline.getLayoutParams().width = device_width;
			lHeadline.getLayoutParams().height = (int)(45 * util.pixelGab/100);
			
			//Main 시작좌표(topHeight)
			topHeight = lHeadline.getLayoutParams().height + mNavBar.getLayoutParams().height;
			
		} else {
			devide_y -= 10;
		}
		// Builds the four landscape panels only after devide_x and devide_y are final, because
		// their starting padding is computed from them.
		initContentLandFrameLayout();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume asks for headline data through abcHandler. requestHeadLineList then decides
		// whether to reuse the cached response or fetch a new one.
		abcHandler.sendEmptyMessage(0);

		//Home Button Check
		mNavBar.initHomeButton();

		// Restarts the headline loop only when none is running. Starting at -1 means the first
		// message advances to index 0.
		if(isHeadlineRolling == false){
			nHeadlineRolling = -1;
			isHeadlineRolling = true;
			handler_headline.sendEmptyMessage(0);
		}
		
		// Landscape resume collapses every panel. With nCurrentTouchPanel at -1, resetGabwithout
		// takes its default branch and zeroes all eight gaps, and each panel gets its quadrant
		// padding back.
		if(mOrientation == HORIZONTAL){

			/**
			 * 가로 모드 Resume 시 화면을 초기화
			 */
			nCurrentTouchPanel = -1;
			resetGabwithout();
			// With a 1280x800 screen and a split at 640,400, f01 keeps right padding 640 and
			// bottom padding 400, so only the top-left quadrant is visible.
			f01.setPadding(0, f01.getPaddingTop(), device_width - devide_x, device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			
			f01.invalidate();
			f02.invalidate();
			f03.invalidate();
			f04.invalidate();

			if(v02!=null)	v02.setVisible(false);
			resetLineVisible();
			
		}else{
			// Portrait resume moves mBottomPager back to the remembered page and selects the
			// matching button.
			if(mBottomPager!=null){
				mBottomPager.setCurrentItem(nBottomPageNo);
				if(mLayButton!=null){
					for(int i=0;i<mLayButton.getChildCount();i++){
						View childView = mLayButton.getChildAt(i);
						childView.setSelected(false);
					}
					mLayButton.getChildAt(nBottomPageNo).setSelected(true);
				}
			}
		}
	}

	//푸시 처리
	private void showPUSH(Intent intent){
		// Opens ArticlePopupActivity only when the intent carries a pushid extra. The article id
		// is sent as mbc.article_id, and popup_push marks the popup as coming from a push.
		Bundle b = intent.getExtras();

		if(b != null) {
			String artId = b.getString("pushid");
			if(artId != null) {
				Intent it = new Intent(this, ArticlePopupActivity.class);

				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				it.putExtra("mbc.article_id", artId);
				it.putExtra("popup_push", "push");

				startActivity(it);
				// Removing the extra keeps a later call with the same intent from opening the
				// article a second time. Both the delayed handler and onNewIntent can call this
				// method on one intent.
				intent.removeExtra("pushid");
			} 
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isHeadlineRolling makes the next queued handler_headline message do nothing,
		// which ends the rolling loop.
		nHeadlineRolling = -2;
		isHeadlineRolling = false;
	}
	
	Handler abcHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			requestHeadLineList();
		}
	};

	protected final void requestHeadLineList() {
		// The cached response is reused only when a previous parse exists and either that cache is
		// empty or the previous parse was less than 1000 clock units ago; otherwise the whole tab
		// is fetched. mAlreadyLoaded blocks any further request once a network response has
		// succeeded.
		if (!mAlreadyLoaded) {
			Long currDateTime = util.getNowDateTimeLong();
			if( currDateTime != null && Utility.isMainDataLoad && ("".equals(Utility.MainNewsData) || (currDateTime - Utility.nLastDataTime) < 1000 ) )
			{
				parseResponseBody(Utility.MainNewsData);
			}else{
				RequestParams params = HttpHelper.getListParams(getString(R.string.param_headline_tab_all),0);
				HttpHelper.get("/mobilenews5/news", params, mResHandler);
			}
		}
	}

	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseResponseBody(response);
			// Only a network success sets mAlreadyLoaded. The cached path in requestHeadLineList
			// leaves it false, so later resumes check again.
			mAlreadyLoaded = true;
		}
	};

	@Override
	protected final void parseResponseBody(String response) {
		// Stores the raw response and its time in Utility statics. requestHeadLineList uses them
		// as its cache whichever parser runs next.
		Utility.isMainDataLoad = true;
		Utility.MainNewsData = response;

		Utility.nLastDataTime = util.getNowDateTimeLong();

		if(mOrientation == HORIZONTAL) {
			setLandBodyData(response);
		}else{

			setPortBodyData(response);
		}

	}
	
	Handler delayPushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the activity's current intent rather than the message object.
			showPUSH(getIntent());
		}
	};

	/**
	 * A running instance brought to the front by a push (REORDER_TO_FRONT) gets the push here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including the delayed push handler, see the push
		// intent instead of the launch intent.
		setIntent(intent);
		showPUSH(intent);
	}

	private void setLandBodyData(String response) {
		// Fills the four landscape views from one response. Any missing block or malformed entry
		// aborts the whole fill through the catch below, leaving the views as they were, and skips
		// the version notice.
		JSONObject mainObject;
		try {
			mainObject = new JSONObject(response);
			
			// Top Headline 리스트
			JSONObject hl = mainObject.getJSONObject("M00");
			JSONArray articlesHL = hl.getJSONArray("articles");
			if(arrayHL != null) arrayHL = null;
			arrayHL = new JSONObject[articlesHL.length()];
			// Each title is written as it is parsed, so the last one stays visible until
			// handler_headline first replaces it.
			for(int i=0; i<articlesHL.length(); i++) {
				arrayHL[i] = new JSONObject(articlesHL.getString(i));
				txt_headline.setText(arrayHL[i].getString("title"));
			}
			/**
			 * Roling
			 * M00 데이터 가져와야 실행
			 */
			if(isHeadlineRolling == false){
				nHeadlineRolling = -1;
				isHeadlineRolling = true;
				handler_headline.sendEmptyMessage(0);
			}
			
			// The click opens the article under the current rolling index. An out-of-range index
			// such as -1, or a missing artid, is caught and only printed.
			txt_headline.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						goArticlePopupActivity(arrayHL[nHeadlineRolling].getString("artid"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 3-0 Headline 리스트
			JSONObject tl = mainObject.getJSONObject(getString(R.string.param_headline_tab_tl));
			JSONArray articlesTL = tl.getJSONArray("articles");
			JSONObject[] arrayTL = new JSONObject[articlesTL.length()];
			for(int i=0; i<articlesTL.length(); i++) {
				arrayTL[i] = new JSONObject(articlesTL.getString(i));
			}

			// 3-1 Headline 리스트
			JSONObject tr = mainObject.getJSONObject(getString(R.string.param_headline_tab_tr));
			JSONArray articlesTR = tr.getJSONArray("articles");
			JSONObject[] arrayTR = new JSONObject[articlesTR.length()];
			for(int i=0; i<articlesTR.length(); i++) {
				arrayTR[i] = new JSONObject(articlesTR.getString(i));
			}

			// 3-2 Headline 리스트
			JSONObject bl = mainObject.getJSONObject(getString(R.string.param_headline_tab_bl));
			JSONArray articlesBL = bl.getJSONArray("articles");
			JSONObject[] arrayBL = new JSONObject[articlesBL.length()];
			for(int i=0; i<articlesBL.length(); i++) {
				arrayBL[i] = new JSONObject(articlesBL.getString(i));
			}

			// 3-3 Headline 리스트
			JSONObject[] arrayBR = new JSONObject[16];
			JSONObject br = mainObject.getJSONObject(getString(R.string.param_headline_tab_br));
			JSONArray articlesBR = br.getJSONArray("articles");
			for(int i=0; i<12; i++) {
				if(i<articlesBR.length())
					arrayBR[i] = new JSONObject(articlesBR.getString(i));
				else
					arrayBR[i] = null;
			}
			// weather 리스트
			JSONObject weather = mainObject.getJSONObject(getString(R.string.param_weather));
			JSONArray articlesWeather = weather.getJSONArray("articles");
			for(int i=0; i<3; i++) {
				if(i<articlesWeather.length())
					arrayBR[i+12] = new JSONObject(articlesWeather.getString(i));
				else
					arrayBR[i+12] = null;
			}
			// stock_articles 리스트
			JSONObject stock = mainObject.getJSONObject(getString(R.string.param_stock_articles));
			JSONArray articlesStock = stock.getJSONArray("articles");
			if(articlesStock != null && articlesStock.length() > 0)
				arrayBR[15] = new JSONObject(articlesStock.getString(0));
			else
				arrayBR[15] = null;
			
			//라이브 url 가져오기
			JSONObject liveurl = mainObject.getJSONObject("N01");
			String articlesliveurl = liveurl.getString("url");
			// The live stream URL goes into the private "liveurl" preferences. commit writes
			// synchronously before parsing moves on.
			SharedPreferences.Editor et=getSharedPreferences("liveurl", 0).edit();
			et.putString("liveurl",articlesliveurl);
			et.commit();
			
			// Each view is cleared before it is filled, so entries from an earlier response do not
			// remain.
			v01.setClearLayout();
			v02.setClearLayout();
			v03.setClearLayout();
			v04.setClearLayout();
			
			v01.setLayout(arrayTL);
			v02.setLayout(arrayTR);
			v03.setLayout(arrayBL);
			v04.setLayout(arrayBR);
		} catch(Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			return;
		}
		
		// The notice shows when the installed versionCode is at or below min_version. For example,
		// versionCode 20 with "21" shows it, and with "19" it does not. Either button sets
		// flagNotice, so it appears once per process. A missing N10 block or a number that fails
		// to parse is swallowed.
		try {
			

			JSONObject notification = mainObject.getJSONObject("N10");
			
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (!SaveArticleList.flagNotice) {
				if (i.versionCode <= Integer.parseInt(notification.getString("min_version"))) {
					
					TextView tv = new TextView(this);
					tv.setTextSize(17);
					tv.setPadding(20, 10, 20, 10);
					tv.setGravity(Gravity.CENTER);
					tv.setText(notification.getString("text"));
					mNotificationUrl = notification.getString("url");
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(notification.getString("head"));
					builder.setView(tv);
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SaveArticleList.flagNotice = true;
							if (StringUtils.isNotEmpty(mNotificationUrl)) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationUrl));
								startActivity(intent);
							}
						}
					});
					builder.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SaveArticleList.flagNotice = true;
						}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the article popup for a headline. The second setFlags replaces the first, leaving
	 * REORDER_TO_FRONT together with NO_ANIMATION.
	 */
	private final void goArticlePopupActivity(String articleId) {
		/**
		 * 팝업 처리
		 */
		Intent it = new Intent(this, ArticlePopupActivity.class);
		
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		it.putExtra("mbc.article_id", articleId);
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(it);
		
	}
	

	

	////////////////////////////////////////////////////////////////////////
	// Headline Rolling...

	private int nHeadlineRolling = 0;
	/**
	 * nHeadlineRolling indexes arrayHL and is -1 before the first step and -2 after onDestroy.
	 * isHeadlineRolling marks a live handler loop, and each starter checks it so that only one
	 * loop runs at a time.
	 */
	private boolean isHeadlineRolling = false;

	/**
	 * Each message advances the index with wrap-around, fades the text out, sets the new title
	 * when the fade ends, fades it back in, and schedules the next message. An empty or missing
	 * arrayHL stops the loop, and a later parse can start it again.
	 */
	private Handler handler_headline = new Handler() {
		public void handleMessage(Message msg) {
			if(isHeadlineRolling) {
				if(arrayHL!=null  && arrayHL.length >= 1){
					nHeadlineRolling++;
					// With five headlines, index 4 advances to 5, which is past the end, so it
					// wraps to 0. A negative value also resets to 0.
					if(nHeadlineRolling > arrayHL.length-1 || nHeadlineRolling < 0){
						nHeadlineRolling = 0;
					}

					Animation ani_out = AnimationUtils.loadAnimation(Main2Activity.this, R.anim.fade_out);
					ani_out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation paramAnimation) {

						}

						@Override
						public void onAnimationRepeat(Animation paramAnimation) {

						}

						@Override
						public void onAnimationEnd(Animation paramAnimation) {
							txt_headline.startAnimation(AnimationUtils.loadAnimation(Main2Activity.this, R.anim.fade_in));
							try {
								txt_headline.setText(arrayHL[nHeadlineRolling].getString("title"));
							} catch (JSONException e) {
								e.printStackTrace();
								txt_headline.setText("");
							} catch(ArrayIndexOutOfBoundsException ae){
								ae.printStackTrace();

								try {
									nHeadlineRolling = 0;
									txt_headline.setText(arrayHL[nHeadlineRolling].getString("title"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

					txt_headline.startAnimation(ani_out);
					// The next step is scheduled straight away and does not wait for the fade, so
					// steps are nHeadlineRollingSpeed milliseconds apart.
					handler_headline.sendEmptyMessageDelayed(0, nHeadlineRollingSpeed );
				} else {
					isHeadlineRolling = false;
				}
			}
		}
	};
	
	
	
	////////////////////////////////////////////////////////////////////////
	// 가로모드 MAIN
	
	public float xDown=0,yDown=0; 
	/**
	 * xMove and yMove are the down position minus the up position. A positive xMove means the
	 * finger moved left, and a positive yMove means it moved up.
	 */
	public float xMove=0,yMove=0;

	/**
	 * isTouchMove becomes true once the finger travels past the move threshold. isTouchDirectionX
	 * records whether the horizontal component was the larger one.
	 */
	public boolean isTouchMove = false;
	public boolean isTouchDirectionX = true;

	/**
	 * Quadrant that owns the current gesture: 1 top-left, 2 top-right, 3 bottom-left, 4
	 * bottom-right, or -1 when none is chosen.
	 */
	public int nCurrentTouchPanel = -1;

	/**
	 * Current expansion of each panel in pixels along each axis. The value is 0 when collapsed and
	 * equals the full animation target when expanded. A ScrollAnimation method sets it when an
	 * animation starts, and resetGabwithout zeroes the panels that are not being touched.
	 */
	public int gabF01X=0,gabF01Y=0;
	public int gabF02X=0,gabF02Y=0;
	public int gabF03X=0,gabF03Y=0;
	public int gabF04X=0,gabF04Y=0;

	boolean isTouchUp=false;

	/**
	 * Touches with y below 106 are left unhandled and return false. Below that band, down, move
	 * and up events drive the panel gesture and are consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)  {
		boolean handled = false;

		if(event.getY() < 106){

		}else{
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				onTouchDown(event.getX(),event.getY(),false);
				handled = true;
			}else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				onTouchMove(event.getX(),event.getY());
				handled = true;
			}else if(event.getAction() == MotionEvent.ACTION_UP) {
				onTouchUp(v,event.getX(),event.getY());
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Tells whether a point lies inside the current panel's area as it is now, including its
	 * expansion. For example, panel 1 expanded to the right on a 1280-wide screen split at 640 has
	 * gabF01X = 640, so any x below 1280 counts.
	 */
	public boolean isCurrentTouch(float x,float y){

		if (nCurrentTouchPanel == 1){
			return (x < (devide_x + gabF01X) && y < (devide_y + gabF01Y + topHeight));
		}else if(nCurrentTouchPanel == 2){
			return (x > (devide_x - gabF02X) && y < (devide_y + gabF02Y + topHeight));
		}else if(nCurrentTouchPanel == 3){
			return (x < (devide_x + gabF03X) && (devide_y - gabF03Y + topHeight)  < y);
		}else if(nCurrentTouchPanel == 4) {
			return ((devide_x - gabF04X) < x && (devide_y - gabF04Y + topHeight) < y );
		}

		return false;
	}

	/**
	 * A touch inside the current panel keeps that panel. Otherwise a quadrant is chosen from the
	 * point shifted by each panel's gap, and the chosen panel is brought to the front so that it
	 * draws over the others.
	 */
	public void onTouchDown(float x, float y,boolean isChild) {
		xDown = x;
		yDown = y;
		xMove=0;
		yMove=0;

		util.fDownX = xDown;
		util.fDownY  =yDown;

		isTouchMove = false;
		isTouchUp = false;

		if (!isCurrentTouch(x,y))
		{
			// With a split at 640,400, a topHeight of 90 and all gaps at 0, a touch at (700, 300)
			// has x above 640 and y at most 490, so panel 2 is chosen.
			if ( (x + gabF01X) <= devide_x && (y + gabF01Y ) <= (devide_y + topHeight))
			{
				//1영역
				nCurrentTouchPanel = 1;
			}else if( (x + gabF02X) >  devide_x && (y + gabF02Y) <= (devide_y + topHeight ))
			{
				//2영역
				nCurrentTouchPanel = 2;
			}else if((x + gabF03X)  <= devide_x && (y + gabF03Y) > (devide_y + topHeight))
			{
				//3영역
				nCurrentTouchPanel = 3;
			}else{
				//4영역
				nCurrentTouchPanel = 4;
			}
		}

		if(nCurrentTouchPanel == 1){
			layout.bringChildToFront(f01);
		}else if(nCurrentTouchPanel == 2){
			f02.bringToFront();
			layout.bringChildToFront(f02);
		}else if(nCurrentTouchPanel == 3){
			layout.bringChildToFront(f03);
		}else if(nCurrentTouchPanel == 4){
			layout.bringChildToFront(f04);
		}

	}



	/**
	 * Once util.spacing returns more than 10, the gesture counts as a move. A gesture that never
	 * crosses that threshold is a tap, and onTouchUp starts no animation for it.
	 */
	public void onTouchMove(float x, float y) {
		float fGab = util.spacing(x, y);
		if (fGab > 10 && isTouchMove == false )
		{
			isTouchMove = true;
		}
	}


	/**
	 * Picks the axis with the larger movement; equal amounts count as horizontal. For example,
	 * xMove -200 and yMove 50 give a horizontal swipe, and the panel animation for that axis is
	 * started.
	 */
	public void onTouchUp(View v, float x, float y) {

		xMove  = xDown - x;
		yMove = yDown - y;



		if (isTouchMove)
		{			
			if( (Math.abs(xMove)-Math.abs(yMove)) < 0 ){

				isTouchDirectionX = false;

			}else{

				isTouchDirectionX = true;

			}
			// Zeroing the other panels' gaps before the animation keeps the hit testing in line
			// with the handlers, which redraw those panels at their quadrant padding.
			resetGabwithout();

			if(nCurrentTouchPanel == 1){
				ScrollAnimation_01();
			}else if(nCurrentTouchPanel == 2){
				ScrollAnimation_02();
			}else if(nCurrentTouchPanel == 3){
				ScrollAnimation_03();
			}else if(nCurrentTouchPanel == 4){
				ScrollAnimation_04();
			}
		}

		isTouchUp = true;
	}

	/**
	 * Shows the divider lines of views 2, 3 and 4. The ScrollAnimation methods then hide the lines
	 * that face an expanded panel.
	 */
	void resetLineVisible(){
		if(v02!=null)	v02.setLineLeftVisible(true);
		if(v03!=null)	v03.setLineTopVisible(true);

		if(v04!=null){
			v04.setLineLeftVisible(true);
			v04.setLineTopVisible(true);
		}
	}



	/**
	 * Direction of the swipe for the current animation: true expands the panel and false collapses
	 * it.
	 */
	boolean isPlus;

	/**
	 * Panel 1 expands right when the finger moves right (xMove below 0) and down when it moves
	 * down. It expands only from fully collapsed and collapses only from fully expanded, so a
	 * repeated swipe in the same direction does nothing.
	 */
	void ScrollAnimation_01(){


		if(isTouchDirectionX){

			isPlus = xMove < 0 ? true : false;

			Message msg=new Message();
			msg.obj=f01;

			// 1번 컨테이너 확장 > 축소


			if(isPlus){


				if(gabF01X == 0){


					msg.arg1 = 0;
					// The expansion runs from offset 0 up to the width of the right half,
					// device_width - devide_x.
					msg.arg2 = device_width-devide_x;

					handlerScroll_01_x_plus.sendMessage(msg);		

					/**패딩 추가**/
					gabF01X = device_width - devide_x;


				}

			}
			// 초기화
			else{


				if(gabF01X == device_width - devide_x){


					msg.arg1 = device_width - devide_x;
					msg.arg2 = 0;

					handlerScroll_01_x_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF01X = 0;


				}

			}

		}else{

			// Vertically, a downward swipe (yMove below 0) expands panel 1 over the bottom half,
			// whose height is device_height - devide_y.
			isPlus = yMove < 0 ? true : false;


			Message msg=new Message();
			msg.obj=f01;

			// 1번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF01Y == 0){
					msg.arg1 = 0;
					msg.arg2 = device_height - devide_y;
					handlerScroll_01_y_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF01Y = device_height - devide_y;
				}
			}
			// 초기화
			else{
				if(gabF01Y == device_height - devide_y){
					msg.arg1 = device_height - devide_y;
					msg.arg2 = 0;
					handlerScroll_01_y_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF01Y = 0;
				}
			}

		}

		resetLineVisible();

	}

	/**
	 * Panel 2 expands left over the left half (devide_x pixels) when the finger moves left, and
	 * makes v02's cloud tag visible. Collapsing hides that tag only when the minus animation
	 * finishes.
	 */
	void ScrollAnimation_02(){
		if(isTouchDirectionX) {
			isPlus = xMove > 0 ? true : false;
			Message msg=new Message();
			msg.obj=f02;

			// 2번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF02X == 0){
					msg.arg1 = 0;
					msg.arg2 = devide_x;
					handlerScroll_02_x_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF02X = devide_x;
					// V02 Cloud TAG VISIABLE
					v02.setVisible(true);
				}
			}
			// 초기화
			else{


				if(gabF02X == devide_x){


					msg.arg1 = devide_x;
					msg.arg2 = 0;

					handlerScroll_02_x_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF02X = 0;
				}
			}
		}else{
			isPlus = yMove < 0 ? true : false;
			Message msg=new Message();
			msg.obj=f02;

			// 2번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF02Y == 0){
					msg.arg1 = 0;
					msg.arg2 = device_height - devide_y;
					handlerScroll_02_y_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF02Y = device_height - devide_y;
				}
			}
			// 초기화
			else{
				if(gabF02Y == device_height - devide_y){
					msg.arg1 = device_height - devide_y;
					msg.arg2 = 0;
					handlerScroll_02_y_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF02Y = 0;
				}
			}
		}
		resetLineVisible();

		// v02's left divider is shown only while panel 2 is not expanded sideways.
		if(gabF02X==0)
			v02.setLineLeftVisible(true);
		else
			v02.setLineLeftVisible(false);

	}

	/**
	 * Panel 3 expands right across the right half, or up across devide_y when the finger moves up
	 * (yMove above 0).
	 */
	void ScrollAnimation_03(){
		if(isTouchDirectionX){

			isPlus = xMove < 0 ? true : false;

			Message msg=new Message();
			msg.obj=f03;

			// 3번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF03X == 0){
					msg.arg1 = 0;
					msg.arg2 = device_width-devide_x;
					handlerScroll_03_x_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF03X = device_width - devide_x;
				}
			}
			// 초기화
			else{
				if(gabF03X == device_width - devide_x){
					msg.arg1 = device_width - devide_x;
					msg.arg2 = 0;
					handlerScroll_03_x_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF03X = 0;
				}
			}

		}else{

			isPlus = yMove > 0 ? true : false;


			Message msg=new Message();
			msg.obj=f03;

			// 3번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF03Y == 0){
					msg.arg1 = 0;
					msg.arg2 = devide_y;
					handlerScroll_03_y_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF03Y = devide_y;
				}
			}
			// 초기화
			else{
				if(gabF03Y == devide_y){
					msg.arg1 = devide_y;
					msg.arg2 = 0;
					handlerScroll_03_y_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF03Y = 0;
				}
			}

		}

		resetLineVisible();

		// v03's top divider is hidden while panel 3 is expanded upward.
		if(gabF03Y == 0)
			v03.setLineTopVisible(true);
		else
			v03.setLineTopVisible(false);


	}
	/**
	 * Panel 4 expands left across devide_x when the finger moves left, or up across devide_y when
	 * it moves up. Its left and top dividers are hidden while it is expanded on the matching axis.
	 */
	void ScrollAnimation_04(){
		if(isTouchDirectionX){

			isPlus = xMove > 0 ? true : false;

			Message msg=new Message();
			msg.obj=f04;

			// 4번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF04X == 0){
					msg.arg1 = 0;
					msg.arg2 = devide_x;
					handlerScroll_04_x_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF04X = devide_x;
				}
			}
			// 초기화
			else{
				if(gabF04X == devide_x){
					msg.arg1 = devide_x;
					msg.arg2 = 0;
					handlerScroll_04_x_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF04X = 0;
				}
			}

		}else{

			isPlus = yMove > 0 ? true : false;


			Message msg=new Message();
			msg.obj=f04;

			// 4번 컨테이너 확장 > 축소
			if(isPlus){
				if(gabF04Y == 0){
					msg.arg1 = 0;
					msg.arg2 = devide_y;
					handlerScroll_04_y_plus.sendMessage(msg);		
					/**패딩 추가**/
					gabF04Y = devide_y;
				}
			}
			// 초기화
			else{
				if(gabF04Y == devide_y){
					msg.arg1 = devide_y;
					msg.arg2 = 0;
					handlerScroll_04_y_minus.sendMessage(msg);
					/**패딩 추가**/
					gabF04Y = 0;
				}
			}

		}
		resetLineVisible();
		if(gabF04X == 0)
			v04.setLineLeftVisible(true);
		else
			v04.setLineLeftVisible(false);
		if(gabF04Y == 0)
			v04.setLineTopVisible(true);
		else
			v04.setLineTopVisible(false);

	}

	/**
	 * Zeroes both gaps of every panel except the one being touched. Any other value of
	 * nCurrentTouchPanel, such as -1, zeroes all of them.
	 */
	private void resetGabwithout(){
		// 현재 터치 중인 패널을 제외하고 초기화
		switch(nCurrentTouchPanel){

		case 1:
			gabF02X=0;gabF02Y=0;
			gabF03X=0;gabF03Y=0;
			gabF04X=0;gabF04Y=0;
			break;
		case 2:
			gabF01X=0;gabF01Y=0;
			gabF03X=0;gabF03Y=0;
			gabF04X=0;gabF04Y=0;
			break;
		case 3:
			gabF01X=0;gabF01Y=0;
			gabF02X=0;gabF02Y=0;
			gabF04X=0;gabF04Y=0;
			break;
		case 4:
			gabF01X=0;gabF01Y=0;
			gabF02X=0;gabF02Y=0;
			gabF03X=0;gabF03Y=0;
			break;
		default:
			gabF01X=0;gabF01Y=0;
			gabF02X=0;gabF02Y=0;
			gabF03X=0;gabF03Y=0;
			gabF04X=0;gabF04Y=0;
		}
	}



	/**
	 * One frame per message: f01's right padding shrinks by s, the other three panels get their
	 * quadrant padding back, and the handler posts the next frame with s + nMoveSpeed. Messages
	 * carry no delay, so the speed depends on how fast the looper runs. With e = 640 and a step of
	 * 50, s goes 0, 50, ..., 600, and then the final frame sets s to e + 1 = 641.
	 */
	private Handler handlerScroll_01_x_plus  = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;

			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x-s, f01.getPaddingBottom());
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f01.bringToFront();
			f01.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_01_x_plus.sendMessage(msg1);


			}else{


				s = e+1;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x-s, f01.getPaddingBottom());
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f01.bringToFront();
				f01.invalidate();

			}
		}
	};


	/**
	 * Collapsing starts one pixel below the start value. With arg1 = 640, s goes 639, 589, ...
	 * down to 39, and the next step would pass 0, so the final frame uses s = 0, which restores
	 * the full right padding.
	 */
	private Handler handlerScroll_01_x_minus  = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1-1;
			int e= msg.arg2;

			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x-s, f01.getPaddingBottom());
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f01.bringToFront();
			f01.invalidate();

			if( ( s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_01_x_minus.sendMessage(msg1);


			}else{

				s = e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x-s, f01.getPaddingBottom());
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f01.bringToFront();
				f01.invalidate();
			}

		}
	};

	/**
	 * Same stepping as the horizontal case, applied to f01's bottom padding, which shrinks toward
	 * 0 as s approaches device_height - devide_y.
	 */
	private Handler handlerScroll_01_y_plus  = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;

			f01.setPadding(0, f01.getPaddingTop(), f01.getPaddingRight(), device_height - devide_y - s);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f01.bringToFront();
			f01.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_01_y_plus.sendMessage(msg1);


			}else{

				s = e;
				f01.setPadding(0, f01.getPaddingTop(), f01.getPaddingRight(), device_height - devide_y - s);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f01.bringToFront();
				f01.invalidate();
			}
		}
	};


	/**
	 * Grows f01's bottom padding back from the expanded offset to 0 and ends exactly on e.
	 */
	private Handler handlerScroll_01_y_minus  = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;

			f01.setPadding(0, f01.getPaddingTop(), f01.getPaddingRight(), device_height - devide_y - s);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f01.bringToFront();
			f01.invalidate();

			if( ( s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_01_y_minus.sendMessage(msg1);


			}else{

				s = e;
				f01.setPadding(0, f01.getPaddingTop(), f01.getPaddingRight(), device_height - devide_y - s);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f01.bringToFront();
				f01.invalidate();

			}

		}
	};
	//////////////////// 
	private Handler handlerScroll_02_x_plus  = new Handler() {
		// Shrinks f02's left padding by s so that the panel grows leftward. The final frame uses s
		// = e - 1, so with devide_x = 640 the left padding ends at 1.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width - devide_x , device_height - devide_y);
			f02.setPadding(devide_x - s, f02.getPaddingTop(), 0, f02.getPaddingBottom());
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f02.bringToFront();
			f02.invalidate();


			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_02_x_plus.sendMessage(msg1);


			}else{

				s = e-1;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x - s, f02.getPaddingTop(), 0, f02.getPaddingBottom());
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f02.bringToFront();
				f02.invalidate();


			}


		}
	};
	private Handler handlerScroll_02_x_minus = new Handler() {
		public void handleMessage(Message msg) {

			// Starts one below arg1 and finishes with s = 0, which restores the left padding to
			// devide_x. It then hides v02's cloud tag.
			int s = msg.arg1-1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x - s, f02.getPaddingTop(), 0, f02.getPaddingBottom());
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f02.bringToFront();
			f02.invalidate();


			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_02_x_minus.sendMessage(msg1);


			}else{

				s = e;				
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x - s, f02.getPaddingTop(), 0, f02.getPaddingBottom());
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f02.bringToFront();
				f02.invalidate();

				v02.setVisible(false);

			}
		}
	};

	/////////////////
	private Handler handlerScroll_02_y_plus = new Handler() {
		// Shrinks f02's bottom padding by s and keeps whatever left padding the panel already has,
		// so a sideways expansion is preserved.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(f02.getPaddingLeft() , f02.getPaddingTop(), 0, device_height-devide_y -s);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f02.bringToFront();
			f02.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_02_y_plus.sendMessage(msg1);


			}else{									

				s = e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(f02.getPaddingLeft() , f02.getPaddingTop(), 0, device_height-devide_y -s);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f02.bringToFront();
				f02.invalidate();


			}
		}
	};


	/**
	 * Mirror of the y-plus handler: the bottom padding grows back step by step until s reaches 0.
	 */
	private Handler handlerScroll_02_y_minus = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(f02.getPaddingLeft() , f02.getPaddingTop(), 0, device_height-devide_y -s);
			f03.setPadding(0, devide_y, device_width - devide_x, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f02.bringToFront();
			f02.invalidate();

			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_02_y_minus.sendMessage(msg1);

			}else{									

				s = e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(f02.getPaddingLeft() , f02.getPaddingTop(), 0, device_height-devide_y -s);
				f03.setPadding(0, devide_y, device_width - devide_x, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f02.bringToFront();
				f02.invalidate();

			}
		}
	};


	//////////////////// 
	private Handler handlerScroll_03_x_plus  = new Handler() {
		// Shrinks f03's right padding by s. The top padding still subtracts gabF03Y, because
		// resetGabwithout leaves the touched panel's gaps alone, so an upward expansion stays in
		// place.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y -gabF03Y, device_width-devide_x -s, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f03.bringToFront();
			f03.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;

				handlerScroll_03_x_plus.sendMessage(msg1);


			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y -gabF03Y, device_width-devide_x -s, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f03.bringToFront();
				f03.invalidate();

			}
		}
	};


	/**
	 * Restores f03's right padding step by step while keeping any upward expansion recorded in
	 * gabF03Y.
	 */
	private Handler handlerScroll_03_x_minus = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y -gabF03Y, device_width-devide_x -s, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f03.bringToFront();
			f03.invalidate();

			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_03_x_minus.sendMessage(msg1);


			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y -gabF03Y, device_width-devide_x -s, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f03.bringToFront();
				f03.invalidate();

			}
		}
	};
	/////////////////
	private Handler handlerScroll_03_y_plus = new Handler() {
		// Moves f03's top edge up by s and keeps any sideways expansion recorded in gabF03X.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y -s , device_width-devide_x -gabF03X, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f03.bringToFront();
			f03.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_03_y_plus.sendMessage(msg1);


			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y -s , device_width-devide_x -gabF03X, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f03.bringToFront();
				f03.invalidate();

			}
		}
	};


	/**
	 * Returns f03's top padding to devide_y step by step while keeping its sideways state.
	 */
	private Handler handlerScroll_03_y_minus = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y -s , device_width-devide_x -gabF03X, 0);
			f04.setPadding(devide_x, devide_y, 0, 0);
			f03.bringToFront();
			f03.invalidate();

			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_03_y_minus.sendMessage(msg1);

			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y -s , device_width-devide_x -gabF03X, 0);
				f04.setPadding(devide_x, devide_y, 0, 0);
				f03.bringToFront();
				f03.invalidate();

			}
		}
	};



	//////////////////// 
	private Handler handlerScroll_04_x_plus  = new Handler() {
		// Moves f04's left edge left by s while keeping any upward expansion recorded in gabF04Y.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y , device_width-devide_x , 0);
			f04.setPadding(devide_x -s , devide_y -gabF04Y, 0, 0);
			f04.bringToFront();
			f04.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_04_x_plus.sendMessage(msg1);


			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y , device_width-devide_x , 0);
				f04.setPadding(devide_x -s , devide_y -gabF04Y, 0, 0);
				f04.bringToFront();
				f04.invalidate();

			}
		}
	};


	/**
	 * Restores f04's left padding step by step while keeping its vertical state.
	 */
	private Handler handlerScroll_04_x_minus = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y , device_width-devide_x , 0);
			f04.setPadding(devide_x -s , devide_y -gabF04Y, 0, 0);
			f04.bringToFront();
			f04.invalidate();

			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_04_x_minus.sendMessage(msg1);


			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y , device_width-devide_x , 0);
				f04.setPadding(devide_x -s , devide_y -gabF04Y, 0, 0);
				f04.bringToFront();
				f04.invalidate();

			}
		}
	};
	/////////////////
	private Handler handlerScroll_04_y_plus = new Handler() {
		// Moves f04's top edge up by s while keeping any leftward expansion recorded in gabF04X.
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y , device_width-devide_x , 0);
			f04.setPadding(devide_x -gabF04X ,devide_y -s , 0, 0);
			f04.bringToFront();
			f04.invalidate();

			// nMoveSpeed씩 밀기
			if( (s+nMoveSpeed <= e) && (s != e) ){

				s += nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_04_y_plus.sendMessage(msg1);

			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y , device_width-devide_x , 0);
				f04.setPadding(devide_x -gabF04X ,devide_y -s , 0, 0);
				f04.bringToFront();
				f04.invalidate();

			}
		}
	};


	/**
	 * Returns f04's top padding to devide_y step by step while keeping its horizontal state.
	 */
	private Handler handlerScroll_04_y_minus = new Handler() {
		public void handleMessage(Message msg) {

			int s = msg.arg1;
			int e= msg.arg2;
			f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
			f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
			f03.setPadding(0, devide_y , device_width-devide_x , 0);
			f04.setPadding(devide_x -gabF04X ,devide_y -s , 0, 0);
			f04.bringToFront();
			f04.invalidate();

			// nMoveSpeed씩 밀기
			if( (s-nMoveSpeed >= e) && (s != e) ){

				s -= nMoveSpeed;
				Message msg1 = new Message();
				msg1.obj=msg.obj;
				msg1.arg1=s;
				msg1.arg2=e;
				handlerScroll_04_y_minus.sendMessage(msg1);

			}else{									

				s=e;
				f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x , device_height - devide_y);
				f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
				f03.setPadding(0, devide_y , device_width-devide_x , 0);
				f04.setPadding(devide_x -gabF04X ,devide_y -s , 0, 0);
				f04.bringToFront();
				f04.invalidate();

			}
		}
	};


	/**
	 * Each panel is a full-screen FrameLayout wrapping one Main_View, and only its padding limits
	 * the visible part. Expanding a panel therefore only changes padding. The panels are added
	 * from f04 to f01, so f01 starts on top until a touch brings another one forward.
	 */
	private void initContentLandFrameLayout(){

		layout = (FrameLayout)findViewById(R.id.layout_contents);

		v01 = new Main_View01(this);
		v02 = new Main_View02(this);
		v03 = new Main_View03(this);
		v04 = new Main_View04(this);



		f01 = new FrameLayout(this);
		f01.setId(1);
		f01.setBackgroundColor(Color.TRANSPARENT);
		f01.addView(v01,new ViewGroup.LayoutParams(device_width, device_height));
		f01.setPadding(0, 0, 0, 0);
		f01.setLayoutParams(new ViewGroup.LayoutParams(device_width, device_height));

		f02 = new FrameLayout(this);
		f02.setId(2);
		f02.setBackgroundColor(Color.TRANSPARENT);
		f02.addView(v02,new ViewGroup.LayoutParams(device_width, device_height));
		f02.setPadding(0, 0, 0, 0);
		f02.setLayoutParams(new ViewGroup.LayoutParams(device_width, device_height));

		f03 = new FrameLayout(this);
		f03.setId(3);
		f03.setBackgroundColor(Color.TRANSPARENT);
		f03.addView(v03,new ViewGroup.LayoutParams(device_width, device_height));
		f03.setLayoutParams(new ViewGroup.LayoutParams(device_width, device_height));

		f04 = new FrameLayout(this);
		f04.setId(4);
		f04.setBackgroundColor(Color.TRANSPARENT);
		f04.addView(v04 ,new ViewGroup.LayoutParams(device_width, device_height));


		f04.setLayoutParams(new ViewGroup.LayoutParams(device_width, device_height));

		layout.addView(f04);
		layout.addView(f03);
		layout.addView(f02);
		layout.addView(f01);

		// Quadrant layout. On a 1280x800 screen split at 640,400, f01 shows the top-left, f02 the
		// top-right from x 640, f03 the bottom-left from y 400, and f04 the bottom-right.
		f01.setPadding(0, f01.getPaddingTop(), device_width-devide_x, device_height - devide_y);
		f02.setPadding(devide_x, f02.getPaddingTop(), 0, device_height - devide_y);
		f03.setPadding(0, devide_y, device_width - devide_x, 0);
		f04.setPadding(devide_x, devide_y, 0, 0);

	}

	/**
	 * Hides the location selector; the clicked view is not used.
	 */
	public void onClickLocationHandler(View v) {
		RelativeLayout layLocationView = (RelativeLayout)findViewById(R.id.laySelectLocation);
		layLocationView.setVisibility(View.GONE);
	}
	
	

	/**
	 * Parses the same blocks as setLandBodyData, then builds the bundles for the three portrait
	 * pagers. Any missing key or null entry aborts the rest through the catch, including the
	 * bottom adapter and the live URL, and skips the version notice.
	 */
	private void setPortBodyData(String response) {
		JSONObject mainObject;
		try {

			mainObject = new JSONObject(response);

			// Top Headline 리스트
			JSONObject hl = mainObject.getJSONObject("M00");
			JSONArray articlesHL = hl.getJSONArray("articles");
			if(arrayHL != null) arrayHL = null;
			arrayHL = new JSONObject[articlesHL.length()];

			for(int i=0; i<articlesHL.length(); i++) {
				arrayHL[i] = new JSONObject(articlesHL.getString(i));
				txt_headline.setText(arrayHL[i].getString("title"));
			}
			/**
			 * Roling
			 * M00 데이터 가져와야 실행
			 */
			if(isHeadlineRolling == false){
				nHeadlineRolling = -1;
				isHeadlineRolling = true;
				handler_headline.sendEmptyMessage(0);
			}
			
			txt_headline.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						goArticlePopupActivity(arrayHL[nHeadlineRolling].getString("artid"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 3-0 Headline 리스트
			JSONObject tl = mainObject.getJSONObject(getString(R.string.param_headline_tab_tl));
			JSONArray articlesTL = tl.getJSONArray("articles");
			JSONObject[] arrayTL = new JSONObject[articlesTL.length()];
			for(int i=0; i<articlesTL.length(); i++) {
				arrayTL[i] = new JSONObject(articlesTL.getString(i));
			}

			// 3-1 Headline 리스트
			JSONObject tr = mainObject.getJSONObject(getString(R.string.param_headline_tab_tr));
			JSONArray articlesTR = tr.getJSONArray("articles");
			JSONObject[] arrayTR = new JSONObject[articlesTR.length()];
			for(int i=0; i<articlesTR.length(); i++) {
				arrayTR[i] = new JSONObject(articlesTR.getString(i));
			}

			// 3-2 Headline 리스트
			JSONObject bl = mainObject.getJSONObject(getString(R.string.param_headline_tab_bl));
			JSONArray articlesBL = bl.getJSONArray("articles");
			JSONObject[] arrayBL = new JSONObject[articlesBL.length()];
			for(int i=0; i<articlesBL.length(); i++) {
				arrayBL[i] = new JSONObject(articlesBL.getString(i));
			}

			// 3-3 Headline 리스트
			JSONObject[] arrayBR = new JSONObject[16];
			JSONObject br = mainObject.getJSONObject(getString(R.string.param_headline_tab_br));
			JSONArray articlesBR = br.getJSONArray("articles");
			for(int i=0; i<12; i++) {
				if(i<articlesBR.length())
					arrayBR[i] = new JSONObject(articlesBR.getString(i));
				else
					arrayBR[i] = null;
			}
			// weather 리스트
			JSONObject weather = mainObject.getJSONObject(getString(R.string.param_weather));
			JSONArray articlesWeather = weather.getJSONArray("articles");
			for(int i=0; i<3; i++) {
				if(i<articlesWeather.length())
					arrayBR[i+12] = new JSONObject(articlesWeather.getString(i));
				else
					arrayBR[i+12] = null;
			}
			// stock_articles 리스트
			JSONObject stock = mainObject.getJSONObject(getString(R.string.param_stock_articles));
			JSONArray articlesStock = stock.getJSONArray("articles");
			if(articlesStock != null && articlesStock.length() > 0)
				arrayBR[15] = new JSONObject(articlesStock.getString(0));
			else
				arrayBR[15] = null;

			// One top pager bundle per tl article. get(...).toString() throws when a key is
			// absent, and that ends the whole parse.
			List<Bundle> portPhotoList = new ArrayList<Bundle>();
			for( int i = 0 ; i < arrayTL.length ; i++){
				Bundle PortLargePhotoBundle = new Bundle();

				PortLargePhotoBundle.putInt("mbc.id", i);
				PortLargePhotoBundle.putString("mbc.title",arrayTL[i].get("title").toString());
				PortLargePhotoBundle.putString("mbc.photo",arrayTL[i].get("imgurl_l").toString());
				PortLargePhotoBundle.putString("mbc.page_id", util.getProgramCode(arrayTL[i].get("program").toString()));
				PortLargePhotoBundle.putString("articleid", arrayTL[i].get("artid").toString());
				PortLargePhotoBundle.putString("vodurl", arrayTL[i].get("vodurl").toString());

				portPhotoList.add(PortLargePhotoBundle);
			}
			mPortPhotoAdapter.setListData(portPhotoList);
			mPortPhotoAdapter.notifyDataSetChanged();

			mTopPager.setCurrentItem(0);

			///////////////////////////////////////////////////////

			List<Bundle> portMainList = new ArrayList<Bundle>();

			// Main news entries use util.getJsonStringValue for each field, and the image URL is
			// passed through ImageUtil.getImageResize with a 96x54 size.
			for( int i = 0 ; i < arrayTR.length ; i++){
				Bundle MainNewsListBundle = new Bundle();

				MainNewsListBundle.putInt(BN_PORT_MAIN_ID, i);
				MainNewsListBundle.putString(BN_PORT_MAIN_TITLE , util.getJsonStringValue(arrayTR[i], "title"));
				MainNewsListBundle.putString(BN_PORT_MAIN_CONTENT , util.getJsonStringValue(arrayTR[i], "text"));
				MainNewsListBundle.putString(BN_PORT_MAIN_PHOTO , ImageUtil.getImageResize(util.getJsonStringValue(arrayTR[i], "imgurl_l"), 96, 54));
				MainNewsListBundle.putString("mbc.page_id",util.getJsonStringValue(arrayTR[i], "program"));
				MainNewsListBundle.putString("articleid", util.getJsonStringValue(arrayTR[i], "artid"));

				portMainList.add(MainNewsListBundle);
			}
			
			mPortNewsAdapter.setListData(portMainList);
			// The indicator is bound here, and mPortMainList is set, so page selections after this
			// point find data in initPageContent.
			mBottomIndicator.setViewPager(mMainNewsPager);
			mPortMainList = portMainList;
			mPortNewsAdapter.notifyDataSetChanged();

			mMainNewsPager.setCurrentItem(0);

			///////////////////////////////////////////////////////

			List<Bundle> portBottomList = new ArrayList<Bundle>();
			Bundle PortBottomBundle;
			int i, nHotCornerIndex = 0, nMPlusIndex = 0;
			String prmCode;
			PortBottomBundle = new Bundle();
			for(i=0; i<arrayBL.length; i++) {
				if(arrayBL[i] != null) {
					prmCode = util.getProgramCode(arrayBL[i].get("program").toString());

					PortBottomBundle.putInt("mbc.id", nHotCornerIndex);
					PortBottomBundle.putString("mbc.title_"+nHotCornerIndex, arrayBL[i].get("title").toString());
					PortBottomBundle.putString("mbc.photo_"+nHotCornerIndex, arrayBL[i].get("imgurl_l").toString());
					PortBottomBundle.putString("mbc.page_id_"+nHotCornerIndex, prmCode);
					PortBottomBundle.putString("articleid_"+nHotCornerIndex, arrayBL[i].get("artid").toString());
					nHotCornerIndex++;

				}		

			}
			PortBottomBundle.putInt("article_count", nHotCornerIndex);
			portBottomList.add(PortBottomBundle);

			PortBottomBundle = new Bundle();
			for(i=0; i<12; i++) {
				if(arrayBR[i] != null) {
					prmCode = util.getProgramCode(arrayBR[i].get("program").toString());


					PortBottomBundle.putInt("mbc.id", nMPlusIndex);
					PortBottomBundle.putString("mbc.title_"+nMPlusIndex, arrayBR[i].get("title").toString());
					PortBottomBundle.putString("mbc.photo_"+nMPlusIndex, arrayBR[i].get("imgurl_l").toString());
					PortBottomBundle.putString("mbc.page_id_"+nMPlusIndex, prmCode);
					PortBottomBundle.putString("articleid_"+nMPlusIndex, arrayBR[i].get("artid").toString());					

					nMPlusIndex++;
				}					
			}

			PortBottomBundle.putInt("article_count", nMPlusIndex);
			portBottomList.add(PortBottomBundle);

			// The stock page reads slot 15 and the weather page reads slot 12. If either slot is
			// null, the outer catch ends the parse before the bottom adapter is set.
			Bundle PortBottomBundle1 = new Bundle();
			PortBottomBundle1.putInt("mbc.id", 2);
			PortBottomBundle1.putString("mbc.title", arrayBR[15].get("title").toString());
			PortBottomBundle1.putString("mbc.photo", arrayBR[15].get("imgurl_l").toString());
			PortBottomBundle1.putString("mbc.page_id", util.getProgramCode(arrayBR[15].get("program").toString()));
			PortBottomBundle1.putString("articleid", arrayBR[15].get("artid").toString());
			portBottomList.add(PortBottomBundle1);

			Bundle PortBottomBundle2 = new Bundle();
			PortBottomBundle2.putInt("mbc.id", 3);
			PortBottomBundle2.putString("mbc.title", arrayBR[12].get("title").toString());
			PortBottomBundle2.putString("mbc.photo", arrayBR[12].get("imgurl_l").toString());
			PortBottomBundle2.putString("mbc.page_id", util.getProgramCode(arrayBR[12].get("program").toString()));
			PortBottomBundle2.putString("articleid", arrayBR[12].get("artid").toString());
			portBottomList.add(PortBottomBundle2);

			// A new bottom adapter is created for each response and set on the pager.
			mPortBottomAdapter = new MainPortBottomAdapter(this, getSupportFragmentManager(),R.array.PAGES_MAIN_BOTTOM,portBottomList);
			mPortBottomAdapter.setListData(portBottomList);
			mBottomPager.setAdapter(mPortBottomAdapter);

			////////////////////////////////////////////////////////////////

			//라이브 url 가져오기
			JSONObject liveurl = mainObject.getJSONObject("N01");
			String articlesliveurl = liveurl.getString("url");
			SharedPreferences.Editor et=getSharedPreferences("liveurl", 0).edit();
			et.putString("liveurl",articlesliveurl);
			et.commit();

		} catch(Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			return;
		}
		try {
			

			JSONObject notification = mainObject.getJSONObject("N10");
			
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (!SaveArticleList.flagNotice) {
				if (i.versionCode <= Integer.parseInt(notification.getString("min_version"))) {
					
					TextView tv = new TextView(this);
					tv.setTextSize(17);
					tv.setPadding(20, 10, 20, 10);
					tv.setGravity(Gravity.CENTER);
					tv.setText(notification.getString("text"));
					mNotificationUrl = notification.getString("url");
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(notification.getString("head"));
					builder.setView(tv);
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SaveArticleList.flagNotice = true;
							if (StringUtils.isNotEmpty(mNotificationUrl)) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationUrl));
								startActivity(intent);
							}
						}
					});
					builder.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SaveArticleList.flagNotice = true;
						}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		} catch (Exception e) {
		}
	}
	
	//PORT
	private final void initPageContent(int position){
		// Sends one page of main news to the grid fragment. For example, with 14 items, page 2
		// gives idxStart 12 and idxEnd 18, clamped to 14, so 2 items are sent.
		if(mDataReceiver != null && mPortMainList != null){
			GridFragment f = (GridFragment)mDataReceiver;
			int idxStart = position * MAX_COUNT_PER_PAGE, idxEnd = idxStart + MAX_COUNT_PER_PAGE;
			int idxMax = mPortMainList.size();
			if(idxEnd > idxMax){
				idxEnd = idxMax;
			}
			Bundle b = new Bundle();
			// The subList view is copied into a new ArrayList, because putParcelableArrayList
			// takes an ArrayList.
			b.putParcelableArrayList("mbc.list", (ArrayList<Bundle>)new ArrayList(mPortMainList.subList(idxStart, idxEnd)));
			f.onReceived(b);
		}
	}

	/**
	 * Keeps a single receiver; a later call replaces the earlier one.
	 */
	@Override
	public void setDataReceiver(OnDataReceiver receiver) {
		mDataReceiver = receiver;
	}

	@Override
	public void addDataReceiver(OnDataReceiver receiver) {
	}
	
	/**
	 * On the first launch only, marks push as initialised, turns vibration on by default,
	 * registers with GCM, and asks the user. Both answers send the registration id to the server,
	 * with "Y" or "N".
	 */
	private void initPush()
	//푸시 세팅
	{
		mApp = ((MainApplication)getApplication());
		if(!mApp.getApplicationPreference("GCM_PUSH_RECEIVE_INIT").equals("GCM_YES_INIT")) 
		{
			//최초 1회만
			mApp.saveApplicationPreference("GCM_PUSH_RECEIVE_INIT", "GCM_YES_INIT");
			mApp.saveApplicationPreference("GCM_VIB_RECEIVE", "GCM_VIB_YES");
			regID();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getResources().getString(R.string.push_title));
			alertDialog.setMessage(getResources().getString(R.string.push_msg));
			alertDialog.setPositiveButton(getResources().getString(R.string.push_msg_OK),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendAPIkey(true);
					dialog.dismiss();
					Toast.makeText(Main2Activity.this, getResources().getString(R.string.push_setting_progress), Toast.LENGTH_SHORT).show();
				}
			});
			alertDialog.setNegativeButton(getResources().getString(R.string.push_msg_CANCEL),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendAPIkey(false);
					dialog.dismiss();
					Toast.makeText(Main2Activity.this, getResources().getString(R.string.push_setting_progress), Toast.LENGTH_SHORT).show();
				}
			});
			alertDialog.show();
		}
	}
	
	/**
	 * checkDevice and checkManifest throw when the device or the manifest cannot use GCM. register
	 * runs asynchronously, so the id read right after it can still be empty.
	 */
	private void regID()
	{
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		regId = GCMRegistrar.getRegistrationId(this);
		if ("".equals(regId))
		{
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
		}
	}
	
	/**
	 * Only the opt-in path registers again before sending. The opt-out sends whatever regId
	 * already holds.
	 */
	private void sendAPIkey(boolean isEnable){
		if (isEnable) //PUSH 수신 가능
			{
				regID();
				new regIDInsertTask().execute(regId, "Y");
			}
		else //PUSH 수신 불가능
			{
				new regIDInsertTask().execute(regId, "N");
			}
	}
	
	/**
	 * Sends the push choice as a GET query of the form type=3&enable=<Y|N>&id=<reg id>. Protocol
	 * and I/O errors are printed and leave the result empty, and the connection manager is shut
	 * down in every case. It is called from the AsyncTask's background thread.
	 */
	private String HttpPostData(String reg_id, String enable) 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("type").append("=").append("3").append("&");
		buffer.append("enable").append("=").append(enable).append("&");   // 푸시 수신 여부
		buffer.append("id").append("=").append(reg_id);                   // 등록 아이디

		String url = "http://news-api.example/mobilenews5/registerpush?" + buffer.toString();
		String result = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try 
		{
			HttpResponse response = client.execute(get);
			result = getResponseData(response.getEntity());
		} catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Reads the whole entity body as text, using the charset from the Content-Type header or UTF-8
	 * when none is given. A body with no stream yields an empty string, and the reader is closed
	 * even when a read fails.
	 */
	private String getResponseData(HttpEntity entity) throws IOException 
	{
		if (entity == null) 
		{
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String s;
		InputStream in = entity.getContent();
		if (in == null) 
		{
			s = "";
		} else 
		{
			// An unknown length is reported as -1 and passes this check. Only a declared length
			// above Integer.MAX_VALUE is rejected.
			if (entity.getContentLength() > Integer.MAX_VALUE) 
			{
				throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
			}
			String charset = getContentCharSet(entity);
			if (charset == null) 
			{
				charset = "UTF-8";
			}
			Reader reader = new InputStreamReader(in, charset);
			StringBuilder buffer = new StringBuilder();
			try 
			{
				char[] tmp = new char[1024];
				int l;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((l = reader.read(tmp)) > 0) 
				{
					buffer.append(tmp, 0, l);
				}
			} finally 
			{
				reader.close();
			}
			s = buffer.toString();
		}
		return s;
	}
	
	/**
	 * Takes the charset parameter of the first Content-Type element. For example,
	 * "application/json; charset=UTF-8" gives "UTF-8". A missing header or a missing parameter
	 * gives null.
	 */
	private String getContentCharSet(final HttpEntity entity) 
	{
		if (entity == null) 
		{
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String charset = null;
		if (entity.getContentType() != null) 
		{
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) 
			{
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null)
				{
					charset = param.getValue();
				}
			}
		}
		return charset;
	}
	
	/////// 푸시 등록 아이디 전송
	private class regIDInsertTask extends AsyncTask<String, Void, Void> {

		/**
		 * Set in the background and read in onPostExecute, which reports success only for a
		 * confirmed opt-in.
		 */
		private boolean ok = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a progress dialog that cannot be cancelled while the request runs. It is
			// stored in the activity field so that onPostExecute can dismiss it.
			loagindDialog = ProgressDialog.show(Main2Activity.this, getResources().getString(R.string.push_setting_progress),
					"Please wait..", true, false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the registration id and params[1] is "Y" or "N". For "N" the reply is
			// not parsed, so ok stays false, the failure toast shows and GCM_NO is stored.
			ok = false;
			String result = HttpPostData(params[0], params[1]);
			if (params[1].equals("Y"))
			{
				try 
				{
					// Success requires a JSON reply whose result field is "Y". An empty reply from
					// a failed request makes the JSONObject constructor throw, and ok stays false.
					JSONObject object = new JSONObject(result);
					String res = object.getString("result");
					if (res.equals("Y")) ok = true;
				}
				 catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread. It saves GCM_YES or GCM_NO from the outcome and resets ok.
			loagindDialog.dismiss();
			if (ok) 
				{
					Toast.makeText(Main2Activity.this, getResources().getString(R.string.push_setting_success), Toast.LENGTH_SHORT).show();
					mApp.saveApplicationPreference("GCM_PUSH_RECEIVE", "GCM_YES");
				}
			else 
				{
					Toast.makeText(Main2Activity.this, getResources().getString(R.string.push_setting_fail), Toast.LENGTH_SHORT).show();
					mApp.saveApplicationPreference("GCM_PUSH_RECEIVE", "GCM_NO");
				}
			ok = false;
		}

	}

	@Override
	public void onBackPressed() 
	{
		// Asks for confirmation before exiting. Cancel only dismisses the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("");
		alertDialog.setMessage("종료하시겠습니까?");
		alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Setting finishApp and restarting this activity with CLEAR_TOP removes any
				// activities stacked above it. The new instance then sees the flag in
				// initContentView and ends the process.
				SaveArticleList.finishApp = true;
				Intent it = new Intent(Main2Activity.this, Main2Activity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				startActivity(it);
			}
		});
		alertDialog.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}
}
