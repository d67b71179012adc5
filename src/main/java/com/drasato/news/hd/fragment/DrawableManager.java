package com.drasato.news.hd.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Loads remote images off the main thread into an ImageView. Images are kept in a cache shared
 * by every instance, so one already loaded is set at once.
 */
public class DrawableManager {
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(40);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// Latest URL asked for each ImageView; read and written on the main thread only.
	private static final Map<ImageView, String> sRequested = new WeakHashMap<ImageView, String>();

	/**
	 * Downloads the image, or takes it from the cache; null when it can't be had. Blocks, so
	 * call it off the main thread.
	 */
	public static Bitmap fetchBitmap(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bm = sCache.get(url);
		if (bm == null) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {}
			if (bm != null) {
				sCache.put(url, bm);
			}
		}
		return bm;
	}

	public void fetchDrawableOnThread(final String url, final ImageView imageView) {
		sRequested.put(imageView, url);
		Bitmap cached = StringUtils.isEmpty(url) ? null : sCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bm = fetchBitmap(url);
				if (bm != null) {
					mHandler.post(new Runnable() {
						public void run() {
							if (url.equals(sRequested.get(imageView))) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				}
			}
		}.start();
	}
}
