/*
 * Builds a grid of article tiles, each an image and an HTML title, plus a weather widget and a
 * finance widget, all sized from util.pixelGab. setLayout must run first: it inflates main_view04,
 * keeps a copy of the article array, fills or hides each tile, then sets every size and margin.
 * Touches on this view and on tiles 2–16 go to the host Main2Activity: downs are replayed to the
 * activity, moves are reported, and ups go either to the panel named by nCurrentTouchPanel or,
 * when that is 4, to onTouchUp and then onClickView. onClickView maps the touched view's id to an
 * article and starts an activity chosen by that article's "program" value.
 */
package com.drasato.news.hd.app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.NewsHotActivity;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.app.citizen.WagulListActivity;
import com.drasato.news.hd.app.hot.OldNewsActivity;
import com.drasato.news.hd.fragment.DrawableManager;
import com.drasato.news.hd.widget.part.FinancePart;
import com.drasato.news.hd.widget.part.WeatherPart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own touch listener, so a single onTouch handles both the container and every registered
 * tile.
 */
public class Main_View04 extends FrameLayout implements View.OnTouchListener {
	/**
	 * Host activity; onTouch reads its nCurrentTouchPanel, isTouchMove and f01–f04 fields, which
	 * is why the constructor takes Main2Activity rather than a plain Context.
	 */
	private Main2Activity activity;
	/**
	 * img_1 is sized and offset apart from the others and gets no touch listener; img_2 to img_16
	 * show articles.
	 */
	private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8,
			img_9, img_10, img_11, img_12, img_13, img_14, img_15, img_16;
	/**
	 * txt_N pairs with img_N; txt_1 gets no touch listener and no article title.
	 */
	private TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8,
			txt_9, txt_10, txt_11, txt_12, txt_13, txt_14, txt_15, txt_16;
	private WeatherPart weather;
	private FinancePart stock;
	private LinearLayout layout_main_view04_1;
	public LinearLayout layout_main_view04_line_top, layout_main_view04_line_left;
	
	/**
	 * Loads each tile image on its own thread, so pictures show up after setLayout has returned.
	 */
	private DrawableManager dm;
	/**
	 * Stays null until setLayout runs, so a click handled earlier throws inside onClickView's try
	 * and is only printed.
	 */
	private JSONObject[] an_article = null;
	/**
	 * Supplies the pixelGab scale, the device width, margin helpers and the program-code lookup.
	 */
	private Utility util;

	/**
	 * Guard that keeps the replayed down in onTouch from being sent again while it is being
	 * dispatched.
	 */
	private boolean isdown = false;


	/**
	 * Builds no children; the view stays empty until setLayout inflates the grid.
	 */
	public Main_View04(Main2Activity context) {
		super(context);

		activity = context;

		dm = new DrawableManager();

		util = Utility.getInstance(context);

		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * setLayout adds a new inflated tree without removing the old one, so call this before
	 * setLayout is run a second time.
	 */
	public void setClearLayout() {
		if (this.getChildCount() > 0) {
			this.removeAllViews();
		}
	}

	/**
	 * Precondition: article must not be null; the clone runs before the try block, so a null array
	 * throws out of this method. A shorter array just hides the tiles it cannot fill.
	 */
	public void setLayout(JSONObject[] article) {

		LayoutInflater inflate = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root drops the XML root's layout params, so addView supplies
		// explicit FILL_PARENT params.
		LinearLayout vg = (LinearLayout) inflate.inflate(
				R.layout.main_view04, null);
		addView(vg, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// An array clone is shallow: later changes to the caller's array slots do not reach
		// onClickView, but the JSONObjects themselves are shared.
		an_article = article.clone();

		layout_main_view04_1 = (LinearLayout) vg
				.findViewById(R.id.layout_main_view04_1);
		// Public so other code can reach the divider lines; they are null until this line runs.
		layout_main_view04_line_top = (LinearLayout) vg.findViewById(R.id.layout_main_view04_line_top);
		layout_main_view04_line_left = (LinearLayout) vg.findViewById(R.id.layout_main_view04_line_left);

		img_1 = (ImageView) vg.findViewById(R.id.img_main_view04_1);
		img_2 = (ImageView) vg.findViewById(R.id.img_main_view04_2);
		img_3 = (ImageView) vg.findViewById(R.id.img_main_view04_3);
		img_4 = (ImageView) vg.findViewById(R.id.img_main_view04_4);
		img_5 = (ImageView) vg.findViewById(R.id.img_main_view04_5);
		img_6 = (ImageView) vg.findViewById(R.id.img_main_view04_6);
		img_7 = (ImageView) vg.findViewById(R.id.img_main_view04_7);
		img_8 = (ImageView) vg.findViewById(R.id.img_main_view04_8);
		img_9 = (ImageView) vg.findViewById(R.id.img_main_view04_9);
		img_10 = (ImageView) vg.findViewById(R.id.img_main_view04_10);
		img_11 = (ImageView) vg.findViewById(R.id.img_main_view04_11);
		img_12 = (ImageView) vg.findViewById(R.id.img_main_view04_12);
		img_13 = (ImageView) vg.findViewById(R.id.img_main_view04_13);
		img_14 = (ImageView) vg.findViewById(R.id.img_main_view04_14);
		img_15 = (ImageView) vg.findViewById(R.id.img_main_view04_15);
		img_16 = (ImageView) vg.findViewById(R.id.img_main_view04_16);

		txt_1 = (TextView) vg.findViewById(R.id.txt_main_view04_1);
		txt_2 = (TextView) vg.findViewById(R.id.txt_main_view04_2);
		txt_3 = (TextView) vg.findViewById(R.id.txt_main_view04_3);
		txt_4 = (TextView) vg.findViewById(R.id.txt_main_view04_4);
		txt_5 = (TextView) vg.findViewById(R.id.txt_main_view04_5);
		txt_6 = (TextView) vg.findViewById(R.id.txt_main_view04_6);
		txt_7 = (TextView) vg.findViewById(R.id.txt_main_view04_7);
		txt_8 = (TextView) vg.findViewById(R.id.txt_main_view04_8);
		txt_9 = (TextView) vg.findViewById(R.id.txt_main_view04_9);
		txt_10 = (TextView) vg.findViewById(R.id.txt_main_view04_10);
		txt_11 = (TextView) vg.findViewById(R.id.txt_main_view04_11);
		txt_12 = (TextView) vg.findViewById(R.id.txt_main_view04_12);
		txt_13 = (TextView) vg.findViewById(R.id.txt_main_view04_13);
		txt_14 = (TextView) vg.findViewById(R.id.txt_main_view04_14);
		txt_15 = (TextView) vg.findViewById(R.id.txt_main_view04_15);
		txt_16 = (TextView) vg.findViewById(R.id.txt_main_view04_16);
		
		
		// The casts throw ClassCastException if these ids refer to views of other classes in the
		// layout.
		weather = (WeatherPart)vg.findViewById(R.id.wdgBRWeather);
		stock = (FinancePart)vg.findViewById(R.id.wdgFinance);
		
		// Only the container and tiles 2–16 are registered; touches on img_1 and txt_1 are not
		// handled here.
		this.setOnTouchListener(this);
		img_2.setOnTouchListener(this);
		img_3.setOnTouchListener(this);
		img_4.setOnTouchListener(this);
		img_5.setOnTouchListener(this);
		img_6.setOnTouchListener(this);
		img_7.setOnTouchListener(this);
		img_8.setOnTouchListener(this);
		img_9.setOnTouchListener(this);
		img_10.setOnTouchListener(this);
		img_11.setOnTouchListener(this);
		img_12.setOnTouchListener(this);
		img_13.setOnTouchListener(this);
		img_14.setOnTouchListener(this);
		img_15.setOnTouchListener(this);
		img_16.setOnTouchListener(this);
		txt_2.setOnTouchListener(this);
		txt_3.setOnTouchListener(this);
		txt_4.setOnTouchListener(this);
		txt_5.setOnTouchListener(this);
		txt_6.setOnTouchListener(this);
		txt_7.setOnTouchListener(this);
		txt_8.setOnTouchListener(this);
		txt_9.setOnTouchListener(this);
		txt_10.setOnTouchListener(this);
		txt_11.setOnTouchListener(this);
		txt_12.setOnTouchListener(this);
		txt_13.setOnTouchListener(this);
		txt_14.setOnTouchListener(this);
		txt_15.setOnTouchListener(this);
		txt_16.setOnTouchListener(this);
		
		// Sizes are design pixels scaled by pixelGab as a percentage, truncated to int. With
		// pixelGab 150 the title image is 80*150/100 = 120 by 15.
		int img_title_width = (int) (((float) 80 * util.pixelGab) / 100);
		int img_title_height = (int) (((float) 10 * util.pixelGab) / 100);

		// With pixelGab 150: 158*150/100 = 237 wide and 89*150/100 = 133.5, truncated to 133 high.
		int img_width = (int) (((float) 158 * util.pixelGab) / 100);
		int img_height = (int) (((float) 89 * util.pixelGab) / 100);
		int txt_width = (int) (((float) 158 * util.pixelGab) / 100);
		int txt_height = (int) (((float) 25 * util.pixelGab) / 100);
		// txt_point is scaled here and scaled again in the setTextSize calls: at 150 it becomes
		// 15, then 15*150/100 = 22.5, in the sp units that setTextSize(float) uses.
		int txt_point = (int) (((float) 10 * util.pixelGab) / 100);

		// Used for both the weather and the finance widget; at 150 each is 750 by 240.
		int weather_width = (int) (((float) 500 * util.pixelGab) / 100);
		int weather_height = (int) (((float) 160 * util.pixelGab) / 100);

		// Slot N shows article[N-2] up to slot 12. A missing or null entry, or one without an
		// "imgurl_l" or "title" key, hides its slot.
		try {
			if (article.length > 0 && article[0] != null && article[0].has("imgurl_l") && article[0].has("title")) {
				// Each image URL goes through ImageUtil.getImageResize with 180 by 101 before the
				// fetch; the title is parsed as HTML so tags and entities render.
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[0].get("imgurl_l").toString(), 180, 101),
						img_2);
				txt_2.setText(
						Html.fromHtml(article[0].get("title").toString()));
			} else {
				img_2.setVisibility(View.GONE);
				txt_2.setVisibility(View.GONE);
			}

			if (article.length > 1 && article[1] != null && article[1].has("imgurl_l") && article[1].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[1].get("imgurl_l").toString(), 180, 101),
						img_3);
				txt_3.setText(
						Html.fromHtml(article[1].get("title").toString()));
			} else {
				img_3.setVisibility(View.GONE);
				txt_3.setVisibility(View.GONE);
			}

			if (article.length > 2 && article[2] != null && article[2].has("imgurl_l") && article[2].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[2].get("imgurl_l").toString(), 180, 101),
						img_4);
				txt_4.setText(
						Html.fromHtml(article[2].get("title").toString()));
			} else {
				img_4.setVisibility(View.GONE);
				txt_4.setVisibility(View.GONE);
			}

			if (article.length > 3 && article[3] != null && article[3].has("imgurl_l") && article[3].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[3].get("imgurl_l").toString(), 180, 101),
						img_5);
				txt_5.setText(
						Html.fromHtml(article[3].get("title").toString()));
			} else {
				img_5.setVisibility(View.GONE);
				txt_5.setVisibility(View.GONE);
			}

			if (article.length > 4 && article[4] != null && article[4].has("imgurl_l") && article[4].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[4].get("imgurl_l").toString(), 180, 101),
						img_6);
				txt_6.setText(
						Html.fromHtml(article[4].get("title").toString()));
			} else {
				img_6.setVisibility(View.GONE);
				txt_6.setVisibility(View.GONE);
			}

			if (article.length > 5 && article[5] != null && article[5].has("imgurl_l") && article[5].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[5].get("imgurl_l").toString(), 180, 101),
						img_7);
				txt_7.setText(
						Html.fromHtml(article[5].get("title").toString()));
			} else {
				img_7.setVisibility(View.GONE);
				txt_7.setVisibility(View.GONE);
			}

			if (article.length > 6 && article[6] != null && article[6].has("imgurl_l") && article[6].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[6].get("imgurl_l").toString(), 180, 101),
						img_8);
				txt_8.setText(
						Html.fromHtml(article[6].get("title").toString()));
			} else {
				img_8.setVisibility(View.GONE);
				txt_8.setVisibility(View.GONE);
			}

			if (article.length > 7 && article[7] != null && article[7].has("imgurl_l") && article[7].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[7].get("imgurl_l").toString(), 180, 101),
						img_9);
				txt_9.setText(
						Html.fromHtml(article[7].get("title").toString()));
			} else {
				img_9.setVisibility(View.GONE);
				txt_9.setVisibility(View.GONE);
			}

			if (article.length > 8 && article[8] != null && article[8].has("imgurl_l") && article[8].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[8].get("imgurl_l").toString(), 180, 101),
						img_10);
				txt_10.setText(Html
						.fromHtml(article[8].get("title").toString()));
			} else {
				img_10.setVisibility(View.GONE);
				txt_10.setVisibility(View.GONE);
			}

			if (article.length > 9 && article[9] != null && article[9].has("imgurl_l") && article[9].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[9].get("imgurl_l").toString(), 180, 101),
						img_11);
				txt_11.setText(Html
						.fromHtml(article[9].get("title").toString()));
			} else {
				img_11.setVisibility(View.GONE);
				txt_11.setVisibility(View.GONE);
			}

			if (article.length > 10 && article[10] != null && article[10].has("imgurl_l") && article[10].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[10].get("imgurl_l").toString(), 180, 101),
						img_12);
				txt_12.setText(Html.fromHtml(article[10].get("title")
						.toString()));
			} else {
				img_12.setVisibility(View.GONE);
				txt_12.setVisibility(View.GONE);
			}

			// Index 11 is not shown; the remaining slots start at index 12
			if (article.length > 12 && article[12] != null && article[12].has("imgurl_l") && article[12].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[12].get("imgurl_l").toString(), 180, 101),
						img_13);
				txt_13.setText(Html.fromHtml(article[12].get("title")
						.toString()));
			} else {
				img_13.setVisibility(View.GONE);
				txt_13.setVisibility(View.GONE);
			}

			if (article.length > 13 && article[13] != null && article[13].has("imgurl_l") && article[13].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[13].get("imgurl_l").toString(), 180, 101),
						img_14);
				txt_14.setText(Html.fromHtml(article[13].get("title")
						.toString()));
			} else {
				img_14.setVisibility(View.GONE);
				txt_14.setVisibility(View.GONE);
			}

			if (article.length > 14 && article[14] != null && article[14].has("imgurl_l") && article[14].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[14].get("imgurl_l").toString(), 180, 101),
						img_15);
				txt_15.setText(Html.fromHtml(article[14].get("title")
						.toString()));
			} else {
				img_15.setVisibility(View.GONE);
				txt_15.setVisibility(View.GONE);
			}

			if (article.length > 15 && article[15] != null && article[15].has("imgurl_l") && article[15].has("title")) {
				dm.fetchDrawableOnThread(ImageUtil.getImageResize(article[15].get("imgurl_l").toString(), 180, 101),
						img_16);
				txt_16.setText(Html.fromHtml(article[15].get("title")
						.toString()));
			} else {
				img_16.setVisibility(View.GONE);
				txt_16.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sizes are applied to hidden tiles as well; GONE views take no space, so this has no
		// visible effect on them.
		img_1.getLayoutParams().width = img_title_width;
		img_1.getLayoutParams().height = img_title_height;
		Log.i("MainImage", "img1 : " + img_title_width + " / "
				+ img_title_height);

		img_2.getLayoutParams().width = img_width;
		img_2.getLayoutParams().height = img_height;
		img_3.getLayoutParams().width = img_width;
		img_3.getLayoutParams().height = img_height;
		img_4.getLayoutParams().width = img_width;
		img_4.getLayoutParams().height = img_height;
		img_5.getLayoutParams().width = img_width;
		img_5.getLayoutParams().height = img_height;
		img_6.getLayoutParams().width = img_width;
		img_6.getLayoutParams().height = img_height;
		img_7.getLayoutParams().width = img_width;
		img_7.getLayoutParams().height = img_height;
		img_8.getLayoutParams().width = img_width;
		img_8.getLayoutParams().height = img_height;
		img_9.getLayoutParams().width = img_width;
		img_9.getLayoutParams().height = img_height;
		img_10.getLayoutParams().width = img_width;
		img_10.getLayoutParams().height = img_height;
		img_11.getLayoutParams().width = img_width;
		img_11.getLayoutParams().height = img_height;
		img_12.getLayoutParams().width = img_width;
		img_12.getLayoutParams().height = img_height;
		img_13.getLayoutParams().width = img_width;
		img_13.getLayoutParams().height = img_height;
		img_14.getLayoutParams().width = img_width;
		img_14.getLayoutParams().height = img_height;
		img_15.getLayoutParams().width = img_width;
		img_15.getLayoutParams().height = img_height;
		img_16.getLayoutParams().width = img_width;
		img_16.getLayoutParams().height = img_height;

		// txt_1 gets the same size and text scale as the article titles even though no title is
		// set for it.
		txt_1.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_1.getLayoutParams().width = txt_width;
		txt_1.getLayoutParams().height = txt_height;

		txt_2.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_2.getLayoutParams().width = txt_width;
		txt_2.getLayoutParams().height = txt_height;
		txt_3.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_3.getLayoutParams().width = txt_width;
		txt_3.getLayoutParams().height = txt_height;
		txt_4.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_4.getLayoutParams().width = txt_width;
		txt_4.getLayoutParams().height = txt_height;
		txt_5.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_5.getLayoutParams().width = txt_width;
		txt_5.getLayoutParams().height = txt_height;
		txt_6.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_6.getLayoutParams().width = txt_width;
		txt_6.getLayoutParams().height = txt_height;
		txt_7.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_7.getLayoutParams().width = txt_width;
		txt_7.getLayoutParams().height = txt_height;
		txt_8.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_8.getLayoutParams().width = txt_width;
		txt_8.getLayoutParams().height = txt_height;
		txt_9.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_9.getLayoutParams().width = txt_width;
		txt_9.getLayoutParams().height = txt_height;
		txt_10.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_10.getLayoutParams().width = txt_width;
		txt_10.getLayoutParams().height = txt_height;
		txt_11.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_11.getLayoutParams().width = txt_width;
		txt_11.getLayoutParams().height = txt_height;
		txt_12.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_12.getLayoutParams().width = txt_width;
		txt_12.getLayoutParams().height = txt_height;
		txt_13.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_13.getLayoutParams().width = txt_width;
		txt_13.getLayoutParams().height = txt_height;
		txt_14.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_14.getLayoutParams().width = txt_width;
		txt_14.getLayoutParams().height = txt_height;
		txt_15.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_15.getLayoutParams().width = txt_width;
		txt_15.getLayoutParams().height = txt_height;
		txt_16.setTextSize(((float) txt_point * util.pixelGab) / 100);
		txt_16.getLayoutParams().width = txt_width;
		txt_16.getLayoutParams().height = txt_height;
		
		// Runs after sizing; it only sets colours, so its place in the order does not matter.
		setTitleTextColor();
		
		weather.getLayoutParams().width = weather_width;
		weather.getLayoutParams().height = weather_height;
		stock.getLayoutParams().width = weather_width;
		stock.getLayoutParams().height = weather_height;

		// Left and top gaps both start at 11 design pixels, 16 at pixelGab 150.
		int marginValueLeft = (int) (((float) 11 * util.pixelGab) / 100);
		int marginValueTop = (int) (((float) 11 * util.pixelGab) / 100);

		// The first container is one tile plus one gap: 237+16 = 253 by 133+16 = 149 at pixelGab
		// 150.
		layout_main_view04_1.getLayoutParams().width = img_width
				+ marginValueLeft;
		layout_main_view04_1.getLayoutParams().height = img_height
				+ marginValueTop;

		// img_1 gets half the gap, with integer division, so 16/2 = 8.
		util.setLinearLayoutMargin(img_1, marginValueLeft / 2,
				marginValueTop / 2, 0, 0);

		util.setLinearLayoutMargin(img_2, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_3, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_4, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_5, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_6, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_7, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_8, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_9, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_10, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_11, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_12, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_13, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_14, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_15, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(img_16, marginValueLeft, marginValueTop, 0,
				0);

		// The top gap is reassigned so titles get 75 design pixels of top offset, 112 at pixelGab
		// 150, while the left gap stays at the 11-based value.
		marginValueTop = (int) (((float) 75 * util.pixelGab) / 100);

		util.setLinearLayoutMargin(txt_1, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_2, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_3, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_4, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_5, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_6, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_7, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_8, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_9, marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(txt_10, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_11, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_12, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_13, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_14, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_15, marginValueLeft, marginValueTop, 0,
				0);
		util.setLinearLayoutMargin(txt_16, marginValueLeft, marginValueTop, 0,
				0);
		
		// The weather widget gets its own gaps of 9 left and 20 top; the finance widget gets 24
		// top and no left gap.
		marginValueLeft = (int) (((float) 9 * util.pixelGab) / 100);
		marginValueTop = (int) (((float) 20 * util.pixelGab) / 100);
		util.setLinearLayoutMargin(weather, marginValueLeft, marginValueTop, 0, 0);
		
		marginValueTop = (int) (((float) 24 * util.pixelGab) / 100);
		util.setLinearLayoutMargin(stock, 0, marginValueTop, 0, 0);
		
		// Only when util reports a width under 1200 does this turn on the weather widget's
		// tomorrow section; otherwise the widget keeps its own default.
		if(util.getDeviceWidth() < 1200) {
			weather.layoutTommorowVisible(true);
		}
	}

	/**
	 * Returns true for down, move and up so this view keeps getting the gesture; any other action,
	 * such as cancel, returns false and goes unhandled here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean rtn = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The activity gets raw screen coordinates because the replayed event is dispatched
			// from the activity rather than from this view's local space.
			activity.onTouchDown(event.getRawX(), event.getRawY(), true);
			// Both times are the current uptime, so the replayed down starts a new gesture at this
			// moment rather than reusing the original down time.
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();

			MotionEvent down_event;
			down_event = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(),
					event.getMetaState());
			// A synthetic down at raw screen coordinates reaches the activity at most once per
			// gesture. isdown is true only while the down is dispatched, and nothing is sent while
			// nCurrentTouchPanel is 4.
			if (activity.nCurrentTouchPanel != 4 && !isdown) {
				isdown = true;
				activity.dispatchTouchEvent(down_event);
				isdown = false;
			}
			rtn = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are only reported to the activity; unlike downs and ups, no event is replayed.
			activity.onTouchMove(event.getRawX(), event.getRawY());

			rtn = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The up is rebuilt the same way as the down, with fresh times and raw coordinates.
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			MotionEvent up_event;
			up_event = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, event.getRawX(), event.getRawY(),
					event.getMetaState());

			// Hand the release to the panel that received the touch
			if (activity.nCurrentTouchPanel != 4) {
				if (activity.nCurrentTouchPanel == 1) {
					activity.f01.dispatchTouchEvent(up_event);
				} else if (activity.nCurrentTouchPanel == 2) {
					activity.f02.dispatchTouchEvent(up_event);
				} else if (activity.nCurrentTouchPanel == 3) {
					activity.f03.dispatchTouchEvent(up_event);
				} else if (activity.nCurrentTouchPanel == 4) {
					activity.f04.dispatchTouchEvent(up_event);
				}
			} else {
				// When the activity tracks panel 4 itself, it processes the release, and a click
				// fires only if it recorded no movement, so a drag does not open an article.
				activity.onTouchUp(v, event.getRawX(), event.getRawY());

				if (!activity.isTouchMove) {
					onClickView(v);
				}
			}
			// Cleared on every up so that the next gesture's down can be replayed.
			isdown = false;

			rtn = true;
		} else {

			rtn = false;
		}
		return rtn;
	}
	
	/**
	 * Maps the touched view to an article. Tiles 2–12 map to an_article[0..10], for example
	 * txt_main_view04_5 gives index 3. Tiles 13–16 read an_article[12..15] directly and either
	 * open NewsActivity at once or do nothing.
	 */
	private void onClickView(View v) {
		try {
			int nClickIndex = -1;
			// Default target; the branches below change its class with setClass or replace it with
			// a new Intent.
			Intent intent = new Intent(getContext(), WagulListActivity2.class);

			switch (v.getId()) {
			case R.id.img_main_view04_1:
			case R.id.txt_main_view04_1:
				nClickIndex = -1;
				break;

			case R.id.img_main_view04_2:
			case R.id.txt_main_view04_2:
				nClickIndex = 0;
				break;

			case R.id.img_main_view04_3:
			case R.id.txt_main_view04_3:
				nClickIndex = 1;
				break;

			case R.id.img_main_view04_4:
			case R.id.txt_main_view04_4:
				nClickIndex = 2;
				break;

			case R.id.img_main_view04_5:
			case R.id.txt_main_view04_5:
				nClickIndex = 3;
				break;

			case R.id.img_main_view04_6:
			case R.id.txt_main_view04_6:
				nClickIndex = 4;
				break;

			case R.id.img_main_view04_7:
			case R.id.txt_main_view04_7:
				nClickIndex = 5;
				break;

			case R.id.img_main_view04_8:
			case R.id.txt_main_view04_8:
				nClickIndex = 6;
				break;

			case R.id.img_main_view04_9:
			case R.id.txt_main_view04_9:
				nClickIndex = 7;
				break;

			case R.id.img_main_view04_10:
			case R.id.txt_main_view04_10:
				nClickIndex = 8;
				break;

			case R.id.img_main_view04_11:
			case R.id.txt_main_view04_11:
				nClickIndex = 9;
				break;

			case R.id.img_main_view04_12:
			case R.id.txt_main_view04_12:
				nClickIndex = 10;
				break;

			case R.id.img_main_view04_13:
			case R.id.txt_main_view04_13:
				nClickIndex = 11;
				
				// getString throws JSONException when "program" is missing; the outer catch prints
				// it and nothing opens.
				if(an_article[12] != null && an_article[12].getString("program") != null && an_article[12].getString("program").trim().length() > 0){
					intent = new Intent(getContext(), NewsActivity.class);
					intent.putExtra("mbc.page_id", util.getProgramCode(an_article[12].getString("program")));
					intent.putExtra("articleid", an_article[12].getString("artid"));
					getContext().startActivity(intent);
					return;
				} else {
					// With intent null, the later block is skipped; indices 11 to 14 also lie
					// outside the 0–10 range that block checks.
					intent = null;
				}
				break;

			case R.id.img_main_view04_14:
			case R.id.txt_main_view04_14:
				nClickIndex = 12;
				
				if(an_article[13] != null && an_article[13].getString("program") != null && an_article[13].getString("program").trim().length() > 0){
					intent = new Intent(getContext(), NewsActivity.class);
					intent.putExtra("mbc.page_id", util.getProgramCode(an_article[13].getString("program")));
					intent.putExtra("articleid", an_article[13].getString("artid"));
					getContext().startActivity(intent);
					return;
				} else {
					intent = null;
				}
				break;

			case R.id.img_main_view04_15:
			case R.id.txt_main_view04_15:
				nClickIndex = 13;
				if(an_article[14] != null && an_article[14].getString("program") != null && an_article[14].getString("program").trim().length() > 0){
					intent = new Intent(getContext(), NewsActivity.class);
					intent.putExtra("mbc.page_id", util.getProgramCode(an_article[14].getString("program")));
					intent.putExtra("articleid", an_article[14].getString("artid"));
					getContext().startActivity(intent);
					return;
				} else {
					intent = null;
				}

				break;

			case R.id.img_main_view04_16:
			case R.id.txt_main_view04_16:
				nClickIndex = 14;
				if(an_article[15] != null && an_article[15].getString("program") != null && an_article[15].getString("program").trim().length() > 0){
					intent = new Intent(getContext(), NewsActivity.class);
					intent.putExtra("mbc.page_id", util.getProgramCode(an_article[15].getString("program")));
					intent.putExtra("articleid", an_article[15].getString("artid"));
					getContext().startActivity(intent);
					return;
				} else {
					intent = null;
				}

				break;
			}

			// Only indices 0–10, tiles 2–12, reach the program-based routing; a tap on the
			// container or on tile 1 leaves the index at -1.
			if (nClickIndex > -1 && nClickIndex <= 10) {

				if (intent != null && an_article[nClickIndex] != null) 									
				{
					if (an_article[nClickIndex].getString("program") != null &&  an_article[nClickIndex].getString("program").trim().length() > 0) 
					{

						// For program H26 the page id depends on position: indices 3–8 get H51 to
						// H56 (for example tile 7, index 5, gets H53), and any other index sends
						// an empty page id.
						if (an_article[nClickIndex]
								.getString("program").equals("H26")) {
							intent.setClass(getContext(),
									NewsHotActivity.class);
							String pageId = "";
							switch (nClickIndex) {
							case 3:
								pageId = "H51";
								break;

							case 4:
								pageId = "H52";
								break;

							case 5:
								pageId = "H53";
								break;

							case 6:
								pageId = "H54";
								break;

							case 7:
								pageId = "H55";
								break;

							case 8:
								pageId = "H56";
								break;
							}
							util.getProgramCode(an_article[nClickIndex]
									.getString("program"));
							intent.putExtra("mbc.page_id", pageId);
							intent.putExtra("mbc.title",
									an_article[nClickIndex]
											.getString("title"));
						} else if (an_article[nClickIndex]
								.getString("program")
								.equals("H27")) {
							// H27 opens NewsActivity with the code for the trimmed program value
							// and the article id.
							Log.i("program",
									"program >>> "
											+ an_article[nClickIndex]
													.getString("artid"));
							intent.setClass(getContext(),
									NewsActivity.class);
							intent.putExtra(
									"mbc.page_id",
									util.getProgramCode(an_article[nClickIndex]
											.getString("program").trim()));
							intent.putExtra("articleid",
									an_article[nClickIndex].getString("artid"));
						} else {

							// Any other program replaces the intent: R01 or R02 opens
							// WagulListActivity, H12 opens OldNewsActivity, and anything else
							// opens WagulListActivity2. Each gets the program code and the article
							// id.
							if (an_article[nClickIndex].getString("program")
									.equals("R01")
									|| an_article[nClickIndex]
											.getString("program").equals("R02")) {
								intent = new Intent(
										getContext(),
										WagulListActivity.class);
							} else if (an_article[nClickIndex].getString("program").equals("H12")) {
								intent = new Intent(getContext(), OldNewsActivity.class);
							} else {
								intent = new Intent(
										getContext(),
										WagulListActivity2.class);
							}

							intent.putExtra("mbc.page_id", util
									.getProgramCode(an_article[nClickIndex]
											.getString("program")));
							intent.putExtra("articleid", an_article[nClickIndex]
									.getString("artid"));

							// Only this last branch stores the flag and the article id in
							// SaveArticleList's static fields before the activity starts.
							SaveArticleList.channelmetroflag = true;
							SaveArticleList.st_wagulArticle = an_article[nClickIndex].getString("artid");
						}

						// Reached by all three program branches; a blank program starts nothing.
						getContext().startActivity(intent);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Opaque white (alpha FF) for all sixteen titles, replacing whatever colour the layout gave
	 * them.
	 */
	private void setTitleTextColor() {
		int txt_color = 0xFFFFFFFF;
		txt_1.setTextColor(txt_color);
		
		txt_2.setTextColor(txt_color);
		txt_3.setTextColor(txt_color);
		txt_4.setTextColor(txt_color);
		txt_5.setTextColor(txt_color);
		txt_6.setTextColor(txt_color);
		txt_7.setTextColor(txt_color);
		txt_8.setTextColor(txt_color);
		txt_9.setTextColor(txt_color);
		txt_10.setTextColor(txt_color);
		txt_11.setTextColor(txt_color);
		txt_12.setTextColor(txt_color);
		txt_13.setTextColor(txt_color);
		txt_14.setTextColor(txt_color);
		txt_15.setTextColor(txt_color);
		txt_16.setTextColor(txt_color);
	}

	/**
	 * setLayout finds these public fields, so before it runs they are null and the call does
	 * nothing.
	 */
	public void setLineTopVisible(boolean isVisible) {
		if(layout_main_view04_line_top != null) {
			if(isVisible) {
				layout_main_view04_line_top.setVisibility(View.VISIBLE);
			} else {
				layout_main_view04_line_top.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Same rule as setLineTopVisible: it does nothing until setLayout has found the field. False
	 * uses GONE, so the line also gives up its space.
	 */
	public void setLineLeftVisible(boolean isVisible) {
		if(layout_main_view04_line_left != null) {
			if(isVisible) {
				layout_main_view04_line_left.setVisibility(View.VISIBLE);
			} else {
				layout_main_view04_line_left.setVisibility(View.GONE);
			}
		}
	}
}
