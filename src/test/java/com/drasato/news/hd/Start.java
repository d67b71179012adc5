package com.drasato.news.hd;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.SplashActivity;

/**
 * The start (README), not a test: surefire's normal run leaves it out; run it with
 * {@code mvn -B test -Dtest=Start [-Dstart.orientation=port]}. It plays the device's part only: it
 * launches Main2Activity on a tablet screen (landscape, or portrait with the option) with the
 * stand-in servers of stubs/ up, runs the screens the app starts over itself (the intro plays on the
 * media player, which "plays" any stream for 3 s), lets the main data and images arrive, prints the
 * texts on screen (the dialogs' first) and writes a PNG of the window to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		if ("port".equals(System.getProperty("start.orientation"))) {
			RuntimeEnvironment.setQualifiers("w800dp-h1280dp-port-mdpi");
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), Main2Activity.class);
		System.out.println("[start] " + RuntimeEnvironment.getQualifiers());
		Activity main = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
		Intent it;
		while ((it = shadowOf(main).getNextStartedActivity()) != null) {
			if (it.getComponent().getClassName().equals(SplashActivity.class.getName())) {
				playIntro(it);
			} else {
				System.out.println("[started over the main screen, not shown here] " + it.getComponent().getShortClassName());
			}
		}
		waitFor("the main data", () -> ((TextView) main.findViewById(R.id.txt_headline)).getText().length() > 0);
		idle(2000);

		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				System.out.println("[dialog]");
				printTexts(d.getWindow().getDecorView());
			}
		}
		View decor = main.getWindow().getDecorView();
		System.out.println("[" + main.getLocalClassName() + " " + decor.getWidth() + "x" + decor.getHeight() + "]");
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[window] " + png);
	}

	/** The intro: its surface is created as on a device, and the clip plays to its end. */
	private static void playIntro(Intent it) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, it).setup().get();
		SurfaceView surface = (SurfaceView) splash.findViewById(R.id.surface_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		waitFor("the intro to end", splash::isFinishing);
		System.out.println("[intro played and closed]");
	}

	/** The texts of the shown text views that are on screen (not clipped away), in tree order. */
	private static void printTexts(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
