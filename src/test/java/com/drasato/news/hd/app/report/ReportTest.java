/*
 * Robolectric tests for the citizen report path: the report forms, the agreement step, saving a
 * row in the local reports table and starting ReportUploadService with START_AUTO_CHECK set to
 * "yes". They then check that the service uploads each file into sServer's FTP home and moves the
 * row's status. The helpers read the newest row by raw SQL and column index. Here index 1 is the
 * report id used in file names, 10 is the status ("1" waiting, "2" sent, "-1" refused in the
 * store's labels) and 12 is the file type code. Uploaded files are named reportId_phone_n.ext.
 */
package com.drasato.news.hd.app.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alririo.http.RequestParams;
import com.drasato.common.SaveArticleList;
import com.drasato.common.db.DBAdapter;
import com.drasato.common.db.DBHelper;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.common.net.JsonHelper;
import com.drasato.common.service.ReportUploadService;
import com.drasato.news.hd.AppTest;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.Main2Activity;

/** The citizen report and the report store, with the stand-in upload host and its FTP server. */
public class ReportTest extends AppTest {
	private static final String PHONE = "0101234567";

	@Test
	public void cameraReportFromNavigationBarIsUploadedAndRegistered() throws Exception {
		// The navigation bar leads to the report start screen and then to its info screen. That
		// screen must list its five boxes with their numbers and titles in this order before the
		// camera box is used.
		Activity start = startFromNavigationBar();
		click(start.findViewById(R.id.wdgInfo));
		Activity info = Robolectric.buildActivity(InfoActivity.class, nextStarted(start)).setup().get();
		List<String> boxes = new ArrayList<String>();
		for (int box : new int[] { R.id.wdgCamera, R.id.wdgEmail, R.id.wdgAlbum, R.id.wdgStore, R.id.wdgInfo }) {
			boxes.add(text(info.findViewById(box), R.id.txtNumber) + " " + text(info.findViewById(box), R.id.txtTitle));
		}
		assertEquals(Arrays.asList("1 사진·영상 촬영", "2 이메일 제보", "3 앨범에서 선택", "4 제보 보관함", "5 제보 안내"), boxes);
		click(info.findViewById(R.id.wdgCamera));
		SendActivity send = Robolectric.buildActivity(SendActivity.class, nextStarted(info)).setup().get();

		// 사진촬영; the camera app writes the photo where it is asked to and returns
		click(send.findViewById(R.id.btnTakePhoto));
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] bytes = jpeg(photo);
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The size line is the photo's byte count divided by 1024, shown with the pattern
		// "#####.#". For example, 30000 bytes gives "29.3 KB".
		assertEquals("크기: " + new DecimalFormat("#####.#").format(bytes.length / 1024.0) + " KB", text(send, R.id.txtInfo));
		((EditText) send.findViewById(R.id.edtTitle)).setText("Flood");
		((EditText) send.findViewById(R.id.edtContent)).setText("It's rising");

		// the first Send asks for name, phone and consent; the photo stays for the next Send
		click(send.findViewById(R.id.btnSend));
		Activity agree = Robolectric.buildActivity(AgreementActivity.class, nextStarted(send)).setup().get();
		((EditText) agree.findViewById(R.id.edtName)).setText("Hong Gildong");
		((EditText) agree.findViewById(R.id.edtPhone)).setText(PHONE);
		click(agree.findViewById(R.id.btnSend));
		assertTrue(agree.isFinishing());

		// The second Send, back on the form, saves the row and starts the upload service. The row
		// holds title, content, name, phone, status "1" and file type FT00003 for a photo.
		Intent service = send(send);
		assertTrue(send.isFinishing());
		String[] row = row();
		assertEquals(Arrays.asList("Flood", "It's rising", "Hong Gildong", PHONE, "1", "FT00003"),
				Arrays.asList(row[3], row[4], row[6], row[7], row[10], row[12]));

		// The service is run by hand with the intent Send produced. It must take the row to status
		// "2", leave byte-identical photo content on the FTP host, set column 16 to "100" and post
		// the upload-end notification.
		Robolectric.buildService(ReportUploadService.class, service).create().startCommand(0, 1);
		waitFor("report sent", () -> "2".equals(row()[10]));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sServer.getFtpHome(), row[1] + "_" + PHONE + "_1.jpg").toPath()));
		assertEquals("100", row()[16]);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("end notification", () -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> app().getString(com.drasato.common.R.string.notify_upload_end).equals(String.valueOf(n.tickerText))));
	}

	@Test
	public void albumVideoIsStoredAsVideoAndUploaded() throws Exception {
		// Stored name, phone and agreement let Send save at once, with no agreement screen.
		agreed();
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
		video.getParentFile().mkdirs();
		byte[] bytes = write(video, 30000);
		// sPath is set before the provider is registered under MediaStore.AUTHORITY. The gallery's
		// content URI then resolves to the video written here.
		MediaProvider.sPath = video.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

		Activity start = startFromNavigationBar();
		click(start.findViewById(R.id.wdgAlbum));
		Activity album = Robolectric.buildActivity(SendAlbumActivity.class, nextStarted(start)).setup().get();
		// 동영상앨범; the gallery returns the picked video's media store entry
		click(album.findViewById(R.id.btnAlbum));
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals("video/*", pick.intent.getType());
		Uri picked = Uri.parse("content://media/external/video/media/7");
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// 30000 bytes / 1024 = 29.296875, shown as "29.3 KB".
		assertEquals("크기: 29.3 KB", text(album, R.id.txtInfo));

		Intent service = send(album);
		// A video is stored with file type FT00001, where a photo gets FT00003. It is uploaded
		// with an .mp4 name.
		assertEquals("FT00001", row()[12]);
		Robolectric.buildService(ReportUploadService.class, service).create().startCommand(0, 1);
		waitFor("report sent", () -> "2".equals(row()[10]));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sServer.getFtpHome(), row()[1] + "_" + PHONE + "_1.mp4").toPath()));
	}

	@Test
	public void storeListsStatusesDeletesAndSendsDraftAgain() throws Exception {
		agreed();
		DBAdapter db = new DBAdapter(app());
		// Three earlier reports are seeded with statuses "2", "-1" and "1", paths to no file and
		// FTP port 0. Only the store's listing of them is checked.
		db.executeReport(report("41", "sent earlier", "2", "/none/a.jpg", 0));
		db.executeReport(report("42", "refused earlier", "-1", "/none/b.jpg", 0));
		db.executeReport(report("43", "still waiting", "1", "/none/c.jpg", 0));

		// a draft: photo taken, then Save opens the store
		Activity start = startFromNavigationBar();
		click(start.findViewById(R.id.wdgCamera));
		SendActivity send = Robolectric.buildActivity(SendActivity.class, nextStarted(start)).setup().get();
		click(send.findViewById(R.id.btnTakePhoto));
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		byte[] bytes = jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
		((EditText) send.findViewById(R.id.edtTitle)).setText("Road works");
		((EditText) send.findViewById(R.id.edtContent)).setText("draft text");
		click(send.findViewById(R.id.btnSave));
		Activity store = Robolectric.buildActivity(StoreActivity.class, nextStarted(send)).setup().get();

		// The store counts the three seeded rows plus the draft saved by Save, which makes 4. It
		// lists them newest first, each with its status label.
		assertEquals("보관함 (4건)", text(store, R.id.txtNumbArticle));
		ListView list = (ListView) store.findViewById(R.id.lstStore);
		assertEquals(Arrays.asList("draft text 저장됨", "still waiting 전송 대기", "refused earlier 전송 실패",
				"sent earlier 전송 완료"), rows(list));

		// long press on the waiting report, 삭제
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("보관함 (3건)", text(store, R.id.txtNumbArticle));
		assertEquals(Arrays.asList("draft text 저장됨", "refused earlier 전송 실패", "sent earlier 전송 완료"), rows(list));

		// the draft opens again in the form and is sent
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		SendActivity again = Robolectric.buildActivity(SendActivity.class, nextStarted(store)).setup().get();
		assertEquals("Road works", ((EditText) again.findViewById(R.id.edtTitle)).getText().toString());
		Intent service = send(again);
		Robolectric.buildService(ReportUploadService.class, service).create().startCommand(0, 1);
		waitFor("report sent", () -> "2".equals(row()[10]));
		assertEquals("draft text", row()[4]);
		assertArrayEquals(bytes, Files.readAllBytes(new File(sServer.getFtpHome(), row()[1] + "_" + PHONE + "_5.jpg").toPath()));
	}

	@Test
	public void uploadNamesFilesResumesPartialOnesAndRegistersCompleteOnes() throws Exception {
		// write() seeds its Random with the size, so the bytes are fixed for a given size. Two
		// report ids are obtained from the server first, so the rows refer to transfers the host
		// knows.
		File photo = new File(app().getExternalCacheDir(), "a.jpg"), video = new File(app().getExternalCacheDir(), "b.mp4");
		byte[] photoBytes = write(photo, 70000), videoBytes = write(video, 30000);
		String first = requestTransfer(), second = requestTransfer();
		DBAdapter db = new DBAdapter(app());
		db.executeReport(report(first, "photo", "1", photo.getPath(), sServer.getFtpPort()));
		db.executeReport(report(second, "video", "1", video.getPath(), sServer.getFtpPort()));
		// the host holds half of the photo from a broken upload (its first byte marked, so that a
		// resend from the start would show) and the whole video already
		File remotePhoto = new File(sServer.getFtpHome(), first + "_" + PHONE + "_1.jpg");
		// The first 35000 of the photo's 70000 bytes are placed on the host with byte 0 flipped.
		// If the upload resumed at byte 35000, the remote file equals the photo with that byte
		// still flipped. A resend from the start would restore it.
		byte[] part = Arrays.copyOf(photoBytes, 35000);
		part[0] ^= 1;
		Files.write(remotePhoto.toPath(), part);
		// The whole video is already on the host under the second row's name, and that row must
		// still reach status "2".
		Files.write(new File(sServer.getFtpHome(), second + "_" + PHONE + "_2.mp4").toPath(), videoBytes);

		startUploadCheck();
		// row() gives the newest row, the video. status(1) reads the row with _id 1, the photo.
		waitFor("both registered", () -> "2".equals(row()[10]) && "2".equals(status(1)));
		photoBytes[0] ^= 1;
		assertArrayEquals(photoBytes, Files.readAllBytes(remotePhoto.toPath()));
	}

	@Test
	public void refusedTransferLeavesNoRow() throws Exception {
		// consent given on the mobilize terms page, which keeps no phone number
		app().saveApplicationPreference("report_agree", true);
		File photo = new File(app().getExternalCacheDir(), "c.jpg");
		write(photo, 3000);
		Intent draft = new Intent(app(), SendActivity.class).putExtra("mbc.image_path", photo.getPath());
		SendActivity send = Robolectric.buildActivity(SendActivity.class, draft).setup().get();
		shadowOf(app()).clearStartedServices();
		click(send.findViewById(R.id.btnSend));
		String refused = app().getString(R.string.des_report_transfer_fail);
		waitFor("refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		// row() fills every column with null on an empty table, so a null report id means no row
		// was saved.
		assertNull(row()[0]);
		assertNull(shadowOf(app()).peekNextStartedService());
		assertFalse(send.isFinishing());
		// with a phone number given, Send on the same screen goes through
		app().saveApplicationPreference("user_phone", PHONE);
		send(send);
	}

	/** Save with no photo or video picked says so and keeps the form open. */
	@Test
	public void saveWithNothingPicked() {
		// The static mobilimage is cleared first, so no photo from an earlier test is taken as
		// picked.
		SaveArticleList.mobilimage = null;
		SendActivity send = Robolectric.buildActivity(SendActivity.class, new Intent(app(), SendActivity.class)).setup().get();
		click(send.findViewById(R.id.btnSave));
		assertEquals(app().getString(R.string.des_report_save_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
	}

	/** The report screen, opened by the navigation bar's report button on the main screen. */
	private static Activity startFromNavigationBar() {
		// The main screen's btnReport starts StartActivity, which is built from the intent it
		// started.
		Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		click(main.findViewById(R.id.btnReport));
		return Robolectric.buildActivity(StartActivity.class, nextStarted(main)).setup().get();
	}

	/** Send on a report form; returns the upload service's start once the row is saved. */
	private static Intent send(Activity form) {
		// Started services are cleared first, so the peek below can only see the start caused by
		// this Send. The wait covers the row being saved and the service started later.
		shadowOf(app()).clearStartedServices();
		click(form.findViewById(R.id.btnSend));
		waitFor("upload service started", () -> shadowOf(app()).peekNextStartedService() != null);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals("yes", service.getStringExtra(ReportUploadService.START_AUTO_CHECK));
		return service;
	}

	private static void startUploadCheck() {
		Intent it = new Intent(app(), ReportUploadService.class).putExtra(ReportUploadService.START_AUTO_CHECK, "yes");
		Robolectric.buildService(ReportUploadService.class, it).create().startCommand(0, 1);
	}

	private static void agreed() {
		app().saveApplicationPreference("user_name", "Hong Gildong");
		app().saveApplicationPreference("user_phone", PHONE);
		app().saveApplicationPreference("report_agree", true);
	}

	/** A report row as SendActivity saves it. */
	private static String[] report(String reportId, String content, String status, String path, int ftpPort) {
		// The values must follow the column order executeReport expects. Here the status is the
		// 10th value, the FTP port the 9th and the host is read from the system property
		// stub.address.
		return new String[] { reportId, "RT00003", "title", content, "", "Hong Gildong", PHONE, System.getProperty("stub.address"),
				String.valueOf(ftpPort), status, new File(path).getName(), "FT00003", path, "", "1" };
	}

	/** A RequestTransfer through the app's HTTP helper; returns the report id. */
	private static String requestTransfer() throws Exception {
		RequestParams params = HttpHelper.getReportParams("RequestTransfer");
		// The request asks for a transfer of one file for PHONE. The reply's reportId is written
		// into a one-element array, because the anonymous handler can only change a captured
		// array, not a local.
		params.put("jsonData", "{\"userNumber\":\"" + PHONE + "\",\"fileCount\":\"1\"}");
		String[] id = new String[1];
		HttpHelper.report(params, new HttpResponseHandler(app()) {
			@Override
			public void onSuccess(String body) {
				try {
					id[0] = JsonHelper.parseJsonMap(body).get("reportId");
				} catch (java.io.IOException e) {
					// A parse failure stores the exception text instead, so the wait below still
					// ends and the caller gets a value that is not an id.
					id[0] = e.toString();
				}
			}
		});
		waitFor("report id", () -> id[0] != null);
		return id[0];
	}

	private static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The main looper is idled so the dialog's click handler and anything it posts run before
		// the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Each shown row of the store: its text and status. */
	private static List<String> rows(ListView list) {
		// The main looper is idled first so the list has laid out its latest data. Only child
		// views are read, so only rows that have views appear.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(text(list.getChildAt(i), R.id.txtTitle) + " " + text(list.getChildAt(i), R.id.txtStatus));
		}
		return rows;
	}

	/** The camera app's part: a photo where it was asked to put it. */
	private static byte[] jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Files.readAllBytes(file.toPath());
	}

	private static byte[] write(File file, int size) throws Exception {
		byte[] bytes = new byte[size];
		// The seed is the size, so the same size always gives the same bytes.
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return bytes;
	}

	/** The newest report row, all columns as text (nulls when there is none). */
	private static String[] row() {
		try (DBHelper helper = new DBHelper(app());
				Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM reports ORDER BY _id DESC", null)) {
			String[] r = new String[c.getColumnCount()];
			// The column count comes from the query even on an empty table. moveToFirst then
			// fails, and every entry stays null.
			for (int i = 0; c.moveToFirst() && i < r.length; i++) r[i] = c.getString(i);
			return r;
		}
	}

	private static String status(int id) {
		try (DBHelper helper = new DBHelper(app());
				Cursor c = helper.getReadableDatabase().rawQuery("SELECT ftp_status FROM reports WHERE _id = ?",
						new String[] { String.valueOf(id) })) {
			// This returns null when no row has that _id.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** The device's media store: every entry is the one file the test put there. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * This is the file path every query answers with. It must be set before the provider is
		 * created and queried.
		 */
		static String sPath;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its URI or selection, returns one row holding only the DATA
			// column with sPath.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			c.addRow(new Object[] { sPath });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the type video/mp4.
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
