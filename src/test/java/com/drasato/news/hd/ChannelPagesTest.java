package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.NewsHotActivity;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.channel.HotIssueDesignActivity;
import com.drasato.news.hd.app.channel.NewsAfterActivity;
import com.drasato.news.hd.app.channel.WagulContentActivity2;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.app.hot.OldNewsActivity;

/** Hot issues and hot news, old news, news-after and the channel grids. */
public class ChannelPagesTest extends AppTest {

	private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent it) {
		// setup() takes the activity through creation to resumed and visible, so its views exist
		// when the test reads them.
		return Robolectric.buildActivity(type, it).setup();
	}

	/** The screen the navigation bar's home button opens from the main screen: a menu to start from. */
	private static NewsActivity newsDesk() {
		// "P01" is the page the main screen's home button sends, as MenuNavigationTest checks.
		return open(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P01")).get();
	}

	/** The title in the header of the pane with that id. */
	private static String shown(Activity a, int paneId) {
		// The pane's header part is found first and its txtTitle inside it; a pane without that
		// header makes the lookup throw and fails the test.
		return ((TextView) a.findViewById(paneId).findViewById(R.id.wdgHeader).findViewById(R.id.txtTitle)).getText().toString();
	}

	private static void waitForArticle(Activity a, int paneId, String artid) {
		String title = titleOf(artid);
		// The expected title is read from stubs once; waitFor then polls while running the main
		// looper, failing after 15 s.
		waitFor(artid + " in the pane", () -> title.equals(shown(a, paneId)));
	}

	private static void assertOpens(Class<?> type, Intent it) {
		// Only the class name of the Intent's component is compared, not its package.
		assertEquals(type.getName(), it.getComponent().getClassName());
	}

	@Test
	public void hotIssueBoardOpensHotNews() {
		NewsActivity host = newsDesk();
		// Group 3, child 4 of the menu, both counted from 0.
		Intent it = menu(host, 3, 4);
		assertOpens(HotIssueDesignActivity.class, it);
		HotIssueDesignActivity board = open(HotIssueDesignActivity.class, it).get();
		int[] tiles = { R.id.wdg1, R.id.wdg2, R.id.wdg3, R.id.wdg4, R.id.wdg5, R.id.wdg6 };
		int[] lists = { R.string.param_hot_issue_01, R.string.param_hot_issue_02, R.string.param_hot_issue_03,
				R.string.param_hot_issue_04, R.string.param_hot_issue_05, R.string.param_hot_issue_06 };
		TextView last = (TextView) board.findViewById(R.id.wdg6).findViewById(R.id.txtTitle);
		// Tile n shows article h26-n, so the sixth title appearing means all six tiles have
		// loaded.
		waitFor("six hot issues", () -> titleOf("h26-6").equals(last.getText().toString()));
		// the photos are kept in the metro folder for the next visit
		File kept = new File(app().getMetroExternalStorageDir(), "metro_hot_issue_1.jpg");
		// The photo is saved asynchronously, so the file's existence is polled rather than checked
		// once.
		waitFor("the kept photo", kept::exists);
		// each tile's tag names its list, whose third character is its slot in the board's list
		Intent[] opened = new Intent[6];
		// n runs from 1 to match the "h26-n" suffix, while the arrays are indexed by n - 1.
		for (int n = 1; n <= 6; n++) {
			click(board.findViewById(tiles[n - 1]));
			opened[n - 1] = nextStarted(board);
			assertOpens(NewsHotActivity.class, opened[n - 1]);
			assertEquals(board.getString(lists[n - 1]), opened[n - 1].getStringExtra("mbc.page_id"));
			assertEquals(titleOf("h26-" + n), opened[n - 1].getStringExtra("mbc.title"));
		}
		// The third tile's Intent, whose title is h26-3.
		ActivityController<NewsHotActivity> c = open(NewsHotActivity.class, opened[2]);
		NewsHotActivity hot = c.get();
		TextView barTitle = (TextView) hot.findViewById(R.id.titleBar).findViewById(R.id.txtTitle);
		assertEquals(titleOf("h26-3"), barTitle.getText().toString());
		// The hot list's first article fills the right pane: d01-3.
		waitForArticle(hot, R.id.frgRight, "d01-3");
		ListView list = (ListView) hot.findViewById(R.id.lstLeft);
		tapRow(list, 2);
		// Checked without waiting: a tap on a loaded row fills the pane at once, here with s01-1
		// from row 2.
		assertEquals(titleOf("s01-1"), shown(hot, R.id.frgRight));
		// The pull reloads the list, and the pane goes back to its first article d01-3.
		pull(list);
		waitForArticle(hot, R.id.frgRight, "d01-3");
		// another tile brings the same screen back with its own list and title
		c.newIntent(opened[4]);
		waitForArticle(hot, R.id.frgRight, "d01-4");
		assertEquals(titleOf("h26-5"), barTitle.getText().toString());
	}

	@Test
	public void oldNewsKeepsThreeArticles() {
		Intent it = menu(newsDesk(), 3, 3);
		assertOpens(OldNewsActivity.class, it);
		// The menu row sends the page id H12.
		assertEquals("H12", it.getStringExtra("mbc.page_id"));
		OldNewsActivity old = open(OldNewsActivity.class, it).get();
		waitForArticle(old, R.id.frgRight, "h12-1");
		ListView list = (ListView) old.findViewById(R.id.lstLeft);
		// The stubs hold more H12 articles than this (h12-4 is used below), yet the list keeps
		// three.
		assertEquals(3, list.getAdapter().getCount());
		tapRow(list, 1);
		assertEquals(titleOf("h12-2"), shown(old, R.id.frgRight));
		View pane = old.findViewById(R.id.frgRight);
		// The body view shows the article's text field as is.
		assertEquals(article("h12-2").get("text").asText(), ((TextView) pane.findViewById(R.id.txtContent)).getText().toString());
		click(pane.findViewById(R.id.imgPhoto));
		Intent video = nextStarted(old);
		assertOpens(VideoPlayActivity.class, video);
		assertEquals(article("h12-2").get("vodurl").asText(), video.getStringExtra("mbc.url"));
		// a main-screen tile names its article: one of the three is shown, one past them is cut
		Intent tile = new Intent(app(), OldNewsActivity.class).putExtra("mbc.page_id", "H12");
		waitForArticle(open(OldNewsActivity.class, new Intent(tile).putExtra("articleid", "h12-2")).get(), R.id.frgRight, "h12-2");
		// h12-4 is past the three kept articles, so the screen falls back to the first row, h12-1.
		waitForArticle(open(OldNewsActivity.class, new Intent(tile).putExtra("articleid", "h12-4")).get(), R.id.frgRight, "h12-1");
	}

	@Test
	public void newsAfterShowsTheFollowUpAndItsArticle() {
		// Group 3, child 5.
		Intent it = menu(newsDesk(), 3, 5);
		assertOpens(NewsAfterActivity.class, it);
		NewsAfterActivity after = open(NewsAfterActivity.class, it).get();
		View pane = after.findViewById(R.id.frgRight);
		TextView talk = (TextView) pane.findViewById(R.id.txtTalkTitle);
		waitFor("the follow-up", () -> titleOf("h23-1").equals(talk.getText().toString()));
		// The follow-up's SNS icon is shown.
		assertEquals(View.VISIBLE, pane.findViewById(R.id.imgIconSNS).getVisibility());
		assertEquals(article("h23-1").get("text").asText(), ((TextView) pane.findViewById(R.id.txtTalkContent)).getText().toString());
		// the original article in the header, with scrap
		assertEquals(titleOf("d01-1"), shown(after, R.id.frgRight));
		click(pane.findViewById(R.id.btnScrap));
		// The scrap is confirmed by the latest toast's text, and the button turns selected.
		assertEquals(app().getString(R.string.inf_scrap_success), ShadowToast.getTextOfLatestToast());
		assertTrue(pane.findViewById(R.id.btnScrap).isSelected());
		// the original article opens in the news screen
		click(pane.findViewById(R.id.layArticle));
		Intent news = nextStarted(after);
		assertOpens(NewsActivity.class, news);
		assertEquals("d01-1", news.getStringExtra("articleid"));
		waitForArticle(open(NewsActivity.class, news).get(), R.id.frgRight, "d01-1");
		// The photo belongs to the original article, so the player gets d01-1's vodurl.
		click(pane.findViewById(R.id.imgPhoto));
		Intent play = nextStarted(after);
		assertOpens(VideoPlayActivity.class, play);
		assertEquals(article("d01-1").get("vodurl").asText(), play.getStringExtra("mbc.url"));
		// the second follow-up
		tapRow((ListView) after.findViewById(R.id.lstLeft), 1);
		assertEquals(titleOf("h23-2"), talk.getText().toString());
		assertEquals(titleOf("d02-1"), shown(after, R.id.frgRight));
		// back on the first, the button shows the scrap it stored
		tapRow((ListView) after.findViewById(R.id.lstLeft), 0);
		// The selection comes from the stored scrap, not from the earlier click.
		assertTrue(pane.findViewById(R.id.btnScrap).isSelected());
	}

	@Test
	public void channelGridOpensItsItems() {
		// Group 5, child 9.
		Intent it = menu(newsDesk(), 5, 9);
		assertOpens(WagulListActivity2.class, it);
		ActivityController<WagulListActivity2> list = open(WagulListActivity2.class, it);
		GridView grid = (GridView) list.get().findViewById(R.id.grdView);
		// The adapter is set asynchronously, so the wait checks for null before counting its three
		// items.
		waitFor("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		tapRow(grid, 1);
		// nextStarted removes the Intent it returns, so each tap's Intent is captured before the
		// next tap.
		Intent first = nextStarted(list.get());
		assertOpens(WagulContentActivity2.class, first);
		tapRow(grid, 2);
		Intent second = nextStarted(list.get());
		ActivityController<WagulContentActivity2> c = open(WagulContentActivity2.class, first);
		// Grid row n opens item m03-(n+1): row 1 gives m03-2.
		waitForArticle(c.get(), R.id.frgWagulContent, "m03-2");
		GridView drawer = (GridView) c.get().findViewById(R.id.grdView);
		// The content screen's own drawer grid lists the same three items.
		assertEquals(3, drawer.getAdapter().getCount());
		// the list brings the content screen back for another item
		c.newIntent(second);
		waitForArticle(c.get(), R.id.frgWagulContent, "m03-3");
		tapRow(drawer, 0);
		// A tap in the drawer switches the item at once, here to row 0's m03-1.
		assertEquals(titleOf("m03-1"), shown(c.get(), R.id.frgWagulContent));
	}

	@Test
	public void gridColumnsFollowTheOrientation() {
		// Opened directly with page H13, without the menu.
		ActivityController<WagulListActivity2> c = open(WagulListActivity2.class,
				new Intent(app(), WagulListActivity2.class).putExtra("mbc.page_id", "H13"));
		GridView grid = (GridView) c.get().findViewById(R.id.grdView);
		// Four columns under the class's landscape qualifiers.
		assertEquals(4, grid.getNumColumns());
		// "+port" replaces the orientation qualifier and keeps the rest.
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
		// The activity may be recreated by the configuration change, so the grid is looked up
		// again through c.get().
		assertEquals(2, ((GridView) c.get().findViewById(R.id.grdView)).getNumColumns());
	}
}
