/*
 * Builds one horizontal row of a finance table from an inflated layout whose children are all
 * treated as TextView columns. The constructor reads the FinanceTableRow styleable by index: index
 * 0 decides whether a rectangular GradientDrawable background is created, and only then are title
 * styling, column values and fill colour applied. setColumnValues writes text into the columns,
 * formatting numeric values from the third column on and colouring them by sign. The fill colour
 * and border stroke go to the shared mBorderDrawable, so both setters have no visible effect once
 * setBorderUse(false) has cleared it.
 */
package com.drasato.news.hd.widget.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class FinanceTableRow extends LinearLayout {
private static final int DEF_BORDER_THICK  = 0;
private static final int DEF_NO_LINE = -1;

/**
 * Text colour for values above zero; zero and negatives use mNegativeColor.
 */
private int mPositiveColor;
private int mNegativeColor;
private Paint mLinePaint = new Paint();
private int mBorderThick = DEF_BORDER_THICK;
private int mLineStart = 1;
private GradientDrawable mBorderDrawable;
	
public FinanceTableRow(Context context) {
    this(context, null);
}

public FinanceTableRow(Context context, AttributeSet attrs) {
	super(context, attrs);

	setOrientation(LinearLayout.HORIZONTAL);
	
	mNegativeColor = getResources().getColor(R.color.blue_number);
	mPositiveColor = getResources().getColor(R.color.red_number);
	
    LayoutInflater inflater = LayoutInflater.from(context);    
    // Inflation must come before the attribute block, because setColumnTitles and setColumnValues
    // walk getChildCount() and find no columns without it.
    inflater.inflate(R.layout.w_row_finance_table, this, true);
   
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FinanceTableRow);
    if(ta.getBoolean(0, true)) {
	    mBorderDrawable = new GradientDrawable();
	    mBorderDrawable.setShape(GradientDrawable.RECTANGLE);
	    setPadding(mBorderThick, mBorderThick, mBorderThick, mBorderThick);
	    setColumnTitles(ta.getBoolean(4, false));
	    setColumnValues(ta.getTextArray(5));
	    // This runs before setBackgroundDrawable, but the overridden setBackgroundColor only
	    // writes into mBorderDrawable, which already exists here, so the fill is kept when the
	    // drawable is installed.
	    setBackgroundColor(ta.getColor(3, DEF_NO_LINE));
	    setBackgroundDrawable(mBorderDrawable);
    }
    // Runs even when index 0 is false; the stroke is then skipped because mBorderDrawable is null,
    // and only mLinePaint takes the colour.
    setBorderColor(ta.getColor(1, 0xff888888));
	setBorderStart(ta.getInt(2, mLineStart));
    ta.recycle();
}

/**
 * Each call with true builds a fresh drawable, so any fill or border colour set earlier is not
 * carried over until the setters are called again.
 */
public void setBorderUse(boolean isUse) {
	if(isUse) {
	    mBorderDrawable = new GradientDrawable();
	    mBorderDrawable.setShape(GradientDrawable.RECTANGLE);
	    setBackgroundDrawable(mBorderDrawable);
	} else {
		mBorderDrawable = null;
		setBackgroundDrawable(null);
	}
}

/**
 * Every child is cast to TextView with no catch here, so a child of any other type throws out of
 * this method.
 */
public final void setColumnTitles(boolean isTitle) {
	TextView columnView;
	int columnSize = getChildCount();
	
	if(!isTitle) {		
		for(int i = 0; i < columnSize; i++) {
			columnView = ((TextView)getChildAt(i));
			columnView.setTypeface(null, Typeface.BOLD);	
			columnView.setPadding(0, 3, 0, 3);
			columnView.setBackgroundResource(R.drawable.bg_table_dark);
		}
	} else {
		for(int i = 0; i < columnSize; i++) {
			columnView = ((TextView)getChildAt(i));
			columnView.setTypeface(null, Typeface.BOLD);	
			columnView.setBackgroundResource(R.drawable.bg_main_port_table_title);
		}
	}
}

public final void setColumnValues(CharSequence[] columnValues) {
	// A null or empty array leaves every column's text unchanged.
	if(columnValues == null || columnValues.length < 1)
	    	 return;
	
	try {
		TextView columnView;
		int columnSize = getChildCount();
   
		for(int i = 0;i < columnSize && i < columnValues.length;i++) {
			// Styled (non-String) elements are read as plain text here; the original value is
			// still used for non-numeric columns.
			String columnVal = columnValues[i] == null ? null : columnValues[i].toString();
			// Null or empty entries are skipped, so that column keeps its earlier text.
			if(!StringUtils.isEmpty(columnVal)) {
				columnView = ((TextView)getChildAt(i));
				// Only columns at index 2 and later are parsed. Columns 0 and 1 always take the
				// value as given, even when it is numeric.
				if(i >= 2 && NumberUtils.isNumber(columnVal)) {
					final double parseVal = NumberUtils.toDouble(columnVal);
					String wellVal = getWellTurnedValue(parseVal, i);
					columnView.setText(wellVal);				
					if(parseVal > 0.0f) {
						columnView.setTextColor(mPositiveColor);					
					} else {
						columnView.setTextColor(mNegativeColor);
					}				
				} else {
					columnView.setText(columnValues[i]);
				}
			}
		}
	} catch(Exception e) {}
}

@Override
protected void dispatchDraw(android.graphics.Canvas canvas) {
	super.dispatchDraw(canvas);
}

/**
 * Column 2 gets an arrow prefix and later columns get a sign and a trailing percent. For example,
 * 1.5 at index 2 gives "▲1.5", -0.25 at index 4 gives "-0.25%", and 0 at index 3 gives "-0.0%".
 */
private final String getWellTurnedValue(double value, int index) {
	String unit  = null;
	if(index < 3) {
		if(value > 0.0f) {
			unit = "▲";
		} else {
			unit = "▼";
		}
	} else {
		if(value > 0.0f) {
			unit = "+";
		} else {
			unit = "-";
		}
	}
	unit += String.valueOf(Math.abs(value));
	if(index >= 3) {
		unit += "%";
	}
	return unit;
}

@Override
public final void setBackgroundColor(int color) {
	// With no border drawable the colour is dropped rather than passed to the View background.
	if(mBorderDrawable != null) {
		mBorderDrawable.setColor(color);
	}
}

public final void setBorderColor(int color) {
	mLinePaint.setColor(color);
	if(mBorderDrawable != null) {
		mBorderDrawable.setStroke(0, color);
	}
}
/**
 * Only stores the value; nothing in this class reads mLineStart.
 */
public final void setBorderStart(int start) {
	mLineStart = start;
}
}
