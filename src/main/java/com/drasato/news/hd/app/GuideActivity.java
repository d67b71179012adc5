package com.drasato.news.hd.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.R;

/**
 * First-run guide shown over the main screen. Each tap shows the next guide image; after the last
 * one, or on back, the guide closes and is marked as seen so Main2Activity does not open it again.
 */
public class GuideActivity extends Activity {

	private static final int[] GUIDE_IMAGES = {
		R.drawable.guide01, R.drawable.guide02, R.drawable.guide03,
		R.drawable.guide04, R.drawable.guide05, R.drawable.guide06
	};

	private ImageView mGuideView;
	private int mGuideIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_guide);
		mGuideView = (ImageView)findViewById(R.id.iv_guide);
		mGuideView.setImageResource(GUIDE_IMAGES[mGuideIndex]);
	}

	/**
	 * Named by android:onClick in a_guide.
	 */
	public void onClickHandler(View v) {
		mGuideIndex++;
		if (mGuideIndex < GUIDE_IMAGES.length) {
			mGuideView.setImageResource(GUIDE_IMAGES[mGuideIndex]);
		} else {
			finish();
		}
	}

	/**
	 * Back and the last tap both end here. The preference true means "don't show" (the same value
	 * SettingActivity writes), and flagGuide keeps it closed for this process.
	 */
	@Override
	public void finish() {
		SaveArticleList.flagGuide = true;
		((MainApplication)getApplication()).saveApplicationPreference("guide to show or not", true);
		super.finish();
	}
}
