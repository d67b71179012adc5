package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base ViewPager for the app's own pagers (CubePager). It lives in the support package so that a
 * subclass can reach ViewPager's package-private members; the paging itself is ViewPager's.
 */
public class BasePager extends ViewPager {

	public BasePager(Context context) {
		super(context);
	}

	public BasePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
