/*
 * Lists a radio schedule as RadioTimeTableRow rows, taking the time range from each article's
 * description and the program name from its title.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Article;
import com.drasato.news.hd.widget.row.RadioTimeTableRow;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RadioTimeTableAdapter
  extends BaseAdapter
{
  /**
   * Shown in place of every comma in the stored time text.
   */
  private static final String TIME_SEPERATER = " ~ ";
  private Context mContext;
  private List<Article> mArticleList;
  
  public RadioTimeTableAdapter(Context context)
  {
    this(context, null);
  }
  
  public RadioTimeTableAdapter(Context context, List<Article> list)
  {
    this.mContext = context;
    this.mArticleList = list;
  }
  
  public void setListData(List<Article> list)
  {
    this.mArticleList = list;
    notifyDataSetChanged();
  }
  
  public List<Article> getListData()
  {
    return this.mArticleList;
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
    RadioTimeTableRow rowView;
    if (convertView == null) {
      rowView = new RadioTimeTableRow(this.mContext);
    } else {
      rowView = (RadioTimeTableRow)convertView;
    }
    Article article = this.mArticleList.get(position);
    // "09:00,10:00" becomes "09:00 ~ 10:00". StringUtils.replace returns null for a null
    // description, so a missing time passes null to setTime.
    rowView.setTime(StringUtils.replace(article.description, ",", TIME_SEPERATER));
    rowView.setTitle(article.title);
    return rowView;
  }
}
