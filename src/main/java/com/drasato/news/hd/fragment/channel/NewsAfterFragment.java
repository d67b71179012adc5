/*
 * Shows a news article together with its first related article in one scrolling page. It lets the
 * user scrap the article into the local database, opens the related article or its video on tap,
 * and reports finished swipes to NewsAfterActivity. onAttach creates the DBAdapter that both the
 * scrap-state lookups and the scrap button use; onCreateView inflates the layout. initContentView
 * finds every view and then passes the fragment arguments to onReceived(Bundle), which blanks all
 * views and refills them. The header and mPhotoView are filled from the first related article,
 * while the title, body and mAfterPhoto show the main article. Bitmaps delivered to
 * onReceived(String, Bitmap) are routed to one of the two image views by url.
 */
package com.drasato.news.hd.fragment.channel;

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
import android.widget.Button;
import android.widget.ImageView;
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
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.VideoPlayActivity;
import com.drasato.news.hd.app.channel.NewsAfterActivity;
import com.drasato.news.hd.fragment.DrawableManager;
import com.drasato.news.hd.widget.part.ArticleHeaderPart;

import org.apache.commons.lang.StringUtils;

public class NewsAfterFragment extends Fragment implements OnDataReceiver, OnBitmapReceiver, View.OnTouchListener,
        View.OnClickListener {

    private Article mArticle;
    private ArticleHeaderPart mArticleHeader;
    private TextView mArticleTitle;
    private PlayImageView mPhotoView;
    private TextView mArticleBody;
    private int mPosition;
    private PlayImageView mAfterPhoto;
    private ScrollView mScrollView;
    private TextView mArticletxtrelate;

    private DrawableManager dm;
    private static final int ANGLE_NULL = -1;
    private static final int ANGLE_90 = 90;
    private static final int ANGLE_00 = 0;
    /**
     * The layArticle block; onReceived and mRelatedListener cast it to RelatedArticlePart to set
     * and read the related article id.
     */
    private LinearLayout ll_related;
    private ImageView mSocialIconView;

    /**
     * Created in onAttach, before onCreateView runs; if its construction throws, the error is only
     * logged and the field stays null.
     */
    private DBAdapter mDBAdapter;
    private TextView mSocialIdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mDBAdapter = new DBAdapter(activity);
        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent;
        parent = (ViewGroup) inflater.inflate(R.layout.f_channel_news_after, null);
        initContentView(parent);
        return parent;
    }

    @Override
    public void onReceived(Bundle bundle) {
        if (bundle != null) {
            mArticle = bundle.getParcelable("mbc.article");
            mPosition = bundle.getInt("mbc.selected_index");

            if (mArticle != null) {
                // Every view is blanked first, so no field of the previous article stays on screen
                // when the new one lacks it; loading_large shows until an image arrives.
                mArticleTitle.setText("");
                mArticleBody.setText("");
                mAfterPhoto.setVideoUrl("");
                mAfterPhoto.setImageResource(R.drawable.loading_large);
                mArticletxtrelate.setText("");

                mArticleHeader.setTitle("");
                mArticleHeader.setReporterName("");
                mArticleHeader.setWriteDate("");
                mArticleHeader.setWeekInfo("");
                mArticleHeader.setScrapStatus(mDBAdapter.isAlreadyScrapedArticle(""));
                mSocialIdView.setText("");
                
                mPhotoView.setVideoUrl("");
                mPhotoView.setImageResource(R.drawable.loading_large);

                // Title and body are parsed as HTML, so tags in the article text render instead of
                // showing literally.
                mArticleTitle.setText(Html.fromHtml(mArticle.title));

                // Plain newlines become <br/> because Html.fromHtml treats them as whitespace and
                // would run the paragraphs together.
                mArticleBody.setText(Html.fromHtml(mArticle.text.replace("\n", "<br/>")));
                // Both branches pass the video url with the flag true; only a non-empty url also
                // makes mAfterPhoto visible, since initContentView hid it.
                if (mArticle.vodurl != null && mArticle.vodurl.length() > 0) {
                    mAfterPhoto.setVisibility(View.VISIBLE);
                    mAfterPhoto.setVideoUrl(mArticle.vodurl, true);
                } else {
                    mAfterPhoto.setVideoUrl(mArticle.vodurl, true);
                }

                // A non-empty imgurlL shows mAfterPhoto and loads that image; otherwise only the
                // one-argument setVideoUrl is called with the video url.
                if (mArticle.imgurlL != null && mArticle.imgurlL.length() > 0) {
                    if (mArticle.imgurlL != null) {
                        mAfterPhoto.setVisibility(View.VISIBLE);
                        mAfterPhoto.setImageView(mArticle.imgurlL);
                    }
                } else {
                    mAfterPhoto.setVideoUrl(mArticle.vodurl);
                }
                // The icon starts hidden; sns codes "t", "f" and "m" pick and show the matching
                // icon, while any other code keeps it hidden but still shows snsid. Both sns and
                // snsid must be non-null.
                mSocialIconView.setVisibility(View.GONE);

                //SNS Info
                if (mArticle.sns != null && mArticle.snsid != null) {
                    if (mArticle.sns.equals("t")) {
                        mSocialIconView.setImageResource(R.drawable.ic_sns_post_twitter);
                        mSocialIconView.setVisibility(View.VISIBLE);
                    } else if (mArticle.sns.equals("f")) {
                        mSocialIconView.setImageResource(R.drawable.ic_sns_post_facebook);
                        mSocialIconView.setVisibility(View.VISIBLE);
                    } else if (mArticle.sns.equals("m")) {
                        mSocialIconView.setImageResource(R.drawable.ic_sns_post_me2day);
                        mSocialIconView.setVisibility(View.VISIBLE);
                    }
                    mSocialIdView.setText(mArticle.snsid);
                }

                //related Info
                if (mArticle.relatedList != null && mArticle.relatedList.size() >= 1) {
                    if (mArticle.relatedList.get(0).text != null) {
                        ll_related.setVisibility(View.VISIBLE);
                        Article temp = mArticle.relatedList.get(0);
                        ((RelatedArticlePart) ll_related).setArticleId(temp.artid);
                        // The header shows the related article, with its date also used as the
                        // week info. The scrap status, though, is looked up for the main article's
                        // artid, which is what mScrapListener saves.
                        mArticleHeader.setTitle(temp.title);
                        mArticleHeader.setReporterName(temp.author);
                        mArticleHeader.setWriteDate(temp.date);
                        mArticleHeader.setWeekInfo(temp.date);
                        mArticleHeader.setScrapStatus(mDBAdapter.isAlreadyScrapedArticle(mArticle.artid));
                        mSocialIdView.setText("");
                        
                        if (temp.vodurl != null && temp.vodurl.length() > 0) {
                            mPhotoView.setVideoUrl(temp.vodurl, true);
                        } else {
                            mPhotoView.setVideoUrl(temp.vodurl, true);
                        }
                        
                        // mPhotoView keeps the loading placeholder unless the related article has
                        // a non-empty image url.
                        if (temp.imgurlL != null && temp.imgurlL.length() > 0) {
                            mPhotoView.setVisibility(View.VISIBLE);
                            mPhotoView.setImageView(temp.imgurlL);
                        }
                    }

                } else {
                    // Hidden when the list is null or empty.
                    ll_related.setVisibility(View.GONE);
                }

                // Returns to the top after every refill.
                if (mScrollView != null)
                    mScrollView.scrollTo(0, 0);

            }
        }
    }

    @Override
    public void onReceived(String imageUrl, Bitmap bm) {
        // Null bitmaps, or any arriving before an article is set, are ignored. A url equal to the
        // main article's imgurlT goes to mPhotoView; any other url goes to mAfterPhoto, centered.
        if (bm != null && mArticle != null) {
            if (StringUtils.equals(mArticle.imgurlT, imageUrl)) {
                mPhotoView.setImageBitmap(bm);
                mPhotoView.setVisibility(View.VISIBLE);
            } else {
                mAfterPhoto.setCenter(true);
                mAfterPhoto.setImageBitmap(bm);
                mAfterPhoto.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication mApp = (MainApplication) getActivity().getApplication();
        // Both the body and the related text follow the app-wide size, reapplied on each resume.
        mArticleBody.setTextSize(mApp.getArticleTextSize());
        mArticletxtrelate.setTextSize(mApp.getArticleTextSize());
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

    private final void initContentView(ViewGroup parent) {
        try {
            dm = new DrawableManager();

            mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);

            mPhotoView = (PlayImageView) parent.findViewById(R.id.imgPhoto);
            mPhotoView.setOnClickListener(this);

            mAfterPhoto = (PlayImageView) parent.findViewById(R.id.imgPhotoAfter);
            // Stays hidden until onReceived finds a video or image for the main article.
            mAfterPhoto.setVisibility(View.GONE);

            mArticleTitle = (TextView) parent.findViewById(R.id.txtTalkTitle);

            mArticleHeader = (ArticleHeaderPart) parent.findViewById(R.id.wdgHeader);
            // The header's scrap button runs mScrapListener.
            mArticleHeader.setOnScrapListener(mScrapListener);
            mArticleHeader.setSNSgone();

            mArticleBody = (TextView) parent.findViewById(R.id.txtTalkContent);

            mArticletxtrelate = (TextView) parent.findViewById(R.id.txtrelate);

            mSocialIconView = (ImageView) parent.findViewById(R.id.imgIconSNS);
            mSocialIdView = (TextView) parent.findViewById(R.id.txtSNS);

            ll_related = (LinearLayout) parent.findViewById(R.id.layArticle);
            // layArticle is a RelatedArticlePart: a tap on the related block opens that article.
            ll_related.setOnClickListener(mRelatedListener);
            initScrollButton(parent);

            // The touch listener is attached here before onReceived, so a failure while filling
            // the views does not stop swipe reporting.
            mScrollView.setClickable(false);
            mScrollView.setOnTouchListener(this);

            // Called last because it writes to every view found above; any exception is only
            // logged.
            onReceived(getArguments());

        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPhoto: {
                Intent it2 = new Intent(getActivity(), VideoPlayActivity.class);
                it2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Plays the first related article's video, the same one onReceived set on
                // mPhotoView; an empty string is sent when there is no related article.
                it2.putExtra("mbc.url", mArticle.relatedList != null && !mArticle.relatedList.isEmpty()
                        ? mArticle.relatedList.get(0).vodurl : "");
                startActivity(it2);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in order: already scraped, then storage full, then the save itself. Only a
     * successful save marks the header as scrapped, and an exception is only logged.
     */
    private View.OnClickListener mScrapListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (mArticle != null) {
                    MainApplication mApp = (MainApplication) getActivity().getApplication();

                    if (mDBAdapter.isAlreadyScrapedArticle(mArticle.artid)) {
                        mApp.showApplicationToast(R.string.inf_scrap_already);
                    } else if (mDBAdapter.isFullScrapedArticle()) {
                        mApp.showApplicationToast(R.string.inf_scrap_full);
                    } else if (mDBAdapter.executeScrapArticle(mArticle)) {
                        mApp.showApplicationToast(R.string.inf_scrap_success);
                        mArticleHeader.setScrapStatus(true);
                    } else {
                        mApp.showApplicationToast(R.string.inf_scrap_fail);
                    }
                }
            } catch (Exception e) {
                Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
    };

    private View.OnClickListener mRelatedListener = new View.OnClickListener() {
        public void onClick(View view) {

            Intent it = new Intent(getActivity(), NewsActivity.class);
            // This is valid only on RelatedArticlePart views; any other view makes the cast throw.
            // An article not in the news desk list is fetched by NewsActivity with getarticle.
            it.putExtra("mbc.page_id", getString(R.string.param_news_desk));
            // The id comes from the RelatedArticlePart that onReceived filled with the first
            // related article's artid.
            it.putExtra("articleid", ((RelatedArticlePart) view).getArticleId());
            startActivity(it);
        }
    };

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
                NewsAfterActivity.move(mFirstTouchX, mFirstTouchY, x, y, mAngleWay);
                break;
        }

        // Not consuming the event lets the ScrollView keep scrolling while the swipe is also
        // reported.
        return false;
    }

    // Classifies the swipe as horizontal (ANGLE_00), vertical (ANGLE_90) or neither (ANGLE_NULL).
    private int getAngle(float _cx, float _cy, float _x, float _y) {
        // Example: down at (200,200) and up at (50,180) gives dx -150, dy -20 and atan2 of about
        // -172.4 degrees, 172 after abs and truncation, so ANGLE_00 for a leftward swipe. Up at
        // (200,60) gives -90, so ANGLE_90; up at (260,260) gives 45, so ANGLE_NULL.
        float delta_x = _x - _cx;
        float delta_y = _y - _cy;
        float radians = (float) Math.atan2(delta_y, delta_x);

        float degree = (float) (180 * radians / Math.PI);
        // The cast truncates after abs, so the bands are 0 to 21 and 164 to 180 for horizontal,
        // and 64 to 112 for vertical.
        int abAngle = (int) Math.abs(degree);

        // Truncated angles of exactly 0 or 180, which come from a level move, give ANGLE_00 too.
        return (abAngle >= 0 && abAngle < 22) || (163 < abAngle && abAngle <= 180) ? ANGLE_00
                : (63 < abAngle && abAngle < 113) ? ANGLE_90 : ANGLE_NULL;
    }

}
