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
 * Page dots for a ViewPager (Main2Activity's topIndicator and bottomIndicator): a ring for every
 * page of the pager's adapter, two diameters apart, and a filled dot on the page shown. While the
 * pager moves the filled dot slides along with it; with snap it stays on the selected page.
 * The indicator takes the pager's page change calls and passes them on to the listener the screen
 * gives it.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final boolean mVertical;
	private final boolean mCentered;
	private final boolean mSnap;

	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mListener;
	/** The page the pager has selected. */
	private int mSelected;
	/** Where the pager's last scroll call put it: page plus the part of the next one. */
	private float mScrolledTo;
	/** No drag or settling under way: the dot sits on the selected page. */
	private boolean mStill = true;
	/** The page count the dots were last laid out for. */
	private int mCount;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
		mVertical = a.getInt(R.styleable.CirclePageIndicator_orientationn, res.getInteger(R.integer.default_circle_indicator_orientation)) == 1;
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));
		mDotPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));
		mRingPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
		mRingPaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		mRingPaint.setStyle(Paint.Style.STROKE);
		a.recycle();

		// Main2Activity binds the top pager before its pages arrive: before each frame the count is
		// looked at again, and the dots are redone when it changed.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (pageCount() != mCount) {
					mCount = pageCount();
					requestLayout();
					invalidate();
				}
				return true;
			}
		});
	}

	private int pageCount() {
		PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mPager = view;
		mPager.setOnPageChangeListener(this);
		mSelected = mPager.getCurrentItem();
		mScrolledTo = mSelected;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mPager.setCurrentItem(item);
		mSelected = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mCount = pageCount();
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mScrolledTo = position + positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mSelected = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mStill = state == ViewPager.SCROLL_STATE_IDLE;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		float ring = 2 * mRadius + mRingPaint.getStrokeWidth();
		int along = (int) Math.ceil(count == 0 ? 0 : (count - 1) * 4 * mRadius + ring);
		int across = (int) Math.ceil(ring);
		int w = (mVertical ? across : along) + getPaddingLeft() + getPaddingRight();
		int h = (mVertical ? along : across) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = 4 * mRadius;
		// The inner box of the view, read along the row of dots and across it.
		float from = mVertical ? getPaddingTop() : getPaddingLeft();
		float room = (mVertical ? getHeight() : getWidth()) - from - (mVertical ? getPaddingBottom() : getPaddingRight());
		float side = mVertical ? getPaddingLeft() : getPaddingTop();
		float middle = side + ((mVertical ? getWidth() : getHeight()) - side - (mVertical ? getPaddingRight() : getPaddingBottom())) / 2;
		float first = from + (mCentered ? (room - (count - 1) * step) / 2 : mRadius + mRingPaint.getStrokeWidth() / 2);

		for (int i = 0; i < count; i++) {
			circle(canvas, first + i * step, middle, mRingPaint);
		}
		float at = mSnap || mStill ? mSelected : mScrolledTo;
		circle(canvas, first + at * step, middle, mDotPaint);
	}

	private void circle(Canvas canvas, float along, float across, Paint paint) {
		if (mVertical) {
			canvas.drawCircle(across, along, mRadius, paint);
		} else {
			canvas.drawCircle(along, across, mRadius, paint);
		}
	}
}
