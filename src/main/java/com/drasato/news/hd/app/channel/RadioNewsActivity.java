/*
 * Shows radio replay news as a list on the left and the selected article in a fragment on the
 * right. Each onResume requests the article page until one response has parsed. parseResponseBodye
 * then fills the list adapter, pushes the first article to the fragment through the click listener
 * and preloads thumbnails through a RemoteImageLoader, whose cache the RemoteImageAdapter and
 * OnBitmapSender methods serve. A sliding panel runs on static state: move() picks a target
 * padding from a drag and a static Handler eases the panel's left padding toward it, so every
 * instance shares the layout, the position and the open or closed state. The orientation hooks
 * reset the slide range and the width of the size layout.
 */
package com.drasato.news.hd.app.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.common.parcel.Road;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.RadioTimeTableAdapter;
import com.drasato.news.hd.fragment.channel.RadioNewsFragment;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RadioNewsActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	
	//////////////////////////////////////////////////
	// STATIC
	//////////////////////////////////////////////////
	
	/**
	 * 기본 로딩시 1개만 읽음.
	 */
	private static final int DEF_LOAD_COUNT = 1;
	
	/**
	 * ANGLE_00 is the only gesture direction move() acts on. LEFT and RIGHT are the values of
	 * mStateXX, which the handler writes as the literals 1 and 2.
	 */
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final float SPEED = 4.0f;
	
	/**
	 * MenuFragment 를 왼쪽으로 이동한 상태 
	 */
	static int mStateXX = RIGHT;
	
	/**
	 * Fragment가 올라오는 레이아웃을 레이아웃상의 현재 패딩 Y
	 */
	static int mPaddingTop = 60;
	/**
	 * Fragment가 올라오는 레이아웃을 레이아웃상의 끝 패딩 X
	 */
	static int mEndX = 280;
	
	/**
	 * Fragment가 올라오는 레이아웃을 시작 패딩 X
	 */
	static int mStartX = 480;
	/**
	 * This is the target left padding of the slide animation: move() sets it to mEndX or mStartX,
	 * and the handler eases mCurrentLineX toward it.
	 */
	static int mDistanceX = mStartX;
	
	static float mCurrentLineX = mStartX;
	/**
	 * Fragment가 올라오는 레이아웃
	 */
	static LinearLayout mFrgLayout;
	
	/**
	 * Each message moves the padding a quarter of the remaining distance and reposts itself until
	 * it arrives. From 480 toward 280 the steps run 430, 392.5, 364.4 and so on, snapping to 280
	 * once within 10 pixels, after which mStateXX records which end was reached.
	 */
	private static Handler mMoveHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			mCurrentLineX += ((mDistanceX - mCurrentLineX) / SPEED);
			
			if (Math.abs(mCurrentLineX - mDistanceX) < 10){
		        mCurrentLineX = mDistanceX;
		        if (mDistanceX == mEndX){
		        	mStateXX = 1;
		        }
		        if (mDistanceX == mStartX){
		        	mStateXX = 2;
		        }
		    }
			mFrgLayout.setPadding((int)mCurrentLineX, mPaddingTop,0,0);
			// The snap above makes exact equality reachable, which is what ends the chain of
			// reposted messages.
			if (mCurrentLineX != mDistanceX) {
				this.sendEmptyMessage(0);
			}
		}
	};
	private ListView mListView;
	private List<List<Road>> mRoadList;
	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;
	private RemoteImageLoader mImageLoader;
	private HttpResponseHandler mResHandler;
	
	private ImageView mPlayButton;
	private boolean mArticleAlreadyLoaded;
	private boolean mAlreadyLoaded;
	private RadioNewsFragment mRightFragment;
	private List<Article> mArticleList;
	private RadioTimeTableAdapter mAdapter;
	private boolean mIsVertical = false;
	private String[] mRoadNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_channel_radio_news);
		
		initContentView();
		init();
		if(mResHandler == null)
		{
			mResHandler = new HttpResponseHandler(this){
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					parseResponseBodye(response);
				}
			};
			// 중간 레이아웃 설정.
			mFrgLayout = (LinearLayout)findViewById(R.id.moveLayout);
			// The panel starts in the RIGHT state, so the first leftward drag is the one that
			// slides it to mEndX.
			mStateXX = RIGHT;
			mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
			
		}
	}
	
	public static void move(float touch_x1, float touch_y1, float touch_x2, float touch_y2, int mAngleWay){
		
		float dy = touch_x1 - touch_x2;
		float dx = touch_y1 - touch_y2;
		
		
		
		// A drag under one pixel on both axes counts as a tap and starts no animation.
		if(Math.abs(dy) < 1 && Math.abs(dx) < 1){
			return;
		}
		
		switch(mAngleWay){
		case ANGLE_00:
			// A rightward drag (x1 < x2) returns the panel to mStartX only from LEFT, and a
			// leftward drag sends it to mEndX only from RIGHT. A drag toward the side already
			// reached returns before anything is posted.
			if (touch_x1 < touch_x2) {
				if (mStateXX == RIGHT) {
					return;
				} else if (mStateXX == LEFT){
					mDistanceX = mStartX;
				}
			} else {
				if (mStateXX == LEFT){
					return;
				} else if (mStateXX == RIGHT){
					mDistanceX = mEndX;
				}
			}
			break;
		default:
			break;
		}
		mMoveHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		requestRadioNewsList();
		closemMenuListView();
		openmMenuListView(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mRightFragment.onDestroy();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout is static and may already belong to a newer instance, so it is released, and
		// pending animation steps dropped, only when this activity created it.
		if (mFrgLayout != null && mFrgLayout.getContext() == this) {
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
	}
	private final void requestRadioNewsList() {
		// The list is fetched only until one response has been parsed. mAlreadyLoaded is set at
		// the end of parseResponseBodye, so a failed parse leaves it false and the next onResume
		// requests again.
		if(mAlreadyLoaded)
		{
			
		}else
		{
			RequestParams params = HttpHelper.getListParams(getResources().getString(R.string.param_radio_replay), 0);
			HttpHelper.get("/mobilenews5/news", params, mResHandler);
			if(mArticleAlreadyLoaded)
			{
			}
				
		}
	}

	private final void parseResponseBodye(String response) {
		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			
			// 전체 헤드 리스트 보관
			mArticleList = page.articleList;
			mAdapter.setListData(mArticleList);
			mListView.setAdapter(mAdapter);
			
			if(mArticleList !=null && mArticleList.size() >0)
			{
				// 우측 프레그먼트에 전달하기 위해 이 리스너를 잠시 호출.
				mItemClickListener.onItemClick(null, null, 0, 0);
			}
			
			// The caches are emptied before preloading so images from an earlier response are not
			// served. With DEF_LOAD_COUNT at 1, only the first article's image is preloaded.
			if(mImageLoader != null)
			{
				mImageLoader.clearImageCaches();
			}
			
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);
			
			if(mIsVertical){
				setSizeLayoutParamsVertical();
			} else {
				setSizeLayoutParamsHorizontal();
			}
			
			// This line is reached only when no step above threw; any exception is logged and
			// leaves the flag false.
			mAlreadyLoaded = true;
		} catch (Exception e) {
			Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()),e);	
		}
	}
	
	/**
	 * Formats milliseconds as minutes and seconds, adding hours only when nonzero. 3,725,000 ms is
	 * 3725 s, giving "1:02:05", while 65,000 ms gives "01:05"; sub-second remainders are
	 * truncated.
	 */
	public static String stringForTime(int timeMs) {
	    int totalSeconds = timeMs / 1000;
	    
	    int seconds = totalSeconds % 60;
	    int minutes = (totalSeconds / 60) % 60;
	    int hours = totalSeconds / 3600;
	    
	    Formatter formatter = new Formatter();
	    StringBuilder mFormatBuilder = new StringBuilder();
	    mFormatBuilder.setLength(0);
	    return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
	                     : formatter.format("%02d:%02d", minutes, seconds).toString();
	}
	
	/**
	 * Resolves the right-hand fragment by id and creates one empty bucket per road name. The list
	 * gets its click listener here, but its adapter only once a response is parsed.
	 */
	private final void init() {
		mRightFragment = ((RadioNewsFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight));
		// 도로명 설정
		mRoadNames= getResources().getStringArray(R.array.CODE_ROAD_NAME);
		// 리스트 목록 설정
		mRoadList = new ArrayList<List<Road>>(mRoadNames.length);
		List<Road> subList;
		for(int i=0;i<mRoadNames.length;i++)
		{
			subList = new ArrayList<Road>();
			mRoadList.add(subList);
		}
		
		mAdapter = new RadioTimeTableAdapter(this);
		
		mListView = (ListView)findViewById(R.id.lstLeft);
		
		mListView.setOnItemClickListener(mItemClickListener);

	}
	
	/**
	 * Does nothing when fewer than DEF_LOAD_COUNT items are requested or there is no list. Traced
	 * with the call made above, (0, 1), on a list of five: 0+1 is not above 5 and addedCount is
	 * not above 1, so loadImages(0, 0) loads just index 0.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		if(addedCount >=DEF_LOAD_COUNT &&  mArticleList != null)
		{
			if(mImageLoader == null)
				mImageLoader = new RemoteImageLoader(this, 0,0, 2);
			else
				mImageLoader.clearImageCaches();
			
			// 리스트 카운트보다 크면 리스트 사이즈-1 의 값을 넣는다.
			int listCount = mArticleList.size();
			if(idxStart+addedCount > listCount)
			{
				mImageLoader.loadImages(idxStart, (listCount-1) + idxStart);
			}else
			{
				if(addedCount > 1)
				{
					mImageLoader.loadImages(idxStart, idxStart + (DEF_LOAD_COUNT-1));
				}else
				{
					mImageLoader.loadImages(idxStart, (addedCount-DEF_LOAD_COUNT) + idxStart);
				}
			}
		}
	}
	
	/**
	 * Bundles the position and the article at that position and hands them to the right fragment.
	 * A null list or an out-of-range position throws inside the try and is only logged.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			if(mRightFragment != null)
			{
				try
				{
					Bundle b = new Bundle();
					b.putInt("mbc.selected_index", position);
					b.putParcelable("mbc.article", mArticleList.get(position));
					mRightFragment.onReceived(b);
				
				}catch(Exception e)
				{
					Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()),e);	
				}
			}
		}
	};

	@Override
	protected void initContentView() {
		mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
		initTitleBar();
		super.initContentView();
		
		mPlayButton = (ImageView)findViewById(R.id.imgPlay);
		
	}

	@Override
	protected void initContentViewForPort() {
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();
		initTitleBar();
		mPaddingTop = 60;
		mEndX = 160;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical=true;
	}
	
	@Override
	protected void initContentViewForLand() {
		setSizeLayoutParamsHorizontal();
		super.initContentViewForLand();
		initTitleBar();
		mPaddingTop = 60;
		mEndX = 280;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = false;
	}
	
	/**
	 * Both receiver registrations are no-ops; bitmaps reach the right fragment through
	 * notifyReceiveCompleted.
	 */
	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {
		
	}
	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {
		
	}

	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position) {
		
		Bitmap b = null;
		
		if(mImageLoader != null)
		{
			try
			{
				b = mImageLoader.getBitmapCache(imageUrl);
				if(b == null)
				{
					mImageLoader.loadImage(imageUrl, position);
				}
			}catch(Exception e)
			{
				Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()));
			}
		}
		
		return b;
	}

	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null;
		if(mArticleList != null && mArticleList.size() >= DEF_LOAD_COUNT)
		{
			try
			{
				Article article = mArticleList.get(position);
				if(article != null)
					imageUrl = article.imgurlT;
			} catch(Exception e)
			{
				Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()));
			}
		}
		return imageUrl;
	}

	@Override
	public void processScrollStateIdle(AbsListView view) {
		
	}

	@Override
	public void notifyReceiveCompleted(Bundle b) {
		if(mRightFragment != null)
		{
			OnBitmapReceiver receiver = mRightFragment;
			String imageUrl = b.getString("image.url");
			receiver.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
		}
	}
	
	private void setSizeLayoutParamsVertical() {
		// The portrait width is the display width minus a fixed 160, the same figure as the
		// portrait mEndX; an 800-pixel-wide display gives 640.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		ExpandableListView lv = (ExpandableListView) findViewById(R.id.lstMenu);
		mSizeLayoutWidth = display.getWidth() - 160;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
	
	private void setSizeLayoutParamsHorizontal() {
		// In landscape the size layout fills its parent in both directions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
}
