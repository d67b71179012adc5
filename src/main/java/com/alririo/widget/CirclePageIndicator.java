package com.alririo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.drasato.common.R;

/**
 * One dot per page of a ViewPager. Every page gets a stroked circle, and a filled circle marks the
 * current page: it follows the scroll offset, or with snap jumps only when a page is selected.
 * The page count is read from the pager's adapter at measure and draw time, so a pager bound while
 * its adapter is still empty shows its pages once they arrive.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final int HORIZONTAL = 0;

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private int mOrientation;
	private boolean mCentered;
	private boolean mSnap;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;
	private int mLastCount = -1;

	/**
	 * Any layout pass in the window may follow an adapter change the pager was not told to report,
	 * so the count is compared after each one.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (mLastCount != getCount()) {
				notifyDataSetChanged();
			}
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.vpiCirclePageIndicatorStyle);

		final Resources res = getResources();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, R.attr.vpiCirclePageIndicatorStyle, 0);

		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
		mOrientation = a.getInt(R.styleable.CirclePageIndicator_orientationn, res.getInteger(R.integer.default_circle_indicator_orientation));
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));

		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));

		a.recycle();
	}

	private int getCount() {
		if (mViewPager == null) {
			return 0;
		}
		final PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
			mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
		mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
		mPageOffset = 0;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = mSnapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mLastCount = getCount();
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without a drag in progress no onPageScrolled follows, so the page is taken over here.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = mSnapPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int count = getCount();
		if (count == 0) {
			return;
		}

		final boolean horizontal = mOrientation == HORIZONTAL;
		final int length = horizontal ? getWidth() : getHeight();
		final int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
		final int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
		// Across the row the dots sit in the middle of the space inside the padding.
		final float cross = horizontal
				? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f
				: getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
		// Dot centres are three radii apart: one diameter plus a gap of one radius.
		final float step = mRadius * 3;

		float start = padStart + mRadius;
		if (mCentered) {
			start += ((length - padStart - padEnd) - (count * step - mRadius)) / 2.0f;
		}

		final float strokeWidth = mPaintStroke.getStrokeWidth();
		if (strokeWidth > 0) {
			for (int i = 0; i < count; i++) {
				final float main = start + i * step;
				drawDot(canvas, horizontal, main, cross, mRadius - strokeWidth / 2.0f, mPaintStroke);
			}
		}

		final float fillPos = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		drawDot(canvas, horizontal, start + fillPos * step, cross, mRadius, mPaintFill);
	}

	private void drawDot(Canvas canvas, boolean horizontal, float main, float cross, float radius, Paint paint) {
		if (horizontal) {
			canvas.drawCircle(main, cross, radius, paint);
		} else {
			canvas.drawCircle(cross, main, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getCount();
		final int along = (int) (count * mRadius * 3 - mRadius + 1);
		final int across = (int) (mRadius * 2 + 1);
		if (mOrientation == HORIZONTAL) {
			setMeasuredDimension(measureLength(widthMeasureSpec, along + getPaddingLeft() + getPaddingRight()),
					measureLength(heightMeasureSpec, across + getPaddingTop() + getPaddingBottom()));
		} else {
			setMeasuredDimension(measureLength(widthMeasureSpec, across + getPaddingLeft() + getPaddingRight()),
					measureLength(heightMeasureSpec, along + getPaddingTop() + getPaddingBottom()));
		}
	}

	private int measureLength(int measureSpec, int wanted) {
		final int mode = MeasureSpec.getMode(measureSpec);
		final int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		}
		return mode == MeasureSpec.AT_MOST ? Math.min(wanted, size) : wanted;
	}
}
