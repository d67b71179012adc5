/*
 * Supplies the pages of the bottom pager on the main portrait screen. The page count is the length
 * of the page-name array. Pages 0 and 1 become FourPhotoBottomFragment, page 2 a MainStockFragment
 * and any later page a MainWeatherFragment. Each fragment gets arguments copied from the list
 * bundle at its own position, so the list needs at least as many bundles as there are pages.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so a list set later only
 * reaches pages not yet created.
 */
package com.drasato.news.hd.adapter.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.fragment.main.FourPhotoBottomFragment;
import com.drasato.news.hd.fragment.main.MainStockFragment;
import com.drasato.news.hd.fragment.main.MainWeatherFragment;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MainPortBottomAdapter extends FragmentPagerAdapter {

    /** 페이지 영역별 클래스명 */
    private String[] mPageClassNames;

    /** 한페이지에 보여줄 아이템 최대 개수 */
    private int mListCount = MAX_COUNT_PER_PAGE;

    /** 범위페이저 갯수 */
    private int mPageCount;

    /** 리스트아이템 데이터리스트 */
    private List<Bundle> mArticleList;

    private Context mContext;

    private Utility util;

    private static final int MAX_COUNT_PER_PAGE = 4;


    public MainPortBottomAdapter(Context context, FragmentManager fm, String[] pageClassNames, List<Bundle> list) {
        super(fm);
        this.mContext = context;
        util = Utility.getInstance(context);
        this.mPageClassNames = pageClassNames;
        setListData(list);

    }


    /**
     * titles is a string-array resource id whose entries become mPageClassNames, so the array's
     * length fixes the page count.
     */
    public MainPortBottomAdapter(Context context, FragmentManager fm, int titles, List<Bundle> list) {
        this(context, fm, context.getResources().getStringArray(titles), list);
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
        // A null list is ignored and the previous data is kept. The page count is the list size
        // divided by four and rounded up, so 9 bundles give 3 pages.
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
        return mPageClassNames.length;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position < 2) {
			try {
	
            int idx = position * MAX_COUNT_PER_PAGE;
            
				f = new FourPhotoBottomFragment();
				Bundle b = new Bundle();
                // For page 0, idx is 0 and the id is 0. For page 1, idx is 4 and the id is 4 + 1 =
                // 5.
                b.putInt("mbc.id", idx + position);

            
                // Bundle.getInt reads a missing article_count as 0, and then no per-article keys
                // are copied. Otherwise the i-th title, photo, page id and article id are copied
                // under the same suffixed keys.
                int a = mArticleList.get(position).getInt("article_count");
                
                b.putInt("article_count", a);
                for(int i=0;i<a;i++){
                // 대제목
                if (mArticleList != null) {
                	b.putString("mbc.title_"+i, mArticleList.get(position).getString("mbc.title_"+i));
                }
                // 사진정보
                if (mArticleList != null) {
                	b.putString("mbc.photo_"+i, mArticleList.get(position).getString("mbc.photo_"+i));
                }
                // 페이지정보
                if (mArticleList != null) {
                	b.putString("mbc.page_id_"+i, mArticleList.get(position).getString("mbc.page_id_"+i));
                }
                // 고유번호
                if (mArticleList != null) {
                	b.putString("articleid_"+i, mArticleList.get(position).getString("articleid_"+i));
                }
                }
                f.setArguments(b);
                
            } catch (Exception e) {
	            // If the list is null or too short, get throws after the fragment exists but
	            // before setArguments, so the error is logged and the fragment is returned without
	            // arguments.
	            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
        else if(position==2){
	        try {
				f = new MainStockFragment();
				Bundle b = new Bundle();
                // The stock page and the weather pages copy the unsuffixed title, photo, page id
                // and article id keys from the list bundle at their own position.
                b.putInt("mbc.id", position );
                // 대제목
                if (mArticleList != null) {
                	b.putString("mbc.title", mArticleList.get(position).getString("mbc.title"));
                }
                // 사진정보
                if (mArticleList != null) {
                	b.putString("mbc.photo", mArticleList.get(position).getString("mbc.photo"));
                }
                // 페이지정보
                if (mArticleList != null) {
                	b.putString("mbc.page_id", mArticleList.get(position).getString("mbc.page_id"));
                }
                // 고유번호
                if (mArticleList != null) {
                	b.putString("articleid", mArticleList.get(position).getString("articleid"));
                }
                f.setArguments(b);
                
            } catch (Exception e) {
	            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
        else {
	        try {
				f = new MainWeatherFragment();
				Bundle b = new Bundle();
                b.putInt("mbc.id", position );
                // 대제목
                if (mArticleList != null) {
                	b.putString("mbc.title", mArticleList.get(position).getString("mbc.title"));
                }
                // 사진정보
                if (mArticleList != null) {
                	b.putString("mbc.photo", mArticleList.get(position).getString("mbc.photo"));
                }
                // 페이지정보
                if (mArticleList != null) {
                	b.putString("mbc.page_id", mArticleList.get(position).getString("mbc.page_id"));
                }
                // 고유번호
                if (mArticleList != null) {
                	b.putString("articleid", mArticleList.get(position).getString("articleid"));
                }
                f.setArguments(b);
                
            } catch (Exception e) {
	            Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
            }
        }
        // f is null only when creating the fragment itself failed.
        return f;
    }
}
