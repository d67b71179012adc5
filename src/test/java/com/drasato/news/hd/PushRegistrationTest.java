package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.seltara.hls2rtsp.Hls2RtspRouter;
import com.seltara.hls2rtsp.Hls2RtspRouterListener;

/** Issue 4: the push stand-in hands its intents to the app's GCMIntentService; the router refuses the app's licence. */
public class PushRouterTest extends AppTest {

	@Test
	public void registrationAndMessageReachTheAppsPushService() {
		app().saveApplicationPreference(GCMConstants.pushKey, GCMConstants.pushYes);
		GCMRegistrar.checkDevice(app());
		GCMRegistrar.checkManifest(app());
		GCMRegistrar.register(app(), GCMConstants.PROJECT_ID);
		runPushService();
		final String regId = GCMRegistrar.getRegistrationId(app());
		assertNotEquals("", regId);
		waitFor("the id at the push host", () -> "Y".equals(sServer.getPushRegistrations().get(regId)));

		// a push as a device delivers it, to the receiver the manifest declares
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("title", "속보").putExtra("message", "새 기사").putExtra("artid", "d01-1"));
		idle(10);
		runPushService();
		final Intent[] alert = new Intent[1];
		waitFor("the alert service", () -> (alert[0] = shadowOf(app()).getNextStartedService()) != null);
		assertEquals(GCMAlertService.class.getName(), alert[0].getComponent().getClassName());
		assertEquals("새 기사", alert[0].getStringExtra("gcm_message"));
		assertEquals("d01-1", alert[0].getStringExtra("gcm_artid"));
	}

	@Test
	public void routerRefusesTheAppsLicence() {
		final int[] rejected = { 0 };
		Hls2RtspRouter router = new Hls2RtspRouter();
		// set up as VideoPlayActivity.prepareRouter does it
		router.setURL("http://api-host.example/vod/d01-1.m3u8");
		router.setID("YOUR_ROUTER_ID");
		router.setKey("YOUR_ROUTER_KEY");
		router.setBandwidth(2000000);
		router.setRTSPPort(18554);
		router.setHoldBuffer(true);
		router.setListener(new Hls2RtspRouterListener() {
			public void onReady() { rejected[0] = -1; }
			public void onReset() {}
			public void onChangeBandwidth(int bps) {}
			public void onRejected(int code) { rejected[0] = code; }
			public void onPlaybackResume() {}
		});
		assertEquals(Hls2RtspRouter.IS_SUPPORTED, router.isSupport());
		assertFalse(router.start());
		assertNotEquals(0, rejected[0]);
		assertNotEquals(-1, rejected[0]);
		router.stop();
	}

	/** Runs the app's GCMIntentService on the intent started for it. */
	private static void runPushService() {
		Intent it = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), it.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, it).create().startCommand(0, 1);
	}
}
