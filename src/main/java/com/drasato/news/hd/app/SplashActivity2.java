/*
 * Plays a muted intro video on a full-screen surface and then closes itself. The clip is chosen by
 * orientation, and in portrait by display height. onCreate stores the current configuration,
 * records the app's version code in SaveArticleList and clears this app's notifications. Playback
 * begins only once the surface exists. Both normal completion and any playback error end in
 * goMainActivity, which marks the intro as shown.
 */
package com.drasato.news.hd.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.R;

public class SplashActivity2 extends Activity  implements SurfaceHolder.Callback {


	private MainApplication mApp;
	private SurfaceView surface_view;
	private boolean videofinish = false;
	private SurfaceHolder m_surface  = null;
	private MediaPlayer mPlayer ;
	/**
	 * Read once in onCreate; surfaceCreated later reuses its orientation to choose the same clip.
	 */
	private Configuration newConfig ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_splash);
		
		surface_view = (SurfaceView) findViewById(R.id.surface_view);
		
		m_surface = surface_view.getHolder();
		if(m_surface != null){
			m_surface.addCallback(this);
			m_surface.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		
		newConfig = getResources().getConfiguration(); 
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPlayer = MediaPlayer.create(this,R.raw.intro600);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	 //세로모드
			if(getWindowManager().getDefaultDisplay().getHeight() > 1024)
			{
				// In portrait, a height of 1280 is over 1024 and picks intro1280, while exactly
				// 1024 falls to intro1024.
				mPlayer = MediaPlayer.create(this,R.raw.intro1280);
			}			
			else
			{
				mPlayer = MediaPlayer.create(this,R.raw.intro1024);
			}
        }
        
       
		// Runs before any playback, so SaveArticleList.versioncode is set even if the video fails.
		checkversion();
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notiManager.cancelAll();

	}
	
	
	private void checkversion() {

		/*
		 * 현재 버져과 가져오기
		 */
		
		PackageManager pm = getPackageManager();

	    PackageInfo infor = null;
		try {
			infor = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		
			int version = infor.versionCode;
			// If the package lookup fails, the static field keeps its previous value.
			SaveArticleList.versioncode = version;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
	}
	
	
	
	/**
	 * Fires when the clip plays to its end, which closes the splash.
	 */
	MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer arg0) {
			videofinish = true;
			if(videofinish){
				goMainActivity();
			}
			
		}
	};
	
	MediaPlayer.OnVideoSizeChangedListener mSizeChange = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			
		}
	};
	
	
	/**
	 * Sets the shared flag and finishes; it starts no other activity itself.
	 */
	private final void goMainActivity() {

		SaveArticleList.introvideo = true;
		
		finish();
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also covers the case where the surface was never created and only onCreate's player
		// exists.
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 if(mPlayer == null){
			 mPlayer = new MediaPlayer();
		 }else{
			 // MediaPlayer.create returns an already prepared player, and it must be reset to the
			 // idle state before a new data source is accepted.
			 mPlayer.reset();
		 }
		 
		 try {
			 File file = Environment.getExternalStorageDirectory();
			 String strPath = file.getAbsolutePath();
			
			  if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				  // Builds an android.resource URI from the resource's package name and its
				  // numeric id.
				  mPlayer.setDataSource(this,Uri.parse("android.resource://"+getResources().getResourcePackageName(R.raw.intro600)+"/"+R.raw.intro600));
				  
		        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		        	 //세로모드
	        	  if(getWindowManager().getDefaultDisplay().getHeight() > 1024){
					  mPlayer.setDataSource(this,Uri.parse("android.resource://"+getResources().getResourcePackageName(R.raw.intro1280)+"/"+R.raw.intro1280));

	        	  }
				  else{
					  mPlayer.setDataSource(this,Uri.parse("android.resource://"+getResources().getResourcePackageName(R.raw.intro1024)+"/"+R.raw.intro1024));
				  }

		        }

			 mPlayer.setDisplay(holder);
			 mPlayer.setVolume(0, 0);
			 // Prepares synchronously on the UI thread. If no orientation branch set a source,
			 // this call fails and the catch ends the splash.
			 mPlayer.prepare();
			 mPlayer.start();
			 mPlayer.setOnCompletionListener(mComplete);
			 mPlayer.setOnVideoSizeChangedListener(mSizeChange);
			 
		} catch (Exception e) {
			// Any failure, from opening the source to starting playback, skips straight to leaving
			// the splash.
			videofinish = true;
			if(videofinish){
				goMainActivity();
			}
			
		}
		 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mPlayer != null){
			// Releasing here means the next surfaceCreated builds a fresh player.
			mPlayer.release();
			mPlayer = null;
		}
		
	}
	
}
