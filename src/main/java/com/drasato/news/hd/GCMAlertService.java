/*
 * Shows an incoming push as a translucent system overlay that ignores touches, then leaves it as a
 * status-bar notification. onCreate inflates the a_gcm layout and adds it to the window manager
 * once per service instance. Each onStart fills the title and message from the gcm_artid,
 * gcm_title and gcm_message extras, sizes the text and schedules a fade; a new start before the
 * fade ends cancels the pending one and restarts the timer. When the fade ends the service stops
 * itself, and onDestroy removes the overlay and posts a notification from the last stored values,
 * whose tap opens Main2Activity.
 */
package com.drasato.news.hd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.news.hd.app.Main2Activity;

public class GCMAlertService extends Service {
    /**
     * Hold the values of the latest start. Each is overwritten only when its extra is present, so
     * a start missing one keeps the earlier push's text, and onDestroy reads all three for the
     * notification.
     */
    private String notiArtid, notiTitle, notiMessage;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used by starting it, as GCMIntentService
        // does through a PendingIntent.
        return null;
    }

    private Display display = null;
    /**
     * Overlay root inflated in onCreate; onStart looks up its child views and onDestroy removes it
     * from the window manager, so it must exist for the whole life of the service.
     */
    private LinearLayout backgroundView = null;
    /**
     * Created with the service on the main thread, so the delayed fade runs on the main looper;
     * its queue is cleared in onStart and onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        Bundle b = intent.getExtras();
        if(b != null) {
            if (b.getString("gcm_artid") != null)
                notiArtid = b.getString("gcm_artid");
            if (b.getString("gcm_title") != null)
                notiTitle = b.getString("gcm_title");
            if (b.getString("gcm_message") != null)
                notiMessage = b.getString("gcm_message");
        } else {
            this.stopSelf();
        }

        // backgroundView was set in onCreate, which Android runs before the first onStart of an
        // instance.
        final RelativeLayout layout = (RelativeLayout) backgroundView.findViewById(R.id.gcm_layout);
        TextView tv_title = (TextView) backgroundView.findViewById(R.id.gcm_title);
        TextView tv_message = (TextView) backgroundView.findViewById(R.id.gcm_message);

        tv_title.setText(notiTitle);
        tv_message.setText(notiMessage);

        tv_title.setBackgroundColor(Color.TRANSPARENT);
        tv_message.setBackgroundColor(Color.TRANSPARENT);

        // 화면에 표시 후 5초가 지나서 자동으로 화면에서 사라지게 한다.
        mHandler.removeCallbacksAndMessages(null);
        // With any queued fade already cancelled, detaching the listener before clearing keeps an
        // earlier fade's onAnimationEnd from calling stopSelf while the new message is showing.
        Animation running = layout.getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
            layout.clearAnimation();
        }
        // The fade starts 3000 ms after this start and lasts 2000 ms, so the overlay is fully gone
        // about 5000 ms after the message appears.
        mHandler.postDelayed(new Runnable () {
            public void run() {
                fadeOutFinish(layout, 2000);
            }
        }, 3000);

        int disWidth = display.getWidth() / 45;
        int disHeight = display.getHeight() / 45;

        int pointSize;
        // Narrow displays get smaller text: a 480-pixel-wide display gives 14, a 720-pixel one
        // gives 16, in the scaled-pixel unit that setTextSize(float) uses.
        if(display.getWidth() < 500)
            pointSize = 14;
        else
            pointSize = 16;

        tv_title.setTextSize(pointSize);
        tv_message.setTextSize(pointSize);
    }

    // Fade-out로 사라지게 만드는 함수
    private void fadeOutFinish(View v, int dur) {
        // Fill-after holds the view at alpha 0 once the animation ends, so it does not snap back
        // to full opacity before the service stops and the view is removed.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(dur);
        fadeOut.setFillEnabled(true);
        fadeOut.setFillAfter(true);
        v.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // Stopping the service leads to onDestroy, which removes the overlay and posts the
                // notification.
                stopSelf();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 푸시 메세지를 전달 받았을 때 화면에 표시되는 UI를 세팅한다.
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because its window comes from the addView call below.
        backgroundView = (LinearLayout) li.inflate(R.layout.a_gcm, null);

        // TYPE_SYSTEM_OVERLAY draws above other apps, FLAG_NOT_TOUCHABLE passes touches to
        // whatever lies beneath, and the translucent format keeps transparent areas see-through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        //Default Layout
        wm.addView(backgroundView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued fades are dropped first so no delayed callback touches the view after it is
        // removed.
        mHandler.removeCallbacksAndMessages(null);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(backgroundView);

        setNotification(notiTitle, notiMessage, notiArtid);
    }

    // 상태창에 아이콘 표시하고, 클릭하면 해당 인텐트를 실행한다.
    private void setNotification(String title, String message, String artid) {
        NotificationManager notificationManager;
        Notification notification;
        // If the manager or the notification cannot be created, nothing is posted.
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        } catch(Exception e) {
            return;
        }

        try {
            PendingIntent pi = null;
            Intent intent = null;

            // After trimming, a null, blank or "0" id opens Main2Activity without a pushid extra;
            // for example " 0 " trims to "0" and takes the else branch, while "1234" is sent as
            // pushid.
            if(artid != null && !artid.trim().equals("") && !artid.trim().equals("0")) { // 푸시 기사 id 가 정상적으로 넘어오지 않는 경우에는 예외처리
                // 푸시 받은 View를 보여주면서, 새로운 액티비티로 이동한다.
                intent = new Intent(GCMAlertService.this, Main2Activity.class);
                // REORDER_TO_FRONT brings an existing Main2Activity forward instead of starting
                // another, and NO_ANIMATION suppresses the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("pushid", artid.toString());
            } else {
                intent = new Intent(GCMAlertService.this, Main2Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so the newest push's pushid is what a tap delivers.
            pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // AUTO_CANCEL removes the notification when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            notification.setLatestEventInfo(this, title, message, pi);

            // Notification id 0 each time, so a new push replaces the previous notification
            // instead of adding another.
            notificationManager.notify(0, notification);
        } catch (Exception e) {
        }
    }

}
