/*
 * Shows an incoming push message as a dialog over the lock screen. onCreate reads the article id,
 * title and message from the intent extras, shows the dialog and schedules a one-minute timeout
 * that closes it. The view button opens Main2Activity, passing the article id when there is one,
 * while close, cancel, any key or the timeout just finish. Whichever path ends the activity,
 * onDestroy then posts a status-bar notification with the same content.
 */
package com.drasato.news.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.drasato.news.hd.app.Main2Activity;

public class GCMAlertDialogButtonsActivity extends Activity {
	
    /**
     * Each stays null when its extra is missing, and that null is handed on to the dialog and the
     * notification.
     */
    private String notiTitle,notiMessage,notiArtid;
    private AlertDialog mAlertDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 잠금 화면 위에 표시하고 화면을 켠 상태로 유지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );
        // 타이틀 바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    	Bundle b = getIntent().getExtras();
    	if(b != null){
            if(b.getString("gcm_artid") != null) notiArtid=b.getString("gcm_artid");
            if(b.getString("gcm_title") != null) notiTitle=b.getString("gcm_title");
            if(b.getString("gcm_message") != null) notiMessage=b.getString("gcm_message");
        }else{
        	// finish() does not return from onCreate, so the layout and dialog below are still
        	// built, with null fields.
        	finish();
        }
    	
    	setContentView(R.layout.a_gcm_alert);
    	
    	final Handler mHandler = new Handler();
    	 
    	// After 60000 ms, calls reenableKeyguard on a fresh keyguard lock, dismisses the dialog if
    	// it is still showing and finishes the activity.
    	mHandler.postDelayed(new Runnable(){
 	            public void run() {
 	            	KeyguardManager.KeyguardLock mKeyLock;
 	            	KeyguardManager mKeyMgr = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
 	                mKeyLock = mKeyMgr.newKeyguardLock("keyguard");
 	                mKeyLock.reenableKeyguard();
 	                if (mAlertDialog != null && mAlertDialog.isShowing()) mAlertDialog.dismiss();
 	                GCMAlertDialogButtonsActivity.this.finish();
 	            }
 	        }, 60000);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 
  
        alertDialog.setTitle(notiTitle);
 
        alertDialog.setMessage(notiMessage);
 
        alertDialog.setIcon(R.drawable.icon);
        // "YES" 버튼 추가, 버튼 클릭시 OnClickListener() 를 통해 이벤트 받을 수 있음.
        alertDialog.setPositiveButton("보기",  new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		goActivity(true);
            }
        });
        
        // "NO" 버튼 추가, 버튼 클릭시 OnClickListener() 를 통해 이벤트 받을 수 있음.
        alertDialog.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		goActivity(false);
            }
        });
        
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				// back button click event
				dialog.dismiss();
				GCMAlertDialogButtonsActivity.this.finish();
			
			}});
        
        // Returns true for every key, so any key press, not only back, dismisses the dialog and
        // finishes the activity.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				dialog.dismiss();
			     GCMAlertDialogButtonsActivity.this.finish();
			     return true;
			}
        });        
        // The shown dialog is kept so the timeout can dismiss it.
        mAlertDialog = alertDialog.show();  
	}
	
	public void goActivity(boolean Push) {
		if (Push) {
    		Intent intent;
    		// Blank and "0" ids, compared after trimming, count as no article: for example " 0 "
    		// trims to "0", so Main2Activity starts without a pushid extra.
    		if (notiArtid != null && !notiArtid.trim().equals("") && !notiArtid.trim().equals("0")) {
    			intent = new Intent(this, Main2Activity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    			intent.putExtra("pushid", notiArtid);
    		} else {
    			intent = new Intent(this, Main2Activity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		}
    		startActivity(intent);
		} else {
			// The close path re-enables the keyguard before finishing, like the timeout does.
			KeyguardManager.KeyguardLock mKeyLock;
        	KeyguardManager mKeyMgr = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
            mKeyLock = mKeyMgr.newKeyguardLock("keyguard");
            mKeyLock.reenableKeyguard();
		}
		finish();
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Runs on every exit path, so a notification is posted even after the user tapped view or
    	// close.
    	setNotification(notiTitle, notiMessage, notiArtid);
     }
    
	private void setNotification(String title, String message, String artid) {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
			Intent intent;
        	
    		if (artid != null && !artid.trim().equals("") && !artid.trim().equals("0")) {
    			intent = new Intent(this, Main2Activity.class);
    			// Unlike goActivity, the article case uses CLEAR_TOP, which removes activities
    			// above an existing Main2Activity.
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    			intent.putExtra("pushid", artid);
    		} else {
    			intent = new Intent(this, Main2Activity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		}
        	
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras with this article id.
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this, title, message, pi);
			// The fixed id 0 makes each new alert replace the previous notification instead of
			// adding another.
			notificationManager.notify(0, notification);
		} catch (Exception e) {
			// Any failure is only logged, so destruction still completes.
			Log.e("", "[setNotification] Exception : "+e.getMessage());
		}
	}
}
