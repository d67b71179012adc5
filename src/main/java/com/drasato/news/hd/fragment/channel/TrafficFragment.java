package com.drasato.news.hd.fragment.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Road;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.TrafficAdapter;
import com.drasato.news.hd.app.channel.TrafficActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Traffic pane of TrafficActivity: the segments of the chosen road in one direction, each with its
 * congestion light. The direction button switches between down (0) and up (1). The road list stays
 * in memory only: Road cannot be unparcelled.
 */
public class TrafficFragment extends Fragment implements OnDataReceiver, View.OnClickListener, View.OnTouchListener {

    private GeneralHeaderPart mHeader;
    private TrafficAdapter mAdapter;
    private List<Road> mRoadList;
    private int mDirection = Road.DIRECTION_DOWN;
    private int mIndex;
    private String[] mRoadNames;
    private String[] mDirectionNames;

    private float mFirstTouchX;
    private float mFirstTouchY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_channel_traffic, null);
        mRoadNames = getResources().getStringArray(R.array.CODE_ROAD_NAME);
        mDirectionNames = getResources().getStringArray(R.array.CODE_ROAD_DIRECTION);

        mHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
        mHeader.setIconIndex(GeneralHeaderPart.TYPE_TRAFFIC);
        mAdapter = new TrafficAdapter(getActivity());
        ListView listView = (ListView) parent.findViewById(R.id.lstTraffic);
        listView.setAdapter(mAdapter);
        listView.setOnTouchListener(this);
        parent.findViewById(R.id.btnChangeDirection).setOnClickListener(this);

        onReceived(getArguments());
        return parent;
    }

    /**
     * Takes the road index ("mbc.selected_index") and all segments of that road ("mbc.list").
     */
    @Override
    public void onReceived(Bundle bundle) {
        if (bundle == null) return;
        mIndex = bundle.getInt("mbc.selected_index");
        mRoadList = bundle.getParcelableArrayList("mbc.list");
        mHeader.setTitle(mRoadNames[mIndex]);
        showDirection();
    }

    /**
     * Lists the segments of the current direction and names the direction in the header
     * (CODE_ROAD_DIRECTION holds two per road: [road * 2 + direction]).
     */
    private final void showDirection() {
        List<Road> shown = new ArrayList<Road>();
        if (mRoadList != null) {
            for (Road road : mRoadList) {
                if (NumberUtils.toInt(road.direction) == mDirection) shown.add(road);
            }
        }
        mHeader.setLeftText(mDirectionNames[mIndex * 2 + mDirection]);
        mAdapter.setListData(shown);
    }

    @Override
    public void onClick(View v) {
        mDirection = (mDirection == Road.DIRECTION_DOWN) ? Road.DIRECTION_UP : Road.DIRECTION_DOWN;
        showDirection();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchX = event.getX();
                mFirstTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                TrafficActivity.move(mFirstTouchX, mFirstTouchY, event.getX(), event.getY(),
                        Utility.getSwipeAngle(mFirstTouchX, mFirstTouchY, event.getX(), event.getY()));
                break;
        }
        // false keeps the list scrolling with the same events.
        return false;
    }
}
