/*
 * Drawer panel that inflates sliding_bl and turns a touch on its table grid into a NewsActivity
 * launch for page H04, carrying the index of the touched cell. Cell bounds are rebuilt on every
 * touch event from the first cell's size. The number of active cells comes from
 * MainActivity.mSizeBL rather than from the table itself.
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

import com.drasato.news.hd.R;
import com.drasato.news.hd.app.MainActivity;
import com.drasato.news.hd.app.NewsActivity;

import org.json.JSONObject;

public class BLSlidingDrawer extends RelativeLayout {
	private TableLayout mTableView;
	private View[] mView;
	private Rect[] mRect;
	public JSONObject[] blarry;
	
	public BLSlidingDrawer(Context context) {
		this(context, null);
	}

	public BLSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sliding_bl, this, true);

		initContentView();
	}

	private void initContentView() {
		mTableView = (TableLayout) findViewById(R.id.blTableLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int left = this.getPaddingLeft();
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Row 0 and its first cell must exist. Every cell is taken to have that cell's width and
		// height, and each row must hold colSize children while active cells remain.
		TableRow tr = (TableRow)mTableView.getChildAt(0);
		int width = tr.getChildAt(0).getWidth();
		int height =tr.getChildAt(0).getHeight();
		int rowSize = mTableView.getChildCount();
		int colSize = tr.getChildCount();
		
		int size = MainActivity.mSizeBL;
		
		U.v("size : "+size);

		mView = new View[size];
		mRect = new Rect[size];

		// Only the first size cells, in row-major order, are counted; later cells are ignored.
		for (int i = 0; i < size; i++) {
			mRect[i] = new Rect();
		}
		int count = 0;
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < colSize; j++) {
				if(count<size){
					TableRow row = (TableRow)mTableView.getChildAt(i);
					mView[count] = row.getChildAt(j);
					count++;
				}
			}
		}

		/**************************
		 * set Touch 범위를 설정하자
		 **************************/		
		int count1 = 0;
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < colSize; j++) {
				if(count1<size){
					mView[count1].getHitRect(mRect[count1]);
					// Bounds come from grid position, not from the view. With cells of 100 by 80
					// and three columns, index 4 is row 1, column 1, spanning 100 to 200 across
					// and 80 to 160 down.
					mRect[count1].set(j * width, i * height, j * width + width, i * height
							+ height);
					count1++;
				}
			}
		}

		Intent intent = new Intent(getContext(), NewsActivity.class);
		intent.putExtra("mbc.page_id", "H04");
		
		int position = -1;
		
		for (int i = 0; i < size; i++) {
			// Only the left padding is taken off x. For example, an x of 150 plus the padding with
			// a y of 100 selects index 4.
			if (mRect[i].contains(x - left, y)) {
				position = i;
			}
		}

		intent.putExtra("mbc.selected_index", position);
		// A release that lands on a cell starts the activity. When no cell is hit, the event is
		// not consumed.
		if(position<size&&position!=-1){
			if (event.getAction() == MotionEvent.ACTION_UP) {
				getContext().startActivity(intent);
			}
			// Returning false on an ACTION_DOWN outside the cells means Android delivers no
			// further events of that gesture to this view.
			return true;
		}else{
			return false;
		}
		
	}
}
