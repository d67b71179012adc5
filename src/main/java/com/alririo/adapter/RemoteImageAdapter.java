/*
 * Callback contract through which RemoteImageLoader gets image URLs by index and reports each
 * finished download.
 */
package com.alririo.adapter;

import android.os.Bundle;
import android.widget.AbsListView;

public interface RemoteImageAdapter {
  public String getRemoteImageUrl(int index);
  public void   notifyReceiveCompleted(Bundle extras);
  public void   processScrollStateIdle(AbsListView view);
}
