package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.widget.TextView;

import com.alririo.http.AsyncHttpResponseHandler;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Articles;
import com.drasato.common.parcel.Page;
import com.drasato.common.parcel.Stock;

/**
 * The HTTP client and JsonHelper against the stand-in (issue 3), and the message a failed request
 * shows.
 */
public class CoreDataTest extends AppTest {

	/** Records the callbacks of one request, each marked when it ran off the main thread. */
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
		// the hot issue board's request
		Recorder news = new Recorder();
		HttpHelper.get("/mobilenews5/news", HttpHelper.getListParams("H26", 0), news);
		assertEquals(List.of("start", "success", "finish"), news.await().calls);
		// one /news body read as Page and, ignoring the keys it does not know, as Articles
		Page page = JsonHelper.parseJsonObject(news.body, Page.class);
		Articles articles = JsonHelper.parseJsonObject(news.body, Articles.class);
		assertEquals("H26", page.title);
		assertTrue(page.articleList.size() > 1);
		assertEquals(page.articleList.get(1).title, articles.articleList.get(1).title);

		// an error status reaches onFailure, then onFinish
		Recorder missing = new Recorder();
		HttpHelper.get("/mobilenews5/getarticle", HttpHelper.getArticleParams("no-such-article"), missing);
		assertEquals(List.of("start", "failure", "finish"), missing.await().calls);

		// the stock lists by key, as the finance screen reads them
		Recorder stocks = new Recorder();
		HttpHelper.get("/mobilenews5/information", HttpHelper.getInformationParams("ST"), stocks);
		Map<String, List<Stock>> byKey = JsonHelper.parseJsonListMap(stocks.await().body, Stock.class);
		assertEquals(4, byKey.get("last").size());
		assertNotNull(byKey.get("last").get(3).current);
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
		HttpHelper.get("http://unknown-host.example/", new HttpResponseHandler(screen));
		String network = screen.getString(com.drasato.common.R.string.err_network_error);
		waitFor("the network dialog", () -> network.equals(shownMessage()));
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
