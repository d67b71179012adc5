package com.alririo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.drasato.common.R;

/**
 * The same drawer as MultiDirectionSlidingDrawer, set up from the hor* attributes (horDirection,
 * horHandle, horContent, horBottomOffset, horTopOffset, horAllowSingleTap, horAnimateOnClick).
 */
public class HorizontalSlidingDrawer extends MultiDirectionSlidingDrawer {

	private static final int[] ATTR_INDEX = {
		R.styleable.HorizontalSlidingDrawer_horDirection,
		R.styleable.HorizontalSlidingDrawer_horHandle,
		R.styleable.HorizontalSlidingDrawer_horContent,
		R.styleable.HorizontalSlidingDrawer_horBottomOffset,
		R.styleable.HorizontalSlidingDrawer_horTopOffset,
		R.styleable.HorizontalSlidingDrawer_horAllowSingleTap,
		R.styleable.HorizontalSlidingDrawer_horAnimateOnClick
	};

	public HorizontalSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs, R.styleable.HorizontalSlidingDrawer, ATTR_INDEX);
	}
}
