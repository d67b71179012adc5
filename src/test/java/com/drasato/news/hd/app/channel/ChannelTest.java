/*
 * Runs the finance, weather, traffic and radio screens, reached from the launcher's bottom pages
 * or the slide-out menu, and checks their rows against the data lists S09, H14 and P07. Helpers
 * flatten a screen into strings so each check compares one string. row joins a row's texts with |,
 * segments and lights list a traffic list's segments and bulb colours, and imageRes gives the
 * resource an ImageView's drawable came from. Screens are built from the intents the launcher or
 * menu sent, and asynchronous loads are awaited with waitFor before anything is read.
 */
package com.drasato.news.hd.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.news.hd.AppTest;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.fragment.channel.RadioNewsFragment;
import com.alririo.widget.PullListView;

/**
 * Finance, weather, traffic and radio, each from the main screen's pages or the menu, on
 * the stand-in's data (stubs/data/information.json, lists S09, H14, P07).
 */
public class ChannelTest extends AppTest {

	/**
	 * 800 by 1280 dp, portrait, mdpi: the launcher layout that has the bottom weather, stock and
	 * channel pages.
	 */
	private static final String PORT = "w800dp-h1280dp-port-mdpi";

	@Test
	@Config(qualifiers = PORT)
	public void financeFromMainStockPage() {
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class, new Intent()).setup().get();
		// The stock page's index row joins name, value, change and rate.
		View page = bottomPage(main, R.id.btnStock, R.id.wdgKOSPI);
		waitFor("stock page", () -> row(page, R.id.wdgKOSPI).equals("KOSPI|2645.32|▲12.87|+0.49%"));
		// The page's item must open the finance screen on page H14 with article m14-1.
		click(page.findViewById(R.id.wdgItem));
		Intent it = started(main, FinanceActivity.class);
		assertEquals("H14", it.getStringExtra("mbc.page_id"));
		assertEquals("m14-1", it.getStringExtra("articleid"));

		// The date label is compared in yyyy/MM/dd form.
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		String opened = day.format(new Date());
		FinanceActivity fin = Robolectric.buildActivity(FinanceActivity.class, it).setup().get();
		// The finance rows must match the main page's rows exactly.
		waitFor("stock rows", () -> row(fin, R.id.wdgKOSPI).equals(row(page, R.id.wdgKOSPI)));
		// today's date, the day the screen opened (a run across midnight may see either)
		assertTrue(List.of(opened, day.format(new Date())).contains(text(fin, R.id.txtDate)));
		waitFor("article", () -> text(pane(fin), R.id.txtContent).startsWith("코스피가 외국인 매수에"));

		// The exchange-rate tab reuses the four index row views for currencies, so wdgKOSPI now
		// reads the dollar row.
		click(fin.findViewById(R.id.infoExchangeRates));
		assertEquals("미국 USD|1328.50|▼4.5|-0.34%", row(fin, R.id.wdgKOSPI));
		assertEquals("유럽 EUR|1448.21|▲7.6|+0.52%", row(fin, R.id.wdgKOSDAQ));
		assertEquals("일본 JPY(100)|898.62|▲5.3|+0.59%", row(fin, R.id.wdgNASDAQ));
		assertEquals("중국 CNY|184.73|▼0.9|-0.49%", row(fin, R.id.wdgDOW));
		// The market tab brings the indices back.
		click(fin.findViewById(R.id.infoMarket));
		assertEquals("DOW|38790.43|▼125.11|-0.32%", row(fin, R.id.wdgDOW));
	}

	/**
	 * The rate is the change over the current value in percent: up red with + and ▲, down blue; the
	 * main screen's panel shows the same rows.
	 */
	@Test
	public void changeRateSignAndColour() {
		// Menu group 3, child 1 opens finance; the launcher's finance panel must show the same
		// rows.
		FinanceActivity fin = Robolectric.buildActivity(FinanceActivity.class, fromMenu(3, 1)).setup().get();
		waitFor("stock rows", () -> row(fin, R.id.wdgDOW).startsWith("DOW|"));
		View panel = Robolectric.buildActivity(Main2Activity.class, new Intent()).setup().get().findViewById(R.id.wdgFinance);
		waitFor("main panel", () -> row(panel, R.id.wdgDOW).equals(row(fin, R.id.wdgDOW)));
		// Worked examples: 12.87 / 2645.32 ≈ 0.49% up, and 125.11 / 38790.43 ≈ 0.32% down.
		String[] rates = { "+0.49%", "-0.37%", "+0.34%", "-0.32%" };
		int[] ids = { R.id.wdgKOSPI, R.id.wdgKOSDAQ, R.id.wdgNASDAQ, R.id.wdgDOW };
		int red = fin.getResources().getColor(R.color.red_number);
		int blue = fin.getResources().getColor(R.color.blue_number);
		for (int i = 0; i < 4; i++) {
			ViewGroup r = (ViewGroup) fin.findViewById(ids[i]);
			// Children 2 and 3 of each row are the change and the rate.
			TextView change = (TextView) r.getChildAt(2), rate = (TextView) r.getChildAt(3);
			assertEquals(rates[i], rate.getText().toString());
			// The arrow is the first character of the change text, and the rate and change share
			// one colour.
			assertEquals(rates[i].startsWith("+") ? "▲" : "▼", change.getText().subSequence(0, 1));
			assertEquals(rates[i].startsWith("+") ? red : blue, rate.getCurrentTextColor());
			assertEquals(rate.getCurrentTextColor(), change.getCurrentTextColor());
			assertEquals(row(fin, ids[i]), row(panel, ids[i]));
		}
	}

	@Test
	@Config(qualifiers = PORT)
	public void weatherFromMainWeatherPage() {
		// The page shows the temperature with a degree sign, while the weather screen shows the
		// bare number.
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class, new Intent()).setup().get();
		View page = bottomPage(main, R.id.btnWeather, R.id.wdgBRWeather);
		waitFor("weather page", () -> text(page, R.id.txtDescript).equals("맑음"));
		assertEquals("3˚", text(page, R.id.txtDegree));
		click(page.findViewById(R.id.wdgItem));
		// The item must open WeatherActivity on page S09.
		Intent it = started(main, WeatherActivity.class);
		assertEquals("S09", it.getStringExtra("mbc.page_id"));

		WeatherActivity we = Robolectric.buildActivity(WeatherActivity.class, it).setup().get();
		waitFor("today", () -> text(we, R.id.txtDescript).equals("맑음"));
		assertEquals("3", text(we, R.id.txtDegree));
		// Today's and tomorrow's ranges must match the main page's.
		assertEquals(text(page, R.id.txtMaxMin), text(we, R.id.txtMaxMin));
		assertEquals("구름 조금", text(we, R.id.txtTommorowDescript));
		assertEquals(text(page, R.id.txtTommorowMaxMin), text(we, R.id.txtTommorowMaxMin));
		// The icon must come from drawable ic_weather_1.
		assertEquals(R.drawable.ic_weather_1, imageRes((ImageView) we.findViewById(R.id.imgIconWeather)));

		// The location button shows the region popup.
		View popup = we.findViewById(R.id.layLocation);
		click(we.findViewById(R.id.btnLocationSelect));
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Picking a region hides the popup and replaces the default region's figures with that
		// region's.
		click(we.findViewById(R.id.btnJeJu));
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals("제주", text(we, R.id.txtLocation));
		assertEquals("11", text(we, R.id.txtDegree));
		assertEquals("최저 8˚ / 최고 13˚", text(we, R.id.txtMaxMin));
		assertEquals("최저 9˚ / 최고 15˚", text(we, R.id.txtTommorowMaxMin));

		// the articles (m09-1 named by the main page), a tapped row below the pull header, a pull
		PullListView list = (PullListView) we.findViewById(R.id.lstLeft);
		waitFor("articles", () -> text(pane(we), R.id.txtContent).startsWith("내일 아침은 영하권"));
		// Header and footer views are subtracted, leaving the three article rows.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		tapRow(list, 2);
		assertTrue(text(pane(we), R.id.txtContent).startsWith("주말에는 포근"));
		// Scrolling up by 1000 px brings the pull header in as child 0; a click on it reloads the
		// first article, and the header returns to its tap label.
		list.scrollListBy(-1000);
		idle(200);
		click(list.getChildAt(0));
		waitFor("reloaded", () -> text(pane(we), R.id.txtContent).startsWith("내일 아침은 영하권"));
		assertEquals(we.getString(R.string.pull_to_refresh_tap_label), text(list, R.id.pull_to_refresh_text));
	}

	/** Codes 100-427 fall into the 24 description groups that also name the icons: one region a group. */
	@Test
	public void weatherCodeGrouping() {
		// Menu group 3, child 0 opens weather; the wait ends once any description is shown.
		WeatherActivity we = Robolectric.buildActivity(WeatherActivity.class, fromMenu(3, 0)).setup().get();
		waitFor("today", () -> text(we, R.id.txtDescript).length() > 0);
		String[] desc = we.getResources().getStringArray(R.array.CODE_WEATHER_DESC);
		// The buttons follow the same order as the code lists in the comment below.
		int[] buttons = { R.id.btnSeoul, R.id.btnIncheon, R.id.btnChungJu, R.id.btnDaeJeon, R.id.btnChulWon,
				R.id.btnKangRung, R.id.btnKwangJu, R.id.btnJeJu, R.id.btnSokcho, R.id.btnOolreung };
		// today's codes 100, 102, 105, 118, 130, 124, 169, 206, 208, 212; tomorrow's of the same regions
		int[] today = { 1, 2, 3, 4, 6, 5, 7, 8, 9, 11 };
		int[] tomorrow = { 2, 4, 1, 5, 10, 1, 4, 2, 4, 10 };
		// Each region's description is the array entry at its group index, and its icon is looked
		// up by the same index, so group n shows desc[n] with ic_weather_n; for the first button n
		// is 1.
		for (int i = 0; i < buttons.length; i++) {
			click(we.findViewById(buttons[i]));
			assertEquals(desc[today[i]], text(we, R.id.txtDescript));
			assertEquals(we.getResources().getIdentifier("ic_weather_" + today[i], "drawable", we.getPackageName()),
					imageRes((ImageView) we.findViewById(R.id.imgIconWeather)));
			assertEquals(desc[tomorrow[i]], text(we, R.id.txtTommorowDescript));
		}
	}

	@Test
	public void trafficFromMenu() {
		// Menu group 3, child 2 opens traffic.
		Intent it = fromMenu(3, 2);
		assertEquals(TrafficActivity.class.getName(), it.getComponent().getClassName());
		TrafficActivity tr = Robolectric.buildActivity(TrafficActivity.class, it).setup().get();
		View pane = pane(tr);
		ListView roads = (ListView) tr.findViewById(R.id.lstLeft);
		// The list holds four roads, and the first is selected when the screen opens.
		assertEquals(4, roads.getAdapter().getCount());
		assertEquals("경부고속도로", text(roads.getChildAt(0), R.id.txtTitle));
		// The first road's segments are listed as start>end, joined by commas.
		waitFor("segments", () -> segments(pane).equals("서울 요금소>신갈 분기점,신갈 분기점>천안 나들목,천안 나들목>대전 나들목"));
		assertEquals("경부고속도로", text(pane, R.id.txtTitle));
		assertEquals("하행 (부산 방향)", text(pane, R.id.txtLeft));

		// Tapping the second road replaces the title and the segments.
		tapRow(roads, 1);
		assertEquals("영동고속도로", text(pane, R.id.txtTitle));
		assertEquals("서창 분기점>신갈 분기점,신갈 분기점>여주 분기점,여주 분기점>원주 나들목", segments(pane));
	}

	/** Congestion 1 green, 2 yellow, 4 red, other gray; the button switches down (0) and up (1). */
	@Test
	public void congestionColoursAndDirectionSwitch() {
		// The downward segments read green, yellow, green.
		TrafficActivity tr = Robolectric.buildActivity(TrafficActivity.class, fromMenu(3, 2)).setup().get();
		View pane = pane(tr);
		waitFor("segments", () -> lights(pane).equals("green,yellow,green"));
		// The up direction reverses the segment order and carries its own congestion values.
		click(pane.findViewById(R.id.btnChangeDirection));
		assertEquals("상행 (서울 방향)", text(pane, R.id.txtLeft));
		assertEquals("대전 나들목>천안 나들목,천안 나들목>신갈 분기점,신갈 분기점>서울 요금소", segments(pane));
		assertEquals("red,yellow,green", lights(pane));
		ListView roads = (ListView) tr.findViewById(R.id.lstLeft);
		// Selecting another road keeps the up direction.
		tapRow(roads, 3);
		assertEquals("상행 (하남 방향)", text(pane, R.id.txtLeft));
		assertEquals("yellow,yellow,green", lights(pane));
		// Switching back shows the downward direction, where a congestion value outside 1, 2 and 4
		// lights gray.
		click(pane.findViewById(R.id.btnChangeDirection));
		assertEquals("하행 (통영 방향)", text(pane, R.id.txtLeft));
		assertEquals("green,green,gray", lights(pane));
	}

	/**
	 * Radio replays from menu group 0, child 3: three replays are listed and the first is shown; a
	 * tapped one plays and pauses, and the player is released when the screen pauses.
	 */
	@Test
	public void radioFromMenu() throws Exception {
		Intent it = fromMenu(0, 3);
		// The second replay's stream gets a 45000 ms length and a 100 ms preparation delay, so its
		// end time reads 00:45.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api-host.example/vod/rad-2.m3u8"),
				new ShadowMediaPlayer.MediaInfo(45000, 100));
		ActivityController<RadioNewsActivity> c = Robolectric.buildActivity(RadioNewsActivity.class, it).setup();
		View pane = pane(c.get());
		ListView list = (ListView) c.get().findViewById(R.id.lstLeft);
		// The wait counts laid-out child views, so all three rows must be laid out.
		waitFor("replays", () -> list.getChildCount() == 3);
		assertEquals("06:00 ~ 06:20", text(list.getChildAt(0), R.id.txtTime));
		assertEquals("저녁 라디오 뉴스", text(list.getChildAt(2), R.id.txtTitle));
		assertEquals("아침 라디오 뉴스", text(pane, R.id.txtTitle));

		tapRow(list, 1);
		assertEquals("정오 라디오 뉴스", text(pane, R.id.txtTitle));
		assertEquals("12:00 ~ 12:20", text(pane, R.id.txtLeft));
		ImageView play = (ImageView) pane.findViewById(R.id.imgPlay);
		// The play image turns to pause while playing and back to play on a second tap.
		click(play);
		waitFor("playing", () -> imageRes(play) == R.drawable.btn_radio_pause);
		assertEquals("00:45", text(pane, R.id.txtEndTime));
		waitFor("progress", () -> !text(pane, R.id.txtCurrentTime).equals("00:00"));
		click(play);
		assertEquals(R.drawable.btn_radio_play, imageRes(play));

		// mPlayer is private to RadioNewsFragment, so reflection reads the player of the fragment
		// in frgRight.
		Field f = RadioNewsFragment.class.getDeclaredField("mPlayer");
		f.setAccessible(true);
		Object fragment = c.get().getSupportFragmentManager().findFragmentById(R.id.frgRight);
		MediaPlayer player = (MediaPlayer) f.get(fragment);
		c.pause(); // the screen goes to the background
		// Pausing the screen must release the player into END, clear the field and reset the time
		// to 00:00.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(f.get(fragment));
		assertEquals("00:00", text(pane, R.id.txtCurrentTime));
		// After resume a tap must start playback again.
		c.resume();
		click(play);
		waitFor("playing again", () -> imageRes(play) == R.drawable.btn_radio_pause);
	}

	/** Replay rows read "start ~ end"; player times are mm:ss, with hours only when there are any. */
	@Test
	public void timetableTimeFormat() {
		// 65000 ms is 65 s, one minute and five seconds.
		assertEquals("01:05", RadioNewsActivity.stringForTime(65000));
		// 3725000 ms is 3725 s: one hour, two minutes and five seconds, with the hour field
		// unpadded.
		assertEquals("1:02:05", RadioNewsActivity.stringForTime(3725000));
	}

	/** The intent the slide-out menu sends for a child row, tapped on the news screen the home button opens. */
	private static Intent fromMenu(int group, int child) {
		// Builds the news screen on page P01, the page the home button opens; menu returns the
		// intent sent for the given group and child.
		return menu(Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("mbc.page_id", "P01")).setup().get(), group, child);
	}

	/** Shows the main screen's bottom page of the given button and returns the page holding the view. */
	private static View bottomPage(Main2Activity main, int button, int inPage) {
		// The adapter arrives asynchronously, and clicking a page button before it exists would
		// find no pages.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.layBottomPager);
		waitFor("bottom pages", () -> pager.getAdapter() != null);
		click(main.findViewById(button));
		// Waits for the view to exist, then climbs to the ancestor whose parent is the pager,
		// which is that page's root. The view must sit inside the pager, or the climb runs past
		// the window's root and fails.
		waitFor("page", () -> main.findViewById(inPage) != null);
		View v = main.findViewById(inPage);
		while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The next screen of the given class the activity started (the main screen also starts the intro). */
	private static Intent started(Activity activity, Class<?> cls) {
		// Intents of other classes, such as the intro's, are skipped until one of the requested
		// class comes.
		Intent it;
		do {
			it = nextStarted(activity);
		} while (!it.getComponent().getClassName().equals(cls.getName()));
		return it;
	}

	/**
	 * Returns the view of the fragment in frgRight, the right-hand pane of these screens.
	 */
	private static View pane(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.frgRight).getView();
	}

	/**
	 * Accepts an Activity or a View; any other root fails the cast.
	 */
	private static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Every child must be a TextView; a row holding KOSPI, 2645.32, ▲12.87 and +0.49% reads
	 * KOSPI|2645.32|▲12.87|+0.49%.
	 */
	private static String row(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		ViewGroup r = (ViewGroup) v;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < r.getChildCount(); i++) {
			sb.append(i > 0 ? "|" : "").append(((TextView) r.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	/**
	 * Gives the resource id the drawable was built from, or 0 when there is no drawable, so it can
	 * be compared with R.drawable ids.
	 */
	private static int imageRes(ImageView v) {
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Only child views that are laid out count, so rows scrolled off the list are left out.
	 */
	private static String segments(View pane) {
		ListView l = (ListView) pane.findViewById(R.id.lstTraffic);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			sb.append(i > 0 ? "," : "").append(text(l.getChildAt(i), R.id.txtStart)).append('>')
					.append(text(l.getChildAt(i), R.id.txtEnd));
		}
		return sb.toString();
	}

	/**
	 * Any drawable other than the three bulbs, or no drawable at all, reads gray.
	 */
	private static String lights(View pane) {
		ListView l = (ListView) pane.findViewById(R.id.lstTraffic);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			int res = imageRes((ImageView) l.getChildAt(i).findViewById(R.id.imgBulb));
			sb.append(i > 0 ? "," : "").append(res == R.drawable.ic_traffic_green ? "green"
					: res == R.drawable.ic_traffic_yellow ? "yellow" : res == R.drawable.ic_traffic_red ? "red" : "gray");
		}
		return sb.toString();
	}
}
