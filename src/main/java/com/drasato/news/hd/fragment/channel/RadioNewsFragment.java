/*
 * Shows one radio replay and plays its audio with a MediaPlayer. onReceived(Bundle) fills the
 * views and drops any player of the previous replay. The play button runs preparePlayer, whose
 * asynchronous prepare ends in onPrepared or onError. mPrepared gates every later call on the
 * player, and releasePlayer clears it. showPlaying sets the button icon and starts or stops
 * mProgressUpdater, which keeps the seek bar and played time moving while audio plays. Touch down
 * and up on the scroll view are passed to RadioNewsActivity.move as a swipe.
 */
package com.drasato.news.hd.fragment.channel;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasato.common.MainApplication;
import com.drasato.common.listener.OnBitmapReceiver;
import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.parcel.Article;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.channel.RadioNewsActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.widget.part.GeneralHeaderPart;

import org.apache.commons.lang.StringUtils;

/**
 * Radio replay pane of RadioNewsActivity: the chosen replay's header, text and thumbnail, and a
 * player for its audio (vodurl) with play/pause, stop, a progress bar and the played and total
 * times. The player is made on the first play and released by onDestroy, which the host also
 * calls when the screen pauses; play then starts it again.
 */
public class RadioNewsFragment extends Fragment implements OnDataReceiver, OnBitmapReceiver, View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Milliseconds between progress updates, so the played time shown lags the audio by at most
     * about half a second.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private Article mArticle;
    private GeneralHeaderPart mArticleHeader;
    private TextView mArticleBody;
    private ImageView mPhotoView;
    private ScrollView mScrollView;
    private ImageView mPlayButton;
    private SeekBar mProgressBar;
    private TextView mCurrentTime;
    private TextView mEndTime;

    /**
     * Null until the first play press and again after releasePlayer; a player that exists but is
     * not yet prepared means a prepare is still running.
     */
    private MediaPlayer mPlayer;
    /**
     * True only between onPrepared and releasePlayer, because MediaPlayer rejects pause, seekTo
     * and position queries before it is prepared.
     */
    private boolean mPrepared;
    private Handler mHandler = new Handler();

    /**
     * Finger-down coordinates, kept until ACTION_UP so the whole stroke can be judged.
     */
    private float mFirstTouchX;
    private float mFirstTouchY;

    // shows the played time every PROGRESS_INTERVAL ms while playing
    private Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // A released or unprepared player stops the loop, and a paused one stops reposting;
            // showPlaying restarts the loop on the next play.
            if (mPlayer != null && mPrepared) {
                showPosition(mPlayer.getCurrentPosition());
                if (mPlayer.isPlaying()) mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_channel_radio, null);
        mScrollView = (ScrollView) parent.findViewById(R.id.scrArticle);
        mScrollView.setOnTouchListener(this);
        mArticleHeader = (GeneralHeaderPart) parent.findViewById(R.id.wdgHeader);
        mArticleHeader.setIconIndex(GeneralHeaderPart.TYPE_RADIO);
        mArticleBody = (TextView) parent.findViewById(R.id.txtContent);
        mPhotoView = (ImageView) parent.findViewById(R.id.imgPhoto);
        mPlayButton = (ImageView) parent.findViewById(R.id.imgPlay);
        mPlayButton.setOnClickListener(this);
        parent.findViewById(R.id.imgStop).setOnClickListener(this);
        mProgressBar = (SeekBar) parent.findViewById(R.id.skbProgress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mCurrentTime = (TextView) parent.findViewById(R.id.txtCurrentTime);
        mEndTime = (TextView) parent.findViewById(R.id.txtEndTime);

        // Runs after every view is found, because onReceived writes to them.
        onReceived(getArguments());
        return parent;
    }

    /**
     * Shows the chosen replay ("mbc.article") and stops the one playing.
     */
    @Override
    public void onReceived(Bundle bundle) {
        if (bundle == null) return;
        mArticle = bundle.getParcelable("mbc.article");
        if (mArticle != null) {
            // Dropping the old player stops its audio, so the next play press prepares this
            // replay's vodurl.
            releasePlayer();
            mScrollView.smoothScrollTo(0, 0);
            mArticleHeader.setTitle(mArticle.title);
            // Commas become a range mark, so "a,b" is shown as "a ~ b".
            mArticleHeader.setLeftText(StringUtils.replace(mArticle.description, ",", " ~ "));
            mArticleHeader.setWriteDate(mArticle.date);
            mArticleBody.setText(StringUtils.defaultString(mArticle.text));
            // Placeholder until onReceived(String, Bitmap) delivers this replay's thumbnail.
            mPhotoView.setImageResource(R.drawable.loading_large);
            mEndTime.setText(RadioNewsActivity.stringForTime(0));
            // Max 0 empties the bar until onPrepared sets the real duration.
            mProgressBar.setMax(0);
            showPosition(0);
        }
    }

    @Override
    public void onReceived(String imageUrl, Bitmap bm) {
        // A thumbnail arriving late for a previously shown replay has another URL and is ignored.
        if (bm != null && mArticle != null && StringUtils.equals(mArticle.imgurlT, imageUrl)) {
            mPhotoView.setImageBitmap(bm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so a text size changed on another screen applies on return.
        mArticleBody.setTextSize(((MainApplication) getActivity().getApplication()).getArticleTextSize());
    }

    /**
     * Releases the player. RadioNewsActivity calls this from its onPause too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer also cancels pending progress updates, so none runs after the fragment is
        // gone.
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPlay:
                // Presses made while a prepare is still running do nothing, so a second player is
                // never made for the same prepare.
                if (mPlayer == null) {
                    preparePlayer();
                } else if (mPrepared) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    } else {
                        mPlayer.start();
                    }
                    showPlaying();
                }
                break;
            case R.id.imgStop:
                // Stop pauses and rewinds instead of releasing, so the next play starts at zero
                // without preparing again.
                if (mPlayer != null && mPrepared) {
                    mPlayer.pause();
                    mPlayer.seekTo(0);
                    showPosition(0);
                    showPlaying();
                }
                break;
        }
    }

    private final void preparePlayer() {
        // Without an audio URL nothing is created and the button keeps showing play.
        if (mArticle == null || StringUtils.isEmpty(mArticle.vodurl)) return;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(mArticle.vodurl);
            // Returns at once; the result comes back through onPrepared or onError.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            // setDataSource or prepareAsync can throw; releasing sets mPlayer back to null, so the
            // next press tries again.
            releasePlayer();
        }
    }

    private final void releasePlayer() {
        // Cancelled first so the updater can never reach a released player.
        mHandler.removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        // The views are null if this runs before onCreateView, so the on-screen reset is skipped
        // then.
        if (mPlayButton != null) {
            mPlayButton.setImageResource(R.drawable.btn_radio_play);
            showPosition(0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // The bar uses the player's millisecond units, so progress and seekTo agree: a 3-minute
        // replay gives max 180000.
        mProgressBar.setMax(mp.getDuration());
        mEndTime.setText(RadioNewsActivity.stringForTime(mp.getDuration()));
        mp.start();
        showPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared, so the next play restarts from zero without preparing again.
        mp.seekTo(0);
        showPosition(0);
        showPlaying();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("<MBC_NEWS>", "radio player error " + what + "/" + extra);
        releasePlayer();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion;
        // after the release, the next play prepares again.
        return true;
    }

    // the button shows pause while playing, else play; the progress follows while playing
    private final void showPlaying() {
        // Read from the player instead of a separate flag, so the icon cannot drift from the real
        // state.
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayButton.setImageResource(playing ? R.drawable.btn_radio_pause : R.drawable.btn_radio_play);
        // Removing before posting keeps at most one updater loop pending.
        mHandler.removeCallbacks(mProgressUpdater);
        if (playing) mHandler.post(mProgressUpdater);
    }

    private final void showPosition(int positionMs) {
        mProgressBar.setProgress(positionMs);
        mCurrentTime.setText(RadioNewsActivity.stringForTime(positionMs));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out the setProgress calls made by showPosition; without it, each tick
        // would seek the player to where it already is.
        if (fromUser && mPlayer != null && mPrepared) {
            mPlayer.seekTo(progress);
            mCurrentTime.setText(RadioNewsActivity.stringForTime(progress));
        }
    }

    /**
     * Seeking already happens in onProgressChanged during the drag, so neither end of the drag
     * needs work.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstTouchX = event.getX();
                mFirstTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the start and end points are used; move events in between are ignored.
                RadioNewsActivity.move(mFirstTouchX, mFirstTouchY, event.getX(), event.getY(),
                        Utility.getSwipeAngle(mFirstTouchX, mFirstTouchY, event.getX(), event.getY()));
                break;
        }
        // false keeps the scroll view scrolling with the same events.
        return false;
    }
}
