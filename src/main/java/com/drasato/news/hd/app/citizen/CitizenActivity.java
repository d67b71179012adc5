/*
 * Fetches an article list from the server once and shows it in three places: the first two
 * articles fill two featured slots, the rest fill a grid, and the first notice title fills a
 * single text line. onResume calls requestArticleList, whose response reaches mResHandler, which
 * calls parseResponseBodye. That method stores mArticleList and mNoticeList, then sets up the grid
 * adapter, image preloading, featured slots and notice line in turn. Featured and grid clicks open
 * WagulContentActivity with the whole article list and an index into it, and the notice line opens
 * NoticeActivity. getRemoteImageUrl implements RemoteImageAdapter by returning image URLs by index
 * into mArticleList.
 */
package com.drasato.news.hd.app.citizen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.grid.WagleGridAdapter;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CitizenActivity extends BaseFragmentActivity implements RemoteImageAdapter {
    /**
     * Position of the article page in the parsed JSON array; the notice page follows at
     * IDX_PAGE_NOTICE.
     */
    private static final int IDX_PAGE_WAGLE  = 0;
    private static final int IDX_PAGE_NOTICE = 1;
    
    /**
     * Upper bound on how many images preloadImagesFromRemote requests in one call.
     */
    private static final int DEF_LOAD_COUNT = 5; 
    /**
     * Number of leading articles shown in the featured slots; onCreate fills exactly this many
     * photo and title views.
     */
    private static final int MAX_COUNT_FOR_BEST = 2;
    
	private GridView 		    mGrdView;
   
	private List<Article>     	mArticleList;
	private WagleGridAdapter  	mAdapter;
	

	private PlayImageView[]    mBestPhotoViews;
	private TextView[]         mBestTitleViews;
	
	private TextView           mNoticeView;
	private List<Article>      mNoticeList;
	
	private RemoteImageLoader  mImageLoader;
	
	/**
	 * The response handler sets this after a successful response, even when parsing then throws,
	 * so later resumes skip the request; any other outcome leaves it false and the next resume
	 * retries.
	 */
	private boolean            mAlreadyLoaded;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must be set before the findViewById calls below.
	    setContentView(R.layout.a_citizen);
	    mAdapter = new WagleGridAdapter(this);
	    mGrdView = (GridView)findViewById(R.id.grdView);
	    // The adapter is attached only after data arrives, in parseResponseBodye.
	    mGrdView.setOnItemClickListener(mOnItemClickListener);
	    
	    initContentView();
	    
	    mBestPhotoViews = new PlayImageView[MAX_COUNT_FOR_BEST];
	    mBestPhotoViews[0] = (PlayImageView)findViewById(R.id.imgLeftPhoto);
        mBestPhotoViews[1] = (PlayImageView)findViewById(R.id.imgRightPhoto);
        
        mBestTitleViews = new TextView[MAX_COUNT_FOR_BEST];
        mBestTitleViews[0] = (TextView)findViewById(R.id.txtLeftTitle);
        mBestTitleViews[1] = (TextView)findViewById(R.id.txtRightTitle);
        
        mNoticeView = (TextView)findViewById(R.id.txtNotice);
        initContentView();
        
        mMenuListView.expandGroup(4);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but requestArticleList sends nothing once a response has been
        // handled.
        requestArticleList();
        
        closemMenuListView();
        openmMenuListView(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private final void requestArticleList() {
        if (!mAlreadyLoaded) {
        	RequestParams params = HttpHelper.getListParams(getString(R.string.param_wagle_all), 0);
            // The reply goes to mResHandler, which parses it and then marks the data as loaded.
            HttpHelper.get("/mobilenews5/news", params, mResHandler);
        }
    }
    
	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parseResponseBodye(response);
            mAlreadyLoaded = true;
        }
	};
	
    private final void parseResponseBodye(String response) {
        try {
            // The response is a JSON array of pages: the article page first, then optionally the
            // notice page.
            List<Page> pageList = JsonHelper.parseJsonArray(response, Page.class);
            
            if (pageList.size() >= IDX_PAGE_WAGLE + 1) {
            	mArticleList = pageList.get(IDX_PAGE_WAGLE).articleList;
            	// A response without the notice page leaves the notice line as it is.
            	mNoticeList = pageList.size() > IDX_PAGE_NOTICE ? pageList.get(IDX_PAGE_NOTICE).articleList : null;
            	// the first entries are shown as best items, the grid gets the rest
            	List<Article> subList = mArticleList.subList(MAX_COUNT_FOR_BEST, mArticleList.size());
            	// The adapter gets a view backed by mArticleList, so grid position p is article p
            	// + 2; with fewer than two articles subList throws, the catch below logs it and no
            	// view is filled.
            	mAdapter.setListData(subList);
                mGrdView.setAdapter(mAdapter);
                
                // With idxStart 0 this asks for articles 0 to 4, or 0 to 2 if only three articles
                // exist.
                preloadImagesFromRemote(0, DEF_LOAD_COUNT);
                initBestContent();
                initNoticeContent();
                initPageContent(IDX_PAGE_WAGLE);
            }
            
        } catch (Exception e) {
            // Any failure, from bad JSON to a short list, is only logged and the screen keeps its
            // previous content.
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }
    
    /**
     * Creates the loader on first use, then requests a range starting at idxStart; for idxStart 0
     * the range ends at min(addedCount, DEF_LOAD_COUNT, list size) - 1.
     */
    private void preloadImagesFromRemote(int idxStart, int addedCount) {
        if (mImageLoader == null) {
            // The loader receives this activity, which implements RemoteImageAdapter.
            mImageLoader = new RemoteImageLoader(this, 240, 110);
            mImageLoader.setBitmapSampleSize(10);
        }
        
        // The loader is created even when there is nothing to load.
        if (addedCount < 1 || mArticleList == null) {
            return;
        }
        
        int listCount = mArticleList.size();
        if (idxStart + addedCount > listCount) {
            mImageLoader.loadImages(idxStart, listCount-1+idxStart);
        } else {
            if(addedCount > DEF_LOAD_COUNT) {
                mImageLoader.loadImages(idxStart, idxStart+DEF_LOAD_COUNT-1);
            }else {
                mImageLoader.loadImages(idxStart, addedCount-1+idxStart);
            }
        }
    }
    
    /**
     * Downloads and decodes on the calling thread, so Android rejects calls from the main thread;
     * returns null on any exception or undecodable data.
     */
    public Bitmap getBitmap(String url) { 
        Bitmap bm = null; 
        try { 
            URL aURL = new URL(url); 
            URLConnection conn = aURL.openConnection(); 
            conn.connect(); 
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream()); 
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return bm; 
    }
    

    /**
     * Fills both featured slots from articles 0 and 1 and tags each view with its index for
     * mWagleClickListener.
     */
    private final void initBestContent() {
        if (mArticleList != null) {
            for(int i = 0; i < MAX_COUNT_FOR_BEST; i++) {
                Article article = mArticleList.get(i);
                mBestTitleViews[i].setText(article.title);

                // The photo is downloaded off the main thread. If the download fails, the slot
                // keeps its previous image.
                mBestPhotoViews[i].setVideoUrl(article.vodurl);
                mBestPhotoViews[i].setImageView(article.imgurlL);

                mBestTitleViews[i].setOnClickListener(mWagleClickListener);
                mBestPhotoViews[i].setOnClickListener(mWagleClickListener);
                // The tag equals the article's index in mArticleList because the featured items
                // are the list's first entries.
                mBestTitleViews[i].setTag(i);
                mBestPhotoViews[i].setTag(i);
            }
            
        }
    }
    
    /**
     * Shows only the first notice's title; an empty notice list throws here and is caught in
     * parseResponseBodye.
     */
    private final void initNoticeContent() {
        if (mNoticeList != null) {
            Article article = mNoticeList.get(0);
            mNoticeView.setText(article.title);
            mNoticeView.setOnClickListener(mNoticeClickListener);
        }
    }
    
    private final void initPageContent(int idxPage) {
        if (mArticleList != null && mArticleList.size() < 1) {
            return;
        }
    }
    
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // grid positions start after the best items
            int realpos = position + 2;
            try {
                Intent it = new Intent(CitizenActivity.this, WagulContentActivity.class);
                it.putExtra("mbc.selected_index", realpos);
                it.putExtra("mbc.title", "");
                // The whole list goes along, featured items included, so realpos indexes the same
                // list as the featured tags.
                it.putParcelableArrayListExtra("mbc.article_list", (ArrayList<Article>)mArticleList);
                startActivity(it);
            } catch (Exception e) {
                Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
    };
    
    private OnClickListener mWagleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is 0 or 1, set in initBestContent together with this listener.
                int position = (Integer)v.getTag();
                Intent it = new Intent(CitizenActivity.this, WagulContentActivity.class);
                // CLEAR_TOP reuses a content screen already in the task and removes those above
                // it; NO_ANIMATION skips the transition.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                it.putExtra("mbc.selected_index", position);
                it.putExtra("mbc.title", "");
                it.putParcelableArrayListExtra("mbc.article_list", (ArrayList<Article>)mArticleList);
                startActivity((it));
            } catch (Exception e) {
                Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
    };
    
    private OnClickListener mNoticeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent it = new Intent();
                it.setClass(CitizenActivity.this, NoticeActivity.class);
                // REORDER_TO_FRONT brings an existing notice screen forward instead of stacking a
                // new one.
                it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);  
                startActivity(it);
            } catch (Exception e) {
                Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
    };

	/**
	 * Indexes the full mArticleList: positions 0 and 1 get the original imgurlL, others a 304 by
	 * 171 resized URL from ImageUtil; an out-of-range position or other exception is logged and
	 * yields null.
	 */
	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null; 

	    try {
	        Article article = mArticleList.get(position);
	        
	        if (article != null) {
	            if (position < MAX_COUNT_FOR_BEST) {
	                imageUrl = article.imgurlL;
	            } else {
	                imageUrl = ImageUtil.getImageResize(article.imgurlL, 304, 171);
	            }
	        }
	    } catch (Exception e) {
	        Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
	    }
	    return imageUrl;
	}

	/**
	 * Required callback; this screen does nothing when scrolling stops.
	 */
	@Override
	public void processScrollStateIdle(AbsListView view) {
		
	}

    /**
     * Required callback with no behaviour here.
     */
    @Override
    public void notifyReceiveCompleted(Bundle data) {
        
    }

	@Override
	protected void initContentViewForPort() {
		// Portrait shows two grid columns, landscape four.
		mGrdView.setNumColumns(2);
	}

	@Override
	protected void initContentViewForLand() {
		mGrdView.setNumColumns(4);
	}
	
}
