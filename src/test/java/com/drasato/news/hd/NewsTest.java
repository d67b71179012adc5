package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.db.DBHelper;
import com.drasato.common.parcel.Article;
import com.drasato.news.hd.app.ArticlePopupActivity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.more.ScrapActivity;
import com.drasato.news.hd.app.sns.FacebookPostActivity;

/** News list, article pane and its actions, the article popup and the scrap list. */
public class NewsTest extends AppTest {

	@Before
	public void clearSharedState() {
		SaveArticleList.otherflag = false;
	}

	private static <T extends Activity> T open(Class<T> type, Intent it) {
		return Robolectric.buildActivity(type, it).setup().get();
	}

	/** The screen the navigation bar's home button opens from the main screen. */
	private static NewsActivity newsDesk() {
		NewsActivity news = open(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P01"));
		waitForArticle(news, "d01-1");
		return news;
	}

	/** The title in the article pane. */
	private static String shown(Activity a) {
		return ((TextView) a.findViewById(R.id.wdgHeader).findViewById(R.id.txtTitle)).getText().toString();
	}

	private static void waitForArticle(Activity a, String artid) {
		String title = titleOf(artid);
		waitFor(artid + " in the article pane", () -> title.equals(shown(a)));
	}

	private static View pane(Activity a, int id) {
		return a.findViewById(R.id.frgRight).findViewById(id);
	}

	@Test
	public void newsListFromTheMenu() {
		Intent it = menu(newsDesk(), 0, 1);
		assertEquals("P02", it.getStringExtra("mbc.page_id"));
		NewsActivity news = open(NewsActivity.class, it);
		waitForArticle(news, "d02-1");
		ListView list = (ListView) news.findViewById(R.id.lstLeft);
		// row 0 is the pull header: row 2 is the second article
		tapRow(list, 2);
		assertEquals(titleOf("d02-2"), shown(news));
		assertEquals(article("d02-2").get("author").asText(), ((TextView) pane(news, R.id.txtReporter)).getText().toString());
		tapRow(list, 1);
		assertEquals(titleOf("d02-1"), shown(news));
		tapRow(list, 3);
		assertEquals(titleOf("d02-3"), shown(news));
		// pulling the list down past its header reloads it, which shows its first article again
		pull(list);
		waitForArticle(news, "d02-1");
		// the calendar popup: yesterday's list holds only the article of yesterday
		click(news.findViewById(R.id.titleBar));
		ViewGroup days = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		assertTrue(((TextView) days.getChildAt(2)).getText().toString().contains(((String) days.getChildAt(2).getTag()).substring(6)));
		click(days.getChildAt(2));
		waitForArticle(news, "d02-3");
	}

	@Test
	public void articleOfATileIsShownOrFetched() {
		// a main-screen tile names the page and the article
		Intent tile = new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P02").putExtra("articleid", "d02-2");
		NewsActivity news = open(NewsActivity.class, tile);
		waitForArticle(news, "d02-2");
		// after a reload the first row shows, not an article fetched by an empty id
		pull((ListView) news.findViewById(R.id.lstLeft));
		waitForArticle(news, "d02-1");
		// an article not in the list is fetched with /getarticle
		tile.putExtra("articleid", "h23-1");
		NewsActivity other = open(NewsActivity.class, tile);
		waitForArticle(other, "h23-1");
	}

	@Test
	public void articleActions() {
		NewsActivity news = newsDesk();
		// scrap: saved, then already there
		click(pane(news, R.id.btnScrap));
		assertEquals(app().getString(R.string.inf_scrap_success), ShadowToast.getTextOfLatestToast());
		assertTrue(pane(news, R.id.btnScrap).isSelected());
		assertTrue(new DBAdapter(app()).isAlreadyScrapedArticle("d01-1"));
		click(pane(news, R.id.btnScrap));
		assertEquals(app().getString(R.string.inf_scrap_already), ShadowToast.getTextOfLatestToast());
		// related articles are listed and open in the popup
		ViewGroup related = (ViewGroup) pane(news, R.id.linearArticle);
		assertEquals(article("d01-1").get("related").size(), related.getChildCount());
		assertEquals(titleOf("h23-1"), ((TextView) related.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
		click(related.getChildAt(0));
		Intent popup = nextStarted(news);
		assertEquals(ArticlePopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("h23-1", popup.getStringExtra("mbc.article_id"));
		// share opens the Facebook post screen with the article's address
		click(pane(news, R.id.imgFacebook));
		Intent share = nextStarted(news);
		assertEquals(FacebookPostActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(article("d01-1").get("weburl").asText(), share.getStringExtra("mbc.url"));
	}

	/** A level swipe over the article's text slides the list panel aside, and one back returns it. */
	@Test
	public void levelSwipeSlidesThePanel() {
		NewsActivity news = newsDesk();
		View panel = news.findViewById(R.id.moveLayout);
		swipe(pane(news, R.id.scrArticle), pane(news, R.id.txtContent).getTop() + 5, 700, 400);
		assertEquals(280, panel.getPaddingLeft());
		swipe(pane(news, R.id.scrArticle), pane(news, R.id.txtContent).getTop() + 5, 400, 700);
		assertEquals(480, panel.getPaddingLeft());
	}

	private static void swipe(View v, float y, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrapLimitsAndDuplicates() {
		DBAdapter db = new DBAdapter(app());
		for (int i = 0; i < 29; i++) {
			Article a = new Article();
			a.artid = "old-" + i;
			a.title = "It's " + i;
			db.executeScrapArticle(a);
		}
		NewsActivity news = newsDesk();
		click(pane(news, R.id.btnScrap));
		assertEquals(app().getString(R.string.inf_scrap_success), ShadowToast.getTextOfLatestToast());
		tapRow((ListView) news.findViewById(R.id.lstLeft), 2);
		click(pane(news, R.id.btnScrap));
		assertEquals(app().getString(R.string.inf_scrap_full), ShadowToast.getTextOfLatestToast());
		assertFalse(db.isAlreadyScrapedArticle("d01-2"));
		// a scrapped article is reported as such before the full store
		tapRow((ListView) news.findViewById(R.id.lstLeft), 1);
		click(pane(news, R.id.btnScrap));
		assertEquals(app().getString(R.string.inf_scrap_already), ShadowToast.getTextOfLatestToast());
		// text is stored as written
		SQLiteDatabase sql = new DBHelper(app()).getReadableDatabase();
		assertEquals("It's 0", DatabaseUtils.stringForQuery(sql, "SELECT title FROM scraps WHERE artid = ?", new String[] { "old-0" }));
		sql.close();
	}

	@Test
	public void scrapListFromTheMenu() {
		NewsActivity news = newsDesk();
		click(pane(news, R.id.btnScrap));
		tapRow((ListView) news.findViewById(R.id.lstLeft), 3);
		click(pane(news, R.id.btnScrap));
		Intent it = menu(news, 5, 10);
		assertEquals(ScrapActivity.class.getName(), it.getComponent().getClassName());
		ActivityController<ScrapActivity> c = Robolectric.buildActivity(ScrapActivity.class, it).setup();
		ScrapActivity scraps = c.get();
		TextView desc = (TextView) scraps.findViewById(R.id.txtDesc);
		assertEquals(scraps.getString(R.string.des_scrap, 2), desc.getText().toString());
		ListView list = (ListView) scraps.findViewById(R.id.lstScrap);
		shadowOf(Looper.getMainLooper()).idle();
		// newest first: title, text (without the anchor mark) and date
		View row = list.getChildAt(1);
		assertEquals(titleOf("d01-1"), ((TextView) row.findViewById(R.id.txtTop)).getText().toString());
		assertTrue(article("d01-1").get("text").asText().contains(((TextView) row.findViewById(R.id.txtContent)).getText()));
		assertTrue(((TextView) row.findViewById(R.id.txtDate)).getText().length() > 0);
		// a tap opens the tapped row's article
		tapRow(list, 1);
		assertEquals("d01-1", nextStarted(scraps).getStringExtra("mbc.article_id"));
		tapRow(list, 0);
		assertEquals("d01-3", nextStarted(scraps).getStringExtra("mbc.article_id"));
		// a long press deletes through the context menu; the list and the count follow
		assertTrue(list.getChildAt(0).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(scraps.getString(R.string.des_scrap, 1), desc.getText().toString());
		// a scrap saved on another screen is counted on return
		Article other = new Article();
		other.artid = "d03-2";
		other.title = titleOf("d03-2");
		new DBAdapter(app()).executeScrapArticle(other);
		c.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(scraps.getString(R.string.des_scrap, 2), desc.getText().toString());
		c.pause().stop().destroy();
	}

	@Test
	public void articlePopupById() {
		// as the scrap list opens it
		Intent it = new Intent(app(), ArticlePopupActivity.class).putExtra("mbc.article_id", "d03-2")
				.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivityController<ArticlePopupActivity> c = Robolectric.buildActivity(ArticlePopupActivity.class, it).setup();
		waitForArticle(c.get(), "d03-2");
		assertEquals(article("d03-2").get("text").asText().replace("\n", ""), ((TextView) pane(c.get(), R.id.txtContent)).getText().toString().replace("\n", ""));
		c.newIntent(new Intent(it).putExtra("mbc.article_id", "h23-1"));
		waitForArticle(c.get(), "h23-1");
		// the close button on the popup's bar
		ViewGroup root = (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		click(((ViewGroup) root.getChildAt(0)).getChildAt(1));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void calendarBeforeNine() {
		TimeZone saved = TimeZone.getDefault();
		try {
			for (int hour : new int[] { 5, 15 }) {
				int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
				TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "test"));
				NewsActivity news = open(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P01"));
				click(news.findViewById(R.id.titleBar));
				ViewGroup days = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
				assertEquals(hour >= 9, days.getChildAt(1).isEnabled());
				assertEquals(hour >= 9, days.getChildAt(1).isSelected());
				assertEquals(hour < 9, days.getChildAt(2).isSelected());
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
