/*
 * Callback notified with a new date passed as a string.
 */
package com.drasato.common.listener;

public interface OnDateChangeListener {
	public void onDateChanged(String dateString);
}
