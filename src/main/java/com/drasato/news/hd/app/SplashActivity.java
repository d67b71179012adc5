/*
 * Plays the intro video with the sound off on a SurfaceView and then finishes, setting
 * SaveArticleList.introvideo; on start it also stores the app version code, saves isportrait as
 * true and cancels all notifications. onCreate makes the player, surfaceCreated loads and starts
 * it once the surface exists, and surfaceDestroyed and onDestroy release it. Reaching the end of
 * the video and any error while setting up playback both lead to goMainActivity.
 */
package com.drasato.news.hd.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.R;

public class SplashActivity extends Activity implements SurfaceHolder.Callback{
	private boolean videofinish = false;
    private MainApplication mApplication;
	private MediaPlayer mPlayer;
	private SurfaceView surface_view;
	private SurfaceHolder m_surface = null;
	private Configuration newConfig;
	private MainApplication mApp;
	
	MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener(){
		
		public void onCompletion(MediaPlayer arg0) {
			
			videofinish = true;
			if(videofinish){
    	    	goMainActivity();
    	    }
		}
		
	};
	
	MediaPlayer.OnVideoSizeChangedListener mSizeChange = new MediaPlayer.OnVideoSizeChangedListener() {
		
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_splash);
        mApplication = (MainApplication)getApplication();
        
        // Resets isportrait to true on each launch of this screen.
        mApplication.saveApplicationPreference("isportrait", true);
        
        surface_view = (SurfaceView)findViewById (R.id.surface_view);
        
	    m_surface = surface_view.getHolder();
	    
	    if (m_surface !=null){
	      m_surface.addCallback(this);
	      m_surface.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
	    
	    newConfig = getResources().getConfiguration();
	    
	    // This player is reset in surfaceCreated and loaded again from the same resource, because
	    // its display needs the holder that surfaceCreated supplies.
	    mPlayer = MediaPlayer.create(this, R.raw.intro600);
	    checkversion();
	    
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
 	   notiManager.cancelAll();
	}
	
	/**
	 * Stores the installed versionCode in SaveArticleList.versioncode; if the lookup fails, the
	 * value is left as it was.
	 */
	private void checkversion(){
		PackageManager packageManager = getPackageManager();
		 
	      try {
	       PackageInfo infor = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
	       int version =  infor.versionCode;

	       SaveArticleList.versioncode = version;

	      } catch (PackageManager.NameNotFoundException e) {
	       e.printStackTrace();
	      }

	}
	
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        int Configorientation = newConfig.orientation;
	    }
    
    /**
     * Starts no activity itself; it records that the intro has run and closes this screen.
     */
    private final void goMainActivity() {
 		 	SaveArticleList.introvideo = true;
	 		
	 		finish();
    }

    @Override
    public  void onBackPressed() {
    	super.onBackPressed();
		finish();
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A player released by surfaceDestroyed is null and is recreated; otherwise reset clears
		// the one made in onCreate before its source is set.
		if (mPlayer == null)
	    { mPlayer = new MediaPlayer(); }
	  else
	    { mPlayer.reset(); }

	  try {
			
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Loads the video through an android.resource Uri built from the package name and the
			// resource id.
			mPlayer.setDataSource(this, Uri.parse("android.resource://" + getResources().getResourcePackageName( R.raw.intro600 ) +"/" + R.raw.intro600));
			mPlayer.setDisplay(holder);
			mPlayer.setVolume(0, 0);
			mPlayer.prepare();  
			mPlayer.start();
		  	mPlayer.setOnCompletionListener(mComplete);
		  	mPlayer.setOnVideoSizeChangedListener(mSizeChange);
			
		} catch (Exception e) {
			// Any failure to load or start counts as the video ending, so the splash moves on
			// instead of waiting.
			videofinish = true;
	    	if(videofinish){
	    	    goMainActivity();
	    	}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A new player is made in surfaceCreated if the surface comes back.
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		// Set to null after release so later calls skip it and surfaceCreated knows to make a new
		// player.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	
}
