/*
 * Holds shared string constants for push handling: the sender id that GCMIntentService passes to
 * its GCM base class, preference keys with their stored yes and no values for push and vibration,
 * and the registration endpoint that onRegistered calls.
 */
package com.drasato.news.hd;

public class GCMConstants {

    public static final String GCM_TAG	= "GCMService";

    public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";

    // 푸시 여부 설정 관련:
    public static final String pushKey	= "GCM_PUSH_RECEIVE";
    public static final String pushYes	= "GCM_YES";
    public static final String pushNo = "GCM_NO";
    public static final String vibKey	= "GCM_VIB_RECEIVE";
    public static final String vibYes	= "GCM_VIB_YES";
    public static final String vibNo = "GCM_VIB_NO";

    // 푸시 알림
    public static final String pushURL	= "http://push.example/mobilenews5/registerpush";
    public static final String pushKey_init	= "GCM_PUSH_RECEIVE_INIT";
    public static final String pushYes_init	= "GCM_YES_INIT";

}
