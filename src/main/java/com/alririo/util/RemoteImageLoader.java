/*
 * Downloads bitmaps for list positions on a fixed thread pool, caches them by URL and notifies a
 * RemoteImageAdapter as each finishes. loadImage and loadImages queue a WorkerThread for each URL
 * that has no live cached bitmap; the adapter supplies URLs by index. A worker's run downloads
 * through getBitmapFromRemote, stores the result in the soft-reference cache while holding the
 * loader's monitor, then calls publishProgress. On Android that delivers onProgressUpdate, which
 * sends the adapter a Bundle carrying the index and URL under the two public keys.
 */
package com.alririo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alririo.adapter.RemoteImageAdapter;

import java.io.BufferedInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

public class RemoteImageLoader {
  public static final String KEY_IMAGE_POSITION = "image.position";
  public static final String KEY_IMAGE_URL   = "image.url";
  
  private static final int  MAX_THREAD_NUM = 3;
  
  private RemoteImageAdapter mAdapter = null;
  /**
   * Keyed by URL and guarded by this loader's monitor; soft references let the VM reclaim bitmaps,
   * which then count as missing.
   */
  private HashMap<String, SoftReference<Bitmap>> mCachedBitmapPool = null;
  private ExecutorService mExecutor = null;
  private int    mMaxThread = MAX_THREAD_NUM;
  /**
   * Zero width or height turns off scaling in getBitmapFromRemote.
   */
  private int    mImageWidth  = 0;
  private int    mImageHeight = 0;
  private boolean isUseSampleSize;
  private BitmapFactory.Options mOptions;
  
  public RemoteImageLoader(RemoteImageAdapter adapter) {
    this(adapter, 0, 0);
  }
  
  public RemoteImageLoader(RemoteImageAdapter extAdapter, int width, int height) {
    this(extAdapter, width, height, MAX_THREAD_NUM);
  }
  
  public RemoteImageLoader(RemoteImageAdapter extAdapter, int width, int height, int maxThread) {
    mAdapter = extAdapter;
    mCachedBitmapPool = new HashMap<String, SoftReference<Bitmap>>();
    mImageWidth  = width;
    mImageHeight = height;
    mMaxThread   = maxThread;
    
    mOptions = new BitmapFactory.Options();
  }
  
  public void setBitmapSampleSize(int argSize) {
    // Sample size is applied only after this is called; until then streams decode at full size.
    mOptions.inSampleSize = argSize;
    isUseSampleSize = true;
  }
  
  public final synchronized Bitmap getBitmapCache(final String argUrl) {
    SoftReference<Bitmap> ref = mCachedBitmapPool.get(argUrl);
    return ref == null ? null : ref.get();
  }
  
  public final synchronized int getBitmapCacheCount() {
    return mCachedBitmapPool == null ? 0 : mCachedBitmapPool.size();
  }
  
  public final void setMaxThreadNum(final int maxThread) {
    // Takes effect only when the next thread pool is created, not on one already running.
    mMaxThread = maxThread;
  }
  
  public final synchronized void loadImage(final String imgUrl, final int imgIndex) {
    // The pool is created lazily on the first call, or after loadImages has replaced it.
    if(mExecutor == null){
      mExecutor = Executors.newFixedThreadPool(mMaxThread);
    }
    if (StringUtils.isEmpty(imgUrl)) {
      return;
    }
    try {
      // 캐쉬에 없는경우
      if (!mCachedBitmapPool.containsKey(imgUrl)) {
        // A failed download caches a reference holding null, so the next request for that URL is
        // queued again.
        mExecutor.execute(new WorkerThread(imgUrl, imgIndex));
      }else{
        SoftReference<Bitmap> ref = mCachedBitmapPool.get(imgUrl);
        Bitmap bitmap = ref.get();
        if(bitmap == null){
            mExecutor.execute(new WorkerThread(imgUrl, imgIndex));
        }
      }
    } catch (Exception e) {

    }
  }

  public final synchronized void loadImages(int startIndex, int endIndex) {
    try {
      // 이전에 실행중인 쓰레드가 있다면 일단 멈추자
      if(mExecutor != null){
        // shutdown stops new submissions but lets already queued downloads run to completion, so
        // they may still call back for rows no longer requested.
        mExecutor.shutdown();
        mExecutor = null;
      }
      
      mExecutor = Executors.newFixedThreadPool(mMaxThread);
      // Both ends are inclusive; indices whose adapter URL is empty are skipped.
      for (int i = startIndex; i <= endIndex; i++) {
        String url = mAdapter.getRemoteImageUrl(i);
        if (StringUtils.isEmpty(url)) {
          continue;
        }
        // 캐쉬에 없는경우
        if (!mCachedBitmapPool.containsKey(url)) {
          mExecutor.execute(new WorkerThread(url, i));
        }else{
          SoftReference<Bitmap> ref = mCachedBitmapPool.get(url);
          Bitmap bitmap = ref.get();
          if(bitmap == null){
              mExecutor.execute(new WorkerThread(url, i));
          }
        }
      }
    } catch (Exception e) {
    }
  }
  
  public final synchronized void clearImageCaches() {
    if (mCachedBitmapPool != null) {
      mCachedBitmapPool.clear();
    }
  }
  
  /**
   * Remote 서버로부터 이미지를 다운로드 하여 Bitmap 객체를 생성 후 반환
   *
   * @param arg Image url
   */
  public final Bitmap  getBitmapFromRemote(final String arg) {
    Bitmap retVal = null;
    BufferedInputStream bis = null;
    
    try {
      if ( !StringUtils.isEmpty(arg)) {
        URL url = new URL(arg);
        URLConnection conn = url.openConnection();
        conn.connect();

        bis = new BufferedInputStream(conn.getInputStream());
        
        Bitmap bm = null;
        if (isUseSampleSize) {
          bm = BitmapFactory.decodeStream(bis, null, mOptions);
        } else {
          bm = BitmapFactory.decodeStream(bis);
        }
        
        // Scales only when both target sizes are set and the decoded width exceeds the target;
        // with a 100x100 target a 400x300 image becomes 100x100, ignoring aspect ratio.
        if ( (mImageWidth > 0 && mImageHeight > 0) && bm.getWidth() > mImageWidth) {
          Bitmap scaled = Bitmap.createScaledBitmap(bm, mImageWidth, mImageHeight, true);
          // The full-size bitmap is recycled once the scaled copy exists, since only the scaled
          // one is returned.
          bm.recycle();
          bm = scaled;
        }
        retVal = bm;
      }
    } catch (Exception e) {

    } finally {
      if (bis != null) {
        try {
          bis.close();
        } catch (Exception e2) { }
      }
    }
    return retVal;
  }
  
  private class WorkerThread extends AsyncTask<Void, Void, Void> implements Runnable {
    private String mImageUrl = null;
    private int    mImageIndex = 0;
    
    public WorkerThread(final String imgUrl, int argIndex) {
      mImageUrl = imgUrl;
      mImageIndex = argIndex;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
      return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
      
      Bundle b = new Bundle();
      b.putInt(KEY_IMAGE_POSITION, mImageIndex);
      b.putString(KEY_IMAGE_URL, mImageUrl);
      mAdapter.notifyReceiveCompleted(b);
    }
    
    @Override
    public void run() {
      // Runs on a pool thread via the executor, not through AsyncTask's own execution.
      Bitmap bitmap = getBitmapFromRemote(mImageUrl);
      synchronized (RemoteImageLoader.this) {
        // Synchronizes on the outer loader so the put does not race the synchronized cache
        // methods.
        mCachedBitmapPool.put(mImageUrl, new SoftReference<Bitmap>(bitmap));
      }
      // The adapter is notified even when the download failed and the cached bitmap is null.
      publishProgress();
    }
  }
}
