/*
 * Shows a finance screen: a four-row table that switches between stock and exchange figures, a
 * left list of finance articles, a right fragment showing the selected article, and a panel that
 * slides horizontally. onResume requests stock, exchange and article data until each has loaded.
 * The response handlers parse the JSON and fill the table or the list, and a list selection hands
 * the chosen article to the right fragment in a Bundle. The sliding panel lives in static fields,
 * driven by the static move method and a Handler that reposts itself, with resting positions set
 * per orientation. Thumbnails are fetched through a RemoteImageLoader and passed to the fragment
 * when they arrive.
 */
package com.drasato.news.hd.app.channel;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Articles;
import com.drasato.common.parcel.Exchange;
import com.drasato.common.parcel.Page;
import com.drasato.common.parcel.Stock;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.fragment.channel.FinanceFragment;
import com.drasato.news.hd.widget.drawer.U;
import com.drasato.news.hd.widget.row.FinanceTableRow;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.Formatter;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.PullListView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class FinanceActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	
	private static final int DEF_LOAD_COUNT = 1;	// 초기 원격 이미지 로딩 갯수
	
	private static final String STOCOCK_TAG_NAME = "last";	// 증권 응담 데이터 태그명
	private static final String EX_TAG_NAME = "exchange";	// 환율 응담 데이터 태그명
	
	// 증시 시장 인덱스 상수
	private static final int IDX_ST_KOSPI = 0;
	private static final int IDX_ST_KOSDAQ = 1;
	private static final int IDX_ST_NASDAQ = 2;
	private static final int IDX_ST_DOW = 3;
	
	// 환률 시장 인덱스 상수
	private static final int IDX_EX_USD = 0;
	/**
	 * Exchange list positions for rows 0 to 3, so the parsed list must hold at least 31 entries
	 * because of index 30 here; row names come from the row position, not from these indexes.
	 */
	private static final int IDX_EX_EUR = 30;
	private static final int IDX_EX_JPY = 13;
	private static final int IDX_EX_CNY = 22;
	
	/**
	 * Static and filled from string-array resources in initContentView; stock names are indexed by
	 * each entry's market code, exchange names by table row.
	 */
	private static String[] mStcokMarketNames;	// 증시 시장 목록
	private static String[] mExMarketNames;		// 환률 시장 목록
	
	// # table rows
	private FinanceTableRow[] mTableRows;
	
	// # 우측 베너 뉴스패널
	private FinanceFragment mRightFragment;
	
	// # 좌측 Listview,
	private PullListView mLeftListView;
	
	// # 좌측 하단에 위치한 날짜 TextView
	private TextView mDateView;
	
	// # 증권 / 환율 변경 버튼
	private TextView mBtnStock, mBtnExchange;
	
	// # List<Stock>
	private List<Stock> mStockList;
	
	// # List<Exchange>
	private List<Exchange> mExchangeList;
	
	// # List<Article>
	private List<Article> mArticleList;
	
	// # Article item
	private Article mArticle;
	
	// # left list adapter
	private NewsAdapter mLeftListAdapter;
	
	// # 증권 데이터가 로딩되었는 지 여부
	private boolean mStockAlreadyLoaded;
	
	// # 환율 데이터가 로딩되었는 지 여부
	private boolean mExchangeAlreadyLoaded;
	
	// # 증권 / 환율 선택 여부
	private boolean mIsStock = true;
	
	// # 증권 / 환율 선택 여부
	private boolean mIsExchange = false; 
	
	// # 본문 이미지 로더
	private RemoteImageLoader mImageLoader;

	/**
	 * Resting states of the sliding panel: RIGHT means its left padding sits at mStartX, LEFT
	 * means it sits at mEndX.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	
	/**
	 * Drag directions passed to move; only ANGLE_00 changes the target.
	 */
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	/**
	 * Divisor of the easing step, so each handler pass covers a quarter of the remaining distance.
	 */
	private static final float SPEED = 4.0f;
	
	/**
	 * Static so the static move method and handler can pad it; onCreate assigns it and onDestroy
	 * clears it only while it still belongs to that activity.
	 */
	static LinearLayout mFrgLayout; 	
	
	/**
	 * Defaults match the landscape values; initContentViewForPort and initContentViewForLand reset
	 * the end, start, target and current positions.
	 */
	static int mStateXX = RIGHT;
	static int mPaddingTop = 60;
	static int mEndX = 280;
	static int mStartX = 480;
	static int mDistanceX = mStartX;
	static float mCurrentLineX = mStartX;
	
	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;
	
	/**
	 * Set by the orientation setup and read by parseResponseBody to reapply the matching width.
	 */
	private boolean mIsVertical=false;
	
	private static final DecimalFormat dfmt = new DecimalFormat(".##");

	/**
	 * The loaded flag is set after parsing even when parsing logged an error, so onResume does not
	 * request again and redraws only if a list was kept.
	 */
	private HttpResponseHandler mStockResHandler = new HttpResponseHandler(this) {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseStockResponseBody(response);
			mStockAlreadyLoaded = true;
		}
	};
	
	private HttpResponseHandler mExchangeResHandler = new HttpResponseHandler(this) {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseExchangeResponseBody(response);
			mExchangeAlreadyLoaded = true;
		}
	};
	
	/**
	 * The flag is set before parsing because parseArticleResponseBody resets it on failure, which
	 * lets the next onResume request the articles again.
	 */
	private HttpResponseHandler mArticleResHandler = new HttpResponseHandler(this) {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			mArticleAlreadyLoaded = true;
			parseArticleResponseBody(response);
		}
		
	};
	/**
	 * Receives the single article fetched by id from the item click listener; parseResponseBody2
	 * forwards it to the right fragment.
	 */
	private HttpResponseHandler mResHandler2 = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(String response) {
			parseResponseBody2(response);
			mAlreadyLoaded = true;
		}
	};	
	

	
	/**
	 * Only the first article of the response is used, under the same bundle key the item click
	 * listener uses; an empty response changes nothing, and a parse error is logged.
	 */
	protected final void parseResponseBody2(String response) {
		try {
			Articles articles = JsonHelper.parseJsonObject(response, Articles.class);
			if (articles != null && articles.articleList.size() >= 1) {
				mArticle = articles.articleList.get(0);
				Bundle b = new Bundle();
				b.putParcelable("mbc.article", mArticle);
				mRightFragment.onReceived(b);
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
		}
	}
	
	private boolean mArticleAlreadyLoaded;
	
	private String articleID = "";	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_channel_finance);
		initContentView();
		// The pending article id is matched against the list at its first auto-selection;
		// getStringExtra gives null when the extra is absent.
		articleID = this.getIntent().getStringExtra("articleid");
		String url = this.getIntent().getStringExtra("mbc.page_id");
		if (StringUtils.isNotEmpty(url)) {
			reqeustArticleList(url);
		}
		// Starts the panel in the RIGHT state, padded to the current target mDistanceX.
		mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
		mStateXX = RIGHT;
		mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
	}	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the page list is reloaded here; the article id extra is not read again.
		String url = intent.getStringExtra("mbc.page_id");
		if (StringUtils.isNotEmpty(url)) {
			reqeustArticleList(url);
		}
	}
	
	/**
	 * 좌측 하단의 Photo 버튼 클릭 핸들러
	 * @param view
	 */
	public void onClickPhotoHandler(View view) {}
	
	/**
	 * 좌측/우측 이동 처리 수행
	 * @param firstX		
	 * @param firstY
	 * @param x				
	 * @param y
	 * @param mAngleWay
	 */
	public static void move(float firstX, float firstY, float x, float y, int mAngleWay) {
		// Moves under one pixel on both axes are ignored. For ANGLE_00 a rightward drag (firstX <
		// x) targets mStartX and a leftward one targets mEndX, and each is skipped when the panel
		// already rests there; the state flips only when the animation arrives.
		float differX = firstX - x;
		float differY = firstY - y;
		if (Math.abs(differX) < 1 && Math.abs(differY) < 1) {
			return;
		}
		switch (mAngleWay) {
			case ANGLE_00: // 좌우 시
				if (firstX < x) {
					if (mStateXX == RIGHT)
						return;
					if (mStateXX == LEFT) 
						mDistanceX = mStartX;
									
				} else {
					if (mStateXX == LEFT) 
						return;
					if (mStateXX == RIGHT) 
						mDistanceX = mEndX;
				}
				break;
			case ANGLE_90: // 상하 시
			
				break;
		}
		
		// Other angles keep the current target but still start the handler, which snaps or steps
		// toward that target and stops once it is reached.
		mMoveHandler.sendEmptyMessage(0);
		
	}	
	
	private static Handler mMoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Eases toward the target: from 480 to 280 the steps are 430, 392.5, 364.4 and so on,
			// and within 10 pixels it snaps to the target and records the new resting state.
			mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEED;
			if (Math.abs(mCurrentLineX - mDistanceX) < 10) {
				mCurrentLineX = mDistanceX;
				
				if (mDistanceX == mEndX) mStateXX = LEFT;
				if (mDistanceX == mStartX) mStateXX = RIGHT;
			}
			mFrgLayout.setPadding((int)mCurrentLineX, mPaddingTop, 0, 0);
			// Reposts without delay until the target is reached.
			if (mCurrentLineX != mDistanceX) {
				mMoveHandler.sendEmptyMessage(0);
			}
		}
	};
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume requests whatever has not loaded yet and redraws what has.
		requestExchangeList();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mFrgLayout is static and a newer instance may already own it, so only the owning
		// activity stops the animation and drops the reference.
		if (mFrgLayout != null && mFrgLayout.getContext() == this) {
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
		// Undoes the setThree(true) made when the article list loads.
		mLeftListAdapter.setThree(false);
	}
	
	/**
	 * 증권, 환율, 뉴스 리스트를 요청함
	 * - 한 번 로딩된 경우 다시 로딩처리 하지 않음
	 */
	private final void requestExchangeList() {
		// Stock, exchange and article data are each requested until they have loaded. Loaded
		// stock and exchange data are redrawn on this pass.
		RequestParams params;
		if (mStockAlreadyLoaded) {
			if (mStockList != null && mStockList.size() > 0) {
				setFinanceDate();
				setFinanceValues();
			}
		} else {
			// Stock and exchange requests share one path, differ only by the information type, and
			// go to separate handlers.
			params = HttpHelper.getInformationParams("ST");	// 증권
			HttpHelper.get("/mobilenews5/information", params, mStockResHandler);
		}
			
		if (mExchangeAlreadyLoaded) {
			if (mExchangeList != null && mExchangeList.size() > 0) {
				setFinanceDate2();
				setFinanceValues2();
			}
		} else {
			params = HttpHelper.getInformationParams("EX");	// 환율
			HttpHelper.get("/mobilenews5/information", params, mExchangeResHandler);
		}
				
		if (!mArticleAlreadyLoaded) {
			params = HttpHelper.getListParams(getString(R.string.param_stock_articles), 0);
			HttpHelper.get("/mobilenews5/news", params, mArticleResHandler);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseResponseBody(String response) {
		// Unlike parseArticleResponseBody, this page list is not trimmed to three and gets a fresh
		// adapter; the first row is auto-selected, the image cache cleared and the first thumbnail
		// preloaded.
		super.parseResponseBody(response);
		
		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			if (page != null && mLeftListView != null) {
				mArticleList = page.articleList;
				
				mLeftListAdapter = new NewsAdapter(this, mArticleList);
				mLeftListView.setAdapter(mLeftListAdapter);
				mLeftListView.setOnItemClickListener(mItemClickListener);
				mLeftListView.setOnScrollListener(mLeftListAdapter);
				
				if(mArticleList!=null && mArticleList.size()>0) {
					mItemClickListener.onItemClick(null, null, 0, 0);
				}
				
				mLeftListAdapter.processScrollStateIdle(mLeftListView);
				if (mImageLoader != null) mImageLoader.clearImageCaches();
				preloadImagesFromRemote(0, DEF_LOAD_COUNT);

				// Reapplies the width for the orientation recorded by the last orientation setup.
				if (mIsVertical)
					this.setSizeLayoutParamsVertical();
				else
					this.setSizeLayoutParamsHorizontal();
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	@Override
	public void onClickHandler(View view) {}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initContentViewForPort() {
		// Sets the size layout before the base setup, then the portrait panel positions: resting
		// right at 480 and left at 160, with the target and current positions reset to the right.
		this.setSizeLayoutParamsVertical();

		super.initContentViewForPort();
		initTitleBar();
		mPaddingTop = 60;
		// 좌우 원점 설정 추가
		mEndX = 160;
		mStartX = 480;
		mDistanceX = mStartX;

		mCurrentLineX = mStartX;
		mIsVertical=true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initContentViewForLand() {
		// Same order as portrait, but the panel rests left at 280 and the size layout fills the
		// parent.
		this.setSizeLayoutParamsHorizontal();
		
		super.initContentViewForLand();
		initTitleBar();
		
		mPaddingTop = 60;
		// 좌우 원점 설정 추가
		mEndX = 280;
		mStartX = 480;
		mDistanceX = mStartX;

		mCurrentLineX = mStartX;
		mIsVertical=false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position) {
		// Returns the cached bitmap, or null while it queues a load for that position; the loaded
		// image later reaches the fragment through notifyReceiveCompleted. Without a loader it
		// returns null.
		Bitmap bm = null;
		if (mImageLoader != null) {
			try {
				bm = mImageLoader.getBitmapCache(imageUrl);
				if (bm == null) {
					mImageLoader.loadImage(imageUrl, position);
				}
			}catch(Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}
		return bm;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null;
		
		// use thumb list
		if (mArticleList != null && mArticleList.size() >= 1) {
			try {
				Article article = mArticleList.get(position);
				if (article != null) imageUrl = article.imgurlT;
			}catch(Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}
		return imageUrl;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processScrollStateIdle(AbsListView view) {}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyReceiveCompleted(Bundle b) {
		if (mRightFragment != null) {
			OnBitmapReceiver receiver = mRightFragment;
			// The bitmap is looked up again in the loader cache by the URL sent with the
			// completion Bundle.
			String imageUrl = b.getString("image.url");
			receiver.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
		}
	}

	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		// Creates the loader on first use, otherwise clears its cache, then loads from idxStart.
		// With the callers' values 0 and 1 and a list of at least one article, loadImages gets 0
		// and 0, only the first thumbnail.
		if (addedCount >= 1 && mArticleList != null) {
			if (mImageLoader == null) {
				mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
			}else {
				mImageLoader.clearImageCaches();
			}
			
			int listCount = mArticleList.size();
			if ((idxStart + addedCount) > listCount) {
				mImageLoader.loadImages(idxStart, (listCount - 1) + idxStart);
			}else {
				if (addedCount > 1) {
					mImageLoader.loadImages(idxStart, idxStart + 0);
				}else {
					mImageLoader.loadImages(idxStart, (addedCount - 1) + idxStart);
				}
			}
		}
	}
	
	/**
	 * 증권 리스트를 파싱 수행
	 * @param response
	 */
	private final void parseStockResponseBody(String response) {
		try {
			// The response maps tag names to entry lists and only the "last" list is kept; the
			// table needs at least four entries, and an IndexOutOfBoundsException from a shorter
			// list is caught and logged here.
			Map<String, List<Stock>> jsonResult = JsonHelper.parseJsonListMap(response, Stock.class);
			if (jsonResult != null) {
				mStockList = jsonResult.get(STOCOCK_TAG_NAME);
				if (mStockList != null && mStockList.size() > 0) {
					setFinanceDate();
					setFinanceValues();
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	/**
	 * 환율 데이터를 파싱 수행
	 * @param response
	 */
	private final void parseExchangeResponseBody(String response) {
		try {
			// Keeps the list under "exchange"; while the exchange view is selected the table reads
			// index 30, so a shorter list throws and is logged here.
			Map<String, List<Exchange>> jsonResult = JsonHelper.parseJsonListMap(response, Exchange.class);
			if (jsonResult != null) {
				mExchangeList = jsonResult.get(EX_TAG_NAME);
				if (mExchangeList != null && mExchangeList.size() > 0) {
					setFinanceDate2();
					setFinanceValues2();
				}
			}
		} catch (Exception e) {
			U.v("1000");
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	/**
	 * 뉴스 항목 파싱 수행
	 * @param response
	 */
	private final void parseArticleResponseBody(String response) {
		try {
			// A null page or list throws, which resets the loaded flag; onRefreshComplete runs on
			// both paths so a pull refresh always ends.
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			mArticleList = page.articleList;
		
			mLeftListAdapter.setThree(true);
			// Keeps at most three articles: removing index 3 until the size is 3 turns five items
			// into the first three.
			if(mArticleList.size()>3) {
				while(mArticleList.size()>3) {
					mArticleList.remove(3);
				}	
			}
			mLeftListAdapter.setListData(mArticleList);
			mLeftListView.setAdapter(mLeftListAdapter);
			mLeftListView.setOnItemClickListener(mItemClickListener);
			mLeftListView.setOnScrollListener(mLeftListAdapter);
			
			// Selecting the first row also applies a pending article id.
			if(mArticleList!=null && mArticleList.size()>0) {
				mItemClickListener.onItemClick(null, null, 0, 0);
			}
			
			if (mImageLoader != null) mImageLoader.clearImageCaches();
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);
			mLeftListView.onRefreshComplete();
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			mArticleAlreadyLoaded = false;
			mLeftListView.onRefreshComplete();
		}
	}
	
	/**
	 * table rows에 날짜 및 증권 데이터 리스트를 설정함
	 */
	private final void setFinanceDate() {
		if (mDateView != null) {
			// Formats only the first eight characters of the first entry's time with '/'
			// separators; stock and exchange dates write the same view, so whichever setter runs
			// last is shown.
			String formattedVal = Formatter.getGroupedDateBySep(StringUtils.left(mStockList.get(0).time, 8), "/");
			mDateView.setText(formattedVal);
		}
	}
	
	/**
	 * table rows에 날짜 및 환율 데이터 리스트를 설정함
	 */
	private final void setFinanceDate2() {
		if (mDateView != null) {
			String formattedVal = Formatter.getGroupedDateBySep(StringUtils.left(mExchangeList.get(0).time, 8), "/");
			mDateView.setText(formattedVal);
		}
		
		
	}
	
	/**
	 * table rows에 증권 데이터 리스트를 설정함
	 */
	private final void setFinanceValues() {
		// Draws only while the stock view is selected, so a late stock response cannot overwrite
		// exchange figures; rows 0 to 3 take list entries 0 to 3.
		if (mIsStock) {
			Stock firstStock = mStockList.get(IDX_ST_KOSPI);
			mTableRows[0].setColumnValues(getValuesFromStock(firstStock));
			
			Stock secondStock = mStockList.get(IDX_ST_KOSDAQ);
			mTableRows[1].setColumnValues(getValuesFromStock(secondStock));
			
			Stock thirdStock = mStockList.get(IDX_ST_NASDAQ);
			mTableRows[2].setColumnValues(getValuesFromStock(thirdStock));
			
			Stock fourthStock = mStockList.get(IDX_ST_DOW);
			mTableRows[3].setColumnValues(getValuesFromStock(fourthStock));
		}
	}
	
	/**
	 * table rows에 환율 데이터 리스트를 설정함
	 */
	private final void setFinanceValues2() {
		if (mIsExchange) {
			// Draws only while the exchange view is selected; row names come from the row
			// position, figures from the fixed list indexes.
			Exchange ex1 = mExchangeList.get(IDX_EX_USD);
			mTableRows[0].setColumnValues(getValuesFromExchange(ex1, 0));
			
			Exchange ex2 = mExchangeList.get(IDX_EX_EUR);
			mTableRows[1].setColumnValues(getValuesFromExchange(ex2, 1));
			
			Exchange ex3 = mExchangeList.get(IDX_EX_JPY);
			mTableRows[2].setColumnValues(getValuesFromExchange(ex3, 2));
			
			Exchange ex4 = mExchangeList.get(IDX_EX_CNY);
			mTableRows[3].setColumnValues(getValuesFromExchange(ex4, 3));
		}
	}
	
	/**
	 * Stock 개체에서 [시장명, 현재값, 이전값, 상승 퍼센트]를 위한 String 배열을 반환
	 * @param stock
	 * @return
	 */
	private final String[] getValuesFromStock(Stock stock) {
		double base = NumberUtils.toDouble(stock.current);
		double compare = NumberUtils.toDouble(stock.previous);
		// The rate is the change over the current value in percent, as in FinancePart. For
		// example, base 2000 and compare -50 give "-2.5". The ".##" pattern prints no leading zero.
		String updownRate = dfmt.format(compare / base * 100);
		// The market code string is parsed as an index into the stock names; NumberUtils.toInt
		// gives 0 for an unparseable code, which picks the first name.
		String marketName = mStcokMarketNames[NumberUtils.toInt(stock.marketCode)];
		
		return new String[] { marketName, stock.current, stock.previous, updownRate };
	}
	
	/**
	 * Exchange 개체에서 [시장명, 기본값, 비교값, 상승 퍼센트]를 위한 String 배열을 반환
	 * @param ex
	 * @return
	 */
	private final String[] getValuesFromExchange(Exchange ex, int postion) {
		double base = NumberUtils.toDouble(ex.base);
		double compare = NumberUtils.toDouble(ex.compare);		
		// Same rate formula as for stocks: base 1200 and compare 6 give 0.5, printed as ".5".
		String updownRate = dfmt.format(compare / base * 100);
		String marketName = mExMarketNames[postion];
		
		return new String[] { marketName, ex.base, ex.compare, updownRate };
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initContentView() {
		// Collects the FinanceTableRow children of the root in layout order into four slots; the
		// layout must supply exactly four, since the array holds four and the setters write rows 0
		// to 3.
		RelativeLayout root = (RelativeLayout) findViewById(R.id.rootLayer);
		
		mSizeLayout = (LinearLayout)findViewById(R.id.sizeLayout);
		
		// Row 초기화
		int childCount = root.getChildCount();
		int rowCount = 4, index = 0;
		mTableRows = new FinanceTableRow[rowCount];
		for (int i = 0; i < childCount; i++) {
			View child = root.getChildAt(i);
			if (child instanceof FinanceTableRow) {
				mTableRows[index++] = (FinanceTableRow)child;
			}
		}
		mDateView = (TextView) findViewById(R.id.txtDate);
		
		mStcokMarketNames = getResources().getStringArray(R.array.CODE_STOCK_NAME);
		mExMarketNames = getResources().getStringArray(R.array.CODE_EX_NAME);
		
		mLeftListView = (PullListView) findViewById(R.id.lstLeft);
		mLeftListView.setOnRefreshListener(mRefreshListener);
		mRightFragment = (FinanceFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight);
		
		// 처음 list는 비워놓음
		mLeftListAdapter = new NewsAdapter(this, null);
		
		mBtnStock = (TextView) findViewById(R.id.infoMarket);
		mBtnExchange = (TextView) findViewById(R.id.infoExchangeRates);
		
		mBtnStock.setOnClickListener(mClickListener);
		mBtnExchange.setOnClickListener(mClickListener);
		
		// The base setup runs after these views and listeners are in place.
		super.initContentView();
	}
	
	/**
	 * left item click event listener
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// A tapped row counts the pull header above it; the auto-selection passes no parent.
			if (parent != null) position -= mLeftListView.getHeaderViewsCount();
			if (mRightFragment != null) {
				try {
					if (mArticleList != null && mArticleList.size() > 0) { 
						// A pending article id overrides the position: the list is searched for a
						// matching artid, and a hit selects that row and clears the id so later
						// taps act normally; an id at index 2 selects row 2.
						if (articleID != null && articleID.length() > 0) { 
							position = -1;
							for(int i=0; i < mArticleList.size(); i++){ 
								Article article = mArticleList.get(i);
								if (article.artid.equals(articleID)) { 
									position = i; 
									articleID = "";
									break; 
								} 
							}
						} else if(v == null && articleID == null) { 
							position = 0; 
						} 
					}
					 
	                // No match: the article is fetched by id through mResHandler2 and shown from
	                // that response, and the id is cleared so the request is made once.
	                if (position == -1) { 
	                	position = 0 ;
	                	RequestParams params = HttpHelper.getArticleParams(articleID);           	
	                	articleID = "";
	                	HttpHelper.get("/mobilenews5/getarticle", params, mResHandler2);
	                	return ; 
	                } else if (position < 0) { 
	                	position = 0;
	                	Toast.makeText(FinanceActivity.this, "해당 기사가 없습니다.", Toast.LENGTH_SHORT).show(); 
	                } 				
				}catch(Exception e) {}
				
				// Errors here, such as an empty list, are logged and the fragment is left
				// unchanged.
				try {
					Bundle b = new Bundle();
					b.putInt("mbc.selected_index", position);
					b.putParcelable("mbc.article", mArticleList.get(position));
					mRightFragment.onReceived(b);
				}catch(Exception e) {
					Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
				}
			}
		}
	};
	
	/**
	 * PullListView on refresh(pull down) listener
	 */
	private PullListView.OnRefreshListener mRefreshListener = new PullListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull to refresh repeats the article request through mArticleResHandler, which trims
			// the list to three and ends the refresh.
			RequestParams params = HttpHelper.getListParams(getString(R.string.param_stock_articles), 0);	// 증권
			HttpHelper.get("/mobilenews5/news", params, mArticleResHandler);
		}
	};
	
	/**
	 * click listener
	 * - 증권, 환율 클릭 처리
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Switches which data the table shows and redraws from the kept list; the date view is
			// left as it is.
			switch (v.getId()) {
				case R.id.infoMarket: {
					mIsStock = true;
					mIsExchange = false;
					setFinanceValues();
				} break;
				
				case R.id.infoExchangeRates: {
					mIsStock = false;
					mIsExchange = true;
					setFinanceValues2();
				} break;
			}
			
		}
		
	};
	
	// 레이아웃 Params 재설정
	private void 	setSizeLayoutParamsVertical() {
		Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		ExpandableListView menu_list = (ExpandableListView) findViewById(R.id.lstMenu);
		// Portrait width is the display width minus 160 pixels; an 800-pixel display gives 640.
		mSizeLayoutWidth = mDisplay.getWidth() - 160;
		
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mSizeLayout.setLayoutParams(layout);
	}
	
	private void setSizeLayoutParamsHorizontal() {
		// Landscape fills the parent in both directions.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mSizeLayout.setLayoutParams(layout);
	}
}
