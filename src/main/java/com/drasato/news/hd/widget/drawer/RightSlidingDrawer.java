/*
 * FrameLayout that fills itself with the f_article layout and, when it is registered as a touch
 * listener, claims down, move and up events.
 */
package com.drasato.news.hd.widget.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drasato.news.hd.R;

public class RightSlidingDrawer extends FrameLayout implements View.OnTouchListener {

	public RightSlidingDrawer(Context context){
		super(context);
		// Inflating with a null root drops the layout's own root params, so MATCH_PARENT in both
		// directions is supplied here when the view is added.
		ViewGroup vg = (ViewGroup)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.f_article,null);
		this.addView(vg,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * 手指获取坐标
		 */
		float x = event.getX();
		float y = event.getY();
		boolean isInside = false;
		// Any other action, such as cancel, returns false and is not claimed.
		if (event.getAction() == MotionEvent.ACTION_DOWN

		|| event.getAction() == MotionEvent.ACTION_MOVE

		|| event.getAction() == MotionEvent.ACTION_UP) {
			isInside = true;
		}

		return isInside;
	}
}
