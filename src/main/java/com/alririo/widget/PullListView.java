package com.alririo.widget;

import java.util.Date;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.common.R;

/**
 * The news lists' ListView (NewsActivity, NewsHotActivity, FinanceActivity, WeatherActivity): its
 * first row is the refresh header w_pull_list_header, so the screens' items start at position 1.
 * With the header in full view, a finger dragging the list down stretches the header by half of
 * its travel. Stretched less than the header's own height, the header says "pull"; beyond that,
 * "release", and letting go there asks the listener to refresh. A tap on the header at rest asks
 * too. The header says "refreshing" until the screen calls onRefreshComplete().
 * Scroll and item click listeners are the screens' own, untouched.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View mHeader;
	private final TextView mLabel;
	private final ImageView mArrow;
	private final ProgressBar mProgress;
	private final TextView mUpdated;
	/** The header's top padding at rest; a pull adds to it. */
	private final int mHeaderTop;

	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	/** Finger y where the pull began, NaN while no pull is under way. */
	private float mPullFrom = Float.NaN;
	/** The header's height when the pull began. */
	private int mHeaderHeight;
	/** Stretched past the header's height: letting go refreshes. */
	private boolean mFarEnough;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHeader = LayoutInflater.from(context).inflate(R.layout.w_pull_list_header, this, false);
		mLabel = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mArrow = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mUpdated = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderTop = mHeader.getPaddingTop();
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mRefreshing) {
					refresh();
				}
			}
		});
		// Not an item: a tap on it never reaches the screen's item click listener.
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * The screen has its new rows: the header is back at rest with the time of this update.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		show(R.string.pull_to_refresh_tap_label, false, false);
		mUpdated.setText(DateFormat.format("yyyy.MM.dd HH:mm", new Date()));
		mUpdated.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mRefreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopPull(false);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!Float.isNaN(mPullFrom)) {
					stretch((int) ((ev.getY() - mPullFrom) / 2));
				} else if (getFirstVisiblePosition() == 0 && mHeader.getTop() >= 0) {
					mPullFrom = ev.getY();
					mHeaderHeight = mHeader.getHeight();
				}
				break;
			case MotionEvent.ACTION_UP:
				stopPull(mFarEnough);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopPull(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void stretch(int by) {
		by = Math.max(0, by);
		mFarEnough = by > mHeaderHeight;
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderTop + by, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		if (by == 0) {
			show(R.string.pull_to_refresh_tap_label, false, false);
		} else {
			show(mFarEnough ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label, true, false);
			// the arrow turns up once letting go would refresh
			mArrow.setScaleY(mFarEnough ? -1 : 1);
		}
	}

	private void stopPull(boolean andRefresh) {
		if (Float.isNaN(mPullFrom)) {
			return;
		}
		mPullFrom = Float.NaN;
		stretch(0);
		if (andRefresh) {
			refresh();
		}
	}

	private void refresh() {
		if (mOnRefreshListener == null) {
			return;
		}
		mRefreshing = true;
		show(R.string.pull_to_refresh_refreshing_label, false, true);
		mOnRefreshListener.onRefresh();
	}

	private void show(int label, boolean arrow, boolean progress) {
		mLabel.setText(label);
		mArrow.setVisibility(arrow ? View.VISIBLE : View.GONE);
		mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
	}
}
