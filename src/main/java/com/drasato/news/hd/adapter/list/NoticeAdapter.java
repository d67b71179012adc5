/*
 * Shows notice articles as IconTextRow rows: the article's type string, parsed as a number,
 * chooses the left icon, and the title becomes the row text.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Article;
import com.drasato.news.hd.widget.row.IconTextRow;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class NoticeAdapter
  extends BaseAdapter
{
  /**
   * These values match the case labels in setLeftIcon.
   */
  private static final int TYPE_IMPORTANT = 1;
  private static final int TYPE_GENERAL = 2;
  private Context mContext;
  private List<Article> mArticleList;
  
  public NoticeAdapter(Context context)
  {
    this(context, null);
  }
  
  public NoticeAdapter(Context context, List<Article> list)
  {
    this.mContext = context;
    this.mArticleList = list;
  }
  
  public void setListData(List<Article> list)
  {
    this.mArticleList = list;
    notifyDataSetChanged();
  }
  
  public int getCount()
  {
    return this.mArticleList == null ? 0 : this.mArticleList.size();
  }
  
  public Object getItem(int position)
  {
    return this.mArticleList == null ? null : this.mArticleList.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    IconTextRow rowView = null;
    try {
      if (convertView == null) {
        rowView = new IconTextRow(this.mContext);
      } else {
        rowView = (IconTextRow)convertView;
      }
      Article article = this.mArticleList.get(position);
      // NumberUtils.toInt returns 0 for null or non-numeric text, so such notices get no icon set.
      setLeftIcon(rowView, NumberUtils.toInt(article.type));
      rowView.setTitle(article.title);
    } catch (Exception e) {
      // On failure the row is still returned, possibly only partly filled, or null if convertView
      // was not an IconTextRow.
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
    return rowView;
  }
  
  private final void setLeftIcon(IconTextRow rowView, int noticeType)
  {
    // Type 1 selects icon 0 and type 2 selects icon 1. Any other type leaves the icon untouched,
    // so a recycled row keeps the icon of the notice it showed before.
    switch (noticeType)
    {
    case 1: 
      rowView.setIconIndex(0);
      break;
    case 2: 
      rowView.setIconIndex(1);
    }
  }
}
