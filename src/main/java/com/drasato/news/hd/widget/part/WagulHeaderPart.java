/*
 * Builds an article header with a title, a reporter name, a date, like and scrap buttons, and
 * three social buttons inside laySocial. The constructor inflates w_part_wagul_header and takes
 * the shared Utility instance. It then uses that instance to size the social buttons from pixelGab
 * and the device size. Later calls change the visibility, the on/off background art and the
 * listeners of those buttons. setOrientation rebuilds the position of laySocial relative to the
 * title, date, like and scrap views.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.main.Utility;
import com.alririo.util.Formatter;

import org.apache.commons.lang.StringUtils;

public class WagulHeaderPart extends RelativeLayout {

	private TextView mTitleView, mReporterView, mDateView;
	private Button mLikeButton;
	private Button mScrapButton;
	private ImageButton mFacebookButton, mTwitterButton, mMe2dayButton;
	private LinearLayout mSocialParent;
	/**
	 * This is the Utility singleton, read for device width, height and pixelGab both while
	 * building the views and in setOrientation.
	 */
	Utility util;
	public WagulHeaderPart(Context context) {
		this(context, null);
	}

	public WagulHeaderPart(Context context, AttributeSet attr) {
		super(context, attr);
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		inflater.inflate(R.layout.w_part_wagul_header, this, true);
		// util must be assigned before initContentView, because that method reads util to size the
		// buttons.
		util = Utility.getInstance(context);
		initContentView();
	}

	/**
	 * The three social buttons are switched together, and GONE also removes the space they take
	 * up.
	 */
	public void setSNSgone(){
		mTwitterButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
		mMe2dayButton.setVisibility(View.GONE);
	}
	public void setSNSVisible(){
		mTwitterButton.setVisibility(View.VISIBLE);
		mFacebookButton.setVisibility(View.VISIBLE);
		mMe2dayButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * One listener serves all three buttons, so it has to tell them apart by the view it receives.
	 */
	public void setOnSNSButtonListener(View.OnClickListener listener) {
		mFacebookButton.setOnClickListener(listener);
		mTwitterButton.setOnClickListener(listener);
		mMe2dayButton.setOnClickListener(listener);
	}

	/**
	 * The On and OFF methods only swap background drawables; they do not change the selected state
	 * or the listeners.
	 */
	public void setOnTwitter(){
		mTwitterButton.setBackgroundResource(R.drawable.ic_article_twitter_on);
	}
	
	public void setOnFaceBook(){
		mFacebookButton.setBackgroundResource(R.drawable.ic_article_facebook_on);
	}

	public void setOnMe2day(){
		mMe2dayButton.setBackgroundResource(R.drawable.ic_article_me2day_on);
	}
	
	public void setOFFTwitter(){
		mTwitterButton.setBackgroundResource(R.drawable.ic_article_twitter);
	}
	
	public void setOFFFaceBook(){
		mFacebookButton.setBackgroundResource(R.drawable.ic_article_facebook);
	}

	public void setOFFMe2day(){
		mMe2dayButton.setBackgroundResource(R.drawable.ic_article_me2day);
	}
	
	/**
	 * A request for 2 lines is ignored and leaves whatever line setting the view already has; any
	 * other value is applied.
	 */
	public void setTitleLines(int lineNumber) {
		if (lineNumber != 2)
			mTitleView.setLines(lineNumber);
	}

	public void setLikeButtonSelected(boolean onOff) {
		mLikeButton.setSelected(onOff);
	}

	public void setTitle(String text) {
		if (!StringUtils.isEmpty(text)) {
			mTitleView.setText(text);
		}
	}

	public void setReporterName(String text) {
		if (!StringUtils.isEmpty(text)) {
			mReporterView.setVisibility(View.VISIBLE);
			mReporterView.setText(text);
		}
	}

	/**
	 * Non-empty text is passed through Formatter.getGroupedDateTimeBySep before display; empty or
	 * null text keeps the old date.
	 */
	public void setWriteDate(String text) {
		if (!StringUtils.isEmpty(text)) {

			mDateView.setText(Formatter.getGroupedDateTimeBySep(text));
		}
	}

	public void setOnScrapListener(View.OnClickListener listener) {
		mScrapButton.setOnClickListener(listener);
	}

	/**
	 * Passing false does not clear a selection made earlier; only true changes the state.
	 */
	public void setScrapStatus(boolean visible) {
		if (visible) {
			mScrapButton.setSelected(true);
		}
	}

	/**
	 * This builds fresh wrap-content params, which drops any rules laySocial had before; the 5 px
	 * top margin applies in every case. In landscape, laySocial sits right of the scrap button and
	 * below the title. In portrait on a device wider than 600, it goes below the date, right of
	 * the like button and left-aligned with the date, with its padding cleared. In portrait on a
	 * device of 600 or less, only the margin is left.
	 */
	public void setOrientation(int orientation) {
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lay.topMargin = 5;
		if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			lay.addRule(RelativeLayout.RIGHT_OF, R.id.btnScrap);
			lay.addRule(RelativeLayout.BELOW,R.id.txtTitle);
		} else {
			if  ( util.getDeviceWidth() > 600 ) {
				lay.addRule(RelativeLayout.BELOW, R.id.txtDate);
				lay.addRule(RelativeLayout.RIGHT_OF, R.id.btnLike);
				lay.addRule(RelativeLayout.ALIGN_LEFT, R.id.txtDate);
				mSocialParent.setPadding(0, 0, 0, 0);
			}
		}
		mSocialParent.setLayoutParams(lay);
	}
	private final void initContentView() {
		mSocialParent = (LinearLayout) findViewById(R.id.laySocial);
		mReporterView = (TextView) findViewById(R.id.txtReporter);
		mTitleView = (TextView) findViewById(R.id.txtTitle);

		mDateView = (TextView) findViewById(R.id.txtDate);

		mScrapButton = (Button) findViewById(R.id.btnScrap);

		mLikeButton = (Button) findViewById(R.id.btnLike);

		mFacebookButton = (ImageButton) findViewById(R.id.imgFacebook);
		mTwitterButton = (ImageButton) findViewById(R.id.imgTwitter);
		mMe2dayButton = (ImageButton) findViewById(R.id.imgMe2Day);
		
		// SNS button sizes as a percentage of pixelGab, smaller on large screens
		if  (( util.getDeviceWidth() > 600 ) && (util.getDeviceHeight() > 600) ){
			// This branch is taken only when both width and height exceed 600. For example, with
			// pixelGab at 200, the first button is 40x40, the second 46x36 and the third 36x40.
			// The int cast truncates, so 101 times 20 over 100, which is 20.2, becomes 20.
			mFacebookButton.getLayoutParams().width =  (int)(util.pixelGab*20/100.0f); 
			mFacebookButton.getLayoutParams().height =  (int)(util.pixelGab*20/100.0f); 
			mTwitterButton.getLayoutParams().width =  (int)(util.pixelGab*23/100.0f); 
			mTwitterButton.getLayoutParams().height =  (int)(util.pixelGab*18/100.0f);  
			mMe2dayButton.getLayoutParams().width =  (int) (util.pixelGab*18/100.0f);
			mMe2dayButton.getLayoutParams().height =  (int)(util.pixelGab*20/100.0f); 
		} else {
			// For the same pixelGab of 200, this branch yields 50x50, 60x46 and 46x50. The params
			// are edited in place during construction, before the first layout pass measures the
			// buttons.
			mFacebookButton.getLayoutParams().width =  (int)(util.pixelGab*25/100.0f); 
			mFacebookButton.getLayoutParams().height =  (int)(util.pixelGab*25/100.0f); 
			mTwitterButton.getLayoutParams().width =  (int)(util.pixelGab*30/100.0f); 
			mTwitterButton.getLayoutParams().height =  (int)(util.pixelGab*23/100.0f);  
			mMe2dayButton.getLayoutParams().width =  (int) (util.pixelGab*23/100.0f);
			mMe2dayButton.getLayoutParams().height =  (int)(util.pixelGab*25/100.0f); 
		}
	}
}
