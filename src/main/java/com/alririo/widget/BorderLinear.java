/*
 * Lays out children like a LinearLayout, gives it a rectangular GradientDrawable background with a
 * one-pixel stroke and per-corner radii, and paints divider lines between children after they are
 * drawn. The constructor reads styled attributes by index and passes them through the same public
 * setters, so all of them edit the shared mBorderDrawable and outerRadius in place. mLinePaint
 * carries the border color for both the stroke and the dividers.
 */
package com.alririo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drasato.common.R;

import org.apache.commons.lang.math.NumberUtils;

public class BorderLinear	extends LinearLayout
{
	/**
	 * Null while the border is off; each setter that touches it checks for null and then does
	 * nothing.
	 */
	GradientDrawable 	mBorderDrawable;
	Paint				mLinePaint	= new Paint();
	/**
	 * Eight values in GradientDrawable.setCornerRadii order, an x and a y radius per corner:
	 * top-left, top-right, bottom-right, bottom-left.
	 */
	float				outerRadius[] =  {
		10, 10, 10, 10, 10, 10, 10, 10	
	};
	
	int mLineStart = 1;
	
	private static final int DEF_NO_LINE		= -1;
	
	private static final int TOP_LEFT			= 1;
	private static final int TOP_RIGHT			= 2;
	private static final int BOTTOM_LEFT		= 3;
	private static final int BOTTOM_RIGHT		= 4;
	
	public BorderLinear(final Context context)
	{
		this(context, null);
	}

	public BorderLinear(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLinear);
		
		// Attribute index 0, true by default, builds the drawable; when false, the background,
		// radius and corner attributes are never read.
		if(a.getBoolean(0, true))
		{
			mBorderDrawable = new GradientDrawable();
			mBorderDrawable.setShape( GradientDrawable.RECTANGLE );
			setBackgroundColor(a.getColor(4, DEF_NO_LINE));
			
			final float radius = a.getFloat(2, 10f);
			// All corners are filled first, so each absent corner attribute falls back to this
			// shared radius.
			setBorderRadius(radius);
			setBorderCorner(TOP_LEFT, a.getFloat(5, radius));
			setBorderCorner(TOP_RIGHT, a.getFloat(6, radius));
			setBorderCorner(BOTTOM_LEFT, a.getFloat(7, radius));
			setBorderCorner(BOTTOM_RIGHT, a.getFloat(8, radius));
			
			setBackgroundDrawable(mBorderDrawable);
		}
		
		setBorderColor(a.getColor(1, Color.GRAY));
		setBorderStart(a.getInt(3, mLineStart));

		a.recycle();
	}
	
	@Override
	protected void dispatchDraw(final Canvas canvas) 
	{
		super.dispatchDraw(canvas);
		
		// One less than the child count, so no divider is drawn after the last child; four
		// children give at most three lines.
		final int count = getChildCount() - 1;
		View child;
		int targetVal;
		final int lineWidth = getMeasuredWidth() - mLineStart;
		final int lineHeight = getMeasuredHeight() - mLineStart;

		for(int i = 0; i < count; i++)
		{
			// A child is skipped when not visible or when its tag, read as a String, parses to -1;
			// NumberUtils.toInt gives 0 for a null or non-numeric tag, so untagged children still
			// get a line.
			child = getChildAt(i);
			
			//remove draw line, if no draw view
			if(child.getVisibility() == View.VISIBLE && NumberUtils.toInt((String)child.getTag()) != DEF_NO_LINE)
			{
				final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
				if(getOrientation() == LinearLayout.VERTICAL)
				{
					targetVal = child.getBottom() + lp.bottomMargin;
					canvas.drawLine(mLineStart, targetVal, lineWidth, targetVal, mLinePaint);
				}
				else
				{
					targetVal = child.getRight() + lp.rightMargin;
					canvas.drawLine(targetVal, mLineStart, targetVal, lineHeight, mLinePaint);
				}
			}
		}
	}
	
	/**
	 * A fresh drawable has no stroke, fill or radii, so border color, background and corners must
	 * be set again after enabling.
	 */
	public void setBorderUse(final boolean isUse)
	{
		if(isUse)
		{
			mBorderDrawable = new GradientDrawable();
			mBorderDrawable.setShape( GradientDrawable.RECTANGLE );
			setBackgroundDrawable(mBorderDrawable);
		}
		else
		{
			mBorderDrawable = null;
			setBackgroundDrawable(null);
		}
	}
	
	public final void setBorderColor(final int color)
	{
		mLinePaint.setColor(color);
		if(mBorderDrawable != null)
			mBorderDrawable.setStroke( 1, color );
	}
	
	public final void setBorderStart(int startVal)
	{
		mLineStart = startVal;
	}
	
	/**
	 * The color never reaches View itself; it only fills the border drawable, so with the border
	 * off this call has no effect.
	 */
	@Override
	public final void setBackgroundColor(final int color)
	{
		if(mBorderDrawable != null)
			mBorderDrawable.setColor( color );
	}
	
	public final void setBorderRadius(final float val)
	{
		if(mBorderDrawable != null)
		{
			// Only entry 0 is compared; when it already equals val, the array is re-applied
			// unchanged. Example: all radii 10 except top-right 20, then setBorderRadius(10)
			// leaves top-right at 20.
			if(val != outerRadius[0])
			{
				final int count = outerRadius.length;
				for(int i = 0; i < count; i++)
					outerRadius[i] = val;
				
				mBorderDrawable.setCornerRadii(outerRadius);
			}
			else
			{
				mBorderDrawable.setCornerRadii(outerRadius);
			}
		}
	}
	
	public final void setBorderCorner(final int where, final float value)
	{
		if(mBorderDrawable != null)
		{
			// Any other where value changes no entry, but the array is still re-applied below.
			switch(where)
			{
			case TOP_LEFT:
				if(value != outerRadius[0])
				{
					outerRadius[0] = value;
					outerRadius[1] = value;
				}
				break;
				
			case TOP_RIGHT:
				if(value != outerRadius[2])
				{
					outerRadius[2] = value;
					outerRadius[3] = value;
				}
				break;
				
			case BOTTOM_LEFT:
				if(value != outerRadius[6])
				{
					outerRadius[6] = value;
					outerRadius[7] = value;
				}
				break;
				
			case BOTTOM_RIGHT:
				if(value != outerRadius[4])
				{
					outerRadius[4] = value;
					outerRadius[5] = value;
				}
				break;
			}
			
			mBorderDrawable.setCornerRadii(outerRadius);
		}
	}
}
