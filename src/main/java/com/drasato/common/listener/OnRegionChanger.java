/*
 * Component that takes a single listener for region changes.
 */
package com.drasato.common.listener;

public interface OnRegionChanger {
	public void setRegionChangeListener(OnRegionChangeListener listener);
}
