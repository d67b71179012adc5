/*
 * A RelativeLayout tile that shows a PlayImageView photo with a title, with its gravity centred
 * horizontally at the bottom. The constructor inflates w_item_photo_frame first and only then
 * looks up the two child views, so the setters can use them once construction is done.
 * setWidthSize switches the photo between two fixed pixel sizes. The photo setters both load an
 * image and make the photo visible.
 */
package com.drasato.news.hd.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class PhotoFrame extends RelativeLayout{
    /**
     * Keys for setWidthSize: a WIDTH constant passed in becomes the width, and its matching HEIGHT
     * becomes the height, in pixels.
     */
    public static final int WIDTH_S = 140;
    public static final int HEIGHT_S = 90;
    public static final int WIDTH_M = 180;
    public static final int HEIGHT_M = 100;

    
    private TextView mTitle;
    private PlayImageView mPhoto;

    public PhotoFrame(Context context) {
        this(context, null);
    }

    public PhotoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_item_photo_frame, this, true);
        
        initContentView();
    }

    public void setWidthSize(int sizeIndex) {
        // The cast requires the photo's layout params to be RelativeLayout params, so imgPhoto
        // must sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (LayoutParams) mPhoto.getLayoutParams();
       
        // Example: setWidthSize(WIDTH_M) gives 180 by 100. Any value other than 140 or 180 leaves
        // the size unchanged, though the params are still reapplied.
        switch (sizeIndex) {
        case WIDTH_S:
            params.height = HEIGHT_S;
            params.width = WIDTH_S;
            break;
        case WIDTH_M:
            params.height = HEIGHT_M;
            params.width = WIDTH_M;
            break;

        default:
            break;
        }
        // Reassigning the params requests a new layout; changing their fields alone would not.
        mPhoto.setLayoutParams(params);
        mPhoto.invalidate();
    }
    
    public void setTitle(String value) {
        if (!StringUtils.isEmpty(value)) {
            mTitle.setText(value);
        }
    }

    public void setTitleLines(int count) {
        // Negative counts are ignored. A count of 1 uses setSingleLine so the title does not wrap;
        // 0 or more than 1 goes to setLines.
        if (count >= 0) { 
            if (count == 1) {
                mTitle.setSingleLine();
            }
            else {
                mTitle.setLines(count);
            }
        }
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setPhoto(int id) {
        // Ids below 1 are ignored; a valid image also makes the photo visible again after
        // hidePhoto.
        if (id >= 1) {
            mPhoto.setVisibility(View.VISIBLE);
            mPhoto.setImageResource(id);
        }
    }

    public void setPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            mPhoto.setVisibility(View.VISIBLE);
            mPhoto.setImageBitmap(bitmap);
        }
    }
    public void setPhoto(Drawable drawable) {
        if (drawable != null) {
            mPhoto.setVisibility(View.VISIBLE);
            mPhoto.setImageDrawable(drawable);
        }
    }
    
    public void showPhoto () {
        mPhoto.setVisibility(View.VISIBLE);
    }

    public void hidePhoto () {
        mPhoto.setVisibility(View.GONE);
    }
    
    public void setVideoUrl(String videoUrl) {
        mPhoto.setVideoUrl(videoUrl);
    }

    /**
     * Loads the photo at the URL off the main thread; the current photo stays until it arrives.
     */
    public void setPhotoUrl(String photoUrl) {
        mPhoto.setImageView(photoUrl);
    }
    
    private void initContentView () {
        mTitle = (TextView) findViewById(R.id.txtTitle);
        mPhoto = (PlayImageView) findViewById(R.id.imgPhoto);
    }
}
