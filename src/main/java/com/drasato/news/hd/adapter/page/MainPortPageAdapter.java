/*
 * Builds one MainLargePhoto page per article Bundle. Each fragment's arguments get the article's
 * title, photo, page id, article id and video URL, plus its position as mbc.id. With no list the
 * pager has no pages. FragmentStatePagerAdapter calls getItem whenever the pager needs a fragment
 * for a position.
 */
package com.drasato.news.hd.adapter.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.drasato.news.hd.fragment.main.MainLargePhoto;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MainPortPageAdapter extends FragmentStatePagerAdapter {

    /** 리스트아이템 데이터리스트 */
    private List<Bundle> mArticleList;


    /**
     * Leaves the list null, so getCount is 0 until setListData supplies a list.
     */
    public MainPortPageAdapter(Context context, FragmentManager fm) {
        super(fm);
    }


    /**
     * 어댑터를 생성한다.
     * 
     * @param context
     *            컨텍스트
     * @param fm
     *            프래그먼트 매니저
     * @param list
     *            데이터 리스트
     */
    public MainPortPageAdapter(Context context, FragmentManager fm, List<Bundle> list) {
        super(fm);
        setListData(list);
    }


    /**
     * <p>
     * 사용자가 입력한 데이터 리스트를 설정한다.
     * </p>
     * 
     * @param list
     *            데이터 리스트
     */
    public final void setListData(List<Bundle> list) {
        // A null list is ignored and the previous list is kept.
        if (list != null) {
            mArticleList = list;
        }
    }


    @Override
    public int getCount() {
        return mArticleList == null ? 0 : mArticleList.size();
    }


    /**
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {
        MainLargePhoto f = null;

        try {
            f = new MainLargePhoto();

            Bundle b = new Bundle();

            b.putInt("mbc.id", position);

            // 대제목
            b.putString("mbc.title", mArticleList.get(position).getString("mbc.title"));
            // 사진정보
            b.putString("mbc.photo", mArticleList.get(position).getString("mbc.photo"));
            // 페이지정보
            b.putString("mbc.page_id", mArticleList.get(position).getString("mbc.page_id"));
            // 고유번호
            b.putString("articleid", mArticleList.get(position).getString("articleid"));
            b.putString("vodurl", mArticleList.get(position).getString("vodurl"));
            f.setArguments(b);

        } catch (Exception e) {
            // An error while copying is logged, and the fragment is returned without its
            // arguments.
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }

        return f;
    }
}
