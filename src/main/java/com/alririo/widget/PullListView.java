package com.alririo.widget;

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
 * ListView with a pull-to-refresh header (w_pull_list_header) as its first row, so item
 * positions start at 1. Pulling the header down past its own height and letting go, or tapping it,
 * starts a refresh: the listener's onRefresh runs and the header shows progress until the owner
 * calls onRefreshComplete.
 */
public class PullListView extends ListView {

	/**
	 * Called when the user asks for a refresh.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * The header grows by the finger's travel divided by this, so a pull feels heavier than a
	 * scroll.
	 */
	private static final float PULL_RESISTANCE = 1.7f;

	private OnRefreshListener mOnRefreshListener;

	private final View mHeader;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mHeaderUpdatedAt;
	private final int mHeaderPaddingTop;
	private int mHeaderHeight;

	private int mRefreshState;
	/**
	 * Y of the touch at which the header was first seen whole during this gesture; -1 while it
	 * has not been.
	 */
	private float mPullStartY = -1;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHeader = LayoutInflater.from(context).inflate(R.layout.w_pull_list_header, this, false);
		mHeaderImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderPaddingTop = mHeader.getPaddingTop();

		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRefreshState == TAP_TO_REFRESH) {
					startRefresh();
				}
			}
		});

		// Not selectable: a tap on the header is the header's own, never an item click.
		addHeaderView(mHeader, null, false);
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Ends the refreshing state, stamps the update time and scrolls the header out of sight when
	 * it is showing.
	 */
	public void onRefreshComplete() {
		resetHeader();
		mHeaderUpdatedAt.setText(DateFormat.format("yyyy.MM.dd HH:mm", System.currentTimeMillis()));
		mHeaderUpdatedAt.setVisibility(View.VISIBLE);
		if (getFirstVisiblePosition() == 0) {
			setSelection(1);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mRefreshState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPullStartY = -1;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mPullStartY < 0) {
					// The pull starts once the list is at its top with the whole header shown.
					if (getFirstVisiblePosition() == 0 && mHeader.getTop() >= 0) {
						mPullStartY = ev.getY();
						mHeaderHeight = mHeader.getHeight();
					}
				} else {
					pullHeader(ev.getY() - mPullStartY);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mRefreshState == RELEASE_TO_REFRESH) {
					startRefresh();
				} else if (mRefreshState == PULL_TO_REFRESH) {
					resetHeader();
				}
				mPullStartY = -1;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void pullHeader(float distance) {
		final int pull = (int) (Math.max(0, distance) / PULL_RESISTANCE);
		if (pull == 0 && mRefreshState == TAP_TO_REFRESH) {
			return;
		}
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop + pull, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		setHeaderState(pull > mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
	}

	private void startRefresh() {
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		setHeaderState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		} else {
			onRefreshComplete();
		}
	}

	private void resetHeader() {
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		setHeaderState(TAP_TO_REFRESH);
	}

	private void setHeaderState(int state) {
		if (mRefreshState == state) {
			return;
		}
		mRefreshState = state;
		switch (state) {
		case TAP_TO_REFRESH:
			mHeaderText.setText(R.string.pull_to_refresh_tap_label);
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
			break;

		case PULL_TO_REFRESH:
			mHeaderText.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImage.setRotation(0);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			break;

		case RELEASE_TO_REFRESH:
			// The arrow turns to point up: letting go now refreshes.
			mHeaderText.setText(R.string.pull_to_refresh_release_label);
			mHeaderImage.setRotation(180);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			break;

		case REFRESHING:
			mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			break;
		}
	}
}
