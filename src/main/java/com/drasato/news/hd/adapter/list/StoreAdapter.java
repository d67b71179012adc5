/*
 * Binds cursor rows to StoreRow views through the support-library CursorAdapter. The row type
 * passed at construction changes how new rows look, and bindView fills each row from fixed column
 * indexes.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;

import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.row.StoreRow;

public class StoreAdapter
  extends CursorAdapter
{
  /**
   * Only TYPE_MOBILIZE changes the row's look; TYPE_REPORTER keeps StoreRow's defaults.
   */
  public static final int TYPE_REPORTER = 0;
  public static final int TYPE_MOBILIZE = 1;
  private Context mContext;
  private int mRowType = 0;
  private int mTextColor;
  
  public StoreAdapter(Context context, Cursor c, int type, boolean autoRequery)
  {
    super(context, c, autoRequery);
    this.mContext = context;
    this.mRowType = type;
    this.mTextColor = context.getResources().getColor(R.color.news_item_title);
  }
  
  public StoreAdapter(Context context, Cursor c)
  {
    // The short constructor uses the reporter type with auto-requery on.
    this(context, c, 0, true);
  }
  
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    StoreRow rowView;
    if (cursor == null) {
      rowView = null;
    } else {
      rowView = new StoreRow(this.mContext);
      // The style is applied only when a view is created. Recycled views keep it, which holds
      // because the type is fixed for the adapter's lifetime.
      if (this.mRowType == 1)
      {
        rowView.setRowBackgroundResource(R.drawable.bg_row_default);
        rowView.setTextColor(this.mTextColor);
      }
    }
    return rowView;
  }
  
  public void bindView(View view, Context context, Cursor cursor)
  {
    if (cursor != null) {
      StoreRow rowView = (StoreRow)view;
      try {
        rowView.setReportId(cursor.getInt(1));
        rowView.setReportTitle(cursor.getString(3));
        rowView.setReportContent(cursor.getString(4));
        // Two columns go to the thumbnail.
        rowView.setThumbImage(cursor.getString(5), cursor.getString(6));
        rowView.setSendStatus(cursor.getInt(8));
      }
      catch (Exception e) {
        Log.w("StoreAdapter", "Failed to bind row", e);
        // After a failed bind, the title and content are overwritten so a recycled row does not
        // keep another record's text.
        rowView.setReportTitle("");
        rowView.setReportContent(" ");
      }
    }
  }
}
