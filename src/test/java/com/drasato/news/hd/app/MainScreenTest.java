/*
 * Drives the launcher screen Main2Activity under Robolectric and checks what a user sees and where
 * each touch leads: the first-run intro, guide and push prompt, the ticker and four panels, the
 * update notice, the portrait pagers, the screens each tile opens, panel swipes and the exit
 * dialog. Each test builds the launcher and waits with waitFor for the list it loads. It then
 * drives views with the touch and text helpers at the end of the class. Started screens are read
 * from Robolectric's queue of started intents, so tests drain or read the intro and guide intents
 * the launcher queues first. One-time state lives in static flags on SaveArticleList and Utility,
 * which freshProcess resets before every test.
 */
package com.drasato.news.hd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.AppTest;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.hot.OldNewsActivity;
import com.drasato.news.hd.app.main.Utility;
import com.google.android.gcm.GCMRegistrar;

/** The main screen from the launcher, on the stand-in's main list M99. */
public class MainScreenTest extends AppTest {

	/** The ticker's list M00 in the stand-in's data: article id to title. */
	private static final Map<String, String> M00 = Map.of("d01-1", "전국 첫눈…내일 출근길 빙판 주의",
			"d01-2", "수출 석 달 연속 증가…반도체가 이끌어", "d02-1", "밤사이 화재 잇따라…인명 피해 없어",
			"d03-1", "독감 유행 예년보다 빨라…예방접종 서둘러야");

	/**
	 * These flags are static, so they outlive any activity and carry over between tests in the
	 * same JVM; without the reset a test would inherit the intro, guide, notice or loaded-data
	 * state a previous test left behind.
	 */
	@Before
	public void freshProcess() {
		// What a new process starts with: nothing played, shown or cached yet.
		SaveArticleList.introvideo = false;
		SaveArticleList.flagGuide = false;
		SaveArticleList.flagNotice = false;
		Utility.isMainDataLoad = false;
	}

	/**
	 * Traces one first start end to end: the intro plays and ends, the guide is tapped away, the
	 * push prompt is accepted and registered, and a second start then starts no screen and shows
	 * no prompt.
	 */
	@Test
	public void firstRunPlaysIntroShowsGuideOnceAndRegistersPush() {
		// Every media source reports a 2000 ms length with no preparation delay, so the intro clip
		// plays out after two seconds of simulated time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		// Keyed by class name, so each started screen can be rebuilt from the exact intent the
		// launcher sent; a second intent of the same class would replace the first.
		Map<String, Intent> started = new HashMap<String, Intent>();
		// Drains the queue until getNextStartedActivity returns null.
		for (Intent it; (it = shadowOf(main).getNextStartedActivity()) != null;) {
			started.put(it.getComponent().getClassName(), it);
		}

		// The splash must stay open while its clip is playing.
		SplashActivity splash = intro(started.get(SplashActivity.class.getName()));
		assertFalse(splash.isFinishing());
		// The clip ending must finish the splash and mark the intro as played.
		waitFor("the intro to end", splash::isFinishing);
		assertTrue(SaveArticleList.introvideo);
		// a clip the decoder can't play is skipped
		ShadowMediaPlayer.resetStaticState();
		assertTrue(intro(started.get(SplashActivity.class.getName())).isFinishing());

		// Each tap on the guide image moves it on; the loop ends whenever the guide finishes
		// itself, however many pages it has.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started.get(GuideActivity.class.getName())).setup().get();
		while (!guide.isFinishing()) {
			click(guide.findViewById(R.id.iv_guide));
		}
		// Finishing the guide must store true under this preference key.
		assertTrue(app().getApplicationPreference("guide to show or not", false));

		// The prompt is looked up by its title among dialogs still showing, so a dialog with
		// another title cannot match.
		AlertDialog prompt = shownDialog(main.getString(R.string.push_title));
		assertNotNull(prompt);
		assertEquals(main.getString(R.string.push_msg), shadowOf(prompt).getMessage().toString());
		// The positive button starts the registration, whose reply comes back asynchronously, so
		// the toast is read only after the preference reaches GCM_YES.
		click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("the registration reply", () -> "GCM_YES".equals(app().getApplicationPreference("GCM_PUSH_RECEIVE")));
		assertEquals(main.getString(R.string.push_setting_success), ShadowToast.getTextOfLatestToast());
		// A non-empty registration id with Y stored for it in sServer's push map shows the opt-in
		// reached the server, not only the device.
		String regId = GCMRegistrar.getRegistrationId(app());
		assertFalse(regId.isEmpty());
		assertEquals("Y", sServer.getPushRegistrations().get(regId));

		// The next start: no intro, no guide, no prompt.
		Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
		// With the intro marked played and the guide preference kept, the second launcher must
		// queue no screen at all.
		assertNull(shadowOf(again).getNextStartedActivity());
		// main is used only to resolve the title text; the prompt must not be showing for the
		// second start.
		assertNull(shownDialog(main.getString(R.string.push_title)));
	}

	/**
	 * Checks the main list's titles on the ticker and panels, the live stream address kept in
	 * preferences, and that the ticker moves on.
	 */
	@Test
	public void mainListFillsTickerAndFourPanelsAndKeepsLiveUrl() {
		Main2Activity main = startMain().get();
		// texts keeps only text views actually visible, so finding a title in it shows the title
		// is on screen, not just bound to a view.
		List<String> texts = texts(main);
		// ticker (M00), panels 1 (M01), 2 (M02, left column), 3 (M03) and 4 (M04)
		assertTrue(M00.containsValue(text(main, R.id.txt_headline)));
		// The first panel's top title is one fixed article, whereas the ticker may open on any M00
		// title and is only checked for membership.
		assertEquals("전국 첫눈…내일 출근길 빙판 주의", text(main, R.id.txt_main_view01_top_1));
		assertEquals("국회, 예산안 처리 시한 넘겨", text(main, R.id.txt_main_view02_left_title_1));
		assertEquals("여야 막판 협상 계속", text(main, R.id.txt_main_view02_left_desc_1));
		assertEquals("뉴스 플러스: 청년 주거의 현실", text(main, R.id.txt_main_view03_2));
		assertEquals("그때 그 뉴스: 첫 지하철 개통", text(main, R.id.txt_main_view04_2));
		assertTrue(texts.contains("현장 출동: 불법 주차 단속 동행"));
		// the middle and right columns show when panel 2 opens; the weather (S09) and stock (H14) tiles
		assertEquals("스포츠 매거진: 시즌을 여는 선수들", text(main, R.id.txt_main_view02_right_6));
		assertEquals("내일 아침 영하권…서해안 눈", text(main, R.id.txt_main_view04_13));
		assertEquals("코스피 0.5% 상승 마감", text(main, R.id.txt_main_view04_16));
		// Mode 0 is MODE_PRIVATE; the empty default makes a missing address fail the comparison
		// rather than throw.
		assertEquals("http://api-host.example/live/onair.m3u8", main.getSharedPreferences("liveurl", 0).getString("liveurl", ""));

		// the ticker rolls on to the next headline
		String first = text(main, R.id.txt_headline);
		// The headline was captured before the wait, so the wait ends only once a different title
		// is shown.
		waitFor("the ticker to roll", () -> !first.equals(text(main, R.id.txt_headline)));
	}

	/**
	 * A low installed version must raise the update dialog, found by its title; its negative
	 * button must set SaveArticleList.flagNotice.
	 */
	@Test
	public void olderVersionGetsTheUpdateNotice() {
		// The installed version 0 is at or below the notice's min_version.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		// Both the package manager's record and MainApplication.s_pi are set to 0, so the check
		// sees the lowered version from either place.
		MainApplication.s_pi.versionCode = 0;
		startMain();
		AlertDialog notice = shownDialog("업데이트 안내");
		assertNotNull(notice);
		// The message is searched among the visible texts of the dialog's window rather than read
		// through getMessage.
		assertTrue(texts(notice.getWindow().getDecorView()).contains("새 버전이 나왔습니다. 업데이트 후 이용해 주세요."));
		click(notice.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(SaveArticleList.flagNotice);
	}

	/**
	 * The portrait qualifiers, 800 by 1280 dp at mdpi, select the layout with the photo pager, the
	 * paged news grid and the bottom pager.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void portraitShowsPhotoPagerNewsGridAndBottomPages() {
		ActivityController<Main2Activity> c = startMain();
		Main2Activity main = c.get();
		// The grid fills asynchronously; this title appears on its first page once the data has
		// loaded.
		waitFor("the news grid", () -> texts(main).contains("국제 유가 이틀째 하락"));
		List<String> texts = texts(main);
		assertTrue(texts.contains("전국 첫눈…내일 출근길 빙판 주의"));
		assertTrue(texts.contains("반도체 업황 회복 신호"));
		// A title from the second grid page is not visible yet, since the pager shows only its
		// current page.
		assertFalse(texts.contains("국산 위성 발사 성공"));
		assertTrue(texts.contains("뉴스 플러스: 청년 주거의 현실"));
		ViewPager news = (ViewPager) main.findViewById(R.id.layMainPager);
		// The news grid is spread over three pages.
		assertEquals(3, news.getAdapter().getCount());
		// false jumps without a smooth scroll, so the second page's texts can appear without drawn
		// frames.
		news.setCurrentItem(1, false);
		waitFor("the second grid page", () -> texts(main).contains("국산 위성 발사 성공"));

		// the stock button shows the stock page, which stays after a visit elsewhere
		ViewPager bottom = (ViewPager) main.findViewById(R.id.layBottomPager);
		// The stock page arrives by a smooth scroll, which shown advances by drawing a frame on
		// each poll; both the index label and the stock tile's title must be on screen.
		click(main.findViewById(R.id.btnStock));
		waitFor("the stock page", () -> shown(main).contains("KOSPI") && texts(main).contains("코스피 0.5% 상승 마감"));
		// A pause and resume, as a visit to another screen causes, must keep the bottom pager on
		// index 2, the stock page, and keep the stock button selected.
		c.pause().resume();
		assertEquals(2, bottom.getCurrentItem());
		assertTrue(main.findViewById(R.id.btnStock).isSelected());
		click(main.findViewById(R.id.btnChannel));
		waitFor("the channel page", () -> shown(main).contains("그때 그 뉴스: 첫 지하철 개통"));
		click(main.findViewById(R.id.btnWeather));
		waitFor("the weather page", () -> shown(main).contains("내일 아침 영하권…서해안 눈"));
	}

	/**
	 * Each touched tile must open its screen class with the expected mbc.page_id and articleid
	 * extras; the video arrow and the ticker open the player and the article popup.
	 */
	@Test
	public void tilesOpenTheirScreensWithTheirArticle() {
		Main2Activity main = startMain().get();
		// tap dispatches through the root view, so the overlapping panel frames route the touch to
		// the tile as they would a finger's.
		tap(main.findViewById(R.id.img_main_view01_top_1));
		assertOpens(main, NewsActivity.class, "P01", "d01-1");
		tap(main.findViewById(R.id.img_main_view03_8));
		assertOpens(main, NewsActivity.class, "H07", "h07-1");
		tap(main.findViewById(R.id.img_main_view04_2));
		assertOpens(main, OldNewsActivity.class, "H12", "h12-1");
		tap(main.findViewById(R.id.txt_main_view04_7));
		// This tile opens a screen with no article id and carries a title in mbc.title instead.
		Intent hot = assertOpens(main, NewsHotActivity.class, "H53", null);
		assertEquals("예산 국회", hot.getStringExtra("mbc.title"));
		tap(main.findViewById(R.id.txt_main_view02_left_title_2));
		assertOpens(main, NewsActivity.class, "P01", "d01-4");
		// The same tile is tapped again after the others, so it must still open the same article.
		tap(main.findViewById(R.id.img_main_view03_8));
		assertOpens(main, NewsActivity.class, "H07", "h07-1");

		// The arrow is clicked directly, not tapped; the player receives the clip's address in
		// mbc.url.
		click(main.findViewById(R.id.img_main_view01_top_arrow_1));
		assertEquals("http://api-host.example/vod/d01-1.m3u8", assertOpens(main, VideoPlayActivity.class, null, null).getStringExtra("mbc.url"));
		String headline = text(main, R.id.txt_headline);
		click(main.findViewById(R.id.txt_headline));
		// The popup's article id must map back through M00 to the headline shown at the moment of
		// the click, whichever title the ticker was on.
		Intent popup = assertOpens(main, ArticlePopupActivity.class, null, null);
		assertEquals(headline, M00.get(popup.getStringExtra("mbc.article_id")));
	}

	/**
	 * Swiping panel 3's tile up hides its top divider at once and runs the panel's top padding
	 * down to 0; swiping down shows the divider and the padding grows again. Neither drag may
	 * count as a tap, so no screen starts.
	 */
	@Test
	public void panelSwipeOpensItAndHidesItsDivider() {
		Main2Activity main = startMain().get();
		View tile = main.findViewById(R.id.img_main_view03_8), line = main.findViewById(R.id.layout_main_view03_line_top);
		// A negative dy moves the finger 150 px up from the tile's centre.
		swipe(tile, -150);
		assertEquals(View.GONE, line.getVisibility());
		waitFor("panel 3 to open upwards", () -> main.f03.getPaddingTop() == 0);
		swipe(tile, 150);
		assertEquals(View.VISIBLE, line.getVisibility());
		waitFor("panel 3 to close", () -> main.f03.getPaddingTop() > 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * In portrait, the first photo, the grid's second cell and the left widget must each open
	 * their article.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void portraitTilesOpenTheirScreensWithTheirArticle() {
		Main2Activity main = startMain().get();
		waitFor("the news grid", () -> texts(main).contains("국제 유가 이틀째 하락"));
		// Child 0 of the photo pager is the first page's view, holding the image that opens the
		// first article.
		click(((ViewGroup) ((ViewPager) main.findViewById(R.id.layTopPager)).getChildAt(0)).findViewById(R.id.imgPhoto));
		assertOpens(main, NewsActivity.class, "P01", "d01-1");
		GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.layMainPager)).getChildAt(0).findViewById(R.id.grdView);
		// performItemClick on position 1 runs the grid's item click listener as a touch on the
		// second cell would, passing that cell's view and id 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertOpens(main, NewsActivity.class, "P01", "d01-4");
		click(main.findViewById(R.id.wdgLeft));
		assertOpens(main, NewsActivity.class, "H01", "h01-1");
	}

	/**
	 * Back asks before leaving: the negative button keeps the launcher; the positive one finishes
	 * it and relaunches it with CLEAR_TOP, and that relaunch finishes during create and kills the
	 * process.
	 */
	@Test
	public void backAsksAndExitCloses() {
		ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class).setup();
		Main2Activity main = c.get();
		while (shadowOf(main).getNextStartedActivity() != null);
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료하시겠습니까?", shadowOf(ask).getMessage().toString());
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
		Intent relaunch = nextStarted(main);
		assertEquals(Main2Activity.class.getName(), relaunch.getComponent().getClassName());
		// The mask checks only that the CLEAR_TOP bit is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only create runs; the relaunched launcher must already be finishing after it.
		Main2Activity last = Robolectric.buildActivity(Main2Activity.class, relaunch).create().get();
		assertTrue(last.isFinishing());
		// ShadowProcess records the kill of this pid instead of ending the JVM, and
		// SaveArticleList.finishApp must read false once the exit has run.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(SaveArticleList.finishApp);
	}

	/** The intro screen, its surface created as the window shows it. */
	private static SplashActivity intro(Intent it) {
		// Robolectric's fake surface holder only stores the callbacks registered on it, so each
		// one gets surfaceCreated by hand; otherwise the splash's surface code would never run.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, it).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) splash.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return splash;
	}

	/**
	 * Builds and shows the launcher, then waits for a non-empty headline as the sign that the main
	 * list has been loaded and bound.
	 */
	private static ActivityController<Main2Activity> startMain() {
		ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class).setup();
		waitFor("the main list", () -> text(c.get(), R.id.txt_headline).length() > 0);
		// idle(300) gives the views bound after the headline time to settle before tests read
		// them.
		idle(300);
		// the intro and guide it started over itself
		while (shadowOf(c.get()).getNextStartedActivity() != null);
		return c;
	}

	/**
	 * Returns the first showing AlertDialog whose title equals the given text, or null if none
	 * does; String.valueOf turns a missing title into the text null, so the comparison never
	 * throws.
	 */
	private static AlertDialog shownDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/**
	 * Fails with a ClassCastException if the id is not a TextView, and a NullPointerException if
	 * it is absent from the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	/**
	 * Reads the next started intent and checks its class and, where given, its extras; a null page
	 * or article id skips that check. The intent is returned for further checks.
	 */
	private static Intent assertOpens(Activity a, Class<?> screen, String pageId, String articleId) {
		Intent it = nextStarted(a);
		assertEquals(screen.getName(), it.getComponent().getClassName());
		if (pageId != null) {
			assertEquals(pageId, it.getStringExtra("mbc.page_id"));
		}
		if (articleId != null) {
			assertEquals(articleId, it.getStringExtra("articleid"));
		}
		return it;
	}

	/**
	 * A finger's tap on the tile's centre, as the window hands it out: the panels' frames overlap,
	 * and the one in front hands the touch on to the panel under the finger.
	 */
	private static void tap(View v) {
		// The centre in screen coordinates, which dispatch from the root expects: a tile at (100,
		// 200) sized 80 by 40 px is touched at (140, 220).
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		// Down and up at the same point 50 ms apart, with no movement, so the views read the
		// gesture as a tap.
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	/** The texts on screen after the screen draws a frame (a pager's smooth scroll moves on in it). */
	private static List<String> shown(Activity a) {
		// Drawing the decor view onto a blank canvas runs one frame, which moves a smooth scroll
		// forward; callers poll this in waitFor until the page arrives.
		a.getWindow().getDecorView().draw(new Canvas());
		return texts(a);
	}

	/** A finger's vertical drag, handed to the tile's own touch listener at its screen position. */
	private static void swipe(View v, int dy) {
		// Same centre arithmetic as tap.
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, a move by dy, and up at the moved point are sent straight to the tile rather than
		// the root, so the tile's own listener sees the drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle(0);
	}

	/**
	 * Walks down from the window's decor view.
	 */
	private static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts of the text views the user can see. */
	private static List<String> texts(View v) {
		// A view counts only if it and all its ancestors are shown and part of it is on screen; a
		// hidden or clipped group prunes its whole subtree. Texts come out in depth-first layout
		// order.
		List<String> out = new ArrayList<String>();
		if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					out.addAll(texts(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return out;
	}
}
