package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririo.widget.HorizontalSlidingDrawer;
import com.drasato.news.hd.app.channel.WagulContentActivity2;

/** The sliding drawer of the channel content screen (J17): its handle opens and closes it. */
public class WidgetTest extends AppTest {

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
