/*
 * Holds shared screen metrics and small helpers behind one lazily created instance. Each
 * getInstance call stores the given Context, re-reads the default display and clears the cached
 * width and height, so the next getDeviceWidth or getDeviceHeight measures again. Landscape
 * proportions are assumed: the longer side is the width. The scale factors pixelGab and
 * pixelGabPort derive from those sizes. The other helpers map program codes to left-menu positions
 * kept in static fields, read JSON strings leniently, stamp the current time as a 14-digit number,
 * and measure touch distances and swipe directions.
 */
package com.drasato.news.hd.app.main;

import android.content.Context;
import android.util.FloatMath;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Utility{
	private static String LOG_TAG = Utility.class.getSimpleName();
	private static Utility singleton = null;
	/**
	 * Static, so every caller shares the Context from the most recent getInstance call; the size
	 * getters read it whenever display is null.
	 */
	private static Context context = null;
	private static int nOrientation = -1;
	/**
	 * -1 marks a size as not yet measured. Any negative value makes the getters query the display
	 * again.
	 */
	private static int deviceWidth = -1, deviceHeight = -1;
	private static Display display = null;
	/**
	 * Written only by getProgramCode, when it recognises a code; left untouched when the code is
	 * not recognised.
	 */
	public static int LeftMenugroupPosition = 0;
	public static int LeftMenuchildPosition = 0;

	public static boolean isMainDataLoad = false;

	/**
	 * Kept in the same 14-digit yyyyMMddHHmmss layout that getNowDateTimeLong returns, so the two
	 * can be compared as plain numbers.
	 */
	public static Long nLastDataTime = 20121201130303L;

	public static String MainNewsData = "";

	public static Utility getInstance(final Context c) {
		context = c;
		LOG_TAG = context.getPackageName();
		// context must be assigned before this line, because the constructor calls the size
		// getters, which may fetch the display through it.
		if (singleton == null)
			singleton = new Utility();
		// Clearing here, after construction, drops the sizes the constructor measured, so the next
		// getter call measures afresh with the new display.
		deviceWidth = -1;
		deviceHeight = -1;
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return singleton;
	}
	/**
	 * Same as the one-argument overload, but also records the orientation in nOrientation.
	 */
	public static Utility getInstance(final Context c, int orientation) {
		context = c;
		nOrientation = orientation;
		LOG_TAG = context.getPackageName();
		if (singleton == null)
			singleton = new Utility();
		deviceWidth = -1;
		deviceHeight = -1;
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return singleton;
	}


	/**
	 * Overrides the measured sizes. With non-negative values the getters return these without
	 * touching the display, until the next getInstance call clears them.
	 */
	public void setDeviceRec(int width, int height) {
		deviceWidth = width;
		deviceHeight = height;
	}


	public int getDeviceWidth() {
		if (deviceWidth < 0) {
			if (display == null)
				display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();

			// the longer side is taken as the width
			if (display.getWidth() > display.getHeight()) {
				deviceWidth = display.getWidth();
			} else {
				deviceWidth = display.getHeight();
			}
		}

		// Integer arithmetic runs before the float assignment, so the scale is truncated: a 1280
		// px width gives 128000 / 1024 = 125, while 800 px gives 78 rather than 78.125. It is
		// recomputed on every call, even when the width is cached.
		pixelGab = deviceWidth * 100 / 1024;
		return deviceWidth;
	}

	public int getDeviceHeight() {
		if (deviceHeight < 0) {
			if (display == null)
				display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();

			// Mirrors getDeviceWidth but takes the shorter side, so an 800 x 1280 portrait display
			// reports a height of 800, just as the landscape one would.
			if (display.getWidth() > display.getHeight()) {
				deviceHeight = display.getHeight();
			} else {
				deviceHeight = display.getWidth();
			}

		}
		return deviceHeight;
	}

	public float pixelGab;
	public float pixelGabPort;

	public Utility() {
		// Both factors use int division, so a height of 800 gives pixelGabPort 80000 / 600 = 133,
		// not 133.33. The pixelGab value is assigned again inside getDeviceWidth.
		pixelGab = getDeviceWidth() * 100 / 1024;
		pixelGabPort = getDeviceHeight() * 100 / 600;
	}
	public float fDownX = 0f, fDownY = 0f;
	
	
	
	/**
	 * Two chained lookups. First the input is matched case-insensitively to a code, then that code
	 * picks the group and child positions in the left menu; in each chain the first matching
	 * branch wins. For example, "W05" becomes "P15", which sets group 1 child 4, and "m01" becomes
	 * "H11", giving group 5 child 0. Unmatched input returns "" and leaves the positions as they
	 * were. program must not be null, since toLowerCase is called on it.
	 */
	public String getProgramCode(String program)
	{
		String code = "";
		if (program.toLowerCase().equals("d01")) {
			code = "P01";
		} else if (program.toLowerCase().equals("d02")) {
			code = "P02";
		} else if (program.toLowerCase().equals("d03")) {
			code = "P03";
		} else if (program.toLowerCase().equals("s06")) {
			code = "S06";
		} else if (program.toLowerCase().equals("s07")) {
			code = "S07";
		} else if (program.toLowerCase().equals("s08")) {
			code = "S08";
		} else if (program.toLowerCase().equals("s03")) {
			code = "S03";
		} else if (program.toLowerCase().equals("s05")) {
			code = "S05";
		} else if (program.toLowerCase().equals("s02")) {
			code = "S02";
		} else if (program.toLowerCase().equals("s01")) {
			code = "S01";
		} else if (program.toLowerCase().equals("w01")) {
			code = "P11";
		} else if (program.toLowerCase().equals("w02")) {
			code = "P12";
		} else if (program.toLowerCase().equals("w03")) {
			code = "P13";
		} else if (program.toLowerCase().equals("w04")) {
			code = "P14";
		} else if (program.toLowerCase().equals("w06")) {
			code = "P16";
		} else if (program.toLowerCase().equals("w05")) {
			code = "P15";
		} else if (program.toLowerCase().equals("r01")) {
			code = "R01";
		} else if (program.toLowerCase().equals("r02")) {
			code = "R02";
		} else if (program.toLowerCase().equals("r03")) {
			code = "R03";
		} else if (program.toLowerCase().equals("h01")) {
			code = "H01";
		} else if (program.toLowerCase().equals("h02")) {
			code = "H02";
		} else if (program.toLowerCase().equals("h03")) {
			code = "H03";
		} else if (program.toLowerCase().equals("h05")) {
			code = "H05";
		} else if (program.toLowerCase().equals("h06")) {
			code = "H06";
		} else if (program.toLowerCase().equals("h07")) {
			code = "H07";
		} else if (program.toLowerCase().equals("h09")) {
			code = "H09";
		} else if (program.toLowerCase().equals("h12")) {
			code = "H12";
		} else if (program.toLowerCase().equals("h26")) {
			code = "H26";
		} else if (program.toLowerCase().equals("h04")) {
			code = "H04";
		} else if (program.toLowerCase().equals("m01")) {
			code = "H11";
		} else if (program.toLowerCase().equals("h23")) {
			code = "H23";
		} else if (program.toLowerCase().equals("m02")) {
			code = "H08";
		} else if (program.toLowerCase().equals("m03")) {
			code = "H13";
		} else if (program.toLowerCase().equals("m09")) {
			code = "S09";
		} else if (program.toLowerCase().equals("m14")) {
			code = "H14";
		} else if (program.toLowerCase().equals("h27")) {
			code = "H27";
		}
		if (code.toLowerCase().equals("p01")) {
			LeftMenugroupPosition = 0;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("p02")) {
			LeftMenugroupPosition = 0;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("p03")) {
			LeftMenugroupPosition = 0;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("p07")) {
			LeftMenugroupPosition = 0;
			LeftMenuchildPosition = 3;
		}
		else if (code.toLowerCase().equals("p11")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("p12")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("p13")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("p14")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("p15")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 4;
		} else if (code.toLowerCase().equals("p16")) {
			LeftMenugroupPosition = 1;
			LeftMenuchildPosition = 5;
		}
		else if (code.toLowerCase().equals("s03")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("s05")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("s01")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("s02")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("s07")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 4;
		} else if (code.toLowerCase().equals("s06")) {
			LeftMenugroupPosition = 2;
			LeftMenuchildPosition = 5;
		}
		else if (code.toLowerCase().equals("s09")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("h14")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 1;
		} 
		else if (code.toLowerCase().equals("i02")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("h12")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("h26")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 4;
		}
		else if (code.toLowerCase().equals("h03")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("h23")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("h03")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("h03")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("h03")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 4;
		}

		else if (code.toLowerCase().equals("r01")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("r02")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("r03")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 3;
		}

		else if (code.toLowerCase().equals("h01")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("h02")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("h03")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 2;
		} else if (code.toLowerCase().equals("h05")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 4;
		} else if (code.toLowerCase().equals("h06")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 5;
		} else if (code.toLowerCase().equals("h07")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 6;
		} else if (code.toLowerCase().equals("h09")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 8;
		} else if (code.toLowerCase().equals("h12")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 8;
		} else if (code.toLowerCase().equals("h04")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("h11")) {
			LeftMenugroupPosition = 5;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("h08")) {
			LeftMenugroupPosition = 5;
			LeftMenuchildPosition = 1;
		} else if (code.toLowerCase().equals("h13")) {
			LeftMenugroupPosition = 4;
			LeftMenuchildPosition = 0;
		} else if (code.toLowerCase().equals("s09")) {
			LeftMenugroupPosition = 5;
			LeftMenuchildPosition = 3;
		} else if (code.toLowerCase().equals("h14")) {
			LeftMenugroupPosition = 5;
			LeftMenuchildPosition = 4;
		} else if (code.toLowerCase().equals("h27")) {
			LeftMenugroupPosition = 3;
			LeftMenuchildPosition = 4;
		}
		return code;
	}
	/**
	 * 설명 : 선형 레이아웃의 마진을 설정한다.
	 * 
	 * @param v
	 *            : 설정할 뷰
	 * @param l
	 *            : 좌측마진
	 * @param t
	 *            : 위쪽마진
	 * @param r
	 *            : 우측마진
	 * @param b
	 *            : 아래쪽마진
	 */
	public void setLinearLayoutMargin(final View v, final int l, final int t,
			final int r, final int b) {
		LinearLayout.LayoutParams margin_layout = null;
		try {
			// A null result, or parameters of another layout type, throws inside the try. The
			// catch only prints the error, so the view keeps its previous margins.
			margin_layout = (LinearLayout.LayoutParams) v.getLayoutParams();
			margin_layout.setMargins(l, t, r, b);
			// Passing the params back through setLayoutParams makes the view request a new layout,
			// so the changed margins take effect.
			v.setLayoutParams(margin_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the value untrimmed. It returns "" when object is null, when the key is absent
	 * (getString throws and the catch handles it) or when the value is blank after trimming.
	 */
	public String getJsonStringValue(final JSONObject object, final String key) {
		String sReturn = "";
		try {
			if (object != null) {
				sReturn = "";
				if (object.getString(key) != null
						&& !object.getString(key).trim().isEmpty()) {
					sReturn = object.getString(key);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sReturn = "";
		}
		return sReturn;
	}
	
	public Long getNowDateTimeLong() {
		String format = "yyyyMMddHHmmss";
		// Fields are zero-padded and ordered from year down to second, so later times yield larger
		// numbers. The clock is read in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.KOREA);
		return Long.parseLong(formatter.format(new Date()));
	}
	
	/**
	 * Straight-line distance from the press point stored in fDownX and fDownY, which the caller
	 * must set first. A press at (0, 0) and a move to (3, 4) gives 5.
	 */
	public float spacing(float fMoveX, float fMoveY) {
		float x = fDownX - fMoveX;
		float y = fDownY - fMoveY;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * The direction of a swipe from (startX, startY) to (x, y), as the screens' move() takes it:
	 * 0 horizontal (within 22 degrees of level), 90 vertical (within 27 degrees of upright), -1
	 * neither.
	 */
	public static int getSwipeAngle(float startX, float startY, float x, float y) {
		// atan2 gives -180 to 180 degrees and abs folds that to 0..180, so up and down swipes read
		// alike, as do left and right; the cast then truncates. For example, dx 10, dy 3 is 16.7
		// degrees, which becomes 16 and counts as horizontal. dx -10, dy 5 gives 153 and returns
		// -1. dx 1, dy 10 gives 84 and returns 90.
		int angle = (int) Math.abs(Math.toDegrees(Math.atan2(y - startY, x - startX)));
		if (angle < 22 || angle > 163) {
			return 0;
		}
		// All bounds are exclusive, so exactly 63 or 113 degrees returns -1, as do exactly 22 or
		// 163 in the check above.
		return (angle > 63 && angle < 113) ? 90 : -1;
	}
}
