/*
 * Shows traffic information grouped by road: road names fill the left list and a TrafficFragment
 * on the right receives the roads of the chosen one. On resume it requests the traffic list until
 * one response parses. It then sorts each returned road into the bucket whose index matches its
 * numeric code and, when the last bucket filled has entries, pushes bucket 0 to the fragment. The
 * same static slide mechanism as the radio screen applies: move() sets a target padding and a
 * static Handler animates the panel there, with that state shared by all instances.
 */
package com.drasato.news.hd.app.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Road;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.fragment.channel.TrafficFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.drasato.news.hd.widget.drawer.U;
import com.alririo.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class TrafficActivity extends BaseFragmentActivity {
	
	//////////////////////////////////////////////////
	// STATIC
	//////////////////////////////////////////////////
	
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final float SPEED = 4.0f;
	
	/**
	 * MenuFragment 를 왼쪽으로 이동한 상태 
	 */
	static int mStateXX = RIGHT;
	static int mPaddingTop = 60;
	static int mEndX = 280, mStartX = 480, mDistanceX = mStartX;
	static float mCurrentLineX = mStartX;
	
	/**
	 * Fragment가 올라오는 레이아웃
	 */
	static LinearLayout mFrgLayout;
	
	/**
	 * This uses the same easing as the radio screen: a quarter of the remaining distance per
	 * message, snapping once within 10 pixels. It returns at once after onDestroy has released the
	 * layout, so a queued step never touches a null view.
	 */
	private static Handler mMoveHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			if (mFrgLayout == null) {
				return;
			}
			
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
			mFrgLayout.setPadding((int)mCurrentLineX,mPaddingTop,0,0);
			if (mCurrentLineX != mDistanceX) {
				this.sendEmptyMessage(0);
			}
		}
	};
	private String[] mRoadNames;
	/**
	 * There is one bucket per road name, so a bucket's index, its list row and the numeric road
	 * code all line up.
	 */
	private List<List<Road>> mRoadList;
	private ListView mListView;
	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;
	private HttpResponseHandler mResHandler;
	private boolean mAlreadyLoaded;
	private TrafficFragment mRightFragment;
	
	private TitleBar mTitleBar;
	private boolean mIsVertical = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_channel_traffic);
		
		initContentView();
		init();
		if(mResHandler == null)
		{
			mResHandler = new HttpResponseHandler(this){
				@Override
				public void onSuccess(String response) {
					U.v("1. 성공");
					super.onSuccess(response);
					parseResponseBodye(response);
				}
			};
			// 중간 레이아웃 설정.
			mFrgLayout = (LinearLayout)findViewById(R.id.moveLayout);
			mStateXX = RIGHT;
			mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
			
		}
	}
	
	public void onClickPhotoHandler(View v) {
	}
	
	/**
	 * A drag of under one pixel on both axes is ignored. Otherwise a leftward drag from RIGHT
	 * targets mEndX, a rightward drag from LEFT targets mStartX, and a drag toward the side
	 * already reached returns before an animation is posted.
	 */
	public static void move(float touch_x1, float touch_y1, float touch_x2, float touch_y2, int mAngleWay){
		
		float dy = touch_x1 - touch_x2;
		float dx = touch_y1 - touch_y2;
		
		
		
		if(Math.abs(dy) < 1 && Math.abs(dx) < 1){
			return;
		}
		
		switch(mAngleWay){
		case ANGLE_00:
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
		requestTrafficList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static layout is released only if this instance created it, so a newer instance
		// keeps its panel.
		if (mFrgLayout != null && mFrgLayout.getContext() == this) {
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
		
	}
	
	private final void requestTrafficList() {
		if(mAlreadyLoaded)
		{
			
		}else
		{
			// Requests the "TR" information list; later resumes skip this once a response has been
			// parsed.
			RequestParams params = HttpHelper.getInformationParams("TR");
			HttpHelper.get("/mobilenews5/information", params, mResHandler);
		}
	}
		
	private final void parseResponseBodye(String response) {
		try {
			List<Road> totalList = JsonHelper.parseJsonArray(response, Road.class);
			// The buckets are emptied first so that roads from an earlier response do not pile up.
			for (List<Road> bucket : mRoadList) {
				bucket.clear();
			}
			List<Road> subList = null;
			int roadCount = totalList.size();
			for(int i=0;i<roadCount;i++)
			{
				Road road = totalList.get(i);
				// NumberUtils.toInt yields 0 for a null or non-numeric code, so such roads land in
				// bucket 0. A code of "3" goes to bucket 3, while a code at or above the bucket
				// count throws, which aborts the parse and leaves mAlreadyLoaded false.
				subList = mRoadList.get(NumberUtils.toInt(road.code));
				subList.add(road);
			}
			// subList is the bucket of the last road sorted, or null when the array was empty.
			if(subList !=null && subList.size() > 0)
			{
				// 새로운 프레그먼트에 전달하기 위해 이 리스너를 잠시 호출.
				mItemClickListener.onItemClick(null, null, 0, 0);
			}
			if(mIsVertical){
				setSizeLayoutParamsVertical();
			} else {
				setSizeLayoutParamsHorizontal();
			}
			
			// The first parsed response stops later resumes from fetching again.
			mAlreadyLoaded = true;
		} catch (Exception e) {
			Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()),e);	
		}
	}
	
	/**
	 * Builds one empty ArrayList bucket per road name and shows those names in the list, so a row
	 * position can index mRoadList directly.
	 */
	private final void init() {
		mRightFragment = ((TrafficFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight));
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
		
		mListView = (ListView)findViewById(R.id.lstLeft);
		mListView.setAdapter(new ArrayAdapter(this, R.layout.i_road_name, R.id.txtTitle, mRoadNames));
		mListView.setOnItemClickListener(mItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The bounds check keeps both a real click and the call made with nulls from indexing
			// past the buckets.
			if(mRightFragment != null && (mRoadList  != null) && position < mRoadList.size())
			{
				try
				{
					List<Road> list = mRoadList.get(position);
					sendDataFragment(list, position);
				}catch(Exception e)
				{
					Log.e("<MBC_NEWS>",StringUtils.defaultString(e.getMessage()),e);	
				}
			}
			
		}
	};
	/**
	 * The cast holds because init creates every bucket as an ArrayList. The caller must ensure
	 * mRightFragment is non-null, as the click listener does.
	 */
	public void sendDataFragment(List<Road> list, int position)
	{
		Bundle b = new Bundle();
		b.putInt("mbc.selected_index", position);
		b.putParcelableArrayList("mbc.list", (ArrayList<? extends Parcelable>) list);
		mRightFragment.onReceived(b);
	}

	@Override
	protected void initContentView() {
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
		initTitleBar();
		mRightFragment = ((TrafficFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight));
		mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
		super.initContentView();
	}

	@Override
	protected void initContentViewForPort() {
		// In portrait the panel slides between 480 and 160; landscape uses 280 as the open
		// position. Both reset the panel to its start.
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();
		mPaddingTop = 60;
		mEndX = 160;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = true;
	}
	
	@Override
	protected void initContentViewForLand() {
		setSizeLayoutParamsHorizontal();
		super.initContentViewForLand();
		mPaddingTop = 60;
		mEndX = 280;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = false;
	}
	
	private void setSizeLayoutParamsVertical() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		ExpandableListView lv = (ExpandableListView) findViewById(R.id.lstMenu);
		// This subtracts the menu list's current width, e.g. 800 minus 240 gives 560. Before
		// layout, getWidth returns 0, so the full display width is used.
		mSizeLayoutWidth = display.getWidth() - lv.getWidth();
		U.v(mSizeLayoutWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
	
	private void setSizeLayoutParamsHorizontal() {
		// In landscape the size layout fills its parent in both directions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
}
