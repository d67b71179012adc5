/*
 * Shows the user guide image and sets its height for the current orientation: 538 units in
 * landscape or 921 in portrait, scaled by pixelGab/100 from the shared Utility. For example, a
 * pixelGab of 150 gives 807 or 1381 pixels. The height is set in the orientation hooks, on each
 * resume and on configuration changes.
 */
package com.drasato.news.hd.app.more;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.main.Utility;

public class UserGuideActivity extends BaseFragmentActivity
{
	private Utility util;
	private ImageView iv_guide;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_more_userguide);
		initContentView();
		// getInstance is static, so calling it through the still-null field is allowed.
		util = util.getInstance(this);
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		
	}
	
	@Override
	   public void onConfigurationChanged(Configuration newConfig) {
	       // Orientations other than landscape and portrait leave the height as it was.
	       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	   iv_guide.getLayoutParams().height = (int)(538.f * util.pixelGab / 100.f);
	       } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	   iv_guide.getLayoutParams().height = (int)(921.f * util.pixelGab / 100.f);
	       }
	       super.onConfigurationChanged(newConfig);
	   }
	
	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so that the image matches the orientation current on return.
		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息 
		int ori = mConfiguration.orientation; //获取屏幕方向 
		if (ori == Configuration.ORIENTATION_LANDSCAPE) 
		{			
			iv_guide.getLayoutParams().height = (int)(538.f * util.pixelGab / 100.f);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) 
		{ 			
			iv_guide.getLayoutParams().height = (int)(921.f * util.pixelGab / 100.f);
		}
	}

	@Override
	protected void initContentViewForPort()
	{
		util = Utility.getInstance(this);
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		iv_guide.getLayoutParams().height = (int)(921.f * util.pixelGab / 100.f);
	}

	@Override
	protected void initContentViewForLand()
	{
		util = Utility.getInstance(this);
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		iv_guide.getLayoutParams().height = (int)(538.f * util.pixelGab / 100.f);
	}
}
