/*
 * Fills six hot-issue slots, each with a photo and a title, and opens the article list for
 * whichever slot is clicked. At creation, initContentView makes the storage directory and binds
 * the six parts. It then shows photos from saved JPEGs if the first slot's file exists, or from
 * assets if it does not. Each onResume requests the article list until a parse succeeds.
 * parseResponseBodye keeps at most six articles, sets their titles and asks RemoteImageLoader for
 * their images. Each finished image comes back through notifyReceiveCompleted, which shows it and
 * writes it over that slot's file, so the next launch starts from the latest pictures.
 */
package com.drasato.news.hd.app.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.drasato.common.MainApplication;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Article;
import com.drasato.common.parcel.Articles;
import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.NewsHotActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.part.HotIssuePart;
import com.alririo.adapter.RemoteImageAdapter;
import com.alririo.http.RequestParams;
import com.alririo.util.Formatter;
import com.alririo.util.RemoteImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class HotIssueDesignActivity extends BaseFragmentActivity implements
		RemoteImageAdapter
{
	/**
	 * Caps how many images one preload asks for, which matches the six slots.
	 */
	private static final int DEF_LOAD_COUNT = 6;

	/**
	 * Slot index to file name. The same name is used for the bundled asset and for the copy in the
	 * external storage directory.
	 */
	private static final String[] mMetroImages = new String[] {
			"metro_hot_issue_1.jpg", "metro_hot_issue_2.jpg",
			"metro_hot_issue_3.jpg", "metro_hot_issue_4.jpg",
			"metro_hot_issue_5.jpg", "metro_hot_issue_6.jpg" };

	private MainApplication mApp;

	/**
	 * Slots 0 to 5, bound in initContentView. notifyReceiveCompleted and the title loop index into
	 * this array by article position.
	 */
	private HotIssuePart[] mHotIssuePart;

	/**
	 * At most six articles. It may be a subList view of the parsed list.
	 */
	private List<Article> mItemList;

	private HttpResponseHandler mResHandler;

	private RemoteImageLoader mImageLoader;

	/**
	 * Set by initMetroImageFromSdcard and cleared by initMetroImageFromAsset.
	 * getLocalMetroModifiedDate reads it to choose its date source.
	 */
	private boolean mAlreadyDownloaded;

	private boolean mAlreadyLoaded;

	/* 이미지 뷰 */
	private ImageView iv_img_hot_issue;

	/* 유틸 */
	Utility util;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_channel_hot_issue_design);
		initContentView();

		/* UI Component */
		util = Utility.getInstance(this);

		/* 이미지 뷰 */
		iv_img_hot_issue = (ImageView) findViewById(R.id.iv_img_hot_issue);

		// A parsed response sets mAlreadyLoaded, so later onResume calls stop requesting once the
		// board has loaded.
		if (mResHandler == null)
		{
			/** 통신 응답가 */
			mResHandler = new HttpResponseHandler(this)
			{
				@Override
				public void onSuccess(String response)
				{
					/** 부모단의 메소드를 콜 해줌 */
					super.onSuccess(response);

					/** 응답 받은 스트링을 파싱함 */
					parseResponseBodye(response);
				}
			};
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// The height is a fixed base scaled by util.pixelGab as a percentage. For example,
			// pixelGab 150 gives 162 * 150 / 100 = 243 in landscape and 285 * 150 / 100 = 427 in
			// portrait, with the int cast dropping the fraction.
			iv_img_hot_issue.getLayoutParams().height = (int) (162 * util.pixelGab / 100);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			iv_img_hot_issue.getLayoutParams().height = (int) (285 * util.pixelGab / 100);
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The request goes first, because the handler built in onCreate already exists at this
		// point. The sizing below then matches the current orientation, so the image is sized on
		// every return and not only when the configuration changes.
		requestMetroInfo();

		Configuration newConfig = getResources().getConfiguration();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			iv_img_hot_issue.getLayoutParams().height = (int) (162 * util.pixelGab / 100);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			iv_img_hot_issue.getLayoutParams().height = (int) (285 * util.pixelGab / 100);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public String getRemoteImageUrl(int position)
	{
		String imageUrl = null;
		try
		{
			// A null mItemList or a position past its end throws. The exception is caught and
			// logged, and null is returned.
			imageUrl = mItemList.get(position).imgurlL;

		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()));
		}
		return imageUrl;
	}

	@Override
	public void processScrollStateIdle(AbsListView view)
	{}

	@Override
	public void notifyReceiveCompleted(Bundle b)
	{
		FileOutputStream fos = null;
		try
		{
			// The loader fills the bundle with the URL and the slot position. The position picks
			// both the widget and the file name, so it must be between 0 and 5.
			String imageUrl = b.getString("image.url");
			int position = b.getInt("image.position");
			Bitmap bm = mImageLoader.getBitmapCache(imageUrl);
			mHotIssuePart[position].setPhoto(bm);

			String metroImagePath = new StringBuilder(
					String.valueOf(mApp.getMetroExternalStorageDir())).append(
					mMetroImages[position]).toString();
			// The JPEG is written at quality 100 to the slot's file. Any failure is logged, and
			// the stream is closed in finally either way.
			fos = new FileOutputStream(metroImagePath);
			if ((bm != null) && (fos != null))
			{
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
		finally
		{
			try
			{
				if (fos != null) fos.close();
			}
			catch (Exception ignore)
			{}
		}
	}

	/** 클릭한 이슈의 detail 화면 이동 */
	public void onHotClickHandler(View v)
	{
		// The tag's third character must be the slot digit from 1 to 6. For example, a tag whose
		// third character is "3" selects mItemList index 2. Before mItemList is loaded, or on a
		// slot without an article, the list opens without a title.
		String paramId = (String) v.getTag();
		if (!StringUtils.isEmpty(paramId))
		{
			String position = paramId.substring(2, 3);
			int index = NumberUtils.toInt(position) - 1;
			Intent it = new Intent();
			it.setClass(this, NewsHotActivity.class);
			// An existing NewsHotActivity is brought forward rather than stacked again, and the
			// switch has no animation.
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			it.putExtra("mbc.page_id", paramId);
			if (mItemList != null && index >= 0 && index < mItemList.size())
				it.putExtra("mbc.title", mItemList
						.get(index).title);
			startActivity(it);
		}
	}

	private final void requestMetroInfo()
	{
		if (!mAlreadyLoaded)
		{
			// Asks for list "H26" from offset 0. The request is skipped once a response has
			// parsed, so repeated resumes do not fetch again.
			RequestParams params = HttpHelper.getListParams("H26", 0);

			HttpHelper.get("/mobilenews5/news", params, mResHandler);
		}
	}

	private final void parseResponseBodye(String response)
	{
		try
		{
			Articles metro = JsonHelper.parseJsonObject(response,
					Articles.class);

			// A null or empty result leaves mAlreadyLoaded false, so the next onResume asks again.
			if ((metro == null) || (metro.articleList.size() < 1)) return;
			// A response with nine articles keeps indexes 0 to 8 as 0 to 5. Slots past a shorter
			// list keep their earlier titles and photos.
			this.mItemList = (metro.articleList.size() > 6 ? metro.articleList
					.subList(0, 6)
					: metro.articleList);
			// Images are requested before the titles are set. Each arrives later, one at a time,
			// through notifyReceiveCompleted.
			preloadImagesFromRemote(0, DEF_LOAD_COUNT);
			int issueCount = mItemList.size();
			for (int i = 0; i < issueCount; i++)
				mHotIssuePart[i].setTitle(mItemList.get(i).title);

			/** 파싱 후 읽어왔다고 업데이트 */
			mAlreadyLoaded = true;
		}
		catch (Exception e)
		{
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
	}

	/* 선택된 섹터부터 지정된 크기개수 만큼 서버로부터 이미지 가져온다. */
	private final void preloadImagesFromRemote(int idxStart, int addedCount)
	{
		// The loader is created on first use, with this activity as its RemoteImageAdapter, so
		// URLs come from getRemoteImageUrl.
		if (mImageLoader == null)
		{
			/* 이미지 가져오는 녀석이 없으면 만든다. */
			mImageLoader = new RemoteImageLoader(this);
		}

		if (addedCount < 1 || mItemList == null) return;

		int listCount = mItemList.size();

		// The second argument is start + count - 1. With start 0, count 6 and four articles, 6 > 4
		// gives loadImages(0, 3). With six articles it gives loadImages(0, 5). A count above
		// DEF_LOAD_COUNT is cut to six images.
		if (idxStart + addedCount > listCount)
		{
			mImageLoader.loadImages(idxStart, listCount - 1 + idxStart);
		}
		else
		{
			if (addedCount > DEF_LOAD_COUNT)
			{
				mImageLoader.loadImages(idxStart, idxStart
						+ (DEF_LOAD_COUNT - 1));
			}
			else
			{
				mImageLoader.loadImages(idxStart, addedCount - 1 + idxStart);
			}
		}
	}

	private final Date getLocalMetroModifiedDate()
	{
		Date lastModified = null;

		// After an external-storage load, this returns the first slot file's modification time.
		// Otherwise it returns a fixed date parsed from a constant.
		if (mAlreadyDownloaded)
		{
			File f = new File(new StringBuilder(String.valueOf(mApp
					.getMetroExternalStorageDir())).append(mMetroImages[0])
					.toString());
			lastModified = new Date(f.lastModified());
		}
		else
		{
			lastModified = Formatter.parseSimpleDateFullString("20110101000000");
		}

		return lastModified;
	}

	private final boolean existDownloadedMetroImages()
	{
		boolean blRet = false;
		File metroDir = new File(mApp.getMetroExternalStorageDir());
		if (metroDir.exists())
		{
			metroDir.mkdirs();
		}
		// Only the first slot's file is checked, and its presence is taken to mean that all six
		// have been saved.
		File metroFile = new File(new StringBuilder(String.valueOf(metroDir
				.getPath())).append("/").append(mMetroImages[0]).toString());
		if (metroFile.exists())
		{
			blRet = true;
		}
		return blRet;
	}

	private final void initMetroImageFromAsset()
	{
		// Photos come from the bundled assets, one per slot, in mMetroImages order.
		mAlreadyDownloaded = false;
		int metroCount = mHotIssuePart.length;

		for (int i = 0; i < metroCount; i++)
		{
			mHotIssuePart[i].setPhoto(mApp
					.getMetroImageFromAsset(mMetroImages[i]));
		}
	}

	private final void initMetroImageFromSdcard()
	{
		// Each slot loads the file of the same name from the external storage directory.
		mAlreadyDownloaded = true;
		int metroCount = mHotIssuePart.length;

		for (int i = 0; i < metroCount; i++)
		{
			mHotIssuePart[i].setPhoto(mApp
					.getMetroImageFromSdcard(mMetroImages[i]));
		}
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
		super.initContentView();

		// mApp must be set before the directory and image helpers below run, because each of them
		// reads the storage path from it.
		mApp = (MainApplication) getApplication();

		String dirPath = mApp.getMetroExternalStorageDir();
		File file = new File(dirPath);

		/* 저장 폴더가 없으면 만들어준다.. */
		if (!file.exists())
		{
			file.mkdirs();
		}

		mHotIssuePart = new HotIssuePart[6];
		mHotIssuePart[0] = (HotIssuePart) findViewById(R.id.wdg1);
		mHotIssuePart[1] = (HotIssuePart) findViewById(R.id.wdg2);
		mHotIssuePart[2] = (HotIssuePart) findViewById(R.id.wdg3);
		mHotIssuePart[3] = (HotIssuePart) findViewById(R.id.wdg4);
		mHotIssuePart[4] = (HotIssuePart) findViewById(R.id.wdg5);
		mHotIssuePart[5] = (HotIssuePart) findViewById(R.id.wdg6);

		// The six parts are bound above, so the photo loaders can fill every slot.
		if (existDownloadedMetroImages())
		{
			initMetroImageFromSdcard();
		}
		else
		{
			initMetroImageFromAsset();
		}
	}
}
