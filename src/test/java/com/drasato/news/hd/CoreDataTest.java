package com.drasato.news.hd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;

/** The message a failed request shows. */
public class CoreDataTest extends AppTest {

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
