/*
 * Shows a hot-issue news page: a pull-to-refresh article list beside an article fragment, plus a
 * bottom panel whose left padding slides between two x positions. onCreate and onNewIntent request
 * the list by page id. parseResponseBody builds the adapter, shows the first or intent-selected
 * article, preloads a thumbnail, and resends the request once when the body fails a title check or
 * cannot be parsed. The slide lives in static fields and a static handler shared by every
 * instance: move picks a target and each handler message eases the padding toward it. The
 * orientation hooks reset the slide geometry and resize the right-hand info layout.
 */
package com.drasato.news.hd.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.ArticleFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.Formatter;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.PullListView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 핫 이슈 페이지
 */
public class NewsHotActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender{

	/** 페이지 아이디 */
    private String mPageId;
    /** 요청 날짜 */
    private String mParamDate;
    /** ListView Adapter */
    private NewsAdapter mLeftListAdapter;
    /** ListView View */
   private PullListView mLeftListView;
    /** 오른쪽 정보 영역 레이아웃 */
   private LinearLayout mSizeLayout;
    /** 오른쪽 정보 영역 너비 */
   private int mSizeLayoutWidth;
   /** 기사 목록 데이터 */
   private List<Article> mArticleList;
   
   /** 기사 상세 Fragment */
   private  ArticleFragment mRightFragment;
    /** TitleBar */
    private TitleBar mTitleBar;
    /** Full View Position */
    private int mFullPosition;
    /** Remote Image Loader */
    private RemoteImageLoader mImageLoader;
    /**어플 바탕 화면 전환시  애니메이션*/
    private static final float SPEED = 4.0f;// SPEED는 속도로 볼수 있다.
	private static final int ANGLE_00 = 0;// 애니매이션 기준점은 X축 기준
	private static final int ANGLE_90 = 90;// 애니매이션 기준점은 Y축 기준이다.
	/**어플의 state 설정.*/
	static int mStateXX = 2;
	/**
	 * State values are written only when the slide snaps to an end: LEFT once the padding reaches
	 * mEndX, RIGHT once it reaches mStartX. move reads them to decide whether a gesture may start
	 * a new slide.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	/**어플의 위치 설정.*/
	static int mPaddingTop = 60; //상단 패딩값 : 60
    static int mEndX = 280; // 하단 오른쪽 패딩값(가로형 기준) : 280
    static int mStartX = 480; // 하단 왼쪽 인 첫 시작점 패딩값(가로형 기준) : 480
    static int mDistanceX = mStartX; // 최종 위치 (패딩값 몇 까지 이동할 것인가)
    static float mCurrentLineX = mStartX; // 현재 위치(패딩값의 증가는 점점 줄어들면서 다다름)
    /**
     * Serves as the minimum list size for a thumbnail lookup and as the single image count
     * preloaded after each parse. It is also subtracted from counts when computing the last index
     * to load.
     */
    private static final int DEF_LOAD_COUNT = 1;
    
  /** 어플 사이즈 조절(하단부)*/
  static LinearLayout mFrgLayout;
     
    /**
	 * 패딩값 변화 조절 핸들러
	 */
	private static Handler mMoveHandler = new Handler(){

		// Each message moves the padding a quarter of the remaining gap (SPEED 4) and posts
		// another message until it lands. From 480 toward 280 the steps are 430, 392.5, 364.4 and
		// so on, the gap shrinking to three quarters each time. After 11 steps the gap is about
		// 8.4, below 10, so the padding snaps to 280 and the state becomes LEFT.
		@Override
		public void handleMessage(Message msg) {
			/** 현재 위치(패딩값의 증가는 점점 줄어들면서 다다른다.)*/
			mCurrentLineX += (mDistanceX - mCurrentLineX)/SPEED; 
			/** 패딩값 차이가 10 미만이면 최종 위치에 다다르는 순간으로 인식*/
			if(Math.abs(mCurrentLineX - mDistanceX)<10){
				mCurrentLineX = mDistanceX;
				if(mDistanceX == mEndX){
					mStateXX = LEFT; // 왼쪽
				}
				if(mDistanceX == mStartX){
					mStateXX = RIGHT; // 오른쪽
				}	
			}
			/**어플윈도우의 L,T,R,B의 위치로 L(Left)에 현재 위치값 설정*/
		    if (mFrgLayout != null) {
		    	mFrgLayout.setPadding((int) mCurrentLineX, mPaddingTop, 0, 0);
		    }
		      
		    // Rescheduling stops only after the snap above makes the values exactly equal, because
		    // the shrinking steps alone never reach the target.
		    if(mCurrentLineX != mDistanceX){
				this.sendEmptyMessage(0);
			}
		};
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hotissue_news);
        // initContentView must run first, since mTitleBar, mLeftListView and mRightFragment are
        // used by the code that follows and by the response handling.
        initContentView();
        
        String pageId = getIntent().getStringExtra("mbc.page_id");
        mPageId = pageId;
        if (StringUtils.isNotEmpty(pageId)) {
            reqeustArticleList(pageId);
        }
        
  		// This is the index the intent wants shown once the list arrives. parseResponseBody
  		// consumes it and resets it to 0.
  		mFullPosition = getIntent().getIntExtra("mbc.selected_index", 0);
  		mFrgLayout = (LinearLayout)findViewById(R.id.moveLayout);
  		// The statics may still hold an earlier instance's values, so each new instance starts in
  		// the RIGHT state at the resting padding.
  		mStateXX = RIGHT;
  		mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);
    }
 
    protected void onNewIntent(Intent intent) {
       	super.onNewIntent(intent);
       	setIntent(intent);
		String pageId = intent.getStringExtra("mbc.page_id");
		 if (StringUtils.isNotEmpty(pageId)) {
		        reqeustArticleList(pageId);
		    }
		// The request above is sent from the local value. mPageId is updated afterwards, so later
		// refreshes and the single retry use the new page.
		mPageId = pageId;
		// Until a new intent arrives, mParamDate is still null, so refreshes of the page opened by
		// onCreate send a null date.
		mParamDate = getToday();
		mTitleBar.setTitle(intent.getStringExtra("mbc.title"));
    	mTitleBar.invalidate();
   }
    

     /**
      * Takes a gesture point (x, y) and a reference point (l, t); only ANGLE_00 chooses a new
      * target. Moving left while LEFT targets mStartX, and moving right while RIGHT targets mEndX.
      * The two other combinations return without posting, and movement under 1 pixel on both axes
      * does nothing. Any other angle value posts a message toward the unchanged target.
      */
     public static void move(float x,float y,float l,float t,int angleWay){
    	 float moveX = x - l;
    	 float moveY = y - t;
    	 if(Math.abs(moveX)<1 && Math.abs(moveY)<1){
    		 
    	 }else{
    		 switch (angleWay) {
			case ANGLE_00:
				if(x < l){
					if(mStateXX == LEFT){ // 왼쪽
						mDistanceX = mStartX;
					}else if (mStateXX == RIGHT) {
						return;
					}
				}else{
					if(mStateXX == RIGHT){      // 오른쪽
						mDistanceX = mEndX;
					}else if(mStateXX == LEFT) {
						return;
					}
				}
				break;
			default:
				break;
			}
			mMoveHandler.sendEmptyMessage(0);
    	 }
    	
     }

 	protected void onResume() {
 		super.onResume();
    }
 	/**
 	 * mLeftListAdapter 핫이슈 설정 해제
 	 */
    protected void onDestroy() {
    	super.onDestroy();
    	if (mLeftListAdapter != null) {
    		mLeftListAdapter.sethotconner(false);
    	}
    	// mFrgLayout is static, so it is cleared and pending ticks are removed only while it still
    	// belongs to this activity. A newer instance that already stored its own layout keeps it.
    	if (mFrgLayout != null && mFrgLayout.getContext() == this) {
    		mMoveHandler.removeMessages(0);
    		mFrgLayout = null;
    	}
    }
   
    @Override
    protected void parseResponseBody(String text) {
        super.parseResponseBody(text);
        
        // This is true when "title" begins at offset 2 of the body, as in a body starting with
        // {"title". A failed check asks for one retry but still attempts the parse below.
        boolean titled = text.startsWith("title", 2);
        if(!titled){
				U.v("타이틀이 틀리므로 한번더");
				if(mJustOne){
					oneMoreTime();
				}					
		}
        
        try {
            Page page = JsonHelper.parseJsonObject(text, Page.class);

            if (page != null && mLeftListView != null) {
                mArticleList = page.articleList;

                mLeftListAdapter = new NewsAdapter(this, mArticleList);
                mLeftListAdapter.sethotconner(true);

                mLeftListView.setAdapter(mLeftListAdapter);
                mLeftListView.setOnRefreshListener(mRefreshListener);
                mLeftListView.setOnItemClickListener(mItemClickListener);
                mLeftListView.setOnScrollListener(mLeftListAdapter);

                // 첫 기사(및 선택된 기사)를 mRightFragment 에 표시
                if (mArticleList != null && mArticleList.size() > 0) {
                    // A null view means onItemClick does not subtract the header row, so this call
                    // shows article 0. The second call also passes a null view and shows article
                    // mFullPosition itself.
                    mItemClickListener.onItemClick(null, null, 0, 0);

                    if (mFullPosition != 0) {
                        mItemClickListener.onItemClick(mLeftListView, null, mFullPosition, mFullPosition);
                    }

                    // The reset means later refreshes of the same activity show only the first
                    // article.
                    mFullPosition = 0;
                }

                mLeftListAdapter.processScrollStateIdle(mLeftListView);
        
                if (mImageLoader != null) {
                	/**이미지 캐시 초기화*/
                	mImageLoader.clearImageCaches();
                }
        
                // preloadImagesFromRemote clears the caches again when the loader already exists,
                // then loads the first thumbnail only.
                preloadImagesFromRemote(0, DEF_LOAD_COUNT);
                
                // mIsVertical is set by the orientation hooks. Reapplying the size layout after
                // the list is rebuilt keeps the right-hand area sized for the current orientation.
                if(mIsVertical){
               		setSizeLayoutParamsVertical();
               	}else{
               		setSizeLayoutParamsHorizontal();
               	}
                mLeftListView.onRefreshComplete();
                // Re-arms the single retry after a parse that produced a page from a body whose
                // title check passed.
                if (titled) {
                    mJustOne=true;
                }
            }

        } catch (Exception e) {
        	// Any failure while parsing or in the setup above asks for the one retry. oneMoreTime
        	// sends nothing if that retry has already been used.
        	oneMoreTime();
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }
    /**
     * 데이터의 타이틀이 틀릴 경우 한번더.
     */
    private void oneMoreTime(){
    	// Sends the same request as a pull-to-refresh. The flag is cleared whether or not a
    	// request went out, so after one retry further failures are only logged. Retries resume
    	// once a parse of a titled body sets mJustOne back to true.
    	if(mJustOne){
			RequestParams params = HttpHelper.getListParams(mPageId, 0);
	        params.put("date", mParamDate);

			HttpHelper.get("/mobilenews5/news", params, mResHandler);
			
		}
        mJustOne=false;
    }
    
 /**
  * 리스트 항목 클릭 시 해당 기사 정보를 오른쪽 Fragment 로 전달
  */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
          // The list calls this with the tapped row view, and parseResponseBody calls it with a
          // null view. When mRightFragment is null nothing happens.
          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	
            if (mRightFragment != null) {
            	// A tapped row counts the pull header as row 0; the header itself maps to the
            	// first article. An out-of-range position throws inside the try and is only logged.
            	if(v != null) position--;
            	if(position == -1){
            		position = 0;
            	}
            if (mRightFragment != null) {
                try {
                    Bundle b = new Bundle();
                    b.putInt("mbc.selected_index", position);
                    b.putParcelable("mbc.article", (Parcelable) mArticleList.get(position));

                    mRightFragment.onReceived(b);
                } catch (Exception e) {
                    Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
                }
            }
          }
        }
    };

    private PullListView.OnRefreshListener mRefreshListener = new PullListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads page 0 of the current page id with the stored date, the same request
            // oneMoreTime sends.
            RequestParams params = HttpHelper.getListParams(mPageId, 0);
            params.put("date", mParamDate);
            HttpHelper.get("/mobilenews5/news", params, mResHandler);
        }
    };

    /**
     * Single-retry flag. True allows one resend by oneMoreTime, which clears it; a parse that
     * yields a page from a titled body sets it again.
     */
    private boolean mJustOne = true;
    /**
     * Set by the orientation hooks and read after each parse to choose the size layout.
     */
    private boolean mIsVertical = false;

	@Override
	protected void initContentViewForPort() {
    	setSizeLayoutParamsVertical();
		
		super.initContentViewForPort();
		mRightFragment.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
        
        // Portrait shortens the slide so the panel travels from padding 480 to 160 instead of 280.
        // Both ends and the current position are reset, so the next move starts at rest from
        // mStartX.
        mPaddingTop = 60; //하단 위의패딩값 (세로/가로)
        mEndX = 160; // 하단 오른쪽 패딩값
        mStartX = 480; // 하단 왼쪽 패딩값
        mDistanceX = mStartX; // 최종 위치(패딩값 몇 까지인가)
        mCurrentLineX = mStartX; // 현재 선 위치
        
        mIsVertical = true;
	}

	@Override
	protected void initContentViewForLand() {
    	// Uses the mSizeLayout field as assigned by initContentView or an earlier portrait pass,
    	// without looking it up again.
    	setSizeLayoutParamsHorizontal();
    	
		super.initContentViewForLand();
		mRightFragment.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        
        mPaddingTop = 60; //하단 위의패딩값 (세로/가로)
        mEndX = 280; // 하단 오른쪽 패딩값
        mStartX = 480; // 하단 왼쪽 패딩값
        mDistanceX = mStartX; // 최종 위치(패딩값 몇 까지인가)
        mCurrentLineX = mStartX; // 현재 선 위치

        mIsVertical = false;
	}
	
	/**
	 * 화면 세로 : 하단 오른쪽 정보 일대의 사이즈 재설정
	 */
    private void setSizeLayoutParamsVertical() {
    	
    	// The info area width is the display width minus the menu list width. For example, a
    	// 1280-pixel display with a 320-pixel list gives 960. A list not yet laid out reports
    	// width 0, so the area then takes the full display width.
    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
    	final Display display = wm.getDefaultDisplay();
    
    	ExpandableListView lv = (ExpandableListView)findViewById(R.id.lstMenu);
    	mSizeLayout= (LinearLayout)findViewById(R.id.sizeLayout);
    	/** 하단 오른쪽 레이어의 너비 : 전체 너비 - 하단 왼쪽 레이어의 너비*/
    	mSizeLayoutWidth = display.getWidth() - lv.getWidth();
    	
    	LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.FILL_PARENT);
    	mSizeLayout.setLayoutParams(viewParams);
    }
    /**
     * 화면 가로 : 하단 오른쪽 정보 일대의 사이즈 재설정
     */
    private void setSizeLayoutParamsHorizontal() {
    	LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	mSizeLayout.setLayoutParams(viewParams);
    }
    

    protected void initContentView() {
        mLeftListView = (PullListView) findViewById(R.id.lstLeft);
         mRightFragment = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight);

        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        String title = getIntent().getStringExtra("mbc.title");
        mTitleBar.hideIcon(1);
        mTitleBar.setTitle(title);
      
        mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
        
        
        super.initContentView();
    }

	public void onClickHandler(View target) {
    }

    public void onClickPhotoHandler(View target) {
    }

    @Override
    public void addBitmapReceiver(OnBitmapReceiver r) {
    }

    @Override
    public void setBitmapReceiver(final OnBitmapReceiver r) {
    }

    /**
     * Returns the cached thumbnail, or null after starting a load for it at the given list
     * position. A failure is logged and also yields null.
     */
    @Override
    public Bitmap getCachedBitmap(String url, int position) {
    	 Bitmap bm = null;
         if (mImageLoader != null) {
             try {
                 bm = mImageLoader.getBitmapCache(url);

                 if (bm == null) {
                     mImageLoader.loadImage(url, position);
                 }
             } catch (Exception e) {
                 Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
             }
         }

         return bm;
    }

    @Override
    public String getRemoteImageUrl(int position) {
        String url = null;
        
        // A null or empty list yields null. So does an index outside the list, whose exception is
        // caught and logged.
        if (mArticleList != null && mArticleList.size() >= DEF_LOAD_COUNT) {
            try {
                Article article = mArticleList.get(position);
                
                if (article != null) {
                	url = article.imgurlT;
                }
            } catch (Exception e) {
                Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
            }
        }
        
           return url;
    }

    @Override
    public void processScrollStateIdle(AbsListView view) {
    }

    @Override
    public void notifyReceiveCompleted(Bundle bundle) {
        if (mRightFragment != null) {
            // The bitmap is looked up again by the bundle's url, so the fragment gets whatever the
            // cache holds for it at this moment.
            mRightFragment.onReceived(bundle.getString("image.url"), mImageLoader.getBitmapCache(bundle
                                      .getString("image.url")));
        }
    }

    /**
     * 리스트 이미지 미리 로드
     * 
     * @param startIdx
     *            로드 인덱스
     * @param count
     *            로드 수
     */
    private final void preloadImagesFromRemote(int startIdx, int count) {
        // Creates the loader on first use and clears it otherwise, then picks an index range. The
        // call in parseResponseBody passes (0, 1): with 5 articles, 0+1 is not above 5 and count
        // is not above 1, so the last branch loads 0 to (1-1)+0 = 0. With an empty list, 1 > 0 and
        // the first branch passes (0, -1).
        if (count >= DEF_LOAD_COUNT && mArticleList != null) {
            if (mImageLoader == null) {
            	mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
            } else {
            	mImageLoader.clearImageCaches();
            }
            
            int listCount = mArticleList.size();
            
            // 로드할 이미지 범위 계산
            if ((startIdx + count) > listCount) {
            	mImageLoader.loadImages(startIdx, (listCount - DEF_LOAD_COUNT) + startIdx);
            } else if(count>DEF_LOAD_COUNT){
            	mImageLoader.loadImages(startIdx, startIdx);
            }else{
            	mImageLoader.loadImages(startIdx, (count - DEF_LOAD_COUNT) + startIdx);
            }
        }
    }
    
    
    
}
