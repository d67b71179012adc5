package com.drasato.news.hd.app.main;

import android.content.Context;
import android.util.AttributeSet;

import com.alririo.widget.CirclePageIndicator;

/**
 * The main screen's page dots (Main2Activity's topIndicator and bottomIndicator): the same
 * indicator as CirclePageIndicator, under the name the main screen's layout uses.
 */
public class CircleMainPageIndicator extends CirclePageIndicator {

	public CircleMainPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
