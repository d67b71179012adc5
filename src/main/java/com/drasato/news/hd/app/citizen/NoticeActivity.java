/*
 * Shows a notice list on the left and the chosen article in a right-hand fragment, inside a layout
 * whose left padding slides between two x positions. onCreate requests the list. parseResponseBody
 * fills it, selects the first item and any intent-requested item through the list's own click
 * listener, and preloads one thumbnail. The static move() sets a target padding from the sign of
 * mX - x, and the static handler eases the padding toward that target. All of that sliding state
 * is static, shared with whichever instance last bound mFrgLayout, and the orientation hooks reset
 * its range and resize the size layout.
 */
package com.drasato.news.hd.app.citizen;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NoticeAdapter;
import com.drasato.news.hd.fragment.citizen.NoticeFragment;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NoticeActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	/**
	 * Number of thumbnails preloaded at once; also the minimum list size getRemoteImageUrl needs
	 * before it looks anything up.
	 */
	private static final int DEF_LOAD_COUNT = 1;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	/**
	 * Slide states: LEFT once the padding has settled at mEndX, RIGHT once it has settled at
	 * mStartX.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	/**
	 * Divisor of the easing step, so each handler message closes a quarter of the remaining gap.
	 */
	private static final float SPEED = 4;

	/**
	 * Static so the static move() and mMoveHandler can reach it; bound in onCreate and cleared in
	 * onDestroy only by the activity that owns it.
	 */
	static LinearLayout mFrgLayout;
	static int mStateXX = RIGHT;
	static int mPaddingTop = 60;
	static int mEndX = 280;
	static int mStartX = 480;
	/**
	 * Target left padding the handler eases toward, while mCurrentLineX is the padding actually
	 * applied.
	 */
	static int mDistanceX = mStartX;
	static float mCurrentLineX = mStartX;

	private ListView mList;
	private int mFullPosition;
	private List<Article> mArticleList;
	private ListView mLeftListView;
	private NoticeAdapter mLeftListAdapter;
	private NoticeFragment mRightFragment;
	private RemoteImageLoader mImageLoader;

	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;
	private boolean mIsVertical = false;

	/**
	 * Runs one easing step per message and re-posts itself until the padding reaches the target.
	 * Example from 480 toward 280: the gap goes 200, 150, 112.5, 84.4 and keeps shrinking by a
	 * quarter; once under 10 it snaps to 280 and the state becomes LEFT.
	 */
	private static Handler mMoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Returns without re-posting once onDestroy has cleared the layout, which ends the
			// animation.
			if (mFrgLayout == null) {
				return;
			}
			mCurrentLineX = mCurrentLineX + ((mDistanceX - mCurrentLineX) / SPEED);
			// The step only approaches the target geometrically, so this snap is what lets the
			// re-post check below become false.
			if (Math.abs(mCurrentLineX - mDistanceX) < 10) {
				mCurrentLineX = mDistanceX;
				if (mDistanceX == mEndX) {
					mStateXX = LEFT;
				}
				if (mDistanceX == mStartX) {
					mStateXX = RIGHT;
				}
			}

			// Only the left padding moves; the top padding comes from the orientation hook.
			mFrgLayout.setPadding((int) mCurrentLineX, mPaddingTop, 0, 0);
			if (mCurrentLineX != mDistanceX) {
				mMoveHandler.sendEmptyMessage(0);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_citizen_notice);
		initContentView();
		String pageId = getString(R.string.param_wagle_notice);
		if (StringUtils.isNotEmpty(pageId)) {
			reqeustArticleList(pageId);
		}
		// Kept until the list arrives, because parseResponseBody selects this index after the
		// first item.
		mFullPosition = getIntent().getIntExtra("mbc.selected_index", 0);
		mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
		// Starts in the RIGHT state with the padding at the current target, so the first move()
		// with mX >= x slides toward mEndX.
		mStateXX = RIGHT;
		mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
	}

	/**
	 * Chooses a new target from the drag and starts the handler, ignoring moves under 1 pixel on
	 * both axes. For ANGLE_00, mX < x while LEFT targets mStartX, mX >= x while RIGHT targets
	 * mEndX, and a drag toward the side already reached returns without posting. ANGLE_90 and any
	 * other value leave the target alone but still post, which only resumes easing toward the
	 * current target.
	 */
	public static void move(float mX, float mY, float x, float y, int mAngleWay) {
		float differX = mX - x;
		float differY = mY - y;
		if (Math.abs(differX) < 1 && Math.abs(differY) < 1) {
			return;
		}
		switch (mAngleWay) {
		case ANGLE_00:
			if (mX < x) {
				if (mStateXX != RIGHT) {
					if (mStateXX == LEFT) {
						mDistanceX = mStartX;
					}
				} else {
					return;
				}
			} else {
				if (mStateXX != LEFT) {
					if (mStateXX == RIGHT) {
						mDistanceX = mEndX;
					}
				} else {
					return;
				}
			}
			break;
		case ANGLE_90:
			break;
		default:
			break;
		}
		mMoveHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initContentView();
	}

	@Override
	protected void onDestroy() {
		// Only the activity that bound the static layout clears it, so a newer instance that
		// already rebound it keeps animating; removing pending messages stops steps on a destroyed
		// view.
		if (mFrgLayout != null && mFrgLayout.getContext() == this) {
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
		super.onDestroy();
	}

	/**
	 * Forwards the chosen index and article to the right fragment; a null list or an out-of-range
	 * index is logged instead of thrown.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (mRightFragment != null) {
				try {
					Bundle b = new Bundle();
					b.putInt("mbc.selected_index", position);
					b.putParcelable("mbc.article", mArticleList.get(position));
					mRightFragment.onReceived(b);
				} catch (Exception e) {
					Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
				}
			}
		}
	};

	@Override
	protected void parseResponseBody(String response) {
		super.parseResponseBody(response);
		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			// 판넬 리스트 정리
			if (page != null && mLeftListView != null) {
				mArticleList = page.articleList;
				mLeftListAdapter = new NoticeAdapter(NoticeActivity.this, mArticleList);
				mLeftListView.setAdapter(mLeftListAdapter);
				mLeftListView.setOnItemClickListener(mItemClickListener);

				if (mArticleList != null && mArticleList.size() > 0) {
					// view에 먼저 첫번째 장면을 보여주기 위해서 강제 클릭 이벤트 생성
					mItemClickListener.onItemClick(null, null, 0, 0);
					// A requested index other than 0 is then selected over the first item;
					// resetting mFullPosition afterwards makes a later reload start at the first
					// item again.
					if (mFullPosition != 0) {
						mItemClickListener.onItemClick(mLeftListView, null, mFullPosition, mFullPosition);
					}
					mFullPosition = 0;
				}
				// Tablet 이미지 1장만 캐쉬하도록 처리
				if (mImageLoader != null) {
					mImageLoader.clearImageCaches();
				}
				// With start 0 and count 1 the loader is asked for range 0 to 0, a single
				// thumbnail.
				preloadImagesFromRemote(0, DEF_LOAD_COUNT);

				// Reapplies the size for the orientation most recently recorded by an orientation
				// hook.
				if (mIsVertical) {
					setSizeLayoutParamsVertical();
				} else {
					setSizeLayoutParamsHorizontal();
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onClickHandler(View v) {}

	@Override
	protected void initContentViewForPort() {
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();
		initTitleBar();
		// Each orientation resets the slide to its start position, dropping any slide in progress;
		// portrait ends at 160, landscape at 280.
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
		initTitleBar();
		mPaddingTop = 60;
		mEndX = 280;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = false;
	}

	@Override
	protected void initContentView() {
		// Must be assigned before either size setter runs, since both dereference it.
		mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

		super.initContentView();
		mLeftListView = (ListView) findViewById(R.id.lstLeft);
		mRightFragment = (NoticeFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight);
	}

	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {}

	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {}

	/**
	 * Returns the cached bitmap, or null after asking the loader to fetch it; with no loader yet
	 * it returns null and loads nothing.
	 */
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

	/**
	 * Returns imgurlT of the article at position, or null for an empty list, a null article or an
	 * out-of-range index (that exception is logged).
	 */
	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null;
		if (mArticleList != null && mArticleList.size() >= DEF_LOAD_COUNT) {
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
	public void processScrollStateIdle(AbsListView view) {}

	/**
	 * Hands the bitmap cached for the finished URL to the right fragment, which must implement
	 * OnBitmapReceiver; mImageLoader must already exist from preloadImagesFromRemote.
	 */
	@Override
	public void notifyReceiveCompleted(Bundle b) {
		if (mRightFragment != null) {
			OnBitmapReceiver receiver = (OnBitmapReceiver) mRightFragment;
			String imageUrl = b.getString("image.url");
			receiver.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
		}
	}

	/**
	 * Preload the images from the server.
	 * 
	 * @param idxStart The position index of current view to start from where.
	 * @param addedCount The number of added images.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		// Nothing loads for a count below one or before the list has arrived; the loader is
		// created on first use.
		if (addedCount < DEF_LOAD_COUNT || mArticleList == null) {
			return;
		}

		if (mImageLoader == null) {
			int policy = 2;
			mImageLoader = new RemoteImageLoader(this, 0, 0, policy);
		} else {
			mImageLoader.clearImageCaches();
		}

		int listCount = mArticleList.size();

		// 로딩하려는 last index 가 전체 size 를 벗어 난 경우, last index 를 재조정함.
		if (idxStart + addedCount > listCount) {
			mImageLoader.loadImages(idxStart, idxStart + (listCount - 1));
		} else {
			if (addedCount > DEF_LOAD_COUNT) {
				mImageLoader.loadImages(idxStart, (idxStart + (DEF_LOAD_COUNT - 1)));
			} else {
				mImageLoader.loadImages(idxStart, (idxStart + (addedCount - 1)));
			}
		}
	}

	private void setSizeLayoutParamsVertical() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		ExpandableListView view = (ExpandableListView) findViewById(R.id.lstMenu);
		// The subtracted 160 equals the portrait mEndX; height -1 is MATCH_PARENT.
		mSizeLayoutWidth = display.getWidth() - 160;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, -1);
		mSizeLayout.setLayoutParams(params);
	}

	private void setSizeLayoutParamsHorizontal() {
		// Landscape lets the size layout fill its parent in both directions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
}
