/*
 * Shows one weather article in the general content layout and gets its large photo through a
 * DrawableManager. The article arrives from the arguments when the view is made, and later through
 * onReceived(Bundle). A photo can arrive from the DrawableManager or from the activity through
 * onReceived(String, Bitmap), and both paths show only the current article's imgurlL. Tapping the
 * photo plays vodurl in VideoPlayActivity, and the top button jumps back to the start of the text.
 */
package com.drasato.news.hd.fragment.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.channel.WeatherActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.fragment.DrawableManager;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * Weather article pane of WeatherActivity: header, text and photo of the chosen article. A swipe
 * on the scroll view is passed to WeatherActivity.move when the finger lifts.
 */
public class WeatherFragment extends Fragment implements View.OnClickListener, OnDataReceiver, OnBitmapReceiver,
        View.OnTouchListener {

    private Article mArticle;
    private GeneralHeaderPart mArticleHeader;
    private TextView mArticleBody;
    private PlayImageView mPhotoView;
    private ScrollView mScrollView;
    /**
     * One manager per fragment, but its bitmap cache is static, so a photo already loaded by any
     * instance shows at once.
     */
    private DrawableManager dm;

    private float mFirstTouchX;
    private float mFirstTouchY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_general_content, null);
        // Any exception while wiring views is logged inside, so the view is returned even if only
        // partly set up.
        initContentView(parent);
        return parent;
    }

    @Override
    public void onReceived(Bundle bundle) {
        if (bundle == null) return;
        mArticle = bundle.getParcelable("mbc.article");
        if (mArticle != null) {
            // Each new article starts at the top of the scroll view.
            mScrollView.smoothScrollTo(0, 0);
            mArticleHeader.setTitle(mArticle.title);
            mArticleHeader.setReporterName(mArticle.author);
            mArticleHeader.setWriteDate(mArticle.date);
            mArticleBody.setText(mArticle.text);
            mPhotoView.setVideoUrl(mArticle.vodurl);
            // The previous article's photo goes at once. The url is recorded even when it is
            // null or empty, so a late photo of that article is dropped.
            mPhotoView.setImageBitmap(null);
            // A cached photo is set right away; otherwise a thread loads it, and the result is
            // dropped if another URL was asked for this view in the meantime.
            dm.fetchDrawableOnThread(mArticle.imgurlL, mPhotoView);
        }
    }

    @Override
    public void onReceived(String imageUrl, Bitmap bm) {
        // WeatherActivity loads the large image of the list; a late one of another article is dropped.
        if (bm != null && mArticle != null && StringUtils.equals(mArticle.imgurlL, imageUrl)) {
            mPhotoView.setImageBitmap(bm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so a text size changed elsewhere takes effect.
        mArticleBody.setTextSize(((MainApplication) getActivity().getApplication()).getArticleTextSize());
    }

    private final void initContentView(ViewGroup parent) {
        try {
            dm = new DrawableManager();
            mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);
            mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
            mPhotoView.setOnClickListener(this);
            mArticleHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
            mArticleHeader.setIconIndex(GeneralHeaderPart.TYPE_WEATHER);
            mArticleBody = (TextView) parent.findViewById(R.id.txtContent);
            parent.findViewById(R.id.btnToTop).setOnClickListener(this);

            // Runs after all views are found, because onReceived writes to every one of them.
            onReceived(getArguments());

            mScrollView.setOnTouchListener(this);
        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchX = event.getX();
                mFirstTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the start and end of the stroke reach move; move events in between are
                // ignored.
                WeatherActivity.move(mFirstTouchX, mFirstTouchY, event.getX(), event.getY(),
                        Utility.getSwipeAngle(mFirstTouchX, mFirstTouchY, event.getX(), event.getY()));
                break;
        }
        // false keeps the scroll view scrolling with the same events.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnToTop:
                // scrollTo jumps straight to the top, unlike the smooth scroll used when a new
                // article arrives.
                mScrollView.scrollTo(0, 0);
                break;
            case R.id.imgPhoto:
                if (mArticle != null) {
                    Intent it = new Intent(getActivity(), VideoPlayActivity.class);
                    // NO_HISTORY keeps the player off the back stack once the user leaves it, and
                    // NO_ANIMATION skips the screen transition.
                    it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    it.putExtra("mbc.url", mArticle.vodurl);
                    startActivity(it);
                }
                break;
        }
    }
}
