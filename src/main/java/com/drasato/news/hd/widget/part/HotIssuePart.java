/*
 * Shows a hot-issue item made of an icon, a photo and a title, inflated from w_part_hot_issue. The
 * constructor looks up the three child views and then picks the icon from the first HotIssue
 * attribute through setIconNumber. Each public setter writes to one of those cached views, and
 * several of them skip null or empty input.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class HotIssuePart extends RelativeLayout {

	private ImageView mIconView, mPhotoView;

	private TextView mTitleView;

	public HotIssuePart(Context context) {
		this(context, null);
	}

	public HotIssuePart(Context context, AttributeSet attr) {
		super(context, attr);
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view makes the inflated views its children, so the findViewById
		// lookups below work; they must run after this line or they would return null.
		inflater.inflate(R.layout.w_part_hot_issue, this, true);

		mIconView = (ImageView) findViewById(R.id.imgIcon);
		mPhotoView = (ImageView) findViewById(R.id.imgPhoto);
		mTitleView = (TextView) findViewById(R.id.txtTitle);

		final TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.HotIssue);
		// Index 0 defaults to 1, which is what a null AttributeSet from the one-argument
		// constructor yields, so icon 1 is shown.
		setIconNumber(a.getInt(0, 1));

		a.recycle();
	}

	/**
	 * Values 1 to 6 map to ic_hotissue1 to ic_hotissue6; any other value, such as 0 or 7, leaves
	 * the current icon unchanged.
	 */
	public void setIconNumber(int number) {

		switch (number) {
		case 1:
			setIcon(R.drawable.ic_hotissue1);
			break;
		case 2:
			setIcon(R.drawable.ic_hotissue2);
			break;
		case 3:
			setIcon(R.drawable.ic_hotissue3);
			break;
		case 4:
			setIcon(R.drawable.ic_hotissue4);
			break;
		case 5:
			setIcon(R.drawable.ic_hotissue5);
			break;
		case 6:
			setIcon(R.drawable.ic_hotissue6);
			break;
		}

	}

	public void setTitleLines(int lineNumber) {
		mTitleView.setLines(lineNumber);
	}

	public void setIcon(int resId) {
		mIconView.setImageResource(resId);
	}

	/**
	 * Null or empty text keeps the previous text and visibility; otherwise the title is shown
	 * again, which undoes hideTitle.
	 */
	public void setTitle(String text) {
		if (!StringUtils.isEmpty(text)) {
			mTitleView.setText(text);
			mTitleView.setVisibility(View.VISIBLE);
		}
	}

	public void setPhoto(Bitmap bitmap) {
		if (bitmap != null) {
			mPhotoView.setImageBitmap(bitmap);
		}
	}

	public void setPhoto(int resId) {
		// Ids below 1, such as 0, leave the current photo in place.
		if (resId >= 1) {
			mPhotoView.setImageResource(resId);
		}
	}

	public void hideTitle() {
		mTitleView.setVisibility(View.GONE);
	}

	public void showTitle() {
		mTitleView.setVisibility(View.VISIBLE);
	}

	public void setTitleSingleLine() {
		mTitleView.setSingleLine();
	}

	public void setTitleTextSize(float size) {
		mTitleView.setTextSize(size);
	}
}
