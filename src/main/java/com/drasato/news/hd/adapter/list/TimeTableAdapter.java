/*
 * Feeds a list view with one TimeTableRow per Program, showing the program's start time as hours
 * and minutes next to its title. Replacing the list through setListData redraws the view. A null
 * list shows no rows. Rows the list view hands back are reused instead of rebuilt.
 */
package com.drasato.news.hd.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.common.parcel.Program;
import com.drasato.news.hd.widget.row.TimeTableRow;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TimeTableAdapter extends BaseAdapter {
    private List<Program> mProgramList;
    private Context mContext;
    private int mType;
    private static final int TYPE_RADIO = 0;
    private static final int TYPE_OTHER = 1;


    public TimeTableAdapter(Context context) {
        this(context, null);
    }


    public TimeTableAdapter(Context context, List<Program> list) {
        this(context, list, TYPE_OTHER);
    }


    public TimeTableAdapter(Context context, List<Program> list, int type) {
        this.mContext = context;
        this.mProgramList = list;
        this.mType = type;
    }


    public void setListData(List<Program> list) {
        mProgramList = list;
        notifyDataSetChanged();
    }


    public List<Program> getListData() {
        return mProgramList;
    }


    @Override
    public int getCount() {
        return mProgramList == null ? 0 : mProgramList.size();
    }


    @Override
    public Object getItem(int position) {
        return mProgramList == null ? null : mProgramList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeTableRow rowView;

        // A recycled view is cast back to TimeTableRow, so the list view must only hand back rows
        // made by this adapter.
        if (convertView == null) {
            rowView = new TimeTableRow(mContext);
        } else {
            rowView = (TimeTableRow) convertView;
        }

        Program program = mProgramList.get(position);
        rowView.setLiveTime(getProgramStartTime(program.startTime));
        rowView.setTitle(program.title);
        return rowView;
    }


    /**
     * <p>
     * 방송시간을 표기한다. 시 : 분 순서로 나타낸다.
     * </p>
     * 
     * @param strTime
     *            방송시간
     * @return -
     */
    private String getProgramStartTime(String strTime) {
        // Takes the two characters at index 8 and the two at index 10 and joins them with a colon,
        // so a 12-character value ending in 1930 becomes 19:30. StringUtils.mid returns a shorter
        // or empty part when the string is too short, so a 9-character value gives just its last
        // character before the colon.
        return StringUtils.mid(strTime, 8, 2) + ":" + StringUtils.mid(strTime, 10, 2);
    }

}
