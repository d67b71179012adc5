/*
 * Shows one stored report in a vertical row, with its content text, a status icon and label, and
 * an optional thumbnail. It also holds the report's id, title, status and image paths as plain
 * fields, so callers can read them back from the row. setSendStatus keeps the status number and
 * the visible icon and label in step for the four STATUS_ values. An extra view can be inserted at
 * a chosen child index and later shown or hidden.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class StoreRow extends LinearLayout {
/**
 * Status codes read by setSendStatus; any other value is stored but leaves the icon and label
 * unchanged.
 */
public static final int STATUS_SEND_FAIL    = -1;
public static final int STATUS_SAVE         = 0;
public static final int STATUS_WAIT         = 1;
public static final int STATUS_SEND_SUCCESS = 2;

private TextView mContentView;
private TextView mStatusView;
private ImageView mIconView;
private ImageView mThumbView;
private int mReportId;
private String mReportTitle;
private String mThumbPath;
private String mImagePath;
private int mReportStatus;
/**
 * Holds only the most recently added extra view; hide and show act on that one alone.
 */
private View mFirstExtraView;
	
public StoreRow(Context context) {
    this(context, null);
}

public StoreRow(Context context, AttributeSet attrs) {
    super(context, attrs);
		
    setOrientation(VERTICAL);
    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
    LayoutInflater inflater = LayoutInflater.from(context);    
    inflater.inflate(R.layout.w_row_store, this, true);
		
    initNewsItem();
}

public void addFirstExtraView(View view, int index) {
	if(view != null) {
	    this.mFirstExtraView = view;	
		// The index is passed to LinearLayout.addView, so it must fall within the current child
		// count.
		addView(mFirstExtraView, index);
	}
}

public void hideFirstExtraView() {
	if(mFirstExtraView != null) {
		mFirstExtraView.setVisibility(View.GONE);
	}
}

public void showFirstExtraView() {
	if(mFirstExtraView != null) {
		mFirstExtraView.setVisibility(View.VISIBLE);
	}
}

public void setReportId(int reportId) {
	mReportId = reportId;
}

public int getReportId() {
	return mReportId;
}

public void setReportTitle(String title) {
	mReportTitle = title;
}

public String getReportTitle() {
	return mReportTitle;
}

public void setReportContent(String title) {
	if(!StringUtils.isEmpty(title)) {
	    mContentView.setText(title);
	}
}

/**
 * Reads the text shown on screen, so after an empty setReportContent call it returns the previous
 * or layout text.
 */
public String getReportContent() {
	return mContentView.getText().toString();
}

public void setSendStatus(int status) {
	mReportStatus = status;
	switch(status) {
	case STATUS_SEND_FAIL   : {
		mIconView.setImageResource(R.drawable.ic_status_fail);
		mStatusView.setText(getContext().getResources().getString(R.string.des_report_send_fail));
		mStatusView.setTextColor(Color.GRAY);
	} break;
	case STATUS_SAVE        : {
		mIconView.setImageResource(R.drawable.ic_status_save);
		mStatusView.setText(getContext().getResources().getString(R.string.des_report_save));
		mStatusView.setTextColor(getResources().getColor(R.color.orange));
	} break;
	case STATUS_WAIT        : {
		mIconView.setImageResource(R.drawable.ic_status_wait);
		mStatusView.setText(getContext().getResources().getString(R.string.des_report_wait));
		mStatusView.setTextColor(getResources().getColor(R.color.orange));
	} break;
	case STATUS_SEND_SUCCESS: {
		mIconView.setImageResource(R.drawable.ic_status_success);
		mStatusView.setText(getContext().getResources().getString(R.string.des_report_send_success));
		mStatusView.setTextColor(Color.GRAY);
	} break;
	}
}

public int getSendStatus() {
	return mReportStatus;
}

public void setThumbImage(String imagePath, String thumbPath) {
	// The paths are stored only when thumbPath is non-empty. An empty thumbPath with a real
	// imagePath leaves both old paths in place.
	if(!StringUtils.isEmpty(thumbPath)) {
		mImagePath = imagePath;
		mThumbPath = thumbPath;
	    // The file is decoded on the calling thread; if decodeFile returns null, the view is still
	    // made visible with no image.
	    mThumbView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
	    mThumbView.setVisibility(VISIBLE);
	}
}

public void setThumbImage(int resId) {
    mThumbView.setImageResource(resId);
    mThumbView.setVisibility(VISIBLE);
}

public String getImagePath() {
	return mImagePath;
}

public String getThumbPath() {
	return mThumbPath;
}

public void setRowBackgroundResource(int resId) {
	setBackgroundResource(resId);
}

public void setTextColor(int color) {
	mContentView.setTextColor(color);
}

public void setTextSize(float size) {
	mContentView.setTextSize(size);
}

private void initNewsItem() {
	mContentView = (TextView) findViewById(R.id.txtTitle);
	mThumbView = (ImageView) findViewById(R.id.imgPhoto);
	mStatusView = (TextView) findViewById(R.id.txtStatus);
	mIconView = (ImageView) findViewById(R.id.btnIcon);
	// White is the default content colour; setTextColor replaces it.
	mContentView.setTextColor(Color.WHITE);
}
}
