/*
 * Shows an info row with an icon, a title and a description, inflated from w_part_info. The
 * constructor caches the child views and then fills them from the Info attributes: index 0 is the
 * icon, 1 the title and 2 the description. The setters it calls also serve later code, and they
 * ignore blank input.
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

import org.apache.commons.lang.StringUtils;

public class InfoPart extends RelativeLayout {

	private TextView mTitleText, mDescriptText;
	private ImageView mIconImage;

	public InfoPart(Context context) {
		this(context, null);
	}

	public InfoPart(Context context, AttributeSet attr) {
		super(context, attr);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_info, this, true);

		// This must run before the setters below, because they dereference the cached views.
		initContentView();

		final TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.Info);

		// When the icon attribute is absent, for example with a null AttributeSet, ic_info_sns is
		// used.
		int resId = a.getResourceId(0, R.drawable.ic_info_sns);
		setIcon(resId);
		setTitle(a.getString(1));
		setDescript(a.getString(2));
		a.recycle();
	}

	public void setOrientation(int orientation) {
	}

	public void setIcon(int resId) {
		// Ids below 1 leave the icon as it is; a valid id also forces it visible.
		if (resId >= 1) {
			mIconImage.setVisibility(View.VISIBLE);
			mIconImage.setImageResource(resId);
		}
	}

	public void setTitle(String title) {
		// This changes only the text, never the visibility, unlike setDescript.
		if (!StringUtils.isEmpty(title)) {
			mTitleText.setText(title);
		}
	}

	public void setDescript(String descript) {
		// The description is shown only once a non-empty value arrives; empty input keeps its
		// previous state.
		if (!StringUtils.isEmpty(descript)) {
			mDescriptText.setVisibility(View.VISIBLE);
			mDescriptText.setText(descript);
		}
	}

	private final void initContentView() {
		mTitleText = (TextView) findViewById(R.id.txtTitle);
		mDescriptText = (TextView) findViewById(R.id.txtDesc);
		mIconImage = (ImageView) findViewById(R.id.imgIcon);
	}
}
