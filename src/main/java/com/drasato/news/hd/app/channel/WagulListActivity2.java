/*
 * Lists the articles of one page in a grid and opens WagulContentActivity2 for a tapped item. The
 * page id from the intent triggers reqeustArticleList, and the JSON reply arrives in
 * parseResponseBody, is parsed into a Page, and its articles are bound to a fresh
 * WagleGridAdapter. A tap stores the whole list in the static SaveArticleList.ARTICLE_LIST, where
 * the content screen picks it up, and sends the index, group and page id as extras. The grid shows
 * 2 columns in portrait and 4 in landscape.
 */
package com.drasato.news.hd.app.channel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drasato.common.SaveArticleList;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Page;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.grid.WagleGridAdapter;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WagulListActivity2 extends BaseFragmentActivity {
	public static final int TYPE_WAGLE_VIDEO = 1;
	public static final int TYPE_WAGLE_PHOTO = 2;
	public static final int TYPE_FULL_VIDEO = 3;
	public static final int TYPE_ONE_CUT = 4;
	
	private static final int COLUMNS_FOR_PORT = 2;
	private static final int COLUMNS_FOR_LAND = 4;
	private GridView mGridView;
	private String mPageId;
	private WagleGridAdapter mGridAdapter;
	private List<Article> mArticleList;
	/**
	 * Group index read from the intent at creation; onNewIntent does not refresh it, so later taps
	 * keep sending the first value.
	 */
	int groupindex ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_citizen_wagul_list);
		initContentView();
		String pageId = getIntent().getStringExtra("mbc.page_id");
		groupindex=getIntent().getIntExtra("mbc.selected_group", 0);
		// No request is made for a null or empty page id, leaving the grid unbound, yet mPageId is
		// still overwritten with that value.
		if (StringUtils.isNotEmpty(pageId)) reqeustArticleList(pageId);
		mPageId = pageId;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String pageId = intent.getStringExtra("mbc.page_id");
		if (StringUtils.isNotEmpty(pageId)) reqeustArticleList(pageId);
		mPageId = pageId;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void parseResponseBody(String strResponse) {
		super.parseResponseBody(strResponse);
		try {
			// A parse failure or a null Page is caught and logged before mArticleList changes, so
			// the previous list and adapter stay in place.
			Page page = (Page) JsonHelper.parseJsonObject(strResponse, Page.class);
			mArticleList = page.articleList;

			mGridAdapter = new WagleGridAdapter(this, mArticleList);
			mGridView.setAdapter(mGridAdapter);
			mGridView.setOnItemClickListener(mItemClickListener);
			mGridView.setOnScrollListener(mGridAdapter);
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
	
	@Override
	public void onClickHandler(View v) {
	}
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				Intent it = new Intent(WagulListActivity2.this, WagulContentActivity2.class);
				// REORDER_TO_FRONT brings an existing content screen forward, so it gets the new
				// extras in its onNewIntent instead of being created again.
				it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.putExtra("mbc.selected_group", groupindex);
				it.putExtra("mbc.selected_index", position);
				it.putExtra("mbc.page_id", mPageId);
				// The list travels through a static field rather than the intent; it must be set
				// before startActivity, since the content screen reads and clears it during setup.
				SaveArticleList.ARTICLE_LIST = mArticleList;
				startActivity(it);
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	};
	
	@Override
	protected void initContentViewForPort() {
		// Reads mGridView, so the grid must be bound first, as initContentView does before calling
		// the base setup.
		mGridView.setNumColumns(COLUMNS_FOR_PORT);
	}
	
	@Override
	protected void initContentViewForLand() {
		mGridView.setNumColumns(COLUMNS_FOR_LAND);
	}
	
	@Override
	protected void initContentView() {
		// BIND GRID VIEW.
		mGridView = (GridView) findViewById(R.id.grdView);
		super.initContentView();
	}
	
}
