/*
 * Shows a headline news screen that downloads one JSON document of article lists and lays it out
 * by orientation. A successful response goes to parseResponseBody, which sets mAlreadyLoaded only
 * after parsing to the end, so onResume keeps requesting until one load completes. In portrait it
 * fills a photo pager and a news pager, and each selected news page receives a six-item slice
 * through the registered data receiver. In landscape it builds four sliding panels, TL, TR, BL and
 * BR, split by a movable cross line, and fills each with article views. Images come from one
 * background thread per item, which hands the bitmap to the mAfterDown handler keyed by panel code
 * and index. Touch swipes on the panels are bucketed by angle and animate the cross line through
 * mMoveHandler, and rectangle checks decide which panels still accept touches.
 */
package com.drasato.news.hd.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.adapter.page.GeneralAdapter;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.listener.OnDataSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.adapter.page.MainPortNewsPageAdapter;
import com.drasato.news.hd.adapter.page.MainPortPageAdapter;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.GridFragment;
import com.drasato.news.hd.widget.bar.NavigationBar;
import com.drasato.news.hd.widget.drawer.BLSlidingDrawer;
import com.drasato.news.hd.widget.drawer.BRSlidingDrawer;
import com.drasato.news.hd.widget.drawer.TLSlidingDrawer;
import com.drasato.news.hd.widget.drawer.TRSlidingDrawer;
import com.drasato.news.hd.widget.item.ArticleItem;
import com.drasato.news.hd.widget.item.TextWithinPhotoItem;
import com.drasato.news.hd.widget.part.LargePhotoPart;
import com.alririo.http.RequestParams;
import com.alririo.widget.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for touches on the four landscape drawers and acts as an OnDataSender, so a receiver
 * registered through setDataReceiver gets pages of the portrait news list.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnTouchListener , OnDataSender {

	/**
	 * Bundle keys written into each portrait news item built from the TR articles in
	 * parseResponseBody.
	 */
	public static final String BN_PORT_MAIN_PHOTO = "port_main_photo";
	public static final String BN_PORT_MAIN_TITLE = "port_main_title";
	public static final String BN_PORT_MAIN_CONTENT = "port_main_content";
	public static final String BN_PORT_MAIN_ID = "port_main_id";

	// 상/하 Pager Instance Views
	private CirclePageIndicator mTopIndicator;
	/**
	 * Shows the TL articles as photos through mPortPhotoAdapter, with mTopIndicator bound to it.
	 */
	private ViewPager mTopPager;

	private MainPortPageAdapter mPortPhotoAdapter;

	private CirclePageIndicator mBottomIndicator;
	/**
	 * mMainNewsPager shows the TR articles. mBottomPager switches between the four bottom pages
	 * chosen by the buttons in mLayButton.
	 */
	private ViewPager mMainNewsPager;
	private ViewPager mBottomPager;

	private MainPortNewsPageAdapter mPortNewsAdapter;
	/**
	 * Last portrait news list that was built, and null until a portrait parse reaches that point;
	 * initPageContent slices it six items per page.
	 */
	private List<Bundle> mPortMainList;

	/**
	 * Its children are the bottom-page buttons; onClickHandler clears the selected state of each
	 * child before it selects one.
	 */
	private LinearLayout mLayButton;

	/**
	 * parseResponseBody sets the flag only when it parses to the end, so a failed request or
	 * parse is retried on the next onResume.
	 */
	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(final String content) {
			super.onSuccess(content);

			// Any parse error is caught inside parseResponseBody, so a bad body only leaves the
			// load flag unset.
			parseResponseBody(content);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);


		// The stored flag defaults to false, so when no value has been saved the guide screen is
		// launched.
		Boolean guideDisplay = ((MainApplication)getApplication()).getApplicationPreference("guide to show or not", false);

		if(!guideDisplay) {
			// The guide is started on top, and this activity still builds its own content below.
			initGuide();
		}

		// nBar must be assigned here because onResume calls initHomeButton on it.
		nBar = (NavigationBar) findViewById(R.id.navBar);
		initContentView();

	}

	private void initGuide() {

		Intent i = new Intent(this, GuideActivity.class);
		// NO_HISTORY keeps the guide out of the back stack once the user leaves it, and
		// NO_ANIMATION skips the transition into it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, but requestHeadLineList sends nothing once a response has been
		// fully parsed.
		requestHeadLineList();
		nBar.initHomeButton();
	}

	/**
	 * Sends the headline request only while mAlreadyLoaded is false. The reply reaches
	 * parseResponseBody through mResHandler.
	 */
	protected final void requestHeadLineList() {
		if( !mAlreadyLoaded ) {
			RequestParams params = HttpHelper.getListParams(getString(R.string.param_headline_tab_all), 0);
			HttpHelper.get("/mobilenews5/news", params, this.mResHandler);
		}
	}

	@Override
	protected final void parseResponseBody(String responseBody) {

		try {
			JSONObject json = new JSONObject(responseBody);
			JSONArray array = null;
			JSONObject[] arrayTL;
			JSONObject[] arrayTR;

			{
				JSONObject obj = json.getJSONObject(getString(R.string.param_headline_tab_tl));
				array = obj.getJSONArray("articles");

				arrayTL = new JSONObject[array.length()];
				for(int i = 0; i < array.length(); i++) {
					// Each element is read as a string and parsed again, which yields a JSONObject
					// whether the element is an object or a JSON-encoded string.
					arrayTL[i] = new JSONObject(array.getString(i));
				} // for
			}

			{
				JSONObject obj = json.getJSONObject(getString(R.string.param_headline_tab_tr));
				array = obj.getJSONArray("articles");

				arrayTR = new JSONObject[array.length()];
				for(int i = 0; i < array.length(); i++) {
					arrayTR[i] = new JSONObject(array.getString(i));
				} // for
			}

			if(mOrientation == VERTICAL) {

				List<Bundle> MainPortLargePhotoList = new ArrayList<Bundle>();
				for(int i = 0; i < arrayTL.length; i++) {
					Bundle PortLargePhotoBundle = new Bundle();
					// The photo adapter reads the "mbc." keys; the id is the article's index in
					// the TL array.
					PortLargePhotoBundle.putInt("mbc.id", i);
					PortLargePhotoBundle.putString("mbc.title", arrayTL[i].get("title").toString());
					// The adapter gets the URL returned by ImageUtil.getImageResize with 96 and
					// 54, not the raw imgurl_l value.
					PortLargePhotoBundle.putString("mbc.photo", ImageUtil.getImageResize(arrayTL[i].get("imgurl_l").toString(), 96, 54));
					MainPortLargePhotoList.add(PortLargePhotoBundle);
				}
				mPortPhotoAdapter.setListData(MainPortLargePhotoList);
				mPortPhotoAdapter.notifyDataSetChanged();

				List<Bundle> MainNewsList = new ArrayList<Bundle>();
				for(int i = 0; i < arrayTR.length; i++) {
					Bundle MainNewsListBundle = new Bundle();
					MainNewsListBundle.putInt(BN_PORT_MAIN_ID, i);
					MainNewsListBundle.putString(BN_PORT_MAIN_TITLE, arrayTR[i].get("title").toString());
					MainNewsListBundle.putString(BN_PORT_MAIN_CONTENT, arrayTR[i].get("text").toString());
					MainNewsListBundle.putString(BN_PORT_MAIN_PHOTO, ImageUtil.getImageResize(arrayTR[i].get("imgurl_l").toString(), 96, 54));
					MainNewsList.add(MainNewsListBundle);
				}

				mPortNewsAdapter.setListData(MainNewsList);
				// The indicator is bound to the news pager only after the data is set. The page
				// change listener attached to it in initContentViewForPort is what calls
				// initPageContent.
				mBottomIndicator.setViewPager(mMainNewsPager);
				mPortNewsAdapter.notifyDataSetChanged();

				// Kept so that later page selections can slice the same list.
				mPortMainList = MainNewsList;

				 // Moving to page 2 and then back to 1 makes the pager report a fresh selection of
				 // page 1, even when it already sat there, so that page gets its content.
				 mMainNewsPager.setCurrentItem(2);
				 mMainNewsPager.setCurrentItem(1);
			}

			if(mOrientation != VERTICAL) {
				// Fills up to four title slots in setTLTitle's order: top-left, top-right,
				// bottom-right, bottom-left. Missing ones are blank. Example: two articles set the
				// top-left and top-right titles and leave both bottom texts empty.
				if(arrayTL.length == 0) {
					setTLTitle(
							"",
							"",
							"",
							""
							);
				} else if(arrayTL.length == 1) {
					setTLTitle(
							arrayTL[0].get("title").toString(),
							"",
							"",
							""
							);
				} else if(arrayTL.length == 2) {
					setTLTitle(
							arrayTL[0].get("title").toString(),
							arrayTL[1].get("title").toString(),
							"",
							""
							);
				} else if(arrayTL.length == 3) {
					setTLTitle(
							arrayTL[0].get("title").toString(),
							arrayTL[1].get("title").toString(),
							arrayTL[2].get("title").toString(),
							""
							);
				} else if(arrayTL.length >= 4) {
					setTLTitle(
							arrayTL[0].get("title").toString(),
							arrayTL[1].get("title").toString(),
							arrayTL[2].get("title").toString(),
							arrayTL[3].get("title").toString()
							);
				} // else if

				// Starts one download per TL article with panel code 0. setTLPhoto places only
				// indexes 0 to 3, so bitmaps for later indexes are not shown.
				for(int i = 0; i < arrayTL.length; i++) {
					mBitmapDownThread = new BitmapDownThread(0, i, arrayTL[i].getString("imgurl_l"));
					mBitmapDownThread.start();
				} // for

				// The TR table always takes 15 articles. With three columns this gives mMok 5 and
				// mNamerge 0, which is five full rows. Articles 15 to 17 fill the three header
				// widgets below.
				mSizeTR = 15;

				mMok = mSizeTR / 3;
				mNamerge = mSizeTR % 3;

				createItemTR(this, mTRTableView, mSizeTR, mMok, mNamerge, 3, arrayTR, mArrTR);

				// TR Widget 제작
				setTRTitle(
					arrayTR[15].get("title").toString(),
					arrayTR[16].get("title").toString(),
					arrayTR[17].get("title").toString()
				);

				// The header photos are downloaded off the main thread.
				setTRPhoto(
					arrayTR[15].get("imgurl_l").toString(),
					arrayTR[16].get("imgurl_l").toString(),
					arrayTR[17].get("imgurl_l").toString()
				);

				// BL Widget===================================================================================================================
				JSONObject objBL = json.getJSONObject(getString(R.string.param_headline_tab_bl));
				// The BL articles are parsed only in landscape, the same way as TL and TR.
				array = objBL.getJSONArray("articles");

				JSONObject[] arrayBL = new JSONObject[array.length()];
				for(int i = 0; i< array.length(); i++) {
					arrayBL[i] = new JSONObject(array.getString(i));
				}

				// NUM is 6 columns. Example: 14 articles give mMok 2 and mNamerge 2, so three
				// rows, with the last row holding two items and four placeholders.
				mSizeBL = arrayBL.length;

				mMok = mSizeBL / NUM;
				mNamerge = mSizeBL % NUM;

				createItemBL(this, mBLTableView, mSizeBL, mMok, mNamerge, NUM, arrayBL, mArrBL);

				// BR Widget===================================================================================================================
				JSONObject objBR = json.getJSONObject(getString(R.string.param_headline_tab_br));
				array = objBR.getJSONArray("articles");

				JSONObject[] arrayBR = new JSONObject[array.length()];
				// Reads exactly the first 10 BR articles. A shorter array throws here, which lands
				// in the catch below and leaves the load flag unset.
				for(int i = 0; i < 10; i++) {
					arrayBR[i] = new JSONObject(array.getString(i));
				}

				// Ten items in six columns give mMok 1 and mNamerge 4: two rows, with two
				// placeholders at the end of the second.
				mSizeBR = 10;

				mMok = mSizeBR / NUM;
				mNamerge = mSizeBR % NUM;

				createItemBR(this, mBRTableView, mSizeBR, mMok, mNamerge, NUM, arrayBR, mArrBR);

				TextView space= (TextView)findViewById(R.id.spaceTextView);
				// Hidden only once all landscape panels have been filled.
				space.setVisibility(View.GONE);

			}

			// Only a response parsed to the end stops later resumes from requesting again.
			mAlreadyLoaded = true;

		} catch(Exception e) {
			// StringUtils.defaultString turns a null exception message into an empty string before
			// it is logged.
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	/**
	 * Sends the six news items for the given page to the registered receiver, unless that receiver
	 * already has its data. Example: position 2 with 15 items gives idxStart 12 and idxEnd 18,
	 * clamped to 15, so items 12 to 14 are sent. position * 6 must not exceed the list size, or
	 * subList throws.
	 */
	private void initPageContent(int position) {
		if(mDataReceiver != null) {
			if(mPortMainList != null) {
				// The receiver set through setDataReceiver must be a GridFragment for this cast to
				// succeed.
				GridFragment f = (GridFragment)mDataReceiver;

				if(!f.isAlreadyDataReceived()) {
					final int NUM_ITEM_PER_PAGE = 6;
					int idxStart = position * NUM_ITEM_PER_PAGE;
					int idxEnd = idxStart + NUM_ITEM_PER_PAGE;
					int idxMax = mPortMainList.size();
					if(idxEnd > idxMax) {
						idxEnd = idxMax;
					} // if

					Bundle b = new Bundle();
					// The slice is copied into a new ArrayList because putParcelableArrayList
					// takes an ArrayList; each Bundle element is Parcelable.
					b.putParcelableArrayList("mbc.list", new ArrayList<Bundle>(mPortMainList.subList(idxStart, idxEnd)));

					f.onReceived(b);
				} // if
			} // if
		} // if
	}

	/**
	 * Lays the BL articles out as a grid of num columns in lay. The row count is mok, or mok + 1
	 * when namerge leaves a partial row. Each item gets its title, and its photo arrives later
	 * through a download with panel code 2 and its index. Cells past size are filled with empty
	 * ImageViews so the last row keeps the same column widths. arr is appended to and then read
	 * from index 0, so it is expected to be empty on entry. mTableRow is shared with the other
	 * create methods and replaced on each call.
	 */
	private void createItemBL(Context con, TableLayout lay, int size, int mok, int namerge, int num, JSONObject[] obj, ArrayList<TextWithinPhotoItem> arr) {
		if(namerge == 0) {
			mTableRow = new TableRow[mok];
		} else {
			mTableRow = new TableRow[mok+1];
		}

		for(int i = 0; i < mTableRow.length; i++) {
			mTableRow[i] = new TableRow(con);
			// The TableLayout.LayoutParams passed to lay.addView below replace these row params.
			mTableRow[i].setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 with FILL_PARENT width shares each row equally among its num cells.
		params.weight = 1.0f;
		params.topMargin = 5;
		params.bottomMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;

		mItemBL = new TextWithinPhotoItem[size];
		// The BL drawer is given the same array of parsed BL articles.
		mBLSlidingDrawer.blarry = obj;
		try {
			// An exception while building item i ends this loop without logging, and items from i
			// onward are not created.
			for(int i = 0; i < size; i++) {
				mItemBL[i] = new TextWithinPhotoItem(this);

				mItemBL[i].setTitle(obj[i].getString("title"));

				mBitmapDownThread = new BitmapDownThread(2, i, obj[i].getString("imgurl_l"));
				mBitmapDownThread.start();

				arr.add(mItemBL[i]);
				arr.get(i).setPostion(i);
			}
		} catch(Exception e) {
		}

		// cnt counts cells across all rows. Example: size 10 and num 6 put items 0 to 5 in row 0,
		// items 6 to 9 in row 1, and placeholders in cells 10 and 11.
		int cnt = 0;
		for(int i = 0; i < mTableRow.length; i++) {
			for(int j = 0; j < num; j++) {
				if(size > cnt) {
					mTableRow[i].addView(arr.get(cnt), params);
				} else {
					mTableRow[i].addView(new ImageView(this), params);
				}
				cnt++;
			}

			lay.addView(mTableRow[i], new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Same grid building as createItemBL, but for BR items with download panel code 3, and nothing
	 * is handed to the drawer.
	 */
	private void createItemBR(Context con, TableLayout lay, int size, int mok, int namerge, int num, JSONObject[] obj, ArrayList<TextWithinPhotoItem> arr) {
		if(namerge == 0) {
			mTableRow = new TableRow[mok];
		} else {
			mTableRow = new TableRow[mok+1];
		}

		for(int i = 0; i < mTableRow.length; i++) {
			mTableRow[i] = new TableRow(con);
			mTableRow[i].setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.topMargin = 5;
		params.bottomMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;

		mItemBR = new TextWithinPhotoItem[size];

		try {
			for(int i = 0; i < size; i++) {
				mItemBR[i] = new TextWithinPhotoItem(this);

				mItemBR[i].setTitle(obj[i].getString("title"));

				mBitmapDownThread = new BitmapDownThread(3, i, obj[i].getString("imgurl_l"));
				mBitmapDownThread.start();

				arr.add(mItemBR[i]);
				arr.get(i).setPostion(i);
			}
		} catch(Exception e) {
		}

		int cnt = 0;
		for(int i = 0; i < mTableRow.length; i++) {
			for(int j = 0; j < num; j++) {
				if(size > cnt) {
					mTableRow[i].addView(arr.get(cnt), params);
				} else {
					mTableRow[i].addView(new ImageView(this), params);
				}
				cnt++;
			}

			lay.addView(mTableRow[i], new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Same grid building for TR, but with ArticleItem cells that also take a description and a
	 * video URL. Each photo URL goes through ImageUtil.getImageResize before being downloaded with
	 * panel code 1. The top margin is 6 instead of 5.
	 */
	private void createItemTR(Context con, TableLayout lay, int size, int mok, int namerge, int num, JSONObject[] obj, ArrayList<ArticleItem> arr) {
		if(namerge == 0) {
			mTableRow = new TableRow[mok];
		} else {
			mTableRow = new TableRow[mok+1];
		}

		for(int i = 0; i < mTableRow.length; i++) {
			mTableRow[i] = new TableRow(con);
			mTableRow[i].setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.topMargin = 6;
		params.bottomMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;

		mItemTR = new ArticleItem[size];

		try {
			for(int i = 0; i < size; i++) {
				mItemTR[i] = new ArticleItem(this);

				mItemTR[i].setArticleTitle(obj[i].getString("title"));
				mItemTR[i].setArticleContent(obj[i].getString("description"));
				mItemTR[i].setArticleVideoUrl(obj[i].getString("vodurl"));

				mBitmapDownThread = new BitmapDownThread(1, i, ImageUtil.getImageResize(obj[i].getString("imgurl_l"), 96, 54));
				mBitmapDownThread.start();

				arr.add(mItemTR[i]);
			}
		} catch(Exception e) {
			Log.e("", "arrlist.add error : " + e.getMessage());
			e.printStackTrace();
		}


		// Layout errors are logged here instead of propagating, so parseResponseBody still goes on
		// to fill the TR header widgets.
		try {
			int cnt = 0;
			for(int i = 0; i < mTableRow.length; i++) {
				for(int j = 0; j < num; j++) {
					Log.e("", "i : " + i + "  j : " + j + "  mok : " + mok + "  size : " + size + "    cnt : " + cnt + "   num : " + num);
					if(size > cnt) {
						mTableRow[i].addView(arr.get(cnt), params);
					} else {
						mTableRow[i].addView(new ImageView(this), params);
					}
					cnt++;
				}

				lay.addView(mTableRow[i], new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		} catch(Exception e) {
			Log.e("", "layout.addView error : " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onClickHandler(View v) {
		for(int i=0; i<mLayButton.getChildCount(); i++){
			final View childView = mLayButton.getChildAt(i);
			childView.setSelected(false);
		}

		int vid = v.getId();

		switch (vid) {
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

	/**
	 * Toggles the location picker panel between visible and gone.
	 */
	public void onClickLocationHandler(View v) {
		RelativeLayout location = (RelativeLayout)findViewById(R.id.laySelectLocation);
		if(location.getVisibility() == View.VISIBLE) {
			location.setVisibility(View.GONE);
		} else {
			location.setVisibility(View.VISIBLE);
		}
	}

	private ViewPager.OnPageChangeListener mPortNewsPageChangeListner = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int num) {
			U.v("onPageSelected");
			U.v(num);
			// The selected page is kept in a static field before its content is pushed.
			PORT_PAGE_POSITION = num;
			initPageContent(num);
		}
	};

	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();

		mLayButton = (LinearLayout)findViewById(R.id.layButton);
		mLayButton.getChildAt(0).setSelected(true);

		mPortPhotoAdapter = new MainPortPageAdapter(this, getSupportFragmentManager());
		mPortNewsAdapter = new MainPortNewsPageAdapter(getSupportFragmentManager());

		mTopPager = (ViewPager)findViewById(R.id.layTopPager);
		mTopPager.setAdapter(mPortPhotoAdapter);

		mTopIndicator = (CirclePageIndicator)findViewById(R.id.topIndicator);
		mTopIndicator.setViewPager(mTopPager);

		mMainNewsPager = (ViewPager)findViewById(R.id.layMainPager);
		mMainNewsPager.setAdapter(mPortNewsAdapter);

		mBottomIndicator = (CirclePageIndicator)findViewById(R.id.bottomIndicator);
		mBottomIndicator.setOnPageChangeListener(mPortNewsPageChangeListner);

		mBottomPager = (ViewPager)findViewById(R.id.layBottomPager);
		mBottomPager.setAdapter(new GeneralAdapter(this, getSupportFragmentManager(), R.array.PAGES_MAIN_BOTTOM));
	}

	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();

		initView();

		initTL();
		initTR();
		initBL();
		initBR();

		MainLayoutSetting ms = new MainLayoutSetting(this);

		ms.setLayout();
	}

	/**
	 * Panel codes. They are used as mCurrentPage values, as msg.arg1 of image downloads, and as
	 * indexes into the mBox arrays.
	 */
	public static final int TL = 0;
	public static final int TR = 1;
	public static final int BL = 2;
	public static final int BR = 3;

	/**
	 * Positions of the cross line on one axis: MIDDLE is the centre, LEFT and RIGHT apply to x,
	 * TOP and BOTTOM to y.
	 */
	private static final int MIDDLE = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int TOP = 3;
	private static final int BOTTOM = 4;

	/**
	 * Last page selected in the portrait news pager.
	 */
	public static int PORT_PAGE_POSITION = 0;

	/**
	 * Each animation step moves the line by a quarter of the distance left. Example: from 640 to
	 * 1280 the x positions go 800, 920, 1010 and so on, until the gap drops below 5 and the value
	 * snaps to 1280.
	 */
	private static final float SPEEDX = 4f;

	/**
	 * Page indexes of mBottomPager used by onClickHandler.
	 */
	private static final int PAGE_BOTTOM_HOT_CORNER = 0;
	private static final int PAGE_BOTTOM_CHANNEL = 1;
	private static final int PAGE_BOTTOM_STOCK = 2;
	private static final int PAGE_BOTTOM_WEATHER = 3;

	/**
	 * Current state of the cross line on each axis. Both start at the centre, and they change only
	 * when the line lands exactly on 0, the centre or the far edge.
	 */
	private int mStateXX = MIDDLE;
	private int mStateYY = MIDDLE;

	/**
	 * Last swipe bucket from getAngle: 0, 45 or 90. It is -1 before the first swipe.
	 */
	private int mAngleWay = -1;

	private static final int ANGLE_NULL = -1;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_45 = 45;
	private static final int ANGLE_90 = 90;

	/**
	 * The value onTouch returns. It is set true on each event, and on ACTION_UP it becomes whether
	 * moveView started an animation.
	 */
	public static boolean mIsTouchFlag = true;

	/**
	 * Screen rectangles of the four panels, derived from the cross line position.
	 */
	private Rect mRectTL = new Rect();
	private Rect mRectTR = new Rect();
	private Rect mRectBL = new Rect();
	private Rect mRectBR = new Rect();

	/**
	 * mBoxXX[r] is 1 when panel r's rectangle fully contains panel XX's rectangle. getCheckHit(XX)
	 * turns any 1 into "inactive".
	 */
	private int[] mBoxTL = new int[4];
	private int[] mBoxTR = new int[4];
	private int[] mBoxBL = new int[4];
	private int[] mBoxBR = new int[4];

	/**
	 * Only active panels can become mCurrentPage in whereIsDown.
	 */
	private boolean mIsActivateTL = true;
	private boolean mIsActivateTR = true;
	private boolean mIsActivateBL = true;
	private boolean mIsActivateBR = true;

	/**
	 * True while mMoveHandler is animating; onTouch ignores events until it is cleared.
	 */
	private boolean mIsAnimation = false;

	static TLSlidingDrawer mTLSlidingDrawer;
	static TRSlidingDrawer mTRSlidingDrawer;
	static BLSlidingDrawer mBLSlidingDrawer;
	static BRSlidingDrawer mBRSlidingDrawer;

	/**
	 * Scratch row array shared by the three create methods.
	 */
	private TableRow[] mTableRow = null;

	/**
	 * When the width is above 1024, the layout height is fixed at 670 rather than read from the
	 * display.
	 */
	private int mDisplayWidth; // 디스플레이 가로 사이즈
	private int mDisplayHeight; // 디스플레이 세로 사이즈
	private int mCenterX; // ( 디스플레이 가로 사이즈 / 2 )
	private int mCenterY;

	private float mFirstTouchX;
	private float mFirstTouchY;

	/**
	 * Target coordinates the line animates toward, not differences. moveView sets them and
	 * mMoveHandler approaches them.
	 */
	private float mDistanceX;
	private float mDistanceY;

	/**
	 * Floats so that the fractional animation steps accumulate.
	 */
	private float mCurrentLineX;
	private float mCurrentLineY;

	/**
	 * Panel code of the last touch that landed on an active panel. If a touch lands on none, the
	 * previous value stays.
	 */
	private int mCurrentPage;

	/**
	 * Slope and intercept of the straight path y = mA * x + mC used for 45-degree moves.
	 */
	float mA;
	float mC;

	/**
	 * Indexed by msg.arg2 when a downloaded bitmap arrives.
	 */
	private TextWithinPhotoItem[] mItemBL;
	private TextWithinPhotoItem[] mItemBR;
	private ArticleItem[] mItemTR;

	/**
	 * Filled by the create methods and read back by index while the grids are laid out.
	 */
	private ArrayList<TextWithinPhotoItem> mArrBL = new ArrayList<TextWithinPhotoItem>();
	private ArrayList<TextWithinPhotoItem> mArrBR = new ArrayList<TextWithinPhotoItem>();
	private ArrayList<ArticleItem> mArrTR =new ArrayList<ArticleItem>();

	public static int mSizeBL = 0;
	private int mSizeTR = 0;
	private int mSizeBR = 0;

	/**
	 * Scratch values: mMok is the item count divided by the column count, and mNamerge is the
	 * remainder.
	 */
	private int mMok = 0;
	private int mNamerge = 0;

	/**
	 * Column count for the BL and BR grids.
	 */
	private final int NUM = 6;

	private NavigationBar nBar;

	// TopLeft
	private LargePhotoPart mTLTopLeftWdg;
	private LargePhotoPart mTLTopRightWdg;
	private ImageView mTLBottomLeftImg;
	private ImageView mTLBottomRightImg;
	private TextView mTLBottomLeftTxt;
	private TextView mTLBottomRightTxt;
	/**
	 * Holds only the last thread started; each new download overwrites it.
	 */
	private BitmapDownThread mBitmapDownThread;

	// TopRight
	private TextWithinPhotoItem mTRLeft;		// LEFT
	/**
	 * Header widgets for TR articles 15, 16 and 17.
	 */
	private TextWithinPhotoItem mTRCenter;	// CENTER
	private TextWithinPhotoItem mTRRight;		// RIGHT

	private TableLayout mTRTableView;

	// BottomLeft
	private TableLayout mBLTableView;

	// BottomRight
	private TableLayout mBRTableView;

	JSONObject[] mArrayTL;
	JSONObject[] mArrayTR;
	JSONObject[] mArrayBL;
	JSONObject[] mArrayBR;

	/**
	 * Measures the area, places the drawers at the centre split, registers touches and builds the
	 * initial rectangles. Example: width 1280 gives height 670, mCenterY 460 and mCenterX 640.
	 * Width 1024 with display height 600 gives height 500, mCenterY 300 and mCenterX 512.
	 */
	private void initView() {
		mTLSlidingDrawer = (TLSlidingDrawer)findViewById(R.id.tl);
		mTRSlidingDrawer = (TRSlidingDrawer)findViewById(R.id.tr);
		mBLSlidingDrawer = (BLSlidingDrawer)findViewById(R.id.bl);
		mBRSlidingDrawer = (BRSlidingDrawer)findViewById(R.id.br);

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mDisplayWidth =  display.getWidth();
		if(mDisplayWidth> 1024){
			mDisplayHeight =  670;
			mCenterY = (mDisplayHeight / 2)+125;
		}else{
			mDisplayHeight = display.getHeight()-100;
			mCenterY = (mDisplayHeight / 2)+50;
		}
		mCenterX = mDisplayWidth / 2;


		setFirstPosition();


		mTLSlidingDrawer.setOnTouchListener(this);
		mTRSlidingDrawer.setOnTouchListener(this);
		mBLSlidingDrawer.setOnTouchListener(this);
		mBRSlidingDrawer.setOnTouchListener(this);

		mCurrentLineX = mCenterX;
		mCurrentLineY = mCenterY;
		initRect((int) mCurrentLineX, (int) mCurrentLineY);
	} // initView()

	private void setFirstPosition() {
		// TL is sized to reach the centre. The other three cover the area and use padding so their
		// content starts at the line.
		mTLSlidingDrawer.setLayoutParams(new android.widget.FrameLayout.LayoutParams(mCenterX, mCenterY));
		mTRSlidingDrawer.setPadding(mCenterX, 0, 0, 0);
		mBLSlidingDrawer.setPadding(0, mCenterY, 0, 0);
		mBRSlidingDrawer.setPadding(mCenterX, mCenterY, 0, 0);
	} // setFirstPosition()

	/**
	 * Recomputes the rectangle of the panel that just moved, then records whether it now fully
	 * covers each of the other three. The activation flag set at the start of each case is
	 * overwritten by getCheckHit after the switch.
	 */
	private void setRect(int x, int y) {

		switch (mCurrentPage) {

		case 0:
			mIsActivateTL = true;
			setRectTL(x, y);

			checkHitRect(mRectTL, TL, mRectTR, TR);
			checkHitRect(mRectTL, TL, mRectBL, BL);
			checkHitRect(mRectTL, TL, mRectBR, BR);

			break;

		case 1:
			mIsActivateTR = true;
			setRectTR(x, y);

			checkHitRect(mRectTR, TR, mRectTL, TL);
			checkHitRect(mRectTR, TR, mRectBL, BL);
			checkHitRect(mRectTR, TR, mRectBR, BR);

			break;

		case 2:
			mIsActivateBL = true;
			setRectBL(x, y);

			checkHitRect(mRectBL, BL, mRectTL, TL);
			checkHitRect(mRectBL, BL, mRectTR, TR);
			checkHitRect(mRectBL, BL, mRectBR, BR);

			break;

		case 3:
			mIsActivateBR = true;
			setRectBR(x, y);

			checkHitRect(mRectBR, BR, mRectTL, TL);
			checkHitRect(mRectBR, BR, mRectTR, TR);
			checkHitRect(mRectBR, BR, mRectBL, BL);

			break;

		} // switch
		mIsActivateTL = getCheckHit(TL);
		mIsActivateTR = getCheckHit(TR);
		mIsActivateBL = getCheckHit(BL);
		mIsActivateBR = getCheckHit(BR);

	} // setRect()

	private void checkHitRect(Rect r, int rr, Rect hit, int hh) {// rr: position of r, hh: position of hit
		// Rect.contains(Rect) includes shared edges and is false when r is empty. Example: after
		// TL grows to (0,0,1280,670), it contains TR's unchanged (640,0,1280,460), so mBoxTR[TL]
		// becomes 1.
		if (r.contains(hit)) {// true when hit lies entirely within r

			switch (hh) {

			case TL:
				mBoxTL[rr] = 1;
				break;

			case TR:
				mBoxTR[rr] = 1;
				break;

			case BL:
				mBoxBL[rr] = 1;
				break;

			case BR:
				mBoxBR[rr] = 1;
				break;

			} // switch

		} else {

			switch (hh) {

			case TL:
				mBoxTL[rr] = 0;
				break;

			case TR:
				mBoxTR[rr] = 0;
				break;

			case BL:
				mBoxBL[rr] = 0;
				break;

			case BR:
				mBoxBR[rr] = 0;
				break;

			} // switch

		} // else

	} // checkHitRect()

	/**
	 * Returns false when any panel's rectangle fully covers this one, so a covered panel stops
	 * taking touches.
	 */
	private boolean getCheckHit(int position) {
		switch (position) {

		case TL:
			for (int i = 0; i < mBoxTL.length; i++) {
				if (mBoxTL[i] == 1)
					return false;
			}

			break;

		case TR:
			for (int i = 0; i < mBoxTL.length; i++) {
				if (mBoxTR[i] == 1)
					return false;
			}

			break;

		case BL:
			for (int i = 0; i < mBoxTL.length; i++) {
				if (mBoxBL[i] == 1)
					return false;
			}

			break;

		case BR:
			for (int i = 0; i < mBoxTL.length; i++) {
				if (mBoxBR[i] == 1)
					return false;
			}

			break;

		} // switch

		return true;

	} // getCheckHit()

	/**
	 * Splits the area into four at (x, y). Example: (640, 460) in a 1280 by 670 area gives TL
	 * (0,0,640,460) and BR (640,460,1280,670).
	 */
	private void initRect(int x, int y) {
		mRectTL.set(0, 0,  x, y);
		mRectTR.set( x, 0, mDisplayWidth, y);
		mRectBL.set( 0,  y,  x, mDisplayHeight);
		mRectBR.set( x,  y, mDisplayWidth, mDisplayHeight);

	} // initRect()

	private void setRectTL(int x, int y) {
		mRectTL.set(0, 0,  x, y);
	} // setRectTL()

	private void setRectTR(int x, int y) {
		mRectTR.set( x, 0, mDisplayWidth, y);
	} // setRectTR()

	private void setRectBL(int x, int y) {
		mRectBL.set( 0,  y,  x, mDisplayHeight);
	} // setRectBL()

	private void setRectBR(int x, int y) {
		mRectBR.set( x,  y, mDisplayWidth, mDisplayHeight);
	} // setRectBR()

	/**
	 * At the centre, all four panels become active. Anywhere else, only the panel that moved stays
	 * active. This runs after setRect, so its result is the one whereIsDown uses.
	 */
	private void activateWhere(int currentPage) {
		if (mCurrentLineX == mCenterX && mCurrentLineY == mCenterY) {
			mIsActivateTL = true;
			mIsActivateTR = true;
			mIsActivateBL = true;
			mIsActivateBR = true;

		} else {
			mIsActivateTL = false;
			mIsActivateTR = false;
			mIsActivateBL = false;
			mIsActivateBR = false;

			switch (currentPage) {

			case TL:
				mIsActivateTL = true;
				break;

			case TR:
				mIsActivateTR = true;
				break;

			case BL:
				mIsActivateBL = true;
				break;

			case BR:
				mIsActivateBR = true;
				break;

			} // switch

		} // else

	} // activateWhere()

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		mIsTouchFlag = true;

		float x = event.getX();
		float y = event.getY();

		if (mIsAnimation){
			return false;
		}
		else {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN :
				whereIsDown(x, y);
				mFirstTouchX = x;
				mFirstTouchY = y;
				break;

			case MotionEvent.ACTION_UP :
				mAngleWay = getAngle(mFirstTouchX, mFirstTouchY, x, y);

				mIsTouchFlag = moveView(x, y);
				break;
			} // switch


			U.v("mIsTouchFlag : "+mIsTouchFlag);
			return mIsTouchFlag;
		}

	}
	private void whereIsDown(float x, float y) {
		// The checks run in TL, TR, BL, BR order, so where active rectangles overlap, the later
		// panel wins.
		if (mRectTL.contains((int) x, (int) y) && mIsActivateTL) {
			mCurrentPage = TL;
		}

		if (mRectTR.contains((int) x, (int) y) && mIsActivateTR) {
			mCurrentPage = TR;
		}

		if (mRectBL.contains((int) x, (int) y) && mIsActivateBL) {
			mCurrentPage = BL;
		}

		if (mRectBR.contains((int) x, (int) y) && mIsActivateBR) {
			mCurrentPage = BR;
		}

	} // whereIsDown()

	/**
	 * Buckets the swipe by the absolute atan2 angle in degrees. 0 to 21 or 164 to 180 is
	 * horizontal (0). 64 to 112 is vertical (90). Everything else is 45. Example: dx = 10, dy = 1
	 * gives about 5.7 degrees, so 0. A swipe with dy = 0 gives exactly 0 or 180 degrees, so 0 too.
	 */
	private int getAngle(float x, float y, float cx, float cy) {
		float dx = cx - x;
		float dy = cy - y;
		float radian = (float) Math.atan2(dy, dx);
		float angle = (float) (180 * radian / Math.PI);

		// The cast truncates: 21.9 degrees becomes 21 and counts as horizontal, while 163.5
		// becomes 163 and counts as 45. The absolute value makes upward and downward swipes fall
		// in the same bucket.
		int abAngle = (int) Math.abs(angle);

		if (abAngle >= 0 && abAngle < 22 || 163 < abAngle && abAngle <= 180) {
			return 0;
		} else if (63 < abAngle && abAngle < 113) {
			return 90;
		} else {
			return 45;
		}

	} // getAngle()

	/**
	 * Returns false for taps under 1 pixel on both axes and for moves the current line state does
	 * not allow. Otherwise it sets the target and starts the animation. The line is first snapped
	 * to the touched panel's inner corner, and the axis states are refreshed from it.
	 */
	private boolean moveView(float x, float y) {

		float differX = mFirstTouchX - x;
		float differY = mFirstTouchY - y;

		if(Math.abs(differX) < 1 && Math.abs(differY) < 1){
			return false;
		}

		mDistanceX = (int)mCurrentLineX;
		mDistanceY = (int)mCurrentLineY;

		switch(mCurrentPage) {
		case TL:
			// The inner corner is bottom-right for TL, bottom-left for TR, top-right for BL and
			// top-left for BR.
			mDistanceX = (int)(mCurrentLineX = mRectTL.right);
			mDistanceY = (int)(mCurrentLineY = mRectTL.bottom);
			break;

		case TR:
			mDistanceX = (int)(mCurrentLineX = mRectTR.left);
			mDistanceY = (int)(mCurrentLineY = mRectTR.bottom);
			break;

		case BL:
			mDistanceX = (int)(mCurrentLineX = mRectBL.right);
			mDistanceY = (int)(mCurrentLineY = mRectBL.top);
			break;

		case BR:
			mDistanceX = (int)(mCurrentLineX = mRectBR.left);
			mDistanceY = (int)(mCurrentLineY = mRectBR.top);
			break;
		}

		setStateLine((int)mCurrentLineX, (int)mCurrentLineY);

		switch (mAngleWay) {

		case ANGLE_90:
			// A downward swipe moves the line from TOP back to the centre, or from the centre to
			// the bottom edge, which only top panels may do. Example: line at the centre, TL
			// pressed, swipe down gives target y = mDisplayHeight.
			if(mFirstTouchY < y) {
				if(mStateYY == BOTTOM || (mStateYY == MIDDLE && (mCurrentPage == BL || mCurrentPage == BR))) {
					return false;
				} else if(mStateYY == TOP) {
					mDistanceY = mCenterY;
				} else {
					mDistanceY = mDisplayHeight;
				}
			} else {
				if(mStateYY == TOP || (mStateYY == MIDDLE && (mCurrentPage == TL || mCurrentPage == TR))) {
					return false;
				} else if(mStateYY == BOTTOM) {
					mDistanceY = mCenterY;
				} else {
					mDistanceY = 0;
				}
			}

			break;

		case ANGLE_00:
			// A rightward swipe moves the line from LEFT back to the centre, or from the centre to
			// the right edge, which only left panels may do.
			if(mFirstTouchX < x) {
				if(mStateXX == RIGHT || (mStateXX == MIDDLE && (mCurrentPage == TR || mCurrentPage == BR))) {
					return false;
				} else if(mStateXX == LEFT) {
					mDistanceX = mCenterX;
				} else {
					mDistanceX = mDisplayWidth;
				}
			} else {
				if(mStateXX == LEFT || (mStateXX == MIDDLE && (mCurrentPage == TL || mCurrentPage == BL))) {
					return false;
				} else if(mStateXX == RIGHT) {
					mDistanceX = mCenterX;
				} else {
					mDistanceX = 0;
				}
			}

			break;

		case ANGLE_45:
			// A diagonal swipe moves the line from the opposite corner back to the centre, or from
			// the centre to a corner. Example: line at the centre, TL pressed, swipe down-right
			// gives target (mDisplayWidth, mDisplayHeight), so TL grows to cover the whole area.
			if(mFirstTouchX < x && mFirstTouchY < y) {//Bottom Right
				if(mStateXX == RIGHT || mStateYY == BOTTOM || mCurrentPage == BL || mCurrentPage == TR || ((mStateXX == MIDDLE || mStateYY == MIDDLE) && mCurrentPage ==  BR) ) {
					return false;
				} else if(mStateXX == LEFT && mStateYY == TOP) {
					mDistanceX = mCenterX;
					mDistanceY = mCenterY;
				} else if(mStateXX == MIDDLE && mStateYY == MIDDLE && mCurrentPage != BR){
					mDistanceX = mDisplayWidth;
					mDistanceY = mDisplayHeight;
				}else {
					return false;
				}
			}
			else if(mFirstTouchX < x && mFirstTouchY > y) {//Top Right
				if(mStateXX == RIGHT || mStateYY == TOP || mCurrentPage == BR || mCurrentPage == TL ) {
					return false;
				} else if(mStateXX == LEFT && mStateYY ==BOTTOM) {
					mDistanceX = mCenterX;
					mDistanceY = mCenterY;
				} else if(mStateXX == MIDDLE && mStateYY == MIDDLE && mCurrentPage != TR){
					mDistanceX = mDisplayWidth;
					mDistanceY = 0;
				}else {
					return false;
				}
			}
			else if(mFirstTouchX > x && mFirstTouchY < y) {//Bottom Left
				if(mStateXX == LEFT || mStateYY == BOTTOM ||mCurrentPage == TL || mCurrentPage == BR || ((mStateXX == MIDDLE || mStateYY == MIDDLE) && mCurrentPage ==  BL)) {
					return false;
				} else if(mStateXX == RIGHT && mStateYY == TOP) {
					mDistanceX = mCenterX;
					mDistanceY = mCenterY;
				} else if(mStateXX == MIDDLE && mStateYY == MIDDLE && mCurrentPage != BL){
					mDistanceX = 0;
					mDistanceY = mDisplayHeight;
				}else {
					return false;
				}
			}
			else {//Top Left
				if(mStateXX == LEFT || mStateYY == TOP || mCurrentPage == TR || mCurrentPage == BL || ((mStateXX == MIDDLE || mStateYY == MIDDLE) && mCurrentPage ==  TL)) {
					return false;
				} else if(mStateXX == RIGHT && mStateYY == BOTTOM) {
					mDistanceX = mCenterX;
					mDistanceY = mCenterY;
				} else if(mStateXX == MIDDLE && mStateYY == MIDDLE && mCurrentPage != TL){
					mDistanceX = 0;
					mDistanceY = 0;
				}else {
					return false;
				}
			}

			// Fixes the straight path from the current line point to the target, so the animation
			// can follow it.
			makeFunction(mCurrentLineX, mCurrentLineY);

			break;
		}

		moveLine(mDistanceX, mDistanceY);

		return true;
	}

	private void makeFunction(float x, float y) {
		// Example: from (640, 460) to (1280, 670), mA = 210 / 640 = 0.328125 and mC = (588800 -
		// 428800) / 640 = 250. Check: 0.328125 * 640 + 250 = 460.
		mA = (mDistanceY - y) / (mDistanceX - x);
		mC = (mDistanceX * y - mDistanceY * x) / (mDistanceX - x);
	}

	private float getFunctionY(float x) {
		return mA * x + mC;
	}

	private void moveLine(float x, float y) {

		// Set before anything else, so touches arriving during the move are ignored.
		mIsAnimation = true;

		switch (mCurrentPage) {

		case TL:
			// The moving drawer is brought to the front so it draws over the panels it grows
			// across.
			mTLSlidingDrawer.bringToFront();
			break;

		case TR:
			mTRSlidingDrawer.bringToFront();
			break;

		case BL:
			mBLSlidingDrawer.bringToFront();
			break;

		case BR:
			mBRSlidingDrawer.bringToFront();
			break;

		} // switch

		mMoveHandler.sendEmptyMessage(0);

	} // moveLine()

	/**
	 * Each message moves the line one step, snaps each axis once it is within 5 pixels, and
	 * applies the new position to the moving drawer. It posts itself again with no delay until
	 * both axes reach the target. At the end it recomputes the rectangles and activation flags and
	 * clears mIsAnimation.
	 */
	private Handler mMoveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// For 45-degree moves, y is taken from the precomputed path, so the corner travels in
			// a straight line. The y snap below still lands it exactly on the target.
			if (mAngleWay == 45) {
				mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEEDX;
				mCurrentLineY = getFunctionY(mCurrentLineX);
			} else {
				mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEEDX;
				mCurrentLineY += (mDistanceY - mCurrentLineY) / SPEEDX;

			}

			if (Math.abs(mCurrentLineX - mDistanceX) < 5) {

				mCurrentLineX = mDistanceX;

				if (mDistanceX == 0)
					mStateXX = LEFT;

				if (mDistanceX == mCenterX)
					mStateXX = MIDDLE;

				if (mDistanceX == mDisplayWidth)
					mStateXX = RIGHT;
			}

			if (Math.abs(mCurrentLineY - mDistanceY) < 5) {

				mCurrentLineY = mDistanceY;

				if (mDistanceY == 0)
					mStateYY = TOP;

				if (mDistanceY == mCenterY)
					mStateYY = MIDDLE;

				if (mDistanceY == mDisplayHeight)
					mStateYY = BOTTOM;

			}



			// Exact float comparison works here because both axes were assigned their targets
			// directly just above.
			if (mCurrentLineX == mDistanceX && mCurrentLineY == mDistanceY ) {
				setRect((int) mDistanceX, (int) mDistanceY);
				activateWhere(mCurrentPage);
				mIsAnimation = false;
			}

			switch (mCurrentPage) {

			case TL:
				// TL grows from the top-left by size. TR spans the full width with left padding at
				// the line. BL spans the full height with top padding. BR changes only its
				// padding.
				mTLSlidingDrawer.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int) mCurrentLineX, (int) mCurrentLineY));
				break;

			case TR:
				mTRSlidingDrawer.setLayoutParams(new FrameLayout.LayoutParams(mDisplayWidth,(int)mCurrentLineY));
				mTRSlidingDrawer.setPadding((int) mCurrentLineX, 0, 0, 0);
				break;

			case BL:
				mBLSlidingDrawer.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int) mCurrentLineX, mDisplayHeight));
				mBLSlidingDrawer.setPadding(0, (int)mCurrentLineY, 0, 0);
				break;

			case BR:
				mBRSlidingDrawer.setPadding((int) mCurrentLineX, (int)mCurrentLineY, 0, 0);
				break;

			} // switch


			if ((mCurrentLineX != mDistanceX) || (mCurrentLineY != mDistanceY)) {
				mMoveHandler.sendEmptyMessage(0);
			}

		}

	};

	/**
	 * Sets an axis state only when the line sits exactly on 0, the centre or the far edge; other
	 * positions leave the old state.
	 */
	private void setStateLine(int x, int y) {

		if (x == 0)
			mStateXX = LEFT;

		if (x == mCenterX)
			mStateXX = MIDDLE;

		if (x == mDisplayWidth)
			mStateXX = RIGHT;


		if (y == 0)
			mStateYY = TOP;

		if (y == mCenterY)
			mStateYY = MIDDLE;

		if (y == mDisplayHeight)
			mStateYY = BOTTOM;

	} // setStateLine()

	/**
	 * Downloads and decodes one image on the calling thread and returns null on any failure.
	 * Android rejects network access from the main thread, so this must run on a background
	 * thread.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		URL mUrl = null;
		URLConnection conn = null;
		BufferedInputStream bis = null;

		try {
			mUrl = new URL(url);
			conn = mUrl.openConnection();
			conn.connect();

			bis = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(bis);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void initTL() {

		mTLTopLeftWdg = (LargePhotoPart)findViewById(R.id.TopLeft);
		mTLTopRightWdg = (LargePhotoPart)findViewById(R.id.TopRight);
		mTLBottomRightImg = (ImageView)findViewById(R.id.imgBottomRight);
		mTLBottomLeftImg = (ImageView)findViewById(R.id.imgBottomLeft);
		mTLBottomRightTxt = (TextView)findViewById(R.id.txtBottomRight);
		mTLBottomLeftTxt = (TextView)findViewById(R.id.txtBottomLeft);
	}

	/**
	 * Slots 0 to 3 are top-left, top-right, bottom-right and bottom-left, matching setTLTitle's
	 * argument order. Other numbers are ignored.
	 */
	private void setTLPhoto(int num, Bitmap bitmap) {
		switch(num) {
		case 0:
			mTLTopLeftWdg.setPhoto(bitmap);
			break;
		case 1:
			mTLTopRightWdg.setPhoto(bitmap);
			break;
		case 2:
			mTLBottomRightImg.setImageBitmap(bitmap);
			break;
		case 3:
			mTLBottomLeftImg.setImageBitmap(bitmap);
			break;
		}
	}

	private void setTLTitle(String TopLeft, String TopRight, String BottomRight, String BottomLeft) {
		mTLTopLeftWdg.setTitle(TopLeft);
		mTLTopRightWdg.setTitle(TopRight);
		mTLBottomRightTxt.setText(BottomRight);
		mTLBottomLeftTxt.setText(BottomLeft);
	}

	private void initTR() {
		mTRLeft = (TextWithinPhotoItem)findViewById(R.id.wdgLeft);
		mTRCenter = (TextWithinPhotoItem)findViewById(R.id.wdgCenter);
		mTRRight = (TextWithinPhotoItem)findViewById(R.id.wdgRight);

		mTRTableView = (TableLayout)findViewById(R.id.trTableLayout);
	}

	private void setTRPhoto(String left, String center, String right) {
		mTRLeft.setPhotoUrl(left);
		mTRCenter.setPhotoUrl(center);
		mTRRight.setPhotoUrl(right);
	}

	private void setTRTitle(String left, String center, String right) {
		mTRLeft.setTitle(left);
		mTRCenter.setTitle(center);
		mTRRight.setTitle(right);
	}

	private void initBL() {
		mBLTableView = (TableLayout)findViewById(R.id.blTableLayout);
	}

	private void initBR() {
		mBRTableView = (TableLayout)findViewById(R.id.brTableLayout);
	}

	/**
	 * Built when the activity is constructed, so it runs on the main thread, where views may be
	 * updated. arg1 is the panel code and arg2 the item index. Errors such as an item array not
	 * yet built are swallowed.
	 */
	private Handler mAfterDown = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try{
				switch(msg.arg1) {
				case TL:
					setTLPhoto(msg.arg2, (Bitmap)msg.obj);
					break;
				case TR:
					mItemTR[msg.arg2].setArticlePhoto((Bitmap)msg.obj);
					break;
				case BL:
					mItemBL[msg.arg2].setPhoto((Bitmap)msg.obj);
					break;
				case BR:
					mItemBR[msg.arg2].setPhoto((Bitmap)msg.obj);
					break;
				}// switch
			}catch (Exception e) {

			}
		}

	};

	/**
	 * Downloads one image and posts it to mAfterDown with its panel code and index. A bitmap that
	 * fails to decode is still posted, as null.
	 */
	class BitmapDownThread extends Thread {

		boolean mIsRun = true;
		int mWhere;
		int mNum;
		String mURL;

		BitmapDownThread(int where, int num,String url) {
			mWhere = where;
			mNum = num;
			mURL= url;
		}

		@Override
		public void run() {
			if(mIsRun) {


				try {
					URL mUrl = new URL(mURL);
					URLConnection conn = mUrl.openConnection();
					conn.connect();

					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					Bitmap bit = BitmapFactory.decodeStream(bis);

					// obtainMessage takes a message from the pool already targeted at mAfterDown.
					Message msg = mAfterDown.obtainMessage();
					msg.arg1 = mWhere;
					msg.arg2 = mNum;
					msg.obj = bit;

					// Cleared only after a successful download, so calling run again then does
					// nothing.
					mIsRun = false;
					mAfterDown.sendMessage(msg);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * The only receiver initPageContent sends pages to. setDataReceiver replaces it.
	 */
	private OnDataReceiver mDataReceiver;

	@Override
	public void addDataReceiver(OnDataReceiver receiver) {
	}

	@Override
	public void setDataReceiver(OnDataReceiver receiver) {
		mDataReceiver = receiver;
	}

}
