/*
 * The tests open the video player from an article photo and from the live screen's first button,
 * and check what the player does when the router refuses to start. playUntilRefused holds the
 * shared path: it creates the player's surface by hand, checks the loading dialog came and went,
 * closes the player by its close button or by back, and checks the network receiver was registered
 * while it ran and is gone after destroy. The live test also follows the SBHLSTimer thread, which
 * must run while the live screen is up and end after it pauses.
 */
package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.app.LiveBroadcastActivity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.VideoPlayActivity;

/**
 * Video playback and the live broadcast: both end at the HLS-to-RTSP router, which
 * refuses the app's placeholder licence.
 */
public class VideoTest extends AppTest {

	/**
	 * The header title is filled only when the first article has arrived, so it is awaited before
	 * a test clicks the pane.
	 */
	private static NewsActivity newsDesk() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
				new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P01")).setup().get();
		TextView title = (TextView) news.findViewById(R.id.wdgHeader).findViewById(R.id.txtTitle);
		waitFor("the first article", () -> title.length() > 0);
		return news;
	}

	/**
	 * The thread is found by its class's simple name among all live threads.
	 */
	private static boolean timerRunning() {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getSimpleName().equals("SBHLSTimer") && t.isAlive());
	}

	/**
	 * Plays the player screen the intent opens: its receiver, then the surface the device creates
	 * starts the router, which refuses; the screen stays open until its close button or back.
	 */
	private static void playUntilRefused(Intent it, String url, boolean back) {
		assertEquals(VideoPlayActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(url, it.getStringExtra("mbc.url"));
		ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, it).setup();
		VideoPlayActivity video = c.get();
		// IsNetworkReceiver must be registered while the player runs; the last check in this
		// method proves destroy unregisters it.
		assertTrue(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof IsNetworkReceiver));
		// Robolectric creates no surface, so the callbacks are called by hand; surfaceCreated is
		// what starts the router.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.vw)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		// Runs the work the router start posted, including showing and dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// the loading dialog came up while the router started, and went when it refused
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(video.getString(R.string.msg_waitplease), shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());
		assertFalse(video.isFinishing());
		// Cleared here so the check after closing proves the close itself set it.
		SaveArticleList.videoflag = false;
		if (back) {
			video.onBackPressed();
		} else {
			// The second child of the top bar is the close button.
			click(((ViewGroup) video.findViewById(R.id.top_ui)).getChildAt(1));
		}
		assertTrue(video.isFinishing());
		assertTrue(SaveArticleList.videoflag);
		c.pause().stop().destroy();
		assertFalse(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof IsNetworkReceiver));
	}

	@Test
	public void articlePhotoPlaysUntilTheRouterRefuses() {
		NewsActivity news = newsDesk();
		click(news.findViewById(R.id.frgRight).findViewById(R.id.imgPhoto));
		Intent it = nextStarted(news);
		// The masked flag shows the player intent carries NO_HISTORY.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, it.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
		playUntilRefused(it, "http://api-host.example/vod/d01-1.m3u8", false);
	}

	@Test
	public void liveButtonShowsTheTimetableAndPlaysTheLiveUrl() {
		// the live address the main screen kept from its list (N01)
		String live = "http://api-host.example/live/onair.m3u8";
		// The live screen reads its address from this preference.
		app().getSharedPreferences("liveurl", 0).edit().putString("liveurl", live).commit();
		NewsActivity news = newsDesk();
		click(news.findViewById(R.id.btnLive));
		Intent it = nextStarted(news);
		assertEquals(LiveBroadcastActivity.class.getName(), it.getComponent().getClassName());
		ActivityController<LiveBroadcastActivity> c = Robolectric.buildActivity(LiveBroadcastActivity.class, it).setup();
		Activity screen = c.get();
		assertTrue(timerRunning());
		ListView times = (ListView) screen.findViewById(R.id.lstTime);
		// The timetable arrives asynchronously; eight rows mark it as loaded.
		waitFor("the timetable", () -> times.getAdapter().getCount() == 8);
		// Idling lays out the rows, so the first child exists below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("06:00", ((TextView) times.getChildAt(0).findViewById(R.id.txtTime)).getText().toString());
		assertEquals("아침 뉴스", ((TextView) times.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
		click(screen.findViewById(R.id.btnLive01));
		// This time back closes the player instead of the close button.
		playUntilRefused(nextStarted(screen), live, true);
		// the other live buttons hide the timetable and close the screen
		click(screen.findViewById(R.id.btnLive02));
		assertFalse(times.isShown());
		click(screen.findViewById(R.id.btnLive03));
		assertTrue(screen.isFinishing());
		// Pausing stops the timer; its thread ends asynchronously, so that is awaited.
		c.pause();
		waitFor("the timer to stop", () -> !timerRunning());
	}
}
