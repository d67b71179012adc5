/*
 * Shows up to 29 news articles as image-and-title tiles on a panel that its host activity moves
 * between, and turns taps on those tiles into article screens. setLayout must run first. It
 * inflates the layout, keeps a copy of the article array, fills slots 2 to 30 from array entries 0
 * to 28, hides slots with no usable entry, and sizes every view from util.pixelGab. After that,
 * onTouch reports each touch's down, move and up to the Main2Activity host. When another panel
 * (nCurrentTouchPanel other than 3) is current, it also passes synthetic copies of the down and
 * the up on to that panel. When this panel is current, an up that the host did not record as a
 * move is sent to onClickView. onClickView maps the touched view's id back to an article index and
 * starts an activity chosen by the article's program code.
 */
package com.drasato.news.hd.app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;
import com.drasato.news.hd.adapter.list.ImageUtil;
import com.drasato.news.hd.app.Main2Activity;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.channel.NewsAfterActivity;
import com.drasato.news.hd.app.channel.WagulListActivity2;
import com.drasato.news.hd.fragment.DrawableManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the touch listener for itself and for the image and title views of slots 2 to 30, so one
 * onTouch method handles every gesture on this panel. The touched view arrives as v.
 */
public class Main_View03 extends FrameLayout implements View.OnTouchListener {

	/**
	 * Host screen. onTouch reads its nCurrentTouchPanel, isTouchMove and f01, f02 and f04, and
	 * calls its onTouchDown, onTouchMove, onTouchUp and dispatchTouchEvent. That is why the
	 * constructor takes a Main2Activity and not a plain Context.
	 */
	private Main2Activity activity;

	/**
	 * Stays null until setLayout finds it in the inflated layout. setLineTopVisible checks for
	 * that null, but any other caller that reaches this public field must check too.
	 */
	public LinearLayout layout_main_view03_line_top;

	/**
	 * Container for the first tile. setLayout sets its size to one image size plus one margin in
	 * each direction.
	 */
	private LinearLayout layout_main_view03_1;
	/**
	 * Slot 1 is a header tile, sized differently and never filled from data. Slots 2 to 30 each
	 * pair one image with one title and show article index slot minus 2.
	 */
	private ImageView img_1;	private TextView txt_1;
	private ImageView img_2;	private TextView txt_2;
	private ImageView img_3;	private TextView txt_3;
	private ImageView img_4;	private TextView txt_4;
	private ImageView img_5;	private TextView txt_5;
	private ImageView img_6;	private TextView txt_6;
	private ImageView img_7;	private TextView txt_7;
	private ImageView img_8;	private TextView txt_8;
	private ImageView img_9;	private TextView txt_9;
	private ImageView img_10;	private TextView txt_10;
	private ImageView img_11;	private TextView txt_11;
	private ImageView img_12;	private TextView txt_12;
	private ImageView img_13;	private TextView txt_13;
	private ImageView img_14;	private TextView txt_14;
	private ImageView img_15;	private TextView txt_15;
	private ImageView img_16;	private TextView txt_16;
	private ImageView img_17;	private TextView txt_17;
	private ImageView img_18;	private TextView txt_18;
	private ImageView img_19;	private TextView txt_19;
	private ImageView img_20;	private TextView txt_20;
	private ImageView img_21;	private TextView txt_21;
	private ImageView img_22;	private TextView txt_22;
	private ImageView img_23;	private TextView txt_23;
	private ImageView img_24;	private TextView txt_24;
	private ImageView img_25;	private TextView txt_25;
	private ImageView img_26;	private TextView txt_26;
	private ImageView img_27;	private TextView txt_27;
	private ImageView img_28;	private TextView txt_28;
	private ImageView img_29;	private TextView txt_29;
	private ImageView img_30;	private TextView txt_30;

	/**
	 * The copy of the array from the most recent setLayout. onClickView indexes it with the tapped
	 * slot number minus 2. It is null until setLayout runs, so a click before then fails inside
	 * onClickView's catch.
	 */
	private JSONObject[] articles = null;
	/**
	 * Every image request in setLayout goes through this one instance, created once per panel in
	 * the constructor.
	 */
	private DrawableManager dm;
	private Utility util;
	/**
	 * Guards the synthetic down dispatch in onTouch. If dispatching through the activity brings
	 * the same event back into this listener, the nested call finds it true and does not dispatch
	 * again.
	 */
	private boolean isdown = false;

	/**
	 * Builds only the empty, transparent container. Tiles appear only after setLayout, so until
	 * then the panel has no children and no touch listener.
	 */
	public Main_View03(Main2Activity context) {
		super(context);
		activity = context;
		dm = new DrawableManager();
		// util supplies the pixelGab scale factor and the margin and program-code helpers used
		// later, so it must be set before setLayout runs.
		util = Utility.getInstance(context);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Removes the root added by a previous setLayout. setLayout adds a new root on every call and
	 * never removes the old one, so call this first when replacing the content.
	 */
	public void setClearLayout() {
		if(this.getChildCount() > 0){
			this.removeAllViews();
		}
	}

	/**
	 * array must not be null: clone() below would throw before the try block, after the new root
	 * has already been added. Entries may be null or short of keys; those slots are hidden. Each
	 * call also rebinds every view field to the newly inflated root.
	 */
	public void setLayout(JSONObject[] array) {

		// The layout is inflated with no parent and then attached through addView with
		// MATCH_PARENT in both directions. Inflating without a parent drops the XML root's own
		// layout_ attributes, so the explicit LayoutParams are what size the root.
		LinearLayout root = (LinearLayout) ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_view03, null);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// A shallow copy: replacing entries in the caller's array later does not change what
		// onClickView sees, but the JSONObjects themselves are shared.
		articles = array.clone();

		// Each id must exist in main_view03. A missing one leaves its field null, and the first
		// listener or size call on it would throw outside the try block.
		layout_main_view03_1 = (LinearLayout) root.findViewById(R.id.layout_main_view03_1);
		layout_main_view03_line_top = (LinearLayout) root.findViewById(R.id.layout_main_view03_line_top);
		img_1 = (ImageView) root.findViewById(R.id.img_main_view03_1);
		img_2 = (ImageView) root.findViewById(R.id.img_main_view03_2);
		img_3 = (ImageView) root.findViewById(R.id.img_main_view03_3);
		img_4 = (ImageView) root.findViewById(R.id.img_main_view03_4);
		img_5 = (ImageView) root.findViewById(R.id.img_main_view03_5);
		img_6 = (ImageView) root.findViewById(R.id.img_main_view03_6);
		img_7 = (ImageView) root.findViewById(R.id.img_main_view03_7);
		img_8 = (ImageView) root.findViewById(R.id.img_main_view03_8);
		img_9 = (ImageView) root.findViewById(R.id.img_main_view03_9);
		img_10 = (ImageView) root.findViewById(R.id.img_main_view03_10);
		img_11 = (ImageView) root.findViewById(R.id.img_main_view03_11);
		img_12 = (ImageView) root.findViewById(R.id.img_main_view03_12);
		img_13 = (ImageView) root.findViewById(R.id.img_main_view03_13);
		img_14 = (ImageView) root.findViewById(R.id.img_main_view03_14);
		img_15 = (ImageView) root.findViewById(R.id.img_main_view03_15);
		img_16 = (ImageView) root.findViewById(R.id.img_main_view03_16);
		img_17 = (ImageView) root.findViewById(R.id.img_main_view03_17);
		img_18 = (ImageView) root.findViewById(R.id.img_main_view03_18);
		img_19 = (ImageView) root.findViewById(R.id.img_main_view03_19);
		img_20 = (ImageView) root.findViewById(R.id.img_main_view03_20);
		img_21 = (ImageView) root.findViewById(R.id.img_main_view03_21);
		img_22 = (ImageView) root.findViewById(R.id.img_main_view03_22);
		img_23 = (ImageView) root.findViewById(R.id.img_main_view03_23);
		img_24 = (ImageView) root.findViewById(R.id.img_main_view03_24);
		img_25 = (ImageView) root.findViewById(R.id.img_main_view03_25);
		img_26 = (ImageView) root.findViewById(R.id.img_main_view03_26);
		img_27 = (ImageView) root.findViewById(R.id.img_main_view03_27);
		img_28 = (ImageView) root.findViewById(R.id.img_main_view03_28);
		img_29 = (ImageView) root.findViewById(R.id.img_main_view03_29);
		img_30 = (ImageView) root.findViewById(R.id.img_main_view03_30);
		txt_1 = (TextView) root.findViewById(R.id.txt_main_view03_1);
		txt_2 = (TextView) root.findViewById(R.id.txt_main_view03_2);
		txt_3 = (TextView) root.findViewById(R.id.txt_main_view03_3);
		txt_4 = (TextView) root.findViewById(R.id.txt_main_view03_4);
		txt_5 = (TextView) root.findViewById(R.id.txt_main_view03_5);
		txt_6 = (TextView) root.findViewById(R.id.txt_main_view03_6);
		txt_7 = (TextView) root.findViewById(R.id.txt_main_view03_7);
		txt_8 = (TextView) root.findViewById(R.id.txt_main_view03_8);
		txt_9 = (TextView) root.findViewById(R.id.txt_main_view03_9);
		txt_10 = (TextView) root.findViewById(R.id.txt_main_view03_10);
		txt_11 = (TextView) root.findViewById(R.id.txt_main_view03_11);
		txt_12 = (TextView) root.findViewById(R.id.txt_main_view03_12);
		txt_13 = (TextView) root.findViewById(R.id.txt_main_view03_13);
		txt_14 = (TextView) root.findViewById(R.id.txt_main_view03_14);
		txt_15 = (TextView) root.findViewById(R.id.txt_main_view03_15);
		txt_16 = (TextView) root.findViewById(R.id.txt_main_view03_16);
		txt_17 = (TextView) root.findViewById(R.id.txt_main_view03_17);
		txt_18 = (TextView) root.findViewById(R.id.txt_main_view03_18);
		txt_19 = (TextView) root.findViewById(R.id.txt_main_view03_19);
		txt_20 = (TextView) root.findViewById(R.id.txt_main_view03_20);
		txt_21 = (TextView) root.findViewById(R.id.txt_main_view03_21);
		txt_22 = (TextView) root.findViewById(R.id.txt_main_view03_22);
		txt_23 = (TextView) root.findViewById(R.id.txt_main_view03_23);
		txt_24 = (TextView) root.findViewById(R.id.txt_main_view03_24);
		txt_25 = (TextView) root.findViewById(R.id.txt_main_view03_25);
		txt_26 = (TextView) root.findViewById(R.id.txt_main_view03_26);
		txt_27 = (TextView) root.findViewById(R.id.txt_main_view03_27);
		txt_28 = (TextView) root.findViewById(R.id.txt_main_view03_28);
		txt_29 = (TextView) root.findViewById(R.id.txt_main_view03_29);
		txt_30 = (TextView) root.findViewById(R.id.txt_main_view03_30);

		// Catches gestures that start on this view or on children without their own listener, such
		// as slot 1. In that case onClickView receives this view, whose id matches no case.
		this.setOnTouchListener(this);

		// Slot 1 is deliberately left out, so only slots 2 to 30 report themselves as the touched
		// view.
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
		img_17.setOnTouchListener(this);
		img_18.setOnTouchListener(this);
		img_19.setOnTouchListener(this);
		img_20.setOnTouchListener(this);
		img_21.setOnTouchListener(this);
		img_22.setOnTouchListener(this);
		img_23.setOnTouchListener(this);
		img_24.setOnTouchListener(this);
		img_25.setOnTouchListener(this);
		img_26.setOnTouchListener(this);
		img_27.setOnTouchListener(this);
		img_28.setOnTouchListener(this);
		img_29.setOnTouchListener(this);
		img_30.setOnTouchListener(this);

		// The title of each slot shares the handler with its image, and onClickView maps both ids
		// to the same article index.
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
		txt_17.setOnTouchListener(this);
		txt_18.setOnTouchListener(this);
		txt_19.setOnTouchListener(this);
		txt_20.setOnTouchListener(this);
		txt_21.setOnTouchListener(this);
		txt_22.setOnTouchListener(this);
		txt_23.setOnTouchListener(this);
		txt_24.setOnTouchListener(this);
		txt_25.setOnTouchListener(this);
		txt_26.setOnTouchListener(this);
		txt_27.setOnTouchListener(this);
		txt_28.setOnTouchListener(this);
		txt_29.setOnTouchListener(this);
		txt_30.setOnTouchListener(this);


		// Every size is a base value times util.pixelGab divided by 100, cut to an int. With
		// pixelGab 100 they come out as the bases: header 85x13, tile image 158x89, title 158x25.
		// With pixelGab 150 the tile image is 237x133, because 89 * 1.5 = 133.5 is truncated.
		int img_title_width = (int) ( 85 * util.pixelGab / 100f);
		int img_title_height = (int) ( 13 * util.pixelGab / 100f);
		int img_width = (int) ( 158 * util.pixelGab / 100f);
		int img_height = (int) ( 89 * util.pixelGab / 100f);
		int txt_width = (int) ( 158 * util.pixelGab / 100f); // textview width
		int txt_height = (int) ( 25 * util.pixelGab / 100f); // textview height
		// Base used for the title text size. It is scaled by pixelGab here and scaled again when
		// passed to setTextSize below.
		int txt_point = (int) ( 10 * util.pixelGab / 100f);

		try {

			// Article index i fills slot i + 2, so array[0] goes to img_2/txt_2 and array[28] to
			// img_30/txt_30. Slot 1 is never filled from data, and entries past index 28 are
			// ignored. A short array or a null entry hides both views of its slot with GONE, which
			// also stops them receiving touches. An entry without "imgurl_l" or "title" hides its
			// slot the same way.
			if ( array.length > 0 && array[0] != null && array[0].has("imgurl_l") && array[0].has("title") ) {
				// The image is requested at 180 x 101 whatever the slot's display size.
				if (array[0].get("imgurl_l") != null && array[0].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[0].get("imgurl_l").toString(), 180, 101), img_2);
				}
				// The title is parsed as HTML, so markup and entities in it are rendered. The
				// title is set even when imgurl_l is empty, in which case the image view stays
				// visible with whatever the layout gives it.
				txt_2.setText(Html.fromHtml(array[0].get("title").toString()));
			}
			else{
				// An entry that fails any part of the outer check hides both views of its slot.
				// GONE also removes them from layout, so the remaining tiles close up.
				img_2.setVisibility(View.GONE);
				txt_2.setVisibility(View.GONE);
			}

			// Slots 3 to 30 repeat the slot 2 pattern with the array index one higher each time,
			// each guarded by array.length so a short array hides the remaining slots without
			// indexing past its end.
			if ( array.length > 1 && array[1] != null && array[1].has("imgurl_l") && array[1].has("title") ) {
				if (array[1].get("imgurl_l") != null && array[1].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[1].get("imgurl_l").toString(), 180, 101), img_3);
				}
				txt_3.setText(Html.fromHtml(array[1].get("title").toString()));
			}
			else{
				img_3.setVisibility(View.GONE);
				txt_3.setVisibility(View.GONE);
			}

			if ( array.length > 2 && array[2] != null && array[2].has("imgurl_l") && array[2].has("title") ) {
				if (array[2].get("imgurl_l") != null && array[2].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[2].get("imgurl_l").toString(), 180, 101), img_4);
				}
				txt_4.setText(Html.fromHtml(array[2].get("title").toString()));
			}
			else{
				img_4.setVisibility(View.GONE);
				txt_4.setVisibility(View.GONE);
			}

			if ( array.length > 3 && array[3] != null && array[3].has("imgurl_l") && array[3].has("title") ) {
				if (array[3].get("imgurl_l") != null && array[3].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[3].get("imgurl_l").toString(), 180, 101), img_5);
				}
				txt_5.setText(Html.fromHtml(array[3].get("title").toString()));
			}
			else{
				img_5.setVisibility(View.GONE);
				txt_5.setVisibility(View.GONE);
			}

			if ( array.length > 4 && array[4] != null && array[4].has("imgurl_l") && array[4].has("title") ) {
				if (array[4].get("imgurl_l") != null && array[4].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[4].get("imgurl_l").toString(), 180, 101), img_6);
				}
				txt_6.setText(Html.fromHtml(array[4].get("title").toString()));
			}
			else{
				img_6.setVisibility(View.GONE);
				txt_6.setVisibility(View.GONE);
			}

			if ( array.length > 5 && array[5] != null && array[5].has("imgurl_l") && array[5].has("title") ) {
				if (array[5].get("imgurl_l") != null && array[5].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[5].get("imgurl_l").toString(), 180, 101), img_7);
				}
				txt_7.setText(Html.fromHtml(array[5].get("title").toString()));
			}
			else{
				img_7.setVisibility(View.GONE);
				txt_7.setVisibility(View.GONE);
			}

			if ( array.length > 6 && array[6] != null && array[6].has("imgurl_l") && array[6].has("title") ) {
				if (array[6].get("imgurl_l") != null && array[6].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[6].get("imgurl_l").toString(), 180, 101), img_8);
				}
				txt_8.setText(Html.fromHtml(array[6].get("title").toString()));
			}
			else{
				img_8.setVisibility(View.GONE);
				txt_8.setVisibility(View.GONE);
			}

			if ( array.length > 7 && array[7] != null && array[7].has("imgurl_l") && array[7].has("title") ) {
				if (array[7].get("imgurl_l") != null && array[7].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[7].get("imgurl_l").toString(), 180, 101), img_9);
				}
				txt_9.setText(Html.fromHtml(array[7].get("title").toString()));
			}
			else{
				img_9.setVisibility(View.GONE);
				txt_9.setVisibility(View.GONE);
			}

			if ( array.length > 8 && array[8] != null && array[8].has("imgurl_l") && array[8].has("title") ) {
				if (array[8].get("imgurl_l") != null && array[8].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[8].get("imgurl_l").toString(), 180, 101), img_10);
				}
				txt_10.setText(Html.fromHtml(array[8].get("title").toString()));
			}
			else{
				img_10.setVisibility(View.GONE);
				txt_10.setVisibility(View.GONE);
			}

			if ( array.length > 9 && array[9] != null && array[9].has("imgurl_l") && array[9].has("title") ) {
				if (array[9].get("imgurl_l") != null && array[9].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[9].get("imgurl_l").toString(), 180, 101), img_11);
				}
				txt_11.setText(Html.fromHtml(array[9].get("title").toString()));
			}
			else{
				img_11.setVisibility(View.GONE);
				txt_11.setVisibility(View.GONE);
			}

			if ( array.length > 10 && array[10] != null && array[10].has("imgurl_l") && array[10].has("title") ) {
				if (array[10].get("imgurl_l") != null && array[10].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[10].get("imgurl_l").toString(), 180, 101), img_12);
				}
				txt_12.setText(Html.fromHtml(array[10].get("title").toString()));
			}
			else{
				img_12.setVisibility(View.GONE);
				txt_12.setVisibility(View.GONE);
			}

			if ( array.length > 11 && array[11] != null && array[11].has("imgurl_l") && array[11].has("title") ) {
				if (array[11].get("imgurl_l") != null && array[11].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[11].get("imgurl_l").toString(), 180, 101), img_13);
				}
				txt_13.setText(Html.fromHtml(array[11].get("title").toString()));
			}
			else{
				img_13.setVisibility(View.GONE);
				txt_13.setVisibility(View.GONE);
			}

			if ( array.length > 12 && array[12] != null && array[12].has("imgurl_l") && array[12].has("title") ) {
				if (array[12].get("imgurl_l") != null && array[12].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[12].get("imgurl_l").toString(), 180, 101), img_14);
				}
				txt_14.setText(Html.fromHtml(array[12].get("title").toString()));
			}
			else{
				img_14.setVisibility(View.GONE);
				txt_14.setVisibility(View.GONE);
			}

			if ( array.length > 13 && array[13] != null && array[13].has("imgurl_l") && array[13].has("title") ) {
				if (array[13].get("imgurl_l") != null && array[13].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[13].get("imgurl_l").toString(), 180, 101), img_15);
				}
				txt_15.setText(Html.fromHtml(array[13].get("title").toString()));
			}
			else{
				img_15.setVisibility(View.GONE);
				txt_15.setVisibility(View.GONE);
			}

			if ( array.length > 14 && array[14] != null && array[14].has("imgurl_l") && array[14].has("title") ) {
				if (array[14].get("imgurl_l") != null && array[14].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[14].get("imgurl_l").toString(), 180, 101), img_16);
				}
				txt_16.setText(Html.fromHtml(array[14].get("title").toString()));
			}
			else{
				img_16.setVisibility(View.GONE);
				txt_16.setVisibility(View.GONE);
			}

			if ( array.length > 15 && array[15] != null && array[15].has("imgurl_l") && array[15].has("title") ) {
				if (array[15].get("imgurl_l") != null && array[15].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[15].get("imgurl_l").toString(), 180, 101), img_17);
				}
				txt_17.setText(Html.fromHtml(array[15].get("title").toString()));
			}
			else{
				img_17.setVisibility(View.GONE);
				txt_17.setVisibility(View.GONE);
			}

			if ( array.length > 16 && array[16] != null && array[16].has("imgurl_l") && array[16].has("title") ) {
				if (array[16].get("imgurl_l") != null && array[16].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[16].get("imgurl_l").toString(), 180, 101), img_18);
				}
				txt_18.setText(Html.fromHtml(array[16].get("title").toString()));
			}
			else{
				img_18.setVisibility(View.GONE);
				txt_18.setVisibility(View.GONE);
			}

			if ( array.length > 17 && array[17] != null && array[17].has("imgurl_l") && array[17].has("title") ) {
				if (array[17].get("imgurl_l") != null && array[17].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[17].get("imgurl_l").toString(), 180, 101), img_19);
				}
				txt_19.setText(Html.fromHtml(array[17].get("title").toString()));
			}
			else{
				img_19.setVisibility(View.GONE);
				txt_19.setVisibility(View.GONE);
			}

			if ( array.length > 18 && array[18] != null && array[18].has("imgurl_l") && array[18].has("title") ) {
				if (array[18].get("imgurl_l") != null && array[18].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[18].get("imgurl_l").toString(), 180, 101), img_20);
				}
				txt_20.setText(Html.fromHtml(array[18].get("title").toString()));
			}
			else{
				img_20.setVisibility(View.GONE);
				txt_20.setVisibility(View.GONE);
			}

			if ( array.length > 19 && array[19] != null && array[19].has("imgurl_l") && array[19].has("title") ) {
				if (array[19].get("imgurl_l") != null && array[19].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[19].get("imgurl_l").toString(), 180, 101), img_21);
				}
				txt_21.setText(Html.fromHtml(array[19].get("title").toString()));
			}
			else{
				img_21.setVisibility(View.GONE);
				txt_21.setVisibility(View.GONE);
			}

			if ( array.length > 20 && array[20] != null && array[20].has("imgurl_l") && array[20].has("title") ) {
				if (array[20].get("imgurl_l") != null && array[20].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[20].get("imgurl_l").toString(), 180, 101), img_22);
				}
				txt_22.setText(Html.fromHtml(array[20].get("title").toString()));
			}
			else{
				img_22.setVisibility(View.GONE);
				txt_22.setVisibility(View.GONE);
			}

			if ( array.length > 21 && array[21] != null && array[21].has("imgurl_l") && array[21].has("title") ) {
				if (array[21].get("imgurl_l") != null && array[21].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[21].get("imgurl_l").toString(), 180, 101), img_23);
				}
				txt_23.setText(Html.fromHtml(array[21].get("title").toString()));
			}
			else{
				img_23.setVisibility(View.GONE);
				txt_23.setVisibility(View.GONE);
			}

			if ( array.length > 22 && array[22] != null && array[22].has("imgurl_l") && array[22].has("title") ) {
				if (array[22].get("imgurl_l") != null && array[22].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[22].get("imgurl_l").toString(), 180, 101), img_24);
				}
				txt_24.setText(Html.fromHtml(array[22].get("title").toString()));
			}
			else{
				img_24.setVisibility(View.GONE);
				txt_24.setVisibility(View.GONE);
			}

			if ( array.length > 23 && array[23] != null && array[23].has("imgurl_l") && array[23].has("title") ) {
				if (array[23].get("imgurl_l") != null && array[23].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[23].get("imgurl_l").toString(), 180, 101), img_25);
				}
				txt_25.setText(Html.fromHtml(array[23].get("title").toString()));
			}
			else{
				img_25.setVisibility(View.GONE);
				txt_25.setVisibility(View.GONE);
			}

			if ( array.length > 24 && array[24] != null && array[24].has("imgurl_l") && array[24].has("title") ) {
				if (array[24].get("imgurl_l") != null && array[24].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[24].get("imgurl_l").toString(), 180, 101), img_26);
				}
				txt_26.setText(Html.fromHtml(array[24].get("title").toString()));
			}
			else{
				img_26.setVisibility(View.GONE);
				txt_26.setVisibility(View.GONE);
			}

			if ( array.length > 25 && array[25] != null && array[25].has("imgurl_l") && array[25].has("title") ) {
				if (array[25].get("imgurl_l") != null && array[25].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[25].get("imgurl_l").toString(), 180, 101), img_27);
				}
				txt_27.setText(Html.fromHtml(array[25].get("title").toString()));
			}
			else{
				img_27.setVisibility(View.GONE);
				txt_27.setVisibility(View.GONE);
			}

			if ( array.length > 26 && array[26] != null && array[26].has("imgurl_l") && array[26].has("title") ) {
				if (array[26].get("imgurl_l") != null && array[26].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[26].get("imgurl_l").toString(), 180, 101), img_28);
				}
				txt_28.setText(Html.fromHtml(array[26].get("title").toString()));
			}
			else{
				img_28.setVisibility(View.GONE);
				txt_28.setVisibility(View.GONE);
			}

			if ( array.length > 27 && array[27] != null && array[27].has("imgurl_l") && array[27].has("title") ) {
				if (array[27].get("imgurl_l") != null && array[27].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[27].get("imgurl_l").toString(), 180, 101), img_29);
				}
				txt_29.setText(Html.fromHtml(array[27].get("title").toString()));
			}
			else{
				img_29.setVisibility(View.GONE);
				txt_29.setVisibility(View.GONE);
			}

			// Last mapped slot. Entries at index 29 and beyond are never read here, and
			// onClickView has no id that reaches them.
			if ( array.length > 28 && array[28] != null && array[28].has("imgurl_l") && array[28].has("title") ) {
				if (array[28].get("imgurl_l") != null && array[28].get("imgurl_l").toString().length() > 0) {
					dm.fetchDrawableOnThread(ImageUtil.getImageResize(array[28].get("imgurl_l").toString(), 180, 101), img_30);
				}
				txt_30.setText(Html.fromHtml(array[28].get("title").toString()));
			}
			else{
				img_30.setVisibility(View.GONE);
				txt_30.setVisibility(View.GONE);
			}

 		} catch (JSONException e) {
			// An exception stops filling at the slot where it happened, leaving later slots as
			// inflated. Because neither catch returns, the sizing and margin code below still runs
			// for all 30 slots.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		



		// The header image uses its own smaller size. With pixelGab 100 it is 85 pixels wide and
		// 13 high.
		img_1.getLayoutParams().width = img_title_width;
		img_1.getLayoutParams().height = img_title_height;
		// Sizes are written straight into the existing LayoutParams in pixels, for every slot
		// including ones hidden above. A hidden slot keeps these values if it is later made
		// visible.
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
		img_17.getLayoutParams().width = img_width;
		img_17.getLayoutParams().height = img_height;
		img_18.getLayoutParams().width = img_width;
		img_18.getLayoutParams().height = img_height;
		img_19.getLayoutParams().width = img_width;
		img_19.getLayoutParams().height = img_height;
		img_20.getLayoutParams().width = img_width;
		img_20.getLayoutParams().height = img_height;
		img_21.getLayoutParams().width = img_width;
		img_21.getLayoutParams().height = img_height;
		img_22.getLayoutParams().width = img_width;
		img_22.getLayoutParams().height = img_height;
		img_23.getLayoutParams().width = img_width;
		img_23.getLayoutParams().height = img_height;
		img_24.getLayoutParams().width = img_width;
		img_24.getLayoutParams().height = img_height;
		img_25.getLayoutParams().width = img_width;
		img_25.getLayoutParams().height = img_height;
		img_26.getLayoutParams().width = img_width;
		img_26.getLayoutParams().height = img_height;
		img_27.getLayoutParams().width = img_width;
		img_27.getLayoutParams().height = img_height;
		img_28.getLayoutParams().width = img_width;
		img_28.getLayoutParams().height = img_height;
		img_29.getLayoutParams().width = img_width;
		img_29.getLayoutParams().height = img_height;
		img_30.getLayoutParams().width = img_width;
		img_30.getLayoutParams().height = img_height;

		// setTextSize(float) takes scaled pixels, and pixelGab is applied twice. For example, with
		// pixelGab 150, txt_point is 15 and the size passed is 15 * 150 / 100 = 22.5. With
		// pixelGab 100 it stays at 10.
		txt_1.setTextSize(txt_point * util.pixelGab / 100f);			txt_1.getLayoutParams().width = txt_width;			txt_1.getLayoutParams().height = txt_height;
		txt_2.setTextSize(txt_point * util.pixelGab / 100f);			txt_2.getLayoutParams().width = txt_width;			txt_2.getLayoutParams().height = txt_height;
		txt_3.setTextSize(txt_point * util.pixelGab / 100f);			txt_3.getLayoutParams().width = txt_width;			txt_3.getLayoutParams().height = txt_height;
		txt_4.setTextSize(txt_point * util.pixelGab / 100f);			txt_4.getLayoutParams().width = txt_width;			txt_4.getLayoutParams().height = txt_height;
		txt_5.setTextSize(txt_point * util.pixelGab / 100f);			txt_5.getLayoutParams().width = txt_width;			txt_5.getLayoutParams().height = txt_height;
		txt_6.setTextSize(txt_point * util.pixelGab / 100f);			txt_6.getLayoutParams().width = txt_width;			txt_6.getLayoutParams().height = txt_height;
		txt_7.setTextSize(txt_point * util.pixelGab / 100f);			txt_7.getLayoutParams().width = txt_width;			txt_7.getLayoutParams().height = txt_height;
		txt_8.setTextSize(txt_point * util.pixelGab / 100f);			txt_8.getLayoutParams().width = txt_width;			txt_8.getLayoutParams().height = txt_height;
		txt_9.setTextSize(txt_point * util.pixelGab / 100f);			txt_9.getLayoutParams().width = txt_width;			txt_9.getLayoutParams().height = txt_height;
		txt_10.setTextSize(txt_point * util.pixelGab / 100f);			txt_10.getLayoutParams().width = txt_width;			txt_10.getLayoutParams().height = txt_height;
		txt_11.setTextSize(txt_point * util.pixelGab / 100f);			txt_11.getLayoutParams().width = txt_width;			txt_11.getLayoutParams().height = txt_height;
		txt_12.setTextSize(txt_point * util.pixelGab / 100f);			txt_12.getLayoutParams().width = txt_width;			txt_12.getLayoutParams().height = txt_height;
		txt_13.setTextSize(txt_point * util.pixelGab / 100f);			txt_13.getLayoutParams().width = txt_width;			txt_13.getLayoutParams().height = txt_height;
		txt_14.setTextSize(txt_point * util.pixelGab / 100f);			txt_14.getLayoutParams().width = txt_width;			txt_14.getLayoutParams().height = txt_height;
		txt_15.setTextSize(txt_point * util.pixelGab / 100f);			txt_15.getLayoutParams().width = txt_width;			txt_15.getLayoutParams().height = txt_height;
		txt_16.setTextSize(txt_point * util.pixelGab / 100f);			txt_16.getLayoutParams().width = txt_width;			txt_16.getLayoutParams().height = txt_height;
		txt_17.setTextSize(txt_point * util.pixelGab / 100f);			txt_17.getLayoutParams().width = txt_width;			txt_17.getLayoutParams().height = txt_height;
		txt_18.setTextSize(txt_point * util.pixelGab / 100f);			txt_18.getLayoutParams().width = txt_width;			txt_18.getLayoutParams().height = txt_height;
		txt_19.setTextSize(txt_point * util.pixelGab / 100f);			txt_19.getLayoutParams().width = txt_width;			txt_19.getLayoutParams().height = txt_height;
		txt_20.setTextSize(txt_point * util.pixelGab / 100f);			txt_20.getLayoutParams().width = txt_width;			txt_20.getLayoutParams().height = txt_height;
		txt_21.setTextSize(txt_point * util.pixelGab / 100f);			txt_21.getLayoutParams().width = txt_width;			txt_21.getLayoutParams().height = txt_height;
		txt_22.setTextSize(txt_point * util.pixelGab / 100f);			txt_22.getLayoutParams().width = txt_width;			txt_22.getLayoutParams().height = txt_height;
		txt_23.setTextSize(txt_point * util.pixelGab / 100f);			txt_23.getLayoutParams().width = txt_width;			txt_23.getLayoutParams().height = txt_height;
		txt_24.setTextSize(txt_point * util.pixelGab / 100f);			txt_24.getLayoutParams().width = txt_width;			txt_24.getLayoutParams().height = txt_height;
		txt_25.setTextSize(txt_point * util.pixelGab / 100f);			txt_25.getLayoutParams().width = txt_width;			txt_25.getLayoutParams().height = txt_height;
		txt_26.setTextSize(txt_point * util.pixelGab / 100f);			txt_26.getLayoutParams().width = txt_width;			txt_26.getLayoutParams().height = txt_height;
		txt_27.setTextSize(txt_point * util.pixelGab / 100f);			txt_27.getLayoutParams().width = txt_width;			txt_27.getLayoutParams().height = txt_height;
		txt_28.setTextSize(txt_point * util.pixelGab / 100f);			txt_28.getLayoutParams().width = txt_width;			txt_28.getLayoutParams().height = txt_height;
		txt_29.setTextSize(txt_point * util.pixelGab / 100f);			txt_29.getLayoutParams().width = txt_width;			txt_29.getLayoutParams().height = txt_height;
		txt_30.setTextSize(txt_point * util.pixelGab / 100f);			txt_30.getLayoutParams().width = txt_width;			txt_30.getLayoutParams().height = txt_height;
		
		// Runs after the text views are bound above. Calling it before setLayout would hit null
		// fields.
		setTitleTextColor();
		
		// One shared gap for both directions. With pixelGab 100 it is 11 pixels.
		int marginValueLeft = (int) (11 * util.pixelGab / 100f);
		int marginValueTop = (int) (11 * util.pixelGab / 100f);

		// With pixelGab 100 the first container is 158 + 11 = 169 wide and 89 + 11 = 100 high, so
		// one image plus one margin fits it exactly.
		layout_main_view03_1.getLayoutParams().width = img_width + marginValueLeft;
		layout_main_view03_1.getLayoutParams().height = img_height + marginValueTop;
		
		// The header image gets half of each margin, using integer division. With an 11 pixel
		// margin that is 5 pixels.
		util.setLinearLayoutMargin(img_1,marginValueLeft/2, marginValueTop/2, 0, 0);
		// Each tile image gets the full left and top values, followed by two zeros.
		util.setLinearLayoutMargin(img_2,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_3,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_4,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_5,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_6,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_7,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_8,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_9,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_10,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_11,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_12,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_13,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_14,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_15,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_16,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_17,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_18,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_19,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_20,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_21,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_22,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_23,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_24,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_25,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_26,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_27,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_28,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_29,marginValueLeft, marginValueTop, 0, 0);
		util.setLinearLayoutMargin(img_30,marginValueLeft, marginValueTop, 0, 0);

		// Top offset for the titles. With pixelGab 100 it is 75 pixels, compared with 11 for the
		// images.
		int marginValueTop1 = (int) (75 * util.pixelGab / 100f);

		// Every title, including the header's, gets the image left margin with the larger top
		// offset.
		util.setLinearLayoutMargin(txt_1,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_2,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_3,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_4,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_5,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_6,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_7,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_8,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_9,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_10,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_11,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_12,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_13,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_14,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_15,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_16,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_17,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_18,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_19,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_20,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_21,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_22,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_23,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_24,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_25,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_26,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_27,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_28,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_29,marginValueLeft, marginValueTop1, 0, 0);
		util.setLinearLayoutMargin(txt_30,marginValueLeft, marginValueTop1, 0, 0);

	}

	/**
	 * Returns true for down, move and up, so this view keeps receiving the rest of each gesture it
	 * starts. Any other action returns false, and the touched view's own handling then applies.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bResult = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN )
		{
			// The host is told about every down on this panel, whichever panel is current.
			activity.onTouchDown(event.getRawX(), event.getRawY(), true);

			// The copy is stamped with the current uptime for both its down time and its event
			// time, not the original event's times. It carries raw screen coordinates as its x and
			// y.
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			MotionEvent down_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());

			// The synthetic down reaches the activity only when panel 3 is not current, and only
			// once per gesture. isdown is set only while the down is dispatched, because the up
			// of that gesture goes to the other panel.
			if(activity.nCurrentTouchPanel != 3 && !isdown) {
				isdown = true;
				// The flag is cleared again as soon as dispatch returns, so it only blocks a
				// nested re-entry during this one dispatch.
				activity.dispatchTouchEvent(down_event);
				isdown = false;
			}
			
			bResult = true;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Moves are only reported to the host; no synthetic move is forwarded to another
			// panel.
			activity.onTouchMove(event.getRawX(), event.getRawY());
			
			bResult = true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Built the same way as the synthetic down: current uptime for both times and raw
			// coordinates.
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, event.getRawX(), event.getRawY(), event.getMetaState());

			// When another panel is current, the up goes to that panel and this panel runs no
			// click handling, so a tap here then opens no article.
			if(activity.nCurrentTouchPanel != 3)
			{
				// Panel numbers 1, 2 and 4 go to f01, f02 and f04. Any other number besides 3
				// sends the up nowhere.
				if(activity.nCurrentTouchPanel == 1) {
					activity.f01.dispatchTouchEvent(up_event);
				} else if(activity.nCurrentTouchPanel == 2){
					activity.f02.dispatchTouchEvent(up_event);
				} else if(activity.nCurrentTouchPanel == 3){
					activity.f03.dispatchTouchEvent(up_event);
				} else if(activity.nCurrentTouchPanel == 4){
					activity.f04.dispatchTouchEvent(up_event);
				}
			}
			else
			{
				// This panel is current. The host sees the up together with the view that was
				// touched.
				activity.onTouchUp(v, event.getRawX(), event.getRawY());

				// Only a gesture the host did not mark as a move counts as a tap. A drag across
				// tiles therefore opens nothing.
				if(!activity.isTouchMove)
					onClickView(v);
			}

			// Cleared on every up, so the next gesture starts with dispatch allowed.
			isdown = false;

			bResult = true;
		}

		return bResult;
	}
	
	/**
	 * Runs only for a tap on this panel while it is current. Every failure is caught at the end,
	 * so a bad entry opens nothing and leaves the screen unchanged.
	 */
	private void onClickView(View v) {

		try {

			// NewsActivity is the default target. setClass below swaps it for two program codes.
			Intent intent = new Intent(getContext(), NewsActivity.class);
			// -1 means no article: the header slot, or any view whose id is not listed, such as
			// this container.
			int nClickIndex = -1;

			// Slot n maps to article index n - 2. For example, a tap on txt_main_view03_5 gives
			// index 3, which opens articles[3], the entry whose title setLayout put into txt_5.
			switch(v.getId())
			{
				case R.id.img_main_view03_1: 	nClickIndex= -1; break; // title
				case R.id.txt_main_view03_1: 	nClickIndex= -1; break; // title
				case R.id.img_main_view03_2: 	nClickIndex= 0; break;
				case R.id.txt_main_view03_2: 	nClickIndex= 0; break;
				case R.id.img_main_view03_3: 	nClickIndex= 1; break;
				case R.id.txt_main_view03_3: 	nClickIndex= 1; break;
				case R.id.img_main_view03_4: 	nClickIndex= 2; break;
				case R.id.txt_main_view03_4: 	nClickIndex= 2; break;
				case R.id.img_main_view03_5: 	nClickIndex= 3; break;
				case R.id.txt_main_view03_5: 	nClickIndex= 3; break;
				case R.id.img_main_view03_6: 	nClickIndex= 4; break;
				case R.id.txt_main_view03_6: 	nClickIndex= 4; break;
				case R.id.img_main_view03_7: 	nClickIndex= 5; break;
				case R.id.txt_main_view03_7: 	nClickIndex= 5; break;
				case R.id.img_main_view03_8: 	nClickIndex= 6; break;
				case R.id.txt_main_view03_8: 	nClickIndex= 6; break;
				case R.id.img_main_view03_9: 	nClickIndex= 7; break;
				case R.id.txt_main_view03_9: 	nClickIndex= 7; break;
				case R.id.img_main_view03_10: 	nClickIndex= 8; break;
				case R.id.txt_main_view03_10: 	nClickIndex= 8; break;
				case R.id.img_main_view03_11: 	nClickIndex= 9; break;
				case R.id.txt_main_view03_11: 	nClickIndex= 9; break;
				case R.id.img_main_view03_12: 	nClickIndex= 10; break;
				case R.id.txt_main_view03_12: 	nClickIndex= 10; break;
				case R.id.img_main_view03_13: 	nClickIndex= 11; break;
				case R.id.txt_main_view03_13: 	nClickIndex= 11; break;
				case R.id.img_main_view03_14: 	nClickIndex= 12; break;
				case R.id.txt_main_view03_14: 	nClickIndex= 12; break;
				case R.id.img_main_view03_15: 	nClickIndex= 13; break;
				case R.id.txt_main_view03_15: 	nClickIndex= 13; break;
				case R.id.img_main_view03_16: 	nClickIndex= 14; break;
				case R.id.txt_main_view03_16: 	nClickIndex= 14; break;
				case R.id.img_main_view03_17: 	nClickIndex= 15; break;
				case R.id.txt_main_view03_17: 	nClickIndex= 15; break;
				case R.id.img_main_view03_18: 	nClickIndex= 16; break;
				case R.id.txt_main_view03_18: 	nClickIndex= 16; break;
				case R.id.img_main_view03_19: 	nClickIndex= 17; break;
				case R.id.txt_main_view03_19: 	nClickIndex= 17; break;
				case R.id.img_main_view03_20: 	nClickIndex= 18; break;
				case R.id.txt_main_view03_20: 	nClickIndex= 18; break;
				case R.id.img_main_view03_21: 	nClickIndex= 19; break;
				case R.id.txt_main_view03_21: 	nClickIndex= 19; break;
				case R.id.img_main_view03_22: 	nClickIndex= 20; break;
				case R.id.txt_main_view03_22: 	nClickIndex= 20; break;
				case R.id.img_main_view03_23: 	nClickIndex= 21; break;
				case R.id.txt_main_view03_23: 	nClickIndex= 21; break;
				case R.id.img_main_view03_24: 	nClickIndex= 22; break;
				case R.id.txt_main_view03_24: 	nClickIndex= 22; break;
				case R.id.img_main_view03_25: 	nClickIndex= 23; break;
				case R.id.txt_main_view03_25: 	nClickIndex= 23; break;
				case R.id.img_main_view03_26: 	nClickIndex= 24; break;
				case R.id.txt_main_view03_26: 	nClickIndex= 24; break;
				case R.id.img_main_view03_27: 	nClickIndex= 25; break;
				case R.id.txt_main_view03_27: 	nClickIndex= 25; break;
				case R.id.img_main_view03_28: 	nClickIndex= 26; break;
				case R.id.txt_main_view03_28: 	nClickIndex= 26; break;
				case R.id.img_main_view03_29: 	nClickIndex= 27; break;
				case R.id.txt_main_view03_29: 	nClickIndex= 27; break;
				case R.id.img_main_view03_30: 	nClickIndex= 28; break;
				case R.id.txt_main_view03_30: 	nClickIndex= 28; break;
			}

			// getString throws JSONException when "program" is missing, and the catch below ends
			// the click. A program that is blank after trimming opens nothing. Tapped slots always
			// have an entry, because slots past the array's end are hidden and receive no touches.
			if ( nClickIndex > -1 && intent != null
					&& articles[nClickIndex] != null
					&& articles[nClickIndex].getString("program") != null
					&& !articles[nClickIndex].getString("program").trim().equals("")) {

				// The program text is converted by util.getProgramCode before being passed on.
				// "artid" is read with getString, so a missing key throws here and the activity is
				// never started.
				intent.putExtra("mbc.page_id", util.getProgramCode(articles[nClickIndex].getString("program")));
				intent.putExtra("articleid", articles[nClickIndex].getString("artid"));

				// Code "H13" opens WagulListActivity2 and "H23" opens NewsAfterActivity. Every
				// other code keeps NewsActivity. Both choices receive the same two extras.
				if (util.getProgramCode(articles[nClickIndex].getString("program")).equals("H13")) {
					intent.setClass(getContext(), WagulListActivity2.class);
				} else if(util.getProgramCode(articles[nClickIndex].getString("program")).equals("H23")){
					intent.setClass(getContext(), NewsAfterActivity.class);
				}
				// Started from this view's context, which is the host activity passed to the
				// constructor.
				getContext().startActivity(intent);
			}
		}catch(Exception e){ e.printStackTrace();}
	}
	
	/**
	 * Needs the text view fields bound by setLayout. Every title, header included, gets the same
	 * color, applied after text sizes are set.
	 */
	private void setTitleTextColor() {
		
		// White text. Any background behind the titles comes from the layout, since this view
		// itself is transparent.
		int txt_color = Color.WHITE;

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
		txt_17.setTextColor(txt_color);
		txt_18.setTextColor(txt_color);
		txt_19.setTextColor(txt_color);
		txt_20.setTextColor(txt_color);
		txt_21.setTextColor(txt_color);
		txt_22.setTextColor(txt_color);
		txt_23.setTextColor(txt_color);
		txt_24.setTextColor(txt_color);
		txt_25.setTextColor(txt_color);
		txt_26.setTextColor(txt_color);
		txt_27.setTextColor(txt_color);
		txt_28.setTextColor(txt_color);
		txt_29.setTextColor(txt_color);
		txt_30.setTextColor(txt_color);
	}

	/**
	 * layout_main_view03_line_top is found by setLayout. Before that this method does nothing.
	 */
	public void setLineTopVisible (boolean isVisible) {
		// Before setLayout the field is null, so a call then is ignored and has no later effect.
		if (layout_main_view03_line_top != null) {
			if (isVisible) {
				layout_main_view03_line_top.setVisibility(VISIBLE);
			}
			else {
				// GONE rather than INVISIBLE, so the line takes no space when hidden.
				layout_main_view03_line_top.setVisibility(GONE);
			}
		}
	}

}
