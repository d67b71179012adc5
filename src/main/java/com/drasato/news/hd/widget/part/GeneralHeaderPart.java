/*
 * A section header that shows an icon, a title, and optional left and right texts. It inflates
 * w_part_general_header, and its content can be set from XML through the GeneralHeader styleable
 * or from code through the setters. setIconIndex maps each TYPE constant to an icon; it hides the
 * right text for the form, auth and notice types, and the left text for notice. The text setters
 * act only on non-empty input and make their view visible, so they can bring back a view that
 * setIconIndex or hideTextLeft hid.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.alririo.util.Formatter;

import org.apache.commons.lang.StringUtils;

public class GeneralHeaderPart extends RelativeLayout {
	public static final int TYPE_OLD_NEWS = 0;
	public static final int TYPE_RADIO = 1;
	public static final int TYPE_FINANCE = 2;
	public static final int TYPE_WEATHER = 3;
	public static final int TYPE_TRAFFIC = 4;
	public static final int TYPE_FORM = 5;
	public static final int TYPE_AUTH = 6;
	public static final int TYPE_NOTICE = 7;
	
	private TextView mLeftText;
	private TextView mTitleText;
	private TextView mRightText;

	private ImageView mIconImage;
	
	public GeneralHeaderPart(Context context) {
		this(context, null);
	}

	public GeneralHeaderPart(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_general_header, this, true);

		// The views must be found before the attributes are applied, since the setters below write
		// into them.
		initContentView();

		// With attrs null, as from the one-argument constructor, the array holds only defaults:
		// the title and left text stay unset, and the icon index falls back to 1, the radio icon.
		// Because setLeftText runs after setIconIndex, a non-empty left text is shown even for
		// TYPE_NOTICE.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GeneralHeader);
		setTitle(a.getString(0));
		setIconIndex(a.getInteger(2, 1));
		setLeftText(a.getString(1));
		// Hands the TypedArray back for reuse; it must not be read after this call.
		a.recycle();
	}

	/**
	 * header icon 설정
	 * (0:TYPE_OLD_NEWS/1:TYPE_RADIO/2:TYPE_FINANCE/3:TYPE_WEATHER/4:TYPE_TRAFFIC/5:TYPE_FORM/6:TYPE_AUTH/7:TYPE_NOTICE)
	 * @param index
	 */
	public void setIconIndex(int index) {
		// Indices outside 0–7 leave the icon as it is. The hiding done by types 5–7 is never
		// undone here: switching to another type keeps the right text gone until setRightText or
		// setWriteDate shows it again.
		switch (index) {
		case TYPE_OLD_NEWS:
			mIconImage.setImageResource(R.drawable.ic_header_old);
			break;

		case TYPE_RADIO:
			mIconImage.setImageResource(R.drawable.ic_header_radio);
			break;

		case TYPE_FINANCE:
			mIconImage.setImageResource(R.drawable.ic_header_finance);
			break;

		case TYPE_WEATHER:
			mIconImage.setImageResource(R.drawable.ic_header_weather);
			break;

		case TYPE_TRAFFIC:
			mIconImage.setImageResource(R.drawable.ic_header_traffic);
			break;
			
		case TYPE_FORM:
			mIconImage.setImageResource(R.drawable.ic_header_mobilize_agree);
			mRightText.setVisibility(View.GONE);
			break;

		case TYPE_AUTH:
			mIconImage.setImageResource(R.drawable.ic_header_mobilize_form);
			mRightText.setVisibility(View.GONE);
			break;	
		
		case TYPE_NOTICE:
			mIconImage.setImageResource(R.drawable.ic_notice_tell_l);
			mRightText.setVisibility(View.GONE);
			mLeftText.setVisibility(View.GONE);
			break;	
		
		default:
			break;
		}
	}
	
	public void setIcon(int resourceId) {
		// Ids below 1 are ignored; a valid id also makes the icon visible.
		if (resourceId >= 1) {
			mIconImage.setVisibility(View.VISIBLE);
			mIconImage.setImageResource(resourceId);
		}
	}

	public void setTitle(String title) {
		if (!StringUtils.isEmpty(title)) {
			mTitleText.setText(title);
		}
	}

	public void setReporterName(String name) {
		// This writes the same view as setLeftText.
		if (!StringUtils.isEmpty(name)) {
			mLeftText.setVisibility(View.VISIBLE);
			mLeftText.setText(name);
		}
	}

	public void setLeftText(String name) {
		if (!StringUtils.isEmpty(name)) {
			mLeftText.setVisibility(View.VISIBLE);
			mLeftText.setText(name);
		}
	}
	
	public void setRightText(String text) {
		if (!StringUtils.isEmpty(text)) {
			mRightText.setVisibility(View.VISIBLE);
			mRightText.setText(text);
		}
	}

	public void setWriteDate(String date) {
		if (!StringUtils.isEmpty(date)) {
			mRightText.setVisibility(View.VISIBLE);
			// The whole date string is passed to the formatter without trimming.
			mRightText.setText(Formatter.getGroupedDateTimeBySep(date));
		}
	}
	
	public void hideTextLeft() {
		mLeftText.setVisibility(View.GONE);
	}

	private final void initContentView() {
		mLeftText = (TextView) this.findViewById(R.id.txtLeft);
		mTitleText = (TextView) this.findViewById(R.id.txtTitle);
		mRightText = (TextView) this.findViewById(R.id.txtRight);
		mIconImage = (ImageView) this.findViewById(R.id.imgLeft);
	}
}
