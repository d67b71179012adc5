package com.drasato.news.hd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.news.hd.adapter.list.MenuListAdapter;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.bar.NavigationBar;
import com.drasato.news.hd.widget.bar.TitleBar;
import com.alririo.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * 그룹 메뉴 리스트 레이어를 포함하고 있는 상위 액티비티
 * 
 * 
 */
public class BaseFragmentActivity extends FragmentActivity
implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	
	/**
	 * Popup type keys passed to initPopupWindow. Only POP_TYPE_CALENDAR builds a layout and gets a
	 * size.
	 */
	protected static final int POP_TYPE_REGION = 0x0B; // 지역 팝업 타입
	protected static final int POP_TYPE_CALENDAR = 0x0C; // 일정 팝업 타입

	protected static final int POP_TYPE_SOCIAL = 0x0D; // 소셜 팝업 타입
		
	/**
	 * Values stored in mOrientation. It stays -1 until initContentView or a configuration change
	 * sets it.
	 */
	public int HORIZONTAL = 0;
	public int VERTICAL = 1;
	public int mOrientation = -1;
	
	/** 달력 팝업의 너비정보 */
	private static final int POP_CALENDAR_WIDTH = 320;
	/** 달력 팝업의 높이정보 */
	private static final int POP_CALENDAR_HEIGHT = 430;

	/**
	 * Static, so every instance shares the last bar found. The orientation hooks need it set by
	 * initCommonLayoutView first.
	 */
	protected static NavigationBar mNavBar; // 네비게이션 뷰
	
	
	protected ExpandableListView mMenuListView; // 메뉴 리스트 뷰
	protected MenuListAdapter mMenuAdapter; // 메뉴 리스트 어댑터
	
	protected ViewGroup mPopupLayout; // 팝업 레이아웃
	protected PopupWindow mPopupWinow; // 팝업 윈도우
	protected boolean mAlreadyLoaded;
	
	private String mToday; // 날짜 정보
	
	Utility util;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the "isportrait" preference is true the screen is locked to landscape; otherwise it
		// follows the sensor. The menu expansion is restored on every resume.
		if (((MainApplication)getApplication()).getApplicationPreference("isportrait", false))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		initGroupMenuView();
		mToday = StringSimpleFromCalendar(Calendar.getInstance());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// MobilizeActivity gets the landscape layout in any orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			mOrientation = HORIZONTAL;
			initContentViewForLand();
			
		} else if (getLocalClassName().contains("MobilizeActivity")) {
			
			mOrientation = HORIZONTAL;
			initContentViewForLand();
			
		} else {
			
			mOrientation = VERTICAL;
			initContentViewForPort();
			
		}
		
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		// Groups 0 to 6 are collapsed, so the menu is assumed to have at most seven groups.
		// Returning true consumes the click, so tapping an open group keeps it open instead of
		// toggling it.
		for (int a=0; a<7; a++){
			if (a != groupPosition)	parent.collapseGroup(a);
		}
		parent.expandGroup(groupPosition);
		return true;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		v.setSelected(true);
		/** 선택된 달력 정보 재설정 */
		SelectedCalendarButtonInPopup();
		Intent it = new Intent();
		it.putExtra("mbc.selected_group", groupPosition);
		it.putExtra("mbc.selected_child", childPosition);
		
		try {
			Utility.LeftMenugroupPosition = groupPosition;
			Utility.LeftMenuchildPosition = childPosition;
			/** 선택한 그룹, 차일드에 해당하는 레퍼러 아이디가 지정된 경우 기사 페이지로 전이 */
			String targetId = mMenuAdapter.getChildParamId(groupPosition, childPosition);
			if (!StringUtils.isEmpty(targetId)) {
				/** 분리된 액티비티를 호출할 때에는 토큰규칙에 의해 (아이디:페이지아이디)형식으로 전달되며 해당 페이지의 아이디가 설정되어 요청 */
				if(StringUtils.contains(targetId, getPackageName())) {
					String[] params = StringUtils.split(targetId, ":");
					it.setClass(this, getClassLoader().loadClass(params[0]));
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
										
					if (params.length>1)	it.putExtra("mbc.page_id", params[1]);
					finish();
					overridePendingTransition(R.anim.noaction, R.anim.noaction);
					startActivity(it);
					
				} else {
					// Any other id is a page id opened in NewsActivity.
					it.setClass(this, NewsActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					it.putExtra("mbc.page_id", targetId);
					
					startActivity(it);
				}
				
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
		return false;
	}
	
	/**
	 * 요소별 클릭 이벤트 핸들러
	 * @param v 팝업 이벤트 컨트롤 객체
	 */
	public void onClickHandler(View v){
	}

	/**
	 * 팝업 윈도우를 새로 생성한다.
	 * @param type 팝업 타입 (달력, 지역)
	 * @param listener 팝업에서 사용되는 버튼의 이벤트를 처리할 리스너
	 */
	protected void initPopupWindow(final int type, View.OnClickListener listener) {
		try {
			initPopupLayout(type, listener);
			if (mPopupLayout != null) {
				mPopupWinow = new PopupWindow(this);
				/** 현재 window type에 따라 size 조절 */
				initWindowSizeByType(type);
				
				mPopupWinow.setContentView(mPopupLayout); // 팝업 레이아웃 설정
				// The region popup keeps the PopupWindow default background.
				if (type != POP_TYPE_REGION) {
					mPopupWinow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
					mPopupWinow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
				}
		        mPopupWinow.setTouchable(true); // 터치 플래그 설정
		        mPopupWinow.setFocusable(true);
		        // ACTION_OUTSIDE reaches the interceptor only while outside touches are enabled.
		        // It dismisses the popup and consumes the event.
		        mPopupWinow.setOutsideTouchable(true);
		        /** 외부 이벤트 감지를 위한 리스너 설정 */
		        mPopupWinow.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						boolean isProcessed = false;
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							mPopupWinow.dismiss();
							isProcessed = true;
						}
						return isProcessed;
					}
				});
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	protected void initPopupLayout(final int type, View.OnClickListener listener) {
		switch (type) {
		case POP_TYPE_CALENDAR:
			initPopupCalendarLayout(listener);
			break;
		}
	}

	/**
	 * 기 선택되었던 달력 아이템을 unselect 한다.
	 */
	protected final void resetSelectedCalendarButtonInPopup() {
		if (mPopupLayout != null) {
			/** 개별 버튼 컨트롤 */
			int childCount = mPopupLayout.getChildCount();
			// Child 0 is skipped, and only Button children lose their selection.
			for (int i = 1; i < childCount; i++) {
				View view = mPopupLayout.getChildAt(i);
				if (view instanceof Button) {
					view.setSelected(false);
				}
			}
		}
	}

	/**
	 * 현재날짜 기준으로 달력 버튼의 선택 상태와 날짜 정보를 갱신한다.
	 */
	protected final void SelectedCalendarButtonInPopup() {
		if (mPopupLayout != null) {
			
			Calendar cal = Calendar.getInstance(); // 날짜변환을 통한 데이터 취득
			int time = cal.get(Calendar.HOUR_OF_DAY); // 24시각제
			String[] weekLabels = getResources().getStringArray(R.array.LABEL_WEEKDAY_KO);
			
			/** 개별 버튼 컨트롤 */
			int childCount = mPopupLayout.getChildCount();
			resetSelectedCalendarButtonInPopup();
			
			// Button i shows today minus (i - 1) days: index 1 is today, index 2 yesterday. The
			// loop stops at the first child that is not a Button.
			for (int i = 1; i < childCount; i++) {
				View view = mPopupLayout.getChildAt(i);
				if (view instanceof Button) {
					Button child = (Button) view;
					/** 현재 시간을 체크, 데이터의 갱신시간에 의해 첫번째 계산된 값에 대한 상태값을 전환 */
					if (time >= 9) {
						if (i == 1)	child.setSelected(true);
					} else {
						/** 첫번째 달력 정보는 활성화가 되지 않음 */
						if (i == 1)	child.setEnabled(false);
						if (i == 2)	child.setSelected(true);
					}
					/** 첫번째(당일) 이후 날짜들은 전날 부터 계산형태로 진행한다. */
					String paramDate = getDateParamByCalendar(cal, -(i - 1), null);
					child.setText(getWellTurnedDate(cal, -(i - 1), weekLabels, paramDate));
					/** 달력 버튼에 인덱스에 따라 계산된 날짜 정보를 처리하여 받은 날짜에 대한 표준형식(yyyyMMdd)을 tag에 첨부 */
					child.setTag(paramDate);
				} else {
					break;
				}
			}
		}
	}

	/**
	 * 팝업 타입에 따라 타입별 window 사이즈를 지정함.
	 * @param type 타입 키
	 */
	private final void initWindowSizeByType(final int type) {
		if (mPopupWinow != null) {
			switch (type) {
			case POP_TYPE_CALENDAR:
				// PopupWindow sizes are in pixels.
				mPopupWinow.setWidth(POP_CALENDAR_WIDTH);
				mPopupWinow.setHeight(POP_CALENDAR_HEIGHT);
				break;
			default :
				break;
			}
		}
	}

	/**
	 * 오늘 날짜 정보를 반환한다.
	 * @return 오늘날짜 정보
	 */
	protected final String getToday() {
		return mToday;
	}

	/**
	 * 달력 정보값 계산을 위한 정보들을 초기화한다.
	 * @param listener 리스너 
	 */
	private final void initPopupCalendarLayout(View.OnClickListener listener) {
		// Each call inflates a fresh layout and replaces mPopupLayout. The button setup matches
		// SelectedCalendarButtonInPopup, plus the click listener.
		mPopupLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.i_calendar, null);
		Calendar cal = Calendar.getInstance(); // 날짜변환을 통한 데이터 취득
		int time = cal.get(Calendar.HOUR_OF_DAY); // 24시각제
		String[] weekLabels = getResources().getStringArray(R.array.LABEL_WEEKDAY_KO);
		
		/** 개별 버튼 컨트롤 */
		int childCount = mPopupLayout.getChildCount();
		for (int i = 1; i < childCount; i++) {
			View view = mPopupLayout.getChildAt(i);
			if (view instanceof Button) {
				Button child = (Button) view;
				/** 현재 시간을 체크, 데이터의 갱신시간에 의해 첫번째 계산된 값에 대한 상태값을 전환 */
				if (time >= 9) {
					if (i == 1)	child.setSelected(true);
				} else {
					/** 첫번째 달력 정보는 활성화가 되지 않음 */
					if (i == 1)	child.setEnabled(false);
					if (i == 2)	child.setSelected(true);
				}
				/** 첫번째(당일) 이후 날짜들은 전날 부터 계산형태로 진행한다. */
				String paramDate = getDateParamByCalendar(cal, -(i - 1), null);
				child.setText(getWellTurnedDate(cal, -(i - 1), weekLabels, paramDate));
				/** 달력 버튼에 인덱스에 따라 계산된 날짜 정보를 처리하여 받은 날짜에 대한 표준형식(yyyyMMdd)을 tag에 첨부 */
				child.setTag(paramDate);
				child.setOnClickListener(listener);
			} else {
				break;
			}
		}
	}

	/**
	 * 계산된 달력 정보 (년, 월, 일)에 대한 표준 형식 날짜 정보를 반환한다.
	 * @param cal 계산된 달력정보
	 * @param minusDay 이전날짜 기준 첨두값
	 * @param seperator 날짜정보 사이에 삽입될 구분자
	 * @return 구분자에 의해 완성된 날짜 정보
	 */
	private final String getDateParamByCalendar(Calendar cal, int minusDay, String seperator) {
		StringBuilder sb = new StringBuilder();
		// This shifts the shared Calendar and undoes the shift at the end, so callers can reuse it
		// across the loop. Month and day are zero-padded: with "." the result looks like
		// "yyyy.MM.dd", and with null it is "yyyyMMdd".
		cal.add(Calendar.DATE, minusDay);

		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		sb.append(cal.get(Calendar.YEAR));
		if (seperator != null) sb.append(seperator);
		if (month < 10) sb.append("0");
		sb.append(month);
		if (seperator != null) sb.append(seperator);
		if (day < 10) sb.append("0");
		sb.append(day);
		// 변환된 캘린더를 원복
		cal.add(Calendar.DATE, -minusDay);

		return sb.toString();
	}

	/**
	 * 계산된 날짜에 준한 영역내의 폰트의 사이즈, 스타일 및 문자열의 합성을 처리한다.
	 * @param cal 계산된 달력 정보
	 * @param minusDay 이전 날짜에 대한 기준 첨두값 
	 * @param labels 요일 정보 라벨
	 * @param paramDate 계산된 날짜에 따른 파라미터 용 날짜 정보
	 * @return 스타일을 적용한 스트링 정보
	 */
	private final SpannableString getWellTurnedDate(Calendar cal, int minusDay, String[] labels, String paramDate) {
		// A zero offset uses labels[0], while other offsets use DAY_OF_WEEK (1 to 7). So labels
		// needs at least eight entries.
		int idxLabel = minusDay;
		if (idxLabel != 0) {
			cal.add(Calendar.DATE, minusDay);
			idxLabel = cal.get(Calendar.DAY_OF_WEEK);
			// 변환된 캘린더를 원복
			cal.add(Calendar.DATE, -minusDay);
		}

		// s1 is 7 characters ("yyyy.MM") and is followed by two spaces. That puts the day digits
		// at indexes 9 and 10, which the span enlarges 1.7 times.
		String s1 = StringUtils.left(getDateParamByCalendar(cal, minusDay, "."), 7);
		String s2 = StringUtils.right(paramDate, 2);
		String s3 = labels[idxLabel];
		SpannableString spann = new SpannableString(s1 + "  " + s2 + "  " + s3);
		CharacterStyle style = new RelativeSizeSpan(1.7f);
		spann.setSpan(style, 9, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spann;
	}

	/**
	 * 기사리스트를 요청한다.
	 */
	protected void reqeustArticleList(String pageId) {
		RequestParams params = HttpHelper.getListParams(pageId);
		HttpHelper.get("/mobilenews5/news", params, mResHandler);
	}
	
	/**
	 * Created with the activity. A successful response goes to parseResponseBody, which subclasses
	 * override.
	 */
	protected HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
		public void onSuccess(String response) {
			super.onSuccess(response);
			BaseFragmentActivity.this.parseResponseBody(response);
		};
	};
	
	protected void parseResponseBody(String response) {
		mAlreadyLoaded = true;
	}
	
	protected void initContentViewForPort() {
		U.v("initContentViewForPort");
		mNavBar.setOrientation(Configuration.ORIENTATION_PORTRAIT);
	}
	
	protected void initContentViewForLand() {
		U.v("initContentViewForLand");
		mNavBar.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * 컨텐트 뷰를 표시한다.
	 */
	protected void initContentView(){
		// Order matters: the views must be found before the menu is restored and before the
		// orientation hooks use mNavBar.
		initCommonLayoutView();
		initGroupMenuView();
		
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			mOrientation = HORIZONTAL;
			initContentViewForLand();
			
		} else if (getLocalClassName().contains("MobilizeActivity")) {
			
			mOrientation = HORIZONTAL;
			initContentViewForLand();
			
		} else {
			
			mOrientation = VERTICAL;
			initContentViewForPort();
			
		}
	}
	
	public void closemMenuListView () {
		// Collapses groups 0 to 6, the same range onGroupClick assumes.
		for (int a=0; a<7; a++){
			if (mMenuListView.isGroupExpanded(a)) mMenuListView.collapseGroup(a);
		}
	}
	
	private String getDateBySep(String date, String seperator) {
		if (StringUtils.isEmpty(date)) return null;
		// With ".", "yyyyMMdd" becomes "yyyy.MM.dd". Null or empty input gives null.
		return StringUtils.substring(date, 0, 4) + seperator + StringUtils.substring(date, 4, 6) + seperator + StringUtils.substring(date, 6, 8);
	}
	
	public static String StringSimpleFromCalendar(Calendar cal) {
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	    return formatter.format(cal.getTime());
	}
	
	public void initTitleBar() {
		TitleBar mTbar = (TitleBar) findViewById(R.id.titleBar);
		Calendar cal = Calendar.getInstance();
		String Today = getDateBySep(StringSimpleFromCalendar(cal), ".");
		mTbar.setTitle(Today);
	}
	public void openmMenuListView (int position) {
		closemMenuListView();
		mMenuListView.expandGroup(position);
		
	}
	
	/**
	 * 좌측 그룹 메뉴와 리스트 초기화
	 */
	private final void initCommonLayoutView() {
		mNavBar = (NavigationBar) findViewById(R.id.navBar);
		mMenuListView = (ExpandableListView) findViewById(R.id.lstMenu);
		if (mMenuListView != null) {
			mMenuAdapter = new MenuListAdapter(this);
			mMenuListView.setAdapter(mMenuAdapter);
			mMenuListView.setOnChildClickListener(this);
			mMenuListView.setOnGroupClickListener(this);
			mMenuListView.setBackgroundResource(R.drawable.bg_list_menu );
		}
	}
	
	private final void initGroupMenuView() {
		util = Utility.getInstance(this);
		
		// Utility keeps the last tapped group and child across activities; -1 means nothing has
		// been selected yet.
		if (mMenuListView!=null && Utility.LeftMenugroupPosition >-1)  {
			mMenuListView.expandGroup(Utility.LeftMenugroupPosition);
			mMenuListView.setSelectedChild(Utility.LeftMenugroupPosition, Utility.LeftMenuchildPosition, true);
		}
		
		// 타겟 아이디가 R01, R02인 경우 4번 그룹을 펼친다.
		if( null != SaveArticleList.mtargetId && ( SaveArticleList.mtargetId.equals("R01") || SaveArticleList.mtargetId.equals("R02") )){
			closemMenuListView();
			mMenuListView.expandGroup(4);
		}
		
		/** 그룹화 된 메뉴에서 참여마당을 제외한 다른 액티비티가 호출 되어 있을 경우에 대한 실제 타겟 아이디 조정 */
		if(getLocalClassName().contains("CitizenActivity")
				|| getLocalClassName().contains("InfoActivity")
				|| getLocalClassName().contains("MobilizeActivity")
				|| getLocalClassName().contains("MobilizeStartActivity")
				|| getLocalClassName().contains("NoticeActivity")
				|| getLocalClassName().contains("citizen.WagulContentActivity")
				|| getLocalClassName().contains("citizen.WagulListActivity")) {
			closemMenuListView();
			mMenuListView.expandGroup(4);
		}
	}
}
