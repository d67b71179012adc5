/*
 * Watches connectivity broadcasts and classifies the current link. On a connectivity change it
 * reads the active network's type name and records WIFI or MOBILE in mCurrentState only when
 * isWifi or isMobile confirms it. RSSI changes and Wi-Fi network-state changes are passed to U.v
 * as a true or false message that depends on the state and on isWifi. isWifi reaches the Wi-Fi
 * system service through the Activity given to the one-argument constructor.
 */
package com.drasato.news.hd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.drasato.news.hd.app.sns.U;

public class IsNetworkReceiver extends BroadcastReceiver {
    /**
     * Context for the Wi-Fi service lookup in isWifi; set by the one-argument constructor.
     */
    private Activity mActivity;
    private static int WIFI = 1;
    private static int MOBILE = 2;
    /**
     * Starts as WIFI and keeps its last confirmed value whenever a broadcast cannot confirm the
     * new type.
     */
    private int mCurrentState = WIFI;
    public IsNetworkReceiver() {
        super();
    }
    public IsNetworkReceiver(Activity activity) {
        mActivity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null; the getTypeName call then throws and the catch
            // passes the same false message as a missing type name.
            NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
            try {
                if (activeNetInfo.getTypeName() != null) {
                    U.v(activeNetInfo.getTypeName());
                    // Any other type name, such as "MOBILE", is checked with isMobile instead.
                    if (activeNetInfo.getTypeName().equals("WIFI")) {
                        if (isWifi()) {
                            mCurrentState = WIFI;
                        }
                    } else {
                        if (isMobile(conManager)) {
                            mCurrentState = MOBILE;
                        }
                    }
                }
                else {
                    U.v("ExternValue.getInstans().isNetworkEnable = false");
                }
            }
            catch(Exception e) {
                U.v("ExternValue.getInstans().isNetworkEnable = false");
            }
        }
        else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            if (isWifi()) {
                U.v("ExternValue.getInstans().isNetworkEnable = true");
            }
            else {
                U.v("ExternValue.getInstans().isNetworkEnable = false");
            }

        }
        else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // DISCONNECTED, DISCONNECTING and UNKNOWN always produce the false message;
            // CONNECTING, CONNECTED and SUSPENDED produce true only if isWifi also passes, so
            // CONNECTED with an IP address of 0 still gives false.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State ns = info.getState();
            if (ns == NetworkInfo.State.DISCONNECTED) {
                U.v("ExternValue.getInstans().isNetworkEnable = false");
            }
            if (ns == NetworkInfo.State.CONNECTING) {
                if (isWifi()) {
                    U.v("ExternValue.getInstans().isNetworkEnable = true");
                }
                else {
                    U.v("ExternValue.getInstans().isNetworkEnable = false");
                }
            }
            if (ns == NetworkInfo.State.DISCONNECTING) {
                U.v("ExternValue.getInstans().isNetworkEnable = false");
            }
            if (ns == NetworkInfo.State.CONNECTED) {
                if (isWifi()) {
                    U.v("ExternValue.getInstans().isNetworkEnable = true");
                }
                else {
                    U.v("ExternValue.getInstans().isNetworkEnable = false");
                }
            }
            if (ns == NetworkInfo.State.SUSPENDED) {
                if (isWifi()) {
                    U.v("ExternValue.getInstans().isNetworkEnable = true");
                }
                else {
                    U.v("ExternValue.getInstans().isNetworkEnable = false");
                }
            }
            if (ns == NetworkInfo.State.UNKNOWN) {
                U.v("ExternValue.getInstans().isNetworkEnable = false");
            }

        }
    }
    /**
     * Wi-Fi counts as usable only with a nonzero IP, an SSID, a COMPLETED supplicant state, a
     * detailed state of CONNECTED or OBTAINING_IPADDR, and RSSI above -75 dBm. For example, -80
     * dBm fails.
     */
    public boolean isWifi() {
        boolean result = false;
        WifiManager wm = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wm.getConnectionInfo();
        if (wInfo != null) {
            // Mapped from the supplicant state, so this check and the COMPLETED test below both
            // depend on that one value.
            NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wInfo.getSupplicantState());
            if ((wInfo.getIpAddress() != 0) && (wInfo.getSSID() != null)
                    && (wInfo.getSupplicantState().toString().equals("COMPLETED"))
                    && (detailedState == NetworkInfo.DetailedState.CONNECTED
                    || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR)
                    && wInfo.getRssi() > -75)
                result = true;
        }
        return result;
    }
    public boolean isMobile(ConnectivityManager connec) {
        boolean result = false;
        // A null active network yields false, and only TYPE_MOBILE counts, so a Wi-Fi network also
        // gives false.
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                result = true;
        }
        return result;
    }
}
