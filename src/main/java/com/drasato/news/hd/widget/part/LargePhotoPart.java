/*
 * Shows a large photo with an optional title, inflated from w_part_large_photo. It reads no XML
 * attributes, so callers size and fill it through the setters. setPhotoLayoutParams resizes the
 * photo view, and the other setters change the title or the image directly, skipping null, empty
 * or non-positive input.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class LargePhotoPart extends RelativeLayout {

	/**
	 * This holds the photo view's params from the last setPhotoLayoutParams call; each call
	 * overwrites it.
	 */
	private RelativeLayout.LayoutParams mParams;
	private ImageView mPhotoView;
	private TextView mTitleView;

	public LargePhotoPart(Context context) {
		this(context, null);
	}

	public LargePhotoPart(Context context, AttributeSet attr) {
		super(context, attr);
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_large_photo, this, true);

		mPhotoView = (ImageView) findViewById(R.id.imgPhoto);

		mTitleView = (TextView) findViewById(R.id.txtTitle);

	}

	/**
	 * The sizes are pixels, or LayoutParams constants such as MATCH_PARENT. The cast needs the
	 * photo view's parent to be a RelativeLayout, or it throws ClassCastException.
	 */
	public void setPhotoLayoutParams(int width, int height) {
		mParams = (RelativeLayout.LayoutParams) mPhotoView.getLayoutParams();
		mParams.height = height;
		mParams.width = width;
		// Setting the params back is what makes the view request a new layout with the changed
		// size.
		mPhotoView.setLayoutParams(mParams);
		mPhotoView.invalidate();
	}

	public void setTitleLines(int lineNumber) {
		mTitleView.setLines(lineNumber);
	}

	public void setTitle(String text) {
		// Empty or null titles are skipped, so an earlier hideTitle stays in effect; real text
		// shows the title again.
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
		// A resId of 0 or less does nothing.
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
