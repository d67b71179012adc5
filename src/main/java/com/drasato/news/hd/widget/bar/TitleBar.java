/*
 * Horizontal, centred, dark-blue bar that inflates w_bar_title and shows a title with an optional
 * icon, both read from the TitleBar styleable attributes during construction. initContentView must
 * run before the attributes are applied, because the setters write into the views it finds.
 */
package com.drasato.news.hd.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class TitleBar extends LinearLayout {
	private ImageView mIcon;
	private TextView mTitle;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(getContext().getResources().getColor(R.color.dark_blue));

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_bar_title, this, true);

		initContentView();

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		// Index 0 is the title text. Index 1 hides the icon only when it equals 1; its default of
		// 0 keeps the icon visible.
		setTitle(ta.getString(0));
		hideIcon(ta.getInt(1, 0));
		ta.recycle();
	}

	public void setTitle(String title) {
		// A null or empty title leaves the current text in place instead of clearing it.
		if (!StringUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}
	public void setTitleSize(float size){
		mTitle.setTextSize(size);
	}
	public void setTitle(SpannableString title) {
		if (title != null) {
			mTitle.setText(title);
		}
	}
	public void hideIcon(int index) {
		if (index == 1) {
			mIcon.setVisibility(View.GONE);
		}
	}
	public void showIcon() {
		mIcon.setVisibility(View.VISIBLE);
	}
	private void initContentView() {
		mTitle = (TextView) findViewById(R.id.txtTitle);
		mIcon = (ImageView) findViewById(R.id.imgIcon);
	}
}
