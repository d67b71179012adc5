/*
 * Callback notified with a region code when the region changes.
 */
package com.drasato.common.listener;

public interface OnRegionChangeListener {
	public void onRegionChanged(String regionCode);
}
