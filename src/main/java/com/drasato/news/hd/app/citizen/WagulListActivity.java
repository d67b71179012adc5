/*
 * Shows a page's articles as a grid of two columns in portrait and four in landscape, and opens an
 * article screen for a tapped cell. onCreate and onNewIntent take the page id from the intent and
 * request that page. parseResponseBody, overridden from the base activity, receives the response
 * body, builds the adapter and wires the click and scroll listeners. The group index and page id
 * from the intent go out with every launch. A shared flag in SaveArticleList lets one pending
 * article open on its own after a load.
 */
package com.drasato.news.hd.app.citizen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.drasato.news.hd.app.NewsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WagulListActivity extends BaseFragmentActivity {

	private static final int COLUMNS_FOR_PORT = 2;
	private static final int COLUMNS_FOR_LAND = 4;

	public static final int TYPE_WAGLE_VIDEO = 1;
	public static final int TYPE_WAGLE_PHOTO = 2;
	public static final int TYPE_FULL_VIDEO = 3;
	public static final int TYPE_ONE_CUT = 4;

	private GridView mGridView;
	private WagleGridAdapter mGridAdapter;
	private List<Article> mArticleList;
	private String mPageId;
	/**
	 * Read only in onCreate (default 0) and passed unchanged as mbc.selected_group; onNewIntent
	 * leaves it as it was.
	 */
	int groupindex;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_citizen_wagul_list);
		initContentView();

		String pageId = getIntent().getStringExtra("mbc.page_id");
		groupindex = getIntent().getIntExtra("mbc.selected_group", 0);
		if (StringUtils.isNotEmpty(pageId)) {
			reqeustArticleList(pageId);
		}
		// Stored even when null or empty, so the click listener compares against the latest
		// intent's value.
		mPageId = pageId;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String pageId = intent.getStringExtra("mbc.page_id");

		if (StringUtils.isNotEmpty(pageId)) {
			reqeustArticleList(pageId);
		}
		// Same as in onCreate: the field follows the newest intent whether or not a request was
		// made.
		mPageId = pageId;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	protected void parseResponseBody(String response) {
		super.parseResponseBody(response);

		try {
			Page page = JsonHelper.parseJsonObject(response, Page.class);
			mArticleList = page.articleList;
			// Each response gets a new adapter, which replaces the grid contents; the adapter also
			// serves as the scroll listener.
			mGridAdapter = new WagleGridAdapter(this, mArticleList);
			mGridView.setAdapter(mGridAdapter);
			mGridView.setOnItemClickListener(mItemClickListener);
			mGridView.setOnScrollListener(mGridAdapter);
 
			// open the article requested from the channel metro view, once
			for(int i=0; i<mArticleList.size(); i++){
				// Stops at the first matching id whether or not the flag is set. Clearing the flag
				// after one launch means a later response for the same page shows the grid without
				// reopening the article.
				if(mArticleList.get(i).artid.equals(
						SaveArticleList.st_wagulArticle)){
					if(SaveArticleList.channelmetroflag){
						Intent it = new Intent(this, WagulContentActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
						it.putExtra("mbc.selected_group", groupindex);
						it.putExtra("mbc.selected_index", i);
						it.putExtra("mbc.page_id", mPageId);
						// The cast needs the parsed list to be an ArrayList at runtime; any
						// exception in this block is logged by the catch below and the grid stays
						// on screen.
						it.putParcelableArrayListExtra("mbc.article_list", (ArrayList<? extends Parcelable>) mArticleList);
						startActivity(it);
						SaveArticleList.channelmetroflag = false;
					}
					break;
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onClickHandler(View view) {
	}

	@Override
	protected void initContentViewForPort() {
		mGridView.setNumColumns(COLUMNS_FOR_PORT);
	}

	@Override
	protected void initContentViewForLand() {
		mGridView.setNumColumns(COLUMNS_FOR_LAND);
	}

	@Override
	protected void initContentView() {
		// Assigned first because initContentViewForPort and initContentViewForLand call
		// setNumColumns on mGridView.
		mGridView = (GridView) findViewById(R.id.grdView);

		// call super after finding component from xml
		super.initContentView();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			try {

				// Pages equal to param_full_video open NewsActivity by position without the list
				// and set SaveArticleList.otherflag. Every other page passes the whole list to
				// WagulContentActivity. A null mPageId makes equals throw, which the catch logs,
				// and nothing opens.
				if (mPageId
								.equals(getString(R.string.param_full_video))) {
					
					Intent it = new Intent(WagulListActivity.this, NewsActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT	| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					it.putExtra("mbc.page_id", mPageId);
					it.putExtra("mbc.selected_group", groupindex);
					it.putExtra("mbc.selected_index", position);
					
					SaveArticleList.otherflag = true;
					
					startActivity(it);
				} else {
					Intent it = new Intent(WagulListActivity.this,
							WagulContentActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
							| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					it.putExtra("mbc.selected_group", groupindex);
					it.putExtra("mbc.selected_index", position);
					it.putExtra("mbc.page_id", mPageId);
					it.putParcelableArrayListExtra("mbc.article_list",
							(ArrayList<? extends Parcelable>) mArticleList);
					startActivity(it);
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()),
						e);
			}
		}
	};
}
