/*
 * Shows one saved-article row with a title, body text, reporter line, date and a PlayImageView
 * photo. The views are looked up once after inflation. Each setter either ignores empty input or
 * writes straight through. The reporter view is hidden at start, and setArticleReporter only
 * changes its text, so it stays hidden. Photo setters make the image visible, and hideArticlePhoto
 * removes it from layout.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class ScrapRow extends LinearLayout {

private TextView mTitleView;
private TextView mContentView;
private TextView mReporter;
private PlayImageView mPhotoView;
private TextView mDateView;
	
public ScrapRow(Context context) {
	this(context, null);
}

public ScrapRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    setPadding(15, 0, 10, 0);
    LayoutInflater inflater = LayoutInflater.from(context);    
    inflater.inflate(R.layout.w_row_scrap, this, true);

    initArticleContent();
}

public void setItemBackground(int resId) {
	// Values below 1 are treated as having no resource and keep the current background.
	if(resId < 1) {
		return;
	}
	setBackgroundResource(resId);
}

public void setArticleTitle(String title) {
	if(!StringUtils.isEmpty(title)) {
	    mTitleView.setText(title);
	}
}

public void setArticleTitleColor(int color) {
	mTitleView.setTextColor(color);
}

public void setArticleContent(String content) {
	if(!StringUtils.isEmpty(content)) {
		String retStr = content;
		// strip the anchor marker at the start of the article text
		if(content.startsWith("◀ＡＮＣ▶")) {
		    // The marker is five characters long, so substring(5) removes it exactly, and trim
		    // drops the space after it. For example, "◀ＡＮＣ▶ Text" becomes "Text".
		    retStr = content.substring(5).trim();
		}
		mContentView.setText(retStr);
	}
}

public void setArticleContentColor(int color) {
	mContentView.setTextColor(color);
}

public void setArticleReporter(String content) {
	if(!StringUtils.isEmpty(content)) {
		mReporter.setText(content);
	}
}

public void setArticlePhoto(int resId) {
	if(resId < 1)
	      return;
	mPhotoView.setVisibility(VISIBLE);
	mPhotoView.setImageResource(resId);
}

public void setArticlePhoto(Bitmap bm) {
	if(bm == null) {
		return;
	}
	
	mPhotoView.setVisibility(VISIBLE);
	mPhotoView.setImageBitmap(bm);
}

public void setDate(String date) {
	// Unlike the other text setters there is no empty check, so null or "" clears the date.
	mDateView.setText(date);
}

public void hideArticlePhoto() {
	mPhotoView.setVisibility(GONE);
}

public void setArticleVideoUrl(String url) {
	mPhotoView.setVideoUrl(url);
}

private void initArticleContent() {
    mTitleView   = (TextView) findViewById(R.id.txtTop);
    mPhotoView   = (PlayImageView) findViewById(R.id.imgPhoto);
    mContentView = (TextView) findViewById(R.id.txtContent);
    mReporter    = (TextView) findViewById(R.id.txtReporter);
    mReporter.setVisibility(View.GONE);
    mDateView    = (TextView) findViewById(R.id.txtDate);
}
}
