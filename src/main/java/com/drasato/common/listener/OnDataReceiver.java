/*
 * Callback that receives a Bundle of data from a sender.
 */
package com.drasato.common.listener;

import android.os.Bundle;

public interface OnDataReceiver {
	public void onReceived(Bundle data);
}
