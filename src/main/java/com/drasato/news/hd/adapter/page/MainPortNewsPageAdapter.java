/*
 * Splits a list of article Bundles into pages of six and gives each page to a GridFragment as an
 * ArrayList under mbc.list. setListData stores the list and derives the page count that getCount
 * reports, and setPageCount can replace that count. A page created while no list is set gets a
 * GridFragment with no arguments.
 */
package com.drasato.news.hd.adapter.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.drasato.news.hd.fragment.GridFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MainPortNewsPageAdapter extends FragmentStatePagerAdapter {

    /** 한페이지에 보여줄 아이템 최대 개수 */
    private int mListCount = MAX_COUNT_PER_PAGE;

    /** 범위페이저 갯수 */
    private int mPageCount;

    /** 리스트아이템 데이터리스트 */
    private List<Bundle> mArticleList;

    /** 한페이지에 출력될 아이템의 수 */
    private static final int MAX_COUNT_PER_PAGE = 6;


    /**
     * pages sets the page count directly, with no list behind it until setListData is called.
     */
    public MainPortNewsPageAdapter(FragmentManager fm, int pages) {
        super(fm);
        mPageCount = pages;
    }


	/**
	 * Stores neither the list nor a page count, so the count stays 0 until setListData or
	 * setPageCount is called.
	 */
	public MainPortNewsPageAdapter(FragmentManager fm, List<Bundle> newsJsonList) {
		super(fm);
	}

    public MainPortNewsPageAdapter(FragmentManager fm) {
        this(fm, 0);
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
        if (list != null) {
            mArticleList = list;
            mPageCount = (int) Math.ceil(list.size() / (double) MAX_COUNT_PER_PAGE);
        }
    }


    /**
     * <p>
     * 한페이지에 보여줄 리스트 갯수를 설정한다.
     * </p>
     * 
     */
    public final void setListCount(int count) {
        this.mListCount = count;
    }


    /**
     * <p>
     * 한페이지에 보여줄 리스트 갯수를 RETURN한다.
     * </p>
     * 
     * @return -
     */
    public final int getListCount() {
        return mListCount;
    }


    /**
     * <p>
     * 페이저 갯수를 설정한다.
     * </p>
     * 
     * @param count
     *            페이저 갯수
     */
    public final void setPageCount(int count) {
        mPageCount = count;
    }


    @Override
    public int getCount() {
        return mPageCount;
    }


    @Override
    public Fragment getItem(int position) {
        GridFragment f = null;

        try {
            f = new GridFragment();

            if (mArticleList != null) {
                // Each page takes the slice from position*6 up to min(position*6+6, size). With 14
                // bundles there are 3 pages, and page 2 gets indexes 12 and 13.
                int idx = position * MAX_COUNT_PER_PAGE;

                int endIdx = idx + MAX_COUNT_PER_PAGE;
                int maxSize = mArticleList.size();
                if (endIdx > maxSize) {
                    endIdx = maxSize;
                }

                Bundle b = new Bundle();
                // The subList view is copied into a new ArrayList, the type putParcelableArrayList
                // takes.
                b.putParcelableArrayList("mbc.list", (ArrayList<Bundle>) new ArrayList<Bundle>(
                        mArticleList.subList(idx, endIdx)));
                f.setArguments(b);
            }
        } catch (Exception e) {
            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
        }

        return f;
    }

}
