/*
 * Source of bitmaps that accepts receivers, either added or set, and returns cached bitmaps by URL
 * and pixel width.
 */
package com.drasato.common.listener;

import android.graphics.Bitmap;

public interface OnBitmapSender {
	public void addBitmapReceiver(OnBitmapReceiver receiver);
	public void setBitmapReceiver(OnBitmapReceiver receiver);
	public Bitmap getCachedBitmap(String url, int widthPixel);
}
