/*
 * Vertical row showing a title above a time, with both TextViews found once after inflation. Each
 * setter ignores null or empty strings, so the earlier text stays in place, which is whatever the
 * layout holds if it was never set.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class RadioTimeTableRow extends LinearLayout {

private TextView mTitle;
private TextView mTime;
	
public RadioTimeTableRow(Context context) {
    this(context, null);
}
	
public RadioTimeTableRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    setOrientation(LinearLayout.VERTICAL);
    setPadding(20, 10, 10, 10);
    setBackgroundResource(R.drawable.bg_row_narrow);
		
	LayoutInflater inflater = LayoutInflater.from(context);    
	inflater.inflate(R.layout.w_row_time_table_radio, this, true);
		
    initContentView();
}
    
public void setTitle(String title) {
	if(!StringUtils.isEmpty(title)) {
	    mTitle.setText(title);		
	}
}

public void setTime(String time) {
	if(!StringUtils.isEmpty(time)) {
		mTime.setText(time);
	}
}

private void initContentView() {
    mTitle = (TextView) findViewById(R.id.txtTitle);
    mTime  = (TextView) findViewById(R.id.txtTime);
}
}
