/*
 * Shows one traffic route as a start place, an end place and an indicator image, all found once
 * after inflation. setLightColor maps the LIGHT_ constants to drawables. LIGHT_OFF has no case of
 * its own and, like any value not listed, gets the gray image. The place setters turn null into an
 * empty string, so passing null clears the text instead of throwing.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class TrafficRow extends LinearLayout {
public static final int LIGHT_GREEN  = 1;
public static final int LIGHT_YELLOW = 2;
public static final int LIGHT_OFF    = 3;
public static final int LIGHT_RED    = 4;

private TextView mStartPlace;
private TextView mEndPlace;
private ImageView mLight;
	
public TrafficRow(Context context) {
    this(context, null);
}

public TrafficRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    LayoutInflater inflater = LayoutInflater.from(context);    
    inflater.inflate(R.layout.w_row_traffic, this, true);
		
    initContentView();
}

public void setStartPlace(String startPlace) {
	mStartPlace.setText(StringUtils.defaultString(startPlace));
}

public void setTargetPlace(String targetPlace) {
	mEndPlace.setText(StringUtils.defaultString(targetPlace));
}

/**
 * For example, 1 shows the green image, 4 the red one, and 3 or 0 the gray one.
 */
public void setLightColor(int congestion) {
	switch(congestion) {
	case LIGHT_GREEN: mLight.setImageResource(R.drawable.ic_traffic_green); break;
	case LIGHT_YELLOW: mLight.setImageResource(R.drawable.ic_traffic_yellow); break;
	case LIGHT_RED: mLight.setImageResource(R.drawable.ic_traffic_red); break;
	default: mLight.setImageResource(R.drawable.ic_traffic_gray); break;
	}
}

private final void initContentView() {
    mStartPlace = (TextView) findViewById(R.id.txtStart);
    mEndPlace   = (TextView) findViewById(R.id.txtEnd);
    mLight      = (ImageView) findViewById(R.id.imgBulb);
}
}
