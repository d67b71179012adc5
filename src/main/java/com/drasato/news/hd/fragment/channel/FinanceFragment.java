/*
 * Shows one finance article (header, body text and a photo that also starts its video) in a scroll
 * view, and reports each finished swipe on that scroll view to FinanceActivity. onCreateView
 * inflates the layout, and initContentView finds the views and then passes the fragment arguments
 * to onReceived(Bundle), so the first article is drawn before the view is returned. Later articles
 * arrive through the same onReceived(Bundle). The photo bitmap arrives separately through
 * onReceived(String, Bitmap), which shows it only when its url matches the current article.
 * onTouch stores the touch-down point and, on touch-up, classifies the direction with getAngle and
 * passes it on.
 */
package com.drasato.news.hd.fragment.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.channel.FinanceActivity;
import com.drasato.news.hd.fragment.DrawableManager;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import org.apache.commons.lang.StringUtils;

public class FinanceFragment extends Fragment implements View.OnClickListener, OnDataReceiver, OnBitmapReceiver,
        View.OnTouchListener {

    private Article mArticle;
    private GeneralHeaderPart mArticleHeader;
    private TextView mArticleBody;
    private PlayImageView mPhotoView;
    private ScrollView mScrollView;

    /**
     * Created in initContentView; onReceived asks it for the article photo, with mPhotoView as the
     * target.
     */
    private DrawableManager dm;
    /**
     * Results of getAngle that are passed to FinanceActivity.move; ANGLE_NULL is also the starting
     * value of mAngleWay.
     */
    private static final int ANGLE_NULL = -1;
    private static final int ANGLE_90 = 90;
    private static final int ANGLE_00 = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent;
        // Inflated without a parent, so the fragment manager attaches the returned view itself.
        parent = (ViewGroup) inflater.inflate(R.layout.f_general_content, null);
        initContentView(parent);
        return parent;
    }

    @Override
    public void onReceived(Bundle bundle) {
        // Runs before the null check, so even a null bundle scrolls back to the top; it needs
        // mScrollView, which initContentView assigns before its first call here.
        setScrollStop();
        if (bundle != null) {
            mArticle = bundle.getParcelable("mbc.article");
            bundle.getInt("mbc.selected_index");
            if (mArticle != null) {
                mArticleHeader.setTitle(mArticle.title);
                mArticleHeader.setReporterName(mArticle.author);
                mArticleHeader.setWriteDate(mArticle.date);

                mArticleBody.setText(mArticle.text);
                // The old photo goes at once. The image url is recorded even when it is null, so
                // a late photo of the previous article is dropped.
                mPhotoView.setImageBitmap(null);
                mPhotoView.setVideoUrl(mArticle.vodurl);
                dm.fetchDrawableOnThread(mArticle.imgurlL, mPhotoView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication mApp = (MainApplication) getActivity().getApplication();
        // Applied on every resume, so a text size changed elsewhere in the app shows when the user
        // comes back.
        mArticleBody.setTextSize(mApp.getArticleTextSize());
    }

    private final void initScrollButton(ViewGroup parent) {
        Button button = (Button) parent.findViewById(R.id.btnToTop);

        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Every view field must be found before onReceived(getArguments()) uses them. Any exception is
     * only logged and skips the remaining steps, so a failure inside onReceived leaves the scroll
     * view without this touch listener.
     */
    private final void initContentView(ViewGroup parent) {
        try {
            dm = new DrawableManager();

            mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);

            mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
            mPhotoView.setOnClickListener(this);

            mArticleHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
            mArticleHeader.setIconIndex(2);

            mArticleBody = (TextView) parent.findViewById(R.id.txtContent);

            initScrollButton(parent);

            onReceived(getArguments());

            // onTouch only watches the gestures; the scroll view itself takes no clicks.
            mScrollView.setClickable(false);
            mScrollView.setOnTouchListener(this);

        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }

    @Override
    public void onReceived(String imageUrl, Bitmap bm) {
        // A null bitmap, or one arriving before any article is loaded, leaves the current image;
        // otherwise the url it was fetched for must equal the article's imgurlT.
        if (bm != null && mArticle != null) {
            if (StringUtils.equals(mArticle.imgurlT, imageUrl)) {
                mPhotoView.setImageBitmap(bm);
            }
        }
    }

    public void setScrollStop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Swipe state: the start point is written on ACTION_DOWN and read on ACTION_UP, and mAngleWay
     * keeps the last result of getAngle.
     */
    float mFirstTouchX;
    float mFirstTouchY;
    boolean mIsTouchFlag;
    int mAngleWay = -1;

    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchX = x;
                mFirstTouchY = y;

                break;
            case MotionEvent.ACTION_UP:
                mAngleWay = getAngle(mFirstTouchX, mFirstTouchY, x, y);
                FinanceActivity.move(mFirstTouchX, mFirstTouchY, x, y, mAngleWay);
                break;
        }

        // The event is never consumed, so the ScrollView still scrolls; only DOWN and UP are used
        // and moves in between are ignored.
        return false;
    }

    // Classifies the swipe as horizontal (ANGLE_00), vertical (ANGLE_90) or neither (ANGLE_NULL).
    private int getAngle(float _cx, float _cy, float _x, float _y) {
        // Example: down at (100,100) and up at (300,160) gives dx 200, dy 60, about 16.7 degrees,
        // 16 after truncation, so ANGLE_00. Up at (120,300) gives about 84 degrees, so ANGLE_90. A
        // tap with no movement gives atan2(0,0) = 0, so ANGLE_00.
        float delta_x = _x - _cx;
        float delta_y = _y - _cy;
        float radians = (float) Math.atan2(delta_y, delta_x);

        float degree = (float) (180 * radians / Math.PI);
        // abs folds left and right, and up and down, into one range of 0 to 180; the cast
        // truncates, so 21.9 counts as 21.
        int abAngle = (int) Math.abs(degree);

        // A level move (0 or 180) gives ANGLE_00 and an angle of 22 gives ANGLE_NULL.
        return (abAngle >= 0 && abAngle < 22) || (163 < abAngle && abAngle <= 180) ? ANGLE_00
                : (63 < abAngle && abAngle < 113) ? ANGLE_90 : ANGLE_NULL;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPhoto: {
                Intent it2 = new Intent(getActivity(), VideoPlayActivity.class);
                // NO_HISTORY keeps the player out of the back stack once the user leaves it.
                it2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                it2.putExtra("mbc.url", mArticle.vodurl);
                startActivity(it2);
                break;
            }
        }

    }
}
