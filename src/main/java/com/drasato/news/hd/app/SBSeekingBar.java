/*
 * Draws a video seek bar from bitmaps at fixed pixel offsets and turns touches into seek calls on
 * the owning VideoPlayActivity. The track starts at x 203 and is getWidth() - 344 pixels long.
 * That mapping turns a position in 0..m_dur into a thumb x in onDraw, and a touch x back into a
 * position. setVOD must supply a duration above 0 for progress to be drawn, and setPos feeds the
 * playing position. setSeekPos switches the drawing to the seek position while the seeking flag is
 * set. setActivity must be called before any touch arrives, since onTouchEvent uses the activity
 * on every event.
 */
package com.drasato.news.hd.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasato.news.hd.R;

public class SBSeekingBar extends View {

	private Bitmap m_sb_bg_left = null;
	private Bitmap m_sb_bg_right = null;
	private Bitmap m_sb_bg = null;
	
	private Bitmap m_sb_fg_left = null;
	private Bitmap m_sb_fg = null;
	
	private Bitmap m_sb_dis_left = null;
	private Bitmap m_sb_dis = null;
	
	private Bitmap m_sb_btn = null;
	private Bitmap m_sb_btn_dis = null;
	/**
	 * Holds the rectangle where the thumb was last drawn, and onTouchEvent hit-tests against it.
	 * Until a progress draw it is empty, so no press counts as on the thumb.
	 */
	private Rect m_thumb_pos;
	// vod or live match flag
	private boolean m_vod=false;
	// last playing position
	private int m_last_pos = 0;
	// playing position of seeking
	private int m_seek_pos = 0;
	// duration
	private int m_dur = 0;
	// seeking flag
	private boolean m_seeking = false;
	// thumb drag flag
	private boolean m_thumb_drag = false;
	/**
	 * Integer x of the last drag step, used to skip move events that stay on the same pixel.
	 */
	private int m_last_drag_x = 0;
	
	//parent activity
	private VideoPlayActivity m_activity = null;
	
	public SBSeekingBar(Context context) {
		super(context);
		setBitmapResource();
	}
	
	public SBSeekingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBitmapResource();
	}
	
	public SBSeekingBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setBitmapResource();
	}
	
	public void setActivity(VideoPlayActivity activity){
		m_activity = activity;
	}
	
	public void setVOD(boolean vod, int dur){
		m_vod = vod;
		m_dur = dur;
	}
	
	public void setPos(int pos){
		m_last_pos = pos;
		
		invalidate();
	}
	
	private void setBitmapResource(){
		m_sb_bg_left = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_bg_left)).getBitmap();
		m_sb_bg_right = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_bg_right)).getBitmap();
		m_sb_bg = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_bg)).getBitmap();
		
		m_sb_fg_left = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_fg_left)).getBitmap();
		m_sb_fg = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_fg)).getBitmap();
		
		m_sb_dis_left = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_dis_left)).getBitmap();
		m_sb_dis = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.sb_dis)).getBitmap();
		
		m_sb_btn = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.thumb)).getBitmap();
		m_sb_btn_dis = ((BitmapDrawable)getResources().getDrawable(
										R.drawable.thumb_dis)).getBitmap();
		m_thumb_pos = new Rect(0, 0, 0, 0);
	}
	
	/**
	 * A negative pos keeps the previous seek position and changes only the flag, which lets a
	 * cancelled drag redraw at the playing position.
	 */
	public synchronized void setSeekPos(int pos, boolean seek){
		if(pos >= 0)
			m_seek_pos = pos;
		
		m_seeking = seek;
	}
	public boolean underSeeking(){
		return m_seeking;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint paint = new Paint();
										
		paint.setFilterBitmap(true);
	
		Rect src = new Rect(0, 0, m_sb_bg_left.getWidth(), m_sb_bg_left.getHeight());
		Rect dst = new Rect(203, 21,  211, 49);
		
		canvas.drawBitmap(m_sb_bg_left, src, dst, paint);
		
		src.set(0, 0, m_sb_bg.getWidth(), m_sb_bg.getHeight());
		dst.set(211, 21, this.getWidth() - 147, 49);
		canvas.drawBitmap(m_sb_bg, src, dst, paint);
		
		src.set(0, 0, m_sb_bg_right.getWidth(), m_sb_bg_right.getHeight());
		dst.set(this.getWidth() - 147, 21,  this.getWidth() - 141, 49);
		
		canvas.drawBitmap(m_sb_bg_right, src, dst, paint);
		
		if(m_vod && m_dur>0){
			
			int pos = 0;
			if(underSeeking()){
				
				// The long cast keeps the product from overflowing int; a 680-pixel track times
				// 3,600,000 is about 2.4 billion. For example, width 1024 (track 680), dur 600000
				// and seek pos 300000 give pos 340. The fill then ends at 543 and the 40-pixel
				// thumb spans 523 to 563, centred on it.
				pos = (int)((long)(this.getWidth()-344) * m_seek_pos / m_dur);
				src.set(0, 0, m_sb_dis_left.getWidth(), m_sb_dis_left.getHeight());
				// The left cap is at most 8 pixels wide. The middle fill is drawn only once pos
				// passes 8, so short progress shows just a clipped cap.
				dst.set(204, 19, 204 + ((pos>8)?8:pos), 51);
				canvas.drawBitmap(m_sb_dis_left, src, dst, paint);
				
				if(pos > 8){
					src.set(0, 0, m_sb_dis.getWidth(), m_sb_dis.getHeight());
					dst.set(212, 19, pos+203, 51);
					canvas.drawBitmap(m_sb_dis, src, dst, paint);
				}
				
				src.set(0, 0, m_sb_btn.getWidth(), m_sb_btn.getHeight());
				m_thumb_pos.set( pos + 183, 15 , pos + 223, 55);
				canvas.drawBitmap(m_sb_btn_dis, src, m_thumb_pos, paint);
			}
			else{
				// Uses the same mapping for the playing position, drawn with the normal bitmaps
				// instead of the disabled ones used while seeking.
				pos = (int)((long)(this.getWidth()-344) * m_last_pos / m_dur);
				
				src.set(0, 0, m_sb_fg_left.getWidth(), m_sb_fg_left.getHeight());
				dst.set(201, 19, 201 + ((pos>8)?8:pos), 51);
				canvas.drawBitmap(m_sb_fg_left, src, dst, paint);
				
				if(pos > 8){
					src.set(0, 0, m_sb_fg.getWidth(), m_sb_fg.getHeight());
					dst.set(209, 19, pos+203, 51);
					canvas.drawBitmap(m_sb_fg, src, dst, paint);
				}
				
				src.set(0, 0, m_sb_btn.getWidth(), m_sb_btn.getHeight());
				m_thumb_pos.set( pos + 183, 15 , pos + 223, 55);
				canvas.drawBitmap(m_sb_btn, src, m_thumb_pos, paint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int et = event.getAction();
		
		// While the activity reports a seek in progress, or for non-VOD content, touches only show
		// the controls and are consumed.
		if(m_activity.underSeeking() || !m_vod)
		{
			m_activity.showUI();
			return true;
		}
		
		
		if(et == MotionEvent.ACTION_DOWN){
			
			if(event.getX() > m_thumb_pos.left && event.getX() < m_thumb_pos.right){ // thumb drag
			
				m_thumb_drag = true;
				// Inverse of the drawing map, computed in float. With the example width and
				// duration, x 543 gives 340 * 600000 / 680 = 300000. The result is clamped to
				// 0..m_dur.
				int pos = (int)((((event.getX() - 203)*m_dur)/(this.getWidth()-344)));
				if(pos > m_dur)pos = m_dur;
				else if(pos < 0)pos=0;
				setSeekPos(pos, true);
				invalidate();
				m_activity.seek(pos, false);
				m_last_drag_x = (int)event.getX();
				
			}else{
				
				if(!m_thumb_drag){
					// A tap on the bar from 203 up to the right cap jumps straight there and sends
					// the seek with true, while drag steps send false.
					if(event.getX() >= 203 && event.getX() < this.getWidth() - 141){ // click to bar
						
						int pos = (int)((((event.getX() - 203)*m_dur)/(this.getWidth()-344)));
						if(pos > m_dur)pos = m_dur;
						else if(pos < 0)pos=0;
						setSeekPos(pos, true);
						invalidate();
						m_activity.seek(pos, true);
					}
				}
			}		
			m_activity.showUI();
		}
		
		else if(et == MotionEvent.ACTION_MOVE){ // thumb drag
			
			if(m_thumb_drag){
				if(m_last_drag_x != (int)event.getX()){
					int pos = (int)((((event.getX() - 203)*m_dur)/(this.getWidth()-344)));
					if(pos > m_dur)pos = m_dur;
					else if(pos < 0)pos=0;
					setSeekPos(pos, true);
					invalidate();
					m_activity.seek(pos, false);
					m_last_drag_x = (int)event.getX();
				}
			}
			m_activity.showUI();
		}
		else if(et == MotionEvent.ACTION_CANCEL || et == MotionEvent.ACTION_OUTSIDE) { // cancel thumb drag
			
			// Cancel keeps the last seek position but clears the flag, so the bar redraws at the
			// playing position, and the activity is called with -1.
			if(m_thumb_drag){
				
				setSeekPos(-1, false);
				invalidate();
				m_activity.seek(-1, true);
				m_thumb_drag = false;
			}
		}
		else if(et == MotionEvent.ACTION_UP){ 
			
			if(m_thumb_drag){

				// Release sends the final position with true and ends the drag.
				int pos = (int)((((event.getX() - 203)*m_dur)/(this.getWidth()-344)));
				if(pos > m_dur)pos = m_dur;
				else if(pos < 0)pos=0;
				setSeekPos(pos, true);
				invalidate();
				m_activity.seek(pos, true);
				m_thumb_drag = false;
			}
		}
		
		// Returning true for every action keeps the gesture's later events coming to this view.
		return true;
	}
}
