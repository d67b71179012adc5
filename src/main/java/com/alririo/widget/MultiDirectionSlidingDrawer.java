package com.alririo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drawer with two children named by the attrs of a subclass's styleable: a handle and a
 * content. The direction is the way the content moves when it opens: rightToLeft slides in from
 * the right edge, bottomToTop from the bottom, leftToRight from the left and topToBottom from the
 * top. Closed, only the handle shows at that edge (pushed out by bottomOffset); open, the handle
 * stops topOffset short of the far edge and the content fills the rest. A tap on the handle opens
 * or closes (allowSingleTap, animated with animateOnClick); dragging the handle moves the content
 * and letting go settles it on the nearer end.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private static final int DIRECTION_RIGHT_TO_LEFT = 0;
	private static final int DIRECTION_BOTTOM_TO_TOP = 1;
	private static final int DIRECTION_LEFT_TO_RIGHT = 2;
	private static final int DIRECTION_TOP_TO_BOTTOM = 3;

	private static final int ANIMATION_DURATION = 250;

	private final int mHandleId;
	private final int mContentId;
	private final boolean mVertical;
	/** leftToRight and topToBottom: the content lies before the handle on its axis. */
	private final boolean mInvert;
	private final int mBottomOffset;
	private final int mTopOffset;
	private final boolean mAllowSingleTap;
	private final boolean mAnimateOnClick;
	private final int mTouchSlop;

	private View mHandle;
	private View mContent;
	private final Rect mHandleFrame = new Rect();

	private boolean mExpanded = false;
	/** Handle's leading edge (left or top) while it is dragged or animated; Integer.MIN_VALUE at rest. */
	private int mMovingPos = Integer.MIN_VALUE;
	private boolean mTracking = false;
	private boolean mMoved;
	private float mTouchStart;
	private int mPosStart;
	private ValueAnimator mAnimator;

	/**
	 * @param index positions in styleable of direction, handle, content, bottomOffset, topOffset,
	 *            allowSingleTap and animateOnClick, in that order
	 */
	protected MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int[] styleable, int[] index) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		final int direction = a.getInt(index[0], DIRECTION_RIGHT_TO_LEFT);
		mHandleId = a.getResourceId(index[1], 0);
		mContentId = a.getResourceId(index[2], 0);
		mBottomOffset = (int) a.getDimension(index[3], 0);
		mTopOffset = (int) a.getDimension(index[4], 0);
		mAllowSingleTap = a.getBoolean(index[5], true);
		mAnimateOnClick = a.getBoolean(index[6], true);
		a.recycle();

		mVertical = direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM;
		mInvert = direction == DIRECTION_LEFT_TO_RIGHT || direction == DIRECTION_TOP_TO_BOTTOM;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		mContent.setVisibility(View.GONE);
	}

	/**
	 * Closes the drawer at once.
	 */
	public void close() {
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mTracking = false;
		mMovingPos = Integer.MIN_VALUE;
		mExpanded = expanded;
		mContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
		requestLayout();
		invalidate();
	}

	private int handleLength() {
		return mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
	}

	private int length() {
		return mVertical ? getHeight() : getWidth();
	}

	private int openPos() {
		return mInvert ? length() - handleLength() - mTopOffset : mTopOffset;
	}

	private int closedPos() {
		return mInvert ? -mBottomOffset : length() - handleLength() + mBottomOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		if (mVertical) {
			final int contentHeight = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		} else {
			final int contentWidth = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(mMovingPos != Integer.MIN_VALUE ? mMovingPos : (mExpanded ? openPos() : closedPos()));
	}

	/**
	 * Lays the handle out with its leading edge at pos, centred across the axis, and the content
	 * against it on the side it opens to.
	 */
	private void placeChildren(int pos) {
		final int hw = mHandle.getMeasuredWidth();
		final int hh = mHandle.getMeasuredHeight();
		final int cw = mContent.getMeasuredWidth();
		final int ch = mContent.getMeasuredHeight();
		if (mVertical) {
			final int left = (getWidth() - hw) / 2;
			mHandle.layout(left, pos, left + hw, pos + hh);
			final int top = mInvert ? pos - ch : pos + hh;
			mContent.layout(0, top, cw, top + ch);
		} else {
			final int top = (getHeight() - hh) / 2;
			mHandle.layout(pos, top, pos + hw, top + hh);
			final int left = mInvert ? pos - cw : pos + hw;
			mContent.layout(left, 0, left + cw, ch);
		}
	}

	private void moveTo(int pos) {
		final int min = Math.min(openPos(), closedPos());
		final int max = Math.max(openPos(), closedPos());
		mMovingPos = Math.max(min, Math.min(max, pos));
		placeChildren(mMovingPos);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || mAnimator != null) {
			return false;
		}
		mHandle.getHitRect(mHandleFrame);
		return mHandleFrame.contains((int) event.getX(), (int) event.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float coord = mVertical ? event.getY() : event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandle.getHitRect(mHandleFrame);
			if (mAnimator != null || !mHandleFrame.contains((int) event.getX(), (int) event.getY())) {
				return false;
			}
			mTracking = true;
			mMoved = false;
			mTouchStart = coord;
			mPosStart = mVertical ? mHandle.getTop() : mHandle.getLeft();
			mContent.setVisibility(View.VISIBLE);
			return true;

		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				if (Math.abs(coord - mTouchStart) > mTouchSlop) {
					mMoved = true;
				}
				if (mMoved) {
					moveTo(mPosStart + (int) (coord - mTouchStart));
				}
			}
			return mTracking;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mTracking) {
				return false;
			}
			mTracking = false;
			if (mMoved) {
				final int pos = mVertical ? mHandle.getTop() : mHandle.getLeft();
				settle(Math.abs(pos - openPos()) < Math.abs(pos - closedPos()), true);
			} else if (mAllowSingleTap && event.getAction() == MotionEvent.ACTION_UP) {
				settle(!mExpanded, mAnimateOnClick);
			} else {
				setExpanded(mExpanded);
			}
			return true;
		}
		return mTracking;
	}

	/**
	 * Moves the handle to the open or closed end, step by step when animated.
	 */
	private void settle(final boolean expand, boolean animate) {
		if (!animate) {
			setExpanded(expand);
			return;
		}
		final int from = mVertical ? mHandle.getTop() : mHandle.getLeft();
		mContent.setVisibility(View.VISIBLE);
		mAnimator = ValueAnimator.ofInt(from, expand ? openPos() : closedPos());
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mCancelled) {
					mAnimator = null;
					setExpanded(expand);
				}
			}
		});
		mAnimator.start();
	}
}
