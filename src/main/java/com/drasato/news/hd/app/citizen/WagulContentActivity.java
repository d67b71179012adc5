/*
 * Shows articles handed over in the intent as a one-column grid inside a sliding drawer, with the
 * chosen one displayed by a content fragment. initWagleContentView reads the intent extras, wires
 * the grid and selects the intent's index through the grid's own click listener; onNewIntent
 * reruns it with the new intent. The like button sends a "y" poll. For an article the local
 * database already marks as voted, it instead shows a dialog whose confirm button sends "n". Each
 * successful change is recorded in the database before the fragment header is updated. Thumbnails
 * come from a RemoteImageLoader and go to the fragment once loaded.
 */
package com.drasato.news.hd.app.citizen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.drasato.common.MainApplication;
import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.parcel.Article;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.grid.WagleGridAdapter;
import com.drasato.news.hd.fragment.citizen.WagulContentFragment;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.RemoteImageLoader;
import com.alririo.widget.HorizontalSlidingDrawer;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Item Full Activity for wagul
 */
public class WagulContentActivity extends BaseFragmentActivity implements RemoteImageAdapter, OnBitmapSender {
	/**
	 * Number of thumbnails preloaded at once, and the minimum list size getRemoteImageUrl needs.
	 */
	private static final int DEF_LOAD_COUNT = 1;

	private MainApplication mApp;
	private String mPageId;
	private List<Article> mArticleList;

	private HorizontalSlidingDrawer mRightDrawer;
	private WagulContentFragment mContentFragment;
	private GridView mGridView;

	private WagleGridAdapter mGridAdapter;
	private ExpandableListView mMenuListView;

	private RemoteImageLoader mImageLoader;
	private DBAdapter mDBAdapter;
	/**
	 * Grid position read from the fragment on each like click; both the vote and the dialog's
	 * unlike use it.
	 */
	private int mPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_citizen_wagul_content);
		initContentView();
		SaveArticleList.setmtargetIdReset();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what makes initWagleContentView read the new list and
		// index instead of the launching ones.
		setIntent(intent);
		initContentView();
	}

	public void onClickPhotoHandler(View v) {}

	@Override
	public void onClickHandler(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.btnLike:
			// The position is captured at click time, and each request keeps its own copy for its
			// reply.
			mPosition = mContentFragment.getPosition();
			requestLikeVoteCurrentPage();
			break;
		}
	}

	/**
	 * Checks the local database first: an already voted article gets a dialog whose positive
	 * button calls setUnLike, otherwise a "y" poll is sent. A null list or a bad position is
	 * caught and logged.
	 */
	private final void requestLikeVoteCurrentPage() {
		try {
			final int votedPosition = mPosition;
			Article article = mArticleList.get(votedPosition);

			if (article != null) {
				boolean isAlreadyVoted = mDBAdapter.isAlreadyVotedArticle(article.artid);
				if (isAlreadyVoted) {
					new AlertDialog.Builder(WagulContentActivity.this).setTitle("Select")
							.setMessage(R.string.inf_like_vote_already).setPositiveButton("Like 해제", mDialogBtnClickListener)
							.setNegativeButton("취소", mDialogBtnClickListener).show();
				} else {
					RequestParams params = HttpHelper.getLikePollParams(article.artid, "y");

					HttpHelper.get("/mobilenews5/poll", params, new HttpResponseHandler(this) {
						@Override
						public void onSuccess(String response) {
							// The article is read again at reply time, and the database records
							// the vote only after the server call succeeded.
							Article article = mArticleList.get(votedPosition);
							boolean isRecorded = mDBAdapter.executeVotedArticle(article, "y");
							if (isRecorded) {
								// The header changes only if the fragment still shows the voted
								// article, so a late reply leaves the header of a newer selection
								// alone.
								if (mContentFragment.getPosition() == votedPosition) {
									mContentFragment.setArticleHeaderLike(true);
								}
								mApp.showApplicationToast(R.string.inf_like_vote_success);
							}
						}

						@Override
						public void onFailure(String response) {
							// A failed request leaves the database and the header untouched.
							mApp.showApplicationToast(R.string.inf_like_vote_fail);
						}
					});
				}
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	/**
	 * Only the positive button acts; the negative one just closes the dialog.
	 */
	DialogInterface.OnClickListener mDialogBtnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE: // 해제
				setUnLike();
				break;
			case DialogInterface.BUTTON_NEGATIVE: // 취소
				break;
			}
		}
	};

	/**
	 * Sends an "n" poll for the article at mPosition, set by the like click that opened the dialog
	 * unless a later click changed it. On success it records the unlike locally and clears the
	 * header mark if that article is still shown.
	 */
	private void setUnLike() {
		try {
			final int votedPosition = mPosition;
			Article article = mArticleList.get(votedPosition);
			if (article != null) {
				RequestParams params = HttpHelper.getLikePollParams(article.artid, "n");

				HttpHelper.get("/mobilenews5/poll", params, new HttpResponseHandler(this) {
					@Override
					public void onSuccess(String response) {
						Article article = mArticleList.get(votedPosition);
						boolean isRecorded = mDBAdapter.executeUnLikeArticle(article, "y");
						if (isRecorded) {
							if (mContentFragment.getPosition() == votedPosition) {
								mContentFragment.setArticleHeaderLike(false);
							}
							mApp.showApplicationToast(R.string.inf_like_vote_unsuccess);
						}
					}

					@Override
					public void onFailure(String response) {
						mApp.showApplicationToast(R.string.inf_like_vote_fail);
					}
				});
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	@Override
	protected void initContentViewForPort() {
		super.initContentViewForPort();
		// Closes the drawer and passes orientation code 1 for portrait (2 for landscape) to the
		// fragment; both fields come from initWagleContentView.
		mRightDrawer.close();
		mContentFragment.onOrientationChanged(1);
	}

	@Override
	protected void initContentViewForLand() {
		super.initContentViewForLand();
		mRightDrawer.close();
		mContentFragment.onOrientationChanged(2);
	}

	@Override
	protected void initContentView() {
		// Runs first so mRightDrawer and mContentFragment are set before either orientation hook,
		// which dereference them, can run.
		initWagleContentView();

		super.initContentView();
	}

	@Override
	public void addBitmapReceiver(OnBitmapReceiver receiver) {}

	@Override
	public void setBitmapReceiver(OnBitmapReceiver receiver) {}

	/**
	 * Returns the cached bitmap or null; on a miss it asks the loader for it, and with no loader
	 * it requests nothing.
	 */
	@Override
	public Bitmap getCachedBitmap(String imageUrl, int position) {
		Bitmap bm = null;
		if (mImageLoader != null) {
			try {
				bm = mImageLoader.getBitmapCache(imageUrl);
				if (bm == null) {
					mImageLoader.loadImage(imageUrl, position);
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}
		return bm;
	}

	/**
	 * Returns imgurlT for the position, or null for an empty list, a null article or an
	 * out-of-range index.
	 */
	@Override
	public String getRemoteImageUrl(int position) {
		String imageUrl = null;
		if (mArticleList != null && mArticleList.size() >= DEF_LOAD_COUNT) {
			try {
				Article article = mArticleList.get(position);
				if (article != null) {
					imageUrl = article.imgurlT;
				}
			} catch (Exception e) {
				Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
			}
		}
		return imageUrl;
	}

	@Override
	public void processScrollStateIdle(AbsListView view) {}

	/**
	 * Passes the bitmap cached for the finished URL to the content fragment, cast to
	 * OnBitmapReceiver; relies on mImageLoader having been created.
	 */
	@Override
	public void notifyReceiveCompleted(Bundle b) {
		if (mContentFragment != null) {
			OnBitmapReceiver receiver = (OnBitmapReceiver) mContentFragment;
			String imageUrl = b.getString("image.url");
			receiver.onReceived(imageUrl, mImageLoader.getBitmapCache(imageUrl));
		}
	}

	/**
	 * Loads the chosen index and article into the content fragment; a null list or a bad index is
	 * logged.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (mContentFragment != null) {
				try {
					Bundle b = new Bundle();
					b.putInt("mbc.selected_index", position);
					b.putParcelable("mbc.article", mArticleList.get(position));
					mContentFragment.onReceived(b);
				} catch (Exception e) {
					Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
				}
			}
		}
	};

	private final void initWagleContentView() {
		try {
			// A new DBAdapter is created on every call, including each onNewIntent.
			mApp = (MainApplication) getApplication();
			mDBAdapter = new DBAdapter(this);

			// The list comes only from the intent; without the extra it is null, so preloading
			// returns early and every vote lookup fails into the catch.
			mArticleList = getIntent().getParcelableArrayListExtra("mbc.article_list");
			mGridAdapter = new WagleGridAdapter(this, mArticleList);
			mContentFragment = (WagulContentFragment) getSupportFragmentManager().findFragmentById(R.id.frgWagulContent);
			mRightDrawer = (HorizontalSlidingDrawer) findViewById(R.id.wdgDrawer);
			mGridView = (GridView) findViewById(R.id.grdView);

			mGridView.setAdapter(mGridAdapter);
			mGridView.setOnItemClickListener(mItemClickListener);
			// The adapter also serves as the grid's scroll listener.
			mGridView.setOnScrollListener(mGridAdapter);
			mGridView.setNumColumns(1);

			// Drops bitmaps kept from a previous intent before the first thumbnail is requested.
			if (mImageLoader != null) {
				mImageLoader.clearImageCaches();
			}
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);

			int position = getIntent().getIntExtra("mbc.selected_index", 0);
			mPageId = getIntent().getStringExtra("mbc.page_id");
			// Selects the intent's index, 0 by default, by calling the grid's click listener
			// directly.
			mItemClickListener.onItemClick(mGridView, null, position, position);
		} catch (Exception e) {
			// A failure partway through is logged at debug level and skips the remaining steps.
			Log.d("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
		}
	}

	/**
	 * Preload the images from the server.
	 * 
	 * @param idxStart
	 *            The position index of current view to start from where.
	 * @param addedCount
	 *            The number of added images.
	 */
	private final void preloadImagesFromRemote(int idxStart, int addedCount) {
		// Returns for a count below one or a missing list; otherwise it creates or clears the
		// loader and requests at most one image. For example, (0, 1) on a 5-item list loads 0 to
		// 0.
		if (addedCount < DEF_LOAD_COUNT || mArticleList == null) {
			return;
		}

		if (mImageLoader == null) {
			int policy = 2;
			mImageLoader = new RemoteImageLoader(this, 0, 0, policy);
		} else {
			mImageLoader.clearImageCaches();
		}

		int listCount = mArticleList.size();

		// 로딩하려는 last index 가 전체 size 를 벗어 난 경우, last index 를 재조정함.
		if (idxStart + addedCount > listCount) {
			mImageLoader.loadImages(idxStart, idxStart + (listCount - 1));
		} else {
			if (addedCount > DEF_LOAD_COUNT) {
				mImageLoader.loadImages(idxStart, (idxStart + (DEF_LOAD_COUNT - 1)));
			} else {
				mImageLoader.loadImages(idxStart, (idxStart + (addedCount - 1)));
			}
		}
	}

	/**
	 * After the base handling, it also finishes and uses the noaction animation for both the enter
	 * and exit transitions.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.noaction, R.anim.noaction);
	}
}
