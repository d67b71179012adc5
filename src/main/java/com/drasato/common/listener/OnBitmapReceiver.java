/*
 * Callback that receives a bitmap together with the key it was delivered under.
 */
package com.drasato.common.listener;

import android.graphics.Bitmap;

public interface OnBitmapReceiver {
	public void onReceived(String key, Bitmap bitmap);
}
