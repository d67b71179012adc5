/*
 * Adapts an array of JSONObjects to ArticleItem rows, taking each row's photo URL from "imgurl_l",
 * its title from "title" and its text from "description". getCount treats a missing array as
 * empty. getView swallows JSON errors, so a malformed item still returns a row. getBitmap is a
 * separate blocking helper that downloads an image URL and decodes it into a Bitmap.
 */
package com.drasato.news.hd.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.news.hd.widget.item.ArticleItem;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class MainLandNewsGridAdapterByArray extends BaseAdapter {

    private JSONObject[] mListData = null;
    private Context mContext = null;


    public MainLandNewsGridAdapterByArray(Context c, JSONObject[] arr) {
        mListData = arr;
        mContext = c;
    }

    public MainLandNewsGridAdapterByArray(Context c) {
        this(c, null);
    }

    @Override
    public int getCount() {
        // An adapter built without an array has no rows.
        return mListData == null ? 0 : mListData.length;
    }

    @Override
    public Object getItem(int position) {
        return mListData[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow array order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem row = null;

        if (convertView == null) {
            row = new ArticleItem(mContext);
        } else {
            // The cast relies on the grid recycling only views this adapter created.
            row = (ArticleItem) convertView;
        }
        try {
            // The image is downloaded off the main thread each time a row is bound. A missing
            // key skips the remaining setters, so a recycled row keeps the earlier item's values
            // for those fields.
            row.setArticlePhotoUrl(mListData[position].get("imgurl_l").toString());
            row.setArticleTitle(mListData[position].getString("title"));
            row.setArticleContent(mListData[position].getString("description"));
        } catch (Exception e) {

        }
        return row;
    }

    /**
     * Blocks on the calling thread while downloading, so it must run off the main thread; any
     * failure, including a malformed URL, returns null.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL mUrl = new URL(url);
            URLConnection conn = mUrl.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // decodeStream returns null when the downloaded bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(bis);
        } catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
}
