package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasato.news.hd.widget.row.FinanceTableRow;

/** The resources aapt built: a first-commit widget inflated from its layout reads its custom attrs. */
public class ResourcePipelineTest extends AppTest {

	@Test
	public void stockRowTakesItsColumnsFromTheLayout() {
		View v = LayoutInflater.from(app()).inflate(R.layout.f_main_stock, null);
		FinanceTableRow row = (FinanceTableRow) v.findViewById(R.id.wdgKOSPI);
		String[] expected = app().getResources().getStringArray(R.array.CODE_STOCK_KOSPI);
		assertEquals(expected[0], ((TextView) row.getChildAt(0)).getText().toString());
	}
}
