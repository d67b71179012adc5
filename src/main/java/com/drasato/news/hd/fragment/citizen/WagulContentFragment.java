/*
 * Shows one item in a fragment that can be refilled in place. onAttach opens a DBAdapter,
 * onCreateView inflates the layout, and initContentView binds the views and then passes the
 * fragment's arguments to onReceived(Bundle). The host can call onReceived(Bundle) again later to
 * switch items. It fills the header, body, photo and SNS line from the Article and asks an
 * OnBitmapSender host for the photo. onReceived(String, Bitmap) then accepts only the current
 * item's image. mArticle is the shared state: the click handlers and the bitmap callback do
 * nothing while it is null.
 */
package com.drasato.news.hd.fragment.citizen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.sns.FacebookPostActivity;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.fragment.ArticleFragment;
import com.drasato.news.hd.widget.part.WagulHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * One wagle item: header with like, scrap and share buttons, photo or video, text and the SNS
 * account it came from. The photo comes from the hosting activity's image cache.
 */
public class WagulContentFragment extends Fragment implements OnDataReceiver, OnBitmapReceiver, View.OnClickListener {
	private Article mArticle;
	private int mPosition;
	private DBAdapter mDBAdapter;

	private WagulHeaderPart mArticleHeader;
	private PlayImageView mPhotoView;
	private TextView mArticleBody;
	private ImageView mSocialIconView;
	private TextView mSocialIdView;
	private ScrollView mScrollView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mDBAdapter = new DBAdapter(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_wagul_content, null);
		// The views must be bound before onReceived runs, because it uses them without null
		// checks; initContentView does both in that order.
		initContentView(parent);
		return parent;
	}

	/**
	 * Shows the item under "mbc.article" and keeps its index for the like vote.
	 */
	@Override
	public void onReceived(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mArticle = bundle.getParcelable("mbc.article");
		// getInt yields 0 when the key is absent, so the position falls back to 0.
		mPosition = bundle.getInt("mbc.selected_index");
		// mPosition is already replaced at this point; with no article the views keep whatever
		// they showed before.
		if (mArticle == null) {
			return;
		}
		// A new item starts at its top, even when the same fragment showed a long item before.
		mScrollView.scrollTo(0, 0);
		mArticleHeader.setTitle(mArticle.title);
		mArticleHeader.setReporterName(mArticle.author);
		mArticleHeader.setWriteDate(mArticle.date);
		// Scrap and like states are looked up in the local database by artid, so stores made on
		// earlier visits show again.
		mArticleHeader.setScrapStatus(mDBAdapter.isAlreadyScrapedArticle(mArticle.artid));
		mArticleHeader.setLikeButtonSelected(mDBAdapter.isAlreadyVotedArticle(mArticle.artid));
		// The description is used only when text is null; an empty text stays empty.
		mArticleBody.setText(StringUtils.defaultString(mArticle.text, mArticle.description));

		// The placeholder goes in first so the previous item's photo is not left on screen while
		// the new bitmap is pending.
		mPhotoView.setImageResource(R.drawable.loading_large);
		mPhotoView.setVideoUrl(mArticle.vodurl);
		// Either URL keeps the view; for example, a video with no thumbnail shows the placeholder,
		// and a click on it still plays.
		boolean hasMedia = StringUtils.isNotEmpty(mArticle.imgurlT) || StringUtils.isNotEmpty(mArticle.vodurl);
		mPhotoView.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
		if (getActivity() instanceof OnBitmapSender) {
			// A cached bitmap shows at once; otherwise the activity loads it and hands it back
			// through onReceived(String, Bitmap).
			onReceived(mArticle.imgurlT, ((OnBitmapSender) getActivity()).getCachedBitmap(mArticle.imgurlT, mPosition));
		}

		// sns codes: t twitter, f facebook, m me2day
		mSocialIconView.setVisibility(View.GONE);
		// A null snsid becomes "", so the label never reads "null".
		mSocialIdView.setText(StringUtils.defaultString(mArticle.snsid));
		// The icon was hidden just above, so a null or unknown code leaves it hidden; equals on
		// the literal tolerates a null sns.
		if ("t".equals(mArticle.sns)) {
			mSocialIconView.setImageResource(R.drawable.ic_sns_post_twitter);
			mSocialIconView.setVisibility(View.VISIBLE);
		} else if ("f".equals(mArticle.sns)) {
			mSocialIconView.setImageResource(R.drawable.ic_sns_post_facebook);
			mSocialIconView.setVisibility(View.VISIBLE);
		} else if ("m".equals(mArticle.sns)) {
			mSocialIconView.setImageResource(R.drawable.ic_sns_post_me2day);
			mSocialIconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the bitmap of the item on screen is shown; a late one for an earlier item is dropped.
	 */
	@Override
	public void onReceived(String imageUrl, Bitmap bm) {
		// The URL check drops a bitmap for an item the user has already moved past; a null bitmap
		// changes nothing.
		if (bm != null && mArticle != null && StringUtils.equals(mArticle.imgurlT, imageUrl)) {
			mPhotoView.setImageBitmap(bm);
		}
	}

	/**
	 * @param orientation Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2)
	 */
	public void onOrientationChanged(int orientation) {
		mArticleHeader.setOrientation(orientation);
	}

	public int getPosition() {
		return mPosition;
	}

	public void setArticleHeaderLike(boolean isLiked) {
		mArticleHeader.setLikeButtonSelected(isLiked);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainApplication app = (MainApplication) getActivity().getApplication();
		// The size is read on every resume, so a size changed on another screen applies on return.
		mArticleBody.setTextSize(app.getArticleTextSize());
	}

	@Override
	public void onClick(View view) {
		if (mArticle == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.imgPhoto:
			// For a photo-only item a click on the photo does nothing.
			if (StringUtils.isNotEmpty(mArticle.vodurl)) {
				Intent it = new Intent(getActivity(), VideoPlayActivity.class);
				// With NO_HISTORY the player does not stay in the back stack once left.
				it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				it.putExtra("mbc.url", mArticle.vodurl);
				startActivity(it);
			}
			break;
		// This listener is also the header's SNS button listener, so the header's button clicks
		// arrive here and are told apart by view id.
		case R.id.imgFacebook:
			Intent it = new Intent(getActivity(), FacebookPostActivity.class);
			// The title is sent only when weburl is null or empty; for example, weburl "" sends
			// the title under "mbc.url".
			it.putExtra("mbc.url", StringUtils.defaultIfEmpty(mArticle.weburl, mArticle.title));
			startActivity(it);
			break;
		}
	}

	/**
	 * The header turns to scraped only after a successful insert.
	 */
	private View.OnClickListener mScrapListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mArticle == null) {
				return;
			}
			// When scrap returns false the header keeps its previous state.
			if (ArticleFragment.scrap((MainApplication) getActivity().getApplication(), mDBAdapter, mArticle)) {
				mArticleHeader.setScrapStatus(true);
			}
		}
	};

	private final void initContentView(ViewGroup parent) {
		// Any exception while binding or filling is passed to U.e, so onCreateView still returns
		// the inflated view.
		try {
			mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);
			mArticleHeader = (WagulHeaderPart) parent.findViewById(R.id.wdgHeader);
			mArticleHeader.setOnScrapListener(mScrapListener);
			mArticleHeader.setOnSNSButtonListener(this);
			mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
			mPhotoView.setOnClickListener(this);
			mArticleBody = (TextView) parent.findViewById(R.id.txtContent);
			mSocialIconView = (ImageView) parent.findViewById(R.id.imgIconSNS);
			mSocialIdView = (TextView) parent.findViewById(R.id.txtSNS);

			parent.findViewById(R.id.btnToTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mScrollView.scrollTo(0, 0);
				}
			});
			// A fragment without arguments gets null here, which onReceived ignores.
			onReceived(getArguments());
		} catch (Exception e) {
			U.e(e);
		}
	}
}
