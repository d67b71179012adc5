package com.drasato.news.hd.fragment.citizen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnBitmapSender;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.citizen.NoticeActivity;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * One notice: header, text and photo. The photo comes from the hosting activity's image cache,
 * and a horizontal swipe on the text slides the notice panel through NoticeActivity.move.
 */
public class NoticeFragment extends Fragment implements OnDataReceiver, OnBitmapReceiver, View.OnClickListener,
		View.OnTouchListener {
	private Article mArticle;
	private int mPosition;
	private GeneralHeaderPart mArticleHeader;
	private TextView mArticleBody;
	private PlayImageView mPhotoView;
	private ScrollView mScrollView;

	private float mFirstTouchX;
	private float mFirstTouchY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_general_content, null);
		initContentView(parent);
		return parent;
	}

	/**
	 * Shows the notice under "mbc.article"; the photo stays hidden until a bitmap for its
	 * thumbnail URL arrives.
	 */
	@Override
	public void onReceived(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mArticle = bundle.getParcelable("mbc.article");
		mPosition = bundle.getInt("mbc.selected_index");
		if (mArticle == null) {
			return;
		}
		mScrollView.scrollTo(0, 0);
		mArticleHeader.setTitle(mArticle.title);
		mArticleHeader.setWriteDate(mArticle.date);
		mArticleBody.setText(StringUtils.defaultString(mArticle.text, mArticle.description));
		mPhotoView.setVideoUrl(mArticle.vodurl);
		mPhotoView.setVisibility(View.GONE);

		if (StringUtils.isNotEmpty(mArticle.imgurlT) && getActivity() instanceof OnBitmapSender) {
			// A cached bitmap shows at once; otherwise the activity loads it and hands it back
			// through onReceived(String, Bitmap).
			onReceived(mArticle.imgurlT, ((OnBitmapSender) getActivity()).getCachedBitmap(mArticle.imgurlT, mPosition));
		}
	}

	/**
	 * Only the bitmap of the notice on screen is shown; a late one for an earlier notice is
	 * dropped.
	 */
	@Override
	public void onReceived(String imageUrl, Bitmap bm) {
		if (bm != null && mArticle != null && StringUtils.equals(mArticle.imgurlT, imageUrl)) {
			mPhotoView.setImageBitmap(bm);
			mPhotoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainApplication app = (MainApplication) getActivity().getApplication();
		mArticleBody.setTextSize(app.getArticleTextSize());
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imgPhoto && mArticle != null && StringUtils.isNotEmpty(mArticle.vodurl)) {
			Intent it = new Intent(getActivity(), VideoPlayActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			it.putExtra("mbc.url", mArticle.vodurl);
			startActivity(it);
		}
	}

	/**
	 * Returns false, so the scroll view keeps scrolling on the same events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFirstTouchX = event.getX();
			mFirstTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			NoticeActivity.move(mFirstTouchX, mFirstTouchY, event.getX(), event.getY(),
					Utility.getSwipeAngle(mFirstTouchX, mFirstTouchY, event.getX(), event.getY()));
			break;
		}
		return false;
	}

	private final void initContentView(ViewGroup parent) {
		try {
			mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);
			mScrollView.setOnTouchListener(this);
			mArticleHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
			mArticleHeader.setIconIndex(GeneralHeaderPart.TYPE_NOTICE);
			mArticleBody = (TextView) parent.findViewById(R.id.txtContent);
			mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
			mPhotoView.setOnClickListener(this);

			parent.findViewById(R.id.btnToTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mScrollView.scrollTo(0, 0);
				}
			});
			onReceived(getArguments());
		} catch (Exception e) {
			U.e(e);
		}
	}
}
