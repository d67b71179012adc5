package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.alririo.http.AsyncHttpResponseHandler;
import com.alririo.http.RequestParams;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.db.DBHelper;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Articles;
import com.drasato.common.parcel.Page;
import com.drasato.common.parcel.Road;
import com.drasato.common.parcel.Stock;

/** Issue 3: the HTTP client and JsonHelper against the stand-in, and the scraps in the local database. */
public class CoreDataTest extends AppTest {

	/** Records the callbacks of one request and the thread each ran on. */
	private static class Recorder extends AsyncHttpResponseHandler {
		final List<String> calls = new ArrayList<String>();
		String body;

		private void add(String call) {
			calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
		}

		@Override public void onStart() { add("start"); }
		@Override public void onSuccess(String content) { body = content; add("success"); }
		@Override public void onFailure(Throwable error) { add("failure"); }
		@Override public void onFinish() { add("finish"); }

		Recorder await() {
			waitFor("the reply", () -> calls.contains("finish"));
			return this;
		}
	}

	@Test
	public void repliesArriveOnTheMainThreadAndMapOntoTheParcels() throws Exception {
		RequestParams params = HttpHelper.getListParams("P01");
		params.put("date", null);
		params.put("q", "a b&c");
		assertEquals("list_id=P01&q=a+b%26c", params.toString());
		assertEquals("list_id=M99&version=" + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode,
				HttpHelper.getListParams("M99").toString());

		Recorder news = new Recorder();
		HttpHelper.get("/mobilenews5/news", HttpHelper.getListParams("P01"), news);
		assertEquals(List.of("start", "success", "finish"), news.await().calls);
		// one /news body read as Page and, ignoring the keys it does not know, as Articles
		Page page = JsonHelper.parseJsonObject(news.body, Page.class);
		Articles articles = JsonHelper.parseJsonObject(news.body, Articles.class);
		assertEquals("P01", page.title);
		assertTrue(page.articleList.size() > 1);
		assertEquals(page.articleList.get(1).title, articles.articleList.get(1).title);

		Recorder stocks = new Recorder();
		HttpHelper.get("/mobilenews5/information", HttpHelper.getInformationParams("ST"), stocks);
		Map<String, List<Stock>> byKey = JsonHelper.parseJsonListMap(stocks.await().body, Stock.class);
		assertEquals(4, byKey.get("last").size());
		assertNotNull(byKey.get("last").get(3).current);

		Recorder roads = new Recorder();
		HttpHelper.get("/mobilenews5/information", HttpHelper.getInformationParams("TR"), roads);
		assertFalse(JsonHelper.parseJsonArray(roads.await().body, Road.class).isEmpty());

		// a form POST to the upload host; its reply read as a map of strings
		final Map<String, String>[] reply = new Map[1];
		RequestParams transfer = HttpHelper.getReportParams("RequestTransfer");
		transfer.put("jsonData", "{\"reportType\":\"RT00001\",\"userNumber\":\"0101234567\",\"title\":\"a & b\"}");
		HttpHelper.report(transfer, new HttpResponseHandler(app()) {
			@Override
			public void onSuccess(String content) {
				try {
					reply[0] = JsonHelper.parseJsonMap(content);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		waitFor("the transfer reply", () -> reply[0] != null);
		assertEquals("100", reply[0].get("retCode"));
		assertTrue(Integer.parseInt(reply[0].get("reportId")) > 0);
		// callers compare retCode with "100" whether the server sends it as a number or a string
		assertEquals("100", JsonHelper.parseJsonMap("{\"retCode\":100,\"x\":null}").get("retCode"));
	}

	@Test
	public void failedRequestsShowTheirMessage() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// an error status with a body: onFailure(String)
		HttpHelper.get("/mobilenews5/getarticle", HttpHelper.getArticleParams("no-such-article"), new HttpResponseHandler(screen));
		String expected = screen.getString(com.drasato.common.R.string.err_default);
		waitFor("the error dialog", () -> expected.equals(shownMessage()));
		ShadowDialog.getLatestDialog().dismiss();

		// no connection at all (a host the hosts file does not name): onFailure(Throwable)
		Recorder unknown = new Recorder();
		HttpHelper.get("http://unknown-host.example/", unknown);
		assertEquals(List.of("start", "failure", "finish"), unknown.await().calls);
		HttpHelper.get("http://unknown-host.example/", new HttpResponseHandler(screen));
		String network = screen.getString(com.drasato.common.R.string.err_network_error);
		waitFor("the network dialog", () -> network.equals(shownMessage()));
	}

	@Test
	public void aScrapIsKeptOnceAndThirtyAtMost() {
		DBAdapter db = new DBAdapter(app());
		// the checks ArticleFragment makes before it stores a scrap, in its order
		Article first = article("a-0");
		assertFalse(db.isAlreadyScrapedArticle(first.artid));
		assertFalse(db.isFullScrapedArticle());
		assertTrue(db.executeScrapArticle(first));
		assertTrue(db.isAlreadyScrapedArticle(first.artid));
		for (int i = 1; !db.isFullScrapedArticle(); i++) {
			assertTrue(db.executeScrapArticle(article("a-" + i)));
		}
		SQLiteDatabase d = new DBHelper(app()).getReadableDatabase();
		Cursor c = d.rawQuery(app().getString(com.drasato.common.R.string.query_scraps_select_all), null);
		assertEquals(30, c.getCount());
		c.moveToLast();
		assertEquals("It's a-0", c.getString(4));
		c.close();
		d.close();
	}

	private static Article article(String id) {
		Article a = new Article();
		a.artid = id;
		a.title = "It's " + id;
		a.text = "text";
		a.date = "20240101";
		return a;
	}

	/** The message of the alert on screen, or null. */
	private static String shownMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (!(d instanceof AlertDialog) || !d.isShowing()) {
			return null;
		}
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}
