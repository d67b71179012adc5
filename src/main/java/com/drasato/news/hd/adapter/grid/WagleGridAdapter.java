/*
 * Keeps the article list and one RemoteImageLoader that every image request goes through. A new
 * list, given to the constructor or to setListData, asks for images at positions 0 to 7, and an
 * idle scroll asks for the visible range. getView looks in the loader's bitmap cache under the URL
 * getRemoteImageUrl builds for the position, and shows loading_medium until that bitmap is cached.
 * notifyReceiveCompleted redraws the grid so that cells whose images have since arrived are drawn
 * again.
 */
package com.drasato.news.hd.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Article;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.item.PhotoFrame;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Wagle grid over Articles: each cell is a PhotoFrame with the thumbnail, the title and, for a
 * video, the play mark. Thumbnails load in the background, and again for the visible cells each
 * time scrolling stops.
 */
public class WagleGridAdapter extends BaseAdapter implements RemoteImageAdapter, AbsListView.OnScrollListener {
	/**
	 * Number of rows asked for from position 0 whenever a list is set: positions 0 to 7.
	 */
	private static final int DEF_LOAD_COUNT = 8;

	private Context mContext;
	private List<Article> mArticleList;
	private RemoteImageLoader mImageLoader;

	public WagleGridAdapter(Context context) {
		this(context, null);
	}

	public WagleGridAdapter(Context context, List<Article> list) {
		mContext = context;
		mArticleList = list;
		// Even with a null list this call creates mImageLoader before returning, so getView and
		// processScrollStateIdle can use it without a null check.
		preloadImagesFromRemote(0, DEF_LOAD_COUNT);
	}

	public void setListData(List<Article> list) {
		mArticleList = list;
		notifyDataSetChanged();
		preloadImagesFromRemote(0, DEF_LOAD_COUNT);
	}

	@Override
	public int getCount() {
		// A null list reads as an empty grid.
		return mArticleList == null ? 0 : mArticleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArticleList == null ? null : mArticleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to PhotoFrame, so only cells made by this adapter may
		// come back as convertView.
		PhotoFrame cell = (convertView == null) ? new PhotoFrame(mContext) : (PhotoFrame) convertView;
		try {
			Article article = mArticleList.get(position);
			cell.setTitleLines(2);
			// A null or empty title becomes a single space.
			cell.setTitle(StringUtils.defaultIfEmpty(article.title, " "));
			cell.setVideoUrl(article.vodurl);
			Bitmap bm = mImageLoader.getBitmapCache(getRemoteImageUrl(position));
			if (bm != null) {
				cell.setPhoto(bm);
			} else {
				cell.setPhoto(R.drawable.loading_medium);
			}
		} catch (Exception e) {
			U.e(e);
		}
		return cell;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Images load only once scrolling has stopped, never during a touch scroll or a fling.
		if (scrollState == SCROLL_STATE_IDLE) {
			processScrollStateIdle(view);
		}
	}

	/**
	 * The large image in the grid size when there is one, else the thumbnail.
	 */
	@Override
	public String getRemoteImageUrl(int position) {
		// Without imgurlL, imgurlT is returned as it is, which may be null; a failed lookup also
		// gives null.
		String imageUrl = null;
		try {
			Article article = mArticleList.get(position);
			if (StringUtils.isNotEmpty(article.imgurlL)) {
				imageUrl = ImageUtil.getImageResize(article.imgurlL, 304, 171);
			} else {
				imageUrl = article.imgurlT;
			}
		} catch (Exception e) {
			U.e(e);
		}
		return imageUrl;
	}

	@Override
	public void notifyReceiveCompleted(Bundle extras) {
		notifyDataSetChanged();
	}

	@Override
	public void processScrollStateIdle(AbsListView view) {
		// Treated as an inclusive range, like idxEnd below.
		mImageLoader.loadImages(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
	}

	/**
	 * Loads at most addedCount images from idxStart, within the list.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		if (mImageLoader == null) {
			mImageLoader = new RemoteImageLoader(this, 0, 0);
		}
		if (addedCount < 1 || mArticleList == null) {
			return;
		}
		// Inclusive end, for example: with 20 articles, min(0 + 8, 20) - 1 = 7 loads 0 to 7; with
		// 5 it loads 0 to 4; an empty list gives loadImages(0, -1).
		int idxEnd = Math.min(idxStart + addedCount, mArticleList.size()) - 1;
		mImageLoader.loadImages(idxStart, idxEnd);
	}
}
