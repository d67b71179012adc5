/*
 * A RelativeLayout tile that shows a title together with a PlayImageView photo, with its gravity
 * centred horizontally at the bottom. Construction inflates w_item_text_within_photo and then
 * finds the title and photo views, which every setter needs. setWidthSize picks one of three fixed
 * pixel sizes for the photo. The photo setters load an image and make it visible, while hidePhoto
 * and showPhoto toggle it without touching its content.
 */
package com.drasato.news.hd.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.common.widget.PlayImageView;
import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class TextWithinPhotoItem extends RelativeLayout {
    public static final int WIDTH_S = 140;
    public static final int HEIGHT_S = 90;
    public static final int WIDTH_M = 180;
    public static final int HEIGHT_M = 100;
    /**
     * The large size exists only in this class: setWidthSize(WIDTH_L) gives the photo 315 by 180
     * pixels.
     */
    public static final int WIDTH_L = 315;
    public static final int HEIGHT_L = 180;
    
    private TextView mTitle;
    private PlayImageView mPhoto;
    private int mPosition = 0;

    public TextWithinPhotoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_item_text_within_photo, this, true);
        
        initContentView();
    }
    
    public TextWithinPhotoItem(Context context) {
        this(context, null);
    }

    public void setWidthSize(int widthType) {
        // The cast requires imgPhoto to sit directly in a RelativeLayout so that its params are
        // RelativeLayout params.
        RelativeLayout.LayoutParams params = (LayoutParams) mPhoto.getLayoutParams();
        
        // Example: setWidthSize(315) sets width 315 and height 180. An unmatched value such as 200
        // keeps the current size.
        switch (widthType) {
        case WIDTH_S:
            params.height = HEIGHT_S;
            params.width = WIDTH_S;
            break;
        case WIDTH_M:
            params.height = HEIGHT_M;
            params.width = WIDTH_M;
            break;
        case WIDTH_L:
            params.height = HEIGHT_L;
            params.width = WIDTH_L;
            break;
        
        default:
            break;
        }
        
        // Reassigning the params triggers a new layout so the new size takes effect.
        mPhoto.setLayoutParams(params);
        mPhoto.invalidate();
    }

    public void setTitle(String value) {
        if (!StringUtils.isEmpty(value)) {
            mTitle.setText(value);
        }
    }
    
    public void setTitleLines(int count) {
        // Negative counts are ignored. A count of 1 goes through setSingleLine so the title does
        // not wrap; any other count goes to setLines.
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
        // Ids below 1 are ignored; a valid id also shows the photo again if hidePhoto had hidden
        // it.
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
    
    /**
     * Loads the photo at the URL off the main thread; the current photo stays until it arrives.
     */
    public void setPhotoUrl(String photoUrl) {
        mPhoto.setImageView(photoUrl);
    }

    public void showPhoto () {
        mPhoto.setVisibility(View.VISIBLE);
    }

    public void hidePhoto () {
        mPhoto.setVisibility(View.GONE);
    }
    
    public void setPostion(int pos) {
        mPosition = pos;
    }
    
    public void setVideoUrl(String videoUrl) {
        mPhoto.setVideoUrl(videoUrl);
    }

    private void initContentView () {
        mTitle = (TextView) findViewById(R.id.txtTitle);
        mPhoto = (PlayImageView) findViewById(R.id.imgPhoto);
    }
}
