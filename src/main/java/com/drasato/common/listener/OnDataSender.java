/*
 * Source of Bundle data that accepts OnDataReceiver callbacks, either added or set.
 */
package com.drasato.common.listener;

public interface OnDataSender {
	public void addDataReceiver(OnDataReceiver receiver);
	public void setDataReceiver(OnDataReceiver receiver);
}
