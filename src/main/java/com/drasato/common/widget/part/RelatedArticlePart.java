package com.drasato.common.widget.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.common.R;

import org.apache.commons.lang.StringUtils;

/**
 * 관련기사 영역 레이어 클래스
 *
 */
public class RelatedArticlePart extends LinearLayout {

	private String mArticleId;
	private TextView mTitle; // 제목 텍스트 뷰
	
	public RelatedArticlePart(Context context) {
		this(context, null);
	}
	
	public RelatedArticlePart(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater li = LayoutInflater.from(context);
		// Attaching to this view makes the inflated layout its children, so txtTitle can be found
		// right after.
		li.inflate(R.layout.w_relative_article, this, true);
		
		mTitle = (TextView) findViewById(R.id.txtTitle);
	}
	
	/**
	 * 레이어 타이틀을 설정한다.
	 * @param title 설정할 타이틀
	 */
	public void setTitle(String title) {
		// A null or empty title is ignored and the previous text stays.
		if(!StringUtils.isEmpty(title)) mTitle.setText(title);
	}
	
	/**
	 * 관련기사의 id를 멤버변수로 설정한다.
	 * @param aid 설정할 기사 ID
	 */
	public void setArticleId(String aid) {
		// A null or empty id is ignored, so getArticleId returns null until a non-empty id has
		// been set.
		if(!StringUtils.isEmpty(aid)) mArticleId = aid;
	}
	
	/**
	 * 관련기사의 ID를 리턴한다.
	 * @return 관련기사 ID
	 */
	public String getArticleId() {
		return mArticleId;
	}
}
