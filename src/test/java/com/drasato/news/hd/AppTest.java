package com.drasato.news.hd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.drasato.common.MainApplication;
import com.drasato.stub.StubServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the app's tests: a tablet screen in landscape and the stand-in servers of stubs/ on the
 * address the hosts file gives the app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

	protected static StubServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		if (sServer == null) {
			sServer = new StubServer();
			sServer.start();
		}
	}

	protected static MainApplication app() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (posted and delayed tasks) until the condition holds, 15 s at most. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper run for the given time (delayed tasks included). */
	protected static void idle(long ms) {
		waitFor("nothing", new BooleanSupplier() {
			long end = System.currentTimeMillis() + ms;
			public boolean getAsBoolean() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The activity the given one started last, or fails. */
	protected static Intent nextStarted(Activity activity) {
		Intent it = shadowOf(activity).getNextStartedActivity();
		if (it == null) {
			fail("no activity was started");
		}
		return it;
	}

	protected static void click(View v) {
		if (!v.performClick()) {
			fail("view has no click listener: " + v);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu's row of that group and child and returns the screen it starts. */
	protected static Intent menu(Activity host, int group, int child) {
		ExpandableListView menu = (ExpandableListView) host.findViewById(R.id.lstMenu);
		menu.expandGroup(group);
		int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		menu.setSelection(flat);
		shadowOf(Looper.getMainLooper()).idle();
		menu.performItemClick(menu.getChildAt(flat - menu.getFirstVisiblePosition()), flat, menu.getItemIdAtPosition(flat));
		return nextStarted(host);
	}

	/** The stand-in's article of that id (stubs/data). */
	protected static JsonNode article(String artid) {
		try {
			for (JsonNode a : new ObjectMapper().readTree(new File("stubs/data/articles.json")).get("articles")) {
				if (a.get("artid").asText().equals(artid)) return a;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException(artid);
	}

	protected static String titleOf(String artid) {
		return article(artid).get("title").asText();
	}

	protected static void tapRow(AbsListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulls the list down from its top, well past the pull header, and lets go. */
	protected static void pull(AbsListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 610; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
	}
}
