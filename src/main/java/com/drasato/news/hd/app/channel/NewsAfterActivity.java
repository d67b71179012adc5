/*
 * Shows a news list on the left and a NewsAfterFragment on the right, with the list's first
 * article selected when the data arrives. onResume requests the list until a response succeeds.
 * The parser fills the adapter, passes article 0 to the fragment through the click listener, and
 * preloads that article's image. The finished image reaches the fragment through
 * notifyReceiveCompleted. A static move and handler pair slides a layout's left padding between
 * two x positions, with easing. That state is static and shared, so onDestroy releases the layout
 * only when it belongs to the instance being destroyed.
 */
package com.drasato.news.hd.app.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.fragment.channel.NewsAfterFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewsAfterActivity extends BaseFragmentActivity implements
		RemoteImageAdapter, OnBitmapSender
{
	private static final float SPEED = 4.0f;
	/**
	 * Only one image is preloaded, the one for the first selected article.
	 */
	private static final int DEF_LOAD_COUNT = 1;
	/**
	 * Static, so every instance and the click listener read the last parsed list.
	 */
	public static List<Article> mArticleList;
	private boolean mArticleAlreadyLoaded;
	private HttpResponseHandler mArticleResHandler;
	private ListView mListView;
	private NewsAdapter mAdapter;
	private RemoteImageLoader mImageLoader;
	private NewsAfterFragment mRightFragment;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	private TitleBar mTitleBar;
	private String mSelectedRegion;
	static LinearLayout mFrgLayout;
	/**
	 * LEFT or RIGHT, updated only when an animation reaches its target. It starts as RIGHT, with
	 * the padding at mStartX.
	 */
	static int mStateXX = RIGHT;
	static int mPaddingTop = 60;
	/**
	 * Padding x for the left position. mStartX is the right position, and mDistanceX is the
	 * current animation target.
	 */
	static int mEndX = 280;
	static int mStartX = 480;
	static int mDistanceX = mStartX; // 오른쪽에 있는 상태.
	static float mCurrentLineX = mStartX;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_channel_news_after);
		initContentView();

		initView();

		if (mArticleResHandler == null)
		{
			/** 통신 응답가 */
			mArticleResHandler = new HttpResponseHandler(this)
			{
				@Override
				public void onSuccess(String response)
				{
					/** 부모단의 메소드를 콜 해줌 */
					super.onSuccess(response);

					/** 응답 받은 스트링을 파싱함 */
					parseArticleResponseBody(response);

					/** 파싱 후 읽어왔다고 업데이트 */
					mArticleAlreadyLoaded = true;
				}
			};

			mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
			// The panel starts at the right position, 480 px of left padding below a 60 px top.
			mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
		}
	}

	/** 클릭핸들러 */
	public void onClickPhotoHandler(View view)
	{

	}

	public static void move(float firstX, float firstY, float x, float y,
			int mAngleWay)
	{

		float differX = firstX - x;
		float differY = firstY - y;

		// Drags shorter than 1 px on both axes are ignored.
		if (!(Math.abs(differX) < 1 && Math.abs(differY) < 1))
		{

			switch (mAngleWay)
			{
			// Only ANGLE_00 changes the target. Any other angle still posts a step toward the
			// existing target.
			case ANGLE_00:
				// A drag to the right targets mStartX when the panel is at the left. A drag to the
				// left targets mEndX when it is at the right. A drag toward the side the panel is
				// already on returns without animating.
				if (firstX < x)
				{
					if (mStateXX != RIGHT)
					{
						if (mStateXX == LEFT)
						{
							mDistanceX = mStartX;
						}
					}
					else
					{
						return;
					}
				}
				else
				{
					if (mStateXX != LEFT)
					{
						if (mStateXX == RIGHT)
						{
							mDistanceX = mEndX;
						}
					}
					else
					{
						return;
					}
				}
				break;
			}
			mMoveHandler.sendEmptyMessage(0);
		}
	}

	private static Handler mMoveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			// Each step covers a quarter of the remaining gap. Going from 480 to 280 gives 430,
			// 392.5, 364.4 and so on.
			mCurrentLineX = mCurrentLineX + ((mDistanceX - mCurrentLineX) / SPEED);

			// Within 10 px the value snaps to the target and the side state is recorded. From 480
			// this happens when about 288.4 is reached.
			if (Math.abs(mCurrentLineX - mDistanceX) < 10)
			{
				mCurrentLineX = mDistanceX;
				if (mDistanceX == mEndX)
				{
					mStateXX = LEFT;
				}
				if (mDistanceX == mStartX)
				{
					mStateXX = RIGHT;
				}

			}

			mFrgLayout.setPadding(((int) mCurrentLineX), mPaddingTop, 0, 0);
			// The handler posts itself again until the target is reached. This is why onDestroy
			// removes pending messages before clearing the layout.
			if (mCurrentLineX != mDistanceX)
				mMoveHandler.sendEmptyMessage(0);
		}
	};

	private final void requestArticleList()
	{
		if (!mArticleAlreadyLoaded)
		{

			RequestParams params = HttpHelper
					.getListParams(getString(R.string.param_news_after), 0);
			HttpHelper.get("/mobilenews5/news", params, mArticleResHandler);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		requestArticleList();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The context check lets a newer instance keep its layout when an older instance is
		// destroyed later.
		if (mFrgLayout != null && mFrgLayout.getContext() == this)
		{
			mMoveHandler.removeMessages(0);
			mFrgLayout = null;
		}
	}

	@Override
	protected void initContentViewForPort()
	{}

	@Override
	protected void initContentViewForLand()
	{}

	@Override
	protected void initContentView()
	{
		// The title bar is bound and set up before the base class initialisation runs.
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
		initTitleBar();
		super.initContentView();
	}

	private final void parseArticleResponseBody(String response)
	{
		try
		{
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			// A null page throws here. The exception is caught and logged, and the adapter is left
			// unchanged.
			mArticleList = page.articleList;

			// 기사 목록 처리
			mAdapter.setListData(mArticleList);

			// ListView 갱신 (setAdapter() 사용함.)
			mListView.setAdapter(mAdapter);

			// 첫번째 게시물 선택함.
			if ((mArticleList != null) && (mArticleList.size() > 0))
			{
				// Selects the first article by calling the listener directly. Its null parent and
				// view are not used, only the position.
				mItemClickListener.onItemClick(null, null, 0, 0);
			}

			// 이미지 로더의 목록 삭제
			if (mImageLoader != null)
			{
				mImageLoader.clearImageCaches();
			}

			// 이미지들을 캐쉬 형태로 로딩함.
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);

		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id)
		{
			if (mRightFragment != null)
			{
				try
				{
					Bundle b = new Bundle();
					b.putInt("mbc.selected_index", position);
					// A position outside mArticleList throws. The exception is caught and logged,
					// and nothing is sent to the fragment.
					b.putParcelable("mbc.article", mArticleList.get(position));

					mRightFragment.onReceived(b);
				}
				catch (Exception e)
				{
					Log.e("<MBC_NEWS>", StringUtils.defaultString(e
							.getMessage()), e);
				}
			}
		}
	};

	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver)
	{

	}

	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver)
	{

	}

	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position)
	{
		Bitmap bm = null;

		if (mImageLoader != null)
		{
			try
			{
				// On a cache miss, a download is started and null is returned. The bitmap arrives
				// later through notifyReceiveCompleted. Before the loader exists, this also
				// returns null.
				bm = mImageLoader.getBitmapCache(imageUrl);

				if (bm == null)
				{
					// 목록에 기사 이미지가 존재하지 않으면 새로 다운로드함.
					mImageLoader.loadImage(imageUrl, position);
				}
			}
			catch (Exception e)
			{
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}

		return bm;
	}

	@Override
	public String getRemoteImageUrl(int position)
	{
		String imageUrl = null;
		// Null is returned for an empty or unloaded list. A bad position is logged and also yields
		// null.
		if ((mArticleList == null) || (mArticleList.size() < 1)) return imageUrl;

		try
		{
			Article article = mArticleList.get(position);
			if (article != null)
			{
				imageUrl = article.imgurlL;
			}
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
		}
		return imageUrl;
	}

	@Override
	public void processScrollStateIdle(AbsListView view)
	{
	}

	@Override
	public void notifyReceiveCompleted(Bundle b)
	{
		if (mRightFragment != null)
		{
			String imageUrl = b.getString("image.url");
			Bitmap bm = mImageLoader.getBitmapCache(imageUrl);
			((OnBitmapReceiver) mRightFragment).onReceived(imageUrl, bm);
		}
	}

	/* 선택된 섹터부터 지정된 크기개수 만큼 서버로부터 이미지 가져온다. */
	private final void preloadImagesFromRemote(int idxStart, int addedCount)
	{
		if (addedCount < 1 || mArticleList == null) return;

		if (mImageLoader == null)
		{
			// Created on first use, with this activity as the adapter. A loader that already
			// exists has its cache cleared, so each list starts with no cached images.
			mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
		}
		else
		{
			mImageLoader.clearImageCaches();
		}

		int listCount = mArticleList.size();

		// The end index is start + count - 1. With five articles and a count of 1, this gives
		// loadImages(0, 0). With an empty list, 1 > 0 gives loadImages(0, -1).
		if (idxStart + addedCount > listCount)
		{
			mImageLoader.loadImages(idxStart, listCount - 1 + idxStart);
		}
		else
		{
			if (addedCount > DEF_LOAD_COUNT)
			{
				mImageLoader.loadImages(idxStart, idxStart
						+ (DEF_LOAD_COUNT - 1));
			}
			else
			{
				mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
			}
		}
	}

	private void initView()
	{
		// This runs after setContentView, so both the fragment and the list exist. The adapter
		// starts with no data and also acts as the scroll listener.
		mRightFragment = (NewsAfterFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frgRight);

		mListView = (ListView) findViewById(R.id.lstLeft);
		mAdapter = new NewsAdapter(this, null);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnScrollListener(mAdapter);
	}
}
