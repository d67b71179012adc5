/*
 * Shows a news page as a pull-to-refresh article list beside an article fragment, and slides the
 * fragment's container horizontally in response to swipes. The list for a page id is requested
 * through HttpHelper with the inherited handler, and the response lands in parseResponseBody. That
 * method builds the adapter, wires the listeners, auto-selects an item, preloads an image and sets
 * the title date. Selecting an item hands a Bundle with "mbc.article" to the fragment; when the
 * intent's "articleid" is not in the list, the article is fetched alone and delivered by
 * parseResponseBody2. The static move() and mMoveHandler share static slide state (target, current
 * position, resting side), and the orientation init methods reset it.
 */
package com.drasato.news.hd.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drasato.common.SaveArticleList;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Articles;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.ArticleFragment;
import com.drasato.news.hd.widget.bar.NavigationBar;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.PullListView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewsActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {

    /**
     * Count of images preloaded after each list load; preloadImagesFromRemote also uses it as the
     * range when more than one is requested.
     */
    private static final int DEF_LOAD_COUNT = 1;
    /**
     * Resting states of the sliding panel: RIGHT means settled at mStartX, LEFT means settled at
     * mEndX.
     */
    private static final int RIGHT = 2;
    private static final int LEFT = 1;

    /**
     * Set by the orientation init methods; after each list load it picks which size layout is
     * reapplied.
     */
    private boolean mIsVertical = false;
    /**
     * Static so the static move() and mMoveHandler can reach it; onDestroy clears it only when it
     * belongs to the closing activity.
     */
    static LinearLayout mFrgLayout;
    static int mStateXX = RIGHT;
    static int mPaddingTop = 60;
    static int mEndX = 280;
    static int mStartX = 480;
    /**
     * Target padding the animation moves toward; move() sets it to mStartX or mEndX.
     */
    static int mDistanceX = mStartX;
    /**
     * Current animated padding, moved a fraction closer to mDistanceX on each handler message.
     */
    static float mCurrentLineX = mStartX;

    /**
     * Divisor for each animation step, so every message covers a quarter of the remaining gap.
     */
    private static final float SPEED = 4f;

    private static final int ANGLE_00 = 0;
    private static final int ANGLE_90 = 90;

    private String mPageId;
    private String mParamDate;

    private List<Article> mArticleList;
    private RemoteImageLoader mImageLoader;
    private PullListView mLeftListView;
    private NewsAdapter mLeftListAdapter;
    private TitleBar mTitleBar;
    private ArticleFragment mRightFragment;

    private LinearLayout mSizeLayout;
    private int mSizeLayoutWidth;

    private int mFullPosition;

    static private NavigationBar navBar;

    private Utility util;

    private static Handler mMoveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Eases toward the target. For example, moving from 480 to 280 gives 480 + (280 - 480)
            // / 4 = 430, then 392.5, then 364.4, each step shrinking the gap by a quarter.
            mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEED;

            // The geometric approach never lands exactly, so within 10 px it snaps to the target;
            // the resting state changes only on this snap.
            if (Math.abs(mCurrentLineX - mDistanceX) < 10f) {
                mCurrentLineX = mDistanceX;

                if (mDistanceX == mEndX) {
                    mStateXX = LEFT;
                }
                if (mDistanceX == mStartX) {
                    mStateXX = RIGHT;
                }
            }

            // The layout may be null after the activity is destroyed while messages are still
            // queued.
            if (mFrgLayout != null) {
                mFrgLayout.setPadding((int) mCurrentLineX, mPaddingTop, 0, 0);
            }

            // Posts the next frame with no delay until the snap makes the two values equal.
            if (mCurrentLineX != mDistanceX) {
                mMoveHandler.sendEmptyMessage(0);
            }

        }


    };

    private Article mArticle;

    /**
     * Receives the single-article response requested from the item click listener when the wanted
     * article is not in the list.
     */
    private HttpResponseHandler mResHandler2 = new HttpResponseHandler(this) {

        @Override
        public void onSuccess(String response) {
            parseResponseBody2(response);
            mAlreadyLoaded = true;
        }

    };

    /**
     * Delivers only the first article in the response to the fragment. A null or empty list leaves
     * the fragment unchanged, and a parse failure is logged.
     */
    protected final void parseResponseBody2(String response) {
        try {
            Articles articles = JsonHelper.parseJsonObject(response, Articles.class);
            // Check the news list is valid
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_news);


        initContentView();

        // The page id is kept both in pageId and in mPageId; the list is requested only when it is
        // non-empty.
        pageId = getIntent().getStringExtra("mbc.page_id");
        mPageId = pageId;
        if (StringUtils.isNotEmpty(mPageId)) {
            reqeustArticleList(mPageId);
        }

        mTitleBar.setOnClickListener(mTitleBarClickListner);

        // Index preselected by the caller; parseResponseBody consumes it once and then resets it
        // to 0.
        mFullPosition = getIntent().getIntExtra("mbc.selected_index", 0);


        // When present, the item click listener searches the loaded list for an article with this
        // id instead of using the clicked position.
        articleID = getIntent().getStringExtra("articleid");


        // Rebinds the static layout to this activity's view and marks the panel as resting on the
        // right at the current target padding.
        mFrgLayout = (LinearLayout) findViewById(R.id.moveLayout);
        mStateXX = RIGHT;
        mFrgLayout.setPadding(mDistanceX, mPaddingTop, 0, 0);


        initTitleBarIcon();

    }

    /**
     * Both fields start empty but are overwritten from the intent, which may yield null.
     */
    private String articleID = "";
    private String pageId = "";

    /**
     * Splits an eight-character date into groups of 4, 2 and 2, so "12345678" with "." gives
     * "1234.56.78". Null or empty input gives null, and shorter input is clamped by substring, so
     * "12345" gives "1234.5.".
     */
    private String getDateBySep(String date, String seperator) {
        return StringUtils.isEmpty(date) ? null : StringUtils.substring(date, 0, 4) + seperator
                + StringUtils.substring(date, 4, 6) + seperator + StringUtils.substring(date, 6, 8);
    }

    private void initTitleBarIcon() {
        // The calendar icon is shown only for the three page ids whose title bar opens the date
        // popup; a null id leaves the icon as it is.
        if (mPageId != null) {
            if (mPageId.equals(getString(R.string.param_news_desk))
                    | mPageId.equals(getString(R.string.param_news_today))
                    | mPageId.equals(getString(R.string.param_6_clock_news))) {
                mTitleBar.showIcon();
            } else {
                mTitleBar.hideIcon(1);
            }
        }
    }

    private View.OnClickListener mTitleBarClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U.v("mTitleBarClickListner");
            U.v(mPageId);
            if (mPageId != null && (mPageId.equals(getString(R.string.param_news_desk))
                    | mPageId.equals(getString(R.string.param_news_today))
                    | mPageId.equals(getString(R.string.param_6_clock_news)))) {
                U.v("mPageId");
                // The popup is built once, on the first click, with mDateClickListener on its
                // buttons; later clicks only toggle it.
                if (mPopupWinow == null) {
                    initPopupWindow(12, mDateClickListener);
                    U.v("initPopupWindow");
                }
                if (mPopupWinow.isShowing()) {
                    mPopupWinow.dismiss();
                    U.v("isShowing");
                } else {
                    mPopupWinow.showAsDropDown(v);
                }
            }
        }
    };

    /**
     * 타이틀바의 달력을 클릭한 경우의 리스너
     */
    private View.OnClickListener mDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U.v("mDateClickListener");
            // Only Button views respond. Their tag holds the date parameter, and the clicked one
            // becomes the sole selected button in the popup.
            if (v instanceof Button) {
                resetSelectedCalendarButtonInPopup();
                v.setSelected(true);
                if (mPopupWinow != null) {
                    mPopupWinow.dismiss();
                }
                String paramDate = (String) v.getTag();
                // Requests only when both the date and the page are known. mParamDate is kept so
                // that a pull-to-refresh reloads the same date.
                if (!StringUtils.isEmpty(paramDate) && !StringUtils.isEmpty(mPageId)) {
                    mParamDate = paramDate;

                    RequestParams params = HttpHelper.getListParams(mPageId, 0);
                    params.put("date", mParamDate);

                    HttpHelper.get("/mobilenews5/news", params, mResHandler);

                    // Uses the list held now, before the new response arrives; parseResponseBody
                    // sets the title again once it lands.
                    if (mArticleList != null && !mArticleList.isEmpty()) {
                        mTitleBar.setTitle(getDateBySep(mArticleList.get(0).date, "."));
                    }
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() reads in the click listener see the
        // new extras.
        setIntent(intent);

        String pageId = intent.getStringExtra("mbc.page_id");

        if (StringUtils.isNotEmpty(pageId)) {
            reqeustArticleList(pageId);
        }

        articleID = intent.getStringExtra("articleid");

        mPageId = pageId;

        // The date falls back to today, so a refresh after a new intent no longer reuses a date
        // picked from the popup.
        mParamDate = getToday();
        if (mArticleList != null && !mArticleList.isEmpty()) {
            mTitleBar.setTitle(getDateBySep(mArticleList.get(0).date, "."));
        }
        initTitleBarIcon();
        mTitleBar.invalidate();
    }

    /**
     * Turns a drag into a slide target. Only angle code ANGLE_00 changes the target; any other
     * code still posts a message, which animates toward the existing target.
     */
    public static void move(float event_firstX, float event_firstY, float event_oldX, float event_oldY, int mAngeWay) {
        float differX = event_firstX - event_oldX;
        float differY = event_firstY - event_oldY;

        //터치 좌표와 누른 좌표의 차이가 1보다 작을 경우 예외처리
        if (Math.abs(differX) < 1 && Math.abs(differY) < 1) {
            return;
        }

        switch (mAngeWay) {
            case ANGLE_00:

                // Suppose the panel rests RIGHT, with a first X of 300 and a previous X of 200.
                // The else branch applies and sets the target to mEndX. A drag toward the side the
                // panel already rests on returns without animating.
                if (event_firstX < event_oldX) {
                    if (mStateXX == RIGHT) {
                        return;
                    }
                    if (mStateXX == LEFT) {
                        mDistanceX = mStartX;
                    }
                } else {
                    if (mStateXX == LEFT) {
                        return;
                    }
                    if (mStateXX == RIGHT) {
                        mDistanceX = mEndX;
                    }
                }
                break;

        }
        mMoveHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Static views are dropped when the activity that owns them goes away.
        if (mFrgLayout != null && mFrgLayout.getContext() == this) {
            mFrgLayout = null;
        }
        if (navBar != null && navBar.getContext() == this) {
            navBar = null;
        }
        super.onDestroy();
    }

    @Override
    protected void parseResponseBody(String response) {
        super.parseResponseBody(response);
        try {
            Page page = JsonHelper.parseJsonObject(response, Page.class);

            // 응답 내용이 없는 경우 종료
            if (page == null || mLeftListView == null) {
                return;
            }
            // The whole list is replaced; the adapter, the image URLs and the click listener all
            // read this field.
            mArticleList = page.articleList;

            if (page.title.equals("S01") || page.title.equals("S02") || page.title.equals("S03") || page.title.equals("S05") || page.title.equals("S06") || page.title.equals("S07") || page.title.equals("S08") || page.title.equals("H11")) {
                mRightFragment.onPhotoViewWrap();

            } else {
                mRightFragment.onPhotoViewWrap();
            }

            // Create ListAdapter
            mLeftListAdapter = new NewsAdapter(this, mArticleList);
            mLeftListView.setAdapter(mLeftListAdapter);

            // Set OnRefreshListener
            mLeftListView.setOnRefreshListener(mRefreshListener);
            mLeftListView.setOnItemClickListener(mItemClickListener);
            mLeftListView.setOnScrollListener(mLeftListAdapter);

            // auto click first item
            // Full 모드인 경우 해당아이템을 클릭한다.
            if (mArticleList != null && mArticleList.size() > 0) {
                mItemClickListener.onItemClick(null, null, 0, 0);

                if (mFullPosition != 0) {
                    mItemClickListener.onItemClick(mLeftListView, null, mFullPosition, mFullPosition);
                }
                // Reset so that later refreshes do not jump back to the launch index.
                mFullPosition = 0;
            }

            // Run lazy loading
            mLeftListAdapter.processScrollStateIdle(mLeftListView);

            // 이미지 캐시를 지운다.
            if (mImageLoader != null) {
                // Drops images cached for the previous list before preloading for the new one.
                mImageLoader.clearImageCaches();
            }

            // 이미지 리스트를 로딩한다.
            preloadImagesFromRemote(0, DEF_LOAD_COUNT);

            // 레이아웃 재설정

            if (mIsVertical) {
                setSizeLayoutParamsVertical();
            } else {
                setSizeLayoutParamsHorizontal();
            }

            // Refresh한 내용을 표시(새로고침 종료)

            mLeftListView.onRefreshComplete();

            // With an empty list, get(0) throws and the catch below logs it, leaving the title
            // unchanged.
            mTitleBar.setTitle(getDateBySep(mArticleList.get(0).date, "."));
        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }

    // Pull 새로고침 Listener
    private PullListView.OnRefreshListener mRefreshListener = new PullListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Reloads page 0 for the current date; the response goes back through
            // parseResponseBody.
            RequestParams params = HttpHelper.getListParams(mPageId, 0);

            params.put("date", mParamDate);


            HttpHelper.get("/mobilenews5/news", params, mResHandler);
        }
    };

    // 좌측 리스트 클릭시 Listener
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // A real row click on a position other than the intent's selected index turns off the
            // mode that forces that index.
            if (position != 0 && NewsActivity.this.getIntent().getIntExtra("mbc.selected_index", 0) != position) {
                SaveArticleList.otherflag = false;
            }

            //목록에서 클릭하여 선택된 기사
            int indexPosition = position - 1;

            if (mRightFragment != null) {
                try {

                    if (mArticleList != null && mArticleList.size() > 0) {
                        // The article id overrides the position. It is cleared once found, so
                        // later clicks follow the tapped row.
                        if ((articleID != null) && (articleID.length() > 0)) {

                            for (int i = 0; i < mArticleList.size(); i++) {
                                String eachArticleID = mArticleList.get(i).artid;

                                if ((eachArticleID != null) && (eachArticleID.equals(articleID))) {
                                    indexPosition = i; // 기사가 리스트에 있을 경우
                                    articleID = "";
                                    break;
                                }
                            }


                        } else if ((v == null) && StringUtils.isEmpty(articleID)) {
                            indexPosition = 0; // 기사가 없을 경우
                        }
                    }


                    // -1 remains when the position was 0 and no match was found, so the article is
                    // requested by id and shown through mResHandler2.
                    if (indexPosition == -1) {
                        RequestParams params = HttpHelper.getArticleParams(articleID);
                        HttpHelper.get("/mobilenews5/getarticle", params, mResHandler2);

                    } else {
                        // Only values below -1 reach this branch; they fall back to the first
                        // article and show a "no such article" toast.
                        if (indexPosition < 0) {
                            indexPosition = 0;
                            Toast.makeText(NewsActivity.this, "해당 기사가 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                        // While the flag is set, the article at the intent's selected index is
                        // shown, whatever row was clicked.
                        if (SaveArticleList.otherflag == true) {

                            Bundle b = new Bundle();
                            b.putInt("mbc.selected_index", getIntent().getIntExtra("mbc.selected_index", 0));
                            b.putParcelable("mbc.article", mArticleList.get(getIntent().getIntExtra("mbc.selected_index", 0)));
                            mRightFragment.onReceived(b);

                        } else {
                            // A title of a single space marks a row that is not shown in the
                            // fragment.
                            if (mArticleList != null && !mArticleList.get(indexPosition).title.equals(" ")) {


                                Bundle b = new Bundle();
                                b.putInt("mbc.selected_index", indexPosition);
                                b.putParcelable("mbc.article", mArticleList.get(indexPosition));
                                mRightFragment.onReceived(b);
                                mRightFragment.setScrollStop();

                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
                }
            }
        }
    };

    public void onClickPhotoHandler(View v) {

    }

    @Override
    public void onClickHandler(View v) {

    }

    @Override
    protected void initContentViewForPort() {
        // Portrait lets the panel slide further, from 480 to 160, and places it back at the start
        // position.
        setSizeLayoutParamsVertical();
        super.initContentViewForPort();
        mRightFragment.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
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
        mRightFragment.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        // pixelGab acts as a percentage of the 60 px top padding, so a value of 150 gives 90.
        mPaddingTop = (int) (60f * (util.pixelGab) / 100f);
        mEndX = 280;
        mStartX = 480;
        mDistanceX = mStartX;
        mCurrentLineX = mStartX;
        mIsVertical = false;

    }


    private void setSizeLayoutParamsVertical() {
        // Gives the size layout the display width minus the menu list width. Before the list has
        // been laid out its width reads 0, so the full display width is used.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        ExpandableListView lv = (ExpandableListView) findViewById(R.id.lstMenu);

        mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

        mSizeLayoutWidth = display.getWidth() - lv.getWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        mSizeLayout.setLayoutParams(params);
    }

    /**
     * In landscape the size layout simply fills its parent in both directions.
     */
    private void setSizeLayoutParamsHorizontal() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mSizeLayout.setLayoutParams(params);
    }

    @Override
    protected void initContentView() {

        util = Utility.getInstance(this);

        // mSizeLayout and mRightFragment are assigned here; the orientation init methods and
        // parseResponseBody dereference both.
        mLeftListView = (PullListView) findViewById(R.id.lstLeft);
        mRightFragment = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        navBar = (NavigationBar) findViewById(R.id.navBar);
        mSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

        super.initContentView();
    }

    @Override
    public void addBitmapReceiver(OnBitmapReceiver receiver) {
    }

    @Override
    public void setBitmapReceiver(OnBitmapReceiver receiver) {

    }

    /**
     * Returns the cached bitmap for the URL, or null on a miss, after starting a load for that
     * position. Returns null when no loader exists yet.
     */
    public Bitmap getCachedBitmap(String imageUrl, int position) {
        Bitmap bm = null;
        if (mImageLoader != null) {
            try {
                bm = mImageLoader.getBitmapCache(imageUrl);
                // 캐시가 없을경우 로딩시작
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
     * 입력한 position 아이템의 이미지 주소를 리턴한다.
     */
    public String getRemoteImageUrl(int position) {
        String imageUrl = null;
        if (mArticleList != null && mArticleList.size() >= 1) {
            try {
                Article article = mArticleList.get(position);
                if (article != null) {
                    imageUrl = article.imgurlL;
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

    /**
     * 이미지 로딩 완료를 통지한다.
     */
    public void notifyReceiveCompleted(Bundle b) {
        // Reads the finished image's URL from "image.url" and passes it, with the bitmap now
        // cached for it, to the fragment.
        if (mRightFragment != null) {
            mRightFragment.onReceived(b.getString("image.url")
                    , mImageLoader.getBitmapCache(b.getString("image.url")));
        }
    }


    /**
     * preload image list from remote server.
     */
    private final void preloadImagesFromRemote(int idxStart, int addedCount) {
        // Clears or creates the loader, then picks an inclusive range. For start 0, count 5 and a
        // list of 3, the range is 0 to 2. For a list of 10 the range is capped at DEF_LOAD_COUNT,
        // so 0 to 0. For a count of 1 on an empty list, the range is 0 to -1.
        if (addedCount >= 1 && mArticleList != null) {
            if (mImageLoader == null) {
                mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
            } else {
                mImageLoader.clearImageCaches();
            }
            int listCount = mArticleList.size();

            if ((idxStart + addedCount) > listCount) {
                // 이전에 캐시된 이미지 갯수 + 로딩한 이미지 갯수가 리스트의 갯수 보다 큰경우 로딩 position
                // 설정
                mImageLoader.loadImages(idxStart, (idxStart + (listCount - 1)));
            } else if (addedCount > 1) {
                mImageLoader.loadImages(idxStart, (idxStart + (DEF_LOAD_COUNT - 1)));
            } else {
                mImageLoader.loadImages(idxStart, (idxStart + (addedCount - 1)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clears the forced-index flag so the next launch starts from the clicked row rather than
        // a stale intent index.
        if (SaveArticleList.otherflag == true) {
            SaveArticleList.otherflag = false;
        }

        finish();
    }

}
