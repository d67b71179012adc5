package com.alririo.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;

import org.apache.commons.lang.StringUtils;

/**
 * This class is a very simple subclass of Drawable that draws a simple text
 * label.
 * 
 */ 
public class TextDrawable extends Drawable {
	private static final int DEF_FONT_SIZE = 22;
	private static final int DEF_PADDING   = 10;

	private String  mTargetText;
	// the text as given, ellipsized again whenever the bounds change
	private String  mText;
	
	private int     mPaddingLeft      = DEF_PADDING;
	private int     mBackgroundColor  = Color.BLACK;
	private Bitmap  mBackgroundBitmap;
	
	private final TextPaint mPaint 		= new TextPaint();
	private final Paint 	mBackPaint  = new Paint();
	private Rect 			mTextRect;
	
	/**
	 * Classes constructors.
	 *  
	 * @param targetText
	 * @param textSize
	 * @param textColor
	 * @param backgroundColor
	 */
	public TextDrawable(String targetText, int textSize, int textColor, int backgroundColor) {
		mTextRect = new Rect();
		
		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTypeface(Typeface.DEFAULT);
		
		setTargetText(targetText);
		
		setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Classes constructors.
	 */
	public TextDrawable(String targetText) {
		this(targetText, DEF_FONT_SIZE, Color.WHITE);
	}

	public TextDrawable(String targetText, int textSize, int textColor) {
		this(targetText, textSize, textColor, Color.BLACK);
	}
	
	/**
     * Ensure the clip is begin drawn locates at the middle-left position.
     */
	@Override
	public void draw(Canvas canvas) {
		if (mBackgroundBitmap != null) {
			// stretch the background bitmap over the bounds
			canvas.drawBitmap(mBackgroundBitmap, null, getBounds(), mBackPaint);
		} else {
			canvas.drawColor(mBackgroundColor);
		}
		
		// center the text vertically
		int saveCount = canvas.save();
		canvas.translate(mPaddingLeft, (getBounds().height() - mTextRect.height()) / 2);
		
		canvas.drawText(mTargetText, 0, mTextRect.height(), mPaint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		setTargetText(mText);
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the color filter affect only the text paint, not the background color or
		// bitmap.
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	/**
	 * Set the text target of this view, if the text length is bigger than the
	 * limitation this will be shorten as "...", otherwise it is kept as is.
	 * 
	 * @param aText
	 */
	public void setTargetText(String aText) {
		// The ellipsize width comes from the current bounds, and onBoundsChange ellipsizes the
		// text again when they change. Empty text is kept as it is.
		mText = aText;
		if (StringUtils.isNotEmpty(aText)) {
			String ellipsizedVal = (String) TextUtils.ellipsize(aText, mPaint, getBounds().right - mPaddingLeft,
					TruncateAt.END);
			mTargetText = ellipsizedVal;
		} else {
			mTargetText = aText == null ? "" : aText;
		}
		
		mPaint.getTextBounds(mTargetText, 0, mTargetText.length(), mTextRect);
	}
	
	/**
	 * Change the original text size. 
	 * 
	 * @param textSize the text size, default=22
	 */
	public void setTextSize(int textSize) {
		// This does not re-ellipsize or re-measure mTextRect. Call setTargetText again to refresh
		// them.
		mPaint.setTextSize(textSize);
		
	}
	
	/**
	 * Change the text color.
	 * 
	 * @param textColor default Color#WHITE
	 */
	public void setTextColor(int textColor) {
		mPaint.setColor(textColor);
	}
	
	/**
	 * Change the background color of the drawing clip.
	 * 
	 * @param bgColor default Color#BLACK
	 */
	public void setBackgroundColor(int bgColor) {
		mBackgroundColor = bgColor;
	}
	
	/**
	 * Set the clip's background bitmap.
	 * 
	 * @param bm
	 */
	public void setBackgroundBitmap(Bitmap bm) {
		mBackgroundBitmap = bm;
	}

	/**
	 * Set left padding.
	 * 
	 * @param leftPadding default=10px.  
	 */
	public void setPaddingLeft(int leftPadding) {
		mPaddingLeft = leftPadding;
	}
	
	/**
	 * Get the bitmap text however whole text should be shown when you draw it
	 * to the view otherwise it will be ellipsized at it's tail.
	 * 
	 * @return Newly created text's bitmap.
	 */
	public Bitmap getBitmapText() {
		// The bitmap matches the current bounds. Bitmap.createBitmap throws if the width or height
		// is 0.
		Bitmap bm = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		
		draw(canvas);
		
		return bm;
	}
	
	/**
	 * Get the text display width of current paint's font size.
	 * 
	 * @return the text width in pixels, 0 if there is no text
	 */
	public final int getTextWidth() {
    	int width = 0;
        
    	if (mTargetText != null) {
            final int size = mTargetText.length();
            final float[] widths = new float[size];
            
            mPaint.getTextWidths(mTargetText, widths);
            
            for (int i = 0; i < size; ++i) {
            	// Each add truncates to int. Example: widths 5.6 and 5.6 give 5, then 10, not 11.
            	width += widths[i];
            }
    	}
        return width;
    }
}
