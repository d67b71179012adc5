/*
 * Runs as an Android service that uploads pending report files over FTP and then registers each
 * uploaded file with a server over HTTP. Clients either bind to get serviceStub or start the
 * service with START_AUTO_CHECK set to "yes". Both paths post messages to mUploadHandler, which
 * reads target rows from the local database, connects FTP using the first row's host and port, and
 * executes an UploadTask over the cursor. A successful upload sends a register request, and its
 * reply updates the report row. A reply that arrives after the task has finished schedules another
 * scan, and a failed upload increments the row's fail count. A non-idle call state, low battery
 * while not charging, or low memory cancels the running task.
 */
package com.drasato.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.drasato.common.R;
import com.drasato.common.db.DBHelper;
import com.drasato.common.net.FtpHelper;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.alririo.http.RequestParams;
import com.alririo.util.Formatter;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ReportUploadService extends Service {
   /**
    * notification 중복 안됨
    */
   private final static int NOTIFY_REPORT_UPLOADING = 9001;
   private final static int DURATION_SERVICE_TOAST = 1000;

   /**
    * Delay in milliseconds before the follow-up scan that a register reply posts once the task has
    * finished.
    */
   private final static int DURATION_UPLOAD_CHECK = 1000;

   /**
    * Message codes for mUploadHandler. MSG_UPLOAD_START carries the report id in arg1.
    */
   public final static int MSG_UPLOAD_START = 3000;
   public final static int MSG_UPLOAD_UPDATE_STATUS = 3001;

   public final static int MSG_UPLOAD_CHECK_START = 3002;
   /**
    * The handler treats this as a no-op. onLowMemory posts it, and clearUploadCheckMessage removes
    * it together with MSG_UPLOAD_CHECK_START.
    */
   public final static int MSG_UPLOAD_CHECK_END = 3003;

   /**
    * Intent extra key read by onStartCommand; only the value "yes" triggers a scan.
    */
   public final static String START_AUTO_CHECK = "report.auto.check";

   private NotificationManager mNotificationManager;
   private TelephonyManager mTelephonyManager;

   /**
    * Holds the current or last upload task. It is null before the first start and after
    * stopUpload. isUploadTaskRunning and isReportUploading inspect its status.
    */
   private UploadTask mUploader;

   /**
    * Created by initFtpHelper on the first upload and reused afterwards through connect.
    * UploadTask uses it from its background thread.
    */
   private FtpHelper mFtpHelper;

   private DBHelper mDatabaseHelper;
   /**
    * Opened writable in onCreate and closed in onDestroy. Each query and update helper returns
    * null or false once it is closed.
    */
   private SQLiteDatabase mDatabase;

   private static Context context_;
   private Toast mToast;

   /** 배터리 상태 대응을 위한 변수들 */

   private final static int DEF_BATTERY_WARNING_LEVEL = 15;

   private final static int BATTERY_DEFAULT_LEVEL = 100;

   /**
    * At or below this battery level, and when not charging, the running upload is cancelled.
    */
   private int mLowBatteryWarningLevel = DEF_BATTERY_WARNING_LEVEL;

   /**
    * The state starts as charging at full level, so nothing is cancelled before the first battery
    * broadcast arrives.
    */
   private int mBatteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
   private int mBatteryLevel = BATTERY_DEFAULT_LEVEL;

   /** 이벤트 수신자 */
   private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive( Context context, Intent intent) {

         context_ = context;
         final String action = intent.getAction();

         if ( action.equals( Intent.ACTION_BATTERY_CHANGED) ||
               action.equals( Intent.ACTION_BATTERY_LOW)) {

            handleBatteryChanged( intent);
         }
      }
   };

   /**
    * Any call state other than idle cancels a running upload. This listener never restarts the
    * upload, so the remaining rows wait for a later scan.
    */
   private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
      @Override
      public void onCallStateChanged( int state, String incomingNumber) {
         try {
            if ( state != TelephonyManager.CALL_STATE_IDLE) {
               if ( serviceStub.isReportUploading()) {
                  serviceStub.stopUpload();
               }
            }
         } catch ( Exception ex) {
         }
      }
   };

   static public void setContext( Context ctx) {

      context_ = ctx;
   }

   /**
    * 서비스가 생성될 때 호출된다
    * 
    * @Method Name : onCreate
    * @Return : void 
    */
   @Override
   public void onCreate() {
      super.onCreate();

      mNotificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE);
      mTelephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE);
      // Registered here and removed in onDestroy with LISTEN_NONE.
      mTelephonyManager.listen( mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

      mDatabaseHelper = new DBHelper( this);
      mDatabase = mDatabaseHelper.getWritableDatabase();

      /**
       * 배터리 정보를 수신한다
       */
      IntentFilter filter = new IntentFilter();
      filter.addAction( Intent.ACTION_BATTERY_CHANGED);
      filter.addAction( Intent.ACTION_BATTERY_LOW);

      // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
      // state at once.
      registerReceiver( mReceiver, filter);
      // 알림 메세지 생성
      initReportUploadToast();
   }

   /**
    * 서비스 시작시에 매번 호출된다
    * 
    * @Method Name : onStartCommand
    * @Return : int
    */

   @Override
   public int onStartCommand( Intent intent, int flags, int startId) {

      try {
         // If intent is null, the exception is caught and no scan is posted.
         String status = intent.getStringExtra( START_AUTO_CHECK);

         if ( StringUtils.equals( status, "yes")) {

            // The scan runs on the handler's thread, not inside this call.
            mUploadHandler.sendEmptyMessage( MSG_UPLOAD_CHECK_START);
         }
      } catch ( Exception ex) {
      }

      return super.onStartCommand( intent, flags, startId);
   }

   /**
    * 서비스가 바인드에 접속되었을 때 호출되는 메소드를 정의한다
    * 
    * @Method Name : onBind
    * @Return : IBinder
    */

   @Override
   public IBinder onBind( Intent intent) {

      // Every client gets the same stub instance. Its methods only post messages or act on
      // mUploader.
      return serviceStub;
   }

   /**
    * 서비스와 연결된 모든 클라이언트가 연결 해제되었을 때 호출된다
    * 
    * @Method Name : onUnbind
    * @Return : boolean
    */

   @Override
   public boolean onUnbind( Intent intent) {

      return super.onUnbind( intent);
   }

   @Override
   public void onDestroy() {

      super.onDestroy();

      try {

         mTelephonyManager.listen( mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

         mNotificationManager.cancelAll();

         unregisterReceiver( mReceiver);

         // mFtpHelper is still null if no upload was ever attempted.
         if ( mFtpHelper != null) {
            mFtpHelper.disconnect();
         }

         if ( mDatabase.isOpen()) {
            mDatabase.close();
         }
      } catch ( Exception ex) {
      }
   }
   
   @Override
   public void onLowMemory() {    
       super.onLowMemory();
       try {
            // Cancels the task directly; the MSG_UPLOAD_CHECK_END posted next does nothing in the
            // handler.
            serviceStub.stopUpload();
            mUploadHandler.sendEmptyMessage( MSG_UPLOAD_CHECK_END);
       } catch( Exception ex) {
           
       }
       
   }

   private IReportUploadService.Stub serviceStub = new IReportUploadService.Stub() {

      @Override
      public void startUpload( int iReportId) throws RemoteException {

         // The request is ignored, not queued, while a task is pending or running, so the caller
         // has to ask again later.
         if ( !isUploadTaskRunning()) {

            // Posting the message moves the database query and AsyncTask.execute onto the
            // handler's thread instead of the calling binder thread.
            Message msg = mUploadHandler.obtainMessage( MSG_UPLOAD_START);
            msg.arg1 = iReportId;

            mUploadHandler.sendMessage( msg);
         }
      }

      @Override
      public void stopUpload() throws RemoteException {

         if ( mUploader != null) {
            // cancel(true) makes the loop in doInBackground stop at its next isCancelled check,
            // and onCancelled then aborts the FTP helper.
            mUploader.cancel( true);
            // Clearing the field makes both running checks report idle at once, even while the
            // background thread may still be winding down.
            mUploader = null;
         }
      }

      @Override
      public void checkUpload() throws RemoteException {

         if ( !isUploadTaskRunning()) {
            mUploadHandler.sendEmptyMessage( MSG_UPLOAD_CHECK_START);
         }

      }

      @Override
      public boolean isReportUploading() throws RemoteException {

         boolean isUploading = false;

         if ( mUploader != null) {
            // PENDING and RUNNING are the only states other than FINISHED, so this gives the same
            // answer as isUploadTaskRunning. A cancelled task stays RUNNING until its background
            // work returns.
            if ( mUploader.getStatus() != AsyncTask.Status.FINISHED) {
               isUploading = true;
            }
         }

         return isUploading;
      }
   };

   /** 백통신 업로드 처리부분 */

   /**
    * 현재 업로드 수행 처리 중인지 판단
    * 
    * @Method Name : isUploadTaskRunning
    * @Return : final boolean
    */

   private final boolean isUploadTaskRunning() {
      boolean isRunning = false;

      if ( mUploader != null) {
         if (( mUploader.getStatus() == AsyncTask.Status.PENDING) ||
               ( mUploader.getStatus() == AsyncTask.Status.RUNNING)) {
            isRunning = true;
         }
      }
      return isRunning;
   }

   /**
    * 업로드 시작/확인에 사용한된 메시지를 제거한다
    * 
    * @Method Name : clearUploadCheckMessage
    * @Return : final void
    */

   private final void clearUploadCheckMessage() {

      // Drops queued scan requests, delayed ones included, so that a task just being started is
      // not followed by an extra scan.
      mUploadHandler.removeMessages( MSG_UPLOAD_CHECK_START);
      mUploadHandler.removeMessages( MSG_UPLOAD_CHECK_END);
   }

   // 상태바 알림 띄우기
   private final void notifyReportUploadAlert( int resMessageId) {

      notifyReportUploadAlert( getString( resMessageId));
   }

   // 상태바 알림 띄우기
   private final void notifyReportUploadAlert( CharSequence message) {

      try {

         PendingIntent contentIntent = PendingIntent.getActivity( this, 0, null, 0);
         Notification statusBarNotification = new Notification();

         statusBarNotification.icon = R.drawable.icon;
         statusBarNotification.tickerText = message;
         statusBarNotification.when = System.currentTimeMillis();

         statusBarNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
         statusBarNotification.flags = Notification.FLAG_AUTO_CANCEL;

         statusBarNotification.setLatestEventInfo(
               this, // context
                  getText( R.string.app_name),
                  message,
               contentIntent);

         mNotificationManager.notify( NOTIFY_REPORT_UPLOADING, statusBarNotification);
      } catch ( Exception ex) {

         // If building the first notice throws, the same notice is posted again without a content
         // intent.
         Notification statusBarNotification = new Notification();

         statusBarNotification.icon = R.drawable.icon;
         statusBarNotification.tickerText = message;
         statusBarNotification.when = System.currentTimeMillis();

         statusBarNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
         statusBarNotification.flags = Notification.FLAG_AUTO_CANCEL;

         statusBarNotification.setLatestEventInfo(
               this, // context
                  getText( R.string.app_name),
                  message,
               null);

         mNotificationManager.notify( NOTIFY_REPORT_UPLOADING, statusBarNotification);
      }

   }

   /**
    * 배터리 상태 변경을 처리한다
    * 
    * @Method Name : handleBatteryChanged
    * @Return : final void
    */

   private final void handleBatteryChanged( Intent intent) {

      // Missing extras default to level 100 and unknown status, so such an intent never cancels
      // anything. An unknown status counts as not charging.
      mBatteryLevel = intent.getIntExtra( BatteryManager.EXTRA_LEVEL, 100);
      mBatteryStatus = intent.getIntExtra( BatteryManager.EXTRA_STATUS,
         BatteryManager.BATTERY_STATUS_UNKNOWN);

      // Example: level 15 while discharging cancels the upload (15 <= 15), level 16 does not, and
      // a phone charging at level 5 keeps uploading.
      if (( mBatteryLevel <= mLowBatteryWarningLevel) &&
           ( mBatteryStatus != BatteryManager.BATTERY_STATUS_CHARGING)) {

         try {
            if ( serviceStub.isReportUploading()) {
               serviceStub.stopUpload();
            }
         } catch ( Exception ex) {}
      }
   }

   /**
    * 전송상태로 업로드 대상 자료를 읽는다.
    * 
    * @Method Name : getUploadTargetByStatus
    * @Return : final Cursor
    */

   private final Cursor getUploadTargetByStatus() {

      Cursor targetCursor = null;

      try {
         // Returns null when onDestroy has already closed the database; a query error also gives
         // null. The handler treats null as having no targets.
         if ( !mDatabase.isOpen()) {
            return null;
         }

         targetCursor = mDatabase.rawQuery(
            getString( R.string.query_reports_select_target_by_status),
            new String[] { String.valueOf( 1)});
      } catch ( Exception ex) {
      }

      return targetCursor;
   }

   /**
    * 보고번호로 업로드 대상 자료를 읽는다
    * 
    * @Method Name : getUploadTargetByReportId
    * @Return : final Cursor
    */

   private final Cursor getUploadTargetByReportId( int iReportId) {

      Cursor targetCursor = null;

      try {
         if ( !mDatabase.isOpen()) {
            return null;
         }

         // A cursor returned from here is handed to UploadTask, which closes it in its finally
         // block.
         targetCursor = mDatabase.rawQuery(
            getString( R.string.query_reports_select_target_by_report_id),
            new String[] { String.valueOf( iReportId)});
      } catch ( Exception ex) {
      }

      return targetCursor;
   }

   /**
    * 등록요청에 대한 응답자료를 보고자료 테이블의 보고서에 갱신.
    * 
    * @Method Name : updateRegisterResult
    * @Return : final boolean
    */

   private final boolean updateRegisterResult( Map<String, String> resultMap, RequestParams requestParams) {

      // retCode comes from the server reply. File name, size and report id are read back from the
      // jsonData that requestRegisterReport sent, so the row updated is the one that was
      // registered. The order must match the placeholders of the resource statement.
      boolean isUpdated = false;

      try {
         if ( !mDatabase.isOpen()) {
            return false;
         }

         JSONObject requestInfo = new JSONObject( requestParams.get( "jsonData"));

         String[] resultArgs = {
                                 resultMap.get( "retCode")
                                 ,requestInfo.getString( "fileName")
                                 ,String.valueOf( requestInfo.get( "fileSize"))
                                 ,String.valueOf( requestInfo.get( "reportId"))
         };

         mDatabase.execSQL(
            getString( R.string.query_reports_update_result_by_report_id),
            resultArgs);

         isUpdated = true;
      } catch ( Exception ex) {

      }
      return isUpdated;
   }

   /**
    * Called when the FTP upload returns false. Returns false if the database is closed or the
    * statement throws.
    */
   private final boolean updateUploadFailCount( int iReportId) {

      boolean isUpdated = false;

      try {
         if ( !mDatabase.isOpen()) {
            return false;
         }

         mDatabase.execSQL(
            getString( R.string.query_reports_update_fail_count_by_id),
            new String[] { String.valueOf( iReportId)});

         isUpdated = true;
      } catch ( Exception ex) {
      }

      return isUpdated;
   }

   /**
    * The request is sent asynchronously. Its reply arrives later in onSuccess, possibly after the
    * task has moved to later rows or has finished.
    */
   private final void requestRegisterReport( String filename, long length, int reportId, String filetype) {

      try {

         JSONObject info = new JSONObject();
         
         info.put( "reportType", "RT00001");
         info.put( "reportId", reportId);
         info.put( "fileType", filetype);
         info.put( "fileName", filename);
         info.put( "fileSize", length);
         info.put( "date", Formatter.formatSimpleDateFullString( new Date()));

         RequestParams requestParams = HttpHelper.getReportParams( "RequestRegister");
         requestParams.put( "jsonData", info.toString());

         // The handler keeps requestParams so that onSuccess can read back the request it is
         // answering.
         HttpHelper.report( requestParams, new HttpResponseHandler( this, requestParams) {

            @Override
            public void onSuccess( String response) {

               try {
                  Map<String, String> resultMap = JsonHelper.parseJsonMap( response);
                  updateRegisterResult( resultMap, getRequestParams());
                  
                  // A reply schedules the next scan, DURATION_UPLOAD_CHECK later, only if the task
                  // has already finished. Replies that arrive mid-run schedule nothing, and so do
                  // replies that arrive after stopUpload has cleared mUploader.
                  if(mUploader != null) {
                     if (mUploader.getStatus() == AsyncTask.Status.FINISHED) {
                        mUploadHandler.sendEmptyMessageDelayed( MSG_UPLOAD_CHECK_START, DURATION_UPLOAD_CHECK); 
                     }
                  }
                 
               } catch ( Exception ex) {
               }
            }
         });

      } catch ( Exception ex) {
      }
   }

   /**
    * Example: report 42, phone 5551234, path /sd/a.jpg and sequence 3 give 42_5551234_3.jpg. The
    * last four characters of the path are appended as they are.
    */
   private final String getTargetFileName( int reportId, String mobilePhone, String filePath, int seq) {
      return (reportId + "_" + mobilePhone + "_" + seq + StringUtils.right( filePath, 4));
   }

   /**
    * Moves the cursor to its first row and reads host and port from it, so every row in one run
    * goes to that server. The result is true only when the helper reports LOGIN_SUCCESS; any
    * exception gives false.
    */
   private final boolean initFtpHelper( Cursor cursor, int hostColumnIndex, int portColumnIndex) {

      boolean isInitialized = false;

      try {
         cursor.moveToFirst();

         String host = cursor.getString( hostColumnIndex);
         int port = cursor.getInt( portColumnIndex);

         if ( mFtpHelper == null) {
            mFtpHelper = new FtpHelper( host, port);
         } else {
            mFtpHelper.connect( host, port);
         }

         if ( mFtpHelper.status() == FtpHelper.Status.LOGIN_SUCCESS) {
            isInitialized = true;
         } else {
            isInitialized = false;
         }
      } catch ( Exception ex) {
      }

      return isInitialized;
   }

   private final void initReportUploadToast() {
      mToast = new Toast( this);
      mToast.setGravity( Gravity.CENTER, 0, 0);
      mToast.setDuration( DURATION_SERVICE_TOAST);

   }

   private final void initReportUploadToast2() {
      mToast = new Toast( this);
      mToast.setGravity( Gravity.CENTER, 0, 0);
      mToast.setText( "전송 완료");
      mToast.show();
   }

   /**
    * Bound to the looper of the thread that constructs the service. Every task start passes
    * through here.
    */
   private final Handler mUploadHandler = new Handler() {
      @Override
      public void handleMessage( Message msg) {

         try {
            Cursor uploadTarget = null;

            switch ( msg.what) {
               // 전송상태로 대상을 확인하여 업로드
               case MSG_UPLOAD_CHECK_START:

                  // A scan asked for while a task runs is dropped, as in checkUpload.
                  if ( isUploadTaskRunning()) {
                     break;
                  }
                  uploadTarget = getUploadTargetByStatus();

                  // When the cursor is null or empty, the service stops itself.
                  if ( uploadTarget != null && uploadTarget.getCount() >= 1) {

                     // 4: FTP 호스트, 5: FTP 포트 컬럼
                     if ( initFtpHelper( uploadTarget, 4, 5)) {

                        // Cleared before execute so that a queued scan does not fire while this
                        // task runs.
                        clearUploadCheckMessage();
                        mUploader = new UploadTask();
                        mUploader.execute( uploadTarget);
                     }
                  } else {
                     stopSelf();
                  }
                  break;

               case MSG_UPLOAD_CHECK_END:
                  break;

               // 보고번호로 업로드를 시작한다
               case MSG_UPLOAD_START:

                  // This path has no running-task check of its own and depends on startUpload's
                  // check. An empty result leaves the service running.
                  uploadTarget = getUploadTargetByReportId( msg.arg1);

                  if ( uploadTarget != null && uploadTarget.getCount() >= 1) {

                     if ( initFtpHelper( uploadTarget, 4, 5)) {

                        clearUploadCheckMessage();
                        mUploader = new UploadTask();
                        mUploader.execute( uploadTarget);
                     }
                  }

                  break;

               case MSG_UPLOAD_UPDATE_STATUS:
                  final int Status = msg.arg1;
                  break;
            }
         } catch ( Exception ex) {
         }
      }
   };

   /**
    * Returns -1 when no cursor is passed and null otherwise, whether it completes or fails.
    * onPostExecute ignores the value.
    */
   private class UploadTask extends AsyncTask<Cursor, Integer, Integer> {

      @Override
      protected void onPreExecute() {

         super.onPreExecute();
       }

      @Override
      protected Integer doInBackground( Cursor... cursor) {

         Cursor targetCursor = null;

         try {

            if ( cursor == null || cursor.length < 1) {
               return -1;
            }
             targetCursor = cursor[0];

            notifyReportUploadAlert( R.string.notify_upload_start);

            int targetSize = targetCursor.getCount();
             targetCursor.moveToFirst();

           // Cursor columns must be sequence, report id, phone and file path at 0 to 3, with FTP
           // host and port at 4 and 5. The queries in the string resources must keep this order.
           // A cancelled task (stopUpload) leaves the remaining rows pending for a later scan.
           for ( int idx = 0; idx < targetSize && !isCancelled(); idx++) {

               // 0: 순번, 1: 보고번호, 2: 휴대폰번호, 3: 파일경로
               int reportId = targetCursor.getInt( 1);
               String mobilePhone = targetCursor.getString( 2);
               String filePath = targetCursor.getString( 3);

               String targetName = getTargetFileName( reportId, mobilePhone, filePath,
                  targetCursor.getInt( 0));
               String filetype = "";
 
               // The match is anywhere in the path, not only in the extension, in any case.
               String lowerPath = filePath.toLowerCase(Locale.ENGLISH);
               // Example: /sd/jpgs/a.txt is typed FT00003 because the folder name contains jpg.
               if (lowerPath.contains("jpg") || lowerPath.contains("jpeg") || lowerPath.contains("png")) {

                  filetype = "FT00003";
               } else {

                  filetype = "FT00001";
               }
    
               // mUploadHandler is handed to the helper. Of the message codes,
               // MSG_UPLOAD_UPDATE_STATUS is received but ignored.
               boolean result = mFtpHelper.upload( filePath, targetName, mUploadHandler);
               
               if ( result) {
                  // The uploaded size is read right after this file's upload, so it belongs to
                  // this file.
                  requestRegisterReport( targetName, mFtpHelper.getUploadedSize(), reportId, filetype);
               } else {
                  updateUploadFailCount( reportId);
               }

               targetCursor.moveToNext();
            }

            // Reached when the loop ends normally or is cut short by cancellation. An exception
            // skips the disconnect, but finally still closes the cursor.
            mFtpHelper.disconnect();
            return null;
         } catch ( Exception ex) {
            return null;
         } finally {

            if ( targetCursor != null) {
               targetCursor.close();
            }
         }
      }

      @Override
      protected void onPostExecute( Integer result) {
         super.onPostExecute( result);
         // Runs for any task that was not cancelled, including one that hit an exception. A
         // cancelled task gets onCancelled instead and shows no end notice.
         notifyReportUploadAlert( R.string.notify_upload_end);
         Toast.makeText( ReportUploadService.this, "전송 완료", Toast.LENGTH_SHORT).show();
      }

      @Override
      protected void onCancelled() {
         super.onCancelled();

         if ( mFtpHelper != null) {
            // mFtpHelper can be null if the task was cancelled before any helper was created.
            mFtpHelper.abort();
         }
      }

   };

}
