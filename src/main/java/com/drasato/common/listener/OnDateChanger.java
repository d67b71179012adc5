/*
 * Component that takes a single listener for date changes.
 */
package com.drasato.common.listener;

public interface OnDateChanger {
	public void setDateChangeListener(OnDateChangeListener listener);
}
