/*
 * Shows today's and tomorrow's weather for a chosen region next to a list of weather news
 * articles, with a sliding panel driven by touch gestures. onResume calls requestWeatherList,
 * which sends HttpHelper requests. Their handlers parse the weather map into parallel
 * today/tomorrow lists and the article page into mArticleList, and region buttons then redraw from
 * those stored lists without new requests. Selecting a row, or the automatic first selection after
 * the article parse, passes the chosen article in a Bundle to the WeatherFragment on the right,
 * while the image callbacks serve large article images through a RemoteImageLoader. The static
 * move method sets a target padding and mMoveHandler steps the shared static layout towards it, so
 * all sliding state is shared between instances and reset by the orientation setup methods.
 */
package com.drasato.news.hd.app.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Articles;
import com.drasato.common.parcel.Page;
import com.drasato.common.parcel.Weather;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.NewsAdapter;
import com.drasato.news.hd.fragment.channel.WeatherFragment;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.drasato.news.hd.widget.drawer.U;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.PullListView;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WeatherActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	private static final String RES_TYPE_DRAWABLE = "drawable";
	private static final String PREFIX_IC_NAME = "ic_weather_";
	/**
	 * Keys of the weather response map; each maps to a list of Weather entries.
	 */
	private static final String KEY_TODAY = "today";
	private static final String KEY_TOMORROW = "tomorrow";
	
	/**
	 * Reloaded from resources in every onCreate and shared by all instances; indexed by the group
	 * from getGroupCodeByWeatherCode, which reaches 23, so the array needs at least 24 entries.
	 */
	private static String[] mDescriptions;
	private static String mTemperatureSuffix;
	private static String mTemperatuerExtraToday;
	private static String mTemperatuerExtraTomorrow;
	
	
	/**
	 * preloadImagesFromRemote returns early when addedCount is below this, and
	 * parseArticleResponseBody passes exactly this value.
	 */
	private static final int DEF_LOAD_COUNT = 1;
	
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	
	// sliding
	static LinearLayout mFrgLayout;
	private LinearLayout mSizeLayout;
	private int mSizeLayoutWidth;
	private TitleBar mTitleBar;
	
	// animation
	private static final float SPEED = 4f;
	private static final int ANGLE_00 = 0;
	private static final int ANGLE_90 = 90;
	private boolean mIsVertical = false;
	
	/**
	 * mStateXX becomes LEFT only when the animation settles at mEndX and RIGHT only when it
	 * settles at mStartX; while moving it keeps its old value. mDistanceX is the target padding
	 * and mCurrentLineX the padding now applied.
	 */
	static int mStateXX = RIGHT;
	static int mPaddingTop = 60;
	static int mEndX = 280;
	static int mStartX = 480;
	static int mDistanceX = mStartX;
	static float mCurrentLineX = mStartX;
//---------------------------------------------------------------------------
	private Article mArticle;
	/**
	 * Replaced in onCreate by the intent's "articleid" extra, which is null when absent; the click
	 * listener empties it after its first use.
	 */
	private String articleID="";
	/**
	 * May be null, so every path that forwards data checks it first.
	 */
	private WeatherFragment mRightFragment;
	private String mSelectedRegion;
	/**
	 * Once set, requestWeatherList skips the network call for that part and works from the stored
	 * data.
	 */
	private boolean mWeatherAlreadyLoaded;
	private boolean mArticleAlreadyLoaded;
	
	/**
	 * Parallel lists: showRegionWeather reads both at the same index, so entry i of each must
	 * describe the same region.
	 */
	private List<Weather> mTodayList;
	private List<Weather> mTomorrowList;
	private List<Article> mArticleList;
	
	// # Weather.
	private TextView mTextDescript;
	private TextView mTextDegree;
	private ImageView mImgWeather;
	private TextView mTextMaxMin;
	
	private TextView mTextTomMaxMin;
	private TextView mTextTomDescript;
	private TextView mTextLocationName;
	private View mLayLocation;
	
	// # for Number image through Remote.
	private NewsAdapter mAdapter;
	private PullListView mListView;
	private RemoteImageLoader mImageLoader;
	
	// eases the sliding layout's left padding towards mDistanceX
	private static Handler mMoveHandler = new Handler() {
		// Each message moves mCurrentLineX a quarter of the remaining gap (SPEED 4) and posts the
		// next one; from 480 towards 280 it goes 430, 392.5, 364.4 and so on, and after eleven
		// steps the gap is 8.45, under 10, so it snaps to 280 and mStateXX becomes LEFT.
		public void handleMessage(Message msg) {
			mCurrentLineX += (mDistanceX - mCurrentLineX) / SPEED;
			
			if (Math.abs(mCurrentLineX - mDistanceX) < 10) {
				mCurrentLineX = mDistanceX;
				if (mDistanceX == mEndX) {
					mStateXX = LEFT;
				} 
				if (mDistanceX == mStartX) {
					mStateXX = RIGHT;
				}
			}

			mFrgLayout.setPadding((int)mCurrentLineX, mPaddingTop, 0, 0);
			// After the snap the values are equal, so no further message is posted and the
			// animation stops.
			if (mCurrentLineX != mDistanceX) {
				mMoveHandler.sendEmptyMessage(0);
			}
			
			
		}
	};

	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_channel_weather);
        
        // set contentviews
        initContentView();
        // initView must run before setSelectedButtonListener and resetSelectedButtonInPopup, which
        // walk the mLayLocation it finds.
        initView();
    	setSelectedButtonListener();
        resetSelectedButtonInPopup();
        articleID =  getIntent().getStringExtra("articleid");
        // load string resources
        mDescriptions = getResources().getStringArray(R.array.CODE_WEATHER_DESC);
        mTemperatureSuffix = getResources().getString(R.string.lbl_degree);
        mTemperatuerExtraToday = getResources().getString(R.string.lbl_weather_max_min_today);
        mTemperatuerExtraTomorrow = getResources().getString(R.string.lbl_weather_max_min_tomorrow);
        
        // The article handler, the mFrgLayout lookup and the initial padding run only inside this
        // branch, that is, only while the weather handler has not been built on this instance.
        if (mWeatherResHandler == null) {
            mWeatherResHandler = new HttpResponseHandler(this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
					
					parseWeatherResponseBody(response);
					// parseWeatherResponseBody catches its own errors, so this flag is set even
					// when parsing only logged an exception.
					mWeatherAlreadyLoaded = true;
                }
            };
            if (mArticleResHandler == null) {
                mArticleResHandler = new HttpResponseHandler(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        
    					// Set before parsing so that parseArticleResponseBody's catch can reset it
    					// to false and a later resume asks again.
    					mArticleAlreadyLoaded = true;
    					parseArticleResponseBody(response);
                    }
                };
    	        mFrgLayout = (LinearLayout)findViewById(R.id.moveLayout); 
    	        mStateXX = RIGHT;
    	        // After either orientation setup mDistanceX equals mStartX, so the panel starts at
    	        // its right resting position, matching mStateXX RIGHT.
    	        mFrgLayout.setPadding(mDistanceX,mPaddingTop, 0, 0);
            }
        }
    }
    
	public void onClickPhotoHandler(View v) {
	}
    

    
    @Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume; once both flags are set it only redraws the selected region from
		// the stored lists.
		requestWeatherList();
		mLayLocation.setVisibility(View.GONE);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The static fields outlive this activity, so the layout is cleared only if it still
    	// belongs to this instance, leaving a newer instance's layout in place; queued animation
    	// messages are dropped with it.
    	if (mFrgLayout != null && mFrgLayout.getContext() == this) {
    		mMoveHandler.removeMessages(0);
    		mFrgLayout = null;
    	}
    	mAdapter.setTen(false);
    }

	public void onClickLocationHandler(View v) {
		if (mLayLocation.getVisibility() == View.VISIBLE) {
			mLayLocation.setVisibility(View.GONE);
		} else {
			mLayLocation.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Finds regionName in today's list by name and shows that index from both lists. An unknown or
	 * null name leaves pos at 0, so the first region is shown while mSelectedRegion still records
	 * the requested name. A failure while rendering, such as a shorter tomorrow list or a
	 * non-numeric temperature, is logged here.
	 */
	public final void showRegionWeather(String regionName) {
		U.v("showRegionWeather");
		// Before the first weather response both lists are null and nothing is drawn.
		if (mTodayList != null && mTomorrowList != null) {
			int regionCount = mTodayList.size();
			int pos = 0;
			// look-up for item
			try {
				Weather weather = null;
				for (int i = 0; i < regionCount; i++) {
					weather = mTodayList.get(i);
					if (StringUtils.equals(regionName, weather.name)) {
						pos = i;
						break;
					}
				}
				mSelectedRegion = regionName;
				initWeatherPart(mTodayList.get(pos), mTomorrowList.get(pos));
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	}
	
	public void setTodayWeatherInfos(String code) {
		setWeatherInfos(mImgWeather, mTextDescript, code);
	}
	
	public void setTodayTemperatures(String current, String max, String min) {
		setTemperatures(mTextDegree, mTextMaxMin, current, max, min);
	}

	public void setTomorrowWeatherInfos(String code) {
		setWeatherInfos(mImgWeather, mTextTomDescript, code);
	}
	
	public void setTomorrowTemperature(String current, String max, String min) {
		setTemperaturesTomorrow(mTextTomMaxMin, current, max, min);
	}
	
	/**
	 * Tomorrow's code only updates its description text; the icon keeps today's image.
	 */
	private final void initWeatherPart(Weather today, Weather tomor) {
		// for today
		setTodayTemperatures(today.degree, today.max, today.min);
		setTodayWeatherInfos(today.code);
		// for tomorrow
		setTomorrowTemperature(tomor.degree, tomor.max, tomor.min);
		setWeatherInfos(mTextTomDescript, tomor.code);
	}
	
	/**
	 * After storing both lists it shows the first name in CODE_REGION_NAME, so that name must
	 * match a Weather.name in the response for the lookup to hit; otherwise index 0 is shown.
	 */
	private final void parseWeatherResponseBody(String response) {
		try {
			Map<String, List<Weather>> jsonResult = JsonHelper.parseJsonListMap(response, Weather.class);
			if (jsonResult != null) {
				mTodayList = jsonResult.get(KEY_TODAY);
				mTomorrowList = jsonResult.get(KEY_TOMORROW);
				final String defaultRegion = getResources().getStringArray(R.array.CODE_REGION_NAME)[0];
				showRegionWeather(defaultRegion);
			} 
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	private final void requestWeatherList() {
		// mSelectedRegion holds the default region set by the first parse or the last region
		// button tapped.
		if (mWeatherAlreadyLoaded) {
			showRegionWeather(mSelectedRegion);
		} else {
			// The reply reaches mWeatherResHandler, which parses it and sets
			// mWeatherAlreadyLoaded.
			RequestParams params = HttpHelper.getInformationParams("WE");
			HttpHelper.get("/mobilenews5/information", params, mWeatherResHandler);
		}
			
		// The article list is requested until it has loaded once.
		if(!mArticleAlreadyLoaded) {
			RequestParams params = HttpHelper.getListParams(getString(R.string.param_weather), 0);
			HttpHelper.get("/mobilenews5/news", params, mArticleResHandler);
		}
	}

	/**
	 * mLayLocation is walked two levels deep: each direct child is cast to ViewGroup, so a
	 * non-ViewGroup child throws ClassCastException, and each Button among its children gets the
	 * region listener; deeper buttons get none.
	 */
	private void setSelectedButtonListener() {
		ViewGroup layroot;
		View butItem;
		
		int mainCount = ((ViewGroup)mLayLocation).getChildCount();
		int subCount;
		for (int i = 0; i < mainCount; i++) {
			layroot = (ViewGroup)((ViewGroup)mLayLocation).getChildAt(i);
			subCount = layroot.getChildCount();
			for (int j = 0; j < subCount; j++) {
				butItem = layroot.getChildAt(j);
				if (butItem instanceof Button) {
					butItem.setOnClickListener(mRegionClickListener);
				}
			}
		}
	}
	
	/**
	 * Clears the selection on the popup's buttons, but only while the popup is visible.
	 */
	private final void resetSelectedButtonInPopup() {
		if (mLayLocation.getVisibility() == View.VISIBLE) {
			ViewGroup layroot;
			View butItem;
			
			int mainCount = ((ViewGroup)mLayLocation).getChildCount();
			int subCount;
			for (int i = 0; i < mainCount; i++) {
				layroot = (ViewGroup)((ViewGroup)mLayLocation).getChildAt(i);
				subCount = layroot.getChildCount();
				for (int j = 0; j < subCount; j++) {
					butItem = layroot.getChildAt(j);
					if (butItem instanceof Button) {
						butItem.setSelected(false);
					}
				}
			}
		}
	}
	
	/**
	 * The current value goes into temperView as plain text; min and max are formatted with the
	 * today template and coloured by setSpannedTitle. The tomorrow variant below skips the current
	 * value.
	 */
	private final void setTemperatures(TextView temperView, TextView extraView, String current, String max, String min) {
		temperView.setText(current);
		String tempMinMax = String.format(mTemperatuerExtraToday, min, max);
		SpannableString sp  = setSpannedTitle(tempMinMax, min, max);
		extraView.setText(sp);
	}
	
	private final void setTemperaturesTomorrow(TextView extraView, String current, String max, String min) {
		String tempMinMax = String.format(mTemperatuerExtraTomorrow, min, max);
		SpannableString sp  = setSpannedTitle(tempMinMax, min, max);
		extraView.setText(sp);
	}

	/**
	 * Finds min with indexOf and max with lastIndexOf, so equal values still get separate spans:
	 * for the text "3 / 3" with both values "3", min spans 0 to 1 and max spans 4 to 5.
	 */
	private final SpannableString setSpannedTitle(String tempMinMax, String min, String max) {
		SpannableString spanTemperature = new SpannableString(tempMinMax);						
		int idxStart = tempMinMax.indexOf(min);
		int idxEnd = idxStart + min.length();
		spanTemperature = setBlueRedNumber(spanTemperature, min, idxStart, idxEnd);
		idxStart = tempMinMax.lastIndexOf(max);
		idxEnd = idxStart + max.length();

		return setBlueRedNumber(spanTemperature, max, idxStart, idxEnd);
	}

	/**
	 * Parses the temperature with Integer.valueOf: below zero gets the blue colour, zero and above
	 * red, so "-2" is blue and "0" red; a non-integer string throws NumberFormatException to the
	 * caller.
	 */
	private SpannableString setBlueRedNumber(SpannableString spanTemperature, String temperature, int idxStart, int idxEnd) {
		if(Integer.valueOf(temperature)<0){
			spanTemperature.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_number_weather)), idxStart, idxEnd,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);					
		}
		else{					
			spanTemperature.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_number_weather)), idxStart, idxEnd,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return spanTemperature;
	}

	private final void setWeatherInfos(ImageView image, TextView descView, String code) {
		// The code's group indexes mDescriptions and names the icon, e.g. "206" -> group 8 ->
		// mDescriptions[8] and drawable "ic_weather_8", as in WeatherPart.
		int position = getGroupCodeByWeatherCode(Integer.parseInt(code));
		String description = mDescriptions[position];
		String resName = PREFIX_IC_NAME + position;
		// getIdentifier resolves the drawable by name at run time and returns 0 when no drawable
		// has that name.
		int resId = getResources().getIdentifier(resName, RES_TYPE_DRAWABLE, getPackageName());
		image.setImageResource(resId);
		descView.setText(description);
	}
	
	private final void setWeatherInfos(TextView descView, String code) {
		int position = getGroupCodeByWeatherCode(Integer.parseInt(code));
		String description = mDescriptions[position];
		descView.setText(description);
	}

    /**
     * Ordered range checks, each branch taking codes below its bound that earlier branches did
     * not: 210 fails every test up to "< 212" and gets 10, 420 gets 21, and any code from 428 up
     * gets 0.
     */
    private static final int getGroupCodeByWeatherCode(int wcode) {
    	return (wcode == 100) ? 1
    			: (wcode < 105) ? 2
    					: (wcode < 118) ? 3
    							: (wcode < 124) ? 4
    									: (wcode < 130) ? 5
    											: (wcode < 169) ? 6
    													: (wcode < 206) ? 7
    															: (wcode < 208) ? 8
    																	: (wcode < 210) ? 9
    																			: (wcode < 212) ? 10
    																					: (wcode < 214) ? 11
    																							: (wcode < 228) ? 12
    																									: (wcode < 303) ? 13
    																											: (wcode < 314) ? 14
    																													: (wcode < 317) ? 15
    																															: (wcode < 321) ? 16
    																																	: (wcode < 324) ? 17
    																																			: (wcode < 327) ? 18
    																																					: (wcode < 340) ? 19
    																																							: (wcode < 420) ? 20
    																																									: (wcode == 420) ? 21
    																																											: (wcode < 427) ? 22
    																																													: (wcode == 427) ? 23
    																																															: 0;
	}

	/**
	 * Parses a Page, keeps at most the first ten articles, binds them to the list, auto-selects a
	 * row and starts the image preload; any exception clears mArticleAlreadyLoaded and ends the
	 * pull-to-refresh state so the next resume requests again.
	 */
	private final void parseArticleResponseBody(String response) {
		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);
            mArticleList = page.articleList;
			mAdapter.setTen(true);

            // Removing index 10 repeatedly drops the tail: 13 articles lose their original entries
            // 10, 11 and 12 in three passes, leaving 0 to 9.
            if (mArticleList != null && mArticleList.size() > 10) {
                while (mArticleList.size() > 10) {
                    mArticleList.remove(10);
                }
                
	        }
            mAdapter.setListData(mArticleList);
	        mListView.setAdapter(mAdapter);
	        mListView.setOnItemClickListener(mItemClickListener);
	        mListView.setOnScrollListener(mAdapter);
	        
	        // Calls the listener directly with a null parent and view, so the first row, or the
	        // article named by the intent, reaches the right-hand fragment without a tap.
	        if (mArticleList != null && mArticleList.size() > 0) {
	        	mItemClickListener.onItemClick(null, null, 0, 0);
	        }
	        
	        // initialize imageloader.
	        if (mImageLoader != null) {
	            mImageLoader.clearImageCaches();
	        }
	        
	        preloadImagesFromRemote(0, DEF_LOAD_COUNT);
	        mListView.onRefreshComplete();
	        
	        // The size layout is re-sized for the current orientation after the list is bound.
	        if(mIsVertical){
	        	setSizeLayoutParamsVertical();
	        }
	        else{
	        	setSizeLayoutParamsHorizontal();
	        }

		} catch (Exception e) {
	    	Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
	    	mArticleAlreadyLoaded = false;
	    	mListView.onRefreshComplete();
	    }
	}

    private HttpResponseHandler mArticleResHandler;
    private HttpResponseHandler mWeatherResHandler;
    
	/**
	 * Resolves which article to show and hands it to mRightFragment as a Bundle with
	 * "mbc.selected_index" and "mbc.article"; a pending article id from the intent overrides the
	 * position.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// A tapped row counts the pull header above it; the auto-selection passes no parent.
			if (parent != null) position -= mListView.getHeaderViewsCount();
			// A tap on the header row itself ends here.
			if (parent != null && position < 0) return;
			if (mRightFragment != null) {
				try {
					if(articleID!=null) Log.e("", "=============articleID : "+articleID);
					// With an empty or null list the position is left as given, and the second try
					// below logs the failed lookup.
					if(mArticleList!=null && mArticleList.size()>0) {
						// An article id from the launching intent wins over the clicked position.
						// It is cleared once used, so it applies only to the first selection.
						if(articleID!=null && articleID.length()>0) {
							// 선택된 아이템의 Position 을 찾는다.
							position = -1;
							for(int i=0; i<mArticleList.size();i++) {
								Article article = mArticleList.get(i);
								if(article.artid.equals(articleID)) {
									position = i;
									articleID="";
									break;
								}
							}
						}
						else {
			                if (v == null && articleID == null) {
			                    position = 0;
			                }
						}
					}
						// The intent's id is not among the loaded articles: that one article is
						// fetched by id instead. The params are built before articleID is emptied,
						// and the reply goes through mResHandler2 to parseResponseBody2.
						if(position == -1){
							position = 0;
				              RequestParams params = HttpHelper.getArticleParams(articleID);
				              articleID = "";
				              HttpHelper.get("/mobilenews5/getarticle", params, mResHandler2);
				              return;
							}
						else if(position < 0) {
							position = 0;
							Toast.makeText(WeatherActivity.this, "해당 기사가 없습니다.", Toast.LENGTH_SHORT).show();
						}
				}
				catch(Exception err) {}
	            
				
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
	
	// region
	private View.OnClickListener mRegionClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The button's label is used as the region name, so labels must match Weather.name in
			// the response or showRegionWeather falls back to index 0.
			if (v instanceof Button) {
				U.v(((Button)v).getText());
				String locationName = ((Button)v).getText().toString();
				showRegionWeather(locationName);
				// Must run while the popup is still visible, since resetSelectedButtonInPopup does
				// nothing once it is GONE; the tapped button is then marked selected.
				resetSelectedButtonInPopup();
				v.setSelected(true);
				mLayLocation.setVisibility(View.GONE);
				mTextLocationName.setText(locationName);
			}
		}
	};
    
	/**
	 * Takes the first article of an Articles response and passes it to mRightFragment without an
	 * index; an empty list does nothing and errors are only logged.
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

	private HttpResponseHandler mResHandler2 = new HttpResponseHandler(this) {
        @Override
        public void onSuccess(String response) {
            parseResponseBody2(response);
            WeatherActivity.this.mAlreadyLoaded = true;
        }
	};
	
	/**
	 * Pull-to-refresh sends only the article list request; the reply goes through
	 * mArticleResHandler to parseArticleResponseBody, which ends the refresh state.
	 */
	private PullListView.OnRefreshListener mRefreshListener = new PullListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			
			RequestParams infoParams = HttpHelper.getInformationParams("WE");
			RequestParams listParams = HttpHelper.getListParams(getString(R.string.param_weather), 0);
	        HttpHelper.get("/mobilenews5/news", listParams, mArticleResHandler);
		}
	};
	
	/**
	 * Static, so gesture code can drive the panel without an instance; firstX and firstY are the
	 * touch start and x and y the current point. Moves under one pixel on both axes are ignored,
	 * and only ANGLE_00 changes the target; any other angle re-posts the animation towards the
	 * existing target.
	 */
	public static void move(float firstX, float firstY, float x, float y, int mAngleWay) {
		float differX = firstX - x;
		float differY = firstY - y;
		
		if (Math.abs(differX) < 1 && Math.abs(differY) < 1) {
			return;
		}

		switch (mAngleWay) {
		case ANGLE_00:
			// Dragging right aims for mStartX unless already resting there. Because mStateXX keeps
			// its old value mid-slide, a right drag during a slide from RIGHT towards mEndX
			// returns here and the slide continues.
			if (firstX < x) {
				if (mStateXX == RIGHT) {
					return;
				} else if (mStateXX == LEFT) {
					mDistanceX = mStartX;
				}
			} else {
				if (mStateXX == LEFT) {
					return;
				} else if (mStateXX == RIGHT) {
					mDistanceX = mEndX;
				}
			}
			break;
		}
		mMoveHandler.sendEmptyMessage(0);
	}

	
	
//-----------------------------------------------------------------------
// 사이즈 조절 : Size layout
//-----------------------------------------------------------------------
	@Override
	protected void initContentView() {
		// mSizeLayout must be found before the superclass setup, since the size layout methods
		// dereference it.
		mTitleBar = (TitleBar)findViewById(R.id.titleBar);
        mSizeLayout = (LinearLayout)findViewById(R.id.sizeLayout);
        initTitleBar();
		super.initContentView();
	}

	@Override
	protected void initContentViewForPort() {
		// Portrait: the panel rests at padding 480 on the right and 160 on the left; these static
		// values replace the shared animation state.
		setSizeLayoutParamsVertical();
		super.initContentViewForPort();
		initTitleBar();
		mPaddingTop = 60;
		mEndX = 160;
		mStartX = 480;
		mDistanceX = mStartX;
		mCurrentLineX = mStartX;
		mIsVertical = true;
	}

	private void setSizeLayoutParamsVertical() {
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ExpandableListView v = (ExpandableListView)findViewById(R.id.lstMenu);
        
        // Width is the display width minus 160, so an 800-pixel-wide display gives 640, with full
        // parent height.
        mSizeLayoutWidth = display.getWidth() - 160;
        U.v(mSizeLayoutWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSizeLayoutWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
	
	@Override
	protected void initContentViewForLand() {
		// Landscape: the size layout fills its parent and the left resting padding is 280.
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
	
	private void setSizeLayoutParamsHorizontal() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mSizeLayout.setLayoutParams(params);
	}
//-----------------------------------------------------------------------
// 사이즈 조절 : Size layout
//-----------------------------------------------------------------------
	


//-----------------------------------------------------------------------
// BITMAP_POOL
//-----------------------------------------------------------------------
	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {
		// ignore.
	}

	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {
		// ignore.
	}

	/**
	 * Returns the cached bitmap for the url, or null after asking the loader to fetch it for that
	 * list position; before the first article parse there is no loader, so it returns null without
	 * fetching.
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
//-----------------------------------------------------------------------
// BITMAP_POOL
//-----------------------------------------------------------------------
	
//------------------------------------------------------------------------------------
// REMOTE IMAGE
//------------------------------------------------------------------------------------
	@Override
	public String getRemoteImageUrl(int position) {
		// Supplies the large image url (imgurlL) of the article at position; an empty list gives
		// null, and an out-of-range position is caught and also gives null.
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

	@Override
	public void notifyReceiveCompleted(Bundle b) {
    	// The bundle's "image.url" value selects the bitmap from mImageLoader's cache, and both go
    	// to mRightFragment.
    	if (mRightFragment != null) {
    		String imageUrl = b.getString("image.url");
    		mRightFragment.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
    	}
	}
	
	/**
	 * Creates the loader on first use and otherwise empties its cache, then asks for a range of
	 * list indexes. With idxStart 0 and addedCount 1, a non-empty list loads 0 to 0, and an empty
	 * list, where 0 + 1 exceeds size 0, asks for 0 to -1.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		if (addedCount < DEF_LOAD_COUNT || mArticleList == null) {
			return;
		}

		if (mImageLoader == null) {
			mImageLoader = new RemoteImageLoader(this, 0, 0, 2);
		} else {
			mImageLoader.clearImageCaches();
		}
		
		int listCount = mArticleList.size();
		if (idxStart + addedCount > listCount) {
			mImageLoader.loadImages(idxStart, listCount -1 + idxStart);
		} else {
			if (addedCount > 1) {
				mImageLoader.loadImages(idxStart, idxStart);
			} else {
				mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
			}
			
		}
		
	}
//------------------------------------------------------------------------------------
// REMOTE IMAGE
//------------------------------------------------------------------------------------

//------------------------------------------------------------------------------------
// Init View
//------------------------------------------------------------------------------------
	private void initView() {
		// Left
        mTextDegree = (TextView) findViewById(R.id.txtDegree);// 기온
	    mTextMaxMin = (TextView) findViewById(R.id.txtMaxMin);// 최고/최저 온도
	    mTextDescript = (TextView) findViewById(R.id.txtDescript);// 날씨
	    mImgWeather = (ImageView) findViewById(R.id.imgIconWeather);// 날씨 이미지 아이콘
	    mTextTomMaxMin = (TextView) findViewById(R.id.txtTommorowMaxMin);// 내일 최고/최저 온도
	    mTextTomDescript = (TextView) findViewById(R.id.txtTommorowDescript);//날씨
	    mTextLocationName = (TextView) findViewById(R.id.txtLocation);//지역
	    // The region popup; its direct children must be ViewGroups holding the region Buttons, as
	    // setSelectedButtonListener expects.
	    mLayLocation = findViewById(R.id.layLocation);
	    
	    // Right
	    mRightFragment = (WeatherFragment)getSupportFragmentManager().findFragmentById(R.id.frgRight);
	    
	    // article list
	    mListView = (PullListView)findViewById(R.id.lstLeft);
	    mListView.setOnRefreshListener(mRefreshListener);
	    // The adapter has no data until parseArticleResponseBody fills it and attaches it to the
	    // list.
	    mAdapter = new NewsAdapter(this, null);
	}
//------------------------------------------------------------------------------------
//Init View
//------------------------------------------------------------------------------------

    
}
