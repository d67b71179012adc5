/*
 * Shows four info panels and lays each out for the current orientation. Any click wired to
 * onClickHandler opens MobilizeActivity and closes this screen, with both transitions suppressed.
 */
package com.drasato.news.hd.app.citizen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.part.InfoPart;

public class MobilizeStartActivity extends BaseFragmentActivity {
	private InfoPart mAuth;
	private InfoPart mWifi;
	private InfoPart mLand;
	private InfoPart mStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mobilize_start);
		initContentView();
	}

	/**
	 * The no-action transition is applied after starting the next activity and again after finish,
	 * so neither change animates.
	 */
	public void onClickHandler(View v) {
		Intent it = new Intent(this, MobilizeActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(it);
		overridePendingTransition(R.anim.noaction, R.anim.noaction);
		finish();
		overridePendingTransition(R.anim.noaction, R.anim.noaction);
	}

	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();

		mAuth.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		mWifi.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		mLand.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		mStore.setOrientation(Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();

		mAuth.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		mWifi.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		mLand.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		mStore.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void initContentView() {
		mAuth = (InfoPart) findViewById(R.id.wdgInfoAuth);
		mWifi = (InfoPart) findViewById(R.id.wdgInfoWiFi);
		mLand = (InfoPart) findViewById(R.id.wdgInfoLand);
		mStore = (InfoPart) findViewById(R.id.wdgInfoStore);

		super.initContentView();
	}

}
