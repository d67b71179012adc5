/*
 * Shows a grid of CubeDrawables on a SurfaceView and animates them on a background thread. Cubes
 * are placed with addCube and given later faces with addCubeSide. startCubeAnimation then staggers
 * their start times and runs a RotateRunnable that clears and draws every cube one frame at a time
 * until all report completion or a stop is requested. mAllActionCompleted and mStopRequested are
 * shared between that thread and the caller's. A touch release reports the cube under the finger.
 */
package com.alririo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drasato.common.R;

public class CubeLayout 
			extends		SurfaceView
			implements	SurfaceHolder.Callback
{
	private static final int DEF_COLUMN_SIZE		= 1;
	private static final int MAX_ROTATE_ANGLE		= 90;
	private static final int CUBE_EACH_DELAY		= 50;
	
	public static interface	OnCubeClickListener
	{
		void	onCubeClicked(final int index, final Rect touchedRect);
	}
	
	private SurfaceHolder	mHolder;
	private CubeDrawable[]	mCubes;
	private Thread			mRenderThread;
	private Runnable		mRotateRunable;
	
	private boolean			mAllActionCompleted;
	private volatile boolean	mStopRequested;
	private int				mCubeCount		= 1;
	private int				mColumnSize		= 1;
	
	private OnCubeClickListener	mListener;
	
	public CubeLayout(final Context context) 
	{
		this(context, null);
	}

	public CubeLayout(final Context context, final AttributeSet attrs) 
	{
		super(context, attrs);
		
		mHolder = getHolder();
		mHolder.addCallback( this );

		if(attrs != null)
		{
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CubeLayout);
			
			mCubeCount = a.getInt(0, 1);
			mColumnSize = a.getInt(1, 1);

			a.recycle();
		}
		
		// The array length is fixed from attribute index 0, default 1; slots stay null until
		// addCube fills them.
		mCubes = new CubeDrawable[mCubeCount];
	}
	
	public void setOnCubeClickListener(final OnCubeClickListener l)
	{
		mListener = l;
	}
	
	//===============================================================
	// Setters Getters
	//===============================================================
	public int getColumnSize()
	{
		return mColumnSize;
	}

	public CubeDrawable getCube(final int position)
	{
		return position < mCubes.length ? mCubes[position] : null;
	}
	
	public void addCube(final Bitmap currentSide, final Bitmap nextSide, final int position)
	{
		addCube(currentSide, nextSide, position, CubeDrawable.ROTATE_RIGHT);
	}
	
	public void addCube(final Bitmap currentSide, final Bitmap nextSide, final int position, final int direction)
	{
		if(position < mCubes.length)
		{
			final CubeDrawable cube = new CubeDrawable(currentSide, nextSide, direction);

			final Rect r = new Rect();
			
			// Cells are laid out row by row at the cube's own bitmap size: with 3 columns and
			// 120-pixel bitmaps, position 4 is row 1, column 1, with bounds (120,120)-(240,240).
			final int curRow = position / mColumnSize;
			
			final int curCol = position - (mColumnSize * curRow);
			
			r.left = currentSide.getWidth() * curCol;
			r.top = currentSide.getHeight() * curRow;
			
			r.right = r.left + currentSide.getWidth();
			r.bottom = r.top + currentSide.getHeight();

			cube.setBounds(r);
			// -1 holds the cube on its current face until prepareCubeAnimation sets a real start
			// time.
			cube.setRotateStartTime(-1);
			
			mCubes[position] = cube;
		}
	}
	
	public void addCubeSide(final int position, final Bitmap bm)
	{
		// A cube must already sit at this position; the bitmap becomes its next face.
		if(position < mCubes.length)
		{
			final CubeDrawable cube = mCubes[position];
			cube.setNextSide(bm);
		}
	}
	
	public void prepareCubeAnimation()
	{
		final int rollDelay = CUBE_EACH_DELAY;
		
		// Cubes start 50 ms apart in index order, so cube 3 starts about 150 ms after cube 0.
		// Every slot must be filled, since none is checked for null.
		for(int i = 0; i < mCubes.length; i++)
			mCubes[i].setRotateStartTime(System.currentTimeMillis() + (rollDelay * i));
	}
	
	public void startCubeAnimation()
	{
		// A running thread is stopped with forcing, so its cubes jump to their next face first.
		if(mRenderThread != null && mRenderThread.isAlive())
			stopCubeAnimation(true);
		
		prepareCubeAnimation();
		
		// mRotateRunable is created only in surfaceCreated; a thread given a null target runs
		// nothing.
		mRenderThread = new Thread(mRotateRunable);
		mRenderThread.start();
	}
	
	public void stopCubeAnimation(final boolean forcedStop)
	{
		// Setting the flags ends RotateRunnable's loop. The join loop repeats until a join returns
		// without throwing.
		mStopRequested = true;
		mAllActionCompleted = true;
		
		if(forcedStop)
		{
			//모든 큐브를 90도까지 회전시킴.
			drawCubes(MAX_ROTATE_ANGLE);
		}
		
		boolean doing = true;
		
		while(doing)
		{
			try
			{
				if(mRenderThread != null)
					mRenderThread.join();
				
				doing = false;
			}
			catch(Exception e){}
		}
		
		// The flags are cleared only after the thread has ended, so a later run's loop is not
		// stopped at its first check.
		mStopRequested = false;
		mAllActionCompleted = false;
	}

	public void drawCubes(final int rotation)
	{
		try
		{
			Canvas canvas = mHolder.lockCanvas();
			try
			{
				// Zero advances each cube one frame by its own timing; any other value sets every
				// cube's angle directly through drawCube.
				if(Math.abs(rotation) < 1)
					rotateCubes(canvas);
				else
					rotateCubes(canvas, rotation);
			}
			finally
			{
				if(canvas != null)
					mHolder.unlockCanvasAndPost(canvas);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	protected void rotateCubes(final Canvas canvas)
	{
		// Starts true and ANDs in each drawn cube's flag, so empty slots never hold the animation
		// back and an all-empty array counts as done.
		mAllActionCompleted = true;
		
		for(int i = 0; i < mCubes.length; i++)
		{
			if(mCubes[i] != null)
			{
				mCubes[i].draw(canvas);
				mAllActionCompleted = mAllActionCompleted && mCubes[i].isCompletedRotation();
			}
		}
	}
	
	protected void rotateCubes(final Canvas canvas, final int rotation)
	{
		mAllActionCompleted = true;
		
		for(int i = 0; i < mCubes.length; i++)
		{
			if(mCubes[i] != null)
			{
				mCubes[i].drawCube(canvas, rotation);
				mAllActionCompleted = mAllActionCompleted && mCubes[i].isCompletedRotation();
			}
		}
	}
	
	private final void eliminateCubes()
	{
		for(int i = 0; i < mCubes.length; i++)
		{
			if(mCubes[i] != null)
			{
				// Bitmaps are recycled, so cubes must be added again after the surface is
				// destroyed.
				mCubes[i].recycle();
				mCubes[i] = null;
			}
		}
	}
	
	private final void inqueryTouchedCube(final int posX, final int posY)
	{
		if(mListener != null)
		{
			int index = 0;
			Rect hitRect = null;
			
			// index stops at the hit cube; a miss resets hitRect, so a loop that ends without a
			// hit reports nothing. Rect.contains excludes the right and bottom edges, so a point
			// on a shared border goes to the cell right of it or below it.
			for(; index < mCubes.length; index++)
			{
				if(mCubes[index] != null)
				{
					hitRect = mCubes[index].getBounds();
					
					if(hitRect.contains(posX, posY))
						break;
					
					hitRect = null;
				}
			}
			
			if(hitRect != null)
				mListener.onCubeClicked(index, hitRect);
		}
	}
	
	//===============================================================
	// Override Methods
	//===============================================================
	@Override
	public void surfaceCreated(final SurfaceHolder holder)
	{
		mRotateRunable = new RotateRunnable();
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) 
	{
		// Draws one frame at once, so the cubes show before any animation starts.
		drawCubes(0);
		invalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopCubeAnimation(false);
		eliminateCubes();
	}

	@Override
    public boolean onTouchEvent(final MotionEvent event) 
	{
        int action = event.getAction();
        
        switch(action & MotionEvent.ACTION_MASK) 
        {
	        case MotionEvent.ACTION_UP:
	        {
	        	inqueryTouchedCube((int)event.getX(), (int)event.getY());
	        	break;
	        }
	        default:
	        {
	        	break;
	        }
        }
        
        // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP coming
        // to this view.
        return true;
    }

	//Rotate 방향에 따라 Rotation 값을 변경하여 준다.
	//mRotateStartTime 보다 현재시간이 작을 경우 회전 하지 않도록 한다.
	class RotateRunnable	implements Runnable
	{
		private Canvas mmCanvas;
		
		@Override
		public void	run()
		{
			try
			{
				// Runs until all cubes finish, a stop is requested, or an exception, such as a lost
				// surface, sets the flag.
				while(!mAllActionCompleted && !mStopRequested)
				{
					mmCanvas = mHolder.lockCanvas();
					try
					{
						// Cleared each frame because cubes only paint inside their own bounds.
						mmCanvas.drawColor(Color.BLACK);
						rotateCubes(mmCanvas);
					}
					finally
					{
						if(mmCanvas != null)
							mHolder.unlockCanvasAndPost( mmCanvas );
					}
				}
			}
			catch(Exception e)
			{
				mAllActionCompleted = true;
			}
		}
	};
}
