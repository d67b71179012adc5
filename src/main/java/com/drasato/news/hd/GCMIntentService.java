/*
 * Receives GCM callbacks and turns each push message into either an overlay or a dialog activity.
 * onMessage takes the title, message and artid extras, checks the keyguard, and hands them to one
 * of two helpers that pack them under gcm_* keys and send a one-shot PendingIntent; the overlay
 * path starts GCMAlertService, which reads those same keys. onRegistered reports a new
 * registration id to the push server only when the stored push preference is on. Error and
 * unregistration callbacks do nothing.
 */
package com.drasato.news.hd;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drasato.common.MainApplication;
import com.google.android.gcm.GCMBaseIntentService;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint({ "Wakelock", "DefaultLocale" })
public class GCMIntentService extends GCMBaseIntentService {
    // Request code for both one-shot PendingIntents; it holds 0 as initialized.
    private static int noti_num = 0;

    // Android instantiates the service through this no-argument form, which supplies the sender id
    // from GCMConstants.
    public GCMIntentService() {
        this(GCMConstants.PROJECT_ID);
    }

    public GCMIntentService(String project_id) {
        super(project_id);
    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onMessage(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        for (String key : b.keySet()) {
            b.get(key).toString();
        }

        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            // The push carries "title", "message" and "artid". On a locked screen the dialog
            // shows over the lock; otherwise the overlay shows and then the notification.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isKeyguardLocked()) {
                showAlertNotiButton(context, b.getString("title"), b.getString("message"), b.getString("artid"));
            } else {
                showAlertNoti(context, b.getString("title"), b.getString("message"), b.getString("artid"));
            }
        }
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        // The id arrives after register() has returned, so a registerpush sent when the user
        // agreed may have gone without it; once push is on, this id is sent as well.
        MainApplication app = (MainApplication) context.getApplicationContext();
        // The stored value must equal pushYes exactly; a missing or different value sends nothing.
        if (GCMConstants.pushYes.equals(app.getApplicationPreference(GCMConstants.pushKey))) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                // The query carries type=3, enable=Y and the new id, so an id of abc123 ends the
                // URL with &id=abc123; the response is not read.
                client.execute(new HttpGet(GCMConstants.pushURL + "?type=3&enable=Y&id=" + regId));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shut down in finally so the client's connections are released whether the
                // request succeeded or threw.
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
    }

    // The gcm_* keys must match those GCMAlertService.onStart reads. Sending the PendingIntent
    // starts GCMAlertService, which creates its overlay on the first start.
    private void showAlertNoti(Context context, String title, String message, String artid) {
        Bundle b = new Bundle();
        b.putString("gcm_artid", artid);
        b.putString("gcm_title", title);
        b.putString("gcm_message", message);

        Intent intent = new Intent(context, GCMAlertService.class);
        intent.putExtras(b);

        // FLAG_ONE_SHOT lets this PendingIntent be sent a single time.
        PendingIntent pi = PendingIntent.getService(context, noti_num, intent, PendingIntent.FLAG_ONE_SHOT);

        try {
            pi.send();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertNotiButton(Context context, String title, String message, String artid) {
        Bundle b = new Bundle();
        b.putString("gcm_artid", artid);
        b.putString("gcm_title", title);
        b.putString("gcm_message", message);

        Intent intent = new Intent(context, GCMAlertDialogButtonsActivity.class);
        // NEW_TASK is required to start an activity from a service context, NO_HISTORY keeps the
        // dialog out of the back stack once the user leaves it, and CLEAR_TOP finishes activities
        // above an existing instance in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);

        PendingIntent pi = PendingIntent.getActivity(context, noti_num, intent, PendingIntent.FLAG_ONE_SHOT);

        try {
            pi.send();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
