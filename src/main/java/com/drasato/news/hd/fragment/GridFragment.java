package com.drasato.news.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.listener.OnDataSender;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.grid.MainPortNewsGridAdapter;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.FinanceActivity;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.app.channel.WeatherActivity;
import com.drasato.news.hd.app.main.Utility;

import java.util.List;

/**
 * One page of the portrait main news pager: up to six articles of "mbc.list" in a grid. A tap opens
 * the article the way the landscape main news panel (Main_View02) does.
 */
public class GridFragment extends Fragment implements OnDataReceiver {

	private MainPortNewsGridAdapter mAdapter;
	private boolean isAlreadyReceived;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup)inflater.inflate(R.layout.f_grid, null);
		GridView grid = (GridView)vg.findViewById(R.id.grdView);
		mAdapter = new MainPortNewsGridAdapter(getActivity());
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(mItemClickListener);
		// The host keeps a single receiver and hands it a page slice from initPageContent.
		((OnDataSender)getActivity()).setDataReceiver(this);
		onReceived(getArguments());
		return vg;
	}

	/**
	 * Only the first list is applied, like MainLargePhoto: the host may later send the slice of
	 * another page to whichever fragment registered last.
	 */
	@Override
	public void onReceived(Bundle b) {
		if (b != null && mAdapter != null && !isAlreadyReceived) {
			List<Bundle> list = b.getParcelableArrayList("mbc.list");
			if (list != null) {
				mAdapter.setListData(list);
				isAlreadyReceived = true;
			}
		}
	}

	public boolean isAlreadyDataReceived() {
		return isAlreadyReceived;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle b = (Bundle)mAdapter.getItem(position);
			// The bundle carries the raw program; the other tiles send its mapped page code.
			String code = Utility.getInstance(getActivity()).getProgramCode(b.getString("mbc.page_id"));
			if (code.equals("")) return;
			Intent intent = new Intent(getActivity(), NewsActivity.class);
			if (code.equals("H13") || code.equals("H24")) {
				intent.setClass(getActivity(), WagulListActivity2.class);
			} else if (code.equals("S09")) {
				intent.setClass(getActivity(), WeatherActivity.class);
			} else if (code.equals("H14")) {
				intent.setClass(getActivity(), FinanceActivity.class);
			}
			intent.putExtra("mbc.page_id", code);
			intent.putExtra("articleid", b.getString("articleid"));
			getActivity().startActivity(intent);
		}
	};
}
