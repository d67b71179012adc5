package com.drasato.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drasato.common.R;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

/**
 * An image that shows the playButton drawable in its centre while a video URL is set. Taps are
 * left to the caller's click listener.
 */
public class PlayImageView extends ImageView {
	private final Drawable mPlayButton;
	private String mVideoUrl;
	private String mImageUrl;
	private final ScaleType mScaleType;

	public PlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayImageView);
		mPlayButton = a.getDrawable(R.styleable.PlayImageView_playButton);
		a.recycle();
		mScaleType = getScaleType();
	}

	public void setVideoUrl(String url) {
		mVideoUrl = url;
		invalidate();
	}

	/**
	 * Also sets whether the image is centred, as setCenter does.
	 */
	public void setVideoUrl(String url, boolean center) {
		setCenter(center);
		setVideoUrl(url);
	}

	/**
	 * true fits the whole image centred in the view; false gives back the layout's scale type.
	 */
	public void setCenter(boolean center) {
		setScaleType(center ? ScaleType.FIT_CENTER : mScaleType);
	}

	public void setImageBitmapWithUrl(Bitmap bm, String videoUrl) {
		setImageBitmap(bm);
		setVideoUrl(videoUrl);
	}

	/**
	 * Loads the image at the URL off the main thread. Only the last URL asked for is shown.
	 */
	public void setImageView(final String imageUrl) {
		mImageUrl = imageUrl;
		new Thread() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					try {
						bm = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {}
				final Bitmap image = bm;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (image != null && StringUtils.equals(imageUrl, mImageUrl)) {
							setImageBitmap(image);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPlayButton != null && StringUtils.isNotEmpty(mVideoUrl)) {
			int side = Math.min(getWidth(), getHeight()) / 3;
			int w = mPlayButton.getIntrinsicWidth() > 0 ? Math.min(mPlayButton.getIntrinsicWidth(), getWidth()) : side;
			int h = mPlayButton.getIntrinsicHeight() > 0 ? Math.min(mPlayButton.getIntrinsicHeight(), getHeight()) : side;
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			mPlayButton.setBounds(left, top, left + w, top + h);
			mPlayButton.draw(canvas);
		}
	}
}
