/*
 * Shows one article from a list handed over by the list screen. The list arrives through the
 * static SaveArticleList.ARTICLE_LIST, which is taken and cleared on each setup, then bound to a
 * single-column grid. The selected index from the intent is delivered to WagulContentFragment2 as
 * a Bundle by invoking the grid's own click listener. Thumbnail bitmaps come from a
 * RemoteImageLoader created on the first preload: getCachedBitmap serves cache hits and requests
 * loads on misses, and notifyReceiveCompleted forwards a finished image to the fragment.
 * Orientation hooks close the side drawer and pass the new orientation to the fragment.
 */
package com.drasato.news.hd.app.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.parcel.Article;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.grid.WagleGridAdapter;
import com.drasato.news.hd.fragment.channel.WagulContentFragment2;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.HorizontalSlidingDrawer;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WagulContentActivity2 extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	/**
	 * Number of images preloaded on setup; preloadImagesFromRemote also uses it as the range
	 * length when more than one image is asked for.
	 */
	private static final int DEF_LOAD_COUNT = 1;
	private int mPosition = 0;
	
	private MainApplication mApp;
	private GridView mGridView;
	private WagleGridAdapter mGridAdapter;
	
	private List<Article> mArticleList;
	private RemoteImageLoader mImageLoader;
	private ExpandableListView mMenuListView;
	private HorizontalSlidingDrawer mRightDrawer;
	private WagulContentFragment2 mContentFragment;

	private DBAdapter mDBAdapter;
	private String mPageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_citizen_wagul_content2);
		initContentView();
		SaveArticleList.setmtargetIdReset();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the rerun setup reads the new selected index and page id
		// through getIntent(); without it the old extras would be used.
		setIntent(intent);
		initContentView();
	}
	
	public void onClickPhotoHandler(View view) {}
	
	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();
		// Errors are swallowed, so a drawer or fragment that is not yet bound is silently ignored.
		try {
			mRightDrawer.close();
			mContentFragment.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
		} catch (Exception e) {}
	}
	
	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();
		try {
			mRightDrawer.close();
			mContentFragment.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
		} catch (Exception e) {}
	}
	
	@Override
	protected void initContentView() {
		// Wagle setup runs before the base setup, so the drawer and fragment fields are already
		// assigned if base code invokes the orientation hooks.
		initWagleContentView();
		super.initContentView();
	}

	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {
	}

	/* (non-Javadoc)
	 * @see com.drasato.common.listener.OnBitmapSender#setBitmapReceiver(com.drasato.common.listener.OnBitmapReceiver)
	 */
	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {
	}
	
	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position) {
		// Returns the cached bitmap, or null after asking the loader to fetch it; with no loader
		// yet it returns null without requesting anything.
		Bitmap bm = null;
		if (mImageLoader != null) {
			try {
				bm = mImageLoader.getBitmapCache(imageUrl);
				if (null == bm) {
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
		// A null or empty list yields null; an out-of-range position throws inside the try, is
		// logged, and also yields null.
		if (null != mArticleList && mArticleList.size() >= 1) {
			try {
				Article article = mArticleList.get(position);
				if (null != article) imageUrl = article.imgurlT;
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
		if (mContentFragment != null) {
			// The fragment must implement OnBitmapReceiver and mImageLoader must exist; the bitmap
			// is read back from the loader cache by the URL in the bundle's image.url entry.
			OnBitmapReceiver receiver = (OnBitmapReceiver) mContentFragment;
			String imageUrl = b.getString("image.url");
			receiver.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
		}
	}

	private final void initWagleContentView() {
		try {
			mApp = (MainApplication) getApplication();
			mDBAdapter = new DBAdapter(this);
			
			// Takes the list handed over by the list screen and clears the static slot; if none is
			// waiting, the previous mArticleList is kept, which matters when onNewIntent reruns
			// setup.
			if (SaveArticleList.ARTICLE_LIST != null) {
				mArticleList = SaveArticleList.ARTICLE_LIST;
				SaveArticleList.ARTICLE_LIST = null;
			}
			
			mGridAdapter = new WagleGridAdapter(this, mArticleList);
			
			// The fragment comes from the layout; if it is absent the call below throws and the
			// catch skips the rest of the setup.
			mContentFragment = (WagulContentFragment2) getSupportFragmentManager().findFragmentById(R.id.frgWagulContent);
			mContentFragment.onPhotoViewWrap();
			mRightDrawer = (HorizontalSlidingDrawer) findViewById(R.id.wdgDrawer);

			// BIND GRID VIEW.
			mGridView = (GridView) findViewById(R.id.grdView);
			mGridView.setAdapter(mGridAdapter);
			mGridView.setOnItemClickListener(mItemClickListener);
			mGridView.setOnScrollListener(mGridAdapter);
			mGridView.setNumColumns(1);

			// INITIALIZES AND PRELOADS ALL SCALED BITMAPS.
			if (null != mImageLoader) mImageLoader.clearImageCaches();
			// With DEF_LOAD_COUNT of 1 this preloads only the image at index 0.
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);

			// DISPLAYS SELECTED ARTICLE.
			int position = getIntent().getIntExtra("mbc.selected_index", 0);
			mPageId = getIntent().getStringExtra("mbc.page_id");
			// Reuses the click listener, so the intent's index reaches the fragment by the same
			// path as a tap; the id argument is not read there.
			mItemClickListener.onItemClick(mGridView, null, position, position);
		} catch (Exception e) {
			Log.d("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (null == mContentFragment) return;
			try {
				Bundle b = new Bundle();
				b.putInt("mbc.selected_index", position);
				b.putParcelable("mbc.article", (Parcelable) mArticleList.get(position));
				mContentFragment.onReceived(b);
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	};

	/**
	 * Re-load images as needed.
	 * 
	 * @param idxStart
	 * @param addedCount
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		// Example: with 5 articles, (0, 1) gives 1 > 5 false and addedCount not above 1, so range
		// 0..0 loads. When idxStart+addedCount exceeds the list size, the end is computed from the
		// list size instead.
		if (addedCount < 1 || null == mArticleList) return;
		// Created on the first preload; later calls drop existing caches before loading.
		if (null == mImageLoader) {
			mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
		} else {
			mImageLoader.clearImageCaches();
		}
		final int listCount = mArticleList.size();
		if (idxStart+addedCount > listCount) {
			mImageLoader.loadImages(idxStart, listCount-1+idxStart); 
		} else {
			// A request for more than one image still loads only DEF_LOAD_COUNT images.
			if (addedCount > 1)
				mImageLoader.loadImages(idxStart, idxStart+DEF_LOAD_COUNT-1);
			else
				mImageLoader.loadImages(idxStart, idxStart+addedCount-1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes after the default back handling and replaces the transition with the noaction
		// animation on both sides.
		finish();
		overridePendingTransition(R.anim.noaction, R.anim.noaction);
	}

}
