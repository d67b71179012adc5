/*
 * Binds rows of a database Cursor of saved articles to ScrapRow views, reading fixed column
 * indexes. Thumbnails come from RemoteImageLoader. The constructor preloads the first ten rows and
 * scroll-idle loads the visible range. The loader asks getRemoteImageUrl for each position's URL
 * and calls notifyReceiveCompleted, so bindView reads the bitmap from the cache again. Both the
 * URL and the cache lookup use getImageResize on column 10 at 180x101, so the keys match.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.drasato.news.hd.widget.row.ScrapRow;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;

import org.apache.commons.lang.StringUtils;

public class ScrapAdapter
  extends CursorAdapter
  implements RemoteImageAdapter, AbsListView.OnScrollListener
{
  private static final int DEF_LOAD_COUNT = 10;
  private Context mContext;
  private RemoteImageLoader mImageLoader;
  
  public ScrapAdapter(Context context, Cursor c)
  {
    this(context, c, false);
  }
  
  public ScrapAdapter(Context context, Cursor c, boolean autoRequery)
  {
    super(context, c, autoRequery);
    this.mContext = context;
    // super has already stored the cursor, so the preload can use getCursor and getCount.
    preloadImagesFromRemote(0, DEF_LOAD_COUNT);
  }
  
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    ScrapRow row;
    // With a null cursor the adapter returns no view.
    if (cursor == null) {
      row = null;
    } else {
      row = null;
      if (0 == 0) {
        row = new ScrapRow(this.mContext);
      }
    }
    return row;
  }
  
  public void bindView(View view, Context context, Cursor cursor)
  {
    if (cursor != null)
    {
      ScrapRow row = (ScrapRow)view;
      try 
      {
        // defaultIfEmpty puts a single space in place of a null or empty title or content.
        row.setArticleTitle(StringUtils.defaultIfEmpty(cursor.getString(4), " "));
        row.setArticleContent(StringUtils.defaultIfEmpty(cursor.getString(15), " "));
        // Column 1 is stored as an Integer tag on the row.
        row.setTag(Integer.valueOf(cursor.getInt(1)));
        row.setDate(cursor.getString(17));
        row.setArticleReporter(cursor.getString(9));
        // Only the cache is read; before the download finishes this passes null.
        row.setArticlePhoto(this.mImageLoader.getBitmapCache(ImageUtil.getImageResize(cursor.getString(10), 180, 101)));
      } catch (Exception e) {
        e.printStackTrace();
      }
	    
    }
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if ((scrollState == 0)) {
      processScrollStateIdle(view);
    }
  }
  
  public String getRemoteImageUrl(int position)
  {
    String imageUrl = null;
    try {
      Cursor cursor = getCursor();
      // The cursor is shared with the binding code, so its position is saved and restored after
      // reading another row.
      int restore = cursor.getPosition();
      cursor.moveToPosition(position);
      imageUrl = ImageUtil.getImageResize(cursor.getString(10), 180, 101);
      if (position != restore) {
        cursor.moveToPosition(restore);
      }
    }
    catch (Exception e) {
      // On failure the message is logged and null is returned.
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
    }
    return imageUrl;
  }
  
  public void notifyReceiveCompleted(Bundle b)
  {
    notifyDataSetChanged();
  }
  
  public void processScrollStateIdle(AbsListView view)
  {
    this.mImageLoader.loadImages(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
  }
  
  public void preloadImagesFromRemote(int idxStart, int addedCount)
  {
    if (this.mImageLoader == null) {
      // Created lazily so the constructor's preload call can rely on it; the adapter is its URL
      // source.
      this.mImageLoader = new RemoteImageLoader(this, 0, 0);
    }
    if ((addedCount < 1) || (getCursor() == null)) {
      return;
    }
    int listCount = getCount();
    // The range is clamped: 4 rows with start 0 and count 10 loads 0..3; a count above 10 is
    // capped at ten rows; otherwise the rows start..start+count-1 are loaded.
    if (idxStart + addedCount > listCount) {
      this.mImageLoader.loadImages(idxStart, listCount - 1 + idxStart);
    } else if (addedCount > 10) {
      this.mImageLoader.loadImages(idxStart, idxStart + 10 - 1);
    } else {
      this.mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
    }
  }
}
