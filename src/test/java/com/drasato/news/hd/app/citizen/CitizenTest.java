/*
 * Robolectric tests that drive the citizen screens: the home board, the notice board, the wagle
 * grid and its content screen, the like vote, and the mobilize report form with its terms and
 * identity checks. Most tests build an activity from the intent that a row of group 4 of the left
 * menu yields. They wait for the server's replies with waitFor and follow each started intent with
 * nextStarted into the next screen. State carries between screens through sServer's like counts
 * and stored reports, the local vote table, app preferences and SaveArticleList's static fields.
 */
package com.drasato.news.hd.app.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.parcel.Article;
import com.drasato.common.service.ReportUploadService;
import com.drasato.news.hd.AppTest;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.NewsActivity;
import com.drasato.news.hd.app.sns.TwitterLoginActivity;
import com.drasato.news.hd.widget.row.StoreRow;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

/**
 * Citizen home, notices, wagle and mobilize, each opened from its row in group 4 of the
 * left menu that every screen but the main one carries (the citizen info page serves as that screen).
 */
public class CitizenTest extends AppTest {

	/**
	 * Menu row 0 of group 4 must resolve to CitizenActivity. The home screen then fills its notice
	 * line, right title and best photo from the server reply. The photo counts as loaded only once
	 * it is a bitmap 640 pixels wide, so a placeholder drawable does not pass.
	 */
	@Test
	public void citizenHomeShowsWagleAndNotices() {
		Intent it = menu(menuScreen(), 4, 0);
		assertEquals(CitizenActivity.class.getName(), it.getComponent().getClassName());
		final CitizenActivity home = Robolectric.buildActivity(CitizenActivity.class, it).setup().get();
		final TextView notice = (TextView) home.findViewById(R.id.txtNotice);
		waitFor("notices", () -> notice.getText().toString().equals("시민 제보 이용 안내"));
		assertEquals("강변 자전거길 풍경", text(home, R.id.txtRightTitle));
		final ImageView photo = (ImageView) home.findViewById(R.id.imgLeftPhoto);
		waitFor("best photo", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 640);
		GridView grid = (GridView) home.findViewById(R.id.grdView);
		assertEquals(2, grid.getCount());

		// Grid position 1 opens the content screen at list index 3 of a four-article list, so grid
		// positions are not article indexes. The left title below opens index 0 of the same list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent content = nextStarted(home);
		assertEquals(WagulContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals(3, content.getIntExtra("mbc.selected_index", -1));
		assertEquals(4, content.getParcelableArrayListExtra("mbc.article_list").size());
		click(home.findViewById(R.id.txtLeftTitle));
		assertEquals(0, nextStarted(home).getIntExtra("mbc.selected_index", -1));
		click(notice);
		assertEquals(NoticeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		// Row 6 of the same group, opened from the home screen, leads to InfoActivity, which must
		// show the wagle description for that intent.
		Intent back = menu(home, 4, 6);
		Activity page = Robolectric.buildActivity(InfoActivity.class, back).setup().get();
		assertTrue(shows(page.getWindow().getDecorView(), app().getString(R.string.des_info_wagle)));
	}

	/** A reply holding the wagle page alone still fills the board. */
	@Test
	public void replyWithoutNoticePage() throws Exception {
		CitizenActivity home = Robolectric.buildActivity(CitizenActivity.class, new Intent(app(), CitizenActivity.class)).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.grdView);
		waitFor("the board", () -> grid.getCount() == 2);
		// The private mResHandler is read by reflection so its last reply can be replayed with
		// changes; renaming that field breaks this test.
		Field field = CitizenActivity.class.getDeclaredField("mResHandler");
		field.setAccessible(true);
		HttpResponseHandler handler = (HttpResponseHandler) field.get(home);
		// The reply is a JSON array of pages. Dropping the page at index 1 and the fourth article
		// of the first page, then replaying it, takes the board from 2 items to 1.
		ArrayNode pages = (ArrayNode) new ObjectMapper().readTree(handler.getResponseBody());
		pages.remove(1);
		((ArrayNode) pages.get(0).get("articles")).remove(3);
		// onSuccess is called directly on the test thread, so the grid count can be checked right
		// after without waiting.
		handler.onSuccess(pages.toString());
		assertEquals(1, grid.getCount());
	}

	/**
	 * Menu row 3 opens the notice board with three notices. The right fragment first shows the
	 * first notice. Tapping row 1 replaces that same pane's title and body, while its photo
	 * arrives later.
	 */
	@Test
	public void noticeBoardShowsTheTappedNotice() {
		NoticeActivity board = Robolectric.buildActivity(NoticeActivity.class, menu(menuScreen(), 4, 3)).setup().get();
		final ListView list = (ListView) board.findViewById(R.id.lstLeft);
		waitFor("notice list", () -> list.getCount() == 3);
		final View pane = board.getSupportFragmentManager().findFragmentById(R.id.frgRight).getView();
		assertTrue(shows(pane, "시민 제보 이용 안내"));
		// The icons are compared by the resource id each drawable was created from, through
		// icon(). The first row and the second row must carry different icons.
		idle(0);
		assertEquals(R.drawable.ic_notice_tell_s, icon(list.getChildAt(0)));
		assertEquals(R.drawable.ic_notice_exclam_s, icon(list.getChildAt(1)));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(shows(pane, "3월 우수 제보 선정 결과"));
		assertTrue(shows(pane, "3월 우수 제보로 다섯 편을 선정했습니다. 참여해 주신 모든 분께 감사드립니다."));
		waitFor("notice photo", () -> pane.findViewById(R.id.imgPhoto).isShown());
	}

	/**
	 * Menu row 1 gives a four-column grid of four items. Item 1 carries page id R01 to
	 * WagulContentActivity, whose pane shows the item's title and a 640-pixel-wide photo.
	 */
	@Test
	public void wagleGridOpensTheTappedItem() {
		WagulListActivity list = Robolectric.buildActivity(WagulListActivity.class, menu(menuScreen(), 4, 1)).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.grdView);
		waitFor("wagle grid", () -> grid.getCount() == 4);
		assertEquals(4, grid.getNumColumns());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent it = nextStarted(list);
		assertEquals("R01", it.getStringExtra("mbc.page_id"));
		ActivityController<WagulContentActivity> c = Robolectric.buildActivity(WagulContentActivity.class, it).setup();
		View pane = c.get().getSupportFragmentManager().findFragmentById(R.id.frgWagulContent).getView();
		assertTrue(shows(pane, "강변 자전거길 풍경"));
		final ImageView wphoto = (ImageView) pane.findViewById(R.id.imgPhoto);
		waitFor("wagle photo", () -> ((BitmapDrawable) wphoto.getDrawable()).getBitmap().getWidth() == 640);
		// the list brings the open content screen to the front with another item
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		// newIntent hands the second tap's intent to the content activity that already exists
		// instead of building another. The pane taken from the first setup must then show the
		// newly tapped item.
		c.newIntent(nextStarted(list));
		assertTrue(shows(pane, "새벽 수산시장"));

		// This time the menu is opened from the list screen itself. Row 4 gives a grid of five
		// videos, and its item 2 goes to NewsActivity with page R04 and index 2 rather than to the
		// wagle content screen.
		WagulListActivity full = Robolectric.buildActivity(WagulListActivity.class, menu(list, 4, 4)).setup().get();
		final GridView videos = (GridView) full.findViewById(R.id.grdView);
		waitFor("full video grid", () -> videos.getCount() == 5);
		videos.performItemClick(videos.getChildAt(2), 2, 2);
		Intent news = nextStarted(full);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("R04", news.getStringExtra("mbc.page_id"));
		assertEquals(2, news.getIntExtra("mbc.selected_index", -1));
		NewsActivity video = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		final View article = video.getSupportFragmentManager().findFragmentById(R.id.frgRight).getView();
		waitFor("chosen video article", () -> shows(article, "영상: 첫눈 내린 도심"));
	}

	/**
	 * The like button on a wagle item is tracked in two places, the local DBAdapter vote table and
	 * sServer's count. The first tap sets both to voted. The second tap only asks, and the
	 * positive answer withdraws both.
	 */
	@Test
	public void likeIsCountedOncePerArticle() {
		WagulListActivity list = Robolectric.buildActivity(WagulListActivity.class, menu(menuScreen(), 4, 2)).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.grdView);
		waitFor("wagle grid", () -> grid.getCount() == 4);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent it = nextStarted(list);
		WagulContentActivity content = Robolectric.buildActivity(WagulContentActivity.class, it).setup().get();
		final View like = content.findViewById(R.id.btnLike);
		DBAdapter db = new DBAdapter(content);

		click(like);
		waitFor("like recorded", () -> like.isSelected());
		assertEquals(app().getString(R.string.inf_like_vote_success), ShadowToast.getTextOfLatestToast());
		assertTrue(db.isAlreadyVotedArticle("r02-1"));
		assertEquals(1, sServer.getLikes("r02-1"));

		// The second tap shows the already-voted dialog. After idle(500) the server count is still
		// 1, so the tap alone sends nothing. Only the dialog's positive button withdraws the vote,
		// bringing the count to 0.
		click(like);
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.inf_like_vote_already), shadowOf(again).getMessage().toString());
		idle(500);
		assertEquals(1, sServer.getLikes("r02-1"));
		click(again.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("like removed", () -> !like.isSelected());
		assertEquals(app().getString(R.string.inf_like_vote_unsuccess), ShadowToast.getTextOfLatestToast());
		assertFalse(db.isAlreadyVotedArticle("r02-1"));
		assertEquals(0, sServer.getLikes("r02-1"));

		// an item the server no longer has: the poll fails with a reply body
		ArrayList<Article> gone = it.getParcelableArrayListExtra("mbc.article_list");
		// The Article inside the list is changed and the list put back into the intent, so a new
		// content screen opens on an id the server does not know. The vote must then fail with a
		// toast and leave no local record.
		gone.get(0).artid = "r02-gone";
		it.putParcelableArrayListExtra("mbc.article_list", gone);
		content = Robolectric.buildActivity(WagulContentActivity.class, it).setup().get();
		click(content.findViewById(R.id.btnLike));
		waitFor("fail message", () -> app().getString(R.string.inf_like_vote_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(db.isAlreadyVotedArticle("r02-gone"));
	}

	/**
	 * The mobilize form is a ViewPager. The ticked agreement box moves it from page 0 to page 1. A
	 * camera photo, a phone number and the text are then sent as one report.
	 */
	@Test
	public void mobilizeSendsTheReport() throws Exception {
		MobilizeActivity form = Robolectric.buildActivity(MobilizeActivity.class, mobilize()).setup().get();
		((CheckBox) form.findViewById(R.id.ckbAgree)).setChecked(true);
		click(form.findViewById(R.id.btnNext));
		assertEquals(1, ((ViewPager) form.findViewById(R.id.layPager)).getCurrentItem());

		// the camera app writes the photo where it was asked to
		click(form.findViewById(R.id.btnCamera));
		// The dialog's positive button starts the camera intent. The test writes a 320×240 JPEG at
		// the EXTRA_OUTPUT path before delivering RESULT_OK, because the form loads the photo from
		// that file once the result arrives.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Intent camera = nextStarted(form);
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) form.findViewById(R.id.imgPhotoSelected)).getDrawable());

		((EditText) form.findViewById(R.id.edtPhone)).setText("01098765432");
		((EditText) form.findViewById(R.id.edtReportContent)).setText("시청 앞 눈 치우는 모습");
		click(form.findViewById(R.id.btnSend));
		final ListView list = (ListView) form.findViewById(R.id.lstLeft);
		// After Send the report appears as one StoreRow in the left list. The server has it under
		// that row's report id with type RT00003 and the entered phone number, the row's send
		// status is 1, and ReportUploadService has been started.
		waitFor("report row", () -> list.getCount() == 1);
		idle(0);
		StoreRow row = (StoreRow) list.getChildAt(0);
		JsonNode sent = sServer.getReport(row.getReportId());
		assertEquals("RT00003", sent.get("reportType").asText());
		assertEquals("01098765432", sent.get("userNumber").asText());
		assertEquals(1, row.getSendStatus());
		assertEquals(ReportUploadService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// A long press on the row opens a menu whose item 0 removes the row, leaving the list
		// empty.
		row.performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);
		idle(0);
		assertEquals(0, list.getCount());
	}

	/**
	 * Next with the box unticked shows the msg_agreement toast and stays on page 0. Once ticked it
	 * moves to page 1. A second activity built from the same intent starts at page 1, so the
	 * agreement outlives the activity.
	 */
	@Test
	public void termsGateNeedsTheTickedBox() {
		Intent it = mobilize();
		MobilizeActivity terms = Robolectric.buildActivity(MobilizeActivity.class, it).setup().get();
		ViewPager pager = (ViewPager) terms.findViewById(R.id.layPager);
		click(terms.findViewById(R.id.btnNext));
		assertEquals(app().getString(R.string.msg_agreement), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getCurrentItem());
		((CheckBox) terms.findViewById(R.id.ckbAgree)).setChecked(true);
		click(terms.findViewById(R.id.btnNext));
		assertEquals(1, pager.getCurrentItem());
		// agreed once, the form opens at once
		MobilizeActivity again = Robolectric.buildActivity(MobilizeActivity.class, it).setup().get();
		assertEquals(1, ((ViewPager) again.findViewById(R.id.layPager)).getCurrentItem());
	}

	@Test
	public void identityIsAPhoneOfOneToTwelveDigitsOrAnSnsAccount() {
		// Setting report_agree first lets the form open past the terms page.
		app().saveApplicationPreference("report_agree", true);
		MobilizeActivity form = Robolectric.buildActivity(MobilizeActivity.class, mobilize()).setup().get();
		EditText phone = (EditText) form.findViewById(R.id.edtPhone);
		String[] refused = { "", "010-1234-567" };
		int[] messages = { R.string.input_phone_empty, R.string.input_phone_invalid };
		// Each refused input pairs with its message by index: an empty box gets input_phone_empty
		// and a dashed number gets input_phone_invalid. The user_phone preference must stay empty
		// after each.
		for (int i = 0; i < refused.length; i++) {
			phone.setText(refused[i]);
			click(form.findViewById(R.id.btnSend));
			assertEquals(refused[i], app().getString(messages[i]), ShadowToast.getTextOfLatestToast());
			assertEquals("", app().getApplicationPreference("user_phone"));
		}
		// the box takes 12 digits at most, and 12 pass
		phone.setText("0101234567890");
		// The box keeps at most 12 characters: the 13 typed digits become "010123456789". That
		// value passes and is saved as user_phone.
		assertEquals("010123456789", phone.getText().toString());
		click(form.findViewById(R.id.btnSend));
		assertEquals("010123456789", app().getApplicationPreference("user_phone"));
		// This waits until a dialog exists and is no longer showing, meaning the transfer
		// request's reply has come back.
		waitFor("transfer reply", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		// Without a stored token, the Twitter button starts TwitterLoginActivity with type 0. Once
		// a token and a screen name are in the preferences, the same button sets SaveArticleList's
		// auth type and id instead.
		form.findViewById(R.id.btnSNS).performClick();
		assertTrue(form.findViewById(R.id.laySNS).isShown());
		click(form.findViewById(R.id.btnTwitter));
		Intent login = nextStarted(form);
		assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("mbc.type", -1));
		app().saveApplicationPreference("iwindy.twitter_auth_token", "token-1");
		app().saveApplicationPreference("user_screen_name", "@citizen_kim");
		click(form.findViewById(R.id.btnTwitter));
		assertEquals(MobilizeActivity.AUTH_SNS_TWITTER, SaveArticleList.mAuthType);
		assertEquals("@citizen_kim", SaveArticleList.mAuthID);
	}

	/** The mobilize screen as its intro opens it from the menu. */
	private static Intent mobilize() {
		MobilizeStartActivity start = Robolectric.buildActivity(MobilizeStartActivity.class, menu(menuScreen(), 4, 5)).setup().get();
		// Tapping wdgInfoAuth must finish the intro. The intent it starts is the one used to build
		// MobilizeActivity.
		click(start.findViewById(R.id.wdgInfoAuth));
		assertTrue(start.isFinishing());
		return nextStarted(start);
	}

	private static int icon(View row) {
		// This is the resource id the row's imgIcon drawable was created from, as Robolectric's
		// drawable shadow records it.
		return shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This is a depth-first search for a TextView whose whole text equals the given string. A
	 * match that is not shown yields false for that branch only, so the search goes on among its
	 * siblings and the result is true when any match is shown.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	private static Activity menuScreen() {
		// This is an InfoActivity built without extras, used as the screen whose left menu yields
		// the intents above.
		return Robolectric.buildActivity(InfoActivity.class).setup().get();
	}
}
