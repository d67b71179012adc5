package com.drasato.news.hd.adapter.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.drasato.news.hd.fragment.DrawableManager;

/**
 * Loads the photo of one list row. When it arrives it is kept in tdw and the adapter is
 * refreshed, so the row's getView finds it.
 */
public class DrawableManager2 {
	public Drawable tdw;
	private final NewsAdapter mAdapter;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public DrawableManager2(NewsAdapter adapter) {
		mAdapter = adapter;
	}

	public void fetchDrawableOnThread(int position, final String url) {
		new Thread() {
			@Override
			public void run() {
				final Bitmap bm = DrawableManager.fetchBitmap(url);
				if (bm != null) {
					mHandler.post(new Runnable() {
						public void run() {
							tdw = new BitmapDrawable(Resources.getSystem(), bm);
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}
}
