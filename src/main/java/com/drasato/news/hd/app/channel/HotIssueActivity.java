/*
 * Binds the six HotIssuePart widgets of the hot-issue layout to fields. onCreate sets the layout
 * before initContentView runs, so the lookups can find the views. The portrait and landscape hooks
 * do nothing.
 */
package com.drasato.news.hd.app.channel;

import android.os.Bundle;

import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.part.HotIssuePart;

public class HotIssueActivity extends BaseFragmentActivity
{	
	HotIssuePart hotPart1;
	HotIssuePart hotPart2;
	HotIssuePart hotPart3;
	HotIssuePart hotPart4;
	HotIssuePart hotPart5;
	HotIssuePart hotPart6;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_channel_hot_issue);
		initContentView();
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
	}

	@Override
	protected void initContentViewForPort()
	{}

	@Override
	protected void initContentViewForLand()
	{}

	@Override
	protected void initContentView()
	{
		// The base setup runs first, and then each widget id from wdg1 to wdg6 is looked up.
		// Android's findViewById returns null for an id that is absent, so the matching field is
		// left null.
		super.initContentView();
		hotPart1 = (HotIssuePart) findViewById(R.id.wdg1);			
		hotPart2 = (HotIssuePart) findViewById(R.id.wdg2);		
		hotPart3 = (HotIssuePart) findViewById(R.id.wdg3);		
		hotPart4 = (HotIssuePart) findViewById(R.id.wdg4);		
		hotPart5 = (HotIssuePart) findViewById(R.id.wdg5);		
		hotPart6 = (HotIssuePart) findViewById(R.id.wdg6);					
	}
}
