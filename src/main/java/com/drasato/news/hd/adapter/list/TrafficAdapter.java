/*
 * Feeds a list view with one TrafficRow per Road, filling in its start place, its destination and
 * a congestion light. Replacing the list through setListData redraws the view, and a null list
 * shows no rows.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Road;
import com.drasato.news.hd.widget.row.TrafficRow;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class TrafficAdapter extends BaseAdapter {
    private List<Road> mRoadList;
    private Context mContext;


    public TrafficAdapter(Context context) {
        this(context, null);
    }


    public TrafficAdapter(Context context, List<Road> list) {
        this.mContext = context;
        this.mRoadList = list;
    }


    public void setListData(List<Road> list) {
        mRoadList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mRoadList == null ? 0 : mRoadList.size();
    }


    @Override
    public Object getItem(int position) {
        return mRoadList == null ? null : mRoadList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrafficRow itemView = null;

        try {
            if (convertView == null) {
                itemView = new TrafficRow(mContext);
            } else {
                itemView = (TrafficRow) convertView;
            }

            Road road = mRoadList.get(position);
            itemView.setStartPlace(road.start);
            itemView.setTargetPlace(road.end);
            // NumberUtils.toInt gives 0 when congestion is null or not a number, so such roads are
            // shown with light colour 0.
            itemView.setLightColor(NumberUtils.toInt(road.congestion));

        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }

        return itemView;
    }

}
