/*
 * Checks where the app's navigation leads. Each test first reaches NewsActivity the way the main
 * screen's home button does. One test then walks every group and child of the slide-out menu and
 * compares each started Intent with that child's entry in the PARAM_CHILDS_g string arrays. The
 * other presses the navigation bar's buttons in turn. Utility keeps the menu position in static
 * fields that outlive a test, so @After puts them back to 0.
 */
package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drasato.news.hd.app.LiveBroadcastActivity;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.SettingActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.report.StartActivity;

/** The slide-out group menu and the navigation bar, from the main screen's own path into NewsActivity. */
public class MenuNavigationTest extends AppTest {

	/** The menu position is the app's static state: left as a fresh start has it. */
	@After
	public void resetMenuPosition() {
		Utility.LeftMenugroupPosition = 0;
		Utility.LeftMenuchildPosition = 0;
	}

	/** The main screen as the launcher opens it (push already answered), then its home button. */
	private NewsActivity newsFromMainScreenHome() {
		// Saved before the activity is built, so its creation already sees the answer.
		app().saveApplicationPreference("GCM_PUSH_RECEIVE_INIT", "GCM_YES_INIT");
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// the intro and the guide it opens first
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// The intro and guide Intents were drained above, so the next started Intent is the home
		// button's.
		click(main.findViewById(R.id.btnHome));
		Intent it = nextStarted(main);
		assertEquals(NewsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("P01", it.getStringExtra("mbc.page_id"));
		return Robolectric.buildActivity(NewsActivity.class, it).setup().get();
	}

	@Test
	public void everyMenuChildOpensTheScreenItsTargetNames() throws Exception {
		NewsActivity news = newsFromMainScreenHome();
		ExpandableListView menu = (ExpandableListView) news.findViewById(R.id.lstMenu);
		Resources r = news.getResources();
		String[] groups = r.getStringArray(R.array.MENU_PARENTS);
		// The adapter has six groups.
		assertEquals(6, menu.getExpandableListAdapter().getGroupCount());
		for (int g = 0; g < groups.length; g++) {
			// Each group's labels and targets are the arrays MENU_CHILDS_g and PARAM_CHILDS_g. A
			// missing array makes getStringArray throw and fails the test.
			String[] labels = r.getStringArray(r.getIdentifier("MENU_CHILDS_" + g, "array", news.getPackageName()));
			String[] targets = r.getStringArray(r.getIdentifier("PARAM_CHILDS_" + g, "array", news.getPackageName()));
			assertEquals("group " + g, labels.length, targets.length);
			int groupRow = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
			// A tap on the group row expands it; the child flat positions below are computed only
			// after that.
			menu.performItemClick(menu.getAdapter().getView(groupRow, null, menu), groupRow, g);
			// The previous group must have closed, so only one group stays open as the walk goes
			// on.
			assertTrue(menu.isGroupExpanded(g) && (g == 0 || !menu.isGroupExpanded(g - 1)));
			for (int c = 0; c < labels.length; c++) {
				int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				View row = menu.getAdapter().getView(flat, null, menu);
				assertEquals(labels[c], ((TextView) row).getText().toString());
				menu.performItemClick(row, flat, menu.getAdapter().getItemId(flat));
				Intent it = nextStarted(news);
				// A target whose first part has a dot is a class name, optionally followed by ":"
				// and a page id. For example, "x.Y:Z" must start x.Y with page id "Z". A target
				// without a dot must open NewsActivity with the whole string as page id.
				String[] target = targets[c].split(":");
				String where = g + "/" + c + " " + targets[c];
				if (target[0].contains(".")) {
					assertEquals(where, target[0], it.getComponent().getClassName());
					assertEquals(where, target.length > 1 ? target[1] : null, it.getStringExtra("mbc.page_id"));
				} else {
					assertEquals(where, NewsActivity.class.getName(), it.getComponent().getClassName());
					assertEquals(where, targets[c], it.getStringExtra("mbc.page_id"));
					assertEquals(where, 200, status("http://api-host.example/mobilenews5/news?list_id=" + targets[c]));
				}
				// declared in the manifest, so the start reaches it
				news.getPackageManager().getActivityInfo(it.getComponent(), 0);
				// The started Intent carries the group index under "mbc.selected_group".
				assertEquals(where, g, it.getIntExtra("mbc.selected_group", -1));
			}
		}
	}

	@Test
	public void navigationBarButtonsOpenTheirScreens() {
		NewsActivity news = newsFromMainScreenHome();
		// buttons and screens pair by index; the logo and the home button both lead to
		// Main2Activity.
		int[] buttons = { R.id.btnLive, R.id.btnReport, R.id.btnSetting, R.id.imgLogo, R.id.btnHome };
		Class<?>[] screens = { LiveBroadcastActivity.class, StartActivity.class, SettingActivity.class,
				Main2Activity.class, Main2Activity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(news.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), nextStarted(news).getComponent().getClassName());
		}
		// After the presses, NewsActivity has finished itself.
		assertTrue(news.isFinishing());
	}

	private static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getResponseCode sends the request, and the finally block disconnects even when it
			// throws.
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}
}
