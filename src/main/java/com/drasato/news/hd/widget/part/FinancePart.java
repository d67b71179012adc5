/*
 * Shows four stock-market index rows, filled from a JSON response fetched over HTTP. The
 * constructor inflates w_part_finance, starts the request through HttpHelper, and then runs
 * initView, which finds the four FinanceTableRow views and loads the market-name array. When
 * mStockResHandler receives a body, it parses the body into a map of Stock lists, takes the list
 * under "last" and writes one row for each index from 0 to 3. A successful parse also sets
 * mStockAlreadyLoaded, so a later requestList reuses mStockList instead of fetching again.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Stock;
import com.drasato.news.hd.R;
import com.drasato.news.hd.widget.row.FinanceTableRow;
import com.alririo.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 증시 지수 부분 뷰
 */
public class FinancePart extends RelativeLayout {
	/**
	 * Positions in the parsed list that feed the KOSPI, KOSDAQ, NASDAQ and DOW rows, so the list
	 * needs at least four entries.
	 */
	private static final int IDX_ST_KOSPI = 0;
	private static final int IDX_ST_KOSDAQ = 1;
	private static final int IDX_ST_NASDAQ = 2;
	private static final int IDX_ST_DOW = 3;
	private static final String STOCOCK_TAG_NAME = "last";
	
	private List < Stock > mStockList;
	private FinanceTableRow wdgKOSPI;
	private FinanceTableRow wdgKOSDAQ;
	private FinanceTableRow wdgNASDAQ;
	private FinanceTableRow wdgDOW;

	private boolean mStockAlreadyLoaded = false;
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	private HttpResponseHandler mStockResHandler = new HttpResponseHandler(getContext()) {
        @Override
        public void onSuccess(final String body) {
            super.onSuccess(body);
            
            parseStockResponseBody(body);
            mStockAlreadyLoaded = true;
        }
    };
	public FinancePart(Context context) {
		this(context, null);
	}

	public FinancePart(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_finance, this, true);
		
		requestList();
		initView();
	}
	
	private void initView() {
		wdgKOSPI = (FinanceTableRow) findViewById(R.id.wdgKOSPI);			
		wdgKOSDAQ = (FinanceTableRow) findViewById(R.id.wdgKOSDAQ);			
		wdgNASDAQ = (FinanceTableRow) findViewById(R.id.wdgNASDAQ);			
		wdgDOW = (FinanceTableRow) findViewById(R.id.wdgDOW);			

		mStcokMarketNames = getResources().getStringArray(R.array.CODE_STOCK_NAME);
	}
	
	private final void requestList() {
        if (mStockAlreadyLoaded) {
            if (mStockList == null || mStockList.size() <= 0) {
            	
            } else {
            	setFinanceValues();
            }
        } else {
	        RequestParams params = HttpHelper.getInformationParams("ST");
	        HttpHelper.get("/mobilenews5/information", params, mStockResHandler);
        }
    }

	private final void parseStockResponseBody(final String body) {
        try {
			// Any exception in parsing or filling is caught and logged, including an
			// IndexOutOfBoundsException from a list shorter than four. Rows filled before the
			// failure keep their new values.
			Map < String, List < Stock > > jsonResult = JsonHelper.parseJsonListMap(body, Stock.class);
			if (jsonResult != null) {
				mStockList = jsonResult.get(STOCOCK_TAG_NAME);
				
				if (mStockList == null || mStockList.size() <= 0) {
	            	
	            } else {
	            	setFinanceValues();
	            }
			}
		} catch (Exception e) {
			Log.e ("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
		}
    }

	/**
	 * Static, so every FinancePart shares the names loaded by the most recent initView.
	 */
	private static String[] mStcokMarketNames;
	private static final DecimalFormat  dfmt = new DecimalFormat(".##");
	/**
	 * Reads the row views and the names that initView sets, so it relies on initView having run
	 * first.
	 */
	private final void setFinanceValues() {
		Stock st = mStockList.get(IDX_ST_KOSPI);
		wdgKOSPI.setColumnValues(getValuesFromStock(st));
		
		st = mStockList.get(IDX_ST_KOSDAQ);
		wdgKOSDAQ.setColumnValues(getValuesFromStock(st));

		st = mStockList.get(IDX_ST_NASDAQ);
		wdgNASDAQ.setColumnValues(getValuesFromStock(st));

		st = mStockList.get(IDX_ST_DOW);
		wdgDOW.setColumnValues(getValuesFromStock(st));
	}
	
	private final String[] getValuesFromStock(final Stock stock) {
		final double base = NumberUtils.toDouble(stock.current);
		final double compare = NumberUtils.toDouble(stock.previous);
		// The rate is previous divided by current, times 100, with at most two decimals. Example:
		// current 200 and previous 190 give "95", and current 300 and previous 100 give "33.33". A
		// current that parses to 0 makes the division give infinity or NaN rather than throw.
		final String updownRate = dfmt.format((compare / base) * 100);
		// marketCode is used as an index into the CODE_STOCK_NAME array; a non-numeric code maps
		// to index 0.
		final String marketName = mStcokMarketNames[NumberUtils.toInt(stock.marketCode)];
		return new String[] {marketName, stock.current, stock.previous, updownRate};
	}
	
}
