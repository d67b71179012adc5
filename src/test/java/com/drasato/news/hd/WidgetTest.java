package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririo.widget.CirclePageIndicator;
import com.alririo.widget.HorizontalSlidingDrawer;
import com.alririo.widget.PullListView;
import com.drasato.news.hd.app.channel.WagulContentActivity2;

/** Issue 4: the pull-to-refresh list, the page dots and the sliding drawer. */
public class WidgetTest extends AppTest {

	@Test
	public void pullHeaderStatesAndTheRowShift() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PullListView list = new PullListView(screen);
		screen.setContentView(list);
		final int[] refreshes = { 0 }, scrolls = { 0 };
		final List<Object> tapped = new ArrayList<Object>();
		list.setOnRefreshListener(() -> refreshes[0]++);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int first, int visible, int total) { scrolls[0]++; }
		});
		list.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> tapped.add(parent.getItemAtPosition(position)));
		list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, List.of("one", "two", "three")));
		idle(100);
		TextView label = (TextView) list.findViewById(com.drasato.common.R.id.pull_to_refresh_text);
		assertEquals(screen.getString(com.drasato.common.R.string.pull_to_refresh_tap_label), label.getText().toString());
		assertTrue("the screen's scroll listener gets its calls", scrolls[0] > 0);

		// a short pull, a long one, letting go: refresh; the owner completes it
		int h = list.getChildAt(0).getHeight();
		touch(list, MotionEvent.ACTION_DOWN, 5);
		touch(list, MotionEvent.ACTION_MOVE, 10);
		touch(list, MotionEvent.ACTION_MOVE, 10 + h / 2);
		assertEquals(screen.getString(com.drasato.common.R.string.pull_to_refresh_pull_label), label.getText().toString());
		touch(list, MotionEvent.ACTION_MOVE, 10 + h * 3);
		assertEquals(screen.getString(com.drasato.common.R.string.pull_to_refresh_release_label), label.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 10 + h * 3);
		assertEquals(1, refreshes[0]);
		assertEquals(screen.getString(com.drasato.common.R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		list.onRefreshComplete();
		assertEquals(screen.getString(com.drasato.common.R.string.pull_to_refresh_tap_label), label.getText().toString());

		// the header is row 0: the first item is at position 1, as NewsActivity counts
		assertEquals(4, list.getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(List.of("one"), tapped);
	}

	@Test
	public void dotsFollowThePager() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(screen);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewPager pager = new ViewPager(screen);
		CirclePageIndicator dots = new CirclePageIndicator(screen);
		root.addView(dots, new LinearLayout.LayoutParams(-1, -2));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
		screen.setContentView(root);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 3; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public Object instantiateItem(ViewGroup c, int i) { View v = new View(screen); c.addView(v); return v; }
			public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
		});
		final List<Integer> selected = new ArrayList<Integer>();
		dots.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) { selected.add(position); }
		});
		dots.setViewPager(pager);
		idle(100);

		float[] x = filledDot(dots);
		assertEquals("one dot per page", 4, x.length);
		assertEquals(x[0], x[3], 0.01);
		pager.setCurrentItem(2, false);
		x = filledDot(dots);
		assertEquals(x[2], x[3], 0.01);
		assertEquals(List.of(2), selected);
		// half a page dragged back: the filled dot stands between the two
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() / 2);
		x = filledDot(dots);
		assertEquals((x[1] + x[2]) / 2, x[3], 1);
		pager.endFakeDrag();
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

	/** Centre x of each stroked dot and, last, of the filled one, as the indicator draws them. */
	private static float[] filledDot(View dots) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888));
		dots.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		float[] x = new float[drawn.getCirclePaintHistoryCount()];
		for (int i = 0; i < x.length; i++) {
			x[i] = drawn.getDrawnCircle(i).centerX;
		}
		return x;
	}

	private static void touch(View v, int action, float y) {
		drag(v, action, v.getWidth() / 2f, y);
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
