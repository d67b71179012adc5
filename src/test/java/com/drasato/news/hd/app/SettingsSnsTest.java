/*
 * Drives the settings screen, SNS sign-in and posting, and two slide-out menu screens, reaching
 * each one as a user would: from the launcher's navigation bar or from the article screen its home
 * button opens. Every screen is built with Robolectric from the intent the previous screen
 * started, so the extras and flags checked are the ones the app actually sends. Sign-ins and
 * settings are kept in shared preferences. The tests read them back from those preferences, from
 * sServer, or from screens reopened later. back pauses and resumes a screen as returning to it
 * would, which is how the labels pick up a finished sign-in.
 */
package com.drasato.news.hd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasato.news.hd.AppTest;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.citizen.MobilizeActivity;
import com.drasato.news.hd.app.citizen.MobilizeStartActivity;
import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.more.SNSOfficialActivity;
import com.drasato.news.hd.app.more.UserGuideActivity;
import com.drasato.news.hd.app.sns.FacebookActivity;
import com.drasato.news.hd.app.sns.FacebookPostActivity;
import com.drasato.news.hd.app.sns.Me2DayActivity;
import com.drasato.news.hd.app.sns.TwitterLoginActivity;
import com.google.android.gcm.GCMRegistrar;

/** Settings, SNS sign-in and posting, and the "more" screens, from the app's start. */
public class SettingsSnsTest extends AppTest {

	/** The launcher, with what it opened on its first run (intro, guide) taken off. */
	private static Main2Activity main() {
		// The launcher queues the intro and guide on its first run; draining them leaves the next
		// started intent as the one the test's tap causes.
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null);
		return main;
	}

	/** The navigation bar's settings button on the main screen. */
	private static ActivityController<SettingActivity> settings() {
		Main2Activity main = main();
		click(main.findViewById(R.id.btnSetting));
		// setup runs create, start and resume, so the settings screen fills its labels before the
		// test reads them.
		return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup();
	}

	/** The main screen's home button: the news list with its first article shown. */
	private static NewsActivity news() {
		Main2Activity main = main();
		click(main.findViewById(R.id.btnHome));
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, nextStarted(main)).setup().get();
		// The article loads asynchronously; a non-empty header title shows that the first article
		// is bound.
		waitFor("the article", () -> text(news.findViewById(R.id.wdgHeader), R.id.txtTitle).length() > 0);
		return news;
	}

	/** A tap on a check box (it has no click listener of its own). */
	private static void tick(View box) {
		// performClick toggles the box and fires its change listener; idling the main looper runs
		// the work that listener posted before the test reads the result.
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void back(ActivityController<?> c) {
		// A pause then a resume, as when a screen started from this one closes; the resume lets
		// the screen reread the kept sign-ins.
		c.pause().resume();
		idle(100);
	}

	private static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE.
		return app().getSharedPreferences(name, 0);
	}

	// ------------------------------------------------------------------ settings

	@Test
	public void settingsFromTheNavigationBar() {
		// The feedback row must open a mail app through ACTION_SENDTO with a mailto address.
		SettingActivity s = settings().get();
		click(s.findViewById(R.id.sendMBC));
		Intent mail = nextStarted(s);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		// Defaults: the guide box is ticked and the network box is not.
		CheckBox guide = (CheckBox) s.findViewById(R.id.ckbGuide), network = (CheckBox) s.findViewById(R.id.btnNetWork);
		assertTrue(guide.isChecked());
		assertFalse(network.isChecked());
		tick(guide);
		tick(network);
		// A tap on the layout around the settings must close the screen.
		click(s.findViewById(R.id.settingLayout));
		assertTrue(s.isFinishing());

		// A newly built settings screen must show both changed boxes, so the ticks were stored and
		// not only shown.
		SettingActivity again = settings().get();
		assertFalse(((CheckBox) again.findViewById(R.id.ckbGuide)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.btnNetWork)).isChecked());
		// the guide no longer opens with the app
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		// Every intent the new launcher queues is checked, so the guide must be absent from the
		// whole queue.
		for (Intent it; (it = shadowOf(main).getNextStartedActivity()) != null;) {
			assertFalse(it.getComponent().getClassName().endsWith("GuideActivity"));
		}
	}

	/**
	 * The seek bar's progress is the text size minus 10, and the chosen size must reach the
	 * article body.
	 */
	@Test
	public void textSizeRoundTripReachesTheArticle() {
		ActivityController<SettingActivity> c = settings();
		SeekBar bar = (SeekBar) c.get().findViewById(R.id.skbTextSize);
		// The default size 16 shows as progress 6.
		assertEquals(16 - 10, bar.getProgress());
		assertEquals(16, app().getArticleTextSize());
		// Progress 14 gives 14 + 10 = 24.
		bar.setProgress(14);
		assertEquals(24, app().getArticleTextSize());
		// After progress 1 the size stays at 24, and the reopened bar shows 14, so progress 1 is
		// neither applied nor kept.
		bar.setProgress(1);
		assertEquals(24, app().getArticleTextSize());
		c.get().finish();

		assertEquals(14, ((SeekBar) settings().get().findViewById(R.id.skbTextSize)).getProgress());
		assertEquals(24, app().getArticleTextSize());
		// The article fragment in frgRight of a newly opened news screen must size its body text
		// at 24.
		View article = news().getSupportFragmentManager().findFragmentById(R.id.frgRight).getView();
		TextView body = (TextView) article.findViewById(R.id.txtContent);
		assertEquals(24f, body.getTextSize(), 0.01f);
	}

	/**
	 * The push box registers and unregisters with the server. While the server is stopped, the box
	 * turns back and the kept choice does not change.
	 */
	@Test
	public void pushBoxFollowsTheReply() throws Exception {
		SettingActivity s = settings().get();
		CheckBox push = (CheckBox) s.findViewById(R.id.btnPushs);
		assertFalse(push.isChecked());
		String done = s.getString(R.string.push_setting_success), off = s.getString(R.string.push_setting_success_not);

		tick(push);
		// The reply's toast ends the wait; sServer must then hold Y for this device's registration
		// id, and the preference must read GCM_YES.
		waitFor("the reply", () -> done.equals(ShadowToast.getTextOfLatestToast()));
		String id = GCMRegistrar.getRegistrationId(app());
		assertEquals("Y", sServer.getPushRegistrations().get(id));
		assertEquals("GCM_YES", app().getApplicationPreference("GCM_PUSH_RECEIVE"));
		assertTrue(push.isChecked());

		// Unticking sends N for the same id, so the server keeps one entry per id and flips its
		// value.
		tick(push);
		waitFor("the reply", () -> off.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("N", sServer.getPushRegistrations().get(id));
		assertEquals("GCM_NO", app().getApplicationPreference("GCM_PUSH_RECEIVE"));
		assertFalse(push.isChecked());

		// the push host down: the box goes back and nothing is kept
		sServer.stop();
		try {
			tick(push);
			waitFor("the failure", () -> s.getString(R.string.push_setting_fail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			sServer.start();
		}
		// After the failure the box is unticked again, and both the preference and the server keep
		// the earlier N.
		assertFalse(push.isChecked());
		assertEquals("GCM_NO", app().getApplicationPreference("GCM_PUSH_RECEIVE"));
		assertEquals("N", sServer.getPushRegistrations().get(id));
	}

	// ------------------------------------------------------------------ SNS sign-in

	@Test
	public void facebookSignInFromSettings() {
		// FacebookActivity finishes by itself once the sign-in completes; back then lets settings
		// show the signed-in name and the sign-out button.
		ActivityController<SettingActivity> c = settings();
		click(c.get().findViewById(R.id.layFacebook));
		FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, nextStarted(c.get())).setup().get();
		waitFor("the sign-in", fb::isFinishing);
		back(c);
		assertEquals("Test User", text(c.get().getWindow().getDecorView(), R.id.lblFacebook));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.btnFacebook).getVisibility());

		// Signing out must empty the facebook_session preferences; the wait ends there and the 100
		// ms idle lets the row update.
		click(c.get().findViewById(R.id.btnFacebook));
		waitFor("the sign-out", () -> prefs("facebook_session").getAll().isEmpty());
		idle(100);
		assertEquals(c.get().getString(R.string.lbl_facebook_login), text(c.get().getWindow().getDecorView(), R.id.lblFacebook));
		assertEquals(View.GONE, c.get().findViewById(R.id.btnFacebook).getVisibility());
	}

	/**
	 * Sharing from the article opens FacebookPostActivity. Posting before the sign-in returns is
	 * refused, the message is prefilled, cancel asks first, and a post closes the screen.
	 */
	@Test
	public void facebookPostFromTheArticle() {
		NewsActivity news = news();
		click(news.findViewById(R.id.imgFacebook));
		Intent share = nextStarted(news);
		assertEquals(FacebookPostActivity.class.getName(), share.getComponent().getClassName());

		// Post before the sign-in has come back
		FacebookPostActivity early = Robolectric.buildActivity(FacebookPostActivity.class, share).create().get();
		// Built with create only, the screen never reaches start or resume; the post must be
		// refused with a toast and the screen stay open.
		click(early.findViewById(R.id.btnPost));
		assertEquals("로그인을 해주세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(early.isFinishing());

		// Once fully set up, the message box holds the article's web address.
		FacebookPostActivity post = Robolectric.buildActivity(FacebookPostActivity.class, share).setup().get();
		assertEquals("http://api-host.example/news/d01-1.html", ((EditText) post.findViewById(R.id.edtMessage)).getText().toString());
		// Cancel shows a confirmation; its negative button keeps the screen open.
		click(post.findViewById(R.id.btnCancel));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(post.isFinishing());

		// A post must finish the screen and show the upload toast.
		click(post.findViewById(R.id.btnPost));
		waitFor("the post", post::isFinishing);
		assertEquals("Your post is uploaded", ShadowToast.getTextOfLatestToast());

		// A new screen from the same intent: cancel followed by the positive button must close it.
		FacebookPostActivity cancelled = Robolectric.buildActivity(FacebookPostActivity.class, share).setup().get();
		click(cancelled.findViewById(R.id.btnCancel));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void twitterSignInFromSettings() {
		// The Twitter row must open TwitterLoginActivity with mbc.type 0.
		ActivityController<SettingActivity> c = settings();
		click(c.get().findViewById(R.id.layTwitter));
		Intent it = nextStarted(c.get());
		assertEquals(0, it.getIntExtra("mbc.type", -1));
		TwitterLoginActivity tw = Robolectric.buildActivity(TwitterLoginActivity.class, it).setup().get();
		// An empty name is refused with a toast and the screen stays open.
		click(tw.findViewById(R.id.btnNext));
		assertEquals(tw.getString(R.string.input_name_empty), ShadowToast.getTextOfLatestToast());
		((EditText) tw.findViewById(R.id.edtName)).setText("newsreader");
		click(tw.findViewById(R.id.btnNext));
		// On success the screen finishes and keeps the server's token for this name under
		// iwindy.twitter_auth_token.
		waitFor("the sign-in", tw::isFinishing);
		assertEquals(sServer.getSignInToken("twitter", "newsreader"), app().getApplicationPreference("iwindy.twitter_auth_token"));

		back(c);
		assertEquals("newsreader", text(c.get().getWindow().getDecorView(), R.id.lblTwitter));
		// The sign-out button resets the label and stores an empty string as the token instead of
		// removing the key.
		click(c.get().findViewById(R.id.btnTwitter));
		assertEquals(c.get().getString(R.string.lbl_twitter_login), text(c.get().getWindow().getDecorView(), R.id.lblTwitter));
		assertEquals("", app().getApplicationPreference("iwindy.twitter_auth_token"));
	}

	@Test
	public void me2daySignInFromTheMobilizeForm() {
		// Menu group 4, child 5 opens the mobilize start screen, whose info row leads to the form.
		NewsActivity news = news();
		MobilizeStartActivity start = Robolectric.buildActivity(MobilizeStartActivity.class, menu(news, 4, 5)).setup().get();
		click(start.findViewById(R.id.wdgInfoAuth));
		ActivityController<MobilizeActivity> c = Robolectric.buildActivity(MobilizeActivity.class, nextStarted(start)).setup();
		MobilizeActivity m = c.get();
		// The form needs the agree box and Next before the SNS choice; ticking the SNS box shows
		// the account buttons.
		tick(m.findViewById(R.id.ckbAgree));
		click(m.findViewById(R.id.btnNext));
		tick(m.findViewById(R.id.btnSNS));
		click(m.findViewById(R.id.btnMe2day));
		Me2DayActivity me = Robolectric.buildActivity(Me2DayActivity.class, nextStarted(m)).setup().get();
		((EditText) me.findViewById(R.id.edtName)).setText("citizen7");
		click(me.findViewById(R.id.btnNext));
		waitFor("the sign-in", me::isFinishing);
		// The me2day token must be stored in the snsMe2 preferences under full_token.
		assertEquals(sServer.getSignInToken("me2day", "citizen7"), prefs("snsMe2").getString("full_token", null));

		back(c);
		// Back on the form, the button carries the signed-in name; tapping it now opens no sign-in
		// screen and records the name and AUTH_SNS_ME2DAY in SaveArticleList.
		assertEquals("citizen7", text(m.findViewById(R.id.laySNS), R.id.btnMe2day));
		click(m.findViewById(R.id.btnMe2day));
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals("citizen7", SaveArticleList.mAuthID);
		assertEquals(MobilizeActivity.AUTH_SNS_ME2DAY, SaveArticleList.mAuthType);
	}

	@Test
	public void snsRowsFollowTheKeptSignIns() {
		// The sign-ins are written straight into the preferences before any screen opens, as if
		// kept from earlier sessions.
		app().saveApplicationPreference("iwindy.twitter_auth_secret", "s1");
		app().saveApplicationPreference("user_screen_name", "tw_name");
		prefs("snsMe2").edit().putString("full_token", "t2").putString("logId", "me_name").commit();
		prefs("facebook_session").edit().putString("access_token", "t3").putLong("expires_in", 0).commit();
		app().saveApplicationPreference("facebook_user_name", "fb_name");

		// the mobilize form, opened as its start screen opens it, labels its buttons with the accounts
		app().saveApplicationPreference("report_agree", true);
		Intent form = new Intent(app(), MobilizeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		MobilizeActivity m = Robolectric.buildActivity(MobilizeActivity.class, form).setup().get();
		tick(m.findViewById(R.id.btnSNS));
		View sns = m.findViewById(R.id.laySNS);
		assertEquals(View.VISIBLE, sns.getVisibility());
		assertEquals("tw_name", text(sns, R.id.btnTwitter));
		assertEquals("fb_name", text(sns, R.id.btnFacebook));
		assertEquals("me_name", text(sns, R.id.btnMe2day));

		SettingActivity s = settings().get();
		View root = s.getWindow().getDecorView();
		assertEquals("tw_name", text(root, R.id.lblTwitter));
		assertEquals("fb_name", text(root, R.id.lblFacebook));
		assertEquals("me_name", text(root, R.id.lblMe2day));
		// Signing out of me2day in settings hides its button and leaves full_token as an empty
		// string.
		click(s.findViewById(R.id.btnMe2day));
		assertEquals(s.getString(R.string.lbl_me2day_login), text(root, R.id.lblMe2day));
		assertEquals(View.GONE, s.findViewById(R.id.btnMe2day).getVisibility());
		assertEquals("", prefs("snsMe2").getString("full_token", null));
		// A tap on the signed-in Twitter row signs it out just as its button would, while
		// Facebook's button stays visible.
		click(s.findViewById(R.id.layTwitter));
		assertEquals(s.getString(R.string.lbl_twitter_login), text(root, R.id.lblTwitter));
		assertEquals(View.GONE, s.findViewById(R.id.btnTwitter).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnFacebook).getVisibility());
	}

	// ------------------------------------------------------------------ the "more" screens

	@Test
	public void snsOfficialPagesFromTheMenu() {
		// Menu group 5, child 11: the official SNS pages load into one WebView, each button loads
		// its own page, and the first button loads the opening page again.
		SNSOfficialActivity sns = Robolectric.buildActivity(SNSOfficialActivity.class, menu(news(), 5, 11)).setup().get();
		WebView web = (WebView) sns.findViewById(R.id.webView);
		String first = shadowOf(web).getLastLoadedUrl();
		assertTrue(first.contains("twitter.com"));
		click(sns.findViewById(R.id.btnFacebook));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("facebook.com"));
		click(sns.findViewById(R.id.btnProgram));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("twitter.com/search"));
		click(sns.findViewById(R.id.btnTwitter));
		// The address must be equal, not just similar, so the first button maps to exactly the
		// page shown on opening.
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The guide image's height is a fixed size per orientation scaled by pixelGab / 100; with a
	 * pixelGab of 150 that is 538 × 1.5 = 807 in landscape and (int) 1381.5 = 1381 in portrait.
	 */
	@Test
	public void userGuideSizedByOrientation() {
		ActivityController<UserGuideActivity> c = Robolectric.buildActivity(UserGuideActivity.class, menu(news(), 5, 12)).setup();
		float gab = Utility.getInstance(c.get()).pixelGab;
		View guide = c.get().findViewById(R.id.iv_guide);
		assertEquals((int) (538.f * gab / 100.f), guide.getLayoutParams().height);
		// The qualifiers switch to portrait, and configurationChange hands the new configuration
		// to the same screen, which must resize the image.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-port");
		c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals((int) (921.f * gab / 100.f), c.get().findViewById(R.id.iv_guide).getLayoutParams().height);
	}
}
