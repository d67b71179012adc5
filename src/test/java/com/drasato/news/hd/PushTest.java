/*
 * The tests carry a push message through the app: a RECEIVE broadcast reaches the push client's
 * receiver, GCMIntentService runs on it and hands on either GCMAlertService, which shows an
 * overlay and posts a notification, or, in the locked-screen test, GCMAlertDialogButtonsActivity.
 * Both paths end at Main2Activity, which opens ArticlePopupActivity with the pushed article id.
 * deliver drains any recorded service starts first, so the one it reads is the one this broadcast
 * caused.
 */
package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasato.news.hd.app.ArticlePopupActivity;
import com.drasato.news.hd.app.Main2Activity;

/** A push message reaches the app, is shown, and opens its article. */
public class PushTest extends AppTest {

	/**
	 * Delivers a push as a device does (to the push client's receiver) and runs the app's push
	 * service on it; returns the intent the service handed on.
	 */
	private static Intent deliver(String title, String message, String artid) {
		// The action and category are those a device's push client sends to this package; title,
		// message and artid ride as extras.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.drasato.news.hd");
		push.putExtra("title", title).putExtra("message", message).putExtra("artid", artid);
		while (shadowOf(app()).getNextStartedService() != null);
		app().sendBroadcast(push);
		// Lets the receiver run, so the service start it requests is recorded.
		idle(50);
		// Robolectric records a started service but does not run it, so the test builds
		// GCMIntentService from the recorded intent and starts it by hand.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		// peek leaves the intent recorded, so the get calls below can still take it.
		waitFor("the push shown", () -> shadowOf(app()).peekNextStartedService() != null
				|| shadowOf(app()).peekNextStartedActivity() != null);
		Intent next = shadowOf(app()).getNextStartedService();
		// A service start is taken first; otherwise the started activity is returned.
		return next != null ? next : shadowOf(app()).getNextStartedActivity();
	}

	/** The article popup the main screen opens for a pushed article id, with the article shown. */
	private static void assertPopupShows(Main2Activity main, String artid, String title) {
		Intent it = nextStarted(main);
		assertEquals(ArticlePopupActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(artid, it.getStringExtra("mbc.article_id"));
		// The article reaches the popup asynchronously, so the title is awaited before it is
		// compared.
		ArticlePopupActivity popup = Robolectric.buildActivity(ArticlePopupActivity.class, it).setup().get();
		View header = popup.findViewById(R.id.wdgHeader);
		waitFor("the article", () -> ((TextView) header.findViewById(R.id.txtTitle)).getText().length() > 0);
		assertEquals(title, ((TextView) header.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void pushShownAndOpened() {
		// When the screen is not locked, deliver returns the overlay service's start intent, which
		// is run here.
		ServiceController<GCMAlertService> overlay = Robolectric.buildService(GCMAlertService.class,
				deliver("속보", "국회 예산안 처리 시한 넘겨", "d01-3")).create().startCommand(0, 1);
		ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		// The overlay is the view added to the window manager last.
		View shown = wm.getViews().get(wm.getViews().size() - 1);
		assertEquals("속보", ((TextView) shown.findViewById(R.id.gcm_title)).getText().toString());
		assertEquals("국회 예산안 처리 시한 넘겨", ((TextView) shown.findViewById(R.id.gcm_message)).getText().toString());
		// The service stops itself once the overlay has faded; destroying it must then remove the
		// view.
		waitFor("the overlay to fade", () -> shadowOf(overlay.get()).isStoppedBySelf());
		overlay.destroy();
		assertFalse(wm.getViews().contains(shown));

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent is what a tap would fire; its saved intent opens the
		// main screen.
		Intent tapped = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class, tapped).setup().get();
		idle(600);
		// The expected title differs from the push message because the popup shows the article
		// fetched by its id.
		assertPopupShows(main, "d01-3", "국회, 예산안 처리 시한 넘겨");
	}

	@Test
	public void pushOnALockedScreenOpensTheRunningApp() {
		// The main screen starts other screens over itself; idle lets them start and the loop
		// below drains them, so nextStarted later sees only the push's screen.
		ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
		idle(600);
		while (shadowOf(main.get()).getNextStartedActivity() != null);

		shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
		Intent dialog = deliver("속보", "수출 석 달 연속 증가", "d01-2");
		assertEquals(GCMAlertDialogButtonsActivity.class.getName(), dialog.getComponent().getClassName());
		GCMAlertDialogButtonsActivity alert = Robolectric.buildActivity(GCMAlertDialogButtonsActivity.class, dialog).setup().get();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("수출 석 달 연속 증가", shadowOf(shown).getMessage().toString());
		// The positive button finishes the dialog screen and starts the main screen.
		click(shown.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(alert.isFinishing());

		Intent view = nextStarted(alert);
		assertEquals(Main2Activity.class.getName(), view.getComponent().getClassName());
		// newIntent hands the intent to the running main screen instead of building a new one.
		main.newIntent(view);
		assertPopupShows(main.get(), "d01-2", "수출 석 달 연속 증가…반도체가 이끌어");
	}
}
