package com.drasato.news.hd.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Articles;
import com.drasato.news.hd.R;
import com.drasato.news.hd.fragment.ArticleFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 기사 팝업: one article by its id ("mbc.article_id"), from the scrap list, a push or the main
 * screen. The article is fetched with /mobilenews5/getarticle and shown in the ArticleFragment.
 */
public class ArticlePopupActivity extends FragmentActivity {

	private ArticleFragment mArticleFragment;

	private HttpResponseHandler mResHandler = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseResponseBody(response);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_article_popup);

		mArticleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.frgRight);
		mArticleFragment.onOrientationChanged(getResources().getConfiguration().orientation);

		requestArticle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reopened with REORDER_TO_FRONT: the new intent names the article to show.
		setIntent(intent);
		requestArticle(intent);
	}

	/** 닫기 버튼 */
	public void onClickHandler(View v) {
		finish();
	}

	private final void requestArticle(Intent intent) {
		String articleId = intent.getStringExtra("mbc.article_id");
		if (StringUtils.isNotEmpty(articleId)) {
			HttpHelper.get("/mobilenews5/getarticle", HttpHelper.getArticleParams(articleId), mResHandler);
		}
	}

	/**
	 * Only the first article of the response is shown. An empty list leaves the popup as it was.
	 */
	private final void parseResponseBody(String response) {
		try {
			Articles articles = JsonHelper.parseJsonObject(response, Articles.class);
			if (articles != null && articles.articleList != null && articles.articleList.size() >= 1) {
				Bundle b = new Bundle();
				b.putParcelable("mbc.article", articles.articleList.get(0));
				mArticleFragment.onReceived(b);
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}
}
