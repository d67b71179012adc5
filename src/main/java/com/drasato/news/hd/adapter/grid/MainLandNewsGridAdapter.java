/*
 * Adapts a list of Bundles to ArticleItem rows for a grid. Each row takes its photo from the int
 * under "mbc.photo", its title from "mbc.title" and its text from "mbc.content". The list is kept
 * as passed, and views are recycled by casting convertView back to ArticleItem.
 */
package com.drasato.news.hd.adapter.grid;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasato.news.hd.widget.item.ArticleItem;

import java.util.List;

public class MainLandNewsGridAdapter extends BaseAdapter {

    private List<Bundle> mListData = null;
    private Context mContext = null;


    public MainLandNewsGridAdapter(Context c, List<Bundle> list) {
        mListData = list;
        mContext = c;
    }

    public MainLandNewsGridAdapter(Context c) {
        this(c, null);
    }

    @Override
    public int getCount() {
        // Reads the list directly, so a list must have been passed to the constructor before the
        // grid asks for rows.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem row = null;

        if(convertView == null) {
            row = new ArticleItem(mContext);
        } else {
            // The cast relies on the grid recycling only views this adapter created.
            row = (ArticleItem)convertView;
        }

        row.setArticlePhoto(mListData.get(position).getInt("mbc.photo"));
        row.setArticleTitle(mListData.get(position).getString("mbc.title"));
        row.setArticleContent(mListData.get(position).getString("mbc.content"));

        return row;
    }
}
