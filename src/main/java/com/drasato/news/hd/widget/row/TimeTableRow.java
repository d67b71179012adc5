/*
 * Horizontal timetable row pairing a title TextView with a time TextView. setTitle and setTime
 * ignore empty input. setLiveTime also fixes the time view's width, and that width stays for any
 * later setTime calls on the same row.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class TimeTableRow extends LinearLayout {

private TextView mTitle;
private TextView mTime;
	
public TimeTableRow(Context context) {
    this(context, null);
}
	
public TimeTableRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    setOrientation(LinearLayout.HORIZONTAL);
		
	LayoutInflater inflater = LayoutInflater.from(context);    
	inflater.inflate(R.layout.w_row_time_table, this, true);
		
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

public void setLiveTime(String time) {
	if(!StringUtils.isEmpty(time)) {
		mTime.setText(time);
		// TextView.setWidth takes pixels, so this is 80 px on every screen density.
		mTime.setWidth(80);
	}
}

private void initContentView() {
    mTitle = (TextView) findViewById(R.id.txtTitle);
    mTime  = (TextView) findViewById(R.id.txtTime);
}
}
