package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alririo.widget.HorizontalSlidingDrawer;
import com.alririo.widget.PullListView;
import com.alririo.widget.TextDrawable;
import com.drasato.news.hd.adapter.grid.MainLandNewsGridAdapterByArray;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.WagulContentActivity2;

/**
 * The widgets as their screens use them: the news list's pull header (NewsActivity), the page dots
 * of the portrait main screen (Main2Activity) and the drawer of the channel content screen; the
 * text drawable and the article grid adapter on their own.
 */
public class WidgetTest extends AppTest {

	/** A text drawable made before it has bounds draws its text once they are set. */
	@Test
	public void textDrawableFitsTextToLaterBounds() {
		TextDrawable text = new TextDrawable("headline");
		text.setBounds(0, 0, 400, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
		text.draw(canvas);
		assertEquals("headline", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	/** A grid adapter made without articles gives an empty grid. */
	@Test
	public void articleGridWithoutArticlesIsEmpty() {
		GridView grid = new GridView(app());
		grid.setAdapter(new MainLandNewsGridAdapterByArray(app()));
		assertEquals(0, grid.getCount());
	}

	@Test
	public void pullHeaderStates() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("mbc.page_id", "P01")).setup().get();
		PullListView list = (PullListView) news.findViewById(R.id.lstLeft);
		TextView label = (TextView) list.findViewById(R.id.pull_to_refresh_text);
		waitFor("the list", () -> list.getCount() > 2);
		String tap = news.getString(R.string.pull_to_refresh_tap_label), pull = news.getString(R.string.pull_to_refresh_pull_label);
		assertEquals(tap, label.getText().toString());
		int h = list.getChildAt(0).getHeight();
		// pulled less than the header's height and let go: nothing reloads
		drag(list, MotionEvent.ACTION_DOWN, 100, 10);
		drag(list, MotionEvent.ACTION_MOVE, 100, 10);
		drag(list, MotionEvent.ACTION_MOVE, 100, 10 + h);
		assertEquals(pull, label.getText().toString());
		drag(list, MotionEvent.ACTION_UP, 100, 10 + h);
		assertEquals(tap, label.getText().toString());
		// pulled far: release, refreshing, and back at rest when the reply is in
		drag(list, MotionEvent.ACTION_DOWN, 100, 10);
		drag(list, MotionEvent.ACTION_MOVE, 100, 10);
		drag(list, MotionEvent.ACTION_MOVE, 100, 10 + h);
		drag(list, MotionEvent.ACTION_MOVE, 100, 10 + h * 3);
		assertEquals(news.getString(R.string.pull_to_refresh_release_label), label.getText().toString());
		drag(list, MotionEvent.ACTION_UP, 100, 10 + h * 3);
		assertEquals(news.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		waitFor("the reloaded list", () -> tap.equals(label.getText().toString()));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void dotsFollowTheirPagers() {
		Main2Activity.PORT_PAGE_POSITION = 0;
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		ViewPager top = (ViewPager) main.findViewById(R.id.layTopPager), news = (ViewPager) main.findViewById(R.id.layMainPager);
		View topDots = main.findViewById(R.id.topIndicator), newsDots = main.findViewById(R.id.bottomIndicator);
		waitFor("the pages", () -> top.getAdapter().getCount() > 2 && news.getAdapter().getCount() > 1);
		idle(100);
		assertEquals(0, filledDot(topDots, top.getAdapter().getCount()), 0.01);
		top.setCurrentItem(2, false);
		assertEquals(2, filledDot(topDots, top.getAdapter().getCount()), 0.01);

		// the news pager's page goes on to the screen's own listener
		news.setCurrentItem(1, false);
		assertEquals(1, filledDot(newsDots, news.getAdapter().getCount()), 0.01);
		assertEquals(1, Main2Activity.PORT_PAGE_POSITION);
		// half a page dragged on: the filled dot stands half way to the next
		news.beginFakeDrag();
		news.fakeDragBy(-news.getWidth() / 2f);
		assertEquals(1.5, filledDot(newsDots, news.getAdapter().getCount()), 0.05);
		news.endFakeDrag();
	}

	@Test
	public void drawerOpensAndClosesOnItsHandle() {
		Intent it = new Intent(app(), WagulContentActivity2.class).putExtra("mbc.page_id", "H11");
		WagulContentActivity2 screen = Robolectric.buildActivity(WagulContentActivity2.class, it).setup().get();
		HorizontalSlidingDrawer drawer = (HorizontalSlidingDrawer) screen.findViewById(R.id.wdgDrawer);
		View handle = screen.findViewById(R.id.imgHandle), content = screen.findViewById(R.id.content);
		idle(100);
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(drawer.getWidth(), handle.getRight());

		tap(drawer, handle);
		waitFor("the drawer to open", () -> handle.getLeft() == 0);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(drawer.getWidth(), content.getRight());
		tap(drawer, handle);
		waitFor("the drawer to close", () -> content.getVisibility() == View.GONE);
		assertEquals(drawer.getWidth(), handle.getRight());

		// dragged most of the way and let go: it settles open; the screen's close() shuts it
		float y = handle.getTop() + handle.getHeight() / 2f, x = handle.getLeft() + handle.getWidth() / 2f;
		drag(drawer, MotionEvent.ACTION_DOWN, x, y);
		drag(drawer, MotionEvent.ACTION_MOVE, x - drawer.getWidth() / 2f, y);
		drag(drawer, MotionEvent.ACTION_MOVE, x - drawer.getWidth() * 0.8f, y);
		drag(drawer, MotionEvent.ACTION_UP, x - drawer.getWidth() * 0.8f, y);
		waitFor("the drawer to settle open", () -> handle.getLeft() == 0);
		drawer.close();
		idle(100);
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(drawer.getWidth(), handle.getRight());
	}

	/**
	 * Draws the dots and checks one ring per page; gives where the filled dot stands, in pages
	 * from the first ring.
	 */
	private static double filledDot(View dots, int pages) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888));
		dots.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		float[] rings = new float[pages];
		float fill = Float.NaN;
		int n = 0;
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			ShadowCanvas.CirclePaintHistoryEvent c = drawn.getDrawnCircle(i);
			if (c.paint.getStyle() == Paint.Style.STROKE) {
				rings[n++] = c.centerX;
			} else {
				fill = c.centerX;
			}
		}
		assertEquals(pages, n);
		return (fill - rings[0]) / (rings[1] - rings[0]);
	}

	private static void drag(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void tap(View drawer, View handle) {
		float x = handle.getLeft() + handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f;
		drag(drawer, MotionEvent.ACTION_DOWN, x, y);
		drag(drawer, MotionEvent.ACTION_UP, x, y);
	}
}
