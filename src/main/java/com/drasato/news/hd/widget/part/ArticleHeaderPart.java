/*
 * The header block of an article screen. It inflates w_part_article_header and presents the title,
 * reporter, write date, a WeekDayPart, a scrap button, and Facebook and Twitter buttons. The
 * constructor must store util before calling initContentView, because that method sizes the social
 * buttons from util's device dimensions and pixelGab. Afterwards the screen fills the texts
 * through the setters and registers click listeners for the scrap and social buttons. It also
 * swaps the social buttons between their on and off backgrounds and sets the scrap button's
 * selected state as their status changes.
 */
package com.drasato.news.hd.widget.part;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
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
import com.drasato.news.hd.app.sns.U;
import com.alririo.util.Formatter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class ArticleHeaderPart extends RelativeLayout {
	/**
	 * The container of the social buttons; setOrientation replaces its layout params.
	 */
	private LinearLayout mSocialParent;
	private WeekDayPart mWeekDay;
	private Context m_context;
	private TextView mReporterView;
	private TextView mTitleView;
	private TextView mDateView;
	private Button mScrapButton;
	private ImageButton mFacebookButton;
	private ImageButton mTwitterButton;

	public ArticleHeaderPart(Context context) {
		this(context, null);
	}

	public ArticleHeaderPart(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_article_header, this, true);
		m_context = context;
		// This must come before initContentView, which reads util.
		util = Utility.getInstance(getContext());
		initContentView();
	}

	public void setTitleLines(int count) {
		// Any count except 2 is applied; 2 is skipped and leaves the title's current line setting.
		// Example: setTitleLines(3) fixes the title at three lines, while setTitleLines(2) changes
		// nothing.
		if (count != 2) {
			mTitleView.setLines(count);
		}
	}

	public void setTitle(String value) {
		if (!StringUtils.isEmpty(value)) {
			mTitleView.setText(Html.fromHtml(value));
		}
	}
	public void setSNSgone(){
		mTwitterButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
	}

	public void setReporterName(String value) {
		if (!StringUtils.isEmpty(value)) {
			mReporterView.setText(value);
		}
	}
	public void setReporterNameGone(){
		U.v("ok");
		mReporterView.setVisibility(View.GONE);
	}
	public void setWriteDate(String value) {
		if (!StringUtils.isEmpty(value)) {
			// A non-empty value must be at least 14 characters long: only its first 14 are
			// formatted, and a shorter value makes substring throw
			// StringIndexOutOfBoundsException.
			mDateView.setText(Formatter.getGroupedDateTimeBySep(value.substring(0, 14)));
		}
	}

	public void setWeekInfo(String date) {
		// Characters 0–3 are read as the year, 4–5 as the month and 6–7 as the day.
		// StringUtils.mid returns a shorter or empty piece past the end, and NumberUtils.toInt
		// turns an empty or non-numeric piece into 0, so a six-character input gives day 0 rather
		// than an exception.
		if (!StringUtils.isEmpty(date) && date.length() >= 6) {
			int year = NumberUtils.toInt(StringUtils.mid(date, 0, 4));
			int month = NumberUtils.toInt(StringUtils.mid(date, 4, 2));
			int day = NumberUtils.toInt(StringUtils.mid(date, 6, 2));

			mWeekDay.setWeekName(year, month, day);
			mWeekDay.setDay(day);
		}
	}

	public void setOnScrapListener(View.OnClickListener listener) {
		mScrapButton.setOnClickListener(listener);
	}

	public void setOnSNSButtonListener(View.OnClickListener listener)
	{
		// Both buttons share one listener, which must tell them apart by the clicked view.
		mFacebookButton.setOnClickListener(listener);
		mTwitterButton.setOnClickListener(listener);
	}
	public void setOnTwitter(){

		// Each on/off pair only swaps the button background between the highlighted and the plain
		// drawable; no other state is recorded.
		mTwitterButton.setBackgroundResource(R.drawable.ic_article_twitter_on);
	}
	public void setOnFaceBook(){

		mFacebookButton.setBackgroundResource(R.drawable.ic_article_facebook_on);
	}

	public void setOnMe2day(){
	}
	public void setOFFTwitter(){

		mTwitterButton.setBackgroundResource(R.drawable.ic_article_twitter);
	}
	public void setOFFFaceBook(){

		mFacebookButton.setBackgroundResource(R.drawable.ic_article_facebook);
	}

	public void setOFFMe2day(){
	}

	public BitmapDrawable getDrawable(Activity act, int id) {
		// openRawResource throws Resources.NotFoundException for an unknown id. The finally block
		// closes the stream whether or not decoding succeeds.
		InputStream inputStream = act.getApplication().getResources().openRawResource(id);
		BitmapDrawable drawable;
		try {
			drawable = new BitmapDrawable(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				// the drawable is already decoded; nothing more to do
			}
		}
		return drawable;
	}

	public void setScrapStatus(boolean selected) {
		if (selected) {
			mScrapButton.setSelected(true);
		}
		else {
			mScrapButton.setSelected(false);
		}
	}
	public void setOrientation(int orientation){
		// Landscape and portrait get the same rules: the social container is placed right of the
		// scrap button and below the title, 5 pixels down. New params replace whatever rules the
		// layout file had given it.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.topMargin = 5;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			param.addRule(RelativeLayout.RIGHT_OF, R.id.btnScrap);
			param.addRule(RelativeLayout.BELOW, R.id.txtTitle);
		}else{
			param.addRule(RelativeLayout.RIGHT_OF, R.id.btnScrap);
			param.addRule(RelativeLayout.BELOW, R.id.txtTitle);
		}
		mSocialParent.setLayoutParams(param);
	}

	/**
	 * Package-private and assigned in the constructor, ahead of initContentView.
	 */
	Utility util;

	private final void initContentView() {
		mSocialParent = (LinearLayout) this.findViewById(R.id.laySocial);
		mWeekDay = (WeekDayPart) this.findViewById(R.id.wdgWeekDay);
		mReporterView = (TextView) this.findViewById(R.id.txtReporter);
		mTitleView = (TextView) this.findViewById(R.id.txtTitle);
		mDateView = (TextView) this.findViewById(R.id.txtDate);
		mScrapButton = (Button) this.findViewById(R.id.btnScrap);
		mFacebookButton = (ImageButton) this.findViewById(R.id.imgFacebook);
		mTwitterButton = (ImageButton) this.findViewById(R.id.imgTwitter);

		// 화면 크기에 따라 SNS 버튼 크기 조정
		if ((util.getDeviceWidth() > 600 && util.getDeviceHeight() > 600)) {

			// Example with pixelGab at 100: on a large screen Facebook is 20 by 20 and Twitter 23
			// by 18; otherwise they are 25 by 25 and 30 by 23.
			mFacebookButton.getLayoutParams().width = ((int) (util.pixelGab * 20 / 100));
			mFacebookButton.getLayoutParams().height = ((int) (util.pixelGab * 20 / 100));

			mTwitterButton.getLayoutParams().width = ((int) (util.pixelGab * 23 / 100));
			mTwitterButton.getLayoutParams().height = ((int) (util.pixelGab * 18 / 100));
		} else {
			mFacebookButton.getLayoutParams().width = ((int) (util.pixelGab * 25 / 100));
			mFacebookButton.getLayoutParams().height = ((int) (util.pixelGab * 25 / 100));

			mTwitterButton.getLayoutParams().width = ((int) (util.pixelGab * 30 / 100));
			mTwitterButton.getLayoutParams().height = ((int) (util.pixelGab * 23 / 100));
		}

	}
}
