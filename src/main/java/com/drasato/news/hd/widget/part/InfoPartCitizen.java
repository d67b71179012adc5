/*
 * Shows an info row with an icon, a title and a description, inflated from w_part_info_citizen and
 * filled from the same Info attributes as InfoPart. The constructor caches the child views and
 * then applies attribute 0 as the icon, 1 as the title and 2 as the description. The setters it
 * uses are public, and they ignore blank input.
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

public class InfoPartCitizen extends RelativeLayout {

	private TextView mTitleText, mDescriptText;
	private ImageView mIconImage;

	public InfoPartCitizen(Context context) {
		this(context, null);
	}

	public InfoPartCitizen(Context context, AttributeSet attr) {
		super(context, attr);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_info_citizen, this, true);

		// The views must be cached here before the attribute setters dereference them.
		initContentView();

		final TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.Info);

		// If no icon attribute is set, ic_info_sns is the fallback.
		int resId = a.getResourceId(0, R.drawable.ic_info_sns);
		setIcon(resId);
		setTitle(a.getString(1));
		setDescript(a.getString(2));
		a.recycle();
	}

	public void setOrientation(int orientation) {
	}

	public void setIcon(int resId) {
		// Zero or negative ids are skipped; a valid id makes the icon visible and sets it.
		if (resId >= 1) {
			mIconImage.setVisibility(View.VISIBLE);
			mIconImage.setImageResource(resId);
		}
	}

	public void setTitle(String title) {
		// Null or empty titles leave the existing text; visibility is never touched.
		if (!StringUtils.isEmpty(title)) {
			mTitleText.setText(title);
		}
	}

	public void setDescript(String descript) {
		// Only non-empty text reveals the description view.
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
