/*
 * Shows a four-row stock index table and one featured article frame. On view creation it binds the
 * rows and the frame, fills the frame from the fragment arguments, then either redraws from the
 * list it already holds or sends a GET. The response is parsed from JSON, and the list under the
 * "last" key is written into the rows. The loaded flag and the list live on the instance, so a
 * later onCreateView on the same fragment can skip the request. A click on the frame starts an
 * activity chosen by page id.
 */
package com.drasato.news.hd.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.common.listener.OnDataReceiver;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.parcel.Stock;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.FinanceActivity;
import com.drasato.news.hd.app.main.Utility;
import com.drasato.news.hd.app.sns.U;
import com.drasato.news.hd.widget.item.PhotoFrame;
import com.drasato.news.hd.widget.row.FinanceTableRow;
import com.alririo.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MainStockFragment extends Fragment implements OnDataReceiver {	
	
	/**
	 * Key in the parsed JSON map whose list holds the index entries.
	 */
	private static final String STOCOCK_TAG_NAME = "last";
	/**
	 * Positions in that list read by setFinanceValues, one per row widget, so the response has to
	 * list the indexes in this order.
	 */
	private static final int IDX_ST_KOSPI = 0;
	private static final int IDX_ST_KOSDAQ = 1;
	private static final int IDX_ST_NASDAQ = 2;
	private static final int IDX_ST_DOW = 3;
	private List<Stock> mStockList;
	/**
	 * Display names indexed by each entry's market code; being static, they are shared by every
	 * instance and reloaded from resources in each initView.
	 */
	private static String[] mStcokMarketNames;
	private static final DecimalFormat dfmt = new DecimalFormat(".##");
	/**
	 * Set after a response is handled; together with a non-empty list it lets requestList redraw
	 * from memory instead of fetching again.
	 */
	private boolean mStockAlreadyLoaded = false;
	
	private FinanceTableRow wdgKOSPI, wdgKOSDAQ, wdgNASDAQ, wdgDOW;
	private PhotoFrame wdgItem;
	
	private Utility util;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.f_main_stock, null);
		util = Utility.getInstance(getActivity());
		// Runs after util is set, since initView reads the device width through it.
		initContentView(parent);
		return parent;
	}
	
	private void initContentView(ViewGroup parent) {
		initView(parent);
		requestList();
	}
	
	private void initView(ViewGroup parent) {
		wdgKOSPI = (FinanceTableRow) parent.findViewById(R.id.wdgKOSPI);
		wdgKOSDAQ = (FinanceTableRow) parent.findViewById(R.id.wdgKOSDAQ);
		wdgNASDAQ = (FinanceTableRow) parent.findViewById(R.id.wdgNASDAQ);
		wdgDOW = (FinanceTableRow) parent.findViewById(R.id.wdgDOW);
		
		mStcokMarketNames = getResources().getStringArray(R.array.CODE_STOCK_NAME);
		
		wdgItem = (PhotoFrame) parent.findViewById(R.id.wdgItem);
		// Frame width follows device width: above 600 it is 180, otherwise 140, so exactly 600
		// gets 140.
		if(util.getDeviceWidth() > 600) {
			wdgItem.setWidthSize(180);
		} else {
			wdgItem.setWidthSize(140);
		}		
		
		// Fills the frame from the creation arguments; a null bundle leaves it untouched.
		onReceived(getArguments());
	}
	
	private final void requestList() {
		// The cached path needs both the flag and a non-empty list, so a response that yielded no
		// entries leads to a new request next time.
		if(this.mStockAlreadyLoaded && (this.mStockList != null && this.mStockList.size() > 0)) {
			setFinanceValues();
		} else {
			RequestParams params = HttpHelper.getInformationParams("ST");
			HttpHelper.get("/mobilenews5/information", params, newStockResHandler());
		}
	}
	
	// Built when the request is sent: the fragment has its activity only from then on.
	private HttpResponseHandler newStockResHandler() {
		return new HttpResponseHandler(getActivity()) {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			parseStockResponseBody(response);
			mStockAlreadyLoaded = true;
		}

	};
	}
	
	private final void parseStockResponseBody(String response) {
		try {
			// A failure while parsing lands in the catch below, leaving the held list and the rows
			// as they were; a null exception message is logged as an empty string.
			Map<String, List<Stock>> jsonResult = JsonHelper.parseJsonListMap(response, Stock.class);
			if(jsonResult != null) {
				// Replaces the held list even when the key is absent, so mStockList can become
				// null here.
				mStockList = jsonResult.get(STOCOCK_TAG_NAME);
				if(mStockList != null && mStockList.size() > 0) {
					setFinanceValues();
				}
			}
		} catch(Exception e) {
			U.e(StringUtils.defaultString(e.getMessage()));
		}
	}
	
	private final void setFinanceValues() {
		// Reads entries 0 to 3 by fixed index, one per row widget.
		Stock st = mStockList.get(IDX_ST_KOSPI);
		wdgKOSPI.setColumnValues(getValuesFromStock(st));
		
		st = mStockList.get(IDX_ST_KOSDAQ);
		wdgKOSDAQ.setColumnValues(getValuesFromStock(st));
		
		st = mStockList.get(IDX_ST_NASDAQ);
		wdgNASDAQ.setColumnValues(getValuesFromStock(st));
		
		st = mStockList.get(IDX_ST_DOW);
		wdgDOW.setColumnValues(getValuesFromStock(st));
	}
	
	private final String[] getValuesFromStock(Stock stock) {
		// NumberUtils turns a null or unparsable string into 0 for both numbers.
		double base = NumberUtils.toDouble(stock.current);
		double compare = NumberUtils.toDouble(stock.previous);
		// Rate is previous divided by current, times 100, kept to at most two decimals: current
		// 250 and previous 3 give 1.2; the pattern sets no minimum integer digits, so 0.75 prints
		// as .75.
		String updownRate = dfmt.format(compare / base * 100);
		// A market code that does not parse as an int maps to index 0, the first name.
		String marketName = mStcokMarketNames[NumberUtils.toInt(stock.marketCode)];
		// Column order handed to the row: name, current, previous, rate.
		return new String[]{marketName, stock.current, stock.previous, updownRate};
	}

	@Override
	public void onReceived(Bundle b) {
		// Both initView and outside callers of OnDataReceiver come through here; a null bundle is
		// ignored.
		if(b == null) return;
		U.v("onReceived MainStockFragment");
		
		final String title = b.getString("mbc.title");
		final String photo = b.getString("mbc.photo");
		final String pageID = b.getString("mbc.page_id");
		final String articleID = b.getString("articleid");
		
		initPhotoFrames(wdgItem, title, photo, pageID, articleID);		
	}
	
	public void initPhotoFrames(PhotoFrame frame, String title, String photo, final String pageID, final String articleID) {
		frame.setTitle(title);
		// The placeholder shows until the photo, downloaded off the main thread, replaces it.
		frame.setPhoto(R.drawable.loading_medium);
		// The image URL is built by ImageUtil's resize helper at 180 by 101, whatever width the
		// frame was given.
		frame.setPhotoUrl(ImageUtil.getImageResize(photo, 180, 101));
		frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Page id H14 opens the finance screen and any other id the news screen; both get
				// the page and article ids under the same keys they were read from.
				if (pageID.equals("H14")) {
					intent = new Intent(getActivity(), FinanceActivity.class);
				} else {
					intent = new Intent(getActivity(), NewsActivity.class);
				}
				intent.putExtra("mbc.page_id", pageID);
				intent.putExtra("articleid", articleID);
				getActivity().startActivity(intent);
			}
			
		});
	}
	
	/*
	 * Downloads and decodes the image at the given URL; returns null on failure.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bm = null;
		BufferedInputStream bis = null;
		try {
			// Opening the connection and decoding both block, so this runs off the main thread.
			URL mUrl =  new URL(url);
			URLConnection urlConn = mUrl.openConnection();
			urlConn.connect();
			bis = new BufferedInputStream(urlConn.getInputStream());
			bm = BitmapFactory.decodeStream(bis);
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the
			// method then returns null.
			bm = null;
			bis = null;
		} catch (Exception e) {
			e.printStackTrace();
		}  finally{
			// Closes the stream when one was opened; a close failure is only printed and bm is
			// still returned.
			try {
				if(bis != null)
					bis.close();
				bis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
}
