/*
 * Plays a stream from the URL passed in the "mbc.url" extra by routing it through an
 * Hls2RtspRouter and feeding the router's local RTSP output to a MediaPlayer drawn on a
 * SurfaceView. Control passes in order: surfaceCreated starts the router, the router's onReady
 * builds the player, onPrepared starts playback and a background ProgressThread. Every 500 ms that
 * thread posts message 1 to UpdateHandler, which refreshes the buffer, time and wifi indicators
 * and hides the overlay bars once they have shown for 5 seconds. The field m_checking_resume
 * tracks a pending start (1) or seek (2) until the router reports onPlaybackResume, and taps on
 * the play button are ignored meanwhile.
 */
package com.drasato.news.hd.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.IsNetworkReceiver;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.channel.RadioNewsActivity;
import com.drasato.news.hd.app.main.Utility;
import com.seltara.hls2rtsp.Hls2RtspRouter;
import com.seltara.hls2rtsp.Hls2RtspRouterListener;

import java.lang.ref.WeakReference;

public class VideoPlayActivity extends Activity implements Hls2RtspRouterListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Progress dialog shown while connecting or seeking; only startLoadingDialog and
	 * dismissLoadingDialog assign it, and both do so inside runnables posted to updateHandler.
	 */
	private ProgressDialog LOADDIALOG;
	private BroadcastReceiver receiver;		
	private RelativeLayout rl_broadCastLayout;
	private Utility util;
	private Hls2RtspRouter m_router = null;
	private String m_url = "";
	private ImageView mPlayBtn = null;
	private SurfaceHolder m_surface = null;
	/**
	 * Time in milliseconds when the overlay bars were last shown or touched; 0 means they are
	 * hidden, which is what isVisibleUI tests.
	 */
	private long m_last_ui_keepon = 0;
	
	private int m_screen_width = 0;
	private int m_screen_height = 0;
	
	/**
	 * Set by onReady and cleared by releaseRouter; updateUI reads buffer levels from the router
	 * only while this is true.
	 */
	private boolean m_router_ready = false;
	/**
	 * Set by hideUI just before it posts its animation runnable, so that runnable picks the 100 ms
	 * duration for a forced hide and 500 ms for the timed one.
	 */
	private boolean m_hide_option = false;
	
	/**
	 * 0 when idle, 1 after preparePlayer until the first onPlaybackResume, 2 after a seek until
	 * the next onPlaybackResume; any nonzero value makes underSeeking true and blocks
	 * doPlayButton.
	 */
	private char m_checking_resume = 0;
	/**
	 * True only between onPrepared starting the player and the next releasePlayer; updateUI reads
	 * the playback position only while this is true.
	 */
	private boolean m_now_play = false;
	private MediaPlayer m_player = null;
	final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	
	
	private TextView mTotalTime = null;
	private TextView mCurrentTime = null;
	private SBSeekingBar mSeekingBar = null;
	private FrameLayout mTopBar = null;
	private FrameLayout mBottomBar = null;
	private TextView mBufferText = null;
	
	private ProgressThread m_progressThread = null;
	/**
	 * Runs on the thread that creates the activity, so every runnable posted to it and every
	 * ProgressThread message touch views on the UI thread.
	 */
	UpdateHandler updateHandler = new UpdateHandler(this);
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);   
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	setContentView(R.layout.a_video_play);
    	// The URL stays empty unless the intent carries the "mbc.url" extra; the router is later
    	// given whatever value ends up here.
    	if (getIntent().getStringExtra("mbc.url") != null && getIntent().getStringExtra("mbc.url") != "") {
    		m_url = getIntent().getStringExtra("mbc.url");
    	}
    	DisplayMetrics dstMetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dstMetrics);
    	m_screen_width = dstMetrics.widthPixels;
    	m_screen_height = dstMetrics.heightPixels;
        
    	setContentView(R.layout.a_video_play);
    	// Registering this activity as the surface callback defers all router and player setup to
    	// surfaceCreated, because the player needs this holder as its display.
    	m_surface = ((SurfaceView)findViewById(R.id.vw)).getHolder();
    	if (m_surface != null) {
    		m_surface.addCallback(this);
    		m_surface.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	}
    	initContentView();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// The null check keeps the network receiver from being registered a second time when the
		// activity resumes again.
		if(receiver == null){
            IntentFilter intentfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            intentfilter.addAction("android.net.wifi.STATE_CHANGE");
            intentfilter.addAction("android.net.wifi.RSSI_CHANGED");
            receiver = new IsNetworkReceiver(VideoPlayActivity.this);
            this.registerReceiver(receiver, intentfilter);
		}
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        unregisterReceiver(receiver);
        
        // Stops the progress thread and waits for it, retrying join after any exception so the
        // loop exits only once the thread has ended; the thread notices mExit within one 500 ms
        // sleep.
        if(m_progressThread != null && m_progressThread.mExit == false) {
        	m_progressThread.mExit = true;
        	while(true) {
        		try {m_progressThread.join();break;}
        		catch(Exception E) {}
        	}
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		FrameLayout.LayoutParams params;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rl_broadCastLayout.setLayoutParams(params);
			findViewById(R.id.vw).setLayoutParams(params);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait gives the video a height of 0.5625 times the device height from Utility,
			// e.g. 1280 px gives 720 px, while landscape fills the parent.
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (util.getDeviceHeight() * 0.5625));
			rl_broadCastLayout.setLayoutParams(params);
			findViewById(R.id.vw).setLayoutParams(params);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	private void initContentView() {
		util = Utility.getInstance(this);
		mBufferText = (TextView)findViewById(R.id.bufgaze);
		mTotalTime = (TextView)findViewById(R.id.total_t);
		mCurrentTime = (TextView)findViewById(R.id.current_t);
		mSeekingBar = (SBSeekingBar)findViewById(R.id.playback);
		mTopBar = (FrameLayout)findViewById(R.id.top_ui);
		mBottomBar = (FrameLayout)findViewById(R.id.bottom_ui);
		mPlayBtn = (ImageView)findViewById(R.id.playbtn);
		rl_broadCastLayout = (RelativeLayout)findViewById(R.id.broadCastLayout);
		mSeekingBar.setActivity(this);
		mTotalTime.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        mPlayBtn.setAlpha(64);
	}
		
	/**
	 * Builds a fresh router for m_url that serves RTSP on port 18554, the same port
	 * preparePlayer's local URL points at. If the router is unsupported or fails to start it is
	 * released, and the loading dialog is closed on a failed start; on success nothing further
	 * happens here and the router's onReady callback drives the next step.
	 */
	private final void prepareRouter() {
		try {
			// Stops any earlier router first so that two routers never compete for the same RTSP
			// port.
			if (m_router != null) releaseRouter(true);
			
			m_router = new Hls2RtspRouter();
			m_router.setURL(m_url); /// Base Url
			m_router.setID("YOUR_ROUTER_ID"); /// Set your ID
			m_router.setKey("YOUR_ROUTER_KEY"); /// Set your Key
			m_router.setBandwidth(2000000); /// Default Bandwidth
			m_router.setRTSPPort(18554); /// Set RTSP Port
			m_router.setListener(this); /// Set router listener
			m_router.setHoldBuffer(true);
			
			// 2: environment not supported by the router
			if (m_router.isSupport() == 2) {
				releaseRouter(true);
			} else {
				startLoadingDialog();
				if (m_router.start() == false) {
					dismissLoadingDialog();
					releaseRouter(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismissLoadingDialog() {
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if (LOADDIALOG != null && LOADDIALOG.isShowing()) {
						LOADDIALOG.dismiss();
						// The dialog is dismissed and then cancelled before the reference is
						// cleared, so the next startLoadingDialog creates a new one.
						LOADDIALOG.cancel();
						LOADDIALOG = null;
					}
				}catch(Exception ex){ex.printStackTrace();}
			}			
		});
	}
		
	public void startLoadingDialog() {
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					// Closes any dialog already showing so repeated calls leave just one on
					// screen.
					if (LOADDIALOG != null && LOADDIALOG.isShowing()) {
						LOADDIALOG.dismiss();
						LOADDIALOG.cancel();
						LOADDIALOG = null;
					}
					LOADDIALOG = ProgressDialog.show(VideoPlayActivity.this, getString(R.string.msg_connecting_short), getString(R.string.msg_waitplease), true, true);
				}catch(Exception ex){ex.printStackTrace();}
			}
		});	
	}
		
	/**
	 * Stops and drops the router; with ui true it also resets the buffer text to 0%, hides the
	 * live and VOD markers and force-hides the overlay bars.
	 */
	private void releaseRouter(boolean ui) {
		m_router_ready = false;
		if(m_router != null) {
			m_router.stop();
			m_router = null;
		}
		if(ui) {
			mBufferText.setText("  0%");
			findViewById(R.id.liveon).setVisibility(View.GONE);
			findViewById(R.id.vodon).setVisibility(View.GONE);
			hideUI(true);
		}
	}
			
	/**
	 * Replaces any existing player with one reading the router's local RTSP stream. prepareAsync
	 * is posted to updateHandler instead of called here, and the runnable rechecks m_player, so a
	 * player released before the post runs is never prepared; onPrepared continues the sequence.
	 */
	private void preparePlayer() {
		releasePlayer(true);
		m_player = new MediaPlayer();
		// Marks the first start as pending; onPlaybackResume uses this value to hide the cover
		// view and then resets it to 0.
		m_checking_resume = 1;
		try{
			m_player.setOnPreparedListener(this);
			m_player.setOnCompletionListener(this);
			m_player.setOnErrorListener(this);
			m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			m_player.setDataSource("rtsp://127.0.0.1:18554/sbhls.sdp"); /// Set Local URL
			m_player.setDisplay(m_surface);
			m_player.setScreenOnWhilePlaying(true);
			updateHandler.post(new Runnable() {
				@Override
				public void run() {
					try{
						if(m_player != null) {
							m_player.prepareAsync();
						}
					}catch(Exception ex){ex.printStackTrace();}
				}
			});
		}catch(Exception ex){ ex.printStackTrace(); }
	}
		
	/**
	 * Stops and frees the player and ends the router's resume monitor; with ui true the controls
	 * are reset to the stopped state through a runnable posted to the bottom bar.
	 */
	private void releasePlayer(boolean ui) {
		m_now_play = false;
		if(m_router != null) {
			m_router.termResumeMonitor();
		}
		if(m_player != null) {
			m_player.stop();
			m_player.release();
			m_player = null;
		}
		if(ui) {
			if(mBottomBar != null) {
				mBottomBar.post(new Runnable() {
					@Override
					public void run() {
						mPlayBtn.setImageResource(R.drawable.play);
						mPlayBtn.setAlpha(255);
						findViewById(R.id.cut).setVisibility(View.VISIBLE);
						mTotalTime.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
						mTotalTime.setText("--:--:--");
						mCurrentTime.setTextColor(0xffffffff);
						mCurrentTime.setText("00:00:00");
						mSeekingBar.setPos(0);
						mSeekingBar.setVOD(false, 0);
						dismissLoadingDialog();
					}
				});
			}
		}
	}
	
	/**
	 * On the first call after a hide, slides the top bar in from 92 px above and the bottom bar
	 * from 64 px below over 100 ms and refreshes the live, VOD and wifi markers; while already
	 * visible it only restamps m_last_ui_keepon, postponing the 5-second auto-hide.
	 */
	protected synchronized void showUI() {
		if(m_last_ui_keepon == 0) {
			m_last_ui_keepon = System.currentTimeMillis();
			TranslateAnimation top_trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,-92,TranslateAnimation.ABSOLUTE,0);
			top_trans.setDuration(100);
			top_trans.setInterpolator(new LinearInterpolator());
			top_trans.setFillAfter(true);
			mTopBar.startAnimation(top_trans);
			mTopBar.setVisibility(View.VISIBLE);
			TranslateAnimation btm_trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,64,TranslateAnimation.ABSOLUTE,0);
			btm_trans.setDuration(100);
			btm_trans.setInterpolator(new LinearInterpolator());
			btm_trans.setFillAfter(true);
			mBottomBar.startAnimation(btm_trans);
			mBottomBar.setVisibility(View.VISIBLE);
			
			// With no router neither marker applies; otherwise the router's isLive decides whether
			// the live or the VOD marker shows.
			if(m_router == null) {
				findViewById(R.id.liveon).setVisibility(View.GONE);
				findViewById(R.id.vodon).setVisibility(View.GONE);
			} else {
				if(m_router.isLive()) {
					findViewById(R.id.liveon).setVisibility(View.VISIBLE);
					findViewById(R.id.vodon).setVisibility(View.GONE);
				} else {
					findViewById(R.id.liveon).setVisibility(View.GONE);
					findViewById(R.id.vodon).setVisibility(View.VISIBLE);
				}
			}	// WIFI State
		    WifiManager wifiMgr = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr.isWifiEnabled()) {
				findViewById(R.id.wifion).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.wifion).setVisibility(View.GONE);
			}
		} else {
			m_last_ui_keepon = System.currentTimeMillis();
		}
	}
		
	/**
	 * Forced hides happen at once; the timed hide called every 500 ms from UpdateHandler waits
	 * until 5000 ms have passed since the last show and the seek bar is not being dragged.
	 * Resetting m_last_ui_keepon to 0 makes the next showUI run the slide-in animation again.
	 */
	protected synchronized void hideUI(boolean force) {
		if(m_last_ui_keepon != 0) {
			long ct = System.currentTimeMillis();
			if(force || (ct - m_last_ui_keepon >= 5000 && mSeekingBar.underSeeking() == false))  {
					m_hide_option = force;
					mTopBar.post(new Runnable() {
					@Override
					public void run() {
						TranslateAnimation top_trans = new TranslateAnimation(0, 0, 0, -92);
						top_trans.setDuration(m_hide_option?100:500);
						top_trans.setInterpolator(new LinearInterpolator());
						top_trans.setFillAfter(true);
						mTopBar.startAnimation(top_trans);
						mTopBar.setVisibility(View.INVISIBLE);
						TranslateAnimation btm_trans = new TranslateAnimation(0, 0, 0, 64);
						btm_trans.setDuration(m_hide_option?100:500);
						btm_trans.setInterpolator(new LinearInterpolator());
						btm_trans.setFillAfter(true);
						mBottomBar.startAnimation(btm_trans);
						mBottomBar.setVisibility(View.INVISIBLE);
					}
				});
				m_last_ui_keepon = 0;
			}
		}
	}
	
	protected void updateUI() {
		mTopBar.post(new Runnable() {
			@Override
			public void run() {
				if(m_router != null && m_router_ready) {
					float dur = m_router.getBufferAmount(1);
					// Buffer percentage is the router's buffer amount over four HLS target
					// durations, capped at 100; e.g. 20 buffered with a target of 10 gives
					// 20*100/40 = 50%.
					dur = (float)((dur * 100.0) / (m_router.getHlsTargetDuration() * 4.0));
					if(dur > 100) dur = 100;
					mBufferText.setText(String.format("%3d%%",(int)dur));
				} else {
					mBufferText.setText(String.format("%3d%%",0));
				}
				// Position is read only after playback has started and no start or seek is
				// pending, so the seek bar does not jump back while a seek is still settling.
				if(m_player != null && m_now_play && m_checking_resume == 0) {
					int pos = m_player.getCurrentPosition();
					mCurrentTime.setText(RadioNewsActivity.stringForTime(pos));
					mSeekingBar.setPos(pos/1000);
				} 		    
			    // WIFI State
			    WifiManager wifiMgr = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if(wifiMgr.isWifiEnabled()) {
					findViewById(R.id.wifion).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.wifion).setVisibility(View.GONE);
				}
			    
			}
		});
	}
	
	protected boolean isVisibleUI() {
		return m_last_ui_keepon != 0;
	}
	
	/**
	 * pos is in seconds. While the bar is dragged (activate false) the target time is shown in
	 * blue as a preview. On release a non-negative pos shows the dialog, dims the play button,
	 * sets m_checking_resume to 2, arms the resume monitor and seeks to pos*1000 ms; a negative
	 * pos only restores the current time.
	 */
	protected synchronized void seek(int pos, boolean activate) {
		if(activate) {
			mCurrentTime.setTextColor(0xffffffff);
			if(m_player != null) {
				if(pos >= 0) {
					mCurrentTime.setText(RadioNewsActivity.stringForTime(pos*1000));
					startLoadingDialog();
					mPlayBtn.setAlpha(64);
					m_checking_resume = 2;
					m_router.startResumeMonitor(m_player, false);
					m_player.seekTo(pos*1000);
				} else {
					mCurrentTime.setText(RadioNewsActivity.stringForTime(m_player.getCurrentPosition()));
				}
			}
		} else {
			mCurrentTime.setTextColor(0xff4184e9);
			mCurrentTime.setText(RadioNewsActivity.stringForTime(pos*1000));
		}
	}
	
	public void doCloseButton(View view) {	
		releasePlayer(false);
		releaseRouter(false);
 	    finish();
 	    SaveArticleList.videoflag = true;
	}
	
	public void doPlayButton(View view) {
		// Taps are ignored while a start or seek is pending. With no router, the tap starts the
		// whole pipeline again; a tap on a playing live stream stops it completely; on VOD the tap
		// toggles pause and the icon follows the player's resulting state.
		if(m_checking_resume == 0) {
			if(m_router == null) {
				mPlayBtn.setAlpha(64);
				prepareRouter();
			} else if(m_router.isLive()) {
				if(m_player != null && m_player.isPlaying()) {
					releasePlayer(true);
					releaseRouter(true);
				}
			} else {
				if(m_player != null) {
					if(m_player.isPlaying()) 
						m_player.pause();
					else
						m_player.start();
				}
				if(m_player != null && m_player.isPlaying()) {
					
					mPlayBtn.setImageResource(R.drawable.pause);
				} else {
					mPlayBtn.setImageResource(R.drawable.play);
				}
			}
		}
	}
	
	public boolean underSeeking() {
		return (m_checking_resume != 0);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Router setup starts only once the surface exists, because the player created later in
		// onReady draws to it.
		prepareRouter();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int width, int height, int format) {
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}
	
	@Override
	public void onReset() {
	}
	
	/**
	 * Called by the router once it can serve the stream; the ready flag is set before the player
	 * is built so updateUI can read buffer levels straight away.
	 */
	@Override
	public void onReady() {
		m_router_ready = true;
		preparePlayer();
	}

	@Override
	public void onChangeBandwidth(int bps) {
	}

	@Override
	public void onRejected(int code) {
	}
	
	@Override
	protected void onStop() {
		// Both player and router are released whenever the activity is no longer visible.
		releasePlayer(false);
		releaseRouter(false);
		super.onStop();
	}
	
	@Override 
    public boolean onTouchEvent(MotionEvent event) {
		// Each finger-down toggles the overlay bars: a forced hide if visible, otherwise showUI.
		if(event.getAction() == MotionEvent.ACTION_DOWN)	{
			if(isVisibleUI()) {
				hideUI(true);
			} else {
				showUI();
			}
		}
		return super.onTouchEvent(event);
	}

	public void onBufferingUpdate(MediaPlayer mediaplayer, final int bufpos) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
	
	/**
	 * The end of playback closes the screen the same way the close and back buttons do, also
	 * setting SaveArticleList.videoflag.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		dismissLoadingDialog();
		releasePlayer(false);
		releaseRouter(false);
 	    finish();
 	    SaveArticleList.videoflag = true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		Configuration config = getResources().getConfiguration();
		FrameLayout.LayoutParams params;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			findViewById(R.id.vw).setLayoutParams(params);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (util.getDeviceHeight() * 0.5625));
			findViewById(R.id.vw).setLayoutParams(params);
		}
		try{
			// The resume monitor is armed with true for the initial start, unlike the false used
			// by seek; its onPlaybackResume later clears m_checking_resume.
			m_router.startResumeMonitor(m_player, true);
			m_player.start();
			
			m_now_play = true;
			mPlayBtn.setImageResource(R.drawable.pause);
			
			// Duration is converted to seconds; when the player reports 0 or less, the router's
			// duration is used instead, and the seek bar is set up with that length.
			int pos = m_player.getDuration() / 1000;
			if(pos <= 0) {
				pos = (int)m_router.getDuration(); // error obtain duration. use duration from playlist 
			}
			
			mTotalTime.setText(RadioNewsActivity.stringForTime(pos*1000) );
			mSeekingBar.setVOD(true, pos);
			showUI();
			// The progress thread is created once and started only if not already running, so a
			// later onPrepared does not start a second thread.
			if(m_progressThread == null) m_progressThread = new ProgressThread();
			if(!m_progressThread.isAlive()) m_progressThread.start();
		}catch(Exception ex){ex.printStackTrace();}
	}

	public void onSeekComplete(MediaPlayer mediaplayer) {
		
	}

	@Override
	public void onPlaybackResume() {
		// The router's callback work is moved onto the UI thread through a post on the video view,
		// since it changes views and the seek bar.
		findViewById(R.id.vw).post(new Runnable() {	@Override public void run() {
			dismissLoadingDialog();
			// The cover view is hidden only when this resume ends the initial start (1), not when
			// it ends a seek (2).
			if(m_checking_resume == 1) findViewById(R.id.cut).setVisibility(View.GONE);
			mCurrentTime.setTextColor(0xffffffff);
			mPlayBtn.setAlpha(255);
			if(m_player != null) {
				mSeekingBar.setSeekPos(-1, false);
				mSeekingBar.setPos(m_player.getCurrentPosition()/1000);
			}
			m_checking_resume=0;
		}});
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();      
        releasePlayer(false);
		releaseRouter(false);
 	    finish();
 	    SaveArticleList.videoflag = true;
    }
	
	/**
	 * Ticks the UI every 500 ms by sending message 1 to updateHandler until mExit is set, which
	 * onDestroy does before joining it.
	 */
	class ProgressThread extends Thread {
		volatile boolean mExit = false;
		
		public ProgressThread() {}
		/**
		 * mExit is cleared before the thread starts, so a flag left set from earlier does not end
		 * the loop at once.
		 */
		public void start() {
			mExit = false;
			super.start();
		}
		public void run() {
			while (!mExit) {
				updateHandler.sendEmptyMessage(1);
				try {
					Thread.sleep(500);
				} catch(Exception ex) { ex.printStackTrace(); }
			}
		}
	}	
		
	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep it strongly
	 * reachable; message 1 refreshes the indicators and then gives hideUI its chance to auto-hide
	 * the bars.
	 */
	static class UpdateHandler extends Handler {
		WeakReference<VideoPlayActivity> mAct;
		UpdateHandler(VideoPlayActivity aAct) { mAct = new WeakReference<VideoPlayActivity>(aAct); }
		
		public void handleMessage(Message msg)	{
			VideoPlayActivity act = mAct.get();
			switch(msg.what) {
			case 1:
				act.updateUI();
				act.hideUI(false);
				break;
			}
		}
	}
	
	
}
