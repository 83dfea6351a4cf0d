/*
 * Drives PlayerActivity as a user would, starting from a click in the main list. It covers
 * playback, pause and seek, moving between ringtones, an offline start and failed streams. It also
 * covers downloading, with its confirmation, saved file, database row and server count, and the
 * set-as and share menus that first ask to download. The tests poll the tag on imgPlay, which
 * reads "0" while playing and "1" when not, to know when preparing has finished.
 */
package com.pridavan.chamunda.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

	static String text(PlayerActivity player, int id) {
		return text(player.findViewById(id));
	}

	/** Clicks the player's button that shows this word, as a user does. */
	static void press(PlayerActivity player, String word) {
		ArrayList<View> found = new ArrayList<>();
		// Matches views whose text or content description contains the word, ignoring case, so the
		// word must pick out one button first in the window.
		player.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The address that the player streams a ringtone from. */
	static DataSource stream(String file) {
		// Files are served at /files/<name> on the API's host; a name with spaces must be passed
		// already encoded, as Tone%203.mp3.
		return DataSource.toDataSource(Constants.Path.replace("api?q=", "files/" + file));
	}

	static PlayerActivity playing(int position) {
		PlayerActivity player = openPlayer(position).setup().get();
		// Waits for tag "0", which is set once the stream has been prepared and started.
		waitFor(() -> "0".equals(player.imgPlay.getTag()));
		return player;
	}

	@Test
	public void openPlaysPausesAndSeeks() {
		PlayerActivity player = playing(2);
		// The player showed this loading message while preparing.
		assertEquals("Buffering...", text(ShadowDialog.getLatestDialog().findViewById(com.ralledor.lib.R.id.Txt_Loading)));
		assertEquals("Tone 3", text(player, R.id.txt_title));
		assertEquals("Album 3", text(player, R.id.Txt_Album));
		assertEquals("Artist 3", text(player, R.id.Txt_artistname));
		// The 30000 ms length set in AppTest shows as 00:30.
		assertEquals("00:30", text(player, R.id.txt_totalduration));
		// Row 2 is Tone 3, which isn't downloaded, so it streams from the server.
		assertEquals(stream("Tone%203.mp3"), shadowOf(player.mp).getDataSource());
		assertTrue(player.mp.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.img_album).getVisibility());

		Timer first = player.timer;
		player.imgPlay.performClick();
		// A cancelled java.util.Timer rejects new tasks with IllegalStateException, which proves
		// that pausing cancelled the progress timer.
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		assertEquals("1", player.imgPlay.getTag());
		assertEquals(R.drawable.play_selector, shadowOf(player.imgPlay.getDrawable()).getCreatedFromResId());
		assertFalse(player.mp.isPlaying());
		player.imgPlay.performClick();
		assertEquals(R.drawable.pause_selector, shadowOf(player.imgPlay.getDrawable()).getCreatedFromResId());
		assertTrue(player.mp.isPlaying());

		SeekBar seek = (SeekBar) player.findViewById(R.id.Slider_Player);
		assertEquals(30000, seek.getMax());
		seek.setProgress(5000);
		// setProgress alone doesn't seek; the player seeks only when the touch ends, so the test
		// calls onStopTrackingTouch itself.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		settle(1);
		assertEquals(5000, player.mp.getCurrentPosition());
		// Moving the looper clock on two seconds advances the player from 5000 to 7000 ms, shown
		// as 00:07.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> text(player, R.id.txt_duration).equals("00:07"));
	}

	@Test
	public void nextAndPreviousStayPutAtEitherEnd() throws Exception {
		PlayerActivity player = playing(0);
		// Previous at position 0 changes nothing: Pos and the title stay.
		press(player, "Previous");
		assertEquals(0, player.Pos);
		assertEquals("Tone 1", text(player, R.id.txt_title));
		// The first ringtone is local; the next one is not, so the download asks first.
		new File(player.FolderPath, "Tone 1.mp3").createNewFile();
		// Tone 2 has no local copy, so Next streams it and Download will ask first.
		press(player, "Next");
		waitFor(() -> "0".equals(player.imgPlay.getTag()));
		assertEquals("Tone 2", text(player, R.id.txt_title));
		// rfile names the local file of the current ringtone even before it exists.
		assertEquals("Tone 2.mp3", player.rfile.getName());
		assertEquals(stream("Tone%202.mp3"), shadowOf(player.mp).getDataSource());
		press(player, "Download");
		assertEquals("Are you sure you want to Download ringtone?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(player, "Previous");
		waitFor(() -> "0".equals(player.imgPlay.getTag()));
		// Back on Tone 1, the player plays the local copy rather than the stream.
		assertEquals(DataSource.toDataSource(new File(player.FolderPath, "Tone 1.mp3").getAbsolutePath()), shadowOf(player.mp).getDataSource());

		PlayerActivity last = playing(RINGTONES - 1);
		// At the last position, 24, Next changes nothing.
		press(last, "Next");
		assertEquals(RINGTONES - 1, last.Pos);
		assertEquals("Tone 25", text(last, R.id.txt_title));
	}

	@Test
	public void offlineWithoutLocalCopyCloses() {
		ActivityController<PlayerActivity> player = openPlayer(1);
		Context app = RuntimeEnvironment.getApplication();
		// Going offline after the intent is built but before create makes a ringtone with no local
		// copy finish the player in onCreate, with a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(player.create().get().isFinishing());
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamThatCannotBePreparedDoesNotStart() {
		// Positions 1 and 2 are Tone 2 and Tone 3; both fail in setDataSource, so neither stream
		// starts.
		ShadowMediaPlayer.addException(stream("Tone%202.mp3"), new IOException());
		ShadowMediaPlayer.addException(stream("Tone%203.mp3"), new IOException());
		PlayerActivity player = openPlayer(1).setup().get();
		settle(30);
		press(player, "Next");
		settle(30);
		assertEquals("Tone 3", text(player, R.id.txt_title));
		// The tag stays "1", and a play click does nothing while nothing is prepared.
		assertEquals("1", player.imgPlay.getTag());
		player.imgPlay.performClick();
		assertEquals("1", player.imgPlay.getTag());
		assertFalse(player.mp.isPlaying());
	}

	@Test
	public void gettimeDropsHours() {
		// 3725000 ms is 1 h 2 min 5 s; the hour is dropped, leaving 02:05.
		assertEquals("02:05", PlayerActivity.Gettime(3725000));
	}

	static AlertDialog answerYes(String message) {
		// Checks the message of the newest alert dialog, clicks its positive button and returns
		// it, so callers can wait for a newer one.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return ask;
	}

	/** Answers Yes to "download first" and returns the menu that the finished download opens. */
	static ShadowAlertDialog menuAfterDownload(String message) {
		AlertDialog ask = answerYes(message);
		// The finished download opens a new dialog; waiting until the latest dialog differs from
		// the question catches it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void downloadSavesRecordsAndCounts() throws Exception {
		PlayerActivity player = playing(2);
		// Downloading Tone 3 saves it in FolderPath under its file name and toasts the path when
		// done.
		press(player, "Download");
		answerYes("Are you sure you want to Download ringtone?");
		File saved = new File(player.FolderPath, "Tone 3.mp3");
		waitFor(() -> ("File Download \n" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Tone 3", text(player.dialog.findViewById(R.id.cur_pg_tv)));
		assertEquals("100%", text(player.dialog.findViewById(R.id.cur_pg_per)));
		// 2348 bytes shows as 2Kb on both sides, in whole kilobytes.
		assertEquals("2Kb / 2Kb", text(player.dialog.findViewById(R.id.txt_filesize)));
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(catalogue, "Tone 3.mp3").toPath()), Files.readAllBytes(saved.toPath()));
		ArrayList<Ringtone_Model> rows = new DBHelper(player).getAllRingtones();
		assertEquals(1, rows.size());
		assertEquals(saved.getPath(), rows.get(0).Path);
		// Only the download&id query raises this count, so the app reported the download once.
		waitFor(() -> server.downloads(3) == 1);

		// A second press finds the local file, toasts that it is already there and sends no
		// further count.
		press(player, "Download");
		assertEquals("Alredy Downloaded \n" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		settle(30);
		assertEquals(1, server.downloads(3));
	}

	@Test
	public void failedDownloadShowsTheError() {
		PlayerActivity player = playing(2);
		// Without the catalogue file the server answers 404 for the ringtone.
		new File(catalogue, "Tone 3.mp3").delete();
		press(player, "Download");
		answerYes("Are you sure you want to Download ringtone?");
		// Waits for a toast whose view is a TextView, the kind that ShowToast's icon variant
		// builds.
		waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView);
		assertEquals("Some Error Occur", text(ShadowToast.getLatestToast().getView()));
		// After a failure no file remains, no database row or server count is added, and the
		// shared list keeps the stream URL.
		assertFalse(new File(player.FolderPath, "Tone 3.mp3").exists());
		settle(30);
		assertTrue(new DBHelper(player).getAllRingtones().isEmpty());
		assertEquals(0, server.downloads(3));
		assertTrue(MainActivity.Ringtone_list.get(2).Path.startsWith("http"));
	}

	@Test
	public void setAsDefaultAfterDownloadingFirst() {
		PlayerActivity player = playing(1);
		// img_set on a ringtone that isn't downloaded asks to download first, then offers the
		// set-as menu.
		player.findViewById(R.id.img_set).performClick();
		ShadowAlertDialog menu = menuAfterDownload("Download Ringtone First Before Set,Download?");
		assertEquals("Set as Notification", menu.getItems()[1]);
		// Item 1 stores the saved file in MediaStore as a notification sound only and makes it the
		// default notification tone.
		menu.clickOnItem(1);

		InsertStatement insert = shadowOf(player.getContentResolver()).getInsertStatements().get(0);
		ContentValues values = insert.getContentValues();
		assertEquals(player.rfile.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(false, values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals(true, values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		assertEquals(false, values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		// The default notification URI is the inserted row's URI, with id 1 for the first insert.
		assertEquals(Uri.withAppendedPath(insert.getUri(), "1"),
				RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("Set Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareLinkOrFileAfterDownloadingFirst() {
		PlayerActivity player = playing(1);
		// Share also asks to download first; item 0 then shares a text link through a chooser.
		player.findViewById(R.id.ImageButton01).performClick();
		menuAfterDownload("Download Ringtone First Before Share,Download?").clickOnItem(0);
		// The link intent sits inside the chooser as EXTRA_INTENT.
		Intent link = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", link.getType());
		assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith(player.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=com.pridavan.chamunda.ringtone"));

		// The file is now local, so this share goes straight to the menu, and item 1 sends the
		// saved MP3 as an audio stream.
		player.findViewById(R.id.ImageButton01).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent file = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", file.getType());
		assertEquals(Uri.fromFile(new File(player.FolderPath, "Tone 2.mp3")), file.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
