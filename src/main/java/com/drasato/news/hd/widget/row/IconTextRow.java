/*
 * Shows a single row with an icon and a title line, inflated from a layout into a horizontal
 * LinearLayout. The constructor looks up both child views and then picks the icon from the
 * styleable's first attribute, which defaults to TYPE_TELL. The TYPE_ constants are the indexes
 * that setIconIndex maps to drawables, while setIcon takes a drawable resource directly.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class IconTextRow extends LinearLayout {

public static final int TYPE_NOTICE    = 0;
public static final int TYPE_TELL      = 1;
public static final int TYPE_TWITTER   = 2;
public static final int TYPE_FACEBOOK  = 3;
public static final int TYPE_ME2DAY    = 4;
public static final int TYPE_YOZM      = 5;
public static final int TYPE_C_LOG     = 6;
public static final int TYPE_P_TWITTER = 7;

private TextView mTitle;
private ImageView mIcon;
	
public IconTextRow(Context context) {
    this(context, null);
}
	
public IconTextRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    setPadding(10, 10, 10, 10);
    setOrientation(HORIZONTAL);
    setBackgroundResource(R.drawable.bg_row_narrow);
    
	LayoutInflater inflater = LayoutInflater.from(context);    
	inflater.inflate(R.layout.w_row_notice, this, true);
	
	// Must run before setIconIndex below, which dereferences mIcon.
	initContentView();
	
	TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconTextRow);
	setIconIndex(ta.getInt(0, TYPE_TELL));
	ta.recycle();
}
    
public void setTitle(String title) {
	// A null title becomes an empty string, so it clears the previous text instead of throwing.
	mTitle.setText(StringUtils.defaultString(title));
}

public void setIcon(int drawable) {
	mIcon.setImageResource(drawable);
}

/**
 * Any value outside 0 to 7 falls to the default branch and shows the same drawable as TYPE_TELL.
 */
public void setIconIndex(int index) {
	switch(index) {
	case TYPE_NOTICE   : mIcon.setImageResource(R.drawable.ic_notice_tell_s); break;
	case TYPE_TELL     : mIcon.setImageResource(R.drawable.ic_notice_exclam_s); break;
	case TYPE_TWITTER  : mIcon.setImageResource(R.drawable.ic_sns_twitter); break;
	case TYPE_FACEBOOK : mIcon.setImageResource(R.drawable.ic_sns_facebook); break;
	case TYPE_ME2DAY   : mIcon.setImageResource(R.drawable.ic_sns_me2day); break;
	case TYPE_YOZM     : mIcon.setImageResource(R.drawable.ic_sns_yozm); break;
	case TYPE_C_LOG    : mIcon.setImageResource(R.drawable.ic_sns_clog); break;
	case TYPE_P_TWITTER: mIcon.setImageResource(R.drawable.ic_sns_program); break;
	default            : mIcon.setImageResource(R.drawable.ic_notice_exclam_s); break;
	}
}

private final void initContentView() {
    mTitle = (TextView) findViewById(R.id.txtTitle);
    mIcon = (ImageView) findViewById(R.id.imgIcon);
}
}
