/*
 * Shows one numbered report-type box, with a number, a title, a description, an icon and a
 * background chosen from five fixed types. The constructor makes the layout vertical, inflates
 * w_part_report_type_box, caches the child views and then applies the first ReportBox attribute
 * through setBoxIndex. setBoxIndex resolves its strings through the stored Context and routes them
 * through setTitle and setDescript.
 */
package com.drasato.news.hd.widget.part;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.news.hd.R;

import org.apache.commons.lang.StringUtils;

public class ReportTypeBoxPart extends LinearLayout {

	/**
	 * These are the values accepted by setBoxIndex and by the ReportBox attribute at index 0.
	 */
	public static final int TYPE_CAMERA = 1;
	public static final int TYPE_EMAIL = 2;
	public static final int TYPE_ALBUM = 3;
	public static final int TYPE_STORE = 4;
	public static final int TYPE_INFO = 5;

	private TextView mTitleText, mDescriptText, mNumberText;
	private ImageView mIconImage;

	/**
	 * This is kept so that setBoxIndex can resolve string resources.
	 */
	private Context mContext;

	public ReportTypeBoxPart(Context context) {
		this(context, null);
	}

	public ReportTypeBoxPart(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.w_part_report_type_box, this, true);

		// The views must be cached before setBoxIndex writes to them below.
		initContentView();

		final TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.ReportBox);

		// A missing attribute, or a null AttributeSet, falls back to TYPE_CAMERA, box 1.
		setBoxIndex(a.getInteger(0, TYPE_CAMERA));
		a.recycle();

	}

	/**
	 * For example, setBoxIndex(TYPE_ALBUM), which is 3, shows "3", the album title and
	 * description, bg_report_3 and ic_report_3. Any value outside 1 to 5 matches no case and
	 * leaves the box unchanged. This method never touches the icon's visibility, unlike setIcon.
	 */
	public void setBoxIndex(int index) {
		switch (index) {
		case TYPE_CAMERA:
			mNumberText.setText("1");
			// Because setTitle and setDescript skip empty strings, an empty string resource would
			// keep the previous text.
			setTitle(mContext.getString(R.string.lbl_rpt_photo));
			setDescript(mContext.getString(R.string.lbl_rpt_photo_descript));
			setBackgroundResource(R.drawable.bg_report_1);
			mIconImage.setImageResource(R.drawable.ic_report_1);
			invalidate();
			break;
		case TYPE_EMAIL:
			mNumberText.setText("2");
			setTitle(mContext.getString(R.string.lbl_rpt_email));
			setDescript(mContext.getString(R.string.lbl_rpt_email_descript));
			setBackgroundResource(R.drawable.bg_report_2);
			mIconImage.setImageResource(R.drawable.ic_report_2);

			break;
		case TYPE_ALBUM:
			mNumberText.setText("3");
			setTitle(mContext.getString(R.string.lbl_rpt_album));
			setDescript(mContext.getString(R.string.lbl_rpt_album_descript));
			setBackgroundResource(R.drawable.bg_report_3);
			mIconImage.setImageResource(R.drawable.ic_report_3);
			break;

		case TYPE_STORE:
			mNumberText.setText("4");
			setTitle(mContext.getString(R.string.lbl_rpt_store));
			setDescript(mContext.getString(R.string.lbl_rpt_store_descript));
			setBackgroundResource(R.drawable.bg_report_4);
			mIconImage.setImageResource(R.drawable.ic_report_4);
			break;
		case TYPE_INFO:
			mNumberText.setText("5");
			setTitle(mContext.getString(R.string.lbl_rpt_info));
			setDescript(mContext.getString(R.string.lbl_rpt_info_descript));
			setBackgroundResource(R.drawable.bg_report_5);
			mIconImage.setImageResource(R.drawable.ic_report_5);
			break;
		}
	}

	public void setIcon(int resId) {
		// Ids below 1 are skipped; a valid id also makes the icon visible.
		if (resId >= 1) {
			mIconImage.setVisibility(View.VISIBLE);
			mIconImage.setImageResource(resId);
		}
	}

	public void setTitle(String title) {
		if (!StringUtils.isEmpty(title)) {
			mTitleText.setText(title);
		}
	}

	public void setDescript(String descript) {
		// The description becomes visible only when it has non-empty text.
		if (!StringUtils.isEmpty(descript)) {
			mDescriptText.setVisibility(View.VISIBLE);
			mDescriptText.setText(descript);
		}
	}

	private final void initContentView() {
		mNumberText = (TextView) findViewById(R.id.txtNumber);
		mTitleText = (TextView) findViewById(R.id.txtTitle);
		mDescriptText = (TextView) findViewById(R.id.txtDescript);
		mIconImage = (ImageView) findViewById(R.id.imgIcon);
	}
}
