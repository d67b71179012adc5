/*
 * Inflates sliding_br into this RelativeLayout and adds nothing else. The click handler and
 * initContentView have empty bodies, so the view shows the inflated layout without handling
 * touches or clicks itself.
 */
package com.drasato.news.hd.widget.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.item.TextWithinPhotoItem;

public class BRSlidingDrawer extends RelativeLayout implements View.OnClickListener {
	private TextWithinPhotoItem mLeftItem, mRightItem, mCenterItem;

	public BRSlidingDrawer(Context context) {
		this(context, null);
	}

	public BRSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sliding_br, this, true);

		initContentView();
	}

	@Override
	public void onClick(View v) {
	}

	private void initContentView() {
	}
}
