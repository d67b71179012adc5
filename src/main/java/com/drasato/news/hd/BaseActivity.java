/*
 * Picks a portrait or landscape content view: both a configuration change and an explicit
 * initContentView call route to two empty hooks that subclasses override.
 */
package com.drasato.news.hd;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

/**
 * orientation 상태에 따라 컨텐트 뷰를 구성하는 상위 액티비티
 * 
 * 
 */
public class BaseActivity extends Activity{
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initContentViewForLand();
		} else {
			initContentViewForPort();
		}
	}
	
	public void onClickHandler(View v){}
	
	protected void initContentViewForPort() {
	}
	
	protected void initContentViewForLand() {
	}
	
	/**
	 * 현재 orientation 상태에 따라 컨텐트 뷰를 보여준다.
	 */
	protected void initContentView() {
		// Reads the current configuration so startup matches later rotations; any orientation
		// other than landscape gets the portrait hook.
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initContentViewForLand();
		} else {
			initContentViewForPort();
		}
	}
	
}
