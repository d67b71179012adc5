/*
 * Shows a fixed info layout with no data loading, and neither orientation hook changes anything.
 */
package com.drasato.news.hd.app.citizen;

import android.os.Bundle;

import com.drasato.news.hd.BaseFragmentActivity;
import com.drasato.news.hd.R;

public class InfoActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_citizen_info);
        initContentView();
    }

    @Override
    protected void initContentViewForPort() {
    }

    @Override
    protected void initContentViewForLand() {
        
    }

}
