/*
 * Drawer panel that inflates sliding_tr, with a title above a table grid, and starts NewsActivity
 * for page P11 with the index of the cell under a lifted finger. It rebuilds cell bounds on every
 * event from the first cell's size. It counts every table cell and shifts the grid down by the
 * title's height plus 10 pixels.
 */
package com.drasato.news.hd.widget.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.widget.item.TextWithinPhotoItem;

public class TRSlidingDrawer extends RelativeLayout implements View.OnClickListener {
	private TableLayout mTRTableView;
	private View[] mView;
	private Rect[] mRect;
	TextWithinPhotoItem mLeftItem, mCenterItem, mRightItem;
	TextView mTitleTextView;
	public TRSlidingDrawer(Context context) {
		this(context, null);
	}

	public TRSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sliding_tr, this, true);

		initContentView();
	}

	@Override
	public void onClick(View v) {
		
	}

	private void initContentView() {
		
		mTRTableView = (TableLayout)findViewById(R.id.trTableLayout);
		mTitleTextView = (TextView)findViewById(R.id.trTitleTextView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int left = this.getPaddingLeft();
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		TableRow tr = (TableRow)mTRTableView.getChildAt(0);
		int width = tr.getChildAt(0).getWidth();
		int height = tr.getChildAt(0).getHeight();
		int rowSize = mTRTableView.getChildCount();
		int colSize = tr.getChildCount();
		// size is rows times columns, so every row must hold at least colSize children; row 0 must
		// exist and have a first cell.
		int size = rowSize * colSize;

		mView = new View[size];
		mRect = new Rect[size];

		for (int i = 0; i < size; i++) {
			mRect[i] = new Rect();
		}

		/**************************
		 * Touch 적용할 폼들을 생성시키자.
		 **************************/
		int count = 0;
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < colSize; j++) {
				TableRow row = (TableRow)mTRTableView.getChildAt(i);
				mView[count] = row.getChildAt(j);
				count++;
			}
		}

		/**************************
		 * set Touch 범위를 설정하자
		 **************************/
		int mStartY = mTitleTextView.getHeight()+10;
		
		int count1 = 0;
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < colSize; j++) {
				mView[count1].getHitRect(mRect[count1]);
				mRect[count1].set(
						j * width,
						i * height+ mStartY,
						j * width + width,
						i * height + mStartY+ height);
				count1++;
			}
		}
		
		Intent intent = new Intent(getContext(), NewsActivity.class);
		intent.putExtra("mbc.page_id", "P11");
		
		// Defaults to -1, so a touch outside every cell selects none. The last matching cell
		// wins.
		int position = -1;
		for (int i = 0; i < size; i++) {
			if (mRect[i].contains(x - left, y)) {
				position = i;
			}
		}
		
		intent.putExtra("mbc.selected_index",  position);
		// Only a finger lifted over a cell starts the activity.
		if(event.getAction() == MotionEvent.ACTION_UP && position >= 0){
			getContext().startActivity(intent);
		}
		
		// Every event is consumed, so the view keeps receiving the gesture through ACTION_UP even
		// when the press began outside every cell.
		return true;
	}
}
