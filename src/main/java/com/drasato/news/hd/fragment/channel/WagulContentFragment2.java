package com.drasato.news.hd.fragment.channel;

import com.drasato.news.hd.R;
import com.drasato.news.hd.fragment.ArticleFragment;

/**
 * 채널 사진/영상 게시물 상세 (WagulContentActivity2 의 오른쪽 영역).
 * The article pane of ArticleFragment with the photo first (f_wagul_content2, same view ids).
 */
public class WagulContentFragment2 extends ArticleFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.f_wagul_content2;
	}
}
