/*
 * Supplies a view pager with one fragment per page, building each page from the fragment class
 * name at that position in a string array, so the page count is the array length.
 */
package com.drasato.common.adapter.page;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GeneralAdapter extends FragmentPagerAdapter {
	
	private Context mContext = null;		
	private String[] mPageClassNames = {};
	
	public GeneralAdapter(Context aPrm1, FragmentManager aPrm2, int aPrm3) {
		this(aPrm1, aPrm2, aPrm1.getResources().getStringArray(aPrm3));
	}
	
	public GeneralAdapter(Context aPrm1, FragmentManager aPrm2, String[] aPrm3) {
		super(aPrm2);
		this.mContext = aPrm1;
		this.mPageClassNames = aPrm3;
	}

	@Override
	public int getCount() {
		return mPageClassNames.length;
	}

	@Override
	public Fragment getItem(int aPrm) {
		Fragment tmpFragment = null;
		try {
			// A failed instantiation, such as an unknown class name or an index outside the array,
			// is caught here and null is returned for that page.
			tmpFragment = Fragment.instantiate(mContext, mPageClassNames[aPrm], null);
		} catch(Exception tmpExcept) {
		}
		return tmpFragment;
	}

}
