/*
 * A horizontal list row that shows an article's title, content text and a PlayImageView photo. The
 * constructor inflates w_item_article into itself, then finds the child views. On screens where
 * Utility reports both device dimensions above 600, it also resizes the photo and the text block
 * from util.pixelGabPort. Callers then fill the row through the setters; the text and image
 * setters ignore null, empty or sub-1 input, so a reused row keeps its earlier content unless it
 * is overwritten.
 */
package com.drasato.news.hd.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.main.Utility;

import org.apache.commons.lang.StringUtils;

public class ArticleItem extends LinearLayout {
    /**
     * Set in the constructor before initArticleContent runs, because that method reads its device
     * size and pixelGabPort.
     */
    private Utility util;
    private LinearLayout ll_text;
    
    public ArticleItem(Context context) {
        this(context, null);
    }

    public ArticleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // These padding values are raw pixels, not dp.
        setPadding(15, 0, 10, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated views its children, which the findViewById
        // calls in initArticleContent depend on.
        inflater.inflate(R.layout.w_item_article, this, true);
        util = Utility.getInstance(getContext());
        initArticleContent();
    }
    
    public void setItemBackground(int id) {
        // Ids below 1 are ignored, so passing 0 keeps the current background.
        if (id >= 1) {
            setBackgroundResource(id);
        }
    }
    
    public void setArticleTitle(String value) {
        if (!StringUtils.isEmpty(value)) {
            // The value is parsed as HTML, so its markup is rendered rather than shown literally;
            // null or empty input leaves the previous title in place.
            mTitleView.setText(Html.fromHtml(value));
        }
    }

    public void setArticleTitleColor(int color) {
        mTitleView.setTextColor(color);
    }
    public void setArticleContent(String value) {
        if (!StringUtils.isEmpty(value)) {
            mContentView.setText(value);
        }
    }

    public void setArticleContentColor(int color) {
        mContentView.setTextColor(color);
    }

    public void setArticlePhoto(int id) {
        if (id >= 1) {
            // Each successful photo setter also makes the view visible again, undoing an earlier
            // hideArticlePhoto.
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.setImageResource(id);
        }
    }

    public void setArticlePhoto(Bitmap bitmap) {
        if (bitmap != null) {
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.setImageBitmap(bitmap);
        }
    }

    public void setArticlePhoto(Drawable drawable) {
        if (drawable != null) {
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.setImageDrawable(drawable);
        }
    }

    public void hideArticlePhoto () {
        mPhotoView.setVisibility(View.GONE);
    }
    
    public void setArticleVideoUrl(String videoUrl) {
        mPhotoView.setVideoUrl(videoUrl);
    }

    /**
     * Loads the photo at the URL off the main thread; the current photo stays until it arrives.
     */
    public void setArticlePhotoUrl(String photoUrl) {
        mPhotoView.setImageView(photoUrl);
    }
    
    public int getmPhotoViewHeight() {
        // Returns 0 until the view has been through a layout pass.
        return mPhotoView.getHeight();
    }

    /**
     * Found once in initArticleContent; every setter assumes they are already set.
     */
    private TextView mTitleView;
    private TextView mContentView;
    private PlayImageView mPhotoView;
    
    private void initArticleContent () {
        mTitleView = (TextView) findViewById(R.id.txtTitle);
        mPhotoView = (PlayImageView) findViewById(R.id.imgPhoto);
        
        mContentView = (TextView) findViewById(R.id.txtContent);

        ll_text = (LinearLayout) findViewById(R.id.ll_text);

        // 태블릿 크기 화면에서는 사진과 텍스트 영역 크기를 화면 기준으로 조정
        if((util.getDeviceHeight() > 600 && util.getDeviceWidth() > 600) ){
            
            // Example: if pixelGabPort is 200, the photo becomes 190 by 110 and the text block 130
            // high; each result is cast to int, which drops any fraction.
            mPhotoView.getLayoutParams().width = (int) (util.pixelGabPort*95/100);
            mPhotoView.getLayoutParams().height = (int) (util.pixelGabPort*55/100);
            
            ll_text.getLayoutParams().height = (int) (util.pixelGabPort*65/100);
            ll_text.setPadding(0, 5, 0, 0);
        }
        
    }
}
