/*
 * Feeds an expandable side menu from string-array resources. The constructor calls
 * initAdapterData, which reads MENU_PARENTS and, for each parent index i, looks up the arrays
 * named MENU_CHILDS_i and PARAM_CHILDS_i by name at runtime, storing them in one LeftMenu per
 * parent. Group and child rows are plain TextViews built by getBasicRowView and recycled through
 * convertView. getChildParamId returns the parameter at the same indexes as a child's label, so
 * the two arrays for a group must line up one to one.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.view.Gravity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.parcel.LeftMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuListAdapter
  extends BaseExpandableListAdapter
{
  /**
   * Passed straight to AbsListView.LayoutParams, so the row height is in pixels, not dp.
   */
  private static final int CHILD_ROW_HEIGHT = 40;
  private static final String RES_TYPE_ARRAY = "array";
  /**
   * Resource-name prefixes; the parent index is appended, so group 0 reads MENU_CHILDS_0 and
   * PARAM_CHILDS_0.
   */
  private static final String PREFIX_NAME = "MENU_CHILDS_";
  private static final String PREFIX_PARAM = "PARAM_CHILDS_";
  private Context mContext;
  private LayoutInflater mInflater;
  private List<LeftMenu> mLeftMenuList;
  private int mLastExpandedGroupPosition;
  private int mGroupColor;
  private int mChildColor;
  private AbsListView.LayoutParams mLayoutParams;
  
  public MenuListAdapter(Context context)
  {
    this.mContext = context;
    this.mInflater = LayoutInflater.from(context);
    
    this.mGroupColor = context.getResources().getColor(R.color.menu_light);
    this.mChildColor = context.getResources().getColor(R.color.menu_blue);
    
    // The list must exist before initAdapterData runs, because that method appends to it.
    this.mLeftMenuList = new ArrayList();
    this.mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CHILD_ROW_HEIGHT);
    
    initAdapterData();
  }
  
  public Object getChild(int groupPosition, int childPosition)
  {
    return this.mLeftMenuList == null ? Integer.valueOf(0) : this.mLeftMenuList.get(groupPosition).childNames[childPosition];
  }
  
  public int getChildrenCount(int groupPosition)
  {
    return this.mLeftMenuList == null ? 0 : this.mLeftMenuList.get(groupPosition).childNames.length;
  }
  
  public long getChildId(int groupPosition, int childPosition)
  {
    // Packs both positions into one id: group 2, child 5 gives 205. Ids stay unique only while
    // every group has fewer than 100 children, which hasStableIds relies on.
    return groupPosition * 100 + childPosition;
  }
  
  public Object getGroup(int groupPosition)
  {
    return this.mLeftMenuList.get(groupPosition);
  }
  
  public int getGroupCount()
  {
    return this.mLeftMenuList == null ? 0 : this.mLeftMenuList.size();
  }
  
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    TextView rowView = null;
    try
    {
      if (convertView == null) {
        rowView = getBasicRowView();
      } else {
        // A recycled view is assumed to be a TextView made by getBasicRowView; any other type
        // throws, is logged, and null is returned.
        rowView = (TextView)convertView;
      }
      rowView.setText(this.mLeftMenuList.get(groupPosition).childNames[childPosition]);
      rowView.setTextColor(this.mChildColor);
      // Color and background are reset on every bind because a recycled row keeps whatever the
      // previous row set.
      rowView.setBackgroundResource(R.drawable.btn_menu_gray);
    } catch (Exception e) {
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
    return rowView;
  }
  
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    TextView rowView = null;
    try
    {
      if (convertView == null) {
        rowView = getBasicRowView();
      } else {
        rowView = (TextView)convertView;
      }
      rowView.setText(this.mLeftMenuList.get(groupPosition).parentName);
      rowView.setTextColor(this.mGroupColor);
      // The pressed background marks an open group, so it is reapplied whenever the expanded state
      // changes.
      if (isExpanded) {
        rowView.setBackgroundResource(R.drawable.btn_menu_blue_pressed);
      } else {
        rowView.setBackgroundResource(R.drawable.btn_menu_blue);
      }
    } catch (Exception e) {
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
    return rowView;
  }
  
  public boolean hasStableIds()
  {
    return true;
  }
  
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
  
  public void onGroupExpanded(int groupPosition)
  {
    super.onGroupExpanded(groupPosition);
  }
  
  public String getChildParamId(int groupPosition, int childPosition)
  {
    // Reads the parameter array in parallel with childNames, using the same group and child
    // indexes.
    return this.mLeftMenuList.get(groupPosition).childParamIds[childPosition];
  }
  
  private final TextView getBasicRowView()
  {
    // Inflating with a null parent drops the layout's root parameters, which is why the shared
    // LayoutParams and gravity are set explicitly here.
    TextView textView = (TextView)this.mInflater.inflate(R.layout.i_menu_text, null);
    textView.setLayoutParams(this.mLayoutParams);
    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    return textView;
  }
  
  private final void initAdapterData()
  {
    try
    {
      Resources r = this.mContext.getResources();
      String pName = this.mContext.getPackageName();
      String[] parents = r.getStringArray(R.array.MENU_PARENTS);
      for (int i = 0; i < parents.length; i++)
      {
        LeftMenu menu = new LeftMenu();
        menu.parentName = parents[i];
        // If a named array does not exist, getIdentifier returns 0 and getStringArray throws. The
        // catch below then stops the loop, keeping only the groups already added.
        menu.childNames = r.getStringArray(r.getIdentifier(PREFIX_NAME + i, RES_TYPE_ARRAY, pName));
        menu.childParamIds = r.getStringArray(r.getIdentifier(PREFIX_PARAM + i, RES_TYPE_ARRAY, pName));
        this.mLeftMenuList.add(menu);
      }
    } catch (Exception e) {
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
  }
}
