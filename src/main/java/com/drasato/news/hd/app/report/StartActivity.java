/*
 * Shows the report start menu and sends each tapped entry to another report screen (camera, album,
 * info, saved reports) or to a mail app. Each branch finishes this activity after starting its
 * target.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.drasato.news.hd.R;

/**
 *  시민제보 > 제보하기 Activity
 *
 */
public class StartActivity extends Activity {

	private static Uri PHOTOURI;
	private SQLiteDatabase mDatabase;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_report_start);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if(mDatabase != null)
				mDatabase.close();
		}
		catch(Exception e) {
		}
	}


	/**
	 * Dispatches on the tapped view's id; calling finish() after each launch means Back does not
	 * return to this menu.
	 */
	public void onClickHandler(View v) {

		int vid 		= v.getId();
		Intent it 	= new Intent();

		switch(vid) {


		case R.id.btnClose:	finish(); break;
		case R.id.wdgCamera:
			it.setClass(this, SendActivity.class);
			startActivity(it); finish();
			break;
		case R.id.wdgInfo:
			it.setClass(this, InfoActivity.class);
			startActivity(it); finish();
			break;
		case R.id.wdgEmail: //이메일 보내기
			Uri uri = Uri.parse("mailto:report@newsdesk.example");
			// ACTION_SENDTO with a mailto URI opens a mail app with the recipient already filled
			// in.
			it 		= new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it); finish();
			break;
		case R.id.wdgAlbum:
			it.setClass(this, SendAlbumActivity.class);
			startActivity(it); finish();
			break;
		case R.id.wdgStore:
			it.setClass(this, StoreActivity.class);
			startActivity(it); finish();
			break;
		}
	}
}
