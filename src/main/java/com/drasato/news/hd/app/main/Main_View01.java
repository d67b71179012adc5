/*
 * Builds and drives a four-tile news panel: setLayout inflates a layout and copies four JSON
 * articles. It then loads each tile's image through a background fetch, shows its HTML title and
 * reveals a play arrow where the article has a video URL. Every size is scaled by util.pixelGab.
 * Touches on the tiles are relayed to the owning Main2Activity, and its nCurrentTouchPanel and
 * isTouchMove fields decide whether a gesture is a tap on this panel. Taps and arrow clicks end in
 * onClickView, which starts the article or video screen. setLayout must run before any touch is
 * handled, since it fills articles and wires the listeners.
 */
package com.drasato.news.hd.app.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.fragment.DrawableManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_View01 extends FrameLayout implements View.OnTouchListener, View.OnClickListener{
	/**
	 * Copy of the array given to setLayout; slots 0 and 1 feed the top tiles, 2 and 3 the bottom
	 * ones, and onClickView reads it by the same indices. Null until setLayout runs.
	 */
	private JSONObject[] articles = null;
	/**
	 * Kept with its concrete type because onTouch reads nCurrentTouchPanel, isTouchMove and the
	 * f02 to f04 targets, and calls the activity's touch callbacks.
	 */
	private Main2Activity activity = null;

	private DrawableManager dm = null;
	private Utility util = null;
	private LinearLayout layout_main01_top_left = null;
	private LinearLayout layout_main01_top_right = null;
	private LinearLayout layout_main01_bottom_1 = null;
	private LinearLayout layout_main01_bottom_2 = null;
	private ImageView img_top_1 = null;
	private ImageView img_top_2 = null;
	private ImageView img_bottom_1 = null;
	private ImageView img_bottom_2 = null;
	private ImageView img_main_view01_top_1_arrow = null;
	private ImageView img_main_view01_top_2_arrow = null;
	private ImageView img_main_view01_bottom_1_arrow = null;
	private ImageView img_main_view01_bottom_2_arrow = null;
	private TextView txt_top_1 = null;
	private TextView txt_top_2 = null;
	private TextView txt_bottom_1 = null;
	private TextView txt_bottom_2 = null;
	/**
	 * Re-entry guard for onTouch: true only while a synthetic down event is being dispatched to
	 * the activity, so a down that comes back into onTouch during that dispatch is not forwarded
	 * again.
	 */
	private boolean isdown = false;


    /**
     * Takes the activity itself rather than a plain Context so the touch relay can reach its
     * fields; the frame has no children until setLayout.
     */
    public Main_View01(Main2Activity context) {
        super(context);
        activity = context;
    	dm = new DrawableManager();
    	util = Utility.getInstance(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Drops the inflated tile tree so a following setLayout starts from an empty frame; setLayout
     * adds a fresh child on every call and never removes the old one.
     */
    public void setClearLayout() {
    	if (getChildCount() > 0) {
    		removeAllViews();
    	}
    }

    /**
     * True once setLayout has added its tree and setClearLayout has not removed it since, so a
     * caller can skip rebuilding.
     */
    public boolean getLayout() {
    	return getChildCount() > 0;
    }

    /**
     * Expects at least four articles. Each call inflates and adds another copy of the layout, so
     * call setClearLayout first when refreshing.
     */
    public void setLayout(JSONObject[] array) {
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.main_view01, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


    	// Cloning the array keeps later changes to the caller's slots from changing what
    	// onClickView opens; the JSONObjects inside are shared, not copied.
    	articles = array.clone();
    	layout_main01_top_left = (LinearLayout)rootView.findViewById(R.id.layout_main01_top_left);
    	layout_main01_top_right = (LinearLayout)rootView.findViewById(R.id.layout_main01_top_right);
    	layout_main01_bottom_1 = (LinearLayout)rootView.findViewById(R.id.layout_main01_bottom_1);
    	layout_main01_bottom_2 = (LinearLayout)rootView.findViewById(R.id.layout_main01_bottom_2);
    	img_top_1 = (ImageView)rootView.findViewById(R.id.img_main_view01_top_1);
    	img_top_2 = (ImageView)rootView.findViewById(R.id.img_main_view01_top_2);
    	img_bottom_1 = (ImageView)rootView.findViewById(R.id.img_main_view01_bottom_1);
    	img_bottom_2 = (ImageView)rootView.findViewById(R.id.img_main_view01_bottom_2);
    	img_main_view01_top_1_arrow =  (ImageView)rootView.findViewById(R.id.img_main_view01_top_arrow_1);
    	img_main_view01_top_2_arrow =  (ImageView)rootView.findViewById(R.id.img_main_view01_top_arrow_2);
    	img_main_view01_bottom_1_arrow = (ImageView)rootView.findViewById(R.id.img_main_view01_bottom_arrow_1);
    	img_main_view01_bottom_2_arrow = (ImageView)rootView.findViewById(R.id.img_main_view01_bottom_arrow_2);
    	txt_top_1 = (TextView) rootView.findViewById(R.id.txt_main_view01_top_1);
    	txt_top_2 = (TextView) rootView.findViewById(R.id.txt_main_view01_top_2);
    	txt_bottom_1 = (TextView) rootView.findViewById(R.id.txt_main_view01_bottom_1);
    	txt_bottom_2 = (TextView) rootView.findViewById(R.id.txt_main_view01_bottom_2);
    	// The frame and each image and title relay touches through onTouch, while the four arrows
    	// use onClick, so an arrow tap opens its video without the panel check in onTouch.
    	setOnTouchListener(this);
    	img_top_1.setOnTouchListener(this);
    	img_top_2.setOnTouchListener(this);
    	img_bottom_1.setOnTouchListener(this);
    	img_bottom_2.setOnTouchListener(this);
    	txt_top_1.setOnTouchListener(this);
    	txt_top_2.setOnTouchListener(this);
    	txt_bottom_1.setOnTouchListener(this);
    	txt_bottom_2.setOnTouchListener(this);
    	img_main_view01_top_1_arrow.setOnClickListener(this);
    	img_main_view01_top_2_arrow.setOnClickListener(this);
    	img_main_view01_bottom_1_arrow.setOnClickListener(this);
    	img_main_view01_bottom_2_arrow.setOnClickListener(this);


        // Sizes are authored for a scale of 100, multiplied by pixelGab/100 and truncated to int.
        // With pixelGab 150 the top image is 745 x 418, the bottom image 486 x 300 and the arrow
        // 96 x 97.
        int img_top_width = (int) (497.0F * util.pixelGab / 100.0F);
        int img_top_height = (int) (279.0F * util.pixelGab / 100.0F);
        int img_bottom_width = (int) (324.0F * util.pixelGab / 100.0F);
        int img_bottom_height = (int) (200.0F * util.pixelGab / 100.0F);
        int img_top_arrow_width  = (int) (64.0F * util.pixelGab / 100.0F);
        int img_top_arrow_height = (int) (65.0F * util.pixelGab / 100.0F);

    	try {
    		// org.json's get throws JSONException rather than returning null for an absent key.
    		// The first missing imgurl_l, title or vodurl therefore ends this block and leaves
    		// that tile field and every later one here at its layout default. An array shorter
    		// than four ends the block the same way through the generic catch.
    		if (array[0].get("imgurl_l") != null && array[0].get("imgurl_l").toString().length() > 0) {
    			dm.fetchDrawableOnThread(array[0].get("imgurl_l").toString(), img_top_1);
    		}
    		if (array[1].get("imgurl_l") != null && array[1].get("imgurl_l").toString().length() > 0) {
    			dm.fetchDrawableOnThread(array[1].get("imgurl_l").toString(), img_top_2);
    		}
    		if (array[2].get("imgurl_l") != null && array[2].get("imgurl_l").toString().length() > 0) {
    			dm.fetchDrawableOnThread(array[2].get("imgurl_l").toString(), img_bottom_1);
    		}
    		if (array[3].get("imgurl_l") != null && array[3].get("imgurl_l").toString().length() > 0) {
    			dm.fetchDrawableOnThread(array[3].get("imgurl_l").toString(), img_bottom_2);
    		}
    		if (array[0].get("title") != null && array[0].get("title").toString().length() > 0) {
    			txt_top_1.setText(Html.fromHtml(array[0].get("title").toString()));
    		}
    		if (array[1].get("title") != null && array[1].get("title").toString().length() > 0) {
    			txt_top_2.setText(Html.fromHtml(array[1].get("title").toString()));
    		}
    		if (array[2].get("title") != null && array[2].get("title").toString().length() > 0) {
    			txt_bottom_1.setText(Html.fromHtml(array[2].get("title").toString()));
    		}
    		if (array[3].get("title") != null && array[3].get("title").toString().length() > 0) {
    			txt_bottom_2.setText(Html.fromHtml(array[3].get("title").toString()));
    		}
    		// Arrows are only ever made visible here, never hidden; their starting visibility
    		// comes from the layout. The title widths below read this visibility, so this block
    		// must run before them.
    		if (array[0].get("vodurl") != null && array[0].get("vodurl").toString().length() > 0) {
    			img_main_view01_top_1_arrow.setVisibility(View.VISIBLE);
    		}
    		if (array[1].get("vodurl") != null && array[1].get("vodurl").toString().length() > 0) {
    			img_main_view01_top_2_arrow.setVisibility(View.VISIBLE);
    		}
    		if (array[2].get("vodurl") != null && array[2].get("vodurl").toString().length() > 0) {
    			img_main_view01_bottom_1_arrow.setVisibility(View.VISIBLE);
    		}
    		if (array[3].get("vodurl") != null && array[3].get("vodurl").toString().length() > 0) {
    			img_main_view01_bottom_2_arrow.setVisibility(View.VISIBLE);
    		}
		} catch (JSONException e) {
			e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}


    	// Sizes are written into the LayoutParams the inflated views already carry, before the new
    	// tree's first layout pass, and outside the try so they apply even when the article data
    	// failed.
    	img_top_1.getLayoutParams().width = img_top_width;
    	img_top_1.getLayoutParams().height = img_top_height;
    	img_top_2.getLayoutParams().width = img_top_width;
    	img_top_2.getLayoutParams().height = img_top_height;
    	img_bottom_1.getLayoutParams().width = img_bottom_width;
    	img_bottom_1.getLayoutParams().height = img_bottom_height;
    	img_bottom_2.getLayoutParams().width = img_bottom_width;
    	img_bottom_2.getLayoutParams().height = img_bottom_height;
    	img_main_view01_top_1_arrow.getLayoutParams().width = img_top_arrow_width;
    	img_main_view01_top_1_arrow.getLayoutParams().height = img_top_arrow_height;
    	img_main_view01_top_2_arrow.getLayoutParams().width = img_top_arrow_width;
    	img_main_view01_top_2_arrow.getLayoutParams().height = img_top_arrow_height;
    	img_main_view01_bottom_1_arrow.getLayoutParams().width = img_top_arrow_width;
    	img_main_view01_bottom_1_arrow.getLayoutParams().height = img_top_arrow_height;
    	img_main_view01_bottom_2_arrow.getLayoutParams().width = img_top_arrow_width;
    	img_main_view01_bottom_2_arrow.getLayoutParams().height = img_top_arrow_height;


        // TextView.setTextSize(float) reads the value as sp, so the scaled 15 becomes 22 sp at
        // pixelGab 150 (15 x 1.5 = 22.5, truncated).
        int textPoint = (int) (15.0F * util.pixelGab / 100.0F);
        int marginLeft = (int) (10.0F * util.pixelGab / 100.0F);
        int padding = (int) (10.0F * util.pixelGab / 100.0F);
        int textColor = Color.WHITE;

        //텍스트 크기 변경하기
        txt_top_1.setTextSize(textPoint);
        txt_top_1.setTextColor(textColor);
        txt_top_1.setPadding(marginLeft, 0, marginLeft, 0);
        // A visible arrow takes the right end of the title bar, so the title narrows by the arrow
        // width: 745 - 96 = 649 at pixelGab 150. The bar is as tall as the arrow so the two line
        // up.
        if (img_main_view01_top_1_arrow.getVisibility() == View.VISIBLE) {
        	txt_top_1.getLayoutParams().width = img_top_width - img_top_arrow_width;
        } else {
        	txt_top_1.getLayoutParams().width = img_top_width;
        }
        txt_top_1.getLayoutParams().height = img_top_arrow_height;
        txt_top_2.setTextSize(textPoint);
        txt_top_2.setTextColor(textColor);
        txt_top_2.setPadding(marginLeft, 0, marginLeft, 0);
        if (img_main_view01_top_2_arrow.getVisibility() == View.VISIBLE) {
        	txt_top_2.getLayoutParams().width = img_top_width - img_top_arrow_width;
        } else {
        	txt_top_2.getLayoutParams().width = img_top_width;
        }
        txt_top_2.getLayoutParams().height = img_top_arrow_height;

        textPoint = (int) (15.0F * util.pixelGab / 100.0F);
        txt_bottom_1.setTextSize(textPoint);
        txt_bottom_1.setTextColor(textColor);
        txt_bottom_1.setPadding(marginLeft, 0, marginLeft, 0);
        // Bottom titles get a fixed scaled width (259 at pixelGab 150) whatever the arrow state,
        // and span the full bottom image height.
        txt_bottom_1.getLayoutParams().width = (int) (173.0F * util.pixelGab / 100.0F);
        txt_bottom_1.getLayoutParams().height = img_bottom_height;
        txt_bottom_2.setTextSize(textPoint);
        txt_bottom_2.setTextColor(textColor);
        txt_bottom_2.setPadding(marginLeft, 0, marginLeft, 0);
        txt_bottom_2.getLayoutParams().width = (int) (173.0F * util.pixelGab / 100.0F);
        txt_bottom_2.getLayoutParams().height = img_bottom_height;

        // text 좌표설정
        int marginLeft1 = img_top_width - img_top_arrow_width;
        // Top titles and arrows are pushed down by image height minus arrow height so they sit on
        // the image's bottom edge, and arrows are also pushed right to its right edge. At pixelGab
        // 150 that is left 649 and top 418 - 97 = 321.
        int marginTop = img_top_height - img_top_arrow_height;
        util.setLinearLayoutMargin(txt_top_1, 0, marginTop, 0, 0);
        util.setLinearLayoutMargin(txt_top_2, 0, marginTop, 0, 0);
        util.setLinearLayoutMargin(img_main_view01_top_1_arrow, marginLeft1, marginTop, 0, 0);
        util.setLinearLayoutMargin(img_main_view01_top_2_arrow, marginLeft1, marginTop, 0, 0);

        // Bottom arrows get the same corner placement against the bottom image: left 486 - 96 =
        // 390, top 300 - 97 = 203 at pixelGab 150.
        marginLeft1 = img_bottom_width - img_top_arrow_width;
        marginTop = img_bottom_height - img_top_arrow_height;
        util.setLinearLayoutMargin(img_main_view01_bottom_1_arrow, marginLeft1, marginTop, 0, 0);
        util.setLinearLayoutMargin(img_main_view01_bottom_2_arrow, marginLeft1, marginTop, 0, 0);

    	// 테블렛 모바일 분리하여 작업
        int margin_20 = (int) (20.0F * util.pixelGab / 100.0F);
        int margin_15 = (int) (15.0F * util.pixelGab / 100.0F);
        int margin_10 = (int) (10.0F * util.pixelGab / 100.0F);
        int margin_5 = (int) (5.0F * util.pixelGab / 100.0F);
        // Screens wider than 1024 get margin_20 instead of margin_15 below the top row and
        // margin_20 instead of margin_10 above the bottom row, widening the gap between the rows.
        if (util.getDeviceWidth() > 1024) {
        	layout_main01_top_left.setPadding(margin_10, margin_10, margin_5, margin_20); // 좌.위.우.아래
        	layout_main01_top_right.setPadding(margin_5, margin_10, margin_10, margin_20);
        	layout_main01_bottom_1.setPadding(margin_10, margin_20, margin_5, margin_10);
        	layout_main01_bottom_2.setPadding(margin_5, margin_20, margin_10, margin_10);
        } else {
        	layout_main01_top_left.setPadding(margin_10, margin_10, margin_5, margin_15); // 좌.위.우.아래
        	layout_main01_top_right.setPadding(margin_5, margin_10, margin_10, margin_15);
        	layout_main01_bottom_1.setPadding(margin_10, margin_10, margin_5, margin_10);
        	layout_main01_bottom_2.setPadding(margin_5, margin_10, margin_10, margin_10);
        }

    }

    /**
     * Returns true for down, move and up so this listener keeps receiving the rest of the gesture;
     * any other action, such as cancel, returns false. Raw screen coordinates are used so the
     * activity sees the same position whichever child was touched.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean ret = false;

    	if(event.getAction() == MotionEvent.ACTION_DOWN) {

			// The activity is told of every down, whatever panel is current.
			activity.onTouchDown(event.getRawX(), event.getRawY(), true);

    		// dispatchTouchEvent 이벤트를 발생 시킨다.
    		long downTime = SystemClock.uptimeMillis();
    		// Both timestamps are now, so the copy starts a fresh gesture at the raw screen
    		// position.
    		long eventTime = SystemClock.uptimeMillis();
    		// 다운 이벤트를 만든다.
    		MotionEvent down_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());
			// 다운 이벤트를 전송한다.
    		if (activity.nCurrentTouchPanel != 1 && isdown == false) {
        		// The copy is sent through the activity's dispatchTouchEvent only when another
        		// panel is current. The flag stays true for the length of that call, so a nested
        		// onTouch skips this send.
        		isdown = true;
    			activity.dispatchTouchEvent(down_event);
    			isdown = false;
    		}
            ret = true;
    	} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.onTouchMove(event.getRawX(), event.getRawY());
    		ret = true;
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {

    		long downTime = SystemClock.uptimeMillis();
    		long eventTime = SystemClock.uptimeMillis();

    		// 업 이벤트를 만든다.
    		MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, event.getRawX(), event.getRawY(), event.getMetaState());

	    	// With panel 1 current the gesture is finished here; otherwise the up copy goes to
	    	// f02, f03 or f04 for panels 2, 3 and 4, and with any other panel number it goes
	    	// nowhere.
	    	if (activity.nCurrentTouchPanel != 1) {
	    		if (activity.nCurrentTouchPanel == 1) {
	    			activity.f01.dispatchTouchEvent(up_event);
	    		} else if (activity.nCurrentTouchPanel == 2) {
	    			activity.f02.dispatchTouchEvent(up_event);
	    		} else if (activity.nCurrentTouchPanel == 3) {
	    			activity.f03.dispatchTouchEvent(up_event);
	    		} else if (activity.nCurrentTouchPanel == 4) {
	    			activity.f04.dispatchTouchEvent(up_event);
	    		}
	    	} else {
				// A false isTouchMove after onTouchUp counts the gesture as a tap and opens the
				// touched tile; a gesture with movement opens nothing.
				activity.onTouchUp(v, event.getRawX(), event.getRawY());
				if (activity.isTouchMove == false) {
					onClickView(v);
				}
	    	}
	    	// Cleared at the end of each gesture, matching the reset after the down relay.
	    	isdown = false;
            ret = true;
    	}
    	    	
		return ret;
    }

    /**
     * Maps the touched view's id to an article slot. A tile's image or title opens NewsActivity
     * with the program code and article id, and its arrow opens VideoPlayActivity with the trimmed
     * video URL. A slot lacking the needed value, or an unknown id, leaves intent null so nothing
     * starts. Any exception is printed and also starts nothing.
     */
    private void onClickView(View v) {
    	try {
	    	Intent intent = new Intent(getContext(), NewsActivity.class);
	    	switch (v.getId()) {
	    	case R.id.img_main_view01_top_1: case R.id.txt_main_view01_top_1:
	    		// getString throws instead of returning null for a missing key, so the trim check
	    		// is what rejects a program that is present but blank.
	    		if (articles[0] != null && articles[0].getString("program") != null && !articles[0].getString("program").trim().equals("")) {
	    			// The page id is the program name passed through util.getProgramCode; artid
	    			// has no check of its own, so a missing artid lands in the catch.
	    			intent.putExtra("mbc.page_id", util.getProgramCode(articles[0].getString("program")));
	    			intent.putExtra("articleid", articles[0].getString("artid"));
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.img_main_view01_top_arrow_1:
	    		if (articles[0] != null && articles[0].getString("vodurl") != null && !articles[0].getString("vodurl").trim().equals("")) {
		    		// The same intent is redirected from NewsActivity to the player; NO_HISTORY
		    		// keeps the player off the back stack once it is left, and NO_ANIMATION skips
		    		// the transition.
		    		intent.setClass(getContext(), VideoPlayActivity.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    	    intent.putExtra("mbc.url",articles[0].getString("vodurl").trim());
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	// Slot 1 follows slot 0's rules, and the bottom cases below apply them to slots 2 and
	    	// 3.
	    	case R.id.img_main_view01_top_2: case R.id.txt_main_view01_top_2:
	    		if (articles[1] != null && articles[1].getString("program") != null && !articles[1].getString("program").trim().equals("")) {
	    			intent.putExtra("mbc.page_id", util.getProgramCode(articles[1].getString("program")));
	    			intent.putExtra("articleid", articles[1].getString("artid"));
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.img_main_view01_top_arrow_2:
	    		if (articles[1] != null && articles[1].getString("vodurl") != null && !articles[1].getString("vodurl").trim().equals("")) {
	    			intent.setClass(getContext(), VideoPlayActivity.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    	    intent.putExtra("mbc.url",articles[1].getString("vodurl").trim());
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.txt_main_view01_bottom_1: case R.id.img_main_view01_bottom_1:
	    		if (articles[2] != null && articles[2].getString("program") != null && !articles[2].getString("program").trim().equals("")) {
	    			intent.putExtra("mbc.page_id", util.getProgramCode(articles[2].getString("program")));
	    			intent.putExtra("articleid", articles[2].getString("artid"));
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.img_main_view01_bottom_arrow_1:
	    		if (articles[2] != null && articles[2].getString("vodurl") != null && !articles[2].getString("vodurl").trim().equals("")) {
		    		intent.setClass(getContext(), VideoPlayActivity.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    	    intent.putExtra("mbc.url",articles[2].getString("vodurl").trim());
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.txt_main_view01_bottom_2: case R.id.img_main_view01_bottom_2:
	    		if (articles[3] != null && articles[3].getString("program") != null && !articles[3].getString("program").trim().equals("")) {
	    			intent.putExtra("mbc.page_id", util.getProgramCode(articles[3].getString("program")));
	    			intent.putExtra("articleid", articles[3].getString("artid"));
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	case R.id.img_main_view01_bottom_arrow_2:
	    		if (articles[3] != null && articles[3].getString("vodurl") != null && !articles[3].getString("vodurl").trim().equals("")) {
		    		intent.setClass(getContext(), VideoPlayActivity.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    	    intent.putExtra("mbc.url",articles[3].getString("vodurl").trim());
	    		} else {
	    			intent = null;
	    		}
	    		break;
	    	default:
	    		intent = null;
	    		break;
	    	}
	    	// getContext() is the Main2Activity passed to the constructor, so the activity is
	    	// started from an activity context.
	    	if (intent != null) {
	    		getContext().startActivity(intent);
	    	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
	 * Arrow clicks come here and go straight to onClickView, with no check of the current panel or
	 * of movement.
	 */
	@Override
	public void onClick(View v) {
		onClickView(v);
	}
}
