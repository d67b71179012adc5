package com.drasato.news.hd.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Program;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.TimeTableAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 생방송 화면 (navigation bar's live button): today's programme timetable from
 * /mobilenews5/information?type=PG (a JSON array of programmes, kept in SaveArticleList.list_program),
 * and the live buttons. Watching hands the live URL the main screen kept (preferences "liveurl") to
 * VideoPlayActivity, the HLS-to-RTSP router path. SBHLSTimer runs while the screen is shown.
 */
public class LiveBroadcastActivity extends Activity {

	private ListView mTimeListView;
	private TimeTableAdapter mTimeTableAdapter;
	private SBHLSTimer mTimer;

	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseResponseBody(response);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_live_broadcast);

		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		findViewById(R.id.liveBroadcastLayout).setBackgroundResource(land ? R.drawable.bg_pop_live_land : R.drawable.bg_pop_live);
		((TextView) findViewById(R.id.txtDate)).setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date()));

		// The list kept from an earlier visit shows until the new one arrives.
		mTimeListView = (ListView) findViewById(R.id.lstTime);
		mTimeTableAdapter = new TimeTableAdapter(this, SaveArticleList.list_program);
		mTimeListView.setAdapter(mTimeTableAdapter);

		HttpHelper.get("/mobilenews5/information", HttpHelper.getInformationParams("PG"), mResHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A thread starts once, so every resume gets a new timer.
		mTimer = new SBHLSTimer();
		mTimer.start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTimer != null) {
			mTimer.prepareJoin();
			mTimer = null;
		}
	}

	/**
	 * btnLive01 watches the live stream, btnLive02 shows or hides the timetable, btnLive03 closes.
	 */
	public void onClickHandler(View v) {
		switch (v.getId()) {
		case R.id.btnLive01:
			String url = getSharedPreferences("liveurl", 0).getString("liveurl", "");
			if (StringUtils.isNotEmpty(url)) {
				Intent it = new Intent(this, VideoPlayActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				it.putExtra("mbc.url", url);
				startActivity(it);
			}
			break;
		case R.id.btnLive02:
			mTimeListView.setVisibility(mTimeListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btnLive03:
			finish();
			break;
		}
	}

	private final void parseResponseBody(String response) {
		try {
			List<Program> list = JsonHelper.parseJsonArray(response, Program.class);
			if (list != null) {
				SaveArticleList.list_program = list;
				mTimeTableAdapter.setListData(list);
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
}
