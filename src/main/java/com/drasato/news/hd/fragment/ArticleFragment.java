/*
 * Shows one article at a time and replaces it whenever onReceived(Bundle) gets a new
 * "mbc.article", first from getArguments in initContentView and later from the host. The order of
 * setup matters: onAttach creates mDBAdapter, onCreateView finds the views and creates dm, and
 * only then can onReceived fill them. onReceived stores the article in mArticle and its photo
 * address in mPhotoUrl. The click handlers read mArticle, and onReceived(String, Bitmap) reads
 * mPhotoUrl to keep only the photo of the article shown now.
 */
package com.drasato.news.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.common.widget.part.RelatedArticlePart;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.ArticlePopupActivity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.NewsHotActivity;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.sns.FacebookPostActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.part.ArticleHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * 기사 상세 (NewsActivity, NewsHotActivity 의 오른쪽 영역, ArticlePopupActivity).
 * Header, body, photo/video, related articles, scrap and share. Swipes on the scroll view go to the
 * host's static move.
 */
public class ArticleFragment extends Fragment implements OnDataReceiver, OnBitmapReceiver, View.OnTouchListener,
		View.OnClickListener {

	/**
	 * Null until the first article arrives, and every handler checks for that.
	 */
	private Article mArticle;
	private ArticleHeaderPart mArticleHeader;
	private PlayImageView mPhotoView;
	private TextView mArticleBody;
	private ScrollView mScrollView;
	private LinearLayout mRelatedLayout;
	private LinearLayout mRelatedList;
	/** 사진 영역에 표시중인 이미지 주소 */
	private String mPhotoUrl;

	private DrawableManager dm;
	private DBAdapter mDBAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If this fails, mDBAdapter stays null. onReceived then throws at the scrap status and
			// is caught, so the view keeps the header text and nothing more.
			mDBAdapter = new DBAdapter(activity);
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(getLayoutId(), null);
		initContentView(parent);
		return parent;
	}

	/** 화면 레이아웃 (같은 아이디를 가진 레이아웃으로 바꿀 수 있다) */
	protected int getLayoutId() {
		return R.layout.f_article;
	}

	@Override
	public void onReceived(Bundle bundle) {
		// A null bundle or a missing key leaves the view unchanged, so a fragment created without
		// arguments stays empty until the host calls this.
		Article article = (bundle == null) ? null : bundle.getParcelable("mbc.article");
		if (article == null) return;
		try {
			mArticle = article;

			mArticleHeader.setTitle(mArticle.title);
			mArticleHeader.setReporterName(mArticle.author);
			mArticleHeader.setWriteDate(mArticle.date);
			mArticleHeader.setWeekInfo(mArticle.date);
			mArticleHeader.setScrapStatus(mDBAdapter.isAlreadyScrapedArticle(mArticle.artid));

			// Html.fromHtml treats plain newlines as whitespace, so they become <br/>.
			mArticleBody.setText(Html.fromHtml(StringUtils.defaultString(mArticle.text).replace("\n", "<br/>")));

			// 사진 (동영상이 있으면 재생 버튼이 겹쳐진다)
			mPhotoUrl = StringUtils.defaultIfEmpty(mArticle.imgurlL, mArticle.imgurlT);
			// The loading image replaces the last article's photo at once, before the new photo is
			// fetched.
			mPhotoView.setImageResource(R.drawable.loading_large);
			mPhotoView.setVideoUrl(mArticle.vodurl);
			if (StringUtils.isNotEmpty(mPhotoUrl)) {
				mPhotoView.setVisibility(View.VISIBLE);
				dm.fetchDrawableOnThread(mPhotoUrl, mPhotoView);
			} else {
				// With no photo address, the view stays visible only when there is a video. For
				// example, empty imgurlL and imgurlT with a vodurl show loading_large with the
				// play button over it.
				mPhotoView.setVisibility(StringUtils.isEmpty(mArticle.vodurl) ? View.GONE : View.VISIBLE);
			}

			// 관련기사
			mRelatedList.removeAllViews();
			// A null or empty related list hides the whole related section.
			if (mArticle.relatedList != null && mArticle.relatedList.size() > 0) {
				for (Article related : mArticle.relatedList) {
					RelatedArticlePart part = new RelatedArticlePart(getActivity());
					// Related titles may hold HTML, which is turned into plain text here.
					part.setTitle(Html.fromHtml(StringUtils.defaultString(related.title)).toString());
					part.setArticleId(related.artid);
					// All parts share one listener, which reads the article id from the part that
					// was clicked.
					part.setOnClickListener(mRelatedListener);
					mRelatedList.addView(part);
				}
				mRelatedLayout.setVisibility(View.VISIBLE);
			} else {
				mRelatedLayout.setVisibility(View.GONE);
			}

			// Every new article starts scrolled to the top.
			setScrollStop();
		} catch (Exception e) {
			// A failure stops the fill part way, so views set before it keep the new article's
			// values.
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onReceived(String imageUrl, Bitmap bm) {
		// Only the bitmap of the image shown now is taken, so a late one of an earlier article is dropped.
		if (bm != null && mArticle != null && StringUtils.equals(mPhotoUrl, imageUrl)) {
			mPhotoView.setImageBitmap(bm);
		}
	}

	/**
	 * 사진 영역을 이미지 비율에 맞춘다.
	 */
	public void onPhotoViewWrap() {
		// Needs the view to have layout params, which it has once onCreateView has run.
		mPhotoView.setAdjustViewBounds(true);
		mPhotoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mPhotoView.requestLayout();
	}

	/**
	 * @param orientation Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
	 */
	public void onOrientationChanged(int orientation) {
		// mArticleHeader is set only in initContentView, so this must come after onCreateView.
		mArticleHeader.setOrientation(orientation);
	}

	public void setScrollStop() {
		mScrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The size is read from MainApplication on every resume, so a size changed on another
		// screen shows on return.
		mArticleBody.setTextSize(((MainApplication) getActivity().getApplication()).getArticleTextSize());
	}

	private final void initContentView(ViewGroup parent) {
		try {
			// Created before the final onReceived call, which uses it to fetch the photo.
			dm = new DrawableManager();

			mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);

			mArticleHeader = (ArticleHeaderPart) parent.findViewById(R.id.wdgHeader);
			mArticleHeader.setOnScrapListener(mScrapListener);
			mArticleHeader.setOnSNSButtonListener(mShareListener);

			mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
			mPhotoView.setOnClickListener(this);

			mArticleBody = (TextView) parent.findViewById(R.id.txtContent);

			mRelatedLayout = (LinearLayout) parent.findViewById(R.id.layRelativeArticle);
			mRelatedList = (LinearLayout) parent.findViewById(R.id.linearArticle);

			parent.findViewById(R.id.btnToTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps at once, unlike setScrollStop, which scrolls smoothly.
					mScrollView.scrollTo(0, 0);
				}
			});

			// The listener returns false, so the ScrollView keeps scrolling on the same events.
			mScrollView.setOnTouchListener(this);

			// Must come last: onReceived uses every view found above.
			onReceived(getArguments());
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	public void onClick(View view) {
		// 동영상이 있는 기사만 재생 화면으로 이동
		if (view.getId() == R.id.imgPhoto && mArticle != null && StringUtils.isNotEmpty(mArticle.vodurl)) {
			Intent it = new Intent(getActivity(), VideoPlayActivity.class);
			// NO_HISTORY keeps the player out of the back stack once the user leaves it.
			it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			it.putExtra("mbc.url", mArticle.vodurl);
			startActivity(it);
		}
	}

	private View.OnClickListener mScrapListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				if (mArticle != null && scrap((MainApplication) getActivity().getApplication(), mDBAdapter, mArticle)) {
					mArticleHeader.setScrapStatus(true);
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			}
		}
	};

	/**
	 * Scraps the article unless it is already scrapped or the store is full, and says which with a
	 * toast. True only when it was stored, so that the header turns to scraped.
	 */
	public static boolean scrap(MainApplication app, DBAdapter db, Article article) {
		// Checked in this order: already scrapped, then store full, then the write. For example,
		// an article that is already scrapped shows inf_scrap_already even when the store is full.
		if (db.isAlreadyScrapedArticle(article.artid)) {
			app.showApplicationToast(R.string.inf_scrap_already);
		} else if (db.isFullScrapedArticle()) {
			app.showApplicationToast(R.string.inf_scrap_full);
		} else if (db.executeScrapArticle(article)) {
			app.showApplicationToast(R.string.inf_scrap_success);
			return true;
		} else {
			app.showApplicationToast(R.string.inf_scrap_fail);
		}
		return false;
	}

	/** 페이스북 공유: 기사 주소를 담아 글쓰기 화면을 연다. (트위터 글쓰기 화면은 없다) */
	private View.OnClickListener mShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the Facebook button acts here; the header's other share buttons do nothing.
			// weburl is passed as it is, even when null.
			if (mArticle != null && view.getId() == R.id.imgFacebook) {
				Intent it = new Intent(getActivity(), FacebookPostActivity.class);
				it.putExtra("mbc.url", mArticle.weburl);
				startActivity(it);
			}
		}
	};

	/** 관련기사는 기사 팝업으로 연다. */
	private View.OnClickListener mRelatedListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent it = new Intent(getActivity(), ArticlePopupActivity.class);
			// REORDER_TO_FRONT brings an open popup forward, and the popup loads the new id in
			// onNewIntent instead of a second popup stacking up.
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			it.putExtra("mbc.article_id", ((RelatedArticlePart) view).getArticleId());
			startActivity(it);
		}
	};

	/**
	 * Coordinates of the last ACTION_DOWN, used again when the matching ACTION_UP arrives.
	 */
	float mFirstTouchX;
	float mFirstTouchY;

	public boolean onTouch(View v, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFirstTouchX = x;
				mFirstTouchY = y;
				break;
			case MotionEvent.ACTION_UP:
				int angleWay = Utility.getSwipeAngle(mFirstTouchX, mFirstTouchY, x, y);
				// Only NewsHotActivity and NewsActivity get the swipe; in any other host,
				// ArticlePopupActivity for one, it is ignored.
				if (getActivity() instanceof NewsHotActivity) {
					NewsHotActivity.move(mFirstTouchX, mFirstTouchY, x, y, angleWay);
				} else if (getActivity() instanceof NewsActivity) {
					NewsActivity.move(mFirstTouchX, mFirstTouchY, x, y, angleWay);
				}
				break;
		}
		return false;
	}
}
