/*
 * Animates a 90-degree cube turn from one bitmap face to another, projecting both faces through an
 * android.graphics.Camera. Each draw after the start time renders one frame and advances the
 * angle, so the owner drives the animation by redrawing repeatedly; once the angle equals 90, the
 * next face is drawn flat and isCompletedRotation turns true. Left and right turns rotate about
 * the y axis through drawLeftRight and the transformY methods, top and bottom turns about the x
 * axis through drawTopBottom and the transformX methods. setCurrentSide, setNextSide and recycle
 * call Bitmap.recycle on the bitmaps they drop.
 */
package com.alririo.widget;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CubeDrawable	extends Drawable
{
	private static final float FRICTION_VAL				= 0.7f;				//마찰력
	private static final float SPRING_VAL				= 0.2f;				//탄성
	private static final float INCREASE_ROTATION_VAL	= 2.5f;
	private static final float MAX_ROTATION_ANGLE		= 90;				//90도까지만 회전한다.
	
	public static final int CUBE_OPTIMUM_WIDTH			= 360;				//하나의 큐브로 만들었을때의 적정 너비

	public static final int ROTATE_LEFT					= 0;
	public static final int ROTATE_RIGHT				= 1;
	public static final int ROTATE_TOP					= 2;
	public static final int ROTATE_BOTTOM				= 3;

	private final Paint	mPaint				= new Paint();
	private Camera		mCamera				= new Camera();
	private Matrix		mMatrix				= new Matrix();
	
	private Bitmap	mCurrentSide, mNextSide;
	private Rect	mRect;

	private int		mCubeHeight;
	private int		mCubeWidth;
	private int		mHalfWidth;
	private int		mHalfHeight;
	
	/**
	 * Angles are ints, so the float steps added to them are truncated every frame.
	 */
	private int		mRotationX;
	private int		mRotationY;
	private float	mAcceleration;
	private float	mTranslationX;
	private float	mTranslationY;
	/**
	 * A 360-wide face gives 4, so at 45 degrees the pivot has moved 180 pixels.
	 */
	private float	mDistancePerRotate;					//1도 돌릴때마다 옮겨야 할 거리.
	
	private int		mRotationDirection;
	private int		mAlpha			= 255;
	private boolean	mIsRotateCompleted;
	private long	mRotateStartTime;

	public CubeDrawable(final Bitmap currentSide, final Bitmap nextSide)
	{
		this(currentSide, nextSide, ROTATE_LEFT, System.currentTimeMillis());
	}
	
	public CubeDrawable(final Bitmap currentSide, final Bitmap nextSide, final int rotationDirection)
	{
		this(currentSide, nextSide, rotationDirection, System.currentTimeMillis());
	}
	
	public CubeDrawable(final Bitmap currentSide, final Bitmap nextSide, final long rotateStartTime)
	{
		this(currentSide, nextSide, ROTATE_LEFT, rotateStartTime);
	}
	
	public CubeDrawable(final Bitmap currentSide, final Bitmap nextSide, final int rotationDirection, final long rotateStartTime)
	{
		mCurrentSide = currentSide;
		mNextSide = nextSide;
		mRotateStartTime = rotateStartTime;
		mRotationDirection = rotationDirection;
		
		if(mCurrentSide != null)
		{
			mCubeWidth = mCurrentSide.getWidth();
			mHalfWidth = mCubeWidth / 2;
			mCubeHeight = mCurrentSide.getHeight();
			mHalfHeight = mCubeHeight / 2;
		}
		else
		{
			mCubeWidth = mCubeHeight = mHalfHeight = mHalfWidth = 0;
		}
		
		switch(rotationDirection)
		{
		case ROTATE_LEFT:
		case ROTATE_RIGHT:
			// Left and right turns travel across the width; top, bottom and any unknown direction
			// travel across the height. The division is in float, so width 100 gives about 1.11.
			mDistancePerRotate = mCubeWidth / MAX_ROTATION_ANGLE;
			break;
			
		default:
		case ROTATE_TOP:
		case ROTATE_BOTTOM:
			mDistancePerRotate = mCubeHeight / MAX_ROTATION_ANGLE;
			break;
		}
	}
	
	@Override
	public void draw(final Canvas canvas)
	{
		// A negative start time, or a start time still in the future, holds the cube on its
		// current side. mRect must be set through setBounds before any draw.
		if(mCurrentSide != null && mNextSide != null && mRotateStartTime >= 0 && System.currentTimeMillis() >= mRotateStartTime)
		{
			// Completion needs the angle to equal 90 exactly; the next face is then drawn
			// unrotated at the bounds' corner and the completed flag stays set until
			// resetRotation.
			if(mNextSide != null && (mRotationY == (int)MAX_ROTATION_ANGLE || mRotationX == (int)MAX_ROTATION_ANGLE))
			{
				canvas.drawBitmap(mNextSide, mRect.left, mRect.top, mPaint);
				mIsRotateCompleted = true;
			}
			else if(mNextSide != null)
			{
				switch(mRotationDirection)
				{
				case ROTATE_LEFT:
				case ROTATE_RIGHT:
					drawLeftRight(canvas);
					break;
					
				case ROTATE_TOP:
				case ROTATE_BOTTOM:
					drawTopBottom(canvas);
					break;
				}
			}
		}
		else if(mCurrentSide != null)
		{
			// Reached before the start time, with a negative start time, or when there is no next
			// face: only the current face is drawn.
			canvas.drawBitmap(mCurrentSide, mRect.left, mRect.top, mPaint);
		}
	}
	
	@Override
	public void setColorFilter(final ColorFilter cf)
	{
		mPaint.setColorFilter( cf );
	}
	
	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(final int alpha)
	{
		mAlpha = alpha;
		mPaint.setAlpha( alpha );
	}
	
	/**
	 * Assigned after super.setBounds, which may call onBoundsChange, so mRect ends up as the
	 * caller's Rect object rather than a copy.
	 */
	@Override
	public void setBounds(final Rect bounds)
	{
		super.setBounds(bounds);
		mRect = bounds;
	}
	
	@Override
	protected void onBoundsChange(final Rect bounds)
	{
		super.onBoundsChange(bounds);
		mRect = bounds;
	}
	
	@Override
	public void setFilterBitmap(final boolean filter)
	{
		mPaint.setFilterBitmap( filter );
	}

	@Override
	public int getAlpha()
	{
		return mAlpha;
	}
	
	@Override
	public int getIntrinsicWidth()
	{
		return mCubeWidth;
	}
	
	@Override
	public int getIntrinsicHeight()
	{
		return mCubeHeight;
	}
	
	@Override
	public int getMinimumWidth()
	{
		return mCubeWidth;
	}
	
	@Override
	public int getMinimumHeight()
	{
		return mCubeHeight;
	}
	
	//===============================================================
	// Setters Getters
	//===============================================================
	public final void setRotateStartTime(final long val)
	{
		mRotateStartTime = val;
	}
	
	public final long getRotateStartTime()
	{
		return mRotateStartTime;
	}
	
	public final boolean isCompletedRotation()
	{
		return mIsRotateCompleted;
	}

	/**
	 * Both faces are swapped in without recycling the old ones, and the turn restarts from 0.
	 */
	public final void setCubeSides(final Bitmap currentSide, final Bitmap nextSide)
	{
		mCurrentSide = currentSide;
		mNextSide = nextSide;
		
		resetRotation();
	}
	
	public final void setCurrentSide(final Bitmap currentSideBm)
	{
		if(mCurrentSide != null)
			mCurrentSide.recycle();
		
		mCurrentSide = currentSideBm;
		
		// Size is taken from the new bitmap only when no size was known; the half sizes and
		// mDistancePerRotate keep their constructor values.
		if(currentSideBm != null && mCubeWidth < 1)
		{
			mCubeWidth = mCurrentSide.getWidth();
			mCubeHeight = mCurrentSide.getHeight();
		}
	}
	
	public final Bitmap getCurrentSide()
	{
		return mCurrentSide;
	}
	
	/**
	 * When a next face exists, it is promoted to current and the previous current is recycled, so
	 * repeated calls step through a sequence of faces; the turn restarts only if it had begun.
	 */
	public final void setNextSide(final Bitmap nextSideBm)
	{
		if(mNextSide != null)
		{
			if(mCurrentSide != null)
				mCurrentSide.recycle();
			
			mCurrentSide = mNextSide;
		}
		
		mNextSide = nextSideBm;
		
		if(mRotationY > 0 || mTranslationX > 0 || mRotationX > 0||  mTranslationY > 0)
			resetRotation();
	}
	
	public final Bitmap getNextSide()
	{
		return mNextSide;
	}
	
	//===============================================================
	// Public functions
	//===============================================================
	public final void resetRotation()
	{
		// Clears both angles, both pivot offsets and the completed flag, so the next started draw
		// begins the turn from 0.
		if(mMatrix != null)
			mMatrix.reset();
		
		mRotationX	= mRotationY = 0;
		mTranslationX = mTranslationY = 0;
		mIsRotateCompleted = false;
	}
	
	public final void recycle()
	{
		if(mCurrentSide != null)
			mCurrentSide.recycle();
		
		if(mNextSide != null)
			mNextSide.recycle();
		
		mCurrentSide = mNextSide = null;
	}
	
	public final void drawCube(final Canvas canvas, final int rotation)
	{
		// Jumping straight to 90 also moves the start time to now, so draw passes its start check
		// and shows the next face at once. Any other value sets the y angle and draws, and so
		// advances, one frame from there.
		if(mNextSide != null && rotation == MAX_ROTATION_ANGLE)
			mRotateStartTime = System.currentTimeMillis();
		
		mRotationY = rotation;
		
		draw(canvas);
	}

	//===============================================================
	// Internal functions
	//===============================================================
	protected void drawLeftRight(final Canvas canvas)
	{
		mTranslationX = mRotationY * mDistancePerRotate;
		
		canvas.save();
		{
			// The clip comes before the translate, so it is in the canvas's own coordinates and
			// keeps both faces inside the bounds; the translate then lets the matrices place the
			// bitmap's origin at 0,0.
			canvas.clipRect(mRect);
			
			if(mRect != null && (mRect.left > 0 || mRect.top > 0))
				canvas.translate(mRect.left, mRect.top);
			
			//현재 면에대한 매트릭스 수행
			transformYMatrixForCurrent();
			canvas.drawBitmap(mCurrentSide, mMatrix, mPaint);
			
			//다음 면에대한 매트릭스 수행
			transformYMatrixForNext();
			canvas.drawBitmap(mNextSide, mMatrix, mPaint);
		}
		canvas.restore();
		
		// Below 45 the angle gains 2.5, truncated to 2. From 45 on, it steps one degree and then
		// adds a damped spring term toward 90: from 46 the step gives 47, the acceleration becomes
		// (90-47)*0.2*0.7 = 6.02, and the angle becomes 53.
		if(mRotationY < 45)
			mRotationY += INCREASE_ROTATION_VAL;
		else
		{
			++mRotationY;
			
			mAcceleration += (MAX_ROTATION_ANGLE - mRotationY) * SPRING_VAL;
			mAcceleration *= FRICTION_VAL;
			
			mRotationY += mAcceleration;
		}
	}
	
	protected void drawTopBottom(final Canvas canvas)
	{
		mTranslationY = mRotationX * mDistancePerRotate;
		
		canvas.save();
		{
			canvas.clipRect(mRect);
			
			if(mRect != null && (mRect.left > 0 || mRect.top > 0))
				canvas.translate(mRect.left, mRect.top);
			
			//현재 면에대한 매트릭스 수행
			transformXMatrixForCurrent();
			canvas.drawBitmap(mCurrentSide, mMatrix, mPaint);
			
			//다음 면에대한 매트릭스 수행
			transformXMatrixForNext();
			canvas.drawBitmap(mNextSide, mMatrix, mPaint);
		}
		canvas.restore();

		// Steady 2.5 per frame truncates to 2, so from 0 the angle passes 2, 4, up to 88 and lands
		// on 90 after 45 frames.
		mRotationX += INCREASE_ROTATION_VAL;
	}

	//y축으로 회전하기위한 매트릭스 변경
	protected void transformYMatrixForCurrent()
	{
		mMatrix.reset();
		// Camera save and restore bracket every transform, so rotations never pile up between
		// frames.
		mCamera.save();
		
		if(mRotationDirection == ROTATE_LEFT)
		{
			mCamera.rotateY(-mRotationY);
			mCamera.translate(-mTranslationX, 0.0f, 0.0f);
			
			mCamera.getMatrix( mMatrix );
			
			// The pre and post translates move the rotation's pivot to (width minus offset, half
			// height); the right turn below pivots at x equal to the offset.
			mMatrix.preTranslate(-mCubeWidth + mTranslationX, -mHalfHeight);
			mMatrix.postTranslate(mCubeWidth - mTranslationX, mHalfHeight);
		}
		else
		{
			mCamera.rotateY(mRotationY);
			mCamera.translate(mTranslationX, 0.0f, 0.0f);
			mCamera.getMatrix( mMatrix );
			mMatrix.preTranslate(-mTranslationX, -mHalfHeight);
			mMatrix.postTranslate(mTranslationX, mHalfHeight);
		}
		
		mCamera.restore();
	}
	
	//y축으로 회전하기 위한 매트릭스변경(다음 화면)
	//우측방향으로 회전할경우 y축 값을 -90도 해야함
	//0도에서 시작하므로 90 또는 -90도부터 시작하게 됨.
	protected void transformYMatrixForNext()
	{
		mMatrix.reset();
		mCamera.save();
		
		//회전 방향에 따라 회전각도가 달라짐.
		if(mRotationDirection == ROTATE_LEFT)		//좌측방향으로 회전시
		{
			// Same pivot as the current face, but the camera shift is one face width more.
			mCamera.rotateY(MAX_ROTATION_ANGLE - mRotationY);
			mCamera.translate(mCubeWidth - mTranslationX, 0, 0);
			mCamera.getMatrix( mMatrix );
			
			mMatrix.preTranslate(-mCubeWidth + mTranslationX, -mHalfHeight);
			mMatrix.postTranslate(mCubeWidth - mTranslationX, mHalfHeight);
		}
		else
		{
			mCamera.rotateY(mRotationY - MAX_ROTATION_ANGLE);
			mCamera.translate(-mCubeWidth + mTranslationX, 0.0f, 0.0f);
			mCamera.getMatrix( mMatrix );
			mMatrix.preTranslate(-mTranslationX, -mHalfHeight);
			mMatrix.postTranslate(mTranslationX, mHalfHeight);
		}
		
		mCamera.restore();
	}
	
	//X축으로 회전하기 위한 매트릭스 변경
	protected void transformXMatrixForCurrent()
	{
		mMatrix.reset();
		mCamera.save();
		
		//회전 방향에 따라 회전각도가 달라짐.
		if(mRotationDirection == ROTATE_TOP)	//위쪽방향으로 회전시
		{
			mCamera.rotateX(mRotationX);
			mCamera.translate(0, mTranslationY, 0);
			mCamera.getMatrix( mMatrix );
			
			// The pivot is at (half width, height minus offset) for a top turn and at (half width,
			// offset) for a bottom turn.
			mMatrix.preTranslate(-mHalfWidth, -mCubeHeight + mTranslationY);
			mMatrix.postTranslate(mHalfWidth, mCubeHeight - mTranslationY);
		}
		else
		{
			mCamera.rotateX(-mRotationX);
			mCamera.translate(0, -mTranslationY, 0);
			mCamera.getMatrix( mMatrix );
			
			mMatrix.preTranslate(-mHalfWidth, -mTranslationY);
			mMatrix.postTranslate(mHalfWidth, mTranslationY);
		}
		
		mCamera.restore();
	}
	
	//X축으로 회전하기 위한 매트릭스변경(다음 화면)
	//위쪽방향으로 회전할경우 x축 값을 -90도 해야함
	//0도에서 시작하므로 90 또는 -90도부터 시작하게 됨.
	protected void transformXMatrixForNext()
	{
		mMatrix.reset();
		mCamera.save();
		
		//회전 방향에 따라 회전각도가 달라짐.
		if(mRotationDirection == ROTATE_TOP)		//위쪽방향으로 회전시
		{
			mCamera.rotateX(-MAX_ROTATION_ANGLE + mRotationX);
			mCamera.translate(0, mCubeHeight - mTranslationY, 0);
			mCamera.getMatrix( mMatrix );
			
			mMatrix.preTranslate(-mHalfWidth, -mCubeHeight + mTranslationY);
			mMatrix.postTranslate(mHalfWidth, mCubeHeight - mTranslationY);
		}
		else
		{
			mCamera.rotateX(MAX_ROTATION_ANGLE - mRotationX);
			mCamera.translate(0, mCubeHeight - mTranslationY, 0);
			mCamera.getMatrix( mMatrix );
			
			mMatrix.preTranslate(-mHalfWidth, -mTranslationY);
			mMatrix.postTranslate(mHalfWidth, mTranslationY);
		}
		
		mCamera.restore();
	}
}
