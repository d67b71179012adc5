/*
 * Backs an article list whose rows are ArticleItem views showing a title, a description and a
 * thumbnail. getCount picks the row count from three flags; with none set, it pads the article
 * list with blank entries until the screen is filled. Thumbnails arrive by two paths.
 * RemoteImageLoader asks getRemoteImageUrl for URLs, calls notifyReceiveCompleted when done, and
 * is told to load the first five rows on new data and the visible range whenever scrolling stops.
 * getView also starts a DrawableManager2 per position on a cache miss and keeps it in downHashMap,
 * which setListData clears.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Article;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.item.ArticleItem;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.util.RemoteImageLoader;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewsAdapter
  extends BaseAdapter
  implements RemoteImageAdapter, AbsListView.OnScrollListener
{
  /**
   * Number of rows whose images are requested when the adapter is built or given new data.
   */
  private static final int DEF_LOAD_COUNT = 5;
  private Context mContext;
  private List<Article> mArticleList;
  private RemoteImageLoader mImageLoader;
  private boolean mIsThree = false;
  private boolean mIsTen = false;
  private boolean hotconner = false;
  /**
   * Maps an Integer position to the DrawableManager2 started for it. It is cleared on new data
   * because positions then refer to different articles.
   */
  HashMap downHashMap = new HashMap();
  
  public NewsAdapter(Context context)
  {
    this(context, null);
  }
  
  public NewsAdapter(Context context, List<Article> list)
  {
    this.mContext = context;
    this.mArticleList = list;
    // getCount needs util to scale the row height.
    this.util = Utility.getInstance(this.mContext);
    if (this.mImageLoader != null) {
      this.mImageLoader.clearImageCaches();
    }
    preloadImagesFromRemote(0, DEF_LOAD_COUNT);
  }
  
  public void setListData(List<Article> list)
  {
    this.mArticleList = list;
    this.downHashMap.clear();
    notifyDataSetChanged();
    preloadImagesFromRemote(0, DEF_LOAD_COUNT);
  }
  
  public void setThree(boolean isThree)
  {
    this.mIsThree = isThree;
  }
  
  public boolean getThree()
  {
    return this.mIsThree;
  }
  
  public void setTen(boolean isTen)
  {
    this.mIsTen = isTen;
  }
  
  public boolean getTen()
  {
    return this.mIsTen;
  }
  
  public void sethotconner(boolean hconner)
  {
    this.hotconner = hconner;
  }
  
  public boolean gethotconner()
  {
    return this.hotconner;
  }
  
  public List<Article> getListData()
  {
    return this.mArticleList;
  }
  
  public int getCount()
  {
    int result;
    // Flags are checked in order, so mIsThree wins over mIsTen and both win over hotconner.
    if (this.mArticleList == null) { 
      result = 0;
    } else if (this.mIsThree) {
      result = Math.min(3, this.mArticleList.size());
    } else if (this.mIsTen) {
      result = Math.min(10, this.mArticleList.size());
    } else if (this.hotconner) {
      result = this.mArticleList.size(); 
    } else {
      // Screen height in pixels divided by a 65-unit row scaled by util.pixelGabPort percent. For
      // example, pixelGabPort 150 gives 97 px rows; a 1280 px screen then gives 13 rows, and a
      // list of 8 articles gets 5 blank ones. The blanks are added to the caller's list itself, so
      // getListData returns them too.
      this.height = ((WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
      
      int count = this.height / (int)(65.0F * this.util.pixelGabPort / 100.0F);
      
      // Pad the list with blank articles so it fills the screen
      if (this.mArticleList.size() < count) {
        while (count - this.mArticleList.size() > 0)
        {
          Article a = new Article();
          a.title = " ";
          a.description = " ";
          this.mArticleList.add(a);
        }
      }
      result = this.mArticleList.size();
    }
    return result;
     
  }
  
  public Object getItem(int position)
  {
    return this.mArticleList == null ? null : this.mArticleList.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * rowView is a field that is reset at the start of each getView call, so its value lasts only
   * for that call.
   */
  int height;ArticleItem rowView;
  private Utility util;
  public View getView(int position, View convertView, ViewGroup parent)
  {
    this.rowView = null;
    try
    {
      if (convertView == null)
      {
        this.rowView = new ArticleItem(this.mContext);
        
        // Colors and background are set only when a row is created; recycled rows keep them.
        this.rowView.setArticleTitleColor(-16777216);
        this.rowView.setArticleContentColor(-12303292);
        this.rowView.setItemBackground(R.drawable.bg_row_default);
      } else {
        this.rowView = ((ArticleItem)convertView);
      }
      Article article = this.mArticleList.get(position);
      if ((article.title != "") && (article.title != null) && (StringUtils.isNotEmpty(article.title))) {
        this.rowView.setArticleTitle(article.title);
      } else {
        this.rowView.setArticleTitle(" ");
      }
      if ((article.description != "") && (article.description != null) && (StringUtils.isNotEmpty(article.description))) {
        this.rowView.setArticleContent(article.description); 
      } else {
        this.rowView.setArticleContent(" ");
      }
      // The placeholder goes in first so a recycled row never shows the previous article's image
      // while this one loads.
      this.rowView.setArticlePhoto(R.drawable.loading_small);
      
      if (StringUtils.isNotEmpty(article.imgurlL))
      {
        // The cache key is imgurlL resized to 180x101 by getImageResize.
        Bitmap bm = this.mImageLoader.getBitmapCache(ImageUtil.getImageResize(article.imgurlL, 180, 101));
        if (bm != null) {
          this.rowView.setArticlePhoto(bm); } else {
          // Only one download is started per position. Later calls reuse the stored
          // DrawableManager2 and show its tdw field.
          DrawableManager2 dm = (DrawableManager2)this.downHashMap.get(Integer.valueOf(position));
          if (dm == null) {
            dm = new DrawableManager2(this);
            this.downHashMap.put(Integer.valueOf(position), dm);
            dm.fetchDrawableOnThread(position, ImageUtil.getImageResize(article.imgurlL, 180, 101)); 
          }
          else
          {
            this.rowView.setArticlePhoto(dm.tdw);
          }
        }
      } else {
        // Articles without imgurlL hide the photo area instead of showing the placeholder.
        this.rowView.hideArticlePhoto();
      }
    } catch (Exception e) {
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
    return this.rowView;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // 0 is AbsListView's idle scroll state, so images load only after scrolling stops and not for
    // rows that fly past.
    if ((scrollState == 0)) {
      processScrollStateIdle(view);
    }
  }
  
  public String getRemoteImageUrl(int position)
  {
    String imageUrl = null;
    try {
      Article article = (Article)getItem(position);
      if (article != null) {
        // Row 0 gets the type 2 size and prefers imgurlT. Other rows use imgurlL at 180x101 on
        // devices wider than 480, otherwise at 96x54.
        switch (position)
        {
        case 0: 
          imageUrl = ImageUtil.getImageUrl(article, 2, true);
          break;
        default: 
          imageUrl = ImageUtil.getImageUrl(article, 0, false);
          break;
        }
      }
    }
    catch (Exception e) {}
    // Null when there is no article or the lookup throws.
    return imageUrl;
    
  }
  
  public void notifyReceiveCompleted(Bundle b)
  {
    // Called by the loader after a download finishes; redrawing lets getView find the new bitmaps
    // in the cache.
    notifyDataSetChanged();
  }
  
  public void processScrollStateIdle(AbsListView view)
  {
    this.mImageLoader.loadImages(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
  }
  
  private final void preloadImagesFromRemote(int idxStart, int addedCount)
  {
    if (this.mImageLoader == null) {
      // The loader is created lazily here so the constructors, and later calls, can rely on it
      // existing; it uses this adapter as its URL source.
      this.mImageLoader = new RemoteImageLoader(this, 0, 0, 5);
    }
    if ((addedCount < 1) || (this.mArticleList == null)) {
      return;
    }
    
    int listCount = this.mArticleList.size();
    // The range is clamped to the list: start 0, count 5 with 3 articles loads 0..2; a count above
    // 5 is capped at five rows; otherwise the rows start..start+count-1 are loaded.
    if (idxStart + addedCount > listCount) {
      this.mImageLoader.loadImages(idxStart, listCount - 1 + idxStart);
    } else if (addedCount > 5) {
      this.mImageLoader.loadImages(idxStart, idxStart + 5 - 1);
    } else {
      this.mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
    }
    
  }
  
}
