/*
 * Shows a report information screen whose click handler opens an email client or one of the report
 * screens and then finishes itself. This screen is therefore never left beneath what it opens, and
 * only the close button finishes without launching anything.
 */
package com.drasato.news.hd.app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.drasato.news.hd.R;

public class InfoActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.a_report_info);
	}

    @Override
    protected void onResume() {
        // Fullscreen is applied on each resume, before the superclass call, so it is restored when
        // the user comes back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
    }

	/**
	 * Unknown view ids fall through to the default branch and leave the screen open.
	 */
	public void onClickHandler(View v) {
		int vId = v.getId();
		Intent it = new Intent();
		switch (vId) {
            case R.id.wdgEmail:
                Uri uri = Uri.parse("mailto:newsdesk@mail.example");
                it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                finish();
                break;
            case R.id.wdgCamera:
                it.setClass(this, SendActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.wdgAlbum:
                it.setClass(this, SendAlbumActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.wdgStore:
                it.setClass(this, StoreActivity.class);
                startActivity(it);
                finish();
                break;
            // Starts a fresh instance of this same screen and finishes the current one, so only
            // one copy stays on the back stack.
            case R.id.wdgInfo:
                it.setClass(this, InfoActivity.class);
                startActivity(it);
                finish();
                break;
			case R.id.btnClose:
				finish();
				break;
			default:
				break;
		}
	}
}
