/*
 * Shows up to three articles of a page in a left list and the selected one in a right fragment,
 * inside a panel that slides between two x offsets. onCreate and onNewIntent request the page.
 * parseResponseBody trims the list, selects items through the click listener, which hands a Bundle
 * to OldNewsFragment, and starts the thumbnail loader. The slide state lives in static fields
 * shared by all instances: move picks a target offset from a drag, and the static handler eases
 * the panel's left padding toward it one message at a time. The orientation hooks reset the
 * offsets, and onDestroy stops the slide only in the instance that owns the panel.
 */
package com.drasato.news.hd.app.hot;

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

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.fragment.hot.OldNewsFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OldNewsActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {

	private static final int DEF_LOAD_COUNT = 1;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	/**
	 * LEFT and RIGHT are the values mStateXX takes once the panel settles at mEndX or mStartX;
	 * move compares mStateXX with the literals 1 and 2, which match these.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final float SPEED = 4f;

	/**
	 * Static so the static handler and move can reach them; the panel moved is the one stored by
	 * the most recent onCreate.
	 */
	static LinearLayout mFrgLayout;
	static int mStateXX = 2;
	static int mPaddingTop = 60;
	static int mEndX = 280;
	static int mStartX = 480;
	static int mDistanceX = mStartX;
	static float mCurrentLineX = mStartX;

	// eases the layout's left padding toward mDistanceX, one step per message
	static private Handler mMoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mFrgLayout == null)
				return;
			// Moves a quarter of the remaining distance per step. From 480 toward 280 the x goes
			// 430, 392.5, 364.4 and so on. Once it is within 10 px it snaps to the target and
			// records which end was reached.
			mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEED;
			if (Math.abs(mCurrentLineX - mDistanceX) < 10) {
				mCurrentLineX = mDistanceX;
				if (mDistanceX == mEndX)
					mStateXX = LEFT;
				if (mDistanceX == mStartX)
					mStateXX = RIGHT;
			}
			mFrgLayout.setPadding((int) mCurrentLineX, mPaddingTop, 0, 0);
			// Re-posts itself until the snap makes current equal target, so one message drives the
			// whole slide.
			if (mCurrentLineX != mDistanceX)
				mMoveHandler.sendEmptyMessage(0);
		}
	};

	private int mFullPosition;
	private String mArticleId;

	private ListView mLeftListView;
	private NewsAdapter mLeftListAdapter;
	private OldNewsFragment mRightFragment;
	private RemoteImageLoader mImageLoader;

	private List<Article> mArticleList;
	private boolean mIsVertical = false;
	private LinearLayout mSizeLayout;
	private TitleBar mTitleBar;
	private String mParamDate;
	private int mSizeLayoutWidth;
	private String mPageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hot_old_news);
		initContentView();

		String pageId = getIntent().getStringExtra("mbc.page_id");
		mPageId = pageId;
		if (StringUtils.isNotEmpty(pageId)) {
			reqeustArticleList(pageId);
		}
		mArticleId = getIntent().getStringExtra("articleid");

		mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
		mStateXX = RIGHT;
		// The panel starts at mDistanceX, the right end, matching mStateXX = RIGHT.
		mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
	}

	/**
	 * Splits the string after characters 4 and 6, so "12345678" with "." gives "1234.56.78".
	 * StringUtils.substring clamps out-of-range ends, so "12345" gives "1234.5.". Null or empty
	 * input returns null.
	 */
	private String getDateBySep(String date, String seperator) {
		if (StringUtils.isEmpty(date))
			return null;

		return new StringBuilder(StringUtils.substring(date, 0, 4))
				.append(seperator)
				.append(StringUtils.substring(date, 4, 6))
				.append(seperator)
				.append(StringUtils.substring(date, 6, 8))
				.toString();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String pageId = intent.getStringExtra("mbc.page_id");

		if (StringUtils.isNotEmpty(pageId)) {
			reqeustArticleList(pageId);
		}
		mPageId = pageId;
		mArticleId = intent.getStringExtra("articleid");

		mParamDate = getToday();

		// Reads the first article already in mArticleList when there is one; the response sets
		// the title again.
		if (mArticleList != null && !mArticleList.isEmpty())
			mTitleBar.setTitle(getDateBySep(mArticleList.get(0).date, "."));
		mTitleBar.invalidate();
	}

	/**
	 * Chooses the slide target from a drag from (firstX, firstY) to (x, y) and ignores moves under
	 * 1 px on both axes. For ANGLE_00 a rightward drag while LEFT targets mStartX, and a leftward
	 * drag while RIGHT targets mEndX. A drag toward the end already reached returns early.
	 * ANGLE_90 and any other angle keep the current target but still post a step.
	 */
	public static void move(float firstX, float firstY, float x, float y,
			int mAngleWay) {
		float differX = firstX - x;
		float differY = firstY - y;
		if (Math.abs(differX) < 1 && Math.abs(differY) < 1)
			return;
		switch (mAngleWay) {
		case ANGLE_00:
			if (firstX < x) {
				if (mStateXX == 2)
					return;
				else if (mStateXX == 1)
					mDistanceX = mStartX;
			} else {
				if (mStateXX == 1)
					return;
				else if (mStateXX == 2)
					mDistanceX = mEndX;
			}
			break;
		case ANGLE_90:
			break;
		}
		mMoveHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
 
		// Runs again on every resume, re-finding the list, fragment, title bar and size layout.
		initContentView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mLeftListAdapter != null) {
			mLeftListAdapter.setThree(false);
		}
		// Only the instance whose layout sits in the static field clears it. Destroying an older
		// instance therefore leaves a newer one's slide running.
		if (mFrgLayout != null && mFrgLayout == findViewById(R.id.moveLayout)) {
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
	}

	@Override
	protected void parseResponseBody(String response) {
		super.parseResponseBody(response);

		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);

			if (page != null) {
				if(mLeftListView != null){ 
					// Replaces any earlier response's list and adapter.
					mArticleList = page.articleList;
					mLeftListAdapter = new NewsAdapter(this, mArticleList);
					mLeftListAdapter.setThree(true);
					mLeftListView.setAdapter(mLeftListAdapter);
					// Removing index 3 again and again keeps the first three articles in order;
					// this happens after the adapter was built from the list.
					if(mArticleList.size()>3){
						while(mArticleList.size()>3){
							mArticleList.remove(3);
						}
					}
					mLeftListView.setOnItemClickListener(mItemClickListener);
					mLeftListView.setOnScrollListener(mLeftListAdapter);

					if (mArticleList != null && mArticleList.size() > 0) {
						// Shows the first article, then the one whose id the intent named, if it is
						// within the trimmed list (0 to 2). Reset so later responses start at the
						// top.
						for (int i = 0; i < mArticleList.size(); i++) {
							if (StringUtils.equals(mArticleList.get(i).artid, mArticleId)) mFullPosition = i;
						}
						// The listener reads only the position, so a null parent and view are
						// accepted here.
						mItemClickListener.onItemClick(null, null, 0, 0);

						if (mFullPosition != 0) {
							mItemClickListener.onItemClick(mLeftListView, null,
									mFullPosition, mFullPosition);
						}
						mFullPosition = 0;
					}

					mLeftListAdapter.processScrollStateIdle(mLeftListView);

					if (mImageLoader != null) {
						mImageLoader.clearImageCaches();
					}

					// With DEF_LOAD_COUNT 1 and three articles, 0 + 1 is not above 3 and
					// addedCount is not above 1, so only index 0 is loaded.
					preloadImagesFromRemote(0, DEF_LOAD_COUNT);

					if (mIsVertical) {
						setSizeLayoutParamsVertical();
					} else {
						setSizeLayoutParamsHorizontal();
					}

					// The title shows the first article's date with dots. With an empty list,
					// get(0) throws here and the catch logs it.
					mTitleBar
							.setTitle(getDateBySep(mArticleList.get(0).date, "."));
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onClickHandler(View view) {
	}

	@Override
	protected void initContentViewForPort() {
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();

		// Portrait slides between 480 and 160. Both hooks reset current and target to mStartX, so
		// the handler has no distance left to cover.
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
		// Landscape slides between 480 and 280.
		mEndX = 280;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = false;
	}

	@SuppressWarnings("deprecation")
	private void setSizeLayoutParamsVertical() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		ExpandableListView lv = (ExpandableListView) findViewById(R.id.lstMenu);
		mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

		// Panel width is the display width minus the menu list's width. Before that list is laid
		// out, getWidth returns 0 and the panel takes the full display width.
		mSizeLayoutWidth = display.getWidth() - lv.getWidth();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mSizeLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mSizeLayout.setLayoutParams(params);
	}

	private void setSizeLayoutParamsHorizontal() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mSizeLayout.setLayoutParams(params);
	}

	@Override
	protected void initContentView() {
		mLeftListView = (ListView) findViewById(R.id.lstLeft);
		mRightFragment = (OldNewsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frgRight);

		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
		initTitleBar();

		mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

		// call super after finding component from xml
		super.initContentView();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

				// Sends the position and its article to the fragment. A position past the trimmed
				// list makes get throw, and the catch logs it.
				if (mRightFragment != null) {
					try {
						Bundle b = new Bundle();
						b.putInt("mbc.selected_index", position);
						b.putParcelable("mbc.article",
								mArticleList.get(position));

						mRightFragment.onReceived(b);
					} catch (Exception e) {
						Log.e("<MBC_NEWS>",
								StringUtils.defaultString(e.getMessage()), e);
					}
				}
		}
	};

	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {

	}

	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {

	}

	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position) {
		Bitmap bm = null;

		if (mImageLoader != null) {
			try {
				bm = mImageLoader.getBitmapCache(imageUrl);
				if (bm == null) {
					mImageLoader.loadImage(imageUrl, position);
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}

		return bm;
	}

	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null;

		// An out-of-range position throws inside the try, and the method returns null.
		if (mArticleList != null && mArticleList.size() >= 1) {
			try {
				Article article = mArticleList.get(position);

				if (article != null) {
					imageUrl = article.imgurlT;
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}

		return imageUrl;
	}

	@Override
	public void processScrollStateIdle(AbsListView view) {

	}

	@Override
	public void notifyReceiveCompleted(Bundle b) {
		if (mRightFragment != null) {
			// Passes the URL from the Bundle and the loader's cached bitmap for that URL to the
			// right fragment.
			mRightFragment.onReceived(b.getString("image.url"),
					mImageLoader.getBitmapCache(b
							.getString("image.url")));
		}
	}

	public void onClickPhotoHandler(View view) {

	}

	/**
	 * Creates the loader on first use and otherwise clears its caches, then loads an index range.
	 * Past the list end it loads idxStart to listCount - 1 + idxStart. For addedCount above 1 it
	 * loads only idxStart. Otherwise it loads idxStart to idxStart + addedCount - 1.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		if (addedCount < 1 || mArticleList == null)
			return;

		if (mImageLoader == null) {
			mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
		} else {
			mImageLoader.clearImageCaches();
		}

		int listCount = mArticleList.size();

		if (idxStart + addedCount > listCount) {
			mImageLoader.loadImages(idxStart, listCount - 1 + idxStart);
		} else if (addedCount > 1) {
			mImageLoader.loadImages(idxStart, idxStart + 0);
		} else {
			mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
		}
	}
}
