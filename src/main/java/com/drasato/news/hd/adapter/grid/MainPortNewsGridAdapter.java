/*
 * Adapts a replaceable list of Bundles to ArticleItem rows for the portrait grid, reading
 * "port_main_photo", "port_main_title" and "port_main_content" from each item. setListData swaps
 * the list and notifies observers so the grid rebinds, and count and item lookups treat a null
 * list as empty. getBitmap downloads and decodes an image and returns null on any failure,
 * including running out of memory.
 */
package com.drasato.news.hd.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.news.hd.widget.item.ArticleItem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MainPortNewsGridAdapter extends BaseAdapter{

	private List<Bundle> mArticleList = null; // 어레이 리스트
	private Context mContext = null;	
	private static final int DEF_LOAD_COUNT = 6;	// DEFAULT 로딩 갯수

	public MainPortNewsGridAdapter(Context c, List<Bundle> list) {
		mArticleList = list;
		mContext = c;
	}

	public MainPortNewsGridAdapter(Context c) {
		this(c, null);
	}
	
	/**
	 * Replacing the reference alone would leave the grid with stale rows; notifyDataSetChanged
	 * makes it query getCount and getView again.
	 */
	public void setListData(List<Bundle> list) {

		mArticleList = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the grid asks getView for no positions until data is
		// set.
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
		ArticleItem row = null;

		if(convertView == null) {
			row = new ArticleItem(mContext);
		} else {
			// The cast relies on the grid recycling only views this adapter created.
			row = (ArticleItem)convertView;
		}

		// The photo is fetched off the main thread on every bind. The row keeps its photo if the
		// download fails.
		row.setArticlePhotoUrl(mArticleList.get(position).getString("port_main_photo"));
		row.setArticleTitle(mArticleList.get(position).getString("port_main_title"));
		row.setArticleContent(mArticleList.get(position).getString("port_main_content"));
		return row;
	}

	/**
	 * Blocks on the calling thread while downloading, so it must run off the main thread.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		BufferedInputStream bis = null;
		try {
			URL mUrl = new URL(url);
			URLConnection conn = mUrl.openConnection();
			conn.connect();
			bis = new BufferedInputStream(conn.getInputStream());		
			bitmap = BitmapFactory.decodeStream(bis);
		}catch (OutOfMemoryError oome) {
			// the stream is not closed after running out of memory
			bis = null;
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();

				System.gc();
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			// Closes the stream after success and after ordinary exceptions; bis is still null if
			// the URL or connection failed before it was opened.
			try {
				if(bis != null) {
					bis.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return bitmap;		
	}
}
